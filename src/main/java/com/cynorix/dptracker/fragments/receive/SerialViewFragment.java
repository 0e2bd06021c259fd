/*
 * Lists serial strings in a bottom sheet, one text row per list entry, in list order.
 */
package com.cynorix.dptracker.fragments.receive;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynorix.dptracker.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class SerialViewFragment extends BottomSheetDialogFragment {

    private List<String> listSerial;

    public SerialViewFragment(List<String> listSerial) {
        this.listSerial = listSerial;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_serial_view, null);
        dialog.setContentView(view);

        LinearLayout mainLayout = view.findViewById(R.id.linearSerialView);

        // Each entry inflates a fresh item_dept_name row. The list must be non-null, and an empty
        // list leaves the container empty.
        for (int i = 0; i < listSerial.size(); i++) {
            // Inflating with a null parent means the row's root layout parameters from XML are not
            // applied before addView.
            View itemView = LayoutInflater.from(mainLayout.getContext()).inflate(R.layout.item_dept_name, null);

            ((TextView) itemView.findViewById(R.id.lblDeptNameItemDept)).setText(listSerial.get(i));
            mainLayout.addView(itemView);
        }

    }
}
