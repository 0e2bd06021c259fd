/*
 * Shows the received quantity of each material for one dispatch record, edits those quantities and
 * looks up serial numbers. The record's details come in as intent extras, and misId is used as the
 * key when loading the material rows from the local database. Each reload builds a fresh adapter
 * from that query. Quantity edits go through a dialog that triggers a rebuild. Serial lookups go
 * to a web API and are shown in a bottom sheet. The next button opens the image step only when
 * isValid finds no blank received quantity.
 */
package com.cynorix.dptracker.activities.receive;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.SendReceiveActivity;
import com.cynorix.dptracker.adapters.receive.ReceiveQtyAdapter;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.database.DbHelper;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.fragments.common.NoServerFragment;
import com.cynorix.dptracker.fragments.receive.SerialViewFragment;
import com.cynorix.dptracker.fragments.receive.UpdateQtyDialogFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.cynorix.dptracker.interfaces.ReceiveQtyInterface;
import com.cynorix.dptracker.interfaces.UpdateQtyInterface;
import com.cynorix.dptracker.model.ReceiveQty;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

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

public class ReceiveQtyActivity extends AppCompatActivity {

    private GifImageView imgLoading;
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;
    private DbHelper dbHelper;
    /**
     * Rows last loaded for misId. setAdapter replaces this reference on every reload and hands the
     * same list to the adapter, so isValid checks exactly the rows on screen.
     */
    private List<ReceiveQty> listReceiveQty = new ArrayList<>();
    /**
     * Copied from the intent extras in init; they stay empty strings when the activity was started
     * without any extras.
     */
    private String misId = "", misNo = "", sendTo = "", sendFrom = "", dateTime = "",
            challanNo = "", toPay = "", toPayAmount = "";
    /**
     * Cleared at the start of each apiSerialNo call and refilled from the response; this same list
     * instance is passed to SerialViewFragment.
     */
    List<String> listSerial = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while inflating the layout or running init is logged, and the activity stays
        // open in whatever state it reached.
        try {
            setContentView(R.layout.activity_receive_qty);
            Utils.initStatusBar(ReceiveQtyActivity.this);
            Toolbar toolbar = findViewById(R.id.toolbar_recycler_view_receive_qty);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            // Must be created before init, because the runnable posted there calls setAdapter,
            // which queries this helper.
            dbHelper = new DbHelper(ReceiveQtyActivity.this);
            init();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void init() {
        try {
            Bundle oBundle = getIntent().getExtras();
            // Without a bundle, the header labels show empty text and the database query runs with
            // an empty misId.
            if (oBundle != null) {
                misId = oBundle.getString("MISId");
                misNo = oBundle.getString("MisNo");
                sendFrom = oBundle.getString("SendFrom");
                sendTo = oBundle.getString("SendTo");
                dateTime = oBundle.getString("DateTime");
                challanNo = oBundle.getString("ChallanNo");
                toPay = oBundle.getString("ToPay");
                toPayAmount = oBundle.getString("ToPayAmount");
            }

            recyclerView = findViewById(R.id.recyclerViewReceiveQty);
            FloatingActionButton fabNext = findViewById(R.id.fabNextReceive);
            appBarLayout = findViewById(R.id.appBarLayoutReceive);
            imgLoading = findViewById(R.id.gifLoadingReceive);
            ImageView imgBack = findViewById(R.id.imgBackReceiveQty);
            TextView lblMisNo = findViewById(R.id.lblMISNoReceive);
            TextView lblQty = findViewById(R.id.lblQtyReceive);
            TextView lblDestination = findViewById(R.id.lblDestinationReceive);
            TextView lblDateTime = findViewById(R.id.lblDateTimeReceive);
            TextView lblChallanNo = findViewById(R.id.lblChallanNoReceive);
            recyclerView.setLayoutManager(new LinearLayoutManager(ReceiveQtyActivity.this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            lblMisNo.setText(misNo);
            lblQty.setText(sendFrom);
            lblDestination.setText(sendTo);
            lblDateTime.setText(dateTime);
            lblChallanNo.setText(challanNo);

            fabNext.setOnClickListener(listenerBtnNext);
            imgBack.setOnClickListener(listenerBack);

            // Posting defers the first load until the list view is attached and laid out, after
            // onCreate has returned. Without a connection no adapter is set at all; only the
            // no-internet sheet appears.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (isInternet()) {
                        setAdapter("");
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
     * Hides the toolbar and list behind the loading animation; showMaterialList is its exact
     * inverse.
     */
    public void showLoading() {
        imgLoading.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    public void showMaterialList() {
        imgLoading.setVisibility(View.GONE);
        appBarLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the list from a fresh database query rather than from in-memory rows. Plain reloads
     * pass an empty focusItemId, and isValid passes the id of the first blank item.
     */
    private void setAdapter(String focusItemId) {
        try {
            listReceiveQty.clear();
            // The old adapter is detached before the new rows are loaded, so the view never draws
            // from a list that is being replaced.
            recyclerView.setAdapter(null);
            listReceiveQty = dbHelper.getReceiveMatList(misId);
            ReceiveQtyAdapter adapter = new ReceiveQtyAdapter(ReceiveQtyActivity.this, listReceiveQty, new ReceiveQtyInterface() {
                @Override
                public void onQtyUpdated(String itemId, String itemName, String itemCode, String misId, String receivedQty, String unit, View view) {
                    // After the dialog reports a change, the keyboard is hidden and setAdapter
                    // reloads from the database, so the stored quantity appears in the rebuilt
                    // list.
                    new UpdateQtyDialogFragment(itemId, itemName, itemCode, misId, receivedQty, unit, new UpdateQtyInterface() {
                        @Override
                        public void onQtyUpdated() {
                            Utils.hideKeyboard(ReceiveQtyActivity.this);
                            listReceiveQty = dbHelper.getReceiveMatList(misId);
                            setAdapter("");
                        }
                    }).show(getSupportFragmentManager(), "DialogFragment");
                }

                @Override
                public void onSerialView(String itemId, String serialNo) {
                    // Only the serial number is sent on; the lookup is a network call and its
                    // result arrives asynchronously.
                    apiSerialNo(serialNo);
                }
            }, focusItemId);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private View.OnClickListener listenerBtnNext = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (isValid()) {
                    // Only the record id and the two payment values are forwarded; the image step
                    // receives none of the other header fields.
                    Bundle oBundle = new Bundle();
                    oBundle.putString("MISId", misId);
                    oBundle.putString("ToPay", toPay);
                    oBundle.putString("ToPayAmount", toPayAmount);
                    Intent i = new Intent(ReceiveQtyActivity.this, ReceiveImageActivity.class);
                    i.putExtras(oBundle);
                    startActivity(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * Scans rows in list order and stops at the first one whose received quantity is null or
     * empty. For example, with three rows where the second is blank, it calls setAdapter with that
     * row's id, scrolls to position 1 and returns false. An empty list returns true, and so does
     * any exception, which is logged and then falls through to the final return.
     */
    public boolean isValid() {
        try {
            if (!listReceiveQty.isEmpty()) {
                for (int i = 0; i < listReceiveQty.size(); i++) {
                    if (TextUtils.isEmpty(listReceiveQty.get(i).getReceivedQty()) || listReceiveQty.get(i).getReceivedQty().isEmpty() ||
                            listReceiveQty.get(i).getReceivedQty().equalsIgnoreCase("")) {
                        // Rebuild the list highlighting the first item without a received quantity
                        setAdapter(listReceiveQty.get(i).getItemId());
                        // Runs after setAdapter so the scroll applies to the newly attached
                        // adapter.
                        recyclerView.scrollToPosition(i);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return true;
    }

    /**
     * Both callbacks are empty, so dismissing or retrying only closes the sheet.
     */
    public void showError(String message) {
        try {
            new ErrorFragment(message, new ErrorInterface() {
                @Override
                public void onDismiss() {

                }

                @Override
                public void onRetry() {

                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void showNoInternet() {
        try {
            new NoInternetFragment(new NoInternetInterface() {
                @Override
                public void onDismiss() {

                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Dismissing the sheet restores the toolbar and list; retry does nothing.
     */
    public void showNoServer() {
        try {
            new NoServerFragment(new NoServerInterface() {
                @Override
                public void onDismiss() {
                    showMaterialList();
                }

                @Override
                public void onRetry() {

                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Builds a new detector on each call, so connectivity is checked at the moment of use.
     */
    public boolean isInternet() {
        ConnectionDetector cd = new ConnectionDetector(ReceiveQtyActivity.this);
        return cd.isInternetConnected();
    }

    private View.OnClickListener listenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * The toolbar home button explicitly starts SendReceiveActivity and then finishes, whereas
     * imgBack only finishes and returns to whatever was underneath.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent backIntent = new Intent(ReceiveQtyActivity.this, SendReceiveActivity.class);
                startActivity(backIntent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a non-cancelable progress dialog, then runs the request asynchronously. Every outcome
     * (success, error status, empty body, parse failure, non-200 HTTP code or network failure)
     * dismisses the dialog before showing a sheet, so the screen is never left blocked.
     */
    public void apiSerialNo(String serialNo) {
        try {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading..");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Cleared before the request, so results from an earlier lookup do not pile up in the
            // sheet.
            listSerial.clear();
            ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10/SampleApp/MaterialTrackerAPI/").create(ApiInterface.class);
            Call<ResponseBody> call = apiInterface.getSerialNo(serialNo);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                    // Success needs both an HTTP 200 and a JSON status of "200". For example,
                    // {"status":"200","result":[{"Barcode":"A1"},{"Barcode":"B2"}]} adds A1 and B2
                    // to listSerial.
                    if (response.code() == 200) {
                        try {
                            if (response.body() != null) {
                                // An OkHttp response body can be read only once, so the text is
                                // kept in output and parsed from there.
                                String output = response.body().string();
                                JSONObject jsonObject = new JSONObject(output);
                                String statusCode = jsonObject.getString("status");
                                switch (statusCode) {
                                    case "200":
                                        JSONArray jsonArrayResult = jsonObject.getJSONArray("result");
                                        for (int result = 0; result < jsonArrayResult.length(); result++) {
                                            JSONObject jsonObjectResult = jsonArrayResult.getJSONObject(result);
                                            String serialNoResult = jsonObjectResult.getString("Barcode");
                                            listSerial.add(serialNoResult);
                                        }
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // The sheet opens even when result is an empty array,
                                        // showing no serials.
                                        new SerialViewFragment(listSerial).show(getSupportFragmentManager(), "bottom_sheet");
                                        break;
                                    default:
                                        // Any status other than "200" carries an error message
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        showError(jsonObject.getString("message"));
                                        break;
                                }
                            } else {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                showNoServer();
                            }
                        } catch (IOException | JSONException e) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Crashlytics.logException(e);
                            showNoServer();
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        showNoServer();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    showNoServer();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
