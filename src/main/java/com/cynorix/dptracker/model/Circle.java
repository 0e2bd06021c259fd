/*
 * Holds five strings for one circle entry: the circle label, its id, a customer name, a contact
 * person and a contact number. The constructor sets them once, and there are no setters.
 */
package com.cynorix.dptracker.model;

public class Circle {
    private String circle;
    private String circleId;
    private String customerName;
    private String contactPerson;
    private String contactNo;

    /**
     * Arguments are taken in field order, and all are String, so two swapped arguments still
     * compile and are stored as given.
     */
    public Circle(String circle, String circleId , String customerName, String contactPerson, String contactNo){
        this.circle = circle;
        this.circleId = circleId;
        this.customerName = customerName;
        this.contactPerson = contactPerson;
        this.contactNo = contactNo;
    }

    public String getCircle() {
        return circle;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactNo() {
        return contactNo;
    }
}
