/*
 * Shows installation records fetched from a server for one employee and a date range, with
 * optional filters for customer, installation number, item name, serial numbers and status. The
 * filter fields, the two picker results and the status dialog only write into activity state: the
 * EditTexts plus selectedEmpId, selectedCustomerId and statusId. apiInstallationNameList reads
 * that state, posts it as multipart fields and rebuilds the RecyclerView adapter from the JSON
 * reply. A load runs at startup, from the search label, from the remove-filter label and from the
 * retry button of an error sheet, each time only when a connection is detected. Failures appear as
 * bottom sheets whose retry calls the same load, and one lazily built progress dialog blocks input
 * while a request runs.
 */
package com.cynorix.dptracker.activities.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.adapters.common.InstallationGridAdapter;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.fragments.common.DatePickerFragment;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.fragments.common.NoServerFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.DatePickerInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.cynorix.dptracker.model.InstallationList;
import com.cynorix.dptracker.model.StatusModel;
import com.cynorix.dptracker.utilities.AppConfig;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstallationViewActivity extends AppCompatActivity {
    /**
     * These request codes tag the two startActivityForResult calls so onActivityResult can tell an
     * employee pick from a customer pick. They only need to differ from each other.
     */
    private static final int REQ_CODE_EMP_NAME_LIST = 1010;
    private static final int REQ_CODE_CUSTOMER_NAME_LIST = 2020;
    private TextView lblHint, lblRemove, lblSearchFilter;
    private LinearLayout linearDate, lylFilter;
    private GifImageView imgLoading;
    private RecyclerView recyclerView;
    private InstallationGridAdapter installationGridAdapter;
    /**
     * Today's date in dd-MMM-yyyy form. It is captured once in init and reused by the
     * remove-filter listener to restore the end date, so it does not move forward while the screen
     * stays open.
     */
    private String currentDate = "";
    private PrefManager prefManager;
    /**
     * Rows shown by the adapter. Each load clears this list and refills it from the reply.
     */
    private ArrayList<InstallationList> installationLists = new ArrayList<>();
    private EditText txtEmpNameList,edtCustomerName,edtInstallationNo,edtSrNo,edtItemName,edtStatus,edtMotorSrNo;
    /**
     * These ids are sent as EmpId and LgrId and are kept apart from the names displayed in the
     * fields. init sets the employee id to the logged-in user's id, and remove-filter resets the
     * customer id to an empty string.
     */
    private String selectedEmpId, selectedCustomerId = "";
    private EditText txtStartDate, txtEndDate;
    /**
     * statusName and statusId are kept in step by the status dialog: "All Option" goes with "0",
     * "Open" with "A" and "Send" with "S".
     */
    private String statusName = "All Option";
    private String statusId = "0";
    /**
     * The progress dialog is created on the first showProgress call and reused for every later
     * load.
     */
    ProgressDialog p = null;
    /**
     * Status choices for the search dialog, filled by statusDataSet.
     */
    ArrayList<StatusModel> statusList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installation_view);
        // If any setup step throws, the error is logged and whatever was wired before the failure
        // stays in place.
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            // prefManager must exist before init runs, because init reads the employee id and name
            // from it.
            prefManager = new PrefManager(InstallationViewActivity.this);
            init();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void init() {
        try {
            FloatingActionButton fab = findViewById(R.id.fab);
            recyclerView = findViewById(R.id.recyclerViewInstallationEntries);
            lblHint = findViewById(R.id.lblHintIV);
            lblRemove = findViewById(R.id.lblRemoveDateIV);
            txtStartDate = findViewById(R.id.txtStartDateIV);
            txtEndDate = findViewById(R.id.txtEndDateIV);
            linearDate = findViewById(R.id.linearDatePickerIV);
            imgLoading = findViewById(R.id.imgLoadingMaterialGroup);
            txtEmpNameList = findViewById(R.id.txtEmpNameList);
            lylFilter = findViewById(R.id.lylFilter);
            edtCustomerName = findViewById(R.id.edtCustomerName);
            edtInstallationNo = findViewById(R.id.edtInstallationNo);
            edtSrNo = findViewById(R.id.edtSrNo);
            edtStatus = findViewById(R.id.edtStatus);
            edtStatus.setText(statusName);
            lblSearchFilter = findViewById(R.id.lblSearchFilter);
            edtItemName = findViewById(R.id.edtItemName);
            edtMotorSrNo = findViewById(R.id.edtMotorSrNo);
            // Default filter range: the start comes from Utils.getDateofCurrentMonth and the end
            // is today.
            currentDate = getCurrentDate("dd-MMM-yyyy");
            txtStartDate.setText(Utils.getDateofCurrentMonth());
            txtEndDate.setText(currentDate);
            // The default employee filter is the logged-in user. The id goes into the request and
            // the full name goes into the field.
            selectedEmpId = prefManager.getEmpId();
            txtEmpNameList.setText(prefManager.getFirstName() + " " + prefManager.getLastName());
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            fab.setOnClickListener(listenerFab);
            lblHint.setOnClickListener(listenerHint);
            txtStartDate.setOnClickListener(listenerStartDate);
            txtEndDate.setOnClickListener(listenerEndDate);
            lblRemove.setOnClickListener(listenerRemove);
            txtEmpNameList.setOnClickListener(listnerSelectEmployee);
            edtCustomerName.setOnClickListener(listnerSelectCustomer);
            edtStatus.setOnClickListener(listenerStatus);
            lblSearchFilter.setOnClickListener(listnerSearchFilter);
            // The status list is filled before the status field can be tapped, so the dialog has
            // its entries.
            statusDataSet();
            // Initial load using the default filters.
            if (isInternet()) {
                apiInstallationNameList();
            } else {
                hideProgress();
                Toast.makeText(InstallationViewActivity.this, "You are in offline mode.", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    /**
     * Sends the current filter state as a multipart request and rebuilds the list from the JSON
     * reply. Every path through the callback ends in hideProgress, followed either by a new
     * adapter or by an error sheet.
     */
    private void apiInstallationNameList () {
        try {
            showProgress();
            // Clearing the rows and detaching the adapter removes old results right away. A new
            // adapter is attached only when the reply succeeds.
            installationLists.clear();
            recyclerView.setAdapter(null);
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/AppService/Installation/").create(ApiInterface.class);
            // Each value is wrapped by NetworkUtils.createPartFromString, and the keys are the
            // field names the server reads. Text fields are trimmed, so a field holding only
            // spaces is sent as empty.
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("EmpId", NetworkUtils.createPartFromString(selectedEmpId));
            map.put("LgrId", NetworkUtils.createPartFromString(selectedCustomerId));
            map.put("FromDt", NetworkUtils.createPartFromString(txtStartDate.getText().toString().trim()));
            map.put("ToDt", NetworkUtils.createPartFromString(txtEndDate.getText().toString().trim()));
            map.put("InstallationNo", NetworkUtils.createPartFromString(edtInstallationNo.getText().toString().trim()));
            map.put("ItmName", NetworkUtils.createPartFromString(edtItemName.getText().toString().trim()));
            map.put("SrNo", NetworkUtils.createPartFromString(edtSrNo.getText().toString().trim()));
            // statusId is "0", "A" or "S", depending on the choice made in the status dialog.
            map.put("ApprovedDisapproved", NetworkUtils.createPartFromString(statusId));
            map.put("MotorSrNo", NetworkUtils.createPartFromString(edtMotorSrNo.getText().toString().trim()));
            Call<ResponseBody> call = apiService.installationList(map);
            // The call runs asynchronously. Retrofit on Android delivers these callbacks on the
            // main thread, which is why they update views directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d("TAG", "onResponse: Skip Reason List Response Code --> "+ response.code());
                    // This checks the HTTP code. The JSON "status" field is checked separately
                    // below, so an HTTP 200 can still carry a failure status.
                    if (response.code() != 200) {
                        hideProgress();
                        showNoServer();
                    }
                    else {
                        try {
                            if (response.body() != null) {
                                String responseData = response.body().string();
                                JSONObject jsonObject = new JSONObject(responseData);
                                // The status is read as a string and matched as text, so only the
                                // exact value "200" counts as success.
                                String responseCode = jsonObject.getString("status");
                                switch (responseCode) {
                                    case "200":
                                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                                        // Escaped apostrophes and ampersands are restored in every field
                                        for (int i=0; i<jsonArray.length(); i++) {
                                            JSONObject secObj = jsonArray.getJSONObject(i);
                                            // getString throws JSONException when a key is absent,
                                            // so one record missing any of the fourteen keys sends
                                            // control to the catch below. Rows parsed before that
                                            // record stay in installationLists, but no adapter is
                                            // attached, so the list shows nothing.
                                            String No = secObj.getString("No").replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                    .replace("u0026", AppConfig.KEY_EMPER);
                                            String Dt = secObj.getString("Dt").replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                    .replace("u0026", AppConfig.KEY_EMPER);
                                            String CustomerName = secObj.getString("CustomerName").replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                    .replace("u0026", AppConfig.KEY_EMPER);
                                            String ParentParty = secObj.getString("ParentParty").replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                    .replace("u0026", AppConfig.KEY_EMPER);
                                            String StartDt = secObj.getString("StartDt").replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                    .replace("u0026", AppConfig.KEY_EMPER);
                                            String EndDt = secObj.getString("EndDt").replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                    .replace("u0026", AppConfig.KEY_EMPER);
                                            String EmpId = secObj.getString("EmpId").replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                    .replace("u0026", AppConfig.KEY_EMPER);
                                            String EmployeeName = secObj.getString("EmployeeName").replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                    .replace("u0026", AppConfig.KEY_EMPER);
                                            String InstallationId = secObj.getString("InstallationId").replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                    .replace("u0026", AppConfig.KEY_EMPER);
                                            String FarmerName = secObj.getString("FarmerName").replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                    .replace("u0026", AppConfig.KEY_EMPER);
                                            String ItmName = secObj.getString("ItmName").replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                    .replace("u0026", AppConfig.KEY_EMPER);
                                            String SerialNo = secObj.getString("SerialNo").replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                    .replace("u0026", AppConfig.KEY_EMPER);
                                            String Village = secObj.getString("Village").replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                    .replace("u0026", AppConfig.KEY_EMPER);
                                            String ContactNo = secObj.getString("ContactNo").replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                    .replace("u0026", AppConfig.KEY_EMPER);
                                                InstallationList installationList = new InstallationList(
                                                        No,Dt,CustomerName,ParentParty,StartDt,EndDt,EmpId,
                                                        EmployeeName,InstallationId,FarmerName,ItmName,
                                                        SerialNo,Village,ContactNo);
                                                installationLists.add(installationList);
                                        }
                                        // A fresh adapter is built on every successful load, over
                                        // the same list object the loop just filled.
                                        installationGridAdapter = new InstallationGridAdapter(installationLists,
                                                InstallationViewActivity.this);
                                        recyclerView.setAdapter(installationGridAdapter);
                                        hideProgress();
                                        break;
                                    // "201", "209" and every other status fall through to default,
                                    // which shows the server's "message". If "message" is missing,
                                    // the JSONException goes to the catch and the no-server sheet
                                    // is shown.
                                    case "201":
                                    case "209":
                                    default:
                                        hideProgress();
                                        showError(jsonObject.getString("message"));
                                        break;
                                }
                            }
                            else {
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
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    /**
     * Opens the employee picker. Its result arrives in onActivityResult and changes the filter
     * only; the list reloads on the next search.
     */
    View.OnClickListener listnerSelectEmployee = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(InstallationViewActivity.this, EmployeListActivity.class);
            startActivityForResult(intent, REQ_CODE_EMP_NAME_LIST);
        }
    };
    /**
     * Opens the customer picker. Its result arrives in onActivityResult under
     * REQ_CODE_CUSTOMER_NAME_LIST.
     */
    View.OnClickListener listnerSelectCustomer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(InstallationViewActivity.this, FarmerNameListActivity.class);
            startActivityForResult(intent, REQ_CODE_CUSTOMER_NAME_LIST);
        }
    };
    /**
     * Closes the filter panel and reloads the list using whatever filter state is set at that
     * moment.
     */
    View.OnClickListener listnerSearchFilter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            lylFilter.setVisibility(View.GONE);
            if (isInternet()) {
                apiInstallationNameList();
            } else {
                hideProgress();
                Toast.makeText(InstallationViewActivity.this, "You are in offline mode.", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Shows the no-connection bottom sheet. Its dismiss callback does nothing, so closing the
     * sheet leaves the screen unchanged.
     */
    public void showNoInternet() {
        try {
            NoInternetFragment bottomSheetDialogFragment = new NoInternetFragment(new NoInternetInterface() {
                @Override
                public void onDismiss() {
                }
            });
            bottomSheetDialogFragment.show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    /**
     * A new ConnectionDetector is created for each check, so the result reflects connectivity at
     * the moment of the call.
     */
    private boolean isInternet() {
        ConnectionDetector cd = new ConnectionDetector(InstallationViewActivity.this);
        return cd.isInternetConnected();
    }
    /**
     * Opens the entry screen. onResume does not reload, so the list is not refreshed when the user
     * comes back.
     */
    private View.OnClickListener listenerFab = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(InstallationViewActivity.this, InstallationEntryActivity.class));
        }
    };
    private View.OnClickListener listenerStartDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // If the end date is empty, only the start date is set. Otherwise the hint label
                // also gets the range and the remove label is shown. The picked day is not
                // zero-padded: day 5 gives "5-", while currentDate uses "dd" and gives "05".
                if (txtEndDate.getText().toString().trim().length() == 0) {
                    DatePickerFragment bottomSheetDialogFragment = new DatePickerFragment("StartDate", new DatePickerInterface() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // The month is passed exactly as the picker delivers it, as a string,
                            // and Utils.getMonthName turns it into the text between the dashes.
                            String getStartDate = dayOfMonth + "-" + Utils.getMonthName(String.valueOf(month))
                                    + "-" + year;
                            txtStartDate.setText(getStartDate);
                        }
                    });
                    bottomSheetDialogFragment.show(getSupportFragmentManager(), "bottom_sheet");
                } else {
                    DatePickerFragment bottomSheetDialogFragment = new DatePickerFragment("StartDate", new DatePickerInterface() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            String getStartDate = dayOfMonth + "-" + Utils.getMonthName(String.valueOf(month))
                                    + "-" + year;
                            txtStartDate.setText(getStartDate);
                            String fromDate = txtStartDate.getText().toString().trim();
                            String toDate = txtEndDate.getText().toString().trim();
                            lblHint.setText("Record From " + fromDate + " To " + toDate);
                            lblRemove.setVisibility(View.VISIBLE);
                        }
                    });
                    bottomSheetDialogFragment.show(getSupportFragmentManager(), "bottom_sheet");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
                Crashlytics.logException(exp);
            }
        }
    };
    private View.OnClickListener listenerEndDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // An end date can only be picked after a start date exists. Otherwise an error
                // sheet appears, and its retry and dismiss callbacks do nothing.
                if (txtStartDate.getText().toString().trim().length() == 0) {
                    ErrorFragment bottomSheetDialogFragment = new ErrorFragment("Please, Select Start Date First", new ErrorInterface() {
                        @Override
                        public void onRetry() {
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                    bottomSheetDialogFragment.show(getSupportFragmentManager(), "bottom_sheet");

                } else {
                    DatePickerFragment bottomSheetDialogFragment = new DatePickerFragment("StartDate", new DatePickerInterface() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            String getStartDate = dayOfMonth + "-" + Utils.getMonthName(String.valueOf(month))
                                    + "-" + year;
                            // Only the end date field changes here. The hint label is rebuilt from
                            // both fields so that it shows the full range.
                            txtEndDate.setText(getStartDate);
                            String fromDate = txtStartDate.getText().toString().trim();
                            String toDate = txtEndDate.getText().toString().trim();
                            lblHint.setText("Record From " + fromDate + " To " + toDate);
                            lblRemove.setVisibility(View.VISIBLE);
                        }
                    });
                    bottomSheetDialogFragment.show(getSupportFragmentManager(), "bottom_sheet");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
                Crashlytics.logException(exp);
            }
        }
    };
    /**
     * Tapping the hint label toggles the filter panel and closes the soft keyboard.
     */
    private View.OnClickListener listenerHint = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            filterShowAndHide();
            Utils.hideKeyboard(InstallationViewActivity.this);
        }
    };
    /**
     * Toggles the panel and replaces the hint label text to match. Any range text written by the
     * date pickers is overwritten.
     */
    private void filterShowAndHide() {
        try {
            if (lylFilter.getVisibility() == View.GONE) {
                lblHint.setText("Go for Filter...");
                lylFilter.setVisibility(View.VISIBLE);
            } else {
                lblHint.setText("Click Here To Filter Records");
                lylFilter.setVisibility(View.GONE);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
    /**
     * Restores every filter to the defaults used in init and reloads. Only
     * Resources.NotFoundException, which the string resource lookup can throw, is caught here.
     */
    private View.OnClickListener listenerRemove = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                txtStartDate.setText(Utils.getDateofCurrentMonth());
                txtEndDate.setText(currentDate);
                lblRemove.setVisibility(View.GONE);
                lylFilter.setVisibility(View.GONE);
                txtEmpNameList.setText(prefManager.getFirstName() + " " + prefManager.getLastName());
                selectedEmpId = prefManager.getEmpId();
                // Clearing the customer name field alone would leave the old LgrId in the request,
                // so selectedCustomerId is reset on the next line.
                edtCustomerName.getText().clear();
                selectedCustomerId = "";
                edtInstallationNo.getText().clear();
                edtSrNo.getText().clear();
                edtItemName.getText().clear();
                edtMotorSrNo.getText().clear();
                edtStatus.setText("All Option");
                statusId = "0";
                lblHint.setText(getResources().getString(R.string.click_here_to_filter_records));
                if (isInternet()) {
                    apiInstallationNameList();
                } else {
                    hideProgress();
                    Toast.makeText(InstallationViewActivity.this, "You are in offline mode.", Toast.LENGTH_SHORT).show();
                }
            } catch (Resources.NotFoundException exp) {
                exp.printStackTrace();
                Crashlytics.logException(exp);
            }
        }
    };
    private View.OnClickListener listenerStatus = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // This guard only matters if statusList is empty. statusDataSet fills it with
                // three entries during init.
                if(statusList.size()>0) {
                    SimpleSearchDialogCompat<StatusModel> simpleSearchDialogCompat = new SimpleSearchDialogCompat<>(InstallationViewActivity.this, "Status",
                            "search status", null, statusList, new SearchResultListener<StatusModel>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat dialog, StatusModel item, int position) {
                            dialog.dismiss();
                            // The server code is chosen by case-insensitive name: "Open" gives
                            // "A", "Send" gives "S", and "All Option" or any other name gives "0".
                            // Picking a status does not reload the list.
                            statusName = item.getText();
                            edtStatus.setText(statusName);
                            if (statusName.equalsIgnoreCase("Open")) {
                                statusId = "A";
                            }
                            else if (statusName.equalsIgnoreCase("Send")) {
                                statusId = "S";
                            }
                            else {
                                statusId = "0";
                            }
                        }
                    });
                    simpleSearchDialogCompat.show();
                }
                else {
                    Toast.makeText(InstallationViewActivity.this, "No Miss Punch Type !!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    };
    /**
     * The add order sets the order of the dialog entries. Clearing first keeps repeated calls from
     * adding duplicates.
     */
    private void statusDataSet() {
        try {
            statusList.clear();
            StatusModel statusModel = new StatusModel("All Option");
            statusList.add(statusModel);
            statusModel = new StatusModel("Open");
            statusList.add(statusModel);
            statusModel = new StatusModel("Send");
            statusList.add(statusModel);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen. The item is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * showLoading and showData are opposite toggles: one shows the loading GIF in place of the
     * list, the other shows the list.
     */
    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        imgLoading.setVisibility(View.VISIBLE);
    }

    public void showData() {
        recyclerView.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.GONE);
    }
    /**
     * Shows a server-supplied message in a bottom sheet. Retry reruns the load with the current
     * filters, provided a connection is detected.
     */
    public void showError(String message) {
        try {
            ErrorFragment bottomSheetDialogFragment = new ErrorFragment(message, new ErrorInterface() {
                @Override
                public void onRetry() {
                    if (isInternet()) {
                        apiInstallationNameList();
                    } else {
                        hideProgress();
                        Toast.makeText(InstallationViewActivity.this, "You are in offline mode.", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onDismiss() {
                }
            });
            bottomSheetDialogFragment.show(getSupportFragmentManager(), "bottom_sheet");

        } catch (Exception exp) {
            exp.printStackTrace();
            Crashlytics.logException(exp);
        }
    }
    /**
     * Used for HTTP errors, empty bodies, parse failures and network failures. Retry follows the
     * same connection check as the other reload paths.
     */
    public void showNoServer() {
        try {
            NoServerFragment bottomSheetDialogFragment = new NoServerFragment(new NoServerInterface() {
                @Override
                public void onRetry() {
                    if (isInternet()) {
                        apiInstallationNameList();
                    } else {
                        hideProgress();
                        Toast.makeText(InstallationViewActivity.this, "You are in offline mode.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onDismiss() {
                }
            });
            bottomSheetDialogFragment.show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception exp) {
            exp.printStackTrace();
            Crashlytics.logException(exp);
        }
    }
    /**
     * Locale.ENGLISH keeps MMM as an English month abbreviation whatever the device language is. A
     * new SimpleDateFormat is created per call, so no formatter is shared.
     */
    public static String getCurrentDate(String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        Date date = new Date();
        return dateFormat.format(date);
    }
    @Override
    protected void onResume() {
        // Resuming does not trigger a load. The list changes only through the search, remove and
        // retry paths.
        super.onResume();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. A picker that closes without setting a result returns null
        // data, so the filter is left unchanged.
        if (requestCode == REQ_CODE_EMP_NAME_LIST) {
            if (data != null) {
                try {
                    // The extra keys must match the ones the picker puts. A missing extra yields
                    // null, which is then sent as EmpId on the next load.
                    txtEmpNameList.setText(data.getStringExtra("Emp_name"));
                    selectedEmpId = data.getStringExtra("Emp_id");
                    lblRemove.setVisibility(View.VISIBLE);
                } catch (Exception exp) {
                    exp.printStackTrace();
                    Crashlytics.logException(exp);
                }
            }
        }
        if (requestCode == REQ_CODE_CUSTOMER_NAME_LIST) {
            if (data != null) {
                try {
                    // The customer picker returns its name and id under the keys "Farmername" and
                    // "FarmerId". The id is sent as LgrId.
                    edtCustomerName.setText(data.getStringExtra("Farmername"));
                    selectedCustomerId = data.getStringExtra("FarmerId");
                    lblRemove.setVisibility(View.VISIBLE);
                } catch (Exception exp) {
                    exp.printStackTrace();
                    Crashlytics.logException(exp);
                }
            }
        }
    }
    /**
     * The dialog is built once and cannot be cancelled, so the user waits until hideProgress runs.
     * The isShowing check keeps a second call from showing it twice.
     */
    public void showProgress() {
        try {
            if (p == null) {
                p = new ProgressDialog(this);
                p.setMessage("Getting Installation List...");
                p.setCancelable(false);
            }

            if (p != null && !p.isShowing()) {
                p.show();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            Crashlytics.logException(exp);
        }

    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so every failure path can
     * call it without checking first.
     */
    public void hideProgress() {
        if (p != null && p.isShowing()) {
            p.dismiss();
        }

    }

}
