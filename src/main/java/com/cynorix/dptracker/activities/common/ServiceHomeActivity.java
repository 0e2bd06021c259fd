/*
 * Builds the service home screen. On creation it sets the toolbar as the action bar, fills the
 * header from values stored in PrefManager and puts a HomePageFragment in the container. When a
 * connection is reported, it then asks a remote endpoint for the employee's profile. A good
 * profile response stores a filter-day value in PrefManager and swaps in the header picture. A
 * floating button opens a menu that starts one of two service-call entry screens, and both the
 * back key and the toolbar home button finish the activity. Most steps catch their own exceptions
 * and send them to Crashlytics, so a failure is logged instead of leaving the method.
 */
package com.cynorix.dptracker.activities.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.fragments.common.HomePageFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.PreferenceHelper;
import com.cynorix.dptracker.utilities.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceHomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, AppBarLayout.OnOffsetChangedListener {
    private static final String TAG = ServiceHomeActivity.class.getSimpleName();
    boolean doubleBackToExitPressedOnce = false;
    private boolean onceclicked = false;
    public DrawerLayout drawer;
    public ImageView imgProfile;
    public FloatingActionButton addFiltrartion;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public Context context;
    AlertDialog progressDialog;
    public TextView lblEmpNameNavHeader;
    private TextView lblEmpID;
    private CollapsingToolbarLayout lblCollaspingLayout;
    public LayoutInflater layoutInflater;
    public PrefManager prefManager;
    public PreferenceHelper sharedpreference;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    public String LatestVersion = "";
    private View mFab;
    /**
     * Holds whether the FAB is scaled to zero, so onOffsetChanged starts an animation only when
     * the threshold is crossed, not on every offset callback.
     */
    private boolean mIsImageHidden;

    /**
     * Share of the app bar's total scroll range, in percent, at which the FAB switches between
     * hidden and shown.
     */
    private static final int PERCENTAGE_TO_SHOW_IMAGE = 20;
    /**
     * Scroll range cached on the first offset callback. Zero means it has not been read yet.
     */
    private int mMaxScrollSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_home_navigation);
        Utils.initStatusBar(this);
        try {
            context = this;
            toolbar = findViewById(R.id.toolBar);
            prefManager = new PrefManager(this);
            setSupportActionBar(toolbar);
            addFiltrartion = findViewById(R.id.addFiltrartion);
            sharedpreference = new PreferenceHelper(context, "dukeAndroid");
            sharedpreference.initPref();
            layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // init must run after prefManager and addFiltrartion are assigned. It reads stored
            // values from prefManager and attaches a listener to addFiltrartion, so calling it
            // earlier would throw inside its catch block.
            init();
            ConnectionDetector cd = new ConnectionDetector(context);
            // With no connection only a toast is shown, and the header keeps the picture, ID and
            // name taken from preferences.
            if (cd.isInternetConnected()) {
                getProfiledetails();
            } else {
                Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Binds the header views, shows the home fragment, loads the stored photo and sets up the menu
     * behind the floating button.
     */
    private void init() {
        try {
            coordinatorLayout = findViewById(R.id.layoutMain);
            imgProfile = findViewById(R.id.imgProfilePic);
            lblEmpID = findViewById(R.id.lblEmpID);
            lblCollaspingLayout = findViewById(R.id.lblCollaspingLayout);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            String tag = "Home";
            // The tag is passed along, but replaceFragment does not use it.
            replaceFragment(fragmentTransaction, new HomePageFragment(), tag);
            // Glide runs only when a photo path is stored. Otherwise imgProfile keeps the layout's
            // own image. ic_profile is shown while the load is in progress.
            if (!prefManager.getPhotoPath().isEmpty() && !prefManager.getPhotoPath().equals("")) {
                Glide.with(this)
                        .load(prefManager.getPhotoPath())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_profile))
                        .into(imgProfile);
            }
            // The ID and name come from preferences, not from the network, so they appear even
            // when offline.
            lblEmpID.setText(prefManager.getEmpId());
            lblCollaspingLayout.setTitle(prefManager.getUserName());
            addFiltrartion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CharSequence[] finalItems = new CharSequence[2];
                    finalItems[0] = "Add Customer Service call";
                    finalItems[1] = "Add Product Service call";
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setTitle("Menu");
                    // The later setCancelable(true) call replaces this value, so the dialog can
                    // still be dismissed.
                    builder.setCancelable(false);
                    builder.setItems(finalItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            // The choice is matched by its label text, so these strings must stay
                            // the same as the ones in finalItems.
                            if (finalItems[item].equals("Add Customer Service call")) {
                                Intent myIntent = new Intent(context, AddserviceCall.class);
                                startActivity(myIntent);
                            } else if (finalItems[item].equals("Add Product Service call")) {
                                Intent myIntent = new Intent(context, ProductServiceCallActivity.class);
                                startActivity(myIntent);
                            }
                        }
                    });

                    builder.setCancelable(true);
                    builder.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Replaces whatever sits in R.id.container and records the change on the back stack without a
     * name. commit schedules the change; it is not applied at once.
     */
    private void replaceFragment(FragmentTransaction fragmentTransaction, Fragment fragment, String tag) {
        try {
            fragmentTransaction.replace(R.id.container, fragment).addToBackStack(null);
            fragmentTransaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    // Hides the FAB once the app bar has scrolled past the threshold, shows it again below it.
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        try {
            // The range is read only once and reused by every later callback.
            if (mMaxScrollSize == 0) {
                mMaxScrollSize = appBarLayout.getTotalScrollRange();
            }
            // Multiplying before dividing keeps integer precision. For example, offset -120 with a
            // range of 500 gives 120 * 100 / 500 = 24, which is at least 20, so the FAB is hidden.
            // Offset -80 gives 16, so it is shown.
            int currentScrollPercentage = Math.abs(offset) * 100 / mMaxScrollSize;
            if (currentScrollPercentage >= PERCENTAGE_TO_SHOW_IMAGE) {
                if (!mIsImageHidden) {
                    mIsImageHidden = true;
                    ViewCompat.animate(mFab).scaleY(0).scaleX(0).start();
                }
            }
            if (currentScrollPercentage < PERCENTAGE_TO_SHOW_IMAGE) {
                if (mIsImageHidden) {
                    mIsImageHidden = false;
                    ViewCompat.animate(mFab).scaleY(1).scaleX(1).start();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }


    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The item ID is read and dropped, and true is returned, so every item counts as handled
        // and nothing else happens.
        menuItem.getItemId();
        return true;
    }

    /**
     * Sends the stored employee ID as a multipart field and handles the reply asynchronously.
     * Callers should check connectivity first, as onCreate does.
     */
    public void getProfiledetails() {
        // Clearing first means a filter day is stored only after a successful response.
        prefManager.clearFilterDay();
        try {
            // A fresh Retrofit service for the fixed base address is created on every call.
            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/Tender/").create(ApiInterface.class);
            HashMap<String, RequestBody> dataPart = new HashMap<>();
            dataPart.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            Call<ResponseBody> call = apiService.getprofiledetails(dataPart);
            // Retrofit on Android delivers these callbacks on the main thread, which lets them
            // show toasts and start Glide loads directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        // For a non-success HTTP status, body() is null. The resulting exception
                        // lands in the catch below, which shows the generic toast.
                        String rd_data = response.body().string();
                        JSONObject json = null;
                        json = new JSONObject(rd_data);
                        // getString turns a numeric status into text as well, so both 200 and
                        // "200" in the JSON match here.
                        String result = json.getString("status");

                        if (result.equals("200")) {

                            // The result value is read as a string and parsed again as an array.
                            // Only the first element is used, and an empty array throws here,
                            // which leads to the generic toast.
                            JSONArray jsonArray = new JSONArray(json.getString("result"));
                            JSONObject jsnobject = jsonArray.getJSONObject(0);
                            String SCFilterationDay = jsnobject.getString("ServiceCallFilterationDay");
                            prefManager.setFilterDay(SCFilterationDay);
                            Log.d("TAG", "getProfiledetails: SCFilterationDay ------------->>>>> " +SCFilterationDay );
                            // The picture loaded from Column1 replaces the one set from
                            // preferences in init. This new address is not saved back to
                            // PrefManager.
                            Glide.with(ServiceHomeActivity.this)
                                    .load(jsnobject.getString("Column1"))
                                    .placeholder(R.drawable.ic_profile)
                                    .into(imgProfile);
                        } else {
                            // Any other status shows the message field sent by the server.
                            Toast.makeText(ServiceHomeActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        Toast.makeText(ServiceHomeActivity.this, "Unable to load profile details, Please try again later !!", Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Called for transport errors such as a refused connection or timeout, not for
                    // HTTP error codes.
                    Toast.makeText(ServiceHomeActivity.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing here skips the fragment back stack, so the entry added by replaceFragment is
        // never popped by the back key.
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button closes the screen, and the item is still passed to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
