/*
 * Robolectric tests that drive the status report, the single MIS screen, notifications and push
 * messages, each starting from the hub after logging in as "field". Tests that open the report
 * wait until seven records are counted and measure every change against that baseline. Filters are
 * set through picker activities. Each picker's result is handed back to its caller with
 * receiveResult, because the shadowed caller does not receive it by itself. Intents launched by
 * the app are read back in launch order with started(), and lists are laid out at a fixed size so
 * their rows exist before a tap.
 */
package com.cynorix.dptracker.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorix.dptracker.AppTest;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.LocationActivity;
import com.cynorix.dptracker.activities.common.MaterialGroupListActivity;
import com.cynorix.dptracker.activities.common.MaterialNameListActivity;
import com.cynorix.dptracker.activities.common.MisStatusActivity;
import com.cynorix.dptracker.activities.common.NotificationActivity;
import com.cynorix.dptracker.activities.common.PdfViewActivity;
import com.cynorix.dptracker.activities.common.SendReceiveActivity;
import com.cynorix.dptracker.activities.common.StatusReportActivity;
import com.cynorix.dptracker.activities.common.StatusReportFilterActivity;
import com.cynorix.dptracker.firebase.MyFirebaseMessagingService;
import com.cynorix.dptracker.utilities.PrefManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

/** Status report (filter, list, search), one MIS in detail with its PDF, notifications and push messages. */
public class ReportsTest extends AppTest {

    /**
     * Logs in, opens the report from the hub and waits until the count label starts with "7 ", so
     * every test begins with the full list loaded.
     */
    private StatusReportActivity openReport() {
        SendReceiveActivity hub = loginToHub("field", "field123");
        hub.findViewById(R.id.lblStatusReportHome).performClick();
        StatusReportActivity report = next(StatusReportActivity.class);
        idleUntil(() -> count(report).startsWith("7 "));
        return report;
    }

    /**
     * Reads the result count label; tests match its leading number, so "1 " and "7 " tell a
     * filtered list from the full one.
     */
    private static String count(Activity report) {
        return ((TextView) report.findViewById(R.id.lblSearchResultCountStsFilter)).getText().toString();
    }

    /**
     * Pops the next launched intent from the application shadow, so each call consumes one launch
     * and calls must follow launch order; it gives null when nothing was launched, which
     * materialNeedsAGroupFirst relies on.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lays the list out and taps the row showing the text. */
    private static void clickText(RecyclerView list, String text) {
        // Waits for the adapter and at least one item, because laying out an empty list binds no
        // rows and findText would then find nothing.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Robolectric does not lay views out by itself, so the list is measured at 1080 wide and
        // up to 8000 tall; only rows that fit in that height get bound and can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 8000);
        View row = findText(list, text);
        assertNotNull("no row " + text, row);
        // findText can return a text view nested inside the row, so the loop climbs to the list's
        // direct child and the click lands on the row view itself.
        while (row.getParent() != list)
            row = (View) row.getParent();
        row.performClick();
    }

