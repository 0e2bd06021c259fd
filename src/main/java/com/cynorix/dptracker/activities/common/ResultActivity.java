/*
 * Shows a success message chosen by the "Type" intent extra, then after a 3.2-second delay opens
 * the follow-up screen and closes itself. "StatusReport" forwards its "MisNo" extra to
 * StatusReportActivity, and "Receive" opens SendReceiveActivity. With any other or missing type,
 * no message is set and the screen stays open.
 */
package com.cynorix.dptracker.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;

import pl.droidsonroids.gif.GifImageView;

public class ResultActivity extends AppCompatActivity {


    GifImageView gifImageView;
    /**
     * Kept as a field because the delayed runnable reads it again after onCreate has returned.
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Adding and then immediately clearing the fullscreen flag leaves it unset, so the
            // window ends up not fullscreen.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.activity_result);


            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            TextView lblMsg = findViewById(R.id.lblMsg);

            Bundle extras = getIntent().getExtras();

            // Stays empty unless the type is "StatusReport", which is the only case that reads and
            // later forwards it.
            String misNo = "";
            if (extras != null) {
                type = extras.getString("Type");

                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "StatusReport":
                            lblMsg.setText("Material Send Success !!");
                            misNo = extras.getString("MisNo");
                            break;
                        case "Receive":
                            lblMsg.setText("Material Received Success !!");
                            break;

                    }
                }
            }

            gifImageView = findViewById(R.id.gifSuccess);

            // Copied into a final local so the anonymous runnable can capture it.
            String finalMisNo = misNo;
            // Posting to the view runs the navigation on the main thread after 3200 ms, leaving
            // the success animation on screen until then. Each branch calls finish() after
            // starting the next screen, so back does not return here.
            gifImageView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try {
                        if (!TextUtils.isEmpty(type)) {
                            switch (type) {
                                case "StatusReport":
                                    Bundle bundle = new Bundle();
                                    bundle.putString("MisNo", finalMisNo);

                                    Intent intent = new Intent(ResultActivity.this, StatusReportActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                    finish();
                                    break;

                                case "Receive":
                                    startActivity(new Intent(ResultActivity.this, SendReceiveActivity.class));
                                    finish();
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            }, 3200);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
