/*
 * Declares the backend HTTP endpoints the app calls, as a Retrofit service interface. Retrofit
 * builds the implementation from these annotations. Each method returns a Call that does nothing
 * until it is executed or enqueued, and it can run only once unless cloned. Paths are relative, so
 * they resolve against the base URL the Retrofit instance was built with. Form-encoded methods
 * send each @Field as a name/value pair. Multipart methods send each @PartMap entry as a part
 * named by its key, plus any file parts passed separately. All but one method yield the raw
 * ResponseBody, leaving parsing to the caller.
 */
package com.cynorix.dptracker.interfaces;

import com.cynorix.dptracker.model.PendingcallAPIResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Whoever reads a ResponseBody from these calls must close it or read it fully, so that OkHttp can
 * release the connection.
 */
public interface ApiInterface {

    /**
     * Only the path is requested; no query string or body is sent.
     */
    @GET("API_Version.aspx")
    Call<ResponseBody> getAppversion();
    //validate User by username
    @FormUrlEncoded
    @POST("API_UserValidate.aspx")
    Call<ResponseBody> validateUser(@Field("UserName") String uniqueId,
                                    @Field("Password") String password);

    //inti login
    @FormUrlEncoded
    @POST("API_LoginWithFCMId.aspx")
    Call<ResponseBody> loginWithFcmId(@Field("UserName") String uniqueId,
                                      @Field("Password") String password,
                                      @Field("IMEI") String mobile,
                                      @Field("FCMId") String fcmId);

    //get Circle List
    @GET("API_GetALLLgrs.aspx")
    Call<ResponseBody> getCircle();

    // get Location from List
    @FormUrlEncoded
    @POST("API_FromDept.aspx")
    Call<ResponseBody> getLocationFrom(@Field("UserId") String UserId,
                                       @Field("CompanyId") String CompanyId,
                                       @Field("IsAdmin") String IsAdmin);

    // get Location To List
    @GET("API_ToDept.aspx")
    Call<ResponseBody> getLocationTo();

    // get Transport Option
    @GET("API_TransportOptions.aspx")
    Call<ResponseBody> getTransportOptions();

    //get Status Report
    @FormUrlEncoded
    @POST("API_StausReport.aspx")
    Call<ResponseBody> getStatusReport(@Field("UserId") String UserId,
                                       @Field("CompanyId") String CompanyId,
                                       @Field("IsAdmin") String IsAdmin,
                                       @Field("MISNo") String MISNo,
                                       @Field("DateFrom") String DateFrom,
                                       @Field("DateTo") String DateTo,
                                       @Field("ProductGroup") String ProductGroup,
                                       @Field("ProductName") String ProductName,
                                       @Field("SendFrom") String SendFrom,
                                       @Field("SendTo") String SendTo,
                                       @Field("Status") String Status,
                                       @Field("Type") String Type);

    // get Material Send List
    @FormUrlEncoded
    @POST("API_MaterialSendList.aspx")
    Call<ResponseBody> sendMatList(@Field("UserId") String UserId,
                                   @Field("CompanyId") String CompanyId,
                                   @Field("IsAdmin") String IsAdmin);


    // get Material Group Name List
    @GET("API_MaterialGroup.aspx")
    Call<ResponseBody> getMaterialGroupNameList();

    // get Material Name List
    @FormUrlEncoded
    @POST("API_MaterialName.aspx")
    Call<ResponseBody> getMaterialNameList(@Field("ProductGroupId") String ProductGroupId);

    // get Items Serial Number
    @FormUrlEncoded
    @POST("API_SerialNo.aspx")
    Call<ResponseBody> getSerialNo(@Field("StkTransferLnId") String StkTransferLnId);

    // get Material Receive List
    @FormUrlEncoded
    @POST("API_MaterialReceiveList.aspx")
    Call<ResponseBody> receiveMatList(@Field("UserId") String UserId,
                                      @Field("CompanyId") String CompanyId,
                                      @Field("IsAdmin") String IsAdmin);

