/*
 * Stand-in of the app's backend server, for local runs and tests only (not the real server).
 * Contract sections 4 and 5: service calls (profile, pending and resolved lists, attachments,
 * problem / spare / receive / charge / visit lines, warranty details) and the PROPOSED endpoints
 * of the missing call-creation, call-detail and feedback screens. All paths are API_ServiceCall/...
 * Lists of these screens read new JSONArray(getString("result")): a real array works.
 */
package stub.backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ServiceCalls extends Routes {
    static final String P = "API_ServiceCall/";

    ServiceCalls(Store s) {
        super(s);
    }

    @Override
    void register(Map<String, Route> m) {
        // ----- 4. reachable screens -----
        // 4.1 EmpId → [{ServiceCallFilterationDay (integer text), Column1 (profile photo URL)}]
        m.put(P + "API_GetProfileDetails", r -> {
            Map<String, String> u = userByEmp(r.get("EmpId"));
            if (u == null) return Res.no("209", "Employee " + r.get("EmpId") + " not found.");
            return Res.ok("Profile of " + u.get("FirstName") + ".", Collections.singletonList(Store.row("ServiceCallFilterationDay",
                    u.get("ServiceCallFilterationDay"), "Column1", r.base + "Photos/Profile_" + u.get("EmpId") + ".png")));
        });
        // 4.2 EmpId → [{IsAllowAddServiceCall: "true"/"false"}] (the app reads the row but no key of it)
        m.put(P + "API_GetAppRoleServiceCall", r -> {
            Map<String, String> u = userByEmp(r.get("EmpId"));
            if (u == null) return Res.no("209", "Employee " + r.get("EmpId") + " not found.");
            return Res.ok("Role of " + u.get("FirstName") + ".",
                    Collections.singletonList(Store.row("IsAllowAddServiceCall", u.get("CanAddServiceCall"))));
        });
        // 4.3 form EmpId, FromDt, ToDt, ServiceCallNo, ManualServicecallNo, ProductSerialNo → open calls assigned to or taken by
        //     the employee (admin: all), Dt within the dates; rows see callRow (pending keys); "209" "No record found." when none
        m.put(P + "API_GetPendingCalls", r -> calls(r, false));
        // 4.4 EmpId, FromDt, ToDt [, ProductSerialNo, ManualServicecallNo, ServiceCallNo] → resolved/closed calls, CompletedOn within the
        //     dates; rows see callRow (resolved keys); "209" when none
        m.put(P + "API_GetResolvedCalls", r -> calls(r, true));
        // 4.5 RecordId (ServiceCallId) → [{FileName, FilePath (URL), FuId}]; 209 unknown call
        m.put(P + "API_GetUploadedDocs", r -> {
            if (s.one("service_calls", "ServiceCallId", r.get("RecordId")) == null) return Res.no("209", "Service call not found.");
            List<Map<String, String>> out = new ArrayList<Map<String, String>>();
            for (Map<String, String> f : s.where("files", "Kind", "attachment", "RecordId", r.get("RecordId")))
                out.add(Store.row("FileName", f.get("FileName"), "FilePath", fileUrl(r, f), "FuId", f.get("FuId")));
            return list("attachments", out);
        });
        // 4.6 FUId → deletes the attachment; message toasted on any status
        m.put(P + "API_DeleteFile", r -> {
            Map<String, String> f = s.one("files", "FuId", r.get("FUId"), "Kind", "attachment");
            if (f == null) return Res.no("209", "File not found.");
            s.remove("files", f);
            return Res.ok("File " + f.get("FileName") + " deleted.", new ArrayList<Object>());
        });
        // 4.7 → [{ProblemName, ProblemId}]; 4.8 ProblemId → [{DefectName, DefectId}]; 4.9 DefectId → [{SolutionName, SolutionId}]
        m.put(P + "API_GetProblemDetails", r -> list("problems", pick(s.all("problems"), "ProblemName", "ProblemId")));
        m.put(P + "API_GetDefectsDetails", r -> list("defects", pick(s.where("defects", "ProblemId", r.get("ProblemId")), "DefectName", "DefectId")));
        m.put(P + "API_GetSolutionsDetails", r -> list("solutions",
                pick(s.where("solutions", "DefectId", r.get("DefectId")), "SolutionName", "SolutionId")));
        // 4.10 ServiceCallId, ProblemId, DefectId, SolutionId, Remarks, EmpId [+ Update=TRUE, LnNo, ServiceCallLnId]
        m.put(P + "API_InsertProblemLn", this::saveProblem);
        // 4.11 ServiceCallLnId → [{ProblemName, DefectName, SolutionName, ProblemId, DefectId, SolutionId, ProblemRemarks}]
        m.put(P + "API_GetEditProblemLn", r -> {
            Map<String, String> l = s.one("problem_lines", "ServiceCallLnId", r.get("ServiceCallLnId"));
            return l == null ? Res.no("209", "Problem line not found.") : Res.ok("Problem line " + l.get("LnNo") + ".",
                    Collections.singletonList(problemRow(l)));
        });
        // 4.12 CustomerLgrId → [{ItemName, ItmId, Rate}] spare items, at the customer's rate when it has one
        m.put(P + "API_GetItmDetailsInSparelns", r -> {
            List<Map<String, String>> out = new ArrayList<Map<String, String>>();
            for (Map<String, String> i : s.where("materials", "IsSpare", "true")) {
                Map<String, String> cr = s.one("customer_rates", "LgrId", r.get("CustomerLgrId"), "ItmId", i.get("ItmId"));
                String rate = cr != null && !nz(cr.get("Rate")).isEmpty() ? cr.get("Rate") : i.get("Rate");
                out.add(Store.row("ItemName", i.get("Name"), "ItmId", i.get("ItmId"), "Rate", rate));
            }
            return list("spare items", out);
        });
        // 4.13 ItmId, EmpId, Mode, LgrId → [{Name, LocId, Stk}] the employee's stock locations with his stock of the item
        m.put(P + "API_GetLocDetailsInSpareLns", r -> {
            List<Map<String, String>> out = new ArrayList<Map<String, String>>();
            for (Map<String, String> l : s.where("stock_locations", "EmpId", r.get("EmpId")))
                out.add(Store.row("Name", l.get("Name"), "LocId", l.get("LocId"), "Stk", fmt(stk(l.get("LocId"), r.get("ItmId")), false)));
            return list("locations", out);
        });
        // 4.14 LocId, itmid → [{Barcode}] serials of the item in stock there
        m.put(P + "API_GetBarcodeInSpareLns", r -> list("serial numbers",
                pick(s.where("serials", "LocId", r.get("LocId"), "ItmId", r.get("itmid"), "State", "stock"), "Barcode=SrNo")));
        // 4.15 / 4.17 / 4.21 spare consumed (Mode S), part received back (R), service charge (C); see saveItemLine
        m.put(P + "API_InsertConsumeLn", r -> saveItemLine(r, "S"));
        m.put(P + "API_InsertReceiveLn", r -> saveItemLine(r, "R"));
        m.put(P + "API_InsertServiceChargeLn", r -> saveItemLine(r, "C"));
        // 4.16 ServiceCallItmLnId, Mode → [one row with every key of modes S, C and R], see itemRow
        m.put(P + "API_GetEditConsumeLn", r -> {
            Map<String, String> l = s.one("item_lines", "ServiceCallItmLnId", r.get("ServiceCallItmLnId"));
            return l == null ? Res.no("209", "Line not found.") : Res.ok("Line " + l.get("LnNo") + ".", Collections.singletonList(itemRow(l)));
        });
        // 4.18 → [{Name, ItmId}] service items
        m.put(P + "API_GetServiceItmsinSpareDetails", r -> list("service items",
                pick(s.where("materials", "IsServiceItem", "true"), "Name", "ItmId")));
        // 4.19 ItmId, Lgrid → [{StdRate}] the customer's standard rate of the item, else the item's
        m.put(P + "API_GetServiceItemAmtShow", r -> {
            Map<String, String> cr = s.one("customer_rates", "LgrId", r.get("Lgrid"), "ItmId", r.get("ItmId"));
            String rate = cr != null && !nz(cr.get("StdRate")).isEmpty() ? cr.get("StdRate") : s.val("materials", "ItmId", r.get("ItmId"), "StdRate");
            return Res.ok("Standard rate.", Collections.singletonList(Store.row("StdRate", rate)));
        });
        // 4.20 → [{Name, LgrId, Percent}] tax narrations
        m.put(P + "API_GetTaxNarrationDetails", r -> list("tax narrations", pick(s.all("tax_narrations"), "Name", "LgrId", "Percent")));
        // 4.22 / 4.23 EmpId → [{Text, TextListId}]
        m.put(P + "API_GetCenterLocationDetails", r -> texts("CenterLocation"));
        m.put(P + "API_GetSubCallStatus", r -> texts("SubCallStatus"));
        // 4.24 EmpId → [{Column1 "<EmpId> - <name>", UserId}] employees who can be named as visitor (also the assignment list)
        m.put(P + "API_GetFieldVisitBy", r -> {
            List<Map<String, String>> out = new ArrayList<Map<String, String>>();
            for (Map<String, String> e : s.all("employees"))
                out.add(Store.row("Column1", e.get("EmpId") + " - " + e.get("EmpName"), "UserId", e.get("UserId")));
            return list("employees", out);
        });
        // 4.25 ServiceCallId, AppointmentDt, CenterLocationId, CallClosedEmpId → result = a scalar: visits by that employee at that centre
        //      on that day + 1
        m.put(P + "API_NoOfCallsSetByDefault", r -> {
            String emp = r.get("CallClosedEmpId").split("-")[0].trim();
            String userId = s.val("employees", "EmpId", emp, "UserId");
            LocalDateTime day = Dates.parse(r.get("AppointmentDt"));
            int n = 1;
            for (Map<String, String> v : s.where("visit_lines", "CenterLocationTextListid", r.get("CenterLocationId"), "CallClosedByUserId", userId)) {
                LocalDateTime d = Dates.parse(v.get("AppointmentDt"));
                if (day != null && d != null && d.toLocalDate().equals(day.toLocalDate()) && !Store.eq(v.get("ServiceCallId"), r.get("ServiceCallId"))) n++;
            }
            return Res.ok("Number of calls.", String.valueOf(n));
        });
        // 4.26 see saveVisit; 4.27 VisitLnId → [one row, see visitRow]
        m.put(P + "API_InsertVisitLn", this::saveVisit);
        m.put(P + "API_GetEditVisitLn", r -> {
            Map<String, String> v = s.one("visit_lines", "VisitLnId", r.get("VisitLnId"));
            return v == null ? Res.no("209", "Visit not found.") : Res.ok("Visit " + v.get("LnNo") + ".", Collections.singletonList(visitRow(v)));
        });
        // 4.28 see details
        m.put(P + "API_GetAMCWarInsDetails", this::details);

        // ----- 5. PROPOSED (callers are missing screens) -----
        // ServiceCallNo: Dt → [{No}] the number the next new call gets; ServiceCallId: → [{ServiceCallId}] a new id
        m.put(P + "API_GetServiceCallNo", r -> Res.ok("Next service call number.",
                Collections.singletonList(Store.row("No", callNo(s.peek("servicecall"))))));
        m.put(P + "API_GetServiceCallId", r -> Res.ok("New service call id.",
                Collections.singletonList(Store.row("ServiceCallId", Store.guid().toUpperCase()))));
        // EmpId [, Name (part of the name)] → [{LgrId, LgrName, Address}]
        m.put(P + "API_GetCustomerName", r -> {
            List<Map<String, String>> out = new ArrayList<Map<String, String>>();
            for (Map<String, String> c : s.all("customers"))
                if (contains(c.get("LgrName"), r.get("Name"))) out.add(pick(c, "LgrId", "LgrName", "Address"));
            return list("customers", out);
        });
        // LgrId → [{ParentPartyId, ParentParty}]
        m.put(P + "API_GetCustomerPerentDetails", r -> list("parent parties",
                pick(s.where("customers", "LgrId", r.get("LgrId")), "ParentPartyId", "ParentParty")));
        // LgrId → [{ContactPersonId, ContactPerson, MobileNo}]
        m.put(P + "API_GetCustContectPerDetails", r -> list("contact persons",
                pick(s.where("contact_persons", "LgrId", r.get("LgrId")), "ContactPersonId", "ContactPerson", "MobileNo")));
        // LgrId, ContactPerson, EmpId [, MobileNo] → [{ContactPersonId}]; 209 unknown customer, blank or existing name
        m.put(P + "API_InsertContectPerson", r -> {
            if (s.one("customers", "LgrId", r.get("LgrId")) == null) return Res.no("209", "Select a customer.");
            if (r.get("ContactPerson").isEmpty()) return Res.no("209", "Enter the contact person's name.");
            if (s.one("contact_persons", "LgrId", r.get("LgrId"), "ContactPerson", r.get("ContactPerson")) != null)
                return Res.no("209", "Contact person " + r.get("ContactPerson") + " already exists.");
            Map<String, String> c = s.add("contact_persons", "ContactPersonId", "CP" + s.next("contact"), "LgrId", r.get("LgrId"),
                    "ContactPerson", r.get("ContactPerson"), "MobileNo", r.get("MobileNo"));
            return Res.ok("Contact person " + c.get("ContactPerson") + " saved.", Collections.singletonList(pick(c, "ContactPersonId")));
        });
        // LgrId, ContactPersonId, MobileNo → 209 unknown person or not 10-15 digits
        m.put(P + "API_InsertContectPersonMobileNo", r -> {
            Map<String, String> c = s.one("contact_persons", "ContactPersonId", r.get("ContactPersonId"));
            if (c == null || !Store.matches(c, true, "LgrId", r.get("LgrId"))) return Res.no("209", "Select a contact person.");
            if (!r.get("MobileNo").matches("\\+?[0-9]{10,15}")) return Res.no("209", "Enter a valid mobile number.");
            c.put("MobileNo", r.get("MobileNo"));
            return Res.ok("Mobile number of " + c.get("ContactPerson") + " saved.", Collections.singletonList(pick(c, "ContactPersonId", "MobileNo")));
        });
        // → [{Text, TextListId}] each; Priority texts are Normal/Medium/High/Urgent; product statuses take LgrId/SrNo (ignored)
        m.put(P + "API_GetServiceCallTypeDetails", r -> texts("CallType"));
        m.put(P + "API_GetTypeOfCallDetails", r -> texts("TypeOfCall"));
        m.put(P + "API_GetPriority", r -> texts("Priority"));
        m.put(P + "API_GetProductStatus", r -> texts("ProductStatus"));
        m.put(P + "API_GetMainCallStatus", r -> texts("MainStatus"));
        // LgrId (customer) → [{SrNo, ItmId, ItmName, InstallationId, InstallationDt}] products installed for the customer
        m.put(P + "API_GetInstallationwiseSerialNoDetails", r -> {
            List<Map<String, String>> out = new ArrayList<Map<String, String>>();
            for (Map<String, String> in : s.where("installations", "CustomerLgrId", r.get("LgrId")))
                out.add(Store.row("SrNo", in.get("SerialNo"), "ItmId", in.get("ItemId"), "ItmName", itemName(in.get("ItemId")),
                        "InstallationId", in.get("InstallationId"), "InstallationDt", Dates.us(in.get("Dt"))));
            return list("installed products", out);
        });
        // SrNo → [{SrNo, ItmId, ItmName, LgrId, LgrName, Address, ParentParty, InstallationDt}]; 209 unknown serial
        m.put(P + "API_GetProductDetailFromSerialNumber", r -> {
            Map<String, String> sr = s.one("serials", "SrNo", r.get("SrNo"));
            if (sr == null) return Res.no("209", "Serial number " + r.get("SrNo") + " not found.");
            Map<String, String> in = installationOf(sr.get("SrNo"));
            Map<String, String> c = in == null ? null : s.one("customers", "LgrId", in.get("CustomerLgrId"));
            Map<String, String> o = Store.row("SrNo", sr.get("SrNo"), "ItmId", sr.get("ItmId"), "ItmName", itemName(sr.get("ItmId")));
            o.putAll(pick(c, "LgrId", "LgrName", "Address", "ParentParty"));
            o.put("InstallationDt", in == null ? "" : Dates.us(in.get("Dt")));
            return Res.ok("Product " + sr.get("SrNo") + ".", Collections.singletonList(o));
        });
        // → [{Name, ItmId}] other items
        m.put(P + "API_GetOtherItmsDetails", r -> list("other items", pick(s.where("materials", "IsOther", "true"), "Name", "ItmId")));
        // EmpId → [{UserId, EmpId, FullName}] the employee and those reporting to him (admin: everyone); 209 unknown employee
        m.put(P + "API_GetTeamDetails", r -> {
            Map<String, String> u = userByEmp(r.get("EmpId"));
            if (u == null) return Res.no("209", "Employee " + r.get("EmpId") + " not found.");
            List<Map<String, String>> out = new ArrayList<Map<String, String>>();
            for (Map<String, String> e : s.all("employees"))
                if (yes(u.get("IsAdmin")) || Store.eq(e.get("EmpId"), r.get("EmpId")) || Store.eq(e.get("ManagerEmpId"), r.get("EmpId")))
                    out.add(pick(e, "UserId", "EmpId", "FullName=EmpName"));
            return list("team members", out);
        });
        // RecordId (ServiceCallId), UserId, one file part (any name) → [{FuId, FileName, FilePath}]; 209 unknown call or no file
        m.put(P + "API_SubmitImg", r -> {
            if (s.one("service_calls", "ServiceCallId", r.get("RecordId")) == null) return Res.no("209", "Service call not found.");
            if (r.files.isEmpty()) return Res.no("209", "No file received.");
            List<Map<String, String>> out = new ArrayList<Map<String, String>>();
            for (Map<String, String> f : saveFiles(r, "attachment", r.get("RecordId"), r.get("UserId")))
                out.add(Store.row("FuId", f.get("FuId"), "FileName", f.get("FileName"), "FilePath", fileUrl(r, f)));
            return Res.ok("File Uploaded Successfully.", out);
        });
        // see saveCall
        m.put(P + "API_FinalInsertServiceCalls", this::saveCall);
        // ServiceCallId → [header], see callHeader
        m.put(P + "API_GetEditServiceCall", r -> {
            Map<String, String> c = s.one("service_calls", "ServiceCallId", r.get("ServiceCallId"));
            return c == null ? Res.no("209", "Service call not found.") : Res.ok("Service call " + c.get("No") + ".",
                    Collections.singletonList(callHeader(r, c)));
        });
        // ServiceCallId → [{ServiceCallLnId, LnNo, ProblemName, DefectName, SolutionName, ProblemId, DefectId, SolutionId, ProblemRemarks}]
        m.put(P + "API_GetProblemLns", r -> {
            List<Map<String, String>> out = new ArrayList<Map<String, String>>();
            for (Map<String, String> l : s.where("problem_lines", "ServiceCallId", r.get("ServiceCallId"))) {
                Map<String, String> o = pick(l, "ServiceCallLnId", "LnNo");
                o.putAll(problemRow(l));
                out.add(o);
            }
            return list("problem lines", out);
        });
        // ServiceCallId [, Mode S/R/C] → [{ServiceCallItmLnId, LnNo, Mode, ItmId, ItmName, Qty, Rate, Amt, NetAmt, LocId, LocName, SrNo,
        //     ServiceInvoiceNo}]
        m.put(P + "API_GetSpareLns", r -> list("lines", pick(itemRows(s.filter("item_lines", "ServiceCallId", r.get("ServiceCallId"),
                "Mode", r.get("Mode"))), "ServiceCallItmLnId", "LnNo", "Mode", "ItmId", "ItmName", "Qty", "Rate", "Amt", "NetAmt", "LocId",
                "LocName", "SrNo", "ServiceInvoiceNo")));
        // ServiceCallId → [{VisitLnId, LnNo, StartDt, StartTime, ClosedDt, ClosedTime (each MM/dd/yyyy hh:mm:ss a, as 4.27),
        //     SubCallStatus, CallClosedByEmpId ("<EmpId> - <name>"), KM, TravelHour, TotalExpense}]
        m.put(P + "API_GetVisitLns", r -> {
            List<Map<String, String>> out = new ArrayList<Map<String, String>>();
            for (Map<String, String> v : s.where("visit_lines", "ServiceCallId", r.get("ServiceCallId")))
                out.add(pick(visitRow(v), "VisitLnId", "LnNo", "StartDt", "StartTime", "ClosedDt", "ClosedTime", "SubCallStatus",
                        "CallClosedByEmpId", "KM", "TravelHour", "TotalExpense"));
            return list("visits", out);
        });
        // ServiceCallId, Rating (1-5), Remarks, FeedbackBy, MobileNo, EmpId, one optional file → saved (again: replaced);
        // 209 unknown or unresolved call, bad rating
        m.put(P + "API_InsertFeedback", r -> {
            Map<String, String> c = s.one("service_calls", "ServiceCallId", r.get("ServiceCallId"));
            if (c == null) return Res.no("209", "Service call not found.");
            if (!closed(c)) return Res.no("209", "Feedback is taken once the call is resolved.");
            double rating = num(r.get("Rating"));
            if (!(rating >= 1 && rating <= 5)) return Res.no("209", "Give a rating from 1 to 5.");
            Map<String, String> f = s.one("feedback", "ServiceCallId", c.get("ServiceCallId"));
            if (f == null) f = s.add("feedback", "ServiceCallId", c.get("ServiceCallId"));
            for (String k : new String[]{"Rating", "Remarks", "FeedbackBy", "MobileNo", "EmpId"}) f.put(k, r.get(k));
            f.put("InsertedOn", Dates.now());
            List<Map<String, String>> files = saveFiles(r, "feedback", c.get("ServiceCallId"), userIdOf(r.get("EmpId")));
            if (!files.isEmpty()) f.put("FuId", files.get(0).get("FuId"));
            return Res.ok("Feedback for service call " + c.get("No") + " saved.", new ArrayList<Object>());
        });
        // ServiceCallId → [{Rating, Remarks, FeedbackBy, MobileNo, InsertedOn, FilePath}]; 209 none yet
        m.put(P + "API_GetFeedback", r -> {
            Map<String, String> f = s.one("feedback", "ServiceCallId", r.get("ServiceCallId"));
            if (f == null) return Res.no("209", "No feedback yet.");
            Map<String, String> o = pick(f, "Rating", "Remarks", "FeedbackBy", "MobileNo", "InsertedOn");
            o.put("InsertedOn", Dates.dayTime(f.get("InsertedOn")));
            Map<String, String> file = s.one("files", "FuId", nz(f.get("FuId")));
            o.put("FilePath", file == null ? "" : fileUrl(r, file));
            return Res.ok("Feedback.", Collections.singletonList(o));
        });
    }

    // ----- helpers -----

    static String callNo(int n) {
        return String.format("SC-%04d", n);
    }

    private Res texts(String type) {
        return list("entries", pick(s.where("text_lists", "Type", type), "Text", "TextListId"));
    }

    private String text(String id) {
        return s.val("text_lists", "TextListId", id, "Text");
    }

    private String userIdOf(String empId) {
        return s.val("employees", "EmpId", empId, "UserId");
    }

    private boolean closed(Map<String, String> call) {
        return Store.eq(s.val("text_lists", "TextListId", call.get("MainStatusId"), "Flag"), "closed");
    }

    private Map<String, String> installationOf(String srNo) {
        for (Map<String, String> in : s.all("installations"))
            if (Store.eq(in.get("SerialNo"), srNo) || Store.eq(in.get("MotorSrNo"), srNo)) return in;
        return null;
    }

    private double stk(String locId, String itmId) {
        Map<String, String> st = s.one("stock", "LocId", locId, "ItmId", itmId);
        return st == null ? 0 : num(st.get("Stk"));
    }

    private void addStock(String locId, String itmId, double qty) {
        Map<String, String> st = s.one("stock", "LocId", locId, "ItmId", itmId);
        if (st == null) st = s.add("stock", "LocId", locId, "ItmId", itmId, "Stk", "0");
        st.put("Stk", fmt(Math.max(0, num(st.get("Stk")) + qty), false));
    }

    private String nextLn(String table, String callId) {
        int max = 0;
        for (Map<String, String> l : s.where(table, "ServiceCallId", callId)) max = Math.max(max, (int) num(l.get("LnNo")));
        return String.valueOf(max + 1);
    }

    // ----- lists -----

    private Res calls(Req r, boolean resolved) {
        Map<String, String> u = userByEmp(r.get("EmpId"));
        boolean all = u != null && yes(u.get("IsAdmin"));
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> c : s.all("service_calls")) {
            if (closed(c) != resolved) continue;
            if (!all && !Store.eq(c.get("CallAssignToEmpId"), r.get("EmpId")) && !Store.eq(c.get("CallTakenByEmpId"), r.get("EmpId"))) continue;
            String when = resolved && !nz(c.get("CompletedOn")).isEmpty() ? c.get("CompletedOn") : c.get("Dt");
            if (!Dates.within(when, r.get("FromDt"), r.get("ToDt"))) continue;
            if (!contains(c.get("No"), r.get("ServiceCallNo")) || !contains(c.get("ManualServiceCallNo"), r.get("ManualServicecallNo"))
                    || !contains(c.get("SrNo"), r.get("ProductSerialNo"))) continue;
            found.add(c);
        }
        Collections.sort(found, new Comparator<Map<String, String>>() {
            public int compare(Map<String, String> a, Map<String, String> b) {
                return b.get("Dt").compareTo(a.get("Dt"));
            }
        });
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> c : found) {
            Map<String, String> row = callRow(r, c);
            out.add(resolved ? pick(row, "ServiceCallId", "No", "Dt", "LgrName", "Address", "CustomerContactPerson",
                    "CustomerContactPersonMobileNo", "Complaint", "Remarks", "MainStatus", "CallTakenByEmpName", "CallAssignToEmpName",
                    "CallTakenByEmpMoNo", "DivTextListId", "Priority", "IsFeedbackDone", "InsertedOn", "PDF", "ParentParty",
                    "FileResolvedCnt=FileCnt", "CompletedOn", "IsUpdateTime", "AllocationRemark")
                    : pick(row, "ServiceCallId", "No", "Dt", "LgrName", "Address", "CustomerContactPerson", "CustomerContactPersonMobileNo",
                    "Complaint", "Remarks", "MainStatus", "CallTakenByEmpName", "CallAssignToEmpName", "CallTakenByEmpMoNo", "SubStatus",
                    "VisitLnId", "IsStarted", "DivTextListId", "Priority", "SortPriority", "LgrId", "PDF", "AllocationRemark",
                    "ParentParty", "FilePendingCnt=FileCnt"));
        }
        return out.isEmpty() ? Res.no("209", "No record found.") : list("service calls", out);
    }

    /**
     * Every key either list uses: ServiceCallId, No, Dt (dd-MMM-yyyy), LgrName, Address, CustomerContactPerson,
     * CustomerContactPersonMobileNo, Complaint, Remarks, MainStatus, CallTakenByEmpName, CallAssignToEmpName, CallTakenByEmpMoNo,
     * SubStatus, VisitLnId, IsStarted, DivTextListId, Priority (Normal/Medium/High/Urgent), SortPriority, LgrId, PDF (report URL),
     * AllocationRemark, ParentParty, FileCnt (attachments), IsFeedbackDone ("1"/"0"), InsertedOn, CompletedOn (dd-MMM-yyyy hh:mm a),
     * IsUpdateTime.
     */
    private Map<String, String> callRow(Req r, Map<String, String> c) {
        Map<String, String> cust = s.one("customers", "LgrId", c.get("LgrId"));
        Map<String, String> o = pick(c, "ServiceCallId", "No", "Dt");
        o.put("Dt", Dates.day(c.get("Dt")));
        o.put("LgrName", cust == null ? "" : cust.get("LgrName"));
        o.putAll(pick(c, "Address", "CustomerContactPerson", "CustomerContactPersonMobileNo", "Complaint", "Remarks"));
        o.put("MainStatus", text(c.get("MainStatusId")));
        o.put("CallTakenByEmpName", empName(c.get("CallTakenByEmpId")));
        o.put("CallAssignToEmpName", empName(c.get("CallAssignToEmpId")));
        o.put("CallTakenByEmpMoNo", s.val("employees", "EmpId", c.get("CallTakenByEmpId"), "MobileNo"));
        o.put("SubStatus", text(c.get("SubStatusId")));
        o.putAll(pick(c, "VisitLnId", "IsStarted", "DivTextListId"));
        o.put("Priority", text(c.get("PriorityId")));
        o.put("SortPriority", s.val("text_lists", "TextListId", c.get("PriorityId"), "Flag"));
        o.put("LgrId", c.get("LgrId"));
        o.put("PDF", r.base + "Reports/ServiceCall_" + c.get("ServiceCallId") + ".pdf");
        o.put("AllocationRemark", nz(c.get("AllocationRemark")));
        o.put("ParentParty", cust == null ? "" : cust.get("ParentParty"));
        o.put("FileCnt", String.valueOf(s.where("files", "Kind", "attachment", "RecordId", c.get("ServiceCallId")).size()));
        o.put("IsFeedbackDone", s.one("feedback", "ServiceCallId", c.get("ServiceCallId")) == null ? "0" : "1");
        o.put("InsertedOn", Dates.dayTime(c.get("InsertedOn")));
        o.put("CompletedOn", Dates.dayTime(c.get("CompletedOn")));
        o.put("IsUpdateTime", nz(c.get("IsUpdateTime")).isEmpty() ? "0" : c.get("IsUpdateTime"));
        return o;
    }

    /**
     * PROPOSED header of one call: the keys of callRow plus ManualServiceCallNo, ItmId, ItmName, SrNo, ProductStatusTextListId,
     * ProductStatus, CallTypeTextListId, CallType, TypeOfCallTextListId, TypeOfCall, PriorityTextListId, MainStatusTextListId,
     * SubStatusTextListId, CallAssignToUserId, CallAssignToEmpId, ParentPartyId, ContactPersonId.
     */
    private Map<String, String> callHeader(Req r, Map<String, String> c) {
        Map<String, String> o = callRow(r, c);
        o.put("ManualServiceCallNo", nz(c.get("ManualServiceCallNo")));
        o.put("ItmId", nz(c.get("ItmId")));
        o.put("ItmName", itemName(c.get("ItmId")));
        o.put("SrNo", nz(c.get("SrNo")));
        o.put("ProductStatusTextListId", nz(c.get("ProductStatusId")));
        o.put("ProductStatus", text(c.get("ProductStatusId")));
        o.put("CallTypeTextListId", nz(c.get("CallTypeId")));
        o.put("CallType", text(c.get("CallTypeId")));
        o.put("TypeOfCallTextListId", nz(c.get("TypeOfCallId")));
        o.put("TypeOfCall", text(c.get("TypeOfCallId")));
        o.put("PriorityTextListId", nz(c.get("PriorityId")));
        o.put("MainStatusTextListId", nz(c.get("MainStatusId")));
        o.put("SubStatusTextListId", nz(c.get("SubStatusId")));
        o.put("CallAssignToUserId", userIdOf(c.get("CallAssignToEmpId")));
        o.put("CallAssignToEmpId", nz(c.get("CallAssignToEmpId")));
        o.put("ParentPartyId", nz(c.get("ParentPartyId")));
        o.put("ContactPersonId", nz(c.get("ContactPersonId")));
        return o;
    }

    // ----- problem lines -----

    private Map<String, String> problemRow(Map<String, String> l) {
        return Store.row("ProblemName", s.val("problems", "ProblemId", l.get("ProblemId"), "ProblemName"),
                "DefectName", s.val("defects", "DefectId", l.get("DefectId"), "DefectName"),
                "SolutionName", s.val("solutions", "SolutionId", l.get("SolutionId"), "SolutionName"),
                "ProblemId", l.get("ProblemId"), "DefectId", l.get("DefectId"), "SolutionId", l.get("SolutionId"), "ProblemRemarks", l.get("Remarks"));
    }

    /** 4.10: 209 unknown call, no problem, a defect not of the problem, a solution not of the defect, unknown line to update. */
    private Res saveProblem(Req r) {
        Map<String, String> c = s.one("service_calls", "ServiceCallId", r.get("ServiceCallId"));
        if (c == null) return Res.no("209", "Service call not found.");
        if (s.one("problems", "ProblemId", r.get("ProblemId")) == null) return Res.no("209", "Select a problem.");
        if (!r.get("DefectId").isEmpty() && s.one("defects", "DefectId", r.get("DefectId"), "ProblemId", r.get("ProblemId")) == null)
            return Res.no("209", "Select a defect of this problem.");
        if (!r.get("SolutionId").isEmpty() && s.one("solutions", "SolutionId", r.get("SolutionId"), "DefectId", r.get("DefectId")) == null)
            return Res.no("209", "Select a solution of this defect.");
        Map<String, String> l;
        if (yes(r.get("Update"))) {
            l = s.one("problem_lines", "ServiceCallLnId", r.get("ServiceCallLnId"));
            if (l == null) return Res.no("209", "Problem line not found.");
        } else {
            l = s.add("problem_lines", "ServiceCallLnId", "PL" + s.next("problemline"), "ServiceCallId", c.get("ServiceCallId"),
                    "LnNo", nextLn("problem_lines", c.get("ServiceCallId")));
        }
        for (String k : new String[]{"ProblemId", "DefectId", "SolutionId", "Remarks", "EmpId"}) l.put(k, r.get(k));
        return Res.ok(yes(r.get("Update")) ? "Problem details updated." : "Problem details saved.",
                Collections.singletonList(pick(l, "ServiceCallLnId", "LnNo")));
    }

    // ----- item lines (S consume, R receive, C service charge) -----

    private static final String[] ITEM_FIELDS = {"ItmId", "Qty", "Rate", "Amt", "Notes", "LocId", "SrNo", "TaxNarrationId1", "TaxPer1",
            "TaxAmt1", "TaxNarrationId2", "TaxPer2", "TaxAmt2", "NetAmt", "ServiceInvoiceNo", "DiscountAmt", "DiscountPer",
            "DiscountNarration", "AmtAfterDisc", "OldPartsSrNo", "NewPartsSrNo", "EmpId", "Dt", "UserId"};

    /**
     * 4.15 (S) ServiceCallId, ItmId, Qty, Rate, Amt, Notes, LocId, SrNo, TaxNarrationId1/TaxPer1/TaxAmt1, ...2, NetAmt,
     * ServiceInvoiceNo, DiscountAmt, DiscountPer, DiscountNarration, AmtAfterDisc, OldPartsSrNo, NewPartsSrNo, EmpId, Dt, UserId:
     * takes Qty from the stock at LocId, the serial SrNo is consumed. 4.17 (R) ServiceCallId, ItmId, Qty, LocId, SrNo, EmpId: adds
     * Qty to the stock at LocId. 4.21 (C) ServiceCallId, ItmId, Amt, taxes, NetAmt, ServiceInvoiceNo, discounts, EmpId.
     * Each: + Update=TRUE, LnNo, ServiceCallItmLnId to edit a line. → [{ServiceCallItmLnId, LnNo}].
     * 209: unknown call or line, no item, no quantity / amount, no location, more than the stock, serial not in stock there.
     */
    private Res saveItemLine(Req r, String mode) {
        Map<String, String> c = s.one("service_calls", "ServiceCallId", r.get("ServiceCallId"));
        if (c == null) return Res.no("209", "Service call not found.");
        String itm = r.get("ItmId");
        if (s.one("materials", "ItmId", itm) == null) return Res.no("209", mode.equals("C") ? "Select a service item." : "Select an item.");
        Map<String, String> old = null;
        if (yes(r.get("Update"))) {
            old = s.one("item_lines", "ServiceCallItmLnId", r.get("ServiceCallItmLnId"));
            if (old == null) return Res.no("209", "Line not found.");
        }
        double qty = num(r.get("Qty"));
        String loc = r.get("LocId");
        if (mode.equals("C")) {
            if (!(num(r.get("Amt")) > 0)) return Res.no("209", "Enter the amount.");
        } else {
            if (!(qty > 0)) return Res.no("209", "Enter the quantity.");
            if (s.one("stock_locations", "LocId", loc) == null) return Res.no("209", "Select a location.");
        }
        String locName = s.val("stock_locations", "LocId", loc, "Name");
        if (mode.equals("S")) {
            double back = old != null && Store.eq(old.get("LocId"), loc) && Store.eq(old.get("ItmId"), itm) ? num(old.get("Qty")) : 0;
            double have = stk(loc, itm) + back;
            if (qty > have) return Res.no("209", "Only " + fmt(have, false) + " of " + itemName(itm) + " in stock at " + locName + ".");
            Map<String, String> sr = r.get("SrNo").isEmpty() ? null : s.one("serials", "SrNo", r.get("SrNo"));
            boolean same = old != null && Store.eq(old.get("SrNo"), r.get("SrNo"));
            if (sr != null && !same && !(Store.eq(sr.get("State"), "stock") && Store.eq(sr.get("LocId"), loc)))
                return Res.no("209", "Serial number " + r.get("SrNo") + " is not in stock at " + locName + ".");
        }
        if (old != null) { // undo the old line's stock movement
            if (Store.eq(old.get("Mode"), "S")) {
                addStock(old.get("LocId"), old.get("ItmId"), num(old.get("Qty")));
                Map<String, String> sr = s.one("serials", "SrNo", nz(old.get("SrNo")));
                if (sr != null && Store.eq(sr.get("State"), "consumed")) sr.put("State", "stock");
            } else if (Store.eq(old.get("Mode"), "R")) {
                addStock(old.get("LocId"), old.get("ItmId"), -num(old.get("Qty")));
            }
        }
        if (mode.equals("S")) {
            addStock(loc, itm, -qty);
            Map<String, String> sr = r.get("SrNo").isEmpty() ? null : s.one("serials", "SrNo", r.get("SrNo"));
            if (sr != null) sr.put("State", "consumed");
        } else if (mode.equals("R")) {
            addStock(loc, itm, qty);
        }
        Map<String, String> l = old != null ? old : s.add("item_lines", "ServiceCallItmLnId", "SIL" + s.next("itemline"),
                "ServiceCallId", c.get("ServiceCallId"), "LnNo", nextLn("item_lines", c.get("ServiceCallId")));
        l.put("Mode", mode);
        for (String k : ITEM_FIELDS) l.put(k, r.get(k));
        String what = mode.equals("S") ? "Spare part" : mode.equals("R") ? "Received part" : "Service charge";
        return Res.ok(what + (old != null ? " updated." : " saved."), Collections.singletonList(pick(l, "ServiceCallItmLnId", "LnNo")));
    }

    /**
     * 4.16: ServiceCallItmLnId, LnNo, Mode, ServiceInvoiceNo, ItmName, ItmId, LocName, LocId, Rate, Qty, Amt, DiscountNarration,
     * DiscountPer, DiscountAmt, AmtAfterDisc, TaxNarrationName1, TaxNarrationId1, TaxPer1, TaxAmt1, TaxNarrationName2,
     * TaxNarrationId2, TaxPer2, TaxAmt2, Notes, SrNo, OldPartsSrNo, NewPartsSrNo, NetAmt (numbers as posted, "" when blank).
     */
    private Map<String, String> itemRow(Map<String, String> l) {
        Map<String, String> o = pick(l, "ServiceCallItmLnId", "LnNo", "Mode", "ServiceInvoiceNo");
        o.put("ItmName", itemName(l.get("ItmId")));
        o.put("ItmId", l.get("ItmId"));
        o.put("LocName", s.val("stock_locations", "LocId", l.get("LocId"), "Name"));
        o.putAll(pick(l, "LocId", "Rate", "Qty", "Amt", "DiscountNarration", "DiscountPer", "DiscountAmt", "AmtAfterDisc"));
        o.put("TaxNarrationName1", s.val("tax_narrations", "LgrId", l.get("TaxNarrationId1"), "Name"));
        o.putAll(pick(l, "TaxNarrationId1", "TaxPer1", "TaxAmt1"));
        o.put("TaxNarrationName2", s.val("tax_narrations", "LgrId", l.get("TaxNarrationId2"), "Name"));
        o.putAll(pick(l, "TaxNarrationId2", "TaxPer2", "TaxAmt2", "Notes", "SrNo", "OldPartsSrNo", "NewPartsSrNo", "NetAmt"));
        return o;
    }

    private List<Map<String, String>> itemRows(List<Map<String, String>> lines) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> l : lines) out.add(itemRow(l));
        return out;
    }

    // ----- visits -----

    /**
     * 4.26 ServiceCallId, ServiceCallNo, AppointmentDt, StartDt, StartTime, ClosedDt, ClosedTime, EndDt, SubCallStatusTextListId,
     * FromLocation, ToLocation, KM, CallClosedByUserId, CenterLocationTextListid, TotalExpense, TravelHour, NoOfCalls
     * [+ Update=TRUE, LnNo, VisitLnId]. Sets the call's sub-status and VisitLnId, IsStarted "1"; an Open call goes In progress; a
     * sub-status flagged "closes" (Resolved - call closed) resolves the call (CompletedOn = closing time).
     * 209: unknown call or visit, unknown sub-status, no visitor, no start or closing date, closing before start.
     */
    private Res saveVisit(Req r) {
        Map<String, String> c = s.one("service_calls", "ServiceCallId", r.get("ServiceCallId"));
        if (c == null) return Res.no("209", "Service call not found.");
        Map<String, String> sub = s.one("text_lists", "TextListId", r.get("SubCallStatusTextListId"), "Type", "SubCallStatus");
        if (sub == null) return Res.no("209", "Select the call sub status.");
        if (r.get("CallClosedByUserId").isEmpty()) return Res.no("209", "Select who visited.");
        String start = Dates.store(r.get("StartDt"), r.get("StartTime"));
        String end = Dates.store(r.get("ClosedDt"), r.get("ClosedTime"));
        if (start.isEmpty()) return Res.no("209", "Enter the start date and time.");
        if (end.isEmpty()) return Res.no("209", "Enter the closing date and time.");
        if (end.compareTo(start) < 0) return Res.no("209", "The call is closed before it started.");
        Map<String, String> v;
        if (yes(r.get("Update"))) {
            v = s.one("visit_lines", "VisitLnId", r.get("VisitLnId"));
            if (v == null) return Res.no("209", "Visit not found.");
        } else {
            v = s.add("visit_lines", "VisitLnId", "VL" + s.next("visit"), "ServiceCallId", c.get("ServiceCallId"),
                    "LnNo", nextLn("visit_lines", c.get("ServiceCallId")));
        }
        for (String k : new String[]{"ServiceCallNo", "SubCallStatusTextListId", "FromLocation", "ToLocation", "KM", "CallClosedByUserId",
                "CenterLocationTextListid", "TotalExpense", "TravelHour", "NoOfCalls"}) v.put(k, r.get(k));
        String appointment = Dates.store(r.get("AppointmentDt"));
        v.put("AppointmentDt", appointment.isEmpty() ? start : appointment);
        v.put("StartDt", start);
        v.put("ClosedDt", end);
        v.put("EndDt", Dates.store(r.get("EndDt")));
        c.put("SubStatusId", sub.get("TextListId"));
        c.put("VisitLnId", v.get("VisitLnId"));
        c.put("IsStarted", "1");
        if (Store.eq(sub.get("Flag"), "closes")) {
            c.put("MainStatusId", s.one("text_lists", "Type", "MainStatus", "Text", "Resolved").get("TextListId"));
            c.put("CompletedOn", end);
        } else if (Store.eq(text(c.get("MainStatusId")), "Open")) {
            c.put("MainStatusId", s.one("text_lists", "Type", "MainStatus", "Text", "In progress").get("TextListId"));
        }
        return Res.ok(yes(r.get("Update")) ? "Visit details updated." : "Visit details saved.",
                Collections.singletonList(pick(v, "VisitLnId", "LnNo")));
    }

    /**
     * 4.27: VisitLnId, LnNo, ServiceCallNo, StartDt, StartTime, ClosedDt, ClosedTime (each MM/dd/yyyy hh:mm:ss a; the app keeps the
     * date of *Dt and the time of *Time), FromLocation, ToLocation, TravelHour, KM ("0" when blank), CenterLocation,
     * CenterLocationTextListid, CallClosedByEmpId ("<EmpId> - <name>"), CallClosedByUserId, SubCallStatusTextListId, SubCallStatus,
     * TotalExpense.
     */
    private Map<String, String> visitRow(Map<String, String> v) {
        Map<String, String> o = pick(v, "VisitLnId", "LnNo", "ServiceCallNo");
        o.put("StartDt", Dates.us(v.get("StartDt")));
        o.put("StartTime", Dates.us(v.get("StartDt")));
        o.put("ClosedDt", Dates.us(v.get("ClosedDt")));
        o.put("ClosedTime", Dates.us(v.get("ClosedDt")));
        o.putAll(pick(v, "FromLocation", "ToLocation"));
        o.put("TravelHour", nz(v.get("TravelHour")).isEmpty() ? "0" : v.get("TravelHour"));
        o.put("KM", nz(v.get("KM")).isEmpty() ? "0" : v.get("KM"));
        o.put("CenterLocation", text(v.get("CenterLocationTextListid")));
        o.put("CenterLocationTextListid", nz(v.get("CenterLocationTextListid")));
        Map<String, String> e = s.one("employees", "UserId", v.get("CallClosedByUserId"));
        o.put("CallClosedByEmpId", e == null ? "" : e.get("EmpId") + " - " + e.get("EmpName"));
        o.put("CallClosedByUserId", nz(v.get("CallClosedByUserId")));
        o.put("SubCallStatusTextListId", nz(v.get("SubCallStatusTextListId")));
        o.put("SubCallStatus", text(v.get("SubCallStatusTextListId")));
        o.put("TotalExpense", nz(v.get("TotalExpense")));
        return o;
    }

    // ----- warranty / AMC / installation / last call -----

    /**
     * 4.28 Type + LgrId, ItmId, SrNo, Date (the call's date; "" = today):
     * Warranty → [{IsProductInAMCWarranty ("Yes"/"No"), FromDt, ToDt, Color ("Green" in force on Date / "Red")}];
     * AMC → same + InvoiceNo, AMCType, Remarks; Installation → [{InstallationDt, ProductAging ("1 year 2 months 5 days")}];
     * LastServiceCall → [{No, Dt, CallPiriod ("N days" before Date), IsCallRepeated ("Yes" within 30 days), fieldVisitBy}];
     * lastVisitServiceCall + serviceCallId → [{FullName}] of the last visitor. Dates MM/dd/yyyy hh:mm:ss a. 209 when none.
     */
    private Res details(Req r) {
        String type = r.get("Type"), sr = r.get("SrNo");
        LocalDateTime on = Dates.parse(r.get("Date"));
        LocalDate day = on == null ? LocalDate.now() : on.toLocalDate();
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        if (type.equalsIgnoreCase("Warranty") || type.equalsIgnoreCase("AMC")) {
            for (Map<String, String> w : s.where("warranties", "SrNo", sr, "Type", type)) {
                boolean valid = Dates.within(day.atStartOfDay().format(Dates.STORE), w.get("FromDt"), w.get("ToDt"));
                Map<String, String> o = Store.row("IsProductInAMCWarranty", valid ? "Yes" : "No", "FromDt", Dates.us(w.get("FromDt")),
                        "ToDt", Dates.us(w.get("ToDt")));
                if (type.equalsIgnoreCase("AMC")) o.putAll(pick(w, "InvoiceNo", "AMCType", "Remarks"));
                o.put("Color", valid ? "Green" : "Red");
                out.add(o);
            }
            return out.isEmpty() ? Res.no("209", "No " + type + " found for serial number " + sr + ".") : list(type + " entries", out);
        }
        if (type.equalsIgnoreCase("Installation")) {
            Map<String, String> in = installationOf(sr);
            if (in == null) return Res.no("209", "No installation found for serial number " + sr + ".");
            Period p = Period.between(Dates.parse(in.get("Dt")).toLocalDate(), day);
            String aging = (p.getYears() > 0 ? p.getYears() + " year" + (p.getYears() == 1 ? " " : "s ") : "")
                    + (p.getMonths() > 0 ? p.getMonths() + " month" + (p.getMonths() == 1 ? " " : "s ") : "")
                    + p.getDays() + " day" + (p.getDays() == 1 ? "" : "s");
            out.add(Store.row("InstallationDt", Dates.us(in.get("Dt")), "ProductAging", aging));
            return Res.ok("Installation " + in.get("No") + ".", out);
        }
        if (type.equalsIgnoreCase("LastServiceCall")) {
            Map<String, String> last = null;
            for (Map<String, String> c : s.where("service_calls", "SrNo", sr)) {
                LocalDateTime d = Dates.parse(c.get("Dt"));
                if (d != null && d.toLocalDate().isBefore(day) && (last == null || c.get("Dt").compareTo(last.get("Dt")) > 0)) last = c;
            }
            if (last == null) return Res.no("209", "No earlier service call for serial number " + sr + ".");
            long days = ChronoUnit.DAYS.between(Dates.parse(last.get("Dt")).toLocalDate(), day);
            out.add(Store.row("No", last.get("No"), "Dt", Dates.us(last.get("Dt")), "CallPiriod", days + " days",
                    "IsCallRepeated", days <= 30 ? "Yes" : "No", "fieldVisitBy", lastVisitor(last.get("ServiceCallId"))));
            return Res.ok("Last service call " + last.get("No") + ".", out);
        }
        if (type.equalsIgnoreCase("lastVisitServiceCall")) {
            String name = lastVisitor(r.get("serviceCallId"));
            if (name.isEmpty()) return Res.no("209", "No visit yet.");
            out.add(Store.row("FullName", name));
            return Res.ok("Last visit.", out);
        }
        return Res.no("209", "Unknown type " + type + ".");
    }

    private String lastVisitor(String callId) {
        Map<String, String> last = null;
        for (Map<String, String> v : s.where("visit_lines", "ServiceCallId", callId))
            if (last == null || nz(v.get("StartDt")).compareTo(nz(last.get("StartDt"))) > 0) last = v;
        return last == null ? "" : nz(s.val("employees", "UserId", last.get("CallClosedByUserId"), "EmpName"));
    }

    // ----- new / edited call -----

    /**
     * PROPOSED API_FinalInsertServiceCalls, multipart: ServiceCallId (from API_GetServiceCallId; a known id or Update=TRUE edits),
     * No ("" = next number), ManualServiceCallNo, Dt, LgrId, ParentPartyId, ContactPersonId, CustomerContactPerson,
     * CustomerContactPersonMobileNo, Address ("" = the customer's), Complaint, Remarks, CallTypeTextListId, TypeOfCallTextListId,
     * PriorityTextListId, ProductStatusTextListId, DivTextListId, ItmId, SrNo, MainStatusTextListId ("" = Open),
     * CallAssignToUserId ("" = the creator), AllocationRemark, EmpId (creator), UserId, Update; files Photo1..Photo5 (attachments).
     * Editing changes only the parts sent. The assignee is notified. → [{ServiceCallId, No}].
     * 209: unknown call to update, unknown customer, no complaint, unknown priority / status / assignee.
     */
    private Res saveCall(Req r) {
        Map<String, String> c = r.get("ServiceCallId").isEmpty() ? null : s.one("service_calls", "ServiceCallId", r.get("ServiceCallId"));
        boolean update = c != null;
        if (yes(r.get("Update")) && c == null) return Res.no("209", "Service call not found.");
        boolean isNew = !update;
        if ((isNew || r.has("LgrId")) && s.one("customers", "LgrId", r.get("LgrId")) == null) return Res.no("209", "Select a customer.");
        if ((isNew || r.has("Complaint")) && r.get("Complaint").isEmpty()) return Res.no("209", "Enter the complaint.");
        String[][] lists = {{"PriorityTextListId", "Priority", "PriorityId"}, {"MainStatusTextListId", "MainStatus", "MainStatusId"},
                {"CallTypeTextListId", "CallType", "CallTypeId"}, {"TypeOfCallTextListId", "TypeOfCall", "TypeOfCallId"},
                {"ProductStatusTextListId", "ProductStatus", "ProductStatusId"}, {"DivTextListId", "Division", "DivTextListId"}};
        for (String[] l : lists)
            if (!r.get(l[0]).isEmpty() && s.one("text_lists", "TextListId", r.get(l[0]), "Type", l[1]) == null)
                return Res.no("209", "Unknown " + l[1] + " " + r.get(l[0]) + ".");
        String assignee = r.get("CallAssignToUserId").isEmpty() ? "" : s.val("employees", "UserId", r.get("CallAssignToUserId"), "EmpId");
        if (!r.get("CallAssignToUserId").isEmpty() && assignee.isEmpty()) return Res.no("209", "Unknown user to assign the call to.");
        if (isNew) {
            String no = r.get("No");
            if (no.isEmpty() || !s.where("service_calls", "No", no).isEmpty() || no.equalsIgnoreCase(callNo(s.peek("servicecall"))))
                no = callNo(s.next("servicecall"));
            String dt = Dates.store(r.get("Dt"));
            c = s.add("service_calls", "ServiceCallId", r.get("ServiceCallId").isEmpty() ? Store.guid().toUpperCase() : r.get("ServiceCallId"),
                    "No", no, "Dt", dt.isEmpty() ? Dates.now() : dt, "InsertedOn", Dates.now(), "CallTakenByEmpId", r.get("EmpId"),
                    "CallAssignToEmpId", assignee.isEmpty() ? r.get("EmpId") : assignee,
                    "MainStatusId", s.one("text_lists", "Type", "MainStatus", "Text", "Open").get("TextListId"), "SubStatusId", "",
                    "IsStarted", "0", "VisitLnId", "", "CompletedOn", "", "IsUpdateTime", "0");
        } else if (r.has("Dt") && !Dates.store(r.get("Dt")).isEmpty()) {
            c.put("Dt", Dates.store(r.get("Dt")));
        }
        String[][] copy = {{"ManualServiceCallNo", "ManualServiceCallNo"}, {"LgrId", "LgrId"}, {"ParentPartyId", "ParentPartyId"},
                {"ContactPersonId", "ContactPersonId"}, {"CustomerContactPerson", "CustomerContactPerson"},
                {"CustomerContactPersonMobileNo", "CustomerContactPersonMobileNo"}, {"Address", "Address"}, {"Complaint", "Complaint"},
                {"Remarks", "Remarks"}, {"ItmId", "ItmId"}, {"SrNo", "SrNo"}, {"AllocationRemark", "AllocationRemark"}};
        for (String[] k : copy) if (isNew || r.has(k[0])) c.put(k[1], r.get(k[0]));
        for (String[] l : lists) if (!r.get(l[0]).isEmpty()) c.put(l[2], r.get(l[0]));
        if (!assignee.isEmpty()) c.put("CallAssignToEmpId", assignee);
        if (nz(c.get("Address")).isEmpty()) c.put("Address", s.val("customers", "LgrId", c.get("LgrId"), "Address"));
        if (nz(c.get("ParentPartyId")).isEmpty()) c.put("ParentPartyId", s.val("customers", "LgrId", c.get("LgrId"), "ParentPartyId"));
        if (closed(c) && nz(c.get("CompletedOn")).isEmpty()) c.put("CompletedOn", Dates.now());
        if (nz(c.get("PriorityId")).isEmpty()) c.put("PriorityId", s.one("text_lists", "Type", "Priority", "Text", "Normal").get("TextListId"));
        saveFiles(r, "attachment", c.get("ServiceCallId"), r.get("UserId"));
        String assigneeUser = userIdOf(c.get("CallAssignToEmpId"));
        if (!assigneeUser.isEmpty() && !Store.eq(assigneeUser, r.get("UserId")))
            notify(s.val("users", "UserId", assigneeUser, "CompanyIds").split(",")[0], assigneeUser, r.get("UserId"), "Service call " + c.get("No") + " assigned to you: " + c.get("Complaint"));
        return Res.ok("Service call " + c.get("No") + (update ? " updated." : " saved."),
                Collections.singletonList(pick(c, "ServiceCallId", "No")));
    }
}
