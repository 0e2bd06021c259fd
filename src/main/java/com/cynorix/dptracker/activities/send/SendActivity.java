/*
 * Shows the user's outgoing material transfers, loaded from the server, as a searchable list.
 * onCreate builds the toolbar and calls init, which binds views and queues the first load.
 * apiNewSendMaterialList fetches JSON through Retrofit and writes every row into the local
 * DbHelper tables. It then reads those rows back grouped by MIS number, turns each group into one
 * SendMaterial with its item lines, and hands the list to SendMaterialAdapter. Load failures open
 * bottom sheets whose dismiss action closes the activity, and the search bar filters the adapter
 * and refreshes the record count label.
 */
package com.cynorix.dptracker.activities.send;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.SendReceiveActivity;
import com.cynorix.dptracker.adapters.send.SendMaterialAdapter;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.database.DbHelper;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.fragments.common.NoServerFragment;
import com.cynorix.dptracker.fragments.send.ItemListFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.cynorix.dptracker.interfaces.ViewItemInterface;
import com.cynorix.dptracker.model.ItemDetailsSend;
import com.cynorix.dptracker.model.SendMaterial;
import com.cynorix.dptracker.model.SendMat;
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
 * Implements OnRefreshListener so that a swipe-down on the list runs the same load path as the
 * first load.
 */
