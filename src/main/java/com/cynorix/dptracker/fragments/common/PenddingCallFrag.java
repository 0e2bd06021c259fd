/*
 * Shows the pending service calls of the logged-in employee for a from/to date range, narrowed by
 * optional service call number, manual service call number and serial number filters. The from
 * date is read from shared preferences, or set to the first day of the current month and saved;
 * the to date is read from preferences or set to today. A date pick, swipe refresh, filter apply
 * or resume calls getPendingCallList, which fetches the list with Retrofit, fills the RecyclerView
 * or shows the no-record image, and posts the resulting count on the EventBus. A row's attachment
 * action loads that call's files into one dialog built in init and reused, and deleting a file
 * reloads that list for the service call held in actionServicecallID.
 */
package com.cynorix.dptracker.fragments.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.adapters.common.PendingCallAdapter;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.event.GetPendingCallEvent;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.Attachmentlistner;
import com.cynorix.dptracker.model.PendingcallAPIResponse;
import com.cynorix.dptracker.model.PendingcallAPIResposneObj;
import com.cynorix.dptracker.utilities.CommonUses;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.PreferenceHelper;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the date picker's listener, so picks from both the from and to fields arrive in the
 * one onDateSet; DATE_TIME_TAG tells them apart.
 */
public class PenddingCallFrag extends Fragment implements DatePickerDialog.OnDateSetListener {
    private RecyclerView.Adapter pendingcallAdapter ;
    private RecyclerView.LayoutManager pendingcallLayoutManager;
    private Context context;

