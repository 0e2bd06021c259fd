/*
 * Holds shared string constants for the app: server base addresses, relative endpoint names,
 * request and response field keys, bundle keys, stored-preference keys and user-facing text. There
 * are no methods or logic, and every field is public and static, so any class reads a value as
 * AppConfig.NAME without an instance. A request path is formed by appending an endpoint name to
 * one of the base addresses, and the key strings are used to write and read named fields. Each
 * String field is static final with a literal initializer, so it is a compile-time constant that
 * the compiler copies into every class that uses it. A changed value therefore takes effect in
 * those classes only after they are recompiled.
 */
package com.cynorix.dptracker.utilities;

/**
 * Declares no methods, so members are grouped only by name prefix: KEY_, API_, BUNDLE_, PREF_,
 * MSG_ and several unprefixed groups. String keys are matched case-sensitively by equals and by
 * JSON or map lookups, so constants below that differ only in case or one letter are distinct
 * keys.
 */
public class AppConfig {
    /**
     * Every base address ends in "/", so appending a relative name such as API_USER_VALIDATE gives
     * a complete path with no separator to add. An endpoint name that began with "/" would produce
     * a double slash. All four addresses share the same scheme and host, so moving the server
     * means editing each of them.
     */
    public static final String BASE_URL = "https://203.0.113.10/AppServer/MaterialTrackerAPI/";
     public static final String BASE_URL_SURVAY = "https://203.0.113.10/AppServer/Survey/";
    public static final String BASE_URL_INSTALLATION = "https://203.0.113.10/AppServer/Installation/";
    /**
     * This value is the common prefix of the other three, which each add one folder name after it.
     * Appending a name that carries its own folder, such as GET_PRIORITY, to this base gives the
     * path AppServer/API_ServiceCall/API_GetPriority.aspx under the host.
     */
    public static final String BASE_URL_SERVICE = "https://203.0.113.10/AppServer/";



