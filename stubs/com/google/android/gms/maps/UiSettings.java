package com.google.android.gms.maps;

/** Stand-in for Google Maps' UI settings (see SupportMapFragment); no map is drawn to show them. */
public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
