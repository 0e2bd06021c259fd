/*
 * Records one pump-and-motor installation. It gathers a farmer, a circle, start and end dates,
 * pump and motor serial numbers, up to three optional photos, five required photos, one attachment
 * and the device location. When online it posts everything as a multipart request, and when
 * offline it stores the entry through DbHelper. After permissions are settled, init() wires the
 * views, clears the photo paths kept in PrefManager and chains three fetches (installation number,
 * installation id, circle list) behind one shared progress dialog. It also starts fused location
 * updates, which write latitude and longitude into PrefManager. Photo slots share boolean flags
 * that route each picked image through onActivityResult(), compressImage() and
 * askForResolutionForIEC() into one slot. Two scan flags route serial-number validation replies
 * into the pump or motor field.
 */
package com.cynorix.dptracker.activities.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.database.DbHelper;
import com.cynorix.dptracker.fragments.common.CircleFragment;
import com.cynorix.dptracker.fragments.common.DatePickerFragment;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.ErrorFragmentForValidate;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.fragments.common.NoServerFragment;
import com.cynorix.dptracker.fragments.send.PickImageFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.CircleInterface;
import com.cynorix.dptracker.interfaces.DatePickerInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.ImagePickerInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.cynorix.dptracker.model.Circle;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.ProgressRequestBody;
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ProgressRequestBody.UploadCallbacks so that every ProgressRequestBody built for a
 * file part can report back to this activity; the three callbacks at the end of the class receive
 * those reports. Most working state is held in fields rather than passed between methods, because
 * results arrive asynchronously: through activity results, Retrofit callbacks, fragment callbacks
 * and fused-location callbacks. Any new path that starts a picker, a request or a scan must
 * therefore set the matching fields before it starts.
 */
public class InstallationEntryActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {

    private static final int PICKFILE_REQUEST_CODE = 201;
    /**
     * Extra key sent to the file picker in listenerFilePick with the value true; the two keys
     * after it are declared next to it as further extra names.
     */
    public static final String IS_NEED_CAMERA = "IsNeedCamera";
    public static final String IS_NEED_IMAGE_PAGER = "IsNeedImagePager";
    public static final String IS_TAKEN_AUTO_SELECTED = "IsTakenAutoSelected";
    /**
     * One lazily created dialog, shared by showProgress() and hideProgress(). The chained startup
     * requests and the serial checks all show and hide this single instance. Any code that calls
     * showProgress() must reach hideProgress() on every branch, success or error, or the
     * non-cancelable dialog stays on screen.
     */
    ProgressDialog progressDialog = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PrefManager prefManager;
    /**
     * Set once in onCreate() in dd-MMM-yyyy form. It fills the three date fields, and it is sent
     * as the argument to the installation number and installation id requests.
     */
    private String currentDate = "";
    private DbHelper dbHelper;
    private AlertDialog aDialog;
    private TextView lblSubmit, remarksforPumpSrNumber, remarksforMotorSrNumber;
    /**
     * Request code for FarmerNameListActivity; onActivityResult() reads the farmer, contact,
     * circle and village extras when a result comes back under it.
     */
    private static final int REQ_CODE_FARMER_NAME_LIST = 1;
    /**
     * Content of the last barcode scan. It is reset to an empty string before each parse, so an
     * empty value means there is nothing to validate.
     */
    public String _code = "";
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * All seven are requested together in checkAndRequestPermission() on API 23 and above. init()
     * runs only once none of them is denied, so the form never starts its camera, storage or
     * location work without them on those versions.
     */
    String[] appPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Request codes for the camera and gallery intents started by selectImage(), and for the
     * runtime permission request. onActivityResult() and onRequestPermissionsResult() branch on
     * these values.
     */
    private static final int PERMISSION_REQUEST_CODE_CAMERA = 5, PERMISSION_REQUEST_CODE_GALLERY = 6, PERMISSION_REQUEST_CODE_PHONE_STATE = 13;
    /**
     * Flags shared across callbacks. image1..image3 mark which optional photo slot the next picked
     * image belongs to. scanSrNopump and ScanSrNomotor mark which serial field a validation reply
     * should fill. PumpserialNumberValidate and MotorserialNumberValidate record a serial the
     * server accepted, and isValid() reads them. isCircleSelected is set by the farmer result or
     * the circle picker and cleared by listenerClearCircle.
     */
    private boolean isCircleSelected = false, image1 = false, image2 = false, image3 = false, attachment = false, scanSrNopump = false, ScanSrNomotor = false, PumpserialNumberValidate = false, MotorserialNumberValidate = false;

    private EditText txtInstallationNo,
            txtCurrentDate, txtCircle, txtFarmer, txtVillageName,
            txtContactPersonName, txtContactPersonNumber,
            txtStartDate, txtEndDate, txtSrnumber, txtMotorSrNumber;

    /**
     * Filled by apiCircle() from the server result and handed to CircleFragment. Entries are only
     * appended, never cleared, so each successful apiCircle() call adds its full list again.
     */
    private List<Circle> listCircle = new ArrayList<>();
    private LinearLayout iecimage1, iecimage2, iecimage3, linearFile;
    private ImageView photo1, photo2, photo3, imgClearCircle, imgDropdownCircle;
    /**
     * Content URI inserted into MediaStore just before the camera launches. The camera writes the
     * full image into it through EXTRA_OUTPUT, and onActivityResult() reads it back, so it must
     * keep its value until the result returns.
     */
    private Uri imageUriglobal;
    private ImageView imgCall, pumpSrNo, motorSrNo, imgClearSrnumber, imgClearMotorSrnumber;
    private CheckBox cbATR, cbCPA;

    /**
     * Filled only from the FarmerNameListActivity result. It is sent as FarmerId online or stored
     * offline, and it stays empty when the farmer name comes from the circle picker instead.
     */
    private String FarmerId = "";

