/*
 * Holds one farmer as twelve plain strings. The activity builds one from each API result row and
 * reads them back through the getters when writing the database cache.
 */
package com.cynorix.dptracker.activities.common;

public class FarmerNameModel {
    /**
     * No field is validated or trimmed, so each holds exactly what the caller passed, including
     * null or empty strings.
     */
    private String FarmerName;
    private String FarmerNameID;
    private String ContactNo;
    private String Hp;
    private String Stage;
    private String Circlename;
    private String Address;
    private String Village;
    private String itemid;
    private String devision;
    private String subdivision;
    private String CircleId;


    /**
     * Parameter order: farmerName, farmerNameID, contactNo, hp, stage, circlename, address,
     * village, itemid, devision, subdivision, circleid. Every parameter is a String, so a
     * misordered call still compiles.
     */
    public FarmerNameModel(String farmerName, String farmerNameID, String contactNo, String hp, String stage, String circlename, String address, String village, String itemid, String devision, String subdivision, String circleid) {
        FarmerName = farmerName;
        FarmerNameID = farmerNameID;
        ContactNo = contactNo;
        Hp = hp;
        Stage = stage;
        Circlename = circlename;
        Address = address;
        Village = village;
        this.itemid = itemid;
        this.devision = devision;
        this.subdivision = subdivision;
        CircleId = circleid;
    }

    public String getFarmerName() {
        return FarmerName;
    }

    public void setFarmerName(String farmerName) {
        FarmerName = farmerName;
    }

    public String getFarmerNameID() {
        return FarmerNameID;
    }

    public void setFarmerNameID(String farmerNameID) {
        FarmerNameID = farmerNameID;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    public String getHp() {
        return Hp;
    }

    public void setHp(String hp) {
        Hp = hp;
    }

    public String getStage() {
        return Stage;
    }

    public void setStage(String stage) {
        Stage = stage;
    }

    public String getCirclename() {
        return Circlename;
    }

    public void setCirclename(String circlename) {
        Circlename = circlename;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getVillage() {
        return Village;
    }

    public void setVillage(String village) {
        Village = village;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getDevision() {
        return devision;
    }

    public void setDevision(String devision) {
        this.devision = devision;
    }

    public String getSubdivision() {
        return subdivision;
    }

    public void setSubdivision(String subdivision) {
        this.subdivision = subdivision;
    }

    /**
     * The activity passes this value last to insertFarmerDetails, and the selection result carries
     * it under the "circleid" extra.
     */
    public String getCircleId() {
        return CircleId;
    }

    public void setCircleId(String circleId) {
        CircleId = circleId;
    }
}
