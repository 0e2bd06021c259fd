/*
 * Shows a three-column grid of material transfer status records loaded from a remote service, with
 * a live text search and a separate filter screen. On API 23 and above, onCreate first asks for
 * storage permissions, and only then does init() wire the views and listeners and post the first
 * fetch. The thirteen filter fields hold the current filter: the filter screen returns new values
 * through onActivityResult, the remove-filter button blanks them, and both then refetch through
 * apiStatusReport, which rebuilds listStatusRpt and a fresh StsRptAdapter. Failed or unusable
 * responses open bottom-sheet fragments whose retry re-sends the filter fields as they stand at
 * that moment.
 */
package com.cynorix.dptracker.activities.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.adapters.common.StsRptAdapter;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.fragments.common.NoServerFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.cynorix.dptracker.model.ItemDetailsReceive;
import com.cynorix.dptracker.model.MisNo;
import com.cynorix.dptracker.model.StsRpt;
import com.cynorix.dptracker.utilities.AppConfig;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every list refresh replaces stsRptAdapter with a new instance, so the listeners below read the
 * field each time rather than holding an adapter of their own.
 */
public class StatusReportActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private StsRptAdapter stsRptAdapter;
    private TextView lblReportCount;
    private PrefManager prefManager;
    private FloatingActionButton fabRemoveFilter;
    /**
     * Emptied and refilled on every fetch, and handed to each new adapter, so the adapter and the
     * filter launcher both work on this one list object.
     */
    private ArrayList<StsRpt> listStatusRpt = new ArrayList<>();
    /**
     * Scratch list rebuilt just before the filter screen opens; it carries only the MIS numbers of
     * the records currently held in listStatusRpt.
     */
    private ArrayList<MisNo> listMisNo = new ArrayList<>();
    private EditText txtSearchDept;
    private RelativeLayout relativeMain;
    private GifImageView imgLoading;
    private ImageView imgNoData,imgClearText;
    /**
     * Request code that onActivityResult compares against, so results from other launches are
     * ignored.
     */
    private final static int RESULT_FILTER_CODE = 17;
    /**
     * Must match the code checked in onRequestPermissionsResult, or a permission answer would
     * never reach init().
     */
    private final static int PERMISSION_REQUEST_CODE = 18;
    /**
     * Holds the most recently built permission dialog; the button lambdas dismiss through this
     * field, so they always act on the latest dialog shown.
     */
    private AlertDialog aDialog;
    private LinearLayout linearCancel,linearActionBar,linearSearchView;
    /*Intent Data*/
    private String misNo = "", dateFrom = "", dateTo = "", materialGroupId = "", materialGroupName = "";
    /**
     * The two display names are only round-tripped to the filter screen; apiStatusReport never
     * sends them, the ids are what reach the server.
     */
    private String sendFromId = "", sendToId = "", sendFromName = "", sendToName = "";
    /**
     * Empty string means no filter for that field; after a filter result these may also be null,
     * and the code treats null and empty alike through TextUtils.isEmpty.
     */
    private String status = "", type = "", materialNameId = "", materialName = "";
    /*Permission*/
    String[] appPermissions = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,

    };
    /*Click Listeners*/
    private View.OnClickListener listenerCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the search bar entirely; clearing the Editable fires textWatcherMat with an
            // empty query, which re-runs the adapter filter before the action bar comes back.
            try {
                txtSearchDept.getText().clear();
                txtSearchDept.clearFocus();
                imgClearText.setVisibility(View.GONE);
                linearCancel.setVisibility(View.GONE);
                linearSearchView.setVisibility(View.GONE);
                linearActionBar.setVisibility(View.VISIBLE);
                // Keyboard is hidden after the focus is cleared so it does not reopen for the
                // search field.
                Utils.hideKeyboard(StatusReportActivity.this);
                lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
            }catch (Exception e){
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }
    };
    private View.OnClickListener listenerClearText = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the cancel button, this keeps the search bar open and only empties the query.
            txtSearchDept.getText().clear();
            imgClearText.setVisibility(View.GONE);
            // The clear icon can be tapped before any response has built an adapter, so the count
            // label is touched only once one exists.
            if (stsRptAdapter != null) {
                lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
            }
        }
    };
    /**
     * All three callbacks run the adapter filter; beforeTextChanged sees the text before the edit,
     * so its call uses the previous query, while onTextChanged and afterTextChanged then filter
     * with the new one.
     */
    private TextWatcher textWatcherMat = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            try {
                if (s != null && s.toString().trim().length() > 0) {
                    if (stsRptAdapter != null) {
                        // Filter runs asynchronously, so the count is read in the FilterListener
                        // callback, after the filtered results have been published to the adapter.
                        stsRptAdapter.getFilter().filter(s.toString().trim(), filteredCount ->
                                lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found.")));
                    }
                }
                // Trimming means whitespace-only input such as three spaces counts as empty and
                // hides the clear icon.
                if (s != null && s.toString().trim().length() == 0) {
                    imgClearText.setVisibility(View.GONE);
                    lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
                }
            }catch (Exception e){
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Any non-blank text shows both the clear icon and the cancel control, even if the
                // search bar was opened some other way.
                if (s != null && s.toString().trim().length() > 0) {
                    imgClearText.setVisibility(View.VISIBLE);
                    linearCancel.setVisibility(View.VISIBLE);
                    if (stsRptAdapter != null) {
                        stsRptAdapter.getFilter().filter(s.toString().trim(), filteredCount ->
                                lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found.")));
                    }
                }else {
                    // Reached for null or blank text; the same work repeats in the check below, so
                    // both paths leave the icon hidden.
                    imgClearText.setVisibility(View.GONE);
                    lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
                }
                if (s != null && s.toString().trim().length() == 0) {
                    imgClearText.setVisibility(View.GONE);
                    lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
                }
            }catch (Exception e){
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The filter is called even with an empty trimmed query, which is how clearing the
                // field reaches the adapter.
                if (stsRptAdapter != null) {
                    stsRptAdapter.getFilter().filter(s.toString().trim(), filteredCount ->
                            lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found.")));
                }
                // Reads s without a null check; afterTextChanged is always given the live
                // Editable.
                if (s.toString().trim().length() == 0) {
                    imgClearText.setVisibility(View.GONE);
                    lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
                }
            }catch (Exception e){
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };
    /**
     * Resets all thirteen filter fields, including the display names, so reopening the filter
     * screen starts blank.
     */
    private View.OnClickListener listenerRemoveFilter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                misNo = "";
                dateFrom = "";
                dateTo = "";
                materialGroupId = "";
                materialGroupName = "";
                sendFromId = "";
                sendToId = "";
                sendFromName = "";
                sendToName = "";
                status = "";
                type = "";
                materialNameId = "";
                materialName = "";
                // Posting defers the fetch to a later pass of the main message queue, after this
                // click has finished.
                recyclerView.post(() -> {
                    if (isInternet()) {
                        // Nine empty arguments stand for the nine filter values that
                        // apiStatusReport sends; the remove button is hidden only when the fetch
                        // actually starts.
                        apiStatusReport("", "", "", "", "", "", "", "", "");
                        fabRemoveFilter.setVisibility(View.GONE);
                    } else {
                        // Offline, the fields stay blank but the old list and the remove button
                        // stay on screen until a later fetch.
                        showNoInternet();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };
    /**
     * Hands the current filter to the filter screen as extras whose keys match those
     * onActivityResult reads back.
     */
    private View.OnClickListener listenerFilter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                        Bundle args = new Bundle();
                        args.putString("MisNo", misNo);
                        args.putString("DateFrom", dateFrom);
                        args.putString("DateTo", dateTo);
                        args.putString("GroupId", materialGroupId);
                        args.putString("GroupName", materialGroupName);
                        args.putString("SendFromId", sendFromId);
                        args.putString("SendToId", sendToId);
                        args.putString("LocationFromName", sendFromName);
                        args.putString("LocationToName", sendToName);
                        args.putString("Status", status);
                        args.putString("Type", type);
                        args.putString("MaterialId", materialNameId);
                        args.putString("MaterialName", materialName);
                        // Cleared first so repeated opens do not stack entries; with five loaded
                        // records, opening twice still stores five numbers, not ten.
                        listMisNo.clear();
                        for (int i = 0; i < listStatusRpt.size(); i++) {
                            listMisNo.add(new MisNo(listStatusRpt.get(i).getMisNo()));
                        }
                        // The MIS numbers go through PrefManager rather than the Intent extras.
                        prefManager.setMisList(listMisNo);
                        Intent intent = new Intent(StatusReportActivity.this, StatusReportFilterActivity.class);
                        intent.putExtras(args);
                        // Launched for a result so that onActivityResult can apply the chosen
                        // filter and refetch.
                        startActivityForResult(intent, RESULT_FILTER_CODE);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };
    private View.OnClickListener listenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts SendReceiveActivity and finishes this one so the status screen is not left
            // underneath it.
            startActivity(new Intent(StatusReportActivity.this, SendReceiveActivity.class));
            finish();
        }
    };

    private View.OnClickListener listenerSearch = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Swaps the action bar for the search bar; focus is requested before the keyboard
                // opens so typed input lands in the search field.
                linearSearchView.setVisibility(View.VISIBLE);
                linearCancel.setVisibility(View.VISIBLE);
                linearActionBar.setVisibility(View.GONE);
                txtSearchDept.requestFocus();
                openKeyBoard();
            }catch (Exception e){
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }
    };

    /*Activity Overriding Method*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflating the layout and styling the status bar happen before the permission check, so
        // the screen is drawn even while permissions are pending.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_status_report);
            Utils.initStatusBar(this);
            // Runtime permission requests exist only from API 23 (M); on older releases the
            // permissions are granted at install, so init runs straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When any permission is missing, init is deferred to onRequestPermissionsResult,
                // which calls it once all requested permissions are granted.
                if (checkAndRequestPermission()) {
                    init();
                }
            } else {
                init();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /*Init Method*/
    private void init() {
        // Must run before any listener fires, since it assigns every view field and prefManager
        // that the listeners and fetch code use.
        try {
            // Only MisNo is taken from the launching Intent; every other filter starts empty.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Bundle.getString returns null for an absent key, so misNo can become null here;
                // later checks use TextUtils.isEmpty, which accepts null.
                misNo = bundle.getString("MisNo");
            }
            // Created before the first fetch because apiStatusReport reads the user id, company id
            // and admin flag from it.
            prefManager = new PrefManager(this);
            recyclerView = findViewById(R.id.recycler_view_recycler_view);
            fabRemoveFilter = findViewById(R.id.fabRemoveFilter);
            relativeMain = findViewById(R.id.relativeMainStatusReport);
            imgLoading = findViewById(R.id.imgLoadingStatusReport);
            imgNoData = findViewById(R.id.imgNoDataStatusReport);
            imgClearText = findViewById(R.id.imgClearText);
            txtSearchDept = findViewById(R.id.txtSearchSts);
            linearCancel = findViewById(R.id.linearCancel);
            linearActionBar = findViewById(R.id.linearActionBarStatusReport);
            linearSearchView = findViewById(R.id.linearSearchMainStausReport);
            ImageView imgBack = findViewById(R.id.imgBackStatusReportSearch);
            ImageView imdSeacrh = findViewById(R.id.imdSeachButtonStatusReoport);
            LinearLayout linearRemoveFilter = findViewById(R.id.linearFilterStsReport);
            lblReportCount = findViewById(R.id.lblSearchResultCountStsFilter);

            /*Recycler View*/
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            // Three columns come from the GridLayoutManager set just above.
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            /*Handling Click Listener*/
            fabRemoveFilter.setOnClickListener(listenerRemoveFilter);
            // The text watcher is added once here; since it reads stsRptAdapter on every event,
            // later adapter swaps need no re-registration.
            txtSearchDept.addTextChangedListener(textWatcherMat);
            linearCancel.setOnClickListener(listenerCancel);
            imgClearText.setOnClickListener(listenerClearText);
            linearRemoveFilter.setOnClickListener(listenerFilter);
            imgBack.setOnClickListener(listenerBack);
            imdSeacrh.setOnClickListener(listenerSearch);
            // Posted so the first fetch starts after onCreate returns and the views are laid out.
            recyclerView.post(() -> {
                try {
                    if (isInternet()) {
                        apiStatusReport(misNo, dateFrom, dateTo, materialGroupId, materialNameId,
                                sendFromId, sendToId, status, type);
                        // The remove-filter button is shown only when a MIS number arrived with
                        // the Intent, as that is the only filter that can be set at this point.
                        if (!TextUtils.isEmpty(misNo)) {
                            fabRemoveFilter.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showNoInternet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Toggles the soft keyboard for the search bar's window; SHOW_FORCED keeps it up until it is
     * hidden explicitly.
     */
    public void openKeyBoard(){
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getSystemService can return null, in which case the keyboard is simply not opened.
            if (imm != null) {
                imm.toggleSoftInputFromWindow(linearSearchView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }


    /*Method*/
    public boolean isInternet() {
        // A new detector is built on every call, so each check reflects the connection at that
        // moment.
        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        return connectionDetector.isInternetConnected();
    }

    /*For Show Status*/

    public void showLoading() {
        // Hides both the list and the no-data image so only the loading animation shows, on a
        // white background.
        try {
            recyclerView.setVisibility(View.GONE);
            imgLoading.setVisibility(View.VISIBLE);
            imgNoData.setVisibility(View.GONE);
            relativeMain.setBackgroundColor(getResources().getColor(R.color.white));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Called only after onResponse has built stsRptAdapter, so the adapter is read without a null
     * check.
     */
    public void showData() {
        try {
            lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
            recyclerView.setVisibility(View.VISIBLE);
            imgLoading.setVisibility(View.GONE);
            imgNoData.setVisibility(View.GONE);
            // Dark grey backs the list when records exist; loading and no-data states use white.
            relativeMain.setBackgroundColor(getResources().getColor(R.color.darkGrey));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Can run from a dialog's dismiss before any adapter exists, hence the null check before
     * writing the count.
     */
    public void showNoData() {
        try {
            if (stsRptAdapter != null) {
                lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
            }
            // The list stays visible beneath the no-data image, so an empty adapter still occupies
            // the layout.
            recyclerView.setVisibility(View.VISIBLE);
            imgLoading.setVisibility(View.GONE);
            imgNoData.setVisibility(View.VISIBLE);
            relativeMain.setBackgroundColor(getResources().getColor(R.color.white));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /*Api Call Method*/

    private void apiStatusReport(String misNo, String dateFrom, String dateTo, String materialGroupId,
                                 String materialNameId, String sendFromId, String sendToId, String status, String type) {
        // Clears the old list, shows loading, then sends the nine filter values plus user id,
        // company id and admin flag through Retrofit; enqueue runs the request off the main thread
        // and delivers onResponse or onFailure back on it.
        try {
            // The old adapter was built on this same list object, so the list is emptied and the
            // adapter detached in the same pass, before the new request goes out.
            listStatusRpt.clear();
            recyclerView.setAdapter(null);
            showLoading();
            APIClient
                    .getClient("https://203.0.113.10/ExampleService/MaterialTrackerAPI/")
                    .create(ApiInterface.class)
                    .getStatusReport(prefManager.getUserId(), prefManager.getCompanyId(), prefManager.isAdmin(), misNo, dateFrom, dateTo
                            , materialGroupId, materialNameId, sendFromId, sendToId, status, type)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                            // Only HTTP 200 is parsed; every other code, listed or not, ends in
                            // the no-server sheet.
                            switch (response.code()) {
                                case 200:
                                    JSONObject jsonObject = null;
                                    try {
                                        // A 200 with no body is treated the same as an unreachable
                                        // server.
                                        if (response.body() != null) {
                                            // string() reads the whole body and can throw
                                            // IOException, which the catch below handles.
                                            jsonObject = new JSONObject(response.body().string());
                                            // A second status inside the JSON decides the outcome;
                                            // getString also turns a numeric value into its text,
                                            // so both "200" and 200 match here.
                                            switch (jsonObject.getString("status")) {
                                                case "200":
                                                    // Each entry of the result array becomes one StsRpt;
                                                    // the order of records follows the array.
                                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                        // Every getString here throws JSONException when its
                                                        // key is absent, which abandons the loop, leaves the
                                                        // adapter unset and goes to the catch block.
                                                        String MISID = jsonObject1.getString("MISID");
                                                        String MISNo = jsonObject1.getString("MISNo");
                                                        String Dt = jsonObject1.getString("Dt");
                                                        String IsVarified = jsonObject1.getString("IsVarified");
                                                        String SendFrom = jsonObject1.getString("SendFrom");
                                                        String SendTo = jsonObject1.getString("SendTo");
                                                        String SendDateTime = jsonObject1.getString("SendDateTime");
                                                        String ReceiveDateTime = jsonObject1.getString("ReceiveDateTime");
                                                        String DeliveryNo = jsonObject1.getString("DeliveryNo");
                                                        String ItemName = jsonObject1.getString("ItemName");
                                                        String ItemId = jsonObject1.getString("ItemId");
                                                        String ItemQty = jsonObject1.getString("ItemQty");
                                                        String SktTransferLnId = jsonObject1.getString("SktTransferLnId");
                                                        String ReceivedQty = jsonObject1.getString("ReceivedQty");
                                                        String Remarks = jsonObject1.getString("Remarks");
                                                        String TransportTypeid = jsonObject1.getString("TransportTypeid");
                                                        String transportType = jsonObject1.getString("TransportType");
                                                        String transportNo = jsonObject1.getString("TransportNo");
                                                        String gstNo = jsonObject1.getString("GSTNo");
                                                        final String vehicleNo = jsonObject1.getString("VehicleNo");
                                                        String refNo = jsonObject1.getString("RefNo");
                                                        String driverNm = jsonObject1.getString("DriverNm");
                                                        String DriverContactNo = jsonObject1.getString("DriverContactNo");
                                                        String deliveryPlace = jsonObject1.getString("DeliveryPlace");
                                                        String expectedDateTime = jsonObject1.getString("ExpectedDateTime");
                                                        String status = jsonObject1.getString("Status");
                                                        // Replaces each literal occurrence of the text u0026
                                                        // and u0027 (the Unicode code points of ampersand
                                                        // and apostrophe, written without a backslash) with
                                                        // AppConfig.KEY_EMPER and AppConfig.KEY_AFOSTROPHE.
                                                        String reportLink = jsonObject1.getString("ReportLink").replace("u0026", AppConfig.KEY_EMPER).replace("u0027",AppConfig.KEY_AFOSTROPHE);
                                                        List<ItemDetailsReceive> itemDetailsReceives = new ArrayList<>();
                                                        // Item data arrives as parallel comma-separated
                                                        // strings matched by index; an empty ItemName yields
                                                        // a record with no item lines.
                                                        if (!TextUtils.isEmpty(ItemName)) {
                                                            // String.split drops trailing empty parts, so "5,,"
                                                            // splits into one element; the j < length guards
                                                            // below then fall back to "" for the missing
                                                            // indexes.
                                                            String[] splitItemName = ItemName.split(",");
                                                            String[] splitItemId = ItemId.split(",");
                                                            String[] splitItemQty = ItemQty.split(",");
                                                            String[] splitTransId = SktTransferLnId.split(",");
                                                            String[] splitRecQty = ReceivedQty.split(",");
                                                            String[] splitRemarks = Remarks.split(",");
                                                            // ItemName sets the number of lines; with ItemName
                                                            // "Bolt,Nut" and ItemQty "10.0,5" this builds two
                                                            // lines with quantities "10" and "5".
                                                            for (int j = 0; j < splitItemName.length; j++) {
                                                                String strItemQty = "";
                                                                String itemQty = j < splitItemQty.length ? splitItemQty[j] : "";
                                                                if (!TextUtils.isEmpty(itemQty)) {
                                                                    Double value = Double.parseDouble(itemQty);
                                                                    // DecimalFormat "0" prints no fraction digits and
                                                                    // rounds half-even: 10.0 gives "10", 12.5 gives "12"
                                                                    // and 13.5 gives "14".
                                                                    DecimalFormat format = new DecimalFormat("0");
                                                                    strItemQty = format.format(value);
                                                                }

                                                                String strRecQty = "";
                                                                // Received quantities are trimmed, and the text NULL
                                                                // in any letter case counts as no value, leaving
                                                                // strRecQty empty.
                                                                String recQty = j < splitRecQty.length ? splitRecQty[j].trim() : "";
                                                                if (!TextUtils.isEmpty(recQty) && !recQty.equalsIgnoreCase("NULL")) {
                                                                    Double value = Double.parseDouble(recQty);
                                                                    DecimalFormat format = new DecimalFormat("0");
                                                                    strRecQty = format.format(value);
                                                                }

                                                                // Missing remarks become an empty string rather than
                                                                // null.
                                                                String strRem = j < splitRemarks.length ? splitRemarks[j].trim() : "";

                                                                // Each line carries its parent MISID plus the
                                                                // transfer line id, name, item id, ordered quantity,
                                                                // received quantity and remark found at the same
                                                                // index j.
                                                                ItemDetailsReceive itemDetailsReceive = new ItemDetailsReceive(MISID, j < splitTransId.length ? splitTransId[j] : "", splitItemName[j], j < splitItemId.length ? splitItemId[j] : "", strItemQty, strRecQty, strRem);
                                                                itemDetailsReceives.add(itemDetailsReceive);

                                                            }
                                                        }
                                                        StsRpt report = new StsRpt(MISID, MISNo, DeliveryNo, Dt, IsVarified, SendFrom, SendTo, SendDateTime, ReceiveDateTime, TransportTypeid, transportType, transportNo, gstNo, vehicleNo, refNo, driverNm, DriverContactNo, deliveryPlace, expectedDateTime, status, reportLink, itemDetailsReceives);
                                                        listStatusRpt.add(report);
                                                    }

                                                    // A new adapter is built on every successful
                                                    // response and published to the field the listeners
                                                    // read.
                                                    stsRptAdapter = new StsRptAdapter(StatusReportActivity.this, listStatusRpt);
                                                    recyclerView.setAdapter(stsRptAdapter);
                                                    lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
                                                    // An empty result still installs an adapter, so the
                                                    // label reads "0 Record Found." before the no-data
                                                    // image shows.
                                                    if (listStatusRpt.isEmpty()) {
                                                        showNoData();
                                                    } else {
                                                        showData();
                                                    }
                                                    break;

                                                // Code 209 and any other status both show the
                                                // server's message in the error sheet.
                                                case "209":
                                                    showError(jsonObject.getString("message"));
                                                    break;

                                                default:
                                                    showError(jsonObject.getString("message"));
                                                    break;
                                            }


                                        } else {
                                            showNoServer();
                                        }
                                    } catch (IOException | JSONException e) {
                                        // If the JSON parsed, its message is shown; if the body
                                        // never became JSON, jsonObject is still null and the
                                        // no-server sheet is used instead.
                                        e.printStackTrace();
                                        Crashlytics.logException(e);
                                        if (jsonObject != null) {
                                            try {
                                                // When the message key itself is absent, the failure
                                                // falls through to a toast showing the exception
                                                // text.
                                                showError(jsonObject.getString("message"));
                                            } catch (JSONException jsonException) {
                                                Crashlytics.logException(jsonException);
                                                Toast.makeText(StatusReportActivity.this, jsonException.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            showNoServer();
                                        }
                                    }
                                    break;

                                // 400, 404 and 500 are named only for clarity; they reach the same
                                // sheet as the default branch.
                                case 400:
                                case 404:
                                case 500:
                                    showNoServer();
                                    break;

                                default:
                                    showNoServer();
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Covers network failures and any other error that prevents a
                            // response, such as a timeout.
                            showNoServer();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Dismissing the error sheet leaves the no-data view, while retry refetches with the filter
     * fields as they stand when tapped.
     */
    public void showError(String message){
        try {

            if (stsRptAdapter != null) {
                lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
            }
            new ErrorFragment(message, new ErrorInterface() {
                @Override
                public void onDismiss() {
                    showNoData();
                }

                @Override
                public void onRetry() {
                    // Retry reads the fields, not the arguments of the failed call, so a filter
                    // changed in between is what gets sent.
                    recyclerView.post(() -> {
                        if (isInternet()) {
                            apiStatusReport(misNo, dateFrom, dateTo, materialGroupId, materialNameId,
                                    sendFromId, sendToId, status, type);
                        } else {
                            showNoInternet();
                        }
                    });

                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Same flow as showError, without a server message; dismissal shows no-data and retry
     * refetches if online.
     */
    public void showNoServer(){
        try {
            if (stsRptAdapter != null) {
                lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
            }
            new NoServerFragment(new NoServerInterface() {
                @Override
                public void onDismiss() {
                    showNoData();
                }

                @Override
                public void onRetry() {
                    recyclerView.post(() -> {
                        if (isInternet()) {
                            apiStatusReport(misNo, dateFrom, dateTo, materialGroupId, materialNameId,
                                    sendFromId, sendToId, status, type);
                        } else {
                            showNoInternet();
                        }
                    });
                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    /**
     * Offers no retry: dismissing the no-internet sheet finishes the activity.
     */
    public void showNoInternet() {
        try {
            if (stsRptAdapter != null) {
                lblReportCount.setText(String.valueOf(stsRptAdapter.getItemCount()).concat(" Record Found."));
            }
            // All three sheets use the tag "bottom_sheet" on the support fragment manager.
            new NoInternetFragment(new NoInternetInterface() {
                @Override
                public void onDismiss() {
                    finish();
                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /*Activity Overriding Method*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, whatever its id, shows a toast and returns to SendReceiveActivity.
        Toast.makeText(this, "This", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, SendReceiveActivity.class));
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * super.onBackPressed runs first, then SendReceiveActivity is started and this activity
     * finished, so back always lands there.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, SendReceiveActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result carrying RESULT_OK and the filter request code changes anything; a
        // cancelled filter screen leaves the current filter in place.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RESULT_FILTER_CODE) {
            if (data != null) {
                try {
                    // getStringExtra returns null for any key the filter screen did not set, so
                    // fields may become null here.
                    misNo = data.getStringExtra("MisNo");
                    dateFrom = data.getStringExtra("DateFrom");
                    dateTo = data.getStringExtra("DateTo");
                    materialGroupId = data.getStringExtra("GroupId");
                    materialGroupName = data.getStringExtra("GroupName");
                    sendFromId = data.getStringExtra("SendFromId");
                    sendToId = data.getStringExtra("SendToId");
                    sendFromName = data.getStringExtra("LocationFromName");
                    sendToName = data.getStringExtra("LocationToName");
                    status = data.getStringExtra("Status");
                    type = data.getStringExtra("Type");
                    materialNameId = data.getStringExtra("MaterialId");
                    materialName = data.getStringExtra("MaterialName");

                    // isShowRemoveFilter is true when no filter value is set, so true hides the
                    // remove button and false shows it.
                    if (isShowRemoveFilter()) {
                        fabRemoveFilter.setVisibility(View.GONE);
                    } else {
                        fabRemoveFilter.setVisibility(View.VISIBLE);
                    }
                    // Refetch is posted like the other paths; offline, the new filter is kept but
                    // only the no-internet sheet appears.
                    recyclerView.post(() -> {
                        if (isInternet()) {
                            apiStatusReport(misNo, dateFrom, dateTo, materialGroupId, materialNameId,
                                    sendFromId, sendToId, status, type);
                        } else {
                            showNoInternet();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            }
        }
    }

    /**
     * True only when all eleven checked fields are null or empty; sendFromName and sendToName are
     * not checked, so the location ids decide for locations.
     */
    public boolean isShowRemoveFilter() {
        return ((TextUtils.isEmpty(misNo) || misNo.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(dateFrom) || dateFrom.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(dateTo) || dateTo.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(materialGroupId) || materialGroupId.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(materialGroupName) || materialGroupName.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(sendFromId) || sendFromId.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(sendToId) || sendToId.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(status) || status.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(type) || type.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(materialNameId) || materialNameId.equalsIgnoreCase("")) &&
                (TextUtils.isEmpty(materialName) || materialName.equalsIgnoreCase("")));
    }

    /**
     * Collects every permission not yet granted and requests them in one call, returning false so
     * the caller waits for the result; it returns true when nothing is missing or when the check
     * throws.
     */
    private boolean checkAndRequestPermission() {
        try {
            List<String> listPermissionNeeded = new ArrayList<>();
            for (String p : appPermissions) {
                int result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionNeeded.add(p);
                }
            }
            // An empty list means all permissions are held and init may run at once.
            if (!listPermissionNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionNeeded.toArray(new String[listPermissionNeeded.size()]), PERMISSION_REQUEST_CODE);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return true;
    }

    /**
     * msg becomes the title and message the dialog text; the buttons are TextViews in the custom
     * layout, not dialog buttons, so their listeners must dismiss the dialog themselves.
     */
    public AlertDialog showPermissionDialog(String msg, String message, String strPositiveText, View.OnClickListener onPositiveClick, String strNegativeText, View.OnClickListener onNegativeClick, boolean isCanceledOnTouchOutside) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_need_permission, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(msg);
        // Passing false blocks both the back key and outside touches from closing the dialog.
        builder.setCancelable(isCanceledOnTouchOutside);
        builder.setMessage(message);
        builder.setView(view);

        TextView lblMessage = view.findViewById(R.id.lblMessage);
        TextView lblPositiveButton = view.findViewById(R.id.lblPositiveButton);
        TextView lblNegativeButton = view.findViewById(R.id.lblNegativeButton);
        // The layout's own message label is hidden because the text is set on the builder instead.
        lblMessage.setVisibility(View.GONE);
        lblPositiveButton.setText(strPositiveText);
        lblNegativeButton.setText(strNegativeText);
        lblPositiveButton.setOnClickListener(onPositiveClick);
        lblNegativeButton.setOnClickListener(onNegativeClick);
        // Stored in aDialog so the button lambdas passed in can dismiss it.
        aDialog = builder.create();
        aDialog.show();

        return aDialog;
    }

    /**
     * init runs only when no requested permission was denied; an empty result array also counts as
     * zero denials and runs init.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            try {
                HashMap<String, Integer> perms = new HashMap<>();
                int denied = 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // Only denied permissions are recorded, keyed by name, for the rationale
                        // check below.
                        perms.put(permissions[i], grantResults[i]);
                        denied = denied + 1;
                    }
                }
                if (denied == 0) {
                    init();
                } else {
                    // The loop breaks after its first entry, so one dialog appears no matter how
                    // many permissions were denied; HashMap order decides which permission is
                    // checked.
                    for (Map.Entry<String, Integer> entry : perms.entrySet()) {
                        // A true rationale means the user may still be asked again, so the dialog
                        // re-requests; otherwise the request cannot be shown again and the dialog
                        // points to the app's settings page.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, entry.getKey())) {
                            showPermissionDialog("", "App need your permission to process further", "Yes, Grant permission", view -> {
                                                aDialog.dismiss();
                                                checkAndRequestPermission();
                                            },
                                    "Back", view -> {
                                        aDialog.dismiss();
                                        finish();
                                    }, false);
                        } else {
                            showPermissionDialog("", "You have denied some permission. Allow all permission at [Settings] -> [Permission]", "Go to settings",
                                    view -> {
                                        // Opens this app's details page in system settings, then
                                        // finishes this activity.
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    },
                                    "Back",
                                    view -> {
                                        aDialog.dismiss();
                                        finish();
                                    }, false);
                        }
                        break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }
}
