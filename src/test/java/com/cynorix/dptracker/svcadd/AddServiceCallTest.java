/*
 * Robolectric tests of adding service calls from the service home, as user "field". One test adds
 * a customer call with a new contact, a new mobile number and an attachment, and another adds a
 * product call looked up by serial number. Each saved call is checked in the fake server's store
 * and in the pending tab of a freshly opened service home. Value fields are set through a search
 * dialog holding a ListView (pick), or through an AlertDialog with a text box (addNew); find walks
 * a view tree depth-first to reach those widgets. Other tests check that saving stops at the first
 * missing field, and that a refused serial or mobile number is reported.
 */
package com.cynorix.dptracker.svcadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorix.dptracker.AppTest;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.AddserviceCall;
import com.cynorix.dptracker.activities.common.ProductServiceCallActivity;
import com.cynorix.dptracker.activities.common.SendReceiveActivity;
import com.cynorix.dptracker.activities.common.ServiceHomeActivity;
import com.cynorix.dptracker.fragments.common.PenddingCallFrag;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

public class AddServiceCallTest extends AppTest {

    /**
     * Set by open and reused by serviceHome, so serviceHome needs open to have run first in the
     * same test.
     */
    private SendReceiveActivity hub;

    /** Hub, service home, its add button and the menu row (0 customer call, 1 product call). */
    private <T extends Activity> T open(Class<T> screen, int row) {
        hub = loginToHub("field", "field123");
        ServiceHomeActivity home = serviceHome();
        home.findViewById(R.id.addFiltrartion).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
        T activity = next(screen);
        settle();
        return activity;
    }

    private ServiceHomeActivity serviceHome() {
        hub.findViewById(R.id.lblServiceCallsHome).performClick();
        ServiceHomeActivity home = next(ServiceHomeActivity.class);
        settle();
        return home;
    }

    /** The saved call is a row of the pending tab of a service home opened again from the hub. */
    private void assertPending(String no) {
        ServiceHomeActivity home = serviceHome();
        // The pending tab is a child fragment inside a page fragment, so both fragment managers
        // are searched; finding none fails the test.
        for (Fragment page : home.getSupportFragmentManager().getFragments())
            for (Fragment f : page.getChildFragmentManager().getFragments())
                if (f instanceof PenddingCallFrag) {
                    RecyclerView list = f.getView().findViewById(R.id.pendingcallList);
                    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
                    list.layout(0, 0, 1080, 20000);
                    // The pending list is expected to hold three calls, the new one among them.
                    assertEquals(3, list.getAdapter().getItemCount());
                    assertNotNull("pending row " + no, findText(list, no));
                    return;
                }
        throw new AssertionError("no pending tab");
    }

    /** Taps the picker field and the row with the text in its search dialog. */
    static void pick(Activity a, int field, String text) {
        a.findViewById(field).performClick();
        // Items are compared to the text with equals, so the dialog's adapter items must be the
        // strings themselves.
        ListView list = find(dialogView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                // The picked value must appear in the field.
                assertEquals(text, ((TextView) a.findViewById(field)).getText().toString());
                settle();
                return;
            }
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first and root first; returns the first match in child order, or null when there is
     * none.
     */
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        return null;
    }

