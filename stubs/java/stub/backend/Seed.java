/*
 * Stand-in of the app's backend server, for local runs and tests only (not the real server).
 * Seed data: what a fresh server holds. Dates are relative to today so the app's default filters
 * (this month, last N days) find them. Rows are "a|b|c" texts under a "col|col|col" header.
 */
package stub.backend;

final class Seed {
    private Seed() { }

    // Transport types the app compares with (TransportActivity, ReceiveMaterialAdapter, MisStatusActivity).
    static final String OWN_VEHICLE = "5C2D8FC3-FB09-449E-AD94-9616709DD5F6";
    static final String COMPANY_VEHICLE = "CDF150A9-F3AD-44DC-A6FA-B859F2EF29A0";
    static final String TRAVELS = "5F4FFECE-48B5-4C96-85DD-D05575D898F9";
    static final String CARGO = "7B3027C9-7A6D-40FA-90B8-F9313F7989BE";
    static final String COURIER = "53A9CEB1-C7C6-4005-85E4-A7E2E4C09B9D";
    static final String TRANSPORT = "D101D62A-ACAD-41A8-87BA-A6F977E7FD08";
    static final String RAILWAY = "A14F4131-81AE-48A2-AA4E-149641C80C5E";
    static final String AIR = "D83441BB-2AE9-495A-AFA4-BAC30196EA1C";
    static final String PERSON = "E050AB36-F306-427F-BE58-FE4AA5642C19";
    static final String OTHER = "B8DAC3F6-44CA-4BB9-8CC3-4AA796E44544";
    static final String BY_ROAD = "3793458F-9D6D-48D3-8F24-EBD8E17BE4F6";

    static void load(Store s) {
        s.clear();
        people(s);
        material(s);
        installation(s);
    }

    private static String d(int days) {
        return Dates.day(days, 10);
    }

    /** Companies, users, devices, employees, departments. */
    private static void people(Store s) {
        s.seed("companies", "CompanyId|Name",
                "C1|Acme Pumps Pvt Ltd",
                "C2|Acme Solar Ltd");
        s.seed("users", "UserId|UserName|Password|Active|FirstName|LastName|EmpId|MobileNo|EmailId|IsAdmin|CompanyIds|"
                        + "ServiceCallFilterationDay|CanAddServiceCall|FCMId|IMEI|LastLoginDateTime|LastLogOutDateTime",
                "U1|admin|admin123|true|Asha|Mehta|E1|9800000001|asha.mehta@example.com|true|C1,C2|30|true",
                "U2|field|field123|true|Ravi|Kumar|E2|9800000002|ravi.kumar@example.com|false|C1|30|true",
                "U3|newphone|new123|true|Sunil|Shah|E3|9800000003|sunil.shah@example.com|false|C1|15|false",
                "U4|inactive|old123|false|Vijay|Rao|E4|9800000004|vijay.rao@example.com|false|C1|30|false");
        // Devices: approved ids per user; U3's only device waits for approval (any unknown id gets the same answer).
        s.seed("devices", "UserId|IMEI|Approved|RequestedOn",
                "U1|android-admin-01|true|" + d(-60),
                "U2|android-field-02|true|" + d(-60),
                "U3|android-new-03|false|" + d(-1));
        s.seed("employees", "EmpId|EmpName|UserId|MobileNo|ManagerEmpId",
                "E1|Asha Mehta|U1|9800000001|",
                "E2|Ravi Kumar|U2|9800000002|E1",
                "E3|Sunil Shah|U3|9800000003|E1",
                "E4|Vijay Rao|U4|9800000004|E1",
                "E5|Deepak Patil||9800000005|E2",
                "E6|Meena Joshi||9800000006|E2");
        s.seed("departments", "DeptId|Name|CompanyId",
                "D1|Main Store Pune|C1",
                "D2|Regional Store Nashik|C1",
                "D3|Site Office Baramati|C1",
                "D4|Solar Store Nagpur|C2",
                "D5|Solar Site Wardha|C2",
                "D6|Solar Workshop Akola|C2");
        // The field user sends from D1 and is head (HOD) of D3, where he receives.
        s.seed("user_departments", "UserId|DeptId|IsHOD",
                "U2|D1|false",
                "U2|D3|true",
                "U3|D2|true",
                "U4|D1|false");
        s.seed("notifications", "autoid|CompanyId|UserId|msg|InsertedOn|InsertedByUserId",
                "1|C1|U2|MIS MIS-1003 dispatched from Regional Store Nashik to Site Office Baramati.|" + Dates.day(-2, 11) + "|U3",
                "2|C1|U2|MIS MIS-1004 dispatched from Regional Store Nashik to Main Store Pune.|" + Dates.day(-5, 9) + "|U3",
                "3|C1|U1|Device approval requested by newphone (android-new-03).|" + Dates.day(-1, 10) + "|U3",
                "4|C2|U1|MIS MIS-2001 approved for dispatch.|" + Dates.day(-1, 12) + "|U1");
        s.counter("notification", 4);
        s.seed("app_version", "VersionName|VersionCode", "1.0|1");
    }

