/*
 * Callback carrying one received item's id, name, quantity, unit, serial number and remark.
 */
package com.cynorix.dptracker.interfaces;

public interface ReceiveInterface {
    public void onMaterialReceived(String itemId,String itemName,String sendQty,String sendUom,String itemSrNo , String itemRemark);
}
