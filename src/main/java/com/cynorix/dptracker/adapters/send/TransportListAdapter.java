/*
 * Lists transport options (TransList) in a RecyclerView, each with its name and an icon chosen
 * from its id. Tapping a row sends the row's id, as stored, to TransListInterface. For the icon
 * the id is upper-cased first and matched in setImage against fixed upper-case keys, so ids
 * arriving in lower case still find their icon. An id that matches no key clears the icon. Errors
 * while binding are printed and reported to Crashlytics.
 */
package com.cynorix.dptracker.adapters.send;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.interfaces.TransListInterface;
import com.cynorix.dptracker.model.TransList;

import java.util.List;

public class TransportListAdapter extends RecyclerView.Adapter<TransportListAdapter.VhTransList> {

    private Context context;
    private List<TransList> data;
    private TransListInterface transListInterface;

    /**
     * These keys are compared with the upper-cased row id in setImage. They are written in upper
     * case so the match does not depend on the case of the incoming id.
     */
    private static final String KEY_TRANS_ID_OV = "5C2D8FC3-FB09-449E-AD94-9616709DD5F6";
    private static final String KEY_TRANS_ID_TRAVELS = "5F4FFECE-48B5-4C96-85DD-D05575D898F9";
    private static final String KEY_TRANS_ID_CARGO = "7B3027C9-7A6D-40FA-90B8-F9313F7989BE";
    private static final String KEY_TRANS_ID_COURIER = "53A9CEB1-C7C6-4005-85E4-A7E2E4C09B9D";
    private static final String KEY_TRANS_ID_TRANSPORT = "D101D62A-ACAD-41A8-87BA-A6F977E7FD08";
    private static final String KEY_TRANS_ID_RAILWAY = "A14F4131-81AE-48A2-AA4E-149641C80C5E";
    private static final String KEY_TRANS_ID_AIR = "D83441BB-2AE9-495A-AFA4-BAC30196EA1C";
    private static final String KEY_TRANS_ID_PERSON = "E050AB36-F306-427F-BE58-FE4AA5642C19";
    private static final String KEY_TRANS_ID_OTHER = "B8DAC3F6-44CA-4BB9-8CC3-4AA796E44544";
    private static final String KEY_TRANS_ID_COMPANY_VEHICLE = "CDF150A9-F3AD-44DC-A6FA-B859F2EF29A0";

    public TransportListAdapter(Context context, List<TransList> data, TransListInterface transListInterface) {
        this.context = context;
        this.data = data;
        this.transListInterface = transListInterface;
    }

    @Override
    public VhTransList onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_trans_list, parent, false);
        return new VhTransList(view);
    }

    @Override
    public void onBindViewHolder(VhTransList holder, final int position) {
        try {
            // A null id makes toUpperCase throw. The catch below logs it, and that row's name and
            // click listener are then not set.
            setImage(holder, data.get(position).getId().toUpperCase());
            holder.lblType.setText(data.get(position).getName());

            // Setting the listener on each bind keeps a recycled holder tied to its current
            // position.
            holder.linearItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is passed as stored, not upper-cased, so receivers get exactly the
                    // value from TransList.
                    transListInterface.onTransportOptionSelected(data.get(position).getId());
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class VhTransList extends RecyclerView.ViewHolder{

        TextView lblType;
        ImageView imgType;
        LinearLayout linearItem;

        VhTransList(View view){
            super(view);
            linearItem = view.findViewById(R.id.linearTransTypeItemTransList);
            lblType  = view.findViewById(R.id.lblTransTypeItemTransList);
            imgType = view.findViewById(R.id.imgTransTypeItemTransList);
        }
    }

    /**
     * A String switch compares with equals and is case-sensitive, which is why callers pass the id
     * already upper-cased.
     */
    private void setImage(VhTransList holder, String id){
        switch (id){
            case KEY_TRANS_ID_TRANSPORT:
                holder.imgType.setImageResource(R.drawable.ic_transport);
                break;

            case KEY_TRANS_ID_RAILWAY:
                holder.imgType.setImageResource(R.drawable.ic_train);
                break;

            case KEY_TRANS_ID_CARGO:
                holder.imgType.setImageResource(R.drawable.ic_cargo);
                break;

            case KEY_TRANS_ID_AIR:
                holder.imgType.setImageResource(R.drawable.ic_air);
                break;

            // Company vehicle and OV ids share the own-vehicle icon.
            case KEY_TRANS_ID_COMPANY_VEHICLE:
            case KEY_TRANS_ID_OV:
                holder.imgType.setImageResource(R.drawable.ic_own_vehicle);
                break;

            case KEY_TRANS_ID_COURIER:
                holder.imgType.setImageResource(R.drawable.ic_couries_service);
                break;

            // The "other" id reuses the courier icon.
            case KEY_TRANS_ID_OTHER:
                holder.imgType.setImageResource(R.drawable.ic_couries_service);
                break;

            case KEY_TRANS_ID_TRAVELS:
                holder.imgType.setImageResource(R.drawable.ic_travell);
                break;

            case KEY_TRANS_ID_PERSON:
                holder.imgType.setImageResource(R.drawable.ic_by_person);
                break;

            // An unknown id gets no icon, so a recycled holder does not keep the previous row's
            // icon.
            default:
                holder.imgType.setImageDrawable(null);
        }
    }
}
