/*
 * Binds resolved service-call records to RecyclerView rows. For each row it fills the text fields,
 * picks a rating icon from the feedback flag, colours the priority badge and the status strip, and
 * wires up taps. getItemViewType gives every position its own view type, so a recycled holder is
 * reused only for the position it was built for. Taps on the call number go through
 * gotoDetailsActivity, which opens the edit screen with the record's completion data when a
 * connection is reported. The rating icon opens the feedback screen, the phone number opens the
 * dialer, the report area opens the PDF link, and the attachment area passes the service call id
 * to the Attachmentlistner given at construction.
 */
package com.cynorix.dptracker.adapters.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.EditAddserviceCall;
import com.cynorix.dptracker.activities.common.Feedbackactivity;
import com.cynorix.dptracker.interfaces.Attachmentlistner;
import com.cynorix.dptracker.model.ResolvedcallAPIResposneObj;
import com.cynorix.dptracker.utilities.CommonUses;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.PreferenceHelper;

import java.util.List;

public class ResolvedCallListAdapter extends RecyclerView.Adapter<ResolvedCallListAdapter.MyViewHolder> {

    private Context mContext;
    public Attachmentlistner attachmentlistner;
    /**
     * The caller's list is kept by reference, not copied, and every bind, click and getItemCount
     * reads it directly.
     */
    private List<ResolvedcallAPIResposneObj> ordersobjList;
    private PreferenceHelper sharedpreference;

