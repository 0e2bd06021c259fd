/*
 * Lets a user record a service charge against a service call: pick a service item, fetch its
 * standard rate, apply an optional discount percentage and up to two tax percentages, and post the
 * result to the server. onCreate wires the views and listeners and starts loading the service item
 * list. Picking an item calls getamount, which fills the amount and then always calls
 * getTaxnaration1, so the first tax list only exists after an item has been picked. The second tax
 * list is reloaded in onResume. TextWatchers on the amount, discount and tax fields share the
 * numeric fields and recompute the dependent read-out fields, which submitservicechargedetails
 * then sends as they stand.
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
 * Retrofit on Android delivers enqueue callbacks on the main thread, so the network callbacks
 * below can touch views and the shared fields without extra synchronisation.
 */
public class Servicecharge extends AppCompatActivity
{
    Toolbar toolbar;
    TextView lblTootBarTiltle;
    ImageView imgBackToolBar;
    PrefManager prefManager;
    public Context context;
    /**
     * Views bound in init. serviceamount, servicediscount, servicetax1 and servicetax2 carry
     * TextWatchers; serviceDA, serviceAAD, servicetexamount1, servicetexamount2 and
     * servicenetamount are written by those watchers and read back by later recalculations and by
     * the save request.
     */
    EditText servicesrno,serviceitem,serviceamount,servicediscount,serviceDA,serviceAAD,servicetaxNarration1,servicetax1,servicetexamount1,servicetaxNarration2,servicetax2;
    EditText servicetexamount2,servicenetamount;
    Button serviceChargessaveButtonbt;

