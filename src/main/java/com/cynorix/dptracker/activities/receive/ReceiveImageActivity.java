/*
 * Final step of receiving material with quantities against a MIS. onCreate reads "MISId", "ToPay"
 * and "ToPayAmount", clears the preference keys "ReceivePhoto1" to "ReceivePhoto5", and loads the
 * sender's photos into a horizontal list. Each of the five image views opens the gallery with its
 * 1-based slot as the request code. onActivityResult copies the picked image to a file, stores its
 * path through PrefManager's setter for that slot, and shows the next view. Submit sends the form
 * fields, the rows from dbHelper.getReceiveMatList and up to five photo parts; on "200" it clears
 * the photos and four local tables and opens ResultActivity. Failure sheets retry whichever call
 * failed.
 */
package com.cynorix.dptracker.activities.receive;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.ResultActivity;
import com.cynorix.dptracker.adapters.receive.ImagesAdapter;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.database.DbHelper;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.NoInternetFragment;
import com.cynorix.dptracker.fragments.common.NoServerFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.cynorix.dptracker.interfaces.NoServerInterface;
import com.cynorix.dptracker.model.ItemDetailsReceive;
import com.cynorix.dptracker.model.Photos;
import com.cynorix.dptracker.utilities.AppConfig;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Last step of a receipt with quantities: the sender's photos of the MIS, up to 5 photos of the
 * receiver, then the submit (RecType "WithQty") with the accepted quantities kept in ReceivedMat.
 */
public class ReceiveImageActivity extends AppCompatActivity {

    private PrefManager prefManager;
    private DbHelper dbHelper;
    /**
     * misId stays "" if the intent has no extras; toPay and toPayAmount are then null, and
     * Bundle.getString also gives null for a missing key.
     */
    private String misId = "", toPay, toPayAmount;
    private RecyclerView recyclerView;
    private TextView lblNoImages;
    /**
     * Index i holds slot i + 1, which is also the request code for that slot's gallery pick.
     */
    private ImageView[] imgPhotos = new ImageView[5];
    /**
     * A new dialog is made for each submit and is dismissed in both callbacks.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_receive_image);
            Utils.initStatusBar(this);

            Toolbar toolbar = findViewById(R.id.toolbarReceiveImage);
            toolbar.setTitle("Receive Photos");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            prefManager = new PrefManager(this);
            dbHelper = new DbHelper(this);

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                misId = extras.getString("MISId");
                toPay = extras.getString("ToPay");
                toPayAmount = extras.getString("ToPayAmount");
            }

            // Cleared at the start so values left under these keys by an earlier visit are not
            // carried into this receipt.
            for (int i = 1; i <= 5; i++)
                prefManager.clearPrefByKey("ReceivePhoto" + i);

            recyclerView = findViewById(R.id.recyclerViewSenderImages);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            lblNoImages = findViewById(R.id.lblNoImagesReceiveImage);

            TextView lblToPay = findViewById(R.id.lblToPayReceiveImage);
            // The To pay line shows only when ToPay equals "True", ignoring case; a null amount
            // shows just "To pay: ".
            if (!TextUtils.isEmpty(toPay) && toPay.equalsIgnoreCase("True"))
                lblToPay.setText("To pay: ".concat(toPayAmount == null ? "" : toPayAmount));
            else
                lblToPay.setVisibility(View.GONE);

            int[] ids = {R.id.imgReceivePhoto1, R.id.imgReceivePhoto2, R.id.imgReceivePhoto3, R.id.imgReceivePhoto4, R.id.imgReceivePhoto5};
            for (int i = 0; i < 5; i++) {
                imgPhotos[i] = findViewById(ids[i]);
                // The slot is copied into a final local so each anonymous listener keeps its own
                // 1-to-5 request code.
                final int slot = i + 1;
                imgPhotos[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, slot);
                    }
                });
            }

            findViewById(R.id.lblSubmitReceiveImage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The connection is checked on each tap; the non-cancelable progress dialog
                    // then blocks further taps until the reply arrives.
                    if (isInternet())
                        apiReceiveWithQty();
                    else
                        showNoInternet();
                }
            });

            if (isInternet())
                apiSenderImages();
            else
                showNoInternet();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The range check keeps the requestCode - 1 index below inside imgPhotos; a cancelled
            // pick or one without data is ignored.
            if (resultCode == RESULT_OK && data != null && data.getData() != null && requestCode >= 1 && requestCode <= 5) {
                // The image is copied into the app's external files directory, so submit can read
                // it as a plain file path instead of a content URI.
                File dir = new File(getExternalFilesDir(null), "AcmeTrackerMgnt");
                dir.mkdirs();
                // The current time in milliseconds makes each file name distinct, e.g.
                // IMG_<millis>.jpg.
                File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                Uri uri = data.getData();
                // try-with-resources closes both streams even if the copy throws; the exception
                // then reaches the outer catch, and the slot is left unset.
                try (InputStream in = getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    // The copy runs in 8 KB chunks until read reports no more bytes.
                    while ((n = in.read(buf)) > 0)
                        out.write(buf, 0, n);
                }

                setPhoto(requestCode, file.getAbsolutePath());
                Glide.with(this).load(file).into(imgPhotos[requestCode - 1]);
                // Filling a slot makes the next view visible, e.g. a pick for slot 2 loads into
                // imgPhotos[1] and shows imgPhotos[2]; slot 5 has no next view.
                if (requestCode < 5)
                    imgPhotos[requestCode].setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Slots outside 1 to 5 fall through the switch and store nothing.
     */
    private void setPhoto(int slot, String path) {
        switch (slot) {
            case 1: prefManager.setReceivedPhoto1(path); break;
            case 2: prefManager.setReceivedPhoto2(path); break;
            case 3: prefManager.setReceivedPhoto3(path); break;
            case 4: prefManager.setReceivedPhoto4(path); break;
            case 5: prefManager.setReceivedPhoto5(path); break;
        }
    }

