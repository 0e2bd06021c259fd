/*
 * Renders installation entries as card rows, one installationlist_item per InstallationList. Each
 * row shows the installation number and date, start and end dates, farmer name, contact number,
 * item name, village and serial number. Dates pass through Utils.getConvertedDate and text through
 * Utils.getNAString before display. Tapping a card starts EditInstallationEntryActivity with the
 * row's installation id in the "InstallationId" extra. The start and end date labels get the
 * wholebox_corner background, and its fill is then set to white.
 */
package com.cynorix.dptracker.adapters.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.EditInstallationEntryActivity;
import com.cynorix.dptracker.model.InstallationList;
import com.cynorix.dptracker.utilities.Utils;

import java.util.ArrayList;

public class InstallationGridAdapter extends RecyclerView.Adapter<InstallationGridAdapter.Viewh> {

    /**
     * The caller's list, read directly; getItemCount and every bind index into it.
     */
    private ArrayList<InstallationList> installationLists;
    /**
     * Used only to start the edit activity. Row inflation uses the parent's context instead.
     */
    private Context mContext;


    public InstallationGridAdapter(ArrayList<InstallationList> installationLists,
                                   Context context) {
        this.installationLists = installationLists;
        this.mContext = context;
    }

    @NonNull
    @Override
    public Viewh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.installationlist_item, parent, false);
        return new Viewh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Viewh holder, final int position) {
        try {
            String installationDate;

            // A null date throws here and the catch skips the rest of this row. An empty date
            // becomes an empty string before getNAString.
            if (!installationLists.get(position).getDt().isEmpty()) {
                // The date goes through getConvertedDate whether or not it contains a slash.
                if (installationLists.get(position).getDt().contains("/"))
                    installationDate = Utils.getConvertedDate(installationLists.get(position).getDt());
                else {
                    installationDate = Utils.getConvertedDate(installationLists.get(position).getDt());
                }

            } else {
                installationDate = "";

            }

            holder.installationDt.setText(Utils.getNAString(installationDate));
            holder.installationNo.setText(Utils.getNAString(installationLists.get(position).getNo()));
            holder.lblFarmername.setText("Circle name : " + Utils.getNAString(installationLists.get(position).getCustomerName()).replaceAll("u0026", "'"));

            // Both the start and end dates are converted, passed through getNAString and prefixed
            // on either branch. A null start date throws here and skips the rest of the row.
            if (installationLists.get(position).getStartDt().contains("/")) {
                holder.startdt.setText("Start Dt : " + Utils.getNAString(Utils.getConvertedDate(installationLists.get(position).getStartDt())));
                holder.endDt.setText("End Dt : " + Utils.getNAString(Utils.getConvertedDate(installationLists.get(position).getEndDt())));
            } else {
                holder.startdt.setText("Start Dt : " + Utils.getNAString(Utils.getConvertedDate(installationLists.get(position).getStartDt())));
                holder.endDt.setText("End Dt : " + Utils.getNAString(Utils.getConvertedDate(installationLists.get(position).getEndDt())));
            }


            // The backgrounds must be set before the GradientDrawable casts below, which read them
            // back from the views.
            holder.startdt.setBackgroundResource(R.drawable.wholebox_corner);
            holder.endDt.setBackgroundResource(R.drawable.wholebox_corner);
            // Each occurrence of the literal text u0026 becomes an apostrophe. replaceAll treats
            // the pattern as a regex, but it contains no special characters, so it matches only
            // itself.
            holder.lblFarmername.setText(Utils.getNAString(installationLists.get(position).getFarmerName()).replaceAll("u0026", "'"));
            holder.lblcontactNo.setText(Utils.getNAString(installationLists.get(position).getContactNo()).replaceAll("u0026", "'"));
            holder.lblItemname.setText(Utils.getNAString(installationLists.get(position).getItmName()).replaceAll("u0026", "'"));
            holder.lblVillage.setText(Utils.getNAString(installationLists.get(position).getVillage()).replaceAll("u0026", "'"));
            holder.lblSrno.setText(Utils.getNAString(installationLists.get(position).getSerialNo()).replaceAll("u0026", "'"));

            // The listener reads the list when the card is tapped, using the position captured at
            // bind, and sends that entry's installation id to the edit screen.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(mContext, EditInstallationEntryActivity.class);
                    i.putExtra("InstallationId", installationLists.get(position).getInstallationId());
                    mContext.startActivity(i);
                }
            });
            // If wholebox_corner does not inflate to a GradientDrawable, this cast throws and the
            // catch leaves both fills unchanged.
            GradientDrawable bgShape = (GradientDrawable) holder.startdt.getBackground();
            bgShape.setColor(Color.parseColor("#ffffff"));
            bgShape = (GradientDrawable) holder.endDt.getBackground();
            bgShape.setColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            // Any failure in binding is printed and sent to Crashlytics, and the row keeps
            // whatever was set before the failure.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    @Override
    public int getItemCount() {
        return installationLists.size();
    }

    /**
     * Looks up every label and the card once per inflated row, so each bind reuses the references
     * instead of searching the view tree.
     */
    public class Viewh extends RecyclerView.ViewHolder {
        TextView installationNo, installationDt, lblFarmername, startdt, endDt,
                lblcontactNo, lblVillage, lblItemname, lblSrno;

        CardView card_view;

        public Viewh(@NonNull View itemView) {
            super(itemView);
            installationNo = itemView.findViewById(R.id.installationNo);
            installationDt = itemView.findViewById(R.id.installationDt);
            lblFarmername = itemView.findViewById(R.id.lblFarmername);
            startdt = itemView.findViewById(R.id.startdtinstallation);
            endDt = itemView.findViewById(R.id.endDtinstallation);
            lblcontactNo = itemView.findViewById(R.id.lblcontactNo);
            lblVillage = itemView.findViewById(R.id.lblVillage);
            lblItemname = itemView.findViewById(R.id.lblItemname);
            lblSrno = itemView.findViewById(R.id.lblSrno);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

}
