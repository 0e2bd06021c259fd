/*
 * Pairs a display title with an id so entries can be listed in the searchdialog library, which
 * reads getTitle; the setters return this so calls can be chained.
 */
package com.cynorix.dptracker.model;

import ir.mirrajabi.searchdialog.core.Searchable;

public class SampleSearchModel implements Searchable {

    private String mTitle;
    private String mId;

    public SampleSearchModel(String title,String ID) {
        mTitle = title;
        mId = ID;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getmId()   {
        return mId;
    }


    public SampleSearchModel setTitle(String title) {
        mTitle = title;
        return this;
    }

    public SampleSearchModel setmId(String ID) {
        mId= ID;
        return this;
    }


}
