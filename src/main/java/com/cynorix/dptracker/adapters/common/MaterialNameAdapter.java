/*
 * Lists material names in a RecyclerView with a search filter and reports the tapped material's id
 * and name to a MaterialNameListInterface. The constructor's list fills both fields: data drives
 * binding and getItemCount, while filteredData stays the full list searched by ItemFilterModel. A
 * filter run collects matching rows from filteredData, and publishResults makes that subset the
 * new data before notifyDataSetChanged rebinds the visible rows.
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
import com.cynorix.dptracker.interfaces.MaterialNameListInterface;
import com.cynorix.dptracker.model.MaterialName;

import java.util.ArrayList;
import java.util.List;

public class MaterialNameAdapter extends RecyclerView.Adapter<MaterialNameAdapter.VhMaterialName> implements Filterable{

    private Context context;
    /**
     * Only data is replaced by filtering; filteredData keeps the constructor's list, so narrowing
     * and then widening a query finds rows dropped earlier.
     */
    private List<MaterialName> data, filteredData;
    private ItemFilterModel mFilter = new ItemFilterModel();
    private MaterialNameListInterface materialNameListInterface;

    public MaterialNameAdapter(Context context, List<MaterialName> data, MaterialNameListInterface materialNameListInterface) {
        this.context = context;
        this.data = data;
        this.filteredData = data;
        this.materialNameListInterface = materialNameListInterface;
    }

    @NonNull
    @Override
    public VhMaterialName onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_material_name_list, parent, false);
        return new VhMaterialName(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VhMaterialName holder, final int position) {
        try {
            // A null or empty name clears the label, so a recycled view shows no earlier text.
            if(!TextUtils.isEmpty(data.get(position).getMaterialName())){
                // The name is shown as stored, with no case change.
                holder.lblName.setText(data.get(position).getMaterialName());
            } else {
                holder.lblName.setText("");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id comes first in this callback, the reverse of the name-then-id order
                    // used by the location adapter.
                    materialNameListInterface.onMaterialSelected(data.get(position).getMaterialId(),data.get(position).getMaterialName());
                }
            });
        } catch (Exception e) {
            // Binding errors, such as one from a null entry, are printed and sent to Crashlytics
            // and do not reach the RecyclerView.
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

    class VhMaterialName extends RecyclerView.ViewHolder{
        TextView lblName;
        VhMaterialName(@NonNull View itemView) {
            super(itemView);
            lblName = itemView.findViewById(R.id.lblMaterialNameItemMaterialNameList);
        }
    }

    public class ItemFilterModel extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            String charString = charSequence.toString();
            List<MaterialName> result;
            // An empty query returns the full list, undoing any earlier narrowing.
            if (charString.isEmpty()) {
                result = filteredData;
            } else {
                ArrayList<MaterialName> filteredList = new ArrayList<>();
                // For example, query "STEEL" keeps "Steel Rod" because both sides are lowercased
                // to "steel" and "steel rod".
                for (MaterialName row : filteredData) {
                    // case-insensitive match on the material name
                    if (row.getMaterialName().toLowerCase().contains(charString.toLowerCase()) || row.getMaterialName().toUpperCase().contains(charString.toUpperCase())) {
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
            // Called on the main thread once filtering ends; getItemCount then reports the size of
            // the matching subset, zero when nothing matched.
            data = (List<MaterialName>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
