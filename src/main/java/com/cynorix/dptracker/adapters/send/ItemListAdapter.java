/*
 * Shows a list of ItemDetailsSend rows in a RecyclerView, one row each with the item name, the
 * quantity rounded to a whole number, and the date. The adapter reads the list it was given each
 * time it binds or counts rows. Any failure while binding a row is printed and reported to
 * Crashlytics, so that row stays partly filled and the list still draws.
 */
package com.cynorix.dptracker.adapters.send;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.model.ItemDetailsSend;

import java.text.DecimalFormat;
import java.util.List;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.VhItemListAdapter>{

    private Context context;
    /**
     * The list is kept as passed in, not copied, so later changes by the caller show up here once
     * the caller notifies the adapter.
     */
    private List<ItemDetailsSend> data;

    public ItemListAdapter(Context context, List<ItemDetailsSend> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public VhItemListAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false takes the parent's layout params, while
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_item_name, parent, false);
        return new VhItemListAdapter(view);
    }

    @Override
    public void onBindViewHolder(VhItemListAdapter holder, int position) {
        // If anything in the block throws, for example a null row, the catch prints and logs it,
        // and the fields set before the failure stay set.
        try {
            // An empty or null item name or qty leaves the TextView's current text as it is; an
            // empty or null date clears it.
            if (!TextUtils.isEmpty(data.get(position).getItemName())){
                holder.lblItemName.setText(data.get(position).getItemName());
            }

            // DecimalFormat("0") rounds to a whole number using half-even rounding: "12.0" gives
            // "12", "3.7" gives "4" and "2.5" gives "2". A non-numeric qty is logged and the
            // quantity is left blank.
            String qty = data.get(position).getQty();
            if (!TextUtils.isEmpty(qty)){
                DecimalFormat df = new DecimalFormat("0");
                try {
                    String convertedQty = df.format(Double.parseDouble(qty));
                    holder.lblItemQty.setText(convertedQty);
                } catch (NumberFormatException nfe) {
                    holder.lblItemQty.setText("");
                    Crashlytics.logException(nfe);
                }
            }

            if (!TextUtils.isEmpty(data.get(position).getDate())){
                holder.lblDateTime.setText(data.get(position).getDate());
            } else {
                holder.lblDateTime.setText("");
            }
        } catch (Exception ex){
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the live size of the shared list.
        return data.size();
    }

    /**
     * The three labels are looked up once per inflated row, so rebinding a recycled row does not
     * search the view tree again.
     */
    class VhItemListAdapter extends RecyclerView.ViewHolder{

        TextView lblItemName, lblItemQty, lblDateTime;

        VhItemListAdapter(View view){
            super(view);
            lblItemName = view.findViewById(R.id.lblItemNameItemSendMat);
            lblItemQty = view.findViewById(R.id.lblItemQtyItemSendMat);
            lblDateTime = view.findViewById(R.id.lblDateTimeItemSendMat);
        }
    }
}
