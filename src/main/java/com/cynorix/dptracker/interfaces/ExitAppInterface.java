/*
 * Single no-argument callback, onExitAppClicked, for an exit action.
 */
package com.cynorix.dptracker.interfaces;

public interface ExitAppInterface {
    public void onExitAppClicked();
}