    /** Opens a picker from the caller, taps the row with the text, and hands its answer back. */
    private <T extends Activity> void pick(Activity caller, int field, Class<T> picker, int list, String text) {
        // Tapping the field launches the picker screen given by the class.
        caller.findViewById(field).performClick();
        T screen = next(picker);
        clickText(screen.findViewById(list), text);
        // The picker must finish itself after the row tap, and its result code and intent are then
        // forwarded to the caller by hand.
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Opens the date dialog tagged "datePicker" and sets it to daysAgo before today; Calendar.add
     * rolls back across months, so 10 days back from the 3rd lands in the previous month.
     */
    private static void pickDate(StatusReportFilterActivity filter, int field, int daysAgo) {
        filter.findViewById(field).performClick();
        // Lets the dialog fragment show before it is looked up by its tag.
        settle();
        DatePickerDialog dialog = (DatePickerDialog) sheet(filter, "datePicker").getDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Calendar.MONTH is zero-based, as updateDate expects, so the value passes through
        // unchanged.
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void filtersTheStatusReport() {
        StatusReportActivity report = openReport();
        report.findViewById(R.id.linearFilterStsReport).performClick();
        StatusReportFilterActivity filter = next(StatusReportFilterActivity.class);
        // The range runs from ten days ago to today.
        pickDate(filter, R.id.txtDateFromFilter, 10);
        pickDate(filter, R.id.txtDateToFilter, 0);
        // The material group is picked before the material, because the material field refuses to
        // open without a group (see materialNeedsAGroupFirst).
        pick(filter, R.id.txtMaterialGroupSearchFilter, MaterialGroupListActivity.class, R.id.recyclerViewMaterialNameList, "Pumps");
        pick(filter, R.id.txtMaterialSearchFilter, MaterialNameListActivity.class, R.id.recyclerViewMaterialNameList, "Submersible Pump 5HP");
        pick(filter, R.id.txtSendFromFilter, LocationActivity.class, R.id.recyclerViewDeptNameList, "Main Store Pune");
        pick(filter, R.id.txtSendToFilter, LocationActivity.class, R.id.recyclerViewDeptNameList, "Site Office Baramati");
        filter.findViewById(R.id.txtStatusSentFilter).performClick();
        filter.findViewById(R.id.txtAllFilter).performClick();
        assertEquals("Main Store Pune", ((TextView) filter.findViewById(R.id.txtSendFromFilter)).getText().toString());
        filter.findViewById(R.id.linearApplyFilter).performClick();
        assertTrue(filter.isFinishing());
        // The filter screen finishes with RESULT_OK, and its result intent is passed back to the
        // report by hand.
        shadowOf(report).receiveResult(filter.getIntent(), Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        // Of the user's seven MIS only MIS-1001 (Pune to Baramati, sent, pumps) fits every filter.
        idleUntil(() -> count(report).startsWith("1 "));
        assertEquals("1 Record Found.", count(report));
        assertNotNull(findText(report.findViewById(R.id.recycler_view_recycler_view), "MIS-1001"));
        // The remove-filter button appears once a filter is applied; clicking it must restore all
        // seven records and hide the button again.
        View removeFilter = report.findViewById(R.id.fabRemoveFilter);
        assertEquals(View.VISIBLE, removeFilter.getVisibility());
        removeFilter.performClick();
        idleUntil(() -> count(report).startsWith("7 "));
        assertEquals(View.GONE, removeFilter.getVisibility());
        // Reopening the filter screen after the reset must still work, and the MIS list kept in
        // PrefManager must still hold seven entries after filtering.
        report.findViewById(R.id.linearFilterStsReport).performClick();
        next(StatusReportFilterActivity.class);
        assertEquals(7, new PrefManager(report).getMisList().size());
    }

    @Test
    public void listsAndSearchesTheReport() {
        StatusReportActivity report = openReport();
        RecyclerView grid = report.findViewById(R.id.recycler_view_recycler_view);
        // The user's full report has seven rows.
        assertEquals(7, grid.getAdapter().getItemCount());
        // The search button reveals the search field, and typing part of an MIS number narrows the
        // count.
        report.findViewById(R.id.imdSeachButtonStatusReoport).performClick();
        type(report, R.id.txtSearchSts, "1007");
        idleUntil(() -> count(report).startsWith("1 "));
        assertEquals("1 Record Found.", count(report));
        // Tapping the one remaining row opens that MIS, whose item details carry the receiving
        // remark.
        clickText(grid, "MIS-1007");
        MisStatusActivity mis = next(MisStatusActivity.class);
        assertNotNull(findText(mis.findViewById(R.id.linearItemDetailsItemStsRpt), "Received in good condition"));
        // Cancelling the search brings back all seven rows, and back from search returns to the
        // hub.
        report.findViewById(R.id.linearCancel).performClick();
        idleUntil(() -> count(report).startsWith("7 "));
        report.findViewById(R.id.imgBackStatusReportSearch).performClick();
        next(SendReceiveActivity.class);
    }

    @Test
    public void opensOneMisSharesAndShowsItsPdf() throws Exception {
        StatusReportActivity report = openReport();
        // MIS-1003 is a courier dispatch still in transit with two items, a quantity of six and
        // challan CH-5003.
        clickText(report.findViewById(R.id.recycler_view_recycler_view), "MIS-1003");
        MisStatusActivity mis = next(MisStatusActivity.class);
        assertEquals("MIS-1003", text(mis, R.id.lblMISNoItemSend));
        assertEquals("CH-5003", text(mis, R.id.lblChallanNoItemSend));
        assertEquals(View.VISIBLE, mis.findViewById(R.id.linearCourierItemReceiveMaterial).getVisibility());
        assertEquals("Item : 2 | Qty : 6", text(mis, R.id.lblItemCountStsReport));
        // In transit: two steps of four lit; not yet verified, so "verify quantities" is offered.
        assertEquals(R.drawable.ic_primary, shadowOf(((ImageView) mis.findViewById(R.id.viewInTransitsItemStsRpt)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_grey, shadowOf(((ImageView) mis.findViewById(R.id.viewReceiveItemStsRpt)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, mis.findViewById(R.id.linearVerifyQtyItemStsRpt).getVisibility());
        // Verify quantities launches a screen carrying the challan number as the "ChallanNo"
        // extra.
        mis.findViewById(R.id.linearVerifyQtyItemStsRpt).performClick();
        assertEquals("CH-5003", started().getStringExtra("ChallanNo"));

        // Email is launched wrapped in another intent, so the inner ACTION_SENDTO is read from
        // EXTRA_INTENT; subject and body sit URI-encoded in its data and are decoded before
        // matching.
        mis.findViewById(R.id.linearEmailItemStsReport).performClick();
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(Uri.decode(mail.getData().toString()).contains("Status Report : MIS-1003"));
        assertTrue(Uri.decode(mail.getData().toString()).contains("Reports/MIS_M3.pdf"));

        // The package is registered first so that the share can be addressed to it.
        installWhatsApp();
        mis.findViewById(R.id.linearWhatsAppItemStsReport).performClick();
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("MIS No : MIS-1003"));

        // Download writes the PDF under external storage as "MaterialTrackerReport/MIS
        // <number>.pdf".
        mis.findViewById(R.id.linearDownloadItemStsReport).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "MaterialTrackerReport/MIS MIS-1003.pdf");
        // ISO-8859-1 maps every byte to one character, so the binary file can be searched as text
        // for its header and title.
        String pdf = new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.contains("Material Issue Slip MIS-1003"));

        // Viewing writes a separate copy under "MaterialTracker" before the viewer opens, and the
        // test checks that this copy holds more than 100 bytes.
        mis.findViewById(R.id.linearViewItemStsReport).performClick();
        PdfViewActivity viewer = next(PdfViewActivity.class);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MaterialTracker/MIS MIS-1003.pdf").length() > 100);
        // The native renderer is missing on the JVM: the view reports it through onError (NOTES.md).
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error -->"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error -->"));
        // The viewer's share button sends that same copy as EXTRA_STREAM.
        viewer.findViewById(R.id.fabShareWhatApp).performClick();
        Uri file = started().getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(file.getPath().endsWith("/MaterialTracker/MIS MIS-1003.pdf"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Registers the package and a launcher entry for it with the shadow package manager, so both a
     * package lookup and a launcher-intent query for it succeed.
     */
    private static void installWhatsApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.whatsapp";
        launcher.activityInfo.name = "com.whatsapp.Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp"), launcher);
    }

    @Test
    public void listsNotificationsAndTurnsPushMessagesIntoOne() throws Exception {
        SendReceiveActivity hub = loginToHub("field", "field123");
        hub.findViewById(R.id.lblNotificationHome).performClick();
        NotificationActivity list = next(NotificationActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerViewNotification);
        idleUntil(() -> rows.getAdapter() != null);
        // The user has two notifications; clickText also asserts that the dispatch notice row
        // exists before tapping it.
        assertEquals(2, rows.getAdapter().getItemCount());
        clickText(rows, "MIS MIS-1004 dispatched from Regional Store Nashik to Main Store Pune.");

        // setupService creates the service and runs its onCreate, and the message is handed
        // straight to onMessageReceived without any network.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "MIS%20dispatched").addData("message", "MIS-1001 is on its way.").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is posted, and firing its content intent must open the
        // notification list.
        assertEquals(1, shown.size());
        assertEquals("MIS dispatched", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        shown.get(0).contentIntent.send();
        next(NotificationActivity.class);
    }

    @Test
    public void materialNeedsAGroupFirst() {
        StatusReportActivity report = openReport();
        report.findViewById(R.id.linearFilterStsReport).performClick();
        StatusReportFilterActivity filter = next(StatusReportFilterActivity.class);
        // With no group picked, the material field shows an error sheet instead of launching a
        // picker, and started() finds no launch.
        filter.findViewById(R.id.txtMaterialSearchFilter).performClick();
        settle();
        assertNotNull(findText(sheet(filter, "bottom_sheet").getDialog().getWindow().getDecorView(), "Please, Select Material Group"));
        assertNull(started());
    }

    @Test
    public void departmentFieldOpensThePickerWithoutCrashing() {
        StatusReportActivity report = openReport();
        report.findViewById(R.id.linearFilterStsReport).performClick();
        StatusReportFilterActivity filter = next(StatusReportFilterActivity.class);
        // The department field opens the location picker, which must stay open with no adapter set
        // on its list.
        filter.findViewById(R.id.txtDepartmentFilter).performClick();
        LocationActivity picker = next(LocationActivity.class);
        settle();
        assertFalse(picker.isFinishing());
        assertNull(((RecyclerView) picker.findViewById(R.id.recyclerViewDeptNameList)).getAdapter());
    }

    @Test
    public void statusOtherThan200ShowsTheServerMessage() {
        SendReceiveActivity hub = loginToHub("field", "field123");
        // Deleting the user from the fake server's store makes the report request fail, and the
        // report then shows the server's message in its error sheet.
        server.store().remove("users", server.store().one("users", "UserName", "field"));
        hub.findViewById(R.id.lblStatusReportHome).performClick();
        StatusReportActivity report = next(StatusReportActivity.class);
        idleUntil(() -> sheet(report, "bottom_sheet") != null);
        settle();
        assertNotNull(findText(sheet(report, "bottom_sheet").getDialog().getWindow().getDecorView(), "User U2 is not registered."));
    }
}