    /**
     * From here, most KEY_ values are field names used when sending or reading data, and their
     * exact text, including case, is what must match.
     */
    public static final String KEY_USER_NAME = "UserName";
    public static final String KEY_PRODUCT_ID = "ProductId";
    public static final String KEY_PRODUCT = "ProductName";
    public static final String KEY_PRODUCT_GRP = "ProductGroup";
    public static final String KEY_PRODUCT_GRP_ID = "ProductGroupId";
    public static final String KEY_IMEI = "IMEI";
    public static final String KEY_SEND_DATE_TIME = "SendDateTime";
    public static final String KEY_SEND_FROM = "SendFrom";
    public static final String KEY_SEND_TO = "SendTo";
    public static final String KEY_QTY = "Qty";
    public static final String KEY_REMARKS = "Remark";
    public static final String KEY_PHOTO_1 = "Photo1";
    public static final String KEY_PHOTO_2 = "Photo2";
    public static final String KEY_PHOTO_3 = "Photo3";
    public static final String KEY_PHOTO_4 = "Photo4";
    public static final String KEY_PHOTO_5 = "Photo5";
    public static final String KEY_DELIVERY_PLACE = "DeliveryPlace";
    public static final String KEY_DRIVER_NAME = "DriverNm";
    public static final String KEY_VEHCLE_NO = "VehicleNo";
    public static final String KEY_REF_NO = "RefNo";
    public static final String KEY_TRAN_TYPE_ID = "TransportOptionTextListId";
    public static final String KEY_TRAN_TYPE_NAME = "TransportName";
    /**
     * "TransportTypeId" differs from KEY_TRANSPORT_TYPE_LN_ID ("TransportTypeid") only in the case
     * of the final letter, so the two never match each other in a lookup.
     */
    public static final String KEY_TRANS_TYPE_ID = "TransportTypeId";
    public static final String KEY_TRAN_NO = "TransportNo";
    public static final String KEY_TRAN_GST = "TransporterGSTNo";
    public static final String KEY_DEPT_ID = "DeptId";
    public static final String KEY_STK_TRANS_LN_ID = "StkTransferLnId";
    public static final String KEY_STK_TRANS_ID = "StkTransferId";
    /**
     * KEY_EMP_ID and KEY_USER_EMPID hold the same text, "EmpId", so either finds the same field.
     * Editing one does not change the other.
     */
    public static final String KEY_EMP_ID = "EmpId";
    public static final String KEY_USER_EMPID = "EmpId";
    public static final String KEY_EX_DATE_TIME = "ExpectedDateTime";
    public static final String KEY_DESTINATION = "Destination";
    public static final String KEY_RECEIVED_DATE_TIME = "ReceiveDateTime";
    public static final String KEY_RECEIVE_MAT_LIST = "ReceiveMatList";
    public static final String KEY_INSERT_RECEIVE_MAT = "InsertReceiveMat";
    public static final String KEY_DRIVER_CONTACT = "DriverContactNo";
    public static final String KEY_MSG = "message";
    public static final String KEY_RESULT = "result";
    /**
     * KEY_STATUS ("status") and KEY_STS ("Status") differ only in case, so they name two different
     * fields.
     */
    public static final String KEY_STATUS = "status";
    public static final String KEY_STS = "Status";
    public static final String KEY_LIST = "Data";
    /**
     * The value "Remarks" differs from KEY_REMARKS ("Remark") by one trailing letter, so the two
     * are not interchangeable.
     */
    public static final String KEY_RMRKS = "Remarks";
    /**
     * The value "SktTransferLnId" is not equal to KEY_STK_TRANS_LN_ID ("StkTransferLnId"). A
     * lookup must use whichever constant holds the exact text in use.
     */
    public static final String KEY_STK_TRANSPORT_LN_ID = "SktTransferLnId";
    public static final String KEY_MOBILE_NO = "MobileNo";
    public static final String KEY_IS_ADMIN = "IsAdmin";
    public static final String KEY_TAG = "TAG";
    public static final String KEY_PKG = "package";
    public static final String KEY_RECEIVE = "Receive";
    public static final String KEY_WITH_QTY = "WithQty";
    public static final String KEY_WITH_OUT_QTY = "WithoutQty";
    public static final String KEY_ITEM_ARRAY = "ItemArray";
    public static final String KEY_ITEM_ID = "ItemId";
    public static final String KEY_ITEM_NAME = "ItemName";
    public static final String KEY_TYPE = "Type";
    public static final String KEY_RECEIVED_QTY = "ReceivedQty";
    public static final String KEY_USER_ID = "UserId";
    public static final String KEY_NAME = "Name";
    public static final String KEY_COUNTER = "Counter";
    public static final String KEY_PENDING_MIS = "PendingMIS";
    public static final String KEY_MIS_ID = "MISID";
    public static final String KEY_MIS_NO = "MISNo";
    /**
     * Some KEY_ constants hold readable phrases rather than field names, for example this one and
     * the permission and settings labels below. Their text is what a user or a log sees.
     */
    public static final String KEY_INTERNAL_ERR = "Internal error";
    public static final String KEY_LOGIN_WITH_FCM = "LoginWithFCM";
    public static final String KEY_FCM_ID = "FCMId";
    public static final String KEY_TRANSPORT_LIST = "TransportList";
    public static final String KEY_IMG_URI = "imageUri";
    public static final String KEY_UNKNOWN_PATH = "Unknown path";
    public static final String KEY_IS_VARIFIED = "IsVarified";
    public static final String KEY_APP_DIS = "ApprovedDisapproved";
    public static final String KEY_VALIDATE_USER = "ValidateUser";
    public static final String KEY_BTM_SHT = "bottom_sheet";
    public static final String KEY_GRANT_PERMISSION = "Yes, Grant permission";
    public static final String KEY_GO_SETTING = "Go to settings";
    public static final String KEY_LOGOUT = "Logout";
    public static final String KEY_CONFIRM = "Confirm";
    public static final String KEY_DATE_PICKER = "datePicker";
    public static final String KEY_ALL = "All";
    public static final String KEY_FIRST_NAME = "FirstName";
    public static final String KEY_LAST_NAME = "LastName";
    public static final String KEY_COMPANY_ID = "CompanyId";
    public static final String KEY_EMAIL_ID = "EmailId";
    public static final String KEY_LAST_LOGIN = "LastLoginDateTime";
    public static final String KEY_LAST_LOGOUT = "LastLogOutDateTime";
    /**
     * These "Enter ..." values are prompt phrases. Changing one changes the wording wherever it is
     * used, not any data key.
     */
    public static final String KEY_ENTER_DRIVER_NAME = "Enter Driver Name";
    public static final String KEY_ENTER_CONTACT_NO = "Enter Contact No";
    public static final String KEY_ENTER_VEHICLE_NO = "Enter Vehicle No";
    public static final String KEY_ENTER_GST_NO = "Enter GST No";
    public static final String KEY_ENTER_BILTY_NO = "Enter Bilty No";
    public static final String KEY_ENTER_REF_NO = "Enter Ref. No";
    public static final String KEY_ENTER_RECEIPT_NO = "Enter Receipt No";
    public static final String KEY_GST_NO = "GSTNo";
    public static final String KEY_ENTER_TRAVEL_NO = "Enter Travel No";
    public static final String KEY_ENTER_TRAVEL_NAME = "Enter Travel Name";
    public static final String KEY_TRANSPORT_TYPE = "TransportType";
    public static final String KEY_REC_TYPE = "RecType";
    public static final String KEY_ITM_ID = "ItmId";
    public static final String KEY_ITM_NAME = "ItmName";
    /**
     * Declared as CharSequence rather than String, so under the language rules it is not a
     * compile-time constant. It is read from this class at run time and must be converted with
     * toString() before it is assigned to a String.
     */
    public static final CharSequence KEY_EMPER = "&";
    /**
     * The backslash in "\'" is a Java escape, so the value is a single apostrophe character.
     */
    public static final CharSequence KEY_AFOSTROPHE = "\'";
    /**
     * This literal has no leading backslash, so Java does not treat it as a Unicode escape. The
     * value is the five plain characters u, 0, 0, 2, 6, and the same holds for KEY_U0027.
     */
    public static final String KEY_U0026 = "u0026";
    public static final String KEY_U0027 = "u0027";
    public static final String KEY_NA_STRING = "N/A";
    public static final String KEY_NO = "No";
    public static final String KEY_OTHER = "Other";
    public static final String KEY_DILIVERY_NO = "DeliveryNo";
    public static final String KEY_INSERTED_ON = "InsertedOn";
    public static final String KEY_LAST_UPDATED_ON = "LastUpdatedOn";
    public static final String KEY_TRAN_OPTION = "TransportOption";
    public static final String KEY_ENTER_COMPANY_NAME = "Enter Company Name";
    public static final String KEY_ENTER_COMPANY_VEHICLE_NO = "Enter Company Vehicle No";
    public static final String KEY_TEXT_LIST_ID = "TextListId";
    public static final String KEY_ENTER_PERSON_NAME = "Enter Person Name";
    public static final String KEY_ENTER_MOBILE_NO = "Enter Mobile No";
    public static final String KEY_ENTER_LR_NO = "Enter LR No";
    public static final String KEY_ENTER_VALID_GST_NO = "Enter Valid GST No";
    public static final String KEY_CHECKED = "Checked";
    public static final String KEY_UNCHECKED = "UnChecked";
    public static final String KEY_ITEM_QTY = "ItemQty";
    public static final String KEY_TRANSPORT_TYPE_LN_ID = "TransportTypeid";
    public static final String KEY_FROM = "From";
    public static final String KEY_TO = "To";
    public static final String KEY_FROM_DATE = "FromDt";
    public static final String KEY_TO_DATE = "ToDt";
    public static final String KEY_DT = "Dt";
    public static final String KEY_FILTER = "Filter";
    public static final String KEY_BACK = "Back";
    public static final String KEY_REPORT_LINK = "ReportLink";
    /**
     * The value starts with a space so it can follow a number directly. For example, 3 +
     * KEY_REPORT_FOUND yields "3 Record Found.".
     */
    public static final String KEY_REPORT_FOUND = " Record Found.";
    /**
     * These are bare font file names with no folder, so whoever loads them must supply the
     * directory.
     */
    public static final String KEY_FONT_BOLD = "Oxygen-Bold.ttf";
    public static final String KEY_FONT_REG = "Oxygen-Regular.ttf";

