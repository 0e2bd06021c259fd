/*
 * Shows resolved service calls for a chosen date range, narrowed by optional service-call,
 * manual-call and serial-number filters, fetched from a remote service into a RecyclerView. The
 * from and to dates persist in shared preferences across visits. The date picker, pull-to-refresh,
 * the apply button, the dialog's OK button and onResume all lead into getResolveCallList, which
 * rebuilds the list and posts the row count on the EventBus. A row's attachment action loads that
 * call's files into one reusable dialog, where each file can be opened or deleted. After a delete,
 * the same list is reloaded using the stored call id.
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
import com.cynorix.dptracker.adapters.common.ResolvedCallListAdapter;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.event.GetResolvedCallEvent;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.Attachmentlistner;
import com.cynorix.dptracker.model.ResolvedcallAPIResposneObj;
import com.cynorix.dptracker.utilities.CommonUses;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.PreferenceHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * Acts as its own date-set listener. DATE_TIME_TAG is set just before the picker opens and decides
 * which field a picked date goes to.
 */
public class ResolveCallFrag extends Fragment implements DatePickerDialog.OnDateSetListener {

    private Context context;
    private PreferenceHelper sharedpreference;
    public PrefManager prefManager;
    private EditText fromdate, toDate;
    private EditText servicecallNo, manualserovicecallno, serialno;
    private TextView removefilter, applyfilter;
    private LinearLayout extraFilterLayout, filterIMG;
    private ImageView filterarrow;
    /**
     * True while the extra filter panel is expanded. The toggle and the apply button both keep it
     * in step with the panel's visibility and arrow icon.
     */
    private boolean isFilterVisible = false;
    /**
     * Static, so every instance of this fragment shares it. It holds "fromDate" or "toDate" so
     * onDateSet knows which field to update. While it is still empty, onDateSet changes nothing.
     */
    private static String DATE_TIME_TAG = "";
    /**
     * Working copies of the range. fromdateStrin is reloaded from preferences before each refresh,
     * while the to date sent is read from the toDate field each time.
     */
    private String fromdateStrin, todateStrin;
    public SwipeRefreshLayout swipeRefreshLayoutln;
    /**
     * Id of the call whose attachments were last requested, kept so that a delete can reload the
     * same list.
     */
    private String actionServicecallID = "";
    /**
     * Backing list given to the adapter. It is cleared at the start of every fetch and refilled
     * from the response.
     */
    List<ResolvedcallAPIResposneObj> resolvedcallLIst = new ArrayList<>();
    public ResolvedCallListAdapter callListAdapter;
    LinearLayout sttachmentLinear;
    public View v1, view1;
    public AlertDialog.Builder builder;
    /**
     * Built once in init around view1 and shown again each time a non-empty attachment list
     * arrives.
     */
    public AlertDialog alert;
    private CardView okdismissCV;
    private TextView okdismiss, noattchemntTV;
    String strFilterDay;
    private RecyclerView.LayoutManager resolvecallLayoutManager;
    private RecyclerView.Adapter resolvecallAdapter;
    private RecyclerView resolverecyclerview;
    private ImageView norecordimage;
    /**
     * How many days back from today the picker may reach. It is read from PrefManager on each date
     * tap, and 0 means no lower bound.
     */
    int filterDay = 0;

