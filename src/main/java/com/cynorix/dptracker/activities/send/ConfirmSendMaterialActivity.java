/*
 * Shows the items of one MIS for confirmation and then passes the MIS on to the transport step.
 * onCreate fills the local MatSend table, shows the MIS number, challan and destination, and lists
 * the rows with checkboxes whose state is written back to the database. The Next bar goes straight
 * to TransportActivity when a transport type is known. Otherwise it first fetches the transport
 * options and opens TransportActivity with the option picked in a bottom sheet. The fields set in
 * onCreate are what the Next path later reads and forwards.
 */
package com.cynorix.dptracker.activities.send;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.adapters.send.SendAdapter;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.database.DbHelper;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.fragments.common.NoServerFragment;
import com.cynorix.dptracker.fragments.send.TransportListFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.cynorix.dptracker.interfaces.SendMatInterface;
import com.cynorix.dptracker.interfaces.TransListInterface;
import com.cynorix.dptracker.model.SendMat;
import com.cynorix.dptracker.model.SendMaterial;
import com.cynorix.dptracker.model.TransList;
import com.cynorix.dptracker.utilities.AppConfig;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the items of one MIS that will be sent (table MatSend, all marked as added: the whole MIS
 * is dispatched), then opens TransportActivity. When the MIS has no transport type yet, the type
 * is picked first from API_TransportOptions. Started with the MIS extras from SendActivity /
 * ItemListFragment, or without extras from SendActivity's Next bar (the rows already added).
 */
public class ConfirmSendMaterialActivity extends AppCompatActivity {

