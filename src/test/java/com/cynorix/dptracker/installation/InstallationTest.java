package com.cynorix.dptracker.installation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorix.dptracker.AppTest;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.FarmerNameListActivity;
import com.cynorix.dptracker.activities.common.InstallationEntryActivity;
import com.cynorix.dptracker.activities.common.InstallationViewActivity;
import com.cynorix.dptracker.activities.common.SendReceiveActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


/** Installation screens: the device's location, camera, gallery and scanner, and the steps the jobs share. */
public abstract class InstallationTest extends AppTest {
    protected static final double LAT = 18.5204, LNG = 73.8567;

    @Before
    public void device() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    protected InstallationViewActivity openList(SendReceiveActivity hub) {
        hub.findViewById(R.id.lblInstallationsHome).performClick();
        InstallationViewActivity list = next(InstallationViewActivity.class);
        settle();
        return list;
    }

    /** Hub → installations → the + button → the entry form, its number and id loaded from the stand-in (when online). */
    protected InstallationEntryActivity openEntry(SendReceiveActivity hub) {
        InstallationViewActivity list = openList(hub);
        list.findViewById(R.id.fab).performClick();
        InstallationEntryActivity entry = next(InstallationEntryActivity.class);
        settle();
        return entry;
    }

    /** Starts the picker from the caller's field, lets the test act on it, and hands its answer back to the caller. */
    protected <T extends Activity> T openPicker(Activity caller, int fieldId, Class<T> type) {
        caller.findViewById(fieldId).performClick();
        T picker = next(type);
        settle();
        return picker;
    }

    protected static void answer(Activity caller, Activity picker) {
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /** Farmer picker: types the search text and taps the first row left. */
    protected void pickFarmer(Activity caller, int fieldId, String search) {
        pick(caller, fieldId, FarmerNameListActivity.class, search);
    }

    /** A searchable picker (farmer, employee): types the search text and taps the first row left. */
    protected <T extends Activity> void pick(Activity caller, int fieldId, Class<T> type, String search) {
        T picker = openPicker(caller, fieldId, type);
        type(picker, R.id.txtSearchMat, search);
        settle();
        clickRow(picker.findViewById(R.id.recyclerViewMaterialNameList), 0);
        answer(caller, picker);
    }

    /** A date picker opened from the field: sets the date and taps OK. */
    protected static void pickDate(FragmentActivity activity, int fieldId, String tag, int year, int month, int day) {
        activity.findViewById(fieldId).performClick();
        settle();
        DatePickerDialog dialog = (DatePickerDialog) sheet(activity, tag).getDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Taps a photo box, chooses the camera, and lets the camera write a picture where the app asked. */
    protected static void takePhoto(InstallationEntryActivity entry, int boxId) throws IOException {
        entry.findViewById(boxId).performClick();
        settle();
        sheet(entry, "bottom_sheet").getDialog().findViewById(R.id.linearCameraPicker).performClick();
        Intent camera = shadowOf(entry).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(new File(Media.paths.get(Integer.parseInt(target.getLastPathSegment()))));
        shadowOf(entry).receiveResult(camera, Activity.RESULT_OK, new Intent());
        settle();
    }

    /** Taps a photo box, chooses the gallery and picks a picture already on the device. */
    protected static void pickPhoto(InstallationEntryActivity entry, int boxId) throws IOException {
        entry.findViewById(boxId).performClick();
        settle();
        sheet(entry, "bottom_sheet").getDialog().findViewById(R.id.linearGalleryPicker).performClick();
        Intent gallery = shadowOf(entry).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picture = galleryPicture();
        shadowOf(entry).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        settle();
    }

    /** Taps a scan button and answers the device's scanner with the code. */
    protected static void scan(InstallationEntryActivity entry, int buttonId, String code) {
        entry.findViewById(buttonId).performClick();
        Intent scanner = shadowOf(entry).getNextStartedActivityForResult().intent;
        shadowOf(entry).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "CODE_128"));
        settle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String errorShown(FragmentActivity activity) {
        DialogFragment sheet = sheet(activity, "bottom_sheet");
        assertNotNull("no message sheet", sheet);
        return ((TextView) sheet.getDialog().findViewById(R.id.lblMessageError)).getText().toString();
    }

    protected static RecyclerView.Adapter<?> rows(Activity list) {
        return ((RecyclerView) list.findViewById(R.id.recyclerViewInstallationEntries)).getAdapter();
    }
}
