/*
 * Describes a stock transfer in one of two shapes: a header with its list of item details, or a
 * single flattened row carrying one item's id, name and quantity with its own date and time. Each
 * constructor fills only its own set of fields, and the getters return whatever was stored, so any
 * field the chosen constructor skipped reads as null.
 */
package com.cynorix.dptracker.model;

import java.util.List;

public class SendMaterial {

    private String stkTransferId;
    private String misNo;
    private String destination;
    private String remark;
    private String insertedOn;
    private String lastUpdatedOn;
    private String approvedDisapproved;
    /**
     * Set only by the first constructor, as the same list reference the caller passed, so later
     * changes to that list show through getItemDetails.
     */
    private List<ItemDetailsSend> listItemDetailSends;
    private String date;
    private String time;
    private String itmId;
    private String itemName;
    private String qty;
    private String challanNo;
    private String transportTypeId;
    private String transportName;
    private String gstNo;





    /**
     * Header form: leaves date, time, itmId, itemName and qty null, and takes the item list last,
     * after GstNo.
     */
    public SendMaterial(String stkTransferid, String misNo,String Destination ,String remark ,String InsertedOn,
                        String LastUpdatedOn , String ApprovedDisapproved ,String ChallanNo ,String TransportTypeid ,
                        String TransportName ,String GstNo , List<ItemDetailsSend> ItemDetails){


        this.stkTransferId = stkTransferid;
        this.misNo = misNo;
        this.destination = Destination;
        this.remark = remark;
        this.insertedOn = InsertedOn;
        this.lastUpdatedOn = LastUpdatedOn;
        this.approvedDisapproved = ApprovedDisapproved;
        this.challanNo = ChallanNo;
        this.transportTypeId = TransportTypeid;
        this.transportName = TransportName;
        this.gstNo = GstNo;
        this.listItemDetailSends = ItemDetails;
    }

    /**
     * Flattened form: leaves the item list null. Date, Time, ItmId, ItemName and Qty sit between
     * ApprovedDisapproved and ChallanNo, so the two constructors differ in argument order as well
     * as count, and Strings placed in the wrong slot still compile.
     */
    public SendMaterial(String stkTransferid, String misNo,String Destination ,String remark ,String InsertedOn,
                        String LastUpdatedOn , String ApprovedDisapproved ,String Date ,String Time ,String ItmId,String ItemName,
                        String Qty , String ChallanNo ,String TransportTypeid ,String TransportName ,String GstNo ){


        this.stkTransferId = stkTransferid;
        this.misNo = misNo;
        this.destination = Destination;
        this.remark = remark;
        this.insertedOn = InsertedOn;
        this.lastUpdatedOn = LastUpdatedOn;
        this.approvedDisapproved = ApprovedDisapproved;
        this.date = Date;
        this.time = Time;
        this.itmId = ItmId;
        this.itemName = ItemName;
        this.qty = Qty;
        this.challanNo = ChallanNo;
        this.transportTypeId = TransportTypeid;
        this.transportName = TransportName;
        this.gstNo = GstNo;
    }




    public String getStkTransferId()
    {
        return stkTransferId;
    }
    public String getMisNo()
    {
        return misNo;
    }
    public String getDestination()
    {
        return destination;
    }
    public String getRemark(){return remark;}
    public String getInsertedOn(){return insertedOn;}
    public String getLastUpdatedOn(){return lastUpdatedOn;}
    public String getApprovedDisapproved(){return approvedDisapproved;}
    /**
     * Returns the stored list itself, or null for an object built with the flattened constructor.
     */
    public List<ItemDetailsSend> getItemDetails(){return listItemDetailSends;}
    public String getDate()
    {
        return date;
    }
    public String getTime()
    {
        return time;
    }
    public String getItmId()
    {
        return itmId;
    }
    public String getItemName()
    {
        return itemName;
    }
    public String getQty()
    {
        return qty;
    }
    public String getChallanNo(){return challanNo;}
    public String getTransportTypeId(){return transportTypeId;}
    public String getGstNo(){return gstNo;}
    public String getTransportName(){return transportName;}

}
