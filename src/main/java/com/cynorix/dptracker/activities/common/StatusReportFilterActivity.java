/*
 * Lets the user build a set of status-report filters (MIS number, date range, material group and
 * material, send-from and send-to locations, a status and a type) and hands them back to the
 * calling screen. The caller passes the current filters in as intent extras, and init copies them
 * into the selected* fields and paints the matching views, so reopening the screen shows the
 * earlier choices. Material group, material and location choices come back from child activities
 * through onActivityResult, dates come from DatePickerFragment callbacks, and status and type are
 * toggled in place by listenerStatus. Pressing apply packs everything into a result intent under
 * the same keys that init reads, then finishes.
 */
package com.cynorix.dptracker.activities.common;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.adapters.common.MisNoAdapter;
import com.cynorix.dptracker.fragments.common.DatePickerFragment;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.interfaces.DatePickerInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.model.MisNo;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.Utils;

import java.util.ArrayList;

/**
 * Filter screen whose state lives in the selected* string fields, except for the MIS number and
 * the two dates, which are read straight from their text boxes at apply time. Each filter has a
 * clear label that is shown while the filter holds a value and hidden again by listenerClear.
 */
public class StatusReportFilterActivity extends AppCompatActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult compares requestCode
     * against each one to decide which fields a returned intent fills, so the three values must
     * stay distinct.
     */
    private static final int REQ_CODE_MAT_NAME_LIST = 1;
    private static final int REQ_CODE_LOCATION = 2;
    private static final int REQ_CODE_MAT_GROUP_LIST = 3;
    /**
     * Filter inputs; the date, material and location boxes are used as tap targets that open
     * pickers, and their text is set by code.
     */
    private EditText txtFromDate, txtToDate, txtMaterialName, txtMaterialGroup;
    /**
     * Four status options that act as one single-choice group: selecting one paints it with the
     * primary shape and greys the other three.
     */
    private EditText txtStatusSend, txtStatusInTransits, txtStatusReceived, txtStatusQtyUpdatePending;
    /**
     * Two type options that act as a single-choice pair in the same way as the status group.
     */
    private EditText txtAll, txtDelayed;
    private EditText txtSendFrom, txtSendTo;
    /**
     * One clear label per filter; lblClearDate is shared by the from and to dates.
     */
    private TextView lblClearMIS, lblClearDate, lblClearMaterial, lblClearType, lblClearMaterialGroup, lblClearStatus, lblClearSendFrom, lblClearSendTo;
    /**
     * Current filter values, starting as empty strings so that apply sends empty strings for
     * anything the user never chose; init may overwrite them with null when the caller's extras
     * lack a key.
     */
    private String selectedMISNo = "", selectedDateFrom = "", selectedDateTo = "", selectedMaterialId = "", selectedMaterialName = "";
    private String selectedMaterialGroupId = "", selectedMaterialGroupName = "";
    private String selectedLocationFromId = "", selectedLocationFromName = "", selectedLocationToId = "", selectedLocationToName = "";
    private String selectedStatus = "", selectedType = "";
    /**
     * MIS number field with suggestions from misNoAdapter; its typed text is what apply returns,
     * so free text is accepted as well as picked entries.
     */
    private AutoCompleteTextView txtMisNoAuto;
    private MisNoAdapter misNoAdapter;
    /**
     * Backing list for misNoAdapter; the item click handler indexes into it by the clicked
     * position.
     */
    private ArrayList<MisNo> listMisNo = new ArrayList<>();
    private PrefManager prefManager;

    /**
     * Inflates the layout and wires the screen; any exception during setup is printed and reported
     * to Crashlytics instead of ending the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_status_report_filter_activitiy);
            Utils.initStatusBar(this);
            init();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Looks up every view, restores the caller's filters from the intent extras, paints them, and
     * attaches all listeners, in that order; the restore must come after the lookups because it
     * writes into the views.
     */
    private void init() {
        try {
            prefManager = new PrefManager(this);

            txtFromDate = findViewById(R.id.txtDateFromFilter);
            txtToDate = findViewById(R.id.txtDateToFilter);
            txtMaterialName = findViewById(R.id.txtMaterialSearchFilter);
            txtMaterialGroup = findViewById(R.id.txtMaterialGroupSearchFilter);
            // Department box and its clear label are kept only as locals: they are needed just to
            // attach listeners and are never read again.
            EditText txtDepartment = findViewById(R.id.txtDepartmentFilter);

            txtStatusSend = findViewById(R.id.txtStatusSentFilter);
            txtStatusReceived = findViewById(R.id.txtStatusReceivedFilter);
            txtStatusInTransits = findViewById(R.id.txtStatusInTransitsFilter);
            txtStatusQtyUpdatePending = findViewById(R.id.txtQtyUpdateTransitsFilter);

            txtAll = findViewById(R.id.txtAllFilter);
            txtDelayed = findViewById(R.id.txtDelayedFilter);

            txtSendFrom = findViewById(R.id.txtSendFromFilter);
            txtSendTo = findViewById(R.id.txtSendToFilter);

            lblClearMIS = findViewById(R.id.lblClearMISNoFilter);
            lblClearDate = findViewById(R.id.lblClearDateFilter);
            lblClearMaterial = findViewById(R.id.lblClearMaterialFilter);
            lblClearMaterialGroup = findViewById(R.id.lblClearMaterialGroupFilter);

            // Gets listenerClear below, but that listener's switch has no case for this id, so a
            // tap on it changes nothing.
            TextView lblClearDept = findViewById(R.id.lblClearDeptFilter);

            lblClearStatus = findViewById(R.id.lblClearStatusFilter);
            lblClearType = findViewById(R.id.lblClearTypeFilter);

            lblClearSendFrom = findViewById(R.id.lblClearSendFromFilter);
            lblClearSendTo = findViewById(R.id.lblClearSendToFilter);

            LinearLayout linearApplyFilter = findViewById(R.id.linearApplyFilter);
            ImageView imgBackFilter = findViewById(R.id.imgBackFilter);
            txtMisNoAuto = findViewById(R.id.txtMisNoFilterAutoComplete);

            // Extras are absent when the caller sends none; then every selected* field keeps its
            // empty default and the screen opens blank.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Bundle.getString returns null for a missing key, so each field can become null
                // here; the later TextUtils.isEmpty checks treat null the same as empty.
                selectedMISNo = extras.getString("MisNo");
                selectedDateFrom = extras.getString("DateFrom");
                selectedDateTo = extras.getString("DateTo");
                selectedMaterialGroupId = extras.getString("GroupId");
                selectedMaterialGroupName = extras.getString("GroupName");
                selectedLocationFromId = extras.getString("SendFromId");
                selectedLocationToId = extras.getString("SendToId");
                selectedLocationFromName = extras.getString("LocationFromName");
                selectedLocationToName = extras.getString("LocationToName");
                selectedStatus = extras.getString("Status");
                selectedType = extras.getString("Type");
                selectedMaterialId = extras.getString("MaterialId");
                selectedMaterialName = extras.getString("MaterialName");
                // The saved MIS list is loaded only inside this branch, so without extras the
                // suggestion list stays the empty ArrayList created at the field.
                listMisNo = prefManager.getMisList();
            }

            //set mis no list
            misNoAdapter = new MisNoAdapter(this, R.layout.activity_status_report_filter_activitiy, R.id.lbl_name, listMisNo);
            txtMisNoAuto.setAdapter(misNoAdapter);
            txtMisNoAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Replaces the field text with the chosen entry's MIS number and closes the
                    // keyboard so the dropdown and keyboard do not stay over the form.
                    txtMisNoAuto.setText(listMisNo.get(position).getMisNo());
                    Utils.hideKeyboard(StatusReportFilterActivity.this);
                }
            });

            //init data
            if (!TextUtils.isEmpty(selectedMISNo)) {
                txtMisNoAuto.setText(selectedMISNo);
                lblClearMIS.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(selectedDateFrom)) {
                txtFromDate.setText(selectedDateFrom);
                lblClearDate.setVisibility(View.VISIBLE);
            }
            // From and to dates share one clear label, so either date alone is enough to show it.
            if (!TextUtils.isEmpty(selectedDateTo)) {
                txtToDate.setText(selectedDateTo);
                lblClearDate.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(selectedMaterialGroupName)) {
                txtMaterialGroup.setText(selectedMaterialGroupName);
                lblClearMaterialGroup.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(selectedMaterialName)) {
                txtMaterialName.setText(selectedMaterialName);
                lblClearMaterial.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(selectedLocationFromName)) {
                txtSendFrom.setText(selectedLocationFromName);
                lblClearSendFrom.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(selectedLocationToName)) {
                txtSendTo.setText(selectedLocationToName);
                lblClearSendTo.setVisibility(View.VISIBLE);
            }
            // Status and type are not text; setStatus and setType translate the saved code back
            // into highlighted buttons, and an unrecognised code leaves the buttons unhighlighted
            // while the label is still shown here.
            if (!TextUtils.isEmpty(selectedStatus)) {
                setStatus(selectedStatus);
                lblClearStatus.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(selectedType)) {
                setType(selectedType);
                lblClearType.setVisibility(View.VISIBLE);
            }

            //Click listener
            txtFromDate.setOnClickListener(listenerFromDate);
            txtToDate.setOnClickListener(listenerToDate);
            txtMaterialGroup.setOnClickListener(listenerMaterialGroupSearch);
            txtMaterialName.setOnClickListener(listenerMaterialSearch);
            txtDepartment.setOnClickListener(listenerDept);

            // All four status buttons and both type buttons share listenerStatus, which tells them
            // apart by view id.
            txtStatusSend.setOnClickListener(listenerStatus);
            txtStatusReceived.setOnClickListener(listenerStatus);
            txtStatusInTransits.setOnClickListener(listenerStatus);
            txtStatusQtyUpdatePending.setOnClickListener(listenerStatus);

            txtAll.setOnClickListener(listenerStatus);
            txtDelayed.setOnClickListener(listenerStatus);

            // Both location boxes share listenerLocation, which uses the view id to tell the
            // location screen which end of the route is being picked.
            txtSendFrom.setOnClickListener(listenerLocation);
            txtSendTo.setOnClickListener(listenerLocation);

            // Every clear label shares listenerClear, which resets the filter matching the clicked
            // label's id.
            lblClearMIS.setOnClickListener(listenerClear);
            lblClearDate.setOnClickListener(listenerClear);
            lblClearMaterial.setOnClickListener(listenerClear);
            lblClearMaterialGroup.setOnClickListener(listenerClear);
            lblClearDept.setOnClickListener(listenerClear);
            lblClearStatus.setOnClickListener(listenerClear);
            lblClearType.setOnClickListener(listenerClear);

            lblClearSendFrom.setOnClickListener(listenerClear);
            lblClearSendTo.setOnClickListener(listenerClear);

            linearApplyFilter.setOnClickListener(listenerApplyFilter);
            imgBackFilter.setOnClickListener(listenerBack);

            // Attached last so the restore above does not trigger it; from here on, typing or
            // clearing the MIS text shows or hides its clear label automatically.
            txtMisNoAuto.addTextChangedListener(textWatcherMIS);

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Repaints the type pair for a saved type code without changing selectedType; used only while
     * restoring extras, whereas user taps go through listenerStatus.
     */
    private void setType(String type) {
        try {
            // Both fonts are created from assets on each call, and a missing asset file throws,
            // which the catch below reports.
            Typeface tfBold = Typeface.createFromAsset(getAssets(), "Oxygen-Bold.ttf");
            Typeface tfNormal = Typeface.createFromAsset(getAssets(), "Oxygen-Regular.ttf");
            int darkGray = getResources().getColor(R.color.darkGrey);
            // Only "All" and "Delay" are handled, the same codes listenerStatus stores; any other
            // string matches no case and leaves both buttons as they are.
            switch (type) {
                case "All":
                    txtAll.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                    txtDelayed.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

                    txtAll.setTypeface(tfBold);
                    txtDelayed.setTypeface(tfNormal);

                    txtAll.setTextColor(Color.WHITE);
                    txtDelayed.setTextColor(darkGray);

                    lblClearType.setVisibility(View.VISIBLE);
                    break;

                case "Delay":
                    txtDelayed.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                    txtAll.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

                    txtAll.setTypeface(tfNormal);
                    txtDelayed.setTypeface(tfBold);

                    txtAll.setTextColor(darkGray);
                    txtDelayed.setTextColor(Color.WHITE);

                    lblClearType.setVisibility(View.VISIBLE);
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    //Set status by passed argument
    private void setStatus(String status) {
        try {

            Typeface tfBold = Typeface.createFromAsset(getAssets(), "Oxygen-Bold.ttf");
            Typeface tfNormal = Typeface.createFromAsset(getAssets(), "Oxygen-Regular.ttf");
            int darkGray = getResources().getColor(R.color.darkGrey);
            // The codes map to buttons the same way listenerStatus assigns them: "S" to sent, "A"
            // to received, "M" to in-transit and "Q" to quantity-update-pending; any other code
            // matches no case and changes nothing.
            switch (status) {
                case "S":
                    txtStatusSend.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                    txtStatusReceived.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusInTransits.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusQtyUpdatePending.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

                    txtStatusSend.setTypeface(tfBold);
                    txtStatusReceived.setTypeface(tfNormal);
                    txtStatusInTransits.setTypeface(tfNormal);
                    txtStatusQtyUpdatePending.setTypeface(tfNormal);

                    txtStatusSend.setTextColor(Color.WHITE);
                    txtStatusReceived.setTextColor(darkGray);
                    txtStatusInTransits.setTextColor(darkGray);
                    txtStatusQtyUpdatePending.setTextColor(darkGray);

                    lblClearStatus.setVisibility(View.VISIBLE);
                    break;

                case "A":
                    txtStatusReceived.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                    txtStatusSend.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusInTransits.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusQtyUpdatePending.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

                    txtStatusSend.setTypeface(tfNormal);
                    txtStatusReceived.setTypeface(tfBold);
                    txtStatusInTransits.setTypeface(tfNormal);
                    txtStatusQtyUpdatePending.setTypeface(tfNormal);

                    txtStatusSend.setTextColor(darkGray);
                    txtStatusReceived.setTextColor(Color.WHITE);
                    txtStatusInTransits.setTextColor(darkGray);
                    txtStatusQtyUpdatePending.setTextColor(darkGray);

                    lblClearStatus.setVisibility(View.VISIBLE);
                    break;

                case "M":
                    txtStatusInTransits.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                    txtStatusReceived.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusSend.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusQtyUpdatePending.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

                    txtStatusSend.setTypeface(tfNormal);
                    txtStatusReceived.setTypeface(tfNormal);
                    txtStatusQtyUpdatePending.setTypeface(tfNormal);
                    txtStatusInTransits.setTypeface(tfBold);

                    txtStatusSend.setTextColor(darkGray);
                    txtStatusReceived.setTextColor(darkGray);
                    txtStatusQtyUpdatePending.setTextColor(darkGray);
                    txtStatusInTransits.setTextColor(Color.WHITE);

                    lblClearStatus.setVisibility(View.VISIBLE);
                    break;

                case "Q":
                    txtStatusQtyUpdatePending.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                    txtStatusReceived.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusSend.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                    txtStatusInTransits.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

                    txtStatusSend.setTypeface(tfNormal);
                    txtStatusReceived.setTypeface(tfNormal);
                    txtStatusInTransits.setTypeface(tfNormal);
                    txtStatusQtyUpdatePending.setTypeface(tfBold);

                    txtStatusSend.setTextColor(darkGray);
                    txtStatusReceived.setTextColor(darkGray);
                    txtStatusInTransits.setTextColor(darkGray);
                    txtStatusQtyUpdatePending.setTextColor(Color.WHITE);

                    lblClearStatus.setVisibility(View.VISIBLE);
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    //listener for From Date
    private View.OnClickListener listenerFromDate = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                DatePickerFragment newFragment = new DatePickerFragment("Filter", new DatePickerInterface() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // The date is built as day-monthName-year with no zero padding, so day 7
                        // becomes "7"; the month text is whatever Utils.getMonthName returns for
                        // the picker's month number.
                        String dayDate = String.valueOf(day);
                        String monthDate = Utils.getMonthName(String.valueOf(month));
                        String yearDate = String.valueOf(year);
                        String selectedDate = dayDate.concat("-").concat(monthDate).concat("-").concat(yearDate);
                        txtFromDate.setText(selectedDate);

                        // Picking either date shows the shared date clear label.
                        lblClearDate.setVisibility(View.VISIBLE);
                    }
                });
                newFragment.show(getSupportFragmentManager(), "datePicker");
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    //listener for To Date
    private View.OnClickListener listenerToDate = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                DatePickerFragment newFragment = new DatePickerFragment("Filter", new DatePickerInterface() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        String dayDate = String.valueOf(day);
                        String monthDate = Utils.getMonthName(String.valueOf(month));
                        String yearDate = String.valueOf(year);
                        String selectedDate = dayDate.concat("-").concat(monthDate).concat("-").concat(yearDate);
                        txtToDate.setText(selectedDate);

                        lblClearDate.setVisibility(View.VISIBLE);
                    }
                });
                newFragment.show(getSupportFragmentManager(), "datePicker");
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    //listener for Material Group
    private View.OnClickListener listenerMaterialGroupSearch = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intentMaterial = new Intent(StatusReportFilterActivity.this, MaterialGroupListActivity.class);
            startActivityForResult(intentMaterial, REQ_CODE_MAT_GROUP_LIST);
        }
    };

    //listener for Material Name
    private View.OnClickListener listenerMaterialSearch = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {

                // TextUtils.isEmpty also covers a null id, which can come from missing extras or
                // from a group result without an id.
                if (TextUtils.isEmpty(selectedMaterialGroupId) || selectedMaterialGroupId.isEmpty()) {
                    YoYo.with(Techniques.Shake).duration(750).playOn(txtMaterialGroup);
                    // Both callbacks are left empty, so the sheet only informs and neither retry
                    // nor dismiss triggers further work.
                    ErrorFragment error = new ErrorFragment("Please, Select Material Group", new ErrorInterface() {
                        @Override
                        public void onRetry() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    error.show(getSupportFragmentManager(), "bottom_sheet");
                } else {
                    // The chosen group id is passed under "MaterialGroupId" so the material list
                    // can be limited to that group; the reply comes back under
                    // REQ_CODE_MAT_NAME_LIST.
                    Bundle bundle = new Bundle();
                    bundle.putString("MaterialGroupId", selectedMaterialGroupId);
                    Intent intentMaterial = new Intent(StatusReportFilterActivity.this, MaterialNameListActivity.class);
                    intentMaterial.putExtras(bundle);
                    startActivityForResult(intentMaterial, REQ_CODE_MAT_NAME_LIST);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    //listener for Department
    private View.OnClickListener listenerDept = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intentLocation = new Intent(StatusReportFilterActivity.this, LocationActivity.class);
            startActivityForResult(intentLocation, REQ_CODE_LOCATION);
        }
    };

    //listener for status
    private View.OnClickListener listenerStatus = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Fonts and the grey colour are fetched once per tap and shared by every case
                // below.
                Typeface tfBold = Typeface.createFromAsset(getAssets(), "Oxygen-Bold.ttf");
                Typeface tfNormal = Typeface.createFromAsset(getAssets(), "Oxygen-Regular.ttf");
                int darkGray = getResources().getColor(R.color.darkGrey);
                // Cases are chosen by view id, so a new status button needs its own case here and
                // a matching code in setStatus to survive a round trip through the caller.
                switch (view.getId()) {
                    //status
                    case R.id.txtStatusSentFilter:
                        txtStatusSend.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                        txtStatusReceived.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                        txtStatusInTransits.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                        txtStatusQtyUpdatePending.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

                        txtStatusSend.setTypeface(tfBold);
                        txtStatusReceived.setTypeface(tfNormal);
                        txtStatusInTransits.setTypeface(tfNormal);
                        txtStatusQtyUpdatePending.setTypeface(tfNormal);

                        txtStatusSend.setTextColor(Color.WHITE);
                        txtStatusReceived.setTextColor(darkGray);
                        txtStatusInTransits.setTextColor(darkGray);
                        txtStatusQtyUpdatePending.setTextColor(darkGray);

                        // The stored code is what apply sends as "Status" and what setStatus reads
                        // back next time, so changing it requires changing both places.
                        selectedStatus = "S";
                        lblClearStatus.setVisibility(View.VISIBLE);
                        break;

                    case R.id.txtStatusReceivedFilter:
                        txtStatusReceived.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                        txtStatusSend.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                        txtStatusInTransits.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                        txtStatusQtyUpdatePending.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

                        txtStatusSend.setTypeface(tfNormal);
                        txtStatusReceived.setTypeface(tfBold);
                        txtStatusInTransits.setTypeface(tfNormal);
                        txtStatusQtyUpdatePending.setTypeface(tfNormal);

                        txtStatusSend.setTextColor(darkGray);
                        txtStatusReceived.setTextColor(Color.WHITE);
                        txtStatusInTransits.setTextColor(darkGray);
                        txtStatusQtyUpdatePending.setTextColor(darkGray);

                        selectedStatus = "A";
                        lblClearStatus.setVisibility(View.VISIBLE);
                        break;

                    case R.id.txtStatusInTransitsFilter:
                        txtStatusInTransits.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                        txtStatusReceived.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                        txtStatusSend.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                        txtStatusQtyUpdatePending.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

                        txtStatusSend.setTypeface(tfNormal);
                        txtStatusReceived.setTypeface(tfNormal);
                        txtStatusQtyUpdatePending.setTypeface(tfNormal);
                        txtStatusInTransits.setTypeface(tfBold);

                        txtStatusSend.setTextColor(darkGray);
                        txtStatusReceived.setTextColor(darkGray);
                        txtStatusQtyUpdatePending.setTextColor(darkGray);
                        txtStatusInTransits.setTextColor(Color.WHITE);

                        selectedStatus = "M";
                        lblClearStatus.setVisibility(View.VISIBLE);
                        break;

                    case R.id.txtQtyUpdateTransitsFilter:
                        txtStatusQtyUpdatePending.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                        txtStatusReceived.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                        txtStatusSend.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                        txtStatusInTransits.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

                        txtStatusSend.setTypeface(tfNormal);
                        txtStatusReceived.setTypeface(tfNormal);
                        txtStatusInTransits.setTypeface(tfNormal);
                        txtStatusQtyUpdatePending.setTypeface(tfBold);

                        txtStatusSend.setTextColor(darkGray);
                        txtStatusReceived.setTextColor(darkGray);
                        txtStatusInTransits.setTextColor(darkGray);
                        txtStatusQtyUpdatePending.setTextColor(Color.WHITE);

                        selectedStatus = "Q";
                        lblClearStatus.setVisibility(View.VISIBLE);
                        break;

                    //type
                    case R.id.txtAllFilter:
                        txtAll.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                        txtDelayed.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

                        txtAll.setTypeface(tfBold);
                        txtDelayed.setTypeface(tfNormal);

                        txtAll.setTextColor(Color.WHITE);
                        txtDelayed.setTextColor(darkGray);

                        // Type codes "All" and "Delay" are what apply sends as "Type" and what
                        // setType expects when restoring.
                        selectedType = "All";
                        lblClearType.setVisibility(View.VISIBLE);
                        break;

                    case R.id.txtDelayedFilter:
                        txtDelayed.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                        txtAll.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

                        txtAll.setTypeface(tfNormal);
                        txtDelayed.setTypeface(tfBold);

                        txtAll.setTextColor(darkGray);
                        txtDelayed.setTextColor(Color.WHITE);

                        selectedType = "Delay";
                        lblClearType.setVisibility(View.VISIBLE);
                        break;

                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * Loads a drawable resource by id; each highlight and reset call gets a fresh lookup instead
     * of sharing one instance across views.
     */
    public Drawable setDrawable(int drawable) {
        return getResources().getDrawable(drawable);
    }

    //if any item is selected
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A group reply stores both name and id and shows the group clear label when the name
            // has non-blank text, for example "  " keeps it hidden.
            if (requestCode == REQ_CODE_MAT_GROUP_LIST) {
                if (resultCode == RESULT_OK) {
                    selectedMaterialGroupName = data.getStringExtra("MaterialGroupName");
                    selectedMaterialGroupId = data.getStringExtra("MaterialGroupId");
                    txtMaterialGroup.setText(selectedMaterialGroupName);

                    //if Material group name is not empty then
                    if (selectedMaterialGroupName.trim().length() != 0) {
                        lblClearMaterialGroup.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A material reply works the same way, filling selectedMaterialName and
            // selectedMaterialId for apply.
            if (requestCode == REQ_CODE_MAT_NAME_LIST) {
                if (resultCode == RESULT_OK) {
                    selectedMaterialName = data.getStringExtra("MaterialName");
                    selectedMaterialId = data.getStringExtra("MaterialId");
                    txtMaterialName.setText(selectedMaterialName);

                    //if Material name is not empty then
                    if (selectedMaterialName.trim().length() != 0) {
                        lblClearMaterial.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Both location boxes use REQ_CODE_LOCATION, so the returned "Type" extra decides
            // which end of the route is filled; a null or unmatched Type is ignored.
            if (requestCode == REQ_CODE_LOCATION) {
                if (resultCode == RESULT_OK) {
                    String locationType = data.getStringExtra("Type");

                    //if passed type = SendFrom
                    if (locationType != null && locationType.equalsIgnoreCase("SendFrom")) {
                        selectedLocationFromName = data.getStringExtra("LocationName");
                        selectedLocationFromId = data.getStringExtra("LocationId");

                        //if location name is not empty then
                        if (selectedLocationFromName.trim().length() != 0) {
                            lblClearSendFrom.setVisibility(View.VISIBLE);
                        }

                        txtSendFrom.setText(selectedLocationFromName);
                    }

                    //if passed type = SendTo
                    else if (locationType != null && locationType.equalsIgnoreCase("SendTo")) {
                        selectedLocationToName = data.getStringExtra("LocationName");
                        selectedLocationToId = data.getStringExtra("LocationId");

                        //if location name is not empty then
                        if (selectedLocationToName.trim().length() != 0) {
                            lblClearSendTo.setVisibility(View.VISIBLE);
                        }
                        txtSendTo.setText(selectedLocationToName);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    //Listener for clear
    private View.OnClickListener listenerClear = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Typeface tfNormal = Typeface.createFromAsset(getAssets(), "Oxygen-Regular.ttf");
                int darkGrey = getResources().getColor(R.color.darkGrey);
                switch (v.getId()) {
                    // Clears both dates together because they share one label; the selectedDate
                    // fields are untouched, since apply reads the boxes rather than those fields.
                    case R.id.lblClearDateFilter:
                        txtFromDate.getText().clear();
                        txtToDate.getText().clear();
                        lblClearDate.setVisibility(View.GONE);
                        Utils.hideKeyboard(StatusReportFilterActivity.this);
                        break;

                    // Clearing the group also clears the material, because a material is only
                    // chosen inside a group and listenerMaterialSearch relies on the group id.
                    case R.id.lblClearMaterialGroupFilter:
                        txtMaterialGroup.getText().clear();
                        txtMaterialName.getText().clear();

                        selectedMaterialGroupId = "";
                        selectedMaterialGroupName = "";
                        selectedMaterialId = "";
                        selectedMaterialName = "";

                        lblClearMaterialGroup.setVisibility(View.GONE);
                        lblClearMaterial.setVisibility(View.GONE);
                        Utils.hideKeyboard(StatusReportFilterActivity.this);
                        break;

                    // Clearing the material alone keeps the group, so the user can pick another
                    // material in the same group straight away.
                    case R.id.lblClearMaterialFilter:
                        txtMaterialName.getText().clear();

                        selectedMaterialId = "";
                        selectedMaterialName = "";

                        lblClearMaterial.setVisibility(View.GONE);
                        Utils.hideKeyboard(StatusReportFilterActivity.this);
                        break;

                    // Emptying the text also fires textWatcherMIS, which hides the label too;
                    // clearing focus keeps the suggestion dropdown from reopening.
                    case R.id.lblClearMISNoFilter:
                        txtMisNoAuto.getText().clear();
                        txtMisNoAuto.clearFocus();
                        lblClearMIS.setVisibility(View.GONE);
                        Utils.hideKeyboard(StatusReportFilterActivity.this);
                        break;

                    // Returns all four status buttons to the unselected look and stores an empty
                    // status, so apply sends "" for Status.
                    case R.id.lblClearStatusFilter:
                        txtStatusInTransits.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                        txtStatusReceived.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                        txtStatusSend.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                        txtStatusQtyUpdatePending.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

                        txtStatusSend.setTypeface(tfNormal);
                        txtStatusReceived.setTypeface(tfNormal);
                        txtStatusInTransits.setTypeface(tfNormal);
                        txtStatusQtyUpdatePending.setTypeface(tfNormal);

                        txtStatusSend.setTextColor(darkGrey);
                        txtStatusReceived.setTextColor(darkGrey);
                        txtStatusInTransits.setTextColor(darkGrey);
                        txtStatusQtyUpdatePending.setTextColor(darkGrey);

                        selectedStatus = "";
                        lblClearStatus.setVisibility(View.GONE);
                        break;

                    // Same reset for the type pair, leaving neither option selected and
                    // selectedType empty.
                    case R.id.lblClearTypeFilter:
                        txtAll.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                        txtDelayed.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

                        txtAll.setTypeface(tfNormal);
                        txtDelayed.setTypeface(tfNormal);

                        txtAll.setTextColor(darkGrey);
                        txtDelayed.setTextColor(darkGrey);

                        selectedType = "";
                        lblClearType.setVisibility(View.GONE);
                        break;

                    // Each location clear resets only its own end of the route, leaving the other
                    // location as it was.
                    case R.id.lblClearSendFromFilter:
                        txtSendFrom.getText().clear();

                        selectedLocationFromId = "";
                        selectedLocationFromName = "";

                        lblClearSendFrom.setVisibility(View.GONE);
                        Utils.hideKeyboard(StatusReportFilterActivity.this);
                        break;

                    case R.id.lblClearSendToFilter:
                        txtSendTo.getText().clear();

                        selectedLocationToId = "";
                        selectedLocationToName = "";

                        lblClearSendTo.setVisibility(View.GONE);
                        Utils.hideKeyboard(StatusReportFilterActivity.this);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    //text watcher for mis no
    //if mis no is not empty then make visible the clear, else hide it
    private TextWatcher textWatcherMIS = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Trimming means that typing only spaces still hides the label, for example "   "
                // has a trimmed length of 0.
                if (s != null && s.toString().trim().length() > 0) {
                    lblClearMIS.setVisibility(View.VISIBLE);
                } else {
                    lblClearMIS.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //return the selected filters to the caller when click on apply
    private View.OnClickListener listenerApplyFilter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {

                // MIS number and dates come from the visible text, trimmed, while the remaining
                // values come from the selected* fields set by pickers and toggles.
                String misNo = txtMisNoAuto.getText().toString().trim();
                String fromDate = txtFromDate.getText().toString().trim();
                String toDate = txtToDate.getText().toString().trim();
                // Ids travel next to display names so the caller can query by id and still show
                // names when reopening this screen.
                String groupId = selectedMaterialGroupId;
                String matId = selectedMaterialId;
                String locationFrom = selectedLocationFromId;
                String locationTo = selectedLocationToId;
                String locationFromName = selectedLocationFromName;
                String locationToName = selectedLocationToName;
                String status = selectedStatus;
                String type = selectedType;
                String materialName = selectedMaterialName;
                String materialGroupName = selectedMaterialGroupName;

                Intent intentData = new Intent();
                intentData.putExtra("MisNo", misNo);
                intentData.putExtra("DateFrom", fromDate);
                intentData.putExtra("DateTo", toDate);
                intentData.putExtra("GroupId", groupId);
                intentData.putExtra("GroupName", materialGroupName);
                intentData.putExtra("SendFromId", locationFrom);
                intentData.putExtra("SendToId", locationTo);
                intentData.putExtra("LocationFromName", locationFromName);
                intentData.putExtra("LocationToName", locationToName);
                intentData.putExtra("Status", status);
                intentData.putExtra("Type", type);
                intentData.putExtra("MaterialId", matId);
                intentData.putExtra("MaterialName", materialName);

                // The result is set before finish so the caller receives RESULT_OK with this
                // intent.
                setResult(RESULT_OK, intentData);
                finish();

            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    //listener for location
    private View.OnClickListener listenerLocation = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                Bundle bundle = new Bundle();
                Intent intentLocation = new Intent(StatusReportFilterActivity.this, LocationActivity.class);
                // Only the two location boxes have cases; any other view id builds the intent but
                // starts nothing.
                switch (view.getId()) {

                    case R.id.txtSendFromFilter:
                        bundle.putString("Type", "SendFrom");
                        intentLocation.putExtras(bundle);
                        startActivityForResult(intentLocation, REQ_CODE_LOCATION);
                        break;

                    case R.id.txtSendToFilter:
                        bundle.putString("Type", "SendTo");
                        intentLocation.putExtras(bundle);
                        startActivityForResult(intentLocation, REQ_CODE_LOCATION);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    //close when click on Back
    private View.OnClickListener listenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

}
