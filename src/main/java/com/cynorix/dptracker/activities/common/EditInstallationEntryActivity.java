/*
 * Shows one installation's details, read only. onCreate binds the label views, reads the id from
 * the intent and, when a connection is available, starts the detail request; otherwise it shows a
 * no-internet sheet that closes the screen when dismissed. The detail callback fills the header
 * labels from the first result row and, only after that succeeds, requests the item list, which
 * adds one text row per item to a container. Both requests post one multipart field, the
 * installation id, which the retry handlers of the error sheets also reuse to restart from the
 * detail request.
 */
package com.cynorix.dptracker.activities.common;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.fragments.common.NoServerFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One installation, opened from a card of the installation list (extra "InstallationId"): its header
 * (GetHeaderDetailsForInstallationview) and the items installed with it (API_GetInstallationItmsDetails). Read only.
 */
public class EditInstallationEntryActivity extends AppCompatActivity {

    /**
     * PHOTO_PARTS and PHOTO_NAMES are parallel arrays: entry i of one labels entry i of the other,
     * so both must keep the same length and order when a photo field is added or removed.
     */
    private static final String[] PHOTO_PARTS = {"InstallationPhoto", "SrNoNamePlatePhoto", "FarmerWithProductPhoto", "RunningPumpPhoto",
            "CustomerSatisfactionPhoto", "fuUploadedPhoto1", "fuUploadedPhoto2", "fuUploadedPhoto3", "fuUploadedFile"};
    private static final String[] PHOTO_NAMES = {"Installation", "Sr no name plate", "Farmer with product", "Running pump",
            "Customer satisfaction", "Photo 1", "Photo 2", "Photo 3", "Attachment"};
    /**
     * Stays empty if the intent has no "InstallationId" extra; both requests still run and send an
     * empty part.
     */
    private String installationId = "";
    private TextView lblNo, lblDate, lblFarmer, lblContact, lblCircle, lblVillage, lblItem, lblPumpSrNo, lblMotorSrNo,
            lblStartDate, lblEndDate, lblEmployee, lblLocation, lblPhotos;
    private LinearLayout linearItems;
    /**
     * Created lazily by showProgress and then reused, so retried loads share one dialog instead of
     * stacking new ones.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is logged and swallowed, leaving the screen open with
        // whatever views were already bound.
        try {
            setContentView(R.layout.activity_edit_installation_entry);
            Utils.initStatusBar(this);
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Installation");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            lblNo = findViewById(R.id.lblNoEIE);
            lblDate = findViewById(R.id.lblDateEIE);
            lblFarmer = findViewById(R.id.lblFarmerEIE);
            lblContact = findViewById(R.id.lblContactEIE);
            lblCircle = findViewById(R.id.lblCircleEIE);
            lblVillage = findViewById(R.id.lblVillageEIE);
            lblItem = findViewById(R.id.lblItemEIE);
            lblPumpSrNo = findViewById(R.id.lblPumpSrNoEIE);
            lblMotorSrNo = findViewById(R.id.lblMotorSrNoEIE);
            lblStartDate = findViewById(R.id.lblStartDateEIE);
            lblEndDate = findViewById(R.id.lblEndDateEIE);
            lblEmployee = findViewById(R.id.lblEmployeeEIE);
            lblLocation = findViewById(R.id.lblLocationEIE);
            lblPhotos = findViewById(R.id.lblPhotosEIE);
            linearItems = findViewById(R.id.linearItemsEIE);
            if (getIntent().getStringExtra("InstallationId") != null)
                installationId = getIntent().getStringExtra("InstallationId");
            // Only this first load checks connectivity; retries from the error sheets call the
            // request directly.
            if (new ConnectionDetector(this).isInternetConnected()) {
                apiInstallationDetails();
            } else {
                new NoInternetFragment(new NoInternetInterface() {
                    @Override
                    public void onDismiss() {
                        finish();
                    }
                }).show(getSupportFragmentManager(), "bottom_sheet");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * hideProgress runs first in both callbacks, so the dialog is closed before any error sheet
     * appears.
     */
    private void apiInstallationDetails() {
        try {
            showProgress();
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("InstallationId", NetworkUtils.createPartFromString(installationId));
            APIClient.getClient("https://203.0.113.10/TrackerService/Installation/").create(ApiInterface.class).GetinstallationDetails(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    hideProgress();
                    // A non-200 HTTP code or a missing body is treated as a server problem, not as
                    // an application error message.
                    if (response.code() != 200 || response.body() == null) {
                        showNoServer();
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // The status is compared as a string; only "200" is success, and every
                        // other value, including "201" and "209", shows the server's "message" in
                        // an error sheet with retry.
                        switch (jsonObject.getString("status")) {
                            case "200":
                                // Only the first result row is used; an empty "result" array
                                // throws JSONException, which reaches the catch below and shows
                                // the no-server sheet.
                                JSONObject row = jsonObject.getJSONArray("result").getJSONObject(0);
                                lblNo.setText(text(row, "No"));
                                // Date fields bypass text(): the raw value goes through
                                // Utils.getConvertedDate and then Utils.getNAString.
                                lblDate.setText(Utils.getNAString(Utils.getConvertedDate(row.optString("Dt"))));
                                lblFarmer.setText(text(row, "FarmerName"));
                                lblContact.setText(text(row, "ContactNo"));
                                lblCircle.setText(text(row, "CircleName"));
                                lblVillage.setText(text(row, "Village"));
                                lblItem.setText(text(row, "ItmName"));
                                lblPumpSrNo.setText(text(row, "SerialNo"));
                                lblMotorSrNo.setText(text(row, "MotorSrNo"));
                                lblStartDate.setText(Utils.getNAString(Utils.getConvertedDate(row.optString("StartDt"))));
                                lblEndDate.setText(Utils.getNAString(Utils.getConvertedDate(row.optString("EndDt"))));
                                lblEmployee.setText(text(row, "EmployeeName"));
                                // Latitude and longitude each pass through text() separately and
                                // are joined with ", ".
                                lblLocation.setText(text(row, "Lat") + ", " + text(row, "Long"));
                                // Builds a comma-separated list of the labels whose photo field is
                                // non-empty; for example, if only "InstallationPhoto" and
                                // "fuUploadedFile" hold values, the text is "Installation,
                                // Attachment". The length check keeps a comma off the front.
                                StringBuilder photos = new StringBuilder();
                                for (int i = 0; i < PHOTO_PARTS.length; i++)
                                    if (!row.optString(PHOTO_PARTS[i]).isEmpty())
                                        photos.append(photos.length() == 0 ? "" : ", ").append(PHOTO_NAMES[i]);
                                lblPhotos.setText(Utils.getNAString(photos.toString()));
                                // Items load only after the header is filled, so a failed header
                                // request never fills the item list.
                                apiInstallationItems();
                                break;
                            case "201":
                            case "209":
                            default:
                                showError(jsonObject.getString("message"));
                                break;
                        }
                    } catch (IOException | JSONException e) {
                        showNoServer();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgress();
                    showNoServer();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Runs without the progress dialog. A non-200 HTTP code, missing body or non-"200" status
     * leaves the list as it was, and parse errors are only logged.
     */
    private void apiInstallationItems() {
        try {
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("InstallationId", NetworkUtils.createPartFromString(installationId));
            APIClient.getClient("https://203.0.113.10/TrackerService/Installation/").create(ApiInterface.class).getInstallationItemList(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200 && response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.getString("status").equals("200")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                // Clearing first keeps rows from doubling when a retry reloads the
                                // header and then the items again.
                                linearItems.removeAllViews();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject item = jsonArray.getJSONObject(i);
                                    TextView lblItemRow = new TextView(EditInstallationEntryActivity.this);
                                    lblItemRow.setPadding(0, 8, 0, 8);
                                    // Each row reads "ItmName : SerialNo", plus " / MotorSrNo"
                                    // only when the motor serial is non-empty; for example, item
                                    // "Pump", serial "A1" and motor "M9" give "Pump : A1 / M9".
                                    // The motor serial is appended raw, not through text().
                                    lblItemRow.setText(text(item, "ItmName") + " : " + text(item, "SerialNo")
                                            + (item.optString("MotorSrNo").isEmpty() ? "" : " / " + item.optString("MotorSrNo")));
                                    linearItems.addView(lblItemRow);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure here shows the no-server sheet, whose retry reloads the
                    // header and then the items.
                    showNoServer();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Replaces the literal sequences "u0027" with an apostrophe and "u0026" with an ampersand in
     * the value from optString, then passes the result to Utils.getNAString.
     */
    private static String text(JSONObject row, String key) {
        return Utils.getNAString(row.optString(key).replace("u0027", "'").replace("u0026", "&"));
    }

    /**
     * Non-cancelable, so the user cannot dismiss it while a request runs; the isShowing check
     * keeps a second call from showing it again.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading..");
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so both callbacks call
     * it unconditionally.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Retry restarts from the detail request, which also reloads the items; dismissing leaves the
     * screen open with its current content.
     */
    public void showError(String message) {
        try {
            new ErrorFragment(message, new ErrorInterface() {
                @Override
                public void onRetry() {
                    apiInstallationDetails();
                }

                @Override
                public void onDismiss() {
                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception e) {
            // A failure to show the sheet is logged and dropped, so no error is shown to the user.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Used for HTTP, parse and network failures of either request; retry always restarts from the
     * detail request.
     */
    public void showNoServer() {
        try {
            new NoServerFragment(new NoServerInterface() {
                @Override
                public void onRetry() {
                    apiInstallationDetails();
                }

                @Override
                public void onDismiss() {
                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen, and the call still passes on to the
        // superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
