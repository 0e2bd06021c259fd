/*
 * Runs the sign-in screen: it gets the phone-state permission, reads a device identifier and a
 * push token, then logs the user in through two chained server calls. A login tap checks the
 * fields, and apiValidateUser posts the credentials; its success triggers apiLoginWithFCMId, which
 * sends the credentials with the identifier and token, stores the returned profile in PrefManager
 * and opens SendReceiveActivity. A pending-approval reply switches to an approval panel and posts
 * a notification instead. The shared fields userName, passWord, imeiNo, fcmId and companyId are
 * filled by separate callbacks, so init must run before a login is attempted.
 */
package com.cynorix.dptracker.activities.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.database.DbHelper;
import com.cynorix.dptracker.fragments.common.CompanyFragment;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.fragments.common.NoServerFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.CompanyInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.cynorix.dptracker.model.Company;
import com.cynorix.dptracker.utilities.AppConfig;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields are null until init runs. Almost every UI method wraps its body in try/catch, so
 * a call made too early is logged to Crashlytics rather than crashing the activity.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Request code passed to ActivityCompat.requestPermissions; onRequestPermissionsResult ignores
     * any answer that does not carry this code.
     */
    private static final int PERMISSION_REQUEST_CODE_PHONE_STATE = 12;
    private PrefManager prefManager;
    private DbHelper dbHelper;
    private FirebaseAnalytics mFirebaseAnalytics;
    private TextInputLayout txtUserNameLayout, txtPasswordLayout;
    private TextInputEditText txtUserName, txtPassword;
    private RelativeLayout relativeMain;
    private GifImageView imgLoading;
    private TextView lblClearCompanyName;
    /**
     * These start as empty strings rather than null, so the share message and the emptiness test
     * in requestFirebaseTokenId work before any value arrives. companyId and companyName change
     * only through the company picker and the clear label.
     */
    private String fcmId = "", userName = "", passWord = "", companyId = "", companyName = "", imeiNo = "";
    private ImageView imgButtonLogin;
    private LinearLayout linearLogin, linearApprovalMain, linearBackToLogin;
    private EditText txtCompanyName, txtApprovalCode;
    /**
     * Cleared at the start of every apiCompanyList call and refilled from the response; the same
     * list object is handed to CompanyFragment.
     */
    private List<Company> listCompany = new ArrayList<>();
    /**
     * Holds the most recently created permission dialog so its button listeners can dismiss it;
     * each showPermissionDialog call replaces it.
     */
    private AlertDialog aDialog;
    /**
     * Permissions scanned by checkAndRequestPermission; with one entry, the request and its result
     * loop handle exactly READ_PHONE_STATE.
     */
    String[] appPermissions = {Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_login);
            Utils.initStatusBar(this);
            prefManager = new PrefManager(this);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            dbHelper = new DbHelper(this);

            // On API 23 and above, init runs at once only if the permission is already granted;
            // otherwise it is deferred until onRequestPermissionsResult reports no denials. Below
            // 23 the Dexter path calls init from its granted callback.
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkAndRequestPermission()) {
                    init();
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
     * Requests READ_PHONE_STATE through Dexter on devices below API 23. A grant calls init. A
     * denial calls this same method again, so the request repeats until it is granted. The
     * rationale and error callbacks are empty, so neither moves the flow forward.
     */
    public void requestPermissionForLowerVersion() {
        try {
            Dexter.withActivity(LoginActivity.this).withPermission(Manifest.permission.READ_PHONE_STATE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            init();
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            requestPermissionForLowerVersion();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                        }

                    }).withErrorListener(new PermissionRequestErrorListener() {
                @Override
                public void onError(DexterError error) {
                }
            }).onSameThread().check();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Reads a device identifier into imeiNo once Dexter reports the permission granted, and does
     * nothing if the telephony service is unavailable. A denial re-enters this method and asks
     * again. Because the read happens in a callback, imeiNo may still be empty if the user taps
     * login before the grant arrives.
     */
    public void requestPhoneStatePermissionAndIMEI() {
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (mTelephonyManager != null) {
                Dexter.withActivity(LoginActivity.this).withPermission(Manifest.permission.READ_PHONE_STATE)
                        .withListener(new PermissionListener() {
                            @SuppressLint({"MissingPermission", "HardwareIds"})
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {

                                try {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // On Android 10 and above the value comes from
                                        // Settings.Secure.ANDROID_ID. This branch does not call
                                        // prefManager.setIMEI, so the value lives only in imeiNo
                                        // until the login response stores the server's IMEI.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            imeiNo = Settings.Secure.getString(getContentResolver(),
                                                    Settings.Secure.ANDROID_ID);
                                        } else {
                                            // The permission is checked again before getDeviceId.
                                            // If it is not granted, imeiNo keeps its previous
                                            // value and nothing is saved.
                                            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                                // TextUtils.isEmpty treats null as empty, so a null
                                                // or blank device id is stored as "" rather than as
                                                // null.
                                                if (!TextUtils.isEmpty(mTelephonyManager.getDeviceId())) {
                                                    imeiNo = mTelephonyManager.getDeviceId();
                                                } else {
                                                    imeiNo = "";
                                                }
                                                prefManager.setIMEI(imeiNo);
                                            }
                                        }
                                    } else {
                                        // Below API 23 the permission is granted at install, so
                                        // getDeviceId is read directly, with the same empty-to-""
                                        // rule as above.
                                        if (!TextUtils.isEmpty(mTelephonyManager.getDeviceId())) {
                                            imeiNo = mTelephonyManager.getDeviceId();
                                        } else {
                                            imeiNo = "";
                                        }
                                        prefManager.setIMEI(imeiNo);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                requestPhoneStatePermissionAndIMEI();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                            }

                        }).withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                    }
                }).onSameThread().check();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Fills fcmId in two ways: an asynchronous getInstanceId listener, plus an immediate getToken
     * fallback. Whichever writes last wins, and both copy the value into PrefManager.
     * apiLoginWithFCMId later sends whatever fcmId holds at the moment it is called.
     */
    public void requestFirebaseTokenId() {
        try {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            // A failed task is only logged; fcmId keeps its prior value, and the
                            // fallback below still applies.
                            if (!task.isSuccessful()) {
                                Log.d("TAG", "onComplete: ");
                            }

                            if (task.isSuccessful()) {
                                if (task.getResult() != null) {
                                    fcmId = task.getResult().getToken();
                                    prefManager.setFcmId(fcmId);
                                }
                            }
                        }
                    });

            // The Task listener is delivered later on the main thread. So when this runs during
            // init, fcmId is still empty unless an earlier call filled it, and the synchronous
            // getToken result is stored first.
            if (fcmId.equals("") || TextUtils.isEmpty(fcmId)) {
                fcmId = FirebaseInstanceId.getInstance().getToken();
                prefManager.setFcmId(fcmId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Starts token and identifier retrieval, binds every view, runs the entry animations and
     * attaches all listeners. The listeners are attached last, so no button reacts until every
     * view field has been assigned.
     */
    private void init() {
        try {
            if (FirebaseInstanceId.getInstance() != null) {
                requestFirebaseTokenId();
            }
            // Runs on every init, so imeiNo is refreshed whenever the screen is set up after
            // permission is granted.
            requestPhoneStatePermissionAndIMEI();
            imgButtonLogin = findViewById(R.id.imgButtonLogin);
            LinearLayout linearLoginButton = findViewById(R.id.linearLoginButton);
            txtUserName = findViewById(R.id.txtUserNameLogin);
            txtPassword = findViewById(R.id.txtPasswordLogin);
            txtUserNameLayout = findViewById(R.id.txtUserNameLayoutLogin);
            txtPasswordLayout = findViewById(R.id.txtPasswordLayoutLogin);
            // linearLogin is assigned again a few lines below, and that later assignment wins. The
            // field ends up holding the company-login container, the view that showLogin,
            // showApprovalLayout and valid's shake act on.
            linearLogin = findViewById(R.id.linearAppNameTxtsLogin);
            imgLoading = findViewById(R.id.gifLoadingLogin);
            relativeMain = findViewById(R.id.relativeMainLogin);
            txtCompanyName = findViewById(R.id.txtCompanyNameLogin);
            lblClearCompanyName = findViewById(R.id.lblClearCompanyLogin);
            linearApprovalMain = findViewById(R.id.linearApprovalCodeLogin);
            LinearLayout linearShareApproval = findViewById(R.id.linearShareApprovalLogin);
            txtApprovalCode = findViewById(R.id.txtApprovalCodeLogin);
            linearBackToLogin = findViewById(R.id.linearBackToLoginButton);
            linearLogin = findViewById(R.id.linearCompanyLogin);

            // The login button slides out to the right while the form container slides up from the
            // bottom. A listener attached after startAnimation still receives onAnimationStart,
            // because the animation begins on the next draw pass; that callback reveals
            // imgButtonLogin.
            Animation slideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
            Animation slideInBottom = AnimationUtils.loadAnimation(this, R.anim.bottom_to_top);
            linearLoginButton.setVisibility(View.VISIBLE);
            linearLoginButton.startAnimation(slideOutRight);
            linearLogin.startAnimation(slideInBottom);
            slideInBottom.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    imgButtonLogin.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // These listeners are the only entry points to the network calls; their order does not
            // matter.
            linearLoginButton.setOnClickListener(listenerLogin);
            txtUserName.addTextChangedListener(textWatcherUserName);
            txtPassword.addTextChangedListener(textWatcherPassword);
            txtCompanyName.setOnClickListener(listenerCompany);
            lblClearCompanyName.setOnClickListener(listenerClearCompanyName);
            linearBackToLogin.setOnClickListener(listenerBackToLogin);
            linearShareApproval.setOnClickListener(listenerShare);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Checked before every network call. It only reports local connectivity, so the server may
     * still be unreachable, and that case is handled by onFailure callbacks.
     */
    public boolean isInternet() {
        return new ConnectionDetector(LoginActivity.this).isInternetConnected();
    }

    /**
     * The parameters shadow the fields of the same name, but apiLoginWithFCMId reads the fields.
     * Both callers assign the fields first and then pass them here, so the two calls send the same
     * credentials. The loading view replaces the form for the whole request chain.
     */
    private void apiValidateUser(String userName, String passWord) {
        try {
            showLoading();
            Call<ResponseBody> loginCall = APIClient.getClient("https://203.0.113.10/ExampleTender/MaterialTrackerAPI/").create(ApiInterface.class).validateUser(userName, passWord);
            loginCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                    // There are two levels of status: first the HTTP code, then a "status" string
                    // inside the JSON body. Only HTTP 200 with JSON status "200" continues to the
                    // second login call.
                    switch (response.code()) {
                        case 200:
                            if (response.body() != null) {
                                try {
                                    String result = response.body().string();
                                    JSONObject resultObj = new JSONObject(result);
                                    switch (resultObj.getString("status")) {
                                        case "200":
                                            // Connectivity is rechecked before chaining, because
                                            // the first call may have taken long enough for the
                                            // network to drop.
                                            if (isInternet()) {
                                                apiLoginWithFCMId();
                                            } else {
                                                showNoInternet();
                                            }
                                            break;
                                        // The listed codes and the default take the same path: the
                                        // server's "message" is shown in an ErrorFragment whose
                                        // retry repeats validation.
                                        case "209":
                                        case "210":
                                        case "211":
                                            // If the body lacks "message", getString throws
                                            // JSONException, which the catch below turns into the
                                            // no-server sheet.
                                            showError(resultObj.getString("message"), "ValidateUser");
                                            break;
                                        default:
                                            showError(resultObj.getString("message"), "ValidateUser");
                                            break;
                                    }
                                } catch (IOException | JSONException e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                    showNoServer("ValidateUser");
                                }
                            } else {
                                showNoServer("ValidateUser");
                            }
                            break;
                        // These codes share the default branch; any HTTP code other than 200 ends
                        // on the no-server sheet.
                        case 400:
                        case 404:
                        case 500:
                            showNoServer("ValidateUser");
                            break;
                        default:
                            showNoServer("ValidateUser");
                            break;
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showNoServer("ValidateUser");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Clears the error shown by valid as soon as the user edits the username, so a stale message
     * never stays under corrected text.
     */
    private TextWatcher textWatcherUserName = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            txtUserNameLayout.setErrorEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Same as the username watcher, for the password field.
     */
    private TextWatcher textWatcherPassword = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            txtPasswordLayout.setErrorEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Runs the login only when connectivity and valid both pass; otherwise valid has already
     * marked the offending field. The trimmed username and password go into the fields before the
     * request, so a later retry and the share message reuse them.
     */
    private View.OnClickListener listenerLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (isInternet()) {
                    if (valid()) {
                        // The work is posted to relativeMain's message queue, so it runs on the
                        // next UI loop pass after this click returns.
                        relativeMain.post(new Runnable() {
                            @Override
                            public void run() {
                                if (txtUserName.getText() != null) {
                                    userName = txtUserName.getText().toString().trim();
                                }

                                if (txtPassword.getText() != null) {
                                    passWord = txtPassword.getText().toString().trim();
                                }

                                Bundle bundle = new Bundle();
                                // Only this tap records the analytics event; retries through reTry
                                // skip it.
                                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "login_button_click");
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "LoginButton");
                                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
                                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                                apiValidateUser(userName, passWord);
                            }
                        });
                    }
                } else {
                    showNoInternet();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * Fetches the company list from the server on every tap, with no caching between taps.
     */
    private View.OnClickListener listenerCompany = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (new ConnectionDetector(LoginActivity.this).isInternetConnected()) {
                apiCompanyList();
            } else {
                showNoInternet();
            }
        }
    };

    /**
     * Empties the company text, which makes valid block the next login until a company is picked
     * again. It also resets the id and name that apiLoginWithFCMId would store.
     */
    private View.OnClickListener listenerClearCompanyName = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                txtCompanyName.getText().clear();
                lblClearCompanyName.setVisibility(View.GONE);
                companyName = "";
                companyId = "";
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * Leaves the approval panel: showLogin hides it and shows the form, then the back button is
     * hidden.
     */
    private View.OnClickListener listenerBackToLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                showLogin();
                linearBackToLogin.setVisibility(View.GONE);
                linearLogin.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * Shares plain text containing the username from the last login attempt and the current
     * imeiNo, the same value shown in the approval code field. If no attempt has been made yet,
     * the username part is empty.
     */
    private View.OnClickListener listenerShare = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String message = "Hi, \nPlease Accept My Code For Example Installation Tracker App.\n\n" +
                        "Username : " + userName + "\nApproval Code :" + imeiNo;
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Approval Code String");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(sendIntent, "Shearing Option"));
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };


    /**
     * Loads the companies behind a modal progress dialog that the user cannot dismiss. Every exit
     * path closes it: success, a status message, a parse error or a network failure. With status
     * "200", each element of "result" becomes a Company; an empty array shows a "No Company Found"
     * sheet, otherwise the picker opens.
     */
    private void apiCompanyList() {
        try {
            listCompany.clear();
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(AppConfig.KEY_LOADING);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            Call<ResponseBody> loginCall = APIClient.getClient("https://203.0.113.10/ExampleTender/MaterialTrackerAPI/").create(ApiInterface.class).getCompanyName();
            loginCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                    switch (response.code()) {
                        case 200:
                            if (response.body() != null) {
                                try {
                                    String result = response.body().string();
                                    JSONObject resultObj = new JSONObject(result);

                                    switch (resultObj.getString("status")) {
                                        case "200":
                                            // For example, result [{"CompanyId":"7","Name":"North
                                            // Site"}] adds Company("North Site","7"); note that
                                            // the constructor takes the name first. If parsing
                                            // fails midway, the list keeps the entries read so far
                                            // until the next call clears it.
                                            JSONArray jsonArray = resultObj.getJSONArray("result");

                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                String companyId = jsonObject.getString("CompanyId");
                                                // The name is passed through two replace calls that
                                                // substitute AppConfig constants for the given
                                                // substrings before it is stored.
                                                String companyName = jsonObject.getString("Name")
                                                        .replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                        .replace("u0026", AppConfig.KEY_EMPER);
                                                Company company = new Company(companyName, companyId);
                                                listCompany.add(company);
                                            }

                                            // The dialog is dismissed before a sheet is shown, so
                                            // the sheet is not covered by the progress dialog.
                                            Utils.dismissDialog(progressDialog);

                                            if (listCompany.size() > 0) {
                                                showCompanyListFragment();
                                            } else {
                                                // Both callbacks are empty, so dismissing or
                                                // retrying this sheet just closes it; the user can
                                                // tap the field again.
                                                ErrorFragment errorFragment = new ErrorFragment("No Company Found", new ErrorInterface() {
                                                    @Override
                                                    public void onDismiss() {

                                                    }

                                                    @Override
                                                    public void onRetry() {

                                                    }
                                                });
                                                errorFragment.show(getSupportFragmentManager(), "bottom_sheet");
                                            }
                                            break;
                                        // "209" falls through to default: the server's message is
                                        // shown as a short toast.
                                        case "209":
                                        default:
                                            Utils.dismissDialog(progressDialog);
                                            Toast.makeText(LoginActivity.this, resultObj.getString("message"), Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                } catch (IOException | JSONException e) {
                                    e.printStackTrace();
                                    Utils.dismissDialog(progressDialog);
                                    setToast();
                                    Crashlytics.logException(e);
                                }
                            } else {
                                Utils.dismissDialog(progressDialog);
                                setToast();
                            }
                            break;
                        default:
                            Utils.dismissDialog(progressDialog);
                            setToast();
                            break;
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Utils.dismissDialog(progressDialog);
                    setToast();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Sends the userName, passWord, imeiNo and fcmId fields. Status "200" stores every profile
     * field from "result", plus the locally chosen company, starts SendReceiveActivity and
     * finishes this screen. "209" opens the approval panel. "201" and any other status show the
     * server message with a retry tagged "LoginWithFCM".
     */
    private void apiLoginWithFCMId() {
        try {
            showLoading();
            Call<ResponseBody> loginCall = APIClient.getClient("https://203.0.113.10/ExampleTender/MaterialTrackerAPI/").create(ApiInterface.class).loginWithFcmId(userName, passWord, imeiNo, fcmId);
            loginCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());

                    switch (response.code()) {
                        case 200:
                            if (response.body() != null) {
                                try {
                                    String result = response.body().string();
                                    JSONObject resultObj = new JSONObject(result);
                                    switch (resultObj.getString("status")) {
                                        case "200":
                                            JSONArray jsonArray = resultObj.getJSONArray("result");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                // These locals shadow the userName and fcmId fields,
                                                // so the fields keep their request values while
                                                // PrefManager receives the server's.
                                                String userId = jsonObject.getString("UserId");
                                                // Each text value passes through the same pair of
                                                // replace calls as the company names, using the same
                                                // AppConfig constants.
                                                String firstName = jsonObject.getString("FirstName")
                                                        .replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                        .replace("u0026", AppConfig.KEY_EMPER);
                                                String lastName = jsonObject.getString("LastName")
                                                        .replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                        .replace("u0026", AppConfig.KEY_EMPER);
                                                String userName = jsonObject.getString("UserName")
                                                        .replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                        .replace("u0026", AppConfig.KEY_EMPER);
                                                String empId = jsonObject.getString("EmpId")
                                                        .replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                        .replace("u0026", AppConfig.KEY_EMPER);
                                                String mobileNo = jsonObject.getString("MobileNo")
                                                        .replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                        .replace("u0026", AppConfig.KEY_EMPER);
                                                String emailId = jsonObject.getString("EmailId")
                                                        .replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                        .replace("u0026", AppConfig.KEY_EMPER);
                                                String imei = jsonObject.getString("IMEI")
                                                        .replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                        .replace("u0026", AppConfig.KEY_EMPER);
                                                String fcmId = jsonObject.getString("FCMId")
                                                        .replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                        .replace("u0026", AppConfig.KEY_EMPER);
                                                String isAdmin = jsonObject.getString("IsAdmin")
                                                        .replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                        .replace("u0026", AppConfig.KEY_EMPER);
                                                String lastLoginDateTime = jsonObject.getString("LastLoginDateTime")
                                                        .replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                        .replace("u0026", AppConfig.KEY_EMPER);
                                                String lastLogOutDateTime = jsonObject.getString("LastLogOutDateTime")
                                                        .replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                        .replace("u0026", AppConfig.KEY_EMPER);
                                                prefManager.setUserId(userId);
                                                prefManager.setFirstName(firstName);
                                                prefManager.setLastName(lastName);
                                                prefManager.setUserName(userName);
                                                prefManager.setEmpId(empId);
                                                prefManager.setEmailId(emailId);
                                                // The IMEI and FCM id saved here are the server's
                                                // copies, overwriting any values stored earlier by
                                                // requestPhoneStatePermissionAndIMEI or
                                                // requestFirebaseTokenId.
                                                prefManager.setIMEI(imei);
                                                prefManager.setFcmId(fcmId);
                                                prefManager.setMobileNo(mobileNo);
                                                prefManager.setAdmin(isAdmin);
                                                prefManager.setLastLoginDateTime(lastLoginDateTime);
                                                prefManager.setLastLogoutDateTime(lastLogOutDateTime);
                                                // The company comes from the picker, not from the
                                                // response; it is whatever companyId and companyName
                                                // held when the call was made.
                                                prefManager.setCompanyId(companyId);
                                                prefManager.setCompanyName(companyName);
                                                startActivity(new Intent(LoginActivity.this, SendReceiveActivity.class));
                                                // The login flag is set to the string "True" only
                                                // after all profile fields are stored, and before
                                                // finish removes this screen.
                                                prefManager.setLogin("True");
                                                finish();
                                            }
                                            break;
                                        case "201":
                                            showError(resultObj.getString("message"), "LoginWithFCM");
                                            break;
                                        case "209":
                                            // Here status "209" means the account awaits approval.
                                            // This differs from apiValidateUser, where "209" just
                                            // shows an error.
                                            showApprovalLayout();
                                            break;
                                        default:
                                            showError(resultObj.getString("message"), "LoginWithFCM");
                                            break;
                                    }
                                } catch (IOException | JSONException e) {
                                    showNoServer("LoginWithFCM");
                                }
                            } else {
                                showNoServer("LoginWithFCM");
                            }
                            break;
                        default:
                            showNoServer("LoginWithFCM");
                            break;
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showNoServer("LoginWithFCM");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Swaps the form for the loading GIF. showLogin or showApprovalLayout reverse it, and the
     * error and no-server sheets call showLogin when dismissed.
     */
    public void showLoading() {
        try {
            imgLoading.setVisibility(View.VISIBLE);
            relativeMain.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Replaces the form with the approval panel and puts imeiNo in the code field, which the share
     * action sends. It shows the back-to-login control and posts a reminder notification.
     */
    public void showApprovalLayout() {
        try {
            imgLoading.setVisibility(View.GONE);
            relativeMain.setVisibility(View.VISIBLE);
            linearLogin.setVisibility(View.GONE);
            linearApprovalMain.setVisibility(View.VISIBLE);
            txtApprovalCode.setText(imeiNo);
            linearBackToLogin.setVisibility(View.VISIBLE);
            linearLogin.setVisibility(View.GONE);
            showNotification();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * nextInt(8999) returns 0 to 8998, so the result ranges from 1000 to 9998. For example, a draw
     * of 0 gives 1000.
     */
    public int generateRandom() {
        Random random = new Random();
        return random.nextInt(8999) + 1000;
    }

    /**
     * Posts a high-priority "not approved" notification whose tap reopens LoginActivity on top of
     * a cleared stack. On Android 8 and above, the channel must exist before notify, so it is
     * created first; older versions take the branch without a channel.
     */
    private void showNotification() {
        PendingIntent pendingIntent = null;
        try {
            Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A fresh random request code is used for each call, so successive PendingIntents
            // usually differ, although two draws can collide.
            pendingIntent = PendingIntent.getActivity(LoginActivity.this, generateRandom(), intent, 0);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    NotificationManager mNotificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (mNotificationManager != null) {
                        // The channel is created only when missing. Once a channel exists, the app
                        // cannot change its importance or vibration, so edits to these settings
                        // reach new installs only.
                        if (mNotificationManager.getNotificationChannel("my_package_channel_id") == null) {
                            NotificationChannel mChannel = new NotificationChannel(
                                    "my_package_channel_id",
                                    "my_package_channel",
                                    NotificationManager.IMPORTANCE_HIGH);
                            mChannel.setDescription("my_package_channel_desc");
                            mChannel.enableVibration(true);
                            // Following the Android vibration pattern format, the first value is
                            // the delay before vibrating, and the rest alternate between on and
                            // off durations in milliseconds.
                            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                            mNotificationManager.createNotificationChannel(mChannel);
                        }

                        NotificationCompat.BigTextStyle textStyleBigPic = new NotificationCompat.BigTextStyle();
                        textStyleBigPic.bigText("Share this approval code to the Administration department " +
                                "you can log in only after being approved by Admin.");
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                                .setContentTitle("Login Not Approved !!")
                                .setStyle(textStyleBigPic)
                                .setSmallIcon(R.mipmap.ic_launcher_round)
                                .setLargeIcon(bitmap)
                                .setDefaults(NotificationCompat.DEFAULT_ALL)
                                .setAutoCancel(true)
                                .setColor(Color.parseColor("#1565c0"))
                                .setSound(defaultSoundUri)
                                .setChannelId("my_package_channel_id")
                                .setContentIntent(pendingIntent);
                        // A random id means each approval attempt adds another notification rather
                        // than replacing the previous one.
                        mNotificationManager.notify(generateRandom(), builder.build());
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Log.d("TAG", "Exception is " + e.getMessage());
                }
            } else {
                try {
                    NotificationManager mNotificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    if (mNotificationManager != null) {
                        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
                        textStyle.bigText("Share this approval code to the Administration department, " +
                                "you can log in only after being approved by Admin.");
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);

                        NotificationCompat.Builder mBuilderSDK =
                                new NotificationCompat.Builder(this)
                                        .setContentTitle("Login Not Approved")
                                        .setStyle(textStyle)
                                        .setSound(defaultSoundUri)
                                        .setSmallIcon(R.mipmap.ic_launcher_round)
                                        .setLargeIcon(bmp)
                                        .setAutoCancel(true)
                                        .setChannelId("my_package_channel_id")
                                        .setColorized(true)
                                        .setColor(Color.parseColor("#1565c0"))
                                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                                        .setContentIntent(pendingIntent);
                        mNotificationManager.notify(generateRandom(), mBuilderSDK.build());
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Log.d("TAG", "Exception is " + e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Shows the message in a bottom sheet. Dismissing restores the form through showLogin, and
     * retrying hands the tag to reTry, which decides which call to repeat.
     */
    public void showError(String message, String from) {
        try {
            ErrorFragment errorFragment = new ErrorFragment(message, new ErrorInterface() {
                @Override
                public void onDismiss() {
                    showLogin();
                }

                @Override
                public void onRetry() {
                    reTry(from);
                }
            });
            errorFragment.show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Repeats the call that failed, chosen by tag, ignoring case. "ValidateUser" re-reads and
     * re-validates the text fields. "LoginWithFCM" resends the stored fields without reading the
     * form. Any other tag does nothing.
     */
    public void reTry(String from) {
        try {
            if (from.equalsIgnoreCase("ValidateUser")) {
                if (isInternet()) {
                    if (valid()) {
                        // Posted just as in listenerLogin, but without the analytics event.
                        relativeMain.post(new Runnable() {
                            @Override
                            public void run() {
                                if (txtUserName.getText() != null) {
                                    userName = txtUserName.getText().toString().trim();
                                }

                                if (txtPassword.getText() != null) {
                                    passWord = txtPassword.getText().toString().trim();
                                }

                                apiValidateUser(userName, passWord);
                            }
                        });
                    }
                } else {
                    showNoInternet();
                }
            } else if (from.equalsIgnoreCase("LoginWithFCM")) {
                if (isInternet()) {
                    apiLoginWithFCMId();
                } else {
                    showNoInternet();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * The dismiss callback is empty, so the screen is left exactly as it was when the sheet
     * appeared.
     */
    public void showNoInternet() {
        try {
            NoInternetFragment noInternetFragment = new NoInternetFragment(new NoInternetInterface() {
                @Override
                public void onDismiss() {

                }
            });
            noInternetFragment.show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Like showError, but with a fixed no-server message: dismissing restores the form, and retry
     * goes through reTry with the same tag.
     */
    public void showNoServer(String from) {
        try {
            NoServerFragment noServerFragment = new NoServerFragment(new NoServerInterface() {
                @Override
                public void onDismiss() {
                    showLogin();
                }

                @Override
                public void onRetry() {
                    reTry(from);
                }
            });
            noServerFragment.show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Opens the picker over listCompany. A selection fills the text field, shows the clear label
     * and sets companyId and companyName, which apiLoginWithFCMId later stores.
     */
    public void showCompanyListFragment() {
        try {
            CompanyFragment companyFragment = new CompanyFragment(new CompanyInterface() {
                @Override
                public void onCompanySelected(String companyNames, String companyIds) {
                    txtCompanyName.setText(companyNames);
                    lblClearCompanyName.setVisibility(View.VISIBLE);
                    companyId = companyIds;
                    companyName = companyNames;
                }
            }, listCompany);

            companyFragment.show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Builds a long toast at the bottom of the screen from the custom_toast layout, with a fixed
     * server-unreachable message; it is used by apiCompanyList failures.
     */
    private void setToast() {
        try {
            LayoutInflater inflater = getLayoutInflater();
            // The container found by id is passed as the root for layout parameters; the inflated
            // view is returned, not attached.
            View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_container));
            TextView textToast = layout.findViewById(R.id.text);
            textToast.setText("Server is not in connection, Please try again later !!");
            Toast toast = new Toast(LoginActivity.this);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Returns true when every permission in appPermissions is already granted. Otherwise it
     * requests all missing ones in a single call and returns false, and the answer arrives in
     * onRequestPermissionsResult. The rationale dialog calls this again and ignores the return
     * value.
     */
    private boolean checkAndRequestPermission() {
        List<String> listPermissionNeeded = new ArrayList<>();
        for (String perm : appPermissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED)
                listPermissionNeeded.add(perm);
        }
        if (!listPermissionNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionNeeded.toArray(new String[listPermissionNeeded.size()]), PERMISSION_REQUEST_CODE_PHONE_STATE);
            return false;
        }
        return true;
    }

    /**
     * Restores the form: hides the spinner and the approval panel. It does not hide the
     * back-to-login control; listenerBackToLogin does that itself.
     */
    public void showLogin() {
        try {
            imgLoading.setVisibility(View.GONE);
            relativeMain.setVisibility(View.VISIBLE);
            linearApprovalMain.setVisibility(View.GONE);
            linearLogin.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Checks the username, then the password, then the company, and stops at the first empty value
     * after trimming. A failed text field gets focus and an inline error; a missing company shakes
     * the form for 750 ms and shows a snackbar. A null Editable skips that check.
     */
    private boolean valid() {
        try {
            if (txtUserName.getText() != null && TextUtils.isEmpty(txtUserName.getText().toString().trim())) {
                txtUserName.requestFocus();
                txtUserNameLayout.setErrorEnabled(true);
                txtUserNameLayout.setError("Invalid Username.");
                return false;
            }

            if (txtPassword.getText() != null && TextUtils.isEmpty(txtPassword.getText().toString().trim())) {
                txtPassword.requestFocus();
                txtPasswordLayout.setErrorEnabled(true);
                txtPasswordLayout.setError("Invalid Password.");
                return false;
            }

            if (txtCompanyName.getText() != null && TextUtils.isEmpty(txtCompanyName.getText().toString().trim())) {
                YoYo.with(Techniques.Shake)
                        .duration(750)
                        .playOn(linearLogin);
                // The snackbar is anchored to the approval code view only to find a parent layout;
                // it appears at the bottom of the screen.
                Snackbar.make(txtApprovalCode, "Select Company Name", Snackbar.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return true;
    }

    /**
     * With no denials, init runs; an empty result array, as from an interrupted request, also
     * counts as no denials. Otherwise only the first denied permission is handled, because of the
     * break below. If Android still allows a rationale, the dialog offers another request; if not,
     * as after "don't ask again", it offers the app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grandResults) {
        if (requestCode == PERMISSION_REQUEST_CODE_PHONE_STATE) {
            try {
                // Collects only the denied permissions; the map key is the permission name, so
                // each appears once.
                HashMap<String, Integer> perms = new HashMap<>();
                int deniedPermissionCount = 0;
                for (int i = 0; i < grandResults.length; i++) {
                    if (grandResults[i] == PackageManager.PERMISSION_DENIED) {
                        perms.put(permissions[i], grandResults[i]);
                        deniedPermissionCount += 1;
                    }
                }
                if (deniedPermissionCount == 0) {
                    init();
                } else {
                    for (Map.Entry<String, Integer> entry : perms.entrySet()) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, entry.getKey())) {
                            showPermissionDialog("", "App need your permission to process further", "Yes, Grant permission",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            aDialog.dismiss();
                                            // Re-requests the permission; the new answer comes
                                            // back into this method with the same request code.
                                            checkAndRequestPermission();
                                        }
                                    }, "Back",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            aDialog.dismiss();
                                            finish();
                                        }
                                    }, false);

                        } else {
                            showPermissionDialog("", "You have denied some permission. Allow all permission at [Settings] -> [Permission]",
                                    "Go to settings", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens this app's details page in system settings and
                                            // closes the login screen; when the activity is
                                            // created again, onCreate rechecks the permission from
                                            // the start.
                                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", getPackageName(), null));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, "Back", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            aDialog.dismiss();
                                            finish();
                                        }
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

    /**
     * Builds a non-title dialog from dialog_need_permission, with two text labels acting as
     * buttons, and stores it in aDialog so the supplied listeners can dismiss it. The layout's own
     * message label is hidden and the message is set on the builder. It returns aDialog, which
     * keeps its previous value if an exception occurs before create.
     */
    public AlertDialog showPermissionDialog(String title, String message,
                                            String positiveButton, View.OnClickListener positiveListener,
                                            String negativeButton, View.OnClickListener negativeListener,
                                            boolean isCancelable) {
        try {
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_need_permission, null);
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(title);
            dialog.setCancelable(isCancelable);
            dialog.setMessage(message);
            dialog.setView(v);
            TextView lblMessage = v.findViewById(R.id.lblMessage);
            TextView lblPositiveButton = v.findViewById(R.id.lblPositiveButton);
            TextView lblNegativeButton = v.findViewById(R.id.lblNegativeButton);

            lblMessage.setVisibility(View.GONE);

            lblPositiveButton.setText(positiveButton);
            lblNegativeButton.setText(negativeButton);
            lblPositiveButton.setOnClickListener(positiveListener);
            lblNegativeButton.setOnClickListener(negativeListener);
            aDialog = dialog.create();
            aDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return aDialog;
    }
}
