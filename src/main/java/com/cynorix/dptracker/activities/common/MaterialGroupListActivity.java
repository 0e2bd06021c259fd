/*
 * Lets the user pick one material group from a list fetched from the server, and hands the choice
 * back to the calling screen as an activity result. onCreate binds the views and wires the search
 * box, then api() checks connectivity and either fetches the list or shows a no-internet sheet. A
 * successful response is parsed into listMaterialGroup and wrapped in an adapter whose filter the
 * search box drives. A tap on a row returns the group name and id with RESULT_OK. The error and
 * no-server bottom sheets either close the screen or run api() again.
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
import com.cynorix.dptracker.adapters.common.MaterialGroupAdapter;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.fragments.common.NoServerFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.MaterialGroupInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.cynorix.dptracker.model.MaterialGroup;
import com.cynorix.dptracker.utilities.AppConfig;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the search views, the loading view and the parsed rows as fields, because the watcher, the
 * click listeners and the asynchronous callback all reach them after onCreate has returned.
 */
public class MaterialGroupListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ImageView imgClearText;
    private GifImageView imgLoading;
    private MaterialGroupAdapter materialGroupAdapter;
    private LinearLayout linearCancel;
    private EditText txtSearchMatGroup;
    /**
     * Holds the rows parsed from the latest response. It is emptied at the start of each fetch, so
     * a retry never appends to earlier rows, and this same list instance is handed to the adapter.
     */
    private List<MaterialGroup> listMaterialGroup = new ArrayList<>();


    /**
     * Fully resets the search. Emptying the text also fires textWatcherMat, which filters with an
     * empty string. The listener then drops focus, hides both the clear icon and the cancel row,
     * and hides the keyboard.
     */
    private View.OnClickListener listenerCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                txtSearchMatGroup.getText().clear();
                txtSearchMatGroup.clearFocus();
                imgClearText.setVisibility(View.GONE);
                linearCancel.setVisibility(View.GONE);
                Utils.hideKeyboard(MaterialGroupListActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * Lighter than listenerCancel: it only empties the text and hides the clear icon, leaving
     * focus, the keyboard and the cancel row as they are.
     */
    private View.OnClickListener listenerClearText = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            txtSearchMatGroup.getText().clear();
            imgClearText.setVisibility(View.GONE);
        }
    };
    /**
     * Drives the adapter's filter from the search box. Every callback checks materialGroupAdapter,
     * which stays null until a successful response, so typing before the list loads only toggles
     * the icons. Typing "b" after "a" filters with "a" here first, then with "ab" twice.
     */
    private TextWatcher textWatcherMat = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            try {
                // Runs with the text as it was before the edit, and only when that old text is not
                // blank.
                if (s != null && s.toString().trim().length() > 0 && materialGroupAdapter != null)
                    materialGroupAdapter.getFilter().filter(s.toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Non-blank text shows both the clear icon and the cancel row. Blank text hides
                // only the clear icon, so the cancel row stays visible until it is tapped.
                if (s != null && s.toString().trim().length() > 0) {
                    imgClearText.setVisibility(View.VISIBLE);
                    linearCancel.setVisibility(View.VISIBLE);
                    if (materialGroupAdapter != null)
                        materialGroupAdapter.getFilter().filter(s.toString().trim());
                } else
                    imgClearText.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Unlike the two callbacks above, this passes the trimmed text even when it is
                // empty, so deleting the last character still reaches the filter.
                if (materialGroupAdapter != null)
                    materialGroupAdapter.getFilter().filter(s.toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout must be set before init(), because init looks up its views. Any exception
            // is only logged, and the screen stays without a list.
            setContentView(R.layout.activity_material_group_list);
            Utils.initStatusBar(this);
            init();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button closes the screen without calling setResult, so the caller
        // receives RESULT_CANCELED and no extras.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Views and listeners are bound before api(), because the posted request, the watcher and the
     * state helpers all use these fields.
     */
    private void init() {
        try {
            recyclerView = findViewById(R.id.recyclerViewMaterialNameList);
            imgClearText = findViewById(R.id.imgClearText);
            txtSearchMatGroup = findViewById(R.id.txtSearchMat);
            linearCancel = findViewById(R.id.linearCancel);
            imgLoading = findViewById(R.id.imgLoadingMaterialGroup);
            recyclerView.setLayoutManager(new LinearLayoutManager(MaterialGroupListActivity.this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            txtSearchMatGroup.addTextChangedListener(textWatcherMat);
            linearCancel.setOnClickListener(listenerCancel);
            imgClearText.setOnClickListener(listenerClearText);
            api();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void apiMaterialGroupNameList() {
        try {
            // The loading view goes up and the old adapter is detached before the request, so a
            // retried fetch never shows stale rows while it waits.
            showLoading();
            listMaterialGroup.clear();
            recyclerView.setAdapter(null);
            // A client is built on every call with a fixed base URL. enqueue returns at once, and
            // the result arrives in the callback below.
            ApiInterface api = APIClient.getClient("https://203.0.113.10/ExampleApp/MaterialTrackerAPI/").create(ApiInterface.class);
            Call<ResponseBody> call = api.getMaterialGroupNameList();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                    // Any HTTP code other than 200 counts as a server problem, and the body is not
                    // read.
                    if (response.code() != 200) {
                        showNoServer();
                    } else {
                        try {
                            if (response.body() != null) {
                                // string() consumes the body, so it is read once into json and
                                // parsed from that copy.
                                String json = response.body().string();
                                JSONObject jsonObject = new JSONObject(json);
                                // The JSON status field is compared as a string. Only "200" means
                                // success; any other value shows the server's message field in the
                                // error sheet.
                                switch (jsonObject.getString("status")) {
                                    case "200":
                                        // Each entry must carry ProductGroupId and ProductGroup as
                                        // strings. A missing key throws JSONException, no adapter
                                        // is set, and the no-server sheet appears instead of the
                                        // list.
                                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject obj = jsonArray.getJSONObject(i);
                                            String productId = obj.getString("ProductGroupId");
                                            // Restore apostrophes and ampersands left as escape codes
                                            String productName = obj.getString("ProductGroup")
                                                    .replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                    .replace("u0026", AppConfig.KEY_EMPER);
                                            // MaterialGroup takes the name first and the id
                                            // second.
                                            MaterialGroup materialGroup = new MaterialGroup(productName, productId);
                                            listMaterialGroup.add(materialGroup);
                                        }

                                        // A new adapter is made for each successful response. Its
                                        // selection callback returns the tapped group's name and
                                        // id under MaterialGroupName and MaterialGroupId, then
                                        // closes the screen.
                                        materialGroupAdapter = new MaterialGroupAdapter(MaterialGroupListActivity.this, listMaterialGroup, new MaterialGroupInterface() {
                                            @Override
                                            public void onMaterialGroupSelected(String groupName, String groupId) {
                                                Intent intent = new Intent();
                                                intent.putExtra("MaterialGroupName", groupName);
                                                intent.putExtra("MaterialGroupId", groupId);
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }
                                        });
                                        recyclerView.setAdapter(materialGroupAdapter);
                                        // Only the success path swaps the loading view for the
                                        // list. On the error paths the loading view stays up
                                        // behind the sheet.
                                        showData();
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
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures, such as a timeout or no route to the host, get the same
                    // no-server sheet, and its retry rechecks connectivity.
                    showNoServer();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void api() {
        try {
            // post defers the connectivity check and the fetch to a later pass of the main
            // thread's queue, so onCreate completes first. Retries from the sheets also go through
            // here.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (isInternet()) apiMaterialGroupNameList();
                    else showNoInternet();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        imgLoading.setVisibility(View.VISIBLE);
    }

    public void showData() {
        recyclerView.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.GONE);
    }

    private boolean isInternet() {
        // A new detector is created for each check, so every retry reads the current network
        // state.
        return new ConnectionDetector(this).isInternetConnected();
    }

    public void showError(String message) {
        try {
            // Dismissing the sheet closes the screen. Retry reruns api(), which checks the
            // connection again before fetching.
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
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void showNoServer() {
        try {
            // Offers the same two choices as showError, but with no server message. It covers bad
            // HTTP codes, an empty or unparsable body, and failed calls.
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
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void showNoInternet() {
        try {
            // Offers no retry: dismissing is the only exit, and it closes the screen.
            new NoInternetFragment(new NoInternetInterface() {
                @Override
                public void onDismiss() {
                    finish();
                }
            }).show(getSupportFragmentManager(), "bottom_sheet");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


}
