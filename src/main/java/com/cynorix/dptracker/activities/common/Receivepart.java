/*
 * Records a received part against a service call. The item list is loaded for the customer ledger
 * ID passed in the launching intent. Picking an item from a search dialog loads that item's stock
 * locations, and saving posts the service call, item, quantity, location, serial number and
 * employee ID to the parts service. Retrofit callbacks fill the two lists and the click listeners
 * read them, while the dialog callbacks write the selected IDs that the save requests send. The
 * two save paths differ only on success: one closes the screen, and the other reopens it with the
 * same intent for another entry.
 */
package com.cynorix.dptracker.activities.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.cynorix.dptracker.model.SamplesearchmodelCustom;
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

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Receivepart extends AppCompatActivity {
    /**
     * Set to this activity in init; every dialog, toast and connection check below uses it, so
     * init must run before any of them.
     */
    public Context context;
    Toolbar toolbar;
    PrefManager prefManager;
    TextView lblTootBarTiltle;
    ImageView imgBackToolBar;
    EditText receiveitem, receivelocation, reccivequantity, receivesrNo;
    Button recievepartssaveButtonbt, rpSaveAndAddButton;

    /**
     * Filled only by the getItemList response and cleared at the start of each response. The item
     * field opens its dialog only when this list is non-empty.
     */
    ArrayList<SamplesearchmodelCustom> itemsearchable = new ArrayList<>();
    /**
     * Refilled by getLocation each time an item is chosen, so it always holds the locations of the
     * most recently picked item.
     */
    ArrayList<SampleSearchModel> locationsearchable = new ArrayList<>();

    /**
     * Written together by the item dialog when an item is chosen; the ID is the value sent as
     * ItmId by the location lookup and by both save requests.
     */
    private String selectedrecitemName = "";
    private String selectedrecitemID = "";
    private String selectedrecitemRate = "";
    /**
     * Reset to empty whenever a new item is picked; the ID is sent as LocId when saving.
     */
    private String selectedlocationName = "";
    private String selectedLocationID = "";
    /**
     * Read once from the "servicecallID" intent extra in init and sent as ServiceCallId by both
     * save requests.
     */
    private String mainservicecallID = "";
    /**
     * Read from the "lagerID" intent extra; sent as CustomerLgrId for the item list and as LgrId
     * for the location lookup.
     */
    private String selectedcustomerID = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_receivepart);
            Utils.initStatusBar(Receivepart.this);
            try {
                // init must come first because it assigns context, prefManager, the intent IDs and
                // every view field the listeners below use.
                init();
                imgBackToolBar.setOnClickListener(listenerImageNavigation);
                ConnectionDetector cd = new ConnectionDetector(context);
                boolean isInternetConnected = cd.isInternetConnected();
                // The item list is fetched only if the device is online when the screen is
                // created. Otherwise the list stays empty, and tapping the item field reports that
                // no item is available.
                if (isInternetConnected) {
                    getItemList();
                } else {
                    Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
                }

                receiveitem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is filled asynchronously, so before the response arrives, or
                        // after an empty or failed result, this branch shows a toast instead of an
                        // empty dialog.
                        if (itemsearchable.size() > 0) {
                            openSerchableDialog1(itemsearchable, "Item", receiveitem);
                        } else {
                            Toast.makeText(context, "There is no item available.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                receivelocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Locations exist only after an item has been picked, because getLocation
                        // is started from the item dialog's selection callback.
                        if (locationsearchable.size() > 0) {
                            openSerchableDialog(locationsearchable, "Location", receivelocation);
                        } else {
                            Toast.makeText(context, "There is No location available.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                recievepartssaveButtonbt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Connectivity is checked again on every tap rather than relying on the
                        // check made when the screen was created.
                        ConnectionDetector cd = new ConnectionDetector(context);
                        boolean isInternetConnected = cd.isInternetConnected();
                        if (isInternetConnected) {
                            // checkvalidation shows its own field error and toast, so a false
                            // result needs no further handling here.
                            if (checkvalidation()) {
                                Submitreceivepart();
                            }
                        } else {
                            Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Uses the same connectivity and validation gate as the plain save button, but
                // submits through the variant that reopens the form on success.
                rpSaveAndAddButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConnectionDetector cd = new ConnectionDetector(context);
                        boolean isInternetConnected = cd.isInternetConnected();
                        if (isInternetConnected) {
                            if (checkvalidation()) {
                                SubmitreceivepartSaveandAdd();
                            }
                        } else {
                            Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Sends the entered receipt in mode "R" as a map of form parts and shows a non-cancelable
     * progress dialog until the callback runs. The user cannot tap save again while the request is
     * in flight.
     */
    private void Submitreceivepart() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Saving data...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/PartsService/").create(ApiInterface.class);
            HashMap<String, RequestBody> maps = new HashMap<>();
            maps.put("ServiceCallId", NetworkUtils.createPartFromString(mainservicecallID));
            maps.put("ItmId", NetworkUtils.createPartFromString(selectedrecitemID));
            maps.put("Qty", NetworkUtils.createPartFromString(reccivequantity.getText().toString().trim()));
            maps.put("LocId", NetworkUtils.createPartFromString(selectedLocationID));
            maps.put("Mode", NetworkUtils.createPartFromString("R"));
            maps.put("SrNo", NetworkUtils.createPartFromString(receivesrNo.getText().toString().trim()));
            maps.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            // The anonymous callback can only capture an effectively final variable, so the dialog
            // reference is copied here.
            ProgressDialog finalProgressDialog = progressDialog;
            apiService.savereceivpartdetails(maps).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Retrofit leaves body() null for non-success HTTP codes; that case throws
                        // here, is caught below, and shows the "Unable to save" toast.
                        String jsonData = response.body().string();
                        JSONObject Jobject = new JSONObject(jsonData);
                        // The JSON "status" field is compared as a string. "200" shows the server
                        // message and closes the screen. "209" shows the message as a long toast,
                        // and any other status shows it as a short toast. In both of those cases
                        // the form stays open so the user can correct it and retry.
                        if (Jobject.getString("status").equals("200")) {
                            Toast.makeText(Receivepart.this, Jobject.getString("message"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (Jobject.getString("status").equals("209")) {
                            Toast.makeText(Receivepart.this, Jobject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(Receivepart.this, Jobject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after every branch, including the "200" one where finish() has
                        // already been requested, so the dialog is always removed before the
                        // activity goes away.
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                        Toast.makeText(Receivepart.this, "Unable to save data, Please try again later !!", Toast.LENGTH_SHORT).show();
                        Crashlytics.logException(e);

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Reached on transport errors such as no route to the server; the dialog is
                    // closed and the form is kept as entered.
                    finalProgressDialog.dismiss();
                    Toast.makeText(Receivepart.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Builds and sends exactly the same request as Submitreceivepart; only the "200" branch
     * differs, reopening the screen for another entry instead of just closing it.
     */
    private void SubmitreceivepartSaveandAdd() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Saving data...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/PartsService/").create(ApiInterface.class);
            HashMap<String, RequestBody> maps = new HashMap<>();
            maps.put("ServiceCallId", NetworkUtils.createPartFromString(mainservicecallID));
            maps.put("ItmId", NetworkUtils.createPartFromString(selectedrecitemID));
            maps.put("Qty", NetworkUtils.createPartFromString(reccivequantity.getText().toString().trim()));
            maps.put("LocId", NetworkUtils.createPartFromString(selectedLocationID));
            maps.put("Mode", NetworkUtils.createPartFromString("R"));
            maps.put("SrNo", NetworkUtils.createPartFromString(receivesrNo.getText().toString().trim()));
            maps.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            ProgressDialog finalProgressDialog = progressDialog;
            apiService.savereceivpartdetails(maps).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String jsonData = response.body().string();
                        JSONObject Jobject = new JSONObject(jsonData);
                        if (Jobject.getString("status").equals("200")) {
                            Toast.makeText(Receivepart.this, Jobject.getString("message"), Toast.LENGTH_SHORT).show();
                            // clear the data
                            Intent intent = getIntent();
                            // Relaunching with this activity's own intent starts a new instance
                            // with the same servicecallID and lagerID extras. That instance has
                            // empty fields and fetches the item list again. finish() then removes
                            // the filled-in form, so back does not return to it.
                            startActivity(intent);
                            finish();

                        } else if (Jobject.getString("status").equals("209")) {
                            Toast.makeText(Receivepart.this, Jobject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            // Any status other than "200" leaves the entered values in place for a
                            // retry.
                            Toast.makeText(Receivepart.this, Jobject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                        Crashlytics.logException(e);
                        Toast.makeText(Receivepart.this, "Unable to save data, Please try again later !!", Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(Receivepart.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Checks item, quantity and serial number in that order and stops at the first empty one,
     * setting an error on it, focusing it and showing a toast. It returns true only when all three
     * fields have text. For example, with an item chosen but the quantity blank, it marks the
     * quantity field and returns false without checking the serial number.
     */
    private boolean checkvalidation() {
        try {
            if (receiveitem.getText().toString().equals("")) {
                receiveitem.setError("Please select item.");
                receiveitem.requestFocus();
                CommonUses.showToast(this, "Please select item.");
                return false;
            } else if (reccivequantity.getText().toString().equals("")) {
                reccivequantity.setError("Please enter quantity.");
                reccivequantity.requestFocus();
                CommonUses.showToast(this, "Please enter quantity.");
                return false;
            } else if (receivesrNo.getText().toString().equals("")) {
                receivesrNo.setError("Please enter serial number.");
                receivesrNo.requestFocus();
                CommonUses.showToast(this, "Please enter serial number.");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return true;
    }


    private void init() {
        try {
            context = Receivepart.this;
            prefManager = new PrefManager(context);
            // Both extras come from the launching intent and are read only here; the values are
            // reused by every request for the life of the screen.
            mainservicecallID = getIntent().getExtras().getString("servicecallID");
            selectedcustomerID = getIntent().getExtras().getString("lagerID");
            // Tootbar
            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);
            rpSaveAndAddButton = findViewById(R.id.rpSaveAndAddButton);
            // The title is written to the toolbar's own TextView, and the toolbar is then
            // installed as the support action bar.
            lblTootBarTiltle.setText("Receive part");
            setSupportActionBar(toolbar);

            receiveitem = findViewById(R.id.receiveitem);
            receivelocation = findViewById(R.id.receivelocation);
            reccivequantity = findViewById(R.id.reccivequantity);
            receivesrNo = findViewById(R.id.receivesrNo);
            recievepartssaveButtonbt = findViewById(R.id.recievepartssaveButtonbt);

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Shows a searchable dialog over the item models and writes the picked title into the given
     * field. When the dialog title is "Item", it also stores the item's ID, name and rate, clears
     * any location choice and starts loading locations for the new item.
     */
    public void openSerchableDialog1(final ArrayList<SamplesearchmodelCustom> itemList, final String dialogTitel, final EditText editText) {
        try {
            hideKeybord();
            SimpleSearchDialogCompat items = new
                    SimpleSearchDialogCompat(context, dialogTitel,
                    "Search For " + dialogTitel + "...", null,
                    itemList, new SearchResultListener<SamplesearchmodelCustom>() {
                @Override
                public void onSelected(BaseSearchDialogCompat baseSearchDialogCompat,
                                       SamplesearchmodelCustom item, int position) {
                    editText.setText(item.getTitle());
                    baseSearchDialogCompat.dismiss();
                    String titel = item.getTitle();
                    String itemid = item.getmId();
                    String itemRate = item.getMrate();
                    // Only the "Item" title updates selection state; onCreate passes exactly that
                    // string, so renaming it there would stop items from being recorded.
                    if (dialogTitel.equals("Item")) {
                        receiveitem.setError(null);
                        selectedrecitemName = titel;
                        selectedrecitemID = itemid;
                        selectedrecitemRate = itemRate;
                        // Locations belong to one item, so the old location text and ID are
                        // cleared before the new list loads. Without this, a LocId from a
                        // previously chosen item could be sent with the new ItmId.
                        receivelocation.setText("");
                        selectedlocationName = "";
                        selectedLocationID = "";
                        getLocation(selectedrecitemID);
                    }
                }
            });
            items.show();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Uses the window token of the focused view to close the soft keyboard; when no view has focus
     * there is no token, and nothing happens.
     */
    private void hideKeybord() {
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Location counterpart of openSerchableDialog1. It stores the picked location's name and ID
     * only when the title is "Location", and starts no further request.
     */
    public void openSerchableDialog(final ArrayList<SampleSearchModel> itemList, final String dialogTitel, final EditText editText) {
        try {
            hideKeybord();
            SimpleSearchDialogCompat items = new
                    SimpleSearchDialogCompat(context, dialogTitel,
                    "Search For " + dialogTitel + "...", null,
                    itemList, new SearchResultListener<SampleSearchModel>() {
                @Override
                public void onSelected(BaseSearchDialogCompat baseSearchDialogCompat,
                                       SampleSearchModel item, int position) {
                    editText.setText(item.getTitle());
                    baseSearchDialogCompat.dismiss();
                    String titel = item.getTitle();
                    String itemid = item.getmId();
                    // onCreate passes exactly "Location", which is what makes a pick here set the
                    // LocId sent on save.
                    if (dialogTitel.equals("Location")) {
                        receivelocation.setError(null);
                        selectedlocationName = titel;
                        selectedLocationID = itemid;
                    }
                }
            });
            items.show();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }
    }

    /**
     * The toolbar back arrow calls the superclass back handling directly, leaving the screen
     * without saving anything entered.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Receivepart.super.onBackPressed();
        }
    };

    /**
     * Posts the customer ledger ID and replaces itemsearchable with the returned items. The item
     * dialog reads that list, so tapping the item field before this response arrives shows the "no
     * item" toast.
     */
    public void getItemList() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting list of item...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/PartsService/").create(ApiInterface.class);
            HashMap<String, RequestBody> maps = new HashMap<>();
            maps.put("CustomerLgrId", NetworkUtils.createPartFromString(selectedcustomerID));
            ProgressDialog finalProgressDialog = progressDialog;
            apiService.getitemlist(maps).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Cleared before parsing so each response replaces the list instead of
                        // appending duplicates to it.
                        itemsearchable.clear();
                        String jsonData = response.body().string();
                        JSONObject Jobject = new JSONObject(jsonData);
                        if (Jobject.getString("status").equals("200")) {
                            // "result" is read with getString and parsed again, which accepts
                            // either a JSON array or a string that contains one.
                            JSONArray Jarray = new JSONArray(Jobject.getString("result"));
                            for (int i = 0; i < Jarray.length(); i++) {
                                JSONObject Jitems = Jarray.getJSONObject(i);
                                // Each entry takes ItemName, ItmId and Rate, and optString yields
                                // an empty string for a missing key instead of throwing. In the
                                // name, the literal text "u0027" becomes an apostrophe and "u0026"
                                // becomes an ampersand, so "Bolt u0026 Nut" is listed as "Bolt &
                                // Nut".
                                itemsearchable.add(new SamplesearchmodelCustom(Jitems.optString("ItemName")
                                        .replace("u0027", "'").replace("u0026", "&"), Jitems.optString("ItmId"), Jitems.optString("Rate")));
                            }
                        } else if (Jobject.getString("status").equals("209")) {
                            Toast.makeText(Receivepart.this, Jobject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(Receivepart.this, Jobject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // Non-"200" statuses leave the list cleared, so the item field then
                        // reports that no item is available.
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
                    Toast.makeText(Receivepart.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Called from the item dialog each time an item is picked. It posts that item's ID, the
     * employee ID, mode "S" and the customer ledger ID, then rebuilds locationsearchable from the
     * response.
     */
    public void getLocation(String itemid) {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting list of location...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/PartsService/").create(ApiInterface.class);
            HashMap<String, RequestBody> maps = new HashMap<>();
            maps.put("ItmId", NetworkUtils.createPartFromString(itemid));
            maps.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            maps.put("Mode", NetworkUtils.createPartFromString("S"));
            maps.put("LgrId", NetworkUtils.createPartFromString(selectedcustomerID));
            ProgressDialog finalProgressDialog = progressDialog;
            apiService.getlocation(maps).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Clearing first guarantees that locations of a previously chosen item
                        // never remain in the dialog, even when this response carries an error
                        // status.
                        locationsearchable.clear();
                        String jsonData = response.body().string();
                        JSONObject Jobject = new JSONObject(jsonData);
                        if (Jobject.getString("status").equals("200")) {
                            JSONArray Jarray = new JSONArray(Jobject.getString("result"));
                            for (int i = 0; i < Jarray.length(); i++) {
                                JSONObject Jitems = Jarray.getJSONObject(i);
                                // Each location takes its display name from "Name" and its ID from
                                // "LocId". The same two text replacements as the item list are
                                // applied to the name.
                                locationsearchable.add(new SampleSearchModel(Jitems.optString("Name")
                                        .replace("u0027", "'").replace("u0026", "&"), Jitems.optString("LocId")));
                            }
                        } else if (Jobject.getString("status").equals("209")) {
                            Toast.makeText(Receivepart.this, Jobject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(Receivepart.this, Jobject.getString("message"), Toast.LENGTH_SHORT).show();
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
                    Toast.makeText(Receivepart.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

}
