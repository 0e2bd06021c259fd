/*
 * Binds a list of pending service-call records to RecyclerView rows. For each row it fills the
 * text fields, colours the priority badge and the status strip, and wires up taps.
 * onCreateViewHolder inflates the row, and MyviewHolder looks up its views once; onBindViewHolder
 * then reads the record at the given position on every bind. Taps on the call number or the
 * customer name go through gotoDetailsActivity, which opens the edit screen only when a connection
 * is reported. A tap on the phone number opens the dialer, the report area opens the PDF link, and
 * the attachment area hands the service call id to the Attachmentlistner given at construction.
 */
package com.cynorix.dptracker.adapters.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.EditAddserviceCall;
import com.cynorix.dptracker.interfaces.Attachmentlistner;
import com.cynorix.dptracker.model.PendingcallAPIResposneObj;
import com.cynorix.dptracker.utilities.CommonUses;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.PreferenceHelper;

import java.util.List;

public class PendingCallAdapter extends RecyclerView.Adapter<PendingCallAdapter.MyviewHolder> {

    private Context mContext;
    public Attachmentlistner attachmentlistner;
    /**
     * The adapter keeps the caller's list by reference, not a copy, so binds, clicks and
     * getItemCount all read whatever the list holds at that moment.
     */
    private List<PendingcallAPIResposneObj> ordersobjList;
    private PreferenceHelper sharedpreference;

    public PendingCallAdapter(Context mContext, List<PendingcallAPIResposneObj> ordersobjList1, Attachmentlistner attachmentlistner) {
        this.mContext = mContext;
        this.ordersobjList = ordersobjList1;
        this.attachmentlistner=attachmentlistner;
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType gets the same pendingcall_item layout; attachToRoot is false because
        // RecyclerView adds the row to the parent itself.
        View view =  LayoutInflater.from(mContext).inflate(R.layout.pendingcall_item, parent, false);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyviewHolder holder, final int position) {

        // A new PreferenceHelper over the "dukeAndroid" preferences is created and initialised on
        // every bind, and it replaces the one held in the field.
        sharedpreference=new PreferenceHelper(mContext,"dukeAndroid");
        sharedpreference.initPref();

        // Any exception below is logged
        // and ends the bind early. Views and listeners after the failing line keep what the
        // recycled holder had from an earlier row.
        try {

            holder.callNumber.setText(getNAString(ordersobjList.get(position).getNo()));
            holder.mainStatus.setText(getNAString(ordersobjList.get(position).getMainStatus()));
            // The literal text "u0026" is replaced with an ampersand after the N/A step, so "N/A"
            // passes through unchanged.
            holder.customerName.setText(getNAString(ordersobjList.get(position).getLgrName()).replaceAll("u0026","&"));
            holder.contactPersonName.setText(getNAString(ordersobjList.get(position).getCustomerContactPerson()));
            holder.assignedTo.setText(getNAString(ordersobjList.get(position).getCallAssignToEmpName()));
            holder.phoneNumber.setText(getNAString(ordersobjList.get(position).getCustomerContactPersonMobileNo()));
            holder.complaint.setText(getNAString(ordersobjList.get(position).getComplaint()));
            holder.addressTv.setText(getNAString(ordersobjList.get(position).getAddress()));
            holder.remarks.setText(getNAString(ordersobjList.get(position).getRemarks()));
            // Priority, pending file count and assign remarks are set from the raw values, without
            // the N/A substitution the fields above get.
            holder.priority.setText(ordersobjList.get(position).getPriority());
            holder.attachmentcount.setText(ordersobjList.get(position).getFilePendingCnt());
            holder.assignedreamrks.setText(ordersobjList.get(position).getAssignRemarks());

            // The prefix means the argument is never empty, so getNAString returns it unchanged; a
            // null parent party comes out of string concatenation as "Parent Party : null".
            holder.parentPartyTv.setText(getNAString("Parent Party : "+ordersobjList.get(position).getParentParty()));

            // Each of the four priority checks calls equalsIgnoreCase on the literal, so a null
            // priority matches none of them and throws nothing. At most one branch runs because
            // the labels differ; "high", for example, takes only the High branch. With no match,
            // the badge and statusView keep whatever background the recycled holder last had.
            if("Medium".equalsIgnoreCase(ordersobjList.get(position).getPriority())){
                holder.priority.setBackgroundResource(R.drawable.wholebox_corner);
                // mutate() gives this view its own drawable state, so setting the colour does not
                // tint other views built from wholebox_corner. The cast needs wholebox_corner to
                // be a shape drawable; otherwise the ClassCastException reaches the outer catch.
                GradientDrawable iconbackground = (GradientDrawable) holder.priority.getBackground().mutate();
                iconbackground.setColor(Color.parseColor("#d5c6ffc6"));
                holder.statusView.setBackgroundColor(mContext.getResources().getColor(R.color.Medium));
            }
            // The record is read again at click time, using the position captured when this row
            // was bound.
            holder.reportLN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri url=null;
                    try {
                        // Any "u0026" in the link becomes "&" before parsing. If getPDF returns
                        // null, the exception is thrown before url is set, so only the logging
                        // runs. If no app can open the link, the toast shows the parsed URL.
                        url = Uri.parse(ordersobjList.get(position).getPDF().replace("u0026","&"));
                        Intent intent = new Intent(Intent.ACTION_VIEW, url);
                        // setFlags replaces all flags; NO_HISTORY keeps the viewer activity out of
                        // the back stack once the user leaves it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        if (url != null)
                            Toast.makeText(mContext, "Invalid Report Link\n" + url.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            if("High".equalsIgnoreCase(ordersobjList.get(position).getPriority())){
                holder.priority.setBackgroundResource(R.drawable.wholebox_corner);
                GradientDrawable iconbackground = (GradientDrawable) holder.priority.getBackground().mutate();
                iconbackground.setColor(Color.parseColor("#d4ffb6b6"));
                holder.statusView.setBackgroundColor(mContext.getResources().getColor(R.color.High));

            }
            if("Normal".equalsIgnoreCase(ordersobjList.get(position).getPriority())){
                holder.priority.setBackgroundResource(R.drawable.wholebox_corner);
                GradientDrawable iconbackground = (GradientDrawable) holder.priority.getBackground().mutate();
                iconbackground.setColor(Color.parseColor("#d5ffe96d"));
                holder.statusView.setBackgroundColor(mContext.getResources().getColor(R.color.Normal));

            }

            if("Urgent".equalsIgnoreCase(ordersobjList.get(position).getPriority())){
                holder.priority.setBackgroundResource(R.drawable.wholebox_corner);
                GradientDrawable iconbackground = (GradientDrawable) holder.priority.getBackground().mutate();
                iconbackground.setColor(Color.parseColor("#ffa5a7"));
                holder.statusView.setBackgroundColor(mContext.getResources().getColor(R.color.Urgent));

            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });

            holder.phoneNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This tests the raw number, not the shown text, which would read "N/A" when
                    // empty. TextUtils.isEmpty treats null as empty too, so a missing number just
                    // shows the snackbar.
                    if (!TextUtils.isEmpty(ordersobjList.get(position).getCustomerContactPersonMobileNo())) {
                        // Uri.encode escapes characters such as '+' or spaces so the tel: URI
                        // parses; ACTION_DIAL opens the dialer with the number filled in and does
                        // not place the call.
                        Uri u = Uri.parse("tel:" + Uri.encode(holder.phoneNumber.getText().toString().trim()));
                        Intent i = new Intent(Intent.ACTION_DIAL, u);
                        mContext.startActivity(i);
                    } else {
                        CommonUses.showSnackbar(holder.phoneNumber, "Data not available.");
                    }

                }
            });

