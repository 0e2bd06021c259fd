/*
 * Tests for the pending-calls tab of the service-call home: the actions on one row, the
 * serial-number filter and its removal, and the from and to dates that bound the list. Dates are
 * fed in by calling the fragment's onDateSet directly with the dialog that picker finds, instead
 * of tapping inside the dialog. picker is shared with the resolved-calls tests.
 */
package com.cynorix.dptracker.svchome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.ServiceHomeActivity;
import com.cynorix.dptracker.fragments.common.PenddingCallFrag;
import com.cynorix.dptracker.utilities.PreferenceHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;

import java.util.Calendar;

public class PendingCallsTest extends ServiceCallsBase {

    @Test
    public void pendingCallsFilterRefreshDialAndReport() {
        ServiceHomeActivity home = openHome();
        View tab = tab(home, PenddingCallFrag.class);
        RecyclerView list = tab.findViewById(R.id.pendingcallList);
        View sc2 = row(list, "SC-0002");
        assertEquals("Arun Sable", ((TextView) sc2.findViewById(R.id.contactpersonName)).getText().toString());
        // The phone field must start a dial action with the contact's number as a tel URI.
        Intent dial = started(sc2.findViewById(R.id.phoneNumber));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9822111003", dial.getDataString());
        Intent report = started(sc2.findViewById(R.id.reportLN));
        assertEquals(Intent.ACTION_VIEW, report.getAction());
        // The report link must point at the test server and name the call by its id, SC2, not by
        // its shown number.
        assertTrue(report.getDataString().startsWith(server.baseUrl()) && report.getDataString().endsWith("ServiceCall_SC2.pdf"));

        // With serial PMP-0999 only SC-0001 is left, so a count of 1 plus that row shows the
        // filter matched on the serial.
        tab.findViewById(R.id.filterIMG).performClick();
        ((EditText) tab.findViewById(R.id.serialno)).setText("PMP-0999");
        tab.findViewById(R.id.applyfilter).performClick();
        settle();
        assertEquals(1, rows(list));
        assertTrue(row(list, "SC-0001") != null);

        // Removing the filter is followed by a refresh, after which both calls must come back.
        tab.findViewById(R.id.removefilter).performClick();
        refresh(tab, R.id.swipeRefreshLayout);
        assertEquals(2, rows(list));
    }

    @Test
    public void pickedFromDateIsTheOneTheListIsLoadedWith() {
        ServiceHomeActivity home = openHome();
        PenddingCallFrag frag = frag(home, PenddingCallFrag.class);
        View tab = frag.getView();
        tab.findViewById(R.id.fromDate).performClick();
        Calendar today = Calendar.getInstance();
        // onDateSet takes a zero-based month, the same form Calendar.MONTH returns, so today's
        // fields pass straight through.
        frag.onDateSet(picker(home), today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        settle();
        // Both calls of the field user are older than today: Apply loads the range again from today on.
        tab.findViewById(R.id.applyfilter).performClick();
        settle();
        // An empty result must hide the list and show the no-record image, not just leave the list
        // empty.
        assertEquals(View.GONE, tab.findViewById(R.id.pendingcallList).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.norecordimage).getVisibility());
    }

    @Test
    public void toDateBeforeFromDateAndDaysBeyondTheFilterAreRefused() {
        ServiceHomeActivity home = openHome();
        PenddingCallFrag frag = frag(home, PenddingCallFrag.class);
        View tab = frag.getView();
        Calendar day = Calendar.getInstance();
        tab.findViewById(R.id.fromDate).performClick();
        DatePickerDialog dpd = picker(home);
        frag.onDateSet(dpd, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        settle();
        // The to date is set one day before the from date, which is today, so it must be refused.
        day.add(Calendar.DATE, -1);
        tab.findViewById(R.id.toDate).performClick();
        frag.onDateSet(picker(home), day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        assertEquals("To date should be greater than From date", toast());
        // The preference still reads back the value given as fallback, so the refused date was not
        // stored.
        assertEquals("PENDING_TODATE", new PreferenceHelper(home, "dukeAndroid").LoadStringPref("PENDING_TODATE", "PENDING_TODATE"));
        // FilterDay 30 from the profile: the picker offers today and the 29 days before it.
        day.add(Calendar.DATE, -28);
        // day is now today minus 29, the oldest day the picker still allows.
        assertFalse(picker(home).isOutOfRange(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)));
        day.add(Calendar.DATE, -1);
        // One more day back, today minus 30, lies outside the range.
        assertTrue(picker(home).isOutOfRange(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * settle lets the earlier click show the dialog before it is looked up by its tag; the result
     * is null if no picker is shown.
     */
    static DatePickerDialog picker(ServiceHomeActivity home) {
        settle();
        return (DatePickerDialog) home.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
    }
}
