/*
 * Stand-in of the app's backend server, for local runs and tests only (not the real server).
 * Contract section 2: material send (send list, dispatch) and receive (receive list, parcel and
 * quantity receipt, pending list, serial numbers), transport options, sender photos.
 * MIS life: S approved → (dispatch) M in transit → (parcel receipt) Q → (quantity receipt) A.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Material extends Routes {
    Material(Store s) {
        super(s);
    }

    @Override
    void register(Map<String, Route> m) {
        // 2.1 UserId, CompanyId, IsAdmin → one row per line of each MIS in status S sent from the user's departments:
        //     StkTransferId, No, Destination, Remark, InsertedOn, LastUpdatedOn, ApprovedDisapproved, Dt, ItmId, ItemName, Qty,
        //     DeliveryNo, TransportOptionTextListId, TransportName, TransporterGSTNo
        m.put("API_MaterialSendList", r -> {
            List<Map<String, String>> out = new ArrayList<Map<String, String>>();
            for (Map<String, String> mis : sorted(misFor(r, false, "S")))
                for (Map<String, String> l : s.where("mis_lines", "StkTransferId", mis.get("StkTransferId"))) {
                    Map<String, String> o = pick(mis, "StkTransferId", "No", "Destination", "Remark", "InsertedOn", "LastUpdatedOn",
                            "ApprovedDisapproved", "Dt");
                    o.put("Destination", deptName(mis.get("SendToDeptId")));
                    o.put("InsertedOn", Dates.dayTime(mis.get("InsertedOn")));
                    o.put("LastUpdatedOn", Dates.dayTime(mis.get("LastUpdatedOn")));
                    o.put("Dt", Dates.day(mis.get("Dt")));
                    o.put("ItmId", l.get("ItmId"));
                    o.put("ItemName", itemName(l.get("ItmId")));
                    o.put("Qty", l.get("Qty"));
                    o.putAll(pick(mis, "DeliveryNo", "TransportOptionTextListId", "TransportName=TransportNo", "TransporterGSTNo"));
                    out.add(o);
                }
            return list("MIS lines to send", out);
        });
        // 2.2 dispatch, multipart: see dispatch
        m.put("API_UpdateSendDetail", this::dispatch);
        // 2.3 UserId, CompanyId, IsAdmin → one row per line of each MIS in status M or Q addressed to the user's departments
        //     (keys: see receiveRow; with ToPay1 = amount to pay, MobileMISNo, ParcelQty "" until the parcel is received)
        m.put("API_MaterialReceiveList", r -> list("MIS lines to receive", receiveRows(r, misFor(r, true, "M", "Q"), false)));
        // 2.4 parcel / quantity receipt, multipart: see receive
        m.put("API_UpdateReceivedDetail", this::receive);
        // 2.5 UserId, CompanyId, IsAdmin → rows as 2.3 for MIS in status Q, with ToPayAmount instead of ToPay1/MobileMISNo/ParcelQty
        m.put("API_MaterialLastPendingList", r -> list("MIS lines pending", receiveRows(r, misFor(r, true, "Q"), true)));
        // 2.6 StkTransferLnId → [{Barcode}] serial numbers on that MIS line; 209 when none
        m.put("API_SerialNo", r -> listOr209("serial numbers",
                pick(s.where("serials", "StkTransferLnId", r.get("StkTransferLnId")), "Barcode=SrNo")));
        // 2.7 PROPOSED → [{TextListId, Name}] the 10 transport types of the send side
        m.put("API_TransportOptions", r -> list("transport options",
                pick(s.where("transport_options", "OnSendSide", "true"), "TextListId", "Name")));
        // 2.8 PROPOSED: RecordId (MIS id) → [{LnNo, RecordId, ImagePath (absolute URL), InsertedOn}] photos posted at dispatch
        m.put("API_ListOfPhotos", r -> {
            List<Map<String, String>> out = new ArrayList<Map<String, String>>();
            for (Map<String, String> f : s.where("files", "Kind", "send", "RecordId", r.get("RecordId"))) {
                Map<String, String> o = pick(f, "LnNo", "RecordId", "ImagePath", "InsertedOn");
                o.put("ImagePath", fileUrl(r, f));
                o.put("InsertedOn", Dates.dayTime(f.get("InsertedOn")));
                out.add(o);
            }
            return list("photos", out);
        });
    }

    private static List<Map<String, String>> sorted(List<Map<String, String>> mis) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>(mis);
        Collections.sort(out, new Comparator<Map<String, String>>() {
            public int compare(Map<String, String> a, Map<String, String> b) {
                return a.get("No").compareTo(b.get("No"));
            }
        });
        return out;
    }

    private List<Map<String, String>> receiveRows(Req r, List<Map<String, String>> mis, boolean pending) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : sorted(mis))
            for (Map<String, String> l : s.where("mis_lines", "StkTransferId", m.get("StkTransferId"))) out.add(receiveRow(r, m, l, pending));
        return out;
    }

    /**
     * StkTransferId, StkTransferLnId, No, Dt (yyyy-MM-dd: the app sorts on it as text), SendFrom, SendTo (names), ItmName, ItmId,
     * Qty, TransportOptionTextListId, TransportOption, TransportNo, TransporterGSTNo, VehicleNo, RefNo, DriverNm, DriverContactNo,
     * DeliveryPlace, ExpectedDateTime, DeliveryNo, IsParcel, IsReceived ("True" when the user is admin or HOD of the receiving
     * department: may update quantities), ToPay ("True" to pay / "False"), then ToPay1, MobileMISNo, ParcelQty (receive list)
     * or ToPayAmount (pending list).
     */
    private Map<String, String> receiveRow(Req r, Map<String, String> m, Map<String, String> l, boolean pending) {
        Map<String, String> o = pick(m, "StkTransferId");
        o.put("StkTransferLnId", l.get("StkTransferLnId"));
        o.put("No", m.get("No"));
        o.put("Dt", Dates.sortable(m.get("Dt")));
        o.put("SendFrom", deptName(m.get("SendFromDeptId")));
        o.put("SendTo", deptName(m.get("SendToDeptId")));
        o.put("ItmName", itemName(l.get("ItmId")));
        o.put("ItmId", l.get("ItmId"));
        o.put("Qty", l.get("Qty"));
        o.putAll(pick(m, "TransportOptionTextListId", "TransportOption", "TransportNo", "TransporterGSTNo", "VehicleNo", "RefNo",
                "DriverNm", "DriverContactNo", "DeliveryPlace", "ExpectedDateTime", "DeliveryNo", "IsParcel", "IsReceived", "ToPay"));
        o.put("ExpectedDateTime", Dates.dayTime(m.get("ExpectedDateTime")));
        boolean hod = admin(r) || !s.where("user_departments", "UserId", r.get("UserId"), "DeptId", m.get("SendToDeptId"), "IsHOD", "true").isEmpty();
        o.put("IsReceived", hod ? "True" : "False");
        if (pending) {
            o.put("ToPayAmount", m.get("ToPayAmount"));
        } else {
            o.put("ToPay1", m.get("ToPayAmount"));
            o.put("MobileMISNo", m.get("MobileMISNo"));
            o.put("ParcelQty", m.get("ParcelQty"));
        }
        return o;
    }

    /**
     * 2.2 multipart: StkTransferId, CompanyId, UserId, DeliveryPlace, ExpectedDateTime ("d-MMM-yyyy h:mm AM"), ExpectedTime,
     * PaymentType ("True" to pay / "False"), PaymentAmount, TransportOptionTextListId, TransportOption, TransportNo,
     * DriverContactNo, TransporterGSTNo, VehicleNo, RefNo, DriverNm; files Photo1..Photo5.
     * The whole MIS (status S) goes to M with a new tracking no. (MobileMISNo); users of the receiving department are notified.
     * 209: unknown MIS, already dispatched, unknown transport type, to-pay without an amount.
     */
    private Res dispatch(Req r) {
        Map<String, String> m = s.one("mis", "StkTransferId", r.get("StkTransferId"));
        if (m == null) return Res.no("209", "MIS " + r.get("StkTransferId") + " not found.");
        if (!Store.eq(m.get("Status"), "S")) return Res.no("209", "MIS " + m.get("No") + " is already dispatched.");
        if (s.one("transport_options", "TextListId", r.get("TransportOptionTextListId")) == null)
            return Res.no("209", "Select a transport type.");
        boolean toPay = yes(r.get("PaymentType"));
        double amount = num(r.get("PaymentAmount"));
        if (toPay && !(amount > 0)) return Res.no("209", "Enter the amount to pay.");
        for (String k : new String[]{"DeliveryPlace", "TransportOptionTextListId", "TransportOption", "TransportNo", "TransporterGSTNo",
                "VehicleNo", "RefNo", "DriverNm", "DriverContactNo"}) m.put(k, r.get(k));
        String tracking = String.format("TRK-%04d", s.next("tracking"));
        m.put("ExpectedDateTime", Dates.store(r.get("ExpectedDateTime")));
        m.put("ToPay", toPay ? "True" : "False");
        m.put("ToPayAmount", toPay ? fmt(amount, true) : "0.00");
        m.put("MobileMISNo", tracking);
        m.put("IsParcel", "True");
        m.put("ParcelQty", "");
        m.put("Status", "M");
        m.put("SendDateTime", Dates.now());
        m.put("LastUpdatedOn", Dates.now());
        m.put("SentByUserId", r.get("UserId"));
        for (Map<String, String> l : s.where("mis_lines", "StkTransferId", m.get("StkTransferId")))
            for (Map<String, String> sr : s.where("serials", "StkTransferLnId", l.get("StkTransferLnId"))) sr.put("State", "transit");
        saveFiles(r, "send", m.get("StkTransferId"), r.get("UserId"));
        String msg = "MIS " + m.get("No") + " dispatched from " + deptName(m.get("SendFromDeptId")) + " to " + deptName(m.get("SendToDeptId")) + ".";
        for (Map<String, String> ud : s.where("user_departments", "DeptId", m.get("SendToDeptId")))
            notify(m.get("CompanyId"), ud.get("UserId"), r.get("UserId"), msg);
        return Res.ok(msg + " Tracking no. " + tracking + ".",
                Collections.singletonList(pick(m, "StkTransferId", "No", "MobileMISNo")));
    }

    /**
     * 2.4 multipart: UserId, CompanyId, StkTransferId, RecType, Lat, Long, ItemArray (JSON array of strings, five per line:
     * "StkTransferLnId :<id>", "ItemId :<id>", "TotalQty :<q>", "AcceptedQty :<q>", "Remarks :<text>").
     * RecType "WithoutQty" (parcel receipt): status M → Q, ParcelQty = number of lines.
     * RecType "WithQty" (quantity receipt, PROPOSED for ReceiveImageActivity): status Q → A, every line's AcceptedQty (number)
     * becomes its ReceivedQty, IsVarified "true"; optional parts ToPay, ToPayAmount; files Photo1..Photo5.
     * The sender is notified. 209: unknown MIS, not the user's receiving department, wrong status, quantity missing.
     */
    private Res receive(Req r) {
        Map<String, String> m = s.one("mis", "StkTransferId", r.get("StkTransferId"));
        if (m == null) return Res.no("209", "MIS " + r.get("StkTransferId") + " not found.");
        if (!in(depts(r), m.get("SendToDeptId")))
            return Res.no("209", "MIS " + m.get("No") + " is addressed to " + deptName(m.get("SendToDeptId")) + ", not to your department.");
        String no = m.get("No");
        List<Map<String, String>> lines = s.where("mis_lines", "StkTransferId", m.get("StkTransferId"));
        String msg;
        if (r.get("RecType").equalsIgnoreCase("WithQty")) {
            if (Store.eq(m.get("Status"), "M")) return Res.no("209", "Receive the parcel of MIS " + no + " first.");
            if (!Store.eq(m.get("Status"), "Q")) return Res.no("209", "MIS " + no + " is already received.");
            Map<String, Map<String, String>> given = items(r.get("ItemArray"));
            for (Map<String, String> l : lines) {
                Map<String, String> g = given.get(l.get("StkTransferLnId"));
                double acc = g == null ? Double.NaN : num(g.get("AcceptedQty"));
                if (g == null || nz(g.get("AcceptedQty")).isEmpty() || Double.isNaN(acc) || acc < 0)
                    return Res.no("209", "Enter the accepted quantity of " + itemName(l.get("ItmId")) + ".");
            }
            for (Map<String, String> l : lines) {
                Map<String, String> g = given.get(l.get("StkTransferLnId"));
                l.put("ReceivedQty", fmt(num(g.get("AcceptedQty")), false));
                l.put("Remarks", nz(g.get("Remarks")));
                for (Map<String, String> sr : s.where("serials", "StkTransferLnId", l.get("StkTransferLnId"))) {
                    sr.put("State", "stock");
                    sr.put("DeptId", m.get("SendToDeptId"));
                }
            }
            if (r.has("ToPay")) m.put("ToPay", yes(r.get("ToPay")) ? "True" : "False");
            if (r.has("ToPayAmount")) m.put("ToPayAmount", r.get("ToPayAmount"));
            m.put("Status", "A");
            m.put("IsVarified", "true");
            saveFiles(r, "receive", m.get("StkTransferId"), r.get("UserId"));
            msg = "Quantities of MIS " + no + " received at " + deptName(m.get("SendToDeptId")) + ".";
        } else {
            if (!Store.eq(m.get("Status"), "M")) return Res.no("209", "Parcel of MIS " + no + " is already received.");
            m.put("ParcelQty", String.valueOf(lines.size()));
            m.put("Status", "Q");
            m.put("ReceiveDateTime", Dates.now());
            msg = "Parcel of MIS " + no + " received at " + deptName(m.get("SendToDeptId")) + ".";
        }
        m.put("ReceivedByUserId", r.get("UserId"));
        m.put("LastUpdatedOn", Dates.now());
        m.put("Lat", r.get("Lat"));
        m.put("Long", r.get("Long"));
        if (!nz(m.get("SentByUserId")).isEmpty()) notify(m.get("CompanyId"), m.get("SentByUserId"), r.get("UserId"), msg);
        return Res.ok(msg, Collections.singletonList(pick(m, "StkTransferId", "No", "Status")));
    }

    /** ItemArray → line id → {ItemId, TotalQty, AcceptedQty, Remarks}. */
    static Map<String, Map<String, String>> items(String itemArray) {
        Map<String, Map<String, String>> out = new LinkedHashMap<String, Map<String, String>>();
        Map<String, String> cur = null;
        for (String e : Json.strings(itemArray)) {
            int c = e.indexOf(" :");
            if (c < 0) c = e.indexOf(':');
            if (c < 0) continue;
            String k = e.substring(0, c).trim(), v = e.substring(e.indexOf(':', c) + 1).trim();
            if (k.equalsIgnoreCase("StkTransferLnId")) out.put(v, cur = new LinkedHashMap<String, String>());
            else if (cur != null) cur.put(k, v);
        }
        return out;
    }
}
