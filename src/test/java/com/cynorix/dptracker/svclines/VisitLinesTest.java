/*
 * Exercises the visit-report screen of a service call: its pickers, its total time, the row it
 * stores and its start-before-close check. The date and time helpers tap a field, check that the
 * matching picker sheet opened, then call the screen's own onDateSet or onTimeSet as the picker
 * would. filled sets every text field, the centre location and both dates to one day, and leaves
 * the start and close times to each test.
 */
package com.cynorix.dptracker.svclines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.EditVisitReport;
import com.cynorix.dptracker.activities.common.VisitReport;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Map;

/** Visit-report lines, their pickers, total time and checks. */
public class VisitLinesTest extends LinesBase {
    private static void date(VisitReport a, int field, LocalDate d) {
        click(a, field);
        assertNotNull("no date picker", sheet(a, "Datepickerdialog"));
        // The month is passed 0-based, as the listener expects, so for March getMonthValue() gives
        // 3 and 2 is passed.
        a.onDateSet(null, d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
    }

    private static void time(VisitReport a, int field, int hour, int minute) {
        click(a, field);
        assertNotNull("no time picker", sheet(a, "Timepickerdialog"));
        // The trailing 0 is the seconds argument.
        a.onTimeSet(null, hour, minute, 0);
    }

    private VisitReport filled(VisitReport a, LocalDate day) {
        type(a, R.id.serviceCallnumber, "MSC-101");
        type(a, R.id.fromLocation, "Pune");
        type(a, R.id.tolocation, "Shivaji Nagar");
        type(a, R.id.km, "18");
        type(a, R.id.travelingtime, "1");
        type(a, R.id.totalExpance, "250");
        pick(a, R.id.centerLocation, "Pune Centre");
        date(a, R.id.startdate, day);
        date(a, R.id.enddate, day);
        return a;
    }

    @Test
    public void addAndEditAVisit() {
        openCall("SC-0001");
        VisitReport a = filled(fromCall(R.id.addVisitBt, VisitReport.class), LocalDate.now().minusDays(1));
        time(a, R.id.startOnTime, 10, 0);
        time(a, R.id.closeonTime, 12, 30);
        assertEquals("Visited - work in progress", text(a, R.id.callsubstatus));   // preset sub-status
        assertEquals("E2 - Ravi Kumar", text(a, R.id.fieldvisitby));                // the user himself
        pick(a, R.id.fieldvisitby, "E5 - Deepak Patil");
        assertEquals("1", text(a, R.id.noofcall));
        assertEquals("3 hr : 30 min", text(a, R.id.totaltime));                     // 2 h 30 worked + 1 h travel
        save(a, R.id.visitsaveButtonbt);
        Map<String, String> v = line("visit_lines", "ServiceCallId", "SC1");
        // The close time is stored with the end date as yyyy-MM-dd, which LocalDate.toString
        // gives, followed by the picked 12:30 as 12:30:00.
        assertEquals(LocalDate.now().minusDays(1) + " 12:30:00", v.get("ClosedDt"));
        // The centre location picked by its name is stored by its id, CL1.
        assertEquals("CL1", v.get("CenterLocationTextListid"));

        assertEquals(1, backToCall(R.id.visitLinear).size());
        // The empty prefix matches any line, which is safe here only because the line count was
        // checked to be one.
        EditVisitReport e = lineOfCall(R.id.visitLinear, "", EditVisitReport.class);
        assertEquals("10:00 AM", text(e, R.id.startOnTime));
        assertEquals("12:30 PM", text(e, R.id.closeonTime));
        assertEquals("Pune Centre", text(e, R.id.centerLocation));
        assertEquals("E5 - Deepak Patil", text(e, R.id.fieldvisitby));             // the saved visitor, not the user
        type(e, R.id.noofcall, "1");
        type(e, R.id.km, "22");
        save(e, R.id.visitsaveButtonbt);
        Map<String, String> edited = line("visit_lines", "VisitLnId", v.get("VisitLnId"));
        assertEquals("22", edited.get("KM"));
        // The closing user id follows the visitor picked on the add screen (E5 gives U5), not the
        // logged-in user U2.
        assertEquals("U5", edited.get("CallClosedByUserId"));
        // Editing must change the existing visit row and not add a second one.
        assertEquals(1, server.store().where("visit_lines", "ServiceCallId", "SC1").size());
    }

    @Test
    public void closeTimeBeforeStartTimeIsNotSaved() {
        VisitReport a = filled(open(VisitReport.class, "servicecallID", "SC1"), LocalDate.now());
        time(a, R.id.startOnTime, 2, 0);
        // Both times fall on the same day, so a close at 1:00 is earlier than the start at 2:00
        // and the save must be refused.
        time(a, R.id.closeonTime, 1, 0);
        save(a, R.id.visitsaveButtonbt);
        assertFalse(a.isFinishing());
        assertEquals("Close time should be greater than start time", toast());
        assertNull(line("visit_lines", "ServiceCallId", "SC1"));
    }
}