    /**
     * The API_ endpoint names are relative, carry no leading slash and end in .aspx. This class
     * does not say which base address each one is joined to.
     */
    public static final String API_USER_VALIDATE = "API_UserValidate.aspx";
    public static final String API_NOTIFICATION = "API_Notifications.aspx";
    public static final String API_COMPANY_NAME = "API_ComapanyName.aspx";
    public static final String API_DEPT_NAME_LIST = "API_DepartmentList.aspx";
    public static final String API_EMP_NAME_LIST = "API_EmpList.aspx";
    public static final String API_MAT_GROUP_LIST = "API_MaterialGroup.aspx";
    public static final String API_MAT_NAME_LIST = "API_MaterialName.aspx";
    public static final String API_TRANSPORT_OPTIONS = "API_TransportOptions.aspx";
    public static final String API_INSERT_SEND_MAT = "API_UpdateSendDetail.aspx";
    public static final String API_SEND_MAT_LIST = "API_MaterialSendList.aspx";
    public static final String API_INSERT_RECEIVE_MAT = "API_UpdateReceivedDetail.aspx";
    public static final String API_RECEIVE_MAT_LIST = "API_MaterialReceiveList.aspx";
    public static final String API_RECEIVE_MAT_LIST_MIS = "API_AcceptQtyList.aspx";
    public static final String API_COUNTER = "API_CheckReceivePending.aspx";
    public static final String API_PENDING_MIS = "API_MaterialLastPendingList.aspx";
    public static final String API_LOGIN_WITH_FCM = "API_LoginWithFCMId.aspx";
    public static final String API_LOGOUT = "API_LogoutWithFCMId.aspx";
    public static final String API_STATUS_REPORT = "API_StausReport.aspx";
    public static final String API_VALIDATE_SR_NO = "API_ValidSerialNo.aspx";
    public static final String API_SERIAL_NO = "API_SerialNo.aspx";
    public static final String API_LOCATION_FROM = "API_FromDept.aspx";
    public static final String API_LOCATION_TO = "API_ToDept.aspx";
    public static final String API_APP_VERSION = "API_Version.aspx";