    // get Material Pending MIS List
    @FormUrlEncoded
    @POST("API_MaterialLastPendingList.aspx")
    Call<ResponseBody> updatePendingMIS(@Field("UserId") String UserId,
                                        @Field("CompanyId") String CompanyId,
                                        @Field("IsAdmin") String IsAdmin);

    // get Material Notification List
    @FormUrlEncoded
    @POST("API_Notifications.aspx")
    Call<ResponseBody> getNotificationList(@Field("UserId") String UserId,
                                           @Field("CompanyId") String CompanyId,
                                           @Field("IsAdmin") String IsAdmin);

    // get Material Counter
    @FormUrlEncoded
    @POST("API_CheckReceivePending.aspx")
    Call<ResponseBody> getCounterSendReceive(@Field("UserId") String UserId,
                                             @Field("CompanyId") String CompanyId,
                                             @Field("IsAdmin") String IsAdmin);

    // get items Image from Sender
    @FormUrlEncoded
    @POST("API_ListOfPhotos.aspx")
    Call<ResponseBody> getImagesFromSender(@Field("RecordId") String RecordId);

    // get employee list
    @Multipart
    @POST("API_EmpList.aspx")
    Call<ResponseBody> getEmpNameList(@PartMap Map<String, RequestBody> map);

    // get Farmer list
    @Multipart
    @POST("API_FarmerList.aspx")
    Call<ResponseBody> getFarmerNameList(@PartMap Map<String, RequestBody> map);

    // get Installation id
    @FormUrlEncoded
    @POST("API_GetInstallationId.aspx")
    Call<ResponseBody> getInstallationId(@Field("CurrentDate") String CurrentDate);

    // get Installation No
    @FormUrlEncoded
    @POST("API_GetInstallationNo.aspx")
    Call<ResponseBody> getInstallationNo(@Field("CurrentDate") String CurrentDate);

    // get Installation List
    @FormUrlEncoded
    @POST("API_GetInstallationList.aspx")
    Call<ResponseBody> getInstallationEntries(@Field("EmpId") String EmpId,
                                              @Field("FromDt") String FromDt,
                                              @Field("ToDt") String ToDt);

    // validate serial no
    @Multipart
    @POST("API_ValidSerialNo.aspx")
    Call<ResponseBody> validateSrNumber(@PartMap Map<String, RequestBody> map);

    // insert Send Material detail
    @Multipart
    @POST("API_UpdateSendDetail.aspx")
    Call<ResponseBody> insertSendMaterial(@PartMap Map<String, RequestBody> map,
                                          @Part MultipartBody.Part part1,
                                          @Part MultipartBody.Part part2,
                                          @Part MultipartBody.Part part3,
                                          @Part MultipartBody.Part part4,
                                          @Part MultipartBody.Part part5);

    // insert Receive Material detail
    @Multipart
    @POST("API_UpdateReceivedDetail.aspx")
    Call<ResponseBody> insertReceiveMaterial(@PartMap Map<String, RequestBody> map,
                                             @Part MultipartBody.Part part1,
                                             @Part MultipartBody.Part part2,
                                             @Part MultipartBody.Part part3,
                                             @Part MultipartBody.Part part4,
                                             @Part MultipartBody.Part part5);

    /**
     * Sends the map and up to nine file parts in one multipart request. Passing null for a part
     * leaves that part out of the body. A null key or null value inside the map makes Retrofit
     * throw instead.
     */
    @Multipart
    @POST("API_InsertInstallation.aspx")
    Call<ResponseBody> insertInstallation(@PartMap Map<String, RequestBody> map,
                                          @Part MultipartBody.Part part1,
                                          @Part MultipartBody.Part part2,
                                          @Part MultipartBody.Part part3,
                                          @Part MultipartBody.Part part4,
                                          @Part MultipartBody.Part part5,
                                          @Part MultipartBody.Part part6,
                                          @Part MultipartBody.Part part7,
                                          @Part MultipartBody.Part part8,
                                          @Part MultipartBody.Part part9);

