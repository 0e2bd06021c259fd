/*
 * Keeps the app's local SQLite store of six text-only tables: material issue lines to be sent,
 * per-line received quantities, send and receive material records grouped by MISNo, farmer
 * details, and installation records saved on the device. Every public method opens the writable
 * database, runs one insert, query, update or delete, and closes it again, so no connection or
 * cursor is shared between calls. Readers walk the whole cursor and copy each row into a model
 * object, and the lists come back in the order SQLite returns rows. None of the tables has a key
 * or constraint, so repeated inserts create duplicate rows, and updates change every matching
 * copy. Bumping the schema version wipes and recreates all tables.
 */
package com.cynorix.dptracker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynorix.dptracker.activities.common.FarmerNameModel;
import com.cynorix.dptracker.model.ItemDetailsReceive;
import com.cynorix.dptracker.model.OfflineInsertInstallationModel;
import com.cynorix.dptracker.model.ReceiveMaterial;
import com.cynorix.dptracker.model.ReceiveQty;
import com.cynorix.dptracker.model.SendMat;
import com.cynorix.dptracker.model.SendMaterial;

import java.util.ArrayList;

/**
 * One helper serves all tables. Callers can create a fresh instance per use, because the methods
 * keep no state beyond what SQLiteOpenHelper holds for the open connection.
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * The file name and schema version 6 fix the on-device database. SQLiteOpenHelper opens the
     * file lazily on the first getWritableDatabase call, running onCreate for a new file or
     * onUpgrade when the stored version is lower than 6.
     */
    public DbHelper(Context context) {
        super(context, "ProductTracker.db", null, 6);
    }

    /**
     * Runs only when the database file is first created. Each column is declared VARCHAR, which
     * SQLite gives text affinity, so quantities and ids are stored and compared as text. No table
     * has a primary key or unique constraint.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Holds the lines offered for sending. The IsAdded column carries "0" or "1" as set by
        // insertSendMat and updateIsAddedSendMat, and getSendMatList filters on it.
        db.execSQL("CREATE TABLE MatSend(" +
                "MISId VARCHAR," +
                "MISNo VARCHAR," +
                "ItemName VARCHAR," +
                "ItemId VARCHAR," +
                "Qty VARCHAR," +
                "Destination VARCHAR," +
                "ExpectedDateTime VARCHAR," +
                "IsAdded VARCHAR)");

        // Holds one row per received item line. updateReceiveQty finds rows by MISId together with
        // ItemId, so that pair must identify a line for the update to touch a single row.
        db.execSQL("CREATE TABLE ReceivedMat(" +
                "MISId VARCHAR," +
                "MISLnId VARCHAR," +
                "ItemId VARCHAR," +
                "ItemName VARCHAR," +
                "TotalQty VARCHAR," +
                "ReceivedQty VARCHAR," +
                "Remarks VARCHAR)");

        // Send material records. The readers group them by MISNo, both to list the distinct
        // numbers and to fetch the rows for one number.
        db.execSQL("CREATE TABLE MaterialSend(" +
                "MISId VARCHAR," +
                "MISNo VARCHAR," +
                "Date VARCHAR," +
                "Time VARCHAR," +
                "ItemId VARCHAR," +
                "ItemName VARCHAR," +
                "Destination VARCHAR," +
                "Qty VARCHAR," +
                "Remarks VARCHAR," +
                "InsertedOn VARCHAR," +
                "LastUpdatedOn VARCHAR," +
                "ApprovedDisapproved VARCHAR," +
                "ChallanNo VARCHAR," +
                "TransportTypeId VARCHAR," +
                "TransportTypeName VARCHAR," +
                "GSTNo VARCHAR)");

        // Receive material records. Item columns here are spelled ItmName and ItmId, unlike the
        // other tables, and insertReceiveMaterial and getReceivedMaterialList use the same
        // spellings.
        db.execSQL("CREATE TABLE ReceivedMaterial(" +
                "MISId VARCHAR," +
                "MISLnId VARCHAR," +
                "MISNo VARCHAR," +
                "Date VARCHAR," +
                "SendFrom VARCHAR," +
                "SendTo VARCHAR," +
                "ItmName VARCHAR," +
                "ItmId VARCHAR," +
                "Qty VARCHAR," +
                "TransportOptionTextListId VARCHAR," +
                "TransportOption VARCHAR," +
                "TransportNo VARCHAR," +
                "TransporterGSTNo VARCHAR," +
                "VehicleNo VARCHAR," +
                "RefNo VARCHAR," +
                "DriverNm VARCHAR," +
                "DriverContactNo VARCHAR," +
                "DeliveryPlace VARCHAR," +
                "ExpectedDateTime VARCHAR," +
                "ChallanNo VARCHAR," +
                "IsParcel VARCHAR," +
                "IsReceived VARCHAR," +
                "ToPay VARCHAR," +
                "ToPayAmount VARCHAR," +
                "TrackingId VARCHAR," +
                "ParcelQty VARCHAR)");


        // Farmer details, looked up by FarmerID in getotherdetailsFromFarmerId. Because FarmerID
        // is not unique, the same farmer can appear more than once.
        db.execSQL("CREATE TABLE Farmer_details("+
                "FarmerID VARCHAR,"+
                "Farmer_name VARCHAR,"+
                "ContactNo VARCHAR,"+
                "HP VARCHAR,"+
                "Stage VARCHAR,"+
                "Circle_name VARCHAR,"+
                "CircleId VARCHAR,"+
                "Address VARCHAR,"+
                "Village VARCHAR,"+
                "ItemId VARCHAR,"+
                "Division VARCHAR,"+
                "SubDivision VARCHAR)") ;

        // Installation records stored on the device. The column Latitute is written and read under
        // exactly that spelling, so renaming it means changing the CREATE,
        // insertInstallationdetails and getInstallationOfflineDetails together.
        db.execSQL("CREATE TABLE SaveInstallation("+
                "InstallationNo VARCHAR,"+
                "Date VARCHAR,"+
                "Farmer_name VARCHAR,"+
                "Farmer_ID VARCHAR,"+
                "ContactNo VARCHAR,"+
                "Circle_name VARCHAR,"+
                "Circle_ID VARCHAR,"+
                "Village VARCHAR,"+
                "Pump_srno VARCHAR,"+
                "Start_dt VARCHAR,"+
                "End_dt VARCHAR,"+
                "Image_path_1 VARCHAR,"+
                "Image_path_2 VARCHAR,"+
                "Image_path_3 VARCHAR,"+
                "Attachment_path VARCHAR,"+
                "Latitute VARCHAR,"+
                "Longitude VARCHAR," +
                "MotorSrNo VARCHAR," +
                "compulsoryphoto1 VARCHAR," +
                "compulsoryphoto2 VARCHAR," +
                "compulsoryphoto3 VARCHAR," +
                "compulsoryphoto4 VARCHAR," +
                "compulsoryphoto5 VARCHAR)");

    }

    /**
     * Ignores oldVersion and newVersion and drops every table, so any version change (for example
     * 5 to 6) discards all locally stored rows, saved installations included.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Each table created in onCreate must be dropped here first. onCreate uses plain CREATE
        // TABLE without IF NOT EXISTS and would throw on a table that survived the upgrade.
        db.execSQL("DROP TABLE IF EXISTS MatSend");
        db.execSQL("DROP TABLE IF EXISTS ReceivedMat");
        db.execSQL("DROP TABLE IF EXISTS MaterialSend");
        db.execSQL("DROP TABLE IF EXISTS ReceivedMaterial");
        db.execSQL("DROP TABLE IF EXISTS Farmer_details");
        db.execSQL("DROP TABLE IF EXISTS SaveInstallation");

        // Called only after all drops so the fresh schema is built on an empty database.
        onCreate(db);
    }

    /**
     * Removes all rows but keeps the table and its columns. The name is joined straight into the
     * SQL, so it must be exactly one of the six table names, and an unknown name makes execSQL
     * throw a SQLiteException to the caller.
     */
    public void deleteTable(String tblname) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + tblname);
        db.close();
    }

    /**
     * Adds one MatSend line with IsAdded fixed at "0", so a new line is always unselected until
     * updateIsAddedSendMat changes it. Calling it twice with the same values stores two rows.
     */
    public void insertSendMat(String misId, String misNo, String ItemName, String ItemId, String Qty, String Destination, String expectedDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("MISId", misId);
        values.put("MISNo", misNo);
        values.put("ItemName", ItemName);
        values.put("ItemId", ItemId);
        values.put("Qty", Qty);
        values.put("Destination", Destination);
        values.put("ExpectedDateTime", expectedDate);
        values.put("IsAdded", "0");
        db.insert("MatSend", null, values);
        db.close();
    }

    /**
     * Returns the number of rows via DatabaseUtils.queryNumEntries. Any exception, such as a table
     * name that does not exist, is printed and swallowed, so the result is then 0, the same value
     * an empty table gives.
     */
    public long getRowCount(String tblname) {
        long count = 0;
        try {
            // Opening here can itself trigger onCreate or onUpgrade if this is the first access
            // since install or upgrade, and that work falls inside the try as well.
            SQLiteDatabase db = this.getWritableDatabase();
            count = DatabaseUtils.queryNumEntries(db, tblname);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns MatSend rows as SendMat objects. With status "All" every row is returned. Any other
     * value is matched against IsAdded, so "0" gives unselected lines, "1" gives selected ones,
     * and a value such as "Checked" matches nothing and yields an empty list.
     */
    public ArrayList<SendMat> getSendMatList(String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<SendMat> itemList = new ArrayList<>();
        Cursor cursor;
        // A null status throws a NullPointerException here, before any query runs.
        if (status.equals("All")) {
            cursor = db.rawQuery("SELECT  * FROM MatSend", null);
        } else {
            cursor = db.rawQuery("SELECT  * FROM MatSend where IsAdded = ?", new String[]{status});
        }
        // Columns are looked up by name for each row, so the result does not depend on the column
        // order that SELECT * returns.
        while (cursor.moveToNext()) {
            String MISId = cursor.getString(cursor.getColumnIndex("MISId"));
            String MISNo = cursor.getString(cursor.getColumnIndex("MISNo"));
            String ItemName = cursor.getString(cursor.getColumnIndex("ItemName"));
            String ItemId = cursor.getString(cursor.getColumnIndex("ItemId"));
            String Qty = cursor.getString(cursor.getColumnIndex("Qty"));
            String Destination = cursor.getString(cursor.getColumnIndex("Destination"));
            String expdatetime = cursor.getString(cursor.getColumnIndex("ExpectedDateTime"));
            String isadded = cursor.getString(cursor.getColumnIndex("IsAdded"));
            SendMat model = new SendMat(MISId, MISNo, ItemName, ItemId, Qty, Destination, expdatetime,
                    isadded);
            itemList.add(model);
        }
        // The cursor is read to the end and closed before the database is closed, because closing
        // the database first would leave the cursor unusable.
        cursor.close();
        db.close();
        return itemList;
    }

    /**
     * Returns every ReceivedMat row as ItemDetailsReceive. The constructor takes ItemName before
     * ItemId, while the ReceiveQty overload below takes ItemId first, so the argument order must
     * not be copied between the two.
     */
    public ArrayList<ItemDetailsReceive> getReceiveMatList() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<ItemDetailsReceive> itemList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM ReceivedMat", null);
        while (cursor.moveToNext()) {
            String MISId = cursor.getString(cursor.getColumnIndex("MISId"));
            String MISLnId = cursor.getString(cursor.getColumnIndex("MISLnId"));
            String ItemName = cursor.getString(cursor.getColumnIndex("ItemName"));
            String ItemId = cursor.getString(cursor.getColumnIndex("ItemId"));
            String TotalQty = cursor.getString(cursor.getColumnIndex("TotalQty"));
            String ReceivedQty = cursor.getString(cursor.getColumnIndex("ReceivedQty"));
            String Remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
            ItemDetailsReceive model = new ItemDetailsReceive(MISId, MISLnId, ItemName, ItemId, TotalQty, ReceivedQty, Remarks);
            itemList.add(model);
        }
        cursor.close();
        db.close();
        return itemList;
    }

    /**
     * "Checked" sets IsAdded to '1' and any other status, including "Unchecked" or an empty
     * string, sets it to '0'. Every row with the given MISId and ItemId changes, including
     * duplicates.
     */
    public void updateIsAddedSendMat(String misId, String status, String itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query;
        if (status.equals("Checked")) {
            query = "update MatSend set IsAdded = '1' where MISId = ? and ItemId = ?";
        } else {
            query = "update MatSend set IsAdded = '0' where MISId = ? and ItemId = ?";
        }
        // String.valueOf turns a null id into the text "null", so a null argument matches no row
        // unless that literal text was stored, and the update then changes nothing.
        db.execSQL(query, new Object[]{String.valueOf(misId), String.valueOf(itemId)});
        db.close();
    }

    /**
     * Adds one ReceivedMat line. ReceivedQty and Remarks are stored as given and later overwritten
     * by updateReceiveQty for the same MISId and ItemId.
     */
    public void insertReceivedMat(String MISId, String MISLnId, String ItemId, String ItemName, String TotalQty, String ReceivedQty, String Remarks) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("MISId", MISId);
        values.put("MISLnId", MISLnId);
        values.put("ItemId", ItemId);
        values.put("ItemName", ItemName);
        values.put("TotalQty", TotalQty);
        values.put("ReceivedQty", ReceivedQty);
        values.put("Remarks", Remarks);

        db.insert("ReceivedMat", null, values);
        db.close();
    }

    /**
     * Stores one installation record and returns whether the steps completed without an exception.
     * The row id that insert returns is not examined, so the result reflects only whether an
     * exception was thrown. The 23 parameters map one-to-one onto the SaveInstallation columns in
     * declaration order.
     */
    public boolean insertInstallationdetails(String InstallationNo,String Date,String Farmer_name,String Farmer_ID,String ContactNo,String Circle_name,String Circle_ID,
                                             String Village,String Pump_srno,String Start_dt,String End_dt,String Image_path_1,String Image_path_2,String Image_path_3 ,String Attachment_path,
                                             String Latitute,String Longitude ,String MotorSrNo ,String compulsoryphoto1 ,String compulsoryphoto2 ,String compulsoryphoto3 ,String compulsoryphoto4 ,String compulsoryphoto5){

        boolean isInserted = false;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("InstallationNo", InstallationNo);
            values.put("Date", Date);
            values.put("Farmer_name", Farmer_name);
            values.put("Farmer_ID", Farmer_ID);
            values.put("ContactNo", ContactNo);
            values.put("Circle_name", Circle_name);
            values.put("Circle_ID", Circle_ID);
            values.put("Village", Village);
            values.put("Pump_srno", Pump_srno);
            values.put("Start_dt", Start_dt);
            values.put("End_dt", End_dt);
            values.put("Image_path_1", Image_path_1);
            values.put("Image_path_2", Image_path_2);
            values.put("Image_path_3", Image_path_3);
            values.put("Attachment_path", Attachment_path);
            values.put("Latitute", Latitute);
            values.put("Longitude", Longitude);
            values.put("MotorSrNo",MotorSrNo);
            values.put("compulsoryphoto1", compulsoryphoto1);
            values.put("compulsoryphoto2", compulsoryphoto2);
            values.put("compulsoryphoto3", compulsoryphoto3);
            values.put("compulsoryphoto4", compulsoryphoto4);
            values.put("compulsoryphoto5", compulsoryphoto5);

            db.insert("SaveInstallation", null, values);
            db.close();
            // Set only after insert and close both return, so an exception from either leaves the
            // result false.
            isInserted = true;

        }catch (Exception e){
            e.printStackTrace();
        }
        return isInserted;

    }

    /**
     * The parameter order differs from the column order: Farmer_name comes before FarmerID, and
     * CircleId is last. Callers must follow this signature, not the table layout. Exceptions are
     * logged under the tag "tag3" and swallowed, so the caller receives no signal of failure.
     */
    public void insertFarmerDetails(String Farmer_name,String FarmerID,String ContactNo,String HP,String Stage,String Circle_name,String Address,
                                    String Village,String ItemId,String Division,String SubDivision ,String CircleId ){

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("FarmerID", FarmerID);
            values.put("Farmer_name", Farmer_name);
            values.put("ContactNo", ContactNo);
            values.put("HP", HP);
            values.put("Stage", Stage);
            values.put("Circle_name", Circle_name);
            values.put("CircleId", CircleId);
            values.put("Address", Address);
            values.put("Village", Village);
            values.put("ItemId", ItemId);
            values.put("Division", Division);
            values.put("SubDivision", SubDivision);

            db.insert("Farmer_details", null, values);
            db.close();

            Log.d("tag3","data insert : "+ FarmerID);
        }catch (Exception e){
            e.printStackTrace();

            Log.d("tag3","Exeption while insert is : "+ e.getMessage());
        }


    }

    /**
     * Returns every farmer row. FarmerNameModel receives name before id and CircleId last,
     * mirroring the argument order of insertFarmerDetails rather than the table's column order.
     */
    public ArrayList<FarmerNameModel> getFarmerLsit(){

        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<FarmerNameModel> lsit = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT  * FROM Farmer_details", null);
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("FarmerID"));
            String name = cursor.getString(cursor.getColumnIndex("Farmer_name"));
            String contactno = cursor.getString(cursor.getColumnIndex("ContactNo"));
            String hp = cursor.getString(cursor.getColumnIndex("HP"));
            String stage = cursor.getString(cursor.getColumnIndex("Stage"));
            String circlename = cursor.getString(cursor.getColumnIndex("Circle_name"));
            String address = cursor.getString(cursor.getColumnIndex("Address"));
            String village = cursor.getString(cursor.getColumnIndex("Village"));
            String ItmId = cursor.getString(cursor.getColumnIndex("ItemId"));
            String Division = cursor.getString(cursor.getColumnIndex("Division"));
            String SubDivision = cursor.getString(cursor.getColumnIndex("SubDivision"));
            String CircleID = cursor.getString(cursor.getColumnIndex("CircleId"));

            FarmerNameModel model = new FarmerNameModel(name,id,contactno,hp,stage,circlename,address,village
            ,ItmId,Division,SubDivision,CircleID);
            lsit.add(model);
        }
        cursor.close();
        db.close();
        return lsit;
    }

    /**
     * Returns every saved installation in table order. The model constructor receives the 23
     * values in the same order that insertInstallationdetails takes them, so a column added to one
     * must be added at the same position in the other.
     */
    public ArrayList<OfflineInsertInstallationModel> getInstallationOfflineDetails(){
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<OfflineInsertInstallationModel> itemList = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from SaveInstallation", null);
        while (cursor.moveToNext()){
            String InstallationNo = cursor.getString(cursor.getColumnIndex("InstallationNo"));
            String Date = cursor.getString(cursor.getColumnIndex("Date"));
            String Farmer_name = cursor.getString(cursor.getColumnIndex("Farmer_name"));
            String Farmer_ID = cursor.getString(cursor.getColumnIndex("Farmer_ID"));
            String ContactNo = cursor.getString(cursor.getColumnIndex("ContactNo"));
            String Circle_name = cursor.getString(cursor.getColumnIndex("Circle_name"));
            String Circle_ID = cursor.getString(cursor.getColumnIndex("Circle_ID"));
            String Village = cursor.getString(cursor.getColumnIndex("Village"));
            String Pump_srno = cursor.getString(cursor.getColumnIndex("Pump_srno"));
            String Start_dt = cursor.getString(cursor.getColumnIndex("Start_dt"));
            String End_dt = cursor.getString(cursor.getColumnIndex("End_dt"));
            String Image_path_1 = cursor.getString(cursor.getColumnIndex("Image_path_1"));
            String Image_path_2 = cursor.getString(cursor.getColumnIndex("Image_path_2"));
            String Image_path_3 = cursor.getString(cursor.getColumnIndex("Image_path_3"));
            String Attachment_path = cursor.getString(cursor.getColumnIndex("Attachment_path"));
            String Latitute = cursor.getString(cursor.getColumnIndex("Latitute"));
            String Longitude = cursor.getString(cursor.getColumnIndex("Longitude"));
            String MotorSrNo = cursor.getString(cursor.getColumnIndex("MotorSrNo"));
            String compulsoryphoto1 = cursor.getString(cursor.getColumnIndex("compulsoryphoto1"));
            String compulsoryphoto2 = cursor.getString(cursor.getColumnIndex("compulsoryphoto2"));
            String compulsoryphoto3 = cursor.getString(cursor.getColumnIndex("compulsoryphoto3"));
            String compulsoryphoto4 = cursor.getString(cursor.getColumnIndex("compulsoryphoto4"));
            String compulsoryphoto5 = cursor.getString(cursor.getColumnIndex("compulsoryphoto5"));

            OfflineInsertInstallationModel model = new OfflineInsertInstallationModel(InstallationNo,Date,Farmer_name,Farmer_ID,ContactNo,Circle_name,
                    Circle_ID,Village,Pump_srno,Start_dt,End_dt,Image_path_1,Image_path_2,Image_path_3,Attachment_path,Latitute,
                    Longitude,MotorSrNo,compulsoryphoto1,compulsoryphoto2,compulsoryphoto3,compulsoryphoto4,compulsoryphoto5);
            itemList.add(model);
        }

        cursor.close();
        db.close();

        return itemList;
    }

    /**
     * Returns a list rather than one model because FarmerID is not unique. The list is empty when
     * no row matches, and it holds two entries if the farmer was inserted twice, so callers that
     * use only the first entry take whichever row SQLite returns first.
     */
    public ArrayList<FarmerNameModel> getotherdetailsFromFarmerId(String farmerId){
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<FarmerNameModel> itemList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT  * FROM Farmer_details where FarmerID = ?", new String[]{String.valueOf(farmerId)});
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("FarmerID"));
            String name = cursor.getString(cursor.getColumnIndex("Farmer_name"));
            String contactno = cursor.getString(cursor.getColumnIndex("ContactNo"));
            String hp = cursor.getString(cursor.getColumnIndex("HP"));
            String stage = cursor.getString(cursor.getColumnIndex("Stage"));
            String circlename = cursor.getString(cursor.getColumnIndex("Circle_name"));
            String address = cursor.getString(cursor.getColumnIndex("Address"));
            String village = cursor.getString(cursor.getColumnIndex("Village"));
            String ItmId = cursor.getString(cursor.getColumnIndex("ItemId"));
            String Division = cursor.getString(cursor.getColumnIndex("Division"));
            String SubDivision = cursor.getString(cursor.getColumnIndex("SubDivision"));
            String CircleId = cursor.getString(cursor.getColumnIndex("CircleId"));


            FarmerNameModel model = new FarmerNameModel(name,id,contactno,hp,stage,circlename,address,village
                    ,ItmId,Division,SubDivision,CircleId);
            itemList.add(model);

        }

        cursor.close();
        db.close();

        return itemList;
    }

    /**
     * Overload of the no-argument getReceiveMatList that keeps only the lines of one MISId and
     * builds ReceiveQty objects, passing ItemId before ItemName.
     */
    public ArrayList<ReceiveQty> getReceiveMatList(String misId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<ReceiveQty> itemList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT  * FROM ReceivedMat where MISId = ?", new String[]{String.valueOf(misId)});
        while (cursor.moveToNext()) {
            String MISId = cursor.getString(cursor.getColumnIndex("MISId"));
            String MISLnId = cursor.getString(cursor.getColumnIndex("MISLnId"));
            String ItemId = cursor.getString(cursor.getColumnIndex("ItemId"));
            String ItemName = cursor.getString(cursor.getColumnIndex("ItemName"));
            String TotalQty = cursor.getString(cursor.getColumnIndex("TotalQty"));
            String ReceivedQty = cursor.getString(cursor.getColumnIndex("ReceivedQty"));
            String Remarks = cursor.getString(cursor.getColumnIndex("Remarks"));

            ReceiveQty model = new ReceiveQty(MISId, MISLnId, ItemId, ItemName, TotalQty, ReceivedQty, Remarks);
            itemList.add(model);
        }
        cursor.close();
        db.close();
        return itemList;
    }

    /**
     * The parameters arrive as qty then remarks, but the bind array lists remarks first to match
     * the order of the placeholders in the SQL. Swapping either list alone would store the
     * quantity in Remarks. A null remarks or qty is stored as the text "null".
     */
    public void updateReceiveQty(String qty, String remarks, String misId, String itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "update ReceivedMat set Remarks = ?, ReceivedQty = ? where MISId = ? and ItemId = ?";
        db.execSQL(sql, new Object[]{String.valueOf(remarks), String.valueOf(qty), String.valueOf(misId), String.valueOf(itemId)});
        db.close();
    }

    /**
     * Adds one MaterialSend row. The sixteen parameters are stored under columns of the same
     * names, with no check for an existing row carrying the same MISId and ItemId.
     */
    public void insertSendMaterial(String MISId, String MISNo, String Date, String Time, String ItemId,
                                   String ItemName, String Destination, String Qty, String Remarks, String InsertedOn,
                                   String LastUpdatedOn, String ApprovedDisapproved, String ChallanNo, String TransportTypeId,
                                   String TransportTypeName, String GSTNo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("MISId", MISId);
        values.put("MISNo", MISNo);
        values.put("Date", Date);
        values.put("Time", Time);
        values.put("ItemId", ItemId);
        values.put("ItemName", ItemName);
        values.put("Destination", Destination);
        values.put("Qty", Qty);
        values.put("Remarks", Remarks);
        values.put("InsertedOn", InsertedOn);
        values.put("LastUpdatedOn", LastUpdatedOn);
        values.put("ApprovedDisapproved", ApprovedDisapproved);
        values.put("ChallanNo", ChallanNo);
        values.put("TransportTypeId", TransportTypeId);
        values.put("TransportTypeName", TransportTypeName);
        values.put("GSTNo", GSTNo);

        db.insert("MaterialSend", null, values);
        db.close();
    }

    /**
     * Filters on MISNo, not on any type column, so the argument must be a value taken from
     * getDistinctMISNoSendMaterial. The SendMaterial constructor takes Destination, Remarks,
     * InsertedOn, LastUpdatedOn and ApprovedDisapproved before Date and Time, an order that
     * differs from the table, and it must be kept when the model changes.
     */
    public ArrayList<SendMaterial> getSendMaterialList(String mistype) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<SendMaterial> itemList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM MaterialSend where MISNo = ?", new String[]{String.valueOf(mistype)});
        while (cursor.moveToNext()) {
            String MISId = cursor.getString(cursor.getColumnIndex("MISId"));
            String MISNo = cursor.getString(cursor.getColumnIndex("MISNo"));
            String Date = cursor.getString(cursor.getColumnIndex("Date"));
            String Time = cursor.getString(cursor.getColumnIndex("Time"));
            String ItemId = cursor.getString(cursor.getColumnIndex("ItemId"));
            String ItemName = cursor.getString(cursor.getColumnIndex("ItemName"));
            String Destination = cursor.getString(cursor.getColumnIndex("Destination"));
            String Qty = cursor.getString(cursor.getColumnIndex("Qty"));
            String Remarks = cursor.getString(cursor.getColumnIndex("Remarks"));
            String InsertedOn = cursor.getString(cursor.getColumnIndex("InsertedOn"));
            String LastUpdatedOn = cursor.getString(cursor.getColumnIndex("LastUpdatedOn"));
            String ApprovedDisapproved = cursor.getString(cursor.getColumnIndex("ApprovedDisapproved"));
            String ChallanNo = cursor.getString(cursor.getColumnIndex("ChallanNo"));
            String TransportTypeId = cursor.getString(cursor.getColumnIndex("TransportTypeId"));
            String TransportTypeName = cursor.getString(cursor.getColumnIndex("TransportTypeName"));
            String GSTNo = cursor.getString(cursor.getColumnIndex("GSTNo"));

            SendMaterial model = new SendMaterial(MISId, MISNo, Destination, Remarks, InsertedOn, LastUpdatedOn,
                    ApprovedDisapproved, Date, Time, ItemId, ItemName, Qty, ChallanNo, TransportTypeId, TransportTypeName, GSTNo);
            itemList.add(model);
        }
        cursor.close();
        db.close();
        return itemList;
    }

    /**
     * Lists each MISNo once, for choosing which group getSendMaterialList should load. The numbers
     * are sorted as text, so "10" comes before "9", and a NULL MISNo, if any was stored, sorts
     * first in SQLite's ascending order.
     */
    public ArrayList<String> getDistinctMISNoSendMaterial() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<String> itemList = new ArrayList<>();
        Cursor cursor = db.rawQuery("select distinct MISNo from MaterialSend order by MISNo asc", null);
        while (cursor.moveToNext()) {
            String MISNo = cursor.getString(cursor.getColumnIndex("MISNo"));
            itemList.add(MISNo);
        }
        cursor.close();
        db.close();
        return itemList;
    }

    /**
     * Adds one ReceivedMaterial row. The parameters follow the column order of the CREATE
     * statement, with item name and id written to the ItmName and ItmId columns.
     */
    public void insertReceiveMaterial(String MISId, String MISLnId, String MISNo, String Date, String SendFrom,
                                      String SendTo, String ItmName, String ItmId, String Qty,
                                      String TransportOptionTextListId, String TransportOption, String TransportNo,
                                      String TransporterGSTNo, String VehicleNo, String RefNo, String DriverNm,
                                      String DriverContactNo, String DeliveryPlace, String ExpectedDateTime, String ChallanNo,
                                      String IsParcel, String IsReceived, String ToPay, String ToPayAmount, String TrackingId,
                                      String ParcelQty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("MISId", MISId);
        values.put("MISLnId", MISLnId);
        values.put("MISNo", MISNo);
        values.put("Date", Date);
        values.put("SendFrom", SendFrom);
        values.put("SendTo", SendTo);
        values.put("ItmName", ItmName);
        values.put("ItmId", ItmId);
        values.put("Qty", Qty);
        values.put("TransportOptionTextListId", TransportOptionTextListId);
        values.put("TransportOption", TransportOption);
        values.put("TransportNo", TransportNo);
        values.put("TransporterGSTNo", TransporterGSTNo);
        values.put("VehicleNo", VehicleNo);
        values.put("RefNo", RefNo);
        values.put("DriverNm", DriverNm);
        values.put("DriverContactNo", DriverContactNo);
        values.put("DeliveryPlace", DeliveryPlace);
        values.put("ExpectedDateTime", ExpectedDateTime);
        values.put("ChallanNo", ChallanNo);
        values.put("IsParcel", IsParcel);
        values.put("IsReceived", IsReceived);
        values.put("ToPay", ToPay);
        values.put("ToPayAmount", ToPayAmount);
        values.put("TrackingId", TrackingId);
        values.put("ParcelQty", ParcelQty);

        db.insert("ReceivedMaterial", null, values);
        db.close();
    }

    /**
     * Lists each MISNo once, newest Date first, then by MISNo. Date is compared as text, so the
     * order follows the calendar only if dates are stored in a year-first format. A day-first
     * format would order them by day number instead.
     */
    public ArrayList<String> getDistinctMISNoReceiveMaterial() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<String> itemList = new ArrayList<>();
        Cursor cursor = db.rawQuery("select distinct MISNo from ReceivedMaterial order by Date desc,MISNo asc", null);
        while (cursor.moveToNext()) {
            String MISNo = cursor.getString(cursor.getColumnIndex("MISNo"));
            itemList.add(MISNo);
        }
        cursor.close();
        db.close();
        return itemList;
    }

    /**
     * Loads every ReceivedMaterial row for one MISNo, usually one returned by
     * getDistinctMISNoReceiveMaterial. The ReceiveMaterial constructor receives all 26 columns in
     * table order, and an unmatched number yields an empty list.
     */
    public ArrayList<ReceiveMaterial> getReceivedMaterialList(String mistype) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<ReceiveMaterial> itemList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM ReceivedMaterial where MISNo = ?", new String[]{String.valueOf(mistype)});
        while (cursor.moveToNext()) {
            String MISId = cursor.getString(cursor.getColumnIndex("MISId"));
            String MISLnId = cursor.getString(cursor.getColumnIndex("MISLnId"));
            String MISNo = cursor.getString(cursor.getColumnIndex("MISNo"));
            String Date = cursor.getString(cursor.getColumnIndex("Date"));
            String SendFrom = cursor.getString(cursor.getColumnIndex("SendFrom"));
            String SendTo = cursor.getString(cursor.getColumnIndex("SendTo"));
            String ItmName = cursor.getString(cursor.getColumnIndex("ItmName"));
            String ItmId = cursor.getString(cursor.getColumnIndex("ItmId"));
            String Qty = cursor.getString(cursor.getColumnIndex("Qty"));
            String TransportOptionTextListId = cursor.getString(cursor.getColumnIndex("TransportOptionTextListId"));
            String TransportOption = cursor.getString(cursor.getColumnIndex("TransportOption"));
            String TransportNo = cursor.getString(cursor.getColumnIndex("TransportNo"));
            String TransporterGSTNo = cursor.getString(cursor.getColumnIndex("TransporterGSTNo"));
            String VehicleNo = cursor.getString(cursor.getColumnIndex("VehicleNo"));
            String RefNo = cursor.getString(cursor.getColumnIndex("RefNo"));
            String DriverNm = cursor.getString(cursor.getColumnIndex("DriverNm"));
            String DriverContactNo = cursor.getString(cursor.getColumnIndex("DriverContactNo"));
            String DeliveryPlace = cursor.getString(cursor.getColumnIndex("DeliveryPlace"));
            String ExpectedDateTime = cursor.getString(cursor.getColumnIndex("ExpectedDateTime"));
            String ChallanNo = cursor.getString(cursor.getColumnIndex("ChallanNo"));
            String IsParcel = cursor.getString(cursor.getColumnIndex("IsParcel"));
            String IsReceived = cursor.getString(cursor.getColumnIndex("IsReceived"));
            String ToPay = cursor.getString(cursor.getColumnIndex("ToPay"));
            String ToPayAmount = cursor.getString(cursor.getColumnIndex("ToPayAmount"));
            String TrackingId = cursor.getString(cursor.getColumnIndex("TrackingId"));
            String ParcelQty = cursor.getString(cursor.getColumnIndex("ParcelQty"));

            ReceiveMaterial model = new ReceiveMaterial(MISId, MISLnId, MISNo, Date, SendFrom, SendTo, ItmName,
                    ItmId, Qty, TransportOptionTextListId, TransportOption, TransportNo,
                    TransporterGSTNo, VehicleNo, RefNo, DriverNm, DriverContactNo, DeliveryPlace,
                    ExpectedDateTime, ChallanNo, IsParcel, IsReceived, ToPay,
                    ToPayAmount, TrackingId, ParcelQty);
            itemList.add(model);
        }
        cursor.close();
        db.close();
        return itemList;
    }
}
