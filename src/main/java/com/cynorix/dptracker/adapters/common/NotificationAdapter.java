/*
 * Shows notifications in a RecyclerView, each row with its text and date-time strings, and passes
 * the tapped notification's id to a NotificationInterface. The list given to the constructor is
 * used directly with no filtering, and getItemCount returns its size each time it is asked.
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
import com.cynorix.dptracker.interfaces.NotificationInterface;
import com.cynorix.dptracker.model.Notif;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.VhNotification> {

    private Context context;
    /**
     * The adapter reads this list on every bind, count and tap.
     */
    private List<Notif> data;
    private NotificationInterface notificationInterface;

    public NotificationAdapter(Context context, List<Notif> data, NotificationInterface notificationInterface) {
        this.context = context;
        this.data = data;
        this.notificationInterface = notificationInterface;
    }

    @NonNull
    @Override
    public VhNotification onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notificaiton, parent, false);
        return new VhNotification(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VhNotification holder, final int position) {
        try{
            // A null or empty text or time clears the label, so it never shows what the view
            // already showed.
            if(!TextUtils.isEmpty(data.get(position).getNotString())){
                holder.lblString.setText(data.get(position).getNotString());
            }else{
                holder.lblString.setText("");
            }

            if(!TextUtils.isEmpty(data.get(position).getNotDateTime())){
                // The date-time string is displayed as given, without parsing or formatting.
                holder.lblDateTime.setText(data.get(position).getNotDateTime());
            }else{
                holder.lblDateTime.setText("");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read from data when tapped, using the position this row was bound
                    // at.
                    notificationInterface.onNotificationClicked(data.get(position).getNotId());
                }
            });
        }catch (Exception e){
            // A failure, such as one from a null entry, is logged to Crashlytics and skipped,
            // leaving the row's earlier text and listener.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class VhNotification extends RecyclerView.ViewHolder {
        TextView lblString,lblDateTime;
        public VhNotification(@NonNull View itemView) {
            super(itemView);
            // Both labels are looked up once here and reused each time the holder is rebound.
            lblString = itemView.findViewById(R.id.notStringItemNotification);
            lblDateTime = itemView.findViewById(R.id.notTimeItemNotification);
        }
    }
}
