/*
 * Supplies MisNo entries to a view that filters by typed text, rendering each as its getMisNo text
 * in R.layout.row. The four-argument constructor copies the given items into tempItems, which
 * every search scans, while the adapter's own contents are cleared and refilled with each
 * non-empty match set. convertResultToString turns a picked entry back into its number text.
 */
package com.cynorix.dptracker.adapters.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.model.MisNo;

import java.util.ArrayList;
import java.util.List;

public class MisNoAdapter extends ArrayAdapter<MisNo> {
    private Context context;
    private int resource, textViewResourceId;
    /**
     * tempItems is copied once in the constructor, so later clear and add calls on the adapter
     * leave the searched entries unchanged.
     */
    private List<MisNo> items, tempItems, suggestions;

    /**
     * This constructor sets none of the fields, so getView and the filter depend on the
     * four-argument constructor.
     */
    public MisNoAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    public MisNoAdapter(@NonNull Context context, int resource, int textViewResourceId, List<MisNo> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        tempItems = new ArrayList<MisNo>(items);
        suggestions = new ArrayList<MisNo>();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            // A new row view is inflated only when no recycled view is offered.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row, parent, false);

        }
        MisNo myObj = items.get(position);
        // The label is set only for a non-null entry whose row layout has lbl_name; otherwise the
        // view is returned as it is.
        if (myObj != null) {
            TextView lblName = convertView.findViewById(R.id.lbl_name);

            if (lblName != null) {
                lblName.setText(myObj.getMisNo());
            }
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    private Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Filter uses this to turn a chosen result into the text shown for the choice.
            String str = ((MisNo) resultValue).getMisNo();
            return str;
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint yields empty results with count 0, which publishResults ignores.
            if (constraint != null) {
                // Each run fills its own suggestions list, so a later run cannot change these results.
                List<MisNo> suggestions = new ArrayList<MisNo>();

                for (MisNo poInformation : tempItems) {
                    // For example, "ab" matches "XAB1" because both sides are lowercased before
                    // the contains check.
                    if (poInformation.getMisNo().toLowerCase().contains(constraint.toString().toLowerCase())){
                        suggestions.add(poInformation);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<MisNo> filterList = (ArrayList<MisNo>) results.values;
            // With no matches the adapter's current entries stay in place; otherwise they are
            // replaced by the matches in scan order.
            if (results.count > 0) {
                clear();
                for (MisNo poInformation : filterList) {
                    add(poInformation);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
