/*
 * Shows how many installation records are stored locally in the "SaveInstallation" table and, on
 * tap, uploads each one to a remote installation service as a multipart request with text fields
 * and up to nine file attachments. A click first checks that rows exist and then that the device
 * is online. It then runs an AsyncTask that loads the rows in the background and, back on the main
 * thread, starts one asynchronous call per row. Each callback that gets a success status
 * increments a shared counter. When the counter equals the number of loaded rows, the local table
 * is deleted and the screen closes. Errors and the offline state are shown as bottom sheets, and
 * the error sheet's retry repeats the same checks.
 */
package com.cynorix.dptracker.activities.common;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.database.DbHelper;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.model.OfflineInsertInstallationModel;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.ProgressRequestBody;
import com.cynorix.dptracker.utilities.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ProgressRequestBody.UploadCallbacks so the activity itself can be passed as the
 * listener to every file body it builds.
 */
public class UploadOfflinedetails extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {

    private DbHelper dbHelper;
    private LinearLayout Buttonuploaddetails;
    private TextView OfflineDataCounter;
    /**
     * Replaced as a whole by the background task. Request building reads entries by index, and its
     * size is the target the success counter is compared against.
     */
    private ArrayList<OfflineInsertInstallationModel> installationofflinedetails = new ArrayList<>();
    private PrefManager prefManager;

