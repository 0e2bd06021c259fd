/*
 * Collects a new service call on one form and posts it to the server. Setup fetches a call id and
 * call number, plus the pick lists that need no customer. A customer pick then loads that
 * customer's parent parties, contact rows, product statuses and serial numbers, and a contact pick
 * filters mobile numbers out of the cached contact rows. Each pick puts its title in the field and
 * its id in the shared ids map under the field's view id, and validate and save read that map
 * back. Reads go through call(). New contacts or numbers come back as EventBus events, which reach
 * this screen only between onStart and onStop.
 */
package com.cynorix.dptracker.activities.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.event.getCustomername;
import com.cynorix.dptracker.event.getMobileNumber;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.model.SampleSearchModel;
import com.cynorix.dptracker.utilities.CommonUses;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.Utils;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "Add Customer Service call": a new call number and id from the server, customer, parent party,
 * contact person and mobile no (or new ones), call type, type of call, priority, product status,
 * installed serial number or another item, assigned employee, complaint, remarks and up to five
 * attachments, saved with API_FinalInsertServiceCalls. ProductServiceCallActivity starts from a serial number instead.
 */
public class AddserviceCall extends AppCompatActivity {
    /**
     * Request code of the file picker launch; onActivityResult acts only on results that carry
     * this code.
     */
    static final int FILE_CODE = 1024;
    public Context context;
    PrefManager prefManager;
    ApiInterface apiService;
    /**
     * Picker fields only show titles; the id behind each pick lives in ids, so code that changes a
     * field's text without touching ids leaves the two out of step.
     */
    EditText callNo, customer, parentParty, contactPerson, mobileNo, callType, typeOfCall, priority, productStatus,
            serialNo, item, assignTo, complaint, remarks;
    TextView attachments;
    /**
     * serviceCallId stays empty until getservicecallid answers, and validate refuses to save while
     * it is empty. address is reset to empty on each customer pick, and save sends the picked
     * customer's entry from customerAddress whenever it is empty.
     */
    String serviceCallId = "", address = "";
    // Picked ids, by the id of the field that shows the name
    HashMap<Integer, String> ids = new HashMap<>();
    /**
     * Each list is handed by reference to its picker in init and refilled by fill, so answers
     * clear and refill it in place; assigning a new list to one of these fields would leave its
     * picker searching the old one.
     */
    ArrayList<SampleSearchModel> customerList = new ArrayList<>(), parentPartyList = new ArrayList<>(),
            contactPersonList = new ArrayList<>(), mobileNoList = new ArrayList<>(), callTypeList = new ArrayList<>(),
            typeOfCallList = new ArrayList<>(), priorityList = new ArrayList<>(), productStatusList = new ArrayList<>(),
            serialNoList = new ArrayList<>(), itemList = new ArrayList<>(), assignToList = new ArrayList<>();
    // Rows of API_GetCustContectPerDetails: ContactPersonId, ContactPerson, MobileNo
    JSONArray contactRows = new JSONArray();
    /**
     * Paths from the last file pick, in pick order; a new pick replaces them, and save sends at
     * most the first five.
     */
    ArrayList<String> files = new ArrayList<>();

    /** Answer rows of a "200" answer; other answers are toasted by call(). */
    interface Rows {
        /**
         * Runs on the main thread inside the Retrofit callback of call(), so it may touch views;
         * anything it throws is caught there and shown as the generic failure toast.
         */
        void on(JSONArray rows) throws Exception;
    }

    /**
     * Protected so a subclass can swap the layout; any layout used must contain every view id init
     * looks up, or findViewById returns null and setup throws.
     */
    protected int layout() {
        return R.layout.activity_addservice_call;
    }

