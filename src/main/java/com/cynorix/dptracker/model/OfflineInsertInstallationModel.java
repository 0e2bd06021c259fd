/*
 * Holds the values of one installation record as 23 strings. They are set once through the
 * constructor and then only read through getters, and there are no setters. Dates, coordinates and
 * image values are kept as plain text, with no parsing or checks.
 */
package com.cynorix.dptracker.model;

/** Read-only holder. */
public class OfflineInsertInstallationModel {
    private String installationNo;
    private String installationDt;
    private String farmerName;
    private String farmerNameID;
    private String contactNo;
    private String circleName;
    private String circleid;
    private String village;
    private String pumpSrNo;
    private String startDt;
    private String endDt;
    /**
     * Three image values plus one attachment, each a String.
     */
    private String img1;
    private String img2;
    private String img3;
    private String attachment;
    /**
     * Latitude and longitude are held as text and are not converted to numbers here.
     */
    private String latitude;
    private String longitude;
    private String motorSrNumber;
    /**
     * Five compulsory-photo values, numbered 1 to 5 in the same order as the constructor takes
     * them.
     */
    private String compulsoryphoto1;
    private String compulsoryphoto2;
    private String compulsoryphoto3;
    private String compulsoryphoto4;
    private String compulsoryphoto5;

    /**
     * All 23 parameters are Strings taken by position, in the same order as the fields above.
     * Swapping two arguments still compiles and silently stores the values under the wrong fields,
     * so callers must keep this exact order.
     */
    public OfflineInsertInstallationModel(String installationNo, String installationDt, String farmerName, String farmerNameID, String contactNo, String circleName, String circleid, String village, String pumpSrNo, String startDt, String endDt, String img1, String img2, String img3, String attachment, String latitude, String longitude, String motorSrNumber, String compulsoryphoto1, String compulsoryphoto2, String compulsoryphoto3, String compulsoryphoto4, String compulsoryphoto5) {
        this.installationNo = installationNo;
        this.installationDt = installationDt;
        this.farmerName = farmerName;
        this.farmerNameID = farmerNameID;
        this.contactNo = contactNo;
        this.circleName = circleName;
        this.circleid = circleid;
        this.village = village;
        this.pumpSrNo = pumpSrNo;
        this.startDt = startDt;
        this.endDt = endDt;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.attachment = attachment;
        this.latitude = latitude;
        this.longitude = longitude;
        this.motorSrNumber = motorSrNumber;
        this.compulsoryphoto1 = compulsoryphoto1;
        this.compulsoryphoto2 = compulsoryphoto2;
        this.compulsoryphoto3 = compulsoryphoto3;
        this.compulsoryphoto4 = compulsoryphoto4;
        this.compulsoryphoto5 = compulsoryphoto5;
    }

    /**
     * Every getter returns the stored value exactly as given to the constructor, including null.
     */
    public String getInstallationNo() {
        return installationNo;
    }

    public String getInstallationDt() {
        return installationDt;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public String getFarmerNameID() {
        return farmerNameID;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getCircleid() {
        return circleid;
    }

    public String getVillage() {
        return village;
    }

    public String getPumpSrNo() {
        return pumpSrNo;
    }

    public String getStartDt() {
        return startDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMotorSrNumber() {
        return motorSrNumber;
    }

    public String getCompulsoryphoto1() {
        return compulsoryphoto1;
    }

    public String getCompulsoryphoto2() {
        return compulsoryphoto2;
    }

    public String getCompulsoryphoto3() {
        return compulsoryphoto3;
    }

    public String getCompulsoryphoto4() {
        return compulsoryphoto4;
    }

    public String getCompulsoryphoto5() {
        return compulsoryphoto5;
    }
}
