/*
 * Callback passing the path of a selected image as a string.
 */
package com.cynorix.dptracker.interfaces;

public interface ImagesInterface {
    public void onImageSelected(String imagePath);
}
