/*
 * Pairs a location's name with its id. Both are set once in the constructor and then only read.
 */
package com.cynorix.dptracker.model;

/** Read-only holder. */
public class LocationName {
    private String locationName;
    private String locationId;

    public LocationName(String locationName, String locationId) {
        this.locationName = locationName;
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationId() {
        return locationId;
    }
}