    /**
     * The BUNDLE_ keys name values passed between screens. Several share text with KEY_ constants,
     * such as BUNDLE_SEND_DATE_TIME and KEY_SEND_DATE_TIME ("SendDateTime"), and equal strings
     * find the same entry.
     */
    public static final String BUNDLE_MAT_GROUP_ID = "GroupId";
    public static final String BUNDLE_MAT_GROUP_NAME = "GroupName";
    public static final String BUNDLE_MAT_ID = "MaterialId";
    public static final String BUNDLE_MAT_NAME = "MaterialName";
    public static final String BUNDLE_DRIVER_NAME = "DriverName";
    public static final String BUNDLE_DRIVER_CONTACT_NO = "DriverContactNo";
    public static final String BUNDLE_VEHICLE_NO = "VehicleNo";
    public static final String BUNDLE_TRANSPORT_NO = "TransportNo";
    public static final String BUNDLE_GST_NO = "GSTNo";
    public static final String BUNDLE_DELIVERY_PLACE = "DeliveryPlace";
    public static final String BUNDLE_LOCATION_FROM_NAME = "LocationFromName";
    public static final String BUNDLE_LOCATION_TO_NAME = "LocationToName";
    public static final String BUNDLE_DESTINATION = "Destination";
    public static final String BUNDLE_SEND_DATE_TIME = "SendDateTime";
    public static final String BUNDLE_RECEIVE_DATE_TIME = "ReceiveDateTime";
    public static final String BUNDLE_DATE_TIME = "DateTime";
    /**
     * The value "ExceptedTime" is not equal to KEY_EX_DATE_TIME ("ExpectedDateTime"). Both the
     * writer and the reader of this entry must use this same constant.
     */
    public static final String BUNDLE_EXPECTED_DATE_TIME = "ExceptedTime";
    public static final String BUNDLE_MIS_LN_ID = "MISLnId";
    public static final String BUNDLE_MIS_ID = "MISId";
    public static final String BUNDLE_MIS_NO = "MisNo";
    public static final String BUNDLE_STATUS = "Status";
    public static final String BUNDLE_REF_NO = "RefNo";
    public static final String BUNDLE_DATE_FROM = "DateFrom";
    public static final String BUNDLE_DATE_TO = "DateTo";
    public static final String BUNDLE_REPORT_LINK = "ReportLink";
    public static final String BUNDLE_TYPE = "Type";
    public static final String BUNDLE_SEND_FROM = "SendFrom";
    public static final String BUNDLE_SEND_TO = "SendTo";
    public static final String BUNDLE_PDF_LINK = "PDFLink";
    public static final String BUNDLE_PDF_KEY = "PDFKey";
    public static final String BUNDLE_SEND_FROM_ID = "SendFromId";
    public static final String BUNDLE_SEND_TO_ID = "SendToId";
    public static final String BUNDLE_TOATL_QTY = "TotalQty";
    public static final String BUNDLE_LIST_RECEIVE_QTY = "ListReceiveQty";
    public static final String BUNDLE_CHALLAN_NO = "ChallanNo";
    public static final String BUNDLE_TRANSPOT_TYPE = "TransportType";
    public static final String BUNDLE_TRANSPOT_TYPE_ID = "TransportTypeId";
    public static final String BUNDLE_TRANSPOT_TYPE_NAME = "TransportTypeName";
    public static final String BUNDLE_TO_PAY = "ToPay";
    public static final String BUNDLE_TO_PAY_AMOUNT = "ToPayAmount";
    public static final String BUNDLE_ITEM_ID = "ItemId";
    public static final String BUNDLE_ITEM_NAME = "ItemName";
    /**
     * These two endpoint names sit among the bundle keys but hold page names, like the other API_
     * constants.
     */
    public static final String API_INSTALLATION_NO = "API_GetInstallationNo.aspx";
    public static final String API_INSTALLATION_ID = "API_GetInstallationId.aspx";

