package com.cynorix.dptracker.interfaces;

import com.cynorix.dptracker.model.ItemDetailsReceive;

import java.util.List;

/** The actions of a row of ReceiveMaterialAdapter, with the values in the order the adapter passes them. */
public interface ReceiveMaterialInterface {
    void onQtyUpdate(List<ItemDetailsReceive> listItemDetails, String isParcel, String misId, String misNo, String sendFrom,
                     String sendTo, String dateTime, String challanNo, String toPay, String toPayAmount);

    void onParcelReceived(List<ItemDetailsReceive> listItemDetails, String misId, String misNo, String sendFrom,
                          String sendTo, String dateTime, String toPay, String toPayAmount);
}
