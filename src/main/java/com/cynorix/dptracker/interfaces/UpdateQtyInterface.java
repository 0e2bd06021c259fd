/*
 * No-argument callback signalling that a quantity update has happened.
 */
package com.cynorix.dptracker.interfaces;

public interface UpdateQtyInterface {
    public void onQtyUpdated();
}
