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

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.EditAddserviceCall;
import com.cynorix.dptracker.fragments.common.PenddingCallFrag;
import com.cynorix.dptracker.svchome.ServiceCallsBase;

import androidx.recyclerview.widget.RecyclerView;
import com.cynorix.dptracker.utilities.PrefManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** Helpers of the service-call line tests: reach a line screen from the hub through a call (or open it directly), pick in a search dialog. */
abstract class LinesBase extends ServiceCallsBase {
    protected ActivityController<EditAddserviceCall> call;

    /** Hub → service calls → the pending call with this number: the call screen. */
    protected EditAddserviceCall openCall(String callNo) {
        View sc = row((RecyclerView) tab(openHome(), PenddingCallFrag.class).findViewById(R.id.pendingcallList), callNo);
        call = Robolectric.buildActivity(EditAddserviceCall.class, started(sc.findViewById(R.id.customerName))).setup();
        settle();
        return call.get();
    }

    /** Taps the call screen's button and brings up the line screen it starts. */
    protected <T extends Activity> T fromCall(int button, Class<T> type) {
        call.get().findViewById(button).performClick();
        T screen = next(type);
        settle();
        return screen;
    }

    /** Taps the call's line whose text starts with the prefix and brings up its edit screen. */
    protected <T extends Activity> T lineOfCall(int list, String prefix, Class<T> type) {
        ViewGroup lines = call.get().findViewById(list);
        for (int i = 0; i < lines.getChildCount(); i++)
            if (((TextView) lines.getChildAt(i)).getText().toString().startsWith(prefix)) {
                lines.getChildAt(i).performClick();
                T screen = next(type);
                settle();
                return screen;
            }
        throw new AssertionError("no line " + prefix);
    }

    /** The call screen back in front after a line screen closed: its lines, as texts. */
    protected java.util.List<String> backToCall(int list) {
        call.pause().resume();
        settle();
        ViewGroup lines = call.get().findViewById(list);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) out.add(((TextView) lines.getChildAt(i)).getText().toString());
        return out;
    }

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
