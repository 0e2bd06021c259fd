/*
 * Stand-in of the app's backend server, for local runs and tests only (not the real server).
 * Contract section 7: the plain downloads behind the URLs the other answers give (built from the
 * request's Host header and prefix, so they point back at this server):
 *   <prefix>/Reports/MIS_<StkTransferId>.pdf       MIS report (ReportLink of API_StausReport)
 *   <prefix>/Reports/ServiceCall_<ServiceCallId>.pdf service-call report (PDF of the call lists)
 *   <prefix>/Files/<FuId>/<FileName>                an uploaded or seeded file (photos, attachments)
 *   <prefix>/Photos/Profile_<EmpId>.png             profile photo (Column1 of API_GetProfileDetails)
 * Only names and sizes of uploads are kept, so files are generated: a small PNG or JPEG for image
 * names, a one-page PDF for .pdf, else text. PDFs are real, parseable one-page documents.
 */
package stub.backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

final class Downloads extends Routes {
    Downloads(Store s) {
        super(s);
    }

    @Override
    void register(Map<String, Route> m) {
        m.put("Reports", this::report);
        m.put("Files", r -> {
            String[] p = r.rest.split("/", 2);
            Map<String, String> f = s.one("files", "FuId", p[0]);
            if (f == null) return Res.notFound(r.path);
            return file(f.get("FileName"), "File " + f.get("FileName"), "Kind: " + f.get("Kind") + ", record " + f.get("RecordId"),
                    "Part: " + f.get("PartName") + ", " + f.get("Bytes") + " bytes uploaded", "On: " + Dates.dayTime(f.get("InsertedOn")));
        });
        m.put("Photos", r -> {
            String emp = r.rest.replaceAll("(?i)^Profile_|\\.png$", "");
            if (s.one("employees", "EmpId", emp) == null) return Res.notFound(r.path);
            return Res.file(image(emp, "png"), "image/png");
        });
    }

    private Res report(Req r) {
        String name = r.rest.replaceAll("(?i)\\.pdf$", "");
        if (name.startsWith("MIS_")) {
            Map<String, String> m = s.one("mis", "StkTransferId", name.substring(4));
            if (m != null) return Res.file(pdf(misLines(m)), "application/pdf");
        } else if (name.startsWith("ServiceCall_")) {
            Map<String, String> c = s.one("service_calls", "ServiceCallId", name.substring(12));
            if (c != null) return Res.file(pdf(callLines(c)), "application/pdf");
        }
        return Res.notFound(r.path);
    }

    private List<String> misLines(Map<String, String> m) {
        List<String> l = new ArrayList<String>();
        l.add("Material Issue Slip " + m.get("No"));
        l.add("Date: " + Dates.day(m.get("Dt")) + "    Challan no.: " + m.get("DeliveryNo") + "    Status: " + m.get("Status"));
        l.add("From: " + deptName(m.get("SendFromDeptId")) + "    To: " + deptName(m.get("SendToDeptId")));
        l.add("Transport: " + nz(m.get("TransportOption")) + " " + nz(m.get("TransportNo")) + "    Vehicle: " + nz(m.get("VehicleNo"))
                + "    Driver: " + nz(m.get("DriverNm")) + " " + nz(m.get("DriverContactNo")));
        l.add("Tracking no.: " + nz(m.get("MobileMISNo")) + "    Sent: " + Dates.dayTime(m.get("SendDateTime"))
                + "    Expected: " + Dates.dayTime(m.get("ExpectedDateTime")) + "    Received: " + Dates.dayTime(m.get("ReceiveDateTime")));
        l.add("To pay: " + nz(m.get("ToPay")) + " " + nz(m.get("ToPayAmount")) + "    Remark: " + nz(m.get("Remark")));
        l.add("");
        int i = 0;
        for (Map<String, String> ln : s.where("mis_lines", "StkTransferId", m.get("StkTransferId")))
            l.add(++i + ". " + itemName(ln.get("ItmId")) + "    qty " + ln.get("Qty") + "    received "
                    + (nz(ln.get("ReceivedQty")).isEmpty() ? "-" : ln.get("ReceivedQty")) + "    " + nz(ln.get("Remarks")));
        return l;
    }

