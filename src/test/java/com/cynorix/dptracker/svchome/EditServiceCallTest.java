/*
 * Tests for the screen that edits one service call, opened from a row of the pending tab on the
 * service-call home. openCall reaches the screen as a user would: it takes the intent that the row
 * tap starts and builds the activity from it. It also keeps the home activity in a field, so a
 * test can check the tabs again after a save. assertStarts taps a button or line and checks both
 * the target screen and the exact set of extras it receives. The three tests cover loading and
 * navigation, a save that moves the call to the resolved tab, and a save the server refuses.
 */
package com.cynorix.dptracker.svchome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.*;
import com.cynorix.dptracker.fragments.common.PenddingCallFrag;
import com.cynorix.dptracker.fragments.common.ResolveCallFrag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

public class EditServiceCallTest extends ServiceCallsBase {

    /**
     * Set by openCall and read after a save, so the test looks at the tabs of the same home screen
     * the call was opened from.
     */
    private ServiceHomeActivity home;

    private ActivityController<EditAddserviceCall> openCall(String callNo) {
        home = openHome();
        View sc = row((RecyclerView) tab(home, PenddingCallFrag.class).findViewById(R.id.pendingcallList), callNo);
        // The tap only queues the intent, and the screen is built from it by hand below.
        Intent it = started(sc.findViewById(R.id.customerName));
        assertEquals("Pending", it.getStringExtra("type"));
        // setup drives the activity through create, start and resume, and settle then lets its
        // loads from the test server finish before any view is read.
        ActivityController<EditAddserviceCall> c = Robolectric.buildActivity(EditAddserviceCall.class, it).setup();
        settle();
        return c;
    }

    /**
     * keyValues holds key and expected-value pairs in turn, so "servicecallID", "SC2" expects the
     * extra servicecallID to be SC2.
     */
    private static void assertStarts(View v, Class<?> screen, String... keyValues) {
        Intent it = started(v);
        assertEquals(screen.getName(), it.getComponent().getClassName());
        Bundle extras = it.getExtras();
        // Comparing the extras count with the number of pairs makes any unexpected extra key fail
        // the test, not just a wrong value.
        assertEquals(keyValues.length / 2, extras.size());
        // Each key doubles as the failure message, so a mismatch names the extra that differed.
        for (int i = 0; i < keyValues.length; i += 2)
            assertEquals(keyValues[i], keyValues[i + 1], extras.getString(keyValues[i]));
    }

