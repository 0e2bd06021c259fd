/*
 * Two callbacks share one parameter list: the item list plus MIS number, owner, destination,
 * source, status, transport mode and vehicle number. One is for sending the material and the other
 * only for viewing it. Note that "to" comes before "from" in both.
 */
package com.cynorix.dptracker.interfaces;

import com.cynorix.dptracker.model.ItemDetailsSend;

import java.util.List;

public interface ViewItemInterface {
    public void onMaterialSend(List<ItemDetailsSend> itemlist, String misNo, String owner, String to, String from , String status , String transMode , String vehicleNo );
    public void onMaterialViewed(List<ItemDetailsSend> itemlist, String misNo, String owner, String to, String from , String status ,String transMode, String vehicleNo);

}
