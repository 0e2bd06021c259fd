/*
 * Holds one item row of a material send list, together with a checked flag that starts false. The
 * click listener attached to a row flips that flag; every other field is set once by the
 * constructor and only read afterwards.
 */
package com.cynorix.dptracker.model;

import android.view.View;
import android.widget.CheckBox;

import com.cynorix.dptracker.R;

public class SendMat  {

    private String misId;
    private String misNo;
    private String itemName;
    private String itemId;
    private String qty;
    private String destination;
    private String dateExpected;
    private String isAdded;

    /**
     * Model state only: the listener below flips this value but never calls setChecked on the
     * CheckBox widget itself.
     */
    private boolean mCheckState = false;

    public boolean getChecked() {
        return mCheckState;
    }

    public void setChecked(boolean checked) {
        mCheckState = checked;
    }
    public SendMat(String misId,String misNo, String itemName,String itemId, String qty,String destination,
                                   String dateExpected, String isAdded){

        this.misId = misId;
        this.misNo = misNo;
        this.itemName = itemName;
        this.itemId = itemId;
        this.qty = qty;
        this.destination = destination;
        this.dateExpected = dateExpected;
        this.isAdded = isAdded;
    }


    public View.OnClickListener mRowItemData_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Looks the box up inside the clicked view, so the listener must be set on a row
            // layout that contains checkBoxAddItemSend; on any other view it finds nothing and
            // returns.
            CheckBox checkBox = v.findViewById(R.id.checkBoxAddItemSend);

            if (checkBox == null)return;

            // isInTouchMode is true only while the device is in touch mode, so a click from a
            // keyboard or trackball leaves the flag unchanged.
            if (checkBox.isInTouchMode())
                setChecked(!getChecked());
        }
    };



    public String getMisNo()
    {
        return misNo;
    }

    public String getItemName()
    {
        return itemName;
    }

    public String getQty()
    {
        return qty;
    }
    public String getDestination(){return destination;}
    public String getDateExpected(){return dateExpected;}
    public String getIsAdded(){return isAdded;}

    public String getMisId(){return misId;}
    public String getItemId(){return itemId;}

}