    /**
     * Backing lists for the three search dialogs, filled by getServiceItem, getTaxnaration1 and
     * getTaxnaration2. Each list is cleared at the start of its successful response handler, so a
     * reload replaces entries rather than appending duplicates.
     */
    ArrayList<SampleSearchModel> serviceitemsearchable = new ArrayList<>();
    ArrayList<SampleSearchModel> taxnarration1searchable = new ArrayList<>();
    ArrayList<SampleSearchModel> taxnarration2searchable = new ArrayList<>();
    /**
     * Titles and ids of the latest dialog selections. They are set in openSerchableDialog's
     * onSelected. The ids are sent in the save request, and selectedtaxnarationID can also be set
     * by the default preselection in getTaxnaration1.
     */
    private String selectedserviceitemname = "";
    private String selectedserviceitemID = "";
    private String selectedtaxnarationID = "";
    private String selectedtaxnarationName = "";
    private String selectedtaxnarationID2 = "";
    private String selectedtaxnarationName2 = "";
    /**
     * Service call id taken from the launching intent in init and sent as ServiceCallId when
     * saving.
     */
    private String mainservicecallID="";
    private String selectedserviceitemamt="";
    /**
     * lagerID comes from the intent extras and is sent as Lgrid when fetching an item's rate.
     */
    private String lagerID="",type="";
    /**
     * Intent extra compared in getTaxnaration1 to decide whether the default first tax is
     * preselected.
     */
    private String productstatus ="";
    /**
     * Working values shared by the TextWatchers. Each watcher re-reads the text fields before
     * using them, so a stale value left here by another watcher is not carried into a new result
     * except where a watcher adds to netamount within the same pass.
     */
    private double amount=0.0,discount=0.0,discountamount=0.0,discounaftertamount=0.0,netamount=0.0,tax1=0.0,tax2=0.0,taxamount1=0.0,taxamount2=0.0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicecharge);
        Utils.initStatusBar(Servicecharge.this);
        try {
            // init must run first: it sets context and prefManager and binds every view that the
            // listener setup below dereferences.
            init();
            imgBackToolBar.setOnClickListener(listenerImageNavigation);
            // Only the service item load is gated on connectivity. Without a connection the item
            // list stays empty, and the service item dialog opens with nothing to pick.
            ConnectionDetector cd = new ConnectionDetector(context);
            if (cd.isInternetConnected()){
                getServiceItem();
            }else {
                Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
            }

            // Prefills the invoice number with the value stored by the last successful submit
            // attempt, since submitservicechargedetails saves it to prefManager before sending.
            if(!prefManager.getconsumepartno().equals("")){
                servicesrno.setText(prefManager.getconsumepartno());
            }else {
                servicesrno.setText("");
            }

            serviceitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title string passed here must match the literal compared in
                    // openSerchableDialog, because that comparison decides which selection fields
                    // are updated.
                    openSerchableDialog(serviceitemsearchable,"Service item",serviceitem);

                }
            });
            // Any edit to the amount resets every dependent field, so discount and taxes have to
            // be entered again against the new amount.
            serviceamount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each setText("") on servicediscount, servicetax1 or servicetax2 fires that
                    // field's own watcher mid-reset. Those nested recalculations can write
                    // serviceAAD and servicenetamount, and afterTextChanged below then sets the
                    // final values from the new amount.
                    serviceAAD.setText("");
                    selectedtaxnarationID = "";
                    selectedtaxnarationID2 = "";
                    servicediscount.setText("");
                    serviceDA.setText("");
                    servicetaxNarration1.setText("");
                    servicetax1.setText("");
                    servicetexamount1.setText("");

                    servicetaxNarration2.setText("");
                    servicetax2.setText("");
                    servicetexamount2.setText("");
                    servicenetamount.setText("");
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try{
                        // Runs after onTextChanged and its nested watcher calls, so it has the
                        // last word. For example, typing 1000 gives AAD "1000.00" and net
                        // "1000.00". An empty or non-numeric amount throws NumberFormatException
                        // here, which is logged and leaves both fields as the reset left them.
                        // Locale.US keeps a dot decimal separator that Double.parseDouble can read
                        // back.
                        serviceAAD.setText(String.format(Locale.US, "%.2f", Double.parseDouble(serviceamount.getText().toString().trim())));
                        servicenetamount.setText(serviceAAD.getText().toString());
                    }  catch (NumberFormatException e){
                        Crashlytics.logException(e);
                        Log.d("TAG","Service Charge serviceAAD Exception ----------->>>>> "+e.getLocalizedMessage());
                    }
                }

            });

            // The first tax list is filled only after getamount finishes, so clicking before a
            // service item is chosen shows the empty-list toast.
            servicetaxNarration1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (taxnarration1searchable.size()>0){
                        openSerchableDialog(taxnarration1searchable,"Tax Narration 1",servicetaxNarration1);
                    }else {
                        Toast.makeText(context, "There is No record in Tax narration 1.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            servicetaxNarration2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (taxnarration2searchable.size()>0){
                        openSerchableDialog(taxnarration2searchable,"Tax Narration 2",servicetaxNarration2);
                    }else {
                        Toast.makeText(context, "There is No record in Tax narration 2.", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Recomputes discount amount, amount after discount and net amount whenever the
            // discount percentage changes, then layers whichever tax percentages are already
            // filled on top.
            servicediscount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Compares raw text, so an amount of only spaces passes this check and
                        // then fails in parseDouble, which the catch below absorbs.
                        if (!serviceamount.getText().toString().equals("")){
                            if (!servicediscount.getText().toString().equals("")){
                                amount = Double.parseDouble(serviceamount.getText().toString().trim());
                                discount = Double.parseDouble(servicediscount.getText().toString().trim());
                                // Discount is a percentage of the amount. With amount 1000 and
                                // discount 10: discountamount = 1000 × 0.10 = 100, serviceDA
                                // "100.00", discounaftertamount 900, AAD "900.00".
                                discountamount = Double.parseDouble(serviceamount.getText().toString().trim())*(discount / 100);
                                serviceDA.setText(String.format("%.2f", discountamount));
                                discounaftertamount = Double.parseDouble(serviceamount.getText().toString().trim()) - discountamount;
                                serviceAAD.setText(String.format(Locale.US, "%.2f", discounaftertamount));

                                netamount = discounaftertamount;
                                servicenetamount.setText(String.format("%.2f", netamount));


                                // Taxes are charged on the after-discount amount read back from
                                // serviceAAD. Continuing the example with tax1 18 and tax2 9:
                                // taxamount1 = 900 × 0.18 = 162, net 1062; taxamount2 = 900 × 0.09
                                // = 81, net 1143.
                                if (!servicetax1.getText().toString().equals("")){
                                    tax1 = Double.parseDouble(servicetax1.getText().toString().trim());
                                    taxamount1 = Double.parseDouble(serviceAAD.getText().toString().trim())*(tax1 / 100);
                                    servicetexamount1.setText(String.format(Locale.US, "%.2f", taxamount1));
                                    netamount = netamount + taxamount1;
                                    servicenetamount.setText(String.format("%.2f", netamount));

                                    if (!servicetax2.getText().toString().equals("")){
                                        tax2 = Double.parseDouble(servicetax2.getText().toString().trim());
                                        taxamount2 = Double.parseDouble(serviceAAD.getText().toString().trim())*(tax2 / 100);
                                        servicetexamount2.setText(String.format(Locale.US, "%.2f", taxamount2));
                                        netamount = netamount+taxamount2;
                                        servicenetamount.setText(String.format("%.2f", netamount));
                                    }else {
                                        servicenetamount.setText(String.format("%.2f", netamount));
                                    }
                                }else if (!servicetax2.getText().toString().equals("")){
                                    tax2 = Double.parseDouble(servicetax2.getText().toString().trim());
                                    taxamount2 = Double.parseDouble(serviceAAD.getText().toString().trim())*(tax2 / 100);
                                    servicetexamount2.setText(String.format(Locale.US, "%.2f", taxamount2));
                                    netamount = netamount+taxamount2;
                                    servicenetamount.setText(String.format("%.2f", netamount));
                                }
                            }else {
                                // With the discount cleared, AAD is set to the amount text as
                                // typed, without two-decimal formatting, and the net is rebuilt
                                // from it plus any filled taxes.
                                serviceDA.setText("");
                                serviceAAD.setText(serviceamount.getText().toString().trim());
                                if (!servicetax1.getText().toString().equals("")){
                                    tax1 = Double.parseDouble(servicetax1.getText().toString().trim());
                                    taxamount1 = Double.parseDouble(serviceAAD.getText().toString().trim())*(tax1 / 100);
                                    servicetexamount1.setText(String.format(Locale.US, "%.2f", taxamount1));
                                    netamount = Double.parseDouble(serviceAAD.getText().toString().trim()) + taxamount1;
                                    servicenetamount.setText(String.format("%.2f", netamount));

                                    if (!servicetax2.getText().toString().equals("")){
                                        tax2 = Double.parseDouble(servicetax2.getText().toString().trim());
                                        taxamount2 = Double.parseDouble(serviceAAD.getText().toString().trim())*(tax2 / 100);
                                        servicetexamount2.setText(String.format(Locale.US, "%.2f", taxamount2));
                                        netamount = netamount+taxamount2;
                                        servicenetamount.setText(String.format("%.2f", netamount));
                                    }else {
                                        servicenetamount.setText(String.format("%.2f", netamount));
                                    }
                                }else {
                                    // When neither tax is filled, the net equals AAD. When only
                                    // tax 2 is filled, the net is AAD plus AAD × tax2 / 100.
                                    if (servicetax2.getText().toString().equals("")){
                                        netamount = Double.parseDouble(serviceAAD.getText().toString().trim());

                                    }else {
                                        tax2 = Double.parseDouble(servicetax2.getText().toString().trim());
                                        taxamount2 = Double.parseDouble(serviceAAD.getText().toString().trim())*(tax2 / 100);
                                        servicetexamount2.setText(String.format(Locale.US, "%.2f", taxamount2));
                                        netamount = Double.parseDouble(serviceAAD.getText().toString().trim())+taxamount2;
                                    }

                                    servicenetamount.setText(String.format("%.2f", netamount));
                                }
                            }

                        }else {
                            // Shown on every keystroke in the discount field while the amount is
                            // empty, because this runs from onTextChanged.
                            Toast.makeText(context, "There is a no amount for selected service item name.", Toast.LENGTH_SHORT).show();
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Recomputes the first tax amount and the net when the first tax percentage changes.
            // This also fires when getTaxnaration1 writes "18" and when the amount watcher clears
            // the field.
            servicetax1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (!serviceamount.getText().toString().equals("")){
                            if (!servicetax1.getText().toString().equals("")){
                                tax1 = Double.parseDouble(servicetax1.getText().toString().trim());
                                // Uses serviceAAD rather than serviceamount, so any discount is
                                // applied before tax. With AAD 500 and tax1 18, taxamount1 = 90
                                // and net = 590.
                                taxamount1 = Double.parseDouble(serviceAAD.getText().toString().trim())*(tax1 / 100);
                                servicetexamount1.setText(String.format(Locale.US, "%.2f", taxamount1));
                                netamount = Double.parseDouble(serviceAAD.getText().toString().trim()) + taxamount1;
                                servicenetamount.setText(String.format("%.2f", netamount));

                                if (!servicetax2.getText().toString().equals("")){
                                    tax2 = Double.parseDouble(servicetax2.getText().toString().trim());
                                    taxamount2 = Double.parseDouble(serviceAAD.getText().toString().trim())*(tax2 / 100);
                                    servicetexamount2.setText(String.format(Locale.US, "%.2f", taxamount2));
                                    // Tax 1 is added by re-reading its just-formatted text field,
                                    // so the net uses the value rounded to two decimals. With AAD
                                    // 500, tax1 18 and tax2 5, the net is 500 + 90.00 + 25 = 615.
                                    netamount = Double.parseDouble(serviceAAD.getText().toString().trim())+Double.parseDouble(servicetexamount1.getText().toString().trim())+taxamount2;
                                    servicenetamount.setText(String.format("%.2f", netamount));

                                }else {
                                    servicenetamount.setText(String.format("%.2f", netamount));
                                }
                            }else {
                                // When the first tax is cleared, only its amount field is emptied.
                                // The net becomes AAD plus whatever already sits in
                                // servicetexamount2, so 500 with a tax 2 amount of 25.00 gives
                                // 525.00.
                                servicetexamount1.setText("");
                                if (servicetexamount2.getText().toString().equals("")){
                                    netamount = Double.parseDouble(serviceAAD.getText().toString().trim());
                                }else {
                                    netamount = Double.parseDouble(serviceAAD.getText().toString().trim())+Double.parseDouble(servicetexamount2.getText().toString().trim());
                                }

                                servicenetamount.setText(String.format("%.2f", netamount));
                            }
                        }else {
                            Toast.makeText(context, "Amount should not be null.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Recomputes the second tax amount and the net when the second tax percentage changes.
            servicetax2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (serviceamount.getText().toString().equals("")){
                            Toast.makeText(context, "Amount should not be null.", Toast.LENGTH_SHORT).show();
                        }else {
                            if (!servicetax2.getText().toString().equals("")){
                                tax2 = Double.parseDouble(servicetax2.getText().toString().trim());
                                taxamount2 = Double.parseDouble(serviceAAD.getText().toString().trim())*(tax2 / 100);
                                servicetexamount2.setText(String.format(Locale.US, "%.2f", taxamount2));
                                // amountOf treats an empty first tax amount as 0. With AAD 500, no
                                // tax 1 and tax2 5, the net is 500 + 0 + 25 = 525.
                                netamount = Double.parseDouble(serviceAAD.getText().toString().trim())+amountOf(servicetexamount1)+taxamount2;
                                servicenetamount.setText(String.format("%.2f", netamount));
                            }else {
                                try {
                                    servicetexamount2.setText("");
                                    // When the second tax is cleared, the net falls back to AAD
                                    // plus the first tax amount. The inner catch swallows a parse
                                    // failure silently, for example when serviceAAD is empty
                                    // during the amount reset, so it is neither logged nor
                                    // reported.
                                    netamount = Double.parseDouble(serviceAAD.getText().toString().trim())+amountOf(servicetexamount1);
                                    servicenetamount.setText(String.format("%.2f", netamount));

                                } catch (NumberFormatException numberFormatException) {
                                }

                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The request is sent only when checkvalidation passes. Nothing prevents a second tap
            // while a save is running, except that the modal progress dialog covers the screen.
            serviceChargessaveButtonbt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkvalidation()){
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
     * Returns false on the first missing required field and focuses it with an error. Only the
     * invoice number and the service item are required; amount, taxes and net may be empty. If an
     * unexpected exception occurs, it is logged and the method returns true.
     */
    private boolean checkvalidation() {
        try {
            if (servicesrno.getText().toString().equals("")){
                servicesrno.setError("Please enter invoice number.");
                servicesrno.requestFocus();
                CommonUses.showToast(Servicecharge.this,"Please enter invoice number.");
                return false;
            }else if (serviceitem.getText().toString().equals("")){
                serviceitem.setError("Please select service item.");
                serviceitem.requestFocus();
                CommonUses.showToast(Servicecharge.this,"Please select service item.");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return true;
    }

    /**
     * Posts every form value as multipart string parts. The activity closes only when the server
     * answers with status "200"; any other status leaves the form open for another attempt.
     */
    private void submitservicechargedetails() {
        ProgressDialog dialog=null;
        try {
            // The invoice number is stored before the request is even built, so it is prefilled on
            // the next open whether or not the save succeeds.
            prefManager.setconsumepartno(servicesrno.getText().toString().trim());
            // Show progress dialog
            dialog = new ProgressDialog(context);
            dialog.setMessage("Saving data...");
            dialog.setCancelable(false);
            dialog.show();

            // Form ApiInterface to save data
            ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);
            // Values are sent exactly as displayed, including empty strings for untouched discount
            // or tax fields and the unselected tax ids, which are "". The ids for the service item
            // and the two tax narrations come from the dialog selections or from the default
            // preselection.
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("ServiceCallId", NetworkUtils.createPartFromString(mainservicecallID));
            map.put("ItmId", NetworkUtils.createPartFromString(selectedserviceitemID));
            map.put("Amt", NetworkUtils.createPartFromString(serviceamount.getText().toString().trim()));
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

            // An effectively final copy is needed so that the anonymous callback can dismiss the
            // dialog.
            final ProgressDialog finalDialog = dialog;
            apiInterface.saveservicechargedetails(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String result;
                        // For a non-2xx HTTP response Retrofit's body() is null, so this throws,
                        // and the catch below dismisses the dialog and shows the generic failure
                        // toast.
                        result = response.body().string();
                        JSONObject jb = new JSONObject(result);
                        // The server reports its outcome in a string "status" field inside the
                        // JSON body, separate from the HTTP code. "209" differs from the other
                        // non-success branch only in showing the server message for longer.
                        if (jb.getString("status").equals("200")) {
                            Toast.makeText(Servicecharge.this, jb.getString("message"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (jb.getString("status").equals("209")) {
                            Toast.makeText(Servicecharge.this, jb.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(Servicecharge.this, jb.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalDialog.dismiss();
                    } catch (Exception ex) {
                        ex.getMessage();
                        finalDialog.dismiss();
                        Toast.makeText(Servicecharge.this, "Unable to confirm service charge save, Please check and try again !!", Toast.LENGTH_SHORT).show();
                        Crashlytics.logException(ex);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Called for transport failures such as no connection or a timeout. The dialog
                    // is dismissed so the form becomes usable again.
                    finalDialog.dismiss();
                    Toast.makeText(Servicecharge.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            dialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Reads the four intent extras and binds the views. getExtras() returns null when the intent
     * carries no extras, in which case the exception is caught and logged here.
     */
    private void init() {
        try {
            context= Servicecharge.this;
            prefManager = new PrefManager(context);
            // The getString lookups return null for any key that is absent from the extras.
            mainservicecallID=getIntent().getExtras().getString("servicecallID");
            lagerID=getIntent().getExtras().getString("lagerID");
            type=getIntent().getExtras().getString("type");
            productstatus = getIntent().getExtras().getString("Productstatus");
            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);
            lblTootBarTiltle.setText("Service charge");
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
     * Fetches the selectable service items into serviceitemsearchable. It runs once from onCreate
     * and only when connected.
     */
    public void getServiceItem() {
        ProgressDialog dialog=null;
        try {
            // Show progress dialog
            dialog = new ProgressDialog(context);
            dialog.setMessage("Getting list of service item...");
            dialog.setCancelable(false);
            dialog.show();

            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);

            final ProgressDialog finalDialog = dialog;
            Call<ResponseBody> call = apiService.getserviceitem();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Clearing happens before parsing, so a response that fails to parse
                        // leaves the list empty rather than holding stale entries.
                        serviceitemsearchable.clear();
                        String result;
                        result = response.body().string();
                        JSONObject jb = new JSONObject(result);
                        if (jb.getString("status").equals("200")) {
                            // "result" is read as a string and parsed as a JSON array of objects.
                            // Each object gives a display name from "Name" and an id from "ItmId".
                            JSONArray jsonArray = new JSONArray(jb.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject finalObject = jsonArray.getJSONObject(i);
                                // Replaces the literal text "u0027" with an apostrophe and "u0026"
                                // with an ampersand in the display name, so names arriving with
                                // those sequences read correctly.
                                serviceitemsearchable.add(new SampleSearchModel(finalObject.optString("Name").replace("u0027", "'").replace("u0026", "&"),
                                        finalObject.optString("ItmId")));
                            }
                        } else if (jb.getString("status").equals("209")) {
                            Toast.makeText(Servicecharge.this, jb.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(Servicecharge.this, jb.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalDialog.dismiss();
                    } catch (Exception ex) {
                        ex.getMessage();
                        finalDialog.dismiss();
                        Crashlytics.logException(ex);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalDialog.dismiss();
                    Toast.makeText(Servicecharge.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Shows a searchable list and routes the chosen entry by dialogTitel. The titles "Service
     * item", "Tax Narration 1" and "Tax Narration 2" each update their own selection fields. The
     * editText passed in always gets the chosen title, whatever the dialog title.
     */
    public void openSerchableDialog(ArrayList<SampleSearchModel> searchlist,String dialogTitel,EditText editText){
        try {
            // Closes the soft keyboard first, because the dialog opens from a click on a text
            // field that may hold focus.
            hideKeybord();
            new SimpleSearchDialogCompat<>(context, dialogTitel,"Search For "+dialogTitel+"...", null, searchlist,
                    new SearchResultListener<SampleSearchModel>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat dialog,
                                               SampleSearchModel item, int position) {
                            editText.setText(item.getTitle());
                            dialog.dismiss();
                            String selectItemName = item.getTitle();
                            String selectItemID = item.getmId();
                            // Picking a service item starts the rate request. Through getamount's
                            // callback this also reloads the first tax list and may apply its
                            // default.
                            if (dialogTitel.equals("Service item")){
                                serviceitem.setError(null);
                                selectedserviceitemname=selectItemName;
                                selectedserviceitemID=selectItemID;
                                getamount();
                            }

                            if (dialogTitel.equals("Tax Narration 1")){
                                servicetaxNarration1.setError(null);
                                selectedtaxnarationID=selectItemID;
                                selectedtaxnarationName=selectItemName;
                            }
                            if (dialogTitel.equals("Tax Narration 2")){
                                servicetaxNarration2.setError(null);
                                selectedtaxnarationID2=selectItemID;
                                selectedtaxnarationName2=selectItemName;
                            }

                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Requests the standard rate for the selected item and ledger. Whether this succeeds, fails
     * with a server status or fails in transport, it then calls getTaxnaration1. The two dialogs
     * overlap only briefly, because the second one is created from this request's callback after
     * the first is dismissed.
     */
    private void getamount() {
        ProgressDialog dialog=null;
        try {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Getting amount of item..");
            dialog.setCancelable(false);
            dialog.show();
            ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("ItmId", NetworkUtils.createPartFromString(selectedserviceitemID));
            // Lgrid carries lagerID from the intent, so the rate can depend on the ledger as well
            // as the item.
            map.put("Lgrid", NetworkUtils.createPartFromString(lagerID));

            final ProgressDialog finalDialog = dialog;
            apiInterface.getamountfromsericeitem(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String result;
                        result = response.body().string();
                        JSONObject jb = new JSONObject(result);
                        if (jb.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jb.getString("result"));
                            // Each entry overwrites the amount fields, so when the array holds
                            // several entries the last one decides the amount.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject finalObject = jsonArray.getJSONObject(i);
                                if (!finalObject.optString("StdRate").equals("")){
                                    // Writing serviceamount fires its watcher, which wipes the
                                    // discount and tax fields and sets AAD and net. This line then
                                    // sets AAD again. A StdRate of "500" gives amount "500.00",
                                    // AAD "500.00" and net "500.00".
                                    serviceamount.setText(String.format(Locale.US, "%.2f", Double.parseDouble(finalObject.optString("StdRate"))));
                                    serviceAAD.setText(String.format(Locale.US, "%.2f", Double.parseDouble(finalObject.optString("StdRate"))));
                                }else {
                                    // With no rate the amount is emptied. The amount watcher's
                                    // parse then fails and is logged, leaving the net empty.
                                    serviceamount.setText("");
                                    serviceAAD.setText("");
                                }
                            }

                        } else if (jb.getString("status").equals("209")) {
                            Toast.makeText(Servicecharge.this, jb.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(Servicecharge.this, jb.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalDialog.dismiss();
                    } catch (Exception ex) {
                        ex.getMessage();
                        finalDialog.dismiss();
                        Crashlytics.logException(ex);
                    }
                    // Runs after the try/catch, so the tax list is loaded even when parsing the
                    // rate response failed.
                    getTaxnaration1();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalDialog.dismiss();
                    Toast.makeText(Servicecharge.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                    getTaxnaration1();
                }
            });

        } catch (Exception e) {
            dialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * The second tax list is reloaded every time the activity resumes, including the first resume
     * right after onCreate, and each reload shows its own progress dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            getTaxnaration2();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Does nothing when no view has focus, because there is then no window token to hide the
     * keyboard from.
     */
    private void hideKeybord() {
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Loads the first tax list using "LgrId" as the id. It may also preselect a default first tax,
     * which runs the tax 1 watcher against the amount and AAD already set by getamount.
     */
    public void getTaxnaration1() {
        ProgressDialog dialog=null;
        try {
            // Show progress dialog
            dialog = new ProgressDialog(context);
            dialog.setMessage("Getting list of tax narration 1...");
            dialog.setCancelable(false);
            dialog.show();

            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);

            final ProgressDialog finalDialog = dialog;
            Call<ResponseBody> call = apiService.getnaration1();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Cleared on each call, because every service item selection reloads this
                        // list.
                        taxnarration1searchable.clear();
                        String result;
                        result = response.body().string();
                        JSONObject jb = new JSONObject(result);
                        if (jb.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jb.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject finalObject = jsonArray.getJSONObject(i);
                                taxnarration1searchable.add(new SampleSearchModel(finalObject.optString("Name").replace("u0027", "'").replace("u0026", "&"),
                                        finalObject.optString("LgrId")));

                                // Preselect the default tax narration at 18% unless the product status excludes it
                                if (!productstatus.equals("8d7969c9-cf8a-4175-894e-ad7c4dab1628")) {
                                    if (finalObject.optString("LgrId").equals("e4f8b93a-fc34-4157-ad91-ea4f6951fae5")) {
                                        servicetaxNarration1.setText(finalObject.optString("Name").replace("u0027", "'").replace("u0026", "&"));
                                        selectedtaxnarationID = finalObject.optString("LgrId");
                                        // Writing "18" fires the tax 1 watcher, which computes the
                                        // tax on AAD and the net. With AAD 500.00 this gives a tax
                                        // amount of 90.00 and a net of 590.00. A later manual pick
                                        // in the dialog changes the narration name and id but not
                                        // this percentage.
                                        servicetax1.setText("18");
                                    }

                                }
                            }
                        } else if (jb.getString("status").equals("209")) {
                            Toast.makeText(Servicecharge.this, jb.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(Servicecharge.this, jb.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalDialog.dismiss();
                    } catch (Exception ex) {
                        ex.getMessage();
                        finalDialog.dismiss();
                        Crashlytics.logException(ex);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalDialog.dismiss();
                    Toast.makeText(Servicecharge.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }
    /**
     * Loads the second tax list, keyed by "LgrId". Unlike the first list, it never preselects a
     * value, so the second tax stays empty until the user picks and types one.
     */
    public void getTaxnaration2() {
        ProgressDialog dialog=null;
        try {
            // Show progress dialog
            dialog = new ProgressDialog(context);
            dialog.setMessage("Getting list of tax narration 2...");
            dialog.setCancelable(false);
            dialog.show();

            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);

            final ProgressDialog finalDialog = dialog;
            Call<ResponseBody> call = apiService.getnaration2();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        taxnarration2searchable.clear();
                        String result;
                        result = response.body().string();
                        JSONObject jb = new JSONObject(result);
                        if (jb.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jb.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject finalObject = jsonArray.getJSONObject(i);
                                taxnarration2searchable.add(new SampleSearchModel(finalObject.optString("Name").replace("u0027", "'").replace("u0026", "&"),
                                        finalObject.optString("LgrId")));
                            }
                        } else if (jb.getString("status").equals("209")) {
                            Toast.makeText(Servicecharge.this, jb.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(Servicecharge.this, jb.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalDialog.dismiss();
                    } catch (Exception ex) {
                        ex.getMessage();
                        finalDialog.dismiss();
                        Crashlytics.logException(ex);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalDialog.dismiss();
                    Toast.makeText(Servicecharge.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Overwrites the shared amount field; the discount watcher later replaces it with the parsed
     * amount text when it runs.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Returns 0 for an empty field so that a missing tax amount adds nothing. Non-numeric text
     * still throws NumberFormatException, which the calling watcher catches.
     */
    private double amountOf(EditText editText) {
        String text = editText.getText().toString().trim();
        return text.equals("") ? 0.0 : Double.parseDouble(text);
    }


    /**
     * Back arrow in the toolbar. It calls the superclass back handling directly, which closes this
     * screen without saving anything.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Servicecharge.super.onBackPressed();
        }
    };



}
