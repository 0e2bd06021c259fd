/*
 * Binds a list of ReceiveMaterial records to RecyclerView rows, showing each record's MIS, challan
 * and tracking numbers, sender, destination and expected date. Each row also shows one collapsible
 * transport section, chosen by the record's transport option id, and that section's detail labels
 * are filled only when the user expands it. Clicks on the receive and quantity-update labels pass
 * values read from the record to the ReceiveMaterialInterface given at construction. Text
 * filtering searches the list passed to the constructor, swaps the matching list into data and
 * rebinds, so the item count, binding and every click listener read whatever list data refers to
 * at that moment.
 */
package com.cynorix.dptracker.adapters.receive;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.ReceiveMaterialInterface;
import com.cynorix.dptracker.model.ReceiveMaterial;
import com.cynorix.dptracker.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Filterable so a search field can call getFilter().filter(query). The filter's results
 * replace the list the adapter shows, and the adapter then redraws every row.
 */
public class ReceiveMaterialAdapter extends RecyclerView.Adapter<ReceiveMaterialAdapter.VhReceiveMaterial> implements Filterable {

    /**
     * The list currently shown. getItemCount, onBindViewHolder and all click listeners index into
     * it. publishResults reassigns it after each filter run.
     */
    private List<ReceiveMaterial> data;
    /**
     * The list received by the constructor. The filter always searches this list and hands it back
     * unchanged for an empty query, so clearing the search restores every row. No shown code
     * reassigns it.
     */
    private List<ReceiveMaterial> filteredData;
    /**
     * Used to inflate rows and read string resources. It is also cast to FragmentActivity to show
     * the error bottom sheet, so it must be an activity of that kind for that sheet to appear.
     */
    private Context context;
    /**
     * Receives the parcel-received and quantity-update callbacks. Each callback carries values
     * read from the tapped row's record.
     */
    private ReceiveMaterialInterface receiveMaterialInterface;
    /**
     * Selects the list mode, compared case-insensitively in onBindViewHolder: "All" enables the
     * receive label and the received block, and "PendingMIS" hides the receive label.
     */
    private String type;

    /**
     * A single filter instance created with the adapter. getFilter returns the same object on
     * every call.
     */
    private ReceiveMatFilter mFilter = new ReceiveMatFilter();

    /**
     * These ids are compared with the record's lowercased transport option id in the switch of
     * onBindViewHolder. The eleven constants lead to nine sections: this one and
     * KEY_TRANS_ID_COMPANY_VEHICLE share the own-vehicle section, and KEY_TRANS_ID_BY_ROAD and
     * KEY_TRANS_ID_OTHER share the other section.
     */
    private static final String KEY_TRANS_ID_OV = "5c2d8fc3-fb09-449e-ad94-9616709dd5f6";
    private static final String KEY_TRANS_ID_TRAVELS = "5f4ffece-48b5-4c96-85dd-d05575d898f9";
    private static final String KEY_TRANS_ID_CARGO = "7b3027c9-7a6d-40fa-90b8-f9313f7989be";
    private static final String KEY_TRANS_ID_COURIER = "53a9ceb1-c7c6-4005-85e4-a7e2e4c09b9d";
    private static final String KEY_TRANS_ID_TRANSPORT = "d101d62a-acad-41a8-87ba-a6f977e7fd08";
    private static final String KEY_TRANS_ID_RAILWAY = "a14f4131-81ae-48a2-aa4e-149641c80c5e";
    private static final String KEY_TRANS_ID_PERSON = "e050ab36-f306-427f-be58-fe4aa5642c19";
    private static final String KEY_TRANS_ID_AIR = "d83441bb-2ae9-495a-afa4-bac30196ea1c";
    private static final String KEY_TRANS_ID_BY_ROAD = "3793458f-9d6d-48d3-8f24-ebd8e17be4f6";
    private static final String KEY_TRANS_ID_OTHER = "b8dac3f6-44ca-4bb9-8cc3-4aa796e44544";
    private static final String KEY_TRANS_ID_COMPANY_VEHICLE = "cdf150a9-f3ad-44dc-a6fa-b859f2ef29a0";

    /**
     * Stores the arguments without copying. data and filteredData start as the same list object,
     * so before any filter runs, changes the caller makes to that list are seen by both fields.
     */
    public ReceiveMaterialAdapter(Context context, List<ReceiveMaterial> data, ReceiveMaterialInterface receiveMaterialInterface, String type) {
        this.context = context;
        this.data = data;
        this.filteredData = data;
        this.receiveMaterialInterface = receiveMaterialInterface;
        this.type = type;
    }

