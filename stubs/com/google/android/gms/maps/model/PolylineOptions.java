// Stand-in for Google Maps' PolylineOptions.
package com.google.android.gms.maps.model;

public class PolylineOptions {
    int color;
    float width;

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }
}