    /**
     * The path, encoding and parameter list match insertInstallation exactly, so the two requests
     * are built the same way; only their callers differ.
     */
    @Multipart
    @POST("API_InsertInstallation.aspx")
    Call<ResponseBody> offlineinsertInstallationFile(@PartMap Map<String, RequestBody> map,
                                                     @Part MultipartBody.Part part1,
                                                     @Part MultipartBody.Part part2,
                                                     @Part MultipartBody.Part part3,
                                                     @Part MultipartBody.Part part4,
                                                     @Part MultipartBody.Part part5,
                                                     @Part MultipartBody.Part part6,
                                                     @Part MultipartBody.Part part7,
                                                     @Part MultipartBody.Part part8,
                                                     @Part MultipartBody.Part part9);

    /**
     * Uploads a single file part with the map to the root-level API_SubmitImg.aspx, not the
     * API_ServiceCall/ path that submitimageapi uses.
     */
    @Multipart
    @POST("API_SubmitImg.aspx")
    Call<ResponseBody> insertInstallationFile(@PartMap Map<String, RequestBody> map,
                                              @Part MultipartBody.Part part1);


    /**
     * Uses the same path as getInstallationEntries but sends multipart parts instead of
     * url-encoded fields, so the server gets the same endpoint with a different body format.
     */
    @Multipart
    @POST("API_GetInstallationList.aspx")
    Call<ResponseBody> installationList(@PartMap Map<String,RequestBody> map);
    /**
     * The UserName field is filled from the parameter named EmpId. A null argument drops that
     * field from the form rather than sending an empty value.
     */
    @FormUrlEncoded
    @POST("API_LogoutWithFCMId.aspx")
    Call<ResponseBody> logout(@Field("UserName") String EmpId,
                              @Field("IMEI") String IMEI);

    /**
     * The parameter type is HashMap, so a caller holding only a Map reference must copy it into a
     * HashMap first.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetUploadedDocs.aspx")
    Call<ResponseBody> getAttechmenttlns(@PartMap HashMap<String,RequestBody> map );

    /**
     * The request carries nothing but the map entries, so those alone decide which attachment the
     * server acts on.
     */
    @Multipart
    @POST("API_ServiceCall/API_DeleteFile.aspx")
    Call<ResponseBody> deleltetAttechment(@PartMap HashMap<String,RequestBody> map );


    /**
     * Multipart POST under API_ServiceCall/; each map key becomes the name of one form part.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetServiceCallNo.aspx")
    Call<ResponseBody> servicecall(@PartMap Map<String,RequestBody> map );

    /**
     * Looks up product details by the serial-number key the caller puts in the map.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetProductDetailFromSerialNumber.aspx")
    Call<ResponseBody> getProductDetails(@PartMap Map<String,RequestBody> map );

    /**
     * Sends the map plus exactly one file part. The part's form name and filename come from how
     * the part was built, not from this declaration.
     */
    @Multipart
    @POST("API_ServiceCall/API_SubmitImg.aspx")
    Call<ResponseBody> submitimageapi(@PartMap Map<String,RequestBody> map ,
                                      @Part MultipartBody.Part part);

    /**
     * Path, encoding and parameters are identical to submitimageapi.
     */
    @Multipart
    @POST("API_ServiceCall/API_SubmitImg.aspx")
    Call<ResponseBody> submitimageapi1(@PartMap Map<String,RequestBody> map ,
                                       @Part MultipartBody.Part part);

    /**
     * Parameterless GET on the root path; the reply comes back unparsed.
     */
    @GET("API_ComapanyName.aspx")
    Call<ResponseBody> getCompanyName();

