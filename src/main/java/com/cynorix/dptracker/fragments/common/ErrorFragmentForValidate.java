/*
 * Displays a message in a bottom sheet built from the fragment_error_for_validate layout, offering
 * Dismiss and, unless the message is one of a fixed set of validation texts, Retry. Both actions
 * go to an ErrorInterface, and the overridden onDismiss also notifies it whenever the sheet
 * closes.
 */
package com.cynorix.dptracker.fragments.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ErrorFragmentForValidate extends BottomSheetDialogFragment {

    private String message;
    private ErrorInterface errorInterface;

    public ErrorFragmentForValidate(String message, ErrorInterface errorInterface) {
        this.message = message;
        this.errorInterface = errorInterface;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_error_for_validate, null);
        dialog.setContentView(view);

        TextView lblDismiss = view.findViewById(R.id.lblDismiss);
        TextView lblMessageError = view.findViewById(R.id.lblMessageError);
        TextView lblRetry = view.findViewById(R.id.lblRetry);

        lblMessageError.setText(message);

        // Comparison ignores case but otherwise needs an exact match, and a null message would
        // throw here. Texts outside this set keep Retry shown.
        if (message.equalsIgnoreCase("Please, Select Material Group") ||
                message.equalsIgnoreCase("Whatsapp is not installed on your phone.") ||
                message.equalsIgnoreCase("Please, Upload at least Single Photo.") ||
                message.equalsIgnoreCase("Select Payment Mode") ||
                message.equalsIgnoreCase("Enter Amount") ||
                message.equalsIgnoreCase("Please, Select Circle") ||
                message.equalsIgnoreCase("Please, Select Start Date.") ||
                message.equalsIgnoreCase("No Installation Number Found.") ||
                message.equalsIgnoreCase("Please, Select End Date.") ||
                message.equalsIgnoreCase("Please, Select Start Date First")||
                message.equalsIgnoreCase("Only HOD can update received quantity, you are not allowed to update.")||
                message.equalsIgnoreCase("Only assigned person can receive this parcel. you have no right to receive.")) {
            lblRetry.setVisibility(View.GONE);
        } else {
            lblRetry.setVisibility(View.VISIBLE);
        }

        lblDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The following dismiss() reaches the override below, so the listener receives
                // onDismiss a second time for this tap.
                errorInterface.onDismiss();
                dismiss();
            }
        });

        lblRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After onRetry, dismiss() also leads to the listener's onDismiss through the
                // override below.
                errorInterface.onRetry();
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        errorInterface.onDismiss();
    }
}
