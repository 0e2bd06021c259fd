/*
 * Binds a list of MIS status reports to cards and keeps a second, filtered view of that list for
 * the search box. The adapter always reads from filteredData. The Filter rebuilds filteredData
 * from the full data on each search, so clearing the search brings every card back. A tap stores
 * the report's received-quantity items through PrefManager and starts MisStatusActivity with the
 * report's fields as extras.
 */
package com.cynorix.dptracker.adapters.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.cynorix.dptracker.activities.common.MisStatusActivity;
import com.cynorix.dptracker.model.StsRpt;
import com.cynorix.dptracker.utilities.AppConfig;
import com.cynorix.dptracker.utilities.PrefManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Status-report grid: one card per MIS (number, date, from/to, status). The search text narrows
 * the cards by MIS number, send-from or send-to; a tap opens the MIS in MisStatusActivity with its
 * items handed over through PrefManager.
 */
public class StsRptAdapter extends RecyclerView.Adapter<StsRptAdapter.VhStsRpt> implements Filterable {

    private Context context;
    /**
     * data is the full list and is never changed here. filteredData is what the cards show; it
     * starts as the same list object and is replaced by each filter result.
     */
    private List<StsRpt> data, filteredData;

    public StsRptAdapter(Context context, ArrayList<StsRpt> data) {
        this.context = context;
        this.data = data;
        this.filteredData = data;
    }

    @NonNull
    @Override
    public VhStsRpt onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sts_rpt, parent, false);
        return new VhStsRpt(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VhStsRpt holder, int position) {
        try {
            // position indexes filteredData, not data, so each card and its click refer to the
            // currently filtered report.
            final StsRpt report = filteredData.get(position);
            holder.lblMisNo.setText(report.getMisNo());
            holder.lblDate.setText(report.getDate());
            holder.lblFrom.setText(report.getSendFrom());
            holder.lblTo.setText(report.getSendTo());
            holder.lblStatus.setText(statusName(report.getStatus()));
            // The listener captures this report object, so a tap opens the report bound to the
            // card even if the list is filtered later.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReport(report);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void openReport(StsRpt report) {
        try {
            // A null received-quantity list is stored as an empty list, so the stored items always
            // belong to the report just tapped.
            new PrefManager(context).setItemList(report.getListReceivedQty() == null
                    ? new ArrayList<>() : report.getListReceivedQty());
            Bundle bundle = new Bundle();
            bundle.putString(AppConfig.BUNDLE_MIS_ID, report.getMisId());
            bundle.putString(AppConfig.BUNDLE_MIS_NO, report.getMisNo());
            bundle.putString(AppConfig.BUNDLE_CHALLAN_NO, report.getChallanNo());
            bundle.putString(AppConfig.BUNDLE_SEND_FROM, report.getSendFrom());
            bundle.putString(AppConfig.BUNDLE_SEND_TO, report.getSendTo());
            bundle.putString(AppConfig.BUNDLE_SEND_DATE_TIME, report.getSendDateTime());
            bundle.putString(AppConfig.BUNDLE_RECEIVE_DATE_TIME, report.getReceiveDateTime());
            bundle.putString(AppConfig.BUNDLE_TRANSPOT_TYPE_ID, report.getTransportTypeid());
            bundle.putString(AppConfig.BUNDLE_TRANSPORT_NO, report.getTransportNo());
            bundle.putString(AppConfig.BUNDLE_GST_NO, report.getGstNo());
            bundle.putString(AppConfig.BUNDLE_VEHICLE_NO, report.getVehicleNo());
            bundle.putString(AppConfig.BUNDLE_REF_NO, report.getRefNo());
            bundle.putString(AppConfig.BUNDLE_DRIVER_NAME, report.getDriverNm());
            bundle.putString(AppConfig.BUNDLE_DRIVER_CONTACT_NO, report.getDriverContactNo());
            bundle.putString(AppConfig.BUNDLE_EXPECTED_DATE_TIME, report.getExpectedDateTime());
            bundle.putString(AppConfig.BUNDLE_STATUS, report.getStatus());
            bundle.putString(AppConfig.BUNDLE_REPORT_LINK, report.getReportLink());
            // The verified flag uses a KEY_ constant, not a BUNDLE_ one, as its extra name.
            bundle.putString(AppConfig.KEY_IS_VARIFIED, report.getIsVarified());
            Intent intent = new Intent(context, MisStatusActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Only the first character decides the label, case-insensitively. For example, "m" becomes 'M'
     * and gives "In Transit". A code with any other first letter, such as "X1", is shown
     * unchanged, and null or empty gives an empty label.
     */
    private static String statusName(String status) {
        if (status == null || status.isEmpty())
            return "";
        switch (status.toUpperCase().charAt(0)) {
            case 'S':
                return "Sent";
            case 'M':
                return "In Transit";
            case 'A':
                return "Received";
            case 'Q':
                return "Qty Update Pending";
            default:
                return status;
        }
    }

    @Override
    public int getItemCount() {
        return filteredData.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter. performFiltering runs off the main thread and
        // publishResults runs on it, as Android's Filter does.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The search text is trimmed and lowercased once. For example, "  AB " becomes
                // "ab", which matches an MIS number "MAB-1" because the matching is
                // case-insensitive and by substring.
                String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                List<StsRpt> list = new ArrayList<>();
                // An empty search keeps every report. Otherwise a report is kept if its MIS
                // number, send-from or send-to contains the text.
                for (StsRpt report : data) {
                    if (text.isEmpty() || contains(report.getMisNo(), text)
                            || contains(report.getSendFrom(), text) || contains(report.getSendTo(), text))
                        list.add(report);
                }
                FilterResults results = new FilterResults();
                results.values = list;
                results.count = list.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only the shown list is swapped, and the whole grid is redrawn. data keeps every
                // report for the next search.
                filteredData = (List<StsRpt>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private static boolean contains(String value, String text) {
        // A null field never matches.
        return value != null && value.toLowerCase().contains(text);
    }

    public class VhStsRpt extends RecyclerView.ViewHolder {
        /**
         * The five labels are looked up once per card view and reused whenever the card is
         * rebound.
         */
        TextView lblMisNo, lblDate, lblFrom, lblTo, lblStatus;

        public VhStsRpt(@NonNull View itemView) {
            super(itemView);
            lblMisNo = itemView.findViewById(R.id.lblMisNoItemStsRpt);
            lblDate = itemView.findViewById(R.id.lblDateItemStsRpt);
            lblFrom = itemView.findViewById(R.id.lblSendFromItemStsRpt);
            lblTo = itemView.findViewById(R.id.lblSendToItemStsRpt);
            lblStatus = itemView.findViewById(R.id.lblStatusItemStsRpt);
        }
    }
}
