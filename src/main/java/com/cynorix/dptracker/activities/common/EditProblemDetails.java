/*
 * Edits one problem line of a service call. The existing record is loaded to prefill three
 * pick-only fields and a remarks box, and the edited choice is posted back to the server. Problem,
 * defect and solution form a chain: choosing a problem fetches its defects, and choosing a defect
 * fetches its solutions. Three search lists and the selected IDs are shared fields, written both
 * by asynchronous Retrofit callbacks and by the search dialog. init must run before anything that
 * reads views or the intent extras. The defect and solution pickers stay blocked until their list
 * has arrived.
 */
package com.cynorix.dptracker.activities.common;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.cynorix.dptracker.utilities.CommonUses;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.Utils;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.util.ArrayList;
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
 * Each network method shows its own non-cancelable ProgressDialog and enqueues a Retrofit call.
 * Its callback parses a JSON envelope with "status", "message" and usually "result", then
 * dismisses the dialog.
 */
public class EditProblemDetails extends AppCompatActivity {
    PrefManager prefManager;
    public Context context;
    ImageView imgBackToolBar;
    TextView lblTootBarTiltle;
    Toolbar toolbar;
    /**
     * technicalProblem, defect and solution are filled only by the search dialog or by the
     * prefill. remarks is free text or the result of voice input.
     */
    EditText technicalProblem, defect, solution, remarks;
    Button saveButtonbt;
    LinearLayout remarksaudi;


    /**
     * The backing lists for the three search dialogs. The defect and solution lists are emptied
     * when their parent choice changes, and an empty list blocks opening that picker.
     */
    ArrayList<SampleSearchModel> technicalprobleserchlist = new ArrayList<>();
    ArrayList<SampleSearchModel> defactserchlist = new ArrayList<>();
    ArrayList<SampleSearchModel> solutionserchlist = new ArrayList<>();

