/*
 * Shows the pending material transfers for the signed-in user as one card per transfer, and opens
 * the receive screen for a chosen transfer. On start, on swipe-to-refresh and on retry from an
 * error sheet, it checks connectivity and then calls the pending-MIS endpoint with the user id,
 * company id and admin flag from PrefManager. Each returned line is cleaned and written to the
 * local ReceivedMaterial table, then read back in groups, built into ReceiveMaterial objects with
 * their item lines, and handed to ReceiveMaterialAdapter. When the adapter reports a quantity
 * update, the chosen lines are copied into the ReceivedMat table and ReceiveQtyActivity is
 * started, after a payment sheet when the transfer is marked to pay. The show methods move the
 * screen between the loading, list, no-data and dialog states by toggling the same views.
 */
package com.cynorix.dptracker.activities.receive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.SendReceiveActivity;
import com.cynorix.dptracker.adapters.receive.ReceiveMaterialAdapter;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.database.DbHelper;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.fragments.common.NoServerFragment;
import com.cynorix.dptracker.fragments.common.PaymentFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.cynorix.dptracker.interfaces.PaymentInterface;
import com.cynorix.dptracker.interfaces.ReceiveMaterialInterface;
import com.cynorix.dptracker.model.ItemDetailsReceive;
import com.cynorix.dptracker.model.ReceiveMaterial;
import com.cynorix.dptracker.utilities.AppConfig;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own SwipeRefreshLayout listener, so a pull on the list runs the same
 * connectivity check and load as the first start.
 */
