/*
 * One method returns an item's edited receive details with its View; the other opens that item's
 * serials by id and quantity.
 */
package com.cynorix.dptracker.interfaces;

import android.view.View;

public interface ReceiveQtyInterface {
    public void onQtyUpdated(String item_id , String itemName, String qty , String uom, String itemSerialNumber, String itemRmk, View view);
    public void onSerialView(String item_id,String qty);
}
