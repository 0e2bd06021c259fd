/*
 * Event object carrying one string, fixed when the object is constructed.
 */
package com.cynorix.dptracker.event;

public class GetPendingCallEvent {

    public final String pendingcallNumber;

    public GetPendingCallEvent(String callpending) {
        this.pendingcallNumber = callpending;
    }
}
