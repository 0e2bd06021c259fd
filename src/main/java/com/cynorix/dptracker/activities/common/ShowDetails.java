/*
 * Fetches warranty, AMC, installation, last service call and field-visit details for one item from
 * a remote service and writes them into fixed text labels. onCreate calls init, which binds the
 * views and reads the request keys from the launching intent. Only when a connection is detected
 * does it fire five independent asynchronous requests to the same showdetails endpoint, told apart
 * by their Type part. Each callback parses a status/message/result JSON envelope and fills its own
 * labels. Two requests share the field-visit label through the fieldVisitLoaded flag, and date
 * strings pass through getConvertedDate before display.
 */
package com.cynorix.dptracker.activities.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds view references bound once in init and the request keys read by every fetch method;
 * nothing is fetched again after onCreate has run.
 */
public class ShowDetails extends AppCompatActivity {
    Toolbar toolbar;
    ImageView imgBackToolBar;
    TextView lblTootBarTiltle;
    /**
     * Set to this activity in init; the progress dialogs and PrefManager are built from it, so
     * init must run before any fetch method.
     */
    public Context context;
    PrefManager prefManager;

    /**
     * Warranty labels, written only by getWarrantyDetails; their text color follows the response's
     * Color value.
     */
    TextView warrantyPeriod;
    TextView warrantyFrom;
    TextView warantyTill;
    /**
     * AMC labels filled by getAMCDetails; all six share one color rule, unlike warranty, which
     * colors three.
     */
    TextView amcPeriod;
    TextView amcFrom;
    TextView amctill;
    TextView invoiceNo;
    TextView amctype;
    TextView amcremarks;

    /**
     * Last-call labels from getlastcalldetails; fieldVisitBy is also written by getfieldvisitby,
     * whose value takes precedence.
     */
    TextView cllNo;
    TextView callDate;
    TextView callPeriod;
    TextView isRepeted;
    TextView fieldVisitBy;

    /**
     * Installation labels, filled from the first result entry only.
     */
    TextView installationDate;
    TextView productaging;


