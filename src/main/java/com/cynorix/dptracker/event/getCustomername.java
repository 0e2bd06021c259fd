/*
 * Carries one customer name string in a final field, stored unchecked.
 */
package com.cynorix.dptracker.event;

public class getCustomername {

    public final String customername;

    public getCustomername(String customername) {
        this.customername = customername;
    }
}
