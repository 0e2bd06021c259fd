/*
 * Lists farmers from FarmerNameModel records in a searchable RecyclerView, showing each name
 * capitalised through Utils.convertFirstLetterCap. A tap calls FarmerNameandIdSelected on the
 * FarmerNameInterface. It passes the capitalised name with the values of getFarmerNameID,
 * getContactNo, getHp, getStage, getCirclename, getAddress, getVillage, getItemid, getDevision,
 * getSubdivision and getCircleId. filteredData keeps the constructor's full list and data holds
 * the rows on screen. GroupFilterModel searches the full list and publishResults swaps data for
 * the matches. Binding, counting and clicks all read data.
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
import com.cynorix.dptracker.activities.common.FarmerNameModel;
import com.cynorix.dptracker.interfaces.FarmerNameInterface;
import com.cynorix.dptracker.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class FarmerNameAdapter  extends  RecyclerView.Adapter<FarmerNameAdapter.VhMaterialGroup> implements Filterable {

    private Context context;
    private List<FarmerNameModel> data;
    /**
     * The full list from the constructor, so every query is matched against all farmers and never
     * against the previous results.
     */
    private List<FarmerNameModel> filteredData;
    private GroupFilterModel mFilter;
    private FarmerNameInterface farmerNameInterface;

    public FarmerNameAdapter(Context context, List<FarmerNameModel> data, FarmerNameInterface farmerNameInterface){

        this.mFilter = new GroupFilterModel();
        this.context = context;
        this.data = data;
        // Both references start at the same list, so the full list is shown until a filter
        // publishes results.
        this.filteredData = data;
        this.farmerNameInterface = farmerNameInterface;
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


                // Only a non-empty name is written, so for an empty or null name the label keeps
                // its previous text.
                if(!TextUtils.isEmpty(data.get(position).getFarmerName())){
                    String convertFirstLetterStr= Utils.convertFirstLetterCap(data.get(position).getFarmerName());
                    holder.lblName.setText(convertFirstLetterStr);
                }

            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is capitalised again here instead of being read from the label, so
                    // the callback gets the same form that is displayed.
                    farmerNameInterface.FarmerNameandIdSelected(
                            Utils.convertFirstLetterCap(data.get(position).getFarmerName()),
                            data.get(position).getFarmerNameID(),
                            data.get(position).getContactNo(),
                            data.get(position).getHp(),
                            data.get(position).getStage(),
                            data.get(position).getCirclename(),
                            data.get(position).getAddress(),
                            data.get(position).getVillage(),
                            data.get(position).getItemid(),
                            data.get(position).getDevision(),
                            data.get(position).getSubdivision(),
                            data.get(position).getCircleId()
                    );
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }



    }

    @Override
    public int getItemCount() {
        // Counts the rows on screen, which are the filtered matches once a query has run.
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
            FilterResults filterResults = null;
            List<FarmerNameModel> resultList;
            try {

                // An empty query returns the full list and undoes any earlier filter.
                if (charString.isEmpty()) {
                    resultList = filteredData;

                } else {

                    List<FarmerNameModel> filteredList = new ArrayList<>();

                    for (final FarmerNameModel model : filteredData) {
                        // A row matches when its name contains the query ignoring case, or when
                        // its contact number contains the query after both are upper-cased. For
                        // example, the query "98" matches a contact number starting with 98, and
                        // "sh" matches a name containing "Sh". A null field is skipped rather than
                        // matched.
                        if ((model.getFarmerName() != null && model.getFarmerName().toLowerCase().contains(charString.toLowerCase())) || (model.getContactNo() != null && model.getContactNo().toUpperCase().contains(charString.toUpperCase()))) {
                            filteredList.add(model);

                        }
                    }

                    resultList = filteredList;
                }

                filterResults = new FilterResults();
                filterResults.values = resultList;

                return filterResults;

            } catch (Exception e) {
                // If the search throws, the exception is printed and reported to Crashlytics and
                // the method returns null.
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list with the matches and rebinds every row.
            data = (List<FarmerNameModel>) results.values;
            notifyDataSetChanged();
        }
    }

}
