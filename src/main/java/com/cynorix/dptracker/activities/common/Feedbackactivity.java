/*
 * Shows and saves a customer's feedback for the one service call given by the "servicecallID" and
 * "servicecallNo" intent extras. onCreate binds the views and wires the back and save buttons.
 * When a connection is available, it calls getFeedback once to prefill the rating, remarks, name
 * and mobile number. Saving needs a connection and a non-zero rating; saveFeedback then sends all
 * four fields plus the employee id from PrefManager as multipart string parts, and only a "200"
 * status closes the screen. Both requests run asynchronously through Retrofit, and their callbacks
 * run after onCreate has returned.
 */
package com.cynorix.dptracker.activities.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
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

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Customer feedback of one resolved call: loads what was saved before (API_GetFeedback, 209 = none
 * yet) and saves rating, remarks, name and mobile no. (API_InsertFeedback, no file part).
 */
public class Feedbackactivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; the click listeners use it for toasts and connection
     * checks.
     */
    public Context context;
    PrefManager prefManager;
    Toolbar toolbar;
    ImageView imgBackToolBar;
    TextView lblTootBarTiltle, serviceCallNoTv;
    RatingBar ratingBar;
    EditText feedbackByEt, mobileNoEt, remarksEt;
    Button saveBt;
    /**
     * The "" defaults are replaced in onCreate by the extras; Bundle.getString returns null for a
     * missing key, so both can end up null.
     */
    private String servicecallID = "", servicecallNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_feedback);
            Utils.initStatusBar(this);
            context = this;
            prefManager = new PrefManager(context);
            // If the intent has no extras, getExtras() returns null and the exception jumps to the
            // catch below, so none of the views after this line are bound or wired.
            servicecallID = getIntent().getExtras().getString("servicecallID");
            servicecallNo = getIntent().getExtras().getString("servicecallNo");

            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);
            lblTootBarTiltle.setText("Feedback");
            setSupportActionBar(toolbar);
            serviceCallNoTv = findViewById(R.id.serviceCallNoTv);
            ratingBar = findViewById(R.id.ratingBar);
            feedbackByEt = findViewById(R.id.feedbackByEt);
            mobileNoEt = findViewById(R.id.mobileNoEt);
            remarksEt = findViewById(R.id.remarksEt);
            saveBt = findViewById(R.id.saveBt);
            // The call number is shown exactly as it was passed in; it is not sent to the server.
            serviceCallNoTv.setText(servicecallNo);

            imgBackToolBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            saveBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The connection is checked before the rating, so an offline user sees the
                    // connection toast even when no star is set.
                    if (new ConnectionDetector(context).isInternetConnected()) {
                        // The rating is the only field checked; remarks, name and mobile number
                        // may all be sent empty.
                        if (ratingBar.getRating() == 0) {
                            Toast.makeText(context, "Please give a rating.", Toast.LENGTH_SHORT).show();
                        } else {
                            saveFeedback();
                        }
                    } else {
                        Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The prefill is tried only once, at creation; going offline here leaves a blank form,
            // and nothing retries it later.
            if (new ConnectionDetector(context).isInternetConnected()) {
                getFeedback();
            } else {
                Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void getFeedback() {
        try {
            // A new Retrofit service is built for every request; nothing is cached between
            // getFeedback and saveFeedback.
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("ServiceCallId", NetworkUtils.createPartFromString(servicecallID));
            apiService.getFeedback(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // For a non-2xx HTTP response, body() is null, so this throws and the
                        // catch only logs it, with no message to the user.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // The status is compared as the string "200", not as a number.
                        if (jsonObject.getString("status").equals("200")) {
                            // "result" is a JSON array held inside a string, so it is parsed a
                            // second time, and only its first row is used; an empty array throws
                            // and leaves the form blank.
                            JSONObject o = new JSONArray(jsonObject.getString("result")).getJSONObject(0);
                            // The rating comes as a string and is parsed to a float, e.g. "4"
                            // gives 4.0 stars; a non-numeric value throws before the text fields
                            // are filled.
                            ratingBar.setRating(Float.parseFloat(o.getString("Rating")));
                            remarksEt.setText(o.getString("Remarks"));
                            feedbackByEt.setText(o.getString("FeedbackBy"));
                            mobileNoEt.setText(o.getString("MobileNo"));
                        } else if (!jsonObject.getString("status").equals("209")) {
                            Toast.makeText(Feedbackactivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Crashlytics.logException(ex);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Reached on transport errors such as no route or a timeout, not on HTTP error
                    // codes.
                    Toast.makeText(Feedbackactivity.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void saveFeedback() {
        try {
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("ServiceCallId", NetworkUtils.createPartFromString(servicecallID));
            // The cast drops any fraction before sending, e.g. a rating of 3.5 is sent as "3".
            map.put("Rating", NetworkUtils.createPartFromString(String.valueOf((int) ratingBar.getRating())));
            // The text fields are trimmed, so input of only spaces is sent as an empty string.
            map.put("Remarks", NetworkUtils.createPartFromString(remarksEt.getText().toString().trim()));
            map.put("FeedbackBy", NetworkUtils.createPartFromString(feedbackByEt.getText().toString().trim()));
            map.put("MobileNo", NetworkUtils.createPartFromString(mobileNoEt.getText().toString().trim()));
            // The employee id is read from PrefManager at save time, not taken from the intent.
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            apiService.saveFeedback(map, null).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Only "200" finishes the activity; every other status keeps the form open
                        // with its values so the user can edit and save again.
                        if (jsonObject.getString("status").equals("200")) {
                            Toast.makeText(Feedbackactivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(Feedbackactivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(Feedbackactivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        // Any parse failure, including the null body of a non-2xx response, ends
                        // here, and the user sees a generic message.
                        Crashlytics.logException(ex);
                        Toast.makeText(Feedbackactivity.this, "Feedback could not be saved, Please try again later !!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(Feedbackactivity.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