    /**
     * Counts entries the server confirmed with status "200" in the current run. It is reset to 0
     * just before the requests are started. For example, with 3 rows it goes 1, 2, 3, and only at
     * 3 does it match the list size.
     */
    private int comparecounter = 0;
    /**
     * Set inside the success callback and read again a few lines later in the same callback to
     * decide whether to finish the activity.
     */
    private Boolean alldatasave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and logged to Crashlytics, and the activity stays
        // open with whichever views were already bound.
        try {

            setContentView(R.layout.activity_upload_offlinedetails);

            Utils.initStatusBar(this);
            //  setting up toolbar.
            Toolbar toolbar = findViewById(R.id.toolbar_recycler_view);

            setSupportActionBar(toolbar);
            // The action bar can be null, and this guard avoids a crash. Taps on the resulting up
            // arrow are handled in onOptionsItemSelected.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            OfflineDataCounter = findViewById(R.id.remainCount);
            Buttonuploaddetails = findViewById(R.id.linearMain);

            //  initializing required variables.
            dbHelper = new DbHelper(this);
            prefManager = new PrefManager(this);

            //  display offline data count.
            String rowCount = String.valueOf(dbHelper.getRowCount("SaveInstallation"));
            OfflineDataCounter.setText(rowCount);

            //   on upload click.
            Buttonuploaddetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row count is re-read on every tap. The data check comes before the
                    // connectivity check, so an empty table shows the error sheet even when
                    // offline.
                    if (dbHelper.getRowCount("SaveInstallation") > 0) {
                        if (isInternet()) {
                            // A new task instance is created per tap because an AsyncTask instance
                            // can be executed only once.
                            new UploadOfflinedetails.UploadOfflineDetails().execute();
                        } else {
                            showNoInternet();
                        }
                    } else {
                        showError("No offline data available.", "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Builds and sends the upload for the entry at the given index, so the list must already be
     * loaded. Each call shows its own dialog and sends its own request. With N rows, N dialogs and
     * N requests are in flight at once, each closed by its own callback.
     */
    private void apiInsertInstallatoinEntry(final int position) {
        try {
            // Stays an empty string if the package lookup fails, and is still sent as the
            // "Version" field.
            String version = "";
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            // Made non-cancelable so the user cannot dismiss it while the request runs. Both
            // onResponse and onFailure cancel it.
            final ProgressDialog progress = new ProgressDialog(this);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();

            ApiInterface apiInterface = APIClient.getClient("https://203.0.113.10/ServiceApp/Installation/").create(ApiInterface.class);

            // Keys are the server's form field names, and each value is wrapped by
            // NetworkUtils.createPartFromString. InstallationId and ContactPerson are always sent
            // empty, and the two Is* flags are always "false". EmpId and InsertedByUserId come
            // from PrefManager rather than from the stored row.
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("InstallationId", NetworkUtils.createPartFromString(""));
            map.put("No", NetworkUtils.createPartFromString(installationofflinedetails.get(position).getInstallationNo()));
            map.put("Date", NetworkUtils.createPartFromString(installationofflinedetails.get(position).getInstallationDt()));
            map.put("StartDate", NetworkUtils.createPartFromString(installationofflinedetails.get(position).getStartDt()));
            map.put("FarmerId", NetworkUtils.createPartFromString(installationofflinedetails.get(position).getFarmerNameID()));
            map.put("SerialNo", NetworkUtils.createPartFromString(installationofflinedetails.get(position).getPumpSrNo()));
            map.put("EndDate", NetworkUtils.createPartFromString(installationofflinedetails.get(position).getEndDt()));
            map.put("LgrId", NetworkUtils.createPartFromString(installationofflinedetails.get(position).getCircleid()));
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            map.put("InsertedByUserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            map.put("Version", NetworkUtils.createPartFromString(version));
            map.put("ContactPerson", NetworkUtils.createPartFromString(""));
            map.put("ContactPersonNo", NetworkUtils.createPartFromString(installationofflinedetails.get(position).getContactNo()));
            map.put("IsAccTrainingReq", NetworkUtils.createPartFromString("false"));
            map.put("IsCentralPortalActivation", NetworkUtils.createPartFromString("false"));
            map.put("Lat", NetworkUtils.createPartFromString(installationofflinedetails.get(position).getLatitude()));
            map.put("Long", NetworkUtils.createPartFromString(installationofflinedetails.get(position).getLongitude()));
            map.put("MotorSrNo", NetworkUtils.createPartFromString(installationofflinedetails.get(position).getMotorSrNumber()));


            // These are the nine optional file parts. Each stays null when its stored path is
            // empty, and Retrofit leaves a null part out of the request body.
            MultipartBody.Part _imgPart1 = null;
            MultipartBody.Part _imgPart2 = null;
            MultipartBody.Part _imgPart3 = null;
            MultipartBody.Part _imgPart4 = null;
            MultipartBody.Part _imgPart5 = null;
            MultipartBody.Part _imgPart6 = null;
            MultipartBody.Part _imgPart7 = null;
            MultipartBody.Part _imgPart8 = null;
            MultipartBody.Part _imgPart9 = null;

            // Calling isEmpty on a null path throws. The outer catch would then log it, and no
            // request is sent for this entry.
            if (!installationofflinedetails.get(position).getImg1().isEmpty()) {

                File _imgFile1 = new File(installationofflinedetails.get(position).getImg1());
                // Each file body reports upload progress to this activity's callbacks, which do
                // nothing.
                ProgressRequestBody fileBody1 = new ProgressRequestBody(_imgFile1, this);
                _imgPart1 = MultipartBody.Part.createFormData("fuUploadedPhoto1", _imgFile1.getName(), fileBody1);
            }

            if (!installationofflinedetails.get(position).getImg2().isEmpty()) {

                File _imgFile2 = new File(installationofflinedetails.get(position).getImg2());
                ProgressRequestBody fileBody2 = new ProgressRequestBody(_imgFile2, this);
                _imgPart2 = MultipartBody.Part.createFormData("fuUploadedPhoto2", _imgFile2.getName(), fileBody2);
            }

            if (!installationofflinedetails.get(position).getImg3().isEmpty()) {

                File _imgFile3 = new File(installationofflinedetails.get(position).getImg3());
                ProgressRequestBody fileBody3 = new ProgressRequestBody(_imgFile3, this);
                _imgPart3 = MultipartBody.Part.createFormData("fuUploadedPhoto3", _imgFile3.getName(), fileBody3);
            }

            // The attachment goes under the "fuUploadedFile" field name, while the other parts use
            // photo field names.
            if (!installationofflinedetails.get(position).getAttachment().isEmpty()) {

                File _imgFile4 = new File(installationofflinedetails.get(position).getAttachment());
                ProgressRequestBody fileBody4 = new ProgressRequestBody(_imgFile4, this);
                _imgPart4 = MultipartBody.Part.createFormData("fuUploadedFile", _imgFile4.getName(), fileBody4);
            }
            if (!installationofflinedetails.get(position).getCompulsoryphoto1().isEmpty()) {

                File _imgFile5 = new File(installationofflinedetails.get(position).getCompulsoryphoto1());
                ProgressRequestBody fileBody5 = new ProgressRequestBody(_imgFile5, this);
                _imgPart5 = MultipartBody.Part.createFormData("InstallationPhoto", _imgFile5.getName(), fileBody5);
            }

            if (!installationofflinedetails.get(position).getCompulsoryphoto2().isEmpty()) {

                File _imgFile6 = new File(installationofflinedetails.get(position).getCompulsoryphoto2());
                ProgressRequestBody fileBody6 = new ProgressRequestBody(_imgFile6, this);
                _imgPart6 = MultipartBody.Part.createFormData("SrNoNamePlatePhoto", _imgFile6.getName(), fileBody6);
            }

            if (!installationofflinedetails.get(position).getCompulsoryphoto3().isEmpty()) {

                File _imgFile7 = new File(installationofflinedetails.get(position).getCompulsoryphoto3());
                ProgressRequestBody fileBody7 = new ProgressRequestBody(_imgFile7, this);
                _imgPart7 = MultipartBody.Part.createFormData("FarmerWithProductPhoto", _imgFile7.getName(), fileBody7);
            }

            if (!installationofflinedetails.get(position).getCompulsoryphoto4().isEmpty()) {

                File _imgFile8 = new File(installationofflinedetails.get(position).getCompulsoryphoto4());
                ProgressRequestBody fileBody8 = new ProgressRequestBody(_imgFile8, this);
                _imgPart8 = MultipartBody.Part.createFormData("RunningPumpPhoto", _imgFile8.getName(), fileBody8);
            }

            if (!installationofflinedetails.get(position).getCompulsoryphoto5().isEmpty()) {

                File _imgFile9 = new File(installationofflinedetails.get(position).getCompulsoryphoto5());
                ProgressRequestBody fileBody9 = new ProgressRequestBody(_imgFile9, this);
                _imgPart9 = MultipartBody.Part.createFormData("CustomerSatisfactionPhoto", _imgFile9.getName(), fileBody9);
            }


            // The nine parts are passed by position, so their order must match the parameter order
            // of offlineinsertInstallationFile.
            Call<ResponseBody> call = apiInterface.offlineinsertInstallationFile(map, _imgPart1, _imgPart2, _imgPart3, _imgPart4, _imgPart5, _imgPart6, _imgPart7, _imgPart8, _imgPart9);

            // enqueue returns at once. Retrofit on Android delivers these callbacks on the main
            // thread, so the counter updates from concurrent requests do not overlap.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (progress.isShowing()) {
                        progress.cancel();
                    }

                    // Only HTTP 200 is acted on. Any other code just closes the dialog with no
                    // message.
                    if (response.code() == 200) {
                        try {
                            if (response.isSuccessful() && response.body() != null) {
                                // The body can be read only once. optString turns a numeric status
                                // into text, so both 200 and "200" pass this check.
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.optString("status").equalsIgnoreCase("200")) {
                                    comparecounter = comparecounter + 1;
                                try{
                                    //   clear offline data once every entry is uploaded.
                                    alldatasave = comparecounter == installationofflinedetails.size();
                                    if (alldatasave) {
                                        dbHelper.deleteTable("SaveInstallation");
                                    }
                                    }catch (Exception e)
                                {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }

                                    Toast.makeText(UploadOfflinedetails.this, "Data Saved Successfully.", Toast.LENGTH_SHORT).show();

                                    // On a partial success the screen stays open after the toast.
                                    if (alldatasave) {
                                        finish();
                                    }


                                } else {
                                    //   print error message.
                                    Toast.makeText(UploadOfflinedetails.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (progress.isShowing()) {
                        progress.cancel();
                    }
                    // This is a network-level or conversion failure. The counter is not
                    // incremented, so the table is not deleted in this run.
                    Toast.makeText(UploadOfflinedetails.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    //   check internet connection.
    public boolean isInternet() {
        // A new detector is created on each call, so the check reflects the connection state at
        // that moment.
        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        return connectionDetector.isInternetConnected();
    }


    //   error interface.
    public void showError(String err, String ex) {
        try {
            // The retry handler repeats the click handler's checks. With no data it calls
            // showError again, which opens another bottom sheet under the same tag.
            new ErrorFragment(err, new ErrorInterface() {
                @Override
                public void onRetry() {
                    //   check for offline save data(count).
                    if (dbHelper.getRowCount("SaveInstallation") > 0) {
                        //   check internet connection.
                        if (isInternet()) {
                            new UploadOfflinedetails.UploadOfflineDetails().execute();
                        } else {
                            showNoInternet();
                        }
                    } else {
                        showError("No offline data available.", "");
                    }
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

    //   no internet interface.
    public void showNoInternet() {
        try {
            // Unlike the error sheet, this one offers no retry, and its dismiss handler does
            // nothing.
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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
//       handle clicks.
        if (item.getItemId() == android.R.id.home) finish();
        // The home item finishes the activity but still falls through to the superclass, whose
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The file bodies call these upload callbacks, which are left empty, so only the "Loading..."
     * dialogs show activity.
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


    //   task that uploads every offline installation entry.
    private class UploadOfflineDetails extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on the main thread after the load. The counter is reset before the loop so counts
         * from an earlier run do not carry over. The loop starts every request without waiting for
         * the previous one. If the load failed, the list keeps its previous contents, which start
         * out empty, so then nothing is sent.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            comparecounter = 0;
            for (int i = 0; i < installationofflinedetails.size(); i++) {
                apiInsertInstallatoinEntry(i);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The database read runs off the main thread, and the list reference is swapped
                // only after the query returns.
                installationofflinedetails = dbHelper.getInstallationOfflineDetails();

            } catch (Exception ex) {
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }
            return null;
        }
    }
}