    private MultipartBody.Part photoPart(String name, String path) {
        if (TextUtils.isEmpty(path))
            return null;
        File file = new File(path);
        // The part is always declared image/jpeg, whatever the picked file really is, and the
        // upload keeps the local file name.
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
    }

    public boolean isInternet() {
        return new ConnectionDetector(this).isInternetConnected();
    }

    private void apiSenderImages() {
        APIClient.getClient("https://203.0.113.10/SampleApp/MaterialTrackerAPI/").create(ApiInterface.class)
                .getImagesFromSender(misId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Both HTTP 200 and a non-null body are required; anything else shows the
                    // no-server sheet, whose retry reloads the images.
                    if (response.code() == 200 && response.body() != null) {
                        JSONObject object = new JSONObject(response.body().string());
                        if (object.getString("status").equals("200")) {
                            JSONArray jsonArray = object.getJSONArray("result");
                            List<Photos> listPhotos = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                // The Photos constructor takes LnNo, RecordId, ImagePath and
                                // InsertedOn in that order.
                                listPhotos.add(new Photos(json.getString("LnNo"), json.getString("RecordId"),
                                        json.getString("ImagePath"), json.getString("InsertedOn")));
                            }
                            recyclerView.setAdapter(new ImagesAdapter(ReceiveImageActivity.this, listPhotos));
                            // An empty result shows the "no images" label in place of the list.
                            lblNoImages.setVisibility(listPhotos.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            showError(object.getString("message"), false);
                        }
                    } else {
                        showNoServer(false);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    showNoServer(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showNoServer(false);
            }
        });
    }

    private String getReceiveMatArrayString() {
        List<ItemDetailsReceive> listReceived = dbHelper.getReceiveMatList();
        ArrayList<String> arrayList = new ArrayList<>();
        for (int j = 0; j < listReceived.size(); j++) {
            arrayList.add("StkTransferLnId :" + listReceived.get(j).getMisLnId());
            arrayList.add("ItemId :" + listReceived.get(j).getItemId());
            arrayList.add("TotalQty :" + listReceived.get(j).getTotalQty());
            arrayList.add("AcceptedQty :" + listReceived.get(j).getAcceptedQty());
            arrayList.add("Remarks :" + listReceived.get(j).getRemarks());
        }
        return String.valueOf(new JSONArray(arrayList));
    }

