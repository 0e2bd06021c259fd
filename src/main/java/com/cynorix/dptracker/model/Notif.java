/*
 * Holds one notification: an id, its text, a date-time string and the id of the inserting user.
 * All are set once in the constructor and read through getters.
 */
package com.cynorix.dptracker.model;

public class Notif {
    private String notId, notString, notDateTime, insertedByUserId;

    public Notif(String notId, String notString, String notDateTime, String insertedByUserId){
        this.notId = notId;
        this.notString = notString;
        this.notDateTime = notDateTime;
        this.insertedByUserId = insertedByUserId;
    }

    public String getNotId() {
        return notId;
    }

    public String getNotString() {
        return notString;
    }

    public String getNotDateTime() {
        return notDateTime;
    }

    public String getInsertedByUserId() {
        return insertedByUserId;
    }
}
