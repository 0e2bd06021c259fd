/*
 * Callbacks for a quantity update or a dismissal; neither passes any data.
 */
package com.cynorix.dptracker.interfaces;

public interface PendingMISInterface {
    public void onQtyUpdate();
    public void onDismiss();
}
