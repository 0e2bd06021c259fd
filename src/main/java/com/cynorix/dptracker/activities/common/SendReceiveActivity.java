/*
 * Acts as the home screen after login. It shows the stored user name, and each entry label starts
 * its own screen. On every resume with a connection, apiCounter fetches the receive count and the
 * pending-MIS count for the stored user, company and admin flag, and it may offer a sheet that
 * leads to PendingMISActivity. Logout passes through a confirmation sheet, a connection check and
 * apiLogout; a "200" reply marks the user logged out and starts LoginActivity in a new task.
 * Transport or parse failures offer a retry sheet.
 */
package com.cynorix.dptracker.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.receive.PendingMISActivity;
import com.cynorix.dptracker.activities.receive.ReceiveActivity;
import com.cynorix.dptracker.activities.send.SendActivity;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.fragments.common.AppExitFragment;
import com.cynorix.dptracker.fragments.common.LogoutFragment;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.fragments.common.NoServerFragment;
import com.cynorix.dptracker.fragments.receive.UpdateLastPendingMISFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.ExitAppInterface;
import com.cynorix.dptracker.interfaces.LogoutInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.cynorix.dptracker.interfaces.PendingMISInterface;
import com.cynorix.dptracker.utilities.AppConfig;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.Utils;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home hub after login: one entry for each screen of the app, logout, and exit on back.
 */
public class SendReceiveActivity extends AppCompatActivity {

    /**
     * Shared by the counter and logout calls; it supplies the user name, user and company ids, the
     * admin flag and the IMEI.
     */
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_send_receive);
            Utils.initStatusBar(this);

            Toolbar toolbar = findViewById(R.id.toolbarSendReceive);
            toolbar.setTitle(getString(R.string.app_name));
            setSupportActionBar(toolbar);

            prefManager = new PrefManager(this);
            TextView lblUserName = findViewById(R.id.lblUserNameHome);
            // The user name is read once in onCreate and is not refreshed on resume.
            lblUserName.setText(prefManager.getUserName());

            open(R.id.lblReceiveHome, ReceiveActivity.class);
            open(R.id.lblProfileHome, ProfileActivity.class);
            open(R.id.lblInstallationsHome, InstallationViewActivity.class);
            open(R.id.lblUploadOfflineHome, UploadOfflinedetails.class);
            open(R.id.lblServiceCallsHome, ServiceHomeActivity.class);
            open(R.id.lblStatusReportHome, StatusReportActivity.class);
            open(R.id.lblNotificationHome, NotificationActivity.class);
            open(R.id.lblSendHome, SendActivity.class);
            findViewById(R.id.lblLogoutHome).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLogout();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * The screen class is captured through the final parameter, so each label keeps its own
     * target; every tap starts the screen with a plain Intent and no flags.
     */
    private void open(int viewId, final Class<?> screen) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SendReceiveActivity.this, screen));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counter is fetched again on every resume, so it updates after returning from other
        // screens; offline, the label keeps its last text.
        if (new ConnectionDetector(this).isInternetConnected())
            apiCounter();
    }

    /** Receive counter on the Receive entry; a MIS whose quantities are still pending is offered for update. */
    private void apiCounter() {
        APIClient.getClient("https://203.0.113.10/SampleApp/MaterialTrackerAPI/").create(ApiInterface.class)
                .getCounterSendReceive(prefManager.getUserId(), prefManager.getCompanyId(), prefManager.isAdmin())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            // Any status other than "200" leaves the Receive label and the pending
                            // sheet untouched.
                            if (!object.getString("status").equals("200"))
                                return;
                            JSONObject counter = object.getJSONArray("result").getJSONObject(0);
                            ((TextView) findViewById(R.id.lblReceiveHome)).setText("Receive (" + counter.getString(AppConfig.KEY_COUNTER) + ")");
                            // The sheet opens only for a non-"0" pending count and only if no
                            // fragment with that tag exists, so a resume while the sheet is still
                            // up does not add a second one.
                            if (!counter.getString(AppConfig.KEY_PENDING_MIS).equals("0")
                                    && getSupportFragmentManager().findFragmentByTag(AppConfig.KEY_PENDING_MIS) == null)
                                new UpdateLastPendingMISFragment(object.getString("message"), new PendingMISInterface() {
                                    @Override
                                    public void onQtyUpdate() {
                                        startActivity(new Intent(SendReceiveActivity.this, PendingMISActivity.class));
                                    }

                                    // Dismissing does nothing, so the sheet comes back on the next
                                    // resume for as long as the pending count is non-zero.
                                    @Override
                                    public void onDismiss() {
                                    }
                                }).show(getSupportFragmentManager(), AppConfig.KEY_PENDING_MIS);
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Failures here are only logged; the user sees nothing, and the label
                        // keeps its previous text.
                        Crashlytics.logException(t);
                    }
                });
    }

    private void showLogout() {
        final LogoutFragment logoutFragment = new LogoutFragment(new LogoutInterface() {
            @Override
            public void onLogout() {
                // The connection is checked when logout is confirmed, not when the sheet opens.
                if (new ConnectionDetector(SendReceiveActivity.this).isInternetConnected())
                    apiLogout();
                else
                    new NoInternetFragment(new NoInternetInterface() {
                        @Override
                        public void onDismiss() {
                        }
                    }).show(getSupportFragmentManager(), "bottom_sheet");
            }
        });
        // Every sheet in this class uses the same "bottom_sheet" tag, and no duplicate check is
        // made for it.
        logoutFragment.show(getSupportFragmentManager(), "bottom_sheet");
    }

    private void apiLogout() {
        // Logout sends the stored user name and IMEI.
        APIClient.getClient("https://203.0.113.10/TrackerService/MaterialTrackerAPI/").create(ApiInterface.class)
                .logout(prefManager.getUserName(), prefManager.getIMEI())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            if (object.getString("status").equals("200")) {
                                // The login flag is stored as the string "False", not as a
                                // boolean.
                                prefManager.setLogin("False");
                                Intent intent = new Intent(SendReceiveActivity.this, LoginActivity.class);
                                // NEW_TASK with CLEAR_TASK removes this screen and the ones under
                                // it from the task, so back from the login screen cannot return
                                // here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(SendReceiveActivity.this, object.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // A parse error is treated like an unreachable server and offers the
                            // same retry.
                            showNoServer();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        showNoServer();
                    }
                });
    }

    private void showNoServer() {
        new NoServerFragment(new NoServerInterface() {
            @Override
            public void onRetry() {
                // Retry calls apiLogout directly, without checking the connection again.
                apiLogout();
            }

            @Override
            public void onDismiss() {
            }
        }).show(getSupportFragmentManager(), "bottom_sheet");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is never called; back only leads to the exit sheet, and exit runs
        // finishAffinity to close this task's activities.
        new AppExitFragment(new ExitAppInterface() {
            @Override
            public void onExitAppClicked() {
                finishAffinity();
            }
        }).show(getSupportFragmentManager(), "bottom_sheet");
    }
}
