package com.cynorix.dptracker.svchome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorix.dptracker.AppTest;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.SendReceiveActivity;
import com.cynorix.dptracker.activities.common.ServiceHomeActivity;
import com.cynorix.dptracker.fragments.common.HomePageFragment;
import com.cynorix.dptracker.fragments.common.PenddingCallFrag;
import com.cynorix.dptracker.fragments.common.ResolveCallFrag;
import com.cynorix.dptracker.utilities.PrefManager;

import org.junit.Test;

public class ServiceHomeTest extends AppTest {

    protected ServiceHomeActivity openHome() {
        SendReceiveActivity hub = loginToHub("field", "field123");
        hub.findViewById(R.id.lblServiceCallsHome).performClick();
        ServiceHomeActivity home = next(ServiceHomeActivity.class);
        settle();
        return home;
    }

    protected static <T extends Fragment> T frag(ServiceHomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    protected static RecyclerView list(ServiceHomeActivity home, Class<? extends Fragment> tab, int id) {
        return frag(home, tab).getView().findViewById(id);
    }

    @Test
    public void homeShowsEmployeeAndTabCounts() {
        ServiceHomeActivity home = openHome();
        HomePageFragment page = frag(home, HomePageFragment.class);
        idleUntil(() -> "2".contentEquals(((TextView) page.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_count)).getText()));
        assertEquals("E2", ((TextView) home.findViewById(R.id.lblEmpID)).getText().toString());
        assertEquals("30", new PrefManager(home).getFilterDay());
        assertEquals("2", ((TextView) page.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_count)).getText().toString());
        assertEquals("1", ((TextView) page.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_count1)).getText().toString());
        assertEquals(2, list(home, PenddingCallFrag.class, R.id.pendingcallList).getAdapter().getItemCount());
        assertEquals(1, list(home, ResolveCallFrag.class, R.id.resolvecallist).getAdapter().getItemCount());
    }
}
