/*
 * Collects a field visit report for one service call and posts it to the service API. onCreate
 * binds the views and starts three background loads that fill the pick lists for center location,
 * call sub-status and visiting employee. It also pre-fills the start date and start time with the
 * current moment. Every date and time pick returns through onDateSet or onTimeSet, which read the
 * static DATE_TIME_TAG to choose the field to fill. Those callbacks and the text watchers rebuild
 * the total time from the start-to-close span plus a per-call share of travel hours. The save
 * button runs checkvalidation and then Submitvisitreport, which closes the screen on a 200 status.
 */
package com.cynorix.dptracker.activities.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.model.SampleSearchModel;
import com.cynorix.dptracker.utilities.CommonUses;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the listener for both picker dialogs, so every date pick and every time
 * pick, from any field, arrives in the single onDateSet or onTimeSet method below.
 */
public class VisitReport extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Set to this activity in init and used for toasts, progress dialogs, PrefManager and the
     * search dialog, so init must run before any of those.
     */
    public Context context;
    EditText totalExpance;
    EditText serviceCallnumber, enddate, totaltime, closeonTime, startdate, startOnTime, km, fromLocation, tolocation, centerLocation, fieldvisitby, callsubstatus, noofcall;
    Button visitsaveButtonbt;
    EditText travelingtime;
    PrefManager prefManager;
    /**
     * Names the field the next picker result belongs to ("startdate", "starttime", "endtime" or
     * "enddate"). Each click listener sets it just before it opens a picker. Because the field is
     * static, one value is shared by every instance of this screen.
     */
    private static String DATE_TIME_TAG = "";
    /**
     * These strings, not the visible fields, supply StartTime and ClosedTime in Submitvisitreport.
     * The start string is pre-filled in onCreate and then rewritten in onTimeSet; the close string
     * stays empty until an end time is picked.
     */
    private String closeOnTimeString = "", startOnTimeString = "";
    /**
     * Ids and names chosen from the pick lists, written by openSerchableDialog and by the loaders
     * that preselect an entry. They stay empty until something is chosen, and the ids are sent
     * as-is on submit.
     */
    private String fieldvisitbystring = "", selectedCenterLocationID = "", selectedCenterLocationName = "", selectedcallsubstatusID = "", selectedcallsubstatusname = "", selectedfieldvisitbyname = "", selectedfieldvisitbyID = "";
    Toolbar toolbar;
    TextView lblTootBarTiltle;
    ImageView imgBackToolBar;
    /**
     * mainservicecallID comes from the "servicecallID" intent extra and is sent with both the
     * call-count request and the save request; date holds today's date as first shown in the start
     * date field.
     */
    private String mainservicecallID = "", date = "", time = "";
    /**
     * Employee number taken from the text before the first '-' of the chosen employee label;
     * getNooffcalls sends it as CallClosedEmpId.
     */
    private String userEmpId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_report);
        Utils.initStatusBar(this);
        // Any exception during setup is logged to Crashlytics, and the wiring after the failing
        // line is skipped.
        try {
            // Must run first, because it sets context and prefManager and binds every view used
            // below.
            init();
            // When offline the three pick lists stay empty and nothing here retries the loads; the
            // save button checks connectivity again on its own.
            if (new ConnectionDetector(context).isInternetConnected()) {
                getCustomerName();
                getCallSubstatus();
                getfieldVisitby();
            } else {
                Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
            }
            // Uses the same "dd-MMM-yyyy" pattern that the total-time code later parses and that
            // checkvalidation compares against today.
            date = new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());
            startdate.setText(date);
            // Kept in startOnTimeString as well as in the field, because Submitvisitreport reads
            // the string rather than the field.
            startOnTimeString = new SimpleDateFormat("h:mm a").format(Calendar.getInstance().getTime());
            startOnTime.setText(startOnTimeString);

            imgBackToolBar.setOnClickListener(listenerImageNavigation); //Navigation click of toolbar.

            // The stored value must parse as a number and is printed with no decimals, so "2.0" is
            // shown as "2". A non-numeric value throws into the outer catch before any of the
            // listeners below are attached. This text is set before the travel-hours watcher is
            // added, so setting it does not trigger a total-time recomputation.
            if (!prefManager.getPrevioustravelhour().isEmpty()) {
                travelingtime.setText(String.format("%.0f", Double.parseDouble(prefManager.getPrevioustravelhour())));
            }
            startdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is set before the picker opens so that onDateSet writes the result
                    // into the start date field.
                    DATE_TIME_TAG = "startdate";
                    showDatePicker("Start Date");
                }
            });
            startOnTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With "starttime" set, onTimeSet fills the start time and refreshes
                    // startOnTimeString.
                    DATE_TIME_TAG = "starttime";
                    showToTimePicker("Start Time");
                }
            });
            closeonTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With "endtime" set, onTimeSet fills the close time and refreshes
                    // closeOnTimeString.
                    DATE_TIME_TAG = "endtime";
                    showToTimePicker("End Time");
                }
            });
            enddate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // onDateSet compares this tag against "endDate" with equalsIgnoreCase, so the
                    // lower-case value set here still matches.
                    DATE_TIME_TAG = "enddate";
                    showDatePicker("End Date");
                }
            });
            centerLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title string is also the key that openSerchableDialog uses to route the
                    // selection, so it must match the literal compared there exactly.
                    openSerchableDialog(centerlocationsearchable, "Center location", centerLocation);
                }
            });
            callsubstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSerchableDialog(callsubstatussearchable, "Call sub-status", callsubstatus);
                }
            });
            // Built from the stored employee number and user name; in this class it is only
            // logged.
            fieldvisitbystring = prefManager.getEmpId() + " - " + prefManager.getUserName();
            Log.d("tag", "emp name is " + fieldvisitbystring);

            fieldvisitby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSerchableDialog(fieldvisitbysearchable, "Field visit by", fieldvisitby);
                }
            });
            // Checks connectivity, then validation, and only then sends the report, so a failed
            // check sends nothing.
            visitsaveButtonbt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (new ConnectionDetector(context).isInternetConnected()) {
                        if (checkvalidation()) {
                            Submitvisitreport();
                        }
                    } else {
                        Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Recomputes the total time on every edit of the travel hours field.
            travelingtime.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // Both start fields and both close fields must be filled before any total
                        // is computed; otherwise each keystroke shows an error and a toast.
                        if (startdate.getText().toString().equals("") || startOnTime.getText().toString().equals("")) {
                            startdate.setError("Please select start date and start time.");
                            Toast.makeText(context, "Please select start date and start time.", Toast.LENGTH_SHORT).show();
                        } else if (enddate.getText().toString().equals("") || closeonTime.getText().toString().equals("")) {
                            enddate.setError("Please select close date and close time.");
                            Toast.makeText(context, "Please select close date and close time.", Toast.LENGTH_SHORT).show();
                        } else {
                            // The inner check on the next branch repeats this one, so the
                            // travel-share block always runs on this path.
                            if (!travelingtime.getText().toString().equals("")) {
                                try {
                                    // The "hh:mm a" pattern also parses the single-digit hours
                                    // that "h:mm a" produces, because numeric fields accept any
                                    // digit count when parsing.
                                    SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                                    Date date1 = format.parse(startdate.getText().toString().trim() + " " + startOnTime.getText().toString().trim());
                                    Date date2 = format.parse(enddate.getText().toString().trim() + " " + closeonTime.getText().toString().trim());
                                    // The span in milliseconds between start and close. For
                                    // example, 9,000,000 ms gives 2 hours and 150 minutes, and 150
                                    // mod 60 leaves 30 minutes.
                                    long difference = date2.getTime() - date1.getTime();
                                    int hours = (int) (difference / (1000 * 60 * 60));
                                    int min = (int) (difference / (1000 * 60)) % 60;

                                    if (!travelingtime.getText().toString().equals("")) {
                                        // A blank or non-integer call count throws
                                        // NumberFormatException here, which the catch below logs,
                                        // leaving totaltime as it was.
                                        double noofcallval = Integer.parseInt(noofcall.getText().toString().trim());
                                        // Converts whole travel hours into minutes; for instance 3
                                        // hours becomes 180.
                                        double travelhourval = Integer.parseInt(travelingtime.getText().toString().trim()) * 60;

                                        // Splits the travel minutes evenly across calls and guards
                                        // against dividing by zero: 180 minutes over 2 calls gives
                                        // 90, and 0 calls gives 0.
                                        double tmintime = noofcallval > 0 ? (travelhourval / noofcallval) : 0;
                                        // Dividing by 60 and then multiplying by 60 leaves
                                        // finaltime equal to tmintime, apart from floating-point
                                        // rounding.
                                        double finaltime = tmintime / 60 * 60;
                                        // Splits the share into hours and minutes: 90 gives 1 hour
                                        // and 30 minutes.
                                        int travelhourvalue = (int) (finaltime / 60);
                                        int travelminutevalue = (int) (finaltime % 60);

                                        hours = hours + travelhourvalue;
                                        min = min + travelminutevalue;

                                        // Each part is below 60, so the sum is below 120 and one
                                        // carry is enough. For example, 45 + 30 = 75 becomes 15
                                        // minutes and one more hour, and exactly 60 becomes 0 with
                                        // one more hour.
                                        if (min == 60) {
                                            min = 0;
                                            hours++;
                                        }
                                        if (min > 60) {
                                            min = min - 60;
                                            hours++;
                                        }
                                    }
                                    // Stripping '-' makes a negative span display as positive, so
                                    // "-1 hr : -30 min" is shown as "1 hr : 30 min".
                                    String diffe = hours + " hr : " + min + " min";
                                    Log.d("tag", "diffe is " + diffe);
                                    totaltime.setText(diffe.replace("-", ""));
                                } catch (Exception e) {
                                    Crashlytics.logException(e);
                                    Log.d("tag", "Exeption is " + e.getMessage());
                                }
                            } else {
                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                                    Date date1 = format.parse(startdate.getText().toString().trim() + " " + startOnTime.getText().toString().trim());
                                    Date date2 = format.parse(enddate.getText().toString().trim() + " " + closeonTime.getText().toString().trim());
                                    long difference = date2.getTime() - date1.getTime();
                                    int hours = (int) (difference / (1000 * 60 * 60));
                                    int min = (int) (difference / (1000 * 60)) % 60;
                                    String diffe = hours + " hr : " + min + " min";
                                    Log.d("tag", "diffe is " + diffe);
                                    totaltime.setText(diffe.replace("-", ""));
                                } catch (Exception e) {
                                    Crashlytics.logException(e);
                                    Log.d("tag", "Exeption is " + e.getMessage());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
            // Applies the same recomputation when the call count changes, including when
            // getNooffcalls writes the server's count into this field.
            noofcall.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {

                        if (startdate.getText().toString().equals("") || startOnTime.getText().toString().equals("")) {
                            startdate.setError("Please select start date and start time.");
                            Toast.makeText(context, "Please select start date and start time.", Toast.LENGTH_SHORT).show();
                        } else if (enddate.getText().toString().equals("") || closeonTime.getText().toString().equals("")) {
                            enddate.setError("Please select close date and close time.");
                            Toast.makeText(context, "Please select close date and close time.", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!travelingtime.getText().toString().equals("")) {


                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                                    Date date1 = format.parse(startdate.getText().toString().trim() + " " + startOnTime.getText().toString().trim());
                                    Date date2 = format.parse(enddate.getText().toString().trim() + " " + closeonTime.getText().toString().trim());
                                    long difference = date2.getTime() - date1.getTime();
                                    int hours = (int) (difference / (1000 * 60 * 60));
                                    int min = (int) (difference / (1000 * 60)) % 60;

                                    if (!travelingtime.getText().toString().equals("")) {
                                        double noofcallval = Integer.parseInt(noofcall.getText().toString().trim());
                                        double travelhourval = Integer.parseInt(travelingtime.getText().toString().trim()) * 60;

                                        double tmintime = noofcallval > 0 ? (travelhourval / noofcallval) : 0;
                                        double finaltime = tmintime / 60 * 60;
                                        int travelhourvalue = (int) (finaltime / 60);
                                        int travelminutevalue = (int) (finaltime % 60);

                                        hours = hours + travelhourvalue;
                                        min = min + travelminutevalue;

                                        if (min == 60) {
                                            min = 0;
                                            hours++;
                                        }
                                        if (min > 60) {
                                            min = min - 60;
                                            hours++;
                                        }
                                    }
                                    String diffe = hours + " hr : " + min + " min";
                                    Log.d("tag", "diffe is " + diffe);
                                    totaltime.setText(diffe.replace("-", ""));
                                } catch (Exception e) {
                                    Crashlytics.logException(e);
                                    Log.d("tag", "Exeption is " + e.getMessage());
                                }
                            } else {
                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                                    Date date1 = format.parse(startdate.getText().toString().trim() + " " + startOnTime.getText().toString().trim());
                                    Date date2 = format.parse(enddate.getText().toString().trim() + " " + closeonTime.getText().toString().trim());
                                    long difference = date2.getTime() - date1.getTime();
                                    int hours = (int) (difference / (1000 * 60 * 60));
                                    int min = (int) (difference / (1000 * 60)) % 60;
                                    String diffe = hours + " hr : " + min + " min";
                                    Log.d("tag", "diffe is " + diffe);
                                    totaltime.setText(diffe.replace("-", ""));
                                } catch (Exception e) {
                                    Crashlytics.logException(e);
                                    Log.d("tag", "Exeption is " + e.getMessage());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Binds every view, reads the service call id and sets the toolbar title. The intent must
     * carry extras; otherwise getExtras() returns null and the exception lands in the catch below
     * before any view is bound, leaving the fields null.
     */
    private void init() {
        try {
            this.context = this;
            prefManager = new PrefManager(context);
            mainservicecallID = getIntent().getExtras().getString("servicecallID");
            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);
            lblTootBarTiltle.setText("Visit Report");
            // The toolbar becomes the action bar, and the title is shown through the custom
            // TextView set just above.
            setSupportActionBar(toolbar);
            serviceCallnumber = findViewById(R.id.serviceCallnumber);
            startOnTime = findViewById(R.id.startOnTime);
            closeonTime = findViewById(R.id.closeonTime);
            enddate = findViewById(R.id.enddate);
            fromLocation = findViewById(R.id.fromLocation);
            tolocation = findViewById(R.id.tolocation);
            travelingtime = findViewById(R.id.travelingtime);
            km = findViewById(R.id.km);
            centerLocation = findViewById(R.id.centerLocation);
            fieldvisitby = findViewById(R.id.fieldvisitby);
            callsubstatus = findViewById(R.id.callsubstatus);
            totaltime = findViewById(R.id.totaltime);
            totalExpance = findViewById(R.id.totalExpance);
            visitsaveButtonbt = findViewById(R.id.visitsaveButtonbt);
            startdate = findViewById(R.id.startdate);
            noofcall = findViewById(R.id.noofcall);

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /*show time picker dialog*/
    private void showToTimePicker(String title) {
        try {
            Calendar calendar = Calendar.getInstance();

            TimePickerDialog tpd = TimePickerDialog.newInstance(VisitReport.this, calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), false);
            tpd.setThemeDark(true);
            tpd.vibrate(false);
            tpd.dismissOnPause(true);
            tpd.enableSeconds(false);
            tpd.enableMinutes(true);
            tpd.setAccentColor(Color.parseColor("#1672b8"));
            tpd.setTitle(title);
            // Cancelling does nothing, so the fields and DATE_TIME_TAG stay as they were.
            tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });
            tpd.setOnTimeSetListener(this);
            tpd.show(getSupportFragmentManager(), "Timepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Opens a date picker whose result goes to onDateSet.
     */
    private void showDatePicker(String title) {
        try {

            Calendar calendar = Calendar.getInstance();
            // Both values are zero, so the offset is 0 and the picker opens on today; a non-zero
            // restriction would move the start day back by that many days.
            int noofdays = 0;
            int ledger_day_restriction = 0;

            noofdays = noofdays - ledger_day_restriction;
            calendar.add(Calendar.DATE, noofdays);

            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(VisitReport.this, calendar.get(Calendar.YEAR), calendar
                    .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.setThemeDark(true);
            datePickerDialog.vibrate(false);
            datePickerDialog.dismissOnPause(true);
            datePickerDialog.showYearPickerFirst(false);

            datePickerDialog.setAccentColor(Color.parseColor("#1672b8"));
            datePickerDialog.setTitle(title);
            datePickerDialog.setOnDateSetListener(this);

            datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        try {
            int monthInc = monthOfYear + 1;
            String month = "";
            String day = "";
            if (monthInc < 10) {
                month = "0" + String.valueOf(monthInc);
            } else {
                month = String.valueOf(monthInc);
            }
            if (dayOfMonth < 10) {
                day = "0" + String.valueOf(dayOfMonth);
            } else {
                day = String.valueOf(dayOfMonth);
            }

            // Built as dd/MM/yyyy and then converted by CommonUses into the dd-MMM-yyyy form that
            // the other fields and the total-time parser use.
            String date = day + "/" + month + "/" + year;
            // Clears the error set by the text watchers or validation before writing the new start
            // date.
            if (DATE_TIME_TAG.equalsIgnoreCase("startdate")) {
                startdate.setError(null);
                startdate.setText(CommonUses.convertDateFormat(date, "dd/MM/yyyy", "dd-MMM-yyyy"));

                //again calculating date and time
                if (!startOnTime.getText().toString().equals("") && !enddate.getText().toString().equals("") && !closeonTime.getText().toString().equals("")) {
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                        Date date1 = format.parse(startdate.getText().toString().trim() + " " + startOnTime.getText().toString().trim());
                        Date date2 = format.parse(enddate.getText().toString().trim() + " " + closeonTime.getText().toString().trim());
                        long difference = date2.getTime() - date1.getTime();

                        int hours = (int) (difference / (1000 * 60 * 60));
                        int min = (int) (difference / (1000 * 60)) % 60;

                        if (!travelingtime.getText().toString().equals("")) {
                            double noofcallval = Integer.parseInt(noofcall.getText().toString().trim());
                            double travelhourval = Integer.parseInt(travelingtime.getText().toString().trim()) * 60;

                            double tmintime = noofcallval > 0 ? (travelhourval / noofcallval) : 0;
                            double finaltime = tmintime / 60 * 60;
                            int travelhourvalue = (int) (finaltime / 60);
                            int travelminutevalue = (int) (finaltime % 60);

                            hours = hours + travelhourvalue;
                            min = min + travelminutevalue;

                            if (min == 60) {
                                min = 0;
                                hours++;
                            }
                            if (min > 60) {
                                min = min - 60;
                                hours++;
                            }
                        }
                        String diffe = hours + " hr : " + min + " min";
                        Log.d("tag", "diffe is " + diffe);
                        totaltime.setText(diffe.replace("-", ""));
                        // Only a start-date change asks the server for the call count again, since
                        // that request sends the start date as AppointmentDt. The server's answer
                        // then triggers the call-count watcher to recompute once more.
                        getNooffcalls();
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        Log.d("tag", "Exeption is " + e.getMessage());
                    }
                }
            }
            // Matches the "enddate" tag because the comparison ignores case. The two if blocks are
            // independent, but a tag can match only one of them.
            if (DATE_TIME_TAG.equalsIgnoreCase("endDate")) {
                enddate.setError(null);
                enddate.setText(CommonUses.convertDateFormat(date, "dd/MM/yyyy", "dd-MMM-yyyy"));

                // calculating date and time
                if (!startOnTime.getText().toString().equals("") && !startdate.getText().toString().equals("") && !closeonTime.getText().toString().equals("")) {

                    try {
                        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                        Date date1 = format.parse(startdate.getText().toString().trim() + " " + startOnTime.getText().toString().trim());
                        Date date2 = format.parse(enddate.getText().toString().trim() + " " + closeonTime.getText().toString().trim());
                        long difference = date2.getTime() - date1.getTime();

                        int hours = (int) (difference / (1000 * 60 * 60));
                        int min = (int) (difference / (1000 * 60)) % 60;

                        if (!travelingtime.getText().toString().equals("")) {
                            double noofcallval = Integer.parseInt(noofcall.getText().toString().trim());
                            double travelhourval = Integer.parseInt(travelingtime.getText().toString().trim()) * 60;

                            double tmintime = noofcallval > 0 ? (travelhourval / noofcallval) : 0;
                            double finaltime = tmintime / 60 * 60;
                            int travelhourvalue = (int) (finaltime / 60);
                            int travelminutevalue = (int) (finaltime % 60);

                            hours = hours + travelhourvalue;
                            min = min + travelminutevalue;

                            if (min == 60) {
                                min = 0;
                                hours++;
                            }
                            if (min > 60) {
                                min = min - 60;
                                hours++;
                            }
                        }
                        String diffe = hours + " hr : " + min + " min";
                        Log.d("tag", "diffe is " + diffe);
                        totaltime.setText(diffe.replace("-", ""));
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        Log.d("tag", "Exeption is " + e.getMessage());
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        String ftime = "";
        // Zero-pads the hour and minute into "HH:mm", so 9 and 5 become "09:05" and 21 and 40
        // become "21:40".
        if (hourOfDay < 10) {
            ftime = "" + "0" + hourOfDay;
        } else {
            ftime = "" + hourOfDay;
        }
        ftime = ftime + ":" + (minute < 10 ? "0" + minute : "" + minute);
        String _24HourTime = ftime;
        // Parses the 24-hour text and formats it as 12-hour, so "21:40" becomes "9:40" plus the
        // default locale's PM marker. If parsing fails, formatedtime stays empty.
        SimpleDateFormat _24HourSDF = new SimpleDateFormat("H:mm");
        SimpleDateFormat _12HourSDF = new SimpleDateFormat("h:mm a");
        Date _24HourDt = null;
        String formatedtime = "";
        try {
            _24HourDt = _24HourSDF.parse(_24HourTime);
            System.out.println(_24HourDt);
            System.out.println(_12HourSDF.format(_24HourDt));
            formatedtime = _12HourSDF.format(_24HourDt);// formattedtime
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        try {
            if (DATE_TIME_TAG.equalsIgnoreCase("starttime")) {
                startOnTime.setError(null);
                // The field text comes from CommonUses.convertTimeFormat, while the stored string
                // comes from the local format above; Submitvisitreport sends the stored string.
                startOnTime.setText(CommonUses.convertTimeFormat(ftime, "HH:mm", "h:mm a"));
                startOnTimeString = formatedtime;
                //again calculating date and time
                if (!enddate.getText().toString().equals("")) {
                    SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                    Date date1 = format.parse(startdate.getText().toString().trim() + " " + startOnTime.getText().toString().trim());
                    Date date2 = format.parse(enddate.getText().toString().trim() + " " + closeonTime.getText().toString().trim());
                    long difference = date2.getTime() - date1.getTime();

                    int hours = (int) (difference / (1000 * 60 * 60));
                    int min = (int) (difference / (1000 * 60)) % 60;

                    if (!travelingtime.getText().toString().equals("")) {
                        double noofcallval = Integer.parseInt(noofcall.getText().toString().trim());
                        double travelhourval = Integer.parseInt(travelingtime.getText().toString().trim()) * 60;

                        double tmintime = noofcallval > 0 ? (travelhourval / noofcallval) : 0;
                        double finaltime = tmintime / 60 * 60;
                        int travelhourvalue = (int) (finaltime / 60);
                        int travelminutevalue = (int) (finaltime % 60);

                        hours = hours + travelhourvalue;
                        min = min + travelminutevalue;

                        if (min == 60) {
                            min = 0;
                            hours++;
                        }
                        if (min > 60) {
                            min = min - 60;
                            hours++;
                        }
                    }
                    String diffe = hours + " hr : " + min + " min";
                    Log.d("tag", "diffe is " + diffe);
                    totaltime.setText(diffe.replace("-", ""));
                }
            }
            // This branch recomputes with no field check. An empty start or end field makes the
            // parse throw into the catch, leaving totaltime unchanged, although the close time and
            // closeOnTimeString have already been updated.
            if (DATE_TIME_TAG.equalsIgnoreCase("endtime")) {
                closeonTime.setError(null);
                closeonTime.setText(CommonUses.convertTimeFormat(ftime, "HH:mm", "h:mm a"));
                closeOnTimeString = formatedtime;
                //again calculating date and time

                SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                Date date1 = format.parse(startdate.getText().toString().trim() + " " + startOnTime.getText().toString().trim());
                Date date2 = format.parse(enddate.getText().toString().trim() + " " + closeonTime.getText().toString().trim());
                long difference = date2.getTime() - date1.getTime();

                int hours = (int) (difference / (1000 * 60 * 60));
                int min = (int) (difference / (1000 * 60)) % 60;

                if (!travelingtime.getText().toString().equals("")) {
                    double noofcallval = Integer.parseInt(noofcall.getText().toString().trim());
                    double travelhourval = Integer.parseInt(travelingtime.getText().toString().trim()) * 60;

                    double tmintime = noofcallval > 0 ? (travelhourval / noofcallval) : 0;
                    double finaltime = tmintime / 60 * 60;
                    int travelhourvalue = (int) (finaltime / 60);
                    int travelminutevalue = (int) (finaltime % 60);

                    hours = hours + travelhourvalue;
                    min = min + travelminutevalue;

                    if (min == 60) {
                        min = 0;
                        hours++;
                    }
                    if (min > 60) {
                        min = min - 60;
                        hours++;
                    }
                }
                String diffe = hours + " hr : " + min + " min";
                Log.d("tag", "diffe is " + diffe);
                totaltime.setText(diffe.replace("-", ""));

            }


        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * The toolbar back arrow runs the default back handling of the superclass.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VisitReport.super.onBackPressed();
        }
    };

    /**
     * Center location choices, filled by getCustomerName and read by the search dialog; the list
     * is empty until that load succeeds.
     */
    ArrayList<SampleSearchModel> centerlocationsearchable = new ArrayList<>();

    /**
     * Posts the employee number to the center-location endpoint. It expects JSON with a "status"
     * field, plus a "result" field that is read as a string and re-parsed into an array of entries
     * with Text and TextListId.
     */
    public void getCustomerName() {
        ProgressDialog mProgressDialog = null;
        try {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Getting center location...");
            mProgressDialog.setCancelable(false);
            // The progress dialog can't be cancelled, so every branch of the callback dismisses it
            // itself.
            mProgressDialog.show();

            //Creating an object of our api interface
            ApiInterface api = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            Call<ResponseBody> call = api.getcenterlocation(map);


            final ProgressDialog finalMProgressDialog = mProgressDialog;
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        // Cleared before parsing, so a repeated load replaces the entries instead
                        // of appending duplicates.
                        centerlocationsearchable.clear();

                        // Retrofit returns a null body for non-2xx responses; the resulting
                        // exception goes to the catch, which still dismisses the dialog.
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);
                        JSONArray jsonArray;
                        if (jsonObject.getString("status").equals("200")) {
                            JSONObject jsonObject1 = jsonObject;
                            jsonArray = new JSONArray(jsonObject1.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c = jsonArray.getJSONObject(i);
                                // Replaces the literal text "u0027" and "u0026" with an apostrophe
                                // and an ampersand. The Text value becomes the title and
                                // TextListId becomes the id.
                                centerlocationsearchable.add(new SampleSearchModel((c.optString("Text").replace("u0027", "'").replace("u0026", "&")), c.optString("TextListId")));
                            }

                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(VisitReport.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(VisitReport.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalMProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalMProgressDialog.dismiss();
                        Crashlytics.logException(e);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure only dismisses the dialog and shows a toast, and nothing
                    // retries.
                    finalMProgressDialog.dismiss();
                    Toast.makeText(VisitReport.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            mProgressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Call sub-status choices, filled by getCallSubstatus.
     */
    ArrayList<SampleSearchModel> callsubstatussearchable = new ArrayList<>();

    /**
     * Loads the sub-status list the same way as getCustomerName, and it can also preselect one
     * entry.
     */
    public void getCallSubstatus() {
        ProgressDialog mProgressDialog = null;
        try {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Getting call sub status...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            //Creating an object of our api interface
            ApiInterface api = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            Call<ResponseBody> call = api.getcallsubstatus(map);

            final ProgressDialog finalMProgressDialog = mProgressDialog;
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        callsubstatussearchable.clear();
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);
                        JSONArray jsonArray;
                        if (jsonObject.getString("status").equals("200")) {
                            JSONObject jsonObject1 = jsonObject;
                            jsonArray = new JSONArray(jsonObject1.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c = jsonArray.getJSONObject(i);
                                callsubstatussearchable.add(new SampleSearchModel((c.optString("Text").replace("u0027", "'").replace("u0026", "&")), c.optString("TextListId")));
                                // The entry whose TextListId equals this fixed identifier is
                                // preselected: its text is shown and its id is stored, so it is
                                // submitted unless the user picks another. If no entry matches,
                                // the field stays empty and validation asks for it.
                                if (c.optString("TextListId").equals("e7ab3ae7-4ed5-45e3-8df8-7c61722a0ee8")) {
                                    callsubstatus.setText(c.optString("Text").replace("u0027", "'").replace("u0026", "&"));
                                    selectedcallsubstatusID = c.optString("TextListId");
                                }
                            }

                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(VisitReport.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(VisitReport.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalMProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalMProgressDialog.dismiss();
                        Crashlytics.logException(e);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalMProgressDialog.dismiss();
                    Toast.makeText(VisitReport.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            mProgressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }

    }

    /**
     * Employee choices, filled by getfieldVisitby.
     */
    ArrayList<SampleSearchModel> fieldvisitbysearchable = new ArrayList<>();

    /**
     * Loads employees as Column1 labels with UserId ids, and preselects the entry for the
     * signed-in employee.
     */
    public void getfieldVisitby() {
        ProgressDialog mProgressDialog = null;
        try {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Getting list of employees...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            //Creating an object of our api interface
            ApiInterface api = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            Call<ResponseBody> call = api.getfieldvisitby(map);


            final ProgressDialog finalMProgressDialog = mProgressDialog;
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        fieldvisitbysearchable.clear();
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);
                        JSONArray jsonArray;
                        if (jsonObject.getString("status").equals("200")) {
                            JSONObject jsonObject1 = jsonObject;
                            jsonArray = new JSONArray(jsonObject1.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c = jsonArray.getJSONObject(i);
                                fieldvisitbysearchable.add(new SampleSearchModel((c.optString("Column1").replace("u0027", "'").replace("u0026", "&")), c.optString("UserId")));
                                // Compares the text before the first '-' with the stored employee
                                // number, so a label such as "123 - X" matches employee "123". On
                                // a match the field shows the raw label and selectedfieldvisitbyID
                                // takes its UserId.
                                if (c.optString("Column1").split("-")[0].trim().equals(prefManager.getEmpId())) {
                                    fieldvisitby.setText(c.optString("Column1"));

                                    // Derives userEmpId the same way openSerchableDialog does, so
                                    // getNooffcalls sends the same kind of value whichever path
                                    // chose the employee.
                                    if (!(c.optString("Column1").equals(""))) {
                                        String empname = c.optString("Column1");
                                        String[] parts = empname.split("-");
                                        userEmpId = parts[0].trim();
                                    }


                                    selectedfieldvisitbyID = c.optString("UserId");
                                }
                            }

                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(VisitReport.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(VisitReport.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalMProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalMProgressDialog.dismiss();
                        Crashlytics.logException(e);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalMProgressDialog.dismiss();
                    Toast.makeText(VisitReport.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            mProgressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Sends the report as a map of multipart string parts.
     */
    private void Submitvisitreport() {
        ProgressDialog mProgressDialog = null;
        try {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Saving data...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            //Creating an object of our api interface
            ApiInterface api = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("ServiceCallId", NetworkUtils.createPartFromString(mainservicecallID));
            map.put("ServiceCallNo", NetworkUtils.createPartFromString(serviceCallnumber.getText().toString().trim()));
            // The start date is sent both as AppointmentDt and as StartDt.
            map.put("AppointmentDt", NetworkUtils.createPartFromString(startdate.getText().toString().trim()));
            map.put("StartDt", NetworkUtils.createPartFromString(startdate.getText().toString().trim()));
            // Times come from the stored strings, with "a.m." and "p.m." rewritten as "am" and
            // "pm" for locales whose marker is printed that way.
            map.put("StartTime", NetworkUtils.createPartFromString(startOnTimeString.replace("a.m.", "am").replace("p.m.", "pm")));
            map.put("ClosedDt", NetworkUtils.createPartFromString(enddate.getText().toString().trim()));
            map.put("ClosedTime", NetworkUtils.createPartFromString(closeOnTimeString.replace("a.m.", "am").replace("p.m.", "pm")));
            map.put("EndDt", NetworkUtils.createPartFromString(enddate.getText().toString()));
            map.put("SubCallStatusTextListId", NetworkUtils.createPartFromString(selectedcallsubstatusID));
            map.put("FromLocation", NetworkUtils.createPartFromString(fromLocation.getText().toString().trim()));
            map.put("ToLocation", NetworkUtils.createPartFromString(tolocation.getText().toString().trim()));
            map.put("KM", NetworkUtils.createPartFromString(km.getText().toString().trim()));
            // Sends the chosen employee's UserId, which either the preselection or a pick set.
            map.put("CallClosedByUserId", NetworkUtils.createPartFromString(selectedfieldvisitbyID));
            map.put("CenterLocationTextListid", NetworkUtils.createPartFromString(selectedCenterLocationID));
            map.put("TotalExpense", NetworkUtils.createPartFromString(totalExpance.getText().toString().trim()));
            map.put("TravelHour", NetworkUtils.createPartFromString(travelingtime.getText().toString().trim()));

            // A blank call count is sent as "0".
            if (noofcall.getText().toString().trim().equals("")) {
                map.put("NoOfCalls", NetworkUtils.createPartFromString("0"));
            } else {
                map.put("NoOfCalls", NetworkUtils.createPartFromString(noofcall.getText().toString().trim()));
            }

            Call<ResponseBody> call = api.insertvisitLn(map);
            final ProgressDialog finalMProgressDialog = mProgressDialog;
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);
                        // On 200 the screen closes. On 209 or any other status the server message
                        // is shown and the screen stays open, so the user can retry.
                        if (jsonObject.getString("status").equals("200")) {
                            Toast.makeText(VisitReport.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(VisitReport.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(VisitReport.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalMProgressDialog.dismiss();
                    } catch (Exception e) {
                        // A missing body or unparseable reply shows a save-failure toast after
                        // dismissing the dialog.
                        e.getMessage();
                        finalMProgressDialog.dismiss();
                        Crashlytics.logException(e);
                        Toast.makeText(VisitReport.this, "Unable to save data, Please try again later !!", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalMProgressDialog.dismiss();
                    Toast.makeText(VisitReport.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            mProgressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Hides the keyboard and opens a searchable list over the given data. A selection writes the
     * title into the given field, closes the dialog, and is then routed by dialogTitel to store
     * the id and name.
     */
    public void openSerchableDialog(final ArrayList<SampleSearchModel> searchableData, final String dialogTitel, final EditText editText) {
        try {
            hideKeybord();
            new SimpleSearchDialogCompat<SampleSearchModel>(context, dialogTitel, "Search For " + dialogTitel + "...", null, searchableData, new SearchResultListener<SampleSearchModel>() {
                @Override
                public void onSelected(BaseSearchDialogCompat dialog, SampleSearchModel item, int position) {
                    editText.setText(item.getTitle());
                    dialog.dismiss();
                    String e_title = item.getTitle();
                    String id = item.getmId();
                    // Choosing a center location changes one of the call-count inputs, so the
                    // count is fetched again.
                    if (dialogTitel.equals("Center location")) {
                        centerLocation.setError(null);
                        selectedCenterLocationName = e_title;
                        selectedCenterLocationID = id;
                        getNooffcalls();
                    } else if (dialogTitel.equals("Call sub-status")) {
                        callsubstatus.setError(null);
                        selectedcallsubstatusname = e_title;
                        selectedcallsubstatusID = id;
                    } else if (dialogTitel.equals("Field visit by")) {
                        fieldvisitby.setError(null);
                        selectedfieldvisitbyname = e_title;
                        selectedfieldvisitbyID = id;

                        // The employee number is the text before the first '-'; for a label with
                        // no '-', the whole trimmed label is used.
                        if (!(selectedfieldvisitbyname.equals(""))) {
                            String empname = selectedfieldvisitbyname;
                            String[] parts = empname.split("-");
                            userEmpId = parts[0].trim();
                        }
                        // Choosing an employee refreshes the call count, since userEmpId is one of
                        // its inputs.
                        getNooffcalls();
                    }
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /*hide keybord*/
    private void hideKeybord() {
        try {
            View view2 = this.getCurrentFocus();
            if (view2 != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Checks the fields in screen order, and the first empty one gets an error, focus and a toast
     * before false is returned. totaltime is computed rather than typed, so it is non-empty only
     * after a recomputation has succeeded.
     */
    public boolean checkvalidation() {
        try {
            if (serviceCallnumber.getText().toString().equals("")) {
                serviceCallnumber.setError("Please enter manual service call number.");
                serviceCallnumber.requestFocus();
                CommonUses.showToast(this, "Please enter manual service call number.");
                return false;
            } else if (startdate.getText().toString().equals("")) {
                startdate.setError("Please select start date.");
                startdate.requestFocus();
                CommonUses.showToast(this, "Please select start date.");

                return false;
            } else if (startOnTime.getText().toString().equals("")) {
                startOnTime.setError("Please select start time.");
                startOnTime.requestFocus();
                CommonUses.showToast(this, "Please select start time.");
                return false;
            } else if (enddate.getText().toString().equals("")) {
                enddate.setError("Please select end date.");
                enddate.requestFocus();
                CommonUses.showToast(this, "Please select end date.");
                return false;
            } else if (closeonTime.getText().toString().equals("")) {
                closeonTime.setError("Please select end time.");
                closeonTime.requestFocus();
                CommonUses.showToast(this, "Please select end time.");
                return false;
            } else if (fromLocation.getText().toString().equals("")) {
                fromLocation.setError("Please enter from location.");
                fromLocation.requestFocus();
                CommonUses.showToast(this, "Please enter from location.");
                return false;
            } else if (tolocation.getText().toString().equals("")) {
                tolocation.setError("Please enter to location.");
                tolocation.requestFocus();
                CommonUses.showToast(this, "Please enter to location.");
                return false;
            } else if (travelingtime.getText().toString().equals("")) {
                travelingtime.setError("Please enter traveling time.");
                travelingtime.requestFocus();
                CommonUses.showToast(this, "Please enter traveling time.");
                return false;
            } else if (km.getText().toString().equals("")) {
                km.setError("Please enter kilometers.");
                km.requestFocus();
                CommonUses.showToast(this, "Please enter kilometers.");
                return false;
            } else if (centerLocation.getText().toString().equals("")) {
                centerLocation.setError("Please select center location.");
                centerLocation.requestFocus();
                CommonUses.showToast(this, "Please select center location.");
                return false;
            } else if (fieldvisitby.getText().toString().equals("")) {
                fieldvisitby.setError("Please enter field visited by.");
                fieldvisitby.requestFocus();
                CommonUses.showToast(this, "Please enter field visited by..");
                return false;
            } else if (callsubstatus.getText().toString().equals("")) {
                callsubstatus.setError("Please enter call sub-status.");
                callsubstatus.requestFocus();
                CommonUses.showToast(this, "Please enter call sub-status.");
                return false;
            } else if (totaltime.getText().toString().equals("")) {
                totaltime.setError("Please enter total time.");
                totaltime.requestFocus();
                CommonUses.showToast(this, "Please enter total time.");
                return false;
            } else if (totalExpance.getText().toString().equals("")) {
                totalExpance.setError("Please enter total expanse.");
                totalExpance.requestFocus();
                CommonUses.showToast(this, "Please enter total expanse.");
                return false;
            }
            // When the dates differ, CommonUses.datecomparision must return true for the pair, or
            // the close date is rejected.
            if (!(startdate.getText().toString().trim().equalsIgnoreCase(enddate.getText().toString().trim()))) {
                if (!CommonUses.datecomparision(startdate.getText().toString(), enddate.getText().toString().trim(), "dd-MMM-yyyy")) {
                    enddate.setError("Close date should be greater than start date");
                    enddate.requestFocus();
                    CommonUses.showToast(this, "Close date should be greater than start date");
                    return false;
                }
            }
            // When the dates are the same, the times are compared instead, and if that day is
            // today the close time is also checked against the current time.
            if (startdate.getText().toString().trim().equalsIgnoreCase(enddate.getText().toString().trim())) {

                Log.d("TAG", "Current date is -------------------------------->>>>> " + enddate.getText().toString().trim());
                // Today's date is formatted in the same pattern as the fields, so the
                // equalsIgnoreCase test against enddate can match.
                String currentdate = new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());
                Log.d("TAG", "Current date is -------------------------------->>>>> " + currentdate);

                // Equal start and close times on the same date skip both time checks.
                if (!startOnTime.getText().toString().trim().equalsIgnoreCase(closeonTime.getText().toString().trim())) {
                    if (!CommonUses.datecomparision(startOnTime.getText().toString(), closeonTime.getText().toString().trim(), "hh:mm a")) {
                        closeonTime.setError("Close time should be greater than start time");
                        closeonTime.requestFocus();
                        CommonUses.showToast(this, "Close time should be greater than start time");
                        return false;
                    }
                    // getConvertedDate turns the current Date's toString form into "hh:mm a", in
                    // the same pattern as the close time, for the comparison with
                    // CommonUses.datecomparision1.
                    if (enddate.getText().toString().trim().equalsIgnoreCase(currentdate) && !closeonTime.getText().toString().equalsIgnoreCase(getConvertedDate(String.valueOf(Calendar.getInstance().getTime())))) {
                        if (!CommonUses.datecomparision1(closeonTime.getText().toString(), getConvertedDate(String.valueOf(Calendar.getInstance().getTime())), "hh:mm a")) {
                            closeonTime.setError("Close time should not be greater than Current time");
                            closeonTime.requestFocus();
                            CommonUses.showToast(this, "Close time should not be greater than Current time");
                            return false;
                        }

                    }

                }
            } else if (!CommonUses.datecomparision(startdate.getText().toString(), enddate.getText().toString().trim(), "dd-MMM-yyyy")) {
                enddate.setError("End date should be greater than start date");
                enddate.requestFocus();
                CommonUses.showToast(this, "End date should be greater than start date");
                return false;
            }
            // The call count must be present.
            if (noofcall.getText().toString().trim().isEmpty()) {
                noofcall.setError("Number of call can not be blank.");
                noofcall.requestFocus();
                CommonUses.showToast(this, "Number of call can not be blank.");
                return false;
            }
            // The call count must also be at least 1. A non-integer throws NumberFormatException
            // into the catch, which shows the valid-number toast, and any other exception in this
            // method reaches that same toast.
            if (Integer.parseInt(noofcall.getText().toString().trim()) <= 0) {
                noofcall.setError("You need to enter minimum 1 in number of call.");
                noofcall.requestFocus();
                CommonUses.showToast(this, "You need to enter minimum 1 in number of call.");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            CommonUses.showToast(this, "Please enter valid number of call.");
            return false;
        }
        return true;
    }

    /**
     * Parses the Date.toString form in English and returns it as "hh:mm a", so a time of 21:40
     * gives "09:40 PM". If parsing fails, date2 stays null and the format call throws to the
     * caller.
     */
    private String getConvertedDate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        Date date2 = null;
        try {
            date2 = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        String output = sdf.format(date2);
        return output;
    }

    /**
     * Posts the service call id, the start date, the chosen center location id and userEmpId. Any
     * of the last two may still be empty when the start date changes first. On status 200 the
     * result is written into noofcall, which fires that field's watcher and recomputes the total
     * time.
     */
    public void getNooffcalls() {
        ProgressDialog mProgressDialog = null;
        try {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Getting number of calls...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            //Creating an object of our api interface
            ApiInterface api = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("ServiceCallId", NetworkUtils.createPartFromString(mainservicecallID));
            map.put("AppointmentDt", NetworkUtils.createPartFromString(startdate.getText().toString().trim()));
            map.put("CenterLocationId", NetworkUtils.createPartFromString(selectedCenterLocationID));
            map.put("CallClosedEmpId", NetworkUtils.createPartFromString(userEmpId));
            Call<ResponseBody> call = api.getNooffcalls(map);

            final ProgressDialog finalMProgressDialog = mProgressDialog;
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);
                        // Only status 200 changes the field, so on any other status the previous
                        // call count stays as it was.
                        if (jsonObject.getString("status").equals("200")) {

                            String result = jsonObject.getString("result");
                            noofcall.setText(result);
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(VisitReport.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(VisitReport.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalMProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalMProgressDialog.dismiss();
                        Crashlytics.logException(e);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure leaves the call count unchanged.
                    finalMProgressDialog.dismiss();
                    Toast.makeText(VisitReport.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });


        } catch (Exception e) {
            mProgressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

}
