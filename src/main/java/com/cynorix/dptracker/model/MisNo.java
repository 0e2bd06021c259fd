/*
 * Wraps a single misNo string that cannot be changed after construction.
 */
package com.cynorix.dptracker.model;

public class MisNo {
    private String misNo;

    public MisNo(String misNo) {
        this.misNo = misNo;
    }

    public String getMisNo() {
        return misNo;
    }
}
