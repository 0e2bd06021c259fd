/*
 * Edits one received-part line of a service call: it loads the line's current item, location,
 * quantity and serial number from the server, lets the user pick another item and location from
 * searchable lists, and posts the edited values back. onCreate reads the line identifiers from the
 * intent, init wires the views, and then two requests run side by side, one filling the form and
 * one filling the item list. Picking an item clears the chosen location and fetches the locations
 * for that item, so the location list is refetched whenever the item changes. The ID fields, not
 * the text shown in the boxes, are what the save requests send. Both save buttons validate and
 * post the same fields and differ only in which screen follows a successful save.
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

/**
 * Screen for changing an existing receive line; all server calls are asynchronous Retrofit
 * requests whose callbacks update the fields and views below.
 */
public class EditReceivepart extends AppCompatActivity {

    /**
     * Items the user can pick, filled by getItemList for the customer; it stays empty until that
     * response arrives with status 200.
     */
    ArrayList<SamplesearchmodelCustom> itemsearchable = new ArrayList<SamplesearchmodelCustom>();
    /**
     * Locations for the currently chosen item, refilled by getLocation each time the item changes
     * or the line details load.
     */
    ArrayList<SampleSearchModel> locationsearchable = new ArrayList<SampleSearchModel>();

    /**
     * Every selection starts as an empty string, so a value the user never sets is sent as an
     * empty part. mainrecieveLNID and mainLNNO identify the line being edited, while
     * mainservicecallID and selectedcustomerID are read from the intent in init.
     */
    private String selectedrecitemName = "", selectedrecitemID = "", selectedrecitemRate = "", selectedlocationName = "",
            selectedLocationID = "", mainservicecallID = "", selectedcustomerID = "", mainrecieveLNID = "", mainLNNO = "";
    /**
     * Item and location boxes are filled only through the search dialogs; quantity and serial
     * number are typed in.
     */
    EditText receiveitem, receivelocation, reccivequantity, receivesrNo;
    Button rpSaveAndAddButton, recievepartssaveButtonbt;
    /**
     * Set to this activity in init and used for dialogs, toasts, preferences and the keyboard
     * service.
     */
    public Context context;
    /**
     * Supplies the employee ID sent with location lookups and with both saves.
     */
    PrefManager prefManager;

    /*****************  Create NavigationBar from this *********************************/
    Toolbar toolbar;
    ImageView imgBackToolBar;
    TextView lblTootBarTiltle;

