/*
 * Feeds a ListView with SendMat rows, each showing MIS number, item name, qty, destination and
 * expected date, plus a checkbox that adds the material to a selection. Each position is its own
 * view type, so ListView only hands back a convertView made for that same position. This is why
 * text, the top and bottom spacers and the checked-change listener are set only when the row is
 * first inflated. On every call the row's checkbox state, background and "Add"/"Added" label are
 * reapplied from the SendMat. Checking or unchecking reports the row's MIS id and item id to
 * SendMatInterface.
 */
package com.cynorix.dptracker.adapters.send;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.interfaces.SendMatInterface;
import com.cynorix.dptracker.model.SendMat;

import java.util.List;

public class SendAdapter extends BaseAdapter {

    private Context context;
    private List<SendMat> data;
    private SendMatInterface sendMatInterface;
    /**
     * Compared with "Confirm" when a row is inflated. "Confirm" hides the bottom bar and any other
     * value shows it.
     */
    private String adapterType;

    public SendAdapter(Context context, List<SendMat> data, String adapterType, SendMatInterface sendMatInterface) {
        this.context = context;
        this.data = data;
        this.sendMatInterface = sendMatInterface;
        this.adapterType = adapterType;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SendMat getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs at least one view type, so an empty list reports 1. With five rows there
        // are five types, one per position.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the type pairs each recycled view with the row it was built for.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        try {
            // With no context nothing is inflated and holder stays null. The bind block below is
            // then skipped, and convertView is returned as it came in.
            if (convertView == null && this.context != null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_send_mat, null);
                final CheckBox cb = convertView.findViewById(R.id.checkBoxAddItemSend);
                // The holder is stored on the view so the reuse branch can get it back through
                // getTag without calling findViewById again.
                convertView.setTag(holder);
                holder.cb = cb;
                holder.lblMISNo = convertView.findViewById(R.id.lblMISNoItemSend);
                holder.lblItemName = convertView.findViewById(R.id.lblItemNameItemSend);
                holder.lblQty = convertView.findViewById(R.id.lblQtyItemSend);
                holder.lblDestination = convertView.findViewById(R.id.lblDestinationItemSend);
                holder.lblDateExpected = convertView.findViewById(R.id.lblDateTimeItemSend);
                holder.viewTop = convertView.findViewById(R.id.viewTopItemName);
                holder.linearBottom = convertView.findViewById(R.id.linearBottomItemSendMat);
                holder.viewBottom = convertView.findViewById(R.id.viewBottomItemName);
                holder.linearMain = convertView.findViewById(R.id.linearMainItemSendMat);
                holder.lblCheckBoxText = convertView.findViewById(R.id.lblCheckBoxTextItemSendMat);

                final ViewHolder finalViewholder = holder;

                // Only the first row shows the top spacer and only the last row the bottom one.
                // Both are set only at inflation.
                if (position == 0) {
                    holder.viewTop.setVisibility(View.VISIBLE);
                }

                if (data != null && data.size() > 0 && position == (data.size() - 1)) {
                    holder.viewBottom.setVisibility(View.VISIBLE);
                }

                if (adapterType.equals("Confirm")){
                    holder.linearBottom.setVisibility(View.GONE);
                } else {
                    holder.linearBottom.setVisibility(View.VISIBLE);
                }

                holder.lblMISNo.setText(data.get(position).getMisNo());
                holder.lblItemName.setText(data.get(position).getItemName());
                holder.lblQty.setText(data.get(position).getQty());
                holder.lblDestination.setText(data.get(position).getDestination());
                holder.lblDateExpected.setText(data.get(position).getDateExpected());
                // The listener captures this position and holder. Per-position view types keep
                // that pairing right when the view is reused.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            sendMatInterface.onMaterialChecked(data.get(position).getMisId(), data.get(position).getItemId());

                            finalViewholder.linearMain.setBackground(context.getResources().getDrawable(R.drawable.shape_rect_round_corner_white_primary));
                            finalViewholder.lblCheckBoxText.setText("Added");
                        } else {
                            sendMatInterface.onMaterialUnChecked(data.get(position).getMisId(), data.get(position).getItemId());

                            finalViewholder.linearMain.setBackground(context.getResources().getDrawable(R.drawable.shape_rect_round_corner_white));
                            finalViewholder.lblCheckBoxText.setText("Add");
                        }
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (holder != null) {
                // The change listener is already attached, so setChecked fires it whenever the
                // stored state differs from the box. A new row whose SendMat is checked therefore
                // reports onMaterialChecked when it is first shown.
                holder.cb.setChecked(data.get(position).getChecked());

                // Background and label are set again from the data, so a reused row matches its
                // stored checked state even when setChecked fired nothing.
                if (data.get(position).getChecked()) {
                    holder.linearMain.setBackground(context.getResources().getDrawable(R.drawable.shape_rect_round_corner_white_primary));
                    holder.lblCheckBoxText.setText("Added");
                } else {
                    holder.linearMain.setBackground(context.getResources().getDrawable(R.drawable.shape_rect_round_corner_white));
                    holder.lblCheckBoxText.setText("Add");
                }

                // The click listener comes from the SendMat itself and replaces any earlier one. A
                // tap runs it as well as the checked-change listener.
                holder.cb.setOnClickListener(data.get(position).mRowItemData_ClickListener);
            }
        } catch (Exception ex){
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
        return convertView;
    }

    /**
     * Holds the row's views so later getView calls for the same row can reach them through the
     * tag.
     */
    public class ViewHolder {
        CheckBox cb;
        TextView lblMISNo, lblItemName, lblQty, lblDestination,
                lblDateExpected, lblCheckBoxText;
        View viewTop, viewBottom;
        LinearLayout linearBottom, linearMain;
    }
}
