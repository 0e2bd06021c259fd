/*
 * Stores the app's session, profile, photo-path, location and selection values in one private
 * SharedPreferences file named "MyPref", with one getter/setter pair per fixed string key. Each
 * setter opens a fresh editor, writes one value and calls apply, so the in-memory value changes at
 * once and the disk write happens in the background. Three of the clear methods use commit
 * instead, which writes synchronously. Two pairs store whole ArrayLists as a JSON string through
 * Gson and rebuild them with a TypeToken. Getters return a default when the key is absent: mostly
 * "", "0.0" for the coordinates, "0" for bearing and null for the two lists.
 */
package com.cynorix.dptracker.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynorix.dptracker.model.ItemDetailsReceive;
import com.cynorix.dptracker.model.MisNo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefManager {
    public Context context;
    /**
     * Overwritten by every write method with a new editor, so it only ever holds the last editor
     * opened; no method relies on an earlier editor's pending edits.
     */
    private SharedPreferences.Editor editor;
    /**
     * Every key below lives in this single file, so two methods that used the same key string
     * would overwrite each other's value.
     */
    private SharedPreferences sharedPreferences;

    public PrefManager(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app; SharedPreferences caches the file by name
        // within the process, so several PrefManager instances see the same values.
        sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /**
     * Generic removal that works for any key, including "ItemList" and "MISList"; removing a key
     * that is absent leaves the file unchanged, and afterwards the matching getter returns its
     * default.
     */
    public void clearPrefByKey(String key) {
        editor = sharedPreferences.edit();
        editor.remove(key).apply();
    }

    /*...................................Login Status Saving............................*/

    public void setLogin(String isLogin) {
        // The flag is stored as a String, not a boolean, so callers must agree on the exact text
        // they write and compare.
        editor = sharedPreferences.edit();

        editor.putString("IsLogin", isLogin);

        editor.apply();
    }

    /**
     * Returns "" when no login has been saved or the key was cleared, which callers cannot tell
     * apart from an explicitly stored empty string.
     */
    public String isLogin() {
        String get = sharedPreferences.getString("IsLogin", "");
        return get;
    }

    /*................................Sending Photo....................................*/

    public void setSendPhoto1(String path) {
        // The five send slots use independent keys SendPhoto1 to SendPhoto5; nothing ties them
        // together, so clearing one slot needs clearPrefByKey with that exact key. Passing null to
        // putString removes the key, so a later getter returns "".
        editor = sharedPreferences.edit();

        editor.putString("SendPhoto1", path);

        editor.apply();
    }

    public String getSendPhoto1() {
        String get = sharedPreferences.getString("SendPhoto1", "");

        return get;
    }

    public void setSendPhoto2(String path) {
        editor = sharedPreferences.edit();

        editor.putString("SendPhoto2", path);

        editor.apply();
    }

    public String getSendPhoto2() {
        String get = sharedPreferences.getString("SendPhoto2", "");
        return get;
    }

    public void setSendPhoto3(String path) {
        editor = sharedPreferences.edit();

        editor.putString("SendPhoto3", path);

        editor.apply();
    }

    public String getSendPhoto3() {
        String get = sharedPreferences.getString("SendPhoto3", "");

        return get;
    }

    public void setSendPhoto4(String path) {
        editor = sharedPreferences.edit();

        editor.putString("SendPhoto4", path);

        editor.apply();
    }

    public String getSendPhoto4() {
        String get = sharedPreferences.getString("SendPhoto4", "");

        return get;
    }

    public void setSendPhoto5(String path) {
        editor = sharedPreferences.edit();

        editor.putString("SendPhoto5", path);

        editor.apply();
    }

    public String getSendPhoto5() {
        String get = sharedPreferences.getString("SendPhoto5", "");

        return get;
    }

    /*......................for Receiving Photos.....................*/
    public void setReceivedPhoto1(String path) {
        // The keys here are "ReceivePhoto1" to "ReceivePhoto5", without the "d" that the method
        // names carry; clearPrefByKey must be given the key text, not the method name.
        editor = sharedPreferences.edit();

        editor.putString("ReceivePhoto1", path);

        editor.apply();
    }

    public String getReceivedPhoto1() {
        String get = sharedPreferences.getString("ReceivePhoto1", "");

        return get;
    }

    public void setReceivedPhoto2(String path) {
        editor = sharedPreferences.edit();

        editor.putString("ReceivePhoto2", path);

        editor.apply();
    }

    public String getReceivedPhoto2() {
        String get = sharedPreferences.getString("ReceivePhoto2", "");

        return get;
    }

    public void setReceivedPhoto3(String path) {
        editor = sharedPreferences.edit();

        editor.putString("ReceivePhoto3", path);

        editor.apply();
    }

    public String getReceivedPhoto3() {
        String get = sharedPreferences.getString("ReceivePhoto3", "");

        return get;
    }

    public void setReceivedPhoto4(String path) {
        editor = sharedPreferences.edit();

        editor.putString("ReceivePhoto4", path);

        editor.apply();
    }

    public String getReceivedPhoto4() {
        String get = sharedPreferences.getString("ReceivePhoto4", "");

        return get;
    }

    public void setReceivedPhoto5(String path) {
        editor = sharedPreferences.edit();

        editor.putString("ReceivePhoto5", path);

        editor.apply();
    }

    public String getReceivedPhoto5() {
        String get = sharedPreferences.getString("ReceivePhoto5", "");

        return get;
    }

    /*....................................Fcm Id Saving.......................................*/
    public void setFcmId(String fcmid) {
        editor = sharedPreferences.edit();

        editor.putString("FcmId", fcmid);

        editor.apply();
    }

    /**
     * Returns "" until setFcmId has been called at least once, so callers should treat an empty
     * result as "no id yet".
     */
    public String getFcmId() {
        String get = sharedPreferences.getString("FcmId", "");

        return get;
    }

    /*......................................Imei No Saving..................................*/
    public void setIMEI(String IMEI) {
        // The value is stored exactly as given; no format or length check is made, and an empty
        // string is kept as a real value.
        editor = sharedPreferences.edit();

        editor.putString("ImeiNo", IMEI);

        editor.apply();
    }

    public String getIMEI() {
        String get = sharedPreferences.getString("ImeiNo", "");

        return get;
    }

    /*..........................................User id Saving.............................*/
    public void setUserId(String UserId) {
        // The id is kept as a String, so numeric ids must be converted by the caller both when
        // writing and when reading.
        editor = sharedPreferences.edit();

        editor.putString("UserId", UserId);

        editor.apply();
    }

    public String getUserId() {
        String get = sharedPreferences.getString("UserId", "");

        return get;
    }


    /*..........................................Mobile No Saving.......................*/
    public void setMobileNo(String MobileNo) {
        editor = sharedPreferences.edit();

        // The key is "Mobile", not "MobileNo"; only this pair of methods reads and writes it.
        editor.putString("Mobile", MobileNo);

        editor.apply();
    }

    public String getMobileNo() {
        String get = sharedPreferences.getString("Mobile", "");

        return get;
    }

    /*................................Email Id Saving.................................*/
    public void setEmailId(String EmailId) {
        editor = sharedPreferences.edit();

        // Stored under "Email"; the key text is fixed, and changing it would make values saved
        // earlier unreadable through getEmailId.
        editor.putString("Email", EmailId);

        editor.apply();
    }

    public String getEmailId() {
        String get = sharedPreferences.getString("Email", "");

        return get;
    }

    /*..................................First Name Saving.................................*/
    public void setFirstName(String FirstName) {
        editor = sharedPreferences.edit();

        editor.putString("FirstName", FirstName);

        editor.apply();
    }

    public String getFirstName() {
        String get = sharedPreferences.getString("FirstName", "");

        return get;
    }

    /*........................Last Name Saving......................................*/
    public void setLastName(String LastName) {
        editor = sharedPreferences.edit();

        editor.putString("LastName", LastName);

        editor.apply();
    }

    public String getLastName() {
        String get = sharedPreferences.getString("LastName", "");

        return get;
    }

    /*..........................User Name Saving.........................................*/
    public void setUserName(String UserName) {
        editor = sharedPreferences.edit();

        editor.putString("UserName", UserName);

        editor.apply();
    }

    public String getUserName() {
        String get = sharedPreferences.getString("UserName", "");

        return get;
    }


    /*.............................Emp Id Saving.....................................*/
    public void setEmpId(String EmpId) {
        editor = sharedPreferences.edit();

        // Keys are case-sensitive, so "Empid" is the only spelling that reaches this value;
        // "EmpId" would name a separate, empty entry.
        editor.putString("Empid", EmpId);

        editor.apply();
    }

    public String getEmpId() {
        String get = sharedPreferences.getString("Empid", "");

        return get;
    }

    /*.............................Is Admin Saving......................................*/
    public void setAdmin(String isAdmin) {
        editor = sharedPreferences.edit();

        editor.putString("IsAdmin", isAdmin);

        editor.apply();
    }

    /**
     * Like isLogin, returns the stored text rather than a boolean, and "" when nothing was saved.
     */
    public String isAdmin() {
        String get = sharedPreferences.getString("IsAdmin", "");

        return get;
    }

    /*...............................Last Login Date Time Saving...........................*/

    public void setLastLoginDateTime(String DateTime) {
        editor = sharedPreferences.edit();

        // The date and time are saved as whatever string the caller builds; nothing is parsed or
        // checked here, so ordering or comparing values depends on the caller's format.
        editor.putString("LastLogin", DateTime);

        editor.apply();
    }


    public String getLastLoginDateTime() {
        String get = sharedPreferences.getString("LastLogin", "");

        return get;
    }

    /*...............................Last Logout Date Time Saving...........................*/

    public void setLastLogoutDateTime(String DateTime) {
        editor = sharedPreferences.edit();

        // Kept under its own key, separate from "LastLogin", so writing one never changes the
        // other.
        editor.putString("LastLogout", DateTime);

        editor.apply();
    }


    public String getLastLogoutDateTime() {
        String get = sharedPreferences.getString("LastLogout", "");

        return get;
    }

    /*............................Company id save.............................*/
    public void setCompanyId(String CompanyId) {
        editor = sharedPreferences.edit();

        // Saved as free text with no link to CompanyName; the two can get out of step if only one
        // is updated.
        editor.putString("CompanyId", CompanyId);

        editor.apply();
    }


    public String getCompanyId() {
        String get = sharedPreferences.getString("CompanyId", "");

        return get;
    }

    /*..............................Company name save..............................*/
    public void setCompanyName(String CompanyName) {
        editor = sharedPreferences.edit();

        editor.putString("CompanyName", CompanyName);

        editor.apply();
    }


    public String getCompanyName() {
        String get = sharedPreferences.getString("CompanyName", "");

        return get;
    }

    /*.....................................................Item list .............................*/
    public void setItemList(ArrayList<ItemDetailsReceive> list) {
        editor = sharedPreferences.edit();

        Gson gson = new Gson();
        // Serialisation uses the default Gson settings, so null fields of ItemDetailsReceive are
        // left out of the JSON and come back as null or zero.
        String json = gson.toJson(list);

        editor.putString("ItemList", json);

        editor.apply();
    }

    /**
     * Rebuilds a new list on each call from the stored JSON, so changing the returned list does
     * not change the stored value until setItemList is called again.
     */
    public ArrayList<ItemDetailsReceive> getItemList() {
        Gson gson = new Gson();
        // The default is null rather than "", so with no saved list Gson gets null and the method
        // returns null instead of an empty list. Callers must null-check the result.
        String json = sharedPreferences.getString("ItemList", null);
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so the
        // elements come back as ItemDetailsReceive objects rather than Gson's generic map objects.
        Type type = new TypeToken<ArrayList<ItemDetailsReceive>>() {
        }.getType();
        // Worked example: "[]" gives an empty ArrayList, the stored text "null" gives null, and a
        // string that is not valid JSON for this type makes Gson throw a JsonSyntaxException here.
        return gson.fromJson(json, type);
    }

    /*....................................To Pay Amount Saving......................................*/

    public void setToPayAmount(String ToPayAmount) {
        editor = sharedPreferences.edit();

        editor.putString("ToPayAmount", ToPayAmount);

        editor.apply();
    }

    public String getToPayAmount() {
        String get = sharedPreferences.getString("ToPayAmount", "");

        return get;
    }

    /*.....................................................MIS list .............................*/
    public void setMisList(ArrayList<MisNo> list) {
        // Same scheme as setItemList but under "MISList": the whole list is serialised to one JSON
        // string and replaces any earlier one.
        editor = sharedPreferences.edit();

        Gson gson = new Gson();
        String json = gson.toJson(list);

        editor.putString("MISList", json);

        editor.apply();
    }

    public ArrayList<MisNo> getMisList() {
        Gson gson = new Gson();
        // Defaults to null, so when nothing has been saved getMisList returns null, not an empty
        // list.
        String json = sharedPreferences.getString("MISList", null);
        Type type = new TypeToken<ArrayList<MisNo>>() {
        }.getType();
        // Elements are rebuilt as MisNo through the captured type; the field names in the JSON
        // must match MisNo's fields, or those fields are left at their defaults.
        return gson.fromJson(json, type);
    }
    /*............................Latitude and Longitude................................*/

    public void setLatitude(String Latitude) {
        editor = sharedPreferences.edit();

        // The key text "Latitued" must stay exactly as written, because values saved earlier are
        // only found under this spelling.
        editor.putString("Latitued", Latitude);

        editor.apply();
    }


    public String getLatitude() {
        // The default "0.0" parses to 0.0, so a missing latitude reads as a real coordinate unless
        // the caller checks for the default.
        String get = sharedPreferences.getString("Latitued", "0.0");

        return get;
    }

    public void setLongitude(String Longitude) {
        editor = sharedPreferences.edit();

        // Stored as a String; callers that need a number must parse it, and a value that is not
        // numeric would only fail at that parse.
        editor.putString("Longitude", Longitude);

        editor.apply();
    }


    public String getLongitude() {
        // Same "0.0" default as the latitude, so a position that was never saved reads as 0.0,
        // 0.0.
        String get = sharedPreferences.getString("Longitude", "0.0");

        return get;
    }
    /*...................................Bearing....................................................*/
    public void setBearing(String Bearing) {
        editor = sharedPreferences.edit();

        editor.putString("bearing", Bearing);

        editor.apply();
    }


    public String getBearing() {
        // Defaults to "0" (not "0.0"), so a parse such as Double.parseDouble still works and
        // yields 0.0 when nothing has been saved.
        String get = sharedPreferences.getString("bearing", "0");

        return get;
    }
    /*..........................................Installation Photos.......................................*/
    public void setInstallationPhoto1(String photo){
        // The three installation slots are separate keys InstallationPhoto1 to InstallationPhoto3,
        // with no shared state and no shared clear method.
        editor = sharedPreferences.edit();

        editor.putString("InstallationPhoto1", photo);

        editor.apply();
    }
    public String getInstallationPhoto1(){
        String photo=sharedPreferences.getString("InstallationPhoto1","");
        return photo;
    }
    public void setInstallationPhoto2(String photo){
        editor = sharedPreferences.edit();

        editor.putString("InstallationPhoto2", photo);

        editor.apply();
    }
    public String getInstallationPhoto2(){
        String photo=sharedPreferences.getString("InstallationPhoto2","");
        return photo;
    }
    public void setInstallationPhoto3(String photo){
        editor = sharedPreferences.edit();

        editor.putString("InstallationPhoto3", photo);

        editor.apply();
    }
    public String getInstallationPhoto3(){
        String photo=sharedPreferences.getString("InstallationPhoto3","");
        return photo;
    }

  /*....................Attacments Path...................................*/
    public void setAttachmentPath(String attachmentPath) {
        editor = sharedPreferences.edit();

        // Stored under "Attachments", a single string; any list of several paths has to be encoded
        // by the caller.
        editor.putString("Attachments", attachmentPath);

        editor.apply();
    }


    public String getAttachmentPath(){
        String get = sharedPreferences.getString("Attachments", "");

        return get;
    }
 /*...................................Photo Path......................*/
    public void setPhotoPath(String photoPath) {
        editor = sharedPreferences.edit();

        // A single overwritable slot: each call replaces the previous path.
        editor.putString("PhotoPath", photoPath);

        editor.apply();
    }


    public String getPhotoPath(){
        String get = sharedPreferences.getString("PhotoPath", "");

        return get;
    }
    /*.................................Filter Day...........................................*/
    public void setFilterDay(String FilterDay) {
        editor = sharedPreferences.edit();

        editor.putString("FilterDay", FilterDay);

        editor.apply();
    }


    public String getFilterDay() {
        String get = sharedPreferences.getString("FilterDay", "");

        return get;
    }
    /**
     * After removal getFilterDay returns "" again; apply makes the change visible at once and
     * writes it in the background.
     */
    public void clearFilterDay() {

        editor = sharedPreferences.edit();

        editor.remove("FilterDay").apply();

    }
    /*.............................Service Call ID.....................................*/
    public void setServicecallId(String ServicecallId) {
        editor = sharedPreferences.edit();

        // Keys here are lower case, "servicecallid", so the same key text has to be used with
        // clearPrefByKey.
        editor.putString("servicecallid" , ServicecallId);

        editor.apply();
    }


    public String getServicecallId() {
        String get = sharedPreferences.getString("servicecallid", "");

        return get;
    }
    /**
     * Removes the id so getServicecallId falls back to "".
     */
    public void clearServicecallId() {

        editor = sharedPreferences.edit();

        editor.remove("servicecallid").apply();

    }

    /*................................Last Travel Hour................................*/
    public void setPrevioustravelhour(String Travelhour) {
        editor = sharedPreferences.edit();

        // Saved under "Lasttravelhour"; the method names say "Previous", but only this key links
        // the setter and getter.
        editor.putString("Lasttravelhour" , Travelhour);

        editor.apply();
    }


    public String getPrevioustravelhour() {
        String get = sharedPreferences.getString("Lasttravelhour", "");

        return get;
    }

    /*................................Last Location Name................................*/

    public void setLastLocationName(String Name) {
        editor = sharedPreferences.edit();

        // Stored as free text; nothing links it to the value under "LastLocationID", so updating
        // one does not update the other.
        editor.putString("LastLocationName" , Name);

        editor.apply();
    }


    public String getLastLocationName() {
        String get = sharedPreferences.getString("LastLocationName", "");

        return get;
    }
    /*......................selected part no......................*/

    public void setconsumepartno(String ID) {
        editor = sharedPreferences.edit();

        editor.putString("consumepartno", ID);

        editor.apply();
    }

    /**
     * Unlike the other clear methods, this uses commit, which blocks the calling thread until the
     * write reaches disk; its success flag is ignored.
     */
    public void clearconsumepartno() {

        editor = sharedPreferences.edit();

        editor.remove("consumepartno").commit();

    }

    public String getconsumepartno() {

        // Returns "" when nothing is selected or after clearconsumepartno has run.
        String get = sharedPreferences.getString("consumepartno", "");

        return get;
    }
  /*...................for Storing Ledger Id................*/
public void setLgrID(String ID) {
    editor = sharedPreferences.edit();

    editor.putString("LgrID", ID);

    editor.apply();
}


    public String getLgrId() {
        String get = sharedPreferences.getString("LgrID", "");

        return get;
    }
    /**
     * Uses commit like clearconsumepartno, so the removal is written before the method returns;
     * its result is not checked.
     */
    public void clearLgrId() {

        editor = sharedPreferences.edit();

        editor.remove("LgrID").commit();

    }
 /*...................for Storing Ledger Name................*/
public void setLgrName(String Name) {
    editor = sharedPreferences.edit();

    editor.putString("LgrName", Name);

    editor.apply();
}


    public String getLgrName() {
        String get = sharedPreferences.getString("LgrName", "");

        return get;
    }
    /**
     * Clears only "LgrName"; the ledger id is kept until clearLgrId is called, so the two are
     * cleared separately.
     */
    public void clearLgrName() {

        editor = sharedPreferences.edit();

        editor.remove("LgrName").commit();

    }

    /*................................Last Location ID................................*/

    public void setLastLocationID(String ID) {
        editor = sharedPreferences.edit();

        // Saved apart from the location name; callers that need both must write both.
        editor.putString("LastLocationID" , ID);

        editor.apply();
    }


    public String getLastLocationID() {
        String get = sharedPreferences.getString("LastLocationID", "");

        return get;
    }

    /*................................Compulsory Photo1................................*/

    public void setCompulsoryphoto1(String value) {
        editor = sharedPreferences.edit();

        // The compulsory photo keys carry a "Pref" prefix (PrefCompulsoryphoto1 to 5), and the
        // exact key must be used when removing them with clearPrefByKey.
        editor.putString("PrefCompulsoryphoto1", value);

        editor.apply();
    }


    public String getCompulsoryphoto1() {
        // Returns "" when unset, so an empty result is how a caller tells that no value has been
        // stored in this slot.
        String get = sharedPreferences.getString("PrefCompulsoryphoto1", "");

        return get;
    }

    /*................................Compulsory Photo2................................*/

    public void setCompulsoryphoto2(String value) {
        editor = sharedPreferences.edit();

        editor.putString("PrefCompulsoryphoto2", value);

        editor.apply();
    }


    public String getCompulsoryphoto2() {
        String get = sharedPreferences.getString("PrefCompulsoryphoto2", "");

        return get;
    }

    /*................................Compulsory Photo3................................*/

    public void setCompulsoryphoto3(String value) {
        editor = sharedPreferences.edit();

        editor.putString("PrefCompulsoryphoto3", value);

        editor.apply();
    }


    public String getCompulsoryphoto3() {
        String get = sharedPreferences.getString("PrefCompulsoryphoto3", "");

        return get;
    }

    /*................................Compulsory Photo4................................*/

    public void setCompulsoryphoto4(String value) {
        editor = sharedPreferences.edit();

        editor.putString("PrefCompulsoryphoto4", value);

        editor.apply();
    }


    public String getCompulsoryphoto4() {
        String get = sharedPreferences.getString("PrefCompulsoryphoto4", "");

        return get;
    }

    /*................................Compulsory Photo5................................*/

    public void setCompulsoryphoto5(String value) {
        // Last of the five compulsory slots; each slot is written and read on its own, with no
        // count or check that all five are filled.
        editor = sharedPreferences.edit();

        editor.putString("PrefCompulsoryphoto5", value);

        editor.apply();
    }


    public String getCompulsoryphoto5() {
        String get = sharedPreferences.getString("PrefCompulsoryphoto5", "");

        return get;
    }
}