            // Both the call number and the customer name open the details screen for this row.
            holder.callNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoDetailsActivity(position, holder);

                }
            });

            holder.customerName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    gotoDetailsActivity(position, holder);
                }
            });
            holder.attachmentlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the service call id is passed; what happens next is decided by the
                    // listener the caller supplied.
                    attachmentlistner.attachmentlistid(ordersobjList.get(position).getServiceCallId());
                }

            });



        } catch (Exception e) {
            // The exception is recorded in Crashlytics as non-fatal, and the app keeps running
            // with the row partly bound.
            e.printStackTrace();
            Crashlytics.logException(e);
            Log.d("tag","exeption is "+e.getMessage());

        }
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null, since size() is called on it
        // directly.
        return ordersobjList.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter. Its constructor
     * runs once per inflated row and caches the view lookups, so binds do not call findViewById.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {

        public TextView callNumber, mainStatus,customerName,contactPersonName,complaint,priority,assignedTo;
        public TextView phoneNumber,addressTv,attachmentcount,parentPartyTv;
        public View statusView;
        public TextView assignedreamrks;
        public TextView remarks;
        public LinearLayout reportLN;
        public LinearLayout attachmentlist;
        public RelativeLayout upperRelative;
        public MyviewHolder(@NonNull View itemView) {
            super(itemView);

            callNumber = itemView.findViewById(R.id.callNumber);
            mainStatus = itemView.findViewById(R.id.mainstatusTv);
            customerName = itemView.findViewById(R.id.customerName);
            contactPersonName = itemView.findViewById(R.id.contactpersonName);
            phoneNumber = itemView.findViewById(R.id.phoneNumber);
            complaint = itemView.findViewById(R.id.complaintTv);
            assignedTo = itemView.findViewById(R.id.assignedTo);
            addressTv = itemView.findViewById(R.id.addressTv);
            parentPartyTv = itemView.findViewById(R.id.parentPartyTv);
            statusView =  itemView.findViewById(R.id.statusView);
            remarks = itemView.findViewById(R.id.remarksTv);
            priority = itemView.findViewById(R.id.priority);
            reportLN = itemView.findViewById(R.id.reportLN);
            assignedreamrks =  itemView.findViewById(R.id.assignedreamrks);
            attachmentlist = itemView.findViewById(R.id.attachmentlist);
            attachmentcount = itemView.findViewById(R.id.attachmentcount);
            upperRelative = itemView.findViewById(R.id.upperRelative);

        }
    }

    /**
     * Starts EditAddserviceCall only when ConnectionDetector reports a connection, and shows a
     * toast otherwise. Pending calls send type "Pending" and empty strings for InsertedOn,
     * CompletedOn and IsUpdateTime, whereas the resolved list fills these from the record.
     */
    private void gotoDetailsActivity(int position, MyviewHolder holder) {
        try {
            ConnectionDetector cd = new ConnectionDetector(mContext);
            if (cd.isInternetConnected()) {
                Intent it = new Intent(mContext, EditAddserviceCall.class);
                it.putExtra("servicecallid", ordersobjList.get(position).getServiceCallId());
                it.putExtra("type","Pending");
                it.putExtra("InsertedOn", "");
                it.putExtra("CompletedOn", "");
                it.putExtra("IsUpdateTime", "");

                mContext.startActivity(it);

            } else {
                CommonUses.showToast(mContext, "Please, Check your internet connection.");
            }
        } catch (Exception e) {
            // Failures such as no matching activity are logged to Crashlytics instead of ending
            // the app from the tap.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    /**
     * Empty or null input becomes "N/A".
     */
    private String getNAString(String str) {
        if (str == null || str.isEmpty()) {
            str = "N/A";
        }
        return str;
    }
}
