/*
 * Callback passing the MIS number of the clicked notification.
 */
package com.cynorix.dptracker.interfaces;

public interface NotificationInterface {
    public void onNotificationClicked(String misNo);
}