    @Override
    public VhReceiveMaterial onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // RecyclerView while leaving it to the RecyclerView to add the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_receive_material, parent, false);
        // The holder looks up every child view once here. Binding only changes text, visibility
        // and listeners on these cached views.
        return new VhReceiveMaterial(view);
    }

    @Override
    public void onBindViewHolder(final VhReceiveMaterial holder, final int position) {
        try {
            // The receive label's default visibility comes from the mode. A type other than "All"
            // or "PendingMIS" leaves the label's visibility untouched at this step.
            if (type.equalsIgnoreCase("All")) {
                holder.lblReceiveParcel.setVisibility(View.VISIBLE);
            } else if (type.equalsIgnoreCase("PendingMIS")) {
                holder.lblReceiveParcel.setVisibility(View.GONE);
            }

            // A recycled holder starts with every detail panel collapsed and its labels cleared.
            holder.linearOVInner.setVisibility(View.GONE);
            // Rotation 0 is the collapsed arrow and 180 the expanded one. Each expand or collapse
            // in the click listeners below sets one of these two values.
            holder.imgOVArrow.setRotation(0);
            holder.linearTravelInner.setVisibility(View.GONE);
            holder.imgTravelArrow.setRotation(0);
            holder.linearCargoInner.setVisibility(View.GONE);
            holder.imgCargoArrow.setRotation(0);
            holder.linearCourierInner.setVisibility(View.GONE);
            holder.imgCourierArrow.setRotation(0);
            holder.linearTransportInner.setVisibility(View.GONE);
            holder.imgTransportArrow.setRotation(0);
            holder.linearRailwayInner.setVisibility(View.GONE);
            holder.imgRailwayArrow.setRotation(0);
            holder.linearPersonInner.setVisibility(View.GONE);
            holder.imgPersonArrow.setRotation(0);
            holder.linearAirInner.setVisibility(View.GONE);
            holder.imgAirArrow.setRotation(0);
            holder.linearOtherInner.setVisibility(View.GONE);
            holder.imgOtherArrow.setRotation(0);
            holder.lblOVCompanyName.setText("");
            holder.lblOVVehicleNo.setText("");
            holder.lblOVPersonName.setText("");
            holder.lblOVContactNo.setText("");
            holder.lblTravelName.setText("");
            holder.lblTravelNo.setText("");
            holder.lblTravelDriverName.setText("");
            holder.lblTravelContactNo.setText("");
            holder.lblTravelGSTNo.setText("");
            holder.lblCargoCompanyName.setText("");
            holder.lblCargoBiltyNo.setText("");
            holder.lblCargoGSTNo.setText("");
            holder.lblCargoContactNo.setText("");
            holder.lblCourierCompanyName.setText("");
            holder.lblCourierReceiptNo.setText("");
            holder.lblCourierContactNo.setText("");
            holder.lblCourierGSTNo.setText("");
            holder.lblTransportCompanyName.setText("");
            holder.lblTransportLrNo.setText("");
            holder.lblTransportContactNo.setText("");
            holder.lblTransportGSTNo.setText("");
            holder.lblRailwayCompanyName.setText("");
            holder.lblRailwayLrNo.setText("");
            holder.lblRailwayContactNo.setText("");
            holder.lblPersonCompanyName.setText("");
            holder.lblPersonName.setText("");
            holder.lblPersonContactNo.setText("");
            holder.lblAirCompanyName.setText("");
            holder.lblAirLrNo.setText("");
            holder.lblAirContactNo.setText("");
            holder.lblAirGSTNo.setText("");
            holder.lblOtherCompanyName.setText("");
            holder.lblOtherRefNo.setText("");
            holder.lblOtherContactNo.setText("");
            holder.lblOtherContactPersonName.setText("");
            holder.lblOtherGSTNo.setText("");

            // TextUtils.isEmpty is true for both null and "", so a record with no transport option
            // id skips the switch entirely and its transport block is hidden below.
            if (!TextUtils.isEmpty(data.get(position).getTransportOptionTextListId())) {
                // Lowercasing lets an id arriving in any letter case match the case labels, whose
                // constants are written in lowercase.
                String textListId = data.get(position).getTransportOptionTextListId().toLowerCase();
                // A switch on a String compares with equals, so only an exact match of the
                // lowercased id selects a section. An id that matches no constant runs none of the
                // cases.
                switch (textListId.toLowerCase()) {
                    // Every case shows exactly one section and hides the other eight. This is
                    // needed because a recycled holder may still show the section of the row it
                    // displayed before.
                    case KEY_TRANS_ID_OV:
                    case KEY_TRANS_ID_COMPANY_VEHICLE:
                        // Only this case has its own try block. An exception here is logged, the
                        // break still runs, and the binding below still fills the rest of the row.
                        try {
                            holder.linearOV.setVisibility(View.VISIBLE);
                            holder.linearTravel.setVisibility(View.GONE);
                            holder.linearCargo.setVisibility(View.GONE);
                            holder.linearCourier.setVisibility(View.GONE);
                            holder.linearTransport.setVisibility(View.GONE);
                            holder.linearRailway.setVisibility(View.GONE);
                            holder.linearPerson.setVisibility(View.GONE);
                            holder.linearAir.setVisibility(View.GONE);
                            holder.linearOther.setVisibility(View.GONE);

                            // Both own-vehicle ids share one section, and only the header text
                            // tells them apart. Each of the two constants sets its own string
                            // resource.
                            if (textListId.toLowerCase().equals(KEY_TRANS_ID_OV)) {
                                holder.lblHeaderOV.setText(context.getResources().getString(R.string.transport_by_own_vehicle));
                            } else if (textListId.toLowerCase().equals(KEY_TRANS_ID_COMPANY_VEHICLE)) {
                                holder.lblHeaderOV.setText(context.getResources().getString(R.string.transport_by_company_vehicle));
                            }

                            // setOnClickListener replaces the listener from any earlier bind of
                            // this holder, so each bind leaves one listener that refers to the
                            // current holder and position.
                            holder.linearOV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // A click on the section header toggles it. A collapse
                                        // hides the detail panel and resets the arrow, but leaves
                                        // the labels' text in place until the next bind clears it.
                                        if (holder.linearOVInner.getVisibility() == View.VISIBLE) {
                                            holder.linearOVInner.setVisibility(View.GONE);
                                            holder.imgOVArrow.setRotation(0);
                                        } else {
                                            // The row is read with the position captured when the
                                            // listener was bound. It is looked up in whatever list
                                            // data refers to at click time. An empty field leaves
                                            // the label blank, as it was cleared at bind.
                                            if (!TextUtils.isEmpty(data.get(position).getTransportNo())) {
                                                // In the own-vehicle section, the company-name label
                                                // shows the record's transport number, followed by
                                                // vehicle number, driver name and driver contact.
                                                // There is no GST label in this section.
                                                holder.lblOVCompanyName.setText(data.get(position).getTransportNo());
                                            }

                                            if (!TextUtils.isEmpty(data.get(position).getVehicleNo())) {
                                                holder.lblOVVehicleNo.setText(data.get(position).getVehicleNo());
                                            }

                                            if (!TextUtils.isEmpty(data.get(position).getDriverNm())) {
                                                holder.lblOVPersonName.setText(data.get(position).getDriverNm());
                                            }

                                            if (!TextUtils.isEmpty(data.get(position).getDriverContactNo())) {
                                                holder.lblOVContactNo.setText(data.get(position).getDriverContactNo());
                                            }

                                            // The details are filled before the panel is shown, so
                                            // the panel never appears with labels left blank from
                                            // the bind-time clearing, except for fields that are
                                            // empty in the record.
                                            holder.linearOVInner.setVisibility(View.VISIBLE);
                                            // Setting alpha to 0 just before animating to 1 makes
                                            // each expand fade in from fully transparent, whatever
                                            // alpha an earlier animation left on the view.
                                            holder.linearOVInner.setAlpha(0.0f);
                                            // The animation ends at translationY 0, so a panel
                                            // left offset by an earlier animation returns to its
                                            // place. setListener(null) removes any listener still
                                            // attached to this view's reused animator.
                                            holder.linearOVInner.animate().translationY(0).alpha(1.0f)
                                                    .setListener(null);
                                            // The arrow flips to 180 only after the panel becomes
                                            // visible, so the arrow matches the panel's state once
                                            // the click handler returns.
                                            holder.imgOVArrow.setRotation(180);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Each failure is printed and also reported to
                                        // Crashlytics. The click is then ignored, and the panel
                                        // stays as far as the handler got before the exception.
                                        Crashlytics.logException(e);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                        break;

                    // The travel section maps transport number, vehicle number, driver name,
                    // driver contact and transporter GST number to its five labels. It also clears
                    // the other eight sections, as every case does.
                    case KEY_TRANS_ID_TRAVELS:
                        holder.linearOV.setVisibility(View.GONE);
                        holder.linearTravel.setVisibility(View.VISIBLE);
                        holder.linearCargo.setVisibility(View.GONE);
                        holder.linearCourier.setVisibility(View.GONE);
                        holder.linearTransport.setVisibility(View.GONE);
                        holder.linearRailway.setVisibility(View.GONE);
                        holder.linearPerson.setVisibility(View.GONE);
                        holder.linearAir.setVisibility(View.GONE);
                        holder.linearOther.setVisibility(View.GONE);

                        // Like every section listener, this one reads the record only at click
                        // time. The labels therefore show the values held by data when the user
                        // expands the section.
                        holder.linearTravel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (holder.linearTravelInner.getVisibility() == View.VISIBLE) {
                                        holder.linearTravelInner.setVisibility(View.GONE);
                                        holder.imgTravelArrow.setRotation(0);
                                    } else {
                                        if (!TextUtils.isEmpty(data.get(position).getTransportNo())) {
                                            holder.lblTravelName.setText(data.get(position).getTransportNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getVehicleNo())) {
                                            holder.lblTravelNo.setText(data.get(position).getVehicleNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getDriverNm())) {
                                            holder.lblTravelDriverName.setText(data.get(position).getDriverNm());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getDriverContactNo())) {
                                            holder.lblTravelContactNo.setText(data.get(position).getDriverContactNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getTransporterGSTNo())) {
                                            holder.lblTravelGSTNo.setText(data.get(position).getTransporterGSTNo());
                                        }

                                        holder.linearTravelInner.setVisibility(View.VISIBLE);
                                        holder.linearTravelInner.setAlpha(0.0f);
                                        holder.linearTravelInner.animate().translationY(0).alpha(1.0f)
                                                .setListener(null);
                                        holder.imgTravelArrow.setRotation(180);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                            }
                        });
                        break;

                    // The cargo section shows the record's reference number in its bilty label,
                    // together with transport number, driver contact and transporter GST number.
                    case KEY_TRANS_ID_CARGO:
                        holder.linearOV.setVisibility(View.GONE);
                        holder.linearTravel.setVisibility(View.GONE);
                        holder.linearCargo.setVisibility(View.VISIBLE);
                        holder.linearCourier.setVisibility(View.GONE);
                        holder.linearTransport.setVisibility(View.GONE);
                        holder.linearRailway.setVisibility(View.GONE);
                        holder.linearPerson.setVisibility(View.GONE);
                        holder.linearAir.setVisibility(View.GONE);
                        holder.linearOther.setVisibility(View.GONE);

                        holder.linearCargo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (holder.linearCargoInner.getVisibility() == View.VISIBLE) {
                                        holder.linearCargoInner.setVisibility(View.GONE);
                                        holder.imgCargoArrow.setRotation(0);
                                    } else {
                                        if (!TextUtils.isEmpty(data.get(position).getTransportNo())) {
                                            holder.lblCargoCompanyName.setText(data.get(position).getTransportNo());
                                        }

                                        // getRefNo fills the bilty label here. The same field
                                        // fills the receipt label for courier, the LR label for
                                        // transport, railway and air, and the reference label for
                                        // other.
                                        if (!TextUtils.isEmpty(data.get(position).getRefNo())) {
                                            holder.lblCargoBiltyNo.setText(data.get(position).getRefNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getDriverContactNo())) {
                                            holder.lblCargoContactNo.setText(data.get(position).getDriverContactNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getTransporterGSTNo())) {
                                            holder.lblCargoGSTNo.setText(data.get(position).getTransporterGSTNo());
                                        }

                                        holder.linearCargoInner.setVisibility(View.VISIBLE);
                                        holder.linearCargoInner.setAlpha(0.0f);
                                        holder.linearCargoInner.animate().translationY(0).alpha(1.0f)
                                                .setListener(null);
                                        holder.imgCargoArrow.setRotation(180);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                            }
                        });
                        break;

                    // The courier section uses the same four record fields as cargo: transport
                    // number, reference number, driver contact and transporter GST number.
                    case KEY_TRANS_ID_COURIER:
                        holder.linearOV.setVisibility(View.GONE);
                        holder.linearTravel.setVisibility(View.GONE);
                        holder.linearCargo.setVisibility(View.GONE);
                        holder.linearCourier.setVisibility(View.VISIBLE);
                        holder.linearTransport.setVisibility(View.GONE);
                        holder.linearRailway.setVisibility(View.GONE);
                        holder.linearPerson.setVisibility(View.GONE);
                        holder.linearAir.setVisibility(View.GONE);
                        holder.linearOther.setVisibility(View.GONE);

                        holder.linearCourier.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (holder.linearCourierInner.getVisibility() == View.VISIBLE) {
                                        holder.linearCourierInner.setVisibility(View.GONE);
                                        holder.imgCourierArrow.setRotation(0);
                                    } else {
                                        if (!TextUtils.isEmpty(data.get(position).getTransportNo())) {
                                            holder.lblCourierCompanyName.setText(data.get(position).getTransportNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getRefNo())) {
                                            holder.lblCourierReceiptNo.setText(data.get(position).getRefNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getDriverContactNo())) {
                                            holder.lblCourierContactNo.setText(data.get(position).getDriverContactNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getTransporterGSTNo())) {
                                            holder.lblCourierGSTNo.setText(data.get(position).getTransporterGSTNo());
                                        }

                                        holder.linearCourierInner.setVisibility(View.VISIBLE);
                                        holder.linearCourierInner.setAlpha(0.0f);
                                        holder.linearCourierInner.animate().translationY(0).alpha(1.0f)
                                                .setListener(null);
                                        holder.imgCourierArrow.setRotation(180);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                            }
                        });
                        break;

                    // The transport section also reads transport number, reference number, driver
                    // contact and GST number. Its reference number goes into the LR label.
                    case KEY_TRANS_ID_TRANSPORT:
                        holder.linearOV.setVisibility(View.GONE);
                        holder.linearTravel.setVisibility(View.GONE);
                        holder.linearCargo.setVisibility(View.GONE);
                        holder.linearCourier.setVisibility(View.GONE);
                        holder.linearTransport.setVisibility(View.VISIBLE);
                        holder.linearRailway.setVisibility(View.GONE);
                        holder.linearPerson.setVisibility(View.GONE);
                        holder.linearAir.setVisibility(View.GONE);
                        holder.linearOther.setVisibility(View.GONE);

                        holder.linearTransport.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (holder.linearTransportInner.getVisibility() == View.VISIBLE) {
                                        holder.linearTransportInner.setVisibility(View.GONE);
                                        holder.imgTransportArrow.setRotation(0);
                                    } else {
                                        if (!TextUtils.isEmpty(data.get(position).getTransportNo())) {
                                            holder.lblTransportCompanyName.setText(data.get(position).getTransportNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getRefNo())) {
                                            holder.lblTransportLrNo.setText(data.get(position).getRefNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getDriverContactNo())) {
                                            holder.lblTransportContactNo.setText(data.get(position).getDriverContactNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getTransporterGSTNo())) {
                                            holder.lblTransportGSTNo.setText(data.get(position).getTransporterGSTNo());
                                        }

                                        holder.linearTransportInner.setVisibility(View.VISIBLE);
                                        holder.linearTransportInner.setAlpha(0.0f);
                                        holder.linearTransportInner.animate().translationY(0).alpha(1.0f)
                                                .setListener(null);
                                        holder.imgTransportArrow.setRotation(180);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                            }
                        });
                        break;

                    // The railway section has no GST label. Its listener reads only transport
                    // number, reference number and driver contact.
                    case KEY_TRANS_ID_RAILWAY:
                        holder.linearOV.setVisibility(View.GONE);
                        holder.linearTravel.setVisibility(View.GONE);
                        holder.linearCargo.setVisibility(View.GONE);
                        holder.linearCourier.setVisibility(View.GONE);
                        holder.linearTransport.setVisibility(View.GONE);
                        holder.linearRailway.setVisibility(View.VISIBLE);
                        holder.linearPerson.setVisibility(View.GONE);
                        holder.linearAir.setVisibility(View.GONE);
                        holder.linearOther.setVisibility(View.GONE);

                        holder.linearRailway.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (holder.linearRailwayInner.getVisibility() == View.VISIBLE) {
                                        holder.linearRailwayInner.setVisibility(View.GONE);
                                        holder.imgRailwayArrow.setRotation(0);
                                    } else {
                                        if (!TextUtils.isEmpty(data.get(position).getTransportNo())) {
                                            holder.lblRailwayCompanyName.setText(data.get(position).getTransportNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getRefNo())) {
                                            holder.lblRailwayLrNo.setText(data.get(position).getRefNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getDriverContactNo())) {
                                            holder.lblRailwayContactNo.setText(data.get(position).getDriverContactNo());
                                        }

                                        holder.linearRailwayInner.setVisibility(View.VISIBLE);
                                        holder.linearRailwayInner.setAlpha(0.0f);
                                        holder.linearRailwayInner.animate().translationY(0).alpha(1.0f)
                                                .setListener(null);
                                        holder.imgRailwayArrow.setRotation(180);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                            }
                        });
                        break;

                    // The person section shows transport number, driver name and driver contact.
                    // It reads neither the reference number nor the GST number.
                    case KEY_TRANS_ID_PERSON:
                        holder.linearOV.setVisibility(View.GONE);
                        holder.linearTravel.setVisibility(View.GONE);
                        holder.linearCargo.setVisibility(View.GONE);
                        holder.linearCourier.setVisibility(View.GONE);
                        holder.linearTransport.setVisibility(View.GONE);
                        holder.linearRailway.setVisibility(View.GONE);
                        holder.linearPerson.setVisibility(View.VISIBLE);
                        holder.linearAir.setVisibility(View.GONE);
                        holder.linearOther.setVisibility(View.GONE);

                        holder.linearPerson.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (holder.linearPersonInner.getVisibility() == View.VISIBLE) {
                                        holder.linearPersonInner.setVisibility(View.GONE);
                                        holder.imgPersonArrow.setRotation(0);
                                    } else {
                                        if (!TextUtils.isEmpty(data.get(position).getTransportNo())) {
                                            holder.lblPersonCompanyName.setText(data.get(position).getTransportNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getDriverNm())) {
                                            holder.lblPersonName.setText(data.get(position).getDriverNm());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getDriverContactNo())) {
                                            holder.lblPersonContactNo.setText(data.get(position).getDriverContactNo());
                                        }

                                        holder.linearPersonInner.setVisibility(View.VISIBLE);
                                        holder.linearPersonInner.setAlpha(0.0f);
                                        holder.linearPersonInner.animate().translationY(0).alpha(1.0f)
                                                .setListener(null);
                                        holder.imgPersonArrow.setRotation(180);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                            }
                        });
                        break;

                    // The air section fills four labels, the same set as transport: transport
                    // number, reference number as LR number, driver contact and GST number.
                    case KEY_TRANS_ID_AIR:
                        holder.linearOV.setVisibility(View.GONE);
                        holder.linearTravel.setVisibility(View.GONE);
                        holder.linearCargo.setVisibility(View.GONE);
                        holder.linearCourier.setVisibility(View.GONE);
                        holder.linearTransport.setVisibility(View.GONE);
                        holder.linearRailway.setVisibility(View.GONE);
                        holder.linearPerson.setVisibility(View.GONE);
                        holder.linearAir.setVisibility(View.VISIBLE);
                        holder.linearOther.setVisibility(View.GONE);

                        holder.linearAir.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (holder.linearAirInner.getVisibility() == View.VISIBLE) {
                                        holder.linearAirInner.setVisibility(View.GONE);
                                        holder.imgAirArrow.setRotation(0);
                                    } else {
                                        if (!TextUtils.isEmpty(data.get(position).getTransportNo())) {
                                            holder.lblAirCompanyName.setText(data.get(position).getTransportNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getRefNo())) {
                                            holder.lblAirLrNo.setText(data.get(position).getRefNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getDriverContactNo())) {
                                            holder.lblAirContactNo.setText(data.get(position).getDriverContactNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getTransporterGSTNo())) {
                                            holder.lblAirGSTNo.setText(data.get(position).getTransporterGSTNo());
                                        }

                                        holder.linearAirInner.setVisibility(View.VISIBLE);
                                        holder.linearAirInner.setAlpha(0.0f);
                                        holder.linearAirInner.animate().translationY(0).alpha(1.0f)
                                                .setListener(null);
                                        holder.imgAirArrow.setRotation(180);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                            }
                        });
                        break;

                    // Two ids fall through to one section. This section reads the most fields of
                    // any: transport number, reference number, driver name, driver contact and GST
                    // number.
                    case KEY_TRANS_ID_BY_ROAD:
                    case KEY_TRANS_ID_OTHER:
                        holder.linearOV.setVisibility(View.GONE);
                        holder.linearTravel.setVisibility(View.GONE);
                        holder.linearCargo.setVisibility(View.GONE);
                        holder.linearCourier.setVisibility(View.GONE);
                        holder.linearTransport.setVisibility(View.GONE);
                        holder.linearRailway.setVisibility(View.GONE);
                        holder.linearPerson.setVisibility(View.GONE);
                        holder.linearAir.setVisibility(View.GONE);
                        holder.linearOther.setVisibility(View.VISIBLE);

                        holder.linearOther.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (holder.linearOtherInner.getVisibility() == View.VISIBLE) {
                                        holder.linearOtherInner.setVisibility(View.GONE);
                                        holder.imgOtherArrow.setRotation(0);
                                    } else {
                                        if (!TextUtils.isEmpty(data.get(position).getTransportNo())) {
                                            holder.lblOtherCompanyName.setText(data.get(position).getTransportNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getRefNo())) {
                                            holder.lblOtherRefNo.setText(data.get(position).getRefNo());
                                        }

                                        // The driver name goes into the contact-person label of
                                        // this section. In the person section it fills the
                                        // person-name label instead.
                                        if (!TextUtils.isEmpty(data.get(position).getDriverNm())) {
                                            holder.lblOtherContactPersonName.setText(data.get(position).getDriverNm());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getDriverContactNo())) {
                                            holder.lblOtherContactNo.setText(data.get(position).getDriverContactNo());
                                        }

                                        if (!TextUtils.isEmpty(data.get(position).getTransporterGSTNo())) {
                                            holder.lblOtherGSTNo.setText(data.get(position).getTransporterGSTNo());
                                        }

                                        holder.linearOtherInner.setVisibility(View.VISIBLE);
                                        holder.linearOtherInner.setAlpha(0.0f);
                                        holder.linearOtherInner.animate().translationY(0).alpha(1.0f)
                                                .setListener(null);
                                        holder.imgOtherArrow.setRotation(180);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                            }
                        });
                        break;
                }
                // The outer transport block is shown whenever the id is non-empty, whether or not
                // a case matched.
                holder.linearTransportOption.setVisibility(View.VISIBLE);
            } else {
                // With no id, the whole transport block is hidden. The section visibilities set
                // for an earlier row then do not show, because they sit inside this block.
                holder.linearTransportOption.setVisibility(View.GONE);
            }

            // On the receive list ("All") an empty parcel quantity offers the receive action and
            // hides the received block; a non-empty one does the reverse. Pending MIS rows carry no
            // parcel quantity: they keep the type's setting above.
            if (type.equalsIgnoreCase("All") && TextUtils.isEmpty(data.get(position).getParcelQty())) {
                // In "All" mode, a record with no parcel quantity shows the receive action. For
                // example, a getParcelQty of null or "" makes this branch run.
                holder.lblReceiveParcel.setVisibility(View.VISIBLE);
                holder.linearParcelReceived.setVisibility(View.GONE);
            } else if (type.equalsIgnoreCase("All")) {
                // In "All" mode, any non-empty parcel quantity hides the receive action and shows
                // the received block. The quantity text itself is not written into any label here.
                holder.lblReceiveParcel.setVisibility(View.GONE);
                holder.linearParcelReceived.setVisibility(View.VISIBLE);
            }

            // Each summary field falls back to the literal "N/A" when the record value is null or
            // empty. A recycled row therefore never keeps the previous row's text.
            if (!TextUtils.isEmpty(data.get(position).getMisNo())) {
                holder.lblMISNo.setText(data.get(position).getMisNo());
            } else {
                holder.lblMISNo.setText("N/A");
            }

            if (!TextUtils.isEmpty(data.get(position).getChallanNo())) {
                holder.lblChallanNo.setText(data.get(position).getChallanNo());
            } else {
                holder.lblChallanNo.setText("N/A");
            }

            if (!TextUtils.isEmpty(data.get(position).getTrackingId())) {
                holder.lblTrackingId.setText(data.get(position).getTrackingId());
            } else {
                holder.lblTrackingId.setText("N/A");
            }

            if (!TextUtils.isEmpty(data.get(position).getSendFrom())) {
                // The value is trimmed before Utils.convertFirstLetterCap, so surrounding spaces
                // never reach the label. The isEmpty check above guarantees trim is never called
                // on null.
                holder.lblSendFrom.setText(Utils.convertFirstLetterCap(data.get(position).getSendFrom().trim()));
            } else {
                holder.lblSendFrom.setText("N/A");
            }

            if (!TextUtils.isEmpty(data.get(position).getSendTo())) {
                holder.lblSendTo.setText(Utils.convertFirstLetterCap(data.get(position).getSendTo().trim()));
            } else {
                holder.lblSendTo.setText("N/A");
            }

            // The expected date is shown exactly as the record holds it. No parsing or formatting
            // happens here.
            if (!TextUtils.isEmpty(data.get(position).getExpectedDateTime())) {
                holder.lblDateTime.setText(data.get(position).getExpectedDateTime());
            } else {
                holder.lblDateTime.setText("N/A");
            }

            // The quantity-update label acts in both modes. Its outcome depends only on the
            // record's isReceived flag at the time of the click.
            holder.lblReceiveQtyUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The flag is a string and must equal "True" ignoring case. So "true" or
                        // "TRUE" pass, while null, "", "False" or any other text go to the error
                        // branch.
                        if (!TextUtils.isEmpty(data.get(position).getIsReceived()) && data.get(position).getIsReceived().equalsIgnoreCase("True")) {
                            // The second argument is always an empty string. Send-from and send-to
                            // are trimmed and capitalised as on the row itself. If either is null,
                            // trim throws before the callback is made, and the outer catch only
                            // logs it.
                            receiveMaterialInterface.onQtyUpdate(data.get(position).getListItemDetailsReceive(), "", data.get(position).getMisId(), data.get(position).getMisNo(),
                                    Utils.convertFirstLetterCap(data.get(position).getSendFrom().trim()), Utils.convertFirstLetterCap(data.get(position).getSendTo().trim()),
                                    data.get(position).getExpectedDateTime(), data.get(position).getChallanNo(), data.get(position).getToPay(), data.get(position).getToPayAmount());
                        } else {
                            try {
                                // The error sheet's dismiss and retry callbacks are both empty, so
                                // closing the sheet or pressing retry changes nothing in the list.
                                ErrorFragment errFrag = new ErrorFragment("Only HOD can update received quantity, you are not allowed to update.", new ErrorInterface() {
                                    @Override
                                    public void onDismiss() {

                                    }

                                    @Override
                                    public void onRetry() {

                                    }
                                });
                                // With a null context no sheet is shown and the click has no
                                // visible effect.
                                if (context != null) {
                                    // The cast throws ClassCastException if the context is not a
                                    // FragmentActivity. The catch below then logs it and no sheet
                                    // appears. The sheet is added under the tag "bottom_sheet".
                                    errFrag.show(((FragmentActivity) context).getSupportFragmentManager(), "bottom_sheet");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });

            // The receive action has no isReceived check. It always calls onParcelReceived, which
            // gets the same record values as onQtyUpdate except the empty string and the challan
            // number.
            holder.lblReceiveParcel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // As in the quantity update, a null send-from or send-to makes trim throw
                        // before the callback, so the tap is only logged.
                        receiveMaterialInterface.onParcelReceived(data.get(position).getListItemDetailsReceive(), data.get(position).getMisId(), data.get(position).getMisNo(),
                                Utils.convertFirstLetterCap(data.get(position).getSendFrom().trim()), Utils.convertFirstLetterCap(data.get(position).getSendTo().trim()),
                                data.get(position).getExpectedDateTime(), data.get(position).getToPay(), data.get(position).getToPayAmount());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while binding stops the remaining steps for this row and is logged.
            // The holder keeps whatever had been set before the failure.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        // Counts data, not the constructor's list, so after a filter the adapter reports only the
        // matching rows, and bind positions index into that same list.
        return data.size();
    }

    @Override
    public Filter getFilter() {
        // Always the same filter instance created with the adapter. Callers start a search with
        // filter(query) on it.
        return mFilter;
    }

    /**
     * Android's Filter runs performFiltering off the main thread and then publishResults on it.
     * Only the second step touches data and the views.
     */
    public class ReceiveMatFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The query is used exactly as given, without trimming. For example, "ab " with a
            // trailing space only matches fields that contain that space.
            String charString = constraint.toString();
            List<ReceiveMaterial> result;

            // An empty query returns the constructor's list itself, not a copy. After
            // publishResults, data again refers to that same object.
            if (charString.isEmpty()) {
                // performFiltering only returns the list in the results. publishResults assigns
                // it to data on the main thread before notifying.
                result = filteredData;
            } else {
                // A fresh list is built for every non-empty query. Matches keep the order they
                // have in the constructor's list.
                List<ReceiveMaterial> filteredList = new ArrayList<>();
                // Always scans the full constructor list, not the previous result. Typing a longer
                // query therefore never depends on an earlier, narrower search.
                for (ReceiveMaterial dataFilter : filteredData) {
                    // Each field is tested both lowercased and uppercased against the query in the
                    // same case, so matching ignores case. For example, "ab" keeps a row whose MIS
                    // no is "XAB12". The conditions short-circuit at the first match. A null field
                    // counts as no match and is skipped.
                    if ((dataFilter.getMisNo() != null && (dataFilter.getMisNo().toLowerCase().contains(charString.toLowerCase()) || dataFilter.getMisNo().toUpperCase().contains(charString.toUpperCase()))) ||
                            (dataFilter.getTrackingId() != null && (dataFilter.getTrackingId().toLowerCase().contains(charString.toLowerCase()) || dataFilter.getTrackingId().toUpperCase().contains(charString.toUpperCase()))) ||
                            (dataFilter.getChallanNo() != null && (dataFilter.getChallanNo().toLowerCase().contains(charString.toLowerCase()) || dataFilter.getChallanNo().toUpperCase().contains(charString.toUpperCase()))) ||
                            (dataFilter.getSendFrom() != null && (dataFilter.getSendFrom().toLowerCase().contains(charString.toLowerCase()) || dataFilter.getSendFrom().toUpperCase().contains(charString.toUpperCase()))) ||
                            (dataFilter.getSendTo() != null && (dataFilter.getSendTo().toLowerCase().contains(charString.toLowerCase()) || dataFilter.getSendTo().toUpperCase().contains(charString.toUpperCase()))) ||
                            (dataFilter.getExpectedDateTime() != null && (dataFilter.getExpectedDateTime().toLowerCase().contains(charString.toLowerCase()) || dataFilter.getExpectedDateTime().toUpperCase().contains(charString.toUpperCase())))) {
                        filteredList.add(dataFilter);
                    }
                }
                // Six fields are searched: MIS number, tracking id, challan number, send-from,
                // send-to and expected date. Transport details and parcel quantity are not
                // searched.
                result = filteredList;
            }

            // Only values is set on the results, and publishResults reads only values.
            FilterResults filterResults = new FilterResults();
            filterResults.values = result;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast is unchecked. It relies on performFiltering always storing a List of
            // ReceiveMaterial in values, which both of its branches do.
            data = (List<ReceiveMaterial>) results.values;
            // notifyDataSetChanged rebinds every visible row. Listeners bound before the change
            // are replaced, and the new ones capture positions in the new list.
            notifyDataSetChanged();
        }
    }

    /**
     * Caches every view that binding touches: nine transport sections, each with an outer header,
     * an inner detail panel and an arrow, plus the summary labels and the two action labels.
     */
    class VhReceiveMaterial extends RecyclerView.ViewHolder {
        /**
         * The detail labels are grouped by section in the same order as the switch cases in
         * onBindViewHolder. The last line holds the summary and action labels shared by every row.
         */
        TextView lblOVCompanyName, lblOVVehicleNo, lblOVPersonName, lblOVContactNo, lblHeaderOV,
                lblTravelName, lblTravelNo, lblTravelDriverName, lblTravelContactNo, lblTravelGSTNo,
                lblCargoCompanyName, lblCargoBiltyNo, lblCargoGSTNo, lblCargoContactNo,
                lblCourierCompanyName, lblCourierReceiptNo, lblCourierContactNo, lblCourierGSTNo,
                lblTransportCompanyName, lblTransportLrNo, lblTransportContactNo, lblTransportGSTNo,
                lblRailwayCompanyName, lblRailwayLrNo, lblRailwayContactNo,
                lblPersonCompanyName, lblPersonName, lblPersonContactNo,
                lblAirCompanyName, lblAirLrNo, lblAirContactNo, lblAirGSTNo,
                lblOtherCompanyName, lblOtherRefNo, lblOtherContactNo, lblOtherContactPersonName, lblOtherGSTNo,
                lblSendFrom, lblSendTo, lblDateTime, lblMISNo, lblReceiveParcel, lblReceiveQtyUpdate, lblChallanNo, lblTrackingId;
        /**
         * Each section pairs an outer layout, which is clickable and shown or hidden per record,
         * with an inner layout, which expands and collapses. linearTransportOption wraps all of
         * the sections.
         */
        LinearLayout linearOV, linearOVInner, linearTravel, linearTravelInner, linearParcelReceived,
                linearCargo, linearCargoInner, linearCourier, linearCourierInner, linearTransport, linearTransportInner,
                linearRailway, linearRailwayInner, linearPerson, linearPersonInner,
                linearAir, linearAirInner, linearOther, linearOtherInner, linearTransportOption;
        /**
         * One arrow per section. Rotation 0 means collapsed and 180 means expanded.
         */
        ImageView imgOVArrow, imgTravelArrow, imgCargoArrow, imgCourierArrow, imgTransportArrow,
                imgRailwayArrow, imgPersonArrow, imgAirArrow, imgOtherArrow;

        /**
         * Runs once per inflated row. Each id must exist in item_receive_material: a missing id
         * leaves its field null, and binding then throws inside the outer try and is only logged.
         */
        VhReceiveMaterial(View itemView) {
            super(itemView);

            // Own-vehicle section: four detail labels, the header whose text depends on the id,
            // the arrow, and the outer and inner layouts.
            lblOVCompanyName = itemView.findViewById(R.id.lblCompanyNameOVItemReceiveMat);
            lblOVVehicleNo = itemView.findViewById(R.id.lblVehicelNoOVItemReceiveMat);
            lblOVPersonName = itemView.findViewById(R.id.lblPersonNameOVItemReceiveMat);
            lblOVContactNo = itemView.findViewById(R.id.lblContactNoOVItemReceiveMat);
            lblHeaderOV = itemView.findViewById(R.id.lblHeaderOwnVehicleItemReceiveMat);
            imgOVArrow = itemView.findViewById(R.id.imgArrowLinearTransOVItemReceiveMat);
            linearOV = itemView.findViewById(R.id.linearOwnVehicleItemReceiveMaterial);
            linearOVInner = itemView.findViewById(R.id.linearTransDataOvItemReceiveMat);

            // Travel section: five detail labels including GST, then the arrow and the outer and
            // inner layouts.
            lblTravelName = itemView.findViewById(R.id.lblTravelNameTravelItemReceiveMat);
            lblTravelNo = itemView.findViewById(R.id.lblTravelNoTravelItemReceiveMat);
            lblTravelDriverName = itemView.findViewById(R.id.lblDriverNameTravelItemReceiveMat);
            lblTravelContactNo = itemView.findViewById(R.id.lblContactNoTravelItemReceiveMat);
            lblTravelGSTNo = itemView.findViewById(R.id.lblGSTNoTravelItemReceiveMat);
            imgTravelArrow = itemView.findViewById(R.id.imgArrowTravelItemReceiveMat);
            linearTravel = itemView.findViewById(R.id.linearTravelItemReceiveMaterial);
            linearTravelInner = itemView.findViewById(R.id.linearTransDataTravelsItemReceiveMat);

            // Cargo section: company, bilty, GST and contact labels, then the arrow and the outer
            // and inner layouts.
            lblCargoCompanyName = itemView.findViewById(R.id.lblCompanyNameCargoItemReceiveMat);
            lblCargoBiltyNo = itemView.findViewById(R.id.lblBiltyNoCargoItemReceiveMat);
            lblCargoGSTNo = itemView.findViewById(R.id.lblGSTNoCargoItemReceiveMat);
            lblCargoContactNo = itemView.findViewById(R.id.lblContactNoCargoItemReceiveMat);
            imgCargoArrow = itemView.findViewById(R.id.imgArrowCargoItemReceiveMat);
            linearCargo = itemView.findViewById(R.id.linearCargoItemReceiveMaterial);
            linearCargoInner = itemView.findViewById(R.id.linearTransDataCargoItemReceiveMat);

            // Courier section: company, receipt, contact and GST labels, then the arrow and the
            // outer and inner layouts.
            lblCourierCompanyName = itemView.findViewById(R.id.lblCompanyNameCourierItemReceiveMat);
            lblCourierReceiptNo = itemView.findViewById(R.id.lblReceiptNoCourierItemReceiveMat);
            lblCourierContactNo = itemView.findViewById(R.id.lblContactNoCourierItemReceiveMat);
            lblCourierGSTNo = itemView.findViewById(R.id.lblGSTNoCourierItemReceiveMat);
            imgCourierArrow = itemView.findViewById(R.id.imgArrowCourierItemReceiveMat);
            linearCourier = itemView.findViewById(R.id.linearCourierItemReceiveMaterial);
            linearCourierInner = itemView.findViewById(R.id.linearTransDataCourierItemReceiveMat);

            // Transport section: company, LR, contact and GST labels, then the arrow and the outer
            // and inner layouts.
            lblTransportCompanyName = itemView.findViewById(R.id.lblCompanyNameTransportItemReceiveMat);
            lblTransportLrNo = itemView.findViewById(R.id.lblLrNoTransportItemReceiveMat);
            lblTransportContactNo = itemView.findViewById(R.id.lblContactNoTransportItemReceiveMat);
            lblTransportGSTNo = itemView.findViewById(R.id.lblGSTNoTransportItemReceiveMat);
            imgTransportArrow = itemView.findViewById(R.id.imgArrowTransportItemReceiveMat);
            linearTransport = itemView.findViewById(R.id.linearTransportItemReceiveMaterial);
            linearTransportInner = itemView.findViewById(R.id.linearTransDataTransportItemReceiveMat);

            // Railway section: three detail labels and no GST label, matching the three fields its
            // click listener fills.
            lblRailwayCompanyName = itemView.findViewById(R.id.lblCompanyNameRailwayItemReceiveMat);
            lblRailwayLrNo = itemView.findViewById(R.id.lblLrNoRailwayItemReceiveMat);
            lblRailwayContactNo = itemView.findViewById(R.id.lblContactNoRailwayItemReceiveMat);
            imgRailwayArrow = itemView.findViewById(R.id.imgArrowRailwayItemReceiveMat);
            linearRailway = itemView.findViewById(R.id.linearTrainItemReceiveMaterial);
            linearRailwayInner = itemView.findViewById(R.id.linearTransDataTrainItemReceiveMat);

            // Person section: company, person name and contact labels, then the arrow and the
            // outer and inner layouts.
            lblPersonCompanyName = itemView.findViewById(R.id.lblCompanyNamePersonItemReceiveMat);
            lblPersonName = itemView.findViewById(R.id.lblPersonNamePersonItemReceiveMat);
            lblPersonContactNo = itemView.findViewById(R.id.lblContactNoPersonItemReceiveMat);
            imgPersonArrow = itemView.findViewById(R.id.imgArrowPersonItemReceiveMat);
            linearPerson = itemView.findViewById(R.id.linearPersonItemReceiveMaterial);
            linearPersonInner = itemView.findViewById(R.id.linearTransDataPersonItemReceiveMat);

            // Air section: company, LR, contact and GST labels, then the arrow and the outer and
            // inner layouts.
            lblAirCompanyName = itemView.findViewById(R.id.lblCompanyNameAirItemReceiveMat);
            lblAirLrNo = itemView.findViewById(R.id.lblLrNoAirItemReceiveMat);
            lblAirContactNo = itemView.findViewById(R.id.lblContactNoAirItemReceiveMat);
            lblAirGSTNo = itemView.findViewById(R.id.lblGSTNoAirItemReceiveMat);
            imgAirArrow = itemView.findViewById(R.id.imgArrowAirItemReceiveMat);
            linearAir = itemView.findViewById(R.id.linearAirItemReceiveMaterial);
            linearAirInner = itemView.findViewById(R.id.linearTransDataAirItemReceiveMat);

            // Other section: five detail labels including contact person and GST, the same set its
            // click listener fills.
            lblOtherCompanyName = itemView.findViewById(R.id.lblCompanyNameOtherItemReceiveMat);
            lblOtherRefNo = itemView.findViewById(R.id.lblRefNoOtherItemReceiveMat);
            lblOtherContactNo = itemView.findViewById(R.id.lblContactNoOtherItemReceiveMat);
            lblOtherContactPersonName = itemView.findViewById(R.id.lblPersonNameOtherItemReceiveMat);
            lblOtherGSTNo = itemView.findViewById(R.id.lblGSTNoOtherItemReceiveMat);
            imgOtherArrow = itemView.findViewById(R.id.imgArrowOtherItemReceiveMat);
            linearOther = itemView.findViewById(R.id.linearOtherItemReceiveMaterial);
            linearOtherInner = itemView.findViewById(R.id.linearTransDataOtherItemReceiveMat);

            // Shared row views: the wrapper around all transport sections, the six summary labels,
            // the two action labels and the received block, which "All" mode toggles by parcel
            // quantity.
            linearTransportOption = itemView.findViewById(R.id.linearTransportMainItemReceiveMaterial);
            lblSendFrom = itemView.findViewById(R.id.lblSendFromItemReceiveMaterial);
            lblSendTo = itemView.findViewById(R.id.lblDestinationItemReceiveMaterial);
            lblDateTime = itemView.findViewById(R.id.lblDateTimeItemReceiveMaterial);
            lblMISNo = itemView.findViewById(R.id.lblMISNoItemReceiveMaterial);
            lblReceiveParcel = itemView.findViewById(R.id.lblReceiveParcelItemReceive);
            lblReceiveQtyUpdate = itemView.findViewById(R.id.lblReceiveQtyUpdateItemReceive);
            lblChallanNo = itemView.findViewById(R.id.lblChallanNoItemReceiveMaterial);
            lblTrackingId = itemView.findViewById(R.id.lblTrackingIdItemReceiveMaterial);
            linearParcelReceived = itemView.findViewById(R.id.linearParcelReceivedItemReceive);
        }
    }
}
