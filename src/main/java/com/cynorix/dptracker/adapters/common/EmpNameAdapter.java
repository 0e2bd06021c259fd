/*
 * Shows employees as a searchable RecyclerView list, one row per EmpListModel with the name
 * capitalised through Utils.convertFirstLetterCap. A tap sends the employee's user id, employee id
 * and raw name to the EmplyeeIdName callback. Two references share state: filteredData keeps the
 * full list passed in, and data holds the rows on screen. GroupFilterModel always searches
 * filteredData, then publishResults swaps data for the matches and redraws. Binding, counting and
 * clicks all read data.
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
import com.cynorix.dptracker.interfaces.EmplyeeIdName;
import com.cynorix.dptracker.model.EmpListModel;
import com.cynorix.dptracker.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class EmpNameAdapter extends  RecyclerView.Adapter<EmpNameAdapter.VhMaterialGroup> implements Filterable {

    private Context context;
    private List<EmpListModel> data;
    /**
     * The full list from the constructor, so each query is matched against every employee and is
     * never narrowed by an earlier query.
     */
    private List<EmpListModel> filteredData;
    /**
     * Created once and returned on every getFilter call.
     */
    private GroupFilterModel mFilter;
    private EmplyeeIdName empNameInterface;

    public EmpNameAdapter(Context context, List<EmpListModel> data, EmplyeeIdName empNameInterface){

        this.mFilter = new GroupFilterModel();
        this.context = context;
        this.data = data;
        // Both references start at the same list, so before any filtering the full list is shown.
        this.filteredData = data;
        this.empNameInterface = empNameInterface;
    }

    @NonNull
    @Override
    public VhMaterialGroup onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_material_group_list, parent, false);
        VhMaterialGroup vhMaterialGroup = new VhMaterialGroup(view);
        return vhMaterialGroup;
    }

    class VhMaterialGroup extends RecyclerView.ViewHolder{

        TextView lblName;

        VhMaterialGroup(View view) {

            super(view);

            this.lblName       = view.findViewById(R.id.lblMaterialNameItemMaterialNameList);
        }

    }


    @Override
    public void onBindViewHolder(@NonNull VhMaterialGroup holder, final int position) {

        try {
            {

                // The label is written only for a non-empty name, so for an empty or null name it
                // keeps whatever text the holder already had.
                if(!TextUtils.isEmpty(data.get(position).getEmpName())){
                    String FirstLetterCap =Utils.convertFirstLetterCap(data.get(position).getEmpName());
                    holder.lblName.setText(FirstLetterCap);

                }

            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads data when the row is tapped, so after a filter the position indexes
                    // into the filtered list.
                    empNameInterface.getDetails(data.get(position).getUserID(),data.get(position).getEmpId(),data.get(position).getEmpName());
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }



    }

    @Override
    public int getItemCount() {
        // Counts the rows on screen, which after filtering are only the matches.
        return data.size();
    }


    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public class GroupFilterModel extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String charString = constraint.toString();
            List<EmpListModel> result;

            // An empty query returns the full list, which undoes any earlier filter.
            if (charString.isEmpty()) {
                result = filteredData;

            } else {

                List<EmpListModel> filteredList = new ArrayList<>();

                for (final EmpListModel model : filteredData) {
                    // Case-insensitive substring match on the name. Entries with a null name never
                    // match. For example, the query "KU" matches any name containing "ku" in any
                    // letter case.
                    if (model.getEmpName() != null && model.getEmpName().toLowerCase().contains(charString.toLowerCase())) {
                        filteredList.add(model);

                    }
                }

                result = filteredList;
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = result;

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after filtering. It replaces the shown list and calls
            // notifyDataSetChanged, so every row is rebound from the matches.
            data = (List<EmpListModel>) results.values;
            notifyDataSetChanged();
        }
    }


}
