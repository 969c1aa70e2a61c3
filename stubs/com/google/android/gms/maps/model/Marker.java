/*
 * Drops the options' snippet; the public Marker keeps it for getSnippet.
 */
package com.google.android.gms.maps.model;

/** Stand-in for a Google Maps marker (see SupportMapFragment). */
public class Marker {
    private LatLng position;
    private final String title;
    private final boolean draggable;
    private Object tag;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        draggable = options.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
