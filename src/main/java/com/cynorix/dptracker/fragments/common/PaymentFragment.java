/*
 * Presents a bottom sheet where the user picks between two payment states, paid and to-pay, and
 * reports an amount with the chosen state to a PaymentInterface. The constructor's toPay string
 * sets the starting state. "False" opens in the paid state, with the amount shown read-only and
 * the to-pay chip disabled; any other value opens in the to-pay state with an editable amount. The
 * two chips restyle themselves on tap and rewrite selectedPayType, which the Next handler reads to
 * decide which amount to send and whether an empty amount blocks it.
 */
package com.cynorix.dptracker.fragments.common;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.interfaces.PaymentInterface;
import com.cynorix.dptracker.utilities.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PaymentFragment extends BottomSheetDialogFragment {

    /**
     * Receives the result from Next; it stays null with the no-argument constructor, and then Next
     * only closes the sheet.
     */
    private PaymentInterface paymentInterface;
    /**
     * selectedPayType holds "False" for paid and "True" for to-pay; toPayAmount is overwritten by
     * Next with the typed amount whenever the editable section is showing.
     */
    private String toPay, toPayAmount, selectedPayType;
    private EditText txtPaid, txtToPay;
    private LinearLayout linearPaidAmount;

    /**
     * Leaves every field null, and a null toPay takes the to-pay branch in setupDialog.
     */
    public PaymentFragment() {
    }

    public PaymentFragment(String toPay, String toPayAmount, PaymentInterface paymentInterface) {
        this.toPay = toPay;
        this.toPayAmount = toPayAmount;
        this.paymentInterface = paymentInterface;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_payment, null);
        dialog.setContentView(view);

        TextView lblDismiss = view.findViewById(R.id.lblDismissPaymentFragment),
                lblNext = view.findViewById(R.id.lblNextPaymentFragment);
        LinearLayout linearAmount = view.findViewById(R.id.linearAmount);
        linearPaidAmount = view.findViewById(R.id.linearAmountPaid);
        EditText txtAmount = view.findViewById(R.id.txtAmountPaymentFragment),
                txtAmountPaid = view.findViewById(R.id.txtAmountPaymentPaidFragment);
        txtPaid = view.findViewById(R.id.txtPaidTransport);
        txtToPay = view.findViewById(R.id.txtToPayTransport);

        // Only the exact, case-sensitive string "False" selects the paid state; null, "false" or
        // any other value falls to the to-pay branch.
        if ("False".equals(toPay)) {

            if (getActivity() != null) {
                Typeface fontTxtBold = Typeface.createFromAsset(getActivity().getAssets(), "Oxygen-Bold.ttf");
                Typeface fontTxtRegular = Typeface.createFromAsset(getActivity().getAssets(), "Oxygen-Regular.ttf");
                int fontColor = getActivity().getResources().getColor(R.color.darkGrey);

                txtPaid.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                txtToPay.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtPaid.setTypeface(fontTxtBold);
                txtToPay.setTypeface(fontTxtRegular);
                // -1 is the ARGB int 0xFFFFFFFF, opaque white, used for the highlighted chip's
                // text.
                txtPaid.setTextColor(-1);
                txtToPay.setTextColor(fontColor);
                // The paid state hides the editable amount and shows the amount read-only in the
                // paid section.
                linearAmount.setVisibility(View.GONE);
                linearPaidAmount.setVisibility(View.VISIBLE);
                txtAmountPaid.setText(toPayAmount);
                // Disabling the to-pay chip means its click listener cannot fire, so the sheet
                // stays in the paid state.
                txtToPay.setClickable(false);
                txtToPay.setEnabled(false);
                selectedPayType = "False";

            }
        } else {
            if (getActivity() != null) {
                Typeface fontTxtBold = Typeface.createFromAsset(getActivity().getAssets(), "Oxygen-Bold.ttf");
                Typeface fontTxtRegular = Typeface.createFromAsset(getActivity().getAssets(), "Oxygen-Regular.ttf");
                int fontColor = getActivity().getResources().getColor(R.color.darkGrey);

                txtToPay.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                txtPaid.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtPaid.setTypeface(fontTxtRegular);
                txtToPay.setTypeface(fontTxtBold);
                txtPaid.setTextColor(fontColor);
                txtToPay.setTextColor(-1);
                linearAmount.setVisibility(View.VISIBLE);
                linearPaidAmount.setVisibility(View.GONE);
                txtToPay.setClickable(true);
                txtToPay.setEnabled(true);
                // In the to-pay state the amount is pre-filled but stays editable.
                txtAmount.setText(toPayAmount);
                selectedPayType = "True";
            }

        }

        // Highlights the paid chip. If the sheet was in the to-pay state, it keeps the editable
        // amount visible and the paid section hidden, then marks the selection as paid.
        txtPaid.setOnClickListener(view12 -> {
            if (getActivity() != null) {
                Typeface fontTxtBold = Typeface.createFromAsset(getActivity().getAssets(), "Oxygen-Bold.ttf");
                Typeface fontTxtRegular = Typeface.createFromAsset(getActivity().getAssets(), "Oxygen-Regular.ttf");
                int fontColor = getActivity().getResources().getColor(R.color.darkGrey);

                txtPaid.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                txtToPay.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtPaid.setTypeface(fontTxtBold);
                txtToPay.setTypeface(fontTxtRegular);
                txtPaid.setTextColor(-1);
                txtToPay.setTextColor(fontColor);
                if (selectedPayType.equalsIgnoreCase("True")) {
                    linearAmount.setVisibility(View.VISIBLE);
                    linearPaidAmount.setVisibility(View.GONE);
                }
                selectedPayType = "False";
            }
        });

        // Highlights the to-pay chip and marks the selection as to-pay without changing which
        // amount section is visible.
        txtToPay.setOnClickListener(view1 -> {
            if (getActivity() != null) {
                Typeface fontTxtBold = Typeface.createFromAsset(getActivity().getAssets(), "Oxygen-Bold.ttf");
                Typeface fontTxtRegular = Typeface.createFromAsset(getActivity().getAssets(), "Oxygen-Regular.ttf");
                int fontColor = getActivity().getResources().getColor(R.color.darkGrey);

                txtToPay.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                txtPaid.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtPaid.setTypeface(fontTxtRegular);
                txtToPay.setTypeface(fontTxtBold);
                txtPaid.setTextColor(fontColor);
                txtToPay.setTextColor(-1);
                selectedPayType = "True";
            }
        });

        lblDismiss.setOnClickListener(view12 -> dismiss());

        // Sends the result and closes. In the paid state any amount is accepted; in the to-pay
        // state an empty amount keeps the sheet open with an error on the field.
        lblNext.setOnClickListener(view13 -> {
            // When the editable section is showing, its trimmed text replaces toPayAmount, so the
            // paid branch below reports what was typed rather than the constructor value.
            if (linearAmount.getVisibility() == View.VISIBLE)
                toPayAmount = txtAmount.getText().toString().trim();

            if (selectedPayType.equals("False")) {
                if (paymentInterface != null)
                    paymentInterface.onPayment(toPayAmount, selectedPayType);
                dismiss();
            } else {
                // The text is trimmed first, so whitespace-only input reaches the check as an
                // empty string.
                if (!Utils.isEmpty(txtAmount.getText().toString().trim())) {
                    if (paymentInterface != null)
                        paymentInterface.onPayment(txtAmount.getText().toString().trim(), selectedPayType);
                    dismiss();
                } else {
                    txtAmount.requestFocus();
                    txtAmount.setError("Enter Amount.");
                }
            }
        });

    }

    /**
     * Looks up a drawable from the attached activity's resources and returns null when detached,
     * which setBackground treats as removing the background.
     */
    private Drawable setDrawable(int resId) {
        if (getActivity() != null)
            return getActivity().getResources().getDrawable(resId);
        return null;
    }
}