    /**
     * The digits are held as Strings, so a comparison with an int needs a conversion such as
     * String.valueOf first. Comparing with == rather than equals only works when both sides are
     * the same interned object.
     */
    public static final String KEY_0 = "0";
    public static final String KEY_1 = "1";
    /**
     * Like KEY_EMPER, this is a CharSequence and therefore is not inlined into the classes that
     * use it.
     */
    public static final CharSequence KEY_LOADING = "Loading...";
    public static final String KEY_EMPTY_STRING = "";
    public static final String SHAREDPREFERENCE_STRING = "dukeAndroid";

    //PREFERENCE KEY
    public static final String PREF_IS_LOGIN = "IsLogin";
    /**
     * The PREF_ keys name stored settings. PREF_IS_ADMIN and PREF_USER_NAME hold the same text as
     * KEY_IS_ADMIN and KEY_USER_NAME. PREF_USER_EMP_ID ("Empid") differs in case from KEY_EMP_ID
     * ("EmpId").
     */
    public static final String PREF_IMEI_NO = "ImeiNo";
    public static final String PREF_IS_ADMIN = "IsAdmin";
    public static final String PREF_USER_NAME = "UserName";
    public static final String PREF_FIRST_NAME = "FirstName";
    public static final String PREF_LAST_NAME = "LastName";
    public static final String PREF_USER_EMP_ID = "Empid";
    public static final String PREF_USER_ID = "UserId";
    public static final String PREF_COMPANY_ID = "CompanyId";
    public static final String PREF_COMPANY_NAME = "CompanyName";
    public static final String PREF_MOBILE_NO = "Mobile";
    public static final String PREF_EMAIL = "Email";
    public static final String PREF_LAST_LOGIN = "LastLogin";
    public static final String PREF_LAST_LOGOUT = "LastLogout";
    public static final String PREF_FCM_ID = "FcmId";
    public static final String PREF_FILTERDAY = "FilterDay";
    /**
     * The send photo slots are numbered 1 to 5, matching the five receive slots, the five
     * KEY_PHOTO_ keys and the five COUMPULSORY_PHOTO_ keys. Adding a sixth photo means adding a
     * constant in each of those groups.
     */
    public static final String PREF_T_SEND_PHOTO_1 = "SendPhoto1";
    public static final String PREF_T_SEND_PHOTO_2 = "SendPhoto2";
    public static final String PREF_T_SEND_PHOTO_3 = "SendPhoto3";
    public static final String PREF_T_SEND_PHOTO_4 = "SendPhoto4";
    public static final String PREF_T_SEND_PHOTO_5 = "SendPhoto5";
    public static final String PREF_ITEM_LIST = "ItemList";
    public static final String PREF_T_RECEIVE_PHOTO_1 = "ReceivePhoto1";
    public static final String PREF_T_RECEIVE_PHOTO_2 = "ReceivePhoto2";
    public static final String PREF_T_RECEIVE_PHOTO_3 = "ReceivePhoto3";
    public static final String PREF_T_RECEIVE_PHOTO_4 = "ReceivePhoto4";
    public static final String PREF_T_RECEIVE_PHOTO_5 = "ReceivePhoto5";
    public static final String PREF_MIS_LIST = "MISList";
    public static final String PREF_LGR_NAME = "LgrName";
    public static final String PREF_LGR_ID = "LgrID";
    public static final String PREF_PHOTO_PATH = "PhotoPath";
    /**
     * This holds the same text as BUNDLE_TO_PAY_AMOUNT ("ToPayAmount").
     */
    public static final String PREF_TO_PAY_AMT = "ToPayAmount";


