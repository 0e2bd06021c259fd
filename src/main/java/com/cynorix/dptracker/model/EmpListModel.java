/*
 * Mutable employee entry holding an employee id, a name and a user id as strings, each readable
 * and replaceable through a getter and setter.
 */
package com.cynorix.dptracker.model;

public class EmpListModel {
    /**
     * These fields are package-private, so classes in this package can read or write them without
     * the setters.
     */
    String EmpId,EmpName,UserID;
    public EmpListModel(String EmpId, String EmpName, String UserID)
    {
        this.EmpId=EmpId;
        this.EmpName=EmpName;
        this.UserID=UserID;
    }
    public String getEmpId() {
        return EmpId;
    }

    public void setEmpId(String empId) {
        EmpId = empId;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
