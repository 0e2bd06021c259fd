/*
 * Shows a searchable list of employees loaded from a server and hands the one the user taps back
 * to the calling screen. onCreate inflates the layout and calls init, which binds the views and
 * listeners and then calls api. api posts a connectivity check to the list's message queue and
 * either requests the list or shows a no-internet sheet. The request callback parses the JSON
 * reply into listEmpName, builds a fresh adapter and swaps the loading animation for the list;
 * each failure path opens a bottom sheet whose retry runs api again and whose dismiss closes the
 * activity.
 */
package com.cynorix.dptracker.activities.common;

import android.content.Intent;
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
import com.cynorix.dptracker.adapters.common.EmpNameAdapter;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.database.DbHelper;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.fragments.common.NoServerFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.EmplyeeIdName;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.cynorix.dptracker.model.EmpListModel;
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

/**
 * Meant to be started for a result: tapping a row sets RESULT_OK with the extras "Emp_userid",
 * "Emp_id" and "Emp_name" and then finishes.
 */
public class EmployeListActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private GifImageView imgLoading;
    private EditText txtSearchMatGroup;
    private ImageView imgClearText;
    private LinearLayout linearCancel;
    private EmpNameAdapter empNameAdapter;
    /**
     * The adapter is given this list; it is cleared at the start of every request, so a retry
     * rebuilds it instead of appending duplicate rows.
     */
    private List<EmpListModel> listEmpName = new ArrayList<>();

    private DbHelper dbHelper;
    /**
     * Supplies the user id sent with each request, so it must be created in init before api runs.
     */
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception thrown during layout or setup is printed and reported to Crashlytics
        // rather than crashing, so a failure partway through init can leave the screen without a
        // list.
        try {
            setContentView(R.layout.activity_employe_list);
            Utils.initStatusBar(this);
            init();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without calling setResult, so the caller receives
        // RESULT_CANCELED and no extras.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Views, layout manager and listeners are all set up before api is called, so the search box
     * and buttons work as soon as an adapter exists.
     */
    private void init() {
        try {
            prefManager = new PrefManager(this);
            dbHelper = new DbHelper(this);
            recyclerView = findViewById(R.id.recyclerViewMaterialNameList);
            imgClearText = findViewById(R.id.imgClearText);
            txtSearchMatGroup = findViewById(R.id.txtSearchMat);
            linearCancel = findViewById(R.id.linearCancel);
            imgLoading = findViewById(R.id.imgLoadingMaterialGroup);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            txtSearchMatGroup.addTextChangedListener(textWatcherMat);
            linearCancel.setOnClickListener(listenerCancel);
            imgClearText.setOnClickListener(listenerClearText);

            // api posts its work instead of running it, so the connectivity check happens after
            // onCreate returns.
            api();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Shows the loading animation, empties the current data and sends the user id as a multipart
     * field; the reply arrives later in the Retrofit callback.
     */
    public void apiEmployeeNameList() {
        try {
            showLoading();

            listEmpName.clear();
            // The adapter is detached before its list is refilled, so the RecyclerView does not
            // draw rows from a list that is being emptied and rebuilt.
            recyclerView.setAdapter(null);

            HashMap<String, RequestBody> params = new HashMap<>();
            params.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));

            // A new service instance is built from APIClient on every request, retries included.
            ApiInterface apiService = APIClient.getClient("https://203.0.113.58/ExampleTender/MaterialTrackerAPI/").create(ApiInterface.class);
            Call<ResponseBody> call = apiService.getEmpNameList(params);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());

                    // Only HTTP 200 is parsed. Any other HTTP code, an empty body, an unreadable
                    // or malformed body, or a transport failure all end in the same no-server
                    // sheet.
                    if (response.code() == 200) {
                        try {
                            if (response.body() != null) {
                                String res = response.body().string();
                                JSONObject jsonObject = new JSONObject(res);
                                // The body carries its own "status" string, separate from the HTTP
                                // code. "200" means a "result" array follows; any other value
                                // shows the body's "message". For example,
                                // {"status":"209","message":"No data"} opens the error sheet with
                                // "No data".
                                String status = jsonObject.getString("status");

                                switch (status) {
                                    case "200":
                                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                                        // Each entry needs both EmpId and EmpName. If either is
                                        // missing, getString throws JSONException, which drops the
                                        // whole list and shows the no-server sheet. An empty array
                                        // still builds an adapter and shows an empty list.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            // Restore escaped apostrophes and ampersands
                                            String empId = object.getString("EmpId").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            String empName = object.getString("EmpName").replace("u0027", AppConfig.KEY_AFOSTROPHE).replace("u0026", AppConfig.KEY_EMPER);
                                            listEmpName.add(new EmpListModel(empId, empName,""));
                                        }
                                        // A new adapter is made for each successful reply. Its
                                        // callback puts the chosen employee into the result intent
                                        // and closes this screen.
                                        empNameAdapter = new EmpNameAdapter(EmployeListActivity.this, listEmpName, new EmplyeeIdName() {
                                            @Override
                                            public void getDetails(String Emp_userid, String Emp_id, String Emp_name) {
                                                Intent intent = new Intent();
                                                intent.putExtra("Emp_userid", Emp_userid);
                                                intent.putExtra("Emp_id", Emp_id);
                                                intent.putExtra("Emp_name", Emp_name);
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }
                                        });
                                        recyclerView.setAdapter(empNameAdapter);
                                        // This is the only path that hides the loading animation.
                                        // On every error path it stays visible behind the bottom
                                        // sheet.
                                        showData();
                                        break;

                                    // "201" and "209" are handled exactly like the default branch.
                                    case "201":
                                    case "209":
                                        // If the body has no "message", getString throws and the
                                        // catch shows the no-server sheet instead.
                                        showError(jsonObject.getString("message"));
                                        break;

                                    default:
                                        showError(jsonObject.getString("message"));
                                        break;
                                }
                            } else {
                                showNoServer();
                            }
                        } catch (IOException | JSONException e) {
                            showNoServer();
                            Crashlytics.logException(e);
                        }
                    } else {
                        showNoServer();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showNoServer();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Checked once per load attempt, so retries from the bottom sheets re-check connectivity.
     */
    private boolean isInternet() {
        ConnectionDetector cd = new ConnectionDetector(this);
        return cd.isInternetConnected();
    }

    private void api() {
        try {
            // Retries from the error and no-server sheets also come through here, so each attempt
            // repeats the connectivity check before sending a request.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (isInternet()) {
                        apiEmployeeNameList();
                    } else {
                        showNoInternet();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private View.OnClickListener listenerCancel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Clearing the text fires the TextWatcher with empty text, which hides the clear
                // icon and filters the adapter with "". The cancel strip, focus and keyboard are
                // then dismissed here, because nothing else hides the strip.
                txtSearchMatGroup.getText().clear();
                txtSearchMatGroup.clearFocus();
                imgClearText.setVisibility(View.GONE);
                linearCancel.setVisibility(View.GONE);
                Utils.hideKeyboard(EmployeListActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    private View.OnClickListener listenerClearText = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Unlike cancel, this keeps focus, the keyboard and the cancel strip. The cleared text
            // still reaches afterTextChanged, which resets the filter.
            txtSearchMatGroup.getText().clear();
            imgClearText.setVisibility(View.GONE);
        }
    };

    private TextWatcher textWatcherMat = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            try {
                if (charSequence != null) {
                    if (charSequence.toString().trim().length() > 0) {
                        if (empNameAdapter != null) {
                            empNameAdapter.getFilter().filter(charSequence.toString().trim());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            try {
                // Text made only of spaces counts as empty: the clear icon hides, but the cancel
                // strip stays as it was.
                if (charSequence != null && charSequence.toString().trim().length() > 0) {
                    imgClearText.setVisibility(View.VISIBLE);
                    linearCancel.setVisibility(View.VISIBLE);

                    if (empNameAdapter != null) {
                        empNameAdapter.getFilter().filter(charSequence.toString().trim());
                    }
                } else {
                    imgClearText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // Runs last for every edit and filters on the final trimmed text, including an
                // empty string. That is how deleting all text restores the full list.
                if (empNameAdapter != null) {
                    empNameAdapter.getFilter().filter(editable.toString().trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * The list and the loading animation are shown one at a time. showLoading runs before each
     * request, and showData runs only after a successful parse.
     */
    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        imgLoading.setVisibility(View.VISIBLE);
    }

    public void showData() {
        recyclerView.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.GONE);
    }

    /**
     * Shows the server's message in a bottom sheet. Retry reruns the connectivity check and the
     * request; dismiss closes the activity without a result.
     */
    public void showError(String message) {
        try {
            ErrorFragment errorBottomSheet = new ErrorFragment(message, new ErrorInterface() {
                @Override
                public void onRetry() {
                    api();
                }

                @Override
                public void onDismiss() {
                    finish();
                }
            });
            // All three sheets share the tag "bottom_sheet", and each call adds a new sheet.
            errorBottomSheet.show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Used for every request failure except a parsed reply whose status is not "200".
     */
    public void showNoServer() {
        try {
            NoServerFragment noServerBottomSheet = new NoServerFragment(new NoServerInterface() {
                @Override
                public void onRetry() {
                    api();
                }

                @Override
                public void onDismiss() {
                    finish();
                }
            });
            noServerBottomSheet.show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * This sheet offers only dismiss, which closes the screen. There is no retry from here, so the
     * list loads again only if the screen is reopened.
     */
    public void showNoInternet() {
        try {
            NoInternetFragment noInternetBottomSheet = new NoInternetFragment(new NoInternetInterface() {
                @Override
                public void onDismiss() {
                    finish();
                }
            });
            noInternetBottomSheet.show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