    /**
     * The "" initializers only hold until init runs; Bundle.getString returns null for a missing
     * key, so an absent extra leaves the field null. lrgID, ItemID, srNo and mainservicecaldate go
     * to four requests, mainservicecallID only to the field-visit request.
     */
    String lrgID = "";
    String ItemID ="";
    String srNo = "";
    String mainservicecallID = "";
    String mainservicecaldate = "";
    /**
     * Set true by getfieldvisitby once a non-empty FullName is shown, and checked by
     * getlastcalldetails. Both requests are in flight at once, so their response order varies. If
     * the last-call response comes first, it writes its value and the later FullName overwrites
     * it. If it comes second, this flag blocks it. Either way a non-empty FullName is what stays.
     */
    boolean fieldVisitLoaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView, and the layout must be set before init
        // looks up any view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_details);
        Utils.initStatusBar(this);
        try {
            // init catches its own exceptions, so the listener line below still runs after a
            // failure inside init. If that failure came before imgBackToolBar was bound, the call
            // throws and is caught here.
            init();
            imgBackToolBar.setOnClickListener(listenerImageNavigation);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void init() {
        try {
            // Stored for the callbacks and dialogs, which need a Context.
            this.context = ShowDetails.this;
            prefManager = new PrefManager(context);
            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);
            // The title is fixed text and does not depend on the intent.
            lblTootBarTiltle.setText("Show Details");
            // Setting ActionBar
            setSupportActionBar(toolbar);

            // Lookups depend on setContentView having run in onCreate; an id not in the layout
            // yields null here.
            warrantyPeriod = findViewById(R.id.warrantyPeriod);
            warrantyFrom = findViewById(R.id.warrantyFrom);
            warantyTill = findViewById(R.id.warantyTill);

            amcPeriod = findViewById(R.id.amcPeriod);
            amcFrom = findViewById(R.id.amcFrom);
            amctill = findViewById(R.id.amctill);
            invoiceNo = findViewById(R.id.invoiceNo);
            amctype = findViewById(R.id.amctype);
            amcremarks = findViewById(R.id.amcremarks);

            cllNo = findViewById(R.id.cllNo);
            callDate = findViewById(R.id.callDate);
            callPeriod = findViewById(R.id.callPeriod);
            isRepeted = findViewById(R.id.isRepeted);
            fieldVisitBy = findViewById(R.id.fieldVisitBy);

            installationDate = findViewById(R.id.installationDate);
            productaging = findViewById(R.id.productaging);


            // getExtras returns null when the intent carries no extras at all; the exception then
            // skips the rest of init, including every request, and lands in the catch below.
            lrgID =  getIntent().getExtras().getString("LgrId");
            ItemID =  getIntent().getExtras().getString("ItmId");
            srNo = getIntent().getExtras().getString("SrNo");
            mainservicecallID = getIntent().getExtras().getString("servicecallid");
            mainservicecaldate = getIntent().getExtras().getString("servicecalldate");
            // Logs the service-call date that is sent as the Date part.
            Log.d("tag", "date is " + mainservicecaldate);


            // Connectivity is checked once. When offline, no request is sent and every label keeps
            // its layout text.
            if (new ConnectionDetector(context).isInternetConnected()) {
                // All five calls are enqueued back to back and not awaited, so responses arrive in
                // any order. Each callback touches only its own labels except fieldVisitBy, which
                // fieldVisitLoaded arbitrates. The four dialogs stack on screen until each is
                // dismissed.
                getAMCDetails();
                getWarrantyDetails();
                getInstallationDetails();
                getlastcalldetails();
                getfieldvisitby();
            } else {
                Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Sends a "Warranty" request with lrgID, ItemID, srNo and mainservicecaldate, then colors and
     * fills the three warranty labels from the result array.
     */
    public void getWarrantyDetails() {
        ProgressDialog pDialog = null;
        try {
            // get today date
            SimpleDateFormat sdStock = new SimpleDateFormat("dd-MMM-yyyy");
            String currentDateandTime = sdStock.format(Calendar.getInstance().getTime());
            //initialize progressdialog
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Get warranty details..");
            pDialog.setCancelable(false);
            pDialog.show();

            // A Retrofit service is created on every call from the same base URL passed to
            // APIClient.
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            // Each value is sent as a string part; Type is the only part that differs among the
            // four item-level requests.
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("Type", NetworkUtils.createPartFromString("Warranty"));
            map.put("LgrId", NetworkUtils.createPartFromString(lrgID));
            map.put("ItmId",NetworkUtils.createPartFromString(ItemID));
            map.put("SrNo", NetworkUtils.createPartFromString(srNo));
            map.put("Date",NetworkUtils.createPartFromString(mainservicecaldate));
            Call<ResponseBody> call = apiService.showdetails(map);
            // The anonymous callback can only capture an effectively final variable, and pDialog
            // is reassigned after its null start, so it is copied here.
            final ProgressDialog finalPDialog = pDialog;
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Retrofit gives a null body for a non-success HTTP status; the resulting
                        // exception goes to the catch, which still dismisses the dialog.
                        String jsonData = response.body().string();
                        JSONObject mainObject = new JSONObject(jsonData);
                        // The status is compared as text; getString turns a numeric 200 into
                        // "200", so both forms match.
                        if (mainObject.getString("status").equals("200")) {
                            // The result is read as a string and parsed again, which works whether
                            // the server sends a nested array or JSON text of one.
                            JSONArray jsonArray = new JSONArray(mainObject.getString("result"));
                            // Each element overwrites the labels, so with several entries the last
                            // non-empty value per field wins. An empty array leaves the labels
                            // unchanged.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Empty strings are skipped so earlier text stays. A missing key
                                // makes getString throw, which abandons the remaining elements.
                                if (!object.getString("IsProductInAMCWarranty").equals("")) {
                                    warrantyPeriod.setText(object.getString("IsProductInAMCWarranty"));
                                }
                                if(!object.getString("FromDt").equals("")){
                                    warrantyFrom.setText(getConvertedDate(object.getString("FromDt")));
                                }
                                if(!object.getString("ToDt").equals("")){
                                    warantyTill.setText(getConvertedDate(object.getString("ToDt")));
                                }
                                // Only exactly "Green" or "Red" change the color; any other value
                                // keeps the current color.
                                if(!object.getString("Color").equals("")){
                                    if(object.getString("Color").equals("Green")){
                                        warrantyPeriod.setTextColor(getResources().getColor(R.color.google_green));
                                        warrantyFrom.setTextColor(getResources().getColor(R.color.google_green));
                                        warantyTill.setTextColor(getResources().getColor(R.color.google_green));
                                    }
                                    if(object.getString("Color").equals("Red")){
                                        warrantyPeriod.setTextColor(getResources().getColor(R.color.google_red));
                                        warrantyFrom.setTextColor(getResources().getColor(R.color.google_red));
                                        warantyTill.setTextColor(getResources().getColor(R.color.google_red));
                                    }
                                }

                            }
                        } else if (mainObject.getString("status").equals("209")) {
                            // For status 209 the warranty label is set to "No" in red, and the
                            // server message is shown for longer than in other cases.
                            warrantyPeriod.setText("No");
                            warrantyPeriod.setTextColor(getResources().getColor(R.color.google_red));
                            Toast.makeText(ShowDetails.this, mainObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            // Any other status only shows the server's message; the labels keep
                            // their text.
                            Toast.makeText(ShowDetails.this, mainObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalPDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalPDialog.dismiss();
                        Crashlytics.logException(e);
                        // Unlike the other detail callbacks, a parse failure here also tells the
                        // user.
                        Toast.makeText(ShowDetails.this, "Unable to load warranty details, Please try again later !!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport-level failure such as no route to the server; no labels change.
                    finalPDialog.dismiss();
                    Toast.makeText(ShowDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Setup failures before enqueue land here.
            pDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Sends an "Installation" request with the same four item keys and shows the installation date
     * and product aging.
     */
    public void getInstallationDetails() {
        ProgressDialog pDialog = null;
        try {
            // get today date
            SimpleDateFormat sdStock = new SimpleDateFormat("dd-MMM-yyyy");
            String currentDateandTime = sdStock.format(Calendar.getInstance().getTime());
            //initialize progressdialog
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Get Installation details..");
            pDialog.setCancelable(false);
            pDialog.show();

            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("Type", NetworkUtils.createPartFromString("Installation"));
            map.put("LgrId", NetworkUtils.createPartFromString(lrgID));
            map.put("ItmId",NetworkUtils.createPartFromString(ItemID));
            map.put("SrNo", NetworkUtils.createPartFromString(srNo));
            map.put("Date",NetworkUtils.createPartFromString(mainservicecaldate));
            Call<ResponseBody> call = apiService.showdetails(map);
            final ProgressDialog finalPDialog = pDialog;
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String jsonData = response.body().string();
                        JSONObject mainObject = new JSONObject(jsonData);
                        if (mainObject.getString("status").equals("200")) {
                            // only the first entry is shown
                            JSONObject object = new JSONArray(mainObject.getString("result")).getJSONObject(0);
                            if (!object.getString("InstallationDt").equals("")) {

                                // The server date string is reformatted by getConvertedDate; an
                                // unparseable value is shown unchanged.
                                installationDate.setText(getConvertedDate(object.getString("InstallationDt")));
                            }
                            // ProductAging is displayed as sent, without date conversion.
                            if(!object.getString("ProductAging").equals("")){
                                productaging.setText(object.getString("ProductAging"));
                            }
                        } else if (mainObject.getString("status").equals("209")) {
                            // For installation, status 209 only shows the message and sets no
                            // default text.
                            Toast.makeText(ShowDetails.this, mainObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ShowDetails.this, mainObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalPDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalPDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalPDialog.dismiss();
                    Toast.makeText(ShowDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            pDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Sends a "LastServiceCall" request with the same four item keys and fills call number, date,
     * period, repeat flag and possibly the field-visit name.
     */
    public void getlastcalldetails() {
        ProgressDialog pDialog = null;
        try {
            // get today date
            SimpleDateFormat sdStock = new SimpleDateFormat("dd-MMM-yyyy");
            String currentDateandTime = sdStock.format(Calendar.getInstance().getTime());
            //initialize progressdialog
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Get last call details..");
            pDialog.setCancelable(false);
            pDialog.show();

            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("Type", NetworkUtils.createPartFromString("LastServiceCall"));
            map.put("LgrId", NetworkUtils.createPartFromString(lrgID));
            map.put("ItmId",NetworkUtils.createPartFromString(ItemID));
            map.put("SrNo", NetworkUtils.createPartFromString(srNo));
            map.put("Date",NetworkUtils.createPartFromString(mainservicecaldate));
            Call<ResponseBody> call = apiService.showdetails(map);
            final ProgressDialog finalPDialog = pDialog;
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String jsonData = response.body().string();
                        JSONObject mainObject = new JSONObject(jsonData);
                        if (mainObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(mainObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                if (!object.getString("No").equals("")) {
                                    cllNo.setText(object.getString("No"));
                                }
                                if(!object.getString("Dt").equals("")){
                                    callDate.setText(getConvertedDate(object.getString("Dt")));
                                }
                                // Keys must match the server's spelling exactly, since getString
                                // throws on an absent key.
                                if(!object.getString("CallPiriod").equals("")){
                                    callPeriod.setText(object.getString("CallPiriod"));
                                }
                                if(!object.getString("IsCallRepeated").equals("")){
                                    isRepeted.setText(object.getString("IsCallRepeated"));
                                }
                                // Skipped once getfieldvisitby has shown a name, so this fallback
                                // value only fills the label when that request has not yet
                                // produced one.
                                if(!fieldVisitLoaded && !object.getString("fieldVisitBy").equals("")){
                                    fieldVisitBy.setText(object.getString("fieldVisitBy"));
                                }
                            }
                        } else if (mainObject.getString("status").equals("209")) {
                            // Here status 209 sets the repeat label to "No" in green, the opposite
                            // color to the warranty and AMC 209 cases.
                            isRepeted.setText("No");
                            isRepeted.setTextColor(getResources().getColor(R.color.google_green));
                            Toast.makeText(ShowDetails.this, mainObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ShowDetails.this, mainObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalPDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalPDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalPDialog.dismiss();
                    Toast.makeText(ShowDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            pDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Sends an "AMC" request with the same four item keys. It follows the warranty flow and adds
     * invoice number, type and remarks. The color rule applies to all six labels.
     */
    public void getAMCDetails() {
        ProgressDialog pDialog = null;
        try {
            // get today date
            SimpleDateFormat sdStock = new SimpleDateFormat("dd-MMM-yyyy");
            String currentDateandTime = sdStock.format(Calendar.getInstance().getTime());
            //initialize progressdialog
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Get AMC details..");
            pDialog.setCancelable(false);
            pDialog.show();

            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("Type", NetworkUtils.createPartFromString("AMC"));
            map.put("LgrId", NetworkUtils.createPartFromString(lrgID));
            map.put("ItmId",NetworkUtils.createPartFromString(ItemID));
            map.put("SrNo", NetworkUtils.createPartFromString(srNo));
            map.put("Date",NetworkUtils.createPartFromString(mainservicecaldate));
            Call<ResponseBody> call = apiService.showdetails(map);
            final ProgressDialog finalPDialog = pDialog;
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String jsonData = response.body().string();
                        JSONObject mainObject = new JSONObject(jsonData);
                        if (mainObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(mainObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // The AMC and warranty responses share field names, so the Type
                                // part alone decides which record these values describe.
                                if (!object.getString("IsProductInAMCWarranty").equals("")) {
                                    amcPeriod.setText(object.getString("IsProductInAMCWarranty"));
                                }
                                if(!object.getString("FromDt").equals("")){
                                    amcFrom.setText(getConvertedDate(object.getString("FromDt")));
                                }
                                if(!object.getString("ToDt").equals("")){
                                    amctill.setText(getConvertedDate(object.getString("ToDt")));
                                }
                                if(!object.getString("InvoiceNo").equals("")){
                                    invoiceNo.setText(object.getString("InvoiceNo"));
                                }
                                if(!object.getString("AMCType").equals("")){
                                    amctype.setText(object.getString("AMCType"));
                                }
                                if(!object.getString("Remarks").equals("")){
                                    amcremarks.setText(object.getString("Remarks"));
                                }
                                if(!object.getString("Color").equals("")){
                                    if(object.getString("Color").equals("Green")){
                                        amcPeriod.setTextColor(getResources().getColor(R.color.google_green));
                                        amcFrom.setTextColor(getResources().getColor(R.color.google_green));
                                        amctill.setTextColor(getResources().getColor(R.color.google_green));
                                        invoiceNo.setTextColor(getResources().getColor(R.color.google_green));
                                        amctype.setTextColor(getResources().getColor(R.color.google_green));
                                        amcremarks.setTextColor(getResources().getColor(R.color.google_green));
                                    }
                                    if(object.getString("Color").equals("Red")){
                                        amcPeriod.setTextColor(getResources().getColor(R.color.google_red));
                                        amcFrom.setTextColor(getResources().getColor(R.color.google_red));
                                        amctill.setTextColor(getResources().getColor(R.color.google_red));
                                        invoiceNo.setTextColor(getResources().getColor(R.color.google_red));
                                        amctype.setTextColor(getResources().getColor(R.color.google_red));
                                        amcremarks.setTextColor(getResources().getColor(R.color.google_red));
                                    }
                                }

                            }
                        } else if (mainObject.getString("status").equals("209")) {
                            // Status 209 sets the AMC period label to "No" in red and leaves the
                            // other AMC labels unchanged.
                            amcPeriod.setText("No");
                            amcPeriod.setTextColor(getResources().getColor(R.color.google_red));
                            Toast.makeText(ShowDetails.this, mainObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ShowDetails.this, mainObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalPDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalPDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalPDialog.dismiss();
                    Toast.makeText(ShowDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            pDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Sends a "lastVisitServiceCall" request carrying only mainservicecallID and writes the
     * visitor's FullName. No progress dialog is shown, so the callbacks have nothing to dismiss.
     */
    public void getfieldvisitby() {
        try {
            // get today date
            SimpleDateFormat sdStock = new SimpleDateFormat("dd-MMM-yyyy");
            String currentDateandTime = sdStock.format(Calendar.getInstance().getTime());

            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("Type", NetworkUtils.createPartFromString("lastVisitServiceCall"));
            map.put("serviceCallId", NetworkUtils.createPartFromString(mainservicecallID));

            Call<ResponseBody> call = apiService.showdetails(map);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String jsonData = response.body().string();
                        JSONObject mainObject = new JSONObject(jsonData);
                        if (mainObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(mainObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // The flag is set only for a non-empty name; if every FullName is
                                // empty it stays false and the last-call value may fill the label.
                                if (!object.getString("FullName").equals("")) {
                                    fieldVisitBy.setText(object.getString("FullName"));
                                    fieldVisitLoaded = true;
                                }

                            }
                        } else if (mainObject.getString("status").equals("209")) {
                            // For this request, status 209 only shows the message and leaves the
                            // label unchanged.
                            Toast.makeText(ShowDetails.this, mainObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ShowDetails.this, mainObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Parse failures here are logged without telling the user.
                        e.getMessage();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(ShowDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Picks an input pattern by whether the string contains '/', parses it, and reformats it for
     * display. On a parse failure it returns the input unchanged.
     */
    private String getConvertedDate(String Date) {
        //convert date format
        SimpleDateFormat inputFormat;
        if(Date.contains("/")){
            // Slash form: month/day/year with a 12-hour clock and an AM/PM marker.
            inputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        }else{
            // Any other string is read as day-month-year with dashes and a time but no AM/PM
            // marker.
            inputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
        }
        Date date = null;
        try {
            // parse reads from the start and ignores trailing text, so extra fractional seconds
            // are tolerated. A string missing the time part throws ParseException, and the input
            // is then returned as is.
            date = inputFormat.parse(Date);
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Returning the raw input keeps the label readable instead of blank when parsing fails.
        if (date == null) {
            return Date;
        }
        // Output is a two-digit day, an abbreviated month name in the device's default locale, and
        // a four-digit year, separated by dashes.
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");

        String output = outputFormat.format(date);
        return output;
    }

    /**
     * Assigned during construction, before onCreate runs, so it already exists when onCreate
     * attaches it to the back arrow.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toolbar arrow behaves like the system back button.
            onBackPressed();
        }
    };
}
