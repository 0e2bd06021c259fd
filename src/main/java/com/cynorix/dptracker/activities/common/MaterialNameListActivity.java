/*
 * Lets the user pick one material within a group, fetched from the server, and returns the
 * material's id and name to the caller as an activity result. The group id arrives in the
 * launching intent under MaterialGroupId and is sent with the list request. After the views and
 * listeners are bound, api() checks connectivity. The request then fills listMaterialName and
 * builds a filterable adapter that the search box drives, then reveals the list. Failure cases
 * open bottom sheets that either close the screen or start api() again.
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
import com.cynorix.dptracker.adapters.common.MaterialNameAdapter;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.fragments.common.NoServerFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.MaterialNameListInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.cynorix.dptracker.model.MaterialName;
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
 * Each fetch, search and selection works on the fields below from main-thread callbacks, so their
 * order of setup in init() matters.
 */
public class MaterialNameListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ImageView imgClearText;
    private GifImageView imgLoading;
    private MaterialNameAdapter materialNameAdapter;
    /**
     * Rows from the latest response. They are cleared at the start of every fetch, and this same
     * list is given to the adapter.
     */
    private List<MaterialName> listMaterialName = new ArrayList<>();
    private LinearLayout linearCancel;
    private EditText txtSearchMat;
    /**
     * The group id sent with the list request. It stays "" when the intent has no extras; when
     * extras exist, it becomes whatever getString returns, which is null if the key is absent.
     */
    private String productGroupId = "";

    /**
     * Feeds the search text into the adapter's filter. The adapter is null until the first
     * successful response, so typing before the list loads only changes icon visibility.
     */
    private TextWatcher textWatcherMat = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            try {
                // This callback sees the text before the edit. Deleting "c" from "abc" filters
                // with "abc" here, then with "ab" in the next two callbacks.
                if (s != null && s.toString().trim().length() > 0 && materialNameAdapter != null)
                    materialNameAdapter.getFilter().filter(s.toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Blank text hides only the clear icon. The cancel row, once shown, stays until
                // listenerCancel hides it.
                if (s != null && s.toString().trim().length() > 0) {
                    imgClearText.setVisibility(View.VISIBLE);
                    linearCancel.setVisibility(View.VISIBLE);
                    if (materialNameAdapter != null)
                        materialNameAdapter.getFilter().filter(s.toString().trim());
                } else
                    imgClearText.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // There is no try/catch here, unlike the other callbacks, so an exception thrown while
            // filtering leaves this method. Empty text is still passed on, so clearing the box
            // reaches the filter.
            if (materialNameAdapter != null)
                materialNameAdapter.getFilter().filter(s.toString().trim());
        }
    };

    /**
     * Empties the search (which fires the watcher with empty text), drops focus, hides both
     * controls and the keyboard. It has no try/catch, unlike the group list screen.
     */
    private View.OnClickListener listenerCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            txtSearchMat.getText().clear();
            txtSearchMat.clearFocus();
            imgClearText.setVisibility(View.GONE);
            linearCancel.setVisibility(View.GONE);
            Utils.hideKeyboard(MaterialNameListActivity.this);
        }
    };

    /**
     * Only empties the text and hides the clear icon; focus, the keyboard and the cancel row are
     * left alone.
     */
    private View.OnClickListener listenerClearText = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            txtSearchMat.getText().clear();
            imgClearText.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Views exist only after this layout is set, so init() must follow. Failures are
            // logged, and the screen stays empty.
            setContentView(R.layout.activity_material_name_list);
            Utils.initStatusBar(this);
            init();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving through the home button sets no result, so the caller sees RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        try {
            // Extras are read before api() posts the request, so productGroupId is already set
            // when the request is built.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
                productGroupId = bundle.getString("MaterialGroupId");
            recyclerView = findViewById(R.id.recyclerViewMaterialNameList);
            imgClearText = findViewById(R.id.imgClearText);
            txtSearchMat = findViewById(R.id.txtSearchMat);
            linearCancel = findViewById(R.id.linearCancel);
            imgLoading = findViewById(R.id.imgLoadingMaterialName);
            recyclerView.setLayoutManager(new LinearLayoutManager(MaterialNameListActivity.this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            txtSearchMat.addTextChangedListener(textWatcherMat);
            linearCancel.setOnClickListener(listenerCancel);
            imgClearText.setOnClickListener(listenerClearText);
            // Must come last, because the posted request and the state helpers use the views bound
            // above.
            api();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void api() {
        try {
            // Deferring through post lets onCreate finish before the connectivity check. Retries
            // from the sheets go through this same path.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (isInternet()) apiMaterialNameList();
                    else showNoInternet();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private boolean isInternet() {
        // A new detector is used per call, so each retry sees the current connection state.
        return new ConnectionDetector(this).isInternetConnected();
    }

    public void apiMaterialNameList() {
        try {
            // The loading view is shown, and the list and adapter are cleared before the request,
            // so a retry starts from an empty list.
            showLoading();
            listMaterialName.clear();
            recyclerView.setAdapter(null);
            // A client is built on every call. enqueue returns at once, and Retrofit runs the
            // callback on the main thread, so views are touched there directly.
            ApiInterface api = APIClient.getClient("https://203.0.113.10/ExampleApp/MaterialTrackerAPI/").create(ApiInterface.class);
            // productGroupId goes into the request unchecked, even when it is empty or null.
            Call<ResponseBody> call = api.getMaterialNameList(productGroupId);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                    // Any HTTP code other than 200 opens the no-server sheet without reading the
                    // body.
                    if (response.code() != 200) {
                        showNoServer();
                    } else {
                        try {
                            if (response.body() != null) {
                                // The body can be read only once, so its text is kept in json.
                                String json = response.body().string();
                                JSONObject jsonObject = new JSONObject(json);
                                // The status is a JSON string. "200" builds the list; any other
                                // value shows the server's message field.
                                switch (jsonObject.getString("status")) {
                                    case "200":
                                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject obj = jsonArray.getJSONObject(i);
                                            // Entries need ProductId and ProductName. A missing
                                            // key throws JSONException, so no adapter is set and
                                            // the no-server sheet opens.
                                            String productId = obj.getString("ProductId");
                                            // Restore apostrophes and ampersands left as escape codes
                                            String productName = obj.getString("ProductName")
                                                    .replace("u0027", AppConfig.KEY_AFOSTROPHE)
                                                    .replace("u0026", AppConfig.KEY_EMPER);
                                            // MaterialName takes the name first and the id second.
                                            MaterialName materialName = new MaterialName(productName, productId);
                                            listMaterialName.add(materialName);
                                        }
                                        // The callback gives the id first and the name second.
                                        // They are returned under MaterialId and MaterialName with
                                        // RESULT_OK, and the screen closes.
                                        materialNameAdapter = new MaterialNameAdapter(MaterialNameListActivity.this, listMaterialName, new MaterialNameListInterface() {
                                            @Override
                                            public void onMaterialSelected(String materialId, String materialName) {
                                                Intent intent = new Intent();
                                                intent.putExtra("MaterialId", materialId);
                                                intent.putExtra("MaterialName", materialName);
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }
                                        });
                                        recyclerView.setAdapter(materialNameAdapter);
                                        // The loading view is hidden only here. Error paths leave
                                        // it showing behind the sheet.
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
                    // Network-level failures open the same sheet as bad responses.
                    showNoServer();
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

    public void showError(String message) {
        try {
            // Dismissing finishes the screen, and retry calls api() again, which rechecks
            // connectivity.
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
            // Used for bad HTTP codes, an empty or unparsable body and failed calls. It shows no
            // server message.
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
            // This sheet has no retry; dismissing it closes the screen.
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