    public ResolvedCallListAdapter(Context mContext, List<ResolvedcallAPIResposneObj> ordersobjList1,Attachmentlistner attachmentlistner) {
        this.mContext = mContext;
        this.ordersobjList = ordersobjList1;
        this.attachmentlistner=attachmentlistner;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates using the parent's context. viewType is ignored, so every position gets the
        // resolvedcall_item layout even though getItemViewType returns a distinct type for each
        // position.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resolvedcall_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        try {
            // Because the PreferenceHelper is created inside the try, a failure here also ends the
            // bind. The field is replaced on each bind, and the feedback click handler uses
            // whichever instance is current when it is tapped.
            sharedpreference = new PreferenceHelper(mContext, "dukeAndroid");
            sharedpreference.initPref();

            // getNAString here has no null check, so any null field passed to it throws a
            // NullPointerException. That ends the bind and leaves the later views showing the
            // recycled holder's earlier content.
            holder.callNumber.setText(getNAString(ordersobjList.get(position).getNo()));
            holder.mainStatus.setText(getNAString(ordersobjList.get(position).getMainStatus()));
            // The literal "u0026" is replaced with an ampersand after the N/A step, and "N/A"
            // itself is unchanged.
            holder.customerName.setText(getNAString(ordersobjList.get(position).getLgrName()).replaceAll("u0026","&"));
            holder.contactPersonName.setText(getNAString(ordersobjList.get(position).getCustomerContactPerson()));
            holder.assignedTo.setText(getNAString(ordersobjList.get(position).getCallAssignToEmpName()));
            holder.phoneNumber.setText(getNAString(ordersobjList.get(position).getCustomerContactPersonMobileNo()));
            holder.complaint.setText(getNAString(ordersobjList.get(position).getComplaint()));
            holder.assignedreamrks.setText(ordersobjList.get(position).getAssignRemarks());
            // The attachment count comes from getFileResolvedCnt; like the assign remarks, it
            // skips the N/A substitution.
            holder.attachmentcount.setText(ordersobjList.get(position).getFileResolvedCnt());

            // The prefix means the argument is never empty, so getNAString returns it as is; a
            // null parent party is shown as "Parent Party : null".
            holder.parentPartyTv.setText(getNAString("Parent Party : "+ordersobjList.get(position).getParentParty()));

            sharedpreference.initPref();
            // Exactly "0" means no feedback yet and shows the black rating icon; any other value,
            // for example "1", shows the yellow one. equals is called on the field itself, so a
            // null flag throws and ends the bind.
            if (ordersobjList.get(position).getIsFeedbackDone().equals("0")) {
                holder.img_feedback.setImageResource(R.drawable.ic_rating_black);
            } else {
                holder.img_feedback.setImageResource(R.drawable.ic_rating_yello);
            }
            // Opens Feedbackactivity with the service call id, its number, and the adapter
            // position under lnNo. The position is the one captured when the row was bound.
            holder.img_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharedpreference.initPref();

                    Log.d("tag", "Set CName -> " + ordersobjList.get(position).getCustomerContactPerson());

                    Intent intent = new Intent(mContext, Feedbackactivity.class);
                    Bundle args = new Bundle();
                    args.putString("servicecallID", ordersobjList.get(position).getServiceCallId());
                    args.putString("servicecallNo", ordersobjList.get(position).getNo());
                    args.putInt("lnNo", position);

                    intent.putExtras(args);
                    mContext.startActivity(intent);

                }
            });

            holder.reportLN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pdfUrl is read at click time. An empty string shows a "not available" toast
                    // instead of launching anything. A null value makes equals throw inside the
                    // try, and since url is still null, no toast follows.
                    String pdfUrl = ordersobjList.get(position).getPDF();
                    Uri url = null;
                    try {
                        if (!pdfUrl.equals("")) {
                            // Any "u0026" becomes "&" before parsing; NO_HISTORY keeps the viewer
                            // out of the back stack after the user leaves it.
                            url = Uri.parse(pdfUrl.replace("u0026", "&"));
                            Intent intent = new Intent(Intent.ACTION_VIEW, url);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            mContext.startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "Service call report are not available.", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // This catch only prints the stack trace and sends nothing to Crashlytics.
                        // The toast appears only if url was already parsed, for example when no
                        // app can open the link.
                        e.printStackTrace();

                        e.printStackTrace();
                        if (url != null)
                            Toast.makeText(mContext, "Invalid Report Link\n" + url.toString(), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Address, remarks and priority are set after the feedback and report wiring. An
            // exception on any earlier line therefore leaves them holding the recycled holder's
            // previous text.
            holder.addressTv.setText(getNAString(ordersobjList.get(position).getAddress()));
            holder.remarks.setText(getNAString(ordersobjList.get(position).getRemarks()));
            // An empty priority shows "N/A" and then matches none of the four checks below.
            holder.priority.setText(getNAString(ordersobjList.get(position).getPriority()));

            // Here equalsIgnoreCase is called on the field, so the priority must be non-null; a
            // null one has already thrown in getNAString above. At most one branch runs. With no
            // match, the badge and statusView keep their earlier look, which can only come from an
            // earlier bind of this same position because each position has its own view type.
            if (ordersobjList.get(position).getPriority().equalsIgnoreCase("Medium")) {
                holder.priority.setBackgroundResource(R.drawable.wholebox_corner);
                // mutate() keeps the colour change on this view's drawable alone. The cast assumes
                // wholebox_corner is a shape drawable; if it is not, the ClassCastException
                // reaches the outer catch.
                GradientDrawable iconbackground = (GradientDrawable) holder.priority.getBackground().mutate();
                iconbackground.setColor(Color.parseColor("#d5c6ffc6"));
                holder.statusView.setBackgroundColor(mContext.getResources().getColor(R.color.Medium));
            }
            if (ordersobjList.get(position).getPriority().equalsIgnoreCase("High")) {
                holder.priority.setBackgroundResource(R.drawable.wholebox_corner);
                GradientDrawable iconbackground = (GradientDrawable) holder.priority.getBackground().mutate();
                iconbackground.setColor(Color.parseColor("#d4ffb6b6"));
                holder.statusView.setBackgroundColor(mContext.getResources().getColor(R.color.High));


            }
            if (ordersobjList.get(position).getPriority().equalsIgnoreCase("Normal")) {
                holder.priority.setBackgroundResource(R.drawable.wholebox_corner);
                GradientDrawable iconbackground = (GradientDrawable) holder.priority.getBackground().mutate();
                iconbackground.setColor(Color.parseColor("#d5ffe96d"));
                holder.statusView.setBackgroundColor(mContext.getResources().getColor(R.color.Normal));

            }

            if (ordersobjList.get(position).getPriority().equalsIgnoreCase("Urgent")) {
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

                    // The number must be non-null here, because isEmpty is called on it directly
                    // and the bind's try/catch does not cover this handler, which runs later. An
                    // empty number shows the snackbar. The dialled text is the shown text, which
                    // equals the raw number whenever that number is non-empty.
                    if (!ordersobjList.get(position).getCustomerContactPersonMobileNo().isEmpty()) {
                        // Uri.encode escapes characters such as '+' so the tel: URI parses;
                        // ACTION_DIAL only fills in the dialer and does not place the call.
                        Uri u = Uri.parse("tel:" + Uri.encode(holder.phoneNumber.getText().toString().trim()));
                        Intent i = new Intent(Intent.ACTION_DIAL, u);
                        mContext.startActivity(i);
                    } else {
                        CommonUses.showSnackbar(holder.phoneNumber, "Data not available.");
                    }

                }
            });

            // In this list only the call number opens the details screen; no listener is set on
            // the customer name here.
            holder.callNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoDetailsActivity(position, holder);

                }
            });
            holder.attachmentlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the service call id is handed over; the caller's listener decides what
                    // to show.
                    attachmentlistner.attachmentlistid(ordersobjList.get(position).getServiceCallId());
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            // The exception is recorded in Crashlytics as non-fatal, and the row stays partly
            // bound.
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }


    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, since size() is called on it
        // directly.
        return ordersobjList.size();
    }

    /**
     * Precondition: str must be non-null, since isEmpty is called on it directly. An empty string
     * becomes "N/A", and anything else is returned unchanged.
     */
    private String getNAString(String str) {
        if (str.isEmpty()) {
            str = "N/A";
        }
        return str;
    }

    /**
     * A non-static inner class whose constructor runs once per inflated row and caches each view
     * lookup for later binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView callNumber, mainStatus, customerName, contactPersonName, complaint, assignedTo, parentPartyTv;

        public TextView phoneNumber, addressTv, priority;
        public RelativeLayout resolvecallds;
        public View statusView;
        public LinearLayout layout_feedback;
        public ImageView img_feedback;
        public TextView assignedreamrks;
        public LinearLayout reportLN;
        public TextView remarks;
        public LinearLayout attachmentlist;
        public TextView attachmentcount;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            callNumber = itemView.findViewById(R.id.callNumber);
            mainStatus = itemView.findViewById(R.id.mainstatusTv);
            customerName = itemView.findViewById(R.id.customerName);
            contactPersonName = itemView.findViewById(R.id.contactpersonName);
            phoneNumber = itemView.findViewById(R.id.phoneNumber);
            complaint = itemView.findViewById(R.id.complaintTv);
            assignedTo = itemView.findViewById(R.id.assignedTo);
            remarks = itemView.findViewById(R.id.remarksTv);
            addressTv = itemView.findViewById(R.id.addressTv);
            parentPartyTv = itemView.findViewById(R.id.parentPartyTv);
            priority = itemView.findViewById(R.id.priority);
            resolvecallds = itemView.findViewById(R.id.resolvecallds);
            statusView = itemView.findViewById(R.id.statusView);
            layout_feedback = itemView.findViewById(R.id.layout_feedback);
            img_feedback = itemView.findViewById(R.id.img_feedback);
            assignedreamrks = itemView.findViewById(R.id.assignedreamrks);
            reportLN = itemView.findViewById(R.id.reportLN);
            attachmentlist = itemView.findViewById(R.id.attachmentlist);
            attachmentcount = itemView.findViewById(R.id.attachmentcount);


        }
    }

    /**
     * Starts EditAddserviceCall with type "Resolve" only when ConnectionDetector reports a
     * connection, and shows a toast otherwise. InsertedOn and CompletedOn are both filled from
     * getCompletedOn, and IsUpdateTime comes from the record, whereas the pending list sends empty
     * strings for all three.
     */
    private void gotoDetailsActivity(int position, MyViewHolder holder) {
        try {
            ConnectionDetector cd = new ConnectionDetector(mContext);
            if (cd.isInternetConnected()) {
                Intent it = new Intent(mContext, EditAddserviceCall.class);
                it.putExtra("servicecallid", ordersobjList.get(position).getServiceCallId());
                it.putExtra("type", "Resolve");
                it.putExtra("InsertedOn", ordersobjList.get(position).getCompletedOn());
                it.putExtra("CompletedOn", ordersobjList.get(position).getCompletedOn());
                it.putExtra("IsUpdateTime", ordersobjList.get(position).getIsUpdateTime());
                Log.d("tag1","inserted on "+ordersobjList.get(position).getCompletedOn());
                mContext.startActivity(it);
            } else {
                CommonUses.showToast(mContext, "Please, Check your internet connection.");
            }
        } catch (Exception e) {
            // Exceptions, such as no activity found for the intent, are printed but not sent to
            // Crashlytics.
            e.printStackTrace();
        }
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView's recycled pool
     * never hands a holder built for one position to another. Any position with no spare holder of
     * its type gets a fresh inflate; a 50-row list, for example, has 50 separate types.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