    /**
     * Toolbar text set by init; it can be overridden together with layout().
     */
    protected String title() {
        return "Add Customer Service call";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The content view must be set before init, which finds every view by id.
            setContentView(layout());
            Utils.initStatusBar(this);
            init();
            // Without a connection nothing is requested, so every picker list stays empty and a
            // tap only shows its "No ... available" toast until the screen is opened again.
            if (new ConnectionDetector(context).isInternetConnected()) {
                loadNew();
            } else {
                Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so the events posted after an addNew save reach onEvent only while
        // the screen is started; an answer that arrives after onStop finds no subscriber here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    void init() {
        // Assigned first because PrefManager, the pickers and every toast below use it.
        context = this;
        prefManager = new PrefManager(context);
        // One Retrofit service serves every request of this screen, save included.
        apiService = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.actionBarTitle)).setText(title());
        findViewById(R.id.imgBackToolBar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        callNo = findViewById(R.id.edtCallNo);
        customer = findViewById(R.id.edtCustomer);
        parentParty = findViewById(R.id.edtParentParty);
        contactPerson = findViewById(R.id.edtContactPerson);
        mobileNo = findViewById(R.id.edtMobileNo);
        callType = findViewById(R.id.edtCallType);
        typeOfCall = findViewById(R.id.edtTypeOfCall);
        priority = findViewById(R.id.edtPriority);
        productStatus = findViewById(R.id.edtProductStatus);
        serialNo = findViewById(R.id.edtSerialNo);
        item = findViewById(R.id.edtItem);
        assignTo = findViewById(R.id.edtAssignTo);
        complaint = findViewById(R.id.edtComplaint);
        remarks = findViewById(R.id.edtRemarks);
        attachments = findViewById(R.id.lblAttachments);
        // Each picker captures its field, title and list; the title also builds the dialog hint
        // and the empty-list toast.
        picker(customer, "Customer", customerList);
        picker(parentParty, "Parent Party", parentPartyList);
        picker(contactPerson, "Contact Person", contactPersonList);
        picker(mobileNo, "Mobile No", mobileNoList);
        picker(callType, "Call Type", callTypeList);
        picker(typeOfCall, "Type Of Call", typeOfCallList);
        picker(priority, "Priority", priorityList);
        picker(productStatus, "Product Status", productStatusList);
        picker(serialNo, "Serial No", serialNoList);
        picker(item, "Item", itemList);
        picker(assignTo, "Assign To", assignToList);
        findViewById(R.id.imgAddContactPerson).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addNew sends the customer id from ids, so a contact person can only be added
                // once a customer shows.
                if (customer.getText().toString().equals("")) {
                    CommonUses.showToast(context, "Please select customer first.");
                } else {
                    addNew("Contact Person", false);
                }
            }
        });
        findViewById(R.id.imgAddMobileNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new number is filed under the picked contact person's id, so a contact must be
                // chosen first.
                if (contactPerson.getText().toString().equals("")) {
                    CommonUses.showToast(context, "Please select contact person first.");
                } else {
                    addNew("Mobile No", true);
                }
            }
        });
        findViewById(R.id.btnAttachment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NormalFilePickActivity.class);
                // MaxNumber 5 caps the picker at five files, the same as the five Photo parts save
                // can send.
                intent.putExtra("MaxNumber", 5);
                startActivityForResult(intent, FILE_CODE);
            }
        });
        ((Button) findViewById(R.id.btnSaveServiceCall)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, then validate; save runs only when both pass.
                if (!new ConnectionDetector(context).isInternetConnected()) {
                    Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
                } else if (validate()) {
                    save();
                }
            }
        });
    }

    /** New call id and number, and the lists that do not depend on the customer. */
    void loadNew() {
        // All these requests are sent at once and may answer in any order; each callback writes
        // only its own field or list, so the order does not matter.
        call(apiService.getservicecallid(), new Rows() {
            public void on(JSONArray rows) throws Exception {
                // Takes the first result row. An empty result makes getJSONObject(0) throw, call()
                // shows the generic toast, and serviceCallId stays empty, so validate blocks
                // saving.
                serviceCallId = rows.getJSONObject(0).getString("ServiceCallId");
            }
        });
        HashMap<String, RequestBody> params = new HashMap<>();
        // The server gets today's date in the dd-MMM-yyyy form built by today().
        params.put("Dt", NetworkUtils.createPartFromString(today()));
        call(apiService.servicecall(params), new Rows() {
            public void on(JSONArray rows) throws Exception {
                callNo.setText(rows.getJSONObject(0).getString("No"));
            }
        });
        call(apiService.customername(emp()), new Rows() {
            public void on(JSONArray rows) throws Exception {
                // fill also records each customer's address here, because this list is
                // customerList.
                fill(customerList, rows, "LgrName", "LgrId");
            }
        });
        // list() returns a Rows that refills the given list from the named title and id keys; the
        // keys differ per endpoint, such as Name with ItmId for items or Column1 with UserId for
        // assignees.
        call(apiService.callType(), list(callTypeList, "Text", "TextListId"));
        call(apiService.gettypeofcall(), list(typeOfCallList, "Text", "TextListId"));
        call(apiService.getpriority(), list(priorityList, "Text", "TextListId"));
        call(apiService.getotheritemlist(), list(itemList, "Name", "ItmId"));
        call(apiService.getAssigncallList(emp()), list(assignToList, "Column1", "UserId"));
    }

    /** Lists of the picked customer: parent party, contact persons, product status, installed serial numbers. */
    void loadCustomer(String lgrId) {
        // The same LgrId part map is passed to the parent party, product status and serial number
        // requests.
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("LgrId", NetworkUtils.createPartFromString(lgrId));
        call(apiService.parentpartyname(params), new Rows() {
            public void on(JSONArray rows) throws Exception {
                fill(parentPartyList, rows, "ParentParty", "ParentPartyId");
                // With exactly one parent party it is picked at once through set, which also
                // stores its id; with none or several the field stays empty for the user to
                // choose.
                if (parentPartyList.size() == 1) {
                    set(parentParty, parentPartyList.get(0));
                }
            }
        });
        // Contacts load through their own method because both onEvent handlers reload them after
        // an add without reloading the other customer lists.
        loadContacts(lgrId);
        call(apiService.getproductstatus1(params), list(productStatusList, "Text", "TextListId"));
        // list() also keeps these rows in serialNoRows, which picked() scans to fill in the item
        // of a chosen serial number.
        call(apiService.getSerialNumber(params), list(serialNoList, "SrNo", "ItmId"));
    }

    void loadContacts(String lgrId) {
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("LgrId", NetworkUtils.createPartFromString(lgrId));
        call(apiService.getContactPersonDetails(params), new Rows() {
            public void on(JSONArray rows) throws Exception {
                // All rows are kept, since mobileNos later filters them by contact person id
                // without another request.
                contactRows = rows;
                contactPersonList.clear();
                // A contact person appears once per mobile number, so rows are deduplicated by
                // ContactPersonId, keeping the first name seen. Example: rows (7, A, 111) and (7,
                // A, 222) give one entry A with id 7, and mobileNos later lists both numbers for
                // id 7.
                ArrayList<String> seen = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    if (!seen.contains(row.getString("ContactPersonId"))) {
                        seen.add(row.getString("ContactPersonId"));
                        contactPersonList.add(new SampleSearchModel(row.getString("ContactPerson"), row.getString("ContactPersonId")));
                    }
                    // A contact person just added (event getCustomername) gets its new id here
                    if (row.getString("ContactPerson").equals(contactPerson.getText().toString())) {
                        // If several rows carry the shown name, the last one's id is the one kept.
                        ids.put(R.id.edtContactPerson, row.getString("ContactPersonId"));
                    }
                }
                // Rebuilds the mobile list for whichever contact id ids now holds, whether picked
                // earlier or matched by name just above.
                mobileNos();
            }
        });
    }

    /** Mobile numbers of the picked contact person. */
    void mobileNos() {
        // Reads only the cached contactRows, so it reflects the last getContactPersonDetails
        // answer.
        try {
            mobileNoList.clear();
            for (int i = 0; i < contactRows.length(); i++) {
                JSONObject row = contactRows.getJSONObject(i);
                // With no contact picked, ids.get returns null and equals(null) is false, so the
                // list stays empty; rows with an empty MobileNo are skipped, and each number
                // serves as its own title and id.
                if (row.getString("ContactPersonId").equals(ids.get(R.id.edtContactPerson)) && !row.getString("MobileNo").equals("")) {
                    mobileNoList.add(new SampleSearchModel(row.getString("MobileNo"), row.getString("MobileNo")));
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Binds a click on the field to a searchable dialog over the given list; the list is read at
     * click time, so later refills show up without binding again.
     */
    void picker(final EditText field, final String title, final ArrayList<SampleSearchModel> dataset) {
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached before any answer or after an empty one; the lower-cased title fills the
                // toast, so "Type Of Call" gives "No type of call available.".
                if (dataset.size() == 0) {
                    CommonUses.showToast(context, "No " + title.toLowerCase() + " available.");
                    return;
                }
                new SimpleSearchDialogCompat(context, title, "Search For " + title + "...", null, dataset,
                        new SearchResultListener<SampleSearchModel>() {
                            @Override
                            public void onSelected(BaseSearchDialogCompat dialog, SampleSearchModel picked, int position) {
                                dialog.dismiss();
                                set(field, picked);
                                // Runs after set because it reads the id that set just stored;
                                // loadCustomer, for example, takes the customer id from ids.
                                picked(field, picked);
                            }
                        }).show();
            }
        });
    }

    /**
     * Shows the title, clears any error validate left on the field, and files the id under the
     * field's view id for validate and save.
     */
    void set(EditText field, SampleSearchModel picked) {
        field.setText(picked.getTitle());
        field.setError(null);
        ids.put(field.getId(), picked.getmId());
    }

    /** What a pick changes in the other fields. */
    void picked(EditText field, SampleSearchModel picked) {
        try {
            // A new customer voids every customer-bound field, so their texts and ids are cleared
            // before that customer's lists load; otherwise a contact or serial id of the previous
            // customer could reach save.
            if (field == customer) {
                for (EditText f : new EditText[]{parentParty, contactPerson, mobileNo, productStatus, serialNo}) {
                    f.setText("");
                    ids.remove(f.getId());
                }
                address = "";
                loadCustomer(ids.get(R.id.edtCustomer));
            } else if (field == contactPerson) {
                // A new contact person voids the shown mobile number, and mobileNos rebuilds the
                // list for the new id.
                mobileNo.setText("");
                ids.remove(R.id.edtMobileNo);
                mobileNos();
            } else if (field == serialNo) {
                // The installed serial number brings its item
                for (int i = 0; i < serialNoRows.length(); i++) {
                    JSONObject row = serialNoRows.getJSONObject(i);
                    // Serial numbers are matched by the picked title; if several rows share it,
                    // the last match sets the item.
                    if (row.getString("SrNo").equals(picked.getTitle())) {
                        item.setText(row.getString("ItmName"));
                        ids.put(R.id.edtItem, row.getString("ItmId"));
                    }
                }
            } else if (field == item) {
                // Another item: not installed, no serial number
                serialNo.setText("");
                // Picking an item directly drops the serial number and its id, so save then sends
                // an empty SrNo with that item.
                ids.remove(R.id.edtSerialNo);
            }
        } catch (Exception e) {
            // A malformed row stops the loop; fields changed before the failure keep their new
            // values.
            Crashlytics.logException(e);
        }
    }

    /**
     * Rows of the last getSerialNumber answer, each with SrNo, ItmName and ItmId.
     */
    JSONArray serialNoRows = new JSONArray();

    Rows list(final ArrayList<SampleSearchModel> dataset, final String titleKey, final String idKey) {
        return new Rows() {
            public void on(JSONArray rows) throws Exception {
                // Identity comparison singles out the serial list, whose raw rows picked() needs
                // later.
                if (dataset == serialNoList) {
                    serialNoRows = rows;
                }
                fill(dataset, rows, titleKey, idKey);
            }
        };
    }

    void fill(ArrayList<SampleSearchModel> dataset, JSONArray rows, String titleKey, String idKey) throws Exception {
        // Cleared first so a repeated answer replaces the list rather than appending; if a row
        // lacks the title or id key, getString throws and only the rows before it remain.
        dataset.clear();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (dataset == customerList) {
                // optString stores an empty address when a customer row has none.
                customerAddress.put(row.getString("LgrId"), row.optString("Address"));
            }
            // Only the title has the literal text u0027 turned into an apostrophe and u0026 into
            // an ampersand; the id is kept as sent.
            dataset.add(new SampleSearchModel(row.getString(titleKey).replace("u0027", "'").replace("u0026", "&"), row.getString(idKey)));
        }
    }

    /**
     * Address of each listed customer by LgrId, rebuilt along with customerList; save reads the
     * picked customer's entry.
     */
    HashMap<String, String> customerAddress = new HashMap<>();

    /** "Add new" contact person (savenewcustomername) or mobile no (savenewmobileno) of the picked customer. */
    void addNew(final String what, final boolean mobile) {
        // what serves as both hint and dialog title, and mobile picks the endpoint and the fields
        // sent.
        final EditText input = new EditText(context);
        input.setHint(what);
        new AlertDialog.Builder(context).setTitle("Add " + what).setView(input)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String value = input.getText().toString().trim();
                        // A blank entry after trimming is refused with a toast; the dialog has
                        // already closed, so the user must open it again.
                        if (value.equals("")) {
                            CommonUses.showToast(context, "Please enter " + what.toLowerCase() + ".");
                            return;
                        }
                        HashMap<String, RequestBody> params = new HashMap<>();
                        params.put("LgrId", NetworkUtils.createPartFromString(ids.get(R.id.edtCustomer)));
                        // Both kinds of entry are filed under the picked customer and the
                        // logged-in employee.
                        params.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
                        if (mobile) {
                            // A number is filed under the picked contact person's id.
                            params.put("ContactPersonId", NetworkUtils.createPartFromString(ids.get(R.id.edtContactPerson)));
                            params.put("MobileNo", NetworkUtils.createPartFromString(value));
                        } else {
                            params.put("ContactPerson", NetworkUtils.createPartFromString(value));
                        }
                        call(mobile ? apiService.savenewmobileno(params) : apiService.savenewcustomername(params), new Rows() {
                            public void on(JSONArray rows) {
                                // Only a "200" answer posts the event, carrying the typed value;
                                // the handlers below then show it and reload the contact rows.
                                EventBus.getDefault().post(mobile ? new getMobileNumber(value) : new getCustomername(value));
                            }
                        });
                    }
                }).show();
    }

    @Subscribe
    public void onEvent(getCustomername event) {
        // The contact id is cleared rather than guessed; loadContacts then matches the new row by
        // this exact name and stores its id.
        contactPerson.setText(event.customername);
        contactPerson.setError(null);
        mobileNo.setText("");
        ids.remove(R.id.edtContactPerson);
        ids.remove(R.id.edtMobileNo);
        loadContacts(ids.get(R.id.edtCustomer));
    }

    @Subscribe
    public void onEvent(getMobileNumber event) {
        // Mobile ids are the numbers themselves, as in mobileNos, so the typed value serves as the
        // id before the reload lists it.
        mobileNo.setText(event.callresolved);
        mobileNo.setError(null);
        ids.put(R.id.edtMobileNo, event.callresolved);
        loadContacts(ids.get(R.id.edtCustomer));
    }

    boolean validate() {
        // Complaint only has to be typed; every other field here needs both shown text and an id
        // in ids. Parent party, serial number and remarks are not checked.
        EditText[] required = {customer, contactPerson, mobileNo, callType, typeOfCall, priority, productStatus, item, assignTo, complaint};
        for (EditText field : required) {
            boolean typed = field == complaint;
            if (field.getText().toString().trim().equals("") || (!typed && ids.get(field.getId()) == null)) {
                // Built from the field hint, so a hint of Customer reads "Please select
                // customer."; the first failing field gets the error and focus, and checking stops
                // there.
                String msg = "Please " + (typed ? "enter " : "select ") + field.getHint().toString().toLowerCase() + ".";
                field.setError(msg);
                field.requestFocus();
                CommonUses.showToast(context, msg);
                return false;
            }
        }
        // Blocks saving until both the call id and the call number have arrived from the server.
        if (serviceCallId.equals("") || callNo.getText().toString().equals("")) {
            CommonUses.showToast(context, "Service call no. not received, Please try again later !!");
            return false;
        }
        return true;
    }

    void save() {
        // The user cannot cancel this dialog, so each path below dismisses it.
        final ProgressDialog progress = new ProgressDialog(context);
        try {
            progress.setMessage("Saving data...");
            progress.setCancelable(false);
            progress.show();
            String lgrId = ids.get(R.id.edtCustomer);
            HashMap<String, RequestBody> params = new HashMap<>();
            // Each pair becomes one form part; the parent party id, which validate does not
            // require, may be missing from ids here.
            String[][] parts = {
                    {"ServiceCallId", serviceCallId}, {"No", callNo.getText().toString()}, {"Dt", today()},
                    {"LgrId", lgrId}, {"Address", address.equals("") ? customerAddress.get(lgrId) : address},
                    {"ParentPartyId", ids.get(R.id.edtParentParty)}, {"ContactPersonId", ids.get(R.id.edtContactPerson)},
                    {"CustomerContactPerson", contactPerson.getText().toString()}, {"CustomerContactPersonMobileNo", mobileNo.getText().toString()},
                    {"CallTypeTextListId", ids.get(R.id.edtCallType)}, {"TypeOfCallTextListId", ids.get(R.id.edtTypeOfCall)},
                    {"PriorityTextListId", ids.get(R.id.edtPriority)}, {"ProductStatusTextListId", ids.get(R.id.edtProductStatus)},
                    {"ItmId", ids.get(R.id.edtItem)}, {"SrNo", serialNo.getText().toString()},
                    {"CallAssignToUserId", ids.get(R.id.edtAssignTo)}, {"Complaint", complaint.getText().toString().trim()},
                    {"Remarks", remarks.getText().toString().trim()},
                    {"EmpId", prefManager.getEmpId()}, {"UserId", prefManager.getUserId()}};
            for (String[] part : parts) {
                params.put(part[0], NetworkUtils.createPartFromString(part[1]));
            }
            // Five slots are always passed to savefinalServicecall; slots past the picked files
            // stay null.
            MultipartBody.Part[] photos = new MultipartBody.Part[5];
            // Files fill Photo1 to Photo5 in pick order; any path beyond the fifth is not sent.
            for (int i = 0; i < files.size() && i < 5; i++) {
                File file = new File(files.get(i));
                photos[i] = MultipartBody.Part.createFormData("Photo" + (i + 1), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            apiService.savefinalServicecall(params, photos[0], photos[1], photos[2], photos[3], photos[4])
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                progress.dismiss();
                                // body() is null for an unsuccessful HTTP code, which throws here
                                // and ends in the generic failure toast.
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                String msg = jsonObject.getString("message");
                                if (jsonObject.getString("status").equals("200")) {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    // The form closes only after the server confirms the save.
                                    finish();
                                } else {
                                    // Status "209" gets a long toast and any other status a short
                                    // one; the form stays open for another try.
                                    Toast.makeText(context, msg, jsonObject.getString("status").equals("209") ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                Crashlytics.logException(ex);
                                Toast.makeText(context, "Something went wrong, Please try again later !!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            progress.dismiss();
                            Toast.makeText(context, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            // A failure while building the request still dismisses the progress dialog, and
            // nothing is sent.
            progress.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only this screen's picker request, and only with a successful result and data.
        if (requestCode == FILE_CODE && resultCode == RESULT_OK && data != null) {
            try {
                ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");
                // A new pick replaces earlier attachments rather than adding to them.
                files.clear();
                StringBuilder names = new StringBuilder();
                for (NormalFile file : list) {
                    files.add(file.getPath());
                    names.append(new File(file.getPath()).getName()).append("\n");
                }
                // One file name per line; trim drops the trailing newline.
                attachments.setText(names.toString().trim());
            } catch (Exception e) {
                Crashlytics.logException(e);
                Toast.makeText(context, "No File Selected", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Part map holding the logged-in employee id, used by the customer and assignee requests.
     */
    HashMap<String, RequestBody> emp() {
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
        return params;
    }

    static String today() {
        // Locale.ENGLISH keeps the month abbreviation in English whatever the device language.
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
    }

    /** Sends the request; "200" hands the result rows on, "209" and other answers are toasted. */
    void call(Call<ResponseBody> request, final Rows rows) {
        // Retrofit on Android calls these methods back on the main thread, so Rows may update
        // views directly.
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getString("status").equals("200")) {
                        // result holds a JSON array as a string, so it is parsed a second time.
                        rows.on(new JSONArray(jsonObject.getString("result")));
                    } else if (jsonObject.getString("status").equals("209")) {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    // Catches parse errors, a null body and anything the Rows callback throws.
                    Crashlytics.logException(ex);
                    Toast.makeText(context, "Something went wrong, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
