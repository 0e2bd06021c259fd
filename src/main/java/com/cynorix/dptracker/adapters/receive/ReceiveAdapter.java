/*
 * Lists ReceiveMat records as rows showing MIS number, item name, quantity, destination and
 * expected date. Tapping a row's receive label hands that record's fields to the ReceiveInterface
 * callback given at construction, and the callback decides what receiving means. The context and
 * list are kept by reference. Any binding error is printed and sent to Crashlytics instead of
 * breaking the list.
 */
package com.cynorix.dptracker.adapters.receive;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.interfaces.ReceiveInterface;
import com.cynorix.dptracker.model.ReceiveMat;

import java.util.List;

public class ReceiveAdapter extends RecyclerView.Adapter<ReceiveAdapter.VhReceive> {

    private Context context;
    private List<ReceiveMat> data;
    /**
     * This callback is invoked from a click after binding has returned, so it must be non-null by
     * the time a row is tapped.
     */
    private ReceiveInterface receiveInterface;

    public ReceiveAdapter (Context context, List<ReceiveMat> data, ReceiveInterface receiveInterface) {
        this.context = context;
        this.data = data;
        this.receiveInterface = receiveInterface;
    }

    @NonNull
    @Override
    public ReceiveAdapter.VhReceive onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_receive, parent, false);
        return new VhReceive(view);
    }

    /**
     * Every field is set on each bind, falling back to an empty string, because a recycled holder
     * would otherwise keep text from an earlier row.
     */
    @Override
    public void onBindViewHolder(@NonNull final ReceiveAdapter.VhReceive holder, final int position) {

        try {

            if(!TextUtils.isEmpty(data.get(position).getMisNo())) {
                holder.lblMISNo.setText(data.get(position).getMisNo());
            } else {
                holder.lblMISNo.setText("");
            }

            if(!TextUtils.isEmpty(data.get(position).getItemName())) {
                holder.lblItemName.setText(data.get(position).getItemName());
            } else {
                holder.lblItemName.setText("");
            }

            if(!TextUtils.isEmpty(data.get(position).getQty())) {
                holder.lblQty.setText(data.get(position).getQty());
            } else {
                holder.lblQty.setText("");
            }

            if(!TextUtils.isEmpty(data.get(position).getDestination())) {
                holder.lblDestination.setText(data.get(position).getDestination());
            } else {
                holder.lblDestination.setText("");
            }

            // The date label shows getDateExpected exactly as stored, with no date formatting
            // applied.
            if(!TextUtils.isEmpty(data.get(position).getDateExpected())) {
                holder.lblDateTime.setText(data.get(position).getDateExpected());
            } else {
                holder.lblDateTime.setText("");
            }

            // on receive material
            holder.lblReceive.setOnClickListener(new View.OnClickListener() {
                // This runs after onBindViewHolder returns, so the bind's try block does not catch
                // exceptions thrown from it.
                @Override
                public void onClick(View v) {
                    // Values are read at tap time from the captured position. Item name and
                    // destination are trimmed, and a null stays null, so "  Cable " arrives as
                    // "Cable". MIS id, MIS number, quantity and date pass through unchanged.
                    receiveInterface.onMaterialReceived(
                            data.get(position).getMisId(),
                            data.get(position).getMisNo(),
                            data.get(position).getItemName() == null ? null : data.get(position).getItemName().trim(),
                            data.get(position).getQty(),
                            data.get(position).getDestination() == null ? null : data.get(position).getDestination().trim(),
                            data.get(position).getDateExpected());
                }
            });

        } catch (Exception e) {
            // Fields set before a failure stay in place, while later ones keep the recycled
            // holder's old text and the old click listener.
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, and an empty list gives zero rows.
        return data.size();
    }

    class VhReceive extends RecyclerView.ViewHolder {

        TextView lblMISNo;
        TextView lblItemName;
        TextView lblQty;
        TextView lblDestination;
        TextView lblDateTime;
        TextView lblReceive;

        /**
         * Finds the six labels in item_receive once per inflated row. lblReceive is only used as
         * the tap target and gets no text here.
         */
        VhReceive(@NonNull View itemView) {
            super(itemView);

            lblMISNo = itemView.findViewById(R.id.lblMISNoItemReceive);
            lblItemName = itemView.findViewById(R.id.lblItemNameItemReceive);
            lblQty = itemView.findViewById(R.id.lblQtyItemReceive);
            lblDestination = itemView.findViewById(R.id.lblDestinationItemReceive);
            lblDateTime = itemView.findViewById(R.id.lblDateTimeItemReceive);
            lblReceive = itemView.findViewById(R.id.lblReceiveItemReceive);
        }
    }
}