public class SendActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Created in init, so every later use (the load, its callback and the Next button) depends on
     * init having run first.
     */
    private DbHelper dbHelper;
    private PrefManager prefManager;
    /**
     * Stays null until the first response with status "200" builds it, and is replaced on every
     * later successful load, which is why the count updates in the error sheets check it first.
     */
    private SendMaterialAdapter sendMaterialAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linearNext;
    /**
     * relativeMain and imgGif are always toggled opposite each other: one is GONE while the other
     * is VISIBLE.
     */
    private RelativeLayout relativeMain;
    private GifImageView imgGif;
    private RecyclerView recyclerView;
    /**
     * linearActionBar and linearSearchView swap places when search is opened or cancelled, and
     * linearCancel is shown while a search is active.
     */
    private LinearLayout linearCancel, linearActionBar, linearSearchView;
    private EditText txtSearchMaterial;
    /**
     * Always set to the adapter's current item count followed by " Record Found.".
     */
    private TextView lblRecordCount;
    private ImageView imgClearText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_send);

            Utils.initStatusBar(this);

            Toolbar toolbar = findViewById(R.id.toolbar_recycler_view);
            toolbar.setTitle("Send Material");

            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            // Read later by apiNewSendMaterialList for the user id, company id and admin flag sent
            // with the request.
            prefManager = new PrefManager(SendActivity.this);

            init();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Binds views, wires listeners and queues the first load; it must run before any method that
     * touches these fields.
     */
    private void init() {
        try {

            dbHelper = new DbHelper(SendActivity.this);

            // MatSend rows are deleted each time this screen is created, so rows left from a
            // previous visit do not carry over to the Next button's check.
            if (dbHelper.getRowCount("MatSend") > 0) {
                dbHelper.deleteTable("MatSend");
            }

            swipeRefreshLayout = findViewById(R.id.swipeRefreshConfirmSend);
            linearNext = findViewById(R.id.linearButtonNextSendMat);
            relativeMain = findViewById(R.id.relativeMainSend);
            imgGif = findViewById(R.id.gifLoadingSend);
            recyclerView = findViewById(R.id.recyclerViewSend);

            imgClearText = findViewById(R.id.imgClearText);
            txtSearchMaterial =  findViewById(R.id.txtSearchSts);
            linearCancel = findViewById(R.id.linearCancel);
            linearActionBar = findViewById(R.id.linearActionBarStatusReport);
            linearSearchView = findViewById(R.id.linearSearchMainStausReport);
            ImageView imgBackSearch = findViewById(R.id.imgBackStatusReportSearch);
            ImageView imgSearchButton = findViewById(R.id.imdSeachButtonStatusReoport);
            lblRecordCount = findViewById(R.id.lblSearchResultCountStsFilter);

            // The list is a plain vertical list, with the default animations for item changes.
            recyclerView.setLayoutManager(new LinearLayoutManager(SendActivity.this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

            linearNext.setOnClickListener(listenerNext);
            swipeRefreshLayout.setOnRefreshListener(SendActivity.this);
            txtSearchMaterial.addTextChangedListener(textWatcherMat);
            linearCancel.setOnClickListener(listenerCancel);
            imgClearText.setOnClickListener(listenerClearText);
            imgBackSearch.setOnClickListener(listenerBack);
            imgSearchButton.setOnClickListener(listenerSearch);

            // Posting to the RecyclerView queues the first load on the main-thread message queue,
            // so it runs after onCreate has returned and the views are attached.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (isInternet()) {
                        apiNewSendMaterialList();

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
     * Builds a new ConnectionDetector on each call and returns its current result, so no
     * connectivity state is cached.
     */
    public boolean isInternet() {
        final ConnectionDetector connectionDetector = new ConnectionDetector(SendActivity.this);
        return connectionDetector.isInternetConnected();
    }

    @Override
    public void onRefresh() {

        try {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (isInternet()) {
                        apiNewSendMaterialList();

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
     * Hides the list area and shows the loading animation while a request is in flight.
     */
    public void showLoading(){

        relativeMain.setVisibility(View.GONE);
        imgGif.setVisibility(View.VISIBLE);
    }

    /**
     * Brings the list area back and hides the loading animation.
     */
    public void showMaterialList(){

        relativeMain.setVisibility(View.VISIBLE);
        imgGif.setVisibility(View.GONE);
    }

    /**
     * Refreshes the count from whatever adapter is already in place, then shows the server's
     * message in a bottom sheet. Dismissing it closes this activity, while retry reloads directly
     * without posting to the view.
     */
    public void showError(String msg){

        try {

            if (sendMaterialAdapter != null) {
                lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
            }

            ErrorFragment bottomSheetDialogFragment =  new ErrorFragment(msg,new ErrorInterface(){

                @Override
                public void onDismiss() {
                    finish();
                }

                @Override
                public void onRetry() {
                    if (isInternet()) {

                        apiNewSendMaterialList();

                    } else {
                        showNoInternet();
                    }
                }
            });
            bottomSheetDialogFragment.show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception e) {

            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * This sheet has only a dismiss action, which closes the activity, so there is no retry path
     * from a missing connection.
     */
    public void showNoInternet(){

        try {
            if (sendMaterialAdapter != null) {
                lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
            }

            NoInternetFragment bottomSheetDialogFragment =  new NoInternetFragment(new NoInternetInterface() {
                @Override
                public void onDismiss() {
                    finish();
                }
            });

            bottomSheetDialogFragment.show(getSupportFragmentManager(), "bottom_sheet");

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Used for non-200 HTTP codes, a missing body, unreadable JSON and network failures. Retry is
     * posted to the RecyclerView and checks connectivity again before reloading.
     */
    public void showNoServer(){

        try {

            if (sendMaterialAdapter != null) {
                lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
            }

            NoServerFragment bottomSheetDialogFragment =  new NoServerFragment(new NoServerInterface() {
                @Override
                public void onDismiss() {
                    finish();
                }

                @Override
                public void onRetry() {

                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isInternet()) {
                                apiNewSendMaterialList();

                            } else {
                                showNoInternet();
                            }
                        }
                    });
                }
            });

            bottomSheetDialogFragment.show(getSupportFragmentManager(), "bottom_sheet");

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Full load cycle: show the loader, clear the MaterialSend table, request the list, store
     * every JSON row, regroup the rows by MIS number, and install a new adapter.
     */
    private void apiNewSendMaterialList(){

        // Only Resources.NotFoundException, which getColor can throw, is caught here. Other
        // exceptions raised before the request is enqueued reach the caller, which is either a
        // posted runnable or an error-sheet retry.
        try {
            showLoading();

            // The Next button is greyed out at the start of every load, and no shown code restores
            // its colour.
            linearNext.setBackgroundColor(getResources().getColor(R.color.darkGrey));

            // Emptying the table first keeps rows from an earlier load or refresh from being
            // counted twice when the new rows are inserted and regrouped.
            if (dbHelper.getRowCount("MaterialSend") > 0) {
                dbHelper.deleteTable("MaterialSend");
            }

            ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10/SampleApp/MaterialTrackerAPI/").create(ApiInterface.class);

            // The three preference values identify the user, the company and the admin flag.
            // enqueue runs the call in the background, and Retrofit on Android delivers the
            // callbacks on the main thread, so they can touch views.
            apiInterface.sendMatList(prefManager.getUserId(), prefManager.getCompanyId(), prefManager.isAdmin())
            .enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                    // Any HTTP code other than 200 goes straight to the no-server sheet without
                    // reading the body.
                    if (response.code() != 200) {
                        showNoServer();
                        return;
                    }

                    try {
                        if (response.body() != null) {

                            // The body can be read only once, and a read failure throws
                            // IOException, which is handled below as a server problem.
                            String data = response.body().string();
                            JSONObject object = new JSONObject(data);
                            String strMsg;
                            // "status" is compared as a string and is separate from the HTTP code.
                            // If the key is missing, getString throws JSONException, which leads
                            // to the no-server sheet.
                            String statusCode = object.getString("status");

                            // Any status other than "200" is reported with the server's message
                            switch (statusCode) {

                                case "200":

                                    // Every element must carry all fifteen keys read below. A
                                    // missing key throws mid-loop, leaving earlier rows inserted
                                    // and showing the no-server sheet.
                                    JSONArray jsonArray = object.getJSONArray("result");

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject objApprovedMat = jsonArray.getJSONObject(i);

                                        String stkTransferId = objApprovedMat.getString("StkTransferId");
                                        String misNo = objApprovedMat.getString("No");
                                        String destination = objApprovedMat.getString("Destination");
                                        String remark = objApprovedMat.getString("Remark");
                                        String insertedOn = objApprovedMat.getString("InsertedOn");
                                        String lastUpdatedOn = objApprovedMat.getString("LastUpdatedOn");
                                        String approvedDisapproved = objApprovedMat.getString("ApprovedDisapproved");
                                        String date = objApprovedMat.getString("Dt");
                                        String itmId = objApprovedMat.getString("ItmId");
                                        String itemName = objApprovedMat.getString("ItemName");
                                        String qty = objApprovedMat.getString("Qty");
                                        String challanNo = objApprovedMat.getString("DeliveryNo");
                                        String transportTypeId = objApprovedMat.getString("TransportOptionTextListId");
                                        String transportName = objApprovedMat.getString("TransportName");
                                        String gstNo = objApprovedMat.getString("TransporterGSTNo");


                                        // Each JSON element becomes one stored row, which is one
                                        // item line of a transfer; the time column is always
                                        // written as an empty string here.
                                        dbHelper.insertSendMaterial(stkTransferId, misNo, date, "", itmId, itemName, destination, qty, remark,
                                                insertedOn, lastUpdatedOn, approvedDisapproved, challanNo, transportTypeId, transportName, gstNo);
                                    }

                                    List<SendMaterial> sendMaterialList = new ArrayList<>();

                                    // Regroups the stored rows by MIS number. For example, two
                                    // rows with No "M1" and one row with No "M2" give two
                                    // SendMaterial entries, with two item lines and one item line.
                                    List<String> listMisNo = dbHelper.getDistinctMISNoSendMaterial();

                                    for (int i = 0; i < listMisNo.size(); i++) {

                                        List<SendMaterial> dayDetails = dbHelper.getSendMaterialList(listMisNo.get(i));

                                        List<ItemDetailsSend> itemDetailsList = new ArrayList<>();

                                        if (!dayDetails.isEmpty()) {

                                            // Header fields for a group are taken from its first
                                            // row only, so the rows of one MIS number are expected
                                            // to share them.
                                            String MatId = dayDetails.get(0).getStkTransferId();
                                            String misNo = dayDetails.get(0).getMisNo();
                                            String destination = dayDetails.get(0).getDestination();
                                            String remark = dayDetails.get(0).getRemark();
                                            String insertedOn = dayDetails.get(0).getInsertedOn();
                                            String lastUpdatedOn = dayDetails.get(0).getLastUpdatedOn();
                                            String approvedDisapproved = dayDetails.get(0).getApprovedDisapproved();
                                            String challanNo = dayDetails.get(0).getChallanNo();
                                            String transportTypeId = dayDetails.get(0).getTransportTypeId();
                                            String transportName = dayDetails.get(0).getTransportName();
                                            String gstNo = dayDetails.get(0).getGstNo();

                                            // Each row of the group adds one ItemDetailsSend with
                                            // its own date, time, item id, name and quantity.
                                            for (int j = 0; j < dayDetails.size(); j++) {

                                                String date = dayDetails.get(j).getDate();
                                                String time =  dayDetails.get(j).getTime();
                                                String itemId =  dayDetails.get(j).getItmId();
                                                String itemName = dayDetails.get(j).getItemName();
                                                String quantity = dayDetails.get(j).getQty();

                                                ItemDetailsSend itemDetailsSend = new ItemDetailsSend(date, time, itemId, itemName, quantity);
                                                itemDetailsList.add(itemDetailsSend);
                                            }

                                            SendMaterial  sendMaterial = new SendMaterial(MatId, misNo, destination, remark, insertedOn,
                                                    lastUpdatedOn, approvedDisapproved, challanNo, transportTypeId, transportName, gstNo, itemDetailsList);
                                            // Inserts at index i; when every group is non-empty,
                                            // this is the same as appending in the order of the
                                            // distinct MIS numbers.
                                            sendMaterialList.add(i, sendMaterial);

                                            Log.d("TAG", "onResponse: " + itemDetailsList.size());
                                        }
                                    }

                                    // The list area is made visible before the adapter is built,
                                    // so a failure below leaves an empty list with a toast rather
                                    // than the loader.
                                    showMaterialList();

                                    try {

                                        sendMaterialAdapter = new SendMaterialAdapter(SendActivity.this, sendMaterialList, new ViewItemInterface() {

                                            // Opens a bottom sheet listing one transfer's items
                                            // together with its header details.
                                            @Override
                                            public void onMaterialViewed(List<ItemDetailsSend> liItemDetails, String misNo, String destination, String MISId,
                                                                         String challanNo, String transportTypeId, String transportName, String gstNo) {

                                                ItemListFragment fragment = new ItemListFragment(liItemDetails, misNo, destination, MISId, challanNo, transportTypeId, transportName, gstNo);
                                                fragment.show(getSupportFragmentManager(), "bottom_sheet");
                                            }

                                            // Passes only the header values as extras to
                                            // ConfirmSendMaterialActivity; the item list given to
                                            // this callback is not forwarded.
                                            @Override
                                            public void onMaterialSend(List<ItemDetailsSend> liItemDetails, String misNo, String destination, String MISId,
                                                                       String challanNo, String transportTypeId, String transportName, String gstNo) {

                                                Bundle bundle = new Bundle();
                                                bundle.putString("MisNo", misNo);
                                                bundle.putString("Destination", destination);
                                                bundle.putString("MISId", MISId);
                                                bundle.putString("ChallanNo", challanNo);
                                                bundle.putString("TransportTypeId", transportTypeId);
                                                bundle.putString("TransportTypeName", transportName);
                                                bundle.putString("GSTNo", gstNo);

                                                Intent intent = new Intent(SendActivity.this,ConfirmSendMaterialActivity.class);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        });

                                        recyclerView.setAdapter(sendMaterialAdapter);
                                        // Stops the swipe spinner; this is the only place where it
                                        // is reset.
                                        swipeRefreshLayout.setRefreshing(false);

                                        if (sendMaterialAdapter != null) {
                                            lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
                                        }

                                    } catch (Exception e) {

                                        e.printStackTrace();
                                        Crashlytics.logException(e);
                                        // Adapter or view errors are shown to the user as a short
                                        // toast with the exception's message.
                                        Toast.makeText(SendActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    }

                                    break;

                                // Statuses "201" and "209" are handled the same way as the default
                                // case; each requires a "message" key in the response.
                                case "201":
                                    strMsg = object.getString("message");
                                    showError(strMsg);
                                    break;

                                case "209":
                                    strMsg = object.getString("message");
                                    showError(strMsg);
                                    break;

                                default:
                                    strMsg = object.getString("message");
                                    showError(strMsg);
                                    break;
                            }

                        } else {
                            showNoServer();
                        }

                    } catch (IOException | JSONException e) {

                        // Body-read and JSON errors are treated the same as an unreachable server.
                        showNoServer();
                        Crashlytics.logException(e);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    showNoServer();
                }
            });

        } catch (Resources.NotFoundException e) {

            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

            if (item.getItemId() == android.R.id.home) {
                startActivity(new Intent(SendActivity.this, SendReceiveActivity.class));
                finish();
            }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens ConfirmSendMaterialActivity without extras, but only when getSendMatList("1") returns
     * at least one row; otherwise the tap does nothing.
     */
    private View.OnClickListener listenerNext = new View.OnClickListener(){

        @Override
        public void onClick(View view) {

            try {

                List<SendMat> list = dbHelper.getSendMatList("1");

                if(list.size()>0) {
                    Intent intent = new Intent(SendActivity.this, ConfirmSendMaterialActivity.class);
                    startActivity(intent);
                }

            } catch (Exception e) {

                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * All three callbacks run the adapter's filter, whose completion callback ignores the filtered
     * count it receives and reads getItemCount from the adapter for the label.
     */
    private TextWatcher textWatcherMat = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            try {

                // beforeTextChanged receives the text as it was before the edit, so this filter
                // pass uses the previous query.
                if(s!=null && s.toString().trim().length()>0){

                    if(sendMaterialAdapter != null){

                        sendMaterialAdapter.getFilter().filter(s.toString().trim(), filteredCount ->
                                lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found.")));
                    }
                }

                // For an empty or blank query, the clear icon is hidden and the label is reset
                // from the adapter's count.
                if(s!=null && s.toString().trim().length()==0){

                    imgClearText.setVisibility(View.GONE);
                    lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
                }

            } catch (Exception e) {

                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            try {

                // A non-blank query shows both the clear icon and the cancel control, then filters
                // on the trimmed text.
                if(s!=null && s.toString().trim().length()>0){

                    imgClearText.setVisibility(View.VISIBLE);
                    linearCancel.setVisibility(View.VISIBLE);

                    if(sendMaterialAdapter != null){

                        sendMaterialAdapter.getFilter().filter(s.toString().trim(), filteredCount ->
                                lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found.")));
                    }

                } else{

                    imgClearText.setVisibility(View.GONE);
                    lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
                }

                // Text that is only whitespace trims to length zero, so it is treated like empty
                // text here.
                if(s!=null && s.toString().trim().length()==0){

                    imgClearText.setVisibility(View.GONE);
                    lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
                }

            } catch (Exception e) {

                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            try {

                // The trimmed text is passed even when empty; what an empty query yields depends
                // on the adapter's filter.
                if(sendMaterialAdapter != null){

                    sendMaterialAdapter.getFilter().filter(s.toString().trim(), filteredCount ->
                            lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found.")));
                }

                if(s.toString().trim().length()==0){

                    imgClearText.setVisibility(View.GONE);
                    lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
                }

            } catch (Exception e) {

                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }
    };

    /**
     * Clearing the text fires the watcher above. This listener then closes the search bar,
     * restores the toolbar, hides the keyboard and resets the count label.
     */
    private View.OnClickListener listenerCancel = new View.OnClickListener(){

        @Override
        public void onClick(View view) {

            try {

                txtSearchMaterial.getText().clear();
                txtSearchMaterial.clearFocus();
                imgClearText.setVisibility(View.GONE);
                linearCancel.setVisibility(View.GONE);
                linearSearchView.setVisibility(View.GONE);
                linearActionBar.setVisibility(View.VISIBLE);
                Utils.hideKeyboard(SendActivity.this);
                lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));

            } catch (Exception e) {

                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * Clears the query and refreshes the count but leaves the search bar open, unlike the cancel
     * control.
     */
    private View.OnClickListener listenerClearText = new View.OnClickListener(){

        @Override
        public void onClick(View view) {

            txtSearchMaterial.getText().clear();
            imgClearText.setVisibility(View.GONE);
            if (sendMaterialAdapter != null) {
                lblRecordCount.setText(String.valueOf(sendMaterialAdapter.getItemCount()).concat(" Record Found."));
            }
        }
    };

    /**
     * Swaps the toolbar for the search bar, focuses the input and raises the keyboard.
     */
    private View.OnClickListener listenerSearch = new View.OnClickListener(){

        @Override
        public void onClick(View view) {

            try {

                linearSearchView.setVisibility(View.VISIBLE);
                linearCancel.setVisibility(View.VISIBLE);
                linearActionBar.setVisibility(View.GONE);
                txtSearchMaterial.requestFocus();
                openKeyBoard();

            } catch (Exception e) {

                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * Same destination as the toolbar's up arrow: starts SendReceiveActivity and finishes this
     * activity.
     */
    private View.OnClickListener listenerBack = new View.OnClickListener(){

        @Override
        public void onClick(View view) {

            Intent intent = new Intent(SendActivity.this, SendReceiveActivity.class);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Uses the search bar's window token. toggleSoftInputFromWindow switches the keyboard's
     * current state, so it shows the keyboard when hidden and hides it when already shown.
     */
    public void openKeyBoard() {

        try {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.toggleSoftInputFromWindow(linearSearchView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }

        } catch (Exception e) {

            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
