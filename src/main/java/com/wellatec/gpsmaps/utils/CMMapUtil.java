/*
 * Geometry helpers for a polygon given as ordered LatLng vertices: its spherical area in square
 * metres and the length of each side, with the last vertex joined back to the first. Both loops
 * use (i + 1) % size to close the ring, so an empty list gives an area of 0 and an empty side
 * list. getIconMarker renders any view into a bitmap for use as a map marker icon.
 */
package com.wellatec.gpsmaps.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.wellatec.gpsmaps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class CMMapUtil {
    /**
     * Radius in metres, so the area comes out in square metres.
     */
    private static final double EARTH_RADIUS = 6371009;

    /**
     * Area in square metres of the polygon on the Earth's sphere (sum of the signed areas between
     * each side and the pole, after Chamberlain and Duquette).
     */
    public static double calculatePolygonArea(List<LatLng> points) {
        double sum = 0;
        int size = points.size();
        for (int i = 0; i < size; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get((i + 1) % size);
            double dLng = Math.toRadians(b.longitude - a.longitude);
            // Handles crossings of the antimeridian. Going from 179° to -179°, the raw difference
            // is -358°, which is below -π, so 2π is added to give +2°.
            if (dLng > Math.PI) dLng -= 2 * Math.PI;
            if (dLng < -Math.PI) dLng += 2 * Math.PI;
            sum += dLng * (2 + Math.sin(Math.toRadians(a.latitude)) + Math.sin(Math.toRadians(b.latitude)));
        }
        // The sign of the sum depends on the winding direction, so abs makes clockwise and
        // counter-clockwise input give the same area.
        return Math.abs(sum * EARTH_RADIUS * EARTH_RADIUS / 2);
    }

    /**
     * Each side of the polygon, the closing side included, named by its two vertex numbers.
     */
    public static ArrayList<Polyline> getListPolylineMeters(List<LatLng> points) {
        ArrayList<Polyline> polylines = new ArrayList<>();
        int size = points.size();
        for (int i = 0; i < size; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get((i + 1) % size);
            float[] meters = new float[1];
            Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, meters);
            // For three points, the last side is named "3 - 1"; a single point gives one
            // zero-length side named "1 - 1". distanceBetween measures on the WGS84 ellipsoid, not
            // on the sphere used for the area.
            polylines.add(new Polyline((i + 1) + " - " + ((i + 1) % size + 1), meters[0]));
        }
        return polylines;
    }

    /**
     * The view as it would be drawn, for a marker icon.
     */
    public static BitmapDescriptor getIconMarker(View view) {
        // UNSPECIFIED lets the view take its natural size, and the layout call that follows gives
        // draw its bounds.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // createBitmap rejects a zero width or height, so an empty view still yields a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
