/*
 * Holds one service call record as it comes back from a web API, read and changed through plain
 * getters and setters. Gson maps each JSON key named in a SerializedName annotation onto its
 * private field, so a Java field name can differ from its key, as AssignRemarks does. Every value,
 * including dates, counts, flags and ids, is kept as a String, so callers parse numbers and dates
 * themselves. An object can also be built by hand through the long constructor, which fills every
 * field except AssignRemarks.
 */
package com.cynorix.dptracker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResolvedcallAPIResposneObj {

    /**
     * Each SerializedName key must match the JSON key exactly, including case; a key that differs
     * leaves its field null after Gson parsing, and no error is raised.
     */
    @SerializedName("ServiceCallId")
    private String ServiceCallId;
    @SerializedName("No")
    private String No;
    @SerializedName("Dt")
    private String Dt;
    @SerializedName("LgrName")
    private String LgrName;
    @SerializedName("Address")
    private String Address;
    @SerializedName("CustomerContactPerson")
    private String CustomerContactPerson;
    @SerializedName("CustomerContactPersonMobileNo")
    private String CustomerContactPersonMobileNo;
    @SerializedName("Complaint")
    private String Complaint;
    @SerializedName("Remarks")
    private String Remarks;
    @SerializedName("MainStatus")
    private String MainStatus;
    @SerializedName("CallTakenByEmpName")
    private String CallTakenByEmpName;
    @SerializedName("CallTakenByEmpMoNo")
    private String CallTakenByEmpMoNo;
    @SerializedName("CallAssignToEmpName")
    private String CallAssignToEmpName;
    @SerializedName("DivTextListId")
    private String DivTextListId;
    @SerializedName("Priority")
    private String Priority;
    /**
     * Expose has an effect only when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation; with a default Gson it changes nothing and this field
     * is mapped like the others.
     */
    @Expose
    @SerializedName("IsFeedbackDone")
    private String IsFeedbackDone;

    @SerializedName("InsertedOn")
    private String InsertedOn;

    @SerializedName("PDF")
    private String PDF;
    @SerializedName("ParentParty")
    private String ParentParty;
    @SerializedName("FileResolvedCnt")
    private String FileResolvedCnt;
    @SerializedName("CompletedOn")
    private String CompletedOn;
    @SerializedName("IsUpdateTime")
    private String IsUpdateTime;
    /**
     * Read from the JSON key AllocationRemark but exposed as AssignRemarks; the constructor takes
     * no value for it, so a hand-built object holds null here until setAssignRemarks is called.
     */
    @SerializedName("AllocationRemark")
    private String AssignRemarks;

    /**
     * All twenty-two arguments are Strings passed by position, so a swapped pair still compiles;
     * callAssignToEmpName comes before callTakenByEmpMoNo here even though the fields are declared
     * the other way round.
     */
    public ResolvedcallAPIResposneObj(String serviceCallId, String no, String dt, String lgrName, String address, String customerContactPerson, String customerContactPersonMobileNo, String complaint, String remarks, String mainStatus, String callTakenByEmpName, String callAssignToEmpName, String callTakenByEmpMoNo, String divTextListId, String priority, String IsFeedbackDone, String insertedOn, String PDF, String parentParty, String fileResolvedCnt, String completedOn, String isUpdateTime) {
        ServiceCallId = serviceCallId;
        No = no;
        Dt = dt;
        LgrName = lgrName;
        Address = address;
        CustomerContactPerson = customerContactPerson;
        CustomerContactPersonMobileNo = customerContactPersonMobileNo;
        Complaint = complaint;
        Remarks = remarks;
        MainStatus = mainStatus;
        CallTakenByEmpName = callTakenByEmpName;
        CallTakenByEmpMoNo=callTakenByEmpMoNo;
        CallAssignToEmpName = callAssignToEmpName;
        DivTextListId = divTextListId;
        Priority = priority;
        // The parameter IsFeedbackDone shadows the field of the same name, so this. is required;
        // without it the assignment would write to the parameter and leave the field null.
        this.IsFeedbackDone= IsFeedbackDone;
        InsertedOn = insertedOn;
        // Same shadowing as above: the parameter PDF hides the field, so this. selects the field.
        this.PDF=PDF;
        ParentParty = parentParty;
        FileResolvedCnt = fileResolvedCnt;
        CompletedOn = completedOn;
        IsUpdateTime = isUpdateTime;
    }

    public String getServiceCallId() {
        return ServiceCallId;
    }

    /**
     * Setters store the value as given with no check, so a null or empty string is kept and later
     * returned unchanged by the getter.
     */
    public void setServiceCallId(String ServiceCallIdlValue) {
        ServiceCallId = ServiceCallIdlValue;
    }

    public String getNo() {
        return No;
    }

    public void setNo(String NoValue) {
        No =NoValue;
    }

    public String getDt() {
        return Dt;
    }

    public void setDt(String DtValue) {
        Dt =DtValue;
    }

    public String getLgrName() {
        return LgrName;
    }

    public void setLgrName(String LgrNameValue) {
        LgrName =LgrNameValue;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String AddressValue) {
        Address =AddressValue;
    }

    public String getCustomerContactPerson() {
        return CustomerContactPerson;
    }

    public void setCustomerContactPerson(String CustomerContactPersonValue) {
        CustomerContactPerson =CustomerContactPersonValue;
    }

    public String getCustomerContactPersonMobileNo() {
        return CustomerContactPersonMobileNo;
    }

    public void setCustomerContactPersonMobileNo(String CustomerContactPersonMobileNoValue) {
        CustomerContactPersonMobileNo = CustomerContactPersonMobileNoValue;
    }

    public String getComplaint() {
        return Complaint;
    }

    public void setComplaint(String ComplaintValue) {
        Complaint =ComplaintValue;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String RemarksValue) {
        Remarks =RemarksValue;
    }

    public String getMainStatus() {
        return MainStatus;
    }

    public void setMainStatus(String MainStatusValue) {
        MainStatus =MainStatusValue;
    }

    public String getCallTakenByEmpName() {
        return CallTakenByEmpName;
    }

    public void setCallTakenByEmpName(String CallTakenByEmpNameValue) {
        CallTakenByEmpName =CallTakenByEmpNameValue;
    }

    public String getCallAssignToEmpName() {
        return CallAssignToEmpName;
    }

    public void setCallAssignToEmpName(String CallAssignToEmpNameValue) {
        CallAssignToEmpName =CallAssignToEmpNameValue;
    }

    public  String getCallTakenByEmpMoNo(){ return CallTakenByEmpMoNo; }
    public  void   setCallTakenByEmpMoNo(String CallTakenByEmpMoValue){CallTakenByEmpMoNo=CallTakenByEmpMoValue;}

    public String getDivTextListId() { return DivTextListId; }
    public void setDivTextListId(String DivTextListIDValue) {
        DivTextListId = DivTextListIDValue;
    }

    public String getPriority() {
        return Priority;
    }
    public void setPriority(String PriorityValue) {
        Priority = PriorityValue;
    }

    /**
     * Returns the raw String from the response or the constructor, so any test of this flag is a
     * string comparison.
     */
    public String getIsFeedbackDone(){return IsFeedbackDone;}
    public void setIsFeedbackDone(String IsFeedbackDoneValue){IsFeedbackDone=IsFeedbackDoneValue;}

    /**
     * Backed by the field that Gson fills from the AllocationRemark key.
     */
    public String getAssignRemarks(){return AssignRemarks;}
    public void setAssignRemarks(String AssignRemarksValue){AssignRemarks=AssignRemarksValue;}


    public String getPDF() {
        return PDF;
    }

    public void setPDF(String PDFValue) {PDF = PDFValue;   }

    public String getInsertedOn() {
        return InsertedOn;
    }

    public void setInsertedOn(String InsertedOnValue) {
        InsertedOn =InsertedOnValue;
    }

    public String getParentParty() {
        return ParentParty;
    }

    public void setParentParty(String ParentPartyValue) { ParentParty = ParentPartyValue;}

    /**
     * A count carried as text; callers must parse it, and a null or non-numeric value fails at
     * their parse, not here.
     */
    public String getFileResolvedCnt() { return FileResolvedCnt; }

    public void setFileResolvedCnt(String fileResolvedCntValue) {FileResolvedCnt = fileResolvedCntValue;}

    public String getCompletedOn() { return CompletedOn;  }

    public void setCompletedOn(String completedOnValue) {CompletedOn = completedOnValue;}

    public String getIsUpdateTime() {
        return IsUpdateTime;
    }

    public void setIsUpdateTime(String IsUpdateTimeValue) {
        IsUpdateTime = IsUpdateTimeValue;
    }



}