    /** Material groups, materials, MIS with lines, serial numbers, transport options. */
    private static void material(Store s) {
        s.seed("material_groups", "ProductGroupId|ProductGroup",
                "G1|Pumps",
                "G2|Motors",
                "G3|Spare Parts",
                "G4|Service Items");
        s.seed("materials", "ItmId|Name|ProductGroupId|Rate|StdRate|IsSpare|IsServiceItem|IsOther",
                "I1|Submersible Pump 5HP|G1|25000.00|24000.00|false|false|false",
                "I2|Induction Motor 5HP|G2|18000.00|17500.00|false|false|false",
                "I3|Impeller Kit|G3|450.00|400.00|true|false|false",
                "I4|Control Panel Relay|G3|250.00|240.00|true|false|false",
                "I5|Installation Visit Charge|G4|500.00|500.00|false|true|false",
                "I6|Repair Labour Charge|G4|300.00|300.00|false|true|false",
                "I7|Cable Roll 50m|G3|1200.00|1150.00|false|false|true");
        s.seed("transport_options", "TextListId|Name|OnSendSide",
                OWN_VEHICLE + "|Own Vehicle|true",
                COMPANY_VEHICLE + "|Company Vehicle|true",
                TRAVELS + "|Travels|true",
                CARGO + "|Cargo Service|true",
                COURIER + "|Courier|true",
                TRANSPORT + "|Transport|true",
                RAILWAY + "|Railway|true",
                AIR + "|Air|true",
                PERSON + "|Person|true",
                OTHER + "|Other|true",
                BY_ROAD + "|By Road|false");
        // Status: S approved, to dispatch (send list) → M dispatched (receive list) → Q parcel received (pending list) → A received.
        String cols = "StkTransferId|No|Dt|CompanyId|SendFromDeptId|SendToDeptId|DeliveryNo|Remark|Status|IsVarified|"
                + "ApprovedDisapproved|InsertedOn|LastUpdatedOn|TransportOptionTextListId|TransportOption|TransportNo|"
                + "TransporterGSTNo|VehicleNo|RefNo|DriverNm|DriverContactNo|DeliveryPlace|ExpectedDateTime|SendDateTime|"
                + "ReceiveDateTime|ToPay|ToPayAmount|MobileMISNo|IsParcel|ParcelQty|SentByUserId|ReceivedByUserId|Lat|Long";
        s.seed("mis", cols,
                "M1|MIS-1001|" + d(-3) + "|C1|D1|D3|CH-5001|Pumps for Baramati site|S|false|A|" + d(-3) + "|" + d(-3) + "|"
                        + TRAVELS + "|Travel|Shree Travels|27ABCDE1234F1Z5",
                "M2|MIS-1002|" + d(-2) + "|C1|D1|D2|CH-5002|Spares for Nashik store|S|false|A|" + d(-2) + "|" + d(-2) + "||||",
                "M3|MIS-1003|" + d(-2) + "|C1|D2|D3|CH-5003|Pump set for site|M|false|A|" + d(-2) + "|" + d(-2) + "|"
                        + COURIER + "|Courier|Blue Courier|27AAACB1234C1Z2||RCPT-7781||9822000001|Baramati site gate|"
                        + Dates.day(1, 18) + "|" + Dates.day(-2, 11) + "||False|0.00|TRK-0003|True||U3",
                "M4|MIS-1004|" + d(-6) + "|C1|D2|D1|CH-5004|Motor for main store|M|false|A|" + d(-6) + "|" + d(-5) + "|"
                        + COMPANY_VEHICLE + "|CompanyVehicle|Acme Pumps|27AAACA1111A1Z1|MH12AB1234||Sanjay Pawar|9822000002|"
                        + "Main Store dock|" + Dates.day(-1, 17) + "|" + Dates.day(-5, 9) + "||False|0.00|TRK-0004|True||U3",
                "M5|MIS-1005|" + d(-8) + "|C1|D2|D3|CH-5005|Relays for panels|Q|false|A|" + d(-8) + "|" + d(-6) + "|"
                        + TRANSPORT + "|Transport|VRL Logistics|27AAACV1234V1Z9||LR-55012||9822000003|Baramati|"
                        + Dates.day(-6, 12) + "|" + Dates.day(-7, 10) + "|" + Dates.day(-6, 15) + "|True|750.00|TRK-0005|True|1|U3|U2",
                "M6|MIS-1006|" + d(-9) + "|C1|D1|D3|CH-5006|Impellers and motor|Q|false|A|" + d(-9) + "|" + d(-8) + "|"
                        + OWN_VEHICLE + "|OwnVehical|Ravi Kumar||MH42XY9876||Ravi Kumar|9800000002|Baramati|"
                        + Dates.day(-8, 12) + "|" + Dates.day(-9, 10) + "|" + Dates.day(-8, 13) + "|False|0.00|TRK-0006|True|2|U2|U2",
                "M7|MIS-1007|" + d(-15) + "|C1|D1|D3|CH-5007|Pump for farmer site|A|true|A|" + d(-15) + "|" + d(-13) + "|"
                        + PERSON + "|Person|||||Mahesh Gore|9822000004|Baramati|"
                        + Dates.day(-13, 12) + "|" + Dates.day(-14, 10) + "|" + Dates.day(-13, 11) + "|False|0.00|TRK-0007|True|2|U2|U2",
                "M8|MIS-2001|" + d(-1) + "|C2|D4|D5|CH-6001|Solar pump for Wardha|S|false|A|" + d(-1) + "|" + d(-1) + "||||");
        s.counter("tracking", 7);
        s.seed("mis_lines", "StkTransferLnId|StkTransferId|ItmId|Qty|ReceivedQty|Remarks",
                "L11|M1|I1|2||", "L12|M1|I2|2||",
                "L21|M2|I3|10||", "L22|M2|I4|5||",
                "L31|M3|I1|2||", "L32|M3|I3|4||",
                "L41|M4|I2|1||",
                "L51|M5|I4|3||",
                "L61|M6|I3|6||", "L62|M6|I2|1||",
                "L71|M7|I1|1|1|Received in good condition", "L72|M7|I3|2|2|OK",
                "L81|M8|I1|1||");
        // State: stock (at DeptId, or at a service stock location LocId), transit, installed, consumed.
        s.seed("serials", "SrNo|ItmId|State|DeptId|LocId|StkTransferLnId",
                "PMP-1001|I1|stock|D1||L11", "PMP-1002|I1|stock|D1||L11",
                "MTR-2101|I2|stock|D1||L12", "MTR-2102|I2|stock|D1||L12",
                "PMP-1101|I1|transit|D2||L31", "PMP-1102|I1|transit|D2||L31",
                "MTR-2103|I2|transit|D2||L41",
                "MTR-2104|I2|transit|D1||L62",
                "PMP-1103|I1|stock|D3||L71",
                "PMP-1201|I1|stock|D3||", "PMP-1202|I1|stock|D3||", "PMP-1203|I1|stock|D3||",
                "MTR-2201|I2|stock|D3||", "MTR-2202|I2|stock|D3||", "MTR-2203|I2|stock|D3||",
                "PMP-0999|I1|installed|||", "MTR-1999|I2|installed|||",
                "PMP-0998|I1|installed|||", "MTR-1998|I2|installed|||",
                "PMP-0997|I1|installed|||");
    }

