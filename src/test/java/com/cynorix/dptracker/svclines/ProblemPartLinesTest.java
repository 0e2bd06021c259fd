/*
 * Exercises a service call's product-details screen and its problem-line and received-part-line
 * screens the way the field user would, then checks what the screens show and the rows the test
 * server's store holds afterwards. Some tests reach a screen through the call screen: openCall
 * opens pending call SC-0001, and a call-screen button or line then starts the line screen. Others
 * open the line screen directly with the "servicecallID" extra, plus "lagerID" for received parts.
 * Screens are opened by the call number SC-0001, while store rows are looked up by the internal id
 * SC1.
 */
package com.cynorix.dptracker.svclines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.EditProblemDetails;
import com.cynorix.dptracker.activities.common.EditReceivepart;
import com.cynorix.dptracker.activities.common.ProblemDetails;
import com.cynorix.dptracker.activities.common.Receivepart;
import com.cynorix.dptracker.activities.common.ShowDetails;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Product details, problem lines and received-part lines of a service call. */
public class ProblemPartLinesTest extends LinesBase {
    @Test
    public void showDetailsOfTheCallsProduct() {
        openCall("SC-0001");
        // The expected values are the test server's data for this call; the installation date is
        // only checked to be non-empty, so the test does not depend on its format.
        ShowDetails a = fromCall(R.id.showDetailsBt, ShowDetails.class);
        assertEquals("Yes", text(a, R.id.warrantyPeriod));
        assertEquals("Yes", text(a, R.id.amcPeriod));
        assertEquals("AMC-3001", text(a, R.id.invoiceNo));
        assertEquals("Comprehensive", text(a, R.id.amctype));
        assertEquals("SC-0000", text(a, R.id.cllNo));
        assertEquals("No", text(a, R.id.isRepeted));
        assertFalse(text(a, R.id.installationDate).isEmpty());
        assertEquals("Ravi Kumar", text(a, R.id.fieldVisitBy));
    }

    @Test
    public void addAndEditAProblemLine() {
        openCall("SC-0001");
        ProblemDetails a = fromCall(R.id.addProblemBt, ProblemDetails.class);
        pick(a, R.id.technicalProblem, "Pump not starting");
        pick(a, R.id.defect, "Loose panel wiring");
        pick(a, R.id.solution, "Tighten terminals");
        type(a, R.id.remarks, "Terminals were loose");
        save(a, R.id.saveButtonbt);
        assertTrue(a.isFinishing());
        // The added line shows here only if the call screen rebuilds its list after the pause and
        // resume done by backToCall; the line text joins problem, defect and solution with " / ".
        assertEquals(java.util.Arrays.asList("Pump not starting / Loose panel wiring / Tighten terminals"), backToCall(R.id.problemLinear));

        // The prefix match finds the line just added, and its edit screen must come up with the
        // saved defect and remarks, not blank fields.
        EditProblemDetails e = lineOfCall(R.id.problemLinear, "Pump not starting", EditProblemDetails.class);
        assertEquals("Loose panel wiring", text(e, R.id.defect));
        assertEquals("Terminals were loose", text(e, R.id.remarks));
        pick(e, R.id.solution, "Tighten terminals");
        type(e, R.id.remarks, "Terminals tightened");
        save(e, R.id.saveButtonbt);
        // The edit must update the existing row rather than add one, so there is still exactly one
        // problem line for SC1, and it holds the new remarks.
        assertEquals("Terminals tightened", line("problem_lines", "ServiceCallId", "SC1").get("Remarks"));
        assertEquals(1, server.store().where("problem_lines", "ServiceCallId", "SC1").size());
    }

