/*
 * Carries one string in a final field; a null argument is stored as is.
 */
package com.cynorix.dptracker.event;

public class getMobileNumber {

    public final String callresolved;

    public getMobileNumber(String callresolved) {
        this.callresolved = callresolved;
    }
}
