/*
 * Lets a user record the problem, defect and solution for a service call, plus free-text remarks
 * that can also be dictated. The three values are picked from server lists that depend on each
 * other. On start the problem list is fetched; choosing a problem in the search dialog fetches its
 * defects, and choosing a defect fetches its solutions, and each new pick clears the fields and
 * lists below it. The chosen IDs are kept in fields shared between the dialog callback and the
 * save request, which posts them with the service call ID and employee ID and closes the screen
 * when the status is "200". Every reply is read the same way: "200" is success, "209" shows its
 * message as a long toast, and any other status shows it as a short toast.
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

public class ProblemDetails extends AppCompatActivity {
    /**
     * The problem, defect and solution fields get their text only from the search dialog;
     * validation checks this text, not the stored IDs.
     */
    EditText technicalProblem,defect,solution,remarks;
    Button saveButtonbt;
    public Context context;
    PrefManager prefManager;


    LinearLayout remarksaudi;
    /**
     * Request code that matches the speech recognizer's result to this screen in onActivityResult.
     */
    final int VOICE_CODE1=102;
    Toolbar toolbar;
    ImageView imgBackToolBar;
    /**
     * These lists back the three search dialogs. The defect and solution lists are filled only
     * after the level above is chosen, and are emptied when that level changes.
     */
    ArrayList<SampleSearchModel> technicalprobleserchlist=new ArrayList<>();
    ArrayList<SampleSearchModel> defactserchlist=new ArrayList<>();
    ArrayList<SampleSearchModel> solutionserchlist=new ArrayList<>();
    /**
     * IDs of the current picks, sent by saveproblemdetails; each is an empty string until
     * something is chosen.
     */
    private String selectedtechnicalProblemID = "";
    private String selectedtechnicalProblemName = "";
    private String selectedDefectID = "";
    private String selectedDefectname = "";
    private String selectedSolutionname = "";
    private String selectedSolutionID = "";
    /**
     * The service call this record belongs to, read from the launching intent's "servicecallID"
     * extra in init.
     */
    private String mainservicecallID = "";
    TextView lblTootBarTiltle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_problem_details);
            Utils.initStatusBar(this);

            try {
                // init must run first, because it sets context, prefManager and the views that
                // every listener below uses.
                init();
                imgBackToolBar.setOnClickListener(listenerImageNavigation);
                // The problem list is fetched only here. If the device is offline at start, the
                // problem dialog opens on an empty list, because this class does not fetch it
                // again.
                if (new ConnectionDetector(context).isInternetConnected()) {
                    getProblemList();
                } else {
                    Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                technicalProblem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the defect and solution fields below, the problem dialog opens
                        // without checking whether its list is empty.
                        openSerchableDialog(technicalprobleserchlist, "Technical Problem", technicalProblem);
                    }
                });
                defect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty defect list covers several cases: no problem chosen yet, the
                        // defect fetch still running, or the fetch returned nothing. All of them
                        // show the same message.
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
                        // An empty solution list likewise means no defect has been chosen yet, or
                        // its solution fetch has not filled the list.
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
                        if (new ConnectionDetector(context).isInternetConnected()) {

                            // Validation runs only when the device is online, so an offline tap
                            // shows the connection toast even when the fields are empty.
                            boolean isValid = checkvaliadation();
                            if (isValid) {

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
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    /**
     * Starts the system speech recognizer in free-form mode for the device locale, passed as a
     * language tag such as "en-US". The result comes back to onActivityResult under VOICE_CODE1. A
     * device with no recognizer throws ActivityNotFoundException, which is shown as a toast.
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
                Toast.makeText(context, "Speech input is not supported on this device.", Toast.LENGTH_SHORT).show();
                Crashlytics.logException(a);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Sends the chosen IDs as multipart text parts. The dialog cannot be cancelled, so it stays on
     * screen until a callback or the catch below dismisses it. Callers reach this method only
     * after checkvaliadation passes.
     */
    private void saveproblemdetails() {


        ProgressDialog finalPrgDialogRatingAPI = null;
        try {

            finalPrgDialogRatingAPI = new ProgressDialog(context);
            finalPrgDialogRatingAPI.setMessage("Saving data...");
            finalPrgDialogRatingAPI.setCancelable(false);
            finalPrgDialogRatingAPI.show();


            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);


            HashMap<String, RequestBody> params = new HashMap<>();


            params.put("ServiceCallId", NetworkUtils.createPartFromString(mainservicecallID));
            params.put("ProblemId", NetworkUtils.createPartFromString(selectedtechnicalProblemID));
            params.put("DefectId", NetworkUtils.createPartFromString(selectedDefectID));
            params.put("SolutionId", NetworkUtils.createPartFromString(selectedSolutionID));
            // Remarks are optional and trimmed, so input made only of spaces is sent as an empty
            // part.
            params.put("Remarks", NetworkUtils.createPartFromString(remarks.getText().toString().trim()));
            params.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));


            Call<ResponseBody> call2 = apiService.getsaveproblemdetails(params);
            // This final copy lets the anonymous callback capture the dialog.
            final ProgressDialog finalPrgDialogRatingAPI1 = finalPrgDialogRatingAPI;
            call2.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Retrofit gives a null body for non-2xx HTTP codes. The exception this
                        // causes is caught below, which dismisses the dialog and shows the generic
                        // failure toast.
                        String jsonData = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // getString turns a JSON number into text, so the status matches "200"
                        // whether the server sends it as a string or as a number.
                        if (jsonObject.getString("status").equals("200")) {
                            String msg = jsonObject.getString("message");
                            Toast.makeText(ProblemDetails.this, msg, Toast.LENGTH_SHORT).show();

                            // On success the screen closes; the dialog is still dismissed below,
                            // on the finishing activity.
                            finish();


                        } else if (jsonObject.getString("status").equals("209")) {
                            String msg = jsonObject.getString("message");
                            Toast.makeText(ProblemDetails.this, msg, Toast.LENGTH_LONG).show();
                        } else {
                            String msg = jsonObject.getString("message");
                            Toast.makeText(ProblemDetails.this, msg, Toast.LENGTH_SHORT).show();
                        }
                        finalPrgDialogRatingAPI1.dismiss();

                    } catch (Exception ex) {
                        ex.getMessage();
                        finalPrgDialogRatingAPI1.dismiss();
                        Toast.makeText(ProblemDetails.this, "Unable to save data, Please try again later !!", Toast.LENGTH_SHORT).show();
                        Crashlytics.logException(ex);
                    }

                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    // Transport failures such as no connection or a timeout end here, and the
                    // server's status is never read.
                    finalPrgDialogRatingAPI1.dismiss();
                    Toast.makeText(ProblemDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            finalPrgDialogRatingAPI.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }




    /**
     * The toolbar back arrow behaves like the system back button.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Checks problem, then defect, then solution, and stops at the first empty field: it marks
     * that field with an error, moves focus to it and shows a toast. For example, picking a new
     * problem clears the defect and solution text, so the next save stops at defect until both are
     * picked again.
     */
    private boolean checkvaliadation() {
        try {

            if (technicalProblem.getText().toString().equals("")) {
                technicalProblem.setError("Please select technical problem.");
                technicalProblem.requestFocus();
                CommonUses.showToast(ProblemDetails.this, "Please select technical problem.");
                return false;
            } else if (defect.getText().toString().equals("")) {
                defect.setError("Please select defect.");
                defect.requestFocus();
                CommonUses.showToast(ProblemDetails.this, "Please select defect.");
                return false;
            } else if (solution.getText().toString().equals("")) {
                solution.setError("Please select solution.");
                solution.requestFocus();
                CommonUses.showToast(ProblemDetails.this, "Please select solution.");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return true;
    }

    /**
     * Must run before any listener or request, because it sets the context used by the dialogs,
     * toasts and ConnectionDetector. If the activity was started without extras, getExtras() is
     * null and the call throws, so none of the view lookups after it run.
     */
    private void init() {
        try {
            context = this;
            prefManager=new PrefManager(context);
            mainservicecallID = getIntent().getExtras().getString("servicecallID");
            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);
            lblTootBarTiltle.setText("Problem Details");
            setSupportActionBar(toolbar);
            technicalProblem = findViewById(R.id.technicalProblem);
            defect = findViewById(R.id.defect);
            solution = findViewById(R.id.solution);
            remarks = findViewById(R.id.remarks);
            saveButtonbt = findViewById(R.id.saveButtonbt);


            remarksaudi =  findViewById(R.id.remarksaudi);

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Shows a searchable list built from dataset and writes the chosen title into editText. Which
     * ID fields are set, and which fetch follows, is decided by comparing dialogTitel with the
     * exact titles passed in onCreate, so changing a title there breaks the cascade.
     */
    public void openSerchableDialog(ArrayList<SampleSearchModel> dataset, String dialogTitel, EditText editText) {
        try {
            hideKeybord();
            SimpleSearchDialogCompat dialog = new SimpleSearchDialogCompat(context, dialogTitel,
                    "Search For " + dialogTitel + "...", null, dataset,
                    new SearchResultListener<SampleSearchModel>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat baseSearchDialogCompat, SampleSearchModel item, int position) {
                            editText.setText(item.getTitle());
                            baseSearchDialogCompat.dismiss();
                            String selectedname = item.getTitle();
                            String selectedid = item.getmId();

                            // A new problem resets both lower levels. Their text and lists are
                            // cleared before the defect fetch starts, so old defects cannot be
                            // picked while it runs.
                            if (dialogTitel.equals("Technical Problem")) {
                                technicalProblem.setError(null);
                                selectedtechnicalProblemName = selectedname;
                                selectedtechnicalProblemID = selectedid;
                                defect.setText("");
                                solution.setText("");
                                defactserchlist.clear();
                                solutionserchlist.clear();
                                getDefectList(selectedtechnicalProblemID);
                            } else if (dialogTitel.equals("Defect")) {
                                defect.setError(null);
                                selectedDefectname = selectedname;
                                selectedDefectID = selectedid;
                                solution.setText("");
                                solutionserchlist.clear();
                                getSolution(selectedDefectID);
                            } else if (dialogTitel.equals("Solution")) {
                                solution.setError(null);
                                selectedSolutionname = selectedname;
                                selectedSolutionID = selectedid;

                            }

                        }
                    });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * getCurrentFocus returns null when no view in the window has focus, and then there is no
     * window token to hide the keyboard from.
     */
    private void hideKeybord() {
        try {
            // Hide the keyboard only when a view has focus
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    /**
     * Loads every problem; the request takes no parameters. The list is cleared only inside
     * onResponse, so onFailure leaves its earlier entries unchanged.
     */
    public void getProblemList() {
        ProgressDialog finalPrgDialogRatingAPI = null;
        try {

            finalPrgDialogRatingAPI = new ProgressDialog(context);
            finalPrgDialogRatingAPI.setMessage("Getting list of problems...");
            finalPrgDialogRatingAPI.setCancelable(false);
            finalPrgDialogRatingAPI.show();


            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);


            Call<ResponseBody> call2 = apiService.getproblemlist();
            final ProgressDialog finalPrgDialogRatingAPI1 = finalPrgDialogRatingAPI;
            call2.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        technicalprobleserchlist.clear();
                        JSONArray jsonArray;
                        String jsonData = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonData);
                        if (jsonObject.getString("status").equals("200")) {
                            // result is read as a string and parsed again. This works whether the
                            // server sends a real JSON array or an array written out as a string.
                            jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                // optString returns an empty string for a missing key, so an entry
                                // without a name still appears in the dialog, but blank.
                                String ProblemName =   object.optString("ProblemName");
                                String ProblemId = object.optString("ProblemId");
                                // Names arrive with apostrophes and ampersands as bare "u0027"/"u0026" escapes
                                technicalprobleserchlist.add(new SampleSearchModel(ProblemName.replace("u0027","'").replace("u0026","&"),ProblemId));
                            }


                        } else if (jsonObject.getString("status").equals("209")) {
                            String msg = jsonObject.getString("message");
                            Toast.makeText(ProblemDetails.this, msg, Toast.LENGTH_LONG).show();
                        } else {
                            String msg = jsonObject.getString("message");
                            Toast.makeText(ProblemDetails.this, msg, Toast.LENGTH_SHORT).show();
                        }
                        // The dialog is dismissed on each status branch; the catch and onFailure
                        // dismiss it as well.
                        finalPrgDialogRatingAPI1.dismiss();

                    } catch (Exception ex) {
                        // Parse errors and null bodies are logged with no toast, so the user only
                        // sees the dialog close on an empty list.
                        ex.getMessage();
                        finalPrgDialogRatingAPI1.dismiss();
                        Crashlytics.logException(ex);
                    }

                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    finalPrgDialogRatingAPI1.dismiss();
                    Toast.makeText(ProblemDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            finalPrgDialogRatingAPI.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Fetches the defects for problemID; the dialog calls it right after a problem is picked.
     * Status handling and dialog dismissal follow getProblemList.
     */
    public void getDefectList(String problemID) {
        ProgressDialog finalPrgDialogRatingAPI = null;
        try {

            finalPrgDialogRatingAPI = new ProgressDialog(context);
            finalPrgDialogRatingAPI.setMessage("Getting list of defect...");
            finalPrgDialogRatingAPI.setCancelable(false);
            finalPrgDialogRatingAPI.show();


            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);


            HashMap<String, RequestBody> params = new HashMap<>();


            params.put("ProblemId", NetworkUtils.createPartFromString(problemID));



            Call<ResponseBody> call2 = apiService.getdefect(params);
            final ProgressDialog finalPrgDialogRatingAPI1 = finalPrgDialogRatingAPI;
            call2.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        defactserchlist.clear();
                        JSONArray jsonArray;
                        String jsonData = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonData);
                        if (jsonObject.getString("status").equals("200")) {


                            jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String DefectName =   object.optString("DefectName");
                                String DefectId = object.optString("DefectId");
                                // Names get the same character substitution as the problem list.
                                defactserchlist.add(new SampleSearchModel(DefectName.replace("u0027","'").replace("u0026","&"),DefectId));
                            }


                        } else if (jsonObject.getString("status").equals("209")) {
                            String msg = jsonObject.getString("message");
                            Toast.makeText(ProblemDetails.this, msg, Toast.LENGTH_LONG).show();
                        } else {
                            String msg = jsonObject.getString("message");
                            Toast.makeText(ProblemDetails.this, msg, Toast.LENGTH_SHORT).show();
                        }
                        finalPrgDialogRatingAPI1.dismiss();

                    } catch (Exception ex) {
                        ex.getMessage();
                        finalPrgDialogRatingAPI1.dismiss();
                        Crashlytics.logException(ex);
                    }

                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    finalPrgDialogRatingAPI1.dismiss();
                    Toast.makeText(ProblemDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            finalPrgDialogRatingAPI.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }


    /**
     * Fetches the solutions for the given defect ID and fills solutionserchlist, in the same way
     * getDefectList fills the defect list.
     */
    public void getSolution(String deffectID) {
        ProgressDialog finalPrgDialogRatingAPI = null;
        try {

            finalPrgDialogRatingAPI = new ProgressDialog(context);
            finalPrgDialogRatingAPI.setMessage("Getting list of solution...");
            finalPrgDialogRatingAPI.setCancelable(false);
            finalPrgDialogRatingAPI.show();


            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);


            HashMap<String, RequestBody> params = new HashMap<>();


            params.put("DefectId", NetworkUtils.createPartFromString(deffectID));



            Call<ResponseBody> call2 = apiService.getsolution(params);
            final ProgressDialog finalPrgDialogRatingAPI1 = finalPrgDialogRatingAPI;
            call2.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        solutionserchlist.clear();
                        JSONArray jsonArray;
                        String jsonData = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonData);
                        if (jsonObject.getString("status").equals("200")) {
                            jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String SolutionName =   object.optString("SolutionName");
                                String SolutionId = object.optString("SolutionId");
                                solutionserchlist.add(new SampleSearchModel(SolutionName.replace("u0027","'").replace("u0026","&"),SolutionId));
                            }


                        } else if (jsonObject.getString("status").equals("209")) {
                            String msg = jsonObject.getString("message");
                            Toast.makeText(ProblemDetails.this, msg, Toast.LENGTH_LONG).show();
                        } else {
                            String msg = jsonObject.getString("message");
                            Toast.makeText(ProblemDetails.this, msg, Toast.LENGTH_SHORT).show();
                        }
                        // Dismissing the dialog here lets the user open the solution dialog on the
                        // new list.
                        finalPrgDialogRatingAPI1.dismiss();

                    } catch (Exception ex) {
                        ex.getMessage();
                        finalPrgDialogRatingAPI1.dismiss();
                        Crashlytics.logException(ex);
                    }

                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    finalPrgDialogRatingAPI1.dismiss();
                    Toast.makeText(ProblemDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            finalPrgDialogRatingAPI.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the speech request code is handled; any other result passes through untouched.
        switch (requestCode) {
            case VOICE_CODE1:
                if (resultCode == RESULT_OK && null != data) {
                    try {
                        ArrayList<String> resultVoiceToText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        // Takes the first recognition candidate and replaces the remarks text
                        // instead of adding to it. An empty result list throws, which is logged.
                        remarks.setText(resultVoiceToText.get(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
                break;
        }
    }
}
