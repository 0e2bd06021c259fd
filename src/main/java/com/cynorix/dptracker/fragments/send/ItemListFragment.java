/*
 * Shows a bottom sheet listing the items to be sent and, when its send label is tapped, closes the
 * sheet and opens the send-confirmation screen. The caller supplies the item list and seven
 * shipment strings through the constructor. onCreateDialog builds the sheet from those values: the
 * list goes to a RecyclerView adapter, and the strings are carried forward as intent extras. The
 * sheet is forced fully open each time it is shown.
 */
package com.cynorix.dptracker.fragments.send;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.send.ConfirmSendMaterialActivity;
import com.cynorix.dptracker.adapters.send.ItemListAdapter;
import com.cynorix.dptracker.model.ItemDetailsSend;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class ItemListFragment extends BottomSheetDialogFragment {

    /**
     * The items shown in the sheet; this reference is handed straight to the adapter.
     */
    private List<ItemDetailsSend> listItemDetailSends;
    /**
     * Shipment details kept only to be forwarded to the confirmation activity; none of them is
     * read or displayed in this sheet.
     */
    private String misNo, destination, misId, challanNo, transportTypeId, transportName, gstNo;


    public ItemListFragment(List<ItemDetailsSend> listItemDetailSends, String misNo, String destination, String misId, String challanNo,
                            String transportTypeId, String transportName, String gstNo){
        this.listItemDetailSends = listItemDetailSends;
        this.misNo = misNo;
        this.destination = destination;
        this.misId = misId;
        this.challanNo = challanNo;
        this.transportTypeId = transportTypeId;
        this.transportName = transportName;
        this.gstNo = gstNo;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast is needed because the content setup and show listener below expect a
        // BottomSheetDialog, which is the type BottomSheetDialogFragment creates.
        BottomSheetDialog materialBag = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        @SuppressLint("InflateParams") View materialBagSheetView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_item_list, null);
        materialBag.setContentView(materialBagSheetView);

        RecyclerView recyclerView = materialBagSheetView.findViewById(R.id.recyclerViewItemList);
        TextView lblSendMaterial = materialBagSheetView.findViewById(R.id.lblSendMaterialItemList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ItemListAdapter itemListAdapter = new ItemListAdapter(getActivity(), listItemDetailSends);
        recyclerView.setAdapter(itemListAdapter);

        // A bottom sheet opens at its collapsed peek height by default. Once the dialog is
        // visible, this listener finds the Material sheet container and switches it to expanded so
        // the whole list shows at once. The null check skips the change if that container is not
        // found.
        materialBag.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });


        // Each stored string is put under its own key in a Bundle, so the confirmation activity
        // receives the shipment details as intent extras. Null fields are put as they are.
        lblSendMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("MisNo", misNo);
                bundle.putString("Destination", destination);
                bundle.putString("MISId", misId);
                bundle.putString("ChallanNo", challanNo);
                bundle.putString("TransportTypeId", transportTypeId);
                bundle.putString("TransportTypeName", transportName);
                bundle.putString("GSTNo", gstNo);
                Intent intent = new Intent(getActivity(), ConfirmSendMaterialActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        return materialBag;
    }
}
