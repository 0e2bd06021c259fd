package com.cynorix.dptracker.installation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorix.dptracker.AppTest;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.EditInstallationEntryActivity;
import com.cynorix.dptracker.activities.common.EmployeListActivity;
import com.cynorix.dptracker.activities.common.FarmerNameListActivity;
import com.cynorix.dptracker.activities.common.InstallationViewActivity;
import com.cynorix.dptracker.activities.common.SendReceiveActivity;

import org.junit.Test;

public class InstallationListTest extends AppTest {

    private InstallationViewActivity openList() {
        SendReceiveActivity hub = loginToHub("field", "field123");
        hub.findViewById(R.id.lblInstallationsHome).performClick();
        InstallationViewActivity list = next(InstallationViewActivity.class);
        idleUntil(() -> rows(list) != null);
        return list;
    }

    static RecyclerView.Adapter<?> rows(Activity list) {
        return ((RecyclerView) list.findViewById(R.id.recyclerViewInstallationEntries)).getAdapter();
    }

    /** Lays the list out and taps the card showing the text. */
    static void openCard(Activity list, String text) {
        RecyclerView recycler = list.findViewById(R.id.recyclerViewInstallationEntries);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, 8000);
        View card = findText(recycler, text);
        assertNotNull("no card " + text, card);
        while (!(card instanceof CardView))
            card = (View) card.getParent();
        card.performClick();
    }

    @Test
    public void listsTheUsersInstallationsAndOpensOne() {
        InstallationViewActivity list = openList();
        assertEquals(2, rows(list).getItemCount());
        openCard(list, "INS-0002");
        EditInstallationEntryActivity detail = next(EditInstallationEntryActivity.class);
        idleUntil(() -> !((TextView) detail.findViewById(R.id.lblNoEIE)).getText().toString().isEmpty());
        settle();
        assertEquals("INS-0002", ((TextView) detail.findViewById(R.id.lblNoEIE)).getText().toString());
        assertEquals("Sita Pawar", ((TextView) detail.findViewById(R.id.lblFarmerEIE)).getText().toString());
        assertEquals("PMP-0998", ((TextView) detail.findViewById(R.id.lblPumpSrNoEIE)).getText().toString());
        assertNotNull(findText(detail.findViewById(R.id.linearItemsEIE), "Submersible Pump 5HP : PMP-0998 / MTR-1998"));
    }
}