    /**
     * Shared by the setup in onCreate and by the checkbox callbacks, which write to it after setup
     * has finished.
     */
    private DbHelper dbHelper;
    /**
     * These start empty and are filled in onCreate. An empty or null transportTypeId is what makes
     * Next request the transport options instead of opening TransportActivity at once.
     */
    private String misId = "", misNo = "", transportTypeId = "", transportName = "", gstNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup sits in one try. An exception is logged to Crashlytics and the screen stays as
        // far as it got; for example, a failure before the last step leaves Next with no listener.
        try {
            setContentView(R.layout.activity_confirm_send_material);
            Utils.initStatusBar(this);

            Toolbar toolbar = findViewById(R.id.toolbarConfirmSend);
            toolbar.setTitle("Confirm Material");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            dbHelper = new DbHelper(this);

            TextView lblMisNo = findViewById(R.id.lblMISNoConfirmSend);
            TextView lblChallanNo = findViewById(R.id.lblChallanNoConfirmSend);
            TextView lblDestination = findViewById(R.id.lblDestinationConfirmSend);
            ListView listView = findViewById(R.id.listViewConfirmSend);
            LinearLayout linearNext = findViewById(R.id.linearNextConfirmSend);

            // Extras decide the source: with them the MIS is rebuilt from its send-list rows,
            // without them the rows already in MatSend are reused.
            Bundle bundle = getIntent().getExtras();
            String challanNo = "", destination = "";

            if (bundle != null) {
                misNo = bundle.getString("MisNo", "");
                misId = bundle.getString("MISId", "");
                challanNo = bundle.getString("ChallanNo", "");
                destination = bundle.getString("Destination", "");
                transportTypeId = bundle.getString("TransportTypeId", "");
                transportName = bundle.getString("TransportTypeName", "");
                gstNo = bundle.getString("GSTNo", "");

                // The items of this MIS come from the send list cache; each one is marked as added.
                dbHelper.deleteTable("MatSend");
                // MatSend was cleared just before this loop, so the list read below holds only the
                // rows inserted here. An MIS with no cached rows leaves the table and the list
                // empty.
                for (SendMaterial item : dbHelper.getSendMaterialList(misNo)) {
                    dbHelper.insertSendMat(misId, misNo, item.getItemName(), item.getItmId(), item.getQty(), item.getDestination(), "");
                    dbHelper.updateIsAddedSendMat(misId, AppConfig.KEY_CHECKED, item.getItmId());
                }
            } else {
                // On this path MatSend is not cleared. misId, misNo and destination come from its
                // first row, and the challan, transport and GST values come from the first
                // send-list row of that MIS. When nothing is returned, every value stays empty and
                // the labels show blanks.
                List<SendMat> added = dbHelper.getSendMatList("1");
                if (!added.isEmpty()) {
                    misId = added.get(0).getMisId();
                    misNo = added.get(0).getMisNo();
                    destination = added.get(0).getDestination();
                    List<SendMaterial> rows = dbHelper.getSendMaterialList(misNo);
                    if (!rows.isEmpty()) {
                        challanNo = rows.get(0).getChallanNo();
                        transportTypeId = rows.get(0).getTransportTypeId();
                        transportName = rows.get(0).getTransportName();
                        gstNo = rows.get(0).getGstNo();
                    }
                }
            }

            lblMisNo.setText(misNo);
            lblChallanNo.setText(challanNo);
            lblDestination.setText(destination);

            // The list is read again after both branches, so each path shows the same query's
            // rows. Every row starts ticked before binding.
            List<SendMat> list = dbHelper.getSendMatList("1");
            for (SendMat sendMat : list) {
                sendMat.setChecked(true);
            }
            // Ticking a row stores KEY_CHECKED and unticking stores KEY_UNCHECKED for that MIS and
            // item. The shown list is not reloaded, so a change only affects later reads of the
            // table.
            listView.setAdapter(new SendAdapter(this, list, AppConfig.KEY_CONFIRM, new SendMatInterface() {
                @Override
                public void onMaterialChecked(String misId, String itemId) {
                    dbHelper.updateIsAddedSendMat(misId, AppConfig.KEY_CHECKED, itemId);
                }

                @Override
                public void onMaterialUnChecked(String misId, String itemId) {
                    dbHelper.updateIsAddedSendMat(misId, AppConfig.KEY_UNCHECKED, itemId);
                }
            }));

            linearNext.setOnClickListener(listenerNext);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * This is assigned when the activity object is created, so it already exists when onCreate
     * attaches it to the Next bar.
     */
    private View.OnClickListener listenerNext = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A known transport type skips the network. Only an empty type with a connection
            // triggers the options request.
            if (!TextUtils.isEmpty(transportTypeId)) {
                openTransport(transportTypeId);
            } else if (new ConnectionDetector(ConfirmSendMaterialActivity.this).isInternetConnected()) {
                apiTransportOptions();
            } else {
                // Dismissing the no-internet sheet does nothing, so the user has to tap Next again
                // once online.
                new NoInternetFragment(new NoInternetInterface() {
                    @Override
                    public void onDismiss() {
                    }
                }).show(getSupportFragmentManager(), "bottom_sheet");
            }
        }
    };

    /** TransportActivity reads the transporter name under "TransportNo". */
    private void openTransport(String typeId) {
        // typeId is either the MIS's stored type or the option id picked in the sheet. A pick does
        // not update transportName, so after a pick it carries whatever onCreate found, possibly
        // empty.
        Bundle bundle = new Bundle();
        bundle.putString("TransportTypeId", typeId);
        bundle.putString("MISId", misId);
        bundle.putString("MisNo", misNo);
        bundle.putString("GSTNo", gstNo);
        bundle.putString("TransportNo", transportName);
        Intent intent = new Intent(ConfirmSendMaterialActivity.this, TransportActivity.class);
        intent.putExtras(bundle);
        // This activity is not finished, so Back from TransportActivity returns here.
        startActivity(intent);
    }

    private void apiTransportOptions() {
        try {
            // A new Retrofit client is built for each request. APIClient posts the callbacks to
            // the main thread, so the sheets below can be shown directly from them.
            ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10/SampleApp/MaterialTrackerAPI/").create(ApiInterface.class);
            apiInterface.getTransportOptions().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-200 HTTP code or a missing body gets the same no-server sheet as a
                    // network failure.
                    if (response.code() != 200 || response.body() == null) {
                        showNoServer();
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(response.body().string());
                        // A missing status or result key, or an element without the id or name
                        // key, throws JSONException and ends in the no-server sheet.
                        if (object.getString("status").equals("200")) {
                            JSONArray jsonArray = object.getJSONArray("result");
                            List<TransList> listTrans = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objTrans = jsonArray.getJSONObject(i);
                                // Each element of result becomes one option, in server order: its
                                // list-id value and its name.
                                listTrans.add(new TransList(objTrans.getString(AppConfig.KEY_TEXT_LIST_ID), objTrans.getString(AppConfig.KEY_NAME)));
                            }
                            // A one-element array is used so the listener, created as an argument
                            // to the fragment's constructor, can reach that same fragment. It is
                            // assigned before show, so it is set by the time an option can be
                            // picked.
                            final TransportListFragment[] fragment = new TransportListFragment[1];
                            fragment[0] = new TransportListFragment(listTrans, new TransListInterface() {
                                @Override
                                public void onTransportOptionSelected(String tranOption) {
                                    // The sheet is closed before TransportActivity starts, so it
                                    // does not remain over this screen on return.
                                    fragment[0].dismiss();
                                    openTransport(tranOption);
                                }
                            });
                            fragment[0].show(getSupportFragmentManager(), AppConfig.KEY_TRANSPORT_LIST);
                        } else {
                            // A failure reported by the server shows the server's own message.
                            // Retry repeats the whole options request.
                            new ErrorFragment(object.getString("message"), new ErrorInterface() {
                                @Override
                                public void onRetry() {
                                    apiTransportOptions();
                                }

                                @Override
                                public void onDismiss() {
                                }
                            }).show(getSupportFragmentManager(), "bottom_sheet");
                        }
                    } catch (IOException | JSONException e) {
                        // An unreadable body or malformed JSON is logged and handled like an
                        // unreachable server.
                        Crashlytics.logException(e);
                        showNoServer();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Reached on connection errors and on APIClient's timeouts (60 s connect, 120
                    // s read and write).
                    showNoServer();
                }
            });
        } catch (Exception e) {
            // This catch covers only building the client and enqueueing the call. The callbacks
            // run later, outside it.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * This one sheet serves every failure of the options request, and its Retry simply runs
     * apiTransportOptions again.
     */
    private void showNoServer() {
        new NoServerFragment(new NoServerInterface() {
            @Override
            public void onRetry() {
                apiTransportOptions();
            }

            @Override
            public void onDismiss() {
            }
        }).show(getSupportFragmentManager(), "bottom_sheet");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow closes this screen. The item is still passed to the superclass,
        // whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
