/*
 * Bottom sheet that asks the user to confirm logging out. Yes hands control to the LogoutInterface
 * given to the constructor and does not close the sheet itself. No just dismisses the sheet.
 */
package com.cynorix.dptracker.fragments.common;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.interfaces.LogoutInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class LogoutFragment extends BottomSheetDialogFragment {

    private LogoutInterface logoutInterface;

    /**
     * Keeps the callback that runs when the user confirms.
     */
    public LogoutFragment (LogoutInterface logoutInterface){
        this.logoutInterface = logoutInterface;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // The layout is inflated here and set as the dialog's content, rather than returned from
        // onCreateView.
        super.setupDialog(dialog, style);

        //Inflate the view
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_logout, null);

        //Set content view
        dialog.setContentView(view);

        TextView lblYes = view.findViewById(R.id.lblYes);
        TextView lblNo = view.findViewById(R.id.lblNo);

        lblYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifies the callback; the sheet stays open unless the callback closes it.
                logoutInterface.onLogout();
            }
        });

        lblNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sheet without calling the callback.
                dismiss();
            }
        });
    }
}