    @Test
    public void spokenRemarksFillTheField() {
        // Opened directly with only the call id, without going through the call screen.
        ProblemDetails a = open(ProblemDetails.class, "servicecallID", "SC1");
        click(a, R.id.remarksaudi);
        // The microphone button must start an activity for result; the test hands back a
        // recognizer result list of one phrase and expects that phrase in the remarks field.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent said = new Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS,
                new java.util.ArrayList<>(java.util.Arrays.asList("motor hums but does not start")));
        shadowOf(a).receiveResult(asked, android.app.Activity.RESULT_OK, said);
        assertEquals("motor hums but does not start", text(a, R.id.remarks));
    }

    @Test
    public void problemWithoutDefectIsNotSaved() {
        ProblemDetails a = open(ProblemDetails.class, "servicecallID", "SC1");
        pick(a, R.id.technicalProblem, "Pump not starting");
        save(a, R.id.saveButtonbt);
        // save waits until the screen finishes or its timeout runs out, so a refused save returns
        // only after the full wait and then sees isFinishing false.
        assertFalse(a.isFinishing());
        assertEquals("Please select defect.", toast());
        assertNull(line("problem_lines", "ServiceCallId", "SC1"));
    }

    @Test
    public void problemRefusedByTheServerKeepsTheScreen() {
        // SC99 is a call id the server does not know, so the refusal comes from the server's reply
        // and not from a field check on the screen.
        ProblemDetails a = open(ProblemDetails.class, "servicecallID", "SC99");
        pick(a, R.id.technicalProblem, "Abnormal noise");
        pick(a, R.id.defect, "Bearing failure");
        pick(a, R.id.solution, "Replace bearings");
        save(a, R.id.saveButtonbt);
        assertFalse(a.isFinishing());
        assertEquals("Service call not found.", toast());
    }

    @Test
    public void receivePartSaveAndAddThenEdit() {
        openCall("SC-0001");
        Receivepart a = fromCall(R.id.addReceiveBt, Receivepart.class);
        pick(a, R.id.receiveitem, "Impeller");
        pick(a, R.id.receivelocation, "Pune Service Centre");
        type(a, R.id.reccivequantity, "1");
        type(a, R.id.receivesrNo, "OLD-IMP-88");
        // Save-and-add must store the line and start a fresh, empty Receivepart screen for the
        // next part.
        save(a, R.id.rpSaveAndAddButton);
        Receivepart blank = next(Receivepart.class);
        assertEquals("", text(blank, R.id.receiveitem));
        // Mode "R" picks out the received lines among the call's item lines; the location picked
        // by its name is stored by its id, LOC2.
        Map<String, String> l = line("item_lines", "ServiceCallId", "SC1", "Mode", "R");
        assertEquals("OLD-IMP-88", l.get("SrNo"));
        assertEquals("LOC2", l.get("LocId"));

        // Finishing the blank screen by hand brings the call screen back; the line shows the
        // item's full name "Impeller Kit", because pick only matched the prefix "Impeller".
        blank.finish();
        assertEquals(java.util.Arrays.asList("Received : Impeller Kit  Qty 1"), backToCall(R.id.spareLinear));
        EditReceivepart e = lineOfCall(R.id.spareLinear, "Received", EditReceivepart.class);
        assertEquals("OLD-IMP-88", text(e, R.id.receivesrNo));
        assertEquals("1", text(e, R.id.reccivequantity));
        type(e, R.id.reccivequantity, "2");
        save(e, R.id.recievepartssaveButtonbt);
        // The edited quantity is checked on the same line id as the first save, so the edit must
        // change that row in place.
        assertEquals("2", line("item_lines", "ServiceCallItmLnId", l.get("ServiceCallItmLnId")).get("Qty"));
    }

    @Test
    public void anotherItemDropsTheLocationPickedForTheFirst() {
        Receivepart a = open(Receivepart.class, "servicecallID", "SC1", "lagerID", "CUS1");
        pick(a, R.id.receiveitem, "Impeller");
        pick(a, R.id.receivelocation, "Pune Service Centre");
        // Picking a second item must clear the location chosen for the first, so the save is
        // refused even though a location was picked earlier.
        pick(a, R.id.receiveitem, "Control Panel Relay");
        type(a, R.id.reccivequantity, "1");
        type(a, R.id.receivesrNo, "OLD-REL-1");
        save(a, R.id.recievepartssaveButtonbt);
        assertEquals("Select a location.", toast());
        assertNull(line("item_lines", "ServiceCallId", "SC1", "Mode", "R"));
    }

    @Test
    public void receivePartWithoutSerialIsNotSaved() {
        Receivepart a = open(Receivepart.class, "servicecallID", "SC1", "lagerID", "CUS1");
        pick(a, R.id.receiveitem, "Impeller");
        type(a, R.id.reccivequantity, "1");
        // Item and quantity are given but no serial number, so only the serial check can stop the
        // save.
        save(a, R.id.recievepartssaveButtonbt);
        assertEquals("Please enter serial number.", toast());
        assertNull(line("item_lines", "ServiceCallId", "SC1", "Mode", "R"));
    }
}
