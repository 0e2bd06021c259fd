package com.cynorix.dptracker.svclines;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynorix.dptracker.AppTest;
import com.cynorix.dptracker.utilities.PrefManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Helpers of the service-call line tests: open a line screen as the call screen does, pick in a search dialog. */
abstract class LinesBase extends AppTest {
    /** The field user (Ravi, E2) as login leaves him in the preferences. */
    protected void asFieldUser() {
        PrefManager p = new PrefManager(RuntimeEnvironment.getApplication());
        p.setEmpId("E2");
        p.setUserId("U2");
        p.setUserName("field");
    }

    /** Starts the screen with the String extras given as key, value, ... and waits for its loads. */
    protected <T extends Activity> T open(Class<T> type, String... extras) {
        asFieldUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Taps the field, waits for the search dialog and taps the row whose title starts with the text. */
    protected static void pick(Activity activity, int field, String text) {
        activity.findViewById(field).performClick();
        ListView[] list = new ListView[1];
        idleUntil(() -> (list[0] = listIn(dialogView())) != null && row(list[0], text) >= 0);
        assertNotNull("no search dialog", list[0]);
        int pos = row(list[0], text);
        if (pos < 0)
            throw new AssertionError("no row " + text);
        list[0].performItemClick(null, pos, pos);
        settle();
    }

    private static int row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (String.valueOf(list.getAdapter().getItem(i)).startsWith(text))
                return i;
        return -1;
    }

    private static ListView listIn(View root) {
        if (root instanceof ListView)
            return (ListView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) root).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Types into an EditText of the dialog shown last and taps its button. */
    protected static void dialogEntry(int field, String value, int button) {
        ((EditText) dialogView().findViewById(field)).setText(value);
        dialogView().findViewById(button).performClick();
        settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Map<String, String> line(String table, String... colValues) {
        return server.store().one(table, colValues);
    }

    /** Taps the save button and waits until the screen closes (or 10 s). */
    protected static void save(Activity a, int button) {
        a.findViewById(button).performClick();
        idleUntil(a::isFinishing);
    }

    /** The call's date as the call screen shows it (dd-MMM-yyyy). */
    protected static String callDay(String callId) {
        java.time.LocalDate d = java.time.LocalDate.parse(line("service_calls", "ServiceCallId", callId).get("Dt").substring(0, 10));
        return d.format(java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.ENGLISH));
    }
}
