/*
 * Helpers shared by the service-call tests. openHome logs in as the field user, goes from the hub
 * to the service-call home and lets its loads finish. The other helpers reach into that home: frag
 * and tab find a tab by fragment class, and row and rows read a tab's list. started, pick and
 * refresh stand in for user taps, and toast reads the last message shown. The static helpers keep
 * no state of their own.
 */
package com.cynorix.dptracker.svchome;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorix.dptracker.AppTest;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.SendReceiveActivity;
import com.cynorix.dptracker.activities.common.ServiceHomeActivity;

import org.robolectric.shadows.ShadowToast;

/** Hub → service-call home, and ways to reach the rows of its two tabs. */
public abstract class ServiceCallsBase extends AppTest {

    protected ServiceHomeActivity openHome() {
        SendReceiveActivity hub = loginToHub("field", "field123");
        hub.findViewById(R.id.lblServiceCallsHome).performClick();
        ServiceHomeActivity home = next(ServiceHomeActivity.class);
        settle();
        return home;
    }

    protected static <T extends Fragment> T frag(ServiceHomeActivity home, Class<T> type) {
        return frag(home.getSupportFragmentManager(), type);
    }

    /** The tabs are the home page's child fragments. */
    private static <T extends Fragment> T frag(FragmentManager manager, Class<T> type) {
        // The search is depth-first over each manager and the child managers of its fragments, and
        // the first fragment of the wanted type wins; null means none was found, which makes tab
        // throw.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = frag(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    protected static View tab(ServiceHomeActivity home, Class<? extends Fragment> type) {
        return frag(home, type).getView();
    }

    /** The laid-out row of the list whose call number is the given one, or null. */
    protected static View row(RecyclerView list, String callNo) {
        // The list is measured and laid out by hand so its rows exist as children; only rows that
        // fit in 8000 pixels are bound, so a longer list can hide a row from this search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // contentEquals compares the shown text, which may be any CharSequence, with the call
            // number.
            if (callNo.contentEquals(((TextView) child.findViewById(R.id.callNumber)).getText())) return child;
        }
        return null;
    }

    protected static int rows(RecyclerView list) {
        // This counts the adapter's items rather than the laid-out rows, so it also covers rows
        // outside the measured height; with no adapter it returns 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the entry with the given text in the search dialog shown last. */
    protected static void pick(String text) {
        // The first ListView found depth-first in the last dialog is used, and a dialog without
        // one makes this throw.
        ListView lv = findList(dialogView());
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (text.equals(lv.getAdapter().getItem(i))) {
                // The entry is tapped through the list's item click with no row view, using the
                // position as both position and id.
                lv.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError("no entry " + text);
    }

    /** Pulls the list of a tab down, as a user refreshing it. */
    protected static void refresh(View tab, int swipeId) {
        try {
            // The swipe gesture is skipped: the layout's private refresh listener is read by
            // reflection and called directly, and settle then lets the reload finish.
            java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(tab.findViewById(swipeId))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    /** Taps the view and returns the screen it started (not brought up). */
    protected static android.content.Intent started(View v) {
        v.performClick();
        // getNextStartedActivity hands back and removes the oldest queued intent, so each call
        // sees a new start; the activity itself is never created.
        android.content.Intent it = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (it == null) throw new AssertionError("nothing started");
        return it;
    }

    private static ListView findList(View v) {
        // The search is depth-first and returns null when no ListView lies below v.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }
}
