/*
 * Lists transport options in a bottom sheet and passes the chosen option's string to the
 * TransListInterface supplied by the caller. setupDialog inflates the layout and attaches a
 * vertical LinearLayoutManager and a TransportListAdapter. The adapter is given a callback that
 * forwards each selection. This class does not dismiss the sheet when an option is chosen.
 */
package com.cynorix.dptracker.fragments.send;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.adapters.send.TransportListAdapter;
import com.cynorix.dptracker.interfaces.TransListInterface;
import com.cynorix.dptracker.model.TransList;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class TransportListFragment extends BottomSheetDialogFragment {

    private List<TransList> listTrans;
    private final TransListInterface transListInterface;


    public TransportListFragment(List<TransList> listTrans, TransListInterface transListInterface){
        this.listTrans = listTrans;
        this.transListInterface = transListInterface;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_transport_list, null);
        dialog.setContentView(contentView);

        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerViewTransportList);
        // LinearLayoutManager needs a context, and a RecyclerView without a layout manager lays
        // out no rows, so the list stays empty if the fragment is not attached.
        if (getActivity() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The anonymous wrapper passes the result string unchanged to the stored interface, with
        // no filtering or dismissal in between.
        TransportListAdapter transportListAdapter = new TransportListAdapter(getActivity(), listTrans, new TransListInterface() {
            @Override
            public void onTransportOptionSelected(String result) {
                transListInterface.onTransportOptionSelected(result);
            }
        });
        recyclerView.setAdapter(transportListAdapter);

    }
}