    /**
     * Customer lookup; the filter values travel as multipart parts named by the map keys.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetCustomerName.aspx")
    Call<ResponseBody> customername(@PartMap Map<String,RequestBody> map);


    /**
     * Declared with HashMap rather than Map, which narrows what callers can pass.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetAMCWarInsDetails.aspx")
    Call<ResponseBody> showdetails(@PartMap HashMap<String,RequestBody> map);

    /**
     * Parameterless GET; the caller must extract the id from the raw body itself.
     */
    @GET("API_ServiceCall/API_GetServiceCallId.aspx")
    Call<ResponseBody> getservicecallid();

    /**
     * Multipart POST under API_ServiceCall/ whose reply is left unparsed.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetCustomerPerentDetails.aspx")
    Call<ResponseBody> parentpartyname(@PartMap Map<String,RequestBody> map);

    /**
     * Location lookup driven only by the parts in the supplied map.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetCenterLocationDetails.aspx")
    Call<ResponseBody> getcenterlocation(@PartMap Map<String,RequestBody> map);

    /**
     * Fetches contact person details using the keys supplied in the map.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetCustContectPerDetails.aspx")
    Call<ResponseBody> getContactPersonDetails(@PartMap Map<String,RequestBody> map);

    /**
     * Write call whose body is only the map's entries; the signature requires a HashMap.
     */
    @Multipart
    @POST("API_ServiceCall/API_InsertContectPerson.aspx")
    Call<ResponseBody> savenewcustomername(@PartMap HashMap<String,RequestBody> map);

    /**
     * Same shape as savenewcustomername, posted to a different path for the mobile number insert.
     */
    @Multipart
    @POST("API_ServiceCall/API_InsertContectPersonMobileNo.aspx")
    Call<ResponseBody> savenewmobileno(@PartMap HashMap<String,RequestBody> map);

    /**
     * Parameterless GET for call type data under API_ServiceCall/.
     */
    @GET("API_ServiceCall/API_GetServiceCallTypeDetails.aspx")
    Call<ResponseBody> callType();

    /**
     * Parameterless GET; no filters can be passed, so the server decides the full result set.
     */
    @GET("API_ServiceCall/API_GetTypeOfCallDetails.aspx")
    Call<ResponseBody> gettypeofcall();

    /**
     * Parameterless GET for priority values, returned as a raw body.
     */
    @GET("API_ServiceCall/API_GetPriority.aspx")
    Call<ResponseBody> getpriority();

    /**
     * Multipart lookup for product status, keyed by the map entries.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetProductStatus.aspx")
    Call<ResponseBody> getproductstatus1(@PartMap Map<String,RequestBody> map );

    /**
     * Declared with HashMap; each entry is sent as one multipart part.
     */
    @Multipart
    @POST("API_ServiceCall/API_NoOfCallsSetByDefault.aspx")
    Call<ResponseBody> getNooffcalls(@PartMap HashMap<String,RequestBody> map );

    /**
     * Shares its path, encoding and parameter type with getAssigncallList, so both produce
     * identical requests for the same map.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetFieldVisitBy.aspx")
    Call<ResponseBody> getfieldvisitby(@PartMap Map<String,RequestBody> map );

    /**
     * Posts to API_GetFieldVisitBy.aspx, the same endpoint as getfieldvisitby.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetFieldVisitBy.aspx")
    Call<ResponseBody> getAssigncallList(@PartMap Map<String,RequestBody> map );

    /**
     * This is the only method with a typed result. The Retrofit instance must have a converter
     * that can build a PendingcallAPIResponse from the body, or invoking this method throws. Each
     * argument is sent as a url-encoded field, and a null argument leaves that field out.
     */
    @FormUrlEncoded
    @POST("API_ServiceCall/API_GetPendingCalls.aspx")
    Call<PendingcallAPIResponse> getpendingcallsAPI(@Field("EmpId") String EmpId,
                                                    @Field("FromDt") String FromDt,
                                                    @Field("ToDt") String ToDt,
                                                    @Field("ServiceCallNo") String ServiceCallNo,
                                                    @Field("ManualServicecallNo") String ManualServicecallNo,
                                                    @Field("ProductSerialNo") String ProductSerialNo);

