/*
 * Mutable row of fourteen strings: the same nine values IV holds, plus farmer name, item name,
 * serial number, village and contact number. The constructor fills every field in one call, and
 * each field also has its own getter and setter for later changes.
 */
package com.cynorix.dptracker.model;

public class InstallationList {
    /**
     * These fields are package-private, so code in this package can bypass the setters. Every
     * value, dates and serial number included, is a raw string with no validation.
     */
    String  No, Dt, CustomerName,ParentParty,StartDt,EndDt,EmpId,EmployeeName,InstallationId,FarmerName,ItmName,SerialNo,Village,ContactNo;

    /**
     * Takes fourteen positional String arguments in field order, and null arguments are stored as
     * given.
     */
    public InstallationList(String No, String Dt, String CustomerName,String ParentParty,String StartDt,String EndDt,String EmpId,
                            String EmployeeName,String InstallationId,String FarmerName,String ItmName,String SerialNo,String Village,String ContactNo) {
        this.No=No;
        this.Dt=Dt;
        this.CustomerName=CustomerName;
        this.ParentParty=ParentParty;
        this.StartDt=StartDt;
        this.EndDt=EndDt;
        this.EmpId=EmpId;
        this.EmployeeName=EmployeeName;
        this.InstallationId=InstallationId;
        this.FarmerName=FarmerName;
        this.ItmName=ItmName;
        this.SerialNo=SerialNo;
        this.Village=Village;
        this.ContactNo=ContactNo;
    }

    public String getNo() {
        return No;
    }

    /**
     * Each setter replaces one value in place, so every holder of a reference to this row sees the
     * change.
     */
    public void setNo(String no) {
        No = no;
    }

    public String getDt() {
        return Dt;
    }

    public void setDt(String dt) {
        Dt = dt;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getParentParty() {
        return ParentParty;
    }

    public void setParentParty(String parentParty) {
        ParentParty = parentParty;
    }

    public String getStartDt() {
        return StartDt;
    }

    public void setStartDt(String startDt) {
        StartDt = startDt;
    }

    public String getEndDt() {
        return EndDt;
    }

    public void setEndDt(String endDt) {
        EndDt = endDt;
    }

    public String getEmpId() {
        return EmpId;
    }

    public void setEmpId(String empId) {
        EmpId = empId;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public String getInstallationId() {
        return InstallationId;
    }

    public void setInstallationId(String installationId) {
        InstallationId = installationId;
    }

    public String getFarmerName() {
        return FarmerName;
    }

    public void setFarmerName(String farmerName) {
        FarmerName = farmerName;
    }

    public String getItmName() {
        return ItmName;
    }

    public void setItmName(String itmName) {
        ItmName = itmName;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        SerialNo = serialNo;
    }

    public String getVillage() {
        return Village;
    }

    public void setVillage(String village) {
        Village = village;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }
}
