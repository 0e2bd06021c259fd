/*
 * Shows a searchable list of location names in a RecyclerView and reports the tapped row's name
 * and id to a LocationInterface. The constructor stores one list in two fields: data is what is
 * displayed and counted, while filteredData keeps the full list that every search scans.
 * LocationFilter builds a matching subset on a worker thread, then swaps it into data on the main
 * thread, where notifyDataSetChanged redraws the rows.
 */
package com.cynorix.dptracker.adapters.common;

import android.content.Context;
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
import com.cynorix.dptracker.interfaces.LocationInterface;
import com.cynorix.dptracker.model.LocationName;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.VhDept> implements Filterable {
    private Context context;
    /**
     * data starts as the same list object as filteredData and is replaced by each published filter
     * result; filteredData is never reassigned, so searches always start from the full list.
     */
    private List<LocationName> data,filteredData;
    private LocationFilter mFilter = new LocationFilter();
    private LocationInterface locationInterface;

    public LocationAdapter(Context context, List<LocationName> data,LocationInterface locationInterface) {
        this.context = context;
        this.data = data;
        this.filteredData = data;
        this.locationInterface = locationInterface;
    }

    @NonNull
    @Override
    public VhDept onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dept_name, viewGroup, false);
        return new VhDept(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VhDept vhDept, final int i) {
        try {
            // Any exception while binding, such as one from a null row, is caught and logged to
            // Crashlytics, so one bad entry leaves its row unbound instead of crashing the list.
            vhDept.lblDept.setText(data.get(i).getLocationName());

            vhDept.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is looked up in data when the tap happens, using the position this
                    // view was bound at.
                    locationInterface.onLocationSelected(data.get(i).getLocationName(),data.get(i).getLocationId());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class VhDept extends RecyclerView.ViewHolder {
        TextView lblDept;

        VhDept(@NonNull View itemView) {
            super(itemView);
            lblDept = itemView.findViewById(R.id.lblDeptNameItemDept);
        }
    }


    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public class LocationFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            String charString = charSequence.toString();
            List<LocationName> result;
            // An empty query hands back the full list, which restores every row after a search is
            // cleared.
            if (charString.isEmpty()) {
                result = filteredData;
            } else {
                ArrayList<LocationName> filteredList = new ArrayList<>();
                // For example, query "yard" keeps "North Yard" because "north yard" contains
                // "yard".
                for (LocationName row : filteredData) {
                    // case-insensitive match on the location name
                    if (row.getLocationName().toLowerCase().contains(charString.toLowerCase()) || row.getLocationName().toUpperCase().contains(charString.toUpperCase())) {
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
            // The result becomes the displayed list, and getItemCount follows its size from here
            // on.
            data = (List<LocationName>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
