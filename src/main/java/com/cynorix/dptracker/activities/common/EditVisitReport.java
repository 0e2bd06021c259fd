/*
 * Lets a user edit one saved visit line: the screen loads that line's data and three pick lists
 * from the service API, lets the user change dates, times and choices, and posts the edited line
 * back with an update flag. Four asynchronous loads start in onCreate, each with its own progress
 * dialog, and their handlers fill the form fields and the in-memory lists that the search dialogs
 * show. Date and time pickers report back through onDateSet and onTimeSet, which read the static
 * DATE_TIME_TAG, set just before the picker opened, to find the target field. Changes to start,
 * close, travel time or number of calls recompute the total time shown. Saving checks
 * connectivity, then checkvalidation, then Submitvisitreport sends the ids held in the selected*
 * fields rather than the display names.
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
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both picker listener interfaces, so this one activity receives every date and time
 * pick. onDateSet and onTimeSet cannot tell which field opened the dialog except through
 * DATE_TIME_TAG.
 */
public class EditVisitReport extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Set to the activity itself in init and used for progress dialogs, toasts, ConnectionDetector
     * and the search dialog, so any use before init runs sees null.
     */
    public Context context;
    PrefManager prefManager;
    Toolbar toolbar;
    TextView lblTootBarTiltle;
    ImageView imgBackToolBar;
    /**
     * Dates are held as text in dd-MMM-yyyy form and times in h:mm a or hh:mm a form, because
     * every total-time calculation re-parses these texts instead of keeping Date objects.
     */
    EditText serviceCallnumber, startOnTime, closeonTime, enddate, fromLocation, tolocation, travelingtime, km, centerLocation, fieldvisitby, callsubstatus, totaltime, totalExpance;
    /**
     * Time values sent on save, kept apart from the visible time fields. onTimeSet fills them from
     * its own h:mm a formatting and getLNDETAILS from getConvertedTime, so Submitvisitreport never
     * reads the StartTime or ClosedTime text directly.
     */
    private String closeOnTimeString = "", startOnTimeString = "";
    Button visitsaveButtonbt;
    /**
     * Built in onCreate from the stored employee id and user name; it is only logged.
     */
    private String fieldvisitbystring = "";
    /**
     * Static, so one value is shared by every instance of this activity. Each date or time field's
     * click listener writes it before opening a picker, and the callbacks compare it
     * case-insensitively with "startdate", "enddate", "starttime" and "endtime".
     */
    private static String DATE_TIME_TAG = "";
    /**
     * The selected*ID fields hold what Submitvisitreport sends. They are filled either from the
     * loaded visit line or from a search-dialog pick, and they stay "" if neither happens. The
     * *name fields are only stored.
     */
    private String selectedCenterLocationID = "", selectedCenterLocationName = "";
    private String selectedcallsubstatusID = "", selectedcallsubstatusname = "";
    private String selectedfieldvisitbyname = "", selectedfieldvisitbyID = "";
    /**
     * Read from the "servicecallID" intent extra in init and sent back unchanged as ServiceCallId.
     */
    private String mainservicecallID = "";
    /**
     * Read from the "VisitLnId" extra. It selects which line getLNDETAILS loads, and it is sent
     * back as VisitLnId so the save targets the same line.
     */
    private String mainvisitLNIDID = "";
    /**
     * Read from the "LnNo" extra and sent back unchanged on save.
     */
    private String mainLNNO = "";
    /**
     * Backing lists for the three search dialogs. Each loader clears its list at the start of its
     * response handler, so a repeated load replaces the entries instead of appending to them. A
     * dialog opened before its load finishes shows whatever the list holds at that moment,
     * possibly nothing.
     */
    ArrayList<SampleSearchModel> centerlocationsearchable = new ArrayList<>();
    ArrayList<SampleSearchModel> callsubstatussearchable = new ArrayList<>();
    ArrayList<SampleSearchModel> fieldvisitbysearchable = new ArrayList<>();
    /**
     * Number of calls on this visit. Total-time calculations divide the travel time by it, and
     * checkvalidation requires a positive whole number here.
     */
    EditText noofcall;
    EditText startdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_visit_report);

        Utils.initStatusBar(EditVisitReport.this);

        try {

            // init must run first because it sets context and binds every view that the code below
            // reads or attaches listeners to.
            init();
            // requireNonNull throws if the activity was started without extras. The outer catch
            // then only logs the error, so no loads run and none of the listeners below are
            // attached.
            mainvisitLNIDID = Objects.requireNonNull(getIntent().getExtras()).getString("VisitLnId");
            mainLNNO = getIntent().getExtras().getString("LnNo");
            Log.d("tag", "VisitLnId is " + mainvisitLNIDID);

            // The four loaders run only when a connection is detected. They are asynchronous, and
            // their responses can arrive in any order. Each shows its own non-cancelable progress
            // dialog, so several dialogs can be stacked until their calls return.
            if (new ConnectionDetector(context).isInternetConnected()) {

                // Loads the line being edited. Its handler writes selectedfieldvisitbyID, which
                // getfieldVisitby checks before applying its own default.
                getLNDETAILS(mainvisitLNIDID);
                getCustomerName();
                getCallSubstatus();
                getfieldVisitby();

            } else {
                Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
            }


            //Toolbar Event listener
            imgBackToolBar.setOnClickListener(listenerImageNavigation);

            // Each date or time field stores its tag before opening a picker; the picker's
            // callback uses that tag to decide which field and which stored time string to update.
            startdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DATE_TIME_TAG = "startdate";
                    showDatePicker("Start Date");
                }
            });
            startOnTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DATE_TIME_TAG = "starttime";
                    showToTimePicker("Start Time");
                }
            });
            closeonTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DATE_TIME_TAG = "endtime";
                    showToTimePicker("End Time");
                }
            });
            enddate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DATE_TIME_TAG = "enddate";
                    showDatePicker("End Date");
                }
            });

            // The title passed here also serves as the key in openSerchableDialog's onSelected,
            // which decides which selected id to update. It must match the string compared there
            // exactly.
            centerLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSerchableDialog(centerlocationsearchable, "Center location", centerLocation);
                }
            });

            callsubstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSerchableDialog(callsubstatussearchable, "Call sub-status", callsubstatus);
                }
            });

            // Combines the logged-in employee's id and name from PrefManager.
            fieldvisitbystring = prefManager.getEmpId() + " - " + prefManager.getUserName();
            Log.d("tag", "emp name is " + fieldvisitbystring);

            fieldvisitby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSerchableDialog(fieldvisitbysearchable, "Field visit by", fieldvisitby);
                }
            });

            // Runs the connectivity check before validation; Submitvisitreport runs only when both
            // pass. On failure nothing is sent and the form keeps its values.
            visitsaveButtonbt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (new ConnectionDetector(context).isInternetConnected()) {
                        if (checkvalidation()) {
                            Submitvisitreport();

                        }

                    } else {
                        Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Recomputes total time after every edit to travel time. This includes the
            // programmatic setText in getLNDETAILS, which fires this watcher synchronously.
            travelingtime.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Nothing can be computed without start date and start time. The error and
                        // toast are shown again on every keystroke until both are filled.
                        if (startdate.getText().toString().equals("") || startOnTime.getText().toString().equals("")) {
                            startdate.setError("Please select start date and start time.");
                            Toast.makeText(context, "Please select start date and start time.", Toast.LENGTH_SHORT).show();
                        } else if (enddate.getText().toString().equals("") || closeonTime.getText().toString().equals("")) {
                            enddate.setError("Please select close date and close time.");
                            Toast.makeText(context, "Please select close date and close time.", Toast.LENGTH_SHORT).show();
                        } else if (!travelingtime.getText().toString().equals("")) {
                            try {


                                // The pattern matches what onDateSet writes (dd-MMM-yyyy) and the
                                // time fields' h:mm a text; parsing also accepts a one-digit hour
                                // such as "9:05 AM". No locale is given, so month abbreviations
                                // and AM/PM markers are read in the device's default locale.
                                SimpleDateFormat simpleDateFormatfortime = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                                Date isST = simpleDateFormatfortime.parse(startdate.getText().toString().trim() + " " + startOnTime.getText().toString().trim());
                                Date iSOT = simpleDateFormatfortime.parse(enddate.getText().toString().trim() + " " + closeonTime.getText().toString().trim());

                                // Milliseconds from start to close; the value is negative when
                                // close is earlier than start.
                                long difference = iSOT.getTime() - isST.getTime();

                                // Integer division truncates toward zero. For a start of 10:00 AM
                                // and a close of 12:30 PM on the same date, the difference is
                                // 9,000,000 ms, which gives h = 2 and m = 150 % 60 = 30.
                                int h = (int) (difference / 3600000);
                                int m = (int) (difference / 60000) % 60;

                                if (!travelingtime.getText().toString().equals("")) {
                                    // An empty or non-numeric call count makes parseInt throw. The
                                    // catch below only logs it, so totaltime keeps its previous
                                    // text.
                                    double ncalls = Integer.parseInt(noofcall.getText().toString().trim());
                                    // Computes travel minutes per call: travel hours × 60 ÷ calls.
                                    // The trailing /60.0*60.0 cancels out. With travel 3 and calls
                                    // 2, this gives 180 / 2 = 90 minutes. A count of zero or less
                                    // yields 0 instead of dividing.
                                    double ttime = ncalls > 0 ? (Integer.parseInt(travelingtime.getText().toString().trim()) * 60) / ncalls / 60.0 * 60.0 : 0;
                                    // For 90 minutes, hours = 1.5, which the cast below truncates
                                    // to 1, and minutes = 90 % 60 = 30.
                                    double hours = ((ttime) / 60);
                                    double minutes = ((ttime) % 60);

                                    h = h + (int) hours;
                                    m = m + (int) minutes;

                                    // Before these checks m is at most 59 + 59 = 118, so a single
                                    // carry of 60 always brings it under 60. Continuing the
                                    // example, 2 h 30 m elapsed plus 1 h 30 m of travel gives h =
                                    // 3, m = 60, which becomes 4 hr : 0 min.
                                    if (m == 60) {
                                        m = 0;
                                        h = h + 1;
                                    }
                                    if (m > 60) {
                                        h = h + 1;
                                        m = m - 60;
                                    }
                                }
                                String diff = h + " hr : " + m + " min";
                                Log.d("tag", "diffe is " + diff);
                                // Stripping '-' shows a negative duration as its size. A close 90
                                // minutes before start gives h = -1 and m = -30, which displays as
                                // "1 hr : 30 min".
                                totaltime.setText(diff.replace("-", ""));
                            } catch (Exception e) {

                                try {

                                    Crashlytics.logException(e);
                                    Log.d("tag", "Exeption is " + e.getMessage());

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Crashlytics.logException(ex);
                                }
                            }

                        } else {
                            // With no travel time, only the elapsed time between start and close
                            // is shown, using the same parse and split as above.
                            try {

                                SimpleDateFormat simpleDateFormatfortime = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                                Date isST = simpleDateFormatfortime.parse(startdate.getText().toString().trim() + " " + startOnTime.getText().toString().trim());
                                Date iSOT = simpleDateFormatfortime.parse(enddate.getText().toString().trim() + " " + closeonTime.getText().toString().trim());

                                long difference = iSOT.getTime() - isST.getTime();

                                int h = (int) (difference / 3600000);
                                int m = (int) (difference / 60000) % 60;

                                String diff = h + " hr : " + m + " min";
                                Log.d("tag", "diffe is " + diff);
                                totaltime.setText(diff.replace("-", ""));
                            } catch (Exception e) {
                                try {
                                    Log.d("tag", "Exeption is " + e.getMessage());
                                    Crashlytics.logException(e);


                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Crashlytics.logException(ex);
                                }
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });

            // Uses the same body as the travel-time watcher, so changing the call count re-divides
            // the travel share and refreshes total time.
            noofcall.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Same start-pair guard as in the travel-time watcher.
                        if (startdate.getText().toString().equals("") || startOnTime.getText().toString().equals("")) {
                            startdate.setError("Please select start date and start time.");
                            Toast.makeText(context, "Please select start date and start time.", Toast.LENGTH_SHORT).show();
                        } else if (enddate.getText().toString().equals("") || closeonTime.getText().toString().equals("")) {
                            enddate.setError("Please select close date and close time.");
                            Toast.makeText(context, "Please select close date and close time.", Toast.LENGTH_SHORT).show();
                        } else if (!travelingtime.getText().toString().equals("")) {
                            try {


                                SimpleDateFormat simpleDateFormatfortime = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                                Date isST = simpleDateFormatfortime.parse(startdate.getText().toString().trim() + " " + startOnTime.getText().toString().trim());
                                Date iSOT = simpleDateFormatfortime.parse(enddate.getText().toString().trim() + " " + closeonTime.getText().toString().trim());

                                long difference = iSOT.getTime() - isST.getTime();

                                int h = (int) (difference / 3600000);
                                int m = (int) (difference / 60000) % 60;

                                if (!travelingtime.getText().toString().equals("")) {
                                    double ncalls = Integer.parseInt(noofcall.getText().toString().trim());
                                    // Same per-call split. With travel 4 and calls 3, ttime = 240
                                    // / 3 = 80 minutes, which adds 1 hour and 20 minutes.
                                    double ttime = ncalls > 0 ? (Integer.parseInt(travelingtime.getText().toString().trim()) * 60) / ncalls / 60.0 * 60.0 : 0;
                                    double hours = ((ttime) / 60);
                                    double minutes = ((ttime) % 60);

                                    h = h + (int) hours;
                                    m = m + (int) minutes;

                                    // Same single carry, because m cannot exceed 118 here.
                                    if (m == 60) {
                                        m = 0;
                                        h = h + 1;
                                    }
                                    if (m > 60) {
                                        h = h + 1;
                                        m = m - 60;
                                    }
                                }
                                String diff = h + " hr : " + m + " min";
                                Log.d("tag", "diffe is " + diff);
                                // Same sign stripping as the other total-time writers.
                                totaltime.setText(diff.replace("-", ""));
                            } catch (Exception e) {

                                try {

                                    Crashlytics.logException(e);
                                    Log.d("tag", "Exeption is " + e.getMessage());

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Crashlytics.logException(ex);
                                }
                            }

                        } else {
                            // No travel time, so the elapsed time is shown alone.
                            try {

                                SimpleDateFormat simpleDateFormatfortime = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                                Date isST = simpleDateFormatfortime.parse(startdate.getText().toString().trim() + " " + startOnTime.getText().toString().trim());
                                Date iSOT = simpleDateFormatfortime.parse(enddate.getText().toString().trim() + " " + closeonTime.getText().toString().trim());

                                long difference = iSOT.getTime() - isST.getTime();

                                int h = (int) (difference / 3600000);
                                int m = (int) (difference / 60000) % 60;

                                String diff = h + " hr : " + m + " min";
                                Log.d("tag", "diffe is " + diff);
                                totaltime.setText(diff.replace("-", ""));
                            } catch (Exception e) {
                                try {
                                    Log.d("tag", "Exeption is " + e.getMessage());
                                    Crashlytics.logException(e);


                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Crashlytics.logException(ex);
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

    private void init() {
        try {
            context = EditVisitReport.this;
            prefManager = new PrefManager(context);

            mainservicecallID = getIntent().getExtras().getString("servicecallID");
            Log.d("tag", "main serivce call id is " + mainservicecallID);

            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);
            lblTootBarTiltle.setText("Visit Report");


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

    /**
     * Opens at the current hour and minute in 12-hour mode (the false argument) with seconds
     * disabled. The activity is registered as the listener, so the result arrives in onTimeSet.
     * The empty cancel listener means cancelling leaves the field and the stored tag unchanged.
     */
    private void showToTimePicker(String TimeTitel) {
        try {
            Calendar mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);

            TimePickerDialog timepickerdialog = TimePickerDialog.newInstance(
                    EditVisitReport.this,
                    hour,
                    minute,
                    false
            );
            timepickerdialog.setThemeDark(true);
            timepickerdialog.vibrate(false);
            // The dialog closes if the activity pauses. DATE_TIME_TAG keeps the value set by the
            // click, so the next pick of any field overwrites it anyway.
            timepickerdialog.dismissOnPause(true);
            timepickerdialog.enableSeconds(false);

            timepickerdialog.enableMinutes(true);

            timepickerdialog.setAccentColor(Color.parseColor("#1672b8"));
            timepickerdialog.setTitle(TimeTitel);
            timepickerdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            timepickerdialog.setOnTimeSetListener(this);
            timepickerdialog.show(getSupportFragmentManager(), "Timepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Opens a date picker on today's date. The result arrives in onDateSet, which routes it by
     * DATE_TIME_TAG.
     */
    private void showDatePicker(String datetitel) {
        try {
            final Calendar c = Calendar.getInstance();

            // Adding zero days leaves the calendar at the current date.
            c.add(Calendar.DAY_OF_MONTH, 0);

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datepickerdialog = DatePickerDialog.newInstance(
                    EditVisitReport.this,
                    year,
                    month,
                    day
            );
            datepickerdialog.setThemeDark(true);
            datepickerdialog.vibrate(false);
            datepickerdialog.dismissOnPause(true);
            datepickerdialog.showYearPickerFirst(false);
            datepickerdialog.setAccentColor(Color.parseColor("#1672b8"));
            datepickerdialog.setTitle(datetitel);
            datepickerdialog.setOnDateSetListener(this);
            datepickerdialog.show(getSupportFragmentManager(), "Datepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    /**
     * Formats the picked date, writes it to the field selected by DATE_TIME_TAG, and recomputes
     * total time when the other three date and time fields are already filled.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        try {
            // monthOfYear is zero-based, as in Calendar, hence the +1. Day and month are padded to
            // two digits, so day 5 with month index 2 becomes "05/03/" followed by the year.
            int month = monthOfYear + 1;
            String formattedMonth = "" + month;
            String formattedDayOfMonth = "" + dayOfMonth;

            if (month < 10) {

                formattedMonth = "0" + month;
            }
            if (dayOfMonth < 10) {

                formattedDayOfMonth = "0" + dayOfMonth;
            }
            // Built as dd/MM/yyyy and handed to CommonUses.convertDateFormat with the source and
            // target patterns. The displayed form dd-MMM-yyyy is the one every total-time parser
            // here expects.
            String seletetDATE = formattedDayOfMonth + "/" + formattedMonth + "/" + year;
            if (DATE_TIME_TAG.equalsIgnoreCase("startdate")) {
                startdate.setError(null);
                startdate.setText(CommonUses.convertDateFormat(seletetDATE, "dd/MM/yyyy", "dd-MMM-yyyy"));

                // Recalculates only when start time, end date and close time are all present;
                // otherwise total time is left for a later picker or watcher to fill.
                if (!startOnTime.getText().toString().equals("") && !enddate.getText().toString().equals("") && !closeonTime.getText().toString().equals("")) {
                    try {


                        SimpleDateFormat simpleDateFormatfortime = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                        Date isST = simpleDateFormatfortime.parse(startdate.getText().toString().trim() + " " + startOnTime.getText().toString().trim());
                        Date iSOT = simpleDateFormatfortime.parse(enddate.getText().toString().trim() + " " + closeonTime.getText().toString().trim());

                        long difference = iSOT.getTime() - isST.getTime();

                        int h = (int) (difference / 3600000);
                        int m = (int) (difference / 60000) % 60;

                        // Same travel handling as the watchers. An empty call count throws inside
                        // this try and is only logged.
                        if (!travelingtime.getText().toString().equals("")) {
                            double ncalls = Integer.parseInt(noofcall.getText().toString().trim());
                            double ttime = ncalls > 0 ? (Integer.parseInt(travelingtime.getText().toString().trim()) * 60) / ncalls / 60.0 * 60.0 : 0;
                            double hours = ((ttime) / 60);
                            double minutes = ((ttime) % 60);

                            h = h + (int) hours;
                            m = m + (int) minutes;

                            if (m == 60) {
                                m = 0;
                                h = h + 1;
                            }
                            if (m > 60) {
                                h = h + 1;
                                m = m - 60;
                            }
                        }

                        // Same output form and sign stripping as the watchers, so every path
                        // writes "H hr : M min".
                        String diff = h + " hr : " + m + " min";
                        Log.d("tag", "diffe is " + diff);
                        totaltime.setText(diff.replace("-", ""));
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        Log.d("tag", "Exeption is " + e.getMessage());
                    }
                }
            }
            // The click listener stores "enddate". The case-insensitive comparison is what makes
            // this "endDate" literal match it.
            if (DATE_TIME_TAG.equalsIgnoreCase("endDate")) {
                enddate.setError(null);
                enddate.setText(CommonUses.convertDateFormat(seletetDATE, "dd/MM/yyyy", "dd-MMM-yyyy"));

                // Requires start date, start time and close time before recalculating, mirroring
                // the start-date branch.
                if (!startOnTime.getText().toString().equals("") && !startdate.getText().toString().equals("") && !closeonTime.getText().toString().equals("")) {
                    try {


                        SimpleDateFormat simpleDateFormatfortime = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                        Date isST = simpleDateFormatfortime.parse(startdate.getText().toString().trim() + " " + startOnTime.getText().toString().trim());
                        Date iSOT = simpleDateFormatfortime.parse(enddate.getText().toString().trim() + " " + closeonTime.getText().toString().trim());

                        long difference = iSOT.getTime() - isST.getTime();

                        int h = (int) (difference / 3600000);
                        int m = (int) (difference / 60000) % 60;

                        // Same per-call travel share as above.
                        if (!travelingtime.getText().toString().equals("")) {
                            double ncalls = Integer.parseInt(noofcall.getText().toString().trim());
                            double ttime = ncalls > 0 ? (Integer.parseInt(travelingtime.getText().toString().trim()) * 60) / ncalls / 60.0 * 60.0 : 0;
                            double hours = ((ttime) / 60);
                            double minutes = ((ttime) % 60);

                            h = h + (int) hours;
                            m = m + (int) minutes;

                            if (m == 60) {
                                m = 0;
                                h = h + 1;
                            }
                            if (m > 60) {
                                h = h + 1;
                                m = m - 60;
                            }
                        }
                        String diff = h + " hr : " + m + " min";
                        Log.d("tag", "diffe is " + diff);
                        totaltime.setText(diff.replace("-", ""));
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

    /**
     * Builds the picked time in two forms, one for display and one for submission, then routes it
     * by DATE_TIME_TAG and recomputes total time.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        try {
            // hourOfDay is 0–23. Both parts are padded, so 9 and 5 become "09:05".
            String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
            String minuteString = minute < 10 ? "0" + minute : "" + minute;
            String time = "" + hourString + ":" + minuteString;
            String timeampm = "";

            // Parses the 24-hour text and reformats it as h:mm a. For example, "14:05" becomes
            // "2:05 PM". If parsing fails, timeampm stays "" and that empty value is what would be
            // submitted.
            SimpleDateFormat inputFormat = new SimpleDateFormat("H:mm");
            try {
                Date input = inputFormat.parse(time);

                String result = new SimpleDateFormat("h:mm a").format(input);
                // Writes the parsed Date and the formatted result to standard output.
                System.out.println(input);
                System.out.println(result);

                timeampm = new SimpleDateFormat("h:mm a").format(input);

            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            if (DATE_TIME_TAG.equalsIgnoreCase("starttime")) {
                startOnTime.setError(null);
                // The visible text comes from CommonUses.convertTimeFormat. The separately built
                // timeampm is what Submitvisitreport sends.
                startOnTime.setText(CommonUses.convertTimeFormat(time, "HH:mm", "h:mm a"));
                startOnTimeString = timeampm;
                // Recomputes only when an end date is present. If start date or close time is
                // still empty, parse throws and the outer catch only logs it. The field and
                // startOnTimeString have already been updated by then.
                if (!enddate.getText().toString().equals("")) {
                    SimpleDateFormat simpleDateFormatfortime = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                    Date isST = simpleDateFormatfortime.parse(startdate.getText().toString().trim() + " " + startOnTime.getText().toString().trim());
                    Date iSOT = simpleDateFormatfortime.parse(enddate.getText().toString().trim() + " " + closeonTime.getText().toString().trim());

                    long difference = iSOT.getTime() - isST.getTime();

                    int h = (int) (difference / 3600000);
                    int m = (int) (difference / 60000) % 60;

                    if (!travelingtime.getText().toString().equals("")) {

                        // Same per-call travel share as in the watchers.
                        double ncalls = Integer.parseInt(noofcall.getText().toString().trim());
                        double ttime = ncalls > 0 ? (Integer.parseInt(travelingtime.getText().toString().trim()) * 60) / ncalls / 60.0 * 60.0 : 0;
                        double hours = ((ttime) / 60);
                        double minutes = ((ttime) % 60);

                        h = h + (int) hours;
                        m = m + (int) minutes;

                        if (m == 60) {
                            m = 0;
                            h = h + 1;
                        }
                        if (m > 60) {
                            h = h + 1;
                            m = m - 60;
                        }
                    }
                    String diff = h + " hr : " + m + " min";
                    Log.d("tag", "diffe is " + diff);
                    totaltime.setText(diff.replace("-", ""));
                }
            }
            // This branch recomputes unconditionally. Missing start date, start time or end date
            // makes parse throw, and the outer catch leaves totaltime as it was.
            if (DATE_TIME_TAG.equalsIgnoreCase("endtime")) {
                closeonTime.setError(null);
                closeonTime.setText(CommonUses.convertTimeFormat(time, "HH:mm", "h:mm a"));
                closeOnTimeString = timeampm;

                SimpleDateFormat simpleDateFormatfortime = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                Date isST = simpleDateFormatfortime.parse(startdate.getText().toString().trim() + " " + startOnTime.getText().toString().trim());
                Date iSOT = simpleDateFormatfortime.parse(enddate.getText().toString().trim() + " " + closeonTime.getText().toString().trim());

                long difference = iSOT.getTime() - isST.getTime();

                int h = (int) (difference / 3600000);
                int m = (int) (difference / 60000) % 60;
                if (!travelingtime.getText().toString().equals("")) {
                    // Same per-call travel share; an empty call count throws into the outer catch.
                    double ncalls = Integer.parseInt(noofcall.getText().toString().trim());
                    double ttime = ncalls > 0 ? (Integer.parseInt(travelingtime.getText().toString().trim()) * 60) / ncalls / 60.0 * 60.0 : 0;
                    double hours = ((ttime) / 60);
                    double minutes = ((ttime) % 60);

                    h = h + (int) hours;
                    m = m + (int) minutes;

                    if (m == 60) {
                        m = 0;
                        h = h + 1;
                    }
                    if (m > 60) {
                        h = h + 1;
                        m = m - 60;
                    }
                }
                String diff = h + " hr : " + m + " min";
                Log.d("tag", "diffe is " + diff);
                totaltime.setText(diff.replace("-", ""));
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * The toolbar back icon calls the superclass's onBackPressed, closing the screen without
     * saving.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            EditVisitReport.super.onBackPressed();


        }
    };

    /**
     * Loads the center-location pick list into centerlocationsearchable. Each row becomes a search
     * item showing "Text", with "TextListId" as the id that is sent when that row is chosen.
     */
    public void getCustomerName() {
        ProgressDialog progressDialog = null;
        try {
            // The dialog cannot be cancelled by the user. It is dismissed in every response
            // branch, in the catch, and in onFailure.
            progressDialog = new ProgressDialog(context);

            progressDialog.setMessage("Getting center location...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").
                    create(ApiInterface.class);
            HashMap<String, RequestBody> parms = new HashMap<>();
            // Sends the logged-in employee id from PrefManager as the multipart field EmpId.
            parms.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            final ProgressDialog finalProgressDialog = progressDialog;
            apiService.getcenterlocation(parms)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            try {

                                // Cleared before parsing, so a non-200 status or a parse error
                                // leaves the list empty rather than holding stale rows.
                                centerlocationsearchable.clear();
                                // Retrofit returns a null body for non-2xx responses. The
                                // resulting NullPointerException goes to the catch below, which
                                // dismisses the dialog.
                                String resp = response.body().string();
                                JSONObject jobj = new JSONObject(resp);

                                // Status is compared as text. JSONObject.getString coerces a
                                // numeric 200 to "200", so either JSON form matches.
                                if (jobj.getString("status").equals("200")) {

                                    // "result" is read as a string and then parsed. This works
                                    // whether the server sends the array itself or a string
                                    // holding the array's JSON text.
                                    JSONArray result = new JSONArray(jobj.getString("result"));
                                    for (int i = 0; i < result.length(); i++) {
                                        JSONObject c = result.getJSONObject(i);

                                        // Each row's text has the literal sequences "u0027" and
                                        // "u0026" replaced with ' and &. optString returns "" for
                                        // a missing key, so a row without TextListId still
                                        // appears, with an empty id.
                                        centerlocationsearchable.add(new SampleSearchModel(c.optString("Text").replace("u0027", "'").replace("u0026", "&"), c.optString("TextListId")));


                                    }

                                } else if (jobj.getString("status").equals("209")) {
                                    // Status 209 shows the server message as a long toast; any
                                    // other status shows it as a short toast.
                                    Toast.makeText(EditVisitReport.this, jobj.getString("message"), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(EditVisitReport.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                                finalProgressDialog.dismiss();
                            } catch (Exception e) {
                                e.getMessage();
                                finalProgressDialog.dismiss();
                                Crashlytics.logException(e);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Network or conversion failures only close the dialog and show a
                            // toast; the list stays as it was.
                            finalProgressDialog.dismiss();
                            Toast.makeText(EditVisitReport.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();

                        }
                    });

        } catch (Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }

    }

    /**
     * Loads one visit line by id and fills every form field, the stored time strings and the
     * selected ids. It then writes its own total-time value.
     */
    public void getLNDETAILS(String visitLnId) {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);

            progressDialog.setMessage("Getting visit data...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").
                    create(ApiInterface.class);
            HashMap<String, RequestBody> parms = new HashMap<>();
            // The line is looked up by the VisitLnId intent extra, passed in from onCreate.
            parms.put("VisitLnId", NetworkUtils.createPartFromString(visitLnId));
            final ProgressDialog finalProgressDialog = progressDialog;
            apiService.getdataofVisitlnET(parms)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            try {

                                String resp = response.body().string();
                                JSONObject jobj = new JSONObject(resp);
                                if (jobj.getString("status").equals("200")) {
                                    JSONArray result = new JSONArray(jobj.getString("result"));
                                    // Only the first row is used. An empty array throws
                                    // JSONException, which the outer catch logs before dismissing
                                    // the dialog.
                                    JSONObject c = result.getJSONObject(0);

                                    // getString throws on any missing key, so one absent field
                                    // stops all the assignments after it. The fields already set
                                    // keep their new values.
                                    serviceCallnumber.setText(c.getString("ServiceCallNo"));
                                    // Date values pass through getConvertedDate1 into dd-MMM-yyyy
                                    // and time values through getConvertedTime into hh:mm a, the
                                    // forms that the total-time parsers and the pickers' output
                                    // share.
                                    startdate.setText(getConvertedDate1(c.getString("StartDt")));
                                    startOnTime.setText(getConvertedTime(c.getString("StartTime")));
                                    enddate.setText(getConvertedDate1(c.getString("ClosedDt")));
                                    closeonTime.setText(getConvertedTime(c.getString("ClosedTime")));
                                    // Keeps the loaded times as the values to submit, so saving
                                    // without re-picking a time sends them unchanged.
                                    startOnTimeString = getConvertedTime(c.getString("StartTime"));
                                    closeOnTimeString = getConvertedTime(c.getString("ClosedTime"));
                                    fromLocation.setText(c.getString("FromLocation"));
                                    tolocation.setText(c.getString("ToLocation"));
                                    // "%.0f" rounds half up, so "2.5" becomes "3" and "2.4"
                                    // becomes "2". This setText fires the travel-time watcher
                                    // synchronously. If the call count is still empty at that
                                    // point, its parseInt throws and is only logged.
                                    travelingtime.setText(String.format("%.0f", Double.parseDouble(c.getString("TravelHour"))));
                                    km.setText(String.format("%.0f", Double.parseDouble(c.getString("KM"))));
                                    centerLocation.setText(c.getString("CenterLocation"));
                                    // Stores the server's ids alongside the display names, so
                                    // saving without opening the search dialogs sends the loaded
                                    // ids back.
                                    selectedCenterLocationID = c.getString("CenterLocationTextListid");
                                    fieldvisitby.setText(c.getString("CallClosedByEmpId"));
                                    // Once this id is non-empty, getfieldVisitby no longer applies
                                    // its own default for the field.
                                    selectedfieldvisitbyID = c.getString("CallClosedByUserId");
                                    selectedcallsubstatusID = c.getString("SubCallStatusTextListId");
                                    callsubstatus.setText(c.getString("SubCallStatus"));
                                    totalExpance.setText(c.getString("TotalExpense"));

                                    // Runs after the setText calls above, so its result is what
                                    // remains in totaltime.
                                    try {


                                        SimpleDateFormat simpleDateFormatfortime = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                                        Date isST = simpleDateFormatfortime.parse(startdate.getText().toString().trim() + " " + startOnTime.getText().toString().trim());
                                        Date iSOT = simpleDateFormatfortime.parse(enddate.getText().toString().trim() + " " + closeonTime.getText().toString().trim());

                                        long difference = iSOT.getTime() - isST.getTime();

                                        int h = (int) (difference / 3600000);
                                        int m = (int) (difference / 60000) % 60;

                                        String diff = "";

                                        // Unlike the watchers, this adds the whole travel value to
                                        // the hours without dividing by the call count. With 2 hr
                                        // : 30 min elapsed and travel 3, the result is "5 hr : 30
                                        // min".
                                        if (!travelingtime.getText().toString().equals("")) {
                                            diff = (h + Integer.parseInt(travelingtime.getText().toString().trim())) + " hr : " + m + " min";
                                        } else {
                                            diff = h + " hr : " + m + " min";
                                        }
                                        Log.d("tag", "diffe is " + diff);
                                        totaltime.setText(diff.replace("-", ""));

                                    } catch (Exception e) {

                                        Crashlytics.logException(e);
                                        Log.d("tag", "Exeption is " + e.getMessage());
                                    }

                                } else if (jobj.getString("status").equals("209")) {
                                    Toast.makeText(EditVisitReport.this, jobj.getString("message"), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(EditVisitReport.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                                finalProgressDialog.dismiss();
                            } catch (Exception e) {
                                e.getMessage();
                                Crashlytics.logException(e);

                                Log.d("tag", "Exeption is " + e.getMessage());
                                finalProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            finalProgressDialog.dismiss();
                            Toast.makeText(EditVisitReport.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();

                        }
                    });

        } catch (Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }

    }

    /**
     * Loads the call sub-status pick list into callsubstatussearchable, with the same request,
     * status handling and row mapping as the center-location loader.
     */
    public void getCallSubstatus() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);

            progressDialog.setMessage("Getting call sub status...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").
                    create(ApiInterface.class);
            HashMap<String, RequestBody> parms = new HashMap<>();
            parms.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            final ProgressDialog finalProgressDialog = progressDialog;
            apiService.getcallsubstatus(parms)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            try {

                                // Cleared first, so only the latest successful response's rows
                                // remain.
                                callsubstatussearchable.clear();
                                String resp = response.body().string();
                                JSONObject jobj = new JSONObject(resp);

                                if (jobj.getString("status").equals("200")) {

                                    JSONArray result = new JSONArray(jobj.getString("result"));
                                    for (int i = 0; i < result.length(); i++) {
                                        JSONObject c = result.getJSONObject(i);

                                        // Display text is "Text" and the id is "TextListId", with
                                        // the same u0027 and u0026 replacement.
                                        callsubstatussearchable.add(new SampleSearchModel(c.optString("Text").replace("u0027", "'").replace("u0026", "&"), c.optString("TextListId")));


                                    }

                                } else if (jobj.getString("status").equals("209")) {
                                    Toast.makeText(EditVisitReport.this, jobj.getString("message"), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(EditVisitReport.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                                finalProgressDialog.dismiss();
                            } catch (Exception e) {
                                e.getMessage();
                                finalProgressDialog.dismiss();
                                Crashlytics.logException(e);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            finalProgressDialog.dismiss();
                            Toast.makeText(EditVisitReport.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();

                        }
                    });

        } catch (Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }

    }

    /**
     * Loads the employee list for the field-visit-by choice. Display text is "Column1" and the id
     * is "UserId". It may also preselect the current employee.
     */
    public void getfieldVisitby() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);

            progressDialog.setMessage("Getting list of employees...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").
                    create(ApiInterface.class);
            HashMap<String, RequestBody> parms = new HashMap<>();
            parms.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            final ProgressDialog finalProgressDialog = progressDialog;
            apiService.getfieldvisitby(parms)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            try {

                                // Cleared first, so repeated loads do not duplicate employees.
                                fieldvisitbysearchable.clear();
                                String resp = response.body().string();
                                JSONObject jobj = new JSONObject(resp);

                                if (jobj.getString("status").equals("200")) {

                                    JSONArray result = new JSONArray(jobj.getString("result"));
                                    for (int i = 0; i < result.length(); i++) {
                                        JSONObject c = result.getJSONObject(i);

                                        fieldvisitbysearchable.add(new SampleSearchModel(c.optString("Column1").replace("u0027", "'").replace("u0026", "&"), c.optString("UserId")));

                                        // Preselects the first row whose Column1 contains the
                                        // employee id as a substring, and only while no id is set.
                                        // If getLNDETAILS finished first, its id blocks this. If
                                        // this finished first, getLNDETAILS overwrites text and id
                                        // later. Either way the loaded value wins. Being a
                                        // substring test, an id "12" also matches a row containing
                                        // "312".
                                        if (c.optString("Column1").contains(prefManager.getEmpId()) && selectedfieldvisitbyID.equals("")) {
                                            fieldvisitby.setText(c.optString("Column1"));
                                            selectedfieldvisitbyID = c.optString("UserId");
                                        }


                                    }

                                } else if (jobj.getString("status").equals("209")) {
                                    Toast.makeText(EditVisitReport.this, jobj.getString("message"), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(EditVisitReport.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                                finalProgressDialog.dismiss();
                            } catch (Exception e) {
                                e.getMessage();
                                finalProgressDialog.dismiss();
                                Crashlytics.logException(e);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            finalProgressDialog.dismiss();
                            Toast.makeText(EditVisitReport.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();

                        }
                    });

        } catch (Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }

    }

    /**
     * Sends every form value plus the selected ids as multipart text parts to insertvisitLn with
     * Update set to TRUE. It closes the screen only on status 200.
     */
    private void Submitvisitreport() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);

            progressDialog.setMessage("Saving data...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").
                    create(ApiInterface.class);
            HashMap<String, RequestBody> parms = new HashMap<>();
            // The service call id comes from the intent extra, not from the editable call-number
            // field below it.
            parms.put("ServiceCallId", NetworkUtils.createPartFromString(mainservicecallID));
            parms.put("ServiceCallNo", NetworkUtils.createPartFromString(serviceCallnumber.getText().toString().trim()));
            // AppointmentDt and StartDt both carry the start date. ClosedDt and EndDt both carry
            // the end date, and only ClosedDt is trimmed.
            parms.put("AppointmentDt", NetworkUtils.createPartFromString(startdate.getText().toString().trim()));
            parms.put("StartDt", NetworkUtils.createPartFromString(startdate.getText().toString().trim()));
            // The times come from startOnTimeString and closeOnTimeString, which getLNDETAILS and
            // onTimeSet maintain, not from the visible time fields.
            parms.put("StartTime", NetworkUtils.createPartFromString(startOnTimeString));
            parms.put("ClosedDt", NetworkUtils.createPartFromString(enddate.getText().toString().trim()));
            parms.put("ClosedTime", NetworkUtils.createPartFromString(closeOnTimeString));
            parms.put("EndDt", NetworkUtils.createPartFromString(enddate.getText().toString()));
            // Any of these ids is "" if it was neither loaded nor picked, because checkvalidation
            // tests only the visible text.
            parms.put("SubCallStatusTextListId", NetworkUtils.createPartFromString(selectedcallsubstatusID));
            parms.put("FromLocation", NetworkUtils.createPartFromString(fromLocation.getText().toString().trim()));
            parms.put("ToLocation", NetworkUtils.createPartFromString(tolocation.getText().toString().trim()));
            parms.put("KM", NetworkUtils.createPartFromString(km.getText().toString().trim()));
            parms.put("CallClosedByUserId", NetworkUtils.createPartFromString(selectedfieldvisitbyID));
            parms.put("CenterLocationTextListid", NetworkUtils.createPartFromString(selectedCenterLocationID));
            parms.put("TotalExpense", NetworkUtils.createPartFromString(totalExpance.getText().toString().trim()));
            parms.put("TravelHour", NetworkUtils.createPartFromString(travelingtime.getText().toString().trim()));
            // The literal "TRUE" is sent alongside the LnNo and VisitLnId of the line that was
            // loaded.
            parms.put("Update", NetworkUtils.createPartFromString("TRUE"));
            parms.put("LnNo", NetworkUtils.createPartFromString(mainLNNO));
            parms.put("VisitLnId", NetworkUtils.createPartFromString(mainvisitLNIDID));
            // The call count is sent as typed. checkvalidation has already required it to parse as
            // an integer of at least 1.
            parms.put("NoOfCalls", NetworkUtils.createPartFromString(noofcall.getText().toString().trim()));

            final ProgressDialog finalProgressDialog = progressDialog;
            apiService.insertvisitLn(parms)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            try {

                                String resp = response.body().string();
                                JSONObject jobj = new JSONObject(resp);

                                // On 200 the server message is shown and the activity finishes.
                                // Any other status leaves the form open so the user can correct it
                                // and save again.
                                if (jobj.getString("status").equals("200")) {
                                    Toast.makeText(EditVisitReport.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                                    EditVisitReport.this.finish();
                                } else if (jobj.getString("status").equals("209")) {
                                    Toast.makeText(EditVisitReport.this, jobj.getString("message"), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(EditVisitReport.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                                finalProgressDialog.dismiss();
                            } catch (Exception e) {
                                e.getMessage();
                                finalProgressDialog.dismiss();
                                Crashlytics.logException(e);
                                // Parse failures in the response get a generic save-failed toast,
                                // after the dialog has been dismissed.
                                Toast.makeText(EditVisitReport.this, "Unable to save data, Please try again later !!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            finalProgressDialog.dismiss();
                            Toast.makeText(EditVisitReport.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();

                        }
                    });

        } catch (Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }

    }

    /**
     * Hides the keyboard, then shows a searchable list built from items, with the hint "Search For
     * <title>...". A pick writes the item's title into edt and uses titel to decide which selected
     * id and name to update.
     */
    public void openSerchableDialog(ArrayList<SampleSearchModel> items, String titel, EditText edt) {
        try {


            // Hides the keyboard so it does not stay over the search dialog, since these fields
            // open a dialog on click.
            hideKeybord();

            SimpleSearchDialogCompat<SampleSearchModel> searchdialogforComplaint = new SimpleSearchDialogCompat<>(context, titel,
                    "Search For " + titel + "...", null, items,
                    new SearchResultListener<SampleSearchModel>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat baseSearchDialogCompat, SampleSearchModel item, int position) {
                            // Sets the text first; the id update below depends only on titel, not
                            // on which EditText was passed.
                            edt.setText(item.getTitle());
                            baseSearchDialogCompat.dismiss();

                            String seletedTitel = item.getTitle();
                            String seletetID = item.getmId();
                            // Exact string comparison against the titles passed by the three click
                            // listeners. A dialog opened with any other title updates only the
                            // text and no id.
                            if (titel.equals("Center location")) {
                                centerLocation.setError(null);
                                selectedCenterLocationName = seletedTitel;
                                selectedCenterLocationID = seletetID;
                            } else if (titel.equals("Call sub-status")) {
                                callsubstatus.setError(null);
                                selectedcallsubstatusname = seletedTitel;
                                selectedcallsubstatusID = seletetID;
                            } else if (titel.equals("Field visit by")) {
                                fieldvisitby.setError(null);
                                selectedfieldvisitbyname = seletedTitel;
                                selectedfieldvisitbyID = seletetID;
                            }

                        }
                    });
            searchdialogforComplaint.show();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Hides the soft keyboard from whichever view has focus. It does nothing when no view is
     * focused.
     */
    private void hideKeybord() {
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Returns true only when every check passes. Checks run in a fixed order, and the first
     * failure marks that field with an error, focuses it, shows a toast and returns false, so the
     * user sees one problem at a time.
     */
    public boolean checkvalidation() {
        try {
            if (serviceCallnumber.getText().toString().equals("")) {
                serviceCallnumber.setError("Please enter manual service call number.");
                serviceCallnumber.requestFocus();
                CommonUses.showToast(EditVisitReport.this, "Please enter manual service call number.");
                return false;
            } else if (startdate.getText().toString().equals("")) {
                startdate.setError("Please select start date.");
                startdate.requestFocus();
                CommonUses.showToast(EditVisitReport.this, "Please select start date.");
                return false;
            } else if (startOnTime.getText().toString().equals("")) {
                startOnTime.setError("Please select start time.");
                startOnTime.requestFocus();
                CommonUses.showToast(EditVisitReport.this, "Please select start time.");
                return false;
            } else if (enddate.getText().toString().equals("")) {
                enddate.setError("Please select end date.");
                enddate.requestFocus();
                CommonUses.showToast(EditVisitReport.this, "Please select end date.");
                return false;
            } else if (closeonTime.getText().toString().equals("")) {
                closeonTime.setError("Please select end time.");
                closeonTime.requestFocus();
                CommonUses.showToast(EditVisitReport.this, "Please select end time.");
                return false;
            } else if (fromLocation.getText().toString().equals("")) {
                fromLocation.setError("Please enter from location.");
                fromLocation.requestFocus();
                CommonUses.showToast(EditVisitReport.this, "Please enter from location.");
                return false;
            } else if (tolocation.getText().toString().equals("")) {
                tolocation.setError("Please enter to location.");
                tolocation.requestFocus();
                CommonUses.showToast(EditVisitReport.this, "Please enter to location.");
                return false;
            } else if (travelingtime.getText().toString().equals("")) {
                travelingtime.setError("Please enter traveling time.");
                travelingtime.requestFocus();
                CommonUses.showToast(EditVisitReport.this, "Please enter traveling time.");
                return false;
            } else if (km.getText().toString().equals("")) {
                km.setError("Please enter kilometers.");
                km.requestFocus();
                CommonUses.showToast(EditVisitReport.this, "Please enter kilometers.");
                return false;
            } else if (centerLocation.getText().toString().equals("")) {
                centerLocation.setError("Please select center location.");
                centerLocation.requestFocus();
                CommonUses.showToast(EditVisitReport.this, "Please select center location.");
                return false;
            } else if (fieldvisitby.getText().toString().equals("")) {
                fieldvisitby.setError("Please enter field visited by.");
                fieldvisitby.requestFocus();
                CommonUses.showToast(EditVisitReport.this, "Please enter field visited by..");
                return false;
            } else if (callsubstatus.getText().toString().equals("")) {
                callsubstatus.setError("Please enter call sub-status.");
                callsubstatus.requestFocus();
                CommonUses.showToast(EditVisitReport.this, "Please enter call sub-status.");
                return false;
            } else if (totaltime.getText().toString().equals("")) {
                totaltime.setError("Please enter total time.");
                totaltime.requestFocus();
                CommonUses.showToast(EditVisitReport.this, "Please enter total time.");
                return false;
            } else if (totalExpance.getText().toString().equals("")) {
                totalExpance.setError("Please enter total expanse.");
                totalExpance.requestFocus();
                CommonUses.showToast(EditVisitReport.this, "Please enter total expanse.");
                return false;
            } else if (!startdate.getText().toString().trim().equalsIgnoreCase(enddate.getText().toString().trim())) {

                if (!CommonUses.datecomparision(startdate.getText().toString(), enddate.getText().toString().trim(), "dd-MMM-yyyy")) {
                    enddate.setError("Close date should be greater than start date");
                    enddate.requestFocus();
                    CommonUses.showToast(EditVisitReport.this, "Close date should be greater than start date");
                    return false;
                }

            } else if (startdate.getText().toString().trim().equalsIgnoreCase(enddate.getText().toString().trim())) {


                Log.d("TAG", "Current date is -------------------------------->>>>> " + enddate.getText().toString().trim());
                // Today's date in the same dd-MMM-yyyy form as the date fields, so the equality
                // test below compares like with like.
                String date = new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());
                Log.d("TAG", "Current date is -------------------------------->>>>> " + date);

                // Identical start and close times skip every time check, including the
                // current-time check.
                if (!startOnTime.getText().toString().trim().equalsIgnoreCase(closeonTime.getText().toString().trim())) {
                    // Compares the two times with pattern hh:mm a through
                    // CommonUses.datecomparision; false rejects the close time.
                    if (!CommonUses.datecomparision(startOnTime.getText().toString(), closeonTime.getText().toString().trim(), "hh:mm a")) {
                        closeonTime.setError("Close time should be greater than start time");
                        closeonTime.requestFocus();
                        CommonUses.showToast(EditVisitReport.this, "Close time should be greater than start time");
                        return false;
                    } else if (String.valueOf(enddate.getText().toString().trim()).equalsIgnoreCase(date)) {
                        // getConvertedDate turns the current Date's toString text into hh:mm a, so
                        // both sides of this comparison share the close field's format.
                        if (!closeonTime.getText().toString().equalsIgnoreCase(getConvertedDate(String.valueOf(Calendar.getInstance().getTime())))) {

                            if (!CommonUses.datecomparision1(closeonTime.getText().toString(), getConvertedDate(String.valueOf(Calendar.getInstance().getTime())), "hh:mm a")) {
                                closeonTime.setError("Close time should not be greater than Current time");
                                closeonTime.requestFocus();
                                CommonUses.showToast(EditVisitReport.this, "Close time should not be greater than Current time");
                                return false;
                            }
                        }
                    }
                }
            } else {
                if (!CommonUses.datecomparision(startdate.getText().toString(), enddate.getText().toString().trim(), "dd-MMM-yyyy")) {
                    enddate.setError("End date should be greater than start date");
                    enddate.requestFocus();
                    CommonUses.showToast(EditVisitReport.this, "End date should be greater than start date");
                    return false;
                }

            }
            // Reached only when none of the checks above returned false. The call count is
            // validated last.
            if (noofcall.getText().toString().trim().isEmpty()) {
                noofcall.setError("Number of call can not be blank.");
                noofcall.requestFocus();
                CommonUses.showToast(EditVisitReport.this, "Number of call can not be blank.");
                return false;
            } else if (Integer.parseInt(noofcall.getText().toString().trim()) <= 0) {
                noofcall.setError("You need to enter minimum 1 in number of call.");
                noofcall.requestFocus();
                CommonUses.showToast(EditVisitReport.this, "You need to enter minimum 1 in number of call.");
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            noofcall.setError("Please enter valid number of call.");
            noofcall.requestFocus();
            CommonUses.showToast(EditVisitReport.this, "Please enter valid number of call.");
            return false;
        }
        return true;
    }

    /**
     * Turns a Date.toString() text into an hh:mm a time. Locale.US is needed because that text
     * always uses English day and month abbreviations. If parsing fails, date stays null and
     * format throws NullPointerException to the caller.
     */
    private String getConvertedDate(String request_date) {
        String startdatevalue = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        Date date = null;
        try {
            date = simpleDateFormat.parse(request_date);
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);

        startdatevalue = sdf.format(date);
        return startdatevalue;
    }

    /**
     * Converts a server date-time string to the dd-MMM-yyyy form used by the date fields and keeps
     * only the date part. A parse failure leaves date null, so format throws; in getLNDETAILS that
     * lands in the response catch.
     */
    private String getConvertedDate1(String request_date) {

        String startdatevalue = "";
        SimpleDateFormat simpleDateFormat = null;
        // A '/' selects the month-first pattern with seconds and an AM/PM marker. Any other text
        // is read as day-first with dashes and no marker.
        if (request_date.contains("/"))
            simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        else
            simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(request_date);
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // No locale is given, so the month abbreviation follows the device's default locale, the
        // same locale the total-time parsers use to read it back.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

        startdatevalue = sdf.format(date);
        return startdatevalue;
    }

    /**
     * Converts a server date-time string to its hh:mm a time, using the same '/' test to choose
     * the input pattern. For example, a time part of 02:05:00 PM becomes "02:05 PM". A parse
     * failure leaves date null and format throws.
     */
    private String getConvertedTime(String request_date) {
        String startdatevalue = "";
        SimpleDateFormat simpleDateFormat = null;

        if (request_date.contains("/"))
            simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        else
            simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");

        Date date = null;
        try {
            date = simpleDateFormat.parse(request_date);
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Two-digit hour with an AM/PM marker, which the dd-MMM-yyyy hh:mm a parsers in this class
        // read back directly.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");

        startdatevalue = sdf.format(date);
        return startdatevalue;
    }
}
