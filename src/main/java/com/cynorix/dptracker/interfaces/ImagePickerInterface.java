/*
 * Two no-argument callbacks, one per image source: camera or gallery.
 */
package com.cynorix.dptracker.interfaces;

public interface ImagePickerInterface {
    public void onCameraSelected();
    public void onGallerySelected();
}
