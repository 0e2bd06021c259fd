/*
 * Displays IV installation records as item_iv rows with five text fields: installation number,
 * date, customer name, start date and end date. The customer name is placed in the label with the
 * circle id. Values are shown as stored, with no date conversion. A blank value clears its label,
 * so a rebound row does not keep earlier text for that field. Rows get no click handling; the
 * adapter only reflects the caller's list, read on each bind and count.
 */
package com.cynorix.dptracker.adapters.common;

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
import com.cynorix.dptracker.model.IV;

import java.util.List;

public class InstallationViewAdapter extends RecyclerView.Adapter<InstallationViewAdapter.VhIV> {

    private Context context;
    /**
     * Read directly, so a change to it appears only after the caller notifies the adapter.
     */
    private List<IV> data;

    public InstallationViewAdapter(Context context, List<IV> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public VhIV onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_iv, viewGroup, false);
        VhIV vhIV = new VhIV(view);
        return vhIV;
    }

    @Override
    public void onBindViewHolder(@NonNull VhIV vhIV, int position) {

        try {

            // Null, empty or whitespace-only values clear the label. A non-blank value is shown
            // untrimmed.
            if (!TextUtils.isEmpty(data.get(position).getNo()) && data.get(position).getNo().trim().length() != 0)
                vhIV.lblNo.setText(data.get(position).getNo());
            else
                vhIV.lblNo.setText("");

            // The date follows the same rule. For example, "  " trims to length 0 and clears the
            // label, while " A1 " is shown with its spaces.
            if (!TextUtils.isEmpty(data.get(position).getDt()) && data.get(position).getDt().trim().length() != 0)
                vhIV.lblDate.setText(data.get(position).getDt());
            else
                vhIV.lblDate.setText("");

            // The customer name goes into the label looked up as lblCircle.
            if (!TextUtils.isEmpty(data.get(position).getCustomerName()) && data.get(position).getCustomerName().trim().length() != 0)
                vhIV.lblCircle.setText(data.get(position).getCustomerName());
            else
                vhIV.lblCircle.setText("");

            if (!TextUtils.isEmpty(data.get(position).getStartDt()) && data.get(position).getStartDt().trim().length() != 0)
                vhIV.lblStartDate.setText(data.get(position).getStartDt());
            else
                vhIV.lblStartDate.setText("");

            if (!TextUtils.isEmpty(data.get(position).getEndDt()) && data.get(position).getEndDt().trim().length() != 0)
                vhIV.lblEndDate.setText(data.get(position).getEndDt());
            else
                vhIV.lblEndDate.setText("");

        } catch (Exception e) {
            // An exception stops binding the remaining fields of that row. It is printed and sent
            // to Crashlytics instead of propagating.
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so a null list throws here.
        return data.size();
    }

    /**
     * The outer adapter can read the private labels because the holder is nested inside it.
     */
    public class VhIV extends RecyclerView.ViewHolder {
        private TextView lblNo, lblDate, lblCircle, lblStartDate, lblEndDate;

        public VhIV(@NonNull View itemView) {
            super(itemView);
            this.lblNo = itemView.findViewById(R.id.lblInstallationNO);
            this.lblDate = itemView.findViewById(R.id.lblDate);
            this.lblCircle = itemView.findViewById(R.id.lblCircle);
            this.lblStartDate = itemView.findViewById(R.id.lblStartDate);
            this.lblEndDate = itemView.findViewById(R.id.lblEndDate);
        }
    }
}
