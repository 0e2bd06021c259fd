/*
 * Hosts the pending and resolved call lists as two tabs and keeps each tab's count badge current.
 * On creation it builds the two-page pager, binds the tab strip to it, puts custom tab views in
 * place and, when online, asks the server for approval. Each resume it reads the resolved date
 * range from preferences, falling back to the last 15 days, and loads resolved calls for the
 * stored employee id. Counts reach the badges through EventBus: the resolved load posts a
 * GetResolvedCallEvent, and both event handlers here write into the tab views created earlier.
 */
package com.cynorix.dptracker.fragments.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.adapters.common.ViewPagerAdapter;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.event.GetPendingCallEvent;
import com.cynorix.dptracker.event.GetResolvedCallEvent;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.model.ResolvedcallAPIResposneObj;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.PreferenceHelper;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives badge events only between onStart and onStop, because that is when it is registered on
 * the default EventBus.
 */
public class HomePageFragment extends Fragment {

    public ViewPager viewPager; // view pager for the home page
    public TabLayout tabLayout; // tab layout bound to the view pager
    String[] tabTitle = {"PENDING", "RESOLVE"};
    int[] unreadCount = {5, 5};
    public Context context;
    public PrefManager prefManager;
    PenddingCallFrag penddingCallFrag;
    ResolveCallFrag resolveCallFrag;
    TextView pending_count, pendingTitel;
    private TextView resolveTitel, resovle_count;
    private PreferenceHelper sharedpreference;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    private Boolean isFabOpen = false;

