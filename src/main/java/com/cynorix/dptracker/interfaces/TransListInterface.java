/*
 * Callback passing the chosen transport option as a single string.
 */
package com.cynorix.dptracker.interfaces;

public interface TransListInterface {
    public void onTransportOptionSelected(String tranOption);
}