    /**
     * Request code handed to startResolutionForResult() when the settings client reports
     * RESOLUTION_REQUIRED, so the settings dialog's answer returns through onActivityResult().
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Bundle keys read back in updateValuesFromBundle() to restore the location state of an
     * earlier instance.
     */
    private static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates", KEY_LOCATION = "location", KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string";
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private Location mCurrentLocation;
    /**
     * mLocationCallback is the callback most recently built by createLocationCallback().
     * mRegisteredLocationCallback is the instance actually registered with the fused client. It is
     * kept separately so that startLocationUpdates() and onDestroy() can unregister exactly that
     * instance, even after createLocationCallback() has replaced mLocationCallback.
     */
    private LocationCallback mLocationCallback;
    private LocationCallback mRegisteredLocationCallback;
    private Boolean mRequestingLocationUpdates;
    private String mLastUpdateTime, mLatitudeLabel = "Latitude", mLongitudeLabel = "Longitude", mLastUpdateTimeLabel = "Last location update time";
    private static final String TAG = "InstallationEntryActivi";
    /**
     * Updates are requested every 4000 ms and accepted no more often than every 2000 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 4000, FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 2000;
    /**
     * Bounding box for compressImage(). The longer side of a larger image is scaled to 1280 px,
     * and the other side follows the aspect ratio.
     */
    private static final float maxHeight = 1280.0f;
    private static final float maxWidth = 1280.0f;
    /**
     * Flags for the five required photo slots. Like image1..image3, exactly one of them is set by
     * its slot's click listener before selectImage(), so the picked image lands in that slot.
     */
    private boolean Cmphoto1, Cmphoto2, Cmphoto3, Cmphoto4, Cmphoto5;
    private LinearLayout Compulsoryimage1, Compulsoryimage2, Compulsoryimage3, Compulsoryimage4, Compulsoryimage5;
    private ImageView Compulsoryphoto1, Compulsoryphoto2, Compulsoryphoto3, Compulsoryphoto4, Compulsoryphoto5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_installation_entry);
            Utils.initStatusBar(InstallationEntryActivity.this);
            prefManager = new PrefManager(this);
            // Location is reset to the string "0.0" on every launch. isValid() treats "0.0" as no
            // position, so coordinates from an earlier session cannot be submitted until
            // updateLocationUI() writes fresh ones.
            prefManager.setLatitude("0.0");
            prefManager.setLongitude("0.0");
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Installation Entry");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Captured once per launch and reused for the date fields and the server requests, so
            // the value stays the same for as long as the activity stays open.
            currentDate = getCurrentDate("dd-MMM-yyyy");

            // On API 23 and above, permissions are checked at runtime. If all are already granted,
            // init() runs now; otherwise the system dialog appears and
            // onRequestPermissionsResult() calls init() later. Below API 23, Dexter is asked only
            // for READ_PHONE_STATE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkAndRequestPermission()) {
                    init();
                    // Restores location state saved by an earlier instance. Only this
                    // already-granted branch calls it; the other two routes into init() do not.
                    updateValuesFromBundle(savedInstanceState);
                }
            } else {
                requestPermissionForLowerVersion();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Formats the current moment with the given pattern using the English locale, so month
     * abbreviations do not change with the device language. onCreate() passes dd-MMM-yyyy, which
     * gives a two-digit day, a three-letter month and a four-digit year.
     */
    public static String getCurrentDate(String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        return dateFormat.format(new Date());
    }

    /**
     * Builds a new ConnectionDetector on each call. Connectivity is asked again at every decision
     * point (startup chain, focus loss, scan result, submit, validation) rather than cached, so
     * the same form can switch between online and offline behaviour while it is open.
     */
    public boolean isInternet() {
        ConnectionDetector cd = new ConnectionDetector(InstallationEntryActivity.this);
        return cd.isInternetConnected();
    }

    /**
     * Binds views, resets per-entry state, attaches listeners, starts the startup requests and
     * starts location updates. Both permission routes call it only after a grant, because the
     * camera, storage and location calls it sets up depend on those permissions.
     */
    public void init() {
        try {
            // Used only by the offline branch of listenerSubmit to store the entry locally.
            dbHelper = new DbHelper(this);
            txtInstallationNo = findViewById(R.id.txtInstallationNo);
            txtCurrentDate = findViewById(R.id.txtCurrentDate);
            txtCircle = findViewById(R.id.txtCircleName);
            txtFarmer = findViewById(R.id.txtFarmer);
            txtVillageName = findViewById(R.id.txtVillageName);
            txtContactPersonName = findViewById(R.id.txtContactPersonName);
            txtContactPersonNumber = findViewById(R.id.txtContactPersonNumber);
            txtStartDate = findViewById(R.id.txtStartDate);
            txtEndDate = findViewById(R.id.txtEndDate);
            iecimage1 = findViewById(R.id.iecimage1);
            iecimage2 = findViewById(R.id.iecimage2);
            iecimage3 = findViewById(R.id.iecimage3);
            photo1 = findViewById(R.id.photo1);
            photo2 = findViewById(R.id.photo2);
            photo3 = findViewById(R.id.photo3);
            linearFile = findViewById(R.id.linearFile);
            imgClearCircle = findViewById(R.id.imgClearCircleEntry);
            imgDropdownCircle = findViewById(R.id.imgDropDownCircle);
            imgCall = findViewById(R.id.imgCallContactPerson);
            lblSubmit = findViewById(R.id.lblSubmitInstallation);
            cbATR = findViewById(R.id.cbATR);
            cbCPA = findViewById(R.id.cbCPA);
            txtSrnumber = findViewById(R.id.txtSrnumber);
            pumpSrNo = findViewById(R.id.pumpSrNo);
            motorSrNo = findViewById(R.id.motorSrNo);
            txtMotorSrNumber = findViewById(R.id.txtMotorSrnumber);
            Compulsoryphoto1 = findViewById(R.id.Compulsoryphoto1);
            Compulsoryphoto2 = findViewById(R.id.Compulsoryphoto2);
            Compulsoryphoto3 = findViewById(R.id.Compulsoryphoto3);
            Compulsoryphoto4 = findViewById(R.id.Compulsoryphoto4);
            Compulsoryphoto5 = findViewById(R.id.Compulsoryphoto5);
            Compulsoryimage1 = findViewById(R.id.Compulsoryimage1);
            Compulsoryimage2 = findViewById(R.id.Compulsoryimage2);
            Compulsoryimage3 = findViewById(R.id.Compulsoryimage3);
            Compulsoryimage4 = findViewById(R.id.Compulsoryimage4);
            Compulsoryimage5 = findViewById(R.id.Compulsoryimage5);
            imgClearSrnumber = findViewById(R.id.imgClearSrnumber);
            imgClearMotorSrnumber = findViewById(R.id.imgClearMotorSrnumber);
            remarksforPumpSrNumber = findViewById(R.id.remarksforPumpSrNumber);
            remarksforMotorSrNumber = findViewById(R.id.remarksforMotorSrNumber);


            // Optional slots 2 and 3 start hidden. onActivityResult() reveals them in order after
            // slot 1 and then slot 2 receive an image, so optional photos are added one slot at a
            // time.
            iecimage2.setVisibility(View.INVISIBLE);
            iecimage3.setVisibility(View.INVISIBLE);
            // All stored photo and attachment paths are cleared, so files chosen for an earlier
            // entry are not attached to this one. isValid() and both submit paths read these
            // PrefManager values, not the ImageViews, to decide what exists.
            prefManager.setInstallationPhoto1("");
            prefManager.setInstallationPhoto2("");
            prefManager.setInstallationPhoto3("");
            prefManager.setAttachmentPath("");
            prefManager.setCompulsoryphoto1("");
            prefManager.setCompulsoryphoto2("");
            prefManager.setCompulsoryphoto3("");
            prefManager.setCompulsoryphoto4("");
            prefManager.setCompulsoryphoto5("");
            // The editable start and end dates default to today, in the same dd-MMM-yyyy form as
            // the entry date.
            txtCurrentDate.setText(currentDate);
            txtStartDate.setText(currentDate);
            txtEndDate.setText(currentDate);
            txtFarmer.setOnClickListener(listenerFarmer);
            txtStartDate.setOnClickListener(listenerStartDate);
            txtEndDate.setOnClickListener(listenerEndDate);
            iecimage1.setOnClickListener(listenerImage1);
            iecimage2.setOnClickListener(listenerImage2);
            iecimage3.setOnClickListener(listenerImage3);
            linearFile.setOnClickListener(listenerFilePick);
            imgClearCircle.setOnClickListener(listenerClearCircle);
            imgCall.setOnClickListener(listnerCall);
            // Submit runs isValid() first and then chooses the online or offline path in
            // listenerSubmit.
            lblSubmit.setOnClickListener(listenerSubmit);
            Compulsoryimage1.setOnClickListener(listnerCompulsoryPhoto1);
            Compulsoryimage2.setOnClickListener(listnerCompulsoryPhoto2);
            Compulsoryimage3.setOnClickListener(listnerCompulsoryPhoto3);
            Compulsoryimage4.setOnClickListener(listnerCompulsoryPhoto4);
            Compulsoryimage5.setOnClickListener(listnerCompulsoryPhoto5);
            // The two scanner icons open the barcode scanner, each for its own serial field.
            pumpSrNo.setOnClickListener(listneropenscannerforpump);
            motorSrNo.setOnClickListener(listneropenscannerformotor);

            // Online, the serial remark labels are shown and the startup chain begins. Offline, no
            // installation number is fetched; isValid() skips its installation-number check when
            // offline, so an entry can still be saved locally.
            if (isInternet()) {
                remarksforPumpSrNumber.setVisibility(View.VISIBLE);
                remarksforMotorSrNumber.setVisibility(View.VISIBLE);
                apiInstallationNumber();
            } else {
                remarksforPumpSrNumber.setVisibility(View.GONE);
                remarksforMotorSrNumber.setVisibility(View.GONE);
                Toast.makeText(this, "You are in offline mode.", Toast.LENGTH_SHORT).show();
            }
            // Order matters here. The callback and the request must exist before
            // buildLocationSettingsRequest() wraps mLocationRequest, and startLocationUpdates()
            // needs all three. The settings check it starts is asynchronous, so no location is
            // available when init() returns.
            mRequestingLocationUpdates = false;
            mLastUpdateTime = "";
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            mSettingsClient = LocationServices.getSettingsClient(this);
            createLocationCallback();
            createLocationRequest();
            buildLocationSettingsRequest();
            startLocationUpdates();
            // Any edit to the pump field, whether typed or set by code, marks the pump field as
            // the one a later validation reply should fill. The motor watcher below does the same
            // for the motor field. Because setText() from code also fires these watchers,
            // apiCheckSrNumberValidate() resets both flags after it writes a field.
            txtSrnumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    scanSrNopump = true;
                    ScanSrNomotor = false;
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            txtMotorSrNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    scanSrNopump = false;
                    ScanSrNomotor = true;
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
//          ---------------------- Serial Number Validate --------------------------
            txtSrnumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasfocus) {

                    try {
                        // Validation runs only when the pump field loses focus and holds non-blank
                        // text. Offline, the text is just trimmed in place, which fires the
                        // watcher again; the serial stays unvalidated, and isValid() demands
                        // validation only while online.
                        if (!hasfocus) {
                            if (!txtSrnumber.getText().toString().trim().equalsIgnoreCase("")) {
                                if (isInternet()) {
                                    // The reply is routed by the scan flags. Typing in this field
                                    // set scanSrNopump, so a successful reply fills and locks the
                                    // pump field.
                                    apiCheckSrNumberValidate(txtSrnumber.getText().toString().trim());
                                } else {
                                    txtSrnumber.setText(txtSrnumber.getText().toString().trim());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                }
            });
//          ---------------------- Motor Serial Number Validate --------------------------
            txtMotorSrNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasfocus) {

                    try {
                        // The same focus-loss check for the motor field. Typing here set
                        // ScanSrNomotor, which routes the reply into the motor field.
                        if (!hasfocus) {
                            if (!txtMotorSrNumber.getText().toString().trim().equalsIgnoreCase("")) {
                                if (isInternet()) {
                                    apiCheckSrNumberValidate(txtMotorSrNumber.getText().toString().trim());
                                } else {
                                    txtMotorSrNumber.setText(txtMotorSrNumber.getText().toString().trim());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                }
            });
            // Clearing undoes a validated pump serial. It hides the clear icon, drops the
            // validated flag and makes the field editable again, because a successful validation
            // made it non-focusable.
            imgClearSrnumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        imgClearSrnumber.setVisibility(View.GONE);
                        PumpserialNumberValidate = false;
                        txtSrnumber.setFocusableInTouchMode(true);
                        txtSrnumber.setCursorVisible(true);
                        txtSrnumber.setFocusable(true);
                        // setText("") fires the watcher, which sets scanSrNopump back to true; the
                        // next line runs afterwards so the flag ends up false.
                        txtSrnumber.setText("");
                        scanSrNopump = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
            // Mirror of the pump clear button for the motor field, with the same reason for
            // clearing the scan flag after setText("").
            imgClearMotorSrnumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        imgClearMotorSrnumber.setVisibility(View.GONE);
                        MotorserialNumberValidate = false;
                        txtMotorSrNumber.setFocusableInTouchMode(true);
                        txtMotorSrNumber.setFocusable(true);
                        txtMotorSrNumber.setCursorVisible(true);
                        txtMotorSrNumber.setText("");
                        ScanSrNomotor = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Shows the camera/gallery bottom sheet. The caller's click listener must already have set the
     * slot flags, because the image reaches a slot only when onActivityResult() calls
     * compressImage(), and askForResolutionForIEC() reads those flags.
     */
    private void selectImage() {
        try {
            new PickImageFragment(new ImagePickerInterface() {
                @Override
                public void onCameraSelected() {
                    try {
                        // Camera path. A new MediaStore row, titled with the current time in
                        // milliseconds, is inserted first and its URI passed as EXTRA_OUTPUT, so
                        // the camera writes the full image there rather than returning a thumbnail
                        // in the result intent.
                        String fileName = System.currentTimeMillis() + ".jpg";
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, fileName);
                        values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
                        imageUriglobal = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriglobal);
                        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        startActivityForResult(cameraIntent, PERMISSION_REQUEST_CODE_CAMERA);
                    } catch (SecurityException ex) {
                        ex.printStackTrace();
                        Toast.makeText(InstallationEntryActivity.this, "You have to give permission for take image. Please Give permission.", Toast.LENGTH_SHORT).show();
                        Crashlytics.logException(ex);
                    }
                }

                @Override
                public void onGallerySelected() {
                    // Gallery path. ACTION_PICK on the external images collection returns the
                    // chosen item as data.getData() under PERMISSION_REQUEST_CODE_GALLERY.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, PERMISSION_REQUEST_CODE_GALLERY);
                }
            }).show(getSupportFragmentManager(), "bottom_sheet");

        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Informational sheet. Dismissing it does nothing further, so the user stays on the form.
     */
    public void showNoInternet() {
        try {
            new NoInternetFragment(new NoInternetInterface() {
                @Override
                public void onDismiss() {
                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Creates the non-cancelable dialog on first use and reuses it afterwards. A call while the
     * dialog is already showing does not show it again, so overlapping showProgress() calls still
     * need only one hideProgress().
     */
    public void showProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
            }
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so every error branch
     * can call it without checking first.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * First link of the startup chain. It shows the progress dialog, asks for the next
     * installation number for currentDate and writes it into txtInstallationNo. It then calls
     * apiInstallationId() without hiding the dialog; each later link hides it when it ends, on
     * success or error.
     */
    private void apiInstallationNumber() {

        try {
            showProgress();
            APIClient.getClient("https://203.0.113.10/TrackerService/Installation/").create(ApiInterface.class).getInstallationNo(currentDate).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                    // Any HTTP code other than 200 ends the chain. The dialog is hidden and the
                    // no-server sheet appears, and dismissing that sheet closes the activity.
                    if (response.code() != 200) {
                        hideProgress();
                        showNoServer();
                    } else {
                        try {
                            if (response.body() != null) {
                                // The body is read as one string and parsed once; ResponseBody can
                                // be consumed only a single time.
                                String os = response.body().string();
                                JSONObject jsonObject = new JSONObject(os);
                                // The JSON carries its own status as a string. Only "200"
                                // continues the chain; any other value, including "201" and "209",
                                // shows the server message through showError().
                                switch (jsonObject.getString("status")) {
                                    case "200":
                                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                                        // If the result array holds several entries, each
                                        // overwrites the field, so the last one wins. An empty
                                        // array leaves the field blank, and isValid() then refuses
                                        // an online submit.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            String No = jsonObject1.getString("No");
                                            txtInstallationNo.setText(No);
                                        }
                                        // Connectivity is checked again before the next link. If
                                        // the device is offline at this point, the chain stops
                                        // here with the dialog hidden and only a toast.
                                        if (isInternet()) {
                                            apiInstallationId();
                                        } else {
                                            hideProgress();
                                            Toast.makeText(InstallationEntryActivity.this, "You are in offline mode.", Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                    // "201" and "209" fall through to default, so they get exactly
                                    // the same handling as any other non-"200" status.
                                    case "201":
                                    case "209":
                                    default:
                                        hideProgress();
                                        showError(jsonObject.getString("message"));
                                        break;
                                }
                            } else {
                                hideProgress();
                                showNoServer();
                            }

                        } catch (IOException | JSONException e) {
                            // A body that cannot be read, or that lacks the expected JSON keys, is
                            // handled the same way as a server error.
                            hideProgress();
                            showNoServer();
                            Crashlytics.logException(e);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgress();
                    showNoServer();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Second link. It fetches the installation id for currentDate and stores it as the tag of
     * txtInstallationNo, not as its text. apiInsertInstallatoinEntry() and apiSubmitPhoto() read
     * it back with String.valueOf(getTag()).
     */
    private void apiInstallationId() {

        try {
            APIClient.getClient("https://203.0.113.10/TrackerService/Installation/").create(ApiInterface.class).getInstallationId(currentDate).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                    if (response.code() != 200) {
                        hideProgress();
                        showNoServer();
                    } else {
                        try {
                            if (response.body() != null) {
                                String os = response.body().string();
                                JSONObject jsonObject = new JSONObject(os);
                                switch (jsonObject.getString("status")) {
                                    case "200":
                                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            String InstallationId = jsonObject1.getString("InstallationId");
                                            txtInstallationNo.setTag(InstallationId);
                                        }
                                        // If the device is offline at this point, the chain stops
                                        // with the no-internet sheet instead of the toast used by
                                        // the first link.
                                        if (isInternet()) {
                                            apiCircle();
                                        } else {
                                            hideProgress();
                                            showNoInternet();
                                        }
                                        break;
                                    case "201":
                                    case "209":
                                    default:
                                        hideProgress();
                                        showError(jsonObject.getString("message"));
                                        break;
                                }
                            } else {
                                hideProgress();
                                showNoServer();
                            }

                        } catch (IOException | JSONException e) {
                            hideProgress();
                            showNoServer();
                            Crashlytics.logException(e);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgress();
                    showNoServer();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Last link. It loads circles from the survey service into listCircle, and it is the only
     * success path that hides the dialog the first link showed.
     */
    private void apiCircle() {

        try {
            APIClient.getClient("https://203.0.113.10/TrackerService/Survey/").create(ApiInterface.class).getCircle().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                    if (response.code() != 200) {
                        hideProgress();
                        showNoServer();
                    } else {
                        try {
                            if (response.body() != null) {
                                String os = response.body().string();
                                JSONObject jsonObject = new JSONObject(os);
                                switch (jsonObject.getString("status")) {
                                    case "200":
                                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            String Name = jsonObject1.getString("Name");
                                            String Id = jsonObject1.getString("Id");
                                            String customerName = jsonObject1.getString("customerName");
                                            String ContactPerson = jsonObject1.getString("ContactPerson");
                                            String ContactNo = jsonObject1.getString("ContactNo");

                                            // Each JSON entry becomes a Circle built from name,
                                            // id, customer name, contact person and contact
                                            // number, in that constructor order. An absent key
                                            // throws JSONException, and the whole response is then
                                            // treated as a server error; entries added before that
                                            // point stay in listCircle.
                                            Circle md = new Circle(Name, Id, customerName, ContactPerson, ContactNo);
                                            listCircle.add(md);
                                        }
                                        hideProgress();
                                        break;
                                    case "201":
                                    case "209":
                                    default:
                                        hideProgress();
                                        showError(jsonObject.getString("message"));
                                        break;
                                }
                            } else {
                                hideProgress();
                                showNoServer();
                            }

                        } catch (IOException | JSONException e) {
                            hideProgress();
                            showNoServer();
                            Crashlytics.logException(e);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgress();
                    showNoServer();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Bottom sheet for server or network failures. Dismissing it finishes the activity; its retry
     * action does nothing.
     */
    public void showNoServer() {
        try {
            new NoServerFragment(new NoServerInterface() {
                @Override
                public void onRetry() {

                }

                @Override
                public void onDismiss() {
                    finish();
                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Error sheet whose dismissal finishes the activity only while online. Offline, the user stays
     * on the form so it can still be saved locally.
     */
    public void showError(String errorMessage) {
        try {
            new ErrorFragment(errorMessage, new ErrorInterface() {
                @Override
                public void onRetry() {

                }

                @Override
                public void onDismiss() {
                    if (isInternet()) {
                        finish();
                    }
                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Error sheet that leaves the activity open when dismissed. It is used where the user can
     * correct the form and try again, such as a rejected serial or a failed submit.
     */
    public void showError2(String errorMessage) {

        try {
            new ErrorFragment(errorMessage, new ErrorInterface() {
                @Override
                public void onRetry() {
                }

                @Override
                public void onDismiss() {

                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Collects every entry of appPermissions that is not yet granted and requests them all in one
     * call. It returns true only when nothing is outstanding. False means a request is now
     * pending, and init() will be called from onRequestPermissionsResult() if everything is
     * granted.
     */
    private boolean checkAndRequestPermission() {
        List<String> listPermissionNeeded = new ArrayList<>();
        for (String perm : appPermissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                listPermissionNeeded.add(perm);
            }
        }
        if (!listPermissionNeeded.isEmpty()) {
            // The request goes out under PERMISSION_REQUEST_CODE_PHONE_STATE (13) for all
            // permissions at once; onRequestPermissionsResult() handles that single code.
            ActivityCompat.requestPermissions(this, listPermissionNeeded.toArray(new String[listPermissionNeeded.size()]), PERMISSION_REQUEST_CODE_PHONE_STATE);
            return false;
        }
        return true;
    }

    /**
     * Pre-API-23 route through Dexter, for READ_PHONE_STATE only. A grant runs init(). A denial
     * asks again straight away, so the prompt repeats until the permission is granted.
     */
    public void requestPermissionForLowerVersion() {
        try {
            Dexter.withActivity(InstallationEntryActivity.this).withPermission(Manifest.permission.READ_PHONE_STATE).withListener(new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                    init();
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                    requestPermissionForLowerVersion();
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {

                }
            }).withErrorListener(new PermissionRequestErrorListener() {
                @Override
                public void onError(DexterError dexterError) {

                }
            }).onSameThread().check();

        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only results from checkAndRequestPermission() are handled. Denied permissions are
        // gathered into a map with their results; when none are denied, init() runs.
        if (requestCode == PERMISSION_REQUEST_CODE_PHONE_STATE) {
            try {
                HashMap<String, Integer> permissionResults = new HashMap<>();
                int deniedCount = 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissionResults.put(permissions[i], grantResults[i]);
                        deniedCount++;
                    }
                }
                if (deniedCount == 0) {
                    init();
                } else {
                    // Only one denied entry is examined, because of the break at the end of the
                    // loop body, and HashMap iteration order decides which one it is. If the
                    // system would still show a rationale for it, the dialog offers to request
                    // again; otherwise it offers the app's details screen in Settings.
                    for (Map.Entry<String, Integer> entry : permissionResults.entrySet()) {
                        String permName = entry.getKey();
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permName)) {
                            // Both buttons dismiss through aDialog, which showPermissionDialog()
                            // sets just before showing, so it refers to this dialog by the time a
                            // button is tapped.
                            showPermissionDialog("", "App need your permission to process further", "Yes, Grant permission", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    aDialog.dismiss();
                                    checkAndRequestPermission();
                                }
                            }, "Back", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    aDialog.dismiss();
                                    finish();
                                }
                            }, false);
                        } else {
                            showPermissionDialog("", "You have denied some permission. Allow all permission at [Settings] -> [Permission]", "Go to settings", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens this app's system settings page in a new task and
                                    // closes the form. init() never ran in this instance, so the
                                    // form has to be opened again after granting.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            }, "Back", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    aDialog.dismiss();
                                    finish();
                                }
                            }, false);
                        }
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }
        }
    }

    /**
     * Builds a two-button dialog from dialog_need_permission. The layout's own message label is
     * hidden, subMsg is shown as the builder's message, and the given labels and listeners go on
     * the layout's buttons. The dialog is stored in aDialog before it is shown, which the button
     * listeners rely on to dismiss it.
     */
    public AlertDialog showPermissionDialog(String message, String subMsg, String positiveLBL, final View.OnClickListener clickListenerPositive, String negativeLBL, final View.OnClickListener clickListenerNegative, boolean isCancelable) {
        AlertDialog alertDialog = null;
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_need_permission, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(message);
        dialogBuilder.setCancelable(isCancelable);
        dialogBuilder.setMessage(subMsg);
        dialogBuilder.setView(dialogView);
        TextView txt_message = dialogView.findViewById(R.id.lblMessage);
        TextView lblPositiveButton = dialogView.findViewById(R.id.lblPositiveButton);
        TextView lblNegativeButton = dialogView.findViewById(R.id.lblNegativeButton);
        txt_message.setVisibility(View.GONE);
        lblPositiveButton.setText(positiveLBL);
        lblNegativeButton.setText(negativeLBL);
        lblPositiveButton.setOnClickListener(clickListenerPositive);
        lblNegativeButton.setOnClickListener(clickListenerNegative);
        alertDialog = dialogBuilder.create();
        aDialog = alertDialog;
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Plain message sheet with no follow-up on retry or dismiss.
     */
    private void showMessageFragment(String message) {
        try {
            new ErrorFragment(message, new ErrorInterface() {
                @Override
                public void onRetry() {

                }

                @Override
                public void onDismiss() {

                }
            }).show(getSupportFragmentManager(), "bottom_sheet");

        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column of the first row.
     * It returns null when the query yields no cursor, and the camera branches then fall back to
     * Uri.getPath(). The cursor comes from managedQuery(), so the activity manages its lifetime
     * and it is not closed here.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return null;
    }

    /**
     * Picks a decode subsample factor for a target size. It starts from the smaller of the rounded
     * height and width ratios, then raises the factor until the decoded pixel count is at most
     * twice the target's. Example: a 4000x3000 source with a 1280x960 target gives ratios
     * round(3.125)=3 and 3, so 3; 12,000,000/9 ≈ 1,333,333 is under the 2,457,600 cap, so 3 is
     * returned. A source within the target keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // The pixel cap is twice the target area, so a source whose rounded ratio alone leaves too
        // many pixels is reduced further by the loop.
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Rescales an image file to fit within 1280x1280, turns it upright from its EXIF orientation
     * and writes it as an 80-quality JPEG to the ServiceMgnt folder in the app's external files
     * directory. It then passes the new path to askForResolutionForIEC() so the active slot shows
     * and stores it. It returns the new path, or an empty string if an exception is thrown before
     * the name is built.
     */
    public String compressImage(String imageUri) {

        String filename = "";
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the bounds into options.outWidth and outHeight; no pixel
            // memory is allocated, and bmp is null after this decode.
            options.inJustDecodeBounds = true;
            Bitmap scaledBitmap = null;

            Bitmap bmp = BitmapFactory.decodeFile(imageUri, options);

            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;

//      the compressed image fits within maxWidth x maxHeight, keeping the aspect ratio

            float imgRatio = (float) actualWidth / (float) actualHeight;

            // Computes a target size that keeps the aspect ratio. Landscape 4000x3000: the ratio
            // is 1.33, so scale = 1280/4000 = 0.32, height = (int)(0.32*3000) = 960 and width =
            // 1280. Portrait 3000x4000 gives 960x1280. A square over the limit becomes 1280x1280.
            // An image within both limits keeps its size, and a very wide 1300x100 becomes
            // 1280x98.
            if (actualHeight > maxHeight || actualWidth > maxWidth) {

                if (imgRatio < 1) {
                    imgRatio = maxHeight / actualHeight;
                    actualWidth = (int) (imgRatio * actualWidth);
                    actualHeight = (int) maxHeight;
                } else if (imgRatio > 1) {
                    imgRatio = maxWidth / actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                    actualWidth = (int) maxWidth;
                } else {
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;
                }
            }

//      setting inSampleSize value allows to load a scaled down version of the original image

            options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap

            options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory

            options.inDither = false;
            // Decode hints set before the second pass; inTempStorage gives the decoder a 16 KB
            // scratch buffer for reading the file.
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];

            // The second pass decodes real pixels at the computed sample size, so far less memory
            // is used than a full-size decode would need.
            try {

//          load the bitmap from its path

                bmp = BitmapFactory.decodeFile(imageUri, options);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
                Crashlytics.logException(exception);
            }
            try {
                // The output canvas is RGB_565, two bytes per pixel with no alpha; a 1280x960
                // target takes 2,457,600 bytes.
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.RGB_565);

            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
                Crashlytics.logException(exception);
            }

            // The scale factors map the decoded bitmap onto the target; after the second pass,
            // options.outWidth and outHeight hold the decoded size. If the decoder returns 1333 px
            // wide for a 1280 target, ratioX ≈ 0.96. Scaling is about the centre and the bitmap is
            // drawn centred, so it fills the target.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            // FILTER_BITMAP_FLAG turns on bitmap filtering while drawing, which smooths the
            // downscale.
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


            // The decoded source is released once it has been drawn; only scaledBitmap is used
            // from here on.
            if (bmp != null) {
                bmp.recycle();
            }
            ExifInterface exif;
            try {
                exif = new ExifInterface(imageUri);
                // Rotation per EXIF orientation value: 6 turns 90°, 3 turns 180° and 8 turns 270°.
                // Any other value, including the default 0 when the tag is absent, keeps an
                // identity matrix, so the copy below keeps its orientation.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                Matrix matrix = new Matrix();
                if (orientation == 6) {
                    matrix.postRotate(90);
                } else if (orientation == 3) {
                    matrix.postRotate(180);
                } else if (orientation == 8) {
                    matrix.postRotate(270);
                }

                // createBitmap with a matrix returns a transformed copy. For a 90° or 270° turn,
                // width and height swap; for example, 1280x960 becomes 960x1280.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            FileOutputStream out;

            // Output goes to the ServiceMgnt folder inside the app-specific external files
            // directory, which is created if it does not exist. File names use the current time in
            // milliseconds.
            File file = new File(getExternalFilesDir(null) + "/ServiceMgnt");
            if (!file.exists()) {
                file.mkdirs();
            }
            String imgFileName = "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
            filename = file.getAbsolutePath() + "/" + imgFileName;

            try {
                out = new FileOutputStream(filename);

                // JPEG quality 80 for the stored file, which is later uploaded or saved offline.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();

            } catch (IOException ex) {
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }
            // The slot update happens inside compressImage(), so every camera and gallery result
            // reaches the UI and PrefManager through this call.
            askForResolutionForIEC(filename);

        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
        return filename;
    }

    /**
     * Re-encodes a bitmap to an in-memory JPEG at quality 100, so Glide can load it from bytes.
     */
    private byte[] bitmapToByte(Bitmap photo) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return bytes;
    }

    /**
     * Clears only the three optional-slot flags; the Cmphoto flags keep their values until the
     * next slot listener sets all eight again.
     */
    private void removephotoclickedFlags() {
        image1 = false;
        image2 = false;
        image3 = false;
    }

    /**
     * Routes a finished image to the slot whose flag is set. The file is decoded, shown in that
     * slot's ImageView through Glide, and its path saved under the matching PrefManager key, which
     * isValid() and the submit paths read.
     */
    private void askForResolutionForIEC(String filename) {

        try {
            if (image1 == true) {
                // Clearing image1..image3 right after a match means a later optional-slot check in
                // this method cannot take the same file as well.
                Glide.with(InstallationEntryActivity.this).asBitmap().fitCenter().load(bitmapToByte(BitmapFactory.decodeFile(filename))).into(photo1);
                prefManager.setInstallationPhoto1(filename);
                removephotoclickedFlags();
            }
            if (image2 == true) {
                Glide.with(InstallationEntryActivity.this).asBitmap().fitCenter().load(bitmapToByte(BitmapFactory.decodeFile(filename))).into(photo2);
                prefManager.setInstallationPhoto2(filename);
                removephotoclickedFlags();
            }
            if (image3 == true) {
                Glide.with(InstallationEntryActivity.this).asBitmap().fitCenter().load(bitmapToByte(BitmapFactory.decodeFile(filename))).into(photo3);
                prefManager.setInstallationPhoto3(filename);
                removephotoclickedFlags();
            }

            // The required slots follow the same pattern; each writes its own Compulsoryphoto key,
            // which isValid() checks one by one.
            if (Cmphoto1 == true) {
                Glide.with(InstallationEntryActivity.this).asBitmap().fitCenter().load(bitmapToByte(BitmapFactory.decodeFile(filename))).into(Compulsoryphoto1);
                prefManager.setCompulsoryphoto1(filename);
                removephotoclickedFlags();
            }
            if (Cmphoto2 == true) {
                Glide.with(InstallationEntryActivity.this).asBitmap().fitCenter().load(bitmapToByte(BitmapFactory.decodeFile(filename))).into(Compulsoryphoto2);
                prefManager.setCompulsoryphoto2(filename);
                removephotoclickedFlags();
            }
            if (Cmphoto3 == true) {
                Glide.with(InstallationEntryActivity.this).asBitmap().fitCenter().load(bitmapToByte(BitmapFactory.decodeFile(filename))).into(Compulsoryphoto3);
                prefManager.setCompulsoryphoto3(filename);
                removephotoclickedFlags();
            }
            if (Cmphoto4 == true) {
                Glide.with(InstallationEntryActivity.this).asBitmap().fitCenter().load(bitmapToByte(BitmapFactory.decodeFile(filename))).into(Compulsoryphoto4);
                prefManager.setCompulsoryphoto4(filename);
                removephotoclickedFlags();
            }
            if (Cmphoto5 == true) {
                Glide.with(InstallationEntryActivity.this).asBitmap().fitCenter().load(bitmapToByte(BitmapFactory.decodeFile(filename))).into(Compulsoryphoto5);
                prefManager.setCompulsoryphoto5(filename);
                removephotoclickedFlags();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Uploads one file as the fuUploadedPhoto part, against the current installation id and user
     * id, with its own progress dialog. If the path does not point to an existing file, no call is
     * made and a toast says "File not found."
     */
    private void apiSubmitPhoto(String selectedImagePath) {
        Call call = null;
        File file = new File(selectedImagePath);
        String UserId = prefManager.getUserId();
        // The installation id comes from the tag set by apiInstallationId(), not from the visible
        // number.
        String InstallationId = String.valueOf(txtInstallationNo.getTag());
        final ProgressDialog progressBar = new ProgressDialog(InstallationEntryActivity.this);
        progressBar.setMessage("Uploading Image....");
        progressBar.setCancelable(false);
        progressBar.show();
        ApiInterface api = APIClient.getClient("https://203.0.113.10/TrackerService/Installation/").create(ApiInterface.class);

        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("InstallationId", NetworkUtils.createPartFromString(InstallationId));
        map.put("InsertedByUserId", NetworkUtils.createPartFromString(UserId));

        if (file.getAbsolutePath() != null && !file.getAbsolutePath().isEmpty() && file.exists()) {
            ProgressRequestBody fileBody = new ProgressRequestBody(file, InstallationEntryActivity.this);
            call = api.insertInstallationFile(map,
                    MultipartBody.Part.createFormData("fuUploadedPhoto", file.getName(), fileBody));
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(InstallationEntryActivity.this, "File not found.", Toast.LENGTH_LONG).show();
                }
            });
        }
        if (call != null) {
            try {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                        // A JSON status of "209" shows the server message and result text together
                        // in one long toast; any other status counts as an uploaded file.
                        if (response.code() == 200) {
                            try {
                                if (response.isSuccessful() && response.body() != null) {
                                    String responseString = response.body().string();
                                    final JSONObject imgObj = new JSONObject(responseString);
                                    if (progressBar.isShowing())
                                        progressBar.cancel();
                                    if (imgObj.optString("status").equalsIgnoreCase("209")) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(InstallationEntryActivity.this, imgObj.optString("message") + " \n " + imgObj.optString("result"), Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(InstallationEntryActivity.this, "File Uploaded Successfully.", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Crashlytics.logException(ex);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (progressBar.isShowing())
                            progressBar.cancel();
                        Toast.makeText(InstallationEntryActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                Crashlytics.logException(ex);
                if (progressBar.isShowing())
                    progressBar.cancel();
            }

        }
    }

    /**
     * Finds the MediaStore id for a file path and builds a content URI from it. When no row
     * matches and the file exists, a new row pointing at absPath is inserted and its URI returned.
     * It returns null if the file does not exist.
     */
    private Uri getImageContentUri(Context context, String absPath, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // The id is appended to the external images base path; for example, id 42 gives that
            // path ending in /42.
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absPath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Central result handler for every activity this form starts: the file picker, camera,
     * gallery, farmer list and barcode scanner. Before any of that, location updates are restarted
     * whenever no location has arrived yet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (mCurrentLocation == null) {
                createLocationCallback();
                createLocationRequest();
                buildLocationSettingsRequest();
                startLocationUpdates();
            }

            String selectedImagePath = "";
            ArrayList<NormalFile> list = null;

            // The file picker result (request code 1024) is read whatever the resultCode is. A
            // cancelled pick gives null data, which throws here and shows the "No File Selected"
            // toast.
            if (requestCode == 1024) {
                try {
                    list = data.getParcelableArrayListExtra("ResultPickFILE");
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each selected file overwrites the stored attachment path, so when several
                    // files are picked only the last one is kept and uploaded.
                    for (NormalFile file : list) {
                        String path = file.getPath();
                        stringBuilder.append(path + "\n");
                        prefManager.setAttachmentPath(path);
                    }
                } catch (Exception ex) {
                    try {
                        ex.getMessage();
                        Crashlytics.logException(ex);
                        Toast.makeText(InstallationEntryActivity.this, "No File Selected", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.getMessage();
                        Crashlytics.logException(e);
                        Toast.makeText(InstallationEntryActivity.this, "No File Selected", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Everything below needs RESULT_OK; a cancelled camera or gallery leaves the slot
            // unchanged.
            if (resultCode == RESULT_OK) {
                Cursor cursor = null;
                // Camera result. Only the branch whose slot flag is set processes imageUriglobal.
                // The path is looked up in MediaStore first, with the URI's own path as the
                // fallback; when neither exists, an "Unknown path" toast is shown and nothing is
                // compressed.
                if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) {
                    if (image1) {
                        if (imageUriglobal != null) {
                            try {
                                String convertedPath = imageUriglobal.getPath();
                                String compressedImagePath = getPath(imageUriglobal);

                                if (compressedImagePath == null) {
                                    if (convertedPath != null) {
                                        compressedImagePath = convertedPath;
                                    } else {
                                        Toast.makeText(this, "Unknown path", Toast.LENGTH_SHORT).show();
                                        compressedImagePath = null;
                                    }
                                }
                                if (compressedImagePath != null) {
                                    compressImage(compressedImagePath);
                                }
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                Toast.makeText(this, "Internal error", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Filling optional slot 1 reveals slot 2.
                        iecimage2.setVisibility(View.VISIBLE);
                    }
                    if (image2) {
                        if (imageUriglobal != null) {
                            try {
                                String convertedPath = imageUriglobal.getPath();
                                String compressedImagePath = getPath(imageUriglobal);

                                if (compressedImagePath == null) {
                                    if (convertedPath != null) {
                                        compressedImagePath = convertedPath;
                                    } else {
                                        Toast.makeText(this, "Unknown path", Toast.LENGTH_SHORT).show();
                                        compressedImagePath = null;
                                    }
                                }
                                if (compressedImagePath != null) {
                                    compressImage(compressedImagePath);
                                }
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                Toast.makeText(this, "Internal error", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Filling optional slot 2 reveals slot 3.
                        iecimage3.setVisibility(View.VISIBLE);
                    }
                    if (image3) {
                        if (imageUriglobal != null) {
                            try {
                                String convertedPath = imageUriglobal.getPath();
                                String compressedImagePath = getPath(imageUriglobal);

                                if (compressedImagePath == null) {
                                    if (convertedPath != null) {
                                        compressedImagePath = convertedPath;
                                    } else {
                                        Toast.makeText(this, "Unknown path", Toast.LENGTH_SHORT).show();
                                        compressedImagePath = null;
                                    }
                                }
                                if (compressedImagePath != null) {
                                    compressImage(compressedImagePath);
                                }
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                Toast.makeText(this, "Internal error", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                    // The five required slots follow the same steps, and none of them reveals
                    // another slot afterwards.
                    if (Cmphoto1) {
                        if (imageUriglobal != null) {
                            try {
                                String convertedPath = imageUriglobal.getPath();
                                String compressedImagePath = getPath(imageUriglobal);

                                if (compressedImagePath == null) {
                                    if (convertedPath != null) {
                                        compressedImagePath = convertedPath;
                                    } else {
                                        Toast.makeText(this, "Unknown path", Toast.LENGTH_SHORT).show();
                                        compressedImagePath = null;
                                    }
                                }
                                if (compressedImagePath != null) {
                                    compressImage(compressedImagePath);
                                }
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                Toast.makeText(this, "Internal error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    if (Cmphoto2) {
                        if (imageUriglobal != null) {
                            try {
                                String convertedPath = imageUriglobal.getPath();
                                String compressedImagePath = getPath(imageUriglobal);

                                if (compressedImagePath == null) {
                                    if (convertedPath != null) {
                                        compressedImagePath = convertedPath;
                                    } else {
                                        Toast.makeText(this, "Unknown path", Toast.LENGTH_SHORT).show();
                                        compressedImagePath = null;
                                    }
                                }
                                if (compressedImagePath != null) {
                                    compressImage(compressedImagePath);
                                }
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                Toast.makeText(this, "Internal error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    if (Cmphoto3) {
                        if (imageUriglobal != null) {
                            try {
                                String convertedPath = imageUriglobal.getPath();
                                String compressedImagePath = getPath(imageUriglobal);

                                if (compressedImagePath == null) {
                                    if (convertedPath != null) {
                                        compressedImagePath = convertedPath;
                                    } else {
                                        Toast.makeText(this, "Unknown path", Toast.LENGTH_SHORT).show();
                                        compressedImagePath = null;
                                    }
                                }
                                if (compressedImagePath != null) {
                                    compressImage(compressedImagePath);
                                }
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                Toast.makeText(this, "Internal error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    if (Cmphoto4) {
                        if (imageUriglobal != null) {
                            try {
                                String convertedPath = imageUriglobal.getPath();
                                String compressedImagePath = getPath(imageUriglobal);

                                if (compressedImagePath == null) {
                                    if (convertedPath != null) {
                                        compressedImagePath = convertedPath;
                                    } else {
                                        Toast.makeText(this, "Unknown path", Toast.LENGTH_SHORT).show();
                                        compressedImagePath = null;
                                    }
                                }
                                if (compressedImagePath != null) {
                                    compressImage(compressedImagePath);
                                }
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                Toast.makeText(this, "Internal error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    if (Cmphoto5) {
                        if (imageUriglobal != null) {
                            try {
                                String convertedPath = imageUriglobal.getPath();
                                String compressedImagePath = getPath(imageUriglobal);

                                if (compressedImagePath == null) {
                                    if (convertedPath != null) {
                                        compressedImagePath = convertedPath;
                                    } else {
                                        Toast.makeText(this, "Unknown path", Toast.LENGTH_SHORT).show();
                                        compressedImagePath = null;
                                    }
                                }
                                if (compressedImagePath != null) {
                                    compressImage(compressedImagePath);
                                }
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                Toast.makeText(this, "Internal error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else if (requestCode == PERMISSION_REQUEST_CODE_GALLERY && null != data) {
//                  --------------- Get result from Gallery. ------------------
                    try {
                        // Gallery result. The picked URI is queried for its DATA column. If the
                        // provider returns no cursor, the URI's path is registered with MediaStore
                        // through getImageContentUri() and queried again.
                        if (image1) {
                            Uri selectedImg = data.getData();
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            if (selectedImg != null) {
                                cursor = getContentResolver().query(selectedImg, filePathColumn, null, null, null);
                            }
                            if (cursor != null) {
                                cursor.moveToFirst();
                            } else {
                                File picturePath = new File(selectedImg.getPath());
                                Uri newUri = getImageContentUri(this, selectedImg.getPath(), picturePath);
                                if (newUri != null) {
                                    cursor = getContentResolver().query(newUri, filePathColumn, null, null, null);
                                }
                                if (cursor != null) {
                                    cursor.moveToFirst();
                                }
                            }
                            int columnIndex = 0;
                            if (cursor != null)
                                columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                            selectedImagePath = "";
                            if (cursor != null) {
                                selectedImagePath = cursor.getString(columnIndex);
                            }

                            if (selectedImagePath != null) {
                                compressImage(selectedImagePath);
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                            // As with the camera, a gallery image in slot 1 reveals slot 2, and
                            // one in slot 2 reveals slot 3.
                            iecimage2.setVisibility(View.VISIBLE);
                        }

                        if (image2) {
                            Uri selectedImg = data.getData();
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            cursor = getContentResolver().query(selectedImg, filePathColumn, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                            } else {
                                File picturePath = new File(selectedImg.getPath());
                                Uri newUri = getImageContentUri(this, selectedImg.getPath(), picturePath);
                                cursor = getContentResolver().query(newUri, filePathColumn, null, null, null);
                                cursor.moveToFirst();
                            }
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            selectedImagePath = cursor.getString(columnIndex);
                            if (selectedImagePath != null) {
                                compressImage(selectedImagePath);
                            }
                            cursor.close();
                            iecimage3.setVisibility(View.VISIBLE);
                        }
                        if (image3) {
                            Uri selectedImg = data.getData();
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            cursor = getContentResolver().query(selectedImg, filePathColumn, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                            } else {
                                File picturePath = new File(selectedImg.getPath());
                                Uri newUri = getImageContentUri(this, selectedImg.getPath(), picturePath);
                                cursor = getContentResolver().query(newUri, filePathColumn, null, null, null);
                                cursor.moveToFirst();
                            }
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            selectedImagePath = cursor.getString(columnIndex);
                            if (selectedImagePath != null) {
                                compressImage(selectedImagePath);
                            }
                            cursor.close();
                        }
                        if (Cmphoto1) {
                            Uri selectedImg = data.getData();
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            cursor = getContentResolver().query(selectedImg, filePathColumn, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                            } else {
                                File picturePath = new File(selectedImg.getPath());
                                Uri newUri = getImageContentUri(this, selectedImg.getPath(), picturePath);
                                cursor = getContentResolver().query(newUri, filePathColumn, null, null, null);
                                cursor.moveToFirst();
                            }
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            selectedImagePath = cursor.getString(columnIndex);
                            if (selectedImagePath != null) {
                                compressImage(selectedImagePath);
                            }
                            cursor.close();
                        }
                        if (Cmphoto2) {
                            Uri selectedImg = data.getData();
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            cursor = getContentResolver().query(selectedImg, filePathColumn, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                            } else {
                                File picturePath = new File(selectedImg.getPath());
                                Uri newUri = getImageContentUri(this, selectedImg.getPath(), picturePath);
                                cursor = getContentResolver().query(newUri, filePathColumn, null, null, null);
                                cursor.moveToFirst();
                            }
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            selectedImagePath = cursor.getString(columnIndex);
                            if (selectedImagePath != null) {
                                compressImage(selectedImagePath);
                            }
                            cursor.close();
                        }
                        if (Cmphoto3) {
                            Uri selectedImg = data.getData();
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            cursor = getContentResolver().query(selectedImg, filePathColumn, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                            } else {
                                File picturePath = new File(selectedImg.getPath());
                                Uri newUri = getImageContentUri(this, selectedImg.getPath(), picturePath);
                                cursor = getContentResolver().query(newUri, filePathColumn, null, null, null);
                                cursor.moveToFirst();
                            }
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            selectedImagePath = cursor.getString(columnIndex);
                            if (selectedImagePath != null) {
                                compressImage(selectedImagePath);
                            }
                            cursor.close();
                        }
                        if (Cmphoto4) {
                            Uri selectedImg = data.getData();
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            cursor = getContentResolver().query(selectedImg, filePathColumn, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                            } else {
                                File picturePath = new File(selectedImg.getPath());
                                Uri newUri = getImageContentUri(this, selectedImg.getPath(), picturePath);
                                cursor = getContentResolver().query(newUri, filePathColumn, null, null, null);
                                cursor.moveToFirst();
                            }
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            selectedImagePath = cursor.getString(columnIndex);
                            if (selectedImagePath != null) {
                                compressImage(selectedImagePath);
                            }
                            cursor.close();
                        }
                        if (Cmphoto5) {
                            Uri selectedImg = data.getData();
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            cursor = getContentResolver().query(selectedImg, filePathColumn, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                            } else {
                                File picturePath = new File(selectedImg.getPath());
                                Uri newUri = getImageContentUri(this, selectedImg.getPath(), picturePath);
                                cursor = getContentResolver().query(newUri, filePathColumn, null, null, null);
                                cursor.moveToFirst();
                            }
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            selectedImagePath = cursor.getString(columnIndex);
                            if (selectedImagePath != null) {
                                compressImage(selectedImagePath);
                            }
                            cursor.close();
                        }
                    } catch (Exception ex) {
                        // Any failure in the gallery branches is logged, and processing continues
                        // with the farmer and scanner checks below.
                        try {
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                try {
                    // Farmer list result. It fills the farmer name, FarmerId, contact number,
                    // circle name, circle id (as the tag) and village. A non-empty circle name
                    // marks the circle as chosen for isValid(). An absent circlename extra throws
                    // and is caught, which leaves the fields set before it in place and the
                    // village unset.
                    if (requestCode == REQ_CODE_FARMER_NAME_LIST) {
                        if (data != null) {
                            try {
                                txtFarmer.setText(data.getStringExtra("Farmername"));
                                FarmerId = data.getStringExtra("FarmerId");
                                txtContactPersonNumber.setText(data.getStringExtra("contactNo"));
                                txtCircle.setText(data.getStringExtra("circlename"));
                                txtCircle.setTag(data.getStringExtra("circleid"));

                                if (!data.getStringExtra("circlename").equalsIgnoreCase("")) {
                                    isCircleSelected = true;
                                }
                                data.getStringExtra("stage");
                                data.getStringExtra("hp");
                                data.getStringExtra("address");
                                txtVillageName.setText(data.getStringExtra("village"));
                                data.getStringExtra("itemid");
                                data.getStringExtra("devision");
                                data.getStringExtra("subdivision");
                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }
                        }
                    }
//                  ------------------ Get Result from Barcode Scanner -----------------
                    try {
                        // Scanner result. The scan flags are set when a scan starts, and also
                        // whenever a serial field is edited. parseActivityResult() returns null
                        // for request codes that are not the scanner's, which leaves _code empty
                        // so nothing is validated.
                        if (scanSrNopump || ScanSrNomotor) {
                            try {
                                _code = "";
                                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                                if (result != null) {
                                    // A scanner result with no contents means the scan was
                                    // cancelled, and a toast says so.
                                    if (result.getContents() == null) {
                                        Toast.makeText(this, "Cancelled...", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    super.onActivityResult(requestCode, resultCode, data);
                                }
                                if (result != null) {
                                    _code = result.getContents();
                                }
                                Log.d("ASds", _code);
                                // Online, the code goes to apiCheckSrNumberValidate(), which fills
                                // and locks the target field on success. Offline, it is written
                                // straight into the field the flags point at.
                                if (!_code.equalsIgnoreCase("")) {
                                    if (isInternet()) {
                                        apiCheckSrNumberValidate(_code);
                                    } else {
                                        if (scanSrNopump) {
                                            txtSrnumber.setText(_code);
                                        } else if (ScanSrNomotor) {
                                            txtMotorSrNumber.setText(_code);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Crashlytics.logException(ex);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            try {
                // The soft keyboard is hidden after every result, whichever request it belonged
                // to.
                hideKeyboard();
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the soft keyboard using the window token of the root decor view, so it works whichever
     * field had focus.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Each photo-slot listener sets its own flag and clears the other seven before opening the
     * picker, so the result goes to exactly one slot. The file chosen here is later sent as
     * fuUploadedPhoto1.
     */
    private View.OnClickListener listenerImage1 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                image1 = true;
                image2 = false;
                image3 = false;
                Cmphoto1 = false;
                Cmphoto2 = false;
                Cmphoto3 = false;
                Cmphoto4 = false;
                Cmphoto5 = false;
                selectImage();
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }


        }
    };
    /**
     * Optional slot 2; its file is sent as fuUploadedPhoto2. The slot is visible only after slot 1
     * has an image.
     */
    private View.OnClickListener listenerImage2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                image1 = false;
                image2 = true;
                image3 = false;
                Cmphoto1 = false;
                Cmphoto2 = false;
                Cmphoto3 = false;
                Cmphoto4 = false;
                Cmphoto5 = false;
                selectImage();
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }
    };
    /**
     * Optional slot 3; its file is sent as fuUploadedPhoto3. The slot is visible only after slot 2
     * has an image.
     */
    private View.OnClickListener listenerImage3 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                image1 = false;
                image2 = false;
                image3 = true;
                Cmphoto1 = false;
                Cmphoto2 = false;
                Cmphoto3 = false;
                Cmphoto4 = false;
                Cmphoto5 = false;
                selectImage();
            } catch (Exception ex) {
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }

        }
    };
    /**
     * Required slot 1; its file is sent as the InstallationPhoto part, and isValid() asks for it
     * first among the photos.
     */
    private View.OnClickListener listnerCompulsoryPhoto1 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                image1 = false;
                image2 = false;
                image3 = false;
                Cmphoto1 = true;
                Cmphoto2 = false;
                Cmphoto3 = false;
                Cmphoto4 = false;
                Cmphoto5 = false;
                selectImage();
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };
    /**
     * Required slot 2; its file is sent as SrNoNamePlatePhoto.
     */
    private View.OnClickListener listnerCompulsoryPhoto2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            image1 = false;
            image2 = false;
            image3 = false;
            Cmphoto1 = false;
            Cmphoto2 = true;
            Cmphoto3 = false;
            Cmphoto4 = false;
            Cmphoto5 = false;
            selectImage();
        }
    };
    /**
     * Required slot 3; its file is sent as FarmerWithProductPhoto.
     */
    private View.OnClickListener listnerCompulsoryPhoto3 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            image1 = false;
            image2 = false;
            image3 = false;
            Cmphoto1 = false;
            Cmphoto2 = false;
            Cmphoto3 = true;
            Cmphoto4 = false;
            Cmphoto5 = false;
            selectImage();
        }
    };
    /**
     * Required slot 4; its file is sent as RunningPumpPhoto.
     */
    private View.OnClickListener listnerCompulsoryPhoto4 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            image1 = false;
            image2 = false;
            image3 = false;
            Cmphoto1 = false;
            Cmphoto2 = false;
            Cmphoto3 = false;
            Cmphoto4 = true;
            Cmphoto5 = false;
            selectImage();
        }
    };
    /**
     * Required slot 5; its file is sent as CustomerSatisfactionPhoto.
     */
    private View.OnClickListener listnerCompulsoryPhoto5 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            image1 = false;
            image2 = false;
            image3 = false;
            Cmphoto1 = false;
            Cmphoto2 = false;
            Cmphoto3 = false;
            Cmphoto4 = false;
            Cmphoto5 = true;
            selectImage();
        }
    };
    /**
     * Starts the zxing scanner and marks the pump field as the target. initiateScan() only
     * launches the scanner activity, so setting the flags right after it still happens before the
     * result reaches onActivityResult().
     */
    private View.OnClickListener listneropenscannerforpump = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                IntentIntegrator intentIntegrator = new IntentIntegrator(InstallationEntryActivity.this);
                intentIntegrator.setPrompt("Scan a barcode or QRcode");
                intentIntegrator.setOrientationLocked(false);
                intentIntegrator.initiateScan();
                scanSrNopump = true;
                ScanSrNomotor = false;
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }
    };
    /**
     * Same as the pump scanner, but marks the motor field as the target.
     */
    private View.OnClickListener listneropenscannerformotor = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                IntentIntegrator intentIntegrator = new IntentIntegrator(InstallationEntryActivity.this);
                intentIntegrator.setPrompt("Scan a barcode or QRcode");
                intentIntegrator.setOrientationLocked(false);
                intentIntegrator.initiateScan();
                scanSrNopump = false;
                ScanSrNomotor = true;
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }
    };
    /**
     * Circle picker. When online and the list is loaded, it shows CircleFragment; a selection
     * fills circle name and id, farmer, contact person and number, and swaps the dropdown icon for
     * the clear icon. With an empty list nothing happens; offline, the no-internet sheet appears.
     */
    private View.OnClickListener listenerCircle = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (isInternet()) {
                    if (!listCircle.isEmpty()) {
                        CircleFragment bottomSheetDialog = new CircleFragment(listCircle, new CircleInterface() {
                            @Override
                            public void onCircleSelected(String selectedCircleName, String selectedCircleID, String selectedCircleFarmer, String CircleContactPerson, String CircleContactNumber) {
                                imgClearCircle.setVisibility(View.VISIBLE);
                                imgDropdownCircle.setVisibility(View.GONE);
                                isCircleSelected = true;
                                txtCircle.setText(selectedCircleName);
                                txtCircle.setTag(selectedCircleID);
                                txtFarmer.setText(selectedCircleFarmer);
                                txtContactPersonName.setText(CircleContactPerson);
                                txtContactPersonNumber.setText(CircleContactNumber);
                            }
                        });
                        bottomSheetDialog.show(getSupportFragmentManager(), "bottom_sheet");
                    }
                } else {
                    showNoInternet();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }
        }
    };

    /**
     * Opens the farmer list; its result is handled under REQ_CODE_FARMER_NAME_LIST in
     * onActivityResult().
     */
    private View.OnClickListener listenerFarmer = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent farmernameintent = new Intent(InstallationEntryActivity.this, FarmerNameListActivity.class);
            startActivityForResult(farmernameintent, REQ_CODE_FARMER_NAME_LIST);
        }
    };
    /**
     * Writes the chosen date as day-monthName-year, with the month name Utils.getMonthName()
     * returns for the picker's month value. The day is not zero-padded, unlike the dd-MMM-yyyy
     * default, so both forms can reach the server.
     */
    private View.OnClickListener listenerStartDate = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                new DatePickerFragment("StartDate", new DatePickerInterface() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        String date = day + "-" + Utils.getMonthName(String.valueOf(month)) + "-" + year;
                        txtStartDate.setText(date);
                    }
                }).show(getSupportFragmentManager(), "bottom_sheer");

            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }
    };
    /**
     * The end date uses the same picker and text format, and the fragment receives the same
     * "StartDate" label.
     */
    private View.OnClickListener listenerEndDate = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                new DatePickerFragment("StartDate", new DatePickerInterface() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        String date = day + "-" + Utils.getMonthName(String.valueOf(month)) + "-" + year;
                        txtEndDate.setText(date);
                    }
                }).show(getSupportFragmentManager(), "bottom_sheer");
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }
    };

    /**
     * Opens the multi-file picker for up to 9 files with the listed suffixes; the result comes
     * back under request code 1024.
     */
    private View.OnClickListener listenerFilePick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
//              ------------ Start NormalFilePickActivity for result -------------------
                Intent intent = new Intent(InstallationEntryActivity.this, NormalFilePickActivity.class);
                intent.putExtra("MaxNumber", 9);
                intent.putExtra("ResultBrowserImage", true);
                intent.putExtra(InstallationEntryActivity.IS_NEED_CAMERA, true);
                intent.putExtra("isNeedFolderList", true);
                String[] suffix = {"xlsx", "xls", "doc", "dOcX", "ppt", ".pptx", "pdf", "jpg", "PNG"};
                intent.putExtra("Suffix", suffix);
                startActivityForResult(intent, 1024);
            } catch (Exception ex) {
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }
        }
    };
    /**
     * Resets everything the circle picker fills, including the tag that holds the circle id, and
     * marks no circle as chosen, so isValid() will ask for one again.
     */
    private View.OnClickListener listenerClearCircle = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            imgClearCircle.setVisibility(View.GONE);
            imgDropdownCircle.setVisibility(View.VISIBLE);
            isCircleSelected = false;
            txtCircle.setText("");
            txtCircle.setTag("");
            txtFarmer.setText("");
            txtContactPersonName.setText("");
            txtContactPersonNumber.setText("");
        }
    };
    /**
     * Places a call to the contact number when the field is non-blank; otherwise it shows an error
     * sheet.
     */
    private View.OnClickListener listnerCall = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (isValidNumber()) {
                    call(txtContactPersonNumber.getText().toString().trim());
                } else {
                    new ErrorFragment("This is not valid number to call.", new ErrorInterface() {
                        @Override
                        public void onRetry() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    }).show(getSupportFragmentManager(), "bottom_sheet");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };
    /**
     * Validates first, then submits online through apiInsertInstallatoinEntry(). Offline, it
     * stores the entry, with its photo and attachment paths and location, through dbHelper. A
     * successful local save closes the form; a failed one shows showError(), which keeps the form
     * open while offline.
     */
    private View.OnClickListener listenerSubmit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (isInternet()) {
                    if (isValid()) {
                        apiInsertInstallatoinEntry();
                    }
                } else {
                    if (isValid()) {
                        PackageInfo pInfo = null;
                        String version = "";
                        try {
                            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            version = pInfo.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }

                        // Arguments are positional: installation number, date, farmer name,
                        // FarmerId, contact number, circle name, circle id, village, pump serial,
                        // start and end dates, the three optional photo paths, attachment path,
                        // latitude, longitude, motor serial and the five required photo paths.
                        // Keep this order in step with DbHelper.insertInstallationdetails.
                        boolean isSaved = dbHelper.insertInstallationdetails(txtInstallationNo.getText().toString().trim(), txtCurrentDate.getText().toString().trim(), txtFarmer.getText().toString().trim(),
                                FarmerId,
                                txtContactPersonNumber.getText().toString().trim(), txtCircle.getText().toString().trim(), String.valueOf(txtCircle.getTag()),
                                txtVillageName.getText().toString().trim(), txtSrnumber.getText().toString().trim(),
                                txtStartDate.getText().toString().trim(), txtEndDate.getText().toString().trim(),
                                prefManager.getInstallationPhoto1(), prefManager.getInstallationPhoto2(),
                                prefManager.getInstallationPhoto3(), prefManager.getAttachmentPath(), prefManager.getLatitude(), prefManager.getLongitude(), txtMotorSrNumber.getText().toString().trim(),
                                prefManager.getCompulsoryphoto1(), prefManager.getCompulsoryphoto2(), prefManager.getCompulsoryphoto3(), prefManager.getCompulsoryphoto4(), prefManager.getCompulsoryphoto5());
                        if (isSaved) {
                            Toast.makeText(InstallationEntryActivity.this, "Data Saved Successfully, in offline mode.", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            showError("Not able to save data, please try again.");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * Places a direct call. From API 23 it checks CALL_PHONE first and, if that is not granted,
     * only shows a toast; it does not request the permission.
     */
    private void call(String number) {
        try {
            Intent i = new Intent(Intent.ACTION_CALL);
            i.setData(Uri.parse("tel:" + number));
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(i);
                } else {
                    Toast.makeText(InstallationEntryActivity.this, "Please, grant permission for call in settings.", Toast.LENGTH_SHORT).show();
                }
            } else {
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * True when the trimmed contact number is non-empty; the characters themselves are not
     * checked.
     */
    private boolean isValidNumber() {

        if (!TextUtils.isEmpty(txtContactPersonNumber.getText().toString().trim()) || txtContactPersonNumber.getText().toString().trim().length() > 0) {
            return true;
        } else
            return false;
    }

    /**
     * Builds the online submission: text fields and flags as string parts, then one file part per
     * non-empty stored path, with a part left null when its path is empty. The request runs under
     * its own non-cancelable dialog, which both callbacks close before anything else.
     */
    private void apiInsertInstallatoinEntry() {

        try {
            // Checkbox states are sent as the strings true or false.
            boolean isAtr = cbATR.isChecked(), isCpa = cbCPA.isChecked();
            String version = "";
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            ProgressDialog progressBar = new ProgressDialog(InstallationEntryActivity.this);
            progressBar.setMessage("Loading...");
            progressBar.setCancelable(false);
            progressBar.show();

            ApiInterface api = APIClient.getClient("https://203.0.113.10/TrackerService/Installation/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            // InstallationId comes from the tag set by apiInstallationId(), LgrId from the circle
            // tag, and Lat/Long from the PrefManager strings written by updateLocationUI().
            map.put("InstallationId", NetworkUtils.createPartFromString(String.valueOf(txtInstallationNo.getTag())));
            map.put("No", NetworkUtils.createPartFromString(txtInstallationNo.getText().toString().trim()));
            map.put("Date", NetworkUtils.createPartFromString(txtCurrentDate.getText().toString().trim()));
            map.put("StartDate", NetworkUtils.createPartFromString(txtStartDate.getText().toString().trim()));
            map.put("FarmerId", NetworkUtils.createPartFromString(FarmerId));
            map.put("SerialNo", NetworkUtils.createPartFromString(txtSrnumber.getText().toString().trim()));
            map.put("EndDate", NetworkUtils.createPartFromString(txtEndDate.getText().toString().trim()));
            map.put("LgrId", NetworkUtils.createPartFromString(String.valueOf(txtCircle.getTag())));
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            map.put("InsertedByUserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            map.put("Version", NetworkUtils.createPartFromString(version));
            map.put("ContactPerson", NetworkUtils.createPartFromString(txtContactPersonName.getText().toString().trim()));
            map.put("ContactPersonNo", NetworkUtils.createPartFromString(txtContactPersonNumber.getText().toString().trim()));
            map.put("IsAccTrainingReq", NetworkUtils.createPartFromString(String.valueOf(isAtr)));
            map.put("IsCentralPortalActivation", NetworkUtils.createPartFromString(String.valueOf(isCpa)));
            map.put("Lat", NetworkUtils.createPartFromString(String.valueOf(prefManager.getLatitude())));
            map.put("Long", NetworkUtils.createPartFromString(String.valueOf(prefManager.getLongitude())));
            // ItemId is always sent as an empty string.
            map.put("ItemId", NetworkUtils.createPartFromString(""));
            map.put("MotorSrNo", NetworkUtils.createPartFromString(txtMotorSrNumber.getText().toString().trim()));
            MultipartBody.Part fileBody = null;
            MultipartBody.Part fileBody1 = null;
            MultipartBody.Part fileBody2 = null;
            MultipartBody.Part fileBody3 = null;
            MultipartBody.Part Cmfile1 = null;
            MultipartBody.Part Cmfile2 = null;
            MultipartBody.Part Cmfile3 = null;
            MultipartBody.Part Cmfile4 = null;
            MultipartBody.Part Cmfile5 = null;

            // Optional photos go as fuUploadedPhoto1..3 and the attachment as fuUploadedFile; each
            // ProgressRequestBody reports back to this activity's upload callbacks.
            if (!prefManager.getInstallationPhoto1().isEmpty()) {
                File file1 = new File(prefManager.getInstallationPhoto1());
                ProgressRequestBody fileBody1Call = new ProgressRequestBody(file1, InstallationEntryActivity.this);
                fileBody1 = MultipartBody.Part.createFormData("fuUploadedPhoto1", file1.getName(), fileBody1Call);
            }

            if (!prefManager.getInstallationPhoto2().isEmpty()) {
                File file2 = new File(prefManager.getInstallationPhoto2());
                ProgressRequestBody fileBody2Call = new ProgressRequestBody(file2, InstallationEntryActivity.this);
                fileBody2 = MultipartBody.Part.createFormData("fuUploadedPhoto2", file2.getName(), fileBody2Call);
            }

            if (!prefManager.getInstallationPhoto3().isEmpty()) {
                File file3 = new File(prefManager.getInstallationPhoto3());
                ProgressRequestBody fileBody3Call = new ProgressRequestBody(file3, InstallationEntryActivity.this);
                fileBody3 = MultipartBody.Part.createFormData("fuUploadedPhoto3", file3.getName(), fileBody3Call);
            }

            if (!prefManager.getAttachmentPath().isEmpty()) {
                File file4 = new File(prefManager.getAttachmentPath());
                ProgressRequestBody fileBody4Call = new ProgressRequestBody(file4, InstallationEntryActivity.this);
                fileBody = MultipartBody.Part.createFormData("fuUploadedFile", file4.getName(), fileBody4Call);
            }
            // Required photos use named parts: InstallationPhoto, SrNoNamePlatePhoto,
            // FarmerWithProductPhoto, RunningPumpPhoto and CustomerSatisfactionPhoto, in slot
            // order 1 to 5.
            if (!prefManager.getCompulsoryphoto1().isEmpty()) {
                File file = new File(prefManager.getCompulsoryphoto1());
                ProgressRequestBody file1 = new ProgressRequestBody(file, InstallationEntryActivity.this);
                Cmfile1 = MultipartBody.Part.createFormData("InstallationPhoto", file.getName(), file1);
            }
            if (!prefManager.getCompulsoryphoto2().isEmpty()) {
                File file = new File(prefManager.getCompulsoryphoto2());
                ProgressRequestBody fileBody2Call = new ProgressRequestBody(file, InstallationEntryActivity.this);
                Cmfile2 = MultipartBody.Part.createFormData("SrNoNamePlatePhoto", file.getName(), fileBody2Call);
            }
            if (!prefManager.getCompulsoryphoto3().isEmpty()) {
                File file = new File(prefManager.getCompulsoryphoto3());
                ProgressRequestBody fileBody3Call = new ProgressRequestBody(file, InstallationEntryActivity.this);
                Cmfile3 = MultipartBody.Part.createFormData("FarmerWithProductPhoto", file.getName(), fileBody3Call);
            }
            if (!prefManager.getCompulsoryphoto4().isEmpty()) {
                File file = new File(prefManager.getCompulsoryphoto4());
                ProgressRequestBody fileBody3Call = new ProgressRequestBody(file, InstallationEntryActivity.this);
                Cmfile4 = MultipartBody.Part.createFormData("RunningPumpPhoto", file.getName(), fileBody3Call);
            }
            if (!prefManager.getCompulsoryphoto5().isEmpty()) {
                File file = new File(prefManager.getCompulsoryphoto5());
                ProgressRequestBody fileBody3Call = new ProgressRequestBody(file, InstallationEntryActivity.this);
                Cmfile5 = MultipartBody.Part.createFormData("CustomerSatisfactionPhoto", file.getName(), fileBody3Call);
            }

            // Parts are passed in a fixed order: the three optional photos, the attachment, then
            // the five required photos. This order must match the parameter order of
            // insertInstallation.
            Call call = api.insertInstallation(map, fileBody1, fileBody2, fileBody3, fileBody, Cmfile1, Cmfile2, Cmfile3, Cmfile4, Cmfile5);


            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (progressBar.isShowing())
                        progressBar.cancel();

                    if (response.code() == 200) {
                        try {

                            if (response.isSuccessful() && response.body() != null) {
                                String responseString = response.body().string();
                                JSONObject object = new JSONObject(responseString);
                                // Success needs both HTTP 200 and a JSON status of "200", and then
                                // the form closes. Any other JSON status shows the server message,
                                // or a default text when there is none, and the form stays open.
                                if (object.optString("status").equalsIgnoreCase("200")) {
                                    Toast.makeText(InstallationEntryActivity.this, "Data Saved Successfully.", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    showError2(object.optString("message", "Not able to save data, please try again."));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    } else {
                        // A non-200 HTTP code keeps the form open with a generic message, so the
                        // user can submit again.
                        showError2("Not able to save data, please try again.");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (progressBar.isShowing())
                        progressBar.cancel();
                    Toast.makeText(InstallationEntryActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a message sheet. Online,
     * the installation number must be present and both serials must have passed server validation;
     * offline, those checks are skipped. The last checks need all five required photos and a
     * location other than "0.0" or empty.
     */
    private boolean isValid() {
        try {
            if (isInternet()) {
                if (TextUtils.isEmpty(txtInstallationNo.getText().toString().trim()) || txtInstallationNo.getText().toString().trim().length() == 0) {
                    showValidation("No Installation Number Found.");
                    return false;
                }
            }
            if (TextUtils.isEmpty(txtFarmer.getText().toString().trim()) || txtFarmer.getText().toString().trim().length() == 0) {
                showValidation("Please, Select farmer.");
                return false;
            } else if (!isCircleSelected) {
                showValidation("Please, Select Circle");
                return false;
            } else if (TextUtils.isEmpty(txtStartDate.getText().toString().trim()) || txtStartDate.getText().toString().trim().length() == 0) {
                showValidation("Please, Select Start Date.");
                return false;
            } else if (TextUtils.isEmpty(txtSrnumber.getText().toString().trim()) || txtSrnumber.getText().toString().trim().length() == 0) {
                showValidation("Please, Enter pump serial number.");
                return false;
            } else if (isInternet()) {
                if (!txtSrnumber.getText().toString().trim().equalsIgnoreCase("")) {
                    // An unvalidated serial shows the sheet with a retry action. Its retry maps
                    // the message text back to the field, so the text here must match
                    // showValidationForSrValidate() exactly.
                    if (!PumpserialNumberValidate) {
                        showValidationForSrValidate("Please, validate pump serial number.");
                        return false;
                    }
                }
            }
            if (TextUtils.isEmpty(txtMotorSrNumber.getText().toString().trim()) || txtMotorSrNumber.getText().toString().trim().length() == 0) {
                showValidation("Please, Enter motor serial number.");
                return false;
            } else if (isInternet()) {
                if (!txtMotorSrNumber.getText().toString().trim().equalsIgnoreCase("")) {
                    if (!MotorserialNumberValidate) {
                        showValidationForSrValidate("Please, validate motor serial number.");
                        return false;
                    }
                }
            }
            if (TextUtils.isEmpty(txtEndDate.getText().toString().trim()) || txtEndDate.getText().toString().trim().length() == 0) {
                showValidation("Please, Select End Date.");
                return false;
            } else if (TextUtils.isEmpty(prefManager.getCompulsoryphoto1()) || prefManager.getCompulsoryphoto1().trim().length() == 0) {
                showValidation("Please, Upload Installation Photo.");
                return false;
            } else if (TextUtils.isEmpty(prefManager.getCompulsoryphoto2()) || prefManager.getCompulsoryphoto2().trim().length() == 0) {
                showValidation("Please, Upload Sr No Name Plate Photo.");
                return false;
            } else if (TextUtils.isEmpty(prefManager.getCompulsoryphoto3()) || prefManager.getCompulsoryphoto3().trim().length() == 0) {
                showValidation("Please, Upload Farmer With Product Photo.");
                return false;
            } else if (TextUtils.isEmpty(prefManager.getCompulsoryphoto4()) || prefManager.getCompulsoryphoto4().trim().length() == 0) {
                showValidation("Please, Upload Running Pump Photo.");
                return false;
            } else if (TextUtils.isEmpty(prefManager.getCompulsoryphoto5()) || prefManager.getCompulsoryphoto5().trim().length() == 0) {
                showValidation("Please, Upload Customer Satisfaction Photo.");
                return false;
            } else if (prefManager.getLatitude().equalsIgnoreCase("0.0") || prefManager.getLatitude().isEmpty() || prefManager.getLongitude().equalsIgnoreCase("0.0") || prefManager.getLongitude().isEmpty()) {
                showValidation("Not able to get location, please try again.");
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
        return true;
    }

    public void showValidation(String errorMessage) {
        try {
            new ErrorFragment(errorMessage, new ErrorInterface() {
                @Override
                public void onRetry() {

                }

                @Override
                public void onDismiss() {

                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Sheet with a retry action. The retry chooses which serial to validate again by comparing
     * errorMessage with the exact texts used in isValid(), then calls
     * apiCheckSrNumberValidateAtEndTime() with "P" for pump or "M" for motor. Any other message
     * makes the retry do nothing.
     */
    public void showValidationForSrValidate(String errorMessage) {
        try {
            new ErrorFragmentForValidate(errorMessage, new ErrorInterface() {
                @Override
                public void onRetry() {
                    if (errorMessage.equalsIgnoreCase("Please, validate pump serial number.")) {
                        apiCheckSrNumberValidateAtEndTime(txtSrnumber.getText().toString().trim(), "P");
                    } else if (errorMessage.equalsIgnoreCase("Please, validate motor serial number.")) {
                        apiCheckSrNumberValidateAtEndTime(txtMotorSrNumber.getText().toString().trim(), "M");
                    }
                }

                @Override
                public void onDismiss() {


                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * The toolbar's up arrow closes the form.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Creates a new callback that records the latest location and its local time, then passes it
     * through updateLocationUI(). This only replaces mLocationCallback; the fused client keeps
     * delivering to whichever instance startLocationUpdates() registered.
     */
    private void createLocationCallback() {
        try {
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);

                    mCurrentLocation = locationResult.getLastLocation();
                    // The update time is kept only for logging and for restoring state.
                    mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                    updateLocationUI();
                }
            };
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Writes each location into PrefManager as strings, which is where isValid() and both save
     * paths read it. When there is no location yet, a new callback object is created; it takes
     * effect at the next startLocationUpdates().
     */
    private void updateLocationUI() {
        try {
            if (mCurrentLocation != null) {
                double latitude = mCurrentLocation.getLatitude();
                double longitude = mCurrentLocation.getLongitude();
                prefManager.setLatitude(String.valueOf(latitude));
                prefManager.setLongitude(String.valueOf(longitude));

                Log.d(TAG, String.format(Locale.ENGLISH, "%s: %f", mLatitudeLabel, mCurrentLocation.getLatitude()));
                Log.d(TAG, String.format(Locale.ENGLISH, "%s: %f", mLongitudeLabel, mCurrentLocation.getLongitude()));
                Log.d(TAG, String.format(Locale.ENGLISH, "%s: %s", mLastUpdateTimeLabel, mLastUpdateTime));

                // Compares the string forms: a latitude of 0.0 gives "0.0", which matches, while
                // 12.97 gives "12.97" and -0.5 gives "-0.5", which do not. A match builds a new
                // callback, which is registered only by a later startLocationUpdates().
                if (String.valueOf(latitude).startsWith("0.") || String.valueOf(longitude).startsWith("0.")) {
                    createLocationCallback();
                }
            } else {
                createLocationCallback();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * High-accuracy request using the 4 s interval and 2 s fastest interval.
     */
    private void createLocationRequest() {
        try {
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
            mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Wraps mLocationRequest so the settings client can check whether the device settings can meet
     * it; it must run after createLocationRequest().
     */
    private void buildLocationSettingsRequest() {
        try {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);
            mLocationSettingsRequest = builder.build();
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Restores the requesting flag, the last location and the last update time saved under the
     * KEY_* names, then writes the restored coordinates into PrefManager through updateUI().
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                if (savedInstanceState.keySet().contains(KEY_REQUESTING_LOCATION_UPDATES)) {
                    mRequestingLocationUpdates = savedInstanceState.getBoolean(KEY_REQUESTING_LOCATION_UPDATES);
                }
                if (savedInstanceState.keySet().contains(KEY_LOCATION)) {
                    mCurrentLocation = savedInstanceState.getParcelable(KEY_LOCATION);
                }
                if (savedInstanceState.keySet().contains(KEY_LAST_UPDATED_TIME_STRING)) {
                    mLastUpdateTime = savedInstanceState.getString(KEY_LAST_UPDATED_TIME_STRING);
                }
                updateUI();
            } catch (Exception ex) {
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }
        }
    }


    private void updateUI() {
        updateLocationUI();
    }

    /**
     * Asks the settings client whether the request can be met. On success, the previously
     * registered callback, if any, is removed before the current mLocationCallback is registered.
     * Repeated calls from init() and onActivityResult() therefore leave one callback delivering.
     * On RESOLUTION_REQUIRED the system dialog is started; when the settings cannot be changed
     * here, a long toast explains it.
     */
    private void startLocationUpdates() {
        try {
            mSettingsClient.checkLocationSettings(mLocationSettingsRequest).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                @SuppressLint("MissingPermission")
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    Log.i(TAG, "All location settings are satisfied.");
                    if (mRegisteredLocationCallback != null) {
                        mFusedLocationClient.removeLocationUpdates(mRegisteredLocationCallback);
                    }
                    mRegisteredLocationCallback = mLocationCallback;
                    // Updates are delivered on the looper of the thread running this listener,
                    // which is the main thread for activity-scoped task listeners.
                    mFusedLocationClient.requestLocationUpdates(mLocationRequest, mRegisteredLocationCallback, Looper.myLooper());
                    updateUI();
                }
            }).addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // The failure is cast to ApiException to read its status code.
                    // RESOLUTION_REQUIRED failures are also ResolvableApiException, which carries
                    // the dialog to start.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade location settings ");
                            try {
                                ResolvableApiException rae = (ResolvableApiException) e;
                                rae.startResolutionForResult(InstallationEntryActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sie) {
                                Log.i(TAG, "PendingIntent unable to execute request.");
                                Crashlytics.logException(e);
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                            Log.e(TAG, errorMessage);
                            Toast.makeText(InstallationEntryActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                            mRequestingLocationUpdates = false;
                    }
                    // Runs on every failure, so stored coordinates are refreshed, or a new
                    // callback is created, even when updates were not registered.
                    updateUI();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Posts a serial number to the validation service and routes the reply using scanSrNopump and
     * ScanSrNomotor. On status "200", the target field gets the value, its validated flag is set,
     * the field becomes non-focusable and its clear icon is shown. Any other status shows the
     * message, empties the field and drops its validated flag. If neither flag is set, no field
     * changes.
     */
    private void apiCheckSrNumberValidate(String enteredSerialNumber) {
        try {
            showProgress();
            ApiInterface api = APIClient.getClient("https://203.0.113.10/TrackerService/MaterialTrackerAPI/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("SerialNo", NetworkUtils.createPartFromString(enteredSerialNumber));

            api.validateSrNumber(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());

                    if (response.code() != 200) {
                        hideProgress();
                        showNoServer();
                    } else {
                        try {
                            if (response.body() != null) {
                                String myResponse = response.body().string();

                                JSONObject jsonObject = new JSONObject(myResponse);
                                switch (jsonObject.getString("status")) {
                                    case "200":
                                        if (scanSrNopump) {
                                            txtSrnumber.setText(enteredSerialNumber);
                                            PumpserialNumberValidate = true;
                                            txtSrnumber.setFocusable(false);
                                            imgClearSrnumber.setVisibility(View.VISIBLE);
                                        } else if (ScanSrNomotor) {
                                            txtMotorSrNumber.setText(enteredSerialNumber);
                                            MotorserialNumberValidate = true;
                                            txtMotorSrNumber.setFocusable(false);
                                            imgClearMotorSrnumber.setVisibility(View.VISIBLE);
                                        }
                                        // Both flags are reset after setText(), because setText()
                                        // fires the text watcher, which would otherwise leave
                                        // scanSrNopump set after filling the pump field.
                                        scanSrNopump = false;
                                        ScanSrNomotor = false;
                                        hideProgress();
                                        break;

                                    case "209":
                                    default:
                                        hideProgress();
                                        showError2(jsonObject.getString("message"));
                                        // A rejection empties the field, which fires its watcher;
                                        // the flag reset that follows undoes the flag the watcher
                                        // set.
                                        if (scanSrNopump) {
                                            txtSrnumber.setText("");
                                            PumpserialNumberValidate = false;
                                        } else if (ScanSrNomotor) {
                                            txtMotorSrNumber.setText("");
                                            MotorserialNumberValidate = false;
                                        }
                                        scanSrNopump = false;
                                        ScanSrNomotor = false;
                                        break;

                                }

                            } else {
                                hideProgress();
                                showNoServer();
                            }
                        } catch (IOException | JSONException e) {
                            hideProgress();
                            showNoServer();
                            Crashlytics.logException(e);
                        }
                    }
                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgress();
                    showNoServer();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Same service call as apiCheckSrNumberValidate(), but the target field comes from MotorOrPump
     * ("P" or "M") instead of the scan flags, because it is triggered from the validation sheet
     * rather than from a field or the scanner. A rejection also puts an error message on the
     * field.
     */
    private void apiCheckSrNumberValidateAtEndTime(String enteredSerialNumber, String MotorOrPump) {
        try {
            showProgress();
            ApiInterface api = APIClient.getClient("https://203.0.113.10/TrackerService/MaterialTrackerAPI/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("SerialNo", NetworkUtils.createPartFromString(enteredSerialNumber));

            api.validateSrNumber(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());

                    if (response.code() != 200) {
                        hideProgress();
                        showNoServer();
                    } else {
                        try {
                            if (response.body() != null) {
                                String myResponse = response.body().string();

                                JSONObject jsonObject = new JSONObject(myResponse);
                                switch (jsonObject.getString("status")) {
                                    case "200":
                                        if (MotorOrPump.equalsIgnoreCase("P")) {
                                            txtSrnumber.setText(enteredSerialNumber);
                                            PumpserialNumberValidate = true;
                                            txtSrnumber.setFocusable(false);
                                            imgClearSrnumber.setVisibility(View.VISIBLE);
                                        } else if (MotorOrPump.equalsIgnoreCase("M")) {
                                            txtMotorSrNumber.setText(enteredSerialNumber);
                                            MotorserialNumberValidate = true;
                                            txtMotorSrNumber.setFocusable(false);
                                            imgClearMotorSrnumber.setVisibility(View.VISIBLE);
                                        }
                                        hideProgress();
                                        break;

                                    case "209":
                                    default:
                                        hideProgress();
                                        showError2(jsonObject.getString("message"));
                                        if (MotorOrPump.equalsIgnoreCase("P")) {
                                            txtSrnumber.setText("");
                                            txtSrnumber.setError("Please enter valid serial number.");
                                            PumpserialNumberValidate = false;
                                        } else if (MotorOrPump.equalsIgnoreCase("M")) {
                                            txtMotorSrNumber.setText("");
                                            txtMotorSrNumber.setError("Please enter valid serial number.");
                                            MotorserialNumberValidate = false;
                                        }
                                        scanSrNopump = false;
                                        ScanSrNomotor = false;
                                        break;

                                }

                            } else {
                                hideProgress();
                                showNoServer();
                            }
                        } catch (IOException | JSONException e) {
                            hideProgress();
                            showNoServer();
                            Crashlytics.logException(e);
                        }
                    }
                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgress();
                    showNoServer();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Unregisters the callback that startLocationUpdates() registered, so the fused client stops
     * delivering to this activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mFusedLocationClient != null && mRegisteredLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mRegisteredLocationCallback);
            mRegisteredLocationCallback = null;
        }
        super.onDestroy();
    }

    /**
     * Upload progress reported by each ProgressRequestBody; nothing on screen reacts to it, and
     * the error and finish callbacks below are empty as well.
     */
    @Override
    public void onProgressUpdate(int percentage) {

    }

    @Override
    public void onError() {
    }

    @Override
    public void onFinish() {

    }

}
