/*
 * Tests for the resolved-calls tab and for the parts of a call row that both tabs share. They
 * cover the date picker when no filter-day limit is stored, the feedback screen opened from a
 * resolved row, and the attachment dialog with its open and delete actions. open builds the
 * feedback activity from the intent that a row's feedback icon starts, the same way the edit tests
 * build the call screen. The last test checks that a failed attachment request does not stop a
 * later one from showing the files.
 */
package com.cynorix.dptracker.svchome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.Feedbackactivity;
import com.cynorix.dptracker.activities.common.ServiceHomeActivity;
import com.cynorix.dptracker.fragments.common.PenddingCallFrag;
import com.cynorix.dptracker.fragments.common.ResolveCallFrag;
import com.cynorix.dptracker.utilities.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class ResolvedCallsTest extends ServiceCallsBase {

    @Test
    public void datePickerOpensBeforeTheFilterDaysAreKnown() {
        ServiceHomeActivity home = openHome();
        new PrefManager(home).clearFilterDay();               // as before the profile answer, or after a failed one
        // PendingCallsTest.picker returns null if no dialog appeared, so the assertion fails when
        // the tap shows nothing.
        tab(home, ResolveCallFrag.class).findViewById(R.id.fromDate).performClick();
        assertNotNull(PendingCallsTest.picker(home));
    }

    @Test
    public void feedbackOfAResolvedCallIsSavedAndShownAgain() {
        ServiceHomeActivity home = openHome();
        View sc3 = row((RecyclerView) tab(home, ResolveCallFrag.class).findViewById(R.id.resolvecallist), "SC-0003");
        Feedbackactivity feedback = open(sc3);
        assertEquals("SC-0003", ((TextView) feedback.findViewById(R.id.serviceCallNoTv)).getText().toString());
        // Saving before a rating is set must be refused with this message.
        feedback.findViewById(R.id.saveBt).performClick();
        assertEquals("Please give a rating.", toast());

        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) feedback.findViewById(R.id.feedbackByEt)).setText("Pooja Deshmukh");
        ((EditText) feedback.findViewById(R.id.remarksEt)).setText("Quick repair");
        feedback.findViewById(R.id.saveBt).performClick();
        // The screen closes only once the server accepts the feedback, so the test waits for it to
        // finish.
        idleUntil(feedback::isFinishing);
        assertEquals("Feedback for service call SC-0003 saved.", toast());

        // A fresh screen is opened for the same row, so the rating, remarks and name it shows can
        // only come from the saved feedback.
        Feedbackactivity again = open(sc3);
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals("Quick repair", ((EditText) again.findViewById(R.id.remarksEt)).getText().toString());
        assertEquals("Pooja Deshmukh", ((EditText) again.findViewById(R.id.feedbackByEt)).getText().toString());
    }

    private Feedbackactivity open(View row) {
        Intent it = started(row.findViewById(R.id.img_feedback));
        // The extra carries the call id SC3, not the shown number SC-0003.
        assertEquals("SC3", it.getExtras().getString("servicecallID"));
        Feedbackactivity f = Robolectric.buildActivity(Feedbackactivity.class, it).setup().get();
        settle();
        return f;
    }

    @Test
    public void attachmentIsOpenedAndDeletedAndTheListReloads() {
        ServiceHomeActivity home = openHome();
        View tab = tab(home, PenddingCallFrag.class);
        View sc1 = row((RecyclerView) tab.findViewById(R.id.pendingcallList), "SC-0001");
        // SC-0001 starts with one file on the test server, so the row's count reads 1.
        assertEquals("1", ((TextView) sc1.findViewById(R.id.attachmentcount)).getText().toString());
        sc1.findViewById(R.id.attachmentlist).performClick();
        settle();
        LinearLayout files = dialogView().findViewById(R.id.linearattachment);
        assertEquals(1, files.getChildCount());
        View file = files.getChildAt(0);
        assertEquals("pump_photo.jpg", ((TextView) file.findViewById(R.id.fileName)).getText().toString());
        // Opening the file must start a view intent on a URL under the test server.
        Intent view = started(file.findViewById(R.id.downloadAttech));
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith(server.baseUrl()));

        // Deleting the only file must remove its record FA1 from the server store and empty the
        // dialog's list, with a toast saying no files are left.
        file.findViewById(R.id.deleteAttech).performClick();
        settle();
        assertNull(server.store().one("files", "FuId", "FA1"));
        assertEquals("No attach files available.", toast());
        assertEquals(0, files.getChildCount());
        ((View) files.getParent()).findViewById(R.id.okdismissCV).performClick();
        settle();
        // The row is looked up again because the list reloads after the dialog closes, and only
        // the fresh row is checked for the new count.
        sc1 = row((RecyclerView) tab.findViewById(R.id.pendingcallList), "SC-0001");
        assertEquals("0", ((TextView) sc1.findViewById(R.id.attachmentcount)).getText().toString());
    }

    @Test
    public void attachmentsShowAgainAfterARefusedRequest() {
        ServiceHomeActivity home = openHome();
        View sc3 = row((RecyclerView) tab(home, ResolveCallFrag.class).findViewById(R.id.resolvecallist), "SC-0003");
        Map<String, String> call = server.store().one("service_calls", "ServiceCallId", "SC3");
        // Removing the call makes the attachment request fail with the server's message.
        server.store().remove("service_calls", call);
        sc3.findViewById(R.id.attachmentlist).performClick();
        settle();
        assertEquals("Service call not found.", toast());
        // The call is put back and the same row is tapped again; the file list must be visible and
        // filled, so the first failure left nothing hidden.
        server.store().add("service_calls", call);
        sc3.findViewById(R.id.attachmentlist).performClick();
        settle();
        LinearLayout files = dialogView().findViewById(R.id.linearattachment);
        assertEquals(View.VISIBLE, files.getVisibility());
        assertEquals("service_report.pdf", ((TextView) files.getChildAt(0).findViewById(R.id.fileName)).getText().toString());
    }
}
