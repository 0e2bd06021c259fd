/*
 * Covers the installation flow when the device has no network. Opening the farmer picker while
 * online fills the local Farmer_details table, and a later failed refresh must leave it as it is.
 * An entry saved offline goes into SaveInstallation, and the upload screen sends it once the
 * network is back. The tests change process-wide state: the connectivity shadow and the
 * "dptracker.backend" system property. Each change to that property is undone in a finally block,
 * so later tests still reach the usual backend.
 */
package com.cynorix.dptracker.installation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.EditInstallationEntryActivity;
import com.cynorix.dptracker.activities.common.EmployeListActivity;
import com.cynorix.dptracker.activities.common.FarmerNameListActivity;
import com.cynorix.dptracker.activities.common.InstallationEntryActivity;
import com.cynorix.dptracker.activities.common.InstallationViewActivity;
import com.cynorix.dptracker.activities.common.SendReceiveActivity;
import com.cynorix.dptracker.activities.common.UploadOfflinedetails;
import com.cynorix.dptracker.database.DbHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;

public class OfflineInstallationTest extends InstallationTest {

    /**
     * Counts a table's rows through a fresh DbHelper on the application context, so the tests can
     * watch Farmer_details fill and SaveInstallation fill and then empty.
     */
    private static long rows(String table) {
        return new DbHelper(RuntimeEnvironment.getApplication()).getRowCount(table);
    }

    /**
     * Counterpart of the inherited offline(), which sets the active network to null; this one
     * reports a connected Wi-Fi network so the upload screen can reach the backend.
     */
    private static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void aFailedFarmerRefreshKeepsTheOfflineFarmers() {
        SendReceiveActivity hub = loginToHub("field", "field123");
        InstallationViewActivity list = openList(hub);
        // Opening the farmer picker and finishing it at once is enough to start the farmer
        // download; idleUntil then waits for the five farmers the rest of the test counts on.
        openPicker(list, R.id.edtCustomerName, FarmerNameListActivity.class).finish();
        idleUntil(() -> rows("Farmer_details") == 5);

        // The server can't be reached: nothing answers on port 9.
        System.setProperty("dptracker.backend", "http://127.0.0.1:9");
        try {
            // With the backend pointed at a dead port, this second opening of the picker tries a
            // refresh that cannot succeed.
            openPicker(list, R.id.edtCustomerName, FarmerNameListActivity.class);
        } finally {
            // Restoring the property in finally keeps a thrown exception from leaving every later
            // test aimed at the dead port.
            System.setProperty("dptracker.backend", server.baseUrl());
        }
        // Still five rows: a failed download must not wipe the cached farmers.
        assertEquals(5, rows("Farmer_details"));
    }

    @Test
    public void savesOfflineWithACachedFarmerAndUploadsLater() throws IOException {
        SendReceiveActivity hub = loginToHub("field", "field123");
        // Online, the farmer picker keeps the farmers for offline use; the employee picker leaves them.
        InstallationViewActivity list = openList(hub);
        openPicker(list, R.id.edtCustomerName, FarmerNameListActivity.class).finish();
        idleUntil(() -> rows("Farmer_details") == 5);
        // The employee picker is opened only to show that it leaves the cached farmers untouched.
        openPicker(list, R.id.txtEmpNameList, EmployeListActivity.class).finish();
        assertEquals(5, rows("Farmer_details"));

        offline();
        InstallationEntryActivity entry = openEntry(hub);
        // Offline, no installation number is fetched, so the field stays blank.
        assertEquals("", text(entry, R.id.txtInstallationNo));
        pickFarmer(entry, R.id.txtFarmer, "Ganesh");
        // The circle name comes from the farmer's cached row, which is the only farmer data
        // available offline.
        assertEquals("Indapur Circle", text(entry, R.id.txtCircleName));
        type(entry, R.id.txtSrnumber, "PMP-1201");
        type(entry, R.id.txtMotorSrnumber, "MTR-2201");
        // Each of the five compulsory photo boxes gets a camera picture before submitting.
        for (int box : new int[]{R.id.Compulsoryimage1, R.id.Compulsoryimage2, R.id.Compulsoryimage3, R.id.Compulsoryimage4, R.id.Compulsoryimage5})
            takePhoto(entry, box);
        entry.findViewById(R.id.lblSubmitInstallation).performClick();
        // Submitting offline finishes the screen and stores exactly one pending row.
        idleUntil(entry::isFinishing);
        assertEquals(1, rows("SaveInstallation"));
        // Another entry begun and left: its blank photos must not decide what the saved one sends.
        openEntry(hub).finish();

        online();
        hub.findViewById(R.id.lblUploadOfflineHome).performClick();
        UploadOfflinedetails upload = next(UploadOfflinedetails.class);
        // The upload screen's counter shows the one saved entry; tapping linearMain sends it, the
        // screen finishes and the pending table is empty again.
        assertEquals("1", text(upload, R.id.remainCount));
        upload.findViewById(R.id.linearMain).performClick();
        idleUntil(upload::isFinishing);
        assertTrue(upload.isFinishing());
        assertEquals(0, rows("SaveInstallation"));

        // The uploaded entry then shows up in the list as INS-0004. Its detail screen carries the
        // cached farmer, the typed pump serial, the device location from LAT and LNG, and all five
        // photo labels.
        InstallationListTest.openCard(openList(hub), "INS-0004");
        EditInstallationEntryActivity detail = next(EditInstallationEntryActivity.class);
        settle();
        assertEquals("Ganesh More", text(detail, R.id.lblFarmerEIE));
        assertEquals("Indapur Circle", text(detail, R.id.lblCircleEIE));
        assertEquals("PMP-1201", text(detail, R.id.lblPumpSrNoEIE));
        assertEquals(LAT + ", " + LNG, text(detail, R.id.lblLocationEIE));
        assertEquals("Installation, Sr no name plate, Farmer with product, Running pump, Customer satisfaction", text(detail, R.id.lblPhotosEIE));
    }
}