    /**
     * The toolbar back arrow leaves the screen without saving anything.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            EditReceivepart.super.onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_receivepart);
        // Done before the try block, so the status bar is set up even if the rest of setup fails.
        Utils.initStatusBar(this);
        try {
            // Must run first, because context, prefManager and every view field stay null until
            // init assigns them.
            init();
            imgBackToolBar.setOnClickListener(listenerImageNavigation);

            // If the intent carries no extras, getExtras returns null and the exception lands in
            // the catch at the end, so none of the listeners below get attached.
            mainrecieveLNID = getIntent().getExtras().getString("ServiceCallItmLnId");
           mainLNNO = getIntent().getExtras().getString("LnNo");

            // Connectivity is checked only once, at startup; when offline neither request is made,
            // so the form stays empty and the item list has nothing to offer.
            if (new ConnectionDetector(context).isInternetConnected()) {
                // Loads the current values of the line; it reads the same extra that was just
                // stored in mainrecieveLNID.
                getLNDETAILSofReceive(getIntent().getExtras().getString("ServiceCallItmLnId"));
                // Runs alongside the line-details request, and each one shows its own
                // non-cancelable progress dialog.
                getItemList();
            } else Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();

            receiveitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list can still be empty here if getItemList failed or has not answered
                    // yet.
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
                    // Locations exist only after an item has been picked or the line details have
                    // loaded and triggered getLocation.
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
                    // Connectivity is checked again at click time, so a connection lost after
                    // startup is reported before validation.
                    if (new ConnectionDetector(context).isInternetConnected()) {
                        // The request is sent only when the item, quantity and serial number boxes
                        // are all filled.
                        if (checkvalidation()) {
                            Submitreceivepart();
                        }
                    } else Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            });

            // Save-and-add posts the same data, but on success it moves on to the Receivepart
            // screen for the same service call.
            rpSaveAndAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (new ConnectionDetector(context).isInternetConnected()) {
                        if (checkvalidation()) {
                            SubmitreceivepartSaveandAdd();
                        }
                    } else Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**************** Send data to server  ******************/
    private void Submitreceivepart() {
        // Posts the edited line as multipart string fields; status 200 closes this screen, while
        // any other status shows the server message and keeps the form open so the user can
        // correct it and save again.
        ProgressDialog dialog = null;
        try {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Saving data...");
            dialog.setCancelable(false);
            dialog.show();
            // Builds a fresh client for the service API on every call.
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> params = new HashMap<>();
            // ServiceCallId comes from the intent through init, not from anything the user edits.
            params.put("ServiceCallId", NetworkUtils.createPartFromString(mainservicecallID));
            params.put("ItmId", NetworkUtils.createPartFromString(selectedrecitemID));
            // Quantity and serial number are sent as trimmed text, and the item and location go
            // out as their IDs rather than the names shown in the boxes.
            params.put("Qty", NetworkUtils.createPartFromString(reccivequantity.getText().toString().trim()));
            params.put("LocId", NetworkUtils.createPartFromString(selectedLocationID));
            // Mode "R" matches the mode used by getLNDETAILSofReceive when the line is loaded.
            params.put("Mode", NetworkUtils.createPartFromString("R"));
            params.put("SrNo", NetworkUtils.createPartFromString(receivesrNo.getText().toString().trim()));
            params.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            // Update is always TRUE here, and the line is identified by LnNo and
            // ServiceCallItmLnId, both taken from the intent in onCreate.
            params.put("Update", NetworkUtils.createPartFromString("TRUE"));
            params.put("LnNo", NetworkUtils.createPartFromString(mainLNNO));
            params.put("ServiceCallItmLnId", NetworkUtils.createPartFromString(mainrecieveLNID));

            // The anonymous callback can only capture a final variable, and dialog is reassigned
            // above, so a final copy is made.
            final ProgressDialog finalDialog = dialog;
            apiService.savereceivpartdetails(params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Retrofit leaves body() null for a non-2xx HTTP response, and the
                        // resulting exception reaches the catch below, which shows the
                        // could-not-be-saved toast.
                        String json = response.body().string();
                        JSONObject object = new JSONObject(json);
                        // Status is compared as text, so it only matches when the server sends
                        // "200" or 200 as the status value.
                        if (object.getString("status").equals("200")) {
                            Toast.makeText(EditReceivepart.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            // Closes the editor and returns to whichever screen opened it.
                            finish();
                        } else if (object.getString("status").equals("209")) {
                            Toast.makeText(EditReceivepart.this, object.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(EditReceivepart.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // Dismissed after the toast on every status path; parse errors dismiss it
                        // in the catch instead.
                        finalDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalDialog.dismiss();
                        Crashlytics.logException(e);
                        Toast.makeText(EditReceivepart.this, "Data could not be saved, Please try again later !!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Reached on network-level failures such as no route or a timeout, as opposed
                    // to error statuses from the server.
                    finalDialog.dismiss();
                    Toast.makeText(EditReceivepart.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Handles setup errors raised before the request is queued, such as a failure while
            // building the client.
            dialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**************** Validate data   ********************/
    private boolean checkvalidation() {
        // Checks item, quantity and serial number in that order and stops at the first empty one,
        // marking that box with an error, focusing it and showing a toast; if an exception occurs
        // while checking, it is logged and the method still returns true.
        try {
            // Text is compared untrimmed, so a box holding only spaces passes this check and is
            // then sent trimmed.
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

    /**
     * Caches the context and preferences, reads the service call ID and lagerID from the intent,
     * sets up the toolbar title and looks up every input view and button.
     */
    private void init() {
        try {
            context = EditReceivepart.this;
            prefManager = new PrefManager(context);
            // Sent as ServiceCallId on save and passed on to Receivepart after save-and-add.
            mainservicecallID = getIntent().getExtras().getString("servicecallID");
            // The lagerID extra is stored as the customer ID and sent as CustomerLgrId for items
            // and as LgrId for locations.
            selectedcustomerID = getIntent().getExtras().getString("lagerID");

            /*****************  Toolbar defination *********************************/
            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);
            lblTootBarTiltle.setText("Receive part");
            // Makes the layout's toolbar act as this activity's action bar.
            setSupportActionBar(toolbar);
            /*****************  Toolbar defination *********************************/
            receiveitem = findViewById(R.id.receiveitem);
            receivelocation = findViewById(R.id.receivelocation);
            reccivequantity = findViewById(R.id.reccivequantity);
            receivesrNo = findViewById(R.id.receivesrNo);
            recievepartssaveButtonbt = findViewById(R.id.recievepartssaveButtonbt);
            rpSaveAndAddButton = findViewById(R.id.rpSaveAndAddButton);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /************   Searchable dialog   *********************/
    public void openSerchableDialog1(ArrayList<SamplesearchmodelCustom> itemArral, final String dialogTitel, final EditText editText) {
        // Shows a searchable dialog over the item list; the chosen title goes into the given box,
        // and the dialog title decides what else happens, so only the title "Item" updates the
        // item selection.
        try {
            /*****************  Hide keybord  *********************/
            hideKeybord();
            // The hint text is built from the title, so the item dialog reads "Search For
            // Item...".
            new SimpleSearchDialogCompat(context, dialogTitel,
                    "Search For " + dialogTitel + "...", null, itemArral,
                    new SearchResultListener<SamplesearchmodelCustom>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat dialog, SamplesearchmodelCustom item, int position) {
                            // The box is filled before the title check, so any title still shows
                            // the chosen text.
                            editText.setText(item.getTitle());
                            dialog.dismiss();
                            String itemName = item.getTitle();
                            String itemId = item.getmId();
                            String itemRate = item.getMrate();

                            // The title passed in by the caller acts as the switch; onCreate only
                            // ever passes "Item" here.
                            if (dialogTitel.equals("Item")) {
                                receiveitem.setError(null);
                                selectedrecitemName = itemName;
                                selectedrecitemID = itemId;
                                selectedrecitemRate = itemRate;
                                // The old location belonged to the previous item, so both its text
                                // and its ID are cleared before the new item's locations are
                                // loaded.
                                receivelocation.setText("");
                                selectedlocationName = "";
                                selectedLocationID = "";
                                // Replaces the location list with the locations for the new item
                                // once the response arrives.
                                getLocation(selectedrecitemID);
                            }
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**********   Hide Keybord Method  **********/
    private void hideKeybord() {
        // Hides the soft keyboard using the window token of the focused view; when nothing has
        // focus, it does nothing.
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                // INPUT_METHOD_SERVICE is a static constant of Context, reached here through an
                // instance.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(context.getApplicationContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void openSerchableDialog(ArrayList<SampleSearchModel> custmoerArral, final String dialogTitel, final EditText editText) {
        // Location counterpart of openSerchableDialog1: it writes the chosen title into the box
        // and, for the title "Location", stores the location ID that the saves send.
        try {
            /*****************  Hide keybord  ********************/
            hideKeybord();
            new SimpleSearchDialogCompat(context, dialogTitel, "Search For " + dialogTitel + "...", null, custmoerArral,
                    new SearchResultListener<SampleSearchModel>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat dialog, SampleSearchModel item, int position) {
                            editText.setText(item.getTitle());
                            dialog.dismiss();
                            String itemName = item.getTitle();
                            String itemId = item.getmId();

                            // Only the location name and ID change here; the item selection is
                            // left as it is.
                            if (dialogTitel.equals("Location")) {
                                receivelocation.setError(null);
                                selectedlocationName = itemName;
                                selectedLocationID = itemId;
                            }
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void getItemList() {
        // Fetches the items available for the customer from the intent and rebuilds itemsearchable
        // from the result.
        ProgressDialog dialog = null;
        try {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Getting list of item...");
            dialog.setCancelable(false);
            dialog.show();

            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> params = new HashMap<>();
            // The customer ID is the lagerID extra read in init.
            params.put("CustomerLgrId", NetworkUtils.createPartFromString(selectedcustomerID));

            final ProgressDialog finalDialog = dialog;
            apiService.getitemlist(params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Cleared before the body is read, so any response, including an error
                        // status or a failed parse, leaves the list empty rather than stale.
                        itemsearchable.clear();
                        String json = response.body().string();
                        JSONObject object = new JSONObject(json);
                        if (object.getString("status").equals("200")) {
                            // The result is read as text and parsed again, which accepts it
                            // whether the server sends a JSON array or a string that holds one.
                            JSONArray array = new JSONArray(object.getString("result"));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.getJSONObject(i);
                                // optString yields an empty string for a missing key, and the
                                // literal texts "u0027" and "u0026" in names are turned into an
                                // apostrophe and an ampersand; for example "Tom u0026 Co" becomes
                                // "Tom & Co".
                                itemsearchable.add(new SamplesearchmodelCustom(object1.optString("ItemName").replace("u0027", "'").replace("u0026", "&"),
                                        object1.optString("ItmId"), object1.optString("Rate")));
                            }
                        } else if (object.getString("status").equals("209")) {
                            Toast.makeText(EditReceivepart.this, object.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(EditReceivepart.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // Dismissed after the list is built, or after the error toast when the
                        // status is not 200.
                        finalDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure leaves itemsearchable as it was, because the clear happens
                    // only in onResponse.
                    finalDialog.dismiss();
                    Toast.makeText(EditReceivepart.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    public void getLocation(String itemID) {
        // Fetches the locations for one item, for this employee and customer, with Mode "S", and
        // rebuilds locationsearchable from them.
        ProgressDialog dialog = null;
        try {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Getting list of location...");
            dialog.setCancelable(false);
            dialog.show();

            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> params = new HashMap<>();
            params.put("ItmId", NetworkUtils.createPartFromString(itemID));
            params.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            params.put("Mode", NetworkUtils.createPartFromString("S"));
            params.put("LgrId", NetworkUtils.createPartFromString(selectedcustomerID));

            final ProgressDialog finalDialog = dialog;
            apiService.getlocation(params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Emptied first, so locations from a previously chosen item never remain
                        // once any response arrives.
                        locationsearchable.clear();
                        String json = response.body().string();
                        JSONObject object = new JSONObject(json);
                        if (object.getString("status").equals("200")) {
                            JSONArray array = new JSONArray(object.getString("result"));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.getJSONObject(i);
                                // Each location keeps its display name, with the same apostrophe
                                // and ampersand replacement, together with the LocId that the
                                // saves send.
                                locationsearchable.add(new SampleSearchModel(object1.optString("Name").replace("u0027", "'")
                                        .replace("u0026", "&"), object1.optString("LocId")));
                            }
                        } else if (object.getString("status").equals("209")) {
                            Toast.makeText(EditReceivepart.this, object.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(EditReceivepart.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network failure the previous location list is kept.
                    finalDialog.dismiss();
                    Toast.makeText(EditReceivepart.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /*********** Get data from server  **********/
    public void getLNDETAILSofReceive(String servicecallLnID) {
        // Loads the stored values of one receive line and fills the form from them, setting the
        // item and location IDs so a save works even if the user changes nothing.
        ProgressDialog dialog = null;
        try {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Getting receive data...");
            dialog.setCancelable(false);
            dialog.show();

            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> params = new HashMap<>();
            // The line is identified by the ServiceCallItmLnId extra, and Mode "R" matches the
            // mode sent on save.
            params.put("ServiceCallItmLnId", NetworkUtils.createPartFromString(servicecallLnID));
            params.put("Mode", NetworkUtils.createPartFromString("R"));

            final ProgressDialog finalDialog = dialog;
            apiService.getdataofConsumeET(params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String json = response.body().string();
                        JSONObject object = new JSONObject(json);
                        if (object.getString("status").equals("200")) {
                            JSONArray array = new JSONArray(object.getString("result"));
                            // Only the first element is used; an empty array throws here, the
                            // catch dismisses the dialog, and the form stays blank.
                            JSONObject object1 = array.getJSONObject(0);

                            receiveitem.setText(object1.getString("ItmName").replace("u0027", "'").replace("u0026", "&"));
                            // The ID is set directly, because the item dialog is the only other
                            // place that sets it.
                            selectedrecitemID = object1.getString("ItmId");
                            // Unlike a pick in the item dialog, this does not clear the location,
                            // so the stored location set just below stays selected while its list
                            // loads.
                            getLocation(selectedrecitemID);
                            receivelocation.setText(object1.getString("LocName").replace("u0027", "'").replace("u0026", "&"));
                            selectedLocationID = object1.getString("LocId");
                            // Qty is parsed as a number and shown without decimals, using half-up
                            // rounding and the default locale; "12.000" becomes "12" and "2.5"
                            // becomes "3".
                            reccivequantity.setText(String.format("%.0f", Double.parseDouble(object1.getString("Qty"))));
                            // The serial number gets the same apostrophe and ampersand replacement
                            // as the names.
                            receivesrNo.setText(object1.getString("SrNo").replace("u0027", "'").replace("u0026", "&"));
                        } else if (object.getString("status").equals("209")) {
                            Toast.makeText(EditReceivepart.this, object.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(EditReceivepart.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        // Covers missing keys, a non-numeric Qty and a null body alike; all of
                        // them leave the form partly or wholly unfilled.
                        Log.d("tag", "Exeption is " + e.getMessage());
                        finalDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network failure the form stays empty, but the item list can still load
                    // through getItemList.
                    finalDialog.dismiss();
                    Toast.makeText(EditReceivepart.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /*************   Save and add  ****************/
    private void SubmitreceivepartSaveandAdd() {
        // Sends exactly the same fields as Submitreceivepart; only the handling of a 200 status
        // differs.
        ProgressDialog dialog = null;
        try {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Saving data...");
            dialog.setCancelable(false);
            dialog.show();
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> params = new HashMap<>();


            params.put("ServiceCallId", NetworkUtils.createPartFromString(mainservicecallID));
            params.put("ItmId", NetworkUtils.createPartFromString(selectedrecitemID));
            params.put("Qty", NetworkUtils.createPartFromString(reccivequantity.getText().toString().trim()));
            params.put("LocId", NetworkUtils.createPartFromString(selectedLocationID));
            params.put("Mode", NetworkUtils.createPartFromString("R"));
            params.put("SrNo", NetworkUtils.createPartFromString(receivesrNo.getText().toString().trim()));
            params.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            params.put("Update", NetworkUtils.createPartFromString("TRUE"));
            params.put("LnNo", NetworkUtils.createPartFromString(mainLNNO));
            // The edited line is identified by the same two values taken from the intent in
            // onCreate.
            params.put("ServiceCallItmLnId", NetworkUtils.createPartFromString(mainrecieveLNID));

            final ProgressDialog finalDialog = dialog;
            apiService.savereceivpartdetails(params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String json = response.body().string();
                        JSONObject object = new JSONObject(json);
                        if (object.getString("status").equals("200")) {
                            Toast.makeText(EditReceivepart.this, object.getString("message"), Toast.LENGTH_SHORT).show();

                            // Opens Receivepart for the same service call and customer, passing
                            // the two extras that init reads on this screen.
                            Intent intent = new Intent(EditReceivepart.this, Receivepart.class);
                            intent.putExtra("servicecallID", mainservicecallID);
                            intent.putExtra("lagerID", selectedcustomerID);
                            startActivity(intent);
                            // Finishing after starting the next screen keeps the back button from
                            // returning to this edit screen.
                            finish();
                        } else if (object.getString("status").equals("209")) {
                            Toast.makeText(EditReceivepart.this, object.getString("message"), Toast.LENGTH_LONG).show();
                        } else Toast.makeText(EditReceivepart.this, object.getString("message"), Toast.LENGTH_SHORT).show();

                        finalDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalDialog.dismiss();
                        Crashlytics.logException(e);
                        // Shown on parse errors or a null body, after the dialog has been
                        // dismissed.
                        Toast.makeText(EditReceivepart.this, "Data could not be saved, Please try again later !!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalDialog.dismiss();
                    Toast.makeText(EditReceivepart.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Covers failures while building the request, before anything is sent.
            dialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }
}
