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
        service(s);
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
                "U4|inactive|old123|false|Vijay|Rao|E4|9800000004|vijay.rao@example.com|false|C1|30|false",
                "U5|deepak|deepak123|true|Deepak|Patil|E5|9800000005|deepak.patil@example.com|false|C1|30|false",
                "U6|meena|meena123|true|Meena|Joshi|E6|9800000006|meena.joshi@example.com|false|C1|30|false");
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
                "E5|Deepak Patil|U5|9800000005|E2",
                "E6|Meena Joshi|U6|9800000006|E2");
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
        // Photos the sender posted at dispatch of MIS-1006 (receive side shows them).
        s.seed("files", "FuId|Kind|RecordId|LnNo|PartName|FileName|Bytes|InsertedOn|InsertedByUserId",
                "FS1|send|M6|1|Photo1|IMG_1006_1.jpg|2048|" + Dates.day(-7, 10) + "|U3",
                "FS2|send|M6|2|Photo2|IMG_1006_2.jpg|2048|" + Dates.day(-7, 10) + "|U3");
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
                "PMP-0997|I1|installed|||",
                "IMP-3001|I3|stock||LOC1|", "IMP-3002|I3|stock||LOC1|", "REL-4001|I4|stock||LOC1|", "IMP-3003|I3|stock||LOC2|");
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

    static final String TAX_18 = "e4f8b93a-fc34-4157-ad91-ea4f6951fae5";
    static final String PRODUCT_UNDER_WARRANTY = "8d7969c9-cf8a-4175-894e-ad7c4dab1628";
    static final String SUB_STATUS_VISITED = "e7ab3ae7-4ed5-45e3-8df8-7c61722a0ee8";

    /** Service calls and everything they use. */
    private static void service(Store s) {
        s.seed("customers", "LgrId|LgrName|Address|ParentPartyId|ParentParty",
                "CUS1|Green Farms Co-op|Shivaji Nagar, Pune|PP1|Pune District Dealers",
                "CUS2|Sai Agro Services|Main Road, Nashik|PP2|Nashik Traders",
                "CUS3|Patil Irrigation|MIDC, Baramati|PP1|Pune District Dealers");
        s.seed("contact_persons", "ContactPersonId|LgrId|ContactPerson|MobileNo",
                "CP1|CUS1|Mahesh Kulkarni|9822111001",
                "CP2|CUS1|Pooja Deshmukh|9822111002",
                "CP3|CUS2|Arun Sable|9822111003",
                "CP4|CUS3|Nitin Patil|9822111004");
        s.counter("contact", 4);
        s.seed("customer_rates", "LgrId|ItmId|Rate|StdRate",
                "CUS1|I3|420.00|",
                "CUS1|I5||450.00",
                "CUS2|I4|230.00|");
        s.seed("stock_locations", "LocId|Name|EmpId",
                "LOC1|Van Stock - Ravi Kumar|E2",
                "LOC2|Pune Service Centre|E2",
                "LOC3|Head Office Store|E1");
        s.seed("stock", "LocId|ItmId|Stk",
                "LOC1|I3|5", "LOC1|I4|3",
                "LOC2|I3|10", "LOC2|I4|4",
                "LOC3|I3|20", "LOC3|I4|20");
        // Flag: MainStatus "closed" = resolved list; SubCallStatus "closes" resolves the call; Priority = SortPriority.
        s.seed("text_lists", "TextListId|Text|Type|Flag",
                "CL1|Pune Centre|CenterLocation|",
                "CL2|Baramati Centre|CenterLocation|",
                SUB_STATUS_VISITED + "|Visited - work in progress|SubCallStatus|",
                "SCS2|Waiting for spare parts|SubCallStatus|",
                "SCS3|Resolved - call closed|SubCallStatus|closes",
                "MS1|Open|MainStatus|",
                "MS2|In progress|MainStatus|",
                "MS3|Resolved|MainStatus|closed",
                "MS4|Closed|MainStatus|closed",
                "CT1|Customer call|CallType|",
                "CT2|Product call|CallType|",
                "TOC1|Breakdown|TypeOfCall|",
                "TOC2|Preventive maintenance|TypeOfCall|",
                "TOC3|Installation support|TypeOfCall|",
                "PR1|Normal|Priority|4",
                "PR2|Medium|Priority|3",
                "PR3|High|Priority|2",
                "PR4|Urgent|Priority|1",
                PRODUCT_UNDER_WARRANTY + "|Under warranty|ProductStatus|",
                "PS2|Out of warranty|ProductStatus|",
                "PS3|Under AMC|ProductStatus|",
                "DIV1|Agri Pumps|Division|",
                "DIV2|Solar|Division|");
        s.seed("tax_narrations", "LgrId|Name|Percent",
                TAX_18 + "|GST 18%|18",
                "TX9C|CGST 9%|9",
                "TX9S|SGST 9%|9",
                "TX5|GST 5%|5");
        s.seed("problems", "ProblemId|ProblemName",
                "P1|Pump not starting", "P2|Low water discharge", "P3|Abnormal noise");
        s.seed("defects", "DefectId|ProblemId|DefectName",
                "DF1|P1|Burnt motor winding", "DF2|P1|Loose panel wiring", "DF3|P2|Worn impeller", "DF4|P2|Choked suction",
                "DF5|P3|Bearing failure");
        s.seed("solutions", "SolutionId|DefectId|SolutionName",
                "SO1|DF1|Rewind motor", "SO2|DF1|Replace motor", "SO3|DF2|Tighten terminals", "SO4|DF3|Replace impeller kit",
                "SO5|DF4|Clean suction pipe", "SO6|DF5|Replace bearings");
        // Open calls SC1, SC2 (Ravi, E2) and SC4 (Deepak, E5); SC3 resolved this month; SC0 closed two months ago on the same pump as SC1.
        s.seed("service_calls", "ServiceCallId|No|ManualServiceCallNo|Dt|LgrId|ParentPartyId|ContactPersonId|CustomerContactPerson|"
                        + "CustomerContactPersonMobileNo|Address|Complaint|Remarks|MainStatusId|SubStatusId|CallTakenByEmpId|CallAssignToEmpId|"
                        + "DivTextListId|PriorityId|ItmId|SrNo|ProductStatusId|CallTypeId|TypeOfCallId|AllocationRemark|IsStarted|VisitLnId|"
                        + "InsertedOn|CompletedOn|IsUpdateTime",
                "SC0|SC-0000|MSC-090|" + d(-60) + "|CUS1|PP1|CP1|Mahesh Kulkarni|9822111001|Shivaji Nagar, Pune|Pump not starting|"
                        + "|MS4|SCS3|E1|E2|DIV1|PR1|I1|PMP-0999|" + PRODUCT_UNDER_WARRANTY + "|CT2|TOC1||1|VL1|" + d(-60) + "|" + Dates.day(-59, 16) + "|0",
                "SC1|SC-0001|MSC-101|" + Dates.thisMonth(2, 9) + "|CUS1|PP1|CP1|Mahesh Kulkarni|9822111001|Shivaji Nagar, Pune|"
                        + "Pump not starting after rain|Customer available after 10 AM|MS1||E1|E2|DIV1|PR3|I1|PMP-0999|"
                        + PRODUCT_UNDER_WARRANTY + "|CT2|TOC1|Visit today|0||" + Dates.thisMonth(2, 9) + "||0",
                "SC2|SC-0002|MSC-102|" + Dates.thisMonth(1, 11) + "|CUS2|PP2|CP3|Arun Sable|9822111003|Main Road, Nashik|"
                        + "Low water discharge||MS2|SCS2|E1|E2|DIV1|PR1|I1|PMP-0998|PS2|CT1|TOC1||1|VL2|" + Dates.thisMonth(1, 11) + "||0",
                "SC3|SC-0003|MSC-103|" + Dates.thisMonth(5, 10) + "|CUS1|PP1|CP2|Pooja Deshmukh|9822111002|Shivaji Nagar, Pune|"
                        + "Motor making noise||MS3|SCS3|E1|E2|DIV1|PR2|I2|MTR-1999|" + PRODUCT_UNDER_WARRANTY + "|CT2|TOC2||1|VL3|"
                        + Dates.thisMonth(5, 10) + "|" + Dates.thisMonth(1, 15) + "|0",
                "SC4|SC-0004|MSC-104|" + Dates.thisMonth(0, 8) + "|CUS3|PP1|CP4|Nitin Patil|9822111004|MIDC, Baramati|"
                        + "Panel tripping|Urgent, field dry|MS1||E1|E5|DIV1|PR4|I1|PMP-0997|PS2|CT2|TOC1|Assigned to Deepak|0||"
                        + Dates.thisMonth(0, 8) + "||0");
        s.counter("servicecall", 4);
        s.seed("problem_lines", "ServiceCallLnId|ServiceCallId|LnNo|ProblemId|DefectId|SolutionId|Remarks|EmpId",
                "PL1|SC2|1|P2|DF3|SO4|Impeller worn out|E2",
                "PL2|SC3|1|P3|DF5|SO6|Bearings replaced|E2");
        s.counter("problemline", 2);
        String itemCols = "ServiceCallItmLnId|ServiceCallId|LnNo|Mode|ItmId|Qty|Rate|Amt|Notes|LocId|SrNo|TaxNarrationId1|TaxPer1|TaxAmt1|"
                + "TaxNarrationId2|TaxPer2|TaxAmt2|NetAmt|ServiceInvoiceNo|DiscountAmt|DiscountPer|DiscountNarration|AmtAfterDisc|"
                + "OldPartsSrNo|NewPartsSrNo|EmpId|Dt|UserId";
        s.seed("item_lines", itemCols,
                "SIL1|SC2|1|S|I3|1|450.00|450.00|Impeller replaced|LOC1||" + TAX_18 + "|18|81.00||||531.00|INV-9001|0|0||450.00|"
                        + "OLD-IMP-77|IMP-2999|E2|" + Dates.thisMonth(1, 11) + "|U2",
                "SIL2|SC2|2|R|I3|1||||LOC2|OLD-IMP-77|||||||||||||||E2||",
                "SIL3|SC2|3|C|I6|||300.00||||" + TAX_18 + "|18|54.00||||354.00|INV-9001|0|0||300.00|||E2||");
        s.counter("itemline", 3);
        s.seed("visit_lines", "VisitLnId|ServiceCallId|LnNo|ServiceCallNo|AppointmentDt|StartDt|ClosedDt|EndDt|SubCallStatusTextListId|"
                        + "FromLocation|ToLocation|KM|CallClosedByUserId|CenterLocationTextListid|TotalExpense|TravelHour|NoOfCalls",
                "VL1|SC0|1|MSC-090|" + d(-59) + "|" + Dates.day(-59, 11) + "|" + Dates.day(-59, 16) + "|" + d(-59) + "|SCS3|Pune|Shivaji Nagar|"
                        + "12|U2|CL1|150|1|1",
                "VL2|SC2|1|MSC-102|" + Dates.thisMonth(1, 0) + "|" + Dates.thisMonth(1, 13) + "|" + Dates.thisMonth(1, 17) + "|"
                        + Dates.thisMonth(1, 0) + "|SCS2|Pune|Nashik|210|U2|CL1|850|5|1",
                "VL3|SC3|1|MSC-103|" + Dates.thisMonth(1, 0) + "|" + Dates.thisMonth(1, 10) + "|" + Dates.thisMonth(1, 15) + "|"
                        + Dates.thisMonth(1, 0) + "|SCS3|Pune|Shivaji Nagar|12|U2|CL1|150|1|1");
        s.counter("visit", 3);
        s.seed("files", "FuId|Kind|RecordId|LnNo|PartName|FileName|Bytes|InsertedOn|InsertedByUserId",
                "FA1|attachment|SC1|1|fuUploadedPhoto|pump_photo.jpg|2048|" + Dates.thisMonth(2, 9) + "|U1",
                "FA2|attachment|SC3|1|Photo1|service_report.pdf|4096|" + Dates.thisMonth(1, 15) + "|U2");
        s.seed("warranties", "SrNo|ItmId|LgrId|Type|FromDt|ToDt|InvoiceNo|AMCType|Remarks",
                "PMP-0999|I1|CUS1|Warranty|" + d(-200) + "|" + d(165) + "|INV-7001||Standard one year warranty",
                "MTR-1999|I2|CUS1|Warranty|" + d(-500) + "|" + d(-135) + "|INV-7001||Warranty expired",
                "PMP-0999|I1|CUS1|AMC|" + d(-30) + "|" + d(335) + "|AMC-3001|Comprehensive|Two preventive visits a year",
                "PMP-0998|I1|CUS2|AMC|" + d(-400) + "|" + d(-35) + "|AMC-2901|Non-comprehensive|Not renewed");
    }
}