    /**
     * The value is all lowercase, so it matches only a key written exactly that way.
     */
    public static final String CONSUME_PART_NO = "consumepartno";

    public static final String API_CIRCLE = "API_GetALLLgrs.aspx";
    public static final String API_FARMER_NAME_LIST = "API_FarmerList.aspx";
    /**
     * API_INSTALLATION_LIST and API_GET_INSTALLATION hold the same page name, so both reach the
     * same endpoint. Editing one leaves the other unchanged.
     */
    public static final String API_INSTALLATION_LIST = "API_GetInstallationList.aspx";
    public static final String API_GET_INSTALLATION = "API_GetInstallationList.aspx";
    public static final String API_INSERT_INSTALLATION = "API_InsertInstallation.aspx";
    public static final String API_INSERT_INSTALLATION_DETAILS = "API_SubmitImg.aspx";
    public static final String API_GET_IMAGES_FROM_SENDER = "API_ListOfPhotos.aspx";
    /**
     * Unlike its neighbours, this page name has no "API_" prefix in its value. Only the text held
     * here forms the path.
     */
    public static final String API_GET_INSTALLATION_DETAILS = "GetHeaderDetailsForInstallationview.aspx";


    /**
     * The MSG_ values are complete sentences meant for display rather than for keys.
     */
    public static final String MSG_NO_INTERNET = "Please, Check your internet connection.";
    public static final String MSG_NO_SERVER = "Server is not in connection, Please try again later !!";
    /**
     * "Emp_id" is a separate key from KEY_EMP_ID ("EmpId") and PREF_USER_EMP_ID ("Empid"). The
     * three values share no common spelling, so each lookup must use the same constant that was
     * used to store the value.
     */
    public static final String EMP_ID = "Emp_id";
    public static final String EMP_NAME = "Emp_name";
    public static final String EMP_USERID = "Emp_userid";
    public static final String KEY_DASH = "-";
    public static final String KEY_COMMA = ",";
    /**
     * Three-digit codes held as Strings. A numeric code has to be turned into text before equals
     * can match it against these values.
     */
    public static final String KEY_201 = "201";
    public static final String KEY_200 = "200";
    public static final String KEY_209 = "209";
    public static final String KEY_210 = "210";
    public static final String KEY_211 = "211";


    /**
     * The FARMER_ keys are mostly lowercase, for example "Farmername" and "devision". Because
     * lookups are case-sensitive, these exact values are what match.
     */
    public static final String FARMER_ID = "FarmerId";
    public static final String FARMER_NAME = "Farmername";
    public static final String FARMER_DIVISION = "devision";
    public static final String FARMER_SUBDIVISION = "subdivision";
    public static final String FARMER_CIRCLE_ID = "circleid";
    public static final String FARMER_CIRCLE_NAME = "circlename";
    public static final String FARMER_ADDRESS = "address";
    public static final String FARMER_STAGE = "stage";
    public static final String FARMER_HP = "hp";
    public static final String FARMER_VILLAGE = "village";
    public static final String FARMER_CONTACT_NO = "contactNo";
    public static final String FARMER_ITEMID = "itemid";

    /**
     * MAT_ID and MAT_NAME hold the same text as BUNDLE_MAT_ID and BUNDLE_MAT_NAME. MAT_GROUP_ID
     * ("MaterialGroupId") differs from BUNDLE_MAT_GROUP_ID ("GroupId").
     */
    public static final String MAT_GROUP_ID = "MaterialGroupId";
    public static final String MAT_GROUP_NAME = "MaterialGroupName";
    public static final String MAT_ID = "MaterialId";
    public static final String MAT_NAME = "MaterialName";
    public static final String LOCATION_ID = "LocationId";
    public static final String LOCATION_NAME = "LocationName";



    /**
     * The stored text of LATITUDE is "Latitued". Writers and readers only find each other by using
     * this constant rather than retyping the word.
     */
    public static final String LATITUDE = "Latitued";
    public static final String LONGITUDFE = "Longitude";
    public static final String BEARING = "bearing";

