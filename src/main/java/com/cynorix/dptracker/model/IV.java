/*
 * Holds nine strings: a number, a date, a customer name, a parent party, start and end dates, an
 * employee id and name, and an installation id. The constructor fixes them, and there are no
 * setters. Dates stay raw strings, so nothing here parses or checks their format.
 */
package com.cynorix.dptracker.model;

public class IV {
    private String no;
    private String dt;
    private String customerName;
    private String parentParty;
    private String startDt;
    private String endDt;
    private String empId;
    private String employeeName;
    private String installationId;

    /**
     * Takes nine positional String arguments in field order. Because they share one type, a
     * swapped pair compiles and is stored silently.
     */
    public IV(String no, String dt, String customerName, String parentParty, String startDt, String endDt, String empId,
              String employeeName, String installationId) {
        this.no = no;
        this.dt = dt;
        this.customerName = customerName;
        this.parentParty = parentParty;
        this.startDt = startDt;
        this.endDt = endDt;
        this.empId = empId;
        this.employeeName = employeeName;
        this.installationId = installationId;
    }

    public String getNo() {
        return no;
    }

    public String getDt() {
        return dt;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getParentParty() {
        return parentParty;
    }

    public String getStartDt() {
        return startDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getInstallationId() {
        return installationId;
    }
}
