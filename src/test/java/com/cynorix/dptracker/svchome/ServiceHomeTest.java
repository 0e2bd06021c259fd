/*
 * Checks the service-call home after login: the employee id in the header, the filter-day value
 * taken from the profile, and the pending and resolved counts on the tab headers. Each count must
 * match the number of rows in that tab's list.
 */
package com.cynorix.dptracker.svchome;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.ServiceHomeActivity;
import com.cynorix.dptracker.fragments.common.HomePageFragment;
import com.cynorix.dptracker.fragments.common.PenddingCallFrag;
import com.cynorix.dptracker.fragments.common.ResolveCallFrag;
import com.cynorix.dptracker.utilities.PrefManager;

import org.junit.Test;

public class ServiceHomeTest extends ServiceCallsBase {

    @Test
    public void homeShowsEmployeeAndTabCounts() {
        ServiceHomeActivity home = openHome();
        HomePageFragment page = frag(home, HomePageFragment.class);
        TextView pending = page.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_count);
        TextView resolved = page.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_count1);
        // The pending tab's count is filled in after a load, so the test idles until it reads 2
        // before checking the rest.
        idleUntil(() -> "2".contentEquals(pending.getText()));
        assertEquals("E2", ((TextView) home.findViewById(R.id.lblEmpID)).getText().toString());
        // 30 is the same limit the pending date-picker test relies on for its allowed range.
        assertEquals("30", new PrefManager(home).getFilterDay());
        assertEquals("2", pending.getText().toString());
        assertEquals("1", resolved.getText().toString());
        assertEquals(2, rows((RecyclerView) tab(home, PenddingCallFrag.class).findViewById(R.id.pendingcallList)));
        assertEquals(1, rows((RecyclerView) tab(home, ResolveCallFrag.class).findViewById(R.id.resolvecallist)));
    }
}
