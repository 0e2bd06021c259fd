package com.cynorix.dptracker.utilities;

/** The device-location tracker that ReceiveActivity keeps a field for; its location comes from FusedLocationProviderClient. */
public class LocationTrack {
}
