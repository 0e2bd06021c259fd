/*
 * Lists ReceiveQty records as rows with item name, total quantity, accepted quantity and remarks,
 * showing the quantities as whole numbers. Each row has two tap areas. One sends the record's
 * quantities, remarks, ids, name and row view to onQtyUpdated, and the other sends quantity and
 * line id to onSerialView on the ReceiveQtyInterface. The row whose item id matches the id given
 * at construction is shaken, and its accepted-quantity labels turn red for one second. Binding
 * errors, such as a quantity that is not a number, are printed and reported to Crashlytics.
 */
package com.cynorix.dptracker.adapters.receive;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.interfaces.ReceiveQtyInterface;
import com.cynorix.dptracker.model.ReceiveQty;

import java.text.DecimalFormat;
import java.util.List;

public class ReceiveQtyAdapter extends RecyclerView.Adapter<ReceiveQtyAdapter.VhReceiveQty> {

    private Context context;
    private List<ReceiveQty> data;
    private ReceiveQtyInterface receiveQtyInterface;
    /**
     * This is the item id to highlight, compared ignoring case, and a null or empty value turns
     * highlighting off. It is set only in the constructor, so every later bind of the matching
     * row, for example after scrolling back to it, plays the highlight again.
     */
    private String itemIdToAnimate;

    public ReceiveQtyAdapter (Context context, List<ReceiveQty> data,
                              ReceiveQtyInterface receiveQtyInterface, String itemIdToAnimate) {
        this.context = context;
        this.data = data;
        this.receiveQtyInterface = receiveQtyInterface;
        this.itemIdToAnimate = itemIdToAnimate;
    }

    @NonNull
    @Override
    public VhReceiveQty onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_receive_qty, parent, false);
        return new VhReceiveQty(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final VhReceiveQty holder, final int position) {

        try {

            // Old listeners are removed first, so if binding throws before the new ones are set, a
            // recycled holder stops firing for the row it showed before.
            holder.linearUpdate.setOnClickListener(null);
            holder.linearView.setOnClickListener(null);

            if(!TextUtils.isEmpty(data.get(position).getItemName())) {
                holder.lblItemName.setText(data.get(position).getItemName());
            }

            if(!TextUtils.isEmpty(data.get(position).getQty())) {

                String stQty = data.get(position).getQty();

                // format value without decimal
                DecimalFormat formatter = new DecimalFormat("0");
                // parseDouble followed by the "0" pattern drops the fraction using DecimalFormat's
                // default half-even rounding: "12.0" gives "12", "12.6" gives "13" and "2.5" gives
                // "2". A non-numeric quantity throws NumberFormatException, and the outer catch
                // reports it, leaving the remaining fields and both listeners unset.
                stQty = formatter.format(Double.parseDouble(stQty));
                holder.lblTotalQty.setText(stQty);
            }

            if(!TextUtils.isEmpty(data.get(position).getReceivedQty())) {
                // Accepted quantity uses the same whole-number formatting, and an empty value
                // blanks the label.
                holder.lblAcceptedQty.setText(new DecimalFormat("0").format(Double.parseDouble(data.get(position).getReceivedQty())));
            } else {
                holder.lblAcceptedQty.setText("");
            }

            if(!TextUtils.isEmpty(data.get(position).getRemarks())) {
                holder.lblRemarks.setText(data.get(position).getRemarks());
            } else {
                holder.lblRemarks.setText("");
            }

            // update item qty
            holder.linearUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Values are read from the list when tapped. The row view itself is passed
                    // along with the record's fields.
                    receiveQtyInterface.onQtyUpdated(
                            data.get(position).getQty(),
                            data.get(position).getReceivedQty(),
                            data.get(position).getRemarks(),
                            data.get(position).getMisId(),
                            data.get(position).getItemId(),
                            data.get(position).getItemName(),
                            holder.itemView);
                }
            });

            // view serial numbers
            holder.linearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the total quantity as stored, without the whole-number formatting,
                    // together with the record's MIS line id.
                    receiveQtyInterface.onSerialView(
                            data.get(position).getQty(),
                            data.get(position).getMisLnId());
                }
            });

            // compare the item id's to animate shake of the updated item
            if(!TextUtils.isEmpty(itemIdToAnimate) && !itemIdToAnimate.equalsIgnoreCase("") &&
            !itemIdToAnimate.isEmpty() &&
                    data.get(position).getItemId().toLowerCase().equalsIgnoreCase(itemIdToAnimate.toLowerCase())) {

                // start shake animation
                YoYo.with(Techniques.Shake)
                        .duration(750)
                        .playOn(holder.itemView);

                // The match above needs a non-empty itemIdToAnimate and a row item id equal to it
                // ignoring case, so "ab12" matches "AB12". A row with a null item id throws there,
                // and the catch reports it.
                holder.lblAcceptedQty.setTextColor(Color.RED);
                holder.lblHeaderAcceptQty.setTextColor(Color.RED);

                // After 1000 ms, which is longer than the 750 ms shake, both labels return to
                // colorPrimary. The delay is posted on the label, so it fires even if the holder
                // has been rebound to another row in the meantime.
                holder.lblAcceptedQty.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The resource lookup needs a context, so when context is null the labels
                        // stay red.
                        if(context != null) {
                            holder.lblAcceptedQty.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                            holder.lblHeaderAcceptQty.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        }
                    }
                }, 1000);

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Reporting keeps one bad record from crashing the whole list, and the holder stays
            // partly bound.
            Crashlytics.logException(e);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class VhReceiveQty extends RecyclerView.ViewHolder {

        TextView lblItemName;
        TextView lblTotalQty;
        TextView lblAcceptedQty;
        TextView lblRemarks;
        TextView lblHeaderAcceptQty;
        ImageView imgEdit;
        LinearLayout linearUpdate;
        LinearLayout linearView;

        /**
         * Finds the row's views in item_receive_qty once per inflated item. The two LinearLayouts
         * are the update and serial-view tap areas wired during binding.
         */
        VhReceiveQty(@NonNull View itemView) {
            super(itemView);

            lblItemName = itemView.findViewById(R.id.lblItemNameItemReceiveQty);
            lblTotalQty = itemView.findViewById(R.id.lblTotalQtyItemReceivedQty);
            lblAcceptedQty = itemView.findViewById(R.id.lblAcceptedQtyItemReceivedQty);
            lblRemarks = itemView.findViewById(R.id.lblRemarksItemReceivedQty);
            lblHeaderAcceptQty = itemView.findViewById(R.id.lblHeaderAcceptQtyItemReceiveQty);
            imgEdit = itemView.findViewById(R.id.imgEditItemReceiveQty);
            linearUpdate = itemView.findViewById(R.id.linearUpdateItemReceiveQty);
            linearView = itemView.findViewById(R.id.linearViewItemReceiveQty);
        }
    }
}
