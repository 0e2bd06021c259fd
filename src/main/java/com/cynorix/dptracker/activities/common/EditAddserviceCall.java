/*
 * Shows one existing service call and lets the user change its main status, assignee, remarks and
 * allocation remark. onCreate takes the call id and type from the intent, then requests the
 * header, the main status list and the team list independently. The header row is kept whole in
 * header because the line buttons and save both read fields from it. onResume reloads the problem,
 * spare and visit lists each time the screen comes to the front. loadLines turns every row into a
 * tappable TextView, and a Line implementation chooses the edit screen that row opens.
 */
package com.cynorix.dptracker.activities.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.model.SampleSearchModel;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One service call: its header (API_GetEditServiceCall), main status and team pickers, and its
 * problem, spare (receive R / consume S / service charge C) and visit lines, reloaded in onResume.
 * Save posts the header back to API_FinalInsertServiceCalls with Update=TRUE. The buttons and the
 * line rows start the line screens with the extras each of them reads.
 */
public class EditAddserviceCall extends AppCompatActivity {

    /**
     * Assigned in init and used by every intent, toast and view created on this screen.
     */
    public Context context;
    PrefManager prefManager;
    Toolbar toolbar;
    ImageView imgBackToolBar;
    TextView lblTootBarTiltle;
    /**
     * Read-only header values, filled once the details answer arrives.
     */
    TextView callNoTv, callDateTv, customerTv, contactTv, productTv, complaintTv, completedOnTv;
    /**
     * The two pickers show names, while the ids they stand for live in selectedMainStatusID and
     * selectedAssignToID.
     */
    EditText mainStatusEt, assignToEt, remarksEt, allocationRemarkEt;
    LinearLayout problemLinear, spareLinear, visitLinear;
    /**
     * Each add button opens a line screen for this call; showDetailsBt opens the customer and
     * product details; saveBt posts the header.
     */
    Button addProblemBt, addReceiveBt, addConsumeBt, addServiceChargeBt, addVisitBt, showDetailsBt, saveBt;

    /**
     * Refilled in place by listCallback; each dialog is built with the list at tap time, so it
     * shows whatever has arrived by then.
     */
    ArrayList<SampleSearchModel> mainstatuslist = new ArrayList<>();
    ArrayList<SampleSearchModel> teamlist = new ArrayList<>();

