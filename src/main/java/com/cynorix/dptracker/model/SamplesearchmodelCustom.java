/*
 * A search-dialog entry carrying a title, an id and a rate, all as Strings; getTitle supplies the
 * text that the Searchable interface exposes.
 */
package com.cynorix.dptracker.model;

import ir.mirrajabi.searchdialog.core.Searchable;

public class SamplesearchmodelCustom implements Searchable {

    private String mTitle;
    private String mId;
    private String mrate;

    public SamplesearchmodelCustom(String title,String ID,String rate) {
        mTitle = title;
        mId = ID;
        mrate = rate;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getmId()   {
        return mId;
    }
    public String getMrate()  {
        return mrate;
    }


    public SamplesearchmodelCustom setTitle(String title) {
        mTitle = title;
        return this;
    }

    public SamplesearchmodelCustom setmId(String ID) {
        mId= ID;
        return this;
    }
    /**
     * Returns this like the other setters, so title, id and rate can be set in one chained
     * expression.
     */
    public SamplesearchmodelCustom setmrate(String rate) {
        mrate= rate;
        return this;
    }

}
