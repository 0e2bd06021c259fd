/*
 * Callback delivering the id and name of a chosen material group.
 */
package com.cynorix.dptracker.interfaces;

public interface MaterialGroupInterface {
    public void onMaterialGroupSelected(String matGroupId , String matGroupName);
}
