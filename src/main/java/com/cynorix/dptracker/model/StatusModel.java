/*
 * Wraps a single status text for the searchdialog library; getTitle and getText both return that
 * same value.
 */
package com.cynorix.dptracker.model;

import ir.mirrajabi.searchdialog.core.Searchable;

public class StatusModel implements Searchable {

    private String Text;
    public StatusModel(String text) {
        Text = text;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    @Override
    public String getTitle() {
        return Text;
    }
}