    @Test
    public void callAndLinesLoadAndEachButtonAndLineOpensItsScreen() {
        // The call shown as SC-0002 is stored under the id SC2, with customer CUS2, product status
        // PS2 and item I1, and these ids are what the extras below carry.
        ActivityController<EditAddserviceCall> c = openCall("SC-0002");
        EditAddserviceCall call = c.get();
        assertEquals("SC-0002", ((TextView) call.findViewById(R.id.callNoTv)).getText().toString());
        assertEquals("In progress", ((EditText) call.findViewById(R.id.mainStatusEt)).getText().toString());
        LinearLayout problems = call.findViewById(R.id.problemLinear), spares = call.findViewById(R.id.spareLinear),
                visits = call.findViewById(R.id.visitLinear);
        assertEquals(1, problems.getChildCount());
        assertEquals(3, spares.getChildCount());
        assertEquals(1, visits.getChildCount());
        // The date as the screen shows it is passed on unchanged as Dt and servicecalldate, so it
        // is read from the view rather than written out.
        String day = ((TextView) call.findViewById(R.id.callDateTv)).getText().toString();

        assertStarts(call.findViewById(R.id.addProblemBt), ProblemDetails.class, "servicecallID", "SC2");
        assertStarts(call.findViewById(R.id.addReceiveBt), Receivepart.class, "servicecallID", "SC2", "lagerID", "CUS2");
        assertStarts(call.findViewById(R.id.addConsumeBt), ConsumePartDetails.class, "servicecallID", "SC2", "lagerID", "CUS2",
                "type", "Insert", "Productstatus", "PS2", "Dt", day);
        assertStarts(call.findViewById(R.id.addServiceChargeBt), Servicecharge.class, "servicecallID", "SC2", "lagerID", "CUS2",
                "type", "Insert", "Productstatus", "PS2");
        assertStarts(call.findViewById(R.id.addVisitBt), VisitReport.class, "servicecallID", "SC2");
        assertStarts(call.findViewById(R.id.showDetailsBt), ShowDetails.class, "LgrId", "CUS2", "ItmId", "I1", "SrNo", "PMP-0998",
                "servicecallid", "SC2", "servicecalldate", day);
        assertStarts(problems.getChildAt(0), EditProblemDetails.class, "servicecallID", "SC2", "LnNo", "1", "ServiceCallLnId", "PL1");
        // The three spare lines are matched by their text prefix, not by position, so the test
        // does not depend on the order the screen lists them in.
        for (int i = 0; i < 3; i++) {
            String text = ((TextView) spares.getChildAt(i)).getText().toString();
            if (text.startsWith("Consumed"))
                assertStarts(spares.getChildAt(i), EditConsumePartDetails.class, "servicecallID", "SC2", "lagerID", "CUS2", "LnNo", "1",
                        "ServiceCallItmLnId", "SIL1", "Productstatus", "PS2", "Dt", day);
            else if (text.startsWith("Received"))
                assertStarts(spares.getChildAt(i), EditReceivepart.class, "servicecallID", "SC2", "lagerID", "CUS2", "LnNo", "2",
                        "ServiceCallItmLnId", "SIL2");
            else
                assertStarts(spares.getChildAt(i), EditServicecharge.class, "servicecallID", "SC2", "lagerID", "CUS2", "LnNo", "3",
                        "ServiceCallItmLnId", "SIL3");
        }
        assertStarts(visits.getChildAt(0), EditVisitReport.class, "servicecallID", "SC2", "LnNo", "1", "VisitLnId", "VL2");

        // A line saved by a line screen shows when the call comes back to the front.
        server.store().add("problem_lines", "ServiceCallLnId", "PL9", "ServiceCallId", "SC2", "LnNo", "2", "ProblemId", "P1",
                "DefectId", "DF2", "SolutionId", "SO3", "Remarks", "", "EmpId", "E2");
        // Pausing and resuming stands for a line screen closing over the call, and the problem
        // list grows from 1 to 2 only if the resume reloads the lines.
        c.pause().resume();
        settle();
        assertEquals(2, problems.getChildCount());
    }

    @Test
    public void callSavedAsResolvedMovesToTheResolvedTab() {
        EditAddserviceCall call = openCall("SC-0002").get();
        // The status field opens a search dialog instead of taking typed text, and pick taps the
        // Resolved entry in it.
        call.findViewById(R.id.mainStatusEt).performClick();
        pick("Resolved");
        ((EditText) call.findViewById(R.id.allocationRemarkEt)).setText("Check impeller again");
        call.findViewById(R.id.saveBt).performClick();
        // The screen finishes only after the server answers the save, so the test idles until it
        // is finishing before it reads the toast.
        idleUntil(call::isFinishing);
        assertEquals("Service call SC-0002 updated.", toast());

        View pending = tab(home, PenddingCallFrag.class), resolved = tab(home, ResolveCallFrag.class);
        // Both tabs are refreshed by hand so each reloads from the server; the call must then be
        // gone from pending and shown in resolved with the new status and remark.
        refresh(pending, R.id.swipeRefreshLayout);
        refresh(resolved, R.id.swipeToRefresh);
        assertNull(row((RecyclerView) pending.findViewById(R.id.pendingcallList), "SC-0002"));
        View sc2 = row((RecyclerView) resolved.findViewById(R.id.resolvecallist), "SC-0002");
        assertEquals("Resolved", ((TextView) sc2.findViewById(R.id.mainstatusTv)).getText().toString());
        assertEquals("Check impeller again", ((TextView) sc2.findViewById(R.id.assignedreamrks)).getText().toString());
    }

    @Test
    public void saveRefusedByTheServerKeepsTheScreen() {
        EditAddserviceCall call = openCall("SC-0001").get();
        Map<String, String> sc1 = server.store().one("service_calls", "ServiceCallId", "SC1");
        // Deleting the stored call makes the save fail on the server side.
        server.store().remove("service_calls", sc1);
        call.findViewById(R.id.saveBt).performClick();
        settle();
        assertEquals("Service call not found.", toast());
        // After a refused save the screen must stay open and show the server's message.
        assertFalse(call.isFinishing());
    }
}
