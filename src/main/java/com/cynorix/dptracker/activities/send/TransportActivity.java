/*
 * Collects the transport, delivery and payment details for one stock transfer and posts them, with
 * up to five photos, as a multipart request. The launching extras pick one of ten transport types,
 * and setHeaderView reveals that type's card. The same case-insensitive comparison later routes
 * valid(), the submit listener and apiInsertMatSendList. For a photo, a slot listener marks one
 * slot and selectImage opens the camera or gallery; onActivityResult then resolves a file path and
 * compressImage shrinks and saves a JPEG. askForResolutionForIEC shows that JPEG, stores its path
 * in PrefManager and clears the mark. init runs only once the runtime permissions are granted,
 * from onCreate or from onRequestPermissionsResult.
 */
package com.cynorix.dptracker.activities.send;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.ResultActivity;
import com.cynorix.dptracker.activities.common.SendReceiveActivity;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.database.DbHelper;
import com.cynorix.dptracker.fragments.common.DatePickerFragment;
import com.cynorix.dptracker.fragments.common.ErrorFragment;
import com.cynorix.dptracker.fragments.common.TimePickerFragment;
import com.cynorix.dptracker.fragments.send.PickImageFragment;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.interfaces.DatePickerInterface;
import com.cynorix.dptracker.interfaces.ErrorInterface;
import com.cynorix.dptracker.interfaces.ImagePickerInterface;
import com.cynorix.dptracker.interfaces.TimePickerInterface;
import com.cynorix.dptracker.model.SendMat;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.ProgressRequestBody;
import com.cynorix.dptracker.utilities.Utils;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MultipartBody;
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
 * The activity is also passed as the upload callback to every ProgressRequestBody it builds, which
 * is why the three ProgressRequestBody.UploadCallbacks methods appear near the end of the class.
 */
public class TransportActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {

    /**
     * Passed to ActivityCompat.requestPermissions and checked again in onRequestPermissionsResult.
     * The two codes below are used with startActivityForResult to tell a camera result from a
     * gallery result.
     */
    private static final int PERMISSION_REQUEST_CODE = 7;

    private static final int PERMISSION_REQUEST_CODE_CAMERA = 5;
    private static final int PERMISSION_REQUEST_CODE_GALLERY = 6;
    /**
     * Upper bound, in pixels, for each side of the bitmap that compressImage writes. With both
     * bounds at 1280 the box is square, so maxRatio there is 1.
     */
    private static final float maxHeight = 1280.0f;
    private static final float maxWidth = 1280.0f;
    /**
     * Identifier strings for the ten transport types. Each is compared with equalsIgnoreCase
     * against the lowercased TransportTypeId extra, so the case of the extra does not matter. The
     * matching constant itself is what gets sent as TransportOptionTextListId.
     */
    public static final String KEY_TRANS_ID_OV = "5C2D8FC3-FB09-449E-AD94-9616709DD5F6";
    public static final String KEY_TRANS_ID_COMPANY_VEHICLE = "CDF150A9-F3AD-44DC-A6FA-B859F2EF29A0";
    public static final String KEY_TRANS_ID_TRAVELS = "5F4FFECE-48B5-4C96-85DD-D05575D898F9";
    public static final String KEY_TRANS_ID_CARGO = "7B3027C9-7A6D-40FA-90B8-F9313F7989BE";
    public static final String KEY_TRANS_ID_COURIER = "53A9CEB1-C7C6-4005-85E4-A7E2E4C09B9D";
    public static final String KEY_TRANS_ID_TRANSPORT = "D101D62A-ACAD-41A8-87BA-A6F977E7FD08";
    public static final String KEY_TRANS_ID_RAILWAY = "A14F4131-81AE-48A2-AA4E-149641C80C5E";
    public static final String KEY_TRANS_ID_AIR = "D83441BB-2AE9-495A-AFA4-BAC30196EA1C";
    public static final String KEY_TRANS_ID_PERSON = "E050AB36-F306-427F-BE58-FE4AA5642C19";
    public static final String KEY_TRANS_ID_OTHER = "B8DAC3F6-44CA-4BB9-8CC3-4AA796E44544";

    private DbHelper dbHelper;
    /**
     * Holds the five photo paths between picking and upload. init clears them,
     * askForResolutionForIEC sets them, valid() checks the first and apiInsertMatSendList reads
     * all five. It also supplies CompanyId and UserId for the request.
     */
    public PrefManager prefManager;

    /**
     * Dialog most recently built by showPermissionDialog. Its button listeners dismiss it through
     * this field, because the buttons are plain views in a custom layout rather than dialog
     * buttons.
     */
    private AlertDialog aDialog;

    private CollapsingToolbarLayout collapsingToolbarLayout;
    private GifImageView gifHeader;
    private ImageView imgGradient;

    /**
     * Only the card for the selected transport type is made visible, by setHeaderView; the others
     * keep whatever visibility the layout gives them.
     */
    private CardView cardOwnVehicle, cardTravel, cardCargoService, cardCourier, cardTransport, cardRailway, cardAir, cardPerson, cardOther;
    private CardView cardPayment;
    private EditText txtRailLrNo, txtRailCompany, txtRailContact;
    private EditText txtAirLrNo, txtAirCompany, txtAirContact, txtAirGSTNo;
    private EditText txtPersonName, txtPersonCompanyName, txtPersonContactNo;

    private EditText txtTransportLrNo, txtTransportCompany, txtTransportContact, txtTransportGSTNo;
    private EditText txtOVVehicleNo, txtOVPersonName, txtOVMobileNo, txtOVCompanyName;
    private EditText txtTravelName, txtTravelNo, txtTravelDriver, txtTravelContactNo, txtTravelGSTNo;
    private EditText txtCourierReceiptNo, txtCourierCompany, txtCourierContactNo, txtCourierGSTNo;
    private EditText txtCargoBiltyNo, txtCargoCompany, txtCargoGSTNo, txtCargoContactNo;
    private EditText txtOtherCompanyName, txtOtherRefNo, txtOtherPersonName, txtOtherContactNo, txtOtherGSTNo;

    private EditText txtPlaceOfDelivery, txtExpectedDate, txtExpectedTime;
    /**
     * Tap targets for the five photo slots; photo1 to photo5 are the previews inside them. Slots 2
     * to 5 start invisible, and each handled pick for slot n reveals slot n+1.
     */
    private LinearLayout iecimage1, iecimage2, iecimage3, iecimage4, iecimage5;
    private ImageView photo1, photo2, photo3, photo4, photo5;

    /**
     * Marks which photo slot the pending camera or gallery result belongs to. The slot listeners
     * set exactly one of them to true, and removephotoclickedFlags resets all five once the
     * picture has been stored.
     */
    private boolean image1 = false, image2 = false, image3 = false, image4 = false, image5 = false;

    /**
     * transportTypeId is stored lowercased by init. misId is sent as StkTransferId, and misNo is
     * forwarded to ResultActivity after a successful upload.
     */
    private String transportTypeId = "", misId = "", misNo = "";
    /**
     * Requested together in checkAndRequestPermission; on API 23 and above init does not run until
     * all three are granted.
     */
    String[] appPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Per-type copies of the trimmed field text, filled by the submit listener just before
     * apiInsertMatSendList reads them. Only the group for the selected type is refreshed; the
     * other groups keep their empty defaults.
     */
    private String OVVehicleNo = "", OVPersonName = "", OVMobileNo = "", OVCompanyName = "";
    private String travelsName = "", travelsNo = "", travelsDriverName = "", travelsGSTNo = "", travelsContactNo = "";
    private String cargoBiltyNo = "", cargoCompany = "", cargoGSTNo = "", cargoContactNo = "";
    private String courierReceiptNo = "", courierCompany = "", courierContactNo = "", courierGSTNo = "";
    private String transportLrNo = "", transportCompany = "", transportContactNo = "", transportGSTNo = "";
    private String railwayLrNo = "", railwayCompany = "", railwayContact = "";
    private String airLrNo = "", airCompany = "", airContact = "", airGSTNo = "";
    private String personName = "", personCompanyName = "", personContactNo = "";
    private String otherCompanyName = "", otherRefNo = "", otherPersonName = "", otherContactNo = "", otherGSTNo = "";
    /**
     * Prefill values from the launching intent: companyName comes from the TransportNo extra and
     * gstNo from GSTNo.
     */
    private String gstNo = "", companyName = "";

    private EditText txtAmount;
    private EditText txtPaid, txtToPay;
    private TextView lblClearType;

    /**
     * "False" after tapping Paid, "True" after tapping To Pay, and empty when cleared. valid()
     * rejects the empty value, and the string is sent unchanged as PaymentType.
     */
    private String selectedPayType = "";

    /**
     * Content Uri created for the camera to write into. It is kept in a field because
     * onActivityResult reads the picture back from this Uri rather than from the result intent.
     */
    private Uri imageUriglobal;

