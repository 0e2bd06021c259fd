/*
 * Callback receiving the id of an attachment file as a string.
 */
package com.cynorix.dptracker.interfaces;

public interface Attachmentlistner {
    void attachmentlistid(String file_id);
}