    /**
     * Multipart query for resolved calls; filters travel as map parts.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetResolvedCalls.aspx")
    Call<ResponseBody> getresolvedcallsAPI(@PartMap Map<String,RequestBody> map );

    /**
     * Asks for a service item's amount using the identifiers placed in the map.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetServiceItemAmtShow.aspx")
    Call<ResponseBody> getamountfromsericeitem(@PartMap Map<String,RequestBody> map );

    /**
     * Multipart lookup for barcode data in spare lines.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetBarcodeInSpareLns.aspx")
    Call<ResponseBody> getbarcode(@PartMap Map<String,RequestBody> map );

    /**
     * Multipart lookup for defect details, filtered by the map entries.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetDefectsDetails.aspx")
    Call<ResponseBody> getdefect(@PartMap Map<String,RequestBody> map );

    /**
     * Fetches item details for spare lines based on the supplied parts.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetItmDetailsInSparelns.aspx")
    Call<ResponseBody> getitemlist(@PartMap Map<String,RequestBody> map );

    /**
     * Multipart lookup for call sub-status values.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetSubCallStatus.aspx")
    Call<ResponseBody> getcallsubstatus(@PartMap Map<String,RequestBody> map );

    /**
     * Fetches location details for spare lines, keyed by map entries.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetLocDetailsInSpareLns.aspx")
    Call<ResponseBody> getlocation(@PartMap Map<String,RequestBody> map );

    /**
     * Approval role lookup; the signature demands a HashMap.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetAppRoleServiceCall.aspx")
    Call<ResponseBody> getapproval(@PartMap HashMap<String,RequestBody> map);


    /**
     * Serial number details are chosen by whatever installation keys the map carries.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetInstallationwiseSerialNoDetails.aspx")
    Call<ResponseBody> getSerialNumber(@PartMap Map<String,RequestBody> map);

    /**
     * Profile lookup; the map's parts identify whose profile is returned.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetProfileDetails.aspx")
    Call<ResponseBody> getprofiledetails(@PartMap Map<String,RequestBody> map);

    /**
     * Parameterless GET for other-item details.
     */
    @GET("API_ServiceCall/API_GetOtherItmsDetails.aspx")
    Call<ResponseBody> getotheritemlist();

    /**
     * Parameterless GET for service items used in spare details.
     */
    @GET("API_ServiceCall/API_GetServiceItmsinSpareDetails.aspx")
    Call<ResponseBody> getserviceitem();

    /**
     * Reads the problem lines for the record identified in the map.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetProblemLns.aspx")
    Call<ResponseBody> getproblemdetails(@PartMap Map<String,RequestBody> map);

    /**
     * Despite the get prefix, this posts to an insert endpoint, so calling it writes a problem
     * line on the server.
     */
    @Multipart
    @POST("API_ServiceCall/API_InsertProblemLn.aspx")
    Call<ResponseBody> getsaveproblemdetails(@PartMap Map<String,RequestBody> map);

    /**
     * Parameterless GET for the problem master list.
     */
    @GET("API_ServiceCall/API_GetProblemDetails.aspx")
    Call<ResponseBody> getproblemlist();

    /**
     * Multipart lookup for solution details.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetSolutionsDetails.aspx")
    Call<ResponseBody> getsolution(@PartMap Map<String,RequestBody> map);

    /**
     * Write call inserting a service charge line from the map's parts.
     */
    @Multipart
    @POST("API_ServiceCall/API_InsertServiceChargeLn.aspx")
    Call<ResponseBody> saveservicechargedetails(@PartMap Map<String,RequestBody> map);

    /**
     * Parameterless GET; it requests the same path as getnaration2.
     */
    @GET("API_ServiceCall/API_GetTaxNarrationDetails.aspx")
    Call<ResponseBody> getnaration1();

