/*
 * Holds one material line: misId, misNo, the item name and id, quantity, destination and expected
 * date, all as strings with no setters.
 */
package com.cynorix.dptracker.model;

public class ReceiveMat {
    private String misId, misNo, itemName, itemId, qty, destination, dateExpected;

    /**
     * Parameter order is misId, misNo, itemName, itemId, qty, destination, dateExpected. This
     * differs from the order of the getters below, and because all arguments are String, a
     * misplaced one still compiles.
     */
    public ReceiveMat(String misId, String misNo, String itemName, String itemId, String qty,String destination, String dateExpected) {
        this.misId = misId;
        this.misNo = misNo;
        this.itemName = itemName;
        this.itemId = itemId;
        this.qty = qty;
        this.destination = destination;
        this.dateExpected = dateExpected;
    }

    public String getMisId() {
        return misId;
    }

    public String getMisNo() {
        return misNo;
    }

    public String getItemName() {
        return itemName;
    }

    public String getDestination() {
        return destination;
    }

    public String getQty() {
        return qty;
    }

    public String getDateExpected() {
        return dateExpected;
    }

    public String getItemId() {
        return itemId;
    }
}