    public ResolveCallFrag() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_resolve_call2, container, false);


        context = getActivity();
        prefManager = new PrefManager(context);

        // Must run before the date defaults below, because it creates sharedpreference and looks
        // up the date fields they write to.
        init(view);

        Calendar c = Calendar.getInstance();
        // The default from date is day 01 of the current month, formatted as dd-MMM-yyyy.
        c.set(Calendar.DAY_OF_MONTH, 1);
        Date today = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

        // LoadStringPref is given the key itself as its default, so getting the key back means
        // nothing has been saved yet. Only then is the month-start default written to preferences.
        fromdateStrin = sharedpreference.LoadStringPref("RESOLVED_FROMDATE", "RESOLVED_FROMDATE");
        if (!fromdateStrin.equalsIgnoreCase("RESOLVED_FROMDATE")) {
            fromdate.setText(String.valueOf(fromdateStrin));
        } else {
            fromdateStrin = sdf.format(today);
            fromdate.setText(String.valueOf(fromdateStrin));
            CommonUses.insertsharedpreference(sharedpreference, "RESOLVED_FROMDATE", fromdateStrin);
        }

        // Same sentinel check for the to date. Here the today default is shown but not saved, so
        // later visits keep defaulting to the current day until the user picks one.
        todateStrin = sharedpreference.LoadStringPref("RESOLVED_TODATE", "RESOLVED_TODATE");
        if (!todateStrin.equalsIgnoreCase("RESOLVED_TODATE")) {
            toDate.setText(String.valueOf(todateStrin));
        } else {
            todateStrin = sdf.format(Calendar.getInstance().getTime());
            toDate.setText(String.valueOf(todateStrin));
        }


        /** FROM DATE CLICK LISTENER**/
        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prefManager.getFilterDay().equals("") && !prefManager.getFilterDay().isEmpty()) {
                    strFilterDay = prefManager.getFilterDay();
                } else {
                    strFilterDay = "";
                }
                // An empty filter day gives filterDay 0, which leaves the picker without a minimum
                // date. A non-empty value is parsed as a whole number of days.
                filterDay = strFilterDay.isEmpty() ? 0 : Integer.parseInt(strFilterDay);

                // Set before the picker shows so that onDateSet routes the chosen date to the from
                // field.
                DATE_TIME_TAG = "fromDate";
                showDatePicker("From Date");
            }
        });

        /** TO DATE CLICK LISTENER**/
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prefManager.getFilterDay().equals("") && !prefManager.getFilterDay().isEmpty()) {
                    strFilterDay = prefManager.getFilterDay();
                } else {
                    strFilterDay = "";
                }
                // Same filter-day lookup as the from field, so both pickers share one allowed
                // range.
                filterDay = strFilterDay.isEmpty() ? 0 : Integer.parseInt(strFilterDay);

                // Routes the next onDateSet call to the to-date branch, which also checks the
                // order of the two dates.
                DATE_TIME_TAG = "toDate";
                showDatePicker("To Date");
            }
        });


        swipeRefreshLayoutln.setColorSchemeResources(R.color.tabindicator, R.color.google_red, R.color.callcounterbg);
        // Pull-to-refresh reloads with the current range and filters. The spinner is stopped in
        // the response and failure callbacks.
        swipeRefreshLayoutln.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getresolvecallAPIFunction();
            }
        });


        return view;
    }

    /**
     * Looks up the views, wires the filter controls and builds the attachment dialog once per view
     * creation. It also creates sharedpreference, which onCreateView reads right after this
     * returns.
     */
    private void init(View view) {
        context = getActivity();
        //SHARED PREFERENCES
        sharedpreference = new PreferenceHelper(context, "dukeAndroid");

        //RECYCLER VIEW WIHT LINER LAYOUT MANAGER
        resolverecyclerview = view.findViewById(R.id.resolvecallist);
        resolvecallLayoutManager = new LinearLayoutManager(context);
        resolverecyclerview.setLayoutManager(resolvecallLayoutManager);

        //FROM-TO DATE PICKER TEXT VIEW
        fromdate = view.findViewById(R.id.fromDate);
        toDate = view.findViewById(R.id.toDate);

        swipeRefreshLayoutln = view.findViewById(R.id.swipeToRefresh);
        norecordimage = view.findViewById(R.id.norecordimage);

        ///FILTE WITH SERVICE CALL NO AND SERIAL NO AND MANUAL SERVICE CALL NO
        servicecallNo = view.findViewById(R.id.servicecallNo);
        manualserovicecallno = view.findViewById(R.id.manualserovicecallno);
        serialno = view.findViewById(R.id.serialno);

        removefilter = view.findViewById(R.id.removefilter);
        applyfilter = view.findViewById(R.id.applyfilter);
        filterIMG = view.findViewById(R.id.filterIMG);
        filterarrow = view.findViewById(R.id.filterarrow);
        extraFilterLayout = view.findViewById(R.id.extraFilterLayout);

        // Content for the attachment dialog, inflated without a parent because the builder below
        // takes it as the dialog's view.
        view1 = LayoutInflater.from(context).inflate(R.layout.listofdayspecial_forhome, null, false);
        sttachmentLinear = view1.findViewById(R.id.linearattachment);
        okdismissCV = view1.findViewById(R.id.okdismissCV);
        noattchemntTV = view1.findViewById(R.id.noattchemntTV);
        // The dialog's OK button reloads the resolved list before closing. Without a connection it
        // only shows a toast, and the dialog stays open.
        okdismissCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectionDetector cd = new ConnectionDetector(context);
                if (cd.isInternetConnected()) {
                    // Sends fromdateStrin as last assigned, together with the to date currently in
                    // the field.
                    getResolveCallList(fromdateStrin, toDate.getText().toString().trim());
                    alert.dismiss();
                } else {
                    Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder = new AlertDialog.Builder(getActivity());
        builder.setView(view1).setCancelable(true);
        alert = builder.create();
        // Back can dismiss the dialog, but a touch outside it cannot.
        alert.setCanceledOnTouchOutside(false);

        // Clears only the three text filters. The list is not reloaded until apply, a refresh or a
        // date change runs.
        removefilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    servicecallNo.setText("");
                    manualserovicecallno.setText("");
                    serialno.setText("");
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        });


        applyfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches with the current text filters, then collapses the panel and resets the
                // arrow and the flag so the next toggle opens the panel again.
                getresolvecallAPIFunction();
                extraFilterLayout.setVisibility(View.GONE);
                isFilterVisible = false;
                filterarrow.setImageResource(R.drawable.filterbutton);
                hideKeyboard();
            }
        });


        /** CLICKLISTENER WORKING FOR FILTER VIEW UP AND DOWN **/
        filterIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Toggles the panel and swaps the arrow icon. isFilterVisible must match the
                    // panel, or a tap would seem to do nothing.
                    if (!isFilterVisible) {
                        extraFilterLayout.setVisibility(View.VISIBLE);
                        isFilterVisible = true;
                        filterarrow.setImageResource(R.drawable.filterdownbutton);
                    } else {
                        extraFilterLayout.setVisibility(View.GONE);
                        isFilterVisible = false;
                        filterarrow.setImageResource(R.drawable.filterbutton);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list refreshes whenever the user returns to this screen.
        getresolvecallAPIFunction();
    }

    public void getresolvecallAPIFunction() {
        fromdateStrin = fromdate.getText().toString().trim();
        // The from date sent is the one saved under RESOLVED_FROMDATE, which replaces the field
        // text read on the line before. The to date comes from the field.
        fromdateStrin = sharedpreference.LoadStringPref("RESOLVED_FROMDATE", "RESOLVED_FROMDATE");
        getResolveCallList(fromdateStrin, toDate.getText().toString().trim());
    }

    /**
     * SHOWING DATE PICKER
     **/
    private void showDatePicker(String msg) {
        Calendar toDate = Calendar.getInstance();
        // Adding zero days leaves this at now. It serves as both the initial selection and the
        // latest date allowed.
        toDate.add(Calendar.DAY_OF_MONTH, 0);

        Calendar minFromDate = Calendar.getInstance();
        // The lower bound counts today as one allowed day: filterDay 7 subtracts 6 days, so today
        // and the six days before it can be picked.
        minFromDate.add(Calendar.DAY_OF_MONTH, -(filterDay - 1));


        com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this,
                toDate.get(Calendar.YEAR), // Initial year selection
                toDate.get(Calendar.MONTH), // Initial month selection
                toDate.get(Calendar.DAY_OF_MONTH) // Inital day selection
        );
        datePickerDialog.setThemeDark(true);
        datePickerDialog.vibrate(false);
        datePickerDialog.dismissOnPause(true);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#1672b8")); // custom accent color
        datePickerDialog.setTitle(msg); // title
        // With filterDay 0 the expression above moves one day forward, so the bound is only
        // applied for positive values.
        if (filterDay > 0) {
            datePickerDialog.setMinDate(minFromDate);
        }
        datePickerDialog.setMaxDate(toDate);
        datePickerDialog.setOnDateSetListener(this); // Tell the dialog who its target is (the callback)
        datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog"); // Show the picker
    }

    /**
     * ON DATE SETLISTENER (SELECTION)
     **/
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        String selectedDate = "";
        // The picker's month is zero-based, so 1 is added. For example, month 0 and day 5 become
        // "05/01/" plus the year before conversion.
        int monthOfYear1 = monthOfYear + 1;

        String month = ((monthOfYear1 < 10) ? "0" + String.valueOf(monthOfYear1)
                : String.valueOf(monthOfYear1));
        String date = ((dayOfMonth < 10) ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth));

        selectedDate = date + "/" + month + "/" + year;

        // A picked from date is saved and fetched at once, with no comparison against the to date.
        // Only the to-date branch checks order.
        if (DATE_TIME_TAG.equalsIgnoreCase("fromDate")) {
            selectedDate = CommonUses.convertDateFormat(selectedDate, "dd/MM/yyyy", "dd-MMM-yyyy");
            fromdate.setText(selectedDate);
            fromdateStrin = selectedDate;
            CommonUses.insertsharedpreference(sharedpreference, "RESOLVED_FROMDATE", selectedDate);
            //GETTING LIST OF RESOLVED CALLS
            getResolveCallList(selectedDate, toDate.getText().toString().trim());
        }

        if (DATE_TIME_TAG.equalsIgnoreCase("toDate")) {
            selectedDate = CommonUses.convertDateFormat(selectedDate, "dd/MM/yyyy", "dd-MMM-yyyy");
            toDate.setText(selectedDate);
            // Equal dates skip the comparison and are accepted as a one-day range.
            if (!fromdate.getText().toString().trim().equalsIgnoreCase(toDate.getText().toString().trim())) {
                // When datecomparision returns false, the field shows an error and neither the
                // preference nor the list changes, though the field keeps the rejected date.
                if (!CommonUses.datecomparision(fromdate.getText().toString(), toDate.getText().toString().trim(), "dd-MMM-yyyy")) {
                    toDate.setError("To date should be greater than From date");
                    toDate.requestFocus();
                    CommonUses.showToast(getActivity(), "To date should be greater than From date");
                } else {
                    CommonUses.insertsharedpreference(sharedpreference, "RESOLVED_TODATE", selectedDate);
                    //GETTING LIST OF RESOLVED CALLS
                    getResolveCallList(fromdate.getText().toString().trim(), selectedDate);
                }
            } else {
                CommonUses.insertsharedpreference(sharedpreference, "RESOLVED_TODATE", selectedDate);
                //GETTING LIST OF RESOLVED CALLS
                getResolveCallList(fromdate.getText().toString().trim(), selectedDate);
            }
        }
    }

    /**
     * GETTING LIST OF RESOLVED CALLS FROM API
     **/

    private void getResolveCallList(String fromdateStrin, String todateStrin) {
        // Null or empty dates stop here, with no progress dialog and no request.
        if (checkdateValidation(fromdateStrin, todateStrin)) {

            // Emptied before the request, and again before refilling, so rows from an earlier
            // range are never kept.
            resolvedcallLIst.clear();
            ProgressDialog progress;
            // A non-cancelable progress dialog. It is closed in both callbacks, so the screen is
            // blocked for the whole request.
            progress = new ProgressDialog(context);
            progress.setMessage("Loading...");
            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
            progress.show();
            String empIDstr = "";
            Log.d("tag", "EmpId -> " + empIDstr);
            ApiInterface ai = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            // All six parts are always sent, and empty filter fields go as empty strings. EmpId
            // comes from PrefManager.
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            map.put("FromDt", NetworkUtils.createPartFromString(fromdateStrin));
            map.put("ToDt", NetworkUtils.createPartFromString(todateStrin));
            map.put("ProductSerialNo", NetworkUtils.createPartFromString(serialno.getText().toString().trim()));
            map.put("ManualServicecallNo", NetworkUtils.createPartFromString(manualserovicecallno.getText().toString().trim()));
            map.put("ServiceCallNo", NetworkUtils.createPartFromString(servicecallNo.getText().toString().trim()));
            ai.getresolvedcallsAPI(map).enqueue(new Callback<okhttp3.ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only HTTP 200 is parsed. Any other code is reported through
                    // printErrorMessage against the from-date field, and no count event is posted.
                    if (response.code() == 200) {
                        String responseString = "";
                        try {
                            // If reading the body fails, responseString stays empty and the parse
                            // below throws, which lands in the catch that shows the no-records
                            // state.
                            responseString = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // The service's own status field, read as a string, must be "200". Any
                            // other value is shown as no records and posts a count of 0.
                            if (jsonObject.getString("status").equals("200")) {
                                resolverecyclerview.setVisibility(View.VISIBLE);
                                norecordimage.setVisibility(View.GONE);
                                // result is read as a string and parsed again, which works whether
                                // the service sends the array inline or as encoded JSON text.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                                ResolvedcallAPIResposneObj rconj = null;

                                resolvedcallLIst.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Every key read with getString is required. One missing key
                                    // in any row throws and discards the whole list.
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String ServiceCallId = jsonObject1.getString("ServiceCallId");
                                    String No = jsonObject1.getString("No");
                                    String Dt = jsonObject1.getString("Dt");
                                    String LgrName = jsonObject1.getString("LgrName");
                                    String Address = jsonObject1.getString("Address");
                                    String CustomerContactPerson = jsonObject1.getString("CustomerContactPerson");
                                    String CustomerContactPersonMobileNo = jsonObject1.getString("CustomerContactPersonMobileNo");
                                    String Complaint = jsonObject1.getString("Complaint");
                                    String Remarks = jsonObject1.getString("Remarks");
                                    String MainStatus = jsonObject1.getString("MainStatus");
                                    String CallTakenByEmpName = jsonObject1.getString("CallTakenByEmpName");
                                    String CallAssignToEmpName = jsonObject1.getString("CallAssignToEmpName");
                                    String CallTakenByEmpMoNo = jsonObject1.getString("CallTakenByEmpMoNo");
                                    String DivTextListId = jsonObject1.getString("DivTextListId");
                                    String Priority = jsonObject1.getString("Priority");
                                    String IsFeedbackDone = jsonObject1.getString("IsFeedbackDone");
                                    String InsertedOn = jsonObject1.getString("InsertedOn");
                                    String PDF = jsonObject1.getString("PDF");
                                    String ParentParty = jsonObject1.getString("ParentParty");
                                    String FileResolvedCnt = jsonObject1.getString("FileResolvedCnt");
                                    String CompletedOn = jsonObject1.getString("CompletedOn");
                                    String IsUpdateTime = jsonObject1.getString("IsUpdateTime");

                                    rconj = new ResolvedcallAPIResposneObj(
                                            ServiceCallId,
                                            No,
                                            Dt,
                                            LgrName,
                                            Address,
                                            CustomerContactPerson,
                                            CustomerContactPersonMobileNo,
                                            Complaint,
                                            Remarks,
                                            MainStatus,
                                            CallTakenByEmpName,
                                            CallAssignToEmpName,
                                            CallTakenByEmpMoNo,
                                            DivTextListId,
                                            Priority,
                                            IsFeedbackDone,
                                            InsertedOn,
                                            PDF,
                                            ParentParty,
                                            FileResolvedCnt,
                                            CompletedOn,
                                            IsUpdateTime);
                                    // AllocationRemark is optional: optString gives an empty
                                    // string when it is absent.
                                    rconj.setAssignRemarks(jsonObject1.optString("AllocationRemark"));
                                    resolvedcallLIst.add(rconj);
                                }
                                // A new adapter is made for each response. Its attachment callback
                                // passes the row's request id to OpenattachmentDialog.
                                callListAdapter = new ResolvedCallListAdapter(context, resolvedcallLIst, new Attachmentlistner() {
                                    @Override
                                    public void attachmentlistid(String rqstId) {
                                        OpenattachmentDialog(rqstId);
                                    }
                                });
                                resolverecyclerview.setAdapter(callListAdapter);
                                callListAdapter.notifyDataSetChanged();
                                // Posts the row count as a string so that subscribers can show the
                                // resolved-call total.
                                EventBus.getDefault().post(new GetResolvedCallEvent(String.valueOf(resolvedcallLIst.size())));
                            } else {
                                resolverecyclerview.setVisibility(View.GONE);
                                norecordimage.setVisibility(View.VISIBLE);
                                EventBus.getDefault().post(new GetResolvedCallEvent(String.valueOf(String.valueOf(0))));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure clears any rows added before the error and swaps the
                            // list for the no-records image.
                            resolvedcallLIst.clear();
                            resolverecyclerview.setVisibility(View.GONE);
                            norecordimage.setVisibility(View.VISIBLE);
                            Toast.makeText(context, "Unable to load resolved calls, Please try again later !!", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new GetResolvedCallEvent(String.valueOf(0)));
                        }
                    } else {
                        CommonUses.printErrorMessage(response, fromdate);
                    }
                    // Runs after every HTTP outcome, closing the progress dialog and the
                    // pull-to-refresh spinner.
                    progress.cancel();
                    swipeRefreshLayoutln.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network failure the list is hidden and a count of 0 is posted, but the
                    // no-records image is not shown and no message appears.
                    progress.cancel();
                    swipeRefreshLayoutln.setRefreshing(false);
                    EventBus.getDefault().post(new GetResolvedCallEvent(String.valueOf(0)));
                    resolverecyclerview.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * METHOD FOR CHECKING DATE VALIDATION
     **/
    private boolean checkdateValidation(String fromdate, String todate) {
        // Checks only presence, not format or order; for example, "abc" and "xyz" both pass.
        boolean totype = true;
        if (fromdate == null || todate == null) {
            totype = false;
        } else if (fromdate.isEmpty() || todate.isEmpty()) {
            totype = false;
        }
        return totype;
    }


    /**
     * Get attechment list api calll fonsction
     **/
    private void OpenattachmentDialog(final String actionServicecallID) {
        try {
            ConnectionDetector cd = new ConnectionDetector(context);
            if (cd.isInternetConnected()) {
                // The id is stored before the request so that DeleteFileAttachments can reload
                // this same list. Without a connection nothing happens and no message is shown.
                this.actionServicecallID = actionServicecallID;
                getAttechmentLnsAPIcall(actionServicecallID);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Fetches one record's attachments and rebuilds the dialog's rows. It is also called after
     * each delete to refresh the open dialog.
     */
    public void getAttechmentLnsAPIcall(String recordId) {
        ProgressDialog progress = null;
        try {
            progress = new ProgressDialog(context);
            progress.setMessage("getting attachment list...");
            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
            progress.show();
            ApiInterface ai = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("RecordId", NetworkUtils.createPartFromString(recordId));

            // Copied to a final local so that the anonymous callback can close it.
            final ProgressDialog finalProgress = progress;
            ai.getAttechmenttlns(map).enqueue(new Callback<okhttp3.ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Rows from any earlier load are removed first so that a reload does not
                        // duplicate them.
                        sttachmentLinear.removeAllViews();
                        noattchemntTV.setVisibility(View.GONE);
                        sttachmentLinear.setVisibility(View.VISIBLE);
                        String responseString = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseString);
                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject attachmentJson = jsonArray.getJSONObject(i);
                                LayoutInflater vi = (LayoutInflater) context
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                // One row per attachment, showing its file name with open and
                                // delete buttons. The row's JSON object is captured as final for
                                // both listeners.
                                View v = vi.inflate(R.layout.singleattechment_linear, null);

                                TextView FileName = v.findViewById(R.id.fileName);
                                ImageView downloadAttech = v.findViewById(R.id.downloadAttech);
                                ImageView deleteAttech = v.findViewById(R.id.deleteAttech);

                                FileName.setText(String.valueOf(attachmentJson.getString("FileName")));
                                downloadAttech.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            Environment.getExternalStorageDirectory().getAbsolutePath();
                                            try {
                                                // FilePath is handed as a URI to whatever app
                                                // handles ACTION_VIEW. A missing key, or no app able
                                                // to open it, shows the invalid-path toast.
                                                // NO_HISTORY keeps the viewer out of the back stack
                                                // once left.
                                                Uri uri = Uri.parse(attachmentJson.getString("FilePath"));
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                startActivity(intent);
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
                                            // Deletes by the attachment's FuId. The refresh that
                                            // follows relies on actionServicecallID.
                                            DeleteFileAttachments(attachmentJson.getString("FuId"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                sttachmentLinear.addView(v);
                            }
                            // The dialog opens only when at least one attachment exists. An empty
                            // array gives a toast instead.
                            if (jsonArray.length() > 0) {
                                alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                alert.show();
                            } else {
                                Toast.makeText(getActivity(), "No attach files available.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // A status other than "200" shows the no-attachment text and the
                            // service's own message.
                            noattchemntTV.setVisibility(View.VISIBLE);
                            sttachmentLinear.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgress.dismiss();
                    } catch (Exception e) {
                        // Any exception here, such as a missing body or key, only dismisses the
                        // progress dialog and logs the message.
                        finalProgress.dismiss();
                        Log.d("tag", "Exeption is " + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalProgress.dismiss();
                    // getActivity is checked because the fragment may have detached before the
                    // callback runs.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception e) {
            // Covers failures while building or sending the request, when the progress dialog may
            // already be showing.
            if (progress != null) {
                progress.dismiss();
            }
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }


    /**
     * THIS METHOD IS USED TO HIDE THE KEYBOARD
     **/
    public void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the fragment view's window token. Any exception, such as no attached activity
            // or view, is printed and ignored.
            inputManager.hideSoftInputFromWindow((null == getView().getWindowToken()) ? null : getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes one attachment by its FUId, then reloads the attachment list of the call stored in
     * actionServicecallID.
     */
    public void DeleteFileAttachments(String fuID) {
        ProgressDialog progress = null;
        try {
            progress = new ProgressDialog(context);
            progress.setMessage("Deleting attachment please wait...");
            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
            progress.show();
            ApiInterface ai = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("FUId", NetworkUtils.createPartFromString(fuID));

            final ProgressDialog finalProgress = progress;
            ai.deleltetAttechment(map).enqueue(new Callback<okhttp3.ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Rows are cleared at once, and the reload below fills them again from the
                        // server.
                        sttachmentLinear.removeAllViews();
                        String responseString = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseString);
                        // Both status outcomes show the service's message and reload the list, so
                        // the dialog reflects the server's state either way.
                        if (jsonObject.getString("status").equals("200")) {
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                        // The reload opens its own progress dialog before this one is dismissed.
                        getAttechmentLnsAPIcall(actionServicecallID);
                        finalProgress.dismiss();
                    } catch (Exception e) {
                        finalProgress.dismiss();
                        Log.d("tag", "Exeption is " + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalProgress.dismiss();
                    Toast.makeText(context, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();

                }
            });
        } catch (Exception e) {
            // Closes the dialog if building the request failed after it was shown.
            if (progress != null) {
                progress.dismiss();
            }
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }
}