    private void apiReceiveWithQty() {
        try {
            // The dialog cannot be cancelled, so the screen stays blocked until a callback
            // dismisses it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading..");
            progressDialog.setCancelable(false);
            progressDialog.show();

            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            map.put("CompanyId", NetworkUtils.createPartFromString(prefManager.getCompanyId()));
            map.put("StkTransferId", NetworkUtils.createPartFromString(misId));
            map.put("ItemArray", NetworkUtils.createPartFromString(getReceiveMatArrayString()));
            map.put("RecType", NetworkUtils.createPartFromString(AppConfig.KEY_WITH_QTY));
            // Latitude and longitude are the values last stored in PrefManager; no location is
            // taken here.
            map.put("Lat", NetworkUtils.createPartFromString(prefManager.getLatitude()));
            map.put("Long", NetworkUtils.createPartFromString(prefManager.getLongitude()));
            // The two ToPay parts are sent only when toPay is non-empty.
            if (!TextUtils.isEmpty(toPay)) {
                map.put("ToPay", NetworkUtils.createPartFromString(toPay));
                map.put("ToPayAmount", NetworkUtils.createPartFromString(toPayAmount));
            }

            APIClient.getClient("https://203.0.113.10/SampleApp/MaterialTrackerAPI/").create(ApiInterface.class)
                    .insertReceiveMaterial(map,
                            photoPart(AppConfig.KEY_PHOTO_1, prefManager.getReceivedPhoto1()),
                            photoPart(AppConfig.KEY_PHOTO_2, prefManager.getReceivedPhoto2()),
                            photoPart(AppConfig.KEY_PHOTO_3, prefManager.getReceivedPhoto3()),
                            photoPart(AppConfig.KEY_PHOTO_4, prefManager.getReceivedPhoto4()),
                            photoPart(AppConfig.KEY_PHOTO_5, prefManager.getReceivedPhoto5()))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // The dialog is dismissed before parsing, so it closes on every
                            // outcome, including the parse errors caught below.
                            Utils.dismissDialog(progressDialog);
                            try {
                                if (response.code() == 200 && response.body() != null) {
                                    JSONObject object = new JSONObject(response.body().string());
                                    if (object.getString("status").equals("200")) {
                                        // Photos and local tables are cleared only after success;
                                        // on failure they are kept, so a retry resends the same
                                        // data.
                                        for (int i = 1; i <= 5; i++)
                                            prefManager.clearPrefByKey("ReceivePhoto" + i);
                                        dbHelper.deleteTable("ReceivedMat");
                                        dbHelper.deleteTable("ReceivedMaterial");
                                        dbHelper.deleteTable("MaterialSend");
                                        dbHelper.deleteTable("MatSend");

                                        Intent intent = new Intent(ReceiveImageActivity.this, ResultActivity.class);
                                        intent.putExtra("Type", "Receive");
                                        startActivity(intent);
                                        // finish() removes this screen so back from the result
                                        // screen does not return to an already submitted receipt.
                                        finish();
                                    } else {
                                        showError(object.getString("message"), true);
                                    }
                                } else {
                                    showNoServer(true);
                                }
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                showNoServer(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Utils.dismissDialog(progressDialog);
                            showNoServer(true);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * submit picks which call a retry repeats: true resends the receipt, false reloads the
     * sender's images.
     */
    private void showError(String message, final boolean submit) {
        new ErrorFragment(message, new ErrorInterface() {
            @Override
            public void onRetry() {
                if (submit)
                    apiReceiveWithQty();
                else
                    apiSenderImages();
            }

            @Override
            public void onDismiss() {
            }
        }).show(getSupportFragmentManager(), "bottom_sheet");
    }

    private void showNoServer(final boolean submit) {
        new NoServerFragment(new NoServerInterface() {
            @Override
            public void onRetry() {
                if (submit)
                    apiReceiveWithQty();
                else
                    apiSenderImages();
            }

            @Override
            public void onDismiss() {
            }
        }).show(getSupportFragmentManager(), "bottom_sheet");
    }

    /**
     * This sheet has no retry; the user must tap submit again, or reopen the screen to load the
     * images.
     */
    private void showNoInternet() {
        new NoInternetFragment(new NoInternetInterface() {
            @Override
            public void onDismiss() {
            }
        }).show(getSupportFragmentManager(), "bottom_sheet");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen; photos already stored under the ReceivePhoto keys are
        // cleared the next time the screen is created.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
