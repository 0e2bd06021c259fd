/*
 * Drives one online installation entry from login to the detail screen. It fills every field the
 * form asks for, attaches a PDF and six pictures, submits, then opens the new installation from
 * the list and checks the saved values. The installation number, and the farmer's circle and
 * village, are filled in from the server's data rather than typed. pickFile and findList walk the
 * file picker's view tree to check a file by name and confirm the choice.
 */
package com.cynorix.dptracker.installation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.EditInstallationEntryActivity;
import com.cynorix.dptracker.activities.common.InstallationEntryActivity;
import com.cynorix.dptracker.activities.common.InstallationViewActivity;
import com.cynorix.dptracker.activities.common.SendReceiveActivity;
import com.vincent.filepicker.activity.NormalFilePickActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class InstallationEntryTest extends InstallationTest {

    @Test
    public void entersAnInstallationOnlineThatThenShowsInTheList() throws IOException {
        SendReceiveActivity hub = loginToHub("field", "field123");
        InstallationEntryActivity entry = openEntry(hub);
        // The form already shows an installation number right after opening, before anything is
        // typed.
        assertEquals("INS-0004", text(entry, R.id.txtInstallationNo));

        pickFarmer(entry, R.id.txtFarmer, "Kavita");
        assertEquals("Kavita Shinde", text(entry, R.id.txtFarmer));
        // Choosing the farmer also fills circle and village from that farmer's record.
        assertEquals("Baramati Circle", text(entry, R.id.txtCircleName));
        assertEquals("Supe", text(entry, R.id.txtVillageName));
        Calendar start = Calendar.getInstance();
        // The start date is yesterday on the real clock, so the test does not depend on a fixed
        // day.
        start.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(entry, R.id.txtStartDate, "bottom_sheer", start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        type(entry, R.id.txtContactPersonName, "Kavita Shinde");

        scan(entry, R.id.pumpSrNo, "PMP-1001");
        assertEquals("PMP-1001", text(entry, R.id.txtSrnumber));
        // A successful scan fills the serial field and shows its clear button.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.imgClearSrnumber).getVisibility());
        // Typing alone does not validate the motor number. Focus moves away afterwards to trigger
        // the check, and settle lets its answer arrive before the clear button is checked.
        entry.findViewById(R.id.txtMotorSrnumber).requestFocus();
        type(entry, R.id.txtMotorSrnumber, "MTR-2101");
        entry.findViewById(R.id.txtContactPersonName).requestFocus();
        settle();
        assertEquals(View.VISIBLE, entry.findViewById(R.id.imgClearMotorSrnumber).getVisibility());
        ((CheckBox) entry.findViewById(R.id.cbATR)).setChecked(true);

        // The PDF goes into the app's external files folder, where pickFile then finds it by name
        // in the picker.
        File pdf = new File(entry.getExternalFilesDir(null), "Warranty card.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4 warranty".getBytes());
        }
        NormalFilePickActivity files = openPicker(entry, R.id.linearFile, NormalFilePickActivity.class);
        pickFile(files, "Warranty card.pdf");
        answer(entry, files);

        // Five pictures come from the camera and the sixth from the gallery, so both routes feed
        // the form.
        takePhoto(entry, R.id.iecimage1);
        takePhoto(entry, R.id.Compulsoryimage1);
        takePhoto(entry, R.id.Compulsoryimage2);
        takePhoto(entry, R.id.Compulsoryimage3);
        takePhoto(entry, R.id.Compulsoryimage4);
        pickPhoto(entry, R.id.Compulsoryimage5);

        entry.findViewById(R.id.lblSubmitInstallation).performClick();
        // A finishing activity is the sign the submission was accepted. idleUntil gives up after
        // ten seconds, so a rejected form fails the assertion instead of hanging.
        idleUntil(entry::isFinishing);
        assertTrue("the form was not sent", entry.isFinishing());

        InstallationViewActivity list = openList(hub);
        InstallationListTest.openCard(list, "INS-0004");
        EditInstallationEntryActivity detail = next(EditInstallationEntryActivity.class);
        settle();
        assertEquals("Kavita Shinde", text(detail, R.id.lblFarmerEIE));
        assertEquals("Baramati Circle", text(detail, R.id.lblCircleEIE));
        assertEquals("PMP-1001", text(detail, R.id.lblPumpSrNoEIE));
        assertEquals("MTR-2101", text(detail, R.id.lblMotorSrNoEIE));
        // The detail shows the coordinates saved with the entry, joined by a comma and a space.
        assertEquals(LAT + ", " + LNG, text(detail, R.id.lblLocationEIE));
        // One label per picture, in the form's order, then Attachment for the PDF.
        assertEquals("Installation, Sr no name plate, Farmer with product, Running pump, Customer satisfaction, Photo 1, Attachment",
                text(detail, R.id.lblPhotosEIE));
    }

    static void pickFile(NormalFilePickActivity files, String name) {
        // Each picker row's text is the file name followed by a newline and more details. Matching
        // name plus "\n" therefore skips files whose names merely begin with the same text. Every
        // matching row is checked, then Done confirms.
        ListView listView = findList(files.getWindow().getDecorView());
        for (int i = 0; i < listView.getCount(); i++)
            if (String.valueOf(listView.getItemAtPosition(i)).startsWith(name + "\n"))
                listView.setItemChecked(i, true);
        findText(files.getWindow().getDecorView(), "Done").performClick();
    }

    /**
     * Depth-first search of the view tree for the first ListView; returns null when there is none.
     */
    static ListView findList(View root) {
        if (root instanceof ListView)
            return (ListView) root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}
