package com.cynorix.dptracker.interfaces;

/** Hands the picked farmer's details on, in the order FarmerNameAdapter passes them. */
public interface FarmerNameInterface {
    void FarmerNameandIdSelected(String FarmerName, String FarmerNameID, String ContactNo, String Hp,
                                 String Stage, String Circlename, String Address, String Village,
                                 String Itemid, String divission, String subdivision, String CircleId);
}