    /** "Add" icon beside a field: types the value in its dialog and saves. */
    static void addNew(Activity a, int icon, String value) {
        a.findViewById(icon).performClick();
        // The add icon opens an appcompat AlertDialog, and its first EditText receives the value.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static void pickCallFields(Activity a) {
        // Fills the fields shared by both call kinds, assignee included, with the complaint and
        // remarks typed last.
        pick(a, R.id.edtCallType, "Customer call");
        pick(a, R.id.edtTypeOfCall, "Breakdown");
        pick(a, R.id.edtPriority, "Urgent");
        pick(a, R.id.edtProductStatus, "Under warranty");
        pick(a, R.id.edtAssignTo, "E5 - Deepak Patil");
        type(a, R.id.edtComplaint, "Motor trips after five minutes");
        type(a, R.id.edtRemarks, "Farmer at site after 4 PM");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Map<String, String> saved(String no) {
        return server.store().one("service_calls", "No", no);
    }

    @Test
    public void addsCustomerCallWithNewContactAndAttachment() throws Exception {
        AddserviceCall a = open(AddserviceCall.class, 0);
        // The call number is generated when the screen opens and later serves as the key to find
        // the saved record.
        String no = text(a, R.id.edtCallNo);
        assertTrue(no, no.startsWith("SC-"));
        // Choosing a customer fills the parent party.
        pick(a, R.id.edtCustomer, "Green Farms Co-op");
        assertEquals("Pune District Dealers", text(a, R.id.edtParentParty));
        addNew(a, R.id.imgAddContactPerson, "Kiran Rao");
        assertEquals("Kiran Rao", text(a, R.id.edtContactPerson));
        addNew(a, R.id.imgAddMobileNo, "9822555001");
        assertEquals("9822555001", text(a, R.id.edtMobileNo));
        // A serial number fills its item; picking another item then clears the serial field.
        pick(a, R.id.edtSerialNo, "PMP-0997");
        assertEquals("Submersible Pump 5HP", text(a, R.id.edtItem));
        pick(a, R.id.edtItem, "Cable Roll 50m");
        assertEquals("", text(a, R.id.edtSerialNo));
        pickCallFields(a);
        // A small file in the app's external files directory serves as the attachment; its bytes
        // do not matter.
        File photo = new File(a.getExternalFilesDir(null), "meter.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        a.findViewById(R.id.btnAttachment).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(NormalFilePickActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<NormalFile> files = new ArrayList<>();
        files.add(new NormalFile(photo.getPath()));
        // The file picker's result is answered with the list under "ResultPickFILE".
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", files));
        assertEquals("meter.jpg", text(a, R.id.lblAttachments));
        a.findViewById(R.id.btnSaveServiceCall).performClick();
        idleUntil(a::isFinishing);
        assertTrue(a.isFinishing());
        Map<String, String> call = saved(no);
        assertNotNull(call);
        assertEquals("Kiran Rao", call.get("CustomerContactPerson"));
        assertEquals("9822555001", call.get("CustomerContactPersonMobileNo"));
        // The saved item id follows the item picked last, not the item of the cleared serial.
        assertEquals("I7", call.get("ItmId"));
        // The attachment is stored as one file record linked by the saved ServiceCallId.
        assertEquals(1, server.store().where("files", "RecordId", call.get("ServiceCallId")).size());
        assertPending(no);
    }

    @Test
    public void addsProductCallFromSerialNumber() {
        ProductServiceCallActivity a = open(ProductServiceCallActivity.class, 1);
        String no = text(a, R.id.edtCallNo);
        type(a, R.id.edtProductSerialNo, "PMP-0998");
        // The serial lookup fills the customer and the item.
        a.findViewById(R.id.btnGetProductDetails).performClick();
        settle();
        assertEquals("Sai Agro Services", text(a, R.id.edtCustomer));
        assertEquals("Submersible Pump 5HP", text(a, R.id.edtItem));
        pick(a, R.id.edtContactPerson, "Arun Sable");
        pick(a, R.id.edtMobileNo, "9822111003");
        pickCallFields(a);
        a.findViewById(R.id.btnSaveServiceCall).performClick();
        idleUntil(a::isFinishing);
        Map<String, String> call = saved(no);
        assertEquals("PMP-0998", call.get("SrNo"));
        assertEquals("CUS2", call.get("LgrId"));
        assertPending(no);
    }

    @Test
    public void saveStopsAtTheFirstMissingField() {
        AddserviceCall a = open(AddserviceCall.class, 0);
        // With nothing filled, the customer check fails first; after everything except the
        // complaint is filled, the complaint check fails and the screen stays open.
        a.findViewById(R.id.btnSaveServiceCall).performClick();
        assertEquals("Please select customer.", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.edtCustomer, "Patil Irrigation");
        pick(a, R.id.edtContactPerson, "Nitin Patil");
        pick(a, R.id.edtMobileNo, "9822111004");
        pick(a, R.id.edtItem, "Cable Roll 50m");
        pickCallFields(a);
        type(a, R.id.edtComplaint, "");
        a.findViewById(R.id.btnSaveServiceCall).performClick();
        assertEquals("Please enter complaint.", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(!a.isFinishing());
    }

    @Test
    public void refusedSerialAndMobileNumberAreShown() {
        ProductServiceCallActivity a = open(ProductServiceCallActivity.class, 1);
        // Saving before any serial lookup is refused, and an unknown serial is reported by number.
        a.findViewById(R.id.btnSaveServiceCall).performClick();
        assertEquals("Please get the product details of a serial no.", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edtProductSerialNo, "XYZ-1");
        a.findViewById(R.id.btnGetProductDetails).performClick();
        settle();
        assertEquals("Serial number XYZ-1 not found.", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edtProductSerialNo, "PMP-0999");
        a.findViewById(R.id.btnGetProductDetails).performClick();
        settle();
        pick(a, R.id.edtContactPerson, "Pooja Deshmukh");
        // A mobile number with letters is rejected and the field stays empty.
        addNew(a, R.id.imgAddMobileNo, "12ab");
        assertEquals("Enter a valid mobile number.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.edtMobileNo));
    }
}
