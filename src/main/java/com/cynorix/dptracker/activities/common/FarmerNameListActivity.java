/*
 * Shows a searchable list of farmers and returns the one the user taps to the calling screen as
 * twelve intent extras with RESULT_OK. When online, init defers to api(), which checks
 * connectivity again and calls apiFarmerNameList to fetch the list over Retrofit, fill
 * listFarmerName and bind a FarmerNameAdapter. It then empties the Farmer_details table and
 * refills it through the FarmerListForOffline task. When offline, init loads the list from
 * DbHelper instead. listFarmerName and farmerNameAdapter are shared by both loaders, the search
 * TextWatcher and the background task; the error and no-server sheets retry through api(), and
 * every sheet's dismiss closes the screen.
 */
package com.cynorix.dptracker.activities.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.adapters.common.FarmerNameAdapter;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.database.DbHelper;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.fragments.common.NoServerFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.FarmerNameInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.cynorix.dptracker.utilities.AppConfig;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FarmerNameListActivity extends AppCompatActivity
{
    /**
     * Backing list for the adapter; the offline branch replaces it with the database list,
     * apiFarmerNameList clears and refills it in place, and FarmerListForOffline reads it on a
     * worker thread.
     */
    private List<FarmerNameModel> listFarmerName = new ArrayList<>();
    /**
     * Null until one of the loaders finishes, which is why every filter call in the watcher checks
     * it first.
     */
    private FarmerNameAdapter farmerNameAdapter;
    private RecyclerView recyclerView;
    private ImageView imgClearText;
    private EditText txtSearchMatGroup;
    private LinearLayout linearCancel;
    private GifImageView imgLoading;
    private FarmerListForOffline forOffline;
    private PrefManager prefManager;
    private DbHelper dbHelper;

    /**
     * Cancel resets the whole search: it empties the text, and through the watcher that runs the
     * filter with an empty query. It also drops focus, hides both the clear icon and the cancel
     * row, and closes the keyboard.
     */
    private View.OnClickListener listenerCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                txtSearchMatGroup.getText().clear();
                txtSearchMatGroup.clearFocus();
                imgClearText.setVisibility(View.GONE);
                linearCancel.setVisibility(View.GONE);
                Utils.hideKeyboard(FarmerNameListActivity.this);
            }catch (Exception e){
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * The clear icon only empties the text and hides itself; unlike cancel, it keeps focus and
     * leaves the cancel row visible.
     */
    private View.OnClickListener listenerClearText = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            txtSearchMatGroup.getText().clear();
            imgClearText.setVisibility(View.GONE);
        }
    };

    private TextWatcher textWatcherMat = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            try {
                if (s != null) {
                    if (s.toString().trim().length() > 0) {
                        if (farmerNameAdapter != null){
                            farmerNameAdapter.getFilter().filter(s.toString().trim());
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // A non-blank query shows both the clear icon and the cancel row. A blank one
                // hides only the clear icon, so the cancel row stays until it is tapped.
                if (s != null && s.toString().trim().length() > 0) {
                    imgClearText.setVisibility(View.VISIBLE);
                    linearCancel.setVisibility(View.VISIBLE);
                    if (farmerNameAdapter != null){
                        farmerNameAdapter.getFilter().filter(s.toString().trim());
                    }
                } else {
                    imgClearText.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // This runs even for blank text, so emptying the box or typing only spaces ("   "
                // trims to "") passes an empty query to the filter.
                if (farmerNameAdapter != null){
                    farmerNameAdapter.getFilter().filter(s.toString().trim());
                }
            }catch (Exception e){
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure in layout or setup is logged to Crashlytics, and the activity stays open
        // instead of crashing.
        try{
            setContentView(R.layout.activity_farmer_name_list);
            Utils.initStatusBar(FarmerNameListActivity.this);
            init();
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the screen without calling setResult, so the caller receives the
        // default canceled result and no extras.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void init(){
        try {
            prefManager = new PrefManager(FarmerNameListActivity.this);
            dbHelper = new DbHelper(FarmerNameListActivity.this);
            recyclerView = findViewById(R.id.recyclerViewMaterialNameList);
            imgClearText = findViewById(R.id.imgClearText);
            txtSearchMatGroup = findViewById(R.id.txtSearchMat);
            linearCancel = findViewById(R.id.linearCancel);
            imgLoading = findViewById(R.id.imgLoadingMaterialGroup);

            // Views and the layout manager must be set up before either loading branch runs,
            // because both branches use recyclerView and imgLoading.
            recyclerView.setLayoutManager(new LinearLayoutManager(FarmerNameListActivity.this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            txtSearchMatGroup.addTextChangedListener(textWatcherMat);
            linearCancel.setOnClickListener(listenerCancel);
            imgClearText.setOnClickListener(listenerClearText);

            // The online path defers the request through api(). The offline path reads the
            // database synchronously here, during onCreate.
            if (isInternet()){
                api();
            }else {
                // Offline: show the farmers stored in the local database
                try {
                    showLoading();
                    listFarmerName.clear();
                    // Both loaders clear the list and detach the adapter before binding a new one,
                    // so the old rows are not shown while loading.
                    recyclerView.setAdapter(null);

                        listFarmerName = dbHelper.getFarmerLsit();
                        // Offline selection returns the same twelve extras as the online path but
                        // does not hide the keyboard first.
                        farmerNameAdapter = new FarmerNameAdapter(FarmerNameListActivity.this, listFarmerName, new FarmerNameInterface() {
                            @Override
                            public void FarmerNameandIdSelected(String FarmerName, String FarmerNameID, String ContactNo, String Hp,
                                                                String Stage, String Circlename, String Address, String Village,
                                                                String Itemid, String divission, String subdivision, String CircleId

                            ) {
                                Intent intent = new Intent();
                                intent.putExtra("Farmername", FarmerName);
                                intent.putExtra("FarmerId", FarmerNameID);
                                intent.putExtra("contactNo", ContactNo);
                                intent.putExtra("hp", Hp);
                                intent.putExtra("stage", Stage);
                                intent.putExtra("circlename", Circlename);
                                intent.putExtra("address", Address);
                                intent.putExtra("village", Village);
                                intent.putExtra("itemid", Itemid);
                                intent.putExtra("devision", divission);
                                intent.putExtra("subdivision", subdivision);
                                intent.putExtra("circleid", CircleId);
                                // The extra keys are the contract with the calling screen, which
                                // must read them with exactly these spellings.
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        });
                        recyclerView.setAdapter(farmerNameAdapter);
                        showData();


                }catch (Exception e){
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Sends the stored user id as a multipart part and handles the reply in the Retrofit callback.
     * In this class it is reached only through api(), after a connectivity check.
     */
    public void apiFarmerNameList(){
        try{
            showLoading();
            listFarmerName.clear();
            recyclerView.setAdapter(null);

                HashMap<String, RequestBody> params = new HashMap<>();
                params.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
                ApiInterface apiService = APIClient.getClient("https://203.0.113.10/MaterialTrackerAPI/").create(ApiInterface.class);
                Call<ResponseBody> call = apiService.getFarmerNameList(params);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());

                        // Any HTTP code other than 200, for example 404 or 500, goes straight to
                        // the no-server sheet without reading the body.
                        if (response.code() != 200){
                            showNoServer();
                        }else{
                            try {

                                if (response.body() != null){
                                    // The body is read once here. A read failure or malformed JSON
                                    // falls into the catch below, which also shows the no-server
                                    // sheet.
                                    String resultNew = response.body().string().toString();
                                    JSONObject jsonObject = new JSONObject(resultNew);
                                    // The JSON "status" string is separate from the HTTP code.
                                    // Only "200" loads the list; any other value, including "201"
                                    // and "209", shows the server's "message" in the error sheet,
                                    // and a missing "message" raises a JSONException that leads to
                                    // the no-server sheet.
                                    switch (jsonObject.getString("status")){
                                        case "200":


                                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                                            for(int i=0; i < jsonArray.length(); i++){
                                                JSONObject jsonObjectOuter = jsonArray.getJSONObject(i);

                                                // The server sends apostrophes and ampersands as "u0027" and "u0026"
                                                String farmerName = jsonObjectOuter.getString("FarmerName").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                                // Every field is read with getString, so a row
                                                // missing any key throws a JSONException and
                                                // abandons the whole list in favour of the no-server
                                                // sheet.
                                                String farmerNameId = jsonObjectOuter.getString("FarmerId").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                                String contactNo = jsonObjectOuter.getString("ContactNo").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                                String hp = jsonObjectOuter.getString("HP").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                                String stage = jsonObjectOuter.getString("Stage").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                                String circlename = jsonObjectOuter.getString("CircleName").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                                String address = jsonObjectOuter.getString("Address").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                                String village = jsonObjectOuter.getString("Village").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                                String IMTId = jsonObjectOuter.getString("ItmId").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                                String devisioName = jsonObjectOuter.getString("DivName").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                                String subDevisioName = jsonObjectOuter.getString("SubDivName").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                                String circleId = jsonObjectOuter.getString("CircleId").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);

                                                // The arguments are positional and must follow
                                                // FarmerNameModel's constructor order, with circleId
                                                // last; swapping two strings would still compile.
                                                FarmerNameModel materialGroupModel = new FarmerNameModel(farmerName,farmerNameId,contactNo,hp,stage,circlename,address,village,IMTId,devisioName,subDevisioName,circleId);
                                                listFarmerName.add(materialGroupModel);
                                            }

                                            farmerNameAdapter = new FarmerNameAdapter(FarmerNameListActivity.this, listFarmerName, new FarmerNameInterface() {
                                                @Override
                                                public void FarmerNameandIdSelected(String FarmerName, String FarmerNameID, String ContactNo, String Hp,
                                                                                    String Stage, String Circlename, String Address, String Village,
                                                                                    String Itemid, String divission , String subdivision, String CircleId
                                                                                    ) {
                                                    // The online callback hides the keyboard because the
                                                    // search box may still be focused when a row is
                                                    // tapped.
                                                    Utils.hideKeyboard(FarmerNameListActivity.this);
                                                    Intent  intent = new Intent();
                                                    intent.putExtra("Farmername", FarmerName);
                                                    intent.putExtra("FarmerId", FarmerNameID);
                                                    intent.putExtra("contactNo", ContactNo);
                                                    intent.putExtra("hp", Hp);
                                                    intent.putExtra("stage", Stage);
                                                    intent.putExtra("circlename", Circlename);
                                                    intent.putExtra("address", Address);
                                                    intent.putExtra("village", Village);
                                                    intent.putExtra("itemid", Itemid);
                                                    intent.putExtra("devision",divission);
                                                    intent.putExtra("subdivision",subdivision);
                                                    intent.putExtra("circleid",CircleId);
                                                    setResult(Activity.RESULT_OK,intent);
                                                    finish();
                                                }
                                            });
                                            // The list is shown before the cache is rewritten, so
                                            // the user can pick a farmer while the background save
                                            // is still running.
                                            recyclerView.setAdapter(farmerNameAdapter);
                                            showData();
                                            if (dbHelper != null){
                                                // Old rows are deleted only when the table has any.
                                                // The delete runs here on the main thread, and the
                                                // inserts run afterwards in the background.
                                                if (dbHelper.getRowCount("Farmer_details") > 0){
                                                    dbHelper.deleteTable("Farmer_details");
                                                }
                                            }
                                            // The task reads listFarmerName directly rather than
                                            // taking it as a parameter, so it saves whatever that
                                            // list holds when it runs.
                                            new FarmerListForOffline(FarmerNameListActivity.this).execute();

                                            break;
                                        case "201":
                                            showError(jsonObject.getString("message"));
                                            break;
                                        case "209":
                                            showError(jsonObject.getString("message"));
                                            break;
                                            default:
                                                showError(jsonObject.getString("message"));
                                    }
                                }else {
                                    showNoServer();
                                }

                            }catch (IOException | JSONException e){
                                showNoServer();
                                Crashlytics.logException(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Transport failures such as timeouts use the same no-server sheet as bad
                        // HTTP codes and unreadable bodies.
                        showNoServer();
                    }
                });
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void api(){
        try {
            // Posting to recyclerView defers the request until the view handles its message queue,
            // after onCreate has returned. Connectivity is checked again at that point, so a
            // connection lost in between shows the no-internet sheet.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (isInternet()){
                        apiFarmerNameList();
                    }else {
                        showNoInternet();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void showLoading(){
        // The loading and data states switch the same two views in opposite directions, so exactly
        // one of the list and the loading animation is visible.
        recyclerView.setVisibility(View.GONE);
        imgLoading.setVisibility(View.VISIBLE);
    }

    public void showData(){
        recyclerView.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.GONE);
    }

    private boolean isInternet(){
        // On the online path this is called twice: once in init and again inside the runnable
        // posted by api().
        ConnectionDetector connectionDetector = new ConnectionDetector(FarmerNameListActivity.this);
        return connectionDetector.isInternetConnected();
    }

    public void showError(String message){
        try {
            // Retry re-runs api(), which checks connectivity again; dismiss closes the screen
            // without setting a result.
            new ErrorFragment(message, new ErrorInterface() {
                @Override
                public void onDismiss() {
                    finish();
                }

                @Override
                public void onRetry() {
                    api();
                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void showNoServer(){
        try {
            // The error and no-server sheets behave the same way, and all three sheets use the tag
            // "bottom_sheet".
            new NoServerFragment(new NoServerInterface() {
                @Override
                public void onDismiss() {
                    finish();
                }

                @Override
                public void onRetry() {
                    api();
                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void showNoInternet(){
        try {
            // The no-internet sheet offers no retry; its only action, dismiss, closes the screen.
            new NoInternetFragment(new NoInternetInterface() {
                @Override
                public void onDismiss() {
                    finish();
                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Saves the loaded farmers to the database off the main thread, with one insertFarmerDetails
     * call per farmer, in list order.
     */
    private class FarmerListForOffline extends AsyncTask<String, Integer, List<FarmerNameModel>> {
        private Context context;

        public FarmerListForOffline(Context context) {
            this.context = context;
        }

        @Override
        protected List<FarmerNameModel> doInBackground(String... params) {
            try{

                // An exception on any farmer ends the loop; rows already inserted stay, and the
                // later ones are not written.
                for (int i = 0; i< listFarmerName.size(); i++){
                    dbHelper.insertFarmerDetails(listFarmerName.get(i).getFarmerName(),
                            listFarmerName.get(i).getFarmerNameID(),
                            listFarmerName.get(i).getContactNo(),
                            listFarmerName.get(i).getHp(),
                            listFarmerName.get(i).getStage(),
                            listFarmerName.get(i).getCirclename(),
                            listFarmerName.get(i).getAddress(),
                            listFarmerName.get(i).getVillage(),
                            listFarmerName.get(i).getItemid(),
                            listFarmerName.get(i).getDevision(),
                            listFarmerName.get(i).getSubdivision(),
                            listFarmerName.get(i).getCircleId());
                    Log.d("TAG2","data inserted "+ i);
                }

            }catch (Exception e){
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            // Returns the same shared list it just read.
            return listFarmerName;
        }
    }


}
