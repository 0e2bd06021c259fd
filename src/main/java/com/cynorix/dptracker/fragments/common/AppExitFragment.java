/*
 * Shows a bottom sheet that asks whether to leave the app. Its dismiss label only closes the
 * sheet, and its confirm label hands the decision to an ExitAppInterface.
 */
package com.cynorix.dptracker.fragments.common;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.interfaces.ExitAppInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AppExitFragment extends BottomSheetDialogFragment {


    private ExitAppInterface exitAppInterface;

    /**
     * With this constructor the listener stays null, so confirming only closes the sheet.
     */
    public AppExitFragment() {
    }

    public AppExitFragment(ExitAppInterface exitAppInterface) {
        this.exitAppInterface = exitAppInterface;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The view is inflated without a parent because setContentView attaches it to the dialog.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_app_exit, null);
        dialog.setContentView(view);

        TextView lblDismissExitApp = view.findViewById(R.id.lblDismissExitApp);
        TextView lblYesExitApp = view.findViewById(R.id.lblYesExitApp);

        lblDismissExitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        lblYesExitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a listener is present the sheet is not dismissed here, so closing the sheet
                // or exiting is left to the listener.
                if (exitAppInterface != null) {
                    exitAppInterface.onExitAppClicked();
                } else {
                    dismiss();
                }
            }
        });
    }
}