    /**
     * The IDs start as empty strings, so a part never chosen is sent as empty text.
     * mainservicecallID and mainLNNO come from the extras in init, and mainaproblemlnID is read in
     * onCreate.
     */
    private String selectedtechnicalProblemID = "", selectedtechnicalProblemName = "", selectedDefectID = "", selectedDefectname = "", selectedSolutionname = "", selectedSolutionID = "", mainservicecallID = "", mainaproblemlnID = "", mainLNNO = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_problem_details);
        Utils.initStatusBar(this);
        try {
            // init comes first because it sets context, prefManager and every view that the
            // listeners and requests below use.
            init();
            // This line id is the lookup key for getProblemData and is sent back unchanged as
            // ServiceCallLnId on save.
            mainaproblemlnID = getIntent().getExtras().getString("ServiceCallLnId");
            imgBackToolBar.setOnClickListener(listenerImageNavigation);
            ConnectionDetector cd = new ConnectionDetector(context);
            // Both loads run only when connected at startup. Offline, the form stays empty, the
            // pickers have no lists, and nothing retries later.
            if (cd.isInternetConnected()) {
                // The two requests run in parallel, each with its own progress dialog.
                // getProblemData also sets off getDefectList and getSolution once its response
                // arrives.
                getProblemData();
                getProblemList();
            } else {
                Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
            }
            technicalProblem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The problem list is opened even while empty, whereas defect and solution are
                    // gated on their list size.
                    openSerchableDialog(technicalprobleserchlist, "Technical Problem", technicalProblem);
                }
            });
            defect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The defect list fills only after getDefectList responds, whether that call
                    // came from the prefill or from picking a problem.
                    if (defactserchlist.size() > 0) {
                        openSerchableDialog(defactserchlist, "Defect", defect);
                    } else {
                        Toast.makeText(context, "Please select problem first.", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            solution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (solutionserchlist.size() > 0) {
                        openSerchableDialog(solutionserchlist, "Solution", solution);
                    } else {
                        Toast.makeText(context, "Please select defect first.", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            saveButtonbt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked again at tap time, because the state at startup may
                    // no longer hold.
                    final ConnectionDetector cd = new ConnectionDetector(context);
                    if (cd.isInternetConnected()) {
                        // Nothing is sent unless all three picker fields contain text.
                        if (checkvaliadation()) {
                            saveproblemdetails();
                        }
                    } else {
                        Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            remarksaudi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voice_to_text1();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Posts the edited line as nine multipart text parts. A "200" status closes the activity, and
     * any other status keeps the form open with the server's message shown.
     */
    private void saveproblemdetails() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Saving data...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // A fresh ApiInterface is built from APIClient on each call, and every request in this
            // activity uses the same base URL.
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("ServiceCallId", NetworkUtils.createPartFromString(mainservicecallID));
            map.put("ProblemId", NetworkUtils.createPartFromString(selectedtechnicalProblemID));
            map.put("DefectId", NetworkUtils.createPartFromString(selectedDefectID));
            map.put("SolutionId", NetworkUtils.createPartFromString(selectedSolutionID));

            // Remarks are trimmed, so text made only of spaces is sent as an empty string.
            map.put("Remarks", NetworkUtils.createPartFromString(remarks.getText().toString().trim()));
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            // The Update part is always the literal text TRUE, sent together with LnNo and
            // ServiceCallLnId from the intent extras.
            map.put("Update", NetworkUtils.createPartFromString("TRUE"));
            map.put("LnNo", NetworkUtils.createPartFromString(mainLNNO));
            map.put("ServiceCallLnId", NetworkUtils.createPartFromString(mainaproblemlnID));
            Call<ResponseBody> loginresponce = apiService.getsaveproblemdetails(map);
            // The anonymous callback can only capture an effectively final local, and
            // progressDialog is reassigned above, so a final copy is taken.
            final ProgressDialog finalProgressDialog = progressDialog;
            loginresponce.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String jsonData = response.body().string();
                        JSONObject JsonObject = new JSONObject(jsonData);
                        // Status is compared as a string. "200" toasts the message and finishes,
                        // "209" shows it as a long toast, and anything else as a short one. A
                        // missing "status" or "message" key throws and lands in the catch.
                        if (JsonObject.getString("status").equals("200")) {
                            Toast.makeText(EditProblemDetails.this, JsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (JsonObject.getString("status").equals("209")) {
                            Toast toast = Toast.makeText(EditProblemDetails.this, JsonObject.getString("message"), Toast.LENGTH_LONG);
                            toast.show();
                        } else {
                            Toast.makeText(EditProblemDetails.this, JsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // In the "200" case, finish() has already been called, and the dialog is
                        // dismissed after it.
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        finalProgressDialog.dismiss();
                        Toast.makeText(EditProblemDetails.this, "Unable to save data, Please try again later !!", Toast.LENGTH_SHORT).show();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(EditProblemDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (
                Exception e) {
            // This catch handles only failures while building or enqueuing the request. Failures
            // in the response are handled inside the callback.
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }

    }

    /**
     * Checks the three picker fields in order and stops at the first empty one, which gets an
     * error, focus and a toast. For example, with a problem set but the defect blank, only the
     * defect is flagged and the solution is not checked. Remarks are optional. An exception here
     * is logged and the method then returns true.
     */
    private boolean checkvaliadation() {
        try {
            if (technicalProblem.getText().toString().equals("")) {
                technicalProblem.setError("Please select technical problem.");
                technicalProblem.requestFocus();
                CommonUses.showToast(this, "Please select technical problem.");
                return false;
            } else if (defect.getText().toString().equals("")) {
                defect.setError("Please select defect.");
                defect.requestFocus();
                CommonUses.showToast(this, "Please select defect.");
                return false;
            } else if (solution.getText().toString().equals("")) {
                solution.setError("Please select solution.");
                solution.requestFocus();
                CommonUses.showToast(this, "Please select solution.");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return true;
    }

    /**
     * Reads the service-call extras and binds the toolbar and form views. Both onCreate and the
     * network methods depend on the context and prefManager set here.
     */
    private void init() {
        try {
            context = this;
            prefManager = new PrefManager(context);
            // getString returns null for a missing key. That null is passed to
            // createPartFromString on save.
            mainservicecallID = getIntent().getExtras().getString("servicecallID");
            mainLNNO = getIntent().getExtras().getString("LnNo");
            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);
            lblTootBarTiltle.setText("Problem Details");
            // The custom Toolbar becomes the action bar, and the title is shown through the
            // layout's own TextView instead of setTitle.
            setSupportActionBar(toolbar);
            technicalProblem = findViewById(R.id.technicalProblem);
            defect = findViewById(R.id.defect);
            solution = findViewById(R.id.solution);
            remarks = findViewById(R.id.remarks);
            saveButtonbt = findViewById(R.id.saveButtonbt);
            remarksaudi = findViewById(R.id.remarksaudi);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * The toolbar back arrow behaves like the system back button and leaves without saving.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    // Request code for the speech recognition result
    final int VOICE_CODE1 = 102;

    /**
     * Starts the system speech recognizer with a free-form model in the device's default locale,
     * given as a BCP 47 tag. The recognized text arrives in onActivityResult under VOICE_CODE1.
     */
    private void voice_to_text1() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice2Text \n Say Something!!");
            try {
                startActivityForResult(intent, VOICE_CODE1);
            } catch (ActivityNotFoundException a) {
                Crashlytics.logException(a);
                Toast.makeText(context, "Voice input is not available on this device.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Shows a searchable list of SampleSearchModel titles and writes the chosen title into
     * editText. dialogTitel is both the visible title and the dispatch key. Only the exact strings
     * "Technical Problem", "Defect" and "Solution" store an ID and cascade. Any other title fills
     * the text and stores nothing.
     */
    public void openSerchableDialog(ArrayList<SampleSearchModel> searcharralist, final String dialogTitel, final EditText editText) {
        try {
            // The keyboard is hidden first so it does not stay over the dialog.
            hideKeybord();
            SimpleSearchDialogCompat<SampleSearchModel> mSearchableDialog = new SimpleSearchDialogCompat<>(context, dialogTitel,
                    "Search For " + dialogTitel + "...", null, searcharralist,
                    new SearchResultListener<SampleSearchModel>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat baseSearchDialogCompat,
                                               SampleSearchModel model, int i) {
                            editText.setText(model.getTitle());
                            baseSearchDialogCompat.dismiss();
                            String selectedName = model.getTitle();
                            String selectedId = model.getmId();
                            // A new problem wipes the defect and solution text and lists, then
                            // fetches defects for it. For example, after picking a different
                            // problem the defect field is blank until re-picked, so
                            // checkvaliadation blocks saving until a new defect and solution are
                            // chosen.
                            if (dialogTitel.equals("Technical Problem")) {
                                technicalProblem.setError(null);
                                selectedtechnicalProblemName = selectedName;
                                selectedtechnicalProblemID = selectedId;
                                defect.setText("");
                                solution.setText("");
                                defactserchlist.clear();
                                solutionserchlist.clear();
                                getDefectList(selectedtechnicalProblemID);
                            } else if (dialogTitel.equals("Defect")) {
                                defect.setError(null);
                                selectedDefectname = selectedName;
                                selectedDefectID = selectedId;
                                solution.setText("");
                                solutionserchlist.clear();
                                getSolution(selectedDefectID);
                            } else if (dialogTitel.equals("Solution")) {
                                solution.setError(null);
                                selectedSolutionname = selectedName;
                                selectedSolutionID = selectedId;

                            }
                        }

                    });
            mSearchableDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Hides the soft keyboard attached to the focused view's window. If no view has focus, this
     * does nothing.
     */
    private void hideKeybord() {
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) (context).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }
    }

    /**
     * Loads all problems into technicalprobleserchlist. The list is cleared only once the response
     * arrives, so earlier entries remain while the request is in flight.
     */
    public void getProblemList() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting list of problems...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);
            Call<ResponseBody> loginresponce = apiService.getproblemlist();
            final ProgressDialog finalProgressDialog = progressDialog;
            loginresponce.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        technicalprobleserchlist.clear();
                        String jsonData = response.body().string();
                        JSONObject JsonObject = new JSONObject(jsonData);
                        if (JsonObject.getString("status").equals("200")) {
                            // getString yields the text of the "result" value, which is then
                            // parsed as an array. A result sent either as a JSON array or as a
                            // string holding one is read the same way.
                            JSONArray jsonArray = new JSONArray(JsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // The local R hides the generated resource class inside this loop
                                // body.
                                JSONObject R = jsonArray.getJSONObject(i);
                                // optString gives "" for a missing key, so an entry lacking a name
                                // or id is still added. The literal text u0027 becomes an
                                // apostrophe and u0026 an ampersand.
                                String ProblemName = R.optString("ProblemName").replace("u0027", "'").replace("u0026", "&");
                                String problemId = R.optString("ProblemId");
                                SampleSearchModel model = new SampleSearchModel(ProblemName, problemId);
                                technicalprobleserchlist.add(model);
                            }
                        } else if (JsonObject.getString("status").equals("209")) {
                            Toast toast = Toast.makeText(EditProblemDetails.this, JsonObject.getString("message"), Toast.LENGTH_LONG);
                            toast.show();
                        } else {
                            Toast.makeText(EditProblemDetails.this, JsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                        // The dialog is dismissed in every branch, including non-200 statuses.
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        finalProgressDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(EditProblemDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (
                Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }

    }

    /**
     * Prefills the form from the first element of "result" for mainaproblemlnID. It sets the three
     * picker texts, the remarks and the three IDs, and requests the defect and solution lists for
     * the stored IDs.
     */
    public void getProblemData() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting data...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("ServiceCallLnId", NetworkUtils.createPartFromString(mainaproblemlnID));
            Call<ResponseBody> loginresponce = apiService.getProblemeditdata(map);
            final ProgressDialog finalProgressDialog = progressDialog;
            loginresponce.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String jsonData = response.body().string();
                        JSONObject JsonObject = new JSONObject(jsonData);
                        // Unlike the list loaders, getString is strict here. An empty result array
                        // or any missing key throws, which shows the "Unable to get data" toast,
                        // and fields set before the failing key keep their values.
                        if (JsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(JsonObject.getString("result"));
                            JSONObject R = jsonArray.getJSONObject(0);
                            // Setting the text directly bypasses the dialog listener, so no
                            // clearing cascade runs during prefill.
                            technicalProblem.setText(R.getString("ProblemName").replace("u0027", "'").replace("u0026", "&"));
                            defect.setText(R.getString("DefectName").replace("u0027", "'").replace("u0026", "&"));
                            solution.setText(R.getString("SolutionName").replace("u0027", "'").replace("u0026", "&"));
                            selectedtechnicalProblemID = R.getString("ProblemId");
                            // The child requests are only enqueued here. Their lists arrive later,
                            // so until then tapping defect or solution shows the "select first"
                            // toast.
                            getDefectList(selectedtechnicalProblemID);
                            selectedDefectID = R.getString("DefectId");
                            getSolution(selectedDefectID);
                            selectedSolutionID = R.getString("SolutionId");
                            remarks.setText(R.getString("ProblemRemarks").replace("u0027", "'").replace("u0026", "&"));

                        } else if (JsonObject.getString("status").equals("209")) {
                            Toast toast = Toast.makeText(EditProblemDetails.this, JsonObject.getString("message"), Toast.LENGTH_LONG);
                            toast.show();
                        } else {
                            Toast.makeText(EditProblemDetails.this, JsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }


                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        Log.d("tag", "Exeption is " + e.getMessage());
                        finalProgressDialog.dismiss();
                        Toast.makeText(EditProblemDetails.this, "Unable to get data, Please try again later !!", Toast.LENGTH_SHORT).show();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(EditProblemDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (
                Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }

    }


    /**
     * Fetches the defects for problemID into defactserchlist, replacing the whole list when the
     * response arrives. Both the prefill and a new problem choice call this method.
     */
    public void getDefectList(String problemID) {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting list of defect...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("ProblemId", NetworkUtils.createPartFromString(problemID));
            Call<ResponseBody> loginresponce = apiService.getdefect(map);
            final ProgressDialog finalProgressDialog = progressDialog;
            loginresponce.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Clearing happens before parsing, so a non-200 status or a parse failure
                        // leaves the list empty and the defect picker blocked.
                        defactserchlist.clear();
                        String jsonData = response.body().string();
                        JSONObject JsonObject = new JSONObject(jsonData);
                        if (JsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(JsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject R = jsonArray.getJSONObject(i);
                                String ProblemName = R.optString("DefectName").replace("u0027", "'").replace("u0026", "&");
                                String problemId = R.optString("DefectId");
                                SampleSearchModel model = new SampleSearchModel(ProblemName, problemId);
                                defactserchlist.add(model);
                            }
                        } else if (JsonObject.getString("status").equals("209")) {
                            Toast toast = Toast.makeText(EditProblemDetails.this, JsonObject.getString("message"), Toast.LENGTH_LONG);
                            toast.show();
                        } else {
                            Toast.makeText(EditProblemDetails.this, JsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        finalProgressDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(EditProblemDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (
                Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }

    }

    /**
     * Fetches the solutions for DefectId into solutionserchlist, following the same
     * clear-then-fill pattern as getDefectList. Both the prefill and a new defect choice call this
     * method.
     */
    public void getSolution(String DefectId) {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting list of solution...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("DefectId", NetworkUtils.createPartFromString(DefectId));
            Call<ResponseBody> loginresponce = apiService.getsolution(map);
            final ProgressDialog finalProgressDialog = progressDialog;
            loginresponce.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        solutionserchlist.clear();
                        String jsonData = response.body().string();
                        JSONObject JsonObject = new JSONObject(jsonData);
                        if (JsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(JsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject R = jsonArray.getJSONObject(i);
                                // Only the variable names say "Problem". The values read are
                                // SolutionName and SolutionId.
                                String ProblemName = R.optString("SolutionName").replace("u0027", "'").replace("u0026", "&");
                                String problemId = R.optString("SolutionId");
                                SampleSearchModel model = new SampleSearchModel(ProblemName, problemId);
                                solutionserchlist.add(model);
                            }
                        } else if (JsonObject.getString("status").equals("209")) {
                            Toast toast = Toast.makeText(EditProblemDetails.this, JsonObject.getString("message"), Toast.LENGTH_LONG);
                            toast.show();
                        } else {
                            Toast.makeText(EditProblemDetails.this, JsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        finalProgressDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(EditProblemDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (
                Exception e) {
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }

    }

    /**
     * Handles only a successful voice result with data. Cancelled or other results change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VOICE_CODE1 && resultCode == RESULT_OK && null != data) {
            try {
                ArrayList<String> firstResult = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                // The first recognition candidate replaces the remarks text rather than being
                // appended to it. An empty result list throws, and the exception is logged.
                remarks.setText(firstResult.get(0));
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }
}
