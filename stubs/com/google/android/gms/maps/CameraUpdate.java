package com.google.android.gms.maps;

/** Stand-in for a Google Maps camera move (see SupportMapFragment); no map is drawn to move. */
public class CameraUpdate {
    CameraUpdate() {
    }
}