public class PendingMISActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    
    /**
     * Holds the grouped transfer cards; each successful load gives it a new adapter rather than
     * updating the old one.
     */
    private RecyclerView recyclerView;
    /**
     * Wraps the whole list area; showLoading hides it, and showMaterialList or showNoDataFound
     * make it visible again.
     */
    private RelativeLayout relativeMain;
    /**
     * Animated loading image shown in place of relativeMain while a request is running.
     */
    private GifImageView imgLoading;
    /**
     * Pull-to-refresh wrapper; every end state below clears its refreshing spinner, so it never
     * keeps spinning after a result or a dialog.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Empty-state image, made visible only by showNoDataFound.
     */
    private ImageView imgNoData;
    /**
     * Supplies the user id, company id and admin flag that are sent with the request.
     */
    private PrefManager prefManager;
    /**
     * Local store that caches the downloaded transfer lines and also holds the lines chosen for
     * receiving.
     */
    private DbHelper dbHelper;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_mis);
        // Setup errors are logged to Crashlytics instead of crashing the screen; if one is thrown
        // before init runs, no views are bound and no load is scheduled.
        try {
            
            Utils.initStatusBar(this);
            
            Toolbar toolbar = findViewById(R.id.toolbar_recycler_view_receive);
            toolbar.setTitle("Pending MIS");
            // The up arrow enabled below is handled in onOptionsItemSelected as android.R.id.home.
            setSupportActionBar(toolbar);
            
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            // prefManager and dbHelper have to exist before init, because the load that init
            // schedules reads both of them.
            prefManager = new PrefManager(this);
            dbHelper = new DbHelper(this);
            init();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    
    /**
     * Binds the views, sets up the list and the refresh listener, and then schedules the first
     * load.
     */
    private void init() {
        try {
            recyclerView = findViewById(R.id.recyclerViewReceive);
            relativeMain = findViewById(R.id.relativeMainSend);
            imgLoading = findViewById(R.id.imgLoadingReceive);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshReceive);
            imgNoData = findViewById(R.id.imgNoDataReceive);
            
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
            
            // A vertical LinearLayoutManager is required; a RecyclerView without a layout manager
            // shows no items.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            swipeRefreshLayout.setOnRefreshListener(this);
            // The first load is posted to the view's queue, so it runs later on the main thread
            // after onCreate has finished, and dialogs opened from it are shown on a fully created
            // activity.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // When offline at start, the no-internet sheet appears, and dismissing it
                    // closes the screen.
                    if (isInternet()) {
                        apiReceiveMatList();
                    } else {
                        showNoInternet();
                    }
                }
            });
            
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    
    /**
     * A new ConnectionDetector is made on each call, so the result reflects connectivity only at
     * the moment of the check.
     */
    public boolean isInternet() {
        return new ConnectionDetector(this).isInternetConnected();
    }
    
    /**
     * The whole list area is hidden, not only the list, so the loading image stands alone; each of
     * the end-state methods reverses this.
     */
    public void showLoading() {
        relativeMain.setVisibility(View.GONE);
        imgLoading.setVisibility(View.VISIBLE);
    }
    
    
    /**
     * Runs one full load: it clears the cache, makes the request, and on success rebuilds the
     * cache and the grouped list, then picks the list, no-data, error or no-server state.
     */
    private void apiReceiveMatList() {
        try {
            showLoading();
            // The cached table is cleared before the request is sent, so old rows never mix with
            // new ones, and a failed or rejected request leaves the table empty.
            if (dbHelper != null) {
                if (dbHelper.getRowCount("ReceivedMaterial") > 0) {
                    dbHelper.deleteTable("ReceivedMaterial");
                }
            }
            
            // A Retrofit client is built on every call with a fixed base URL and the ApiInterface
            // service.
            ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10/SampleApp/MaterialTrackerAPI/").create(ApiInterface.class);
            // The call carries no paging arguments, so a single response holds the whole pending
            // list.
            Call<ResponseBody> call = apiInterface.updatePendingMIS(prefManager.getUserId(), prefManager.getCompanyId(), prefManager.isAdmin());
            // enqueue runs the request in the background; on Android, Retrofit delivers these
            // callbacks on the main thread, so the views and the database are used from there.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                    // Only HTTP 200 is parsed; any other code, including other 2xx codes, shows
                    // the no-server sheet.
                    if (response.code() != 200) {
                        showNoServer();
                    } else {
                        try {
                            if (response.body() != null) {
                                // string() consumes the body and can throw IOException, which the
                                // catch below turns into the no-server state.
                                String body = response.body().string();
                                JSONObject jsonObject = new JSONObject(body);
                                
                                // The JSON carries its own status as a string, separate from the
                                // HTTP code that was checked above.
                                String status = jsonObject.getString("status");
                                // Only "200" goes on to parsing; "201", "209" and every other
                                // value show the server's message through showError and return.
                                // The loading view stays up until that sheet is dismissed.
                                switch (status) {
                                    case "200": {
                                        break;
                                    }
                                    case "201":
                                    case "209":
                                    default: {
                                        showError(jsonObject.getString("message"));
                                        return;
                                    }
                                }
                                
                                // If "result" or any field read below is missing, a JSONException
                                // ends in showNoServer, and rows already inserted before the
                                // failure stay in the table.
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                // One database row is inserted per array element, and an empty
                                // array inserts nothing.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    
                                    // Each field is read as a string. The literal sequences
                                    // "u0027" and then "u0026" are replaced with
                                    // AppConfig.KEY_AFOSTROPHE and AppConfig.KEY_EMPER, and the
                                    // same two replacements, in the same order, are applied to
                                    // every field below.
                                    String stkTransferId = json.getString("StkTransferId").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String stkTransferLnId = json.getString("StkTransferLnId").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String no = json.getString("No").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String dt = json.getString("Dt").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String from = json.getString("SendFrom").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String to = json.getString("SendTo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String itmName = json.getString("ItmName").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String itmId = json.getString("ItmId").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String qty = json.getString("Qty").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String transportOptionTextListId = json.getString("TransportOptionTextListId").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String transportOption = json.getString("TransportOption").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String transportNo = json.getString("TransportNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String transporterGSTNo = json.getString("TransporterGSTNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String vehicleNo = json.getString("VehicleNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String refNo = json.getString("RefNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String driverNm = json.getString("DriverNm").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String driverNo = json.getString("DriverContactNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String deliveryPlace = json.getString("DeliveryPlace").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String expectedDateTime = json.getString("ExpectedDateTime").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String deliveryNo = json.getString("DeliveryNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String isParcel = json.getString("IsParcel").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String isReceived = json.getString("IsReceived").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String toPay = json.getString("ToPay").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    String toPayAmount = json.getString("ToPayAmount").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                    
                                    
                                    // The arguments follow the helper's parameter order, and the
                                    // last two are passed as empty strings.
                                    dbHelper.insertReceiveMaterial(stkTransferId,
                                            stkTransferLnId,
                                            no,
                                            dt,
                                            from,
                                            to,
                                            itmName,
                                            itmId,
                                            qty,
                                            transportOptionTextListId,
                                            transportOption,
                                            transportNo,
                                            transporterGSTNo,
                                            vehicleNo,
                                            refNo,
                                            driverNm,
                                            driverNo,
                                            deliveryPlace,
                                            expectedDateTime,
                                            deliveryNo,
                                            isParcel,
                                            isReceived,
                                            toPay,
                                            toPayAmount,
                                            "", "");
                                }
                                
                                // Second phase: the grouped list is rebuilt from the database
                                // rather than from the JSON, so the grouping depends on what the
                                // two DbHelper queries return.
                                List<ReceiveMaterial> receiveMaterialList = new ArrayList<>();
                                // Each key returned here gives at most one card.
                                List<String> list = dbHelper.getDistinctMISNoReceiveMaterial();
                                if (!list.isEmpty()) {
                                    // These header variables are declared outside the loop and
                                    // overwritten for each group. The transport ones are reset in
                                    // the else branch, so one group's transport details never
                                    // carry over to a group without them.
                                    String misId = "";
                                    String misNo = "";
                                    String date = "";
                                    String sendFrom = "";
                                    String sendTo = "";
                                    String transportOptionTextListId = "";
                                    String transportOption = "";
                                    String transportNo = "";
                                    String transporterGSTNo = "";
                                    String vehicleNo = "";
                                    String refNo = "";
                                    String driveNm = "";
                                    String driveNo = "";
                                    String deliveryPlace = "";
                                    String expectedDatTime = "";
                                    String challanNo = "";
                                    String isParcel = "";
                                    String isReceived = "";
                                    String toPay = "";
                                    String toPayAmount = "";
                                    
                                    for (int i = 0; i < list.size(); i++) {
                                        List<ReceiveMaterial> list2 = dbHelper.getReceivedMaterialList(list.get(i));
                                        
                                        List<ItemDetailsReceive> dataQtyList = new ArrayList<>();
                                        // A key that returns no rows is skipped and adds no card.
                                        if (!list2.isEmpty()) {
                                            // The header fields come from the first row of the
                                            // group; the later rows add only their item columns.
                                            misId = list2.get(0).getMisId();
                                            misNo = list2.get(0).getMisNo();
                                            date = list2.get(0).getDate();
                                            sendFrom = list2.get(0).getSendFrom();
                                            sendTo = list2.get(0).getSendTo();
                                            challanNo = list2.get(0).getChallanNo();
                                            isParcel = list2.get(0).getIsParcel();
                                            isReceived = list2.get(0).getIsReceived();
                                            toPay = list2.get(0).getToPay();
                                            toPayAmount = list2.get(0).getToPayAmount();
                                            // TextUtils.isEmpty treats null and "" alike.
                                            // Transport details are copied only when the first row
                                            // has a non-empty TransportOptionTextListId; otherwise
                                            // the ten transport fields are set to empty strings.
                                            if (!TextUtils.isEmpty(list2.get(0).getTransportOptionTextListId())) {
                                                transportOptionTextListId = list2.get(0).getTransportOptionTextListId();
                                                transportOption = list2.get(0).getTransportOption();
                                                transportNo = list2.get(0).getTransportNo();
                                                transporterGSTNo = list2.get(0).getTransporterGSTNo();
                                                vehicleNo = list2.get(0).getVehicleNo();
                                                refNo = list2.get(0).getRefNo();
                                                driveNm = list2.get(0).getDriverNm();
                                                driveNo = list2.get(0).getDriverContactNo();
                                                deliveryPlace = list2.get(0).getDeliveryPlace();
                                                expectedDatTime = list2.get(0).getExpectedDateTime();
                                                challanNo = list2.get(0).getChallanNo();
                                                isParcel = list2.get(0).getIsParcel();
                                                isReceived = list2.get(0).getIsReceived();
                                            } else {
                                                transportOptionTextListId = "";
                                                transportOption = "";
                                                transportNo = "";
                                                transporterGSTNo = "";
                                                vehicleNo = "";
                                                refNo = "";
                                                driveNm = "";
                                                driveNo = "";
                                                deliveryPlace = "";
                                                expectedDatTime = "";
                                            }
                                            
                                            // One ItemDetailsReceive is made per row, and all of
                                            // them share the group's misId, with the last two
                                            // values starting as empty strings. For example, a key
                                            // with three rows gives a card with three item entries
                                            // and a header taken from the first of those rows.
                                            for (int j = 0; j < list2.size(); j++) {
                                                String misLnId = list2.get(j).getMisLnId();
                                                String itemName = list2.get(j).getItmName();
                                                String itemId = list2.get(j).getItmId();
                                                String totalQty = list2.get(j).getQty();
                                                
                                                ItemDetailsReceive itemDetailsReceive = new ItemDetailsReceive(misId,
                                                        misLnId,
                                                        itemName,
                                                        itemId,
                                                        totalQty,
                                                        "",
                                                        "");
                                                dataQtyList.add(itemDetailsReceive);
                                            }
                                            
                                            
                                            // The two empty strings are passed by position just
                                            // before the item list.
                                            ReceiveMaterial stockList = new ReceiveMaterial(misId,
                                                    misNo,
                                                    date,
                                                    sendFrom,
                                                    sendTo,
                                                    transportOptionTextListId,
                                                    transportOption,
                                                    transportNo,
                                                    transporterGSTNo,
                                                    vehicleNo,
                                                    refNo,
                                                    driveNm,
                                                    driveNo,
                                                    deliveryPlace,
                                                    expectedDatTime,
                                                    challanNo,
                                                    isParcel,
                                                    isReceived,
                                                    toPay,
                                                    toPayAmount,
                                                    "", "", dataQtyList);
                                            receiveMaterialList.add(stockList);
                                        }
                                    }
                                }
                                
                                // An empty grouped list shows the no-data image, and no adapter is
                                // set.
                                if (!receiveMaterialList.isEmpty()) {
                                    // The adapter receives the cards, this callback and the mode
                                    // string "PendingMIS".
                                    ReceiveMaterialAdapter receiveMaterialAdapter = new ReceiveMaterialAdapter(PendingMISActivity.this, receiveMaterialList, new ReceiveMaterialInterface() {
                                        @Override
                                        public void onQtyUpdate(List<ItemDetailsReceive> dataQtyUpdate,
                                                                String isParcel,
                                                                String misId,
                                                                String misNo,
                                                                String sendFrom,
                                                                String sendTo,
                                                                String dateTime,
                                                                String challanNo,
                                                                String toPay,
                                                                String toPayAmount) {
                                            // An empty selection does nothing: the table is not
                                            // touched, no sheet opens and no screen starts.
                                            if (!dataQtyUpdate.isEmpty()) {
                                                // The comparison with "False" ignores case. For
                                                // example, "false" goes straight on, while "True",
                                                // an empty string or any other value opens the
                                                // payment sheet.
                                                if (toPay.equalsIgnoreCase("False")) {
                                                    // ReceivedMat holds one selection at a time. It is
                                                    // cleared before the chosen lines are written, so it
                                                    // contains only the current transfer's lines when
                                                    // ReceiveQtyActivity starts.
                                                    if (dbHelper.getRowCount("ReceivedMat") > 0) {
                                                        dbHelper.deleteTable("ReceivedMat");
                                                    }
                                                    for (int i = 0; i < dataQtyUpdate.size(); i++) {
                                                        dbHelper.insertReceivedMat(misId,
                                                                dataQtyUpdate.get(i).getMisLnId(),
                                                                dataQtyUpdate.get(i).getItemId(),
                                                                dataQtyUpdate.get(i).getItemName(),
                                                                dataQtyUpdate.get(i).getTotalQty(),
                                                                dataQtyUpdate.get(i).getAcceptedQty(),
                                                                dataQtyUpdate.get(i).getRemarks());
                                                    }
                                                    
                                                    // Header values travel as Intent extras under these
                                                    // keys, while the item lines travel through the
                                                    // ReceivedMat table.
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("MISId", misId);
                                                    bundle.putString("MisNo", misNo);
                                                    bundle.putString("ChallanNo", challanNo);
                                                    bundle.putString("SendFrom", sendFrom);
                                                    bundle.putString("SendTo", sendTo);
                                                    bundle.putString("DateTime", dateTime);
                                                    bundle.putString("ToPay", toPay);
                                                    bundle.putString("ToPayAmount", toPayAmount);
                                                    // This screen is not finished here, so going back
                                                    // from ReceiveQtyActivity returns to the list.
                                                    Intent intent = new Intent(PendingMISActivity.this, ReceiveQtyActivity.class);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                    
                                                } else {
                                                    // The lines are written and the next screen is
                                                    // opened only inside onPayment; this branch itself
                                                    // changes nothing until the sheet calls back.
                                                    PaymentFragment dialogFragment = new PaymentFragment(toPay, toPayAmount, new PaymentInterface() {
                                                        @Override
                                                        public void onPayment(String toPayAmount, String toPay) {
                                                            // These are the same steps as the no-payment branch:
                                                            // clear ReceivedMat, write the chosen lines, then
                                                            // open ReceiveQtyActivity.
                                                            if (dbHelper.getRowCount("ReceivedMat") > 0) {
                                                                dbHelper.deleteTable("ReceivedMat");
                                                            }
                                                            for (int i = 0; i < dataQtyUpdate.size(); i++) {
                                                                dbHelper.insertReceivedMat(misId,
                                                                        dataQtyUpdate.get(i).getMisLnId(),
                                                                        dataQtyUpdate.get(i).getItemId(),
                                                                        dataQtyUpdate.get(i).getItemName(),
                                                                        dataQtyUpdate.get(i).getTotalQty(),
                                                                        dataQtyUpdate.get(i).getAcceptedQty(),
                                                                        dataQtyUpdate.get(i).getRemarks());
                                                            }
                                                            Bundle bundle = new Bundle();
                                                            
                                                            bundle.putString("MISId", misId);
                                                            bundle.putString("MisNo", misNo);
                                                            bundle.putString("ChallanNo", challanNo);
                                                            bundle.putString("SendFrom", sendFrom);
                                                            bundle.putString("SendTo", sendTo);
                                                            bundle.putString("DateTime", dateTime);
                                                            bundle.putString("ToPay", toPay);
                                                            bundle.putString("ToPayAmount", toPayAmount);
                                                            Intent intent = new Intent(PendingMISActivity.this, ReceiveQtyActivity.class);
                                                            intent.putExtras(bundle);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    // Every dialog on this screen is shown with the same
                                                    // "bottom_sheet" tag.
                                                    dialogFragment.show(getSupportFragmentManager(), "bottom_sheet");
                                                }
                                            }
                                        }
                                        
                                        @Override
                                        public void onParcelReceived(List<ItemDetailsReceive> dataQtyParcel,
                                                                     String misId,
                                                                     String misNo,
                                                                     String sendFrom,
                                                                     String sendTo,
                                                                     String dateTime,
                                                                     String challanNo,
                                                                     String toPay) {
                                        }
                                    }, "PendingMIS");
                                    // The new adapter replaces any earlier one, so a refresh
                                    // rebuilds the whole list.
                                    recyclerView.setAdapter(receiveMaterialAdapter);
                                    
                                    // The list becomes visible only after the adapter is set, so
                                    // the user never sees the previous load's cards in its place.
                                    showMaterialList();
                                    
                                } else {
                                    showNoDataFound();
                                }
                                
                            } else {
                                // A 200 response with no body is treated as a server failure.
                                showNoServer();
                            }
                        } catch (IOException | JSONException e) {
                            // IO or parse errors are logged and shown as no-server; rows inserted
                            // before a parse error remain in the table.
                            showNoServer();
                            Crashlytics.logException(e);
                        }
                    }
                }
                
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failures end in the no-server sheet rather than the no-internet
                    // sheet, since connectivity was already checked before the call was made.
                    showNoServer();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    
    /**
     * No-data state: the list area is visible with only the empty image, and the loading view and
     * spinner are cleared.
     */
    private void showNoDataFound() {
        relativeMain.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        imgNoData.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
    
    /**
     * List state. It is also used when the error sheet is dismissed, so it shows whatever adapter
     * was set last, or nothing if none was set.
     */
    public void showMaterialList() {
        relativeMain.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        imgNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Shows the server message in a sheet. Dismissing it shows the list state, and retry runs the
     * same check-and-load path. The refresh spinner is stopped as soon as the sheet is shown.
     */
    public void showError(String message) {
        try {
            ErrorFragment dialogFragment = new ErrorFragment(message, new ErrorInterface() {
                @Override
                public void onDismiss() {
                    showMaterialList();
                }
                
                @Override
                public void onRetry() {
                    // Retry posts to the view queue, like init and onRefresh, instead of calling
                    // the load directly.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isInternet()) {
                                apiReceiveMatList();
                            } else {
                                showNoInternet();
                            }
                        }
                    });
                }
            });
            dialogFragment.show(getSupportFragmentManager(), "bottom_sheet");
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    
    /**
     * Dismissing this sheet leads to the no-data state, and retry repeats the check-and-load path.
     */
    public void showNoServer() {
        try {
            NoServerFragment dialogFragment = new NoServerFragment(new NoServerInterface() {
                @Override
                public void onDismiss() {
                    showNoDataFound();
                }
                
                @Override
                public void onRetry() {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isInternet()) {
                                apiReceiveMatList();
                            } else {
                                showNoInternet();
                            }
                        }
                    });
                }
            });
            dialogFragment.show(getSupportFragmentManager(), "bottom_sheet");
            // The spinner stops here, while the loading view stays visible until one of the
            // sheet's callbacks changes the state.
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    
    /**
     * This sheet offers only dismiss, and dismissing it finishes the activity, so there is no
     * retry from the offline state.
     */
    public void showNoInternet() {
        try {
            NoInternetFragment dialogFragment = new NoInternetFragment(new NoInternetInterface() {
                @Override
                public void onDismiss() {
                    finish();
                }
            });
            dialogFragment.show(getSupportFragmentManager(), "bottom_sheet");
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    
    @Override
    public void onRefresh() {
        try {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (isInternet()) {
                        apiReceiveMatList();
                    } else {
                        showNoInternet();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The up arrow starts SendReceiveActivity and finishes this screen, rather than using
            // parent navigation; other items do nothing here.
            if (item.getItemId() == android.R.id.home) {
                startActivity(new Intent(PendingMISActivity.this, SendReceiveActivity.class));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // The superclass result is returned for every item, including the home item handled above.
        return super.onOptionsItemSelected(item);
    }
}
