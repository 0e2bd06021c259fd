/*
 * Checks the installation form's refusals and the offline upload's empty case. Each test logs in
 * afresh, triggers one check, and compares the message shown with the expected wording.
 */
package com.cynorix.dptracker.installation;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.InstallationEntryActivity;
import com.cynorix.dptracker.activities.common.UploadOfflinedetails;

import org.junit.Test;

public class InstallationFormChecksTest extends InstallationTest {

    @Test
    public void refusesAnEntryWithoutFarmer() {
        InstallationEntryActivity entry = openEntry(loginToHub("field", "field123"));
        entry.findViewById(R.id.lblSubmitInstallation).performClick();
        settle();
        // With nothing filled in, the farmer check is the first to refuse the submission.
        assertEquals("Please, Select farmer.", errorShown(entry));
    }

    @Test
    public void refusesASerialNumberTheServerDoesNotKnow() {
        InstallationEntryActivity entry = openEntry(loginToHub("field", "field123"));
        scan(entry, R.id.pumpSrNo, "PMP-9999");
        // An unknown serial is refused at scan time: the field is left empty and its clear button
        // stays hidden.
        assertEquals("Serial number PMP-9999 not found.", errorShown(entry));
        assertEquals("", text(entry, R.id.txtSrnumber));
        assertEquals(View.GONE, entry.findViewById(R.id.imgClearSrnumber).getVisibility());
    }

    @Test
    public void asksToValidateATypedSerialNumberAtSubmit() {
        InstallationEntryActivity entry = openEntry(loginToHub("field", "field123"));
        pickFarmer(entry, R.id.txtFarmer, "Anil");
        // A typed number, unlike a scanned one, is not yet validated, so submit stops and asks for
        // validation.
        type(entry, R.id.txtSrnumber, "PMP-1202");
        entry.findViewById(R.id.lblSubmitInstallation).performClick();
        settle();
        assertEquals("Please, validate pump serial number.", errorShown(entry));
        // Retry in the bottom sheet validates the typed number. Once it passes, the clear button
        // shows, and the next submit moves on to the motor serial check.
        sheet(entry, "bottom_sheet").getDialog().findViewById(R.id.lblRetry).performClick();
        settle();
        assertEquals(View.VISIBLE, entry.findViewById(R.id.imgClearSrnumber).getVisibility());
        entry.findViewById(R.id.lblSubmitInstallation).performClick();
        settle();
        assertEquals("Please, Enter motor serial number.", errorShown(entry));
    }

    @Test
    public void uploadSaysWhenNothingWasSavedOffline() {
        loginToHub("field", "field123").findViewById(R.id.lblUploadOfflineHome).performClick();
        UploadOfflinedetails upload = next(UploadOfflinedetails.class);
        // Nothing was saved offline in this run, so the counter reads 0 and tapping the panel only
        // shows a message.
        assertEquals("0", text(upload, R.id.remainCount));
        upload.findViewById(R.id.linearMain).performClick();
        settle();
        assertEquals("No offline data available.", errorShown(upload));
    }
}
