/*
 * Stand-in of the app's backend server, for local runs and tests only (not the real server).
 * Contract section 1: login, companies, device approval, logout, notifications, pickers, status report.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Home extends Routes {
    Home(Store s) {
        super(s);
    }

    @Override
    void register(Map<String, Route> m) {
        // 1.1 UserName, Password → 200 | 209 unknown user | 210 wrong password | 211 inactive user
        m.put("API_UserValidate", this::validate);
        // 1.2 → [{CompanyId, Name}]
        m.put("API_ComapanyName", r -> list("companies", pick(s.all("companies"), "CompanyId", "Name")));
        // 1.3 UserName, Password, IMEI, FCMId → one user row | 201 bad user | 209 device not approved
        m.put("API_LoginWithFCMId", this::login);
        // 1.4 UserName (the app sends the user id), IMEI
        m.put("API_LogoutWithFCMId", this::logout);
        // 1.5 UserId, CompanyId, IsAdmin → [{autoid, msg, InsertedOn, InsertedByUserId}], newest first; 209 unknown user
        m.put("API_Notifications", this::notifications);
        // 1.6 see statusReport; 209 unknown user
        m.put("API_StausReport", this::statusReport);
        // 1.7 PROPOSED: UserId, CompanyId, IsAdmin → [{Counter: MIS awaiting receipt (status M), PendingMIS: parcel received,
        //     quantities not entered (status Q)}], message "<n> MIS to receive, <m> MIS pending quantity update."
        m.put("API_CheckReceivePending", r -> {
            String counter = String.valueOf(misFor(r, true, "M").size());
            String pending = String.valueOf(misFor(r, true, "Q").size());
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            rows.add(Store.row("Counter", counter, "PendingMIS", pending));
            return Res.ok(counter + " MIS to receive, " + pending + " MIS pending quantity update.", rows);
        });
        // 1.8 UserId, CompanyId, IsAdmin → [{DeptId, Name}] the user's departments (admin: all of the company)
        m.put("API_FromDept", r -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (String id : depts(r)) rows.add(Store.row("DeptId", id, "Name", deptName(id)));
            return list("departments", rows);
        });
        // 1.9 → [{DeptId, Name}] every department
        m.put("API_ToDept", r -> list("departments", pick(s.all("departments"), "DeptId", "Name")));
        // 1.10 → [{ProductGroupId, ProductGroup}]
        m.put("API_MaterialGroup", r -> list("material groups", pick(s.all("material_groups"), "ProductGroupId", "ProductGroup")));
        // 1.11 ProductGroupId → [{ProductId, ProductName}]
        m.put("API_MaterialName", r -> list("materials",
                pick(s.filter("materials", "ProductGroupId", r.get("ProductGroupId")), "ProductId=ItmId", "ProductName=Name")));
        // 1.12 PROPOSED: → [{VersionName, VersionCode}]
        m.put("API_Version", r -> list("versions", pick(s.all("app_version"), "VersionName", "VersionCode")));
    }

    private Res validate(Req r) {
        Map<String, String> u = s.one("users", "UserName", r.get("UserName"));
        if (u == null) return Res.no("209", "User name \"" + r.get("UserName") + "\" is not registered.");
        if (!u.get("Password").equals(r.get("Password"))) return Res.no("210", "Wrong password.");
        if (!yes(u.get("Active"))) return Res.no("211", "User " + u.get("UserName") + " is inactive. Contact the administrator.");
        return Res.ok("User verified.", new ArrayList<Object>());
    }

    private Res login(Req r) {
        Res check = validate(r);
        if (!"200".equals(check.status)) return Res.no("201", check.message);
        Map<String, String> u = s.one("users", "UserName", r.get("UserName"));
        String imei = r.get("IMEI");
        Map<String, String> dev = imei.isEmpty() ? null : s.one("devices", "UserId", u.get("UserId"), "IMEI", imei);
        if (dev == null || !yes(dev.get("Approved"))) {
            if (dev == null && !imei.isEmpty())
                s.add("devices", "UserId", u.get("UserId"), "IMEI", imei, "Approved", "false", "RequestedOn", Dates.now());
            return Res.no("209", "This device is not approved for " + u.get("UserName") + ". Approval code: "
                    + (imei.isEmpty() ? "(no device id)" : imei));
        }
        u.put("IMEI", imei);
        u.put("FCMId", r.get("FCMId"));
        u.put("LastLoginDateTime", Dates.now());
        Map<String, String> row = pick(u, "UserId", "FirstName", "LastName", "UserName", "EmpId", "MobileNo", "EmailId", "IMEI",
                "FCMId", "IsAdmin");
        row.put("LastLoginDateTime", Dates.dayTime(u.get("LastLoginDateTime")));
        row.put("LastLogOutDateTime", Dates.dayTime(u.get("LastLogOutDateTime")));
        return Res.ok("Welcome " + u.get("FirstName") + ".", Collections.singletonList(row));
    }

    private Res logout(Req r) {
        String who = r.get("UserName");
        Map<String, String> u = s.one("users", "UserId", who);
        if (u == null) u = s.one("users", "UserName", who);
        if (u == null) u = s.one("users", "EmpId", who);
        if (u == null) return Res.no("209", "User " + who + " not found.");
        u.put("LastLogOutDateTime", Dates.now());
        u.put("FCMId", "");
        return Res.ok("Logged out.", new ArrayList<Object>());
    }

    private Res notifications(Req r) {
        if (user(r) == null) return unknownUser(r);
        List<Map<String, String>> rows = admin(r) ? s.filter("notifications", "CompanyId", r.get("CompanyId"))
                : s.filter("notifications", "CompanyId", r.get("CompanyId"), "UserId", r.get("UserId"));
        rows = new ArrayList<Map<String, String>>(rows);
        Collections.sort(rows, new Comparator<Map<String, String>>() {
            public int compare(Map<String, String> a, Map<String, String> b) {
                return Double.compare(num(b.get("autoid")), num(a.get("autoid")));
            }
        });
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> n : rows) {
            Map<String, String> o = pick(n, "autoid", "msg", "InsertedOn", "InsertedByUserId");
            o.put("InsertedOn", Dates.dayTime(n.get("InsertedOn")));
            out.add(o);
        }
        return list("notifications", out);
    }

    /**
     * 1.6 UserId, CompanyId, IsAdmin, MISNo, DateFrom, DateTo, ProductGroup, ProductName (item id), SendFrom, SendTo (dept ids),
     * Status (S/M/A/Q), Type (All/Delay); blank filters match all. One row per MIS, newest first; see misRow.
     */
    private Res statusReport(Req r) {
        if (user(r) == null) return unknownUser(r);
        Set<String> mine = depts(r);
        boolean adm = admin(r);
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : s.filter("mis", "CompanyId", r.get("CompanyId"))) {
            if (!adm && !in(mine, m.get("SendFromDeptId")) && !in(mine, m.get("SendToDeptId"))) continue;
            if (!contains(m.get("No"), r.get("MISNo")) || !Dates.within(m.get("Dt"), r.get("DateFrom"), r.get("DateTo"))) continue;
            if (!Store.matches(m, true, "SendFromDeptId", r.get("SendFrom"), "SendToDeptId", r.get("SendTo"), "Status", r.get("Status")))
                continue;
            boolean group = r.get("ProductGroup").isEmpty(), item = r.get("ProductName").isEmpty();
            for (Map<String, String> l : s.where("mis_lines", "StkTransferId", m.get("StkTransferId"))) {
                group |= Store.eq(s.val("materials", "ItmId", l.get("ItmId"), "ProductGroupId"), r.get("ProductGroup"));
                item |= Store.eq(l.get("ItmId"), r.get("ProductName"));
            }
            if (!group || !item) continue;
            String expected = nz(m.get("ExpectedDateTime"));
            boolean late = Store.eq(m.get("Status"), "M") && !expected.isEmpty() && expected.compareTo(Dates.now()) < 0;
            if (r.get("Type").equalsIgnoreCase("Delay") && !late) continue;
            found.add(m);
        }
        Collections.sort(found, new Comparator<Map<String, String>>() {
            public int compare(Map<String, String> a, Map<String, String> b) {
                int c = b.get("Dt").compareTo(a.get("Dt"));
                return c != 0 ? c : b.get("No").compareTo(a.get("No"));
            }
        });
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : found) out.add(misRow(r, m));
        return list("MIS", out);
    }

    /** "209" for a UserId the server does not know (e.g. removed after the app logged in). */
    private static Res unknownUser(Req r) {
        return Res.no("209", "User " + r.get("UserId") + " is not registered.");
    }

    /**
     * A status-report row: MISID, MISNo, Dt, IsVarified, SendFrom, SendTo (names), SendDateTime, ReceiveDateTime, DeliveryNo,
     * ItemName, ItemId, ItemQty, SktTransferLnId, ReceivedQty (" NULL" while not received), Remarks (parallel lists joined
     * with ","), TransportTypeid, TransportType, TransportNo, GSTNo, VehicleNo, RefNo, DriverNm, DriverContactNo,
     * DeliveryPlace, ExpectedDateTime, Status, ReportLink (the PDF served under Reports/).
     */
    Map<String, String> misRow(Req r, Map<String, String> m) {
        List<String> names = new ArrayList<String>(), ids = new ArrayList<String>(), qty = new ArrayList<String>(),
                lns = new ArrayList<String>(), rec = new ArrayList<String>(), rem = new ArrayList<String>();
        for (Map<String, String> l : s.where("mis_lines", "StkTransferId", m.get("StkTransferId"))) {
            names.add(itemName(l.get("ItmId")).replace(',', ' '));
            ids.add(l.get("ItmId"));
            qty.add(l.get("Qty"));
            lns.add(l.get("StkTransferLnId"));
            rec.add(nz(l.get("ReceivedQty")).isEmpty() ? " NULL" : l.get("ReceivedQty"));
            rem.add(nz(l.get("Remarks")).isEmpty() ? " " : l.get("Remarks").replace(',', ' '));
        }
        Map<String, String> o = pick(m, "MISID=StkTransferId", "MISNo=No", "Dt", "IsVarified", "SendFrom", "SendTo", "SendDateTime",
                "ReceiveDateTime", "DeliveryNo");
        o.put("Dt", Dates.day(m.get("Dt")));
        o.put("SendFrom", deptName(m.get("SendFromDeptId")));
        o.put("SendTo", deptName(m.get("SendToDeptId")));
        o.put("SendDateTime", Dates.dayTime(m.get("SendDateTime")));
        o.put("ReceiveDateTime", Dates.dayTime(m.get("ReceiveDateTime")));
        o.put("ItemName", String.join(",", names));
        o.put("ItemId", String.join(",", ids));
        o.put("ItemQty", String.join(",", qty));
        o.put("SktTransferLnId", String.join(",", lns));
        o.put("ReceivedQty", String.join(",", rec));
        o.put("Remarks", String.join(",", rem));
        o.putAll(pick(m, "TransportTypeid=TransportOptionTextListId", "TransportType=TransportOption", "TransportNo",
                "GSTNo=TransporterGSTNo", "VehicleNo", "RefNo", "DriverNm", "DriverContactNo", "DeliveryPlace", "ExpectedDateTime", "Status"));
        o.put("ExpectedDateTime", Dates.dayTime(m.get("ExpectedDateTime")));
        o.put("ReportLink", r.base + "Reports/MIS_" + m.get("StkTransferId") + ".pdf");
        return o;
    }
}
