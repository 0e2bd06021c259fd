/*
 * Covers the material receive screens. The private helpers log the field user in with a known last
 * GPS position and open the receive list. They also lay out a RecyclerView so its rows exist, fill
 * in the quantity dialog, and wait past the result screen's pause for the hub and its "PendingMIS"
 * sheet. The tests follow an MIS through two steps: first the parcel is received, then quantities
 * and photos are entered. The counts in the hub's pending message show where each MIS now stands.
 * A pending MIS opened from that sheet asks for a payment amount before its quantities.
 */
package com.cynorix.dptracker.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorix.dptracker.AppTest;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.ImageViewActivity;
import com.cynorix.dptracker.activities.common.ResultActivity;
import com.cynorix.dptracker.activities.common.SendReceiveActivity;
import com.cynorix.dptracker.activities.receive.PendingMISActivity;
import com.cynorix.dptracker.activities.receive.ReceiveActivity;
import com.cynorix.dptracker.activities.receive.ReceiveImageActivity;
import com.cynorix.dptracker.activities.receive.ReceiveQtyActivity;
import com.cynorix.dptracker.utilities.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Material receive: list, parcel receipt, receipt with quantities and photos, pending MIS with payment. */
public class ReceiveTest extends AppTest {

    /** Hub of the field user (HOD of the site office) with the device at a known place. */
    private SendReceiveActivity hub() {
        // The provider is enabled and a last known position is set before login, so the hub and
        // its screens can read a location at once; the receive list later stores "18.15" as the
        // latitude.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.15);
        fix.setLongitude(74.58);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return loginToHub("field", "field123");
    }

    private ReceiveActivity receiveList(SendReceiveActivity hub) {
        hub.findViewById(R.id.lblReceiveHome).performClick();
        ReceiveActivity receive = next(ReceiveActivity.class);
        RecyclerView list = receive.findViewById(R.id.recyclerViewReceive);
        // The adapter is attached only after the list's data arrives, so the test waits for it
        // before touching rows.
        idleUntil(() -> list.getAdapter() != null);
        return receive;
    }

