/*
 * Binds a list of Company records to a RecyclerView as item_company rows, each showing the company
 * name. Tapping a row passes that row's company name and company id to the CompanyInterface given
 * at construction. The list is read directly on every bind and count, so the caller must notify
 * the adapter after changing it.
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
import com.cynorix.dptracker.interfaces.CompanyInterface;
import com.cynorix.dptracker.model.Company;

import java.util.List;

public class CompanyAdapter extends  RecyclerView.Adapter<CompanyAdapter.VhCompany>  {

    private Context context;
    private List<Company> data;
    private CompanyInterface companyInterface;

    public CompanyAdapter(Context context, List<Company> data, CompanyInterface companyInterface){

        this.context = context;
        this.data = data;
        this.companyInterface = companyInterface;
    }

    @NonNull
    @Override
    public VhCompany onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself, but the parent is
        // still passed so the layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_company, parent, false);
        VhCompany vhCompany = new VhCompany(view);
        return vhCompany;
    }

    class VhCompany extends RecyclerView.ViewHolder{

        TextView lblCompanyName;

        VhCompany(View view) {

            super(view);

            this.lblCompanyName       = view.findViewById(R.id.lblCompanyNameItemCompany);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull VhCompany holder, final int position) {

        try {
            {


                // A null or empty company name clears the label.
                if(!TextUtils.isEmpty(data.get(position).getCompanyName()))
                    holder.lblCompanyName.setText(data.get(position).getCompanyName());
                else
                    holder.lblCompanyName.setText("");

            }

            // Each rebind of a recycled holder replaces its listener, so a tap reports the entry
            // the holder was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    companyInterface.onCompanySelected(data.get(position).getCompanyName(),data.get(position).getCompanyId());
                }
            });

        }catch (Exception e){
            // Binding failures are printed and sent to Crashlytics rather than crashing the list.
            e.printStackTrace();
            Crashlytics.logException(e);
        }




    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so a null list throws here.
        return data.size();
    }
}
