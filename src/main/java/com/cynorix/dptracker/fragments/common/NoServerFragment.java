/*
 * Bottom sheet shown when the server cannot be reached, offering dismiss and retry. Each button
 * first notifies the NoServerInterface given to the constructor with the matching callback, then
 * closes the sheet. Closing it any other way calls neither callback, since onDismiss is not
 * overridden here.
 */
package com.cynorix.dptracker.fragments.common;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class NoServerFragment extends BottomSheetDialogFragment {

    private NoServerInterface noServerInterface;

    /**
     * Keeps the callback told which button the user chose.
     */
    public NoServerFragment (NoServerInterface noServerInterface){
        this.noServerInterface = noServerInterface;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        //Inflate the view
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_no_server, null);

        //Set content view
        dialog.setContentView(view);

        TextView lblDismiss = view.findViewById(R.id.lblDismiss);
        // Distinct ids for the two buttons let each one be wired to its own callback below.
        TextView lblRetry = view.findViewById(R.id.lblRetryNoServer);

        lblDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the sheet is closed.
                noServerInterface.onDismiss();

                dismiss();
            }
        });

        lblRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry is reported through onRetry and the sheet then closes; the request itself
                // is made by the callback, not by this sheet.
                noServerInterface.onRetry();

                dismiss();
            }
        });
    }


}