    /**
     * Validates first, then copies the selected type's fields into the per-type strings and posts
     * them. If transportTypeId matches none of the ten constants, valid() checks only the shared
     * fields and no request is made.
     */
    private View.OnClickListener listenerSubmit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                try {
                    // Logs the locally stored material rows as a JSON array string; this text is
                    // not part of the request.
                    Log.d("TAG", "onClick: " + getSendMatArrayString());
                    if (valid()) {

                        String placeOfDelivery = txtPlaceOfDelivery.getText().toString().trim();
                        String expectedDate = txtExpectedDate.getText().toString().trim();
                        String expectedTime = txtExpectedTime.getText().toString().trim();

                        // Own vehicle and company vehicle read the same four txtOV fields because
                        // both types share cardOwnVehicle. The constant passed, not
                        // transportTypeId, picks the OwnVehical or CompanyVehicle label, and it
                        // also lets the exact-case equals checks in apiInsertMatSendList match.
                        if (KEY_TRANS_ID_OV.equalsIgnoreCase(transportTypeId)){
                            OVCompanyName = txtOVCompanyName.getText().toString().trim();
                            OVVehicleNo = txtOVVehicleNo.getText().toString().trim();
                            OVPersonName = txtOVPersonName.getText().toString().trim();
                            OVMobileNo = txtOVMobileNo.getText().toString().trim();

                            apiInsertMatSendList(KEY_TRANS_ID_OV, placeOfDelivery, expectedDate, expectedTime);

                        } else if (KEY_TRANS_ID_COMPANY_VEHICLE.equalsIgnoreCase(transportTypeId)) {
                            OVCompanyName = txtOVCompanyName.getText().toString().trim();
                            OVVehicleNo = txtOVVehicleNo.getText().toString().trim();
                            OVPersonName = txtOVPersonName.getText().toString().trim();
                            OVMobileNo = txtOVMobileNo.getText().toString().trim();

                            apiInsertMatSendList(KEY_TRANS_ID_COMPANY_VEHICLE, placeOfDelivery, expectedDate, expectedTime);
                        } else if (KEY_TRANS_ID_TRAVELS.equalsIgnoreCase(transportTypeId)) {

                            travelsName = txtTravelName.getText().toString().trim();
                            travelsNo = txtTravelNo.getText().toString().trim();
                            travelsDriverName = txtTravelDriver.getText().toString().trim();
                            travelsContactNo = txtTravelContactNo.getText().toString().trim();
                            travelsGSTNo = txtTravelGSTNo.getText().toString().trim();
                            apiInsertMatSendList(KEY_TRANS_ID_TRAVELS, placeOfDelivery, expectedDate, expectedTime);

                        } else if (KEY_TRANS_ID_CARGO.equalsIgnoreCase(transportTypeId)) {

                            cargoBiltyNo = txtCargoBiltyNo.getText().toString().trim();
                            cargoCompany = txtCargoCompany.getText().toString().trim();
                            cargoGSTNo = txtCargoGSTNo.getText().toString().trim();
                            cargoContactNo = txtCargoContactNo.getText().toString().trim();

                            apiInsertMatSendList(KEY_TRANS_ID_CARGO, placeOfDelivery, expectedDate, expectedTime);

                        } else if (KEY_TRANS_ID_COURIER.equalsIgnoreCase(transportTypeId)) {

                            courierReceiptNo = txtCourierReceiptNo.getText().toString().trim();
                            courierCompany = txtCourierCompany.getText().toString().trim();
                            courierContactNo = txtCourierContactNo.getText().toString().trim();
                            courierGSTNo = txtCourierGSTNo.getText().toString().trim();

                            apiInsertMatSendList(KEY_TRANS_ID_COURIER, placeOfDelivery, expectedDate, expectedTime);

                        } else if (KEY_TRANS_ID_TRANSPORT.equalsIgnoreCase(transportTypeId)) {
                            transportLrNo = txtTransportLrNo.getText().toString().trim();
                            transportCompany = txtTransportCompany.getText().toString().trim();
                            transportContactNo = txtTransportContact.getText().toString().trim();
                            transportGSTNo = txtTransportGSTNo.getText().toString().trim();

                            apiInsertMatSendList(KEY_TRANS_ID_TRANSPORT, placeOfDelivery, expectedDate, expectedTime);

                        } else if (KEY_TRANS_ID_RAILWAY.equalsIgnoreCase(transportTypeId)) {
                            railwayLrNo = txtRailLrNo.getText().toString().trim();
                            railwayCompany = txtRailCompany.getText().toString().trim();
                            railwayContact = txtRailContact.getText().toString().trim();

                            apiInsertMatSendList(KEY_TRANS_ID_RAILWAY, placeOfDelivery, expectedDate, expectedTime);

                        } else if (KEY_TRANS_ID_AIR.equalsIgnoreCase(transportTypeId)) {
                            airLrNo = txtAirLrNo.getText().toString().trim();
                            airCompany = txtAirCompany.getText().toString().trim();
                            airContact = txtAirContact.getText().toString().trim();
                            airGSTNo = txtAirGSTNo.getText().toString().trim();

                            apiInsertMatSendList(KEY_TRANS_ID_AIR, placeOfDelivery, expectedDate, expectedTime);

                        } else if (KEY_TRANS_ID_PERSON.equalsIgnoreCase(transportTypeId)) {
                            personName = txtPersonName.getText().toString().trim();
                            personCompanyName = txtPersonCompanyName.getText().toString().trim();
                            personContactNo = txtPersonContactNo.getText().toString().trim();

                            apiInsertMatSendList(KEY_TRANS_ID_PERSON, placeOfDelivery, expectedDate, expectedTime);
                        } else if (KEY_TRANS_ID_OTHER.equalsIgnoreCase(transportTypeId)) {
                            otherCompanyName = txtOtherCompanyName.getText().toString().trim();
                            otherRefNo = txtOtherRefNo.getText().toString().trim();
                            otherPersonName = txtOtherPersonName.getText().toString().trim();
                            otherContactNo = txtOtherContactNo.getText().toString().trim();
                            otherGSTNo = txtOtherGSTNo.getText().toString().trim();

                            apiInsertMatSendList(KEY_TRANS_ID_OTHER, placeOfDelivery, expectedDate, expectedTime);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

        }
    };

    /**
     * Opens the date picker and writes the day, the text Utils.getMonthName returns for the month
     * index, and the year, joined by hyphens, into txtExpectedDate. The day is not zero-padded.
     * Android's picker counts the month from zero, and getMonthName receives that value unchanged.
     */
    private View.OnClickListener listenerDate = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DatePickerFragment newFragment = new DatePickerFragment("Transport", new DatePickerInterface() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    String day = String.valueOf(dayOfMonth);
                    String monthStr = Utils.getMonthName(String.valueOf(month));
                    String yearStr = String.valueOf(year);
                    String selectedDate = day.concat("-").concat(monthStr).concat("-").concat(yearStr);
                    txtExpectedDate.setText(selectedDate);
                }
            });
            newFragment.show(getSupportFragmentManager(), "datePicker");
        }
    };


    /**
     * The picker fragment formats the time itself and hands back selectedTime, which is written as
     * is; hourOfDay and minute are not used here.
     */
    private View.OnClickListener listenerTime = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TimePickerFragment newFragment = new TimePickerFragment(new TimePickerInterface() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute, String selectedTime) {
                    txtExpectedTime.setText(selectedTime);

                }
            });
            newFragment.show(getSupportFragmentManager(), "timePicker");
        }
    };

    /**
     * Opens the same camera-or-gallery sheet as selectImage but sets no image flag. A result
     * started from here is therefore stored only in whatever slot a flag still marks at that
     * moment.
     */
    private View.OnClickListener listenerTransportType = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PickImageFragment bottomSheetFragment = new PickImageFragment(new ImagePickerInterface() {
                @Override
                public void onCameraSelected() {
                    try {
                        // The camera path first inserts an empty MediaStore row, titled with the
                        // current millisecond timestamp, to obtain a content Uri. It then hands
                        // that Uri to the camera as EXTRA_OUTPUT so the picture is written there.
                        // A SecurityException ends in a toast instead of a crash.
                        String file = System.currentTimeMillis() + ".jpg";
                        ContentValues cv = new ContentValues();
                        cv.put(MediaStore.Images.Media.TITLE, file);
                        cv.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
                        imageUriglobal = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriglobal);
                        takePhotoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        startActivityForResult(takePhotoIntent, PERMISSION_REQUEST_CODE_CAMERA);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        Toast.makeText(TransportActivity.this, "You have to give permission for take image. Please Give permission.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onGallerySelected() {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, PERMISSION_REQUEST_CODE_GALLERY);
                }
            });
            bottomSheetFragment.show(getSupportFragmentManager(), "bottom_sheet");
        }
    };

    /**
     * Each of the five slot listeners sets its own flag and clears the other four before opening
     * the picker, so at most one slot is marked when the result comes back.
     */
    private View.OnClickListener listenerImage1 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            image1 = true;
            image2 = false;
            image3 = false;
            image4 = false;
            image5 = false;

            selectImage();

        }
    };

    private View.OnClickListener listenerImage2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            image1 = false;
            image2 = true;
            image3 = false;
            image4 = false;
            image5 = false;

            selectImage();
        }
    };

    private View.OnClickListener listenerImage3 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            image1 = false;
            image2 = false;
            image3 = true;
            image4 = false;
            image5 = false;

            selectImage();

        }
    };

    private View.OnClickListener listenerImage4 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            image1 = false;
            image2 = false;
            image3 = false;
            image4 = true;
            image5 = false;

            selectImage();

        }
    };

    private View.OnClickListener listenerImage5 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            image1 = false;
            image2 = false;
            image3 = false;
            image4 = false;
            image5 = true;

            selectImage();

        }
    };

    /**
     * Attached to txtOVVehicleNo in init, but all three callbacks are empty. Upper-casing of that
     * field comes from its AllCaps input filter, not from this watcher.
     */
    private TextWatcher textWatcherCapital = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Shared by the Paid and To Pay buttons and told apart by view id. The chosen button gets the
     * primary rounded background, bold font and white text, and the other gets the grey style. The
     * clear label then appears so the choice can be undone.
     */
    private View.OnClickListener listenerPaidToPay = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Both fonts are loaded from assets on every tap. A missing asset throws, and the
                // outer catch logs it before any styling is applied.
                Typeface fontBold = Typeface.createFromAsset(getAssets(), "Oxygen-Bold.ttf");
                Typeface fontNormal = Typeface.createFromAsset(getAssets(), "Oxygen-Regular.ttf");
                int colorAsset = getResources().getColor(R.color.darkGrey);

                switch (view.getId()) {
                    case R.id.txtPaidTransport:
                        try {
                            txtPaid.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                            txtToPay.setBackground(setDrawable( R.drawable.shape_rect_round_corner_light_grey_status));

                            txtPaid.setTypeface(fontBold);
                            txtToPay.setTypeface(fontNormal);

                            txtPaid.setTextColor(Color.WHITE);
                            txtToPay.setTextColor(colorAsset);

                            selectedPayType = "False";

                            lblClearType.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                        break;
                    case R.id.txtToPayTransport:
                        try {
                            txtToPay.setBackground(setDrawable(R.drawable.shape_rect_round_corner_primary));
                            txtPaid.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

                            txtPaid.setTypeface(fontNormal);
                            txtToPay.setTypeface(fontBold);


                            txtPaid.setTextColor(colorAsset);
                            txtToPay.setTextColor(Color.WHITE);

                            selectedPayType = "True";

                            lblClearType.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    /**
     * Resets the payment choice: both buttons return to the grey style and the amount is emptied.
     * selectedPayType becomes empty, so valid() asks for a mode again. The clear label is hidden,
     * the keyboard is closed and the amount loses focus.
     */
    private View.OnClickListener listenerClearType = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                Typeface fontNormal = Typeface.createFromAsset(getAssets(), "Oxygen-Regular.ttf");
                int colorAsset = getResources().getColor(R.color.darkGrey);

                txtPaid.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));
                txtToPay.setBackground(setDrawable(R.drawable.shape_rect_round_corner_light_grey_status));

                txtAmount.getText().clear();

                txtPaid.setTypeface(fontNormal);
                txtToPay.setTypeface(fontNormal);

                txtPaid.setTextColor(colorAsset);
                txtToPay.setTextColor(colorAsset);

                selectedPayType = "";

                lblClearType.setVisibility(View.GONE);
                Utils.hideKeyboard(TransportActivity.this);
                txtAmount.clearFocus();

            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };


    /**
     * Sets up the toolbar and helpers, then binds the screen. From API 23, init waits until every
     * permission in appPermissions is granted. If any is missing, the request is sent and init is
     * called later from onRequestPermissionsResult. Below API 23, permissions are granted at
     * install time, so init runs directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_transport);
            Utils.initStatusBar(TransportActivity.this);

            Toolbar mToolbar = findViewById(R.id.toolbar_recycler_view);
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            prefManager = new PrefManager(this);
            dbHelper = new DbHelper(this);

            if (Build.VERSION.SDK_INT >= 23) {
                if (checkAndRequestPermission()) {
                    init();
                }
            } else {
                init();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Reads the launch extras, binds every view, sets the input rules, shows the header for the
     * transport type and attaches the listeners. The listeners come last, so a failure earlier in
     * the method, which the catch only logs, leaves the screen without working buttons.
     */
    private void init() {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // requireNonNull throws when the bundle has no TransportTypeId; the catch at the
                // end of init logs it and the rest of the set-up is skipped. The id is lowercased,
                // and every later comparison uses equalsIgnoreCase.
                transportTypeId = Objects.requireNonNull(bundle.getString("TransportTypeId")).toLowerCase();

                misId = bundle.getString("MISId");
                misNo = bundle.getString("MisNo");

                gstNo = bundle.getString("GSTNo");
                companyName = bundle.getString("TransportNo");
            }

            collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);

            cardOwnVehicle = findViewById(R.id.cardOwnVehicle);
            cardTravel = findViewById(R.id.cardTravels);
            cardCargoService = findViewById(R.id.cardCargoService);
            cardCourier = findViewById(R.id.cardCourierService);
            cardTransport = findViewById(R.id.cardTransport);
            cardRailway = findViewById(R.id.cardByRailway);
            cardAir = findViewById(R.id.cardByAir);
            cardPerson = findViewById(R.id.cardByPerson);
            cardOther = findViewById(R.id.cardOtherService);
            cardPayment = findViewById(R.id.cardPaymentMode);

            gifHeader = findViewById(R.id.imgGifHeader);
            imgGradient = findViewById(R.id.imgGradient);

            ImageView imgTransportType = findViewById(R.id.imgTransportType);

            TextView btnSubmit = findViewById(R.id.frameSubmit);

            txtRailLrNo = findViewById(R.id.txtLrNoRailway);
            txtRailCompany = findViewById(R.id.txtCompanyNameRailway);
            txtRailContact = findViewById(R.id.txtContactNoRailway);

            txtAirLrNo = findViewById(R.id.txtLrNoAir);
            txtAirCompany = findViewById(R.id.txtCompanyNameAir);
            txtAirContact = findViewById(R.id.txtContactNoAir);
            txtAirGSTNo = findViewById(R.id.txtGSTNoAir);

            txtPersonName = findViewById(R.id.txtNamePerson);
            txtPersonCompanyName = findViewById(R.id.txtCompanyNamePerson);
            txtPersonContactNo = findViewById(R.id.txtContactNoPerson);

            txtTransportLrNo = findViewById(R.id.txtTransportLrNo);
            txtTransportCompany = findViewById(R.id.txtTransportCompany);
            txtTransportContact = findViewById(R.id.txtTransportContact);
            txtTransportGSTNo = findViewById(R.id.txtTransportGST);

            txtOVVehicleNo = findViewById(R.id.txtOVVehicleNo);
            txtOVPersonName = findViewById(R.id.txtOVPersonName);
            txtOVMobileNo = findViewById(R.id.txtOVMobileNo);
            txtOVCompanyName = findViewById(R.id.txtOVCompanyName);

            txtTravelName = findViewById(R.id.txtTravelName);
            txtTravelNo = findViewById(R.id.txtTravelNo);
            txtTravelDriver = findViewById(R.id.txtTravelDriver);
            txtTravelContactNo = findViewById(R.id.txtTravelContactNo);
            txtTravelGSTNo = findViewById(R.id.txtGSTtNoTravell);

            txtCourierReceiptNo = findViewById(R.id.txtCourierReceiptNo);
            txtCourierCompany = findViewById(R.id.txtCourierCompany);
            txtCourierContactNo = findViewById(R.id.txtCourierContactNo);
            txtCourierGSTNo = findViewById(R.id.txtCourierGSTNo);

            txtCargoBiltyNo = findViewById(R.id.txtCargoBiltyNo);
            txtCargoCompany = findViewById(R.id.txtCargoCompany);
            txtCargoGSTNo = findViewById(R.id.txtCargoGSTNo);
            txtCargoContactNo = findViewById(R.id.txtCargoContactNo);

            txtPlaceOfDelivery = findViewById(R.id.txtPlaceOfDeliveryTransportType);
            txtExpectedDate = findViewById(R.id.txtExpectedDateTransportType);
            txtExpectedTime = findViewById(R.id.txtExpectedTimeTransportType);

            txtOtherCompanyName = findViewById(R.id.txtOtherCompany);
            txtOtherRefNo = findViewById(R.id.txtOtherRefNo);
            txtOtherPersonName = findViewById(R.id.txtOtherContactPersonName);
            txtOtherContactNo = findViewById(R.id.txtOtherContactNo);
            txtOtherGSTNo = findViewById(R.id.txtOtherGSTNo);

            txtPaid = findViewById(R.id.txtPaidTransport);
            txtToPay = findViewById(R.id.txtToPayTransport);
            txtAmount = findViewById(R.id.txtAmountPaymentTypeTransport);
            lblClearType = findViewById(R.id.lblClearTypeTransport);

            iecimage1 = findViewById(R.id.iecimage1);
            iecimage2 = findViewById(R.id.iecimage2);
            iecimage3 = findViewById(R.id.iecimage3);
            iecimage4 = findViewById(R.id.iecimage4);
            iecimage5 = findViewById(R.id.iecimage5);

            photo1 = findViewById(R.id.photo1);
            photo2 = findViewById(R.id.photo2);
            photo3 = findViewById(R.id.photo3);
            photo4 = findViewById(R.id.photo4);
            photo5 = findViewById(R.id.photo5);

            // init data
            iecimage2.setVisibility(View.INVISIBLE);
            iecimage3.setVisibility(View.INVISIBLE);
            iecimage4.setVisibility(View.INVISIBLE);
            iecimage5.setVisibility(View.INVISIBLE);
            // The stored photo paths are cleared each time the screen is set up. Paths left by an
            // earlier send are therefore neither counted by valid() nor uploaded, matching the
            // hidden slots 2 to 5 above.
            prefManager.setSendPhoto1("");
            prefManager.setSendPhoto2("");
            prefManager.setSendPhoto3("");
            prefManager.setSendPhoto4("");
            prefManager.setSendPhoto5("");

            // Rejects the whole inserted chunk when any character in it is whitespace, by
            // returning an empty replacement; returning null accepts the text as typed. Pasting
            // "AB 12" therefore inserts nothing, while "AB12" passes.
            InputFilter noSpaceFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    for (int i = start; i < end; i++) {
                        if (Character.isWhitespace(source.charAt(i))) {
                            return "";
                        }
                    }
                    return null;
                }

            };
            // Filters run in array order: AllCaps upper-cases, LengthFilter cuts to the limit,
            // then the no-space filter checks what remains. Vehicle and travel numbers allow 20
            // characters; the GST fields and the courier receipt number allow 15.
            txtOVVehicleNo.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(20), noSpaceFilter});

            txtTravelNo.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(20), noSpaceFilter});

            // These GST fields stop at 15 characters, and valid() flags anything shorter than 15,
            // so a GST number passes only at exactly 15 characters. Fourteen characters give
            // "Enter Valid GST No".
            txtTransportGSTNo.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(15), noSpaceFilter});

            txtTravelGSTNo.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(15), noSpaceFilter});

            txtCourierGSTNo.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(15), noSpaceFilter});

            txtCourierReceiptNo.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(15), noSpaceFilter});

            txtCargoGSTNo.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(15), noSpaceFilter});

            txtOtherGSTNo.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(15), noSpaceFilter});

            txtAirGSTNo.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(15), noSpaceFilter});

            // Asks the soft keyboard to capitalise the first letter of each word. Unlike AllCaps,
            // this does not change pasted or hardware-keyboard text.
            txtRailCompany.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            txtAirCompany.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            txtPersonCompanyName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            txtTransportCompany.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            txtOVCompanyName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            txtTravelName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            txtCargoCompany.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            txtCourierCompany.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            txtPersonName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            txtOtherPersonName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            txtOVPersonName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            txtOtherCompanyName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            txtPlaceOfDelivery.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

            collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.my_style);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "Oxygen-Bold.ttf");
            collapsingToolbarLayout.setExpandedTitleTypeface(typeface);

            // With an empty type, no card is revealed and the header keeps its layout defaults.
            if (!TextUtils.isEmpty(transportTypeId)) {
                setHeaderView(transportTypeId);
            }

            btnSubmit.setOnClickListener(listenerSubmit);
            txtExpectedDate.setOnClickListener(listenerDate);
            txtExpectedTime.setOnClickListener(listenerTime);
            imgTransportType.setOnClickListener(listenerTransportType);

            iecimage1.setOnClickListener(listenerImage1);
            iecimage2.setOnClickListener(listenerImage2);
            iecimage3.setOnClickListener(listenerImage3);
            iecimage4.setOnClickListener(listenerImage4);
            iecimage5.setOnClickListener(listenerImage5);

            txtPaid.setOnClickListener(listenerPaidToPay);
            txtToPay.setOnClickListener(listenerPaidToPay);
            lblClearType.setOnClickListener(listenerClearType);

            txtOVVehicleNo.addTextChangedListener(textWatcherCapital);

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Configures the collapsing header for the type and reveals its card. Company name, and GST
     * number where the card has a GST field, are written in from the extras and made non-focusable
     * so they cannot be edited; empty extras leave the field editable. Travels, courier and
     * transport use the shared banner with a bottom-aligned title, setUpMargin and a yellow
     * background.
     */
    private void setHeaderView(String transportTypeId) {
        try {
            if (KEY_TRANS_ID_OV.equalsIgnoreCase(transportTypeId)) {
                try {
                    collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
                    collapsingToolbarLayout.setTitle("Own Vehicle");
                    gifHeader.setImageResource(R.drawable.banner_own_vehicle);
                    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.TOP);
                    // Only the own vehicle, company vehicle and cargo branches hide the gradient
                    // overlay; the other branches leave it as laid out.
                    imgGradient.setVisibility(View.GONE);
                    // Own vehicle and company vehicle share this card and the txtOV fields; apart
                    // from the title text, the two branches set the header the same way.
                    cardOwnVehicle.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(companyName)) {
                        txtOVCompanyName.setText(companyName);
                        txtOVCompanyName.setFocusable(false);
                        txtOVCompanyName.setFocusableInTouchMode(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            } else if (KEY_TRANS_ID_COMPANY_VEHICLE.equalsIgnoreCase(transportTypeId)) {
                try {
                    collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);

                    collapsingToolbarLayout.setTitle("Company Vehicle");

                    gifHeader.setImageResource(R.drawable.banner_own_vehicle);
                    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.TOP);

                    imgGradient.setVisibility(View.GONE);

                    cardOwnVehicle.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(companyName)) {
                        txtOVCompanyName.setText(companyName);
                        txtOVCompanyName.setFocusable(false);
                        txtOVCompanyName.setFocusableInTouchMode(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            } else if (KEY_TRANS_ID_TRAVELS.equalsIgnoreCase(transportTypeId)) {
                try {
                    collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);

                    collapsingToolbarLayout.setTitle("By Travels");
                    gifHeader.setImageResource(R.drawable.banner_all);
                    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.BOTTOM);
                    // Replaces the banner's layout params with ones carrying a 50sdp bottom
                    // margin. In this branch the expanded title is bottom-aligned.
                    setUpMargin();
                    collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.gif_yellow));
                    cardTravel.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(companyName)) {
                        txtTravelName.setText(companyName);
                        txtTravelName.setFocusable(false);
                        txtTravelName.setFocusableInTouchMode(false);
                    }
                    if (!TextUtils.isEmpty(gstNo)) {
                        txtTravelGSTNo.setText(gstNo);
                        txtTravelGSTNo.setFocusable(false);
                        txtTravelGSTNo.setFocusableInTouchMode(false);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            } else if (KEY_TRANS_ID_CARGO.equalsIgnoreCase(transportTypeId)) {
                try {
                    collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);

                    collapsingToolbarLayout.setTitle("Cargo Service");
                    gifHeader.setImageResource(R.drawable.banner_cargo);
                    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.TOP);
                    imgGradient.setVisibility(View.GONE);
                    cardCargoService.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(companyName)) {
                        txtCargoCompany.setText(companyName);
                        txtCargoCompany.setFocusable(false);
                        txtCargoCompany.setFocusableInTouchMode(false);
                    }
                    if (!TextUtils.isEmpty(gstNo)) {
                        txtCargoGSTNo.setText(gstNo);
                        txtCargoGSTNo.setFocusable(false);
                        txtCargoGSTNo.setFocusableInTouchMode(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            } else if (KEY_TRANS_ID_COURIER.equalsIgnoreCase(transportTypeId)) {
                try {
                    collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);

                    collapsingToolbarLayout.setTitle("Courier");
                    gifHeader.setImageResource(R.drawable.banner_all);
                    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.BOTTOM);
                    setUpMargin();
                    collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.gif_yellow));
                    cardCourier.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(companyName)) {
                        txtCourierCompany.setText(companyName);
                        txtCourierCompany.setFocusable(false);
                        txtCourierCompany.setFocusableInTouchMode(false);
                    }
                    if (!TextUtils.isEmpty(gstNo)) {
                        txtCourierGSTNo.setText(gstNo);
                        txtCourierGSTNo.setFocusable(false);
                        txtCourierGSTNo.setFocusableInTouchMode(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            } else if (KEY_TRANS_ID_TRANSPORT.equalsIgnoreCase(transportTypeId)) {
                try {
                    collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);

                    collapsingToolbarLayout.setTitle("Transport");
                    gifHeader.setImageResource(R.drawable.banner_all);
                    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.BOTTOM);
                    setUpMargin();
                    collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.gif_yellow));
                    cardTransport.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(companyName)) {
                        txtTransportCompany.setText(companyName);
                        txtTransportCompany.setFocusable(false);
                        txtTransportCompany.setFocusableInTouchMode(false);
                    }
                    if (!TextUtils.isEmpty(gstNo)) {
                        txtTransportGSTNo.setText(gstNo);
                        txtTransportGSTNo.setFocusable(false);
                        txtTransportGSTNo.setFocusableInTouchMode(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            } else if (KEY_TRANS_ID_RAILWAY.equalsIgnoreCase(transportTypeId)) {
                try {
                    collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);

                    collapsingToolbarLayout.setTitle("Railway");
                    gifHeader.setImageResource(R.drawable.banner_railway);
                    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.END | Gravity.TOP);
                    cardRailway.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(companyName)) {
                        txtRailCompany.setText(companyName);
                        txtRailCompany.setFocusable(false);
                        txtRailCompany.setFocusableInTouchMode(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            } else if (KEY_TRANS_ID_AIR.equalsIgnoreCase(transportTypeId)) {
                try {
                    collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);

                    collapsingToolbarLayout.setTitle("By Air");
                    gifHeader.setImageResource(R.drawable.banner_air);
                    // The air branch sets no expanded-title gravity, so it keeps the layout's.
                    cardAir.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(gstNo)) {
                        txtAirGSTNo.setText(gstNo);
                        txtAirGSTNo.setFocusable(false);
                        txtAirGSTNo.setFocusableInTouchMode(false);
                    }
                    if (!TextUtils.isEmpty(companyName)) {
                        txtAirCompany.setText(companyName);
                        txtAirCompany.setFocusable(false);
                        txtAirCompany.setFocusableInTouchMode(false);
                    }
                    if (!TextUtils.isEmpty(gstNo)) {
                        txtAirGSTNo.setText(gstNo);
                        txtAirGSTNo.setFocusable(false);
                        txtAirGSTNo.setFocusableInTouchMode(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            } else if (KEY_TRANS_ID_PERSON.equalsIgnoreCase(transportTypeId)) {
                try {
                    collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);

                    collapsingToolbarLayout.setTitle("By Person");
                    gifHeader.setImageResource(R.drawable.banner_person);
                    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.TOP);
                    // Person and other also set a white expanded title; the other branches leave
                    // the expanded title colour as laid out.
                    collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
                    cardPerson.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(companyName)) {
                        txtPersonCompanyName.setText(companyName);
                        txtPersonCompanyName.setFocusable(false);
                        txtPersonCompanyName.setFocusableInTouchMode(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            } else if (KEY_TRANS_ID_OTHER.equalsIgnoreCase(transportTypeId)) {
                try {
                    collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);

                    collapsingToolbarLayout.setTitle("Other");
                    gifHeader.setImageResource(R.drawable.banner_all);
                    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.TOP);
                    collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
                    cardOther.setVisibility(View.VISIBLE);


                    if (!TextUtils.isEmpty(companyName)) {
                        txtOtherCompanyName.setText(companyName);
                        txtOtherCompanyName.setFocusable(false);
                        txtOtherCompanyName.setFocusableInTouchMode(false);
                    }
                    if (!TextUtils.isEmpty(gstNo)) {
                        txtOtherGSTNo.setText(gstNo);
                        txtOtherGSTNo.setFocusable(false);
                        txtOtherGSTNo.setFocusableInTouchMode(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Builds fresh layout params rather than editing the existing ones. The banner's earlier
     * params are therefore replaced by match-parent width, wrap-content height and the bottom
     * margin.
     */
    public void setUpMargin() {
        CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(
                CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = (int) getResources().getDimension(R.dimen._50sdp);
        gifHeader.setLayoutParams(params);
    }

    /**
     * Checks the selected type's own fields first, then the shared fields, in a fixed order, and
     * stops at the first problem so only one error is shown. Text fields get focus and an inline
     * error. The photo, payment mode and amount checks instead shake the related view and show an
     * ErrorFragment sheet. Returns true when no check fails.
     */
    public boolean valid() {
        try {
            if (KEY_TRANS_ID_OV.equalsIgnoreCase(transportTypeId)) {
                if (Utils.isEmpty(txtOVCompanyName.getText().toString().trim())) {
                    txtOVCompanyName.requestFocus();
                    txtOVCompanyName.setError("Enter Company Name");
                    return false;
                } else if (Utils.isEmpty(txtOVVehicleNo.getText().toString().trim())) {
                    txtOVVehicleNo.requestFocus();
                    txtOVVehicleNo.setError("Enter Vehicle No");
                    return false;

                } else if (Utils.isEmpty(txtOVPersonName.getText().toString().trim())) {
                    txtOVPersonName.requestFocus();
                    txtOVPersonName.setError("Enter Person Name");
                    return false;

                } else if (Utils.isEmpty(txtOVMobileNo.getText().toString().trim())) {
                    txtOVMobileNo.requestFocus();
                    txtOVMobileNo.setError("Enter Mobile No");
                    return false;
                }

            } else if (KEY_TRANS_ID_COMPANY_VEHICLE.equalsIgnoreCase(transportTypeId)) {

                if (Utils.isEmpty(txtOVCompanyName.getText().toString().trim())) {
                    txtOVCompanyName.requestFocus();
                    txtOVCompanyName.setError("Enter Company Name");
                    return false;
                } else if (Utils.isEmpty(txtOVVehicleNo.getText().toString().trim())) {
                    txtOVVehicleNo.requestFocus();
                    txtOVVehicleNo.setError("Enter Company Vehicle No");
                    return false;

                } else if (Utils.isEmpty(txtOVPersonName.getText().toString().trim())) {
                    txtOVPersonName.requestFocus();
                    txtOVPersonName.setError("Enter Person Name");
                    return false;

                } else if (Utils.isEmpty(txtOVMobileNo.getText().toString().trim())) {
                    txtOVMobileNo.requestFocus();
                    txtOVMobileNo.setError("Enter Mobile No");
                    return false;
                }

            } else if (KEY_TRANS_ID_TRAVELS.equalsIgnoreCase(transportTypeId)) {

                // Travels requires all five of its fields, GST included. Own vehicle, company
                // vehicle, railway and person have no GST check at all.
                if (Utils.isEmpty(txtTravelName.getText().toString().trim())) {
                    txtTravelName.requestFocus();
                    txtTravelName.setError("Enter Travel Name");
                    return false;
                } else if (Utils.isEmpty(txtTravelNo.getText().toString().trim())) {
                    txtTravelNo.requestFocus();
                    txtTravelNo.setError("Enter Travel No");
                    return false;

                } else if (Utils.isEmpty(txtTravelDriver.getText().toString().trim())) {
                    txtTravelDriver.requestFocus();
                    txtTravelDriver.setError("Enter Driver Name");
                    return false;

                } else if (Utils.isEmpty(txtTravelContactNo.getText().toString().trim())) {
                    txtTravelContactNo.requestFocus();
                    txtTravelContactNo.setError("Enter Contact No");
                    return false;
                } else if (Utils.isEmpty(txtTravelGSTNo.getText().toString().trim())) {
                    txtTravelGSTNo.requestFocus();
                    txtTravelGSTNo.setError("Enter GST No");
                    return false;
                } else if (!Utils.isEmpty(txtTravelGSTNo.getText().toString().trim()) && txtTravelGSTNo.getText().toString().trim().length() < 15) {
                    txtTravelGSTNo.requestFocus();
                    txtTravelGSTNo.setError("Enter Valid GST No");
                    return false;
                }

            } else if (KEY_TRANS_ID_CARGO.equalsIgnoreCase(transportTypeId)) {

                if (Utils.isEmpty(txtCargoBiltyNo.getText().toString().trim())) {
                    txtCargoBiltyNo.requestFocus();
                    txtCargoBiltyNo.setError("Enter Bilty No");
                    return false;
                } else if (Utils.isEmpty(txtCargoCompany.getText().toString().trim())) {
                    txtCargoCompany.requestFocus();
                    txtCargoCompany.setError("Enter Company Name");
                    return false;

                } else if (Utils.isEmpty(txtCargoContactNo.getText().toString().trim())) {
                    txtCargoContactNo.requestFocus();
                    txtCargoContactNo.setError("Enter Contact No");
                    return false;

                } else if (Utils.isEmpty(txtCargoGSTNo.getText().toString().trim())) {
                    txtCargoGSTNo.requestFocus();
                    txtCargoGSTNo.setError("Enter GST No");
                    return false;
                } else if (!Utils.isEmpty(txtCargoGSTNo.getText().toString().trim()) && txtCargoGSTNo.getText().toString().trim().length() < 15) {
                    txtCargoGSTNo.requestFocus();
                    txtCargoGSTNo.setError("Enter Valid GST No");
                    return false;
                }

            } else if (KEY_TRANS_ID_COURIER.equalsIgnoreCase(transportTypeId)) {

                if (Utils.isEmpty(txtCourierReceiptNo.getText().toString().trim())) {
                    txtCourierReceiptNo.requestFocus();
                    txtCourierReceiptNo.setError("Enter Receipt No");
                    return false;
                } else if (Utils.isEmpty(txtCourierCompany.getText().toString().trim())) {
                    txtCourierCompany.requestFocus();
                    txtCourierCompany.setError("Enter Company Name");
                    return false;

                } else if (Utils.isEmpty(txtCourierContactNo.getText().toString().trim())) {
                    txtCourierContactNo.requestFocus();
                    txtCourierContactNo.setError("Enter Contact No");
                    return false;

                } else if (Utils.isEmpty(txtCourierGSTNo.getText().toString().trim())) {
                    txtCourierGSTNo.requestFocus();
                    txtCourierGSTNo.setError("Enter GST No");
                    return false;
                } else if (!Utils.isEmpty(txtCourierGSTNo.getText().toString().trim()) && txtCourierGSTNo.getText().toString().trim().length() < 15) {
                    txtCourierGSTNo.requestFocus();
                    txtCourierGSTNo.setError("Enter Valid GST No");
                    return false;
                }

            } else if (KEY_TRANS_ID_TRANSPORT.equalsIgnoreCase(transportTypeId)) {

                if (Utils.isEmpty(txtTransportLrNo.getText().toString().trim())) {
                    txtTransportLrNo.requestFocus();
                    txtTransportLrNo.setError("Enter LR No");
                    return false;
                } else if (Utils.isEmpty(txtTransportCompany.getText().toString().trim())) {
                    txtTransportCompany.requestFocus();
                    txtTransportCompany.setError("Enter Company Name");
                    return false;

                } else if (Utils.isEmpty(txtTransportContact.getText().toString().trim())) {
                    txtTransportContact.requestFocus();
                    txtTransportContact.setError("Enter Contact No");
                    return false;

                } else if (Utils.isEmpty(txtTransportGSTNo.getText().toString().trim())) {
                    txtTransportGSTNo.requestFocus();
                    txtTransportGSTNo.setError("Enter GST No");
                    return false;
                } else if (!Utils.isEmpty(txtTransportGSTNo.getText().toString().trim()) && txtTransportGSTNo.getText().toString().trim().length() < 15) {
                    txtTransportGSTNo.requestFocus();
                    txtTransportGSTNo.setError("Enter Valid GST No");
                    return false;
                }

            } else if (KEY_TRANS_ID_RAILWAY.equalsIgnoreCase(transportTypeId)) {

                if (Utils.isEmpty(txtRailLrNo.getText().toString().trim())) {
                    txtRailLrNo.requestFocus();
                    txtRailLrNo.setError("Enter LR No");
                    return false;
                } else if (Utils.isEmpty(txtRailCompany.getText().toString().trim())) {
                    txtRailCompany.requestFocus();
                    txtRailCompany.setError("Enter Company Name");
                    return false;

                } else if (Utils.isEmpty(txtRailContact.getText().toString().trim())) {
                    txtRailContact.requestFocus();
                    txtRailContact.setError("Enter Contact No");
                    return false;
                }

            } else if (KEY_TRANS_ID_AIR.equalsIgnoreCase(transportTypeId)) {

                if (Utils.isEmpty(txtAirLrNo.getText().toString().trim())) {
                    txtAirLrNo.requestFocus();
                    txtAirLrNo.setError("Enter LR No");
                    return false;
                } else if (Utils.isEmpty(txtAirCompany.getText().toString().trim())) {
                    txtAirCompany.requestFocus();
                    txtAirCompany.setError("Enter Company Name");
                    return false;

                } else if (Utils.isEmpty(txtAirContact.getText().toString().trim())) {
                    txtAirContact.requestFocus();
                    txtAirContact.setError("Enter Contact No");
                    return false;

                } else if (Utils.isEmpty(txtAirGSTNo.getText().toString().trim())) {
                    txtAirGSTNo.requestFocus();
                    txtAirGSTNo.setError("Enter GST No");
                    return false;
                } else if (!Utils.isEmpty(txtAirGSTNo.getText().toString().trim()) &&  txtAirGSTNo.getText().toString().trim().length() < 15) {
                    txtAirGSTNo.requestFocus();
                    txtAirGSTNo.setError("Enter Valid GST No");
                    return false;
                }

            } else if (KEY_TRANS_ID_PERSON.equalsIgnoreCase(transportTypeId)) {

                if (Utils.isEmpty(txtPersonName.getText().toString().trim())) {
                    txtPersonName.requestFocus();
                    txtPersonName.setError("Enter Person Name");
                    return false;
                } else if (Utils.isEmpty(txtPersonCompanyName.getText().toString().trim())) {
                    txtPersonCompanyName.requestFocus();
                    txtPersonCompanyName.setError("Enter Company Name");
                    return false;

                } else if (Utils.isEmpty(txtPersonContactNo.getText().toString().trim())) {
                    txtPersonContactNo.requestFocus();
                    txtPersonContactNo.setError("Enter Contact No");
                    return false;

                }

            } else if (KEY_TRANS_ID_OTHER.equalsIgnoreCase(transportTypeId)) {

                if (Utils.isEmpty(txtOtherCompanyName.getText().toString().trim())) {
                    txtOtherCompanyName.requestFocus();
                    txtOtherCompanyName.setError("Enter Company Name");
                    return false;
                } else if (Utils.isEmpty(txtOtherRefNo.getText().toString().trim())) {
                    txtOtherRefNo.requestFocus();
                    txtOtherRefNo.setError("Enter Ref. No");
                    return false;

                } else if (Utils.isEmpty(txtOtherPersonName.getText().toString().trim())) {
                    txtOtherPersonName.requestFocus();
                    txtOtherPersonName.setError("Enter Person Name");
                    return false;

                } else if (Utils.isEmpty(txtOtherContactNo.getText().toString().trim())) {
                    txtOtherContactNo.requestFocus();
                    txtOtherContactNo.setError("Enter Contact No");
                    return false;

                } else if (Utils.isEmpty(txtOtherGSTNo.getText().toString().trim())) {
                    txtOtherGSTNo.requestFocus();
                    txtOtherGSTNo.setError("Enter GST No");
                    return false;
                } else if (!Utils.isEmpty(txtOtherGSTNo.getText().toString().trim()) && txtOtherGSTNo.getText().toString().trim().length() < 15) {
                    txtOtherGSTNo.requestFocus();
                    txtOtherGSTNo.setError("Enter Valid GST No");
                    return false;
                }
            }
            // Shared checks, reached when the type block found nothing or the type matched no
            // constant.
            if (Utils.isEmpty(txtPlaceOfDelivery.getText().toString().trim())) {
                txtPlaceOfDelivery.requestFocus();
                txtPlaceOfDelivery.setError("Enter Place of delivery");
                return false;
            } else if (Utils.isEmpty(txtExpectedDate.getText().toString().trim())) {
                txtExpectedDate.requestFocus();
                txtExpectedDate.setError("Select Expected Date");
                return false;
            } else if (Utils.isEmpty(txtExpectedTime.getText().toString().trim())) {
                txtExpectedTime.requestFocus();
                txtExpectedTime.setError("Select Expected Time");
                return false;
            } else if (Utils.isEmpty(prefManager.getSendPhoto1())) {
                YoYo.with(Techniques.Shake)
                        .duration(750)
                        .playOn(iecimage1);
                // Both callbacks are empty, so the sheet only reports the problem and the user
                // corrects it on the form.
                new ErrorFragment("Please, Upload at least Single Photo.", new ErrorInterface() {
                    @Override
                    public void onRetry() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                }).show(getSupportFragmentManager(), "bottom_sheet");
                return false;
            } else if (Utils.isEmpty(selectedPayType)) {
                YoYo.with(Techniques.Shake)
                        .duration(750)
                        .playOn(cardPayment);
                new ErrorFragment("Select Payment Mode", new ErrorInterface() {
                    @Override
                    public void onRetry() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                }).show(getSupportFragmentManager(), "bottom_sheet");
                return false;
            } else if (Utils.isEmpty(txtAmount.getText().toString().trim())) {
                YoYo.with(Techniques.Shake)
                        .duration(750)
                        .playOn(txtAmount);
                new ErrorFragment("Enter Amount", new ErrorInterface() {
                    @Override
                    public void onRetry() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                }).show(getSupportFragmentManager(), "bottom_sheet");
                return false;

            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return true;
    }


    /**
     * Flattens the rows dbHelper returns for "1" into "Key:value" strings, seven per row in a
     * fixed order, and wraps them in a JSON array of strings. Two rows give fourteen entries; no
     * rows give "[]". In this file it is called only for the debug log in the submit listener.
     */
    public String getSendMatArrayString () {
        List<SendMat> sendMatList = dbHelper.getSendMatList("1");
        ArrayList<String> list = new ArrayList<>();
        list.clear();

        for (int i = 0; i < sendMatList.size(); i++) {

            list.add("MISId:"+sendMatList.get(i).getMisId());
            list.add("MISNo:"+sendMatList.get(i).getMisNo());
            list.add("ItemName:"+sendMatList.get(i).getItemName());
            list.add("ItemId:"+sendMatList.get(i).getItemId());
            list.add("Qty:"+sendMatList.get(i).getQty());
            list.add("Destination:"+sendMatList.get(i).getDestination());
            list.add("ExpectedDateTime:"+sendMatList.get(i).getDateExpected());


        }

        return String.valueOf(new JSONArray(list));
    }

    /**
     * Shows a non-cancelable progress dialog, builds the text parts and up to five photo parts,
     * and posts them asynchronously. The dialog is dismissed in the response and failure
     * callbacks. Only a body whose JSON status is "200" leads to ResultActivity and closes this
     * screen.
     */
    public void apiInsertMatSendList(String keyTransType, String placeOfDelivery, String expDate, String expTime) {
        try {

            final ProgressDialog dialog = new ProgressDialog(TransportActivity.this);
            dialog.setTitle("Loading");
            dialog.setCancelable(false);

            dialog.show();

            MultipartBody.Part fileBody1 = null;
            MultipartBody.Part fileBody2 = null;
            MultipartBody.Part fileBody3 = null;
            MultipartBody.Part fileBody4 = null;
            MultipartBody.Part fileBody5 = null;

            File file_image1 = null, file_image2 = null, file_image3 = null, file_image4 = null, file_image5 = null;
            // A slot with an empty stored path gets no File, and its part below stays null.
            if (!prefManager.getSendPhoto1().equals(""))
                file_image1 = new File(prefManager.getSendPhoto1());
            if (!prefManager.getSendPhoto2().equals(""))
                file_image2 = new File(prefManager.getSendPhoto2());
            if (!prefManager.getSendPhoto3().equals(""))
                file_image3 = new File(prefManager.getSendPhoto3());
            if (!prefManager.getSendPhoto4().equals(""))
                file_image4 = new File(prefManager.getSendPhoto4());
            if (!prefManager.getSendPhoto5().equals(""))
                file_image5 = new File(prefManager.getSendPhoto5());

            HashMap<String, RequestBody> map = new HashMap<>();

            map.put("DeliveryPlace", NetworkUtils.createPartFromString(placeOfDelivery));
            map.put("StkTransferId", NetworkUtils.createPartFromString(misId));
            // Date and time text are joined with a single space into ExpectedDateTime;
            // ExpectedTime is sent empty.
            map.put("ExpectedDateTime", NetworkUtils.createPartFromString(expDate.concat(" ").concat(expTime)));
            map.put("ExpectedTime", NetworkUtils.createPartFromString(""));
            // CompanyId and UserId come from PrefManager, not from the form.
            map.put("CompanyId", NetworkUtils.createPartFromString(prefManager.getCompanyId()));
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            // "False" for Paid and "True" for To Pay, as set by listenerPaidToPay; the amount is
            // sent as typed, trimmed.
            map.put("PaymentType", NetworkUtils.createPartFromString(selectedPayType));
            map.put("PaymentAmount", NetworkUtils.createPartFromString(txtAmount.getText().toString().trim()));


            // Each branch fills the same eight keys, and fields a type does not collect are sent
            // as empty strings. The company or travels name goes to TransportNo and the LR, bilty,
            // receipt or reference number to RefNo. The vehicle number goes to VehicleNo and the
            // driver or person name to DriverNm.
            if (KEY_TRANS_ID_OV.equals(keyTransType)) {
                map.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_OV));
                map.put("TransportOption", NetworkUtils.createPartFromString("OwnVehical"));
                map.put("TransportNo", NetworkUtils.createPartFromString(OVCompanyName));
                map.put("DriverContactNo", NetworkUtils.createPartFromString(OVMobileNo));
                map.put("TransporterGSTNo", NetworkUtils.createPartFromString(""));
                map.put("VehicleNo", NetworkUtils.createPartFromString(OVVehicleNo));
                map.put("RefNo", NetworkUtils.createPartFromString(""));
                map.put("DriverNm", NetworkUtils.createPartFromString(OVPersonName));
            } else if (KEY_TRANS_ID_COMPANY_VEHICLE.equals(keyTransType)) {
                map.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_COMPANY_VEHICLE));
                map.put("TransportOption", NetworkUtils.createPartFromString("CompanyVehicle"));
                map.put("TransportNo", NetworkUtils.createPartFromString(OVCompanyName));
                map.put("DriverContactNo", NetworkUtils.createPartFromString(OVMobileNo));
                map.put("TransporterGSTNo", NetworkUtils.createPartFromString(""));
                map.put("VehicleNo", NetworkUtils.createPartFromString(OVVehicleNo));
                map.put("RefNo", NetworkUtils.createPartFromString(""));
                map.put("DriverNm", NetworkUtils.createPartFromString(OVPersonName));
            } else if (KEY_TRANS_ID_TRAVELS.equals(keyTransType)) {
                map.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_TRAVELS));
                map.put("TransportOption", NetworkUtils.createPartFromString("Travel"));
                map.put("TransportNo", NetworkUtils.createPartFromString(travelsName));
                map.put("DriverContactNo", NetworkUtils.createPartFromString(travelsContactNo));
                map.put("TransporterGSTNo", NetworkUtils.createPartFromString(travelsGSTNo));
                map.put("VehicleNo", NetworkUtils.createPartFromString(travelsNo));
                map.put("RefNo", NetworkUtils.createPartFromString(""));
                map.put("DriverNm", NetworkUtils.createPartFromString(travelsDriverName));
            } else if (KEY_TRANS_ID_CARGO.equals(keyTransType)) {
                map.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_CARGO));
                map.put("TransportOption", NetworkUtils.createPartFromString("Cargo Service"));
                map.put("TransportNo", NetworkUtils.createPartFromString(cargoCompany));
                map.put("DriverContactNo", NetworkUtils.createPartFromString(cargoContactNo));
                map.put("TransporterGSTNo", NetworkUtils.createPartFromString(cargoGSTNo));
                map.put("VehicleNo", NetworkUtils.createPartFromString(""));
                map.put("RefNo", NetworkUtils.createPartFromString(cargoBiltyNo));
                map.put("DriverNm", NetworkUtils.createPartFromString(""));
            } else if (KEY_TRANS_ID_COURIER.equals(keyTransType)) {
                map.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_COURIER));
                map.put("TransportOption", NetworkUtils.createPartFromString("Courier"));
                map.put("TransportNo", NetworkUtils.createPartFromString(courierCompany));
                map.put("DriverContactNo", NetworkUtils.createPartFromString(courierContactNo));
                map.put("TransporterGSTNo", NetworkUtils.createPartFromString(courierGSTNo));
                map.put("VehicleNo", NetworkUtils.createPartFromString(""));
                map.put("RefNo", NetworkUtils.createPartFromString(courierReceiptNo));
                map.put("DriverNm", NetworkUtils.createPartFromString(""));
            } else if (KEY_TRANS_ID_TRANSPORT.equals(keyTransType)) {
                map.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_TRANSPORT));
                map.put("TransportOption", NetworkUtils.createPartFromString("Transport"));
                map.put("TransportNo", NetworkUtils.createPartFromString(transportCompany));
                map.put("DriverContactNo", NetworkUtils.createPartFromString(transportContactNo));
                map.put("TransporterGSTNo", NetworkUtils.createPartFromString(transportGSTNo));
                map.put("VehicleNo", NetworkUtils.createPartFromString(""));
                map.put("RefNo", NetworkUtils.createPartFromString(transportLrNo));
                map.put("DriverNm", NetworkUtils.createPartFromString(""));
            } else if (KEY_TRANS_ID_RAILWAY.equals(keyTransType)) {
                map.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_RAILWAY));
                map.put("TransportOption", NetworkUtils.createPartFromString("Railway"));
                map.put("TransportNo", NetworkUtils.createPartFromString(railwayCompany));
                map.put("DriverContactNo", NetworkUtils.createPartFromString(railwayContact));
                map.put("TransporterGSTNo", NetworkUtils.createPartFromString(""));
                map.put("VehicleNo", NetworkUtils.createPartFromString(""));
                map.put("RefNo", NetworkUtils.createPartFromString(railwayLrNo));
                map.put("DriverNm", NetworkUtils.createPartFromString(""));
            } else if (KEY_TRANS_ID_AIR.equals(keyTransType)) {
                map.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_AIR));
                map.put("TransportOption", NetworkUtils.createPartFromString("Air"));
                map.put("TransportNo", NetworkUtils.createPartFromString(airCompany));
                map.put("DriverContactNo", NetworkUtils.createPartFromString(airContact));
                map.put("TransporterGSTNo", NetworkUtils.createPartFromString(airGSTNo));
                map.put("VehicleNo", NetworkUtils.createPartFromString(""));
                map.put("RefNo", NetworkUtils.createPartFromString(airLrNo));
                map.put("DriverNm", NetworkUtils.createPartFromString(""));
            } else if (KEY_TRANS_ID_PERSON.equals(keyTransType)) {
                map.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_PERSON));
                map.put("TransportOption", NetworkUtils.createPartFromString("Person"));
                map.put("TransportNo", NetworkUtils.createPartFromString(personCompanyName));
                map.put("DriverContactNo", NetworkUtils.createPartFromString(personContactNo));
                map.put("TransporterGSTNo", NetworkUtils.createPartFromString(""));
                map.put("VehicleNo", NetworkUtils.createPartFromString(""));
                map.put("RefNo", NetworkUtils.createPartFromString(""));
                map.put("DriverNm", NetworkUtils.createPartFromString(personName));
            } else if (KEY_TRANS_ID_OTHER.equals(keyTransType)) {
                map.put("TransportOptionTextListId", NetworkUtils.createPartFromString(KEY_TRANS_ID_OTHER));
                map.put("TransportOption", NetworkUtils.createPartFromString("Other"));
                map.put("TransportNo", NetworkUtils.createPartFromString(otherCompanyName));
                map.put("DriverContactNo", NetworkUtils.createPartFromString(otherContactNo));
                map.put("TransporterGSTNo", NetworkUtils.createPartFromString(otherGSTNo));
                map.put("VehicleNo", NetworkUtils.createPartFromString(""));
                map.put("RefNo", NetworkUtils.createPartFromString(otherRefNo));
                map.put("DriverNm", NetworkUtils.createPartFromString(otherPersonName));
            }


            // Each photo is wrapped in a ProgressRequestBody that reports to this activity. The
            // form field names Photo1 to Photo5 keep the slot number, so with slots 1 and 3 filled
            // the request carries Photo1 and Photo3 and nothing for Photo2.
            if (file_image1 != null) {
                final ProgressRequestBody progressRequestBody = new ProgressRequestBody(file_image1, this);
                fileBody1 = MultipartBody.Part.createFormData("Photo1", file_image1.getName(), progressRequestBody);
            }

            if (file_image2 != null) {
                final ProgressRequestBody progressRequestBody = new ProgressRequestBody(file_image2, this);
                fileBody2 = MultipartBody.Part.createFormData("Photo2", file_image2.getName(), progressRequestBody);
            }

            if (file_image3 != null) {
                final ProgressRequestBody progressRequestBody = new ProgressRequestBody(file_image3, this);
                fileBody3 = MultipartBody.Part.createFormData("Photo3", file_image3.getName(), progressRequestBody);
            }

            if (file_image4 != null) {
                final ProgressRequestBody progressRequestBody = new ProgressRequestBody(file_image4, this);
                fileBody4 = MultipartBody.Part.createFormData("Photo4", file_image4.getName(), progressRequestBody);
            }

            if (file_image5 != null) {
                final ProgressRequestBody progressRequestBody = new ProgressRequestBody(file_image5, this);
                fileBody5 = MultipartBody.Part.createFormData("Photo5", file_image5.getName(), progressRequestBody);
            }

            ApiInterface apiService = APIClient.getClient("https://203.0.113.10/AcmeTracker/MaterialTrackerAPI/").create(ApiInterface.class);

            Call<ResponseBody> call = apiService.insertSendMaterial(map, fileBody1, fileBody2, fileBody3, fileBody4, fileBody5);
            // Retrofit's enqueue runs the request off the main thread and, on Android, delivers
            // these callbacks on the main thread. That is why they can touch the dialog and start
            // activities directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // Only HTTP 200 leads to the JSON status check. Every other code, listed or
                    // not, just closes the dialog without telling the user.
                    switch (response.code()) {
                        case 200:
                            if (response.body() != null) {
                                try {
                                    String jsonObjectStr = response.body().string();

                                    JSONObject mainJsonObject = null;
                                    try {
                                        mainJsonObject = new JSONObject(jsonObjectStr);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Crashlytics.logException(e);
                                    }

                                    // A body that is not JSON leaves mainJsonObject null, and a
                                    // JSON object without "status" is handled the same way: the
                                    // dialog closes and the form stays as it was.
                                    if (mainJsonObject != null && mainJsonObject.has("status")) {
                                        switch (mainJsonObject.getString("status")) {
                                            case "200":
                                                if (dialog != null)
                                                    if (dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                // ResultActivity receives Type "StatusReport" and
                                                // the MIS number. finish() removes this screen so
                                                // that back does not return to the submitted form.
                                                Bundle bundle = new Bundle();
                                                bundle.putString("Type", "StatusReport");
                                                bundle.putString("MisNo", misNo);
                                                Intent intent = new Intent(TransportActivity.this, ResultActivity.class);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                finish();
                                                break;

                                            // "209" and every other status show the server's
                                            // message field as a toast and keep the form, so the
                                            // user can change it and submit again. A missing
                                            // message field throws JSONException, caught below,
                                            // which only closes the dialog.
                                            case "209":
                                            default:
                                                Toast.makeText(TransportActivity.this, mainJsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                                                if (dialog != null)
                                                    if (dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                break;
                                        }
                                    } else if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (IOException | JSONException e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                            break;
                        case 400:
                        case 401:
                        case 402:
                        case 403:
                        case 404:
                        case 405:
                        case 406:
                        case 407:
                        case 408:
                        case 409:
                        case 410:
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            break;
                        case 501:
                        case 502:
                        case 503:
                        case 504:
                        case 505:
                        case 506:
                        case 507:
                        case 508:
                        case 509:
                        case 510:
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            break;
                        default:
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            break;
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failures, timeouts and cancellations end here and only close the
                    // dialog.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Checks all the required permission at runtime and requests the missing ones.
     *
     * @return true if every permission is granted.
     */

    private boolean checkAndRequestPermission() {
        // Collects only the permissions not yet granted, so a repeat call after a partial grant
        // asks only for the rest. Returning false leaves init to onRequestPermissionsResult.
        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String perm : appPermissions) {
            if (ContextCompat.checkSelfPermission(TransportActivity.this, perm) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(perm);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_REQUEST_CODE);
            return false;
        }

        return true;
    }

    /**
     * Shows a dialog asking the user about a denied permission.
     */
    public AlertDialog showPermissionDialog(String title, String message, String positiveButton, View.OnClickListener positiveListener, String negativeButton, View.OnClickListener negativeListener, boolean cancelable) {
        try {
            // The custom layout supplies the two buttons; its own message label is hidden and the
            // builder's message is shown instead. Because the buttons are plain TextViews, the
            // listeners passed in must dismiss aDialog themselves. If building fails, the method
            // returns whatever aDialog held before.
            View v2 = LayoutInflater.from(this).inflate(R.layout.dialog_need_permission, null);

            android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(this);
            builder2.setTitle(title);
            builder2.setCancelable(cancelable);
            builder2.setMessage(message);
            builder2.setView(v2);

            TextView lblMsg = v2.findViewById(R.id.lblMessage);
            TextView lblPositiveButton = v2.findViewById(R.id.lblPositiveButton);
            TextView lblNegativeBtn = v2.findViewById(R.id.lblNegativeButton);
            lblMsg.setVisibility(View.GONE);

            lblPositiveButton.setText(positiveButton);
            lblNegativeBtn.setText(negativeButton);

            lblPositiveButton.setOnClickListener(positiveListener);
            lblNegativeBtn.setOnClickListener(negativeListener);

            aDialog = builder2.create();
            aDialog.show();


        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return aDialog;
    }

    /**
     * Callback from ActivityCompat.requestPermissions(...) with the permissions and their grant results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            try {
                // Only denied results (-1, PackageManager.PERMISSION_DENIED) are kept, keyed by
                // permission name. With none denied, init runs now and completes the set-up that
                // onCreate deferred.
                HashMap<String, Integer> perms = new HashMap<String, Integer>();
                int deniedCount = 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == -1) {
                        perms.put(permissions[i], grantResults[i]);
                        deniedCount++;
                    }
                }

                if (deniedCount == 0) {
                    init();
                } else {
                    // The loop looks only at the first denied entry, in HashMap order, and breaks
                    // after showing one dialog. If the system will still show a rationale, the
                    // dialog offers to ask again; otherwise the dialog offers the app settings
                    // page. Back closes the screen in both cases.
                    for (Map.Entry<String, Integer> entry : perms.entrySet()) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, entry.getKey())) {
                            // Rationale can still be shown: ask again
                            showPermissionDialog("", "App need your permission to process further", "Yes, Grant permission", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    aDialog.dismiss();
                                    // Asks again; a full grant comes back to this method and then
                                    // runs init.
                                    checkAndRequestPermission();
                                }
                            }, "Back", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    aDialog.dismiss();
                                    finish();
                                }
                            }, false);
                        } else {
                            // Permanently denied: send the user to the app settings
                            showPermissionDialog("", "You have denied some permission. Allow all permission at [Settings] -> [Permission]", "Go to settings", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens this app's system details page in a new task and
                                    // finishes the screen. init runs again only when the screen is
                                    // reopened with the permissions granted.
                                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    finish();

                                }
                            }, "Back", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    aDialog.dismiss();
                                    finish();
                                }
                            }, false);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Shows the bottom sheet that chooses between camera and gallery. The slot flag must already
     * be set by the caller, because onActivityResult uses it to decide which preview and stored
     * path receive the picture.
     */
    private void selectImage() {
        try {
            PickImageFragment bottomSheetFragment = new PickImageFragment(new ImagePickerInterface() {
                @Override
                public void onCameraSelected() {
                    try {
                        String file = System.currentTimeMillis() + ".jpg";
                        ContentValues cv = new ContentValues();
                        cv.put(MediaStore.Images.Media.TITLE, file);
                        cv.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
                        imageUriglobal = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriglobal);
                        takePhotoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        startActivityForResult(takePhotoIntent, PERMISSION_REQUEST_CODE_CAMERA);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        Toast.makeText(TransportActivity.this, "You have to give permission for take image. Please Give permission.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onGallerySelected() {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, PERMISSION_REQUEST_CODE_GALLERY);
                }
            });
            bottomSheetFragment.show(getSupportFragmentManager(), "bottom_sheet");

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Cancelled or failed picks are ignored. A camera result is read back from imageUriglobal, a
     * gallery result from the Uri in the returned intent. Each slot branch resolves a file path,
     * calls compressImage and then makes the next slot visible, even when compressImage could not
     * write a file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            try {

                if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) {
                    if (image1) {
                        if (imageUriglobal != null) {
                            try {
                                Uri uri = imageUriglobal;

                                String uriPath = uri.getPath();
                                // getPath reads the file path of the MediaStore row behind the
                                // Uri; the Uri's own path is the fallback when that lookup gives
                                // null.
                                String destinationPath = getPath(uri);

                                if (destinationPath == null) {
                                    if (uriPath != null) {
                                        destinationPath = uriPath;
                                    } else {
                                        Toast.makeText(TransportActivity.this, "Unknown path", Toast.LENGTH_SHORT).show();
                                        destinationPath = null;
                                    }
                                }

                                // compressImage stores the result in the flagged slot and clears
                                // every flag. The later if (imageN) checks in this method are
                                // therefore false for the same result.
                                if (destinationPath != null) {
                                    compressImage(destinationPath);
                                }

                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                Toast.makeText(TransportActivity.this, "Internal error", Toast.LENGTH_SHORT).show();
                            }
                        }
                        iecimage2.setVisibility(View.VISIBLE);
                    }

                /*image2 code*/
                    if (image2) {
                        if (imageUriglobal != null) {
                            try {
                                Uri uri = imageUriglobal;

                                String uriPath = uri.getPath();
                                String destinationPath = getPath(uri);

                                if (destinationPath == null) {
                                    if (uriPath != null) {
                                        destinationPath = uriPath;
                                    } else {
                                        Toast.makeText(TransportActivity.this, "Unknown path", Toast.LENGTH_SHORT).show();
                                        destinationPath = null;
                                    }
                                }

                                if (destinationPath != null) {
                                    compressImage(destinationPath);
                                }

                            } catch (Exception e) {
                                Toast.makeText(TransportActivity.this, "Internal error", Toast.LENGTH_SHORT).show();
                                Crashlytics.logException(e);
                            }
                        }
                        iecimage3.setVisibility(View.VISIBLE);
                    }

                /*image3 code*/
                    if (image3) {
                        if (imageUriglobal != null) {
                            try {
                                Uri uri = imageUriglobal;

                                String uriPath = uri.getPath();
                                String destinationPath = getPath(uri);

                                if (destinationPath == null) {
                                    if (uriPath != null) {
                                        destinationPath = uriPath;
                                    } else {
                                        Toast.makeText(TransportActivity.this, "Unknown path", Toast.LENGTH_SHORT).show();
                                        destinationPath = null;
                                    }
                                }

                                if (destinationPath != null) {
                                    compressImage(destinationPath);
                                }

                            } catch (Exception e) {
                                Toast.makeText(TransportActivity.this, "Internal error", Toast.LENGTH_SHORT).show();
                                Crashlytics.logException(e);
                            }
                        }
                        iecimage4.setVisibility(View.VISIBLE);
                    }

                /*image4 code*/
                    if (image4) {
                        if (imageUriglobal != null) {
                            try {
                                Uri uri = imageUriglobal;

                                String uriPath = uri.getPath();
                                String destinationPath = getPath(uri);

                                if (destinationPath == null) {
                                    if (uriPath != null) {
                                        destinationPath = uriPath;
                                    } else {
                                        Toast.makeText(TransportActivity.this, "Unknown path", Toast.LENGTH_SHORT).show();
                                        destinationPath = null;
                                    }
                                }

                                if (destinationPath != null) {
                                    compressImage(destinationPath);
                                }

                            } catch (Exception e) {
                                Toast.makeText(TransportActivity.this, "Internal error", Toast.LENGTH_SHORT).show();
                                Crashlytics.logException(e);
                            }
                        }
                        iecimage5.setVisibility(View.VISIBLE);
                    }

                /*image5 code*/
                    if (image5) {

                        if (imageUriglobal != null) {
                            try {
                                Uri uri = imageUriglobal;

                                String uriPath = uri.getPath();
                                String destinationPath = getPath(uri);

                                if (destinationPath == null) {
                                    if (uriPath != null) {
                                        destinationPath = uriPath;
                                    } else {
                                        Toast.makeText(TransportActivity.this, "Unknown path", Toast.LENGTH_SHORT).show();
                                        destinationPath = null;
                                    }
                                }

                                if (destinationPath != null) {
                                    compressImage(destinationPath);
                                }

                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                Toast.makeText(TransportActivity.this, "Unknown path", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else if (requestCode == PERMISSION_REQUEST_CODE_GALLERY) {
                    // A gallery result without an intent is ignored.
                    if (data != null) {

/*image1 code*/
                        if (image1) {
                            try {
                                // The picked item's file path is read from its DATA column. When
                                // the provider returns no cursor, the Uri's path is treated as a
                                // file path and matched to, or registered as, a MediaStore row by
                                // getImageContentUri, and that row is queried instead.
                                Uri selectedImage = data.getData();
                                String filePath = "";
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                                Cursor cursor = null;
                                if (selectedImage != null) {
                                    cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                                }
                                if (cursor != null) {
                                    cursor.moveToFirst();
                                } else {
                                    File file = new File(selectedImage.getPath());
                                    Uri uri = getImageContentUri(this, selectedImage.getPath(), file);
                                    if (uri != null) {
                                        cursor = this.getContentResolver().query(uri, filePathColumn, null, null, null);
                                    }
                                    if (cursor != null) {
                                        cursor.moveToFirst();
                                    }
                                }
                                // With no cursor, filePath stays empty and compressImage receives
                                // "", which cannot be decoded, so no picture is stored for the
                                // slot.
                                int columnIndex = 0;
                                if (cursor != null) {
                                    columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                }
                                if (cursor != null) {
                                    filePath = cursor.getString(columnIndex);
                                }

                                if (filePath != null) {
                                    compressImage(filePath);
                                }

                                if (cursor != null) {
                                    cursor.close();
                                }

                                iecimage2.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }
                        }

/*image2 code*/
                        if (image2) {
                            try {
                                Uri selectedImage = data.getData();
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                                if (cursor != null) {
                                    cursor.moveToFirst();
                                } else {
                                    File file = new File(selectedImage.getPath());
                                    Uri uri = getImageContentUri(this, selectedImage.getPath(), file);
                                    cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                                    cursor.moveToFirst();
                                }

                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                String filePath = cursor.getString(columnIndex);

                                if (filePath != null) {
                                    compressImage(filePath);
                                }
                                cursor.close();

                                iecimage3.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }
                        }

/*image3 code*/
                        if (image3) {
                            try {
                                Uri selectedImage = data.getData();
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                                if (cursor != null) {
                                    cursor.moveToFirst();
                                } else {
                                    File file = new File(selectedImage.getPath());
                                    Uri uri = getImageContentUri(this, selectedImage.getPath(), file);
                                    cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                                    cursor.moveToFirst();
                                }

                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                String filePath = cursor.getString(columnIndex);

                                if (filePath != null) {
                                    compressImage(filePath);
                                }
                                cursor.close();

                                iecimage4.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }
                        }

/*image4 code*/
                        if (image4) {
                            try {
                                Uri selectedImage = data.getData();
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                                if (cursor != null) {
                                    cursor.moveToFirst();
                                } else {
                                    File file = new File(selectedImage.getPath());
                                    Uri uri = getImageContentUri(this, selectedImage.getPath(), file);
                                    cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                                    cursor.moveToFirst();
                                }

                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                String filePath = cursor.getString(columnIndex);

                                if (filePath != null) {
                                    compressImage(filePath);
                                }
                                cursor.close();

                                iecimage5.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }
                        }

/*image5 code*/
                        if (image5) {
                            try {
                                Uri selectedImage = data.getData();
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                                if (cursor != null) {
                                    cursor.moveToFirst();
                                } else {
                                    File file = new File(selectedImage.getPath());
                                    Uri uri = getImageContentUri(this, selectedImage.getPath(), file);
                                    cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                                    cursor.moveToFirst();
                                }

                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                String filePath = cursor.getString(columnIndex);

                                if (filePath != null) {
                                    compressImage(filePath);
                                }
                                cursor.close();

                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);

                Toast.makeText(TransportActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uses Activity.managedQuery, which ties the cursor to the activity's lifecycle, so the cursor
     * is not closed here. Returns the DATA column of the first row, or null when the provider
     * gives no cursor. getColumnIndexOrThrow throws if the column is absent, and the caller's
     * catch turns that into a toast.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return null;
    }

    /**
     * Fits the picture inside 1280×1280 keeping its aspect ratio and decodes it with a sample size
     * from calculateInSampleSize. It then draws it onto a bitmap of the target size, turns it
     * upright from the EXIF orientation and saves it as a quality-80 JPEG. Returns the saved path,
     * or an empty string when decoding fails.
     */
    public String compressImage(String imageUri) {

        String filename = "";
        try {
            String filePath = imageUri;
            Bitmap scaledBitmap = null;

            BitmapFactory.Options options = new BitmapFactory.Options();

            // The first decode reads only the dimensions into options.outWidth and
            // options.outHeight and allocates no pixels. If the file cannot be decoded, both are
            // set to -1.
            options.inJustDecodeBounds = true;

            Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
            float imgRatio = (float) actualWidth / (float) actualHeight;
            float maxRatio = maxWidth / maxHeight;

            // Worked example: a 4000×3000 picture has imgRatio 1.33, above maxRatio 1, so the
            // width is pinned to 1280 and the height becomes 0.32 × 3000 = 960. A 3000×4000
            // picture takes the first branch and becomes 960×1280. A picture within 1280 on both
            // sides keeps its size.
            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                if (imgRatio < maxRatio) {
                    imgRatio = maxHeight / actualHeight;
                    actualWidth = (int) (imgRatio * actualWidth);
                    actualHeight = (int) maxHeight;
                } else if (imgRatio > maxRatio) {
                    imgRatio = maxWidth / actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                    actualWidth = (int) maxWidth;
                } else {
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;
                }
            }

            // For the 4000×3000 example this requests a sample size of 3, which the decoder may
            // round down to a power of two. Either way, the decoded bitmap is smaller than the
            // file before the exact scaling below.
            options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];

            try {
                bmp = BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
                Crashlytics.logException(exception);
            }
            try {
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
                Crashlytics.logException(exception);
            }

            // After the full decode, options.outWidth and options.outHeight hold the sampled
            // bitmap's size, so these ratios stretch it exactly onto the target. If the decoder
            // returns 1333×1000 for the example, the scale is about 0.96 on both axes, centred on
            // the target's midpoint.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            // A failed decode, or an allocation failure caught above, ends here with a toast and
            // an empty result, before anything is written or stored.
            if (bmp == null || scaledBitmap == null) {
                Toast.makeText(TransportActivity.this, "Unable to read image", Toast.LENGTH_SHORT).show();
                return filename;
            }

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            // The bitmap is drawn centred on the target's midpoint under the scale matrix, so
            // after scaling it fills the target. The filter flag smooths the resampling.
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

            if (bmp != null) {
                bmp.recycle();
            }

            ExifInterface exif;
            try {
                exif = new ExifInterface(filePath);

                // EXIF orientation 6, 3 and 8 rotate by 90, 180 and 270 degrees; any other value
                // leaves an identity matrix, and the copy below is not rotated. If the EXIF data
                // cannot be read, the unrotated bitmap is saved.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                Matrix matrix = new Matrix();
                if (orientation == 6) {
                    matrix.postRotate(90);
                } else if (orientation == 3) {
                    matrix.postRotate(180);
                } else if (orientation == 8) {
                    matrix.postRotate(270);
                }
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            // Output goes to a fixed subfolder of the app-specific external files directory,
            // created on first use. The name carries the current time in milliseconds, so each
            // call writes a new file, and earlier files are not removed here.
            File imagePath = new File((getExternalFilesDir(null)) + "/AcmeTrackerMgnt");
            if (!imagePath.exists()) {
                imagePath.mkdirs();
            }
            String fileNameImage2;
            String uniqueImgName = "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
            fileNameImage2 = imagePath.getAbsolutePath() + "/" + uniqueImgName;
            filename = fileNameImage2;
            FileOutputStream out1;
            try {
                out1 = new FileOutputStream(fileNameImage2);
                // If writing fails, the path is still returned and still passed on to the slot
                // below.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out1);
                out1.close();
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            // Hands the saved file to whichever slot is currently flagged.
            askForResolutionForIEC(fileNameImage2);

        } catch (Exception exception) {
            Crashlytics.logException(exception);
        }
        return filename;
    }

    /**
     * For the flagged slot, decodes the saved file and re-encodes it in memory as a quality-100
     * JPEG, which Glide shows fit-centred in that slot's preview. It then stores the path for the
     * upload and clears all flags. Only the path is kept; the bytes serve the preview alone.
     */
    private void askForResolutionForIEC(String filePath) {
        try {
            if (image1) {

                Glide.with(this).asBitmap().fitCenter().load(bitmapToByte(BitmapFactory.decodeFile(filePath))).into(photo1);

                prefManager.setSendPhoto1(filePath);
                removephotoclickedFlags();


            }
            if (image2) {

                Glide.with(this).asBitmap().fitCenter().load(bitmapToByte(BitmapFactory.decodeFile(filePath))).into(photo2);

                prefManager.setSendPhoto2(filePath);
                removephotoclickedFlags();


            }
            if (image3) {

                Glide.with(this).asBitmap().fitCenter().load(bitmapToByte(BitmapFactory.decodeFile(filePath))).into(photo3);

                prefManager.setSendPhoto3(filePath);
                removephotoclickedFlags();

            }
            if (image4) {

                Glide.with(this).asBitmap().fitCenter().load(bitmapToByte(BitmapFactory.decodeFile(filePath))).into(photo4);

                prefManager.setSendPhoto4(filePath);

                removephotoclickedFlags();
            }
            if (image5) {

                Glide.with(this).asBitmap().fitCenter().load(bitmapToByte(BitmapFactory.decodeFile(filePath))).into(photo5);

                prefManager.setSendPhoto5(filePath);

                removephotoclickedFlags();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Resets every slot flag, so a later result with no slot chosen is not stored anywhere.
     */
    private void removephotoclickedFlags() {
        image1 = false;
        image2 = false;
        image3 = false;
        image4 = false;
        image5 = false;
    }

    /**
     * Encodes at full JPEG quality into memory. A null bitmap, from a file that cannot be decoded,
     * throws here, and the caller's catch logs it.
     */
    private byte[] bitmapToByte(Bitmap photoBitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return b;
    }

    /**
     * Starts from the rounded ratio of actual to requested size on the side needing less
     * reduction. It then raises the factor until the sampled pixel count is at most twice the
     * requested area. For 4000×3000 into 1280×960, both ratios round to 3, and 12,000,000 / 9 ≈
     * 1,333,333 is under the 2,457,600 cap, so 3 is returned. A picture within the request returns
     * 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // These are full rounded ratios rather than halves: round(3000 / 960) = round(3.125) =
            // 3.
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);

            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }
        final float totalPixels = width * height;

        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Stops at the first factor where the pixel count divided by the factor squared is at most
        // twice the requested area, so very large or elongated pictures are sampled harder than
        // the ratios alone would give.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content Uri, built from the external images base and the row id. With no such row, it
     * registers the path as a new row when the file exists and returns null when it does not.
     */
    private Uri getImageContentUri(Context context, String path, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * This activity is passed as the callback for every photo part. The three methods are empty,
     * so nothing here reacts to upload progress or errors beyond the progress dialog.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onProgressUpdate(int percentage) {

    }

    @Override
    public void onFinish() {

    }

    /**
     * The toolbar's up arrow starts SendReceiveActivity and finishes this screen, rather than
     * simply returning to the previous screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == android.R.id.home) {
                Intent resultIntent = new Intent(TransportActivity.this, SendReceiveActivity.class);
                startActivity(resultIntent);
                finish();
            }
        } catch (Exception exp) {
            Crashlytics.logException(exp);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps Resources.getDrawable(int), which resolves the drawable without applying a theme.
     */
    public Drawable setDrawable(int resource){
        return getResources() .getDrawable(resource);
    }
}
