/*
 * Paired callbacks fired when an item is checked or unchecked.
 */
package com.cynorix.dptracker.interfaces;

public interface SendMatInterface {
    public void onMaterialChecked(String itemId, String itemName);
    public void onMaterialUnChecked(String itemId, String itemName);
}