    /**
     * This value is lowercase, unlike most PREF_ keys.
     */
    public static final String PREF_SERVICECALL_ID = "servicecallid";
    public static final String LAST_TRAVEL_HOUR = "Lasttravelhour";
    public static final String LAST_LOCATION_ID = "LastLocationID";
    public static final String LAST_LOCATION_NAME = "LastLocationName";
    /**
     * Each of these four values repeats its own constant name exactly, including the upper case.
     */
    public static final String PENDING_FROMDATE = "PENDING_FROMDATE";
    public static final String PENDING_TODATE = "PENDING_TODATE";
    public static final String RESOLVED_FROMDATE = "RESOLVED_FROMDATE";
    public static final String RESOLVED_TODATE = "RESOLVED_TODATE";
    /**
     * The five keys share the prefix "PrefCompulsoryphoto" and differ only in their final digit, 1
     * to 5.
     */
    public static final String COUMPULSORY_PHOTO_1 = "PrefCompulsoryphoto1";
    public static final String COUMPULSORY_PHOTO_2 = "PrefCompulsoryphoto2";
    public static final String COUMPULSORY_PHOTO_3 = "PrefCompulsoryphoto3";
    public static final String COUMPULSORY_PHOTO_4 = "PrefCompulsoryphoto4";
    public static final String COUMPULSORY_PHOTO_5 = "PrefCompulsoryphoto5";

    /**
     * This name ends in the same page as API_INSERT_INSTALLATION_DETAILS but carries the
     * API_ServiceCall/ folder. Appended to the same base, the two therefore reach different paths.
     */
    public static final String SUBMIT_IMG_API = "API_ServiceCall/API_SubmitImg.aspx";



    //API- only for call
    public static final String GETPENDING_CALLS_API = "API_ServiceCall/API_GetPendingCalls.aspx";
    /**
     * Every name in this block starts with the API_ServiceCall/ folder. Appended to
     * BASE_URL_SERVICE, this one gives AppServer/API_ServiceCall/API_GetResolvedCalls.aspx.
     * Appended to BASE_URL, it would nest under MaterialTrackerAPI instead.
     */
    public static final String GETRESOLVED_CALLS_API = "API_ServiceCall/API_GetResolvedCalls.aspx";
    public static final String GET_TYPEOF_CALL = "API_ServiceCall/API_GetTypeOfCallDetails.aspx";
    public static final String GET_CENTER_LOCATION = "API_ServiceCall/API_GetCenterLocationDetails.aspx";
    public static final String SAVE_NEW_MOBILENO = "API_ServiceCall/API_InsertContectPersonMobileNo.aspx";

    public static final String GET_PRIORITY = "API_ServiceCall/API_GetPriority.aspx";
    public static final String GET_CALL_TYPE = "API_ServiceCall/API_GetServiceCallTypeDetails.aspx";
    public static final String GET_CUSTOMER_NAME = "API_ServiceCall/API_GetCustomerName.aspx";
    public static final String NO_OFF_CALL_COUNT = "API_ServiceCall/API_NoOfCallsSetByDefault.aspx";
    public static final String GET_SERIAL_NO = "API_ServiceCall/API_GetInstallationwiseSerialNoDetails.aspx";
    public static final String GET_CONTACT_NAME = "API_ServiceCall/API_GetCustContectPerDetails.aspx";
    public static final String SAVE_NEWCUSTOMER_NAME = "API_ServiceCall/API_InsertContectPerson.aspx";
    public static final String GET_FIELDVISIT_BY = "API_ServiceCall/API_GetFieldVisitBy.aspx";
    public static final String SAVE_PROBLEMDETAILS = "API_ServiceCall/API_InsertProblemLn.aspx";
    public static final String FINAL_SAVE_SERVICCALL = "API_ServiceCall/API_FinalInsertServiceCalls.aspx";
    public static final String APPROVAL_OF_ADD_SERVICCALL = "API_ServiceCall/API_GetAppRoleServiceCall.aspx";
    public static final String GET_PROBLEM_DETAIL_API = "API_ServiceCall/API_GetProblemLns.aspx";
    public static final String SAVECONSUMEPART = "API_ServiceCall/API_InsertConsumeLn.aspx";
    public static final String SAVE_RECEIVEPART_DTAILS = "API_ServiceCall/API_InsertReceiveLn.aspx";
    public static final String SAVE_SERVICCHARGE_DETAILS = "API_ServiceCall/API_InsertServiceChargeLn.aspx";
    public static final String DELETE_ATTACHMENTS = "API_ServiceCall/API_DeleteFile.aspx";
    public static final String GET_PROBLEM_LIST = "API_ServiceCall/API_GetProblemDetails.aspx";
    public static final String GET_SOLUTION_LIST = "API_ServiceCall/API_GetSolutionsDetails.aspx";
    public static final String GET_TEAM = "API_ServiceCall/API_GetTeamDetails.aspx";

