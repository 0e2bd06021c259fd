/*
 * Event object carrying one string, fixed when the object is constructed.
 */
package com.cynorix.dptracker.event;

public class GetResolvedCallEvent {

    public final String resolvedCallNumber;

    public GetResolvedCallEvent(String callresolved) {
        this.resolvedCallNumber = callresolved;
    }
}
