package com.cynorix.dptracker.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorix.dptracker.AppTest;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.ResultActivity;
import com.cynorix.dptracker.activities.common.StatusReportActivity;
import com.cynorix.dptracker.activities.send.ConfirmSendMaterialActivity;
import com.cynorix.dptracker.activities.send.SendActivity;
import com.cynorix.dptracker.activities.send.TransportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

public class SendTest extends AppTest {
    static final String COURIER = "53A9CEB1-C7C6-4005-85E4-A7E2E4C09B9D";

    /** The device's media store, as the gallery answers: one picture, a JPEG file written here. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private SendActivity sendList() {
        loginToHub("field", "field123").findViewById(R.id.lblSendHome).performClick();
        SendActivity send = next(SendActivity.class);
        idleUntil(() -> ((RecyclerView) send.findViewById(R.id.recyclerViewSend)).getAdapter() != null);
        return send;
    }

    /** Lays the list out and gives the row at the position. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Send list row of the MIS, "Send": the confirm screen. */
    private ConfirmSendMaterialActivity confirm(String misNo) {
        return confirm(sendList(), misNo);
    }

    private ConfirmSendMaterialActivity confirm(SendActivity send, String misNo) {
        RecyclerView list = send.findViewById(R.id.recyclerViewSend);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (text(row(list, i), R.id.lblMISNoItemSend).equals(misNo))
                row(list, i).findViewById(R.id.linearSendMaterialItemSendMat).performClick();
        return next(ConfirmSendMaterialActivity.class);
    }

    /** Confirm MIS-1001 (transport type Travels already set), Next: the transport form. */
    private TransportActivity travelsForm() {
        confirm("MIS-1001").findViewById(R.id.linearNextConfirmSend).performClick();
        TransportActivity form = next(TransportActivity.class);
        type(form, R.id.txtTravelNo, "MH12CD4321");
        type(form, R.id.txtTravelDriver, "Anil Jadhav");
        type(form, R.id.txtTravelContactNo, "9822011111");
        type(form, R.id.txtPlaceOfDeliveryTransportType, "Baramati site gate");
        form.findViewById(R.id.txtExpectedDateTransportType).performClick();
        idleUntil(() -> sheet(form, "datePicker") != null);
        DatePickerDialog date = (DatePickerDialog) sheet(form, "datePicker").getDialog();
        date.updateDate(2030, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.txtExpectedTimeTransportType).performClick();
        idleUntil(() -> sheet(form, "timePicker") != null);
        TimePickerDialog time = (TimePickerDialog) sheet(form, "timePicker").getDialog();
        time.updateTime(13, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return form;
    }

    /** Photo 1 from the gallery: the picker sheet, the gallery intent answered with a picture. */
    private void addPhoto(TransportActivity form) throws IOException {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "parcel.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        form.findViewById(R.id.iecimage1).performClick();
        idleUntil(() -> sheet(form, "bottom_sheet") != null);
        sheet(form, "bottom_sheet").getDialog().findViewById(R.id.linearGalleryPicker).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        settle();
    }

    private static String errorShown(TransportActivity form) {
        idleUntil(() -> sheet(form, "bottom_sheet") != null && sheet(form, "bottom_sheet").getDialog() != null);
        return text(sheet(form, "bottom_sheet").getDialog().getWindow().getDecorView(), R.id.lblMessageError);
    }

    @Test
    public void sendListSearchAndItems() {
        SendActivity send = sendList();
        RecyclerView list = send.findViewById(R.id.recyclerViewSend);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2 Record Found.", text(send.getWindow().getDecorView(), R.id.lblSearchResultCountStsFilter));

        send.findViewById(R.id.imdSeachButtonStatusReoport).performClick();
        type(send, R.id.txtSearchSts, "CH-5002");
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        View mis = row(list, 0);
        assertEquals("MIS-1002", text(mis, R.id.lblMISNoItemSend));
        assertEquals("Regional Store Nashik", text(mis, R.id.lblDestinationItemSend));

        mis.findViewById(R.id.linearViewItemListItemSendMat).performClick();
        idleUntil(() -> sheet(send, "bottom_sheet") != null);
        RecyclerView items = sheet(send, "bottom_sheet").getDialog().findViewById(R.id.recyclerViewItemList);
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("Impeller Kit", text(row(items, 0), R.id.lblItemNameItemSendMat));
        assertEquals("10", text(row(items, 0), R.id.lblItemQtyItemSendMat));
        sheet(send, "bottom_sheet").getDialog().findViewById(R.id.lblSendMaterialItemList).performClick();
        assertEquals("MIS-1002", next(ConfirmSendMaterialActivity.class).getIntent().getStringExtra("MisNo"));
    }

    @Test
    public void nextBarReopensTheItemsAddedForSending() {
        SendActivity send = sendList();
        confirm(send, "MIS-1002");
        send.findViewById(R.id.linearButtonNextSendMat).performClick();
        ConfirmSendMaterialActivity again = next(ConfirmSendMaterialActivity.class);
        assertEquals("MIS-1002", text(again.getWindow().getDecorView(), R.id.lblMISNoConfirmSend));
        assertEquals(2, ((ListView) again.findViewById(R.id.listViewConfirmSend)).getAdapter().getCount());
    }

    @Test
    public void confirmPicksTheTransportTypeWhenTheMisHasNone() {
        ConfirmSendMaterialActivity confirm = confirm("MIS-1002");
        ListView items = confirm.findViewById(R.id.listViewConfirmSend);
        assertEquals(2, items.getAdapter().getCount());
        View first = items.getAdapter().getView(0, null, items);
        assertEquals("Impeller Kit", text(first, R.id.lblItemNameItemSend));
        assertEquals(View.GONE, first.findViewById(R.id.linearBottomItemSendMat).getVisibility());

        confirm.findViewById(R.id.linearNextConfirmSend).performClick();
        idleUntil(() -> sheet(confirm, "TransportList") != null);
        RecyclerView types = sheet(confirm, "TransportList").getDialog().findViewById(R.id.recyclerViewTransportList);
        assertEquals(10, types.getAdapter().getItemCount());
        assertEquals("Courier", text(row(types, 4), R.id.lblTransTypeItemTransList));
        row(types, 4).performClick();

        TransportActivity form = next(TransportActivity.class);
        assertEquals(COURIER, form.getIntent().getStringExtra("TransportTypeId"));
        assertEquals("M2", form.getIntent().getStringExtra("MISId"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.cardCourierService).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.cardTravels).getVisibility());
    }

