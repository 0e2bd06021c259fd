/*
 * Shows a list of Photos as RecyclerView rows, each with a thumbnail loaded by Glide from the
 * photo's image path and a numbered label. Tapping a row opens ImageViewActivity and passes that
 * path in the "imageUri" extra. The adapter keeps the caller's context and list by reference.
 * Binding errors are printed and sent to Crashlytics rather than thrown.
 */
package com.cynorix.dptracker.adapters.receive;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.ImageViewActivity;
import com.cynorix.dptracker.model.Photos;

import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.VhImages> {

    private Context context;
    /**
     * The list is read directly by getItemCount and every bind, so a caller that changes it must
     * notify the adapter before the rows reflect the change.
     */
    private List<Photos> data;

    public ImagesAdapter (Context context, List<Photos> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ImagesAdapter.VhImages onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_images, parent, false);
        return new VhImages(view);
    }

    /**
     * Each bind loads the row's thumbnail, labels it "Image " plus position + 1 (position 0 gives
     * "Image 1"), and sets a click that opens the full-screen viewer.
     */
    @Override
    public void onBindViewHolder(@NonNull final ImagesAdapter.VhImages holder, final int position) {

        try {

            // A null or empty path skips the Glide load and clears the view instead.
            if(!TextUtils.isEmpty(data.get(position).getImagePath())) {
                Glide.with(context)
                        .asBitmap()
                        .load(data.get(position).getImagePath())
                        .into(holder.img);
            } else {
                // Holders are recycled, so without this clear a row with no path would keep
                // showing the bitmap of the row it last displayed.
                Glide.with(context).clear(holder.img);
            }

            // for item image name
            holder.lblImageName.setText("Image ".concat(String.valueOf(position + 1)));

            // The listener reads data.get(position) when tapped, not at bind time, so it sends
            // whatever path the list holds at that index at that moment.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // send intent to view image in full screen
                    if(context != null) {
                        Intent intent = new Intent(context, ImageViewActivity.class);
                        // The path is passed as stored, and the receiving activity must read it
                        // under the same "imageUri" key.
                        intent.putExtra("imageUri", data.get(position).getImagePath());
                        context.startActivity(intent);
                    }
                }
            });

        } catch (Exception e) {
            // A failure such as an index outside the list leaves the holder partly bound instead
            // of crashing the list.
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the thumbnail and label views once per inflated row, so binds do not repeat
     * findViewById.
     */
    class VhImages extends RecyclerView.ViewHolder {

        ImageView img;
        TextView lblImageName;

        VhImages(@NonNull View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.imgItemImageFromSender);
            lblImageName = itemView.findViewById(R.id.imgNameItemImage);
        }
    }
}
