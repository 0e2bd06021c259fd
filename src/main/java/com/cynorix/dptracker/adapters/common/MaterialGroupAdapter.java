/*
 * Lists material groups in a RecyclerView with a search filter and passes the tapped group's
 * formatted name and id to a MaterialGroupInterface. Both list fields start as the constructor's
 * list: binding and item count read data, while GroupFilterModel scans filteredData and replaces
 * data with the matches. Names are shown through Utils.convertFirstLetterCap, and the tap callback
 * sends the name through the same call, so for non-empty names the listener receives the text the
 * row displays.
 */
package com.cynorix.dptracker.adapters.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.interfaces.MaterialGroupInterface;
import com.cynorix.dptracker.model.MaterialGroup;
import com.cynorix.dptracker.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class MaterialGroupAdapter extends RecyclerView.Adapter<MaterialGroupAdapter.VhMaterialGroup> implements Filterable {

    private Context context;
    /**
     * filteredData holds the full list for searching and is never reassigned; data is the list
     * currently shown and changes with each filter result.
     */
    private List<MaterialGroup> data, filteredData;
    private GroupFilterModel mFilter = new GroupFilterModel();
    private MaterialGroupInterface materialGroupInterface;

    public MaterialGroupAdapter(Context context, List<MaterialGroup> data, MaterialGroupInterface materialGroupInterface) {
        this.context = context;
        this.data = data;
        this.filteredData = data;
        this.materialGroupInterface = materialGroupInterface;
    }

    @NonNull
    @Override
    public VhMaterialGroup onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_material_group_list, parent, false);
        return new VhMaterialGroup(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VhMaterialGroup holder, final int position) {
        try {
            // A null or empty name clears the label, so a reused view shows no stale text.
            if(!TextUtils.isEmpty(data.get(position).getMaterialGroupName())){
                String name = Utils.convertFirstLetterCap(data.get(position).getMaterialGroupName());
                holder.lblName.setText(name);
            } else {
                holder.lblName.setText("");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group is read from data at tap time with the position captured at bind,
                    // and the name is formatted again rather than taken from the label.
                    materialGroupInterface.onMaterialGroupSelected(Utils.convertFirstLetterCap(data.get(position).getMaterialGroupName()),data.get(position).getMaterialGroupId());
                }
            });
        } catch (Exception e) {
            // Binding failures, such as one from a null group, are logged to Crashlytics and
            // swallowed, so that row keeps its earlier label and listener.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    class VhMaterialGroup extends RecyclerView.ViewHolder{
        TextView lblName;
        VhMaterialGroup(@NonNull View itemView) {
            super(itemView);
            lblName = itemView.findViewById(R.id.lblMaterialNameItemMaterialNameList);
        }
    }

    public class GroupFilterModel extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            String charString = charSequence.toString();
            List<MaterialGroup> result;
            // An empty query returns the full list, so a cleared search shows every group again.
            if (charString.isEmpty()) {
                result = filteredData;
            } else {
                ArrayList<MaterialGroup> filteredList = new ArrayList<>();
                // Each group name is lowercased here with no null check, so the filter needs
                // non-null names even though binding accepts null ones.
                for (MaterialGroup row : filteredData) {
                    // case-insensitive match on the group name
                    if (row.getMaterialGroupName().toLowerCase().contains(charString.toLowerCase()) || row.getMaterialGroupName().toUpperCase().contains(charString.toUpperCase())) {
                        filteredList.add(row);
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
            // Runs on the main thread after performFiltering; the cast holds because
            // performFiltering only ever stores a List of MaterialGroup.
            data = (List<MaterialGroup>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
