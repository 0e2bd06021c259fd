/*
 * Callback delivering the id and name of a selected location.
 */
package com.cynorix.dptracker.interfaces;

public interface LocationInterface {
    public void onLocationSelected(String locaId , String locaName);
}
