/*
 * Single dismiss callback, with no retry, for a no-internet prompt.
 */
package com.cynorix.dptracker.interfaces;

public interface NoInternetInterface {
    public void onDismiss();
}
