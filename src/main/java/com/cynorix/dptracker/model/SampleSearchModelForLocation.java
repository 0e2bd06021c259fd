/*
 * The same title-and-id entry for the searchdialog library, plus a third String, Stk, carried with
 * each location entry.
 */
package com.cynorix.dptracker.model;

import ir.mirrajabi.searchdialog.core.Searchable;

public class SampleSearchModelForLocation implements Searchable {

    private String mTitle;
    private String mId;
    private String Stk;


    public SampleSearchModelForLocation(String title,String ID,String stk) {
        mTitle = title;
        mId = ID;
        Stk = stk;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getmId()   {
        return mId;
    }


    public SampleSearchModelForLocation setTitle(String title) {
        mTitle = title;
        return this;
    }

    public SampleSearchModelForLocation setmId(String ID) {
        mId= ID;
        return this;
    }

    public String getStk() {return Stk;}

    /**
     * Unlike the chained title and id setters, setStk returns void, so it cannot sit inside a
     * setter chain.
     */
    public void setStk(String stk) { Stk = stk; }
}
