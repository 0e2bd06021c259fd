/*
 * Callbacks for a received parcel or a dismissed prompt, with no data.
 */
package com.cynorix.dptracker.interfaces;

public interface ReceiveParcelInterface {
    public void onParcelReceived();
    public void onDismiss();
}
