/*
 * Stand-in of the app's backend server, for local runs and tests only (not the real server).
 * Contract section 3: installation entry (number, id, circles, serial check, save online and
 * offline, photo), pickers (employees, farmers), installation list and one installation.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Installation extends Routes {
    /** File part names of API_InsertInstallation, in the app's order. */
    static final String[] PHOTO_PARTS = {"fuUploadedPhoto1", "fuUploadedPhoto2", "fuUploadedPhoto3", "fuUploadedFile",
            "InstallationPhoto", "SrNoNamePlatePhoto", "FarmerWithProductPhoto", "RunningPumpPhoto", "CustomerSatisfactionPhoto"};

    Installation(Store s) {
        super(s);
    }

    @Override
    void register(Map<String, Route> m) {
        // 3.1 UserId → [{EmpId, EmpName}]: admin all employees, else the user and those reporting to him
        m.put("API_EmpList", r -> {
            Map<String, String> u = user(r);
            if (u == null) return Res.no("209", "User " + r.get("UserId") + " not found.");
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> e : s.all("employees"))
                if (yes(u.get("IsAdmin")) || Store.eq(e.get("EmpId"), u.get("EmpId")) || Store.eq(e.get("ManagerEmpId"), u.get("EmpId")))
                    rows.add(pick(e, "EmpId", "EmpName"));
            return list("employees", rows);
        });
        // 3.2 UserId → [{FarmerName, FarmerId, ContactNo, HP, Stage, CircleName, Address, Village, ItmId, DivName, SubDivName, CircleId}]
        m.put("API_FarmerList", r -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> f : s.all("farmers")) {
                Map<String, String> o = pick(f, "FarmerName", "FarmerId", "ContactNo", "HP", "Stage", "CircleName", "Address", "Village",
                        "ItmId", "DivName", "SubDivName", "CircleId");
                o.put("CircleName", s.val("circles", "Id", f.get("CircleId"), "Name"));
                rows.add(o);
            }
            return list("farmers", rows);
        });
        // 3.3 CurrentDate → [{No}] the number the next saved installation gets (not taken)
        m.put("API_GetInstallationNo", r -> Res.ok("Next installation number.",
                Collections.singletonList(Store.row("No", installationNo(s.peek("installation"))))));
        // 3.4 CurrentDate → [{InstallationId}] a new id, sent back by API_InsertInstallation
        m.put("API_GetInstallationId", r -> Res.ok("New installation id.",
                Collections.singletonList(Store.row("InstallationId", Store.guid().toUpperCase()))));
        // 3.5 → [{Name, Id, customerName, ContactPerson, ContactNo}] circles
        m.put("API_GetALLLgrs", r -> list("circles", pick(s.all("circles"), "Name", "Id", "customerName", "ContactPerson", "ContactNo")));
        // 3.6 SerialNo → 200 valid | 209 unknown, not in stock or already installed (message says which)
        m.put("API_ValidSerialNo", r -> {
            String problem = serialProblem(r.get("SerialNo"), "");
            return problem == null ? Res.ok("Serial number " + r.get("SerialNo") + " is valid.", new ArrayList<Object>()) : Res.no("209", problem);
        });
        // 3.7 see save
        m.put("API_InsertInstallation", this::save);
        // 3.8 multipart (or form) EmpId, LgrId (a FarmerId or circle id), FromDt, ToDt, InstallationNo, ItmName, SrNo, MotorSrNo,
        //     ApprovedDisapproved ("0"/"" all, "A" open, "S" send); blank = any → rows: see listRow; 209 when none
        m.put("API_GetInstallationList", this::installations);
        // 3.9 PROPOSED: InstallationId → [{InstallationId, No, Dt, FarmerId, FarmerName, ContactNo, Village, LgrId, CircleName, SerialNo,
        //     MotorSrNo, StartDt, EndDt, EmpId, EmployeeName, ContactPerson, ContactPersonNo, IsAccTrainingReq, IsCentralPortalActivation,
        //     Lat, Long, ApprovedDisapproved, ItmName, and one key per photo part name (fuUploadedPhoto1..CustomerSatisfactionPhoto) holding
        //     the file's URL or ""}]; Dt/StartDt/EndDt as MM/dd/yyyy hh:mm:ss a (like the list); 209 unknown id
        m.put("GetHeaderDetailsForInstallationview", r -> {
            Map<String, String> in = s.one("installations", "InstallationId", r.get("InstallationId"));
            if (in == null) return Res.no("209", "Installation " + r.get("InstallationId") + " not found.");
            Map<String, String> o = listRow(in);
            o.putAll(pick(in, "FarmerId", "LgrId", "MotorSrNo", "ContactPerson", "ContactPersonNo", "IsAccTrainingReq",
                    "IsCentralPortalActivation", "Lat", "Long", "ApprovedDisapproved"));
            o.put("CircleName", o.remove("CustomerName"));
            for (String part : PHOTO_PARTS) {
                Map<String, String> f = s.one("files", "Kind", "installation", "RecordId", in.get("InstallationId"), "PartName", part);
                o.put(part, f == null ? "" : fileUrl(r, f));
            }
            return Res.ok("Installation " + in.get("No") + ".", Collections.singletonList(o));
        });
        // 3.10 PROPOSED: InstallationId, or LgrId (farmer, circle or service customer) → [{InstallationId, ItmId, ItmName, SerialNo, MotorSrNo}]
        m.put("API_ServiceCall/API_GetInstallationItmsDetails", r -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> in : s.filter("installations", "InstallationId", r.get("InstallationId"))) {
                String l = r.get("LgrId");
                if (!l.isEmpty() && !Store.eq(l, in.get("FarmerId")) && !Store.eq(l, in.get("LgrId")) && !Store.eq(l, in.get("CustomerLgrId")))
                    continue;
                Map<String, String> o = pick(in, "InstallationId", "ItmId=ItemId", "ItmName", "SerialNo", "MotorSrNo");
                o.put("ItmName", itemName(in.get("ItemId")));
                rows.add(o);
            }
            return list("installed items", rows);
        });
        // 3.11 InstallationId, InsertedByUserId, file fuUploadedPhoto → [{FuId, FileName, FilePath}]; 209 unknown installation or no file
        m.put("API_SubmitImg", r -> {
            Map<String, String> in = s.one("installations", "InstallationId", r.get("InstallationId"));
            if (in == null) return Res.no("209", "Installation " + r.get("InstallationId") + " not found.");
            if (r.files.isEmpty()) return Res.no("209", "No file received.");
            List<Map<String, String>> out = new ArrayList<Map<String, String>>();
            for (Map<String, String> f : saveFiles(r, "installation", in.get("InstallationId"), r.get("InsertedByUserId"))) {
                out.add(Store.row("FuId", f.get("FuId"), "FileName", f.get("FileName"), "FilePath", fileUrl(r, f)));
            }
            return Res.ok("File Uploaded Successfully.", out);
        });
    }

    static String installationNo(int n) {
        return String.format("INS-%04d", n);
    }

    /** Why a serial cannot be installed (null when it can); installationId = the installation being edited. */
    String serialProblem(String srNo, String installationId) {
        if (srNo.isEmpty()) return "Enter the serial number.";
        Map<String, String> sr = s.one("serials", "SrNo", srNo);
        if (sr == null) return "Serial number " + srNo + " not found.";
        for (Map<String, String> in : s.all("installations"))
            if ((Store.eq(in.get("SerialNo"), srNo) || Store.eq(in.get("MotorSrNo"), srNo)) && !Store.eq(in.get("InstallationId"), installationId))
                return "Serial number " + srNo + " is already installed (" + in.get("No") + ").";
        Map<String, String> own = installationId.isEmpty() ? null : s.one("installations", "InstallationId", installationId);
        boolean mine = own != null && (Store.eq(own.get("SerialNo"), srNo) || Store.eq(own.get("MotorSrNo"), srNo));
        if (!mine && !Store.eq(sr.get("State"), "stock"))
            return "Serial number " + srNo + " is not in stock (" + sr.get("State") + ").";
        return null;
    }

    /**
     * 3.7 multipart (online and offline upload): InstallationId (from 3.4; ""/"null" = new), No, Date, StartDate, EndDate, FarmerId,
     * SerialNo (pump), MotorSrNo, LgrId (circle; "" = the farmer's), EmpId, InsertedByUserId, Version, ContactPerson,
     * ContactPersonNo, IsAccTrainingReq, IsCentralPortalActivation, Lat, Long, ItemId; files: PHOTO_PARTS.
     * Saves (or updates, for a known InstallationId) with status ApprovedDisapproved "A" (open); a blank or taken No gets the next
     * number. → [{InstallationId, No}]. 209: no farmer, bad serials, end before start.
     */
    private Res save(Req r) {
        String id = r.get("InstallationId").equalsIgnoreCase("null") ? "" : r.get("InstallationId");
        Map<String, String> in = id.isEmpty() ? null : s.one("installations", "InstallationId", id);
        Map<String, String> farmer = s.one("farmers", "FarmerId", r.get("FarmerId"));
        if (farmer == null) return Res.no("209", "Select a farmer.");
        String pump = r.get("SerialNo"), motor = r.get("MotorSrNo");
        String problem = serialProblem(pump, id);
        if (problem == null && !motor.isEmpty()) problem = motor.equalsIgnoreCase(pump) ? "Pump and motor serial numbers must differ." : serialProblem(motor, id);
        if (problem != null) return Res.no("209", problem);
        String start = Dates.store(r.get("StartDate")), end = Dates.store(r.get("EndDate"));
        if (!start.isEmpty() && !end.isEmpty() && end.compareTo(start) < 0) return Res.no("209", "End date is before start date.");
        if (in == null) {
            in = s.add("installations", "InstallationId", id.isEmpty() ? Store.guid().toUpperCase() : id, "ApprovedDisapproved", "A",
                    "CustomerLgrId", "");
            String no = r.get("No");
            boolean taken = no.isEmpty() || !s.where("installations", "No", no).isEmpty();
            if (taken || no.equalsIgnoreCase(installationNo(s.peek("installation")))) no = installationNo(s.next("installation"));
            in.put("No", no);
        } else {
            for (String old : new String[]{in.get("SerialNo"), in.get("MotorSrNo")}) {
                Map<String, String> sr = s.one("serials", "SrNo", old);
                if (sr != null && !Store.eq(old, pump) && !Store.eq(old, motor)) sr.put("State", "stock");
            }
        }
        String lgr = r.get("LgrId").equalsIgnoreCase("null") || r.get("LgrId").isEmpty() ? farmer.get("CircleId") : r.get("LgrId");
        String dt = Dates.store(r.get("Date"));
        in.put("Dt", dt.isEmpty() ? Dates.now() : dt);
        in.put("FarmerId", farmer.get("FarmerId"));
        in.put("LgrId", lgr);
        in.put("SerialNo", pump);
        in.put("MotorSrNo", motor);
        in.put("StartDt", start);
        in.put("EndDt", end);
        for (String k : new String[]{"EmpId", "InsertedByUserId", "Version", "ContactPerson", "ContactPersonNo", "IsAccTrainingReq",
                "IsCentralPortalActivation", "Lat", "Long"}) in.put(k, r.get(k));
        in.put("ItemId", s.val("serials", "SrNo", pump, "ItmId"));
        for (String sr : new String[]{pump, motor}) {
            Map<String, String> row = s.one("serials", "SrNo", sr);
            if (row != null) row.put("State", "installed");
        }
        saveFiles(r, "installation", in.get("InstallationId"), r.get("InsertedByUserId"));
        return Res.ok("Installation " + in.get("No") + " saved.", Collections.singletonList(pick(in, "InstallationId", "No")));
    }

    private Res installations(Req r) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        String status = r.get("ApprovedDisapproved").equals("0") ? "" : r.get("ApprovedDisapproved");
        for (Map<String, String> in : s.filter("installations", "EmpId", r.get("EmpId"), "ApprovedDisapproved", status)) {
            String l = r.get("LgrId");
            if (!l.isEmpty() && !Store.eq(l, in.get("FarmerId")) && !Store.eq(l, in.get("LgrId"))) continue;
            if (!Dates.within(in.get("Dt"), r.get("FromDt"), r.get("ToDt"))) continue;
            if (!contains(in.get("No"), r.get("InstallationNo")) || !contains(itemName(in.get("ItemId")), r.get("ItmName"))
                    || !contains(in.get("SerialNo"), r.get("SrNo")) || !contains(in.get("MotorSrNo"), r.get("MotorSrNo"))) continue;
            found.add(in);
        }
        Collections.sort(found, new Comparator<Map<String, String>>() {
            public int compare(Map<String, String> a, Map<String, String> b) {
                return b.get("Dt").compareTo(a.get("Dt"));
            }
        });
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> in : found) out.add(listRow(in));
        return listOr209("installations", out);
    }

    /**
     * No, Dt, CustomerName (the circle's name), ParentParty (the circle's), StartDt, EndDt, EmpId, EmployeeName, InstallationId,
     * FarmerName, ItmName, SerialNo, Village, ContactNo (the farmer's); dates as MM/dd/yyyy hh:mm:ss a (Utils.getConvertedDate).
     */
    private Map<String, String> listRow(Map<String, String> in) {
        Map<String, String> farmer = s.one("farmers", "FarmerId", in.get("FarmerId"));
        Map<String, String> o = pick(in, "No", "Dt", "CustomerName", "ParentParty", "StartDt", "EndDt", "EmpId", "EmployeeName",
                "InstallationId", "FarmerName", "ItmName", "SerialNo", "Village", "ContactNo");
        o.put("Dt", Dates.us(in.get("Dt")));
        o.put("CustomerName", s.val("circles", "Id", in.get("LgrId"), "Name"));
        o.put("ParentParty", s.val("circles", "Id", in.get("LgrId"), "ParentParty"));
        o.put("StartDt", Dates.us(in.get("StartDt")));
        o.put("EndDt", Dates.us(in.get("EndDt")));
        o.put("EmployeeName", empName(in.get("EmpId")));
        o.putAll(pick(farmer, "FarmerName", "Village", "ContactNo"));
        o.put("ItmName", itemName(in.get("ItemId")));
        return o;
    }
}
