/*
 * Shows a dialog for confirming the received quantity of one item, pre-filled with the total and
 * accepted quantities and the remarks. The accepted quantity must equal the total, and a text
 * watcher flags a mismatch in the header as the user types. On Submit, a mismatch shakes the field
 * and repeats the warning. A match writes the accepted quantity and remarks to the local database
 * through DbHelper for the given misId and itemId, then notifies UpdateQtyInterface and closes.
 */
package com.cynorix.dptracker.fragments.receive;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.database.DbHelper;
import com.cynorix.dptracker.interfaces.UpdateQtyInterface;

import java.text.DecimalFormat;

public class UpdateQtyDialogFragment extends DialogFragment {

    private DbHelper dbHelper;
    private UpdateQtyInterface updateQtyInterface;
    /**
     * totalQty is parsed with Double.parseDouble whenever the accepted quantity is edited or
     * submitted, so it must hold a number; misId and itemId only key the database update.
     */
    private String totalQty, acceptedQty, remarks, misId, itemId, itemName;
    private EditText txtTotalQty, txtAcceptedQty, txtRemarks;
    private TextView lblHeaderAcceptedQty;

    public UpdateQtyDialogFragment(String totalQty, String acceptedQty, String remarks, String misId, String itemId, String itemName, UpdateQtyInterface updateQtyInterface) {
        this.totalQty = totalQty;
        this.acceptedQty = acceptedQty;
        this.remarks = remarks;
        this.misId = misId;
        this.itemId = itemId;
        this.itemName = itemName;
        this.updateQtyInterface = updateQtyInterface;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        if (dialog.getWindow() != null) {
            // Sets the enter and exit animation style on the window's attributes before the
            // content is attached.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_update_qty, null);
        dialog.setContentView(view);

        // Widens the dialog to the full screen width while its height follows its content.
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dbHelper = new DbHelper(getActivity());

        txtTotalQty = view.findViewById(R.id.txtTotalQtyItemReceivedQty);
        txtAcceptedQty = view.findViewById(R.id.txtAcceptedQtyItemReceivedQty);
        txtRemarks = view.findViewById(R.id.txtRemarksItemReceivedQty);

        TextView lblSubmit = view.findViewById(R.id.lblSubmitUpdateQty);
        lblHeaderAcceptedQty = view.findViewById(R.id.lblHeaderAcceptedQty);
        TextView lblItemName = view.findViewById(R.id.lblItemNameDialog);
        LinearLayout lblMain = view.findViewById(R.id.linearMainUpdateDialog);

        // DecimalFormat("0") shows the quantity with no decimals, so "12.0" displays as "12";
        // fractions are rounded half-even, so "2.5" shows as "2".
        if (!TextUtils.isEmpty(totalQty))
            txtTotalQty.setText(new DecimalFormat("0").format(Double.parseDouble(totalQty)));
        if (!TextUtils.isEmpty(acceptedQty))
            txtAcceptedQty.setText(new DecimalFormat("0").format(Double.parseDouble(acceptedQty)));
        if (!TextUtils.isEmpty(remarks))
            txtRemarks.setText(remarks);
        if (!TextUtils.isEmpty(itemName))
            lblItemName.setText(itemName);

        lblSubmit.setOnClickListener(view12 -> updateQty());

        txtAcceptedQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty or all-space input is ignored and leaves the header as it was. Otherwise
                // the comparison is numeric, so "12" and "12.0" both match a total of 12.
                if (charSequence != null && charSequence.toString().trim().length() > 0) {
                    if (Double.parseDouble(totalQty) != Double.parseDouble(charSequence.toString())) {
                        lblHeaderAcceptedQty.setText("Total and accepted quantity should be same.");
                        lblHeaderAcceptedQty.setTextColor(Color.RED);
                    } else {
                        lblHeaderAcceptedQty.setText("Accepted Qty");
                        lblHeaderAcceptedQty.setTextColor(Color.parseColor("#689f38"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Validates the accepted quantity against the total and saves only when the two are
     * numerically equal.
     */
    private void updateQty() {
        // For empty input this shows the prompt in the header, and nothing else happens because
        // the next check fails.
        if (TextUtils.isEmpty(txtAcceptedQty.getText().toString().trim())) {
            lblHeaderAcceptedQty.setText("Enter Qty");
            lblHeaderAcceptedQty.setTextColor(Color.RED);
        }
        if (!TextUtils.isEmpty(txtAcceptedQty.getText().toString().trim())) {
            double totalQty = Double.parseDouble(UpdateQtyDialogFragment.this.totalQty);
            double acceptedQty = Double.parseDouble(txtAcceptedQty.getText().toString().trim());

            if (totalQty != acceptedQty) {
                YoYo.with(Techniques.Shake).playOn(txtAcceptedQty);
                lblHeaderAcceptedQty.setText("Total and accepted quantity should be same.");
                lblHeaderAcceptedQty.setTextColor(Color.RED);
            } else {
                // acceptedQty goes through String.valueOf of a double, so input "12" is stored as
                // "12.0"; the remarks are stored trimmed.
                dbHelper.updateReceiveQty(String.valueOf(acceptedQty), txtRemarks.getText().toString().trim(), misId, itemId);
                // The listener is notified only after the database write, and it must be non-null.
                updateQtyInterface.onQtyUpdated();
                dismiss();
            }
        }
    }

}
