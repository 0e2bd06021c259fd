/*
 * Shows a bottom sheet with a caller-supplied message and two actions, dismiss or update. Each
 * action is reported to a PendingMISInterface before the sheet closes.
 */
package com.cynorix.dptracker.fragments.receive;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.interfaces.PendingMISInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class UpdateLastPendingMISFragment extends BottomSheetDialogFragment {

    private String message;
    private PendingMISInterface pendingMISInterface;

    /**
     * Both click handlers use the listener without a null check, so it must be non-null.
     */
    public UpdateLastPendingMISFragment(String message, PendingMISInterface pendingMISInterface) {
        this.message = message;
        this.pendingMISInterface = pendingMISInterface;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_last_pending_mis, null);
        dialog.setContentView(rootView);

        TextView lblMessage = rootView.findViewById(R.id.lblMessageError),
                lblDismiss = rootView.findViewById(R.id.lblDismissPendingMIS),
                lblUpdate = rootView.findViewById(R.id.lblUpdatePendingMIS);

        lblMessage.setText(message);

        // The callback runs before dismiss, so the caller is notified while the sheet is still
        // attached; the update label below follows the same order.
        lblDismiss.setOnClickListener(view -> {
            pendingMISInterface.onDismiss();
            dismiss();
        });

        lblUpdate.setOnClickListener(view -> {
            pendingMISInterface.onQtyUpdate();
            dismiss();
        });

    }

}
