/*
 * Stand-in of the app's backend server, for local runs and tests only (not the real server).
 * Base of the route groups: the store, and helpers so most routes are one or two lines.
 */
package stub.backend;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

abstract class Routes {
    /** One endpoint. */
    interface Route {
        Res handle(Req r) throws Exception;
    }

    final Store s;

    Routes(Store s) {
        this.s = s;
    }

    /** Adds this group's endpoints; keys are route names as in the contract, e.g. "API_UserValidate", "API_ServiceCall/API_GetPendingCalls". */
    abstract void register(Map<String, Route> m);

    /** A new answer row with the given columns of row; "Out=In" copies column In under the name Out; a missing column gives "". */
    static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        for (String k : keys) {
            int eq = k.indexOf('=');
            String v = row == null ? null : row.get(eq < 0 ? k : k.substring(eq + 1));
            out.put(eq < 0 ? k : k.substring(0, eq), v == null ? "" : v);
        }
        return out;
    }

    static List<Map<String, String>> pick(List<Map<String, String>> rows, String... keys) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : rows) out.add(pick(r, keys));
        return out;
    }

    /** A "200" list answer with a count message. */
    static Res list(String what, List<?> rows) {
        return Res.ok(rows.size() + " " + what + " found.", rows);
    }

    /** A "200" list answer, or "209" with "No <what> found." when empty. */
    static Res listOr209(String what, List<?> rows) {
        return rows.isEmpty() ? Res.no("209", "No " + what + " found.") : list(what, rows);
    }

    static boolean yes(String v) {
        return v != null && (v.trim().equalsIgnoreCase("true") || v.trim().equals("1") || v.trim().equalsIgnoreCase("yes"));
    }

    static double num(String v) {
        try {
            return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Numeric text as the app expects it: "2", "2.5", "250.00" for money (money = true). */
    static String fmt(double v, boolean money) {
        DecimalFormat f = new DecimalFormat(money ? "0.00" : "0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        return f.format(v);
    }

    static boolean contains(String value, String part) {
        return part == null || part.trim().isEmpty() || (value != null && value.toLowerCase().contains(part.trim().toLowerCase()));
    }

    static String nz(String v) {
        return v == null ? "" : v;
    }

    // ----- users, departments, employees -----

    Map<String, String> user(Req r) {
        return s.one("users", "UserId", r.get("UserId"));
    }

    Map<String, String> userByEmp(String empId) {
        return s.one("users", "EmpId", empId);
    }

    /** Admin by the stored user, else by the IsAdmin field the app sends from its prefs. */
    boolean admin(Req r) {
        Map<String, String> u = user(r);
        return u != null ? yes(u.get("IsAdmin")) : yes(r.get("IsAdmin"));
    }

    /** Department ids the user works in within the request's company (admin: every department of it). */
    Set<String> depts(Req r) {
        Set<String> out = new LinkedHashSet<String>();
        String company = r.get("CompanyId");
        if (admin(r)) {
            for (Map<String, String> d : s.filter("departments", "CompanyId", company)) out.add(d.get("DeptId"));
        } else {
            for (Map<String, String> ud : s.where("user_departments", "UserId", r.get("UserId")))
                if (!s.filter("departments", "DeptId", ud.get("DeptId"), "CompanyId", company).isEmpty()) out.add(ud.get("DeptId"));
        }
        return out;
    }

    static boolean in(Set<String> ids, String id) {
        for (String i : ids) if (Store.eq(i, id)) return true;
        return false;
    }

    String deptName(String id) {
        return s.val("departments", "DeptId", id, "Name");
    }

    String itemName(String id) {
        return s.val("materials", "ItmId", id, "Name");
    }

    String empName(String empId) {
        return s.val("employees", "EmpId", empId, "EmpName");
    }

    /** MIS of the request's company in one of the statuses whose sending (to = false) or receiving (to = true) department is the user's. */
    List<Map<String, String>> misFor(Req r, boolean to, String... statuses) {
        Set<String> mine = depts(r);
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : s.filter("mis", "CompanyId", r.get("CompanyId"))) {
            boolean st = false;
            for (String x : statuses) st |= Store.eq(m.get("Status"), x);
            if (st && in(mine, m.get(to ? "SendToDeptId" : "SendFromDeptId"))) out.add(m);
        }
        return out;
    }

    /** Adds a notification for a user. */
    void notify(String companyId, String userId, String byUserId, String msg) {
        s.add("notifications", "autoid", String.valueOf(s.next("notification")), "CompanyId", companyId, "UserId", userId,
                "msg", msg, "InsertedOn", Dates.now(), "InsertedByUserId", byUserId);
    }

    /** Stores the request's file parts (name, size) in the files table and returns the new rows. */
    List<Map<String, String>> saveFiles(Req r, String kind, String recordId, String userId) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        int ln = s.where("files", "Kind", kind, "RecordId", recordId).size();
        for (String[] file : r.files) {
            out.add(s.add("files", "FuId", "FU" + s.next("file"), "Kind", kind, "RecordId", recordId, "LnNo", String.valueOf(++ln),
                    "PartName", file[0], "FileName", file[1], "Bytes", file[2], "InsertedOn", Dates.now(), "InsertedByUserId", userId));
        }
        return out;
    }

    /** URL of a stored file (served by the Files download). */
    static String fileUrl(Req r, Map<String, String> file) {
        return r.base + "Files/" + file.get("FuId") + "/" + file.get("FileName").replace(" ", "%20");
    }
}