    /**
     * Fetches one problem line for editing, chosen by the map entries.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetEditProblemLn.aspx")
    Call<ResponseBody> getProblemeditdata(@PartMap Map<String,RequestBody> map);

    /**
     * Identical request to getnaration1.
     */
    @GET("API_ServiceCall/API_GetTaxNarrationDetails.aspx")
    Call<ResponseBody> getnaration2();


    /**
     * Parameterless GET for main call status values.
     */
    @GET("API_ServiceCall/API_GetMainCallStatus.aspx")
    Call<ResponseBody> getmainstatus();

    /**
     * Final save for a service call: a HashMap of form parts plus five file parts. Any part may be
     * null, which omits it from the body.
     */
    @Multipart
    @POST("API_ServiceCall/API_FinalInsertServiceCalls.aspx")
    Call<ResponseBody> savefinalServicecall(@PartMap HashMap<String,RequestBody> map ,
                                            @Part MultipartBody.Part part1,
                                            @Part MultipartBody.Part part2,
                                            @Part MultipartBody.Part part3,
                                            @Part MultipartBody.Part part4,
                                            @Part MultipartBody.Part part5);

    /**
     * Loads an existing service call for editing, selected by the map parts.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetEditServiceCall.aspx")
    Call<ResponseBody> getServicecalldetails(@PartMap Map<String,RequestBody> map);

    /**
     * Write call inserting a visit line.
     */
    @Multipart
    @POST("API_ServiceCall/API_InsertVisitLn.aspx")
    Call<ResponseBody> insertvisitLn(@PartMap Map<String,RequestBody> map);

    /**
     * Write call inserting a consume line.
     */
    @Multipart
    @POST("API_ServiceCall/API_InsertConsumeLn.aspx")
    Call<ResponseBody> insertconsume(@PartMap Map<String,RequestBody> map);

    /**
     * Fetches a consume line for editing.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetEditConsumeLn.aspx")
    Call<ResponseBody> getdataofConsumeET(@PartMap Map<String,RequestBody> map);

    /**
     * Fetches a visit line for editing.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetEditVisitLn.aspx")
    Call<ResponseBody> getdataofVisitlnET(@PartMap Map<String,RequestBody> map);

    /**
     * Reads visit lines for the record named in the map.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetVisitLns.aspx")
    Call<ResponseBody> getVisitDetail(@PartMap Map<String,RequestBody> map);

    /**
     * Spare line lookup; requires a HashMap argument.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetSpareLns.aspx")
    Call<ResponseBody> getsparedetails(@PartMap HashMap<String,RequestBody> map);

    /**
     * Multipart lookup for team details.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetTeamDetails.aspx")
    Call<ResponseBody> team(@PartMap Map<String,RequestBody> map);

    /**
     * Sends feedback data in the map with one file part. A null part sends the map alone.
     */
    @Multipart
    @POST("API_ServiceCall/API_InsertFeedback.aspx")
    Call<ResponseBody> saveFeedback(@PartMap Map<String,RequestBody> map,
                                    @Part MultipartBody.Part part1);

    /**
     * Write call inserting a receive line from the map's parts.
     */
    @Multipart
    @POST("API_ServiceCall/API_InsertReceiveLn.aspx")
    Call<ResponseBody> savereceivpartdetails(@PartMap Map<String,RequestBody> map);

    /**
     * Reads stored feedback for the record identified in the map.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetFeedback.aspx")
    Call<ResponseBody> getFeedback(@PartMap Map<String,RequestBody> map);

    /**
     * Unlike the API_ServiceCall/ endpoints, this path has no folder or API_ prefix, so it
     * resolves directly under the base URL.
     */
    @Multipart
    @POST("GetHeaderDetailsForInstallationview.aspx")
    Call<ResponseBody> GetinstallationDetails(@PartMap Map<String,RequestBody> map);

    /**
     * Multipart lookup for the items of an installation.
     */
    @Multipart
    @POST("API_ServiceCall/API_GetInstallationItmsDetails.aspx")
    Call<ResponseBody> getInstallationItemList(@PartMap Map<String,RequestBody> map);

}
