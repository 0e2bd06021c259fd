package com.cynorix.dptracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorix.dptracker.activities.common.LoginActivity;
import com.cynorix.dptracker.activities.common.SendReceiveActivity;
import com.google.firebase.FirebaseApp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.backend.StubServer;

/**
 * Runs the app under Robolectric against the backend stand-in on loopback: every base URL of the
 * app is pointed at it, and connections to any other host are refused.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String FIELD_DEVICE = "android-field-02";
    protected static StubServer server;

    @Before
    public void startBackend() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    if ("127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost()))
                        return Collections.singletonList(Proxy.NO_PROXY);
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                }
            });
        }
        server.reset();
        // Each Robolectric sandbox (class loader) has its own stand-in: point the app at this one.
        System.setProperty("dptracker.backend", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // What the Firebase init provider does when the app's process starts on a device.
        if (FirebaseApp.getApps(app).isEmpty())
            FirebaseApp.initializeApp(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, FIELD_DEVICE);
        Media.paths.clear();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** The device's media store: the camera app writes to the row the app inserts; the gallery hands back a row's uri. */
    public static class Media extends ContentProvider {
        public static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(new File(getContext().getCacheDir(), "media_" + paths.size() + ".jpg").getAbsolutePath());
            return Uri.withAppendedPath(uri, String.valueOf(paths.size() - 1));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{paths.get(Integer.parseInt(uri.getLastPathSegment()))});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A picture in the device's gallery: its uri in the media store. */
    protected static Uri galleryPicture() throws IOException {
        Uri picture = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        writeImage(new File(Media.paths.get(Integer.parseInt(picture.getLastPathSegment()))));
        return picture;
    }

    protected static void writeImage(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The launcher screen, as the app starts. */
    protected LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Launcher, company, user name and password, login: the hub that opens. */
    protected SendReceiveActivity loginToHub(String user, String password) {
        LoginActivity login = launch();
        typeLogin(login, user, password);
        return next(SendReceiveActivity.class);
    }

    /** Picks the first company and types the user's name and password, then taps login. */
    protected void typeLogin(LoginActivity login, String user, String password) {
        fillLogin(login, user, password);
        login.findViewById(R.id.linearLoginButton).performClick();
    }

    /** Picks the first company and types the user's name and password. */
    protected void fillLogin(LoginActivity login, String user, String password) {
        login.findViewById(R.id.txtCompanyNameLogin).performClick();
        idleUntil(() -> sheet(login, "bottom_sheet") != null);
        clickRow(sheet(login, "bottom_sheet").getDialog().findViewById(R.id.recyclerViewCompany), 0);
        type(login, R.id.txtUserNameLogin, user);
        type(login, R.id.txtPasswordLogin, password);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the next activity the app starts, checks its class, and brings it up. */
    protected <T extends Activity> T next(Class<T> type) {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, where the answers of the stand-in arrive, until the condition holds (10 s at most). */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end)
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Gives pending requests time to come back and runs their callbacks. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 700;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    protected static DialogFragment sheet(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The view of the dialog shown last (AlertDialog, search dialog, ...). */
    protected static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    /** Lays the list out and taps the row at the position. */
    protected static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Finds the first TextView under the root whose text is the given one. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
