/*
 * Presents a bottom sheet listing circles. Tapping one reports its circle name, id, customer name,
 * contact person and contact number to a CircleInterface, then closes the sheet. Rows are inflated
 * by hand into a LinearLayout from the list given at construction; the RecyclerView in the same
 * layout only receives a layout manager and an animator.
 */
package com.cynorix.dptracker.fragments.common;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.adapters.common.CircleAdapter;
import com.cynorix.dptracker.interfaces.CircleInterface;
import com.cynorix.dptracker.model.Circle;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class CircleFragment extends BottomSheetDialogFragment {

    private List<Circle> listCircle;

    private CircleInterface circleInterface;

    private CircleAdapter circleAdapter;

    public CircleFragment(List<Circle> listCircle, CircleInterface circleInterface) {
        this.listCircle = listCircle;
        this.circleInterface = circleInterface;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_circle, null);
        dialog.setContentView(view);

        RecyclerView recyclerViewCircle = view.findViewById(R.id.recyclerViewCircle);
        LinearLayout linearViewCircle = view.findViewById(R.id.linearViewCircle);

        if (getActivity() != null) {
            recyclerViewCircle.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerViewCircle.setItemAnimator(new DefaultItemAnimator());
        }

        // Clearing first means that running setupDialog again does not stack a second copy of
        // every row.
        linearViewCircle.removeAllViews();

        // The list must be non-null; an empty list leaves the sheet with no rows.
        for (int i = 0; i < listCircle.size(); i++) {

            // Passing the parent with attachToRoot false gives the row its layout params, and
            // addView below attaches it exactly once.
            View view1 = LayoutInflater.from(linearViewCircle.getContext()).inflate(R.layout.item_circle, linearViewCircle, false);
            TextView lblCircleItemCircle = view1.findViewById(R.id.lblCircleItemCircle);

            lblCircleItemCircle.setText(listCircle.get(i).getCircle());

            // The index is copied to a final local so the listener can capture it. The entry is
            // looked up at tap time, so the row reports whatever the list holds at that position
            // then.
            final int position = i;
            lblCircleItemCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is notified before the sheet is dismissed.
                    circleInterface.onCircleSelected(listCircle.get(position).getCircle(), listCircle.get(position).getCircleId()
                            , listCircle.get(position).getCustomerName(), listCircle.get(position).getContactPerson(), listCircle.get(position).getContactNo());
                    dismiss();
                }
            });

            linearViewCircle.addView(view1);
        }

    }
}
