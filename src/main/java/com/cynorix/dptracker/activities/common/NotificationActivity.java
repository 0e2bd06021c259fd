/*
 * Shows the current user's notifications, fetched from a remote API, in a list the user can pull
 * to refresh. onCreate sets up the toolbar and calls init, which wires the list view and the
 * refresh listener and then starts the first load through api. api checks connectivity on the main
 * thread and either calls apiNotification or opens a no-internet sheet. apiNotification empties
 * the shared listNotification and sends an asynchronous Retrofit request. It turns a successful
 * JSON reply into Notif rows under a new adapter, and sends every failure to the no-server or
 * error bottom sheet.
 */
package com.cynorix.dptracker.activities.common;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.adapters.common.NotificationAdapter;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.fragments.common.NoServerFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.cynorix.dptracker.interfaces.NotificationInterface;
import com.cynorix.dptracker.model.Notif;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The same list instance is handed to each new adapter. apiNotification clears it before the
     * request and again before refilling it, so rows from one load never mix with another.
     */
    private List<Notif> listNotification = new ArrayList<>();
    private NotificationAdapter notificationAdapter;

    /**
     * Created in init and read by apiNotification for the user id, company id and admin flag, so a
     * load must not start before init has run.
     */
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_notification);

            Utils.initStatusBar(this);

            Toolbar toolbar = findViewById(R.id.toolbar_recycler_view);
            toolbar.setTitle("Notification");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            // init looks up views in the layout, so it has to run after setContentView; any
            // failure is logged to Crashlytics and the screen stays open.
            init();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onRefresh() {
        // A pull gesture repeats the full first-load path, including the connectivity check.
        api();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow closes this activity instead of navigating to a parent; the superclass
        // still gets the event.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        try {
            prefManager = new PrefManager(this);

            recyclerView = findViewById(R.id.recyclerViewNotification);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshViewNotification);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Registering the activity is what makes a swipe call onRefresh.
            swipeRefreshLayout.setOnRefreshListener(this);

            api();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void api() {
        try {
            // Posting through the RecyclerView runs the check, the request and any sheet on the
            // main thread, queued behind the current UI work.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (isInternet()) {
                        apiNotification();
                        // The refresh spinner is cleared as soon as the request is queued, not
                        // when the reply arrives.
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        // No request is made while offline.
                        showNoInternet();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void showNoInternet() {
        try {
            NoInternetFragment noInternetFragment = new NoInternetFragment(new NoInternetInterface() {
                @Override
                public void onDismiss() {
                    // Dismissing the offline sheet closes the whole screen, so the user cannot
                    // stay on an empty list.
                    finish();
                }
            });
            // All three sheets in this class use the same fragment tag.
            noInternetFragment.show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void apiNotification() {
        try {
            // Clearing the list and detaching the adapter blanks the screen while the request
            // runs. A new adapter is attached only when a reply is parsed successfully.
            listNotification.clear();
            recyclerView.setAdapter(null);


            // A client is built for this call. The request is keyed by the stored user id, company
            // id and admin flag, and enqueue returns at once, with the result delivered later to
            // the callback below.
            APIClient.getClient("https://203.0.113.10/AppHost/MaterialTrackerAPI/").create(ApiInterface.class)
                    .getNotificationList(
                            prefManager.getUserId(),
                            prefManager.getCompanyId(),
                            prefManager.isAdmin())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                            // Only HTTP 200 is parsed; every other HTTP code goes to the no-server
                            // sheet.
                            if (response.code() == 200) {
                                JSONObject object = null;
                                try {
                                    if (response.body() == null) {
                                        showNoServer();
                                        return;
                                    }
                                    // string() reads the whole body and may throw IOException,
                                    // which goes to the catch below with object still null.
                                    String result = response.body().string();

                                    object = new JSONObject(result);

                                    // The JSON status is a string, separate from the HTTP code. If
                                    // it is missing, getString throws after object is set, so the
                                    // catch tries to show the message field instead.
                                    String status = object.getString("status");

                                    // Only the status "200" builds the list; "209" and any other
                                    // value show the server's "message" text in the error sheet.
                                    switch (status) {
                                        case "200": {
                                            JSONArray array = object.getJSONArray("result");
                                            listNotification.clear();

                                            // Each element needs all four keys. If one lacks, for
                                            // example, "msg", a JSONException stops the loop
                                            // before setAdapter, so the screen stays blank and the
                                            // catch shows the reply's message. An empty array
                                            // yields an adapter with no rows.
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject o = array.getJSONObject(i);

                                                String notifId = o.getString("autoid");
                                                String notifMsg = o.getString("msg");
                                                String notifInsertOn = o.getString("InsertedOn");
                                                String notifInsertBy = o.getString("InsertedByUserId");

                                                Notif notif = new Notif(notifId, notifMsg, notifInsertOn, notifInsertBy);
                                                listNotification.add(notif);
                                            }

                                            notificationAdapter = new NotificationAdapter(NotificationActivity.this, listNotification, new NotificationInterface() {
                                                @Override
                                                public void onNotificationClicked(String notiId) {
                                                }
                                            });
                                            recyclerView.setAdapter(notificationAdapter);
                                            swipeRefreshLayout.setRefreshing(false);

                                            break;
                                        }
                                        case "209": {
                                            showError(object.getString("message"));
                                            break;
                                        }
                                        default: {
                                            showError(object.getString("message"));
                                            break;
                                        }
                                    }
                                } catch (IOException | JSONException e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                    if (object != null) {
                                        try {
                                            showError(object.getString("message"));
                                        } catch (JSONException e1) {
                                            Toast.makeText(NotificationActivity.this, e1.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                            Crashlytics.logException(e1);
                                        }
                                    } else {
                                        showNoServer();
                                    }
                                }
                            } else {
                                showNoServer();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Transport failures, such as no route to the host, also open the
                            // no-server sheet.
                            showNoServer();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void showNoServer() {
        try {
            NoServerFragment noServerFragment = new NoServerFragment(new NoServerInterface() {
                @Override
                public void onRetry() {
                    // Retry goes back through api, so connectivity is checked again before the new
                    // request; dismissing closes the screen.
                    api();
                }

                @Override
                public void onDismiss() {
                    finish();
                }
            });
            noServerFragment.show(getSupportFragmentManager(), "bottom_sheet");
            // Clears the spinner for the paths where it may still be running, such as an HTTP
            // error after a pull.
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public boolean isInternet() {
        // A new detector is created on each check.
        ConnectionDetector cd = new ConnectionDetector(this);
        return cd.isInternetConnected();
    }

    public void showError(String msg) {
        try {
            // Neither callback acts, so this sheet only shows the message, and the list and the
            // activity stay as they are.
            ErrorFragment errorFragment = new ErrorFragment(msg, new ErrorInterface() {
                @Override
                public void onRetry() {
                }

                @Override
                public void onDismiss() {
                }
            });
            errorFragment.show(getSupportFragmentManager(), "bottom_sheet");
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

}
