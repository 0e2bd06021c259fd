/*
 * Shows one MIS shipment on a single screen: header fields, one transport section picked by the
 * transport type id, an expandable item table, a four-step status track, and action buttons.
 * onCreate inflates the layout and calls init once; init copies the launching intent's extras into
 * fields and reads the item list from PrefManager. Each part of the screen is then built from
 * those fields. The click listeners, declared as fields, read the same fields at click time to
 * email, download, open or share the report link, or to rebuild the ReceivedMat table and open
 * ReceiveQtyActivity. Most blocks have their own try/catch that prints the error and logs it to
 * Crashlytics, so a failure in one block still lets the later ones run.
 */
package com.cynorix.dptracker.activities.common;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.receive.ReceiveQtyActivity;
import com.cynorix.dptracker.database.DbHelper;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.model.ItemDetailsReceive;
import com.cynorix.dptracker.utilities.Downloader;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The layout needs a single activity_mis_status inflation, after which every view reference below
 * is looked up once in init and kept for the listeners.
 */
public class MisStatusActivity extends AppCompatActivity {

    /**
     * Filled from intent extras in init and never changed afterwards. A missing extra stays null,
     * which the header block shows as "N/A" and the transport and report checks treat as empty.
     */
    private String transportTypeid, misId, misNo, challanNo,
            sendFrom, sendTo, sendDateTime, receiveDateTime, expectedDateTime,
            status, reportLink;

    /**
     * Starts as an empty list so the isEmpty checks in init and in the verify listener work even
     * when the activity gets no extras. It is replaced by PrefManager's list only when extras
     * exist.
     */
    private List<ItemDetailsReceive> listReceivedQty = new ArrayList<>();

    /**
     * Created in init and used only by the verify listener to rewrite the ReceivedMat table.
     */
    private DbHelper dbHelper;
    /**
     * Header labels; each one shows its matching extra or "N/A" when that extra is null or empty.
     */
    private TextView lblMisNo, lblChallanNo, lblSendFrom, lblSendTo, lblSendDateTime,
            lblReceiveDateTime, lblExpectedDateTime;
    private ImageView imgArrowItemDetails;
    /**
     * linearMain is the view captured as an image for sharing; linearView, linearDownload,
     * linearEmail, linearWhatsApp and linearVerify are the action buttons wired at the end of
     * init.
     */
    private LinearLayout linearMain, linearItemDetailsMain, linearItemList, linearWhatsApp,
            linearTransportNotAvailable, linearView, linearDownload, linearEmail, linearVerify;

    /**
     * Kept as the raw string from the extras. Only the text "false", in any case, shows the verify
     * button.
     */
    private String isVarified;

    //Transports
    private TextView lblOVCompanyName, lblOVVehicleNo, lblOVPersonName, lblOVContactNo;
    private ImageView imgOVArrow;
    private LinearLayout linearOVInner;

    private TextView lblTravelName, lblTravelNo, lblTravelDriverName, lblTravelContactNo, lblTravelGSTNo;
    private ImageView imgTravelArrow;
    private LinearLayout linearTravelInner;

    private TextView lblCargoCompanyName, lblCargoBiltyNo, lblCargoGSTNo, lblCargoContactNo;
    private ImageView imgCargoArrow;
    private LinearLayout linearCargoInner;

    private TextView lblCourierCompanyName, lblCourierReceiptNo, lblCourierContactNo, lblCourierGSTNo;
    private ImageView imgCourierArrow;
    private LinearLayout linearCourierInner;

    private TextView lblTransportCompanyName, lblTransportLrNo, lblTransportContactNo, lblTransportGSTNo;
    private ImageView imgTransportArrow;
    private LinearLayout linearTransportInner;

    private TextView lblRailwayCompanyName, lblRailwayLrNo, lblRailwayContactNo;
    private ImageView imgRailwayArrow;
    private LinearLayout linearRailwayInner;

    private TextView lblPersonCompanyName, lblPersonContactNo, lblPersonName;
    private ImageView imgPersonArrow;
    private LinearLayout linearPersonInner;

    private TextView lblAirCompanyName, lblAirLrNo, lblAirContactNo, lblAirGSTNo;
    private ImageView imgAirArrow;
    private LinearLayout linearAirInner;

    private TextView lblOtherCompanyName, lblOtherRefNo, lblOtherContactNo, lblOtherContactPersonName, lblOtherGSTNo;
    private ImageView imgOtherArrow;
    private LinearLayout linearOtherInner;


    /**
     * Shared detail values for every transport section. Each section maps them to its own labels;
     * refNo, for example, fills the LR number, bilty number, receipt number or reference number
     * label depending on which branch matched.
     */
    private String vehicleNo, driverNm, driverContactNo, transportNo, refNo, gstNo;

    //MIS Status
    private ImageView imgSent, imgInTransit, imgReceive, imgQtyPending;


