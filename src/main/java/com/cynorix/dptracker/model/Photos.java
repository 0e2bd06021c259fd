/*
 * Holds one photo record of four strings: a line number, a record id, an image path and an
 * insertion timestamp. All are fixed by the constructor.
 */
package com.cynorix.dptracker.model;

public class Photos {
    private String lnNo, recordId, imagePath, insertedOn;

    public Photos(String lnNo, String recordId, String imagePath, String insertedOn){
        this.lnNo = lnNo;
        this.recordId = recordId;
        this.imagePath = imagePath;
        this.insertedOn = insertedOn;
    }

    public String getLnNo() {
        return lnNo;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getInsertedOn() {
        return insertedOn;
    }
}
