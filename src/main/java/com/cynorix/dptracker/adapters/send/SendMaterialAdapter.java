/*
 * Shows SendMaterial entries in a RecyclerView with MIS number, challan number and destination,
 * the destination with its first letter capitalised by Utils. Each row has a view area and a send
 * area, and tapping one passes the row's eight fields to ViewItemInterface. It is also Filterable:
 * the filter searches the full list from the constructor, and publishResults makes the result the
 * displayed list before refreshing. So data is what is shown and counted, and filteredData keeps
 * every row.
 */
package com.cynorix.dptracker.adapters.send;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.interfaces.ViewItemInterface;
import com.cynorix.dptracker.model.SendMaterial;
import com.cynorix.dptracker.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class SendMaterialAdapter extends RecyclerView.Adapter<SendMaterialAdapter.VhSendMaterial>
    implements Filterable {

    private Context context;
    private List<SendMaterial> data;
    /**
     * One filter per adapter, and getFilter returns this same instance each time.
     */
    private SendMatFilter mFilter = new SendMatFilter();
    /**
     * This is never reassigned, so each search runs over all rows and not over the previous
     * result. For example, if 10 rows are narrowed to 3 by "ab", a later search for "a" again
     * checks all 10.
     */
    private List<SendMaterial> filteredData;
    private ViewItemInterface viewItemInterface;

    public SendMaterialAdapter(Context context, List<SendMaterial> data, ViewItemInterface viewItemInterface) {
        this.context = context;
        this.data = data;
        // Both fields start as the same list, so the full list is shown until a filter publishes.
        this.filteredData = data;
        this.viewItemInterface = viewItemInterface;
    }

    @Override
    public VhSendMaterial onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_send_material, parent, false);
        return new VhSendMaterial(view);
    }

    @Override
    public void onBindViewHolder(final VhSendMaterial holder, final int position) {
        try {
            // An empty or null field clears the current text.
            if (!TextUtils.isEmpty(data.get(position).getMisNo())) {
                holder.lblMisNo.setText(data.get(position).getMisNo());
            } else {
                holder.lblMisNo.setText("");
            }

            if (!TextUtils.isEmpty(data.get(position).getChallanNo())){
                holder.lblChallanNo.setText(data.get(position).getChallanNo());
            } else {
                holder.lblChallanNo.setText("");
            }

            if (!TextUtils.isEmpty(data.get(position).getDestination())){
                // The destination is trimmed before Utils capitalises it for display.
                holder.lblDestination.setText(Utils.convertFirstLetterCap(data.get(position).getDestination().trim()));
            } else {
                holder.lblDestination.setText("");
            }

            // New listeners replace the old ones on every bind, so a recycled holder only acts for
            // the row it was last bound to.
            holder.linearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view action passes the destination without trimming it, while the send
                    // action below trims it first.
                    viewItemInterface.onMaterialViewed(data.get(position).getItemDetails(),
                            data.get(position).getMisNo(),
                            Utils.convertFirstLetterCap(data.get(position).getDestination()),
                            data.get(position).getStkTransferId(),
                            data.get(position).getChallanNo(),
                            data.get(position).getTransportTypeId(),
                            data.get(position).getTransportName(),
                            data.get(position).getGstNo());
                }
            });

            holder.linearSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewItemInterface.onMaterialSend(data.get(position).getItemDetails(),
                            data.get(position).getMisNo(),
                            (Utils.convertFirstLetterCap(data.get(position).getDestination().trim())),
                            data.get(position).getStkTransferId(),
                            data.get(position).getChallanNo(),
                            data.get(position).getTransportTypeId(),
                            data.get(position).getTransportName(),
                            data.get(position).getGstNo());
                }
            });
        } catch (Exception ex){
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    @Override
    public int getItemCount() {
        // After a search this counts only the matching rows, because data holds the filter result.
        return data.size();
    }

    class VhSendMaterial extends RecyclerView.ViewHolder{

        TextView lblMisNo, lblChallanNo, lblDestination, lblViewMat, lblSendMat;
        LinearLayout linearView, linearSend;

        VhSendMaterial(View view){
            super(view);
            lblMisNo = view.findViewById(R.id.lblMISNoItemSend);
            lblChallanNo = view.findViewById(R.id.lblChallanNoItemSend);
            lblDestination = view.findViewById(R.id.lblDestinationItemSend);
            lblViewMat = view.findViewById(R.id.lblViewItemListItemSendMat);
            lblSendMat = view.findViewById(R.id.lblSendMaterialItemSendMat);
            linearView = view.findViewById(R.id.linearViewItemListItemSendMat);
            linearSend = view.findViewById(R.id.linearSendMaterialItemSendMat);
        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public class SendMatFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            // Runs on the Filter's worker thread. It only reads filteredData and builds a new list
            // for publishResults to install.
            String charString = charSequence.toString();
            List<SendMaterial> result;
            if (charString.isEmpty()) {
                // This runs on a worker thread and leaves data untouched. publishResults assigns it
                // on the UI thread before notifying.
                result = filteredData;
            } else {
                List<SendMaterial> filteredList = new ArrayList<>();

                for (SendMaterial sendMaterial : filteredData) {
                    // A row matches when its MIS number, challan number or destination contains
                    // the query in either letter case. For example, "pun" matches destination
                    // "PUNE" because "pune" contains "pun".
                    if (sendMaterial.getMisNo().toLowerCase().contains(charString.toLowerCase()) ||
                            sendMaterial.getMisNo().toUpperCase().contains(charString.toUpperCase())
                            || sendMaterial.getChallanNo().toLowerCase().contains(charString.toLowerCase())
                            || sendMaterial.getChallanNo().toUpperCase().contains(charString.toUpperCase())
                            || sendMaterial.getDestination().toLowerCase().contains(charString.toLowerCase())
                            || sendMaterial.getDestination().toUpperCase().contains(charString.toUpperCase())) {
                        filteredList.add(sendMaterial);
                    }
                }

                result = filteredList;
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = result;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // values is always the List<SendMaterial> built in performFiltering, so the cast
            // holds.
            data = (List<SendMaterial>) filterResults.values;
            // The whole displayed list may have changed, so every visible row is rebound.
            notifyDataSetChanged();
        }
    }
}