    /** The laid-out row at the position. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates view holders only for rows it has laid out. Measuring 1080 wide
        // with up to 20000 tall and then laying out gives these short lists room for every row the
        // tests ask for; otherwise findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The hub that the result screen opens after its pause, with the pending-MIS sheet its counter shows. */
    private SendReceiveActivity backToHub() {
        // The result screen opens the hub only after a delay, so the main looper clock is moved
        // 3300 ms ahead to get past it.
        next(ResultActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        SendReceiveActivity hub = next(SendReceiveActivity.class);
        // The hub shows the pending-MIS sheet on start; waiting for it lets callers read its
        // counts.
        idleUntil(() -> sheet(hub, "PendingMIS") != null);
        return hub;
    }

    private static String pendingMessage(SendReceiveActivity hub) {
        // The message sits inside the sheet's dialog window, so it is looked up from the decor
        // view.
        return text(sheet(hub, "PendingMIS").getDialog().getWindow().getDecorView(), R.id.lblMessageError);
    }

    /** Accepted quantity typed into the update dialog of the row, then submit; the dialog's header text. */
    private static String updateQty(Activity qty, int position, String accepted) {
        RecyclerView list = qty.findViewById(R.id.recyclerViewReceiveQty);
        row(list, position).findViewById(R.id.linearUpdateItemReceiveQty).performClick();
        // The cast is needed because the sheet helper needs the concrete screen type, while the
        // parameter is typed as Activity.
        idleUntil(() -> sheet((ReceiveQtyActivity) qty, "DialogFragment") != null);
        View dialog = sheet((ReceiveQtyActivity) qty, "DialogFragment").getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.txtAcceptedQtyItemReceivedQty)).setText(accepted);
        ((EditText) dialog.findViewById(R.id.txtRemarksItemReceivedQty)).setText("Checked at site");
        dialog.findViewById(R.id.lblSubmitUpdateQty).performClick();
        idleUntil(() -> true);
        // The header text is returned so a test can see the validation message the dialog shows
        // when the quantities do not match.
        return text(dialog, R.id.lblHeaderAcceptedQty);
    }

    @Test
    public void receiveListShowsWhatIsOnItsWayGroupedByMis() {
        ReceiveActivity receive = receiveList(hub());
        RecyclerView list = receive.findViewById(R.id.recyclerViewReceive);

        // Four MIS are on their way; the first row is MIS-1003 with its tracking id.
        assertEquals(4, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("MIS-1003", text(first, R.id.lblMISNoItemReceiveMaterial));
        assertEquals("TRK-0003", text(first, R.id.lblTrackingIdItemReceiveMaterial));
        // Tapping the courier section shows the receipt number inside the same row.
        first.findViewById(R.id.linearCourierItemReceiveMaterial).performClick();
        assertEquals("RCPT-7781", text(first, R.id.lblReceiptNoCourierItemReceiveMat));
        assertEquals("18.15", new PrefManager(receive).getLatitude());

        // Searching "1006" filters the list down to the one MIS whose number contains it.
        receive.findViewById(R.id.imdSeachButtonStatusReoport).performClick();
        type(receive, R.id.txtSearchSts, "1006");
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("MIS-1006", text(row(list, 0), R.id.lblMISNoItemReceiveMaterial));
    }

    @Test
    public void receivingAParcelMovesTheMisToPendingQuantities() {
        SendReceiveActivity hub = hub();
        idleUntil(() -> sheet(hub, "PendingMIS") != null);
        // Before anything changes, two MIS wait for their parcel and two wait for quantities; the
        // first row has no parcel-received section yet.
        assertEquals("2 MIS to receive, 2 MIS pending quantity update.", pendingMessage(hub));
        ReceiveActivity receive = receiveList(hub);
        RecyclerView list = receive.findViewById(R.id.recyclerViewReceive);
        View row = row(list, 0);
        assertEquals(View.GONE, row.findViewById(R.id.linearParcelReceivedItemReceive).getVisibility());

        row.findViewById(R.id.lblReceiveParcelItemReceive).performClick();
        idleUntil(() -> sheet(receive, "bottom_sheet") != null);
        // Confirming receipt of MIS-1003 moves it from the first group to the second, so the
        // counts become 1 and 3.
        sheet(receive, "bottom_sheet").getDialog().findViewById(R.id.lblYesConfirm).performClick();

        SendReceiveActivity again = backToHub();
        assertEquals("1 MIS to receive, 3 MIS pending quantity update.", pendingMessage(again));
        View received = row(receiveList(again).findViewById(R.id.recyclerViewReceive), 0);
        assertEquals("MIS-1003", text(received, R.id.lblMISNoItemReceiveMaterial));
        // The MIS stays in the list, now marked as parcel received, and its receive button is
        // hidden.
        assertEquals(View.VISIBLE, received.findViewById(R.id.linearParcelReceivedItemReceive).getVisibility());
        assertEquals(View.GONE, received.findViewById(R.id.lblReceiveParcelItemReceive).getVisibility());
    }

    @Test
    public void receivingWithQuantitiesAndPhotosCompletesTheMis() throws Exception {
        ReceiveActivity receive = receiveList(hub());
        // Position 3 is MIS-1006, the same MIS the search in the list test finds.
        View row = row(receive.findViewById(R.id.recyclerViewReceive), 3);
        assertEquals("MIS-1006", text(row, R.id.lblMISNoItemReceiveMaterial));
        row.findViewById(R.id.lblReceiveQtyUpdateItemReceive).performClick();

        ReceiveQtyActivity qty = next(ReceiveQtyActivity.class);
        // Opened from the receive list, no payment is due, so "ToPay" is "False".
        assertEquals("False", qty.getIntent().getStringExtra("ToPay"));
        RecyclerView lines = qty.findViewById(R.id.recyclerViewReceiveQty);
        idleUntil(() -> lines.getAdapter() != null);
        assertEquals(2, lines.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++)
            updateQty(qty, i, text(row(lines, i), R.id.lblTotalQtyItemReceivedQty));
        assertEquals("6", text(row(lines, 0), R.id.lblAcceptedQtyItemReceivedQty));

        row(lines, 1).findViewById(R.id.linearViewItemReceiveQty).performClick();
        idleUntil(() -> sheet(qty, "bottom_sheet") != null);
        assertNotNull(findText(sheet(qty, "bottom_sheet").getDialog().getWindow().getDecorView(), "MTR-2104"));

        qty.findViewById(R.id.fabNextReceive).performClick();
        ReceiveImageActivity images = next(ReceiveImageActivity.class);
        RecyclerView sender = images.findViewById(R.id.recyclerViewSenderImages);
        idleUntil(() -> sender.getAdapter() != null);
        // The sender uploaded two images; tapping the first opens the viewer with a URI ending in
        // its stored file path.
        assertEquals(2, sender.getAdapter().getItemCount());
        row(sender, 0).performClick();
        ImageViewActivity view = next(ImageViewActivity.class);
        assertTrue(view.getIntent().getStringExtra("imageUri").endsWith("/Files/FS1/IMG_1006_1.jpg"));

        images.findViewById(R.id.imgReceivePhoto1).performClick();
        ShadowActivity shadow = shadowOf(images);
        // The picker is started for a result on the screen; the application's queue records the
        // same start, and its action is checked there.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // A small temp file, written with four bytes, is handed back as the picked picture.
        File photo = File.createTempFile("parcel", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // After the first photo is set, the second photo box appears, and PrefManager holds the
        // path of a file that exists.
        assertEquals(View.VISIBLE, images.findViewById(R.id.imgReceivePhoto2).getVisibility());
        assertTrue(new File(new PrefManager(images).getReceivedPhoto1()).exists());

        images.findViewById(R.id.lblSubmitReceiveImage).performClick();
        // Submitting completes MIS-1006, so the count pending quantities drops from 2 to 1 while
        // the count waiting for parcels stays at 2.
        assertEquals("2 MIS to receive, 1 MIS pending quantity update.", pendingMessage(backToHub()));
    }

    @Test
    public void pendingMisAsksForPaymentBeforeQuantities() {
        SendReceiveActivity hub = hub();
        idleUntil(() -> sheet(hub, "PendingMIS") != null);
        sheet(hub, "PendingMIS").getDialog().findViewById(R.id.lblUpdatePendingMIS).performClick();

        PendingMISActivity pending = next(PendingMISActivity.class);
        RecyclerView list = pending.findViewById(R.id.recyclerViewReceive);
        idleUntil(() -> list.getAdapter() != null);
        // The pending list holds the two MIS already received; their receive-parcel button is
        // hidden, so only the quantity step is offered.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("MIS-1005", text(row, R.id.lblMISNoItemReceiveMaterial));
        assertEquals(View.GONE, row.findViewById(R.id.lblReceiveParcelItemReceive).getVisibility());

        // For a pending MIS, the quantity button opens a payment sheet first instead of the
        // quantity screen.
        row.findViewById(R.id.lblReceiveQtyUpdateItemReceive).performClick();
        idleUntil(() -> sheet(pending, "bottom_sheet") != null);
        View pay = sheet(pending, "bottom_sheet").getDialog().getWindow().getDecorView();
        EditText amount = pay.findViewById(R.id.txtAmountPaymentFragment);
        // The amount starts filled in as "750.00"; cleared, Next shows "Enter Amount." and stays
        // on the sheet.
        assertEquals("750.00", amount.getText().toString());
        amount.setText("");
        pay.findViewById(R.id.lblNextPaymentFragment).performClick();
        assertEquals("Enter Amount.", amount.getError());
        amount.setText("800");
        // Once a value is typed, Next opens the quantity screen with "ToPay" set to "True" and the
        // typed amount "800" as it was entered.
        pay.findViewById(R.id.lblNextPaymentFragment).performClick();

        ReceiveQtyActivity qty = next(ReceiveQtyActivity.class);
        assertEquals("True", qty.getIntent().getStringExtra("ToPay"));
        assertEquals("800", qty.getIntent().getStringExtra("ToPayAmount"));
        assertEquals("MIS-1005", text(qty.getWindow().getDecorView(), R.id.lblMISNoReceive));
    }

    @Test
    public void thePaymentSheetComesBackWhenTheScreenIsRecreated() {
        SendReceiveActivity hub = hub();
        idleUntil(() -> sheet(hub, "PendingMIS") != null);
        sheet(hub, "PendingMIS").getDialog().findViewById(R.id.lblUpdatePendingMIS).performClick();
        // The screen is built from the started intent through a controller, because only a
        // controller can recreate it later.
        ActivityController<PendingMISActivity> screen = Robolectric.buildActivity(PendingMISActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        PendingMISActivity pending = screen.get();
        RecyclerView list = pending.findViewById(R.id.recyclerViewReceive);
        idleUntil(() -> list.getAdapter() != null);
        row(list, 0).findViewById(R.id.lblReceiveQtyUpdateItemReceive).performClick();
        idleUntil(() -> sheet(pending, "bottom_sheet") != null);

        // Recreating the screen as a configuration change would; the payment sheet must come back
        // with its Next button.
        PendingMISActivity turned = screen.recreate().get();
        idleUntil(() -> sheet(turned, "bottom_sheet") != null);
        assertNotNull(sheet(turned, "bottom_sheet").getDialog().findViewById(R.id.lblNextPaymentFragment));
    }

    @Test
    public void quantitiesThatDoNotAddUpStopTheReceipt() {
        ReceiveActivity receive = receiveList(hub());
        row(receive.findViewById(R.id.recyclerViewReceive), 2).findViewById(R.id.lblReceiveQtyUpdateItemReceive).performClick();
        ReceiveQtyActivity qty = next(ReceiveQtyActivity.class);
        RecyclerView lines = qty.findViewById(R.id.recyclerViewReceiveQty);
        idleUntil(() -> lines.getAdapter() != null);

        // An accepted quantity of 2 differs from the line's total, so the dialog shows the
        // mismatch message and the accepted column stays empty.
        assertEquals("Total and accepted quantity should be same.", updateQty(qty, 0, "2"));
        assertEquals("", text(row(lines, 0), R.id.lblAcceptedQtyItemReceivedQty));
        qty.findViewById(R.id.fabNextReceive).performClick();
        settle();
        // With a line still unmatched, Next starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        row(lines, 0).findViewById(R.id.linearViewItemReceiveQty).performClick();
        idleUntil(() -> sheet(qty, "bottom_sheet") != null);
        // This line has no serial numbers, so viewing it shows a message instead of a list.
        assertEquals("No serial numbers found.", text(sheet(qty, "bottom_sheet").getDialog().getWindow().getDecorView(), R.id.lblMessageError));
    }
}
