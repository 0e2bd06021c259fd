/*
 * Edits one saved service-charge line of a service call and posts the changes back to the server.
 * On create, a first request loads the line's invoice number, item, amount, discount, both taxes
 * and net amount into the form; further requests fill the searchable lists of service items and of
 * the two tax narrations. TextWatchers on amount, discount percent and the two tax percents
 * recompute the amount after discount, each tax amount and the net amount from the other fields,
 * so the fields work as one linked calculation. Picking a service item fetches its standard rate,
 * which resets the calculation. Saving checks the invoice number and item, then sends every field
 * plus the line identifiers with an update flag.
 */
package com.cynorix.dptracker.activities.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.model.SampleSearchModel;
import com.cynorix.dptracker.utilities.CommonUses;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.Utils;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity whose form fields are the single shared state: the watchers, the search dialog and the
 * network callbacks all read and write the same EditTexts, so a value set by one path can trigger
 * recalculation in another.
 */
public class EditServicecharge extends AppCompatActivity {
    /**
     * Form fields in calculation order: invoice number, item, amount, discount percent, discount
     * amount, amount after discount, then narration, percent and amount for each of two taxes, and
     * finally the net amount.
     */
    EditText servicesrno,serviceitem,serviceamount,servicediscount,serviceDA,serviceAAD,servicetaxNarration1,servicetax1,servicetexamount1,
            servicetaxNarration2,servicetax2,servicetexamount2,servicenetamount;
    Button serviceChargessaveButtonbt;
    /**
     * Backing lists for the three search dialogs; each holds display name and server id pairs and
     * is refilled by its own fetch method.
     */
    ArrayList<SampleSearchModel> serviceitemsearchable = new ArrayList<>();
    ArrayList<SampleSearchModel> taxnarration1searchable = new ArrayList<>();
    ArrayList<SampleSearchModel> taxnarration2searchable = new ArrayList<>();
    /**
     * Name and id of the service item chosen in the search dialog or loaded from the saved line;
     * the id is what gets sent as ItmId.
     */
    private String selectedserviceitemname = "",selectedserviceitemID = "";
    public Context context;
    PrefManager prefManager;
    Toolbar toolbar;
    ImageView imgBackToolBar;
    /**
     * Ledger ids and names for the two tax narrations; only the ids are sent on save, and the
     * amount watcher resets both ids to empty.
     */
    private String selectedtaxnarationID = "",selectedtaxnarationName = "";
    private String selectedtaxnarationID2 = "",selectedtaxnarationName2 = "";
    /**
     * Service call id read from the launching intent in init() and sent as ServiceCallId on save.
     */
    private String mainservicecallID = "";
    private String selectedserviceitemamt = "";
    /**
     * Ledger id from the intent, sent with the item id when the item's standard rate is fetched.
     */
    private String lagerID = "";
    /**
     * Identifiers of the line being edited, taken from the intent extras LnNo and
     * ServiceCallItmLnId and sent back on save so the server updates this line instead of adding
     * one.
     */
    private String mainserviceLNID = "";
    private String mainLNNO = "";
    TextView lblTootBarTiltle;



    /**
     * Scratch values for the watcher calculations; they are shared by all watchers, and each run
     * overwrites the ones it uses before reading them.
     */
    private double amount = 0 ,discount = 0, discountamount = 0 ,discounaftertamount = 0 ,netamount = 0;
    private double tax1 = 0 ,tax2 = 0, taxamount1 = 0 ,taxamount2 = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init() looks up the views, or every findViewById would
        // return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_servicecharge);
        Utils.initStatusBar(this);

