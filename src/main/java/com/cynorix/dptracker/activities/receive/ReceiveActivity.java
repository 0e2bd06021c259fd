/*
 * Shows the transfers waiting to be received by the signed-in user. It fetches them from a server,
 * caches each line item in a local table, regroups the rows by transfer number and shows them in a
 * searchable, pull-to-refresh list. onCreate checks runtime permissions before init wires the
 * views, starts fused location updates and posts the first list request. Each location fix is
 * written to PrefManager, and the parcel submission later reads those coordinates back. Adapter
 * callbacks either open the quantity screen or, after a confirmation sheet, post the received
 * lines; failures open bottom sheets whose retry replays the same request.
 */
package com.cynorix.dptracker.activities.receive;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.ResultActivity;
import com.cynorix.dptracker.activities.common.SendReceiveActivity;
import com.cynorix.dptracker.adapters.receive.ReceiveMaterialAdapter;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.database.DbHelper;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.fragments.common.NoServerFragment;
import com.cynorix.dptracker.fragments.common.ReceiveParcelConfirmFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.cynorix.dptracker.interfaces.ReceiveMaterialInterface;
import com.cynorix.dptracker.interfaces.ReceiveParcelInterface;
import com.cynorix.dptracker.model.ItemDetailsReceive;
import com.cynorix.dptracker.model.ReceiveMaterial;
import com.cynorix.dptracker.utilities.AppConfig;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.LocationTrack;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.Utils;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Registered in init as the SwipeRefreshLayout listener, so a pull gesture calls onRefresh, which
 * reloads the list the same way the first load does.
 */
public class ReceiveActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener
{
    private static final String TAG = "ReceiveActivity";

    private PrefManager prefManager;
    private DbHelper dbHelper;
    private GifImageView imgLoading;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView imgNoData, imgClearText;
    private EditText txtSearchMaterial;
    private ReceiveMaterialAdapter receiveMaterialAdapter;
    private RelativeLayout relativeMain;
    private LinearLayout linearCancel, linearActionBar, linearSearchView;
    private TextView lblRecordCount;
    /**
     * arrayString and misId are filled in when a parcel is confirmed, so the retry handlers in
     * showError and showNoServer can resend the same item array for the same transfer without
     * rebuilding it.
     */
    private String arrayString = "", misId = "", tPay, tPayAmount;

    /**
     * Holds the most recently shown permission dialog. The button listeners dismiss whatever this
     * field points to, so opening a new dialog replaces the reference the older buttons use.
     */
    private AlertDialog aDialog;

    private static final int PERMISSION_REQUEST_CODE = 10;

    /**
     * Each entry is checked in checkAndRequestPermission, and only the ones not yet granted are
     * requested. The two location entries are also what the fused location calls need, which is
     * why init runs only after all five are granted on API 23 and above.
     */
    String[] appPermissions =
            {
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
            };

    /**
     * Created once per init by createLocationCallback. The same instance is removed in onDestroy
     * and before init replaces the fused client, so updates stop reaching this activity.
     */
    private LocationCallback mLocationCallback;
    /**
     * Request code passed to startResolutionForResult when location settings need the user's
     * consent; onActivityResult matches it to tell that result apart from others.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;

    /**
     * This key and the two below are the Bundle keys that updateValuesFromBundle looks up when the
     * activity is recreated with saved state.
     */
    private static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";

    private static final String KEY_LOCATION = "location";

    private static final String KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string";

    /**
     * Desired gap between location fixes. With the value below, the provider aims for one fix
     * every 4000 ms but may deliver them as often as every 2000 ms if another client already gets
     * fixes that fast.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 4000;

    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 2000;

    private FusedLocationProviderClient mFusedLocationClient;

    private SettingsClient mSettingsClient;

    private LocationRequest mLocationRequest;

    private LocationSettingsRequest mLocationSettingsRequest;

    private Location mCurrentLocation;

    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;

    /**
     * Boxed flag that init sets to false before anything reads it. startUpdatesButtonHandler, the
     * settings failure path, onActivityResult and stopLocationUpdates all read or reset it.
     */
    private Boolean mRequestingLocationUpdates;

    private String mLastUpdateTime;

    /**
     * These three labels are used only to prefix the debug log lines written in updateLocationUI.
     */
    private String mLatitudeLabel = "Latitude";
    private String mLongitudeLabel = "Longitude";
    private String mLastUpdateTimeLabel = "Last location update time";

    private LocationTrack locationTrack;

    /**
     * Filter.filter does its work in the background and publishes results later, so a count
     * written right after the call can still show the earlier result. This listener rewrites the
     * label from the adapter's item count once filtering completes.
     */
    private Filter.FilterListener filterCountListener = new Filter.FilterListener()
    {
        @Override
        public void onFilterComplete(int count)
        {
            if (receiveMaterialAdapter != null)
                lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
        }
    };

