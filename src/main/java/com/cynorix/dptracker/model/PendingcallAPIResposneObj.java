/*
 * Gson-mapped object for one entry of a pending-call JSON response. Each private field carries a
 * @SerializedName naming the JSON key it is read from and written to. Renaming a Java field
 * therefore leaves the mapping alone, but editing an annotation changes it. Every field is a
 * String, including counts, priorities and flags, and each has a getter and setter.
 */
package com.cynorix.dptracker.model;

import com.google.gson.annotations.SerializedName;

public class PendingcallAPIResposneObj {
    /**
     * Gson matches these keys case-sensitively. A key missing from the JSON leaves its field null,
     * so any getter here can return null.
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
    @SerializedName("CallAssignToEmpName")
    private String CallAssignToEmpName;
    @SerializedName("CallTakenByEmpMoNo")
    private String CallTakenByEmpMoNo;
    @SerializedName("SubStatus")
    private String SubStatus;
    @SerializedName("VisitLnId")
    private String VisitLnId;

    /**
     * Kept as text rather than a boolean, so callers must compare the string value instead of
     * testing true or false.
     */
    @SerializedName("IsStarted")
    private String IsStarted;

    public String getServiceCallId() {
        return ServiceCallId;
    }

    public void setServiceCallId(String serviceCallId) {
        ServiceCallId = serviceCallId;
    }

    public String getNo() {
        return No;
    }

    public void setNo(String no) {
        No = no;
    }

    public String getDt() {
        return Dt;
    }

    public void setDt(String dt) {
        Dt = dt;
    }

    public String getLgrName() {
        return LgrName;
    }

    public void setLgrName(String lgrName) {
        LgrName = lgrName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCustomerContactPerson() {
        return CustomerContactPerson;
    }

    public void setCustomerContactPerson(String customerContactPerson) {
        CustomerContactPerson = customerContactPerson;
    }

    public String getCustomerContactPersonMobileNo() {
        return CustomerContactPersonMobileNo;
    }

    public void setCustomerContactPersonMobileNo(String customerContactPersonMobileNo) {
        CustomerContactPersonMobileNo = customerContactPersonMobileNo;
    }

    public String getComplaint() {
        return Complaint;
    }

    public void setComplaint(String complaint) {
        Complaint = complaint;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getMainStatus() {
        return MainStatus;
    }

    public void setMainStatus(String mainStatus) {
        MainStatus = mainStatus;
    }

    public String getCallTakenByEmpName() {
        return CallTakenByEmpName;
    }

    public void setCallTakenByEmpName(String callTakenByEmpName) {
        CallTakenByEmpName = callTakenByEmpName;
    }

    public String getCallAssignToEmpName() {
        return CallAssignToEmpName;
    }

    public void setCallAssignToEmpName(String callAssignToEmpName) {
        CallAssignToEmpName = callAssignToEmpName;
    }

    public String getCallTakenByEmpMoNo() {
        return CallTakenByEmpMoNo;
    }

    public void setCallTakenByEmpMoNo(String callTakenByEmpMoNo) {
        CallTakenByEmpMoNo = callTakenByEmpMoNo;
    }

    public String getSubStatus() {
        return SubStatus;
    }

    public void setSubStatus(String subStatus) {
        SubStatus = subStatus;
    }

    public String getVisitLnId() {
        return VisitLnId;
    }

    public void setVisitLnId(String visitLnId) {
        VisitLnId = visitLnId;
    }

    public String getIsStarted() {
        return IsStarted;
    }

    public void setIsStarted(String isStarted) {
        IsStarted = isStarted;
    }

    /**
     * Fields declared below the accessors map the same way, because Gson binds by annotation and
     * field, not by where they are declared.
     */
    @SerializedName("DivTextListId")
    private String DivTextListId;

    public String getDivTextListId() {
        return DivTextListId;
    }

    public void setDivTextListId(String divTextListId) {
        DivTextListId = divTextListId;
    }

    @SerializedName("Priority")
    private String Priority;

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        Priority = priority;
    }

    /**
     * Held as a string, so sorting on it as text puts "10" before "9". Numeric ordering needs the
     * value parsed first.
     */
    @SerializedName("SortPriority")
    private String SortPriority;

    public String getSortPriority() {
        return SortPriority;
    }

    public void setSortPriority(String sortPriority) {
        SortPriority = sortPriority;
    }
    @SerializedName("LgrId")
    private String LgrId;

    public String getLgrId() {
        return LgrId;
    }

    public void setLgrId(String lgrId) {
        LgrId = lgrId;
    }
    /**
     * The setter assigns through this.PDF because its parameter has the same name as the field.
     */
    @SerializedName("PDF")
    private String PDF;

    public String getPDF() {
        return PDF;
    }

    public void setPDF(String PDF) {
        this.PDF = PDF;
    }
    /**
     * The JSON key AllocationRemark differs from the field name. Java code uses getAssignRemarks
     * and setAssignRemarks, while the payload carries AllocationRemark.
     */
    @SerializedName("AllocationRemark")
    private String AssignRemarks;

    public String getAssignRemarks() {
        return AssignRemarks;
    }

    public void setAssignRemarks(String assignRemarks) {
        AssignRemarks = assignRemarks;
    }
    /**
     * Unlike its neighbours, this field name starts in lowercase. The annotation still binds it to
     * the ParentParty key.
     */
    @SerializedName("ParentParty")
    private String parentParty;

    public String getParentParty() {
        return parentParty;
    }

    public void setParentParty(String parentParty) {
        this.parentParty = parentParty;
    }
    /**
     * A count that arrives as a string. Parse it before comparing with zero, and expect null when
     * the key is absent.
     */
    @SerializedName("FilePendingCnt")
    private String FilePendingCnt;

    public String getFilePendingCnt() {
        return FilePendingCnt;
    }

    public void setFilePendingCnt(String filePendingCnt) {
        FilePendingCnt = filePendingCnt;
    }
}