    public static final String GET_DEFECT_LIST = "API_ServiceCall/API_GetDefectsDetails.aspx";
    public static final String GET_LOCATION_LIST = "API_ServiceCall/API_GetLocDetailsInSpareLns.aspx";
    public static final String GET_ITEM_LIST = "API_ServiceCall/API_GetItmDetailsInSparelns.aspx";
    public static final String GET_BARCOD_LIST = "API_ServiceCall/API_GetBarcodeInSpareLns.aspx";
    public static final String GET_PARENTPARTY_NAME = "API_ServiceCall/API_GetCustomerPerentDetails.aspx";

    public static final String GET_PRODUCTDETAILS = "API_ServiceCall/API_GetProductDetailFromSerialNumber.aspx";
    /**
     * This holds the same page name as GET_FIELDVISIT_BY, so both constants reach one endpoint.
     */
    public static final String GET_CALLASSIGN_TO = "API_ServiceCall/API_GetFieldVisitBy.aspx";
    public static final String GET_MAIN_STATUS = "API_ServiceCall/API_GetMainCallStatus.aspx";
    public static final String GET_CALL_SUBSTATUS = "API_ServiceCall/API_GetSubCallStatus.aspx";
    public static final String INSERTVISITLN_API = "API_ServiceCall/API_InsertVisitLn.aspx";
    public static final String GETATTECHMENTLNS_API = "API_ServiceCall/API_GetUploadedDocs.aspx";
    public static final String GET_ITEM_AMOUNT = "API_ServiceCall/API_GetServiceItemAmtShow.aspx";
    public static final String GET_NARATION_LIST = "API_ServiceCall/API_GetTaxNarrationDetails.aspx";
    public static final String GET_OTHERITEM_DTAILS = "API_ServiceCall/API_GetOtherItmsDetails.aspx";
    public static final String GET_FEEDBACK = "API_ServiceCall/API_GetFeedback.aspx";
    public static final String GET_INSERSTFEEDBACK = "API_ServiceCall/API_InsertFeedback.aspx";
    public static final String GET_PRODUCT_STATUS1 = "API_ServiceCall/API_GetProductStatus.aspx";
    public static final String GET_INSTALLED_ITEM = "API_ServiceCall/API_GetInstallationItmsDetails.aspx";
    public static final String GET_AMCWARRANTY_DTAILS = "API_ServiceCall/API_GetAMCWarInsDetails.aspx";
    public static final String GET_PROFILEPHOTO = "API_ServiceCall/API_GetProfileDetails.aspx";




    /**
     * This group names the pages that return existing records for editing, such as
     * GET_DATA_PROBLEM and GET_DATA_VISITLN. Each is still a relative name that needs a base
     * prefix.
     */
    public static final String GET_SERVICCALL_DTAILS = "API_ServiceCall/API_GetEditServiceCall.aspx";

    public static final String GET_SERVICCALL_ID = "API_ServiceCall/API_GetServiceCallId.aspx";
    public static final String GET_SERVICCALL_NO = "API_ServiceCall/API_GetServiceCallNo.aspx";
    public static final String GET_VISIT_DETAIL_API = "API_ServiceCall/API_GetVisitLns.aspx";
    public static final String GET_SPAREDTAILS = "API_ServiceCall/API_GetSpareLns.aspx";
    public static final String GET_DATA_PROBLEM = "API_ServiceCall/API_GetEditProblemLn.aspx";
    public static final String GET_DATA_CONSUME = "API_ServiceCall/API_GetEditConsumeLn.aspx";
    public static final String GET_DATA_VISITLN = "API_ServiceCall/API_GetEditVisitLn.aspx";
    /**
     * Nothing in this class checks that a named page exists. A renamed server page has to be
     * changed here as text, and every class that uses the constant must then be recompiled.
     */
    public static final String GET_SERVICCHARGE_ITEM = "API_ServiceCall/API_GetServiceItmsinSpareDetails.aspx";


}
