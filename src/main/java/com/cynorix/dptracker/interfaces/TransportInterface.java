/*
 * Callback passing the id of the clicked transport type.
 */
package com.cynorix.dptracker.interfaces;

public interface TransportInterface {
    public void onTransportTypeClicked(String id);
}