    /** Circles, farmers, installations. */
    private static void installation(Store s) {
        s.seed("circles", "Id|Name|customerName|ContactPerson|ContactNo|ParentParty",
                "CIR1|Baramati Circle|MSEDCL Baramati|Rohan Patil|9811111111|MSEDCL Pune Zone",
                "CIR2|Indapur Circle|MSEDCL Indapur|Sanjay Kale|9811111112|MSEDCL Pune Zone");
        s.seed("farmers", "FarmerId|FarmerName|ContactNo|HP|Stage|CircleId|Address|Village|ItmId|DivName|SubDivName",
                "F1|Ramesh Jadhav|9811111101|5|Installed|CIR1|Near Hanuman temple|Katewadi|I1|Baramati Division|Baramati Rural",
                "F2|Sita Pawar|9811111102|5|Installed|CIR1|Gat no. 114|Malegaon|I1|Baramati Division|Malegaon",
                "F3|Ganesh More|9811111103|3|Installed|CIR2|Canal road|Bhigwan|I1|Indapur Division|Bhigwan",
                "F4|Kavita Shinde|9811111104|5|Sanctioned|CIR1|School lane|Supe|I1|Baramati Division|Supe",
                "F5|Anil Gaikwad|9811111105|7.5|Sanctioned|CIR2|Near bus stand|Nimgaon|I1|Indapur Division|Nimgaon");
        // ApprovedDisapproved: A open, S send. CustomerLgrId: the service-call customer owning the installed product.
        s.seed("installations", "InstallationId|No|Dt|FarmerId|LgrId|SerialNo|MotorSrNo|StartDt|EndDt|EmpId|InsertedByUserId|Version|"
                        + "ContactPerson|ContactPersonNo|IsAccTrainingReq|IsCentralPortalActivation|Lat|Long|ItemId|ApprovedDisapproved|CustomerLgrId",
                "IN1|INS-0001|" + Dates.thisMonth(6, 11) + "|F1|CIR1|PMP-0999|MTR-1999|" + Dates.thisMonth(6, 9) + "|" + Dates.thisMonth(6, 17)
                        + "|E2|U2|1.0|Ramesh Jadhav|9811111101|true|false|18.1512|74.5771|I1|A|CUS1",
                "IN2|INS-0002|" + Dates.thisMonth(3, 11) + "|F2|CIR1|PMP-0998|MTR-1998|" + Dates.thisMonth(3, 9) + "|" + Dates.thisMonth(3, 16)
                        + "|E2|U2|1.0|Sita Pawar|9811111102|false|true|18.1799|74.6102|I1|S|CUS2",
                "IN3|INS-0003|" + d(-40) + "|F3|CIR2|PMP-0997||" + d(-41) + "|" + d(-40)
                        + "|E5|U1|1.0|Ganesh More|9811111103|false|false|18.2950|74.7520|I1|A|CUS1");
        s.counter("installation", 3);
    }
}
