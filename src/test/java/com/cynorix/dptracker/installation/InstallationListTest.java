/*
 * Checks the installation list for the logged-in user. It covers which installations are shown,
 * how a card opens the detail screen, and how the filter narrows rows by start date, employee and
 * farmer. card lays the recycler out at a fixed size so its rows exist, then finds a view by its
 * text. openCard climbs from that view to the enclosing card and taps it.
 */
package com.cynorix.dptracker.installation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.EditInstallationEntryActivity;
import com.cynorix.dptracker.activities.common.EmployeListActivity;
import com.cynorix.dptracker.activities.common.InstallationViewActivity;

import org.junit.Test;

import java.util.Calendar;

public class InstallationListTest extends InstallationTest {

    /** Lays the list out and taps the card showing the text. */
    static void openCard(Activity list, String text) {
        View card = card(list, text);
        assertNotNull("no card " + text, card);
        // The matched text sits inside the card, and the click is taken by the CardView, so the
        // loop walks up the parents. The text must lie within a CardView for this walk to end.
        while (!(card instanceof CardView))
            card = (View) card.getParent();
        card.performClick();
    }

    /** Lays the list out and finds the text on its cards. */
    static View card(Activity list, String text) {
        RecyclerView recycler = list.findViewById(R.id.recyclerViewInstallationEntries);
        // Without a measure and layout the recycler has no child views to search. 1080 wide and up
        // to 8000 tall binds enough rows for these short lists.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, 8000);
        return findText(recycler, text);
    }

    @Test
    public void listsTheUsersInstallationsAndOpensOne() {
        InstallationViewActivity list = openList(loginToHub("field", "field123"));
        // Before any filter, the user sees two installations.
        assertEquals(2, rows(list).getItemCount());
        openCard(list, "INS-0002");
        EditInstallationEntryActivity detail = next(EditInstallationEntryActivity.class);
        settle();
        assertEquals("INS-0002", text(detail, R.id.lblNoEIE));
        assertEquals("Sita Pawar", text(detail, R.id.lblFarmerEIE));
        assertEquals("PMP-0998", text(detail, R.id.lblPumpSrNoEIE));
        assertNotNull(findText(detail.findViewById(R.id.linearItemsEIE), "Submersible Pump 5HP : PMP-0998 / MTR-1998"));
    }

    @Test
    public void filtersByDatesEmployeeAndFarmer() {
        InstallationViewActivity list = openList(loginToHub("field", "field123"));
        list.findViewById(R.id.lblHintIV).performClick();
        Calendar from = Calendar.getInstance();
        // The start date goes back 60 days so the range reaches the installations the filter
        // should find.
        from.add(Calendar.DAY_OF_MONTH, -60);
        pickDate(list, R.id.txtStartDateIV, "bottom_sheet", from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        pick(list, R.id.txtEmpNameList, EmployeListActivity.class, "Deepak");
        assertEquals("Deepak Patil", text(list, R.id.txtEmpNameList));
        list.findViewById(R.id.lblSearchFilter).performClick();
        settle();
        // Filtering by Deepak leaves one row, INS-0003.
        assertEquals(1, rows(list).getItemCount());
        assertNotNull(card(list, "INS-0003"));

        // Deepak installed nothing for Sita Pawar: the stand-in says so and the list shows its message.
        pickFarmer(list, R.id.edtCustomerName, "Sita");
        list.findViewById(R.id.lblSearchFilter).performClick();
        settle();
        assertEquals("No installations found.", errorShown(list));

        // The farmer filter on Sita Pawar stays set, so switching the employee to Ravi finds
        // INS-0002, which the detail test shows as that farmer's installation.
        pick(list, R.id.txtEmpNameList, EmployeListActivity.class, "Ravi");
        list.findViewById(R.id.lblSearchFilter).performClick();
        settle();
        assertEquals(1, rows(list).getItemCount());
        assertNotNull(card(list, "INS-0002"));
    }
}
