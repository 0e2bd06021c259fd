/*
 * Binds a list of Circle records to a RecyclerView, one item_circle row per entry showing the
 * circle name. The caller owns the list and the CircleInterface callback. Tapping a row passes
 * that row's circle name, circle id, customer name, contact person and contact number to
 * onCircleSelected. The list is read directly on every bind and count, so a change to it only
 * appears after the caller notifies the adapter.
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
import com.cynorix.dptracker.interfaces.CircleInterface;
import com.cynorix.dptracker.model.Circle;

import java.util.List;

public class CircleAdapter extends  RecyclerView.Adapter<CircleAdapter.VhCircle>  {

    private Context context;
    private List<Circle> data;
    /**
     * Receives the selection from the row click listener, which runs outside the try block, so it
     * must be set before any row is tapped.
     */
    private CircleInterface circleInterface;

    public CircleAdapter(Context context, List<Circle> data, CircleInterface circleInterface){
        this.context = context;
        this.data = data;
        this.circleInterface = circleInterface;
    }

    @NonNull
    @Override
    public VhCircle onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the adapter's own context and attachToRoot false, because RecyclerView
        // attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_circle, parent, false);
        VhCircle vhCircle = new VhCircle(view);
        return vhCircle;
    }

    class VhCircle extends RecyclerView.ViewHolder{

        TextView lblCircle;

        VhCircle(View view) {

            super(view);

            this.lblCircle       = view.findViewById(R.id.lblCircleItemCircle);
        }

    }


    @Override
    public void onBindViewHolder(@NonNull VhCircle holder, final int position) {

        try {
            {

                // A null or empty circle name clears the label.
                if(!TextUtils.isEmpty(data.get(position).getCircle()) && data.get(position).getCircle().length() != 0)
                    holder.lblCircle.setText(data.get(position).getCircle());
                else
                    holder.lblCircle.setText("");

            }

            // The listener reads data when the row is tapped, using the position captured at bind,
            // so the arguments come from whatever entry is at that index then.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    circleInterface.onCircleSelected(
                            data.get(position).getCircle(),data.get(position).getCircleId(),
                            data.get(position).getCustomerName(),data.get(position).getContactPerson(),
                            data.get(position).getContactNo()
                    );
                }
            });

        }catch (Exception e){
            // Any exception while binding is printed and reported to Crashlytics instead of being
            // thrown, and the remaining steps for that row are skipped.
            e.printStackTrace();
            Crashlytics.logException(e);
        }



    }

    @Override
    public int getItemCount() {
        // The count comes straight from the caller's list, so a null list throws here.
        return data.size();
    }
}
