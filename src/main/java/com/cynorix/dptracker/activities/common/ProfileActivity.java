/*
 * Shows profile values stored in PrefManager in editable fields, under a toolbar with an up arrow;
 * nothing is fetched or saved. The swipe-to-refresh gesture only stops its own spinner.
 */
package com.cynorix.dptracker.activities.common;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.Utils;

public class ProfileActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_profile);
            Utils.initStatusBar(this);

            Toolbar toolbar = findViewById(R.id.toolbar_recycler_view_profile);
            toolbar.setTitle("Profile");
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            // prefManager must be created before init, because init reads every field from it.
            prefManager = new PrefManager(this);
            init();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    private void init() {
        try {
            EditText txtFirstName = findViewById(R.id.txtFirstNameProfile);
            EditText txtLastName = findViewById(R.id.txtLastNameProfile);
            EditText txtUserName = findViewById(R.id.txtUserNameProfile);
            EditText txtMobileNo = findViewById(R.id.txtMobileNoProfile);
            EditText txtEmail = findViewById(R.id.txtEmailProfile);
            CheckBox cbIsAdmin = findViewById(R.id.cbProfile);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshViewProfile);

            txtFirstName.setText(prefManager.getFirstName());
            txtLastName.setText(prefManager.getLastName());
            txtUserName.setText(prefManager.getUserName());
            txtEmail.setText(prefManager.getEmailId());
            txtMobileNo.setText(prefManager.getMobileNo());
            // isAdmin is a string, so "true" in any letter case ticks the box; any other value
            // leaves it as the layout sets it.
            if (prefManager.isAdmin().equalsIgnoreCase("true"))
                cbIsAdmin.setChecked(true);

            swipeRefreshLayout.setOnRefreshListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onRefresh() {

        // Refreshing reloads nothing; it only stops the spinner that the gesture started.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