    /**
     * Lifecycle entry point; everything visible on this screen is built here through init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before init, because every findViewById call in init looks its
        // view up in this layout and would return null otherwise.
        try {
            setContentView(R.layout.activity_mis_status);

            init();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * The lint suppression covers the item count label, which is built by string concatenation,
     * and the literal "N/A" texts set below.
     */
    @SuppressLint("SetTextI18n")
    private void init() {
        // The outer try catches anything the inner blocks do not, such as a non-number-format
        // error in the item loop; that skips every step after the failing one, including the
        // listener wiring at the end.
        try {

            // This container is what loadBitmapFromView renders when the share button is pressed.
            linearMain = findViewById(R.id.linearMainDetailReport);
            //MIS
            lblMisNo = findViewById(R.id.lblMISNoItemSend);
            lblChallanNo = findViewById(R.id.lblChallanNoItemSend);
            lblSendFrom = findViewById(R.id.lblSendFromItemSend);
            lblSendTo = findViewById(R.id.lblSendToItemSend);
            lblSendDateTime = findViewById(R.id.lblSendDateTimeItemSend);
            lblReceiveDateTime = findViewById(R.id.lblReceiveDateTimeItemSend);
            lblExpectedDateTime = findViewById(R.id.lblExpectedDateTimeItemSend);
            linearItemDetailsMain = findViewById(R.id.linearItemDetailsMainItemStsRpt);
            linearItemList = findViewById(R.id.linearItemDetailsItemStsRpt);
            linearWhatsApp = findViewById(R.id.linearWhatsAppItemStsReport);
            linearTransportNotAvailable = findViewById(R.id.linearTransportDetailsNotAvailable);
            linearView = findViewById(R.id.linearViewItemStsReport);
            linearDownload = findViewById(R.id.linearDownloadItemStsReport);
            linearEmail = findViewById(R.id.linearEmailItemStsReport);
            linearVerify = findViewById(R.id.linearVerifyQtyItemStsRpt);
            imgArrowItemDetails = findViewById(R.id.imgArrowItemList);
            // The air arrow is looked up again in the transport group below with the same id, so
            // both lookups yield the same view.
            imgAirArrow = findViewById(R.id.imgArrowAirItemReceiveMat);

            //MIS Status
            imgSent = findViewById(R.id.viewSentItemStsRpt);
            // The three connector lines between status icons are locals because only the status
            // block later in this method recolours them.
            View viewLineSentInTransit = findViewById(R.id.viewLineSentInTItemStsRpt);
            imgInTransit = findViewById(R.id.viewInTransitsItemStsRpt);
            View viewLineTransReceive = findViewById(R.id.viewTransReceiveItemStsRpt);
            imgReceive = findViewById(R.id.viewReceiveItemStsRpt);
            View viewLineTransQtyPending = findViewById(R.id.viewTransQtyReceivePendingItemStsRpt);
            imgQtyPending = findViewById(R.id.viewQtyReceivePendingItemStsRpt);

            // Header row of the transport card. Whichever transport branch matches attaches the
            // expand/collapse listener here; the row is made visible after the branch chain.
            LinearLayout linearTransportMain = findViewById(R.id.linearTransportMainItemReceiveMaterial);
            // Receives the "Item : n | Qty : m" summary built in the item loop.
            TextView lblItemCount = findViewById(R.id.lblItemCountStsReport);

            //Transports
            lblOVCompanyName = findViewById(R.id.lblCompanyNameOVItemReceiveMat);
            lblOVVehicleNo = findViewById(R.id.lblVehicelNoOVItemReceiveMat);
            lblOVPersonName = findViewById(R.id.lblPersonNameOVItemReceiveMat);
            lblOVContactNo = findViewById(R.id.lblContactNoOVItemReceiveMat);
            // Only the own-vehicle section has a header label whose text is chosen at run time,
            // from two string resources.
            TextView lblHeaderOwnVehicle = findViewById(R.id.lblHeaderOwnVehicleItemMisStatus);
            imgOVArrow = findViewById(R.id.imgArrowLinearTransOVItemReceiveMat);
            LinearLayout linearOwnVehicle = findViewById(R.id.linearOwnVehicleItemReceiveMaterial);
            linearOVInner = findViewById(R.id.linearTransDataOvItemReceiveMat);

            lblTravelName = findViewById(R.id.lblTravelNameTravelItemReceiveMat);
            lblTravelNo = findViewById(R.id.lblTravelNoTravelItemReceiveMat);
            lblTravelDriverName = findViewById(R.id.lblDriverNameTravelItemReceiveMat);
            lblTravelContactNo = findViewById(R.id.lblContactNoTravelItemReceiveMat);
            lblTravelGSTNo = findViewById(R.id.lblGSTNoTravelItemReceiveMat);
            imgTravelArrow = findViewById(R.id.imgArrowTravelItemReceiveMat);
            LinearLayout linearTravel = findViewById(R.id.linearTravelItemReceiveMaterial);
            linearTravelInner = findViewById(R.id.linearTransDataTravelsItemReceiveMat);

            lblCargoCompanyName = findViewById(R.id.lblCompanyNameCargoItemReceiveMat);
            lblCargoBiltyNo = findViewById(R.id.lblBiltyNoCargoItemReceiveMat);
            lblCargoGSTNo = findViewById(R.id.lblGSTNoCargoItemReceiveMat);
            lblCargoContactNo = findViewById(R.id.lblContactNoCargoItemReceiveMat);
            imgCargoArrow = findViewById(R.id.imgArrowCargoItemReceiveMat);
            LinearLayout linearCargo = findViewById(R.id.linearCargoItemReceiveMaterial);
            linearCargoInner = findViewById(R.id.linearTransDataCargoItemReceiveMat);

            lblCourierCompanyName = findViewById(R.id.lblCompanyNameCourierItemReceiveMat);
            lblCourierReceiptNo = findViewById(R.id.lblReceiptNoCourierItemReceiveMat);
            lblCourierContactNo = findViewById(R.id.lblContactNoCourierItemReceiveMat);
            lblCourierGSTNo = findViewById(R.id.lblGSTNoCourierItemReceiveMat);
            imgCourierArrow = findViewById(R.id.imgArrowCourierItemReceiveMat);
            LinearLayout linearCourier = findViewById(R.id.linearCourierItemReceiveMaterial);
            linearCourierInner = findViewById(R.id.linearTransDataCourierItemReceiveMat);

            lblTransportCompanyName = findViewById(R.id.lblCompanyNameTransportItemReceiveMat);
            lblTransportLrNo = findViewById(R.id.lblLrNoTransportItemReceiveMat);
            lblTransportContactNo = findViewById(R.id.lblContactNoTransportItemReceiveMat);
            lblTransportGSTNo = findViewById(R.id.lblGSTNoTransportItemReceiveMat);
            imgTransportArrow = findViewById(R.id.imgArrowTransportItemReceiveMat);
            LinearLayout linearTransport = findViewById(R.id.linearTransportItemReceiveMaterial);
            linearTransportInner = findViewById(R.id.linearTransDataTransportItemReceiveMat);

            lblRailwayCompanyName = findViewById(R.id.lblCompanyNameRailwayItemReceiveMat);
            lblRailwayLrNo = findViewById(R.id.lblLrNoRailwayItemReceiveMat);
            lblRailwayContactNo = findViewById(R.id.lblContactNoRailwayItemReceiveMat);
            imgRailwayArrow = findViewById(R.id.imgArrowRailwayItemReceiveMat);
            LinearLayout linearRailway = findViewById(R.id.linearTrainItemReceiveMaterial);
            linearRailwayInner = findViewById(R.id.linearTransDataTrainItemReceiveMat);

            lblPersonCompanyName = findViewById(R.id.lblCompanyNamePersonItemReceiveMat);
            lblPersonName = findViewById(R.id.lblPersonNamePersonItemReceiveMat);
            lblPersonContactNo = findViewById(R.id.lblContactNoPersonItemReceiveMat);
            imgPersonArrow = findViewById(R.id.imgArrowPersonItemReceiveMat);
            LinearLayout linearPerson = findViewById(R.id.linearPersonItemReceiveMaterial);
            linearPersonInner = findViewById(R.id.linearTransDataPersonItemReceiveMat);

            lblAirCompanyName = findViewById(R.id.lblCompanyNameAirItemReceiveMat);
            lblAirLrNo = findViewById(R.id.lblLrNoAirItemReceiveMat);
            lblAirContactNo = findViewById(R.id.lblContactNoAirItemReceiveMat);
            lblAirGSTNo = findViewById(R.id.lblGSTNoAirItemReceiveMat);
            imgAirArrow = findViewById(R.id.imgArrowAirItemReceiveMat);
            LinearLayout linearAir = findViewById(R.id.linearAirItemReceiveMaterial);
            linearAirInner = findViewById(R.id.linearTransDataAirItemReceiveMat);

            lblOtherCompanyName = findViewById(R.id.lblCompanyNameOtherItemReceiveMat);
            lblOtherRefNo = findViewById(R.id.lblRefNoOtherItemReceiveMat);
            lblOtherContactNo = findViewById(R.id.lblContactNoOtherItemReceiveMat);
            lblOtherContactPersonName = findViewById(R.id.lblPersonNameOtherItemReceiveMat);
            lblOtherGSTNo = findViewById(R.id.lblGSTNoOtherItemReceiveMat);
            imgOtherArrow = findViewById(R.id.imgArrowOtherItemReceiveMat);
            LinearLayout linearOther = findViewById(R.id.linearOtherItemReceiveMaterial);
            linearOtherInner = findViewById(R.id.linearTransDataOtherItemReceiveMat);

            // The item list comes from PrefManager rather than from the intent extras, so its
            // contents do not depend on the bundle keys below.
            PrefManager prefManager = new PrefManager(this);
            dbHelper = new DbHelper(this);
            // getExtras returns null when the activity is started without extras; all string
            // fields then stay null and the item list stays empty.
            Bundle bundle = getIntent().getExtras();

            // The bundle keys are case-sensitive and must match what the caller puts, or the
            // matching field silently stays null.
            if (bundle != null) {
                try {
                    misId = bundle.getString("MISId");
                    misNo = bundle.getString("MisNo");
                    challanNo = bundle.getString("ChallanNo");
                    sendFrom = bundle.getString("SendFrom");
                    sendTo = bundle.getString("SendTo");
                    sendDateTime = bundle.getString("SendDateTime");
                    receiveDateTime = bundle.getString("ReceiveDateTime");
                    transportTypeid = bundle.getString("TransportTypeId");
                    transportNo = bundle.getString("TransportNo");
                    gstNo = bundle.getString("GSTNo");
                    vehicleNo = bundle.getString("VehicleNo");
                    refNo = bundle.getString("RefNo");
                    driverNm = bundle.getString("DriverName");
                    driverContactNo = bundle.getString("DriverContactNo");
                    // The expected time is read under the key "ExceptedTime"; a caller that uses
                    // any other spelling leaves expectedDateTime null and the label shows "N/A".
                    expectedDateTime = bundle.getString("ExceptedTime");
                    status = bundle.getString("Status");
                    reportLink = bundle.getString("ReportLink");
                    isVarified = bundle.getString("IsVarified");
                    // Replaces the empty default list; every later item step and the verify
                    // listener work on this list.
                    listReceivedQty = prefManager.getItemList();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            // With no transport type, only the not-available panel is forced visible. No section
            // is touched, no listener is attached, and linearTransportMain keeps its layout
            // visibility.
            if (TextUtils.isEmpty(transportTypeid)) {
                linearTransportNotAvailable.setVisibility(View.VISIBLE);
            } else {
                try {
                    // The id is lowered once and compared against fixed identifiers, which are all
                    // written in lower case, so the plain equals in the own-vehicle header check
                    // still matches mixed-case input.
                    String transportTypeIdLower = transportTypeid.toLowerCase();
                    // Two identifiers share the own-vehicle section; they differ only in which
                    // header string is shown.
                    if (transportTypeIdLower.equalsIgnoreCase("5c2d8fc3-fb09-449e-ad94-9616709dd5f6") ||
                            transportTypeIdLower.equalsIgnoreCase("cdf150a9-f3ad-44dc-a6fa-b859f2ef29a0")) {
                        //Own Vehicle
                        try {
                            // Every branch makes exactly one section visible and hides the other
                            // eight and the not-available panel, so only one set of transport
                            // labels is ever on screen.
                            linearOwnVehicle.setVisibility(View.VISIBLE);
                            linearTravel.setVisibility(View.GONE);
                            linearCargo.setVisibility(View.GONE);
                            linearCourier.setVisibility(View.GONE);
                            linearTransport.setVisibility(View.GONE);
                            linearRailway.setVisibility(View.GONE);
                            linearPerson.setVisibility(View.GONE);
                            linearAir.setVisibility(View.GONE);
                            linearOther.setVisibility(View.GONE);
                            linearTransportNotAvailable.setVisibility(View.GONE);

                            // The header text is picked by an exact match on the lowered id; the
                            // two string resources are the only variation between the two accepted
                            // ids.
                            if (transportTypeIdLower.equals("5c2d8fc3-fb09-449e-ad94-9616709dd5f6")) {
                                lblHeaderOwnVehicle.setText(getResources().getString(R.string.transport_by_own_vehicle));
                            } else if (transportTypeIdLower.equals("cdf150a9-f3ad-44dc-a6fa-b859f2ef29a0")) {
                                lblHeaderOwnVehicle.setText(getResources().getString(R.string.transport_by_company_vehicle));
                            }
                            // The header row toggles the inner panel. The labels are filled on
                            // each expand, not at init, and an empty value leaves whatever text
                            // the layout already shows.
                            linearTransportMain.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Collapsing resets the arrow to 0 degrees; expanding turns it
                                    // to 180, so the arrow direction always follows the panel
                                    // state.
                                    if (linearOVInner.getVisibility() == View.VISIBLE) {
                                        linearOVInner.setVisibility(View.GONE);
                                        imgOVArrow.setRotation(0);
                                    } else {

                                        if (!TextUtils.isEmpty(transportNo)){
                                            lblOVCompanyName.setText(transportNo);
                                        }

                                        if (!TextUtils.isEmpty(vehicleNo)){
                                            lblOVVehicleNo.setText(vehicleNo);
                                        }

                                        if (!TextUtils.isEmpty(driverNm)){
                                            lblOVPersonName.setText(driverNm);
                                        }

                                        if (!TextUtils.isEmpty(driverContactNo)){
                                            lblOVContactNo.setText(driverContactNo);
                                        }

                                        // The panel is made visible and then set transparent, so
                                        // the animation fades it from alpha 0 to 1.
                                        linearOVInner.setVisibility(View.VISIBLE);
                                        linearOVInner.setAlpha(0);
                                        // translationY(0) keeps the panel in place during the
                                        // fade, and setListener(null) clears any listener left on
                                        // the view's shared animator by an earlier animation.
                                        linearOVInner.animate().translationY(0).alpha(1).setListener(null);
                                        imgOVArrow.setRotation(180);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    } else if (transportTypeIdLower.equalsIgnoreCase("5f4ffece-48b5-4c96-85dd-d05575d898f9")) {
                        try {
                            linearOwnVehicle.setVisibility(View.GONE);
                            linearTravel.setVisibility(View.VISIBLE);
                            linearCargo.setVisibility(View.GONE);
                            linearCourier.setVisibility(View.GONE);
                            linearTransport.setVisibility(View.GONE);
                            linearRailway.setVisibility(View.GONE);
                            linearPerson.setVisibility(View.GONE);
                            linearAir.setVisibility(View.GONE);
                            linearOther.setVisibility(View.GONE);
                            linearTransportNotAvailable.setVisibility(View.GONE);

                            // Same toggle pattern as the own-vehicle section, with five labels
                            // filled on expand.
                            linearTransportMain.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (linearTravelInner.getVisibility() == View.VISIBLE) {
                                        linearTravelInner.setVisibility(View.GONE);
                                        imgTravelArrow.setRotation(0);
                                    } else {
                                        if (!TextUtils.isEmpty(transportNo)){
                                            lblTravelName.setText(transportNo);
                                        }

                                        if (!TextUtils.isEmpty(vehicleNo)){
                                            lblTravelNo.setText(vehicleNo);
                                        }

                                        if (!TextUtils.isEmpty(driverNm)){
                                            lblTravelDriverName.setText(driverNm);
                                        }

                                        if (!TextUtils.isEmpty(driverContactNo)){
                                            lblTravelContactNo.setText(driverContactNo);
                                        }

                                        if (!TextUtils.isEmpty(gstNo)){
                                            lblTravelGSTNo.setText(gstNo);
                                        }

                                        linearTravelInner.setVisibility(View.VISIBLE);
                                        linearTravelInner.setAlpha(0);
                                        linearTravelInner.animate().translationY(0).alpha(1).setListener(null);
                                        imgTravelArrow.setRotation(180);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    } else if (transportTypeIdLower.equalsIgnoreCase("a14f4131-81ae-48a2-aa4e-149641c80c5e")) {
                        try {
                            linearOwnVehicle.setVisibility(View.GONE);
                            linearTravel.setVisibility(View.GONE);
                            linearCargo.setVisibility(View.GONE);
                            linearCourier.setVisibility(View.GONE);
                            linearTransport.setVisibility(View.GONE);
                            linearRailway.setVisibility(View.VISIBLE);
                            linearPerson.setVisibility(View.GONE);
                            linearAir.setVisibility(View.GONE);
                            linearOther.setVisibility(View.GONE);
                            linearTransportNotAvailable.setVisibility(View.GONE);

                            linearTransportMain.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Collapse and expand follow the same arrow and fade rules as
                                    // the other sections.
                                    if (linearRailwayInner.getVisibility() == View.VISIBLE) {
                                        linearRailwayInner.setVisibility(View.GONE);
                                        imgRailwayArrow.setRotation(0);
                                    } else {
                                        if (!TextUtils.isEmpty(transportNo)){
                                            lblRailwayCompanyName.setText(transportNo);
                                        }

                                        if (!TextUtils.isEmpty(refNo)){
                                            lblRailwayLrNo.setText(refNo);
                                        }

                                        if (!TextUtils.isEmpty(driverContactNo)){
                                            lblRailwayContactNo.setText(driverContactNo);
                                        }

                                        linearRailwayInner.setVisibility(View.VISIBLE);
                                        linearRailwayInner.setAlpha(0);
                                        linearRailwayInner.animate().translationY(0).alpha(1).setListener(null);
                                        imgRailwayArrow.setRotation(180);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    } else if (transportTypeIdLower.equalsIgnoreCase("d101d62a-acad-41a8-87ba-a6f977e7fd08")) {
                        try {
                            linearOwnVehicle.setVisibility(View.GONE);
                            linearTravel.setVisibility(View.GONE);
                            linearCargo.setVisibility(View.GONE);
                            linearCourier.setVisibility(View.GONE);
                            linearTransport.setVisibility(View.VISIBLE);
                            linearRailway.setVisibility(View.GONE);
                            linearPerson.setVisibility(View.GONE);
                            linearAir.setVisibility(View.GONE);
                            linearOther.setVisibility(View.GONE);
                            linearTransportNotAvailable.setVisibility(View.GONE);

                            linearTransportMain.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (linearTransportInner.getVisibility() == View.VISIBLE) {
                                        linearTransportInner.setVisibility(View.GONE);
                                        imgTransportArrow.setRotation(0);
                                    } else {
                                        if (!TextUtils.isEmpty(transportNo)){
                                            lblTransportCompanyName.setText(transportNo);
                                        }

                                        if (!TextUtils.isEmpty(refNo)){
                                            lblTransportLrNo.setText(refNo);
                                        }

                                        if (!TextUtils.isEmpty(driverContactNo)){
                                            lblTransportContactNo.setText(driverContactNo);
                                        }

                                        if (!TextUtils.isEmpty(gstNo)){
                                            lblTransportGSTNo.setText(gstNo);
                                        }

                                        linearTransportInner.setVisibility(View.VISIBLE);
                                        linearTransportInner.setAlpha(0);
                                        linearTransportInner.animate().translationY(0).alpha(1).setListener(null);
                                        imgTransportArrow.setRotation(180);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    } else if (transportTypeIdLower.equalsIgnoreCase("7b3027c9-7a6d-40fa-90b8-f9313f7989be")) {
                        try {
                            linearOwnVehicle.setVisibility(View.GONE);
                            linearTravel.setVisibility(View.GONE);
                            linearCargo.setVisibility(View.VISIBLE);
                            linearCourier.setVisibility(View.GONE);
                            linearTransport.setVisibility(View.GONE);
                            linearRailway.setVisibility(View.GONE);
                            linearPerson.setVisibility(View.GONE);
                            linearAir.setVisibility(View.GONE);
                            linearOther.setVisibility(View.GONE);
                            linearTransportNotAvailable.setVisibility(View.GONE);

                            // Four labels are filled on expand: company name, bilty number,
                            // contact number and GST number.
                            linearTransportMain.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (linearCargoInner.getVisibility() == View.VISIBLE) {
                                        linearCargoInner.setVisibility(View.GONE);
                                        imgCargoArrow.setRotation(0);
                                    } else {
                                        if (!TextUtils.isEmpty(transportNo)){
                                            lblCargoCompanyName.setText(transportNo);
                                        }

                                        if (!TextUtils.isEmpty(refNo)){
                                            lblCargoBiltyNo.setText(refNo);
                                        }

                                        if (!TextUtils.isEmpty(driverContactNo)){
                                            lblCargoContactNo.setText(driverContactNo);
                                        }

                                        if (!TextUtils.isEmpty(gstNo)){
                                            lblCargoGSTNo.setText(gstNo);
                                        }

                                        linearCargoInner.setVisibility(View.VISIBLE);
                                        linearCargoInner.setAlpha(0);
                                        linearCargoInner.animate().translationY(0).alpha(1).setListener(null);
                                        imgCargoArrow.setRotation(180);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    } else if (transportTypeIdLower.equalsIgnoreCase("53a9ceb1-c7c6-4005-85e4-a7e2e4c09b9d")) {
                        try {
                            linearOwnVehicle.setVisibility(View.GONE);
                            linearTravel.setVisibility(View.GONE);
                            linearCargo.setVisibility(View.GONE);
                            linearCourier.setVisibility(View.VISIBLE);
                            linearTransport.setVisibility(View.GONE);
                            linearRailway.setVisibility(View.GONE);
                            linearPerson.setVisibility(View.GONE);
                            linearAir.setVisibility(View.GONE);
                            linearOther.setVisibility(View.GONE);
                            linearTransportNotAvailable.setVisibility(View.GONE);

                            linearTransportMain.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (linearCourierInner.getVisibility() == View.VISIBLE) {
                                        linearCourierInner.setVisibility(View.GONE);
                                        imgCourierArrow.setRotation(0);
                                    } else {
                                        if (!TextUtils.isEmpty(transportNo)){
                                            lblCourierCompanyName.setText(transportNo);
                                        }

                                        if (!TextUtils.isEmpty(refNo)){
                                            lblCourierReceiptNo.setText(refNo);
                                        }

                                        if (!TextUtils.isEmpty(driverContactNo)){
                                            lblCourierContactNo.setText(driverContactNo);
                                        }

                                        if (!TextUtils.isEmpty(gstNo)){
                                            lblCourierGSTNo.setText(gstNo);
                                        }

                                        linearCourierInner.setVisibility(View.VISIBLE);
                                        linearCourierInner.setAlpha(0);
                                        linearCourierInner.animate().translationY(0).alpha(1).setListener(null);
                                        imgCourierArrow.setRotation(180);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    } else if (transportTypeIdLower.equalsIgnoreCase("e050ab36-f306-427f-be58-fe4aa5642c19")) {
                        try {
                            linearOwnVehicle.setVisibility(View.GONE);
                            linearTravel.setVisibility(View.GONE);
                            linearCargo.setVisibility(View.GONE);
                            linearCourier.setVisibility(View.GONE);
                            linearTransport.setVisibility(View.GONE);
                            linearRailway.setVisibility(View.GONE);
                            linearPerson.setVisibility(View.VISIBLE);
                            linearAir.setVisibility(View.GONE);
                            linearOther.setVisibility(View.GONE);
                            linearTransportNotAvailable.setVisibility(View.GONE);

                            linearTransportMain.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (linearPersonInner.getVisibility() == View.VISIBLE) {
                                        linearPersonInner.setVisibility(View.GONE);
                                        imgPersonArrow.setRotation(0);
                                    } else {
                                        if (!TextUtils.isEmpty(transportNo)){
                                            lblPersonCompanyName.setText(transportNo);
                                        }

                                        if (!TextUtils.isEmpty(driverNm)){
                                            lblPersonName.setText(driverNm);
                                        }

                                        if (!TextUtils.isEmpty(driverContactNo)){
                                            lblPersonContactNo.setText(driverContactNo);
                                        }

                                        linearPersonInner.setVisibility(View.VISIBLE);
                                        linearPersonInner.setAlpha(0);
                                        linearPersonInner.animate().translationY(0).alpha(1).setListener(null);
                                        imgPersonArrow.setRotation(180);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    } else if (transportTypeIdLower.equalsIgnoreCase("d83441bb-2ae9-495a-afa4-bac30196ea1c")) {
                        try {
                            linearOwnVehicle.setVisibility(View.GONE);
                            linearTravel.setVisibility(View.GONE);
                            linearCargo.setVisibility(View.GONE);
                            linearCourier.setVisibility(View.GONE);
                            linearTransport.setVisibility(View.GONE);
                            linearRailway.setVisibility(View.GONE);
                            linearPerson.setVisibility(View.GONE);
                            linearAir.setVisibility(View.VISIBLE);
                            linearOther.setVisibility(View.GONE);
                            linearTransportNotAvailable.setVisibility(View.GONE);

                            linearTransportMain.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (linearAirInner.getVisibility() == View.VISIBLE) {
                                        linearAirInner.setVisibility(View.GONE);
                                        imgAirArrow.setRotation(0);
                                    } else {
                                        if (!TextUtils.isEmpty(transportNo)){
                                            lblAirCompanyName.setText(transportNo);
                                        }

                                        if (!TextUtils.isEmpty(refNo)){
                                            lblAirLrNo.setText(refNo);
                                        }

                                        if (!TextUtils.isEmpty(driverContactNo)){
                                            lblAirContactNo.setText(driverContactNo);
                                        }

                                        if (!TextUtils.isEmpty(gstNo)){
                                            lblAirGSTNo.setText(gstNo);
                                        }

                                        linearAirInner.setVisibility(View.VISIBLE);
                                        linearAirInner.setAlpha(0);
                                        linearAirInner.animate().translationY(0).alpha(1).setListener(null);
                                        imgAirArrow.setRotation(180);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    } else if (transportTypeIdLower.equalsIgnoreCase("b8dac3f6-44ca-4bb9-8cc3-4aa796e44544") ||
                            transportTypeIdLower.equalsIgnoreCase("3793458f-9d6d-48d3-8f24-ebd8e17be4f6")) {
                        try {
                            linearOwnVehicle.setVisibility(View.GONE);
                            linearTravel.setVisibility(View.GONE);
                            linearCargo.setVisibility(View.GONE);
                            linearCourier.setVisibility(View.GONE);
                            linearTransport.setVisibility(View.GONE);
                            linearRailway.setVisibility(View.GONE);
                            linearPerson.setVisibility(View.GONE);
                            linearAir.setVisibility(View.GONE);
                            linearOther.setVisibility(View.VISIBLE);
                            linearTransportNotAvailable.setVisibility(View.GONE);

                            linearTransportMain.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (linearOtherInner.getVisibility() == View.VISIBLE) {
                                        linearOtherInner.setVisibility(View.GONE);
                                        imgOtherArrow.setRotation(0);
                                    } else {
                                        if (!TextUtils.isEmpty(transportNo)){
                                            lblOtherCompanyName.setText(transportNo);
                                        }

                                        if (!TextUtils.isEmpty(refNo)){
                                            lblOtherRefNo.setText(refNo);
                                        }

                                        if (!TextUtils.isEmpty(driverNm)){
                                            lblOtherContactPersonName.setText(driverNm);
                                        }

                                        if (!TextUtils.isEmpty(driverContactNo)){
                                            lblOtherContactNo.setText(driverContactNo);
                                        }

                                        if (!TextUtils.isEmpty(gstNo)){
                                            lblOtherGSTNo.setText(gstNo);
                                        }

                                        linearOtherInner.setVisibility(View.VISIBLE);
                                        linearOtherInner.setAlpha(0);
                                        linearOtherInner.animate().translationY(0).alpha(1).setListener(null);
                                        imgOtherArrow.setRotation(180);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    }

                    // Runs after the branch chain whether or not any id matched. With an unknown
                    // id the header is shown but has no click listener, so tapping it does
                    // nothing.
                    linearTransportMain.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            // Each header label shows its value or "N/A" when the value is null or empty;
            // TextUtils.isEmpty treats both cases the same.
            try {

                if (TextUtils.isEmpty(challanNo)) {
                    lblChallanNo.setText("N/A");
                } else
                    lblChallanNo.setText(challanNo);

                if (TextUtils.isEmpty(sendFrom)) {
                    lblSendFrom.setText("N/A");
                } else
                    lblSendFrom.setText(Utils.convertFirstLetterCap(sendFrom));

                if (TextUtils.isEmpty(sendTo)) {
                    lblSendTo.setText("N/A");
                } else
                    lblSendTo.setText(Utils.convertFirstLetterCap(sendTo));

                if (TextUtils.isEmpty(sendDateTime)) {
                    lblSendDateTime.setText("N/A");
                } else
                    lblSendDateTime.setText(sendDateTime);

                if (TextUtils.isEmpty(receiveDateTime)) {
                    lblReceiveDateTime.setText("N/A");
                } else
                    lblReceiveDateTime.setText(receiveDateTime);

                if (TextUtils.isEmpty(expectedDateTime)) {
                    lblExpectedDateTime.setText("N/A");
                } else
                    lblExpectedDateTime.setText(expectedDateTime);

                if (TextUtils.isEmpty(misNo)) {
                    lblMisNo.setText("N/A");
                } else
                    lblMisNo.setText(misNo);

                // The verify button is shown only for the text "false" in any case, for example
                // "FALSE". "true", any other text, null or empty hide it.
                if (!TextUtils.isEmpty(isVarified)) {
                    if (isVarified.equalsIgnoreCase("false")) {
                        linearVerify.setVisibility(View.VISIBLE);
                    } else
                        linearVerify.setVisibility(View.GONE);
                } else
                    linearVerify.setVisibility(View.GONE);

                // The View button is hidden when there is no report link; the email, download and
                // share buttons keep their layout visibility either way.
                if (!TextUtils.isEmpty(reportLink)) {
                    linearView.setVisibility(View.VISIBLE);
                } else
                    linearView.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            try {
                // With an empty list the whole item card is hidden and no toggle listener is
                // attached.
                if (!listReceivedQty.isEmpty()) {

                    // Clears any rows already in the container before adding new ones, so the list
                    // always holds exactly one row per item.
                    linearItemList.removeAllViews();
                    // The count is the number of rows, not a sum of quantities, so items with an
                    // empty total still count.
                    String itemCount = String.valueOf(listReceivedQty.size());
                    // Running sum of the total quantities. For totals "10", "5" and "" the sum is
                    // 15 and the label reads "Item : 3 | Qty : 15".
                    double qty = 0;

                    for (int i = 0; i < listReceivedQty.size(); i++) {
                        // Inflated with a null parent, so the row's root layout_* attributes from
                        // XML are not applied and addView gives it default layout params.
                        final View view = LayoutInflater.from(MisStatusActivity.this).inflate(R.layout.item_details, null);

                        TextView lblItem = view.findViewById(R.id.lblItemNameItemDetails);
                        TextView lblTotalQty = view.findViewById(R.id.lblTotalQtyItemDetails);
                        TextView lblAcceptedQty = view.findViewById(R.id.lblAcceptedQtyItemDetails);
                        TextView lblRemarks = view.findViewById(R.id.lblRemarksItemDetails);
                        View viewBottom = view.findViewById(R.id.viewBottomItemDetails);

                        // The four text fields are taken from the item as they are, with no
                        // formatting or fallback text.
                        lblItem.setText(listReceivedQty.get(i).getItemName());
                        lblTotalQty.setText(listReceivedQty.get(i).getTotalQty());
                        lblAcceptedQty.setText(listReceivedQty.get(i).getAcceptedQty());
                        lblRemarks.setText(listReceivedQty.get(i).getRemarks());

                        // getTotalQty is called directly, so the value must be non-null. Non-empty
                        // text must parse as a double, or NumberFormatException ends the loop,
                        // leaves later rows out and skips everything after it in this block.
                        if (!listReceivedQty.get(i).getTotalQty().isEmpty()) {
                            qty += Double.parseDouble(listReceivedQty.get(i).getTotalQty());
                        }

                        // Only the last row shows its bottom divider, so one divider closes the
                        // list.
                        if (i == listReceivedQty.size() - 1) {
                            viewBottom.setVisibility(View.VISIBLE);
                        } else
                            viewBottom.setVisibility(View.GONE);

                        linearItemList.addView(view);

                        // Rewritten on every pass, so the final text carries the full sum.
                        // DecimalFormat("0") rounds half to even: a sum of 12.5 shows as 12 and
                        // 13.5 as 14.
                        lblItemCount.setText("Item : " + itemCount + " | Qty : " + new DecimalFormat("0").format(qty));
                    }
                    // The card is shown only after all rows are added; the list inside keeps its
                    // layout visibility until the card is tapped.
                    linearItemDetailsMain.setVisibility(View.VISIBLE);
                    // Tapping the card toggles the row list and turns the arrow between 0 and 180
                    // degrees, the same pattern as the transport panels.
                    linearItemDetailsMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (linearItemList.getVisibility() == View.VISIBLE) {
                                linearItemList.setVisibility(View.GONE);

                                imgArrowItemDetails.setRotation(0);
                            } else {
                                linearItemList.setVisibility(View.VISIBLE);

                                imgArrowItemDetails.setRotation(180);
                            }
                        }
                    });
                } else
                    linearItemDetailsMain.setVisibility(View.GONE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            try {
                // The first letter of the status, in any case, sets how far the track is filled:
                // "s" colours one icon, "m" two, "a" three, and "q" all four, with the connecting
                // lines coloured up to the last active icon. For example "Sent" fills only the
                // first icon; any other first letter leaves the layout's own colours.
                if (!TextUtils.isEmpty(status)) {
                    if (status.toLowerCase().startsWith("s")) {
                        imgSent.setImageResource(R.drawable.ic_primary);
                        imgInTransit.setImageResource(R.drawable.ic_grey);
                        imgReceive.setImageResource(R.drawable.ic_grey);
                        imgQtyPending.setImageResource(R.drawable.ic_grey);

                        // Lines after the last active icon get the dark grey colour so they match
                        // the grey icons beside them.
                        viewLineSentInTransit.setBackgroundColor(getResources().getColor(R.color.darkGrey));
                        viewLineTransReceive.setBackgroundColor(getResources().getColor(R.color.darkGrey));
                        viewLineTransQtyPending.setBackgroundColor(getResources().getColor(R.color.darkGrey));

                    } else if (status.toLowerCase().startsWith("m")) {
                        imgSent.setImageResource(R.drawable.ic_primary);
                        imgInTransit.setImageResource(R.drawable.ic_primary);
                        imgReceive.setImageResource(R.drawable.ic_grey);
                        imgQtyPending.setImageResource(R.drawable.ic_grey);

                        viewLineSentInTransit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        viewLineTransReceive.setBackgroundColor(getResources().getColor(R.color.darkGrey));
                        viewLineTransQtyPending.setBackgroundColor(getResources().getColor(R.color.darkGrey));

                    } else if (status.toLowerCase().startsWith("a")) {
                        imgSent.setImageResource(R.drawable.ic_primary);
                        imgInTransit.setImageResource(R.drawable.ic_primary);
                        imgReceive.setImageResource(R.drawable.ic_primary);
                        imgQtyPending.setImageResource(R.drawable.ic_grey);

                        viewLineSentInTransit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        viewLineTransReceive.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        viewLineTransQtyPending.setBackgroundColor(getResources().getColor(R.color.darkGrey));

                    } else if (status.toLowerCase().startsWith("q")) {
                        imgSent.setImageResource(R.drawable.ic_primary);
                        imgInTransit.setImageResource(R.drawable.ic_primary);
                        imgReceive.setImageResource(R.drawable.ic_primary);
                        imgQtyPending.setImageResource(R.drawable.ic_primary);

                        viewLineSentInTransit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        viewLineTransReceive.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        viewLineTransQtyPending.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            // Listeners are attached last and read the fields when clicked, not when attached, so
            // they always see the values loaded above.
            linearVerify.setOnClickListener(listenerVerify);
            linearEmail.setOnClickListener(listenerEmail);
            linearDownload.setOnClickListener(listenerDownload);
            linearView.setOnClickListener(listenerView);
            linearWhatsApp.setOnClickListener(listenerWhatsApp);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Emails the report link: the subject and body are added as query parameters to a mailto: URI,
     * and ACTION_SENDTO limits the chooser to apps that handle mailto.
     */
    private View.OnClickListener listenerEmail = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                String body = "REPORT LINK : \n\n" + reportLink;
                // String.concat throws NullPointerException when misNo is null; the catch below
                // logs it and no chooser appears.
                String subject = "Status Report : ".concat(misNo);
                Uri uri = Uri.parse("mailto:").buildUpon()
                        .appendQueryParameter("subject", subject)
                        .appendQueryParameter("body", body).build();
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
                // The chooser uses the subject as its title; for misNo "A17" the title is "Status
                // Report : A17".
                startActivity(Intent.createChooser(emailIntent, subject));
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * Saves the report PDF into a MaterialTrackerReport folder at the root of external storage,
     * showing a progress dialog during the call.
     */
    private View.OnClickListener listenerDownload = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                final ProgressDialog progressDialog = new ProgressDialog(MisStatusActivity.this);
                progressDialog.setMessage("Downloading...");
                progressDialog.show();

                // misNo has "/" replaced with "_" because a slash would be read as a folder
                // separator: "A/17" becomes "MIS A_17.pdf".
                String rootPath = Environment.getExternalStorageDirectory().toString();
                String fileName = "MIS ".concat(misNo.replace("/", "_"));
                File customDir = new File(rootPath, "MaterialTrackerReport");
                // mkdir returns false when the folder already exists, and that result is ignored,
                // so repeat downloads reuse the folder.
                customDir.mkdir();
                String name = fileName + ".pdf";
                File myFile = new File(customDir, name);
                try {
                    // If the file cannot be created the error is only logged, and DownloadFile is
                    // still called with the same File.
                    myFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                // Runs on the click thread and returns before the dialog is dismissed, so the
                // dialog stays up for the whole download.
                Downloader.DownloadFile(reportLink, myFile);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The toast shows the absolute path of the target file whenever DownloadFile
                // returns without throwing.
                Toast.makeText(MisStatusActivity.this, "Downloaded in \n" + myFile.getAbsolutePath(), Toast.LENGTH_LONG).show();


            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * Copies the item list into the ReceivedMat table and opens ReceiveQtyActivity. With an empty
     * list nothing happens.
     */
    private View.OnClickListener listenerVerify = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (!listReceivedQty.isEmpty()) {

                    // The table is cleared only when it already has rows, so after the loop it
                    // holds exactly the rows of this MIS.
                    long receivedQtyCount = dbHelper.getRowCount("ReceivedMat");

                    if (receivedQtyCount > 0) {
                        dbHelper.deleteTable("ReceivedMat");
                    }

                    // One row per item, each tagged with this screen's misId plus the item's line
                    // id, item id, name, quantities and remarks.
                    for (int i = 0; i < listReceivedQty.size(); i++) {
                        dbHelper.insertReceivedMat(misId,
                                listReceivedQty.get(i).getMisLnId(),
                                listReceivedQty.get(i).getItemId(),
                                listReceivedQty.get(i).getItemName(),
                                listReceivedQty.get(i).getTotalQty(),
                                listReceivedQty.get(i).getAcceptedQty(),
                                listReceivedQty.get(i).getRemarks());

                    }

                    // Only six values are passed on; the expected time goes under the key
                    // "DateTime", and transport and status data are not forwarded.
                    Bundle bundle = new Bundle();
                    bundle.putString("MISId", misId);
                    bundle.putString("MisNo", misNo);
                    bundle.putString("ChallanNo", challanNo);
                    bundle.putString("SendFrom", sendFrom);
                    bundle.putString("SendTo", sendTo);
                    bundle.putString("DateTime", expectedDateTime);

                    Intent intent = new Intent(MisStatusActivity.this, ReceiveQtyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }
    };

    /**
     * Opens PdfViewActivity with the report link, the key "view" and the MIS number. The button is
     * shown only when reportLink is non-empty.
     */
    private View.OnClickListener listenerView = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(MisStatusActivity.this, PdfViewActivity.class);
                bundle.putString("PDFLink", reportLink);
                bundle.putString("PDFKey", "view");
                bundle.putString("MisNo", misNo);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * Shares a screenshot of the main container plus a text with the MIS number and report link,
     * sent to the com.whatsapp package, or shows an error sheet when that package has no launch
     * intent.
     */
    private View.OnClickListener listenerWhatsApp = new View.OnClickListener() {
        @SuppressWarnings("all")
        @Override
        public void onClick(View view) {
            try {
                if (isWhatsAppInstalled()) {
                    // requireNonNull on the enclosing activity reference never fails here; it only
                    // gives the PackageManager used for both send attempts.
                    PackageManager packageManager = Objects.requireNonNull(MisStatusActivity.this).getPackageManager();
                    try {
                        // Renders linearMain at its current size; a view not yet measured has zero
                        // width or height, which makes createBitmap throw and sends control to the
                        // text-only fallback.
                        Bitmap bitmap = loadBitmapFromView(linearMain,
                                linearMain.getWidth(), linearMain.getHeight());

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                        //insert the snapshot into the media store and get its uri
                        Uri finalImage = Uri.parse(MediaStore.Images.Media.insertImage(
                                getContentResolver(), bitmap, "Title", null));

                        //create an intent and attach the uri to it
                        String message = "MIS No : ".concat(misNo) + "\n";
                        message += "Report Link : \n" + reportLink + "\n";
                        // getPackageInfo throws NameNotFoundException when the package is missing,
                        // which moves control to the fallback before any intent is built.
                        packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        // Setting the package limits the share target to that one app, so the
                        // chooser lists only it.
                        shareIntent.setPackage("com.whatsapp");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, finalImage);

                        startActivity(Intent.createChooser(shareIntent, "Share with"));

                    } catch (Exception e) {
                        // Text-only fallback: the same message with "text/plain" and no image
                        // stream, used after any failure in the image path.
                        try {
                            String message = "MIS No : ".concat(misNo) + "\n";
                            message += "Report Link : \n" + reportLink + "\n";
                            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.setPackage("com.whatsapp");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, message);

                            startActivity(Intent.createChooser(shareIntent, "Share with"));

                        } catch (PackageManager.NameNotFoundException e1) {
                            e1.printStackTrace();
                            Crashlytics.logException(e1);
                        }
                        // The image-path error is logged after the fallback attempt, whether or
                        // not the fallback succeeded.
                        Crashlytics.logException(e);
                    }
                } else {
                    try {
                        // Shown as a bottom sheet with empty retry and dismiss callbacks, so
                        // closing it only removes the message.
                        new ErrorFragment("Whatsapp is not installed on your phone.", new ErrorInterface() {
                            @Override
                            public void onRetry() {

                            }

                            @Override
                            public void onDismiss() {

                            }
                        }).show(getSupportFragmentManager(), "bottom_sheet");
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
    };

    /**
     * Draws v into a new ARGB_8888 bitmap of the given size. Before drawing, layout is called with
     * the view's layout-param width and height, so the drawn bounds follow those params rather
     * than the width and height arguments.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        // Throws IllegalArgumentException when width or height is zero or less.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Re-lays out the live view at the origin; this changes its position in the real
        // hierarchy, not only in the image.
        v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
        v.draw(c);
        return b;
    }

    /**
     * Counts the package as installed only when it has a launch intent, so an installed package
     * with no launcher activity is treated as missing.
     */
    private boolean isWhatsAppInstalled() {
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("com.whatsapp");
        return intent != null;
    }
}