    /**
     * All three callbacks pass the trimmed query to the adapter's filter, so a single keystroke
     * can start more than one filter run. Whitespace-only text is treated as empty, which hides
     * the clear icon.
     */
    private TextWatcher textWatcherMat = new TextWatcher()
    {
        // Runs with the text as it was before the edit. Filtering here therefore uses the old
        // query, and the later callbacks filter again with the new one.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            try
            {
                // The adapter is checked for null because the list is built only after the first
                // successful response, and the user can type before that.
                if (s != null && s.toString().trim().length() > 0)
                {
                    if (receiveMaterialAdapter != null)
                    {
                        receiveMaterialAdapter.getFilter().filter(s.toString().trim(), filterCountListener);
                        if (receiveMaterialAdapter != null)
                            lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
                    }
                }

                if (s != null)
                {
                    if (s.toString().trim().length() == 0)
                    {
                        imgClearText.setVisibility(View.GONE);
                        if (receiveMaterialAdapter != null)
                            lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
                    }
                }
            }

            catch (Exception e)
            {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        // Shows the clear icon and the cancel link as soon as the trimmed text is non-empty, then
        // filters with that text.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            try
            {
                if (s != null && s.toString().trim().length() > 0)
                {
                    imgClearText.setVisibility(View.VISIBLE);
                    linearCancel.setVisibility(View.VISIBLE);
                    if (receiveMaterialAdapter != null)
                    {
                        receiveMaterialAdapter.getFilter().filter(s.toString().trim(), filterCountListener);
                        lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
                    }
                }

                else
                {
                    imgClearText.setVisibility(View.GONE);
                    lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
                }

                // Repeats the empty-text handling of the else branch above. It hides the clear
                // icon and refreshes the count whenever the trimmed text is empty.
                if (s != null)
                {
                    if (s.toString().trim().length() == 0)
                    {
                        imgClearText.setVisibility(View.GONE);
                        lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
                    }
                }
            }

            catch (Exception e)
            {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        // Filters on every edit, including an empty query, so clearing the box passes "" to the
        // adapter's filter.
        @Override
        public void afterTextChanged(Editable s)
        {
            try
            {
                if (receiveMaterialAdapter != null)
                {
                    receiveMaterialAdapter.getFilter().filter(s.toString().trim(), filterCountListener);
                    lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
                }

                // An empty trimmed query, for example "   ", hides the clear icon in the same way
                // as a truly empty box.
                if (s.toString().trim().length() == 0)
                {
                    imgClearText.setVisibility(View.GONE);
                    lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
                }
            }

            catch (Exception e)
            {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * Leaves search mode. It clears the query, hides the search bar and cancel link, shows the
     * action bar again and hides the keyboard.
     */
    private View.OnClickListener listenerCancel = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            try
            {
                // Clearing the text fires textWatcherMat with an empty query before the bar is
                // hidden, so the filter is handed "" as the search closes.
                txtSearchMaterial.getText().clear();
                txtSearchMaterial.clearFocus();
                imgClearText.setVisibility(View.GONE);
                linearCancel.setVisibility(View.GONE);
                linearSearchView.setVisibility(View.GONE);
                linearActionBar.setVisibility(View.VISIBLE);
                // Utils.hideKeyboard takes the activity, so the keyboard is closed for whatever
                // window currently holds focus.
                Utils.hideKeyboard(ReceiveActivity.this);
                lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
            }

            catch (Exception e)
            {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * Clears only the query text and keeps the search bar open. The watcher reruns the filter with
     * "" as a result of the clear.
     */
    private View.OnClickListener listenerClearText = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            try
            {
                txtSearchMaterial.getText().clear();
                imgClearText.setVisibility(View.GONE);
                lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));
            }

            catch (Exception e)
            {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * Swaps the action bar for the search bar and shows the cancel link.
     */
    private View.OnClickListener listenerSearch = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            try
            {
                linearSearchView.setVisibility(View.VISIBLE);
                linearCancel.setVisibility(View.VISIBLE);
                linearActionBar.setVisibility(View.GONE);

                // Focus is requested before openKeyBoard so that the soft keyboard targets the
                // search field.
                txtSearchMaterial.requestFocus();
                openKeyBoard();
            }

            catch (Exception e)
            {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * Starts SendReceiveActivity before finishing, so going back always lands on that screen
     * rather than on whatever is below this activity in the back stack. The toolbar's home button
     * does the same.
     */
    private View.OnClickListener listenerBack = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            startActivity(new Intent(ReceiveActivity.this, SendReceiveActivity.class));
            finish();
        }
    };

    /**
     * On API 23 and above, init runs here only when every permission in appPermissions is already
     * granted. Otherwise it waits for onRequestPermissionsResult, which calls init once all
     * requests are granted. Below API 23 permissions are granted at install time, so init runs
     * directly. updateValuesFromBundle is called only on the API 23+ path.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive);

        try
        {
            Utils.initStatusBar(this);

            Toolbar toolbar = findViewById(R.id.toolbar_recycler_view_receive);
            toolbar.setTitle("Receive Material");
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Both helpers are created before any permission check because init, the network
            // callbacks and the adapter callbacks all use them.
            prefManager = new PrefManager(this);
            dbHelper = new DbHelper(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (checkAndRequestPermission())
                {
                    init();
                    updateValuesFromBundle(savedInstanceState);
                }
            }

            else
                init();
        }

        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Wires the location client, the views, the search listeners and the first list load. It can
     * run twice, once from onCreate and once from onRequestPermissionsResult, which is why it
     * removes any earlier location callback before creating a new client.
     */
    @SuppressLint("MissingPermission")
    private void init()
    {
        try
        {
            LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = false;
            if (mLocationManager != null)
                isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // If getSystemService returned null, each isProviderEnabled call throws, the exception
            // is logged, and the flag stays false. With both flags false the enable-location
            // prompt is shown.
            boolean isGPS = false;
            try
            {
                isGPS = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }

            catch (Exception ex)
            {
                Crashlytics.logException(ex);
            }

            boolean isNetwork = false;
            try
            {
                isNetwork = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }

            catch (Exception ex)
            {
                Crashlytics.logException(ex);
            }

            // Shown only when both the GPS and network providers are off. The dialog does not
            // block, so the rest of init keeps running behind it. Enable opens the system location
            // settings, and Cancel closes this activity.
            if (!isGPS && !isNetwork)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Need To Enable Your Location.");
                builder.setPositiveButton("Enable", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        finish();
                    }
                }).show();
            }

            // Reset on every init, so a second run after a permission grant starts with no request
            // in progress and no recorded update time.
            mRequestingLocationUpdates = false;
            mLastUpdateTime = "";

            // Unregisters the callback from the previous client before the field is replaced;
            // otherwise an earlier client would keep delivering fixes to the old callback.
            if (mFusedLocationClient != null && mLocationCallback != null)
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);

            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

            mSettingsClient = LocationServices.getSettingsClient(this);

            // Order matters here. buildLocationSettingsRequest reads mLocationRequest, so
            // createLocationRequest must run first, and startLocationUpdates further down needs
            // the callback, the request and the settings request to exist.
            createLocationCallback();
            createLocationRequest();
            buildLocationSettingsRequest();

            // Drops any to-pay amount stored by an earlier screen before this list loads.
            prefManager.clearPrefByKey("ToPayAmount");

            recyclerView = findViewById(R.id.recyclerViewReceive);
            relativeMain = findViewById(R.id.relativeMainSend);
            imgLoading = findViewById(R.id.imgLoadingReceive);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshReceive);
            imgNoData = findViewById(R.id.imgNoDataReceive);
            imgClearText = findViewById(R.id.imgClearText);
            txtSearchMaterial = findViewById(R.id.txtSearchSts);
            linearCancel = findViewById(R.id.linearCancel);
            linearActionBar = findViewById(R.id.linearActionBarStatusReport);
            linearSearchView = findViewById(R.id.linearSearchMainStausReport);
            ImageView imgBack = findViewById(R.id.imgBackStatusReportSearch);
            ImageView imgSearchBtn = findViewById(R.id.imdSeachButtonStatusReoport);
            lblRecordCount = findViewById(R.id.lblSearchResultCountStsFilter);

            // Swipe, layout and animator setup must come before the first load, which replaces the
            // adapter and toggles the refreshing state.
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            swipeRefreshLayout.setOnRefreshListener(this);

            txtSearchMaterial.addTextChangedListener(textWatcherMat);
            linearCancel.setOnClickListener(listenerCancel);
            imgClearText.setOnClickListener(listenerClearText);
            imgBack.setOnClickListener(listenerBack);
            imgSearchBtn.setOnClickListener(listenerSearch);

            // Checks location settings asynchronously. Fixes arrive later through
            // mLocationCallback, and each one updates the coordinates stored in PrefManager.
            startLocationUpdates();

            // Posting to the RecyclerView defers the connectivity check and the request to a later
            // pass of the main thread's queue, after init has finished setting up the views that
            // showLoading and the result handlers touch.
            recyclerView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (isInternet())
                        apiReceiveMatList();

                    else
                        showNoInternet();
                }
            });
        }

        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Restores only the keys that are present, so a partial Bundle leaves the other fields at the
     * values init gave them. updateUI then copies a restored location into PrefManager straight
     * away.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            try
            {
                if (savedInstanceState.keySet().contains(KEY_REQUESTING_LOCATION_UPDATES))
                    mRequestingLocationUpdates = savedInstanceState.getBoolean(KEY_REQUESTING_LOCATION_UPDATES);

                if (savedInstanceState.keySet().contains(KEY_LOCATION))
                    mCurrentLocation = savedInstanceState.getParcelable(KEY_LOCATION);

                if (savedInstanceState.keySet().contains(KEY_LAST_UPDATED_TIME_STRING))
                    mLastUpdateTime = savedInstanceState.getString(KEY_LAST_UPDATED_TIME_STRING);

                updateUI();
            }

            catch (Exception e)
            {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Builds the request reused by the settings check and by requestLocationUpdates: high
     * accuracy, a fix about every 4000 ms, and none faster than every 2000 ms.
     */
    private void createLocationRequest()
    {
        try
        {
            mLocationRequest = new LocationRequest();

            mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

            mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }

        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Each delivered batch keeps only its most recent fix, stamps it with the current time
     * formatted for the default locale, and writes its coordinates to PrefManager through
     * updateLocationUI.
     */
    private void createLocationCallback()
    {
        try
        {
            mLocationCallback = new LocationCallback()
            {
                @Override
                public void onLocationResult(LocationResult locationResult)
                {
                    super.onLocationResult(locationResult);

                    mCurrentLocation = locationResult.getLastLocation();
                    mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                    updateLocationUI();
                }
            };
        }

        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Wraps mLocationRequest so the settings client can check whether the device's current
     * settings can satisfy it before updates are requested.
     */
    private void buildLocationSettingsRequest()
    {
        try
        {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);
            mLocationSettingsRequest = builder.build();
        }

        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Takes a View so it can be used as a click handler. The flag is set before starting, so
     * repeated taps while a request is active do nothing.
     */
    public void startUpdatesButtonHandler(View view)
    {
        if (!mRequestingLocationUpdates)
        {
            mRequestingLocationUpdates = true;
            startLocationUpdates();
        }
    }

    /**
     * The settings check runs asynchronously, and both listeners are tied to this activity's
     * lifecycle. On success, updates are registered on the looper of the calling thread, which is
     * the main thread when this is called from init or onRequestPermissionsResult, so the callback
     * runs on the UI thread.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates()
    {
        try
        {
            mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                    .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>()
                    {
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse)
                        {
                            Log.i(TAG, "All location settings are satisfied.");
                            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                            updateUI();
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener()
                    {
                        @Override
                        public void onFailure(@NonNull Exception e)
                        {
                            // The status code decides the branch. Status codes other than the two
                            // cases below fall through to updateUI without any message to the
                            // user.
                            int statusCode = ((ApiException) e).getStatusCode();
                            switch (statusCode)
                            {
                                // The exception carries a system dialog that can turn the needed
                                // settings on. Its answer comes back through onActivityResult with
                                // REQUEST_CHECK_SETTINGS.
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade location settings ");
                                    try
                                    {
                                        ResolvableApiException rae = (ResolvableApiException) e;
                                        rae.startResolutionForResult(ReceiveActivity.this, REQUEST_CHECK_SETTINGS);
                                    }

                                    catch (IntentSender.SendIntentException sie)
                                    {
                                        Log.i(TAG, "PendingIntent unable to execute request.");
                                        Crashlytics.logException(e);
                                    }
                                    break;

                                // The settings cannot be changed from a dialog, so the user is
                                // told to change them in Settings and the requesting flag is
                                // cleared.
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                                    Log.e(TAG, errorMessage);
                                    Toast.makeText(ReceiveActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                                    mRequestingLocationUpdates = false;
                            }

                            updateUI();
                        }
                    });
        }

        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Handles only the result of the location-settings dialog. On RESULT_OK only a log line is
     * written. On RESULT_CANCELED the requesting flag is cleared and updateUI runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CHECK_SETTINGS)
        {
            try
            {
                switch (resultCode)
                {
                    case RESULT_OK:
                        Log.i(TAG, "User agreed to make required location settings changes.");
                        break;

                    case RESULT_CANCELED:
                        Log.i(TAG, "User chose not to make required location settings changes.");
                        mRequestingLocationUpdates = false;
                        updateUI();
                        break;
                }
            }

            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(ReceiveActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Single entry point for refreshing location-dependent state; it currently delegates to
     * updateLocationUI.
     */
    private void updateUI()
    {
        updateLocationUI();
    }

    /**
     * Does nothing until a fix exists. When one does, it stores latitude and longitude in
     * PrefManager as decimal strings; for example, 12.9716 is stored as "12.9716".
     * apiParcelReceive sends those values as the Lat and Long parts.
     */
    private void updateLocationUI()
    {
        try
        {
            if (mCurrentLocation != null)
            {
                double latitude = mCurrentLocation.getLatitude();
                double longitude = mCurrentLocation.getLongitude();

                prefManager.setLatitude(String.valueOf(latitude));
                prefManager.setLongitude(String.valueOf(longitude));

                Log.d(TAG, String.format(Locale.ENGLISH, "%s: %f", mLatitudeLabel, mCurrentLocation.getLatitude()));
                Log.d(TAG, String.format(Locale.ENGLISH, "%s: %f", mLongitudeLabel, mCurrentLocation.getLongitude()));
                Log.d(TAG, String.format(Locale.ENGLISH, "%s: %s", mLastUpdateTimeLabel, mLastUpdateTime));

                String lat = String.valueOf(latitude);
                String longi = String.valueOf(longitude);

                if (!lat.startsWith("0.") && !longi.startsWith("0."))
                {
                }
            }
        }

        catch (Exception e)
        {
            Crashlytics.logException(e);
        }
    }

    /**
     * Returns early when the flag is false. Otherwise it removes the callback and clears the flag
     * only after the removal task completes, so the flag stays true while removal is pending.
     */
    private void stopLocationUpdates()
    {
        if (!mRequestingLocationUpdates)
        {
            Log.d(TAG, "stopLocationUpdates: updates never requested, no-op.");
            return;
        }

        mFusedLocationClient.removeLocationUpdates(mLocationCallback).addOnCompleteListener(this, new OnCompleteListener<Void>()
        {
            @Override
            public void onComplete(@NonNull Task<Void> task)
            {
                mRequestingLocationUpdates = false;
            }
        });
    }

    /**
     * Returns true when every permission in appPermissions is granted and false after requesting
     * the missing ones. For example, if only CAMERA is granted, the other four are requested in
     * one call and false is returned. If an exception is thrown, the method falls through and
     * returns true.
     */
    private boolean checkAndRequestPermission()
    {
        try
        {
            List<String> listPermissionNeeded = new ArrayList<>();
            for (String permission : appPermissions)
            {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                    listPermissionNeeded.add(permission);
            }

            if (!listPermissionNeeded.isEmpty())
            {
                ActivityCompat.requestPermissions(this, listPermissionNeeded.toArray(new String[listPermissionNeeded.size()]), PERMISSION_REQUEST_CODE);
                return false;
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return true;
    }

    /**
     * Builds the same custom-button dialog as showPermissionDialog but without its try/catch, so
     * layout or lookup failures reach the caller. Either way, the dialog is stored in aDialog
     * before being returned.
     */
    public AlertDialog showPermissionDialoga(String title, String msg, String pBtnText, View.OnClickListener pBtnListener, String nBtnText, View.OnClickListener nBtnListener, boolean isCancelable)
    {
        View dialogView = LayoutInflater.from(ReceiveActivity.this).inflate(R.layout.dialog_need_permission, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ReceiveActivity.this);
        builder.setTitle(title);
        builder.setCancelable(isCancelable);
        builder.setMessage(msg);
        builder.setView(dialogView);

        TextView lblMessage = dialogView.findViewById(R.id.lblMessage);
        TextView lblPbtnText = dialogView.findViewById(R.id.lblPositiveButton);
        TextView lblNbtnText = dialogView.findViewById(R.id.lblNegativeButton);

        // The message goes through builder.setMessage instead, so the custom label is hidden to
        // avoid showing the text twice.
        lblMessage.setVisibility(View.GONE);

        lblPbtnText.setText(pBtnText);
        lblNbtnText.setText(nBtnText);

        lblPbtnText.setOnClickListener(pBtnListener);
        lblNbtnText.setOnClickListener(nBtnListener);

        aDialog = builder.create();
        aDialog.show();
        return aDialog;
    }

    /**
     * Collects the denied permissions in a HashMap. If none were denied, init runs; a cancelled
     * request delivers empty arrays, so deniedCount stays 0 and init runs then as well. Otherwise,
     * one dialog is shown for the first denied entry in the map's iteration order, which HashMap
     * does not define, and the break stops further dialogs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (requestCode == PERMISSION_REQUEST_CODE)
        {
            try
            {
                HashMap<String, Integer> permissionResults = new HashMap<>();
                int deniedCount = 0;
                for (int i = 0; i < grantResults.length; i++)
                {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                    {
                        permissionResults.put(permissions[i], grantResults[i]);
                        deniedCount++;
                    }
                }

                // init sets mRequestingLocationUpdates to false, so the check below reads the
                // value that init just assigned.
                if (deniedCount == 0)
                {
                    init();
                    if (mRequestingLocationUpdates)
                    {
                        Log.i(TAG, "Permission granted, updates requested, starting location updates");
                        startLocationUpdates();
                    }
                }

                else
                {
                    for (Map.Entry<String, Integer> entry : permissionResults.entrySet())
                    {
                        String permName = entry.getKey();
                        // True when the permission was denied but can still be requested, so the
                        // dialog offers to ask again. False after the user chose not to be asked
                        // again, so the else branch sends the user to the app settings.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permName))
                        {
                            showPermissionDialog("", "App need your permission to process further", "Yes, Grant permission",
                                    new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View view)
                                        {
                                            aDialog.dismiss();
                                            // Requests the still-missing permissions again, and
                                            // the answer comes back to this same method.
                                            checkAndRequestPermission();
                                        }
                                    },
                                    "Back", new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View view)
                                        {
                                            aDialog.dismiss();
                                            finish();
                                        }
                                    }, false);
                        }

                        else
                        {
                            showPermissionDialog("", "You have denied some permission. Allow all permission at [Settings] -> [Permission]", "Go to settings",
                                    new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            // Opens this app's details page in system settings,
                                            // where permissions can be granted by hand. The
                                            // activity then finishes, so returning from settings
                                            // does not resume this screen.
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                    },
                                    "Back", new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            aDialog.dismiss();
                                            finish();
                                        }
                                    }, false);
                        }

                        // Only one denied permission drives the dialog, even when several were
                        // denied.
                        break;
                    }
                }
            }

            catch (Exception e)
            {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Creates a new ConnectionDetector on each call, so every check reads the current connectivity
     * state.
     */
    public boolean isInternet()
    {
        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        return connectionDetector.isInternetConnected();
    }

    /**
     * Inflates the shared permission layout and puts the caller's labels and listeners on its two
     * text buttons. The builder's own buttons are not used, so each listener must dismiss aDialog
     * itself.
     */
    public AlertDialog showPermissionDialog(String title, String msg, String pBtnText, View.OnClickListener pBtnListener, String nBtnText, View.OnClickListener nBtnListener, boolean isCancelable)
    {
        try
        {
            View dialogView = LayoutInflater.from(ReceiveActivity.this).inflate(R.layout.dialog_need_permission, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(ReceiveActivity.this);
            builder.setTitle(title);
            builder.setCancelable(isCancelable);
            builder.setMessage(msg);
            builder.setView(dialogView);

            TextView lblMessage = dialogView.findViewById(R.id.lblMessage);
            TextView lblPbtnText = dialogView.findViewById(R.id.lblPositiveButton);
            TextView lblNbtnText = dialogView.findViewById(R.id.lblNegativeButton);

            lblMessage.setVisibility(View.GONE);
            lblPbtnText.setText(pBtnText);
            lblNbtnText.setText(nBtnText);
            lblPbtnText.setOnClickListener(pBtnListener);
            lblNbtnText.setOnClickListener(nBtnListener);

            aDialog = builder.create();
            aDialog.show();
        }

        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // If building the dialog throws, the exception is logged and whatever dialog aDialog
        // already held is returned, which is null when no dialog has been shown yet.
        return aDialog;
    }

    /**
     * Hides the whole content area behind the loading GIF. showMaterialList, showNoDataFound and
     * the error sheets' dismiss paths make the content visible again.
     */
    public void showLoading()
    {
        relativeMain.setVisibility(View.GONE);
        imgLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the list in five steps: clear the cached table, fetch the rows, insert one row per
     * transfer line, regroup the rows by transfer number, and bind them. An HTTP 200 response
     * whose JSON status is "200" builds the adapter. Any other JSON status shows an error sheet,
     * and any other HTTP code, a parse failure or a network failure shows the server sheet.
     */
    private void apiReceiveMatList()
    {
        try
        {
            showLoading();

            // Clears the cache first so that lines from an earlier load are not grouped together
            // with the new ones.
            if (dbHelper != null && dbHelper.getRowCount("ReceivedMaterial") > 0)
                dbHelper.deleteTable("ReceivedMaterial");

            Retrofit retrofit = APIClient.getClient("https://203.0.113.10/SampleApp/MaterialTrackerAPI/");
            final ApiInterface apiService = retrofit.create(ApiInterface.class);

            // Requests the list for the stored user id, company id and admin flag from
            // PrefManager.
            Call<ResponseBody> call = apiService.receiveMatList(prefManager.getUserId(), prefManager.getCompanyId(), prefManager.isAdmin());
            call.enqueue(new Callback<ResponseBody>()
            {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                {
                    Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());

                    // Branches on the HTTP status first. The JSON "status" field inside the body
                    // is checked separately below.
                    switch (response.code())
                    {
                        case 200:
                            try
                            {
                                if (response.body() != null)
                                {
                                    // OkHttp lets a response body be read only once, so the text
                                    // is kept in a local before parsing.
                                    String a = response.body().string();

                                    JSONObject response1 = new JSONObject(a);
                                    // JSONObject.getString turns a numeric value into its text, so
                                    // a status sent as 200 or as "200" both match the cases below.
                                    switch (response1.getString("status"))
                                    {
                                        case "200":
                                            JSONArray jsonArray = response1.getJSONArray("result");
                                            // In every field except the two ids, the literal text
                                            // "u0027" is replaced with AppConfig.KEY_AFOSTROPHE
                                            // and "u0026" with AppConfig.KEY_EMPER before the
                                            // value is stored.
                                            CharSequence sq = AppConfig.KEY_AFOSTROPHE;
                                            CharSequence am = AppConfig.KEY_EMPER;

                                            for (int i = 0; i < jsonArray.length(); i++)
                                            {
                                                JSONObject object = jsonArray.getJSONObject(i);

                                                // getString throws JSONException when a key is
                                                // missing. The catch below then shows the server
                                                // sheet, and rows inserted before the failing
                                                // element stay in the table.
                                                String stkTransferId = object.getString("StkTransferId");
                                                String stkTransferLnId = object.getString("StkTransferLnId");
                                                String no = object.getString("No").replace("u0027", sq).replace("u0026", am);
                                                String dt = object.getString("Dt").replace("u0027", sq).replace("u0026", am);
                                                String sendFrom = object.getString("SendFrom").replace("u0027", sq).replace("u0026", am);
                                                String sendTo = object.getString("SendTo").replace("u0027", sq).replace("u0026", am);
                                                String itmName = object.getString("ItmName").replace("u0027", sq).replace("u0026", am);
                                                String itmId = object.getString("ItmId").replace("u0027", sq).replace("u0026", am);
                                                String qty = object.getString("Qty").replace("u0027", sq).replace("u0026", am);
                                                String transportOptionTextListId = object.getString("TransportOptionTextListId").replace("u0027", sq).replace("u0026", am);
                                                String transportOption = object.getString("TransportOption").replace("u0027", sq).replace("u0026", am);
                                                String transportNo = object.getString("TransportNo").replace("u0027", sq).replace("u0026", am);
                                                String transporterGSTNo = object.getString("TransporterGSTNo").replace("u0027", sq).replace("u0026", am);
                                                String vehicleNo = object.getString("VehicleNo").replace("u0027", sq).replace("u0026", am);
                                                String refNo = object.getString("RefNo").replace("u0027", sq).replace("u0026", am);
                                                String driverNm = object.getString("DriverNm").replace("u0027", sq).replace("u0026", am);
                                                String driverContactNo = object.getString("DriverContactNo").replace("u0027", sq).replace("u0026", am);
                                                String deliveryPlace = object.getString("DeliveryPlace").replace("u0027", sq).replace("u0026", am);
                                                String expectedDateTime = object.getString("ExpectedDateTime").replace("u0027", sq).replace("u0026", am);
                                                String deliveryNo = object.getString("DeliveryNo").replace("u0027", sq).replace("u0026", am);
                                                String isParcel = object.getString("IsParcel").replace("u0027", sq).replace("u0026", am);
                                                String isReceived = object.getString("IsReceived").replace("u0027", sq).replace("u0026", am);
                                                String toPay = object.getString("ToPay").replace("u0027", sq).replace("u0026", am);
                                                String toPayAmount = object.getString("ToPay1").replace("u0027", sq).replace("u0026", am);
                                                String mobileMis = object.getString("MobileMISNo").replace("u0027", sq).replace("u0026", am);
                                                String parcelQty = object.getString("ParcelQty").replace("u0027", sq).replace("u0026", am);

                                                // One database row is written per transfer line, so
                                                // a transfer with three items produces three rows
                                                // that share the same MIS number.
                                                dbHelper.insertReceiveMaterial(stkTransferId, stkTransferLnId, no, dt, sendFrom, sendTo, itmName, itmId, qty, transportOptionTextListId,
                                                        transportOption, transportNo, transporterGSTNo, vehicleNo, refNo, driverNm, driverContactNo, deliveryPlace, expectedDateTime, deliveryNo, isParcel, isReceived, toPay, toPayAmount, mobileMis, parcelQty);
                                            }

                                            List<ReceiveMaterial> listReceiveMat = new ArrayList<>();

                                            // Each distinct MIS number becomes one card in the
                                            // list. The rows for that number become the card's
                                            // item lines.
                                            List<String> listDistinctMISNo = dbHelper.getDistinctMISNoReceiveMaterial();

                                            if (!listDistinctMISNo.isEmpty())
                                            {
                                                for (int i = 0; i < listDistinctMISNo.size(); i++)
                                                {
                                                    List<ReceiveMaterial> listReceiveMatList = dbHelper.getReceivedMaterialList(listDistinctMISNo.get(i));
                                                    List<ItemDetailsReceive> listItemDetails = new ArrayList<>();

                                                    if (!listReceiveMatList.isEmpty())
                                                    {
                                                        // Header fields come from the first row of the
                                                        // group. For example, a group of three rows gives
                                                        // one ReceiveMaterial with three ItemDetailsReceive
                                                        // entries, and its transfer number and dates come
                                                        // from the first row only.
                                                        String misId = listReceiveMatList.get(0).getMisId();
                                                        String misNo = listReceiveMatList.get(0).getMisNo();
                                                        String date = listReceiveMatList.get(0).getDate();
                                                        String sendFrom = listReceiveMatList.get(0).getSendFrom();
                                                        String sendTo = listReceiveMatList.get(0).getSendTo();
                                                        String challanNo = listReceiveMatList.get(0).getChallanNo();
                                                        String isParcel = listReceiveMatList.get(0).getIsParcel();
                                                        String isReceived = listReceiveMatList.get(0).getIsReceived();
                                                        String toPay = listReceiveMatList.get(0).getToPay();
                                                        String toPayAmount = listReceiveMatList.get(0).getToPayAmount();
                                                        String mobileMis = listReceiveMatList.get(0).getTrackingId();
                                                        String parcelQty = listReceiveMatList.get(0).getParcelQty();

                                                        String transportOptionTextListId = "";
                                                        String transportOption = "";
                                                        String transportNo = "";
                                                        String transporterGSTNo = "";
                                                        String vehicleNo = "";
                                                        String refNo = "";
                                                        String driverNm = "";
                                                        String driverContactNo = "";
                                                        String deliveryPlace = "";
                                                        String expectedDateTime = "";

                                                        // The transport fields are copied only when the
                                                        // first row has a non-empty
                                                        // TransportOptionTextListId. Otherwise they stay ""
                                                        // on the card.
                                                        if (!TextUtils.isEmpty(listReceiveMatList.get(0).getTransportOptionTextListId()))
                                                        {
                                                            transportOptionTextListId = listReceiveMatList.get(0).getTransportOptionTextListId();
                                                            transportOption = listReceiveMatList.get(0).getTransportOption();
                                                            transportNo = listReceiveMatList.get(0).getTransportNo();
                                                            transporterGSTNo = listReceiveMatList.get(0).getTransporterGSTNo();
                                                            vehicleNo = listReceiveMatList.get(0).getVehicleNo();
                                                            refNo = listReceiveMatList.get(0).getRefNo();
                                                            driverNm = listReceiveMatList.get(0).getDriverNm();
                                                            driverContactNo = listReceiveMatList.get(0).getDriverContactNo();
                                                            deliveryPlace = listReceiveMatList.get(0).getDeliveryPlace();
                                                            expectedDateTime = listReceiveMatList.get(0).getExpectedDateTime();
                                                            isParcel = listReceiveMatList.get(0).getIsParcel();
                                                            isReceived = listReceiveMatList.get(0).getIsReceived();
                                                            toPay = listReceiveMatList.get(0).getToPay();
                                                            toPayAmount = listReceiveMatList.get(0).getToPayAmount();
                                                        }

                                                        // Each row in the group becomes one item line.
                                                        for (int j = 0; j < listReceiveMatList.size(); j++)
                                                        {
                                                            String misLnId = listReceiveMatList.get(j).getMisLnId();
                                                            String itemName = listReceiveMatList.get(j).getItmName();
                                                            String itemId = listReceiveMatList.get(j).getItmId();
                                                            String qty = listReceiveMatList.get(j).getQty();

                                                            // The last two arguments start as "" for every line;
                                                            // the receiving screens fill them in later.
                                                            listItemDetails.add(new ItemDetailsReceive(misId, misLnId, itemName, itemId, qty, "", ""));
                                                        }

                                                        listReceiveMat.add(new ReceiveMaterial(misId, misNo, date, sendFrom, sendTo, transportOptionTextListId,
                                                                transportOption, transportNo, transporterGSTNo, vehicleNo, refNo, driverNm, driverContactNo,
                                                                deliveryPlace, expectedDateTime, challanNo, isParcel, isReceived, toPay, toPayAmount, mobileMis, parcelQty, listItemDetails));
                                                    }
                                                }
                                            }

                                            // A status "200" response with an empty result array
                                            // leaves this list empty and shows the no-data screen
                                            // in the else branch.
                                            if (!listReceiveMat.isEmpty())
                                            {
                                                // A new adapter replaces the old one on each
                                                // successful load, so any filter typed before a
                                                // refresh is not carried over. The adapter's two
                                                // callbacks decide how a transfer is received.
                                                receiveMaterialAdapter = new ReceiveMaterialAdapter(ReceiveActivity.this, listReceiveMat, new ReceiveMaterialInterface()
                                                {
                                                    // Does nothing for an empty item list. Otherwise it
                                                    // replaces the ReceivedMat table with this
                                                    // transfer's lines and opens ReceiveQtyActivity with
                                                    // the header values.
                                                    @Override
                                                    public void onQtyUpdate(List<ItemDetailsReceive> listItemDetails, String misLnId, String misId, String misNo, String strSendFrom, String strSendTo, String strDateTime, String strChallanNo, String strToPayAmount, String strMobileMIS)
                                                    {
                                                        if (!listItemDetails.isEmpty())
                                                        {
                                                            // Clearing first means ReceivedMat holds only the
                                                            // lines of the transfer being received.
                                                            if (dbHelper.getRowCount("ReceivedMat") > 0)
                                                                dbHelper.deleteTable("ReceivedMat");

                                                            for (int i = 0; i < listItemDetails.size(); i++)
                                                                dbHelper.insertReceivedMat(misId, listItemDetails.get(i).getMisLnId(), listItemDetails.get(i).getItemId(), listItemDetails.get(i).getItemName(), listItemDetails.get(i).getTotalQty(), listItemDetails.get(i).getAcceptedQty(), listItemDetails.get(i).getRemarks());

                                                            // ReceiveQtyActivity reads these keys from the
                                                            // Bundle by name, so renaming a key here changes
                                                            // what that screen receives.
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("MISId", misId);
                                                            bundle.putString("MISLnId", misLnId);
                                                            bundle.putString("MisNo", misNo);
                                                            bundle.putString("ChallanNo", strChallanNo);
                                                            bundle.putString("SendFrom", strSendFrom);
                                                            bundle.putString("SendTo", strSendTo);
                                                            bundle.putString("DateTime", strDateTime);
                                                            bundle.putString("ToPay", strToPayAmount);
                                                            bundle.putString("ToPayAmount", strMobileMIS);
                                                            Intent intent = new Intent(ReceiveActivity.this, ReceiveQtyActivity.class);
                                                            intent.putExtras(bundle);
                                                            startActivity(intent);
                                                        }
                                                    }

                                                    // Receiving a parcel needs the network, so
                                                    // connectivity is checked before the confirmation
                                                    // sheet opens. If there is no connection, the
                                                    // no-internet sheet is shown instead of the sheet.
                                                    @Override
                                                    public void onParcelReceived(List<ItemDetailsReceive> listParcelItems, String misId, String misoNo, String strSendFrom, String strSendTo, String strDateTime, String strToPay, String strMobileMIS)
                                                    {
                                                        if (isInternet())
                                                        {
                                                            ReceiveParcelConfirmFragment fragment = new ReceiveParcelConfirmFragment(new ReceiveParcelInterface()
                                                            {
                                                                @Override
                                                                public void onParcelReceived()
                                                                {
                                                                    // Same reset as onQtyUpdate: the table is emptied
                                                                    // and refilled with the parcel's lines, so
                                                                    // getReceiveMatArrayString serializes only this
                                                                    // transfer.
                                                                    if (dbHelper.getRowCount("ReceivedMat") > 0)
                                                                        dbHelper.deleteTable("ReceivedMat");

                                                                    for (int i = 0; i < listParcelItems.size(); i++)
                                                                        dbHelper.insertReceivedMat(misId, listParcelItems.get(i).getMisLnId(), listParcelItems.get(i).getItemId(), listParcelItems.get(i).getItemName(), listParcelItems.get(i).getTotalQty(), listParcelItems.get(i).getAcceptedQty(), listParcelItems.get(i).getRemarks());

                                                                    // The serialized lines and the transfer id are
                                                                    // stored in fields so that a retry from showError or
                                                                    // showNoServer can resend exactly this submission.
                                                                    arrayString = getReceiveMatArrayString();
                                                                    // The qualified name is needed because the
                                                                    // callback's misId parameter hides the field.
                                                                    ReceiveActivity.this.misId = misId;

                                                                    // Parcels are posted with RecType "WithoutQty" and
                                                                    // an empty to-pay amount. The caller's to-pay value
                                                                    // is passed as the last argument.
                                                                    apiParcelReceive(arrayString, misId, "WithoutQty", "", strToPay);
                                                                }

                                                                @Override
                                                                public void onDismiss()
                                                                {
                                                                    // Closing the sheet without confirming restores the
                                                                    // list view without reloading it.
                                                                    showMaterialList();
                                                                }
                                                            });
                                                            fragment.show(getSupportFragmentManager(), "bottom_sheet");
                                                        }

                                                        else
                                                            showNoInternet();
                                                    }
                                                }, "All");

                                                // The count label is refreshed at this point because
                                                // the watcher's updates only happen while the user
                                                // is typing.
                                                recyclerView.setAdapter(receiveMaterialAdapter);

                                                if (receiveMaterialAdapter != null)
                                                    lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));

                                                showMaterialList();
                                            }

                                            else
                                                showNoDataFound();
                                            break;

                                        // Every non-"200" status shows the server's message in an
                                        // error sheet tagged ReceiveMatList. Dismissing it shows
                                        // the no-data screen, and retrying reloads the list.
                                        case "201":
                                            showError(response1.getString("message"), "ReceiveMatList", "WithoutQty");
                                            break;

                                        case "209":
                                            showError(response1.getString("message"), "ReceiveMatList", "WithoutQty");
                                            break;

                                        default:
                                            showError(response1.getString("message"), "ReceiveMatList", "WithoutQty");
                                            break;
                                    }
                                }

                                else
                                    showNoServer("ReceiveMatList", "WithoutQty");
                            }

                            catch (IOException | JSONException e)
                            {
                                // A body that cannot be read or parsed opens the server sheet and
                                // also shows the exception's message in a toast.
                                showNoServer("ReceiveMatList", "WithoutQty");
                                Crashlytics.logException(e);
                                Toast.makeText(ReceiveActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                            break;

                        // Any HTTP code other than 200 is handled the same way, whether or not it
                        // is listed here.
                        case 400:
                        case 404:
                        case 500:
                            showNoServer("ReceiveMatList", "WithoutQty");
                            break;

                        default:
                            showNoServer("ReceiveMatList", "WithoutQty");
                            break;
                    }
                }

                // Called for failures such as timeouts or lost connections, where no HTTP response
                // exists.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t)
                {
                    showNoServer("ReceiveMatList", "WithoutQty");
                }
            });
        }

        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Builds a flat JSON array of strings, five per line, instead of an array of objects. For
     * example, a line with id 15, item 7, total 10, accepted 10 and no remarks yields
     * "StkTransferLnId :15", "ItemId :7", "TotalQty :10", "AcceptedQty :10", "Remarks :". An empty
     * ReceivedMat table gives "[]".
     */
    public String getReceiveMatArrayString()
    {
        List<ItemDetailsReceive> listReceived = dbHelper.getReceiveMatList();

        ArrayList<String> arrayList = new ArrayList<>();

        arrayList.clear();

        for (int j = 0; j < listReceived.size(); j++)
        {
            arrayList.add("StkTransferLnId :" + listReceived.get(j).getMisLnId());
            arrayList.add("ItemId :" + listReceived.get(j).getItemId());
            arrayList.add("TotalQty :" + listReceived.get(j).getTotalQty());
            arrayList.add("AcceptedQty :" + listReceived.get(j).getAcceptedQty());
            arrayList.add("Remarks :" + listReceived.get(j).getRemarks());
        }

        // JSONArray escapes each string, so quotes or commas in the remarks stay inside their
        // element of the array.
        JSONArray jsonArray = new JSONArray(arrayList);
        return String.valueOf(jsonArray);
    }

    /**
     * Sends the received lines as multipart form parts. On status "200" it clears the cached
     * tables and photo preferences and opens ResultActivity. Other outcomes show error sheets
     * whose retry calls this method again with arrayString and misId. Only itemArray, misId and
     * recType from the parameters go into the request.
     */
    public void apiParcelReceive(String itemArray, String misId, final String recType, String toPayAmount, String toPay)
    {
        try
        {
            showLoading();

            // Each value is wrapped as a text part. The parts are keyed by the form field names
            // that insertReceiveMaterial sends.
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            map.put("CompanyId", NetworkUtils.createPartFromString(prefManager.getCompanyId()));
            map.put("StkTransferId", NetworkUtils.createPartFromString(misId));
            map.put("ItemArray", NetworkUtils.createPartFromString(itemArray));
            map.put("RecType", NetworkUtils.createPartFromString(recType));
            // The coordinates are whatever updateLocationUI last stored. If no fix has arrived
            // since the install, these are whatever PrefManager returns for an unset value.
            map.put("Lat", NetworkUtils.createPartFromString(prefManager.getLatitude()));
            map.put("Long", NetworkUtils.createPartFromString(prefManager.getLongitude()));

            Retrofit retrofit = APIClient.getClient("https://203.0.113.10/SampleApp/MaterialTrackerAPI/");
            final ApiInterface apiService = retrofit.create(ApiInterface.class);

            // null is passed for the five remaining arguments, so only the text parts in the map
            // are sent.
            Call<ResponseBody> call = apiService.insertReceiveMaterial(map, null, null, null, null, null);
            call.enqueue(new Callback<ResponseBody>()
            {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                {
                    switch (response.code())
                    {
                        case 200:
                            try
                            {
                                if (response.body() != null)
                                {
                                    String str = response.body().string();

                                    JSONObject object = null;
                                    // A body that is not JSON shows the server sheet and leaves
                                    // object null, so the status handling below is skipped.
                                    try
                                    {
                                        object = new JSONObject(str);
                                    }

                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                        Crashlytics.logException(e);
                                        showNoServer("InsertReceiveMat", recType);
                                    }

                                    if (object != null)
                                    {
                                        // A JSON body without a "status" key is treated the same
                                        // as a server failure.
                                        if (object.has("status"))
                                        {
                                            switch (object.getString("status"))
                                            {
                                                // Success clears the five stored receive photo keys
                                                // and empties four tables, so the next send or
                                                // receive starts with no leftover data. This
                                                // activity is not finished, so it remains under
                                                // ResultActivity in the back stack.
                                                case "200":
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("Type", "Receive");
                                                    prefManager.clearPrefByKey("ReceivePhoto1");
                                                    prefManager.clearPrefByKey("ReceivePhoto2");
                                                    prefManager.clearPrefByKey("ReceivePhoto3");
                                                    prefManager.clearPrefByKey("ReceivePhoto4");
                                                    prefManager.clearPrefByKey("ReceivePhoto5");

                                                    dbHelper.deleteTable("ReceivedMat");
                                                    dbHelper.deleteTable("ReceivedMaterial");
                                                    dbHelper.deleteTable("MaterialSend");
                                                    dbHelper.deleteTable("MatSend");

                                                    Intent intent = new Intent(ReceiveActivity.this, ResultActivity.class);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                    break;

                                                // Error sheets here use type InsertReceiveMat, so
                                                // dismissing one returns to the list and retrying
                                                // resends the stored submission.
                                                case "209":
                                                    showError(object.getString("message"), "InsertReceiveMat", recType);
                                                    break;

                                                default:
                                                    showError(object.getString("message"), "InsertReceiveMat", recType);
                                                    break;
                                            }
                                        }

                                        else
                                            showNoServer("InsertReceiveMat", recType);
                                    }
                                }
                            }

                            catch (IOException | JSONException e)
                            {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                showNoServer("InsertReceiveMat", recType);
                            }
                            break;

                        default:
                            showNoServer("InsertReceiveMat", recType);
                            break;
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t)
                {
                    showNoServer("InsertReceiveMat", recType);
                }
            });
        }

        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Ends any loading or refresh state and shows the empty image in place of the list. The count
     * label is updated only when an adapter exists.
     */
    private void showNoDataFound()
    {
        try
        {
            if (receiveMaterialAdapter != null)
                lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));

            relativeMain.setVisibility(View.VISIBLE);
            imgLoading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            imgNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Counterpart of showNoDataFound: it ends loading and refreshing and shows the list while
     * hiding the empty image.
     */
    public void showMaterialList()
    {
        try
        {
            if (receiveMaterialAdapter != null)
                lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));

            relativeMain.setVisibility(View.VISIBLE);
            imgLoading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            imgNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * type decides what the sheet's buttons do; any value other than the two shown leaves both
     * buttons without effect. recType is passed through so that a retried submission keeps its
     * receive type.
     */
    public void showError(final String msg, final String type, final String recType)
    {
        try
        {
            if (receiveMaterialAdapter != null)
                lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));

            ErrorFragment fragment = new ErrorFragment(msg, new ErrorInterface()
            {
                @Override
                public void onDismiss()
                {
                    // After a failed submission the cached list is still valid, so it is shown
                    // again. After a failed list load there is nothing to show, so the no-data
                    // screen appears.
                    if (type.equalsIgnoreCase("InsertReceiveMat"))
                        showMaterialList();

                    else if (type.equalsIgnoreCase("ReceiveMatList"))
                        showNoDataFound();
                }

                @Override
                public void onRetry()
                {
                    // Resends the stored arrayString and misId if a connection exists. If not, the
                    // no-internet sheet is shown.
                    if (type.equalsIgnoreCase("InsertReceiveMat"))
                    {
                        if (isInternet())
                            apiParcelReceive(arrayString, misId, recType, tPayAmount, tPay);

                        else
                            showNoInternet();
                    }

                    else if (type.equalsIgnoreCase("ReceiveMatList"))
                    {
                        // The reload is posted in the same way as the first load in init, so it
                        // runs on a later pass of the main thread's queue.
                        recyclerView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (isInternet())
                                    apiReceiveMatList();

                                else showNoInternet();
                            }
                        });
                    }
                }
            });
            fragment.show(getSupportFragmentManager(), "bottom_sheet");
            // Stops the pull-to-refresh spinner, since the reload that started it has ended in an
            // error.
            swipeRefreshLayout.setRefreshing(false);
        }

        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Shows a sheet whose dismissal closes the activity, because nothing on this screen works
     * without a connection.
     */
    public void showNoInternet()
    {
        try
        {
            if (receiveMaterialAdapter != null)
                lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));

            NoInternetFragment fragment = new NoInternetFragment(new NoInternetInterface()
            {
                @Override
                public void onDismiss()
                {
                    finish();
                }
            });
            fragment.show(getSupportFragmentManager(), "bottom_sheet");
            swipeRefreshLayout.setRefreshing(false);
        }

        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Offers the same retry behavior as showError. Dismissing always shows the no-data screen,
     * even after a failed submission, where showError would show the list again.
     */
    public void showNoServer(final String type, final String recType)
    {
        try
        {
            if (receiveMaterialAdapter != null)
                lblRecordCount.setText(String.valueOf(receiveMaterialAdapter.getItemCount()).concat(" Record Found."));

            NoServerFragment fragment = new NoServerFragment(new NoServerInterface()
            {
                @Override
                public void onDismiss()
                {
                    showNoDataFound();
                }

                @Override
                public void onRetry()
                {
                    if (type.equalsIgnoreCase("InsertReceiveMat"))
                    {
                        if (isInternet())
                            apiParcelReceive(arrayString, misId, recType, tPayAmount, tPay);

                        else
                            showNoInternet();
                    }

                    else if (type.equalsIgnoreCase("ReceiveMatList"))
                    {
                        recyclerView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (isInternet())
                                    apiReceiveMatList();

                                else
                                    showNoInternet();
                            }
                        });
                    }
                }
            });
            fragment.show(getSupportFragmentManager(), "bottom_sheet");
            swipeRefreshLayout.setRefreshing(false);
        }

        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * A pull gesture reloads the list through the same connectivity check as the first load. The
     * spinner is stopped by whichever show method the result reaches.
     */
    @Override
    public void onRefresh()
    {
        try
        {
            recyclerView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (isInternet())
                        apiReceiveMatList();

                    else
                        showNoInternet();
                }
            });
        }

        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void onDestroy()
    {
        // The null checks cover the case where init never ran because permissions were still
        // pending. Removing the callback stops fixes from arriving after the activity is
        // destroyed.
        if (mFusedLocationClient != null && mLocationCallback != null)
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        try
        {
            // The toolbar's up arrow behaves like the search bar's back icon: it opens
            // SendReceiveActivity and finishes this one.
            if (item.getItemId() == android.R.id.home)
            {
                startActivity(new Intent(ReceiveActivity.this, SendReceiveActivity.class));
                finish();
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses toggleSoftInputFromWindow, which hides the keyboard if it is already showing, so this
     * method shows it only when it is hidden. The window token comes from the search container.
     */
    public void openKeyBoard()
    {
        try
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null)
            {
                imm.toggleSoftInputFromWindow(linearSearchView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