    @Test
    public void dispatchGoesToTheResultAndLeavesTheSendList() throws IOException {
        TransportActivity form = travelsForm();
        // the transporter name and GST no. of the MIS reach the form
        assertEquals("Shree Travels", text(form.getWindow().getDecorView(), R.id.txtTravelName));
        assertEquals("27ABCDE1234F1Z5", text(form.getWindow().getDecorView(), R.id.txtGSTtNoTravell));
        assertEquals("5-Jan-2030", text(form.getWindow().getDecorView(), R.id.txtExpectedDateTransportType));
        addPhoto(form);
        form.findViewById(R.id.txtPaidTransport).performClick();
        type(form, R.id.txtAmountPaymentTypeTransport, "450");
        form.findViewById(R.id.frameSubmit).performClick();

        ResultActivity result = next(ResultActivity.class);
        // the photo went up with the dispatch
        assertEquals("Photo1", server.store().where("files", "Kind", "send", "RecordId", "M1").get(0).get("PartName"));
        assertEquals("Material Send Success !!", text(result.getWindow().getDecorView(), R.id.lblMsg));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        StatusReportActivity report = next(StatusReportActivity.class);
        RecyclerView reports = report.findViewById(R.id.recycler_view_recycler_view);
        idleUntil(() -> reports.getAdapter() != null && reports.getAdapter().getItemCount() > 0);
        assertEquals(1, reports.getAdapter().getItemCount());
        assertEquals("MIS-1001", text(row(reports, 0), R.id.lblMisNoItemStsRpt));
        assertEquals("In Transit", text(row(reports, 0), R.id.lblStatusItemStsRpt));

        SendActivity send = sendList();
        RecyclerView list = send.findViewById(R.id.recyclerViewSend);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("MIS-1002", text(row(list, 0), R.id.lblMISNoItemSend));
    }

    @Test
    public void formChecksStopTheDispatch() throws IOException {
        TransportActivity form = travelsForm();
        type(form, R.id.txtTravelDriver, "");
        form.findViewById(R.id.frameSubmit).performClick();
        assertEquals("Enter Driver Name", ((TextView) form.findViewById(R.id.txtTravelDriver)).getError().toString());

        type(form, R.id.txtTravelDriver, "Anil Jadhav");
        form.findViewById(R.id.frameSubmit).performClick();
        assertEquals("Please, Upload at least Single Photo.", errorShown(form));
        sheet(form, "bottom_sheet").dismiss();
        settle();

        addPhoto(form);
        form.findViewById(R.id.frameSubmit).performClick();
        assertEquals("Select Payment Mode", errorShown(form));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void serverRefusalIsToastedAndTheFormStays() throws IOException {
        TransportActivity form = travelsForm();
        addPhoto(form);
        form.findViewById(R.id.txtToPayTransport).performClick();
        type(form, R.id.txtAmountPaymentTypeTransport, "0");
        form.findViewById(R.id.frameSubmit).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Enter the amount to pay.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(form.isFinishing());
    }
}