    private List<String> callLines(Map<String, String> c) {
        List<String> l = new ArrayList<String>();
        l.add("Service Call Report " + c.get("No") + " (" + nz(c.get("ManualServiceCallNo")) + ")");
        l.add("Date: " + Dates.day(c.get("Dt")) + "    Status: " + s.val("text_lists", "TextListId", c.get("MainStatusId"), "Text")
                + "    Completed: " + Dates.dayTime(c.get("CompletedOn")));
        l.add("Customer: " + s.val("customers", "LgrId", c.get("LgrId"), "LgrName") + ", " + nz(c.get("Address")));
        l.add("Contact: " + nz(c.get("CustomerContactPerson")) + " " + nz(c.get("CustomerContactPersonMobileNo")));
        l.add("Product: " + itemName(c.get("ItmId")) + "    Serial no.: " + nz(c.get("SrNo")));
        l.add("Complaint: " + nz(c.get("Complaint")) + "    Assigned to: " + empName(c.get("CallAssignToEmpId")));
        l.add("");
        for (Map<String, String> p : s.where("problem_lines", "ServiceCallId", c.get("ServiceCallId")))
            l.add("Problem " + p.get("LnNo") + ": " + s.val("problems", "ProblemId", p.get("ProblemId"), "ProblemName") + " / "
                    + s.val("defects", "DefectId", p.get("DefectId"), "DefectName") + " / "
                    + s.val("solutions", "SolutionId", p.get("SolutionId"), "SolutionName"));
        for (Map<String, String> i : s.where("item_lines", "ServiceCallId", c.get("ServiceCallId")))
            l.add("Line " + i.get("LnNo") + " (" + i.get("Mode") + "): " + itemName(i.get("ItmId")) + "    qty " + nz(i.get("Qty"))
                    + "    amount " + nz(i.get("Amt")) + "    net " + nz(i.get("NetAmt")));
        for (Map<String, String> v : s.where("visit_lines", "ServiceCallId", c.get("ServiceCallId")))
            l.add("Visit " + v.get("LnNo") + ": " + Dates.dayTime(v.get("StartDt")) + " to " + Dates.dayTime(v.get("ClosedDt")) + " by "
                    + s.val("employees", "UserId", v.get("CallClosedByUserId"), "EmpName"));
        return l;
    }

    private static Res file(String fileName, String... text) {
        String n = fileName.toLowerCase();
        if (n.endsWith(".png")) return Res.file(image(fileName, "png"), "image/png");
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return Res.file(image(fileName, "jpg"), "image/jpeg");
        List<String> lines = new ArrayList<String>();
        for (String t : text) lines.add(t);
        if (n.endsWith(".pdf")) return Res.file(pdf(lines), "application/pdf");
        return Res.file(String.join("\n", lines).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    /** A 96x96 image in a colour taken from the name, with a lighter square in the middle. */
    static byte[] image(String name, String format) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(0x404040 | (name.hashCode() & 0xBFBFBF));
        for (int y = 0; y < 96; y++)
            for (int x = 0; x < 96; x++) img.setRGB(x, y, (x > 24 && x < 72 && y > 24 && y < 72 ? c.brighter() : c).getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A one-page A4 PDF (Helvetica) with the lines, the first larger. */
    static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT\n/F1 16 Tf\n50 790 Td\n18 TL\n");
        boolean first = true;
        for (String line : lines) {
            content.append('(').append(pdfText(line)).append(") Tj T*\n");
            if (first) content.append("/F1 10 Tf\n14 TL\n");
            first = false;
        }
        content.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1); // all text is ASCII (pdfText), so offsets are byte offsets
    }

    private static String pdfText(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') b.append('\\').append(c);
            else b.append(c >= 32 && c < 127 ? c : '?');
        }
        return b.toString();
    }
}
