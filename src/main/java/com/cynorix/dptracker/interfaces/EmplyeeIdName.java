/*
 * Callback handing back an employee's id, name and code together.
 */
package com.cynorix.dptracker.interfaces;

public interface EmplyeeIdName {

    public void getDetails(String empId, String empName,String empCode);
}
