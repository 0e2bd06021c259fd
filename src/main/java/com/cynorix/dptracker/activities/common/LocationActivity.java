/*
 * Lets the user pick one location from a server-supplied list and hands it back to the calling
 * activity as its result. The launching intent's "Type" extra, "SendFrom" or "SendTo" compared
 * case-insensitively, chooses which of two endpoints is queried once init has returned. Each query
 * clears the shared list, shows the loading indicator, parses the JSON reply into LocationName
 * items and installs a fresh LocationAdapter. Tapping an item returns its type, name and id with
 * RESULT_OK and finishes. Failures open bottom sheets whose Retry re-checks connectivity and
 * repeats the matching query, and a search box filters the adapter as the user types.
 */
package com.cynorix.dptracker.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.adapters.common.LocationAdapter;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.fragments.common.NoServerFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.LocationInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.cynorix.dptracker.model.LocationName;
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
import retrofit2.Retrofit;

// Activity to show list of locations received from server.
public class LocationActivity extends AppCompatActivity {

    /**
     * Set from the "Type" extra in init. It stays null when the intent has no extras, and then
     * neither query is sent.
     */
    private String locationType;
    private RecyclerView recyclerView;
    private ImageView imgClearText;
    private EditText txtSearchDept;
    private PrefManager prefManager;
    private LinearLayout linearCancel;
    /**
     * Rebuilt on each successful load and null until the first one, which is why every
     * text-watcher callback checks it before filtering.
     */
    private LocationAdapter locationAdapter;
    /**
     * Shared by both loaders. Each call clears it before refilling it from the "result" array, so
     * it holds only the latest list. The adapter is given this same list object.
     */
    private List<LocationName> listLocationName = new ArrayList<>();
    /**
     * The loading indicator. showLoading and showDeptNameList always set it to the opposite
     * visibility of nestedScrollView.
     */
    private GifImageView imgLoading;
    private NestedScrollView nestedScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout inflation and init run inside the try, so a failure here is logged to Crashlytics
        // instead of crashing, and the activity stays open with whatever views were set up.
        try {
            setContentView(R.layout.activity_location_name);
            Utils.initStatusBar(LocationActivity.this);
            init();
        } catch (Exception exception) {
            exception.printStackTrace();
            Crashlytics.logException(exception);
        }
    }

    // To Get Actionbar Click Event.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes without calling setResult, so the caller gets RESULT_CANCELED and
        // no location extras.
        if (item.getItemId() == android.R.id.home) {
            finish();// close this activity and return to previous activity (if there is any)
        }
        return super.onOptionsItemSelected(item);
    }

    // To Initialize All Objects.
    private void init() {
        try {
            // getExtras returns null when the intent carries no extras, hence the check before
            // reading "Type".
            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {
                locationType = bundle.getString("Type");
            }
            // prefManager must exist before apiLocationFromList runs, because that query reads the
            // stored user id, company id and admin flag from it.
            prefManager = new PrefManager(LocationActivity.this);
            recyclerView = findViewById(R.id.recyclerViewDeptNameList);
            imgClearText = findViewById(R.id.imgClearText);
            txtSearchDept = findViewById(R.id.txtSearchDept);
            linearCancel = findViewById(R.id.linearCancel);
            imgLoading = findViewById(R.id.imgLoadingDeptList);
            nestedScrollView = findViewById(R.id.nestedScrollViewDept);

            recyclerView.setLayoutManager(new LinearLayoutManager(LocationActivity.this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // The listeners are attached before any data arrives. Until an adapter exists, typing
            // only toggles the clear and cancel controls.
            txtSearchDept.addTextChangedListener(textWatcherMat);
            linearCancel.setOnClickListener(listenerCancel);
            imgClearText.setOnClickListener(listenerClearText);

            // Posting to the RecyclerView queues the connectivity check and the first load on the
            // main thread, to run after init and onCreate have returned.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // To Check Internet Connection. If Available Internet Then Call API.
                    if (isInternet()) {
                        // A type other than these two, null included, matches neither branch: no
                        // request is sent and the views keep their layout defaults.
                        if ("SendFrom".equalsIgnoreCase(locationType)) {
                            apiLocationFromList();
                        } else if ("SendTo".equalsIgnoreCase(locationType)) {
                            apiLocationToList();
                        }
                    } else {
                        showNoInternet();
                    }
                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
            Crashlytics.logException(exception);
        }
    }

    // To Check Internet Connection.
    public boolean isInternet() {
        // A new detector is built on every call, so the answer reflects connectivity at that
        // moment; it is checked before the first load and before every retry.
        ConnectionDetector connectionDetector = new ConnectionDetector(LocationActivity.this);
        return connectionDetector.isInternetConnected();
    }

    // To call From Location List API if Internet Connection is Available.
    public void apiLocationFromList() {
        try {
            // Showing the loader and emptying both list and adapter first means a retry never
            // shows stale rows or appends to the previous items.
            showLoading();
            listLocationName.clear();
            recyclerView.setAdapter(null);

            // The client and the service proxy are built anew each time the list is loaded.
            Retrofit retrofit = APIClient.getClient("https://203.0.113.10/SampleApp/MaterialTrackerAPI/");
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            // The From list is requested with the user id, company id and admin flag from
            // preferences; the To list takes no arguments.
            final Call<ResponseBody> deptNameList = apiInterface.getLocationFrom(prefManager.getUserId(),
                    prefManager.getCompanyId(), prefManager.isAdmin());
            // enqueue sends the request off the main thread. On Android, Retrofit delivers these
            // callbacks on the main thread, which is what allows the view updates below.
            deptNameList.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());

                    // Only HTTP 200 is parsed; any other HTTP code opens the no-server sheet. The
                    // body carries its own "status" string, which is checked separately.
                    if (response.code() == 200) {
                        try {
                            if (response.body() != null) {
                                // string() reads the whole body. A read failure throws
                                // IOException, which the catch below handles.
                                String locationFromListResponse = response.body().string();
                                JSONObject mainJsonObject = new JSONObject(locationFromListResponse);
                                String status = mainJsonObject.getString("status");

                                // Only the status "200" counts as success. "201", "209" and any
                                // other value fall to default and show the server's "message". If
                                // "message" is absent, getString throws JSONException and the
                                // no-server sheet opens instead.
                                switch (status) {
                                    case "200":
                                        JSONArray innerJsonArray = mainJsonObject.getJSONArray("result");

                                        // An element without "DeptId" or "Name" throws
                                        // JSONException and ends the loop. Items already added
                                        // stay in the list, but no adapter is set and the
                                        // no-server sheet opens.
                                        for (int i = 0; i < innerJsonArray.length(); i++) {
                                            JSONObject jsonObjectFrom = innerJsonArray.getJSONObject(i);
                                            String locationId = jsonObjectFrom.getString("DeptId");
                                            // The name is trimmed, then the literal text "u0027"
                                            // and "u0026" is replaced with the AppConfig
                                            // constants. For example, " Store A " becomes "Store
                                            // A".
                                            String locationName = jsonObjectFrom.getString("Name").trim().
                                                    replace("u0027", AppConfig.KEY_AFOSTROPHE).
                                                    replace("u0026", AppConfig.KEY_EMPER);

                                            LocationName items = new LocationName(locationName, locationId);
                                            listLocationName.add(items);
                                        }

                                        // On a tap the result intent gets Type "SendFrom" with the
                                        // chosen name and id. setResult is called before finish so
                                        // the caller receives them.
                                        locationAdapter = new LocationAdapter(LocationActivity.this, listLocationName, new LocationInterface() {
                                            @Override
                                            public void onLocationSelected(String locationName, String locationId) {
                                                Intent intent = new Intent();
                                                intent.putExtra("Type", "SendFrom");
                                                intent.putExtra("LocationName", locationName);
                                                intent.putExtra("LocationId", locationId);
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }
                                        });

                                        // An empty "result" array still installs an adapter with
                                        // no rows, and the empty list area is shown.
                                        recyclerView.setAdapter(locationAdapter);
                                        showDeptNameList();
                                        break;

                                    case "201":
                                    case "209":
                                    default:
                                        String message = mainJsonObject.getString("message");
                                        showError(message, "From");
                                        break;
                                }
                            } else {
                                showNoServer("From");
                            }
                        } catch (IOException | JSONException exception) {
                            showNoServer("From");
                            Crashlytics.logException(exception);
                        }
                    } else {
                        showNoServer("From");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    // Reached on network errors and cancellation. The throwable is not logged.
                    showNoServer("From");
                }
            });
        } catch (Exception exception) {
            // This catch covers only building and enqueuing the request. The callbacks run later
            // and fall outside it.
            exception.printStackTrace();
            Crashlytics.logException(exception);
        }
    }


    // To call To Location List API if Internet Connection is Available.
    public void apiLocationToList() {
        try {
            showLoading();
            listLocationName.clear();
            recyclerView.setAdapter(null);

            Retrofit retrofit = APIClient.getClient("https://203.0.113.10/SampleApp/MaterialTrackerAPI/");
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            // The parsing below mirrors apiLocationFromList; only the request, the returned
            // "SendTo" type and the "To" retry key differ.
            final Call<ResponseBody> deptNameList = apiInterface.getLocationTo();
            deptNameList.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());

                    if (response.code() == 200) {
                        try {
                            if (response.body() != null) {
                                String locationToListResponse = response.body().string();
                                JSONObject mainJsonObject = new JSONObject(locationToListResponse);
                                String status = mainJsonObject.getString("status");

                                switch (status) {
                                    case "200":
                                        JSONArray innerJsonArray = mainJsonObject.getJSONArray("result");

                                        for (int i = 0; i < innerJsonArray.length(); i++) {
                                            JSONObject jsonObjectTo = innerJsonArray.getJSONObject(i);
                                            String locationId = jsonObjectTo.getString("DeptId");
                                            String locationName = jsonObjectTo.getString("Name").trim().
                                                    replace("u0027", AppConfig.KEY_AFOSTROPHE).
                                                    replace("u0026", AppConfig.KEY_EMPER);

                                            LocationName items = new LocationName(locationName, locationId);
                                            listLocationName.add(items);
                                        }
                                        locationAdapter = new LocationAdapter(LocationActivity.this, listLocationName, new LocationInterface() {
                                            @Override
                                            public void onLocationSelected(String locationName, String locationId) {
                                                Intent intent = new Intent();
                                                // The caller tells the two kinds of pick apart by
                                                // this "Type" extra.
                                                intent.putExtra("Type", "SendTo");
                                                intent.putExtra("LocationName", locationName);
                                                intent.putExtra("LocationId", locationId);
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }
                                        });

                                        recyclerView.setAdapter(locationAdapter);
                                        showDeptNameList();

                                        break;

                                    case "201":
                                    case "209":
                                    default:
                                        String message = mainJsonObject.getString("message");
                                        // "To" makes the error sheet's Retry repeat this query
                                        // rather than the From query.
                                        showError(message, "To");
                                        break;
                                }
                            } else {
                                showNoServer("To");
                            }
                        } catch (IOException | JSONException exception) {
                            showNoServer("To");
                            Crashlytics.logException(exception);
                        }
                    } else {
                        showNoServer("To");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    showNoServer("To");
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
            Crashlytics.logException(exception);
        }
    }

    // To Show Error Message from API in Bottom Sheet.
    public void showError(String message, final String type) {
        try {
            // The load has ended, so the loading indicator gives way to the list view.
            showDeptNameList();
            // The type string picks which loader Retry repeats. It is compared case-insensitively,
            // and any other value makes Retry do nothing.
            ErrorFragment bottomSheet = new ErrorFragment(message, new ErrorInterface() {
                @Override
                public void onRetry() {
                    if (type.equalsIgnoreCase("From")) {
                        // Connectivity is re-checked at retry time rather than reused from the
                        // first attempt, so a lost connection opens the no-internet sheet instead
                        // of sending a request.
                        if (isInternet()) {
                            apiLocationFromList();
                        } else {
                            showNoInternet();
                        }
                    } else if (type.equalsIgnoreCase("To")) {
                        if (isInternet()) {
                            apiLocationToList();
                        } else {
                            showNoInternet();
                        }
                    }
                }

                @Override
                public void onDismiss() {
                    // Dismissing leaves the views as they are; it also runs after Retry, whose
                    // reload shows the loading indicator.
                    return;
                }
            });
            // All three sheets use the tag "bottom_sheet", and each call shows a new fragment
            // instance.
            bottomSheet.show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception exception) {
            exception.printStackTrace();
            Crashlytics.logException(exception);
        }
    }

    // To Show No Internet Error Message in Bottom Sheet.
    public void showNoInternet() {
        try {
            // This sheet has no Retry, and dismissing it changes no views. When it opens from
            // init, the views keep their layout defaults because showLoading has not run yet.
            NoInternetFragment bottomSheet = new NoInternetFragment(new NoInternetInterface() {
                @Override
                public void onDismiss() {
                    return;
                }
            });
            // Uses the same "bottom_sheet" tag as the error and no-server sheets.
            bottomSheet.show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception exception) {
            exception.printStackTrace();
            Crashlytics.logException(exception);
        }
    }

    // To Show No Server Error Message in Bottom Sheet.
    public void showNoServer(final String type) {
        try {
            // This sheet opens while the loader is still visible, so dismissing it swaps the
            // loader for the list area. The error sheet does that swap before it opens.
            NoServerFragment bottomSheet = new NoServerFragment(new NoServerInterface() {
                @Override
                public void onDismiss() {
                    showDeptNameList();
                }

                @Override
                public void onRetry() {
                    // Same retry rule as the error sheet: the matching loader runs only if
                    // connectivity is present at that moment.
                    if (type.equalsIgnoreCase("From")) {
                        if (isInternet()) {
                            apiLocationFromList();
                        } else {
                            showNoInternet();
                        }
                    } else if (type.equalsIgnoreCase("To")) {
                        if (isInternet()) {
                            apiLocationToList();
                        } else {
                            showNoInternet();
                        }
                    }
                }
            });
            // Opens after the HTTP check, read, parse or request has failed, so any rows from an
            // earlier load have already been cleared.
            bottomSheet.show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception exception) {
            exception.printStackTrace();
            Crashlytics.logException(exception);
        }
    }

    // To Show Department Name List to User.
    public void showDeptNameList() {
        // The exact inverse of showLoading; nestedScrollView contains the RecyclerView.
        imgLoading.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.VISIBLE);
    }

    // To Show Loading Icon to User for Wait.
    public void showLoading() {
        // Called at the start of every load, so the list area stays hidden until a response or a
        // dismissal swaps it back.
        imgLoading.setVisibility(View.VISIBLE);
        nestedScrollView.setVisibility(View.GONE);
    }

    /**
     * Each edit can filter the adapter from up to three callbacks. beforeTextChanged gets the text
     * as it was before the edit, while onTextChanged and afterTextChanged get the new text.
     */
    private TextWatcher textWatcherMat = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            try {
                // Only non-blank text is filtered here; whitespace-only text is trimmed to empty
                // and skipped.
                if (s != null && s.toString().trim().length() > 0) {
                    if (locationAdapter != null) {
                        locationAdapter.getFilter().filter(s.toString().trim());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Non-blank text shows both the clear icon and the cancel control. Blank text
                // hides only the clear icon, so the cancel control stays visible until it is
                // tapped.
                if (s != null && s.toString().trim().length() > 0) {
                    imgClearText.setVisibility(View.VISIBLE);
                    linearCancel.setVisibility(View.VISIBLE);
                    if (locationAdapter != null) {
                        locationAdapter.getFilter().filter(s.toString().trim());
                    }
                } else {
                    imgClearText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Unlike the other two callbacks, this one filters even when the trimmed text is
                // empty, so clearing the box sends an empty filter string to the adapter.
                if (locationAdapter != null) {
                    locationAdapter.getFilter().filter(s.toString().trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    // To Clear Search Editext Data.
    private View.OnClickListener listenerCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Clearing the text fires the watcher, which hides the clear icon and filters with
                // an empty string. The steps after it also drop focus, hide both controls and
                // close the keyboard.
                txtSearchDept.getText().clear();
                txtSearchDept.clearFocus();
                imgClearText.setVisibility(View.GONE);
                linearCancel.setVisibility(View.GONE);
                Utils.hideKeyboard(LocationActivity.this);
            } catch (Exception exception) {
                exception.printStackTrace();
                Crashlytics.logException(exception);
            }
        }
    };

    // To Create Method to Clear/Close Filter Keyword Value.
    private View.OnClickListener listenerClearText = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the cancel control, this keeps focus, the keyboard and the cancel control;
            // only the text and the clear icon go away.
            txtSearchDept.getText().clear();
            imgClearText.setVisibility(View.GONE);
        }
    };

}
