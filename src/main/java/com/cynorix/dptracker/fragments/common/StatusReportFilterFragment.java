/*
 * Shows a bottom sheet holding the status report filter layout, with no listeners or state
 * attached here.
 */
package com.cynorix.dptracker.fragments.common;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.cynorix.dptracker.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class StatusReportFilterFragment extends BottomSheetDialogFragment {

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Inflated with a null parent and set directly as the dialog's content.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_filter_sts_report, null);
        dialog.setContentView(view);

    }
}
