/*
 * Holds one received item line: misId and misLnId, the item name and id, total and accepted
 * quantities, and remarks. Quantities are strings, so comparing accepted with total means parsing
 * both first.
 */
package com.cynorix.dptracker.model;

public class ItemDetailsReceive {
    private String misId,misLnId,itemName,itemId,totalQty,acceptedQty,remarks;

    /**
     * Parameter order is itemName before itemId, and a swapped pair still compiles because both
     * are String.
     */
    public ItemDetailsReceive(String misId, String misLnId, String itemName, String itemId, String totalQty, String
            acceptedQty, String remarks) {
        this.misId = misId;
        this.misLnId = misLnId;
        this.itemName = itemName;
        this.itemId = itemId;
        this.totalQty = totalQty;
        this.acceptedQty = acceptedQty;
        this.remarks = remarks;
    }

    public String getMisId() {
        return misId;
    }

    public String getMisLnId() {
        return misLnId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public String getAcceptedQty() {
        return acceptedQty;
    }

    public String getRemarks() {
        return remarks;
    }
}