    /**
     * Values from the launching intent, each null when its extra is absent; type decides whether
     * completedOn is shown.
     */
    private String mainservicecallID = "", type = "", insertedOn = "", completedOn = "", isUpdateTime = "";
    /**
     * Start from the header's ids and change only through the search dialog; save sends them as
     * they stand.
     */
    private String selectedMainStatusID = "", selectedAssignToID = "";
    // Header as the server sent it; Save posts it back with the edited fields.
    private JSONObject header = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The content view must exist before init looks up the views.
            setContentView(R.layout.activity_edit_addservice_call);
            Utils.initStatusBar(this);
            init();
            // Bound after init because init assigns imgBackToolBar.
            imgBackToolBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            if (new ConnectionDetector(context).isInternetConnected()) {
                // These three requests answer independently, so either picker may be opened before
                // its list arrives.
                getServiceCallDetails();
                getMainStatus();
                getTeam();
            } else {
                Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
            }
            mainStatusEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No empty-list check is made, so before the answer arrives the dialog opens
                    // with no entries.
                    openSerchableDialog(mainstatuslist, "Main Status", mainStatusEt);
                }
            });
            assignToEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSerchableDialog(teamlist, "Assign To", assignToEt);
                }
            });
            addProblemBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProblemDetails.class);
                    // The problem screen gets only the call id.
                    intent.putExtra("servicecallID", mainservicecallID);
                    startActivity(intent);
                }
            });
            addReceiveBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Receivepart.class);
                    intent.putExtra("servicecallID", mainservicecallID);
                    // header.optString gives an empty string until the details have loaded, so a
                    // tap before then passes an empty LgrId.
                    intent.putExtra("lagerID", header.optString("LgrId"));
                    startActivity(intent);
                }
            });
            addConsumeBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ConsumePartDetails.class);
                    intent.putExtra("servicecallID", mainservicecallID);
                    intent.putExtra("lagerID", header.optString("LgrId"));
                    // A new consume line is opened with type Insert and the header's product
                    // status and call date.
                    intent.putExtra("type", "Insert");
                    intent.putExtra("Productstatus", header.optString("ProductStatusTextListId"));
                    intent.putExtra("Dt", header.optString("Dt"));
                    startActivity(intent);
                }
            });
            addServiceChargeBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Servicecharge.class);
                    intent.putExtra("servicecallID", mainservicecallID);
                    intent.putExtra("lagerID", header.optString("LgrId"));
                    intent.putExtra("type", "Insert");
                    // Service charge gets the same extras as consume except Dt.
                    intent.putExtra("Productstatus", header.optString("ProductStatusTextListId"));
                    startActivity(intent);
                }
            });
            addVisitBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VisitReport.class);
                    intent.putExtra("servicecallID", mainservicecallID);
                    startActivity(intent);
                }
            });
            showDetailsBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowDetails.class);
                    // The details screen gets the customer, item and serial number from the
                    // header, plus the call id and date.
                    intent.putExtra("LgrId", header.optString("LgrId"));
                    intent.putExtra("ItmId", header.optString("ItmId"));
                    intent.putExtra("SrNo", header.optString("SrNo"));
                    intent.putExtra("servicecallid", mainservicecallID);
                    intent.putExtra("servicecalldate", header.optString("Dt"));
                    startActivity(intent);
                }
            });
            saveBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only connectivity is checked before saving; the fields themselves are not
                    // validated here.
                    if (new ConnectionDetector(context).isInternetConnected()) {
                        saveServiceCall();
                    } else {
                        Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The line screens finish after a save, so the lines are read again here.
            if (new ConnectionDetector(context).isInternetConnected()) {
                // onResume also runs right after onCreate, so these lists load on first show as
                // well as on each return from a line screen.
                getProblemLines();
                getSpareLines();
                getVisitLines();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void init() {
        try {
            context = this;
            prefManager = new PrefManager(context);
            // getStringExtra returns null for a missing extra, so these strings may be null rather
            // than empty.
            mainservicecallID = getIntent().getStringExtra("servicecallid");
            type = getIntent().getStringExtra("type");
            insertedOn = getIntent().getStringExtra("InsertedOn");
            completedOn = getIntent().getStringExtra("CompletedOn");
            isUpdateTime = getIntent().getStringExtra("IsUpdateTime");
            // Debug log of the launch extras.
            Log.d("tag", "call " + mainservicecallID + " type " + type + " inserted on " + insertedOn + " update time " + isUpdateTime);

            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);
            lblTootBarTiltle.setText("Service Call");
            setSupportActionBar(toolbar);

            callNoTv = findViewById(R.id.callNoTv);
            callDateTv = findViewById(R.id.callDateTv);
            customerTv = findViewById(R.id.customerTv);
            contactTv = findViewById(R.id.contactTv);
            productTv = findViewById(R.id.productTv);
            complaintTv = findViewById(R.id.complaintTv);
            completedOnTv = findViewById(R.id.completedOnTv);
            mainStatusEt = findViewById(R.id.mainStatusEt);
            assignToEt = findViewById(R.id.assignToEt);
            remarksEt = findViewById(R.id.remarksEt);
            allocationRemarkEt = findViewById(R.id.allocationRemarkEt);
            problemLinear = findViewById(R.id.problemLinear);
            spareLinear = findViewById(R.id.spareLinear);
            visitLinear = findViewById(R.id.visitLinear);
            addProblemBt = findViewById(R.id.addProblemBt);
            addReceiveBt = findViewById(R.id.addReceiveBt);
            addConsumeBt = findViewById(R.id.addConsumeBt);
            addServiceChargeBt = findViewById(R.id.addServiceChargeBt);
            addVisitBt = findViewById(R.id.addVisitBt);
            showDetailsBt = findViewById(R.id.showDetailsBt);
            saveBt = findViewById(R.id.saveBt);

            // The constant comes first so a null type is simply not "Resolve" instead of throwing.
            if ("Resolve".equals(type)) {
                completedOnTv.setText("Completed On : " + completedOn);
                completedOnTv.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private HashMap<String, RequestBody> callIdMap() {
        // A fresh part map per request, holding the call id from the intent.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("ServiceCallId", NetworkUtils.createPartFromString(mainservicecallID));
        return map;
    }

    private String text(JSONObject o, String key) {
        // optString yields an empty string for a missing key; the literal text u0027 then becomes
        // an apostrophe and u0026 an ampersand.
        return o.optString(key).replace("u0027", "'").replace("u0026", "&");
    }

    public void getServiceCallDetails() {
        try {
            // A new Retrofit service is created for each request made by this screen.
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            Call<ResponseBody> call = apiService.getServicecalldetails(callIdMap());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equals("200")) {
                            // The first result row replaces header as a whole, so the line buttons
                            // and save see the latest server values.
                            header = new JSONArray(jsonObject.getString("result")).getJSONObject(0);
                            callNoTv.setText(text(header, "No"));
                            callDateTv.setText(text(header, "Dt"));
                            customerTv.setText(text(header, "LgrName"));
                            // Contact name and number here, and item name and serial below, are
                            // joined by two spaces.
                            contactTv.setText(text(header, "CustomerContactPerson") + "  " + text(header, "CustomerContactPersonMobileNo"));
                            productTv.setText(text(header, "ItmName") + "  " + text(header, "SrNo"));
                            complaintTv.setText(text(header, "Complaint"));
                            mainStatusEt.setText(text(header, "MainStatus"));
                            // Ids are read with optString rather than text, so the character
                            // replacements apply only to shown names.
                            selectedMainStatusID = header.optString("MainStatusTextListId");
                            assignToEt.setText(text(header, "CallAssignToEmpName"));
                            selectedAssignToID = header.optString("CallAssignToUserId");
                            remarksEt.setText(text(header, "Remarks"));
                            allocationRemarkEt.setText(text(header, "AllocationRemark"));
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(EditAddserviceCall.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(EditAddserviceCall.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Crashlytics.logException(ex);
                        // Parse failures and a null body land here; header keeps its previous
                        // value, so save still refuses while it is empty.
                        Toast.makeText(EditAddserviceCall.this, "Could not load service call details, Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(EditAddserviceCall.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public void getMainStatus() {
        try {
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            // The shared callback refills mainstatuslist in place.
            apiService.getmainstatus().enqueue(listCallback(mainstatuslist));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public void getTeam() {
        try {
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            // The team list is requested for the logged-in employee.
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            apiService.team(map).enqueue(listCallback(teamlist));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    // Main status rows are {Text, TextListId}; team rows are {UserId, EmpId, FullName}.
    private Callback<ResponseBody> listCallback(final ArrayList<SampleSearchModel> list) {
        // One callback serves both lists and tells the row shapes apart by their fields.
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Cleared before parsing, so a non-200 answer or a parse error leaves the list
                    // empty rather than holding stale entries.
                    list.clear();
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getString("status").equals("200")) {
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = jsonArray.getJSONObject(i);
                            // Main status rows carry TextListId; any other row is read as a team
                            // row, so a row with UserId 12 and a FullName gives that name as title
                            // and 12 as id.
                            if (o.has("TextListId")) {
                                list.add(new SampleSearchModel(text(o, "Text"), o.optString("TextListId")));
                            } else {
                                list.add(new SampleSearchModel(text(o, "FullName"), o.optString("UserId")));
                            }
                        }
                    } else {
                        // Every non-200 status, 209 included, gets a short toast here.
                        Toast.makeText(EditAddserviceCall.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Crashlytics.logException(ex);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(EditAddserviceCall.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * The picked id goes to selectedMainStatusID only when the title is exactly "Main Status"; any
     * other title sets selectedAssignToID.
     */
    public void openSerchableDialog(ArrayList<SampleSearchModel> dataset, final String dialogTitel, final EditText editText) {
        try {
            SimpleSearchDialogCompat dialog = new SimpleSearchDialogCompat(context, dialogTitel,
                    "Search For " + dialogTitel + "...", null, dataset,
                    new SearchResultListener<SampleSearchModel>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat baseSearchDialogCompat, SampleSearchModel item, int position) {
                            editText.setText(item.getTitle());
                            editText.setError(null);
                            baseSearchDialogCompat.dismiss();
                            if (dialogTitel.equals("Main Status")) {
                                selectedMainStatusID = item.getmId();
                            } else {
                                selectedAssignToID = item.getmId();
                            }
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /** One kind of line of the call: its text in the list and the screen that edits it. */
    private interface Line {
        /**
         * Text shown for one row in its container.
         */
        String label(JSONObject o);

        /**
         * Intent for the edit screen of that row, carrying the ids that screen reads.
         */
        Intent editor(JSONObject o);
    }

    public void getProblemLines() {
        loadLines(APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class).getproblemdetails(callIdMap()), problemLinear, new Line() {
            @Override
            public String label(JSONObject o) {
                // Shown as problem / defect / solution.
                return text(o, "ProblemName") + " / " + text(o, "DefectName") + " / " + text(o, "SolutionName");
            }

            @Override
            public Intent editor(JSONObject o) {
                Intent intent = new Intent(context, EditProblemDetails.class);
                intent.putExtra("servicecallID", mainservicecallID);
                intent.putExtra("LnNo", o.optString("LnNo"));
                intent.putExtra("ServiceCallLnId", o.optString("ServiceCallLnId"));
                return intent;
            }
        });
    }

    public void getSpareLines() {
        loadLines(APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class).getsparedetails(callIdMap()), spareLinear, new Line() {
            @Override
            public String label(JSONObject o) {
                String mode = o.optString("Mode");
                // Mode R is a received part and C a service charge; any other mode, S or an empty
                // one included, counts as consumed.
                String kind = mode.equals("R") ? "Received" : mode.equals("C") ? "Service charge" : "Consumed";
                // Quantity is appended only when present, so Mode R, an item named Pump and Qty 2
                // show "Received : Pump  Qty 2".
                return kind + " : " + text(o, "ItmName") + (o.optString("Qty").isEmpty() ? "" : "  Qty " + o.optString("Qty"));
            }

            @Override
            public Intent editor(JSONObject o) {
                String mode = o.optString("Mode");
                Intent intent;
                // Follows the same mode split as the label; only the consume editor also gets the
                // header's product status and date.
                if (mode.equals("R")) {
                    intent = new Intent(context, EditReceivepart.class);
                } else if (mode.equals("C")) {
                    intent = new Intent(context, EditServicecharge.class);
                } else {
                    intent = new Intent(context, EditConsumePartDetails.class);
                    intent.putExtra("Productstatus", header.optString("ProductStatusTextListId"));
                    intent.putExtra("Dt", header.optString("Dt"));
                }
                // Every spare editor gets the call id, the customer id, the line number and the
                // line id.
                intent.putExtra("servicecallID", mainservicecallID);
                intent.putExtra("lagerID", header.optString("LgrId"));
                intent.putExtra("LnNo", o.optString("LnNo"));
                intent.putExtra("ServiceCallItmLnId", o.optString("ServiceCallItmLnId"));
                return intent;
            }
        });
    }

    public void getVisitLines() {
        loadLines(APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class).getVisitDetail(callIdMap()), visitLinear, new Line() {
            @Override
            public String label(JSONObject o) {
                // Visit start date and sub status, two spaces apart.
                return text(o, "StartDt") + "  " + text(o, "SubCallStatus");
            }

            @Override
            public Intent editor(JSONObject o) {
                Intent intent = new Intent(context, EditVisitReport.class);
                intent.putExtra("servicecallID", mainservicecallID);
                intent.putExtra("LnNo", o.optString("LnNo"));
                intent.putExtra("VisitLnId", o.optString("VisitLnId"));
                return intent;
            }
        });
    }

    /** Lists the lines the call answers in the container; a tap on one opens its edit screen. */
    private void loadLines(Call<ResponseBody> linesCall, final LinearLayout parent, final Line line) {
        try {
            linesCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Old rows are removed first so each reload replaces the list; this
                        // happens before the status check, so a non-200 answer leaves the
                        // container empty.
                        parent.removeAllViews();
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each listener holds its own row, so a tap opens the editor for
                                // that row only.
                                final JSONObject o = jsonArray.getJSONObject(i);
                                addLine(parent, line.label(o), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(line.editor(o));
                                    }
                                });
                            }
                        }
                    } catch (Exception ex) {
                        // Errors are only logged; rows added before the failure stay shown.
                        Crashlytics.logException(ex);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(EditAddserviceCall.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void addLine(LinearLayout parent, String line, View.OnClickListener listener) {
        TextView tv = new TextView(context);
        tv.setText(line);
        // setPadding takes pixels, so the padding looks smaller on denser screens.
        tv.setPadding(16, 16, 16, 16);
        tv.setOnClickListener(listener);
        parent.addView(tv);
    }

    private void saveServiceCall() {
        try {
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            // An empty header means the details have not loaded; the request is sent again and
            // this tap does nothing more, so the user must save again afterwards.
            if (header.length() == 0) {
                Toast.makeText(context, "Service call details are not loaded, Please try again.", Toast.LENGTH_SHORT).show();
                getServiceCallDetails();
                return;
            }
            // These fields go back unchanged from the header; optString sends an empty string for
            // any key the server left out.
            String[] keys = {"No", "ManualServiceCallNo", "Dt", "LgrId", "ParentPartyId", "ContactPersonId",
                    "CustomerContactPerson", "CustomerContactPersonMobileNo", "Address", "Complaint",
                    "CallTypeTextListId", "TypeOfCallTextListId", "PriorityTextListId", "ProductStatusTextListId",
                    "DivTextListId", "ItmId", "SrNo"};
            for (String key : keys) {
                map.put(key, NetworkUtils.createPartFromString(header.optString(key)));
            }
            // The call id comes from the intent rather than the header.
            map.put("ServiceCallId", NetworkUtils.createPartFromString(mainservicecallID));
            map.put("Remarks", NetworkUtils.createPartFromString(remarksEt.getText().toString().trim()));
            map.put("MainStatusTextListId", NetworkUtils.createPartFromString(selectedMainStatusID));
            map.put("CallAssignToUserId", NetworkUtils.createPartFromString(selectedAssignToID));
            map.put("AllocationRemark", NetworkUtils.createPartFromString(allocationRemarkEt.getText().toString().trim()));
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            // Update is TRUE on every save from this screen.
            map.put("Update", NetworkUtils.createPartFromString("TRUE"));

            // No attachments are sent: all five file slots are null.
            Call<ResponseBody> call = apiService.savefinalServicecall(map, null, null, null, null, null);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equals("200")) {
                            Toast.makeText(EditAddserviceCall.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            // Only a confirmed save closes the screen.
                            finish();
                        } else if (jsonObject.getString("status").equals("209")) {
                            // Status 209 gets a long toast and the screen stays open.
                            Toast.makeText(EditAddserviceCall.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(EditAddserviceCall.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Crashlytics.logException(ex);
                        // Parse failures and a null body end here, with the screen left open.
                        Toast.makeText(EditAddserviceCall.this, "Could not save service call, Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(EditAddserviceCall.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
