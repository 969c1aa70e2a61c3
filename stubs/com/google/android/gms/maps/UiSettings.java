package com.google.android.gms.maps;

/** Stand-in for Google Maps' UI settings (see SupportMapFragment). */
public class UiSettings {
    private boolean zoomControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