    private RecyclerView pendingrecyclerview;
    private EditText fromdate,toDate;
    private SwipeRefreshLayout swipeRefreshLayoutln;
    /**
     * Static, so one value is shared by every instance of this fragment; it is set to "fromDate"
     * or "toDate" just before the picker opens, and onDateSet branches on it.
     */
    private static String DATE_TIME_TAG = "";
    private PreferenceHelper sharedpreference;
    /**
     * fromdateStrin follows the saved PENDING_FROMDATE value in dd-MMM-yyyy form and is passed as
     * the from date of fetches; fetches take the to date from the toDate field's text, not from
     * todateStrin.
     */
    private String fromdateStrin,todateStrin;
    RecyclerView.Adapter mAdapter;
    private LinearLayout extraFilterLayout;
    /**
     * Tracks whether the extra filter panel is expanded; filterIMG toggles it and applyfilter sets
     * it back to false.
     */
    private boolean isFilterVisible = false;
    private EditText servicecallNo,manualserovicecallno,serialno;
    ImageView norecordimage;
    private TextView removefilter;
    /**
     * How many days back the picker may go, parsed from PrefManager each time a date field is
     * tapped; 0 means no lower limit.
     */
    int filterDay = 0;
    String strFilterDay;
    public PrefManager prefManager;
    private LinearLayout filterIMG;
    private ImageView filterarrow;
    private TextView applyfilter;
    /**
     * The attachment dialog and its content view are built once in init and reused; each
     * attachment load empties and refills sttachmentLinear before showing alert.
     */
    public AlertDialog.Builder builder;
    public AlertDialog alert;
    public View view1;
    public View v1;
    LinearLayout sttachmentLinear;
    private TextView noattchemntTV;
    private TextView okdismiss;
    private CardView okdismissCV;
    /**
     * Record id of the last call whose attachments were requested while online, kept so that
     * DeleteFileAttachments can reload the same list afterwards.
     */
    private  String actionServicecallID="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pendding_call, container, false);
        // Any exception during setup is only printed, and the inflated view is still returned,
        // possibly with some listeners not attached.
        try {
            context = getActivity();
            // Must run before the preference reads below, because it creates sharedpreference and
            // finds the fromdate and toDate fields.
            init(v);
            prefManager  = new PrefManager(context);
            Calendar calendar = Calendar.getInstance();
            // Moving the calendar to day 1 of the current month gives the default from date, so
            // any day in a month defaults to that month's first day.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            Date FirstDate = calendar.getTime();
            // The stored value equals its key when nothing has been saved yet
            fromdateStrin = sharedpreference.LoadStringPref("PENDING_FROMDATE", "PENDING_FROMDATE");
            if (!fromdateStrin.equalsIgnoreCase("PENDING_FROMDATE")) {
                fromdate.setText(fromdateStrin);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                fromdateStrin = sdf.format(FirstDate);
                fromdate.setText(fromdateStrin);
                // The default from date is saved so that the swipe refresh, which reads the
                // preference rather than the field, finds a value.
                CommonUses.insertsharedpreference(sharedpreference, "PENDING_FROMDATE", fromdateStrin);
            }
            todateStrin = sharedpreference.LoadStringPref("PENDING_TODATE", "PENDING_TODATE");
            if (!todateStrin.equalsIgnoreCase("PENDING_TODATE")) {
                toDate.setText(todateStrin);
            } else {
                SimpleDateFormat sdfFROM1 = new SimpleDateFormat("dd-MMM-yyyy");
                // The default to date is today's date; only a to date accepted in onDateSet writes
                // PENDING_TODATE.
                todateStrin = sdfFROM1.format(Calendar.getInstance().getTime());
                toDate.setText(todateStrin);
            }
            fromdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // An empty stored filter day becomes "0" so parseInt succeeds; a
                        // non-numeric value throws NumberFormatException, which is caught, and the
                        // picker then does not open.
                        if(prefManager.getFilterDay().equals("") || prefManager.getFilterDay().isEmpty()){
                            strFilterDay = "0";
                        }else{
                            strFilterDay = prefManager.getFilterDay();
                        }
                        filterDay = Integer.parseInt(strFilterDay);
                        // Set before the picker opens because onDateSet uses it to decide which
                        // field the picked date belongs to.
                        DATE_TIME_TAG = "fromDate";
                        showDatePicker("From Date");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

            });
            toDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Same filter-day handling as the from date field, so both pickers share
                        // one lower limit.
                        if(prefManager.getFilterDay().equals("") || prefManager.getFilterDay().isEmpty()){
                            strFilterDay = "0";
                        }else{
                            strFilterDay = prefManager.getFilterDay();
                        }
                        filterDay = Integer.parseInt(strFilterDay);
                        DATE_TIME_TAG = "toDate";
                        showDatePicker("To Date");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });

            swipeRefreshLayoutln.setColorSchemeResources(R.color.tabindicator, R.color.google_red, R.color.callcounterbg);
            swipeRefreshLayoutln.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The from date comes from preferences while the to date comes from the field
                    // text, so a refresh uses whatever the to field currently shows.
                    fromdateStrin = sharedpreference.LoadStringPref("PENDING_FROMDATE", "PENDING_FROMDATE");
                    getPendingCallList(fromdateStrin, toDate.getText().toString().trim());
                }
            });
            // Leaves fromdateStrin equal to the saved value that onResume passes to the first
            // fetch.
            fromdateStrin = sharedpreference.LoadStringPref("PENDING_FROMDATE", "PENDING_FROMDATE");
        }catch(Exception e){
            e.printStackTrace();
        }
        return v;
    }


    /**
     * Finds the list, date and filter views, opens the "dukeAndroid" preference store, and wires
     * the attachment dialog and filter panel buttons; exceptions are printed and the rest of the
     * wiring is then skipped.
     */
    private void init(View v) {
        try {
            context = getActivity();
            sharedpreference = new PreferenceHelper(context, "dukeAndroid");
            sharedpreference.initPref();
            pendingrecyclerview = v.findViewById(R.id.pendingcallList);
            pendingcallLayoutManager = new LinearLayoutManager(context);
            pendingrecyclerview.setLayoutManager(pendingcallLayoutManager);
            fromdate = v.findViewById(R.id.fromDate);
            toDate = v.findViewById(R.id.toDate);
            swipeRefreshLayoutln = v.findViewById(R.id.swipeRefreshLayout);
            extraFilterLayout = v.findViewById(R.id.extraFilterLayout);

            servicecallNo = v.findViewById(R.id.servicecallNo);
            manualserovicecallno = v.findViewById(R.id.manualserovicecallno);
            serialno = v.findViewById(R.id.serialno);

            norecordimage = v.findViewById(R.id.norecordimage);
            removefilter = v.findViewById(R.id.removefilter);

            servicecallNo = v.findViewById(R.id.servicecallNo);
            manualserovicecallno = v.findViewById(R.id.manualserovicecallno);
            serialno = v.findViewById(R.id.serialno);
            filterIMG = v.findViewById(R.id.filterIMG);
            filterarrow = v.findViewById(R.id.filterarrow);
            applyfilter = v.findViewById(R.id.applyfilter);
            // Inflated with no parent because it becomes the dialog's content view; its child
            // views are kept in fields and refilled on each attachment load.
            view1 = LayoutInflater.from(context).inflate(R.layout.listofdayspecial_forhome, null, false);
            sttachmentLinear = view1.findViewById(R.id.linearattachment);
            noattchemntTV = view1.findViewById(R.id.noattchemntTV);
            okdismiss = view1.findViewById(R.id.okdismiss);
            okdismissCV = view1.findViewById(R.id.okdismissCV);
            builder = new AlertDialog.Builder(getActivity());
            builder.setView(view1)
                    .setCancelable(true);
            // The OK button reloads the pending list and closes the dialog only when a connection
            // is present; offline it shows a toast and the dialog stays open.
            okdismissCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectionDetector cd = new ConnectionDetector(context);
                    if (cd.isInternetConnected()) {
                        getPendingCallList(fromdateStrin, toDate.getText().toString().trim());
                        alert.dismiss();
                    } else {
                      Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // created after setView so the dialog holds view1; with touches outside ignored, the
            // dialog closes through OK or the back key, which setCancelable(true) allows.
            alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            // Only empties the three filter fields without fetching; the next fetch then sends
            // empty strings for them.
            removefilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  try{
                      servicecallNo.setText("");
                      manualserovicecallno.setText("");
                      serialno.setText("");
                  }catch(Exception e){
                      e.getStackTrace();
                  }
                }
            });
            // Fetches with the current filter text, then collapses the panel, restores the closed
            // arrow icon and hides the soft keyboard.
            applyfilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPendingCallList(fromdateStrin, toDate.getText().toString().trim());
                    extraFilterLayout.setVisibility(View.GONE);
                    isFilterVisible = false;
                    filterarrow.setImageResource(R.drawable.filterbutton);
                    hideKeyboard();
                }
            });
            // Toggles the filter panel and swaps the arrow icon to match the new isFilterVisible
            // value.
            filterIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (!isFilterVisible) {
                            extraFilterLayout.setVisibility(View.VISIBLE);
                            isFilterVisible = true;
                            filterarrow.setImageResource(R.drawable.filterdownbutton);
                        } else {
                            extraFilterLayout.setVisibility(View.GONE);
                            isFilterVisible = false;
                            filterarrow.setImageResource(R.drawable.filterbutton);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The list is fetched every time the fragment resumes, which is where the first load happens;
     * it relies on onCreateView having filled fromdateStrin and the toDate field.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPendingCallList(fromdateStrin, toDate.getText().toString().trim());
    }


    /**
     * Opens the picker on today's date with today as the latest choice; a lower limit is set only
     * when filterDay is positive. For filterDay 7 the earliest day is six days back, so seven days
     * including today can be picked.
     */
    private void showDatePicker(String headingTitle) {
        try {
            Calendar now = Calendar.getInstance();
            int MaxDay = 0;
            // Adding MaxDay of 0 leaves now on today's date, which serves as both the starting
            // selection and the maximum.
            now.add(Calendar.DATE, MaxDay);
            // Earliest selectable day lies filterDay - 1 days back
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -(filterDay - 1));
            DatePickerDialog dpd = DatePickerDialog.newInstance(PenddingCallFrag.this,
                    now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            dpd.setThemeDark(true);
            dpd.vibrate(false);
            dpd.dismissOnPause(true);
            dpd.showYearPickerFirst(false);
            dpd.setAccentColor(Color.parseColor("#1672b8"));
            dpd.setTitle(headingTitle);
            // With filterDay 1 the minimum is today itself; 0 or a negative value leaves earlier
            // dates open.
            if (filterDay > 0) {
                dpd.setMinDate(calendar);
            }
            dpd.setMaxDate(now);
            dpd.setOnDateSetListener(this);
            // getSupportFragmentManager needs the host to be an AndroidX FragmentActivity; any
            // exception here is printed and no picker appears.
            dpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when either date string is null or empty; otherwise shows a progress dialog the
     * user cannot cancel and requests the list asynchronously.
     */
    private void getPendingCallList(String fromdateStr, String todateStr ) {
        try {
            if (checkdateValidation(fromdateStr, todateStr)) {
                final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Pending call list", "Loading", false, false);
                progressDialog.show();
                // The request carries the employee id from PrefManager, the two dates, then the
                // trimmed service call number, manual service call number and serial number, in
                // that order.
                Call<PendingcallAPIResponse> call1 = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class).
                        getpendingcallsAPI(prefManager.getEmpId(), fromdateStr, todateStr,servicecallNo.getText().toString().trim(),manualserovicecallno.getText().toString().trim(),serialno.getText().toString().trim());
                // Retrofit on Android delivers these callbacks on the main thread, so views can be
                // changed directly.
                call1.enqueue(new Callback<PendingcallAPIResponse>() {
                    @Override
                    public void onResponse(Call<PendingcallAPIResponse> call, Response<PendingcallAPIResponse> response) {
                        // Both the HTTP code and the body's own status string must be 200 before
                        // the list is read.
                        if (response.code() == 200) {
                            PendingcallAPIResponse pendingcallAPIResponse = response.body();
                            if (pendingcallAPIResponse.getStatus().equalsIgnoreCase("200")) {
                                new Gson();
                                norecordimage.setVisibility(View.GONE);
                                pendingrecyclerview.setVisibility(View.VISIBLE);
                                List<PendingcallAPIResposneObj> pendingcallAPIResposneObj = pendingcallAPIResponse.getResult();
                                // A non-empty result gets a new adapter whose attachment callback
                                // routes a row's record id to OpenattachmentDialog.
                                if (pendingcallAPIResposneObj.size() > 0) {
                                    pendingrecyclerview.setVisibility(View.VISIBLE);
                                    mAdapter = new PendingCallAdapter(context, pendingcallAPIResposneObj,new Attachmentlistner() {
                                        @Override
                                        public void attachmentlistid(String recordId) {
                                            try {
                                                OpenattachmentDialog(recordId);
                                            }catch(Exception e){
                                                e.getMessage();
                                            }
                                        }
                                    });
                                    pendingrecyclerview.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                    // The count is posted as a string, for example "5" for five
                                    // rows; empty results, a non-200 body status and failures post
                                    // "0", while a non-200 HTTP code posts nothing.
                                    EventBus.getDefault().post(new GetPendingCallEvent(String.valueOf(pendingcallAPIResposneObj.size())));

                                } else {
                                    pendingrecyclerview.setVisibility(View.GONE);
                                    norecordimage.setVisibility(View.VISIBLE);
                                    EventBus.getDefault().post(new GetPendingCallEvent(String.valueOf(0)));
                                }
                            } else {
                                pendingrecyclerview.setVisibility(View.GONE);
                                norecordimage.setVisibility(View.VISIBLE);
                                CommonUses.printErrorMessage(response, fromdate);
                                EventBus.getDefault().post(new GetPendingCallEvent(String.valueOf(0)));

                            }
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                        } else {
                            // On a non-200 HTTP code only the error is reported and the dialog
                            // closed; the list and no-record image keep their previous state.
                            CommonUses.printErrorMessage(response, fromdate);
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                        }
                        // Stops the swipe refresh indicator on every onResponse path.
                        swipeRefreshLayoutln.setRefreshing(false);
                    }
                    @Override
                    public void onFailure(Call<PendingcallAPIResponse> call, Throwable t) {
                        swipeRefreshLayoutln.setRefreshing(false);
                        String failMessage = String.valueOf(t.getMessage());
                        // Failures are told apart by message text: a Gson "Expected BEGIN_ARRAY"
                        // error is shown as no records, a connection failure gets its own toast,
                        // and any other failure shows no toast.
                        if (failMessage.contains("java.lang.IllegalStateException: Expected BEGIN_ARRAY")) {
                            Toast.makeText(context, "No record found.", Toast.LENGTH_SHORT).show();
                        }else if (failMessage.contains("Failed to connect")) {
                            Toast.makeText(context, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                        }
                        EventBus.getDefault().post(new GetPendingCallEvent(String.valueOf(0)));
                        pendingrecyclerview.setVisibility(View.GONE);
                        norecordimage.setVisibility(View.VISIBLE);
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * True only when both strings are non-null and non-empty; neither the date format nor the
     * order of the two dates is checked here.
     */
    private boolean checkdateValidation(String fromdateStr, String todateStr) {
        boolean blnValid = false;
        if (fromdateStr != null && todateStr != null && !fromdateStr.isEmpty() && !todateStr.isEmpty()) {
            blnValid = true;
        }
        return blnValid;
    }

    /**
     * The picker's month is zero-based, so one is added and both month and day are padded to two
     * digits. For example month 2, day 5 becomes "05/03/" plus the year, then is converted to
     * dd-MMM-yyyy, giving "05-Mar-" plus the year.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        String EndDate = "";
        int monthU = month + 1;
        try {
            String monthString = "";
            if (monthU < 10) {
                monthString = "0" + String.valueOf(monthU);
            } else {
                monthString = String.valueOf(monthU);
            }
            String dayString = "";
            if (day < 10) {
                dayString = "0" + String.valueOf(day);
            } else {
                dayString = String.valueOf(day);
            }
            EndDate = dayString + "/" + monthString + "/" + year;
            // A picked from date is shown, saved and fetched at once, with no comparison against
            // the current to date.
            if (DATE_TIME_TAG.equalsIgnoreCase("fromDate")) {
                String fromdateStr = CommonUses.convertDateFormat(EndDate, "dd/MM/yyyy", "dd-MMM-yyyy");
                fromdate.setText(fromdateStr);
                fromdateStrin = fromdateStr;
                CommonUses.insertsharedpreference(sharedpreference, "PENDING_FROMDATE", fromdateStr);
                getPendingCallList(fromdateStr, toDate.getText().toString().trim());
            }
            if (DATE_TIME_TAG.equalsIgnoreCase("toDate")) {
                String todateStr = CommonUses.convertDateFormat(EndDate, "dd/MM/yyyy", "dd-MMM-yyyy");
                // The field shows the picked date before it is checked, and later fetches read
                // this field's text.
                toDate.setText(todateStr);
                // Equal dates skip the comparison and are accepted; otherwise datecomparision must
                // return true, or an error is set on the field and PENDING_TODATE is neither saved
                // nor fetched.
                if (!fromdate.getText().toString().trim().equalsIgnoreCase(toDate.getText().toString().trim())) {
                    if (!CommonUses.datecomparision(fromdate.getText().toString(), toDate.getText().toString().trim(), "dd-MMM-yyyy")) {
                        toDate.setError("To date should be greater than From date");
                        toDate.requestFocus();
                        CommonUses.showToast(getActivity(), "To date should be greater than From date");
                    } else {
                        CommonUses.insertsharedpreference(sharedpreference, "PENDING_TODATE", todateStr);
                        getPendingCallList(fromdate.getText().toString().trim(), todateStr);
                    }
                } else {
                    CommonUses.insertsharedpreference(sharedpreference, "PENDING_TODATE", todateStr);
                    getPendingCallList(fromdate.getText().toString().trim(), todateStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Offline nothing happens and no message is shown; online the id is stored before the request
     * so a later delete can reload this call's list.
     */
    private void OpenattachmentDialog(String servicecallid) {
        try {
            ConnectionDetector cd = new ConnectionDetector(context);
            if (cd.isInternetConnected()) {
                actionServicecallID = servicecallid;
                getAttechmentLnsAPIcall(servicecallid);
            }
        } catch (Exception e) {
          e.getMessage();
        }
    }






    /**
     * Sends the record id as a multipart part named RecordId; on a 200 status one row per
     * attachment is added and the dialog is shown only if at least one row exists.
     */
    public void getAttechmentLnsAPIcall(String ServiceCallNo) {

        ProgressDialog pd = null;

        try {
            pd = new ProgressDialog(context);
            pd.setMessage("getting attachment list...");
            pd.setCancelable(false);
            pd.show();

            ApiInterface AI = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);

            HashMap<String, RequestBody> map = new HashMap<>();

            map.put("RecordId", NetworkUtils.createPartFromString(ServiceCallNo));

            final ProgressDialog finalPd = pd;

            AI.getAttechmenttlns(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // The dialog is reused, so rows from the previous load are removed first
                        // and the list is made visible again.
                        sttachmentLinear.removeAllViews();
                        noattchemntTV.setVisibility(View.GONE);
                        sttachmentLinear.setVisibility(View.VISIBLE);

                        // A non-2xx response has no body, so this throws and ends in the catch
                        // block's connection toast.
                        String responseData = response.body().string();

                        JSONObject jsonObject = new JSONObject(responseData);

                        if (jsonObject.getString("status").equals("200")) {

                            // The result arrives as a string holding JSON and is parsed again as
                            // an array.
                            JSONArray result = new JSONArray(jsonObject.getString("result"));

                            for (int i = 0; i < result.length(); i++) {

                                // Declared final so each row's click handlers keep their own
                                // attachment record.
                                final JSONObject jo = result.getJSONObject(i);

                                LayoutInflater inflater = (LayoutInflater) context
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View mLinearView = inflater.inflate(R.layout.singleattechment_linear, null);

                                TextView tvFileName = mLinearView.findViewById(R.id.fileName);
                                ImageView downloadAttech = mLinearView.findViewById(R.id.downloadAttech);
                                ImageView deleteAttech = mLinearView.findViewById(R.id.deleteAttech);

                                tvFileName.setText(jo.getString("FileName"));

                                downloadAttech.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            Environment.getExternalStorageDirectory().getAbsolutePath();
                                            try {
                                                // FilePath is parsed as a URI and opened with
                                                // ACTION_VIEW; NO_HISTORY keeps the viewer out of
                                                // the back stack, and a missing path or no matching
                                                // app shows the invalid path toast.
                                                Uri intentUri = Uri.parse(jo.getString("FilePath"));
                                                Intent viewIntent = new Intent(Intent.ACTION_VIEW, intentUri);
                                                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                startActivity(viewIntent);
                                            } catch (Exception e) {
                                                Toast.makeText(context, "File Path Is Invalid", Toast.LENGTH_LONG).show();
                                            }

                                        } catch (Exception e) {
                                            e.getMessage();
                                            Log.d("tag1", "exeption in open Attechent is " + e.getMessage());
                                        }
                                    }
                                });

                                deleteAttech.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // Deletion is keyed by the attachment's FuId; a
                                            // missing key only prints the JSON error.
                                            DeleteFileAttachments(jo.getString("FuId"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                sttachmentLinear.addView(mLinearView);
                            }

                            if (result.length() > 0) {
                                // The window animation is set before show so it applies when the
                                // dialog appears.
                                alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                alert.show();
                            } else {
                                Toast.makeText(getActivity(), "No attach files available.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A non-200 status shows the no-attachment text and the server's
                            // message; the dialog is not opened from here.
                            noattchemntTV.setVisibility(View.VISIBLE);
                            sttachmentLinear.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                        // The progress dialog is closed after the rows are built so it covers the
                        // whole update.
                        finalPd.dismiss();

                    } catch (Exception e) {
                        finalPd.dismiss();
                        Toast.makeText(context, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                        Log.d("tag", "Exeption is " + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalPd.dismiss();
                    Toast.makeText(context, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            if (pd != null) {
                pd.dismiss();
            }
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }


    /**
     * Sends the file id as a multipart part named FUId, shows the server's message whatever the
     * status, then reloads the attachment list of the stored service call.
     */
    public void DeleteFileAttachments(String fuid) {
        ProgressDialog pd = null;

        try {
            pd = new ProgressDialog(context);
            pd.setMessage("Deleting attachment please wait...");
            pd.setCancelable(false);
            pd.show();

            ApiInterface AI = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);

            HashMap<String, RequestBody> map = new HashMap<>();

            map.put("FUId", NetworkUtils.createPartFromString(fuid));

            final ProgressDialog finalPd = pd;

            AI.deleltetAttechment(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // Old rows are cleared here and the reload below fills them again from the
                        // server's current list.
                        sttachmentLinear.removeAllViews();

                        String responseData = response.body().string();

                        JSONObject jsonObject = new JSONObject(responseData);

                        if (jsonObject.getString("status").equals("200")) {
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                        // Reload the attachment list of the current service call
                        getAttechmentLnsAPIcall(actionServicecallID);

                        // This dismisses only the delete progress dialog; the reload shows and
                        // closes its own.
                        finalPd.dismiss();

                    } catch (Exception e) {
                        finalPd.dismiss();
                        Log.d("tag", "Exeption is " + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalPd.dismiss();
                    Toast.makeText(context, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            if (pd != null) {
                pd.dismiss();
            }
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Uses the fragment's root view's window token to hide the soft keyboard; when the fragment
     * has no activity or view the exception is caught and printed.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
