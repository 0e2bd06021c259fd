/*
 * Holds one item line keyed by misId and misLnId, pairing the item's quantity with its received
 * quantity and remarks. All are strings with no setters.
 */
package com.cynorix.dptracker.model;

public class ReceiveQty {
    private String misId, misLnId, itemId, itemName, qty, receivedQty, remarks;

    /**
     * Parameter order puts itemId before itemName, the reverse of the ItemDetailsReceive
     * constructor, so take care when passing values between the two.
     */
    public ReceiveQty(String misId, String misLnId, String itemId, String itemName, String qty, String receivedQty, String remarks){
        this.misId = misId;
        this.misLnId = misLnId;
        this.itemId = itemId;
        this.itemName = itemName;
        this.qty = qty;
        this.receivedQty = receivedQty;
        this.remarks = remarks;
    }

    public String getMisId() {
        return misId;
    }

    public String getMisLnId() {
        return misLnId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getQty() {
        return qty;
    }

    public String getReceivedQty() {
        return receivedQty;
    }

    public String getRemarks() {
        return remarks;
    }
}
