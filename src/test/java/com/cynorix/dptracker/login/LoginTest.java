/*
 * Covers login and leaving the hub. A good login stores "True" and the company id in PrefManager
 * and opens the hub. A wrong password shows the server's message in a sheet, and a blank user name
 * is stopped by the form before any screen opens. A device the backend does not recognise gets its
 * Android id shown as an approval code it can share. One test swaps the default ProxySelector to
 * record which host the app dials; both the selector and the backend property are restored in
 * finally.
 */
package com.cynorix.dptracker.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynorix.dptracker.AppTest;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.LoginActivity;
import com.cynorix.dptracker.activities.common.ProfileActivity;
import com.cynorix.dptracker.activities.common.SendReceiveActivity;
import com.cynorix.dptracker.utilities.PrefManager;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginTest extends AppTest {

    @Test
    public void logsInToTheHubAndOpensTheProfile() {
        // PrefManager keeps these flags as strings, so a logged-in user reads "True" rather than a
        // boolean.
        SendReceiveActivity hub = loginToHub("field", "field123");
        PrefManager prefs = new PrefManager(hub);
        assertEquals("True", prefs.isLogin());
        assertEquals("C1", prefs.getCompanyId());
        assertEquals("field", ((TextView) hub.findViewById(R.id.lblUserNameHome)).getText().toString());

        hub.findViewById(R.id.lblProfileHome).performClick();
        ProfileActivity profile = next(ProfileActivity.class);
        // The profile is filled from the logged-in user's data, whose first name is checked here.
        assertEquals("Ravi", ((EditText) profile.findViewById(R.id.txtFirstNameProfile)).getText().toString());
    }

    @Test
    public void credentialsGoToTheServerOverHttps() {
        LoginActivity login = launch();
        fillLogin(login, "field", "field123");

        // Without the stand-in setting the app dials its own server; the routes still keep it off the network.
        List<URI> dialed = new CopyOnWriteArrayList<>();
        // The previous selector is kept both to delegate to and to put back afterwards.
        ProxySelector routes = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only connections to the app's built-in host are recorded; any other URI passes
                // straight through.
                if ("203.0.113.10".equals(uri.getHost()))
                    dialed.add(uri);
                // Delegating leaves routing exactly as before, so the wrapper observes without
                // changing where traffic goes.
                return routes.select(uri);
            }

            // Connection failures are ignored: the test needs only the URI that was asked for, not
            // a successful connection.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // With the property cleared, the app falls back to its built-in server address.
        System.clearProperty("dptracker.backend");
        try {
            login.findViewById(R.id.linearLoginButton).performClick();
            // Waits until at least one connection to that host has been requested.
            idleUntil(() -> !dialed.isEmpty());
        } finally {
            ProxySelector.setDefault(routes);
            System.setProperty("dptracker.backend", server.baseUrl());
        }
        // The first request must use https and the root path, so credentials never go out over
        // plain http.
        assertEquals("https://203.0.113.10/", dialed.get(0).toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = launch();
        typeLogin(login, "field", "nope");
        // The sheet, its dialog and the message view can each still be null while the sheet is
        // being shown, so every link is checked before the text is read.
        idleUntil(() -> sheet(login, "bottom_sheet") != null && sheet(login, "bottom_sheet").getDialog() != null
                && sheet(login, "bottom_sheet").getDialog().findViewById(R.id.lblMessageError) != null);
        TextView message = sheet(login, "bottom_sheet").getDialog().findViewById(R.id.lblMessageError);
        assertEquals("Wrong password.", message.getText().toString());
        // No activity was started, so a rejected login stays on the login screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEmptyUserNameIsStoppedByTheForm() {
        LoginActivity login = launch();
        // A name of two spaces counts as empty, so the form shows an error on the layout and
        // nothing is sent.
        typeLogin(login, "  ", "field123");
        settle();
        TextInputLayout layout = login.findViewById(R.id.txtUserNameLayoutLogin);
        assertEquals("Invalid Username.", layout.getError().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anUnapprovedDeviceGetsTheApprovalCodeToShare() {
        // Sets the device's ANDROID_ID, which the approval code field is expected to show.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "android-unknown-99");
        LoginActivity login = launch();
        typeLogin(login, "field", "field123");
        idleUntil(() -> login.findViewById(R.id.linearApprovalCodeLogin).getVisibility() == View.VISIBLE);
        assertEquals("android-unknown-99", ((EditText) login.findViewById(R.id.txtApprovalCodeLogin)).getText().toString());

        login.findViewById(R.id.linearShareApprovalLogin).performClick();
        // Sharing goes through a chooser; the real share intent sits in its EXTRA_INTENT and
        // carries the device id in its text.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("android-unknown-99"));
    }

    @Test
    public void logoutGoesBackToLoginAndBackAsksBeforeExit() {
        SendReceiveActivity hub = loginToHub("field", "field123");
        // Back on the hub asks before exiting; the sheet is dismissed so the logout sheet can be
        // found under the same "bottom_sheet" tag.
        hub.onBackPressed();
        idleUntil(() -> sheet(hub, "bottom_sheet") != null);
        assertNotNull(sheet(hub, "bottom_sheet").getDialog().findViewById(R.id.lblYesExitApp));
        sheet(hub, "bottom_sheet").dismiss();
        settle();

        hub.findViewById(R.id.lblLogoutHome).performClick();
        idleUntil(() -> sheet(hub, "bottom_sheet") != null);
        // Confirming logout returns to the login screen and sets the login flag back to "False".
        sheet(hub, "bottom_sheet").getDialog().findViewById(R.id.lblYes).performClick();
        next(LoginActivity.class);
        assertEquals("False", new PrefManager(hub).isLogin());
    }
}