    /**
     * Holds the parsed resolved calls from the latest load; only its size leaves this fragment, in
     * a GetResolvedCallEvent.
     */
    List<ResolvedcallAPIResposneObj> resolvedcallLIst = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);

        // Runs before onStart, so the tab count views exist before the fragment registers for
        // count events.
        init(view);

        return view;
    }

    //initialize the component
    private void init(View view) {
        try {

            // Shared by the dialogs, toasts and preference helpers created below and by the
            // network callbacks.
            context = getActivity();

            prefManager = new PrefManager(context);

            // Opens the named preference store from which getResolvedCalllist later reads the
            // resolved date range.
            sharedpreference = new PreferenceHelper(context, "dukeAndroid");
            sharedpreference.initPref();

            //viewpage initialize with viewpager
            viewPager = view.findViewById(R.id.viewpager);
            // With only two pages, a limit of 2 keeps both tab fragments alive while the user
            // switches tabs.
            viewPager.setOffscreenPageLimit(2);
            // The adapter must be set before setupWithViewPager, which builds one tab per adapter
            // page.
            setupViewPager(viewPager); //setup the viewepager

            rotate_forward = AnimationUtils.loadAnimation(context, R.anim.rotate_forward);
            rotate_backward = AnimationUtils.loadAnimation(context, R.anim.rotate_backward);

            //tablayout initialize with tablayout
            tabLayout = view.findViewById(R.id.tablayout);
            // The adapter titles are empty strings, so setupTabIcons supplies the visible tab text
            // afterwards.
            tabLayout.setupWithViewPager(viewPager);

            //Check Internet
            if (new ConnectionDetector(context).isInternetConnected()){
                // The approval request is only made when a connection is reported; otherwise only
                // a toast is shown.
                getApproval();
            }
            else{
                Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
            }


            //setup the tab icon in tablayout
            try {
                // Must follow setupWithViewPager, because getTabAt(0) and getTabAt(1) need the two
                // tabs created from the adapter.
                setupTabIcons();
            } catch (Exception e) {
                e.printStackTrace();
            }


            //view page on page scroll listener
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    //called when a new page becomes selected.

                    try {

                        viewPager.setCurrentItem(position, false);
                    } catch (Exception e) {

                        Log.d("tag", "exeption is " + e.getMessage());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
         // Runs on every resume, not just the first, so returning to this screen reloads the
         // resolved list and its badge count.
         getResolvedCalllist();  //Load the resolved call list
    }


    //Reads the resolved date range from local preferences and loads the resolved calls
    private void getResolvedCalllist() {
        // Builds the date range in dd-MMM-yyyy form, a two-digit day, an abbreviated month name
        // and a four-digit year.
        String fromDate, toDate;
        try {


            final Calendar c = Calendar.getInstance();
            c.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");

            // The default returned for a missing value is the key name itself, and the checks
            // below treat that value as "not set".
            fromDate = sharedpreference.LoadStringPref("RESOLVED_FROMDATE", "RESOLVED_FROMDATE");
            toDate = sharedpreference.LoadStringPref("RESOLVED_TODATE", "RESOLVED_TODATE");

            if (fromDate.equalsIgnoreCase("RESOLVED_FROMDATE")) {
                // With no stored start date, the range starts 15 days before the current date; the
                // stored end date, if any, is kept.
                c.add(Calendar.DATE, -15);
                fromDate = simpleDateFormat.format(c.getTime());
            }

            // With no stored end date, the end is the current date, so with no stored values at
            // all the range spans the last 15 days.
            if (toDate.equalsIgnoreCase("RESOLVED_TODATE")) {
                Calendar cal = Calendar.getInstance();
                toDate = simpleDateFormat.format(cal.getTime());
            }

            //Get Resolve Call List
            getResolveCallList(fromDate, toDate);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //function to setup view pager
    private void setupViewPager(ViewPager viewPager) {

        try {


            // Child fragment manager, so the two tab fragments are owned by this fragment and not
            // by the activity.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

            penddingCallFrag = new PenddingCallFrag();
            resolveCallFrag = new ResolveCallFrag();

            // Order sets the positions: page 0 is pending and page 1 is resolved, matching the tab
            // indexes used in setupTabIcons.
            adapter.addFragment(penddingCallFrag, "");
            adapter.addFragment(resolveCallFrag, "");

            viewPager.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Function to Setup the Custom Tab View
    private View prepareTabView(final int pos) {
        View view = getLayoutInflater().inflate(R.layout.custom_tab, null);
        TextView titel = view.findViewById(R.id.tv_title);
        TextView count = view.findViewById(R.id.tv_count);

        titel.setText(tabTitle[pos]);
        if (unreadCount[pos] > 0) {
            count.setVisibility(View.VISIBLE);
            count.setText("" + unreadCount[pos]);
        } else {
            count.setVisibility(View.GONE);
        }

        titel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(pos, true);
            }
        });
        return view;
    }


    //setup the tab icon in tablayout
    private void setupTabIcons() {
        try {

            View v = getLayoutInflater().inflate(R.layout.custom_tab, null);
            pendingTitel = v.findViewById(R.id.tv_title);
            pending_count = v.findViewById(R.id.tv_count);


            pendingTitel.setText("Pending");
            // Tab 0 uses custom_tab and tab 1 uses custom_tab1; the count views kept from each are
            // what the event handlers write into.
            tabLayout.getTabAt(0).setCustomView(v);

            View v1 = getLayoutInflater().inflate(R.layout.custom_tab1, null);
            resolveTitel = v1.findViewById(R.id.tv_title1);
            resovle_count = v1.findViewById(R.id.tv_count1);

            resolveTitel.setText("Resolve");
            tabLayout.getTabAt(1).setCustomView(v1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //this function is execute on start
    @Override
    public void onStart() {
        super.onStart();
        // Registration starts delivery to the two @Subscribe handlers below; it must be balanced
        // by the unregister in onStop.
        EventBus.getDefault().register(this);
    }

    //this function is execute on stop
    @Override
    public void onStop() {

        // Unregistering before super.onStop stops badge updates while the fragment is not visible;
        // events posted meanwhile are not delivered here.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    //Pending call list size will be update on call list size event
    @Subscribe
    public void onEvent(GetPendingCallEvent getPendingCallEvent) {
        // Shows the event's pending count on tab 0, writing "0" when the value's text is empty.
        if (!String.valueOf(getPendingCallEvent.pendingcallNumber).equals("")) {
            pending_count.setText(String.valueOf(getPendingCallEvent.pendingcallNumber));
        } else {
            pending_count.setText("0");
        }
    }


    //Resolved call list size will be update on call list size event
    @Subscribe
    public void onEvent(GetResolvedCallEvent getResolvedCallEvent) {
        // Shows the resolved count on tab 1; the events come from getResolveCallList, posted in
        // its Retrofit callbacks, so this handler writes the view on the thread that runs those
        // callbacks.
        if (!String.valueOf(getResolvedCallEvent.resolvedCallNumber).equals("")) {
            resovle_count.setText(String.valueOf(getResolvedCallEvent.resolvedCallNumber));
        } else {
            resovle_count.setText("0");
        }
    }




    //This function is used to get get resolved call list
    private void getResolveCallList(String fromDate, String todate) {
        try {

            // The range passes only if both dates are non-null and non-empty; otherwise nothing is
            // requested, no dialog is shown and no count event is posted.
            if (checkdateValidation(fromDate,todate)) {


                // Cleared before the request and again on a successful response, so entries from
                // an earlier load are not mixed in.
                resolvedcallLIst.clear();

                // Non-cancelable, so the user waits until a callback cancels it.
                ProgressDialog progress = new ProgressDialog(context);

                progress.setMessage("Loading...");
                progress.setCancelable(false);  // disable dismiss by tapping outside of the dialog
                progress.show();

                Log.d("tag", "EmpId -> " + "");

                // Each call builds a client for the service base URL and an ApiInterface
                // implementation from it.
                final ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);

                // Sent as request parts: the employee id from PrefManager and the two dates in
                // dd-MMM-yyyy form.
                HashMap<String, RequestBody> param = new HashMap<>();
                param.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
                param.put("FromDt", NetworkUtils.createPartFromString(fromDate));
                param.put("ToDt", NetworkUtils.createPartFromString(todate));


                Call<ResponseBody> call = apiService.getresolvedcallsAPI(param);
                // Asynchronous: this method returns at once and the list, the badge and the dialog
                // are updated in the callbacks.
                call.enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // For any HTTP code other than 200, the dialog is cancelled and no count
                        // event is posted.
                        if (response.code() == 200) {
                            String jsonData = "";
                            try {
                                // If reading the body fails, jsonData stays empty and the
                                // JSONObject parse below throws, which is caught.
                                jsonData = response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(jsonData);
                                // The body carries its own status as a string; only "200" is
                                // parsed as data, and any other status sets the badge to 0.
                                if (jsonObject.getString("status").equals("200")) {
                                    // The "result" field is read as a string and parsed into an
                                    // array, so it may be sent either as an array or as JSON text.
                                    JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));

                                    resolvedcallLIst.clear();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);


                                        // getString throws if any of these keys is absent, which
                                        // ends the loop with the entries added so far and posts no
                                        // count.
                                        String ServiceCallId = obj.getString("ServiceCallId");
                                        String No = obj.getString("No");
                                        String Dt = obj.getString("Dt");
                                        String LgrName = obj.getString("LgrName");
                                        String Address = obj.getString("Address");
                                        String CustomerContactPerson = obj.getString("CustomerContactPerson");
                                        String CustomerContactPersonMobileNo = obj.getString("CustomerContactPersonMobileNo");
                                        String Complaint = obj.getString("Complaint");
                                        String Remarks = obj.getString("Remarks");
                                        String MainStatus = obj.getString("MainStatus");
                                        String CallTakenByEmpName = obj.getString("CallTakenByEmpName");
                                        String CallAssignToEmpName = obj.getString("CallAssignToEmpName");
                                        String CallTakenByEmpMoNo = obj.getString("CallTakenByEmpMoNo");
                                        String DivTextListId = obj.getString("DivTextListId");
                                        String Priority = obj.getString("Priority");
                                        String IsFeedbackDone = obj.getString("IsFeedbackDone");
                                        String InsertedOn = obj.getString("InsertedOn");
                                        String PDF = obj.getString("PDF");
                                        String ParentParty = obj.getString("ParentParty");
                                        String FileResolvedCnt = obj.getString("FileResolvedCnt");
                                        String CompletedOn = obj.getString("CompletedOn");
                                        String IsUpdateTime = obj.getString("IsUpdateTime");


                                        ResolvedcallAPIResposneObj resolvedcallAPIResposneObj = new ResolvedcallAPIResposneObj(ServiceCallId,
                                                No, Dt, LgrName, Address, CustomerContactPerson, CustomerContactPersonMobileNo,
                                                Complaint, Remarks, MainStatus, CallTakenByEmpName, CallAssignToEmpName, CallTakenByEmpMoNo,
                                                DivTextListId, Priority, IsFeedbackDone, InsertedOn, PDF, ParentParty, FileResolvedCnt,
                                                CompletedOn, IsUpdateTime);

                                        // Each element becomes one ResolvedcallAPIResposneObj, so
                                        // an empty result array leaves the list empty and posts a
                                        // count of "0".
                                        resolvedcallLIst.add(resolvedcallAPIResposneObj);

                                    }

                                    // The count is sent as a string; with three elements in the
                                    // result array the resolved tab shows "3".
                                    EventBus.getDefault().post(new GetResolvedCallEvent(String.valueOf(resolvedcallLIst.size())));


                                    Log.d("tag", "size is" + resolvedcallLIst.size());
                                } else {
                                    // A body status other than "200" is reported as a count of
                                    // zero.
                                    EventBus.getDefault().post(new GetResolvedCallEvent(String.valueOf(0)));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs for every HTTP code and after any JSON error, so the dialog always
                        // closes once a response arrives.
                        progress.cancel();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // On a network failure, the dialog is closed and the badge is reset to 0.
                        progress.cancel();
                        EventBus.getDefault().post(new GetResolvedCallEvent(String.valueOf(0)));
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when both strings are present and non-empty; it does not parse them or
     * compare their order.
     */
    private boolean checkdateValidation (String fromDate, String todate){
        if(fromDate != null && todate !=null && !fromDate.isEmpty() && !todate.isEmpty()){
            return true;
        }
        else{
            return false;
        }
    }


    /**
     * Sends the stored employee id to the approval service and reports the result through toasts;
     * the response content itself is not kept.
     */
    public void getApproval() {


        ProgressDialog progress=null;
        try {
            // Shown with a non-cancelable dialog that every callback path dismisses.
            progress = new ProgressDialog(context);
            progress.setMessage("Getting Approval..");
            progress.setCancelable(false);  // disable dismiss by tapping outside of the dialog
            progress.show();

            final ApiInterface apiService = APIClient.getClient("https://203.0.113.10/ServiceApi/").create(ApiInterface.class);

            HashMap<String, RequestBody> param = new HashMap<>();

            param.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));

            // Copied into a final local so the anonymous callback can refer to it.
            ProgressDialog finalProgress = progress;
            Call<ResponseBody> call = apiService.getapproval(param);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String jsonData = response.body().string();
                        JSONObject jsonObject = null;

                        jsonObject = new JSONObject(jsonData.toString());
                        // Status "200" reads only the first element of "result" and only logs; an
                        // empty array throws and is caught below.
                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            JSONObject object = jsonArray.getJSONObject(0);
                            Log.d("tag", "true or not.");

                        } else if (jsonObject.getString("status").equals("209")) {
                            // Status "209" shows the server's message as a long toast; any other
                            // status shows it as a short one.
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // Also reached by the catch below, so a body that fails to parse still
                        // closes the dialog.
                        finalProgress.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgress.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure closes the dialog and shows a fixed server-unreachable
                    // message.
                    finalProgress.dismiss();
                    Toast.makeText(context, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progress.dismiss();
            Log.d("tag","Exception is "+ e.getMessage());
        }


    }

}
