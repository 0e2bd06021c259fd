/*
 * Holds one stock transfer status report row: identifiers, send and receive details, transport and
 * driver details, a status, a report link and the list of received item quantities. Every value is
 * set once through the constructor and read through getters, since there are no setters. All
 * values except the list are Strings, so dates and numbers arrive unparsed.
 */
package com.cynorix.dptracker.model;

import java.util.ArrayList;
import java.util.List;

public class StsRpt {

    private String misId;
    private String misNo;
    private String challanNo;
    private String date;
    private String isVarified;
    private String sendFrom;
    private String sendTo;
    private String sendDateTime;
    private String receiveDateTime;
    private String transportTypeid;
    private String transportType;
    private String transportNo;
    private String gstNo;
    private String vehicleNo;
    private String refNo;
    private String driverNm;
    private String driverContactNo;
    private String deliveryPlace;
    private String expectedDateTime;
    private String status;
    private  String reportLink;
    /**
     * Declared as ArrayList, so getListReceivedQty gives callers the stored list itself.
     */
    private ArrayList<ItemDetailsReceive> listReceivedQty;



    /**
     * Takes twenty-two positional arguments, twenty-one Strings followed by the list; the order
     * must be kept, because the compiler cannot tell swapped Strings apart.
     */
    public StsRpt(String MisId , String MisNo , String ChallanNo , String Date ,String IsVarified,String SendFrom,
                  String SendTo,String SendDateTime, String ReceiveDateTime ,String TransportTypeid    ,String TransportType,
                  String TransportNo ,  String GstNo,String VehicleNo ,   String RefNo,String DriverNm, String DriverContactNo,
                String DeliveryPlace,String ExpectedDateTime,String Status ,String ReportLink, List<ItemDetailsReceive> listReceivedQty ) {
        this.misId = MisId;
        this.misNo = MisNo;
        this.challanNo = ChallanNo;
        this.date = Date;
        this.isVarified = IsVarified;
        this.sendFrom = SendFrom;
        this.sendTo=SendTo;
        this.sendDateTime=SendDateTime;
        this.receiveDateTime= ReceiveDateTime;
        this.transportTypeid=TransportTypeid;
        this.transportType=TransportType;
        this.transportNo= TransportNo;
        this.gstNo=GstNo;
        this.vehicleNo=VehicleNo;
        this.refNo=RefNo;
        this.driverNm= DriverNm;
        this.driverContactNo= DriverContactNo;
        this.deliveryPlace=DeliveryPlace;
        this.expectedDateTime=ExpectedDateTime;
        this.status=Status;
        this.reportLink = ReportLink;
        // The cast succeeds for an ArrayList or for null, but any other List implementation, such
        // as one from Arrays.asList or Collections.emptyList, makes the constructor throw
        // ClassCastException, so callers must pass an ArrayList.
        this.listReceivedQty = (ArrayList<ItemDetailsReceive>) listReceivedQty;


    }

    public String getMisId() {
        return misId;
    }

    public String getMisNo()
    {
        return misNo;
    }

    public String getDate()
    {
        return date;
    }

    public String getIsVarified(){return isVarified;}
    public String getSendFrom(){return sendFrom;}
    public String getSendTo(){return sendTo;}
    public String getSendDateTime(){return sendDateTime;}
    public String getReceiveDateTime(){return receiveDateTime;}
    public String getTransportTypeid(){return transportTypeid;}
    public String getTransportType(){return transportType;}
    public String getTransportNo(){return transportNo;}
    public String getGstNo(){return gstNo;}
    public String getVehicleNo(){return vehicleNo;}
    public String getRefNo(){return refNo;}
    public String getDriverNm(){return driverNm;}
    public String getDriverContactNo(){return driverContactNo;}
    public String getDeliveryPlace(){return deliveryPlace;}
    public String getExpectedDateTime(){return expectedDateTime;}
    public String getStatus() { return status;}
    public String getReportLink() { return reportLink;}
    public String getChallanNo() { return challanNo;}

    /**
     * Returns the stored list rather than a copy, so edits made by the caller change this report's
     * data; it is null if the constructor received null.
     */
    public ArrayList<ItemDetailsReceive> getListReceivedQty() { return listReceivedQty;}

}
