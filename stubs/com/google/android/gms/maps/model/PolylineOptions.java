// Stand-in for Google Maps' PolylineOptions: nothing is drawn, so styles are not kept.
package com.google.android.gms.maps.model;

public class PolylineOptions {
    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }
}
