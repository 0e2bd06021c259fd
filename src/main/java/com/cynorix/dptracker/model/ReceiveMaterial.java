/*
 * Holds material sent from one place to another: misId, misNo, date, sender and recipient,
 * transport and driver details, challan number, parcel and payment flags, tracking id and parcel
 * count. Its two constructors fill different subsets. One builds a single item line with misLnId,
 * item name, item id and quantity but no item list. The other builds a record whose items come as
 * a list of ItemDetailsReceive and leaves those four single-item fields null. Which getters can
 * return null depends on the constructor used.
 */
package com.cynorix.dptracker.model;

import java.util.List;

public class ReceiveMaterial {
    /**
     * Every value is a string, including flags such as isParcel, isReceived and toPay and amounts
     * such as toPayAmount and parcelQty. Callers parse or compare the text themselves.
     */
    private String misId, misLnId, misNo, date, sendFrom, sendTo, itmName, itmId, qty, transportOptionTextListId,
            transportOption, transportNo, transporterGSTNo, vehicleNo, refNo, driverNm, driverContactNo, deliveryPlace,
            expectedDateTime, challanNo, isParcel, isReceived, toPay, toPayAmount, trackingId, parcelQty;
    /**
     * Set only by the list-based constructor. Otherwise it stays null.
     */
    private List<ItemDetailsReceive> listItemDetailsReceive;

    /**
     * Single-line form: fills misLnId, itmName, itmId and qty, and leaves listItemDetailsReceive
     * null. With twenty-six String parameters in a fixed order, a shifted argument still compiles
     * and lands in the wrong field.
     */
    public ReceiveMaterial(String misId, String misLnId, String misNo, String date, String sendFrom, String sendTo, String itmName, String itmId, String qty, String transportOptionTextListId, String transportOption, String transportNo, String transporterGSTNo, String vehicleNo, String refNo, String driverNm, String driverContactNo, String deliveryPlace, String expectedDateTime, String challanNo, String isParcel, String isReceived, String toPay, String toPayAmount, String trackingId, String parcelQty) {
        this.misId = misId;
        this.misLnId = misLnId;
        this.misNo = misNo;
        this.date = date;
        this.sendFrom = sendFrom;
        this.sendTo = sendTo;
        this.itmName = itmName;
        this.itmId = itmId;
        this.qty = qty;
        this.transportOptionTextListId = transportOptionTextListId;
        this.transportOption = transportOption;
        this.transportNo = transportNo;
        this.transporterGSTNo = transporterGSTNo;
        this.vehicleNo = vehicleNo;
        this.refNo = refNo;
        this.driverNm = driverNm;
        this.driverContactNo = driverContactNo;
        this.deliveryPlace = deliveryPlace;
        this.expectedDateTime = expectedDateTime;
        this.challanNo = challanNo;
        this.isParcel = isParcel;
        this.isReceived = isReceived;
        this.toPay = toPay;
        this.toPayAmount = toPayAmount;
        this.trackingId = trackingId;
        this.parcelQty = parcelQty;
    }

    /**
     * List form: takes the item lines as a list and leaves misLnId, itmName, itmId and qty null.
     * It stores the caller's list reference itself, so the caller's later edits to that list show
     * through getListItemDetailsReceive.
     */
    public ReceiveMaterial(String misId, String misNo, String date, String sendFrom, String sendTo, String transportOptionTextListId, String transportOption, String transportNo, String transporterGSTNo, String vehicleNo, String refNo, String driverNm, String driverContactNo, String deliveryPlace, String expectedDateTime, String challanNo, String isParcel, String isReceived, String toPay, String toPayAmount, String trackingId, String parcelQty, List<ItemDetailsReceive> listItemDetailsReceive) {
        this.misId = misId;
        this.misNo = misNo;
        this.date = date;
        this.sendFrom = sendFrom;
        this.sendTo = sendTo;
        this.transportOptionTextListId = transportOptionTextListId;
        this.transportOption = transportOption;
        this.transportNo = transportNo;
        this.transporterGSTNo = transporterGSTNo;
        this.vehicleNo = vehicleNo;
        this.refNo = refNo;
        this.driverNm = driverNm;
        this.driverContactNo = driverContactNo;
        this.deliveryPlace = deliveryPlace;
        this.expectedDateTime = expectedDateTime;
        this.challanNo = challanNo;
        this.isParcel = isParcel;
        this.isReceived = isReceived;
        this.toPay = toPay;
        this.toPayAmount = toPayAmount;
        this.trackingId = trackingId;
        this.parcelQty = parcelQty;
        this.listItemDetailsReceive = listItemDetailsReceive;
    }

    public String getMisId() {
        return misId;
    }

    /**
     * Null when the list-based constructor was used, since that constructor does not set it.
     */
    public String getMisLnId() {
        return misLnId;
    }

    public String getMisNo() {
        return misNo;
    }

    public String getDate() {
        return date;
    }

    public String getSendFrom() {
        return sendFrom;
    }

    public String getSendTo() {
        return sendTo;
    }

    /**
     * itmName, itmId and qty are likewise set only by the single-line constructor, and are null
     * otherwise.
     */
    public String getItmName() {
        return itmName;
    }

    public String getItmId() {
        return itmId;
    }

    public String getQty() {
        return qty;
    }

    public String getTransportOptionTextListId() {
        return transportOptionTextListId;
    }

    public String getTransportOption() {
        return transportOption;
    }

    public String getTransportNo() {
        return transportNo;
    }

    public String getTransporterGSTNo() {
        return transporterGSTNo;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getRefNo() {
        return refNo;
    }

    public String getDriverNm() {
        return driverNm;
    }

    public String getDriverContactNo() {
        return driverContactNo;
    }

    public String getDeliveryPlace() {
        return deliveryPlace;
    }

    public String getExpectedDateTime() {
        return expectedDateTime;
    }

    public String getChallanNo() {
        return challanNo;
    }

    public String getIsParcel() {
        return isParcel;
    }

    public String getIsReceived() {
        return isReceived;
    }

    public String getToPay() {
        return toPay;
    }

    public String getToPayAmount() {
        return toPayAmount;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getParcelQty() {
        return parcelQty;
    }

    /**
     * Returns the stored list reference itself, or null for objects built with the single-line
     * constructor.
     */
    public List<ItemDetailsReceive> getListItemDetailsReceive() {
        return listItemDetailsReceive;
    }
}
