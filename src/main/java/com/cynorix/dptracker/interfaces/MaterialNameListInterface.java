/*
 * Callback delivering the id and name of a chosen material.
 */
package com.cynorix.dptracker.interfaces;

public interface MaterialNameListInterface {
     public void onMaterialSelected(String matId , String matName);
}