        try {
            init();
            imgBackToolBar.setOnClickListener(listenerImageNavigation);
            // getExtras() is dereferenced without a check, so the activity needs an intent
            // carrying extras; a missing bundle throws and lands in the outer catch, after which
            // no listeners below are attached.
            mainLNNO = getIntent().getExtras().getString("LnNo");
            mainserviceLNID = getIntent().getExtras().getString("ServiceCallItmLnId");
            // Both initial requests are skipped when offline; the form then stays empty apart from
            // the toast, while onResume still tries the second tax list.
            ConnectionDetector cd = new ConnectionDetector(context);
            Boolean isInternetPresent = cd.isInternetConnected();
            if (isInternetPresent) {
                // Loads the saved line; its response also triggers both tax narration fetches, so
                // those lists load only after the line's ids are in place.
                getLNDETAILSofservicecharge(getIntent().getExtras().getString("ServiceCallItmLnId"));
                getServiceItem();

            } else {
                Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
            }

            // No empty-list check here, unlike the tax narration fields; an empty list just opens
            // an empty dialog.
            serviceitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSerchableDialog(serviceitemsearchable, "Service item",serviceitem);
                }
            });

            // Changing the amount resets the whole calculation: discount, taxes and net are
            // cleared, then the amount after discount and the net amount are set equal to the new
            // amount.
            serviceamount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Clearing these fields can fire their own watchers, which briefly recompute
                    // from half-cleared values; the clears that follow and afterTextChanged settle
                    // the final state.
                    serviceAAD.setText("");
                    servicediscount.setText("");
                    serviceDA.setText("");
                    servicetaxNarration1.setText("");
                    servicetax1.setText("");
                    servicetexamount1.setText("");
                    servicetaxNarration2.setText("");
                    servicetax2.setText("");
                    servicetexamount2.setText("");
                    servicenetamount.setText("");
                    // Resetting the ids lets getTaxnaration1 preselect its default ledger again
                    // after an item change, since it only does so when this id is empty.
                    selectedtaxnarationID = "";
                    selectedtaxnarationID2 = "";
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // Normalises to two decimals with a US locale so the dot separator can be
                        // parsed back later; for example an amount of "1250" gives "1250.00" in
                        // both the after-discount and net fields. An empty or non-numeric amount
                        // throws NumberFormatException, which is logged, and the two fields stay
                        // empty.
                        String SC_amount = String.format(Locale.US, "%.2f",Double.parseDouble(serviceamount.getText().toString().trim()));
                        serviceAAD.setText(SC_amount);
                        servicenetamount.setText(SC_amount);
                    } catch (NumberFormatException e) {
                        Crashlytics.logException(e);
                        Log.d("TAG", "Service Charge serviceAAD Exception ----------->>>>> " + e.getLocalizedMessage());
                    }
                }
            });




            // Opens the first tax narration picker only when its list has entries; otherwise a
            // toast explains there is nothing to choose.
            servicetaxNarration1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The list is filled asynchronously by getTaxnaration1, so a tap before
                        // that response arrives finds it empty.
                        if (taxnarration1searchable.size()>0){
                            openSerchableDialog(taxnarration1searchable, "Tax Narration 1",servicetaxNarration1);
                        } else {
                            Toast.makeText(context, "There is No record in Tax narration 1.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                }
            });


            servicetaxNarration2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (taxnarration2searchable.size()>0){
                        openSerchableDialog(taxnarration2searchable, "Tax Narration 2",servicetaxNarration2);
                    } else {
                        Toast.makeText(context, "There is No record in Tax narration 2.", Toast.LENGTH_SHORT).show();
                    }

                }
            });


            // Recomputes discount amount, amount after discount, both tax amounts and the net from
            // the new discount percent; the amount field must be non-empty, otherwise only a toast
            // is shown.
            servicediscount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Any parse failure, such as a lone "." typed into a field, is caught at the
                    // end of this method and logged, leaving the fields as they were partly
                    // updated.
                    try {
                        if (!serviceamount.getText().toString().equals("")){
                            if (!servicediscount.getText().toString().equals("")) {
                                amount = Double.parseDouble(serviceamount.getText().toString().trim());
                                discount = Double.parseDouble(servicediscount.getText().toString().trim());
                                // Example: amount 1000 and discount 10 give a discount amount of
                                // 1000 × 0.10 = 100.00 and an amount after discount of 900.00.
                                discountamount = (Double.parseDouble(serviceamount.getText().toString().trim())) * (discount / 100);
                                serviceDA.setText(String.format("%.2f", discountamount));
                                discounaftertamount = (Double.parseDouble(serviceamount.getText().toString().trim())) - discountamount;
                                serviceAAD.setText(String.format(Locale.US, "%.2f", discounaftertamount));
                                netamount = discounaftertamount;
                                servicenetamount.setText(String.format("%.2f", netamount));
                                // Taxes are applied to the amount after discount read back from
                                // its field, not to the raw amount; continuing the example, tax1
                                // 18 gives 162.00 and a net of 1062.00, and tax2 5 adds 45.00 for
                                // a net of 1107.00.
                                if (!servicetax1.getText().toString().equals("")) {
                                    tax1 = Double.parseDouble(servicetax1.getText().toString().trim());
                                    taxamount1 = (Double.parseDouble(serviceAAD.getText().toString().trim())) * (tax1 / 100);
                                    servicetexamount1.setText(String.format(Locale.US, "%.2f", taxamount1));
                                    netamount = netamount + taxamount1;
                                    servicenetamount.setText(String.format("%.2f", netamount));

                                    if (!servicetax2.getText().toString().equals("")) {
                                        tax2 = Double.parseDouble(servicetax2.getText().toString().trim());
                                        taxamount2 = (Double.parseDouble(serviceAAD.getText().toString().trim())) * (tax2 / 100);
                                        servicetexamount2.setText(String.format(Locale.US, "%.2f", taxamount2));
                                        netamount = netamount + taxamount2;
                                        servicenetamount.setText(String.format("%.2f", netamount));
                                    } else {
                                        servicenetamount.setText(String.format("%.2f", netamount));
                                    }
                                } else if (!servicetax2.getText().toString().equals("")) {
                                    tax2 = Double.parseDouble(servicetax2.getText().toString().trim());
                                    taxamount2 = (Double.parseDouble(serviceAAD.getText().toString().trim())) * (tax2 / 100);
                                    servicetexamount2.setText(String.format(Locale.US, "%.2f", taxamount2));
                                    netamount = netamount + taxamount2;
                                    servicenetamount.setText(String.format("%.2f", netamount));
                                }
                            } else {
                                // With the discount emptied, the amount after discount falls back
                                // to the raw amount text and the discount amount is cleared.
                                serviceDA.setText("");
                                serviceAAD.setText(serviceamount.getText().toString().trim());
                                if (!servicetax1.getText().toString().equals("")) {
                                    tax1 = Double.parseDouble(servicetax1.getText().toString().trim());
                                    taxamount1 = (Double.parseDouble(serviceAAD.getText().toString().trim())) * (tax1 / 100);
                                    servicetexamount1.setText(String.format(Locale.US, "%.2f", taxamount1));
                                    // Here the net is rebuilt from the amount after discount
                                    // rather than added to the scratch value, since no discount
                                    // step ran before it in this branch.
                                    netamount = (Double.parseDouble(serviceAAD.getText().toString().trim())) + taxamount1;
                                    servicenetamount.setText(String.format("%.2f", netamount));
                                    if (!servicetax2.getText().toString().equals("")) {
                                        tax2 = Double.parseDouble(servicetax2.getText().toString().trim());
                                        taxamount2 = (Double.parseDouble(serviceAAD.getText().toString().trim())) * (tax2 / 100);
                                        servicetexamount2.setText(String.format(Locale.US, "%.2f", taxamount2));
                                        netamount = netamount + taxamount2;
                                        servicenetamount.setText(String.format("%.2f", netamount));
                                    } else {
                                        servicenetamount.setText(String.format("%.2f", netamount));
                                    }
                                } else {

                                    // Neither tax percent is given beyond possibly tax2, so the
                                    // net is either the bare amount after discount or that plus
                                    // tax2's amount.
                                    if (servicetax2.getText().toString().equals("")) {
                                        netamount = (Double.parseDouble(serviceAAD.getText().toString().trim()));
                                    } else {
                                        tax2 = Double.parseDouble(servicetax2.getText().toString().trim());
                                        taxamount2 = (Double.parseDouble(serviceAAD.getText().toString().trim())) * (tax2 / 100);
                                        servicetexamount2.setText(String.format(Locale.US, "%.2f", taxamount2));
                                        netamount = (Double.parseDouble(serviceAAD.getText().toString().trim())) + taxamount2;
                                    }
                                    servicenetamount.setText(String.format("%.2f", netamount));
                                }
                            }
                        } else {
                            Toast.makeText(context, "There is a no amount for selected service item name.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });




            // Recomputes tax1's amount and the net when the first tax percent changes, keeping any
            // tax2 contribution; it needs the amount field to be non-empty.
            servicetax1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        if (!serviceamount.getText().toString().equals("")){
                            if (!servicetax1.getText().toString().equals("")) {
                                tax1 = Double.parseDouble(servicetax1.getText().toString().trim());
                                // Example: amount after discount 900 and tax1 18 give 900 × 0.18 =
                                // 162.00.
                                taxamount1 = (Double.parseDouble(serviceAAD.getText().toString().trim())) * (tax1 / 100);
                                servicetexamount1.setText(String.format(Locale.US, "%.2f", taxamount1));
                                netamount = (Double.parseDouble(serviceAAD.getText().toString().trim())) + taxamount1;
                                servicenetamount.setText(String.format("%.2f", netamount));
                                if (!servicetax2.getText().toString().equals("")) {
                                    tax2 = Double.parseDouble(servicetax2.getText().toString().trim());
                                    taxamount2 = (Double.parseDouble(serviceAAD.getText().toString().trim())) * (tax2 / 100);
                                    servicetexamount2.setText(String.format(Locale.US, "%.2f", taxamount2));
                                    // With tax2 present the net adds the tax1 amount as formatted
                                    // in its field, so it uses the same two-decimal value the user
                                    // sees; for 900, 18% and 5% that is 900 + 162.00 + 45.00 =
                                    // 1107.00.
                                    netamount = (Double.parseDouble(serviceAAD.getText().toString().trim())) + Double.parseDouble(servicetexamount1.getText().toString().trim()) + taxamount2;
                                    servicenetamount.setText(String.format("%.2f", netamount));
                                } else {
                                    servicenetamount.setText(String.format("%.2f", netamount));
                                }
                            } else {
                                // Tax1 cleared: its amount is blanked and the net becomes the
                                // amount after discount plus any tax2 amount already shown.
                                servicetexamount1.setText("");

                                // The tax2 amount field is checked here, not the tax2 percent,
                                // because the net is built from the shown tax2 amount.
                                if (servicetexamount2.getText().toString().equals("")) {
                                    netamount = (Double.parseDouble(serviceAAD.getText().toString().trim()));
                                } else {
                                    try {
                                        netamount = (Double.parseDouble(serviceAAD.getText().toString().trim())) + Double.parseDouble(servicetexamount2.getText().toString().trim());
                                    } catch (NumberFormatException e) {
                                        Crashlytics.logException(e);
                                    }
                                }
                                servicenetamount.setText(String.format("%.2f", netamount));
                            }
                        } else {
                            Toast.makeText(context, "Amount should not be null.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });




            // Recomputes tax2's amount and the net when the second tax percent changes, treating
            // an empty tax1 amount as zero.
            servicetax2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        if (!serviceamount.getText().toString().equals("")){
                            if (!servicetax2.getText().toString().equals("")) {
                                tax2 = Double.parseDouble(servicetax2.getText().toString().trim());
                                taxamount2 = (Double.parseDouble(serviceAAD.getText().toString().trim())) * (tax2 / 100);
                                servicetexamount2.setText(String.format(Locale.US, "%.2f", taxamount2));
                                // Example: amount after discount 900, tax1 amount field empty and
                                // tax2 5 give a net of 900 + 0 + 45.00 = 945.00.
                                netamount = (Double.parseDouble(serviceAAD.getText().toString().trim())) + (servicetexamount1.getText().toString().trim().equals("") ? 0 : Double.parseDouble(servicetexamount1.getText().toString().trim())) + taxamount2;
                                servicenetamount.setText(String.format("%.2f", netamount));
                            } else {
                                try {
                                    servicetexamount2.setText("");
                                    // Tax2 cleared: the net drops back to the amount after
                                    // discount plus the tax1 amount, if that field holds one.
                                    netamount = (Double.parseDouble(serviceAAD.getText().toString().trim())) + (servicetexamount1.getText().toString().trim().equals("") ? 0 : Double.parseDouble(servicetexamount1.getText().toString().trim()));
                                    servicenetamount.setText(String.format("%.2f", netamount));
                                } catch (NumberFormatException e) {
                                    Crashlytics.logException(e);
                                }

                            }
                        } else {
                            Toast.makeText(context, "Amount should not be null.", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Saving happens only after validation passes; the request runs asynchronously and the
            // screen closes only on a 200 status.
            serviceChargessaveButtonbt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkvalidation()) {
                        submitservicechargedetails();
                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }



    }

    /**
     * Requires an invoice number and a service item, checked in that order; the first missing
     * field gets the error, the focus and a toast, and the method returns false.
     */
    private boolean checkvalidation() {
        try {
            if (servicesrno.getText().toString().equals("")) {
                servicesrno.setError("Please enter invoice number.");
                servicesrno.requestFocus();
                CommonUses.showToast(this, "Please enter invoice number.");
                return false;
            }



            // Only the item's display text is checked; the selected item id itself is not tested
            // here.
            if (serviceitem.getText().toString().equals("")) {
                serviceitem.setError("Please select service item.");
                serviceitem.requestFocus();
                CommonUses.showToast(this, "Please select service item.");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // Reached when both fields are filled, or when a check throws, because the catch falls
        // through to this line.
        return true;
    }

    /**
     * Builds a multipart form from every calculated field and the line identifiers and posts it as
     * an update of the existing line.
     */
    private void submitservicechargedetails() {
        ProgressDialog progressDialog = null;
        try {
            // The invoice number is stored in preferences before the request is sent, so it is
            // kept even if the save fails.
            prefManager.setconsumepartno(servicesrno.getText().toString().trim());
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Saving data...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();



            // Values are sent as the field texts exactly as shown, including empty strings for
            // blank optional fields such as discount or tax2.
            map.put("ServiceCallId", NetworkUtils.createPartFromString(mainservicecallID));
            map.put("ItmId", NetworkUtils.createPartFromString(selectedserviceitemID));
            map.put("Amt", NetworkUtils.createPartFromString(serviceamount.getText().toString().trim()));
            // Mode "C" is the same value sent when this line's details are loaded in
            // getLNDETAILSofservicecharge.
            map.put("Mode", NetworkUtils.createPartFromString("C"));
            map.put("TaxNarrationId1", NetworkUtils.createPartFromString(selectedtaxnarationID));
            map.put("TaxPer1", NetworkUtils.createPartFromString(servicetax1.getText().toString().trim()));
            map.put("TaxAmt1", NetworkUtils.createPartFromString(servicetexamount1.getText().toString().trim()));

            map.put("TaxNarrationId2", NetworkUtils.createPartFromString(selectedtaxnarationID2));
            map.put("TaxPer2", NetworkUtils.createPartFromString(servicetax2.getText().toString().trim()));
            map.put("TaxAmt2", NetworkUtils.createPartFromString(servicetexamount2.getText().toString().trim()));

            map.put("NetAmt", NetworkUtils.createPartFromString(servicenetamount.getText().toString().trim()));
            map.put("ServiceInvoiceNo", NetworkUtils.createPartFromString(servicesrno.getText().toString().trim()));

            map.put("DiscountAmt", NetworkUtils.createPartFromString(serviceDA.getText().toString().trim()));
            map.put("DiscountPer", NetworkUtils.createPartFromString(servicediscount.getText().toString().trim()));
            map.put("AmtAfterDisc", NetworkUtils.createPartFromString(serviceAAD.getText().toString().trim()));
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));

            map.put("ServiceCallItmLnId", NetworkUtils.createPartFromString(mainserviceLNID));
            // The Update flag together with ServiceCallItmLnId and LnNo tells the server to update
            // the existing line rather than insert one.
            map.put("Update", NetworkUtils.createPartFromString("TRUE"));
            map.put("LnNo", NetworkUtils.createPartFromString(mainLNNO));



            final ProgressDialog finalProgressDialog = progressDialog;
            // The callback runs on the main thread, so it can show toasts and finish the activity
            // directly.
            apiInterface.saveservicechargedetails(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String responce = response.body().string();

                        JSONObject jsonObject = new JSONObject(responce);
                        // Status 200 means saved: the server message is shown and the activity
                        // finishes; 209 shows the message for longer, and any other status shows
                        // it briefly, keeping the form open.
                        if (jsonObject.getString("status").equals("200")) {
                            Toast.makeText(EditServicecharge.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            EditServicecharge.this.finish();
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(EditServicecharge.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(EditServicecharge.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // Dismissed on every parsed outcome; the catch below dismisses it too, so
                        // no path leaves the dialog open.
                        finalProgressDialog.dismiss();

                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                        Crashlytics.logException(e);
                        // A null body, invalid JSON or a missing status or message key all end
                        // here with a generic retry message.
                        Toast.makeText(EditServicecharge.this, "Unable to save data, Please try again later !!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(EditServicecharge.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Binds the views and reads the service call and ledger ids; it must run before any listener
     * is attached or any request is made, since those use the fields set here.
     */
    private void init() {
        try {
            context = this;
            prefManager = new PrefManager(context);
            // These extras may be absent; getString then yields null, which is later passed to the
            // request builder for ServiceCallId and Lgrid.
            mainservicecallID = getIntent().getExtras().getString("servicecallID");
            lagerID = getIntent().getExtras().getString("lagerID");

            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);
            lblTootBarTiltle.setText("Service charge");
            // Installs the toolbar as the action bar; the title comes from the custom TextView set
            // just above rather than from the activity label.
            setSupportActionBar(toolbar);


            servicesrno = findViewById(R.id.servicesrno);
            serviceitem = findViewById(R.id.serviceitem);
            serviceamount = findViewById(R.id.serviceamount);
            servicediscount = findViewById(R.id.servicediscount);
            serviceDA = findViewById(R.id.serviceDA);
            serviceAAD = findViewById(R.id.serviceAAD);
            servicetaxNarration1 = findViewById(R.id.servicetaxNarration1);
            servicetax1 = findViewById(R.id.servicetax1);
            servicetexamount1 = findViewById(R.id.servicetexamount1);
            servicetaxNarration2 = findViewById(R.id.servicetaxNarration2);
            servicetax2 = findViewById(R.id.servicetax2);
            servicetexamount2 = findViewById(R.id.servicetexamount2);
            servicenetamount = findViewById(R.id.servicenetamount);
            serviceChargessaveButtonbt = findViewById(R.id.serviceChargessaveButtonbt);


        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Fetches the list of service items for the item picker; a 200 status fills the list, while
     * 209 and other statuses show the server message.
     */
    public void getServiceItem() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting list of service item...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            final ProgressDialog finalProgressDialog = progressDialog;
            ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            apiInterface.getserviceitem().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // The list is cleared before the status is checked, so a non-200 reply
                        // leaves the picker empty rather than stale.
                        serviceitemsearchable.clear();

                        JSONObject jsonRootObject;
                        JSONArray jsonArray;
                        String responce = response.body().string();
                        jsonRootObject = new JSONObject(responce);

                        if (jsonRootObject.getString("status").equals("200")) {
                            jsonArray = new JSONArray(jsonRootObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Names arrive with the literal text "u0027" and "u0026" in them;
                                // these are replaced with an apostrophe and an ampersand before
                                // display and search.
                                serviceitemsearchable.add(new SampleSearchModel(jsonObject.optString("Name").replace("u0027", "'").replace("u0026","&"), jsonObject.optString("ItmId")));
                            }
                        } else if (jsonRootObject.getString("status").equals("209")) {
                            Toast.makeText(EditServicecharge.this, jsonRootObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(EditServicecharge.this, jsonRootObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(EditServicecharge.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Shows a searchable picker over the given list and writes the chosen title into the given
     * field; the dialog title doubles as the key that decides which selection state to update.
     */
    public void openSerchableDialog(ArrayList<SampleSearchModel> _array, String titel, EditText editText) {
        try {
            hideKeybord();
            final String dialogTitel = titel;

            // Passing null for the item filter leaves matching to the library's own default search
            // behaviour.
            new SimpleSearchDialogCompat<>(context, dialogTitel,
                    "Search For " + dialogTitel + "...", null, _array,
                    new SearchResultListener<SampleSearchModel>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat baseSearchDialogCompat,
                                               SampleSearchModel item, int position) {

                            editText.setText(item.getTitle());
                            baseSearchDialogCompat.dismiss();
                            String title = item.getTitle();
                            String ID = item.getmId();
                            // The title strings compared here must match those passed from
                            // onCreate exactly, or a choice only changes the field text and no id
                            // is stored.
                            if (dialogTitel.equals("Service item")){
                                serviceitem.setError(null);
                                selectedserviceitemname = title;
                                selectedserviceitemID = ID;

                                // The rate is fetched asynchronously; when it arrives, setting the
                                // amount fires the amount watcher, which again clears the tax
                                // fields and ids and then fills the amount after discount and the
                                // net.
                                getamount();
                                // Clears the first tax ledger so that getTaxnaration1, called
                                // after the rate fetch, preselects its default ledger.
                                selectedtaxnarationID = "";

                                // Clearing these fields right away drops values based on the old
                                // item while the new rate is still loading; their watchers may
                                // fire, but each one just recomputes from the current fields.
                                servicediscount.setText("");
                                serviceDA.setText("");
                                serviceAAD.setText("");
                                servicetax1.setText("");
                                servicetax2.setText("");
                                servicenetamount.setText("");



                            }
                            // Only the ledger id and name change for a tax narration; the tax
                            // percent and amounts are left for the user to enter.
                            if (dialogTitel.equals("Tax Narration 1")){
                                servicetaxNarration1.setError(null);
                                selectedtaxnarationID = ID;
                                selectedtaxnarationName = title;

                            }
                            if (dialogTitel.equals("Tax Narration 2")){
                                servicetaxNarration2.setError(null);
                                selectedtaxnarationID2 = ID;
                                selectedtaxnarationName2 = title;
                            }

                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }

    }

    /**
     * Fetches the standard rate of the selected item for the current ledger and puts it in the
     * amount field, then refreshes the first tax narration list.
     */
    private void getamount() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting amount of item..");
            progressDialog.setCancelable(false);
            progressDialog.show();


            ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            // Sends the selected item id together with the ledger id read from the intent.
            map.put("ItmId", NetworkUtils.createPartFromString(selectedserviceitemID));
            map.put("Lgrid", NetworkUtils.createPartFromString(lagerID));


            final ProgressDialog finalProgressDialog = progressDialog;
            apiInterface.getamountfromsericeitem(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String responce = response.body().string();

                        JSONObject jsonObject = new JSONObject(responce);
                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            // Each row overwrites the amount, so with several rows the last one
                            // wins; an empty result array leaves the amount unchanged.
                            for (int i = 0 ;i < jsonArray.length() ; i++ ){
                                JSONObject jsonObjectresult = jsonArray.getJSONObject(i);
                                // Example: a StdRate of "1500" becomes "1500.00"; an empty StdRate
                                // clears the amount, which again fires the amount watcher and
                                // empties the dependent fields.
                                if (!jsonObjectresult.optString("StdRate").equals("")){
                                    serviceamount.setText(String.format(Locale.US, "%.2f",Double.parseDouble(jsonObjectresult.optString("StdRate"))));

                                }else {
                                    serviceamount.setText("");
                                }

                            }
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(EditServicecharge.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(EditServicecharge.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();

                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                    // Runs after both success and parse failure, and again in onFailure, so the
                    // tax narration list is refreshed after every item change whatever happened to
                    // the rate.
                    getTaxnaration1();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(EditServicecharge.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                    // Called even when the rate request fails, so the default tax ledger can still
                    // be preselected.
                    getTaxnaration1();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Hides the soft keyboard for the currently focused view; with no focused view it does
     * nothing.
     */
    private void hideKeybord() {
        try {
            InputMethodManager imm;
            View view = getCurrentFocus();
            if (view != null) {
                imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Fetches the first tax narration list and, while no ledger is selected, preselects a fixed
     * ledger when it appears in the results.
     */
    public void getTaxnaration1() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting list of tax narration 1...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            final ProgressDialog finalProgressDialog = progressDialog;
            ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            apiInterface.getnaration1().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonRootObject;
                        JSONArray jsonArray;
                        String responce = response.body().string();
                        jsonRootObject = new JSONObject(responce);

                        if (jsonRootObject.getString("status").equals("200")) {
                            // Unlike the other list fetches, the list is cleared only on a 200
                            // status, so an error reply keeps the previous entries.
                            taxnarration1searchable.clear();
                            jsonArray = new JSONArray(jsonRootObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                taxnarration1searchable.add(new SampleSearchModel(jsonObject.optString("Name").replace("u0027", "'").replace("u0026","&"), jsonObject.optString("LgrId")));

                                // Preselect the default tax narration ledger when none is chosen
                                if (jsonObject.optString("LgrId").equals("e4f8b93a-fc34-4157-ad91-ea4f6951fae5") && selectedtaxnarationID.equals("")){
                                    servicetaxNarration1.setText(jsonObject.optString("Name").replace("u0027", "'").replace("u0026","&"));
                                    selectedtaxnarationID = jsonObject.optString("LgrId");
                                }
                            }
                        } else if (jsonRootObject.getString("status").equals("209")) {
                            Toast.makeText(EditServicecharge.this, jsonRootObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(EditServicecharge.this, jsonRootObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(EditServicecharge.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }
    /**
     * Runs on every return to this screen as well as right after onCreate, so the second tax list
     * is refetched each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Together with the call in the detail-load response, this list can be fetched twice at
        // start-up; the clear at the start of its response keeps duplicates out.
        getTaxnaration2();
    }
    /**
     * Fetches the second tax narration list; unlike the first, it never preselects a ledger.
     */
    public void getTaxnaration2() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting list of tax narration 2...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            final ProgressDialog finalProgressDialog = progressDialog;
            ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            apiInterface.getnaration2().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Cleared before the status check, so overlapping fetches each rebuild the
                        // list from scratch instead of appending to it.
                        taxnarration2searchable.clear();
                        JSONObject jsonRootObject;
                        JSONArray jsonArray;
                        String responce = response.body().string();
                        jsonRootObject = new JSONObject(responce);

                        if (jsonRootObject.getString("status").equals("200")) {
                            jsonArray = new JSONArray(jsonRootObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                taxnarration2searchable.add(new SampleSearchModel(jsonObject.optString("Name").replace("u0027", "'").replace("u0026","&"), jsonObject.optString("LgrId")));
                            }
                        } else if (jsonRootObject.getString("status").equals("209")) {
                            Toast.makeText(EditServicecharge.this, jsonRootObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(EditServicecharge.this, jsonRootObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(EditServicecharge.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Back arrow in the custom toolbar.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Calls the superclass back handling directly, bypassing any onBackPressed override in
            // this activity.
            EditServicecharge.super.onBackPressed();

        }
    };

    /**
     * Loads the saved line by its id and fills every form field from the first result row, then
     * starts both tax narration fetches.
     */
    public void getLNDETAILSofservicecharge(String ServicecallitmlnID) {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting consume data...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("ServiceCallItmLnId", NetworkUtils.createPartFromString(ServicecallitmlnID));
            // Mode "C" selects the same kind of line that submitservicechargedetails later
            // updates.
            map.put("Mode", NetworkUtils.createPartFromString("C"));

            final ProgressDialog finalProgressDialog = progressDialog;
            apiInterface.getdataofConsumeET(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String responce = response.body().string();

                        JSONObject jsonObject = new JSONObject(responce);
                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray result = new JSONArray(jsonObject.getString("result"));
                            // Only the first row is read; an empty result array throws here and
                            // ends in the catch with nothing filled in.
                            JSONObject jsonObjectresult = result.getJSONObject(0);

                            // getString throws if a key is missing from the row, which aborts the
                            // rest of the fill at that point.
                            servicesrno.setText(jsonObjectresult.getString("ServiceInvoiceNo"));
                            serviceitem.setText(jsonObjectresult.getString("ItmName"));
                            selectedserviceitemID = jsonObjectresult.getString("ItmId");

                            // The amount is set before the other fields because its watcher clears
                            // discount, taxes, net and the tax ids; loading those afterwards keeps
                            // the server's values.
                            if(!jsonObjectresult.getString("Amt").equals("")){
                                serviceamount.setText(String.format(Locale.US, "%.2f",Double.parseDouble(jsonObjectresult.getString("Amt"))));
                            } else {
                                // An empty saved amount shows "00.00", which parses as zero, so
                                // the watchers still have a number to work with.
                                serviceamount.setText("00.00");
                            }
                            // Setting the discount fires its watcher, which recomputes the
                            // discount amount and the amount after discount; the saved values set
                            // next then overwrite those results.
                            if (!jsonObjectresult.getString("DiscountPer").equals("")) {
                                // Trailing zeros are stripped so the percent reads as typed, e.g.
                                // "10.00" becomes "10" and "12.50" becomes "12.5".
                                servicediscount.setText(new BigDecimal(jsonObjectresult.getString("DiscountPer").trim()).stripTrailingZeros().toPlainString());
                            }
                            if (!jsonObjectresult.getString("DiscountAmt").equals("")) {
                                serviceDA.setText(String.format("%.2f",Double.parseDouble(jsonObjectresult.getString("DiscountAmt"))));
                            }
                            if (!jsonObjectresult.getString("AmtAfterDisc").equals("")) {
                                serviceAAD.setText(String.format(Locale.US, "%.2f",Double.parseDouble(jsonObjectresult.getString("AmtAfterDisc"))));
                            }

                            // The narration name gets the same "u0027" and "u0026" replacement as
                            // the list entries, so it matches how names appear in the pickers.
                            servicetaxNarration1.setText(jsonObjectresult.getString("TaxNarrationName1").replace("u0027", "'").replace("u0026","&"));
                            // Set after the amount watcher has cleared the ids, so the saved
                            // ledger survives; getTaxnaration1 then sees a non-empty id and skips
                            // its default preselection.
                            selectedtaxnarationID = jsonObjectresult.getString("TaxNarrationId1");
                            if (!jsonObjectresult.getString("TaxPer1").equals("")) {
                                // Setting the percent fires the tax1 watcher, whose computed tax
                                // amount and net are replaced by the saved values set below.
                                servicetax1.setText(new BigDecimal(jsonObjectresult.getString("TaxPer1").trim()).stripTrailingZeros().toPlainString());
                            }
                            if (!jsonObjectresult.getString("TaxAmt1").equals("")) {
                                servicetexamount1.setText(String.format(Locale.US, "%.2f",Double.parseDouble(jsonObjectresult.getString("TaxAmt1"))));
                            }

                            servicetaxNarration2.setText(jsonObjectresult.getString("TaxNarrationName2").replace("u0027", "'").replace("u0026","&"));
                            selectedtaxnarationID2 = jsonObjectresult.getString("TaxNarrationId2");
                            if (!jsonObjectresult.getString("TaxPer2").equals("")) {
                                servicetax2.setText(new BigDecimal(jsonObjectresult.getString("TaxPer2").trim()).stripTrailingZeros().toPlainString());
                            }
                            if (!jsonObjectresult.getString("TaxAmt2").equals("")) {
                                servicetexamount2.setText(String.format(Locale.US, "%.2f",Double.parseDouble(jsonObjectresult.getString("TaxAmt2"))));
                            }
                            // The net is set last so the saved total overwrites whatever the
                            // earlier watcher runs computed.
                            if (!jsonObjectresult.getString("NetAmt").equals("")) {
                                servicenetamount.setText(String.format("%.2f",Double.parseDouble(jsonObjectresult.getString("NetAmt"))));
                            }

                            // The tax lists are fetched only after the ids above are set, so the
                            // default preselection in getTaxnaration1 sees the saved ledger.
                            getTaxnaration1();
                            getTaxnaration2();

                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(EditServicecharge.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(EditServicecharge.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();

                    } catch (Exception e) {
                        e.getMessage();
                        Log.d("tag", "Exeption is " + e.getMessage());
                        finalProgressDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(EditServicecharge.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Sets only the shared scratch amount; the discount watcher overwrites this field from the
     * amount text on its next run.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }
}
