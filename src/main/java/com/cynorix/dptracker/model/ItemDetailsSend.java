/*
 * Holds one item entry of five strings (date, time, item id, item name and quantity), set in the
 * constructor and read through getters. There are no setters.
 */
package com.cynorix.dptracker.model;

public class ItemDetailsSend {
    private String date, time, itmId, itemName, qty;

    public ItemDetailsSend(String date, String time, String itmId, String itemName,String qty){
        this.date = date;
        this.time = time;
        this.itmId = itmId;
        this.itemName = itemName;
        this.qty = qty;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getItmId() {
        return itmId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getQty() {
        return qty;
    }
}
