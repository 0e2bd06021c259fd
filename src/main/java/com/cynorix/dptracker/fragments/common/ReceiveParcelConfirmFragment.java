/*
 * Asks the user in a bottom sheet to confirm that a parcel was received and reports the answer to
 * a ReceiveParcelInterface. Yes calls onParcelReceived and the dismiss label calls onDismiss, and
 * each then closes the sheet.
 */
package com.cynorix.dptracker.fragments.common;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.interfaces.ReceiveParcelInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ReceiveParcelConfirmFragment extends BottomSheetDialogFragment {

    private ReceiveParcelInterface receiveParcelInterface;

    /**
     * With no listener set, both labels only close the sheet.
     */
    public ReceiveParcelConfirmFragment() {
    }

    public ReceiveParcelConfirmFragment(ReceiveParcelInterface receiveParcelInterface) {
        this.receiveParcelInterface = receiveParcelInterface;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_recive_parcel_confirm, null);
        dialog.setContentView(view);

        TextView lblYes = view.findViewById(R.id.lblYesConfirm),
                lblDismiss = view.findViewById(R.id.lblDismissComfirm);

        // The null check lets the sheet close even when no listener was supplied; the callback
        // runs before dismiss.
        lblYes.setOnClickListener(view1 -> {
            if (receiveParcelInterface != null) {
                receiveParcelInterface.onParcelReceived();
            }
            dismiss();
        });

        lblDismiss.setOnClickListener(view12 -> {
            if (receiveParcelInterface != null) {
                receiveParcelInterface.onDismiss();
            }
            dismiss();
        });

    }
}
