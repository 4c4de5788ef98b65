/*
 * Keeps a single map marker at the latest location fix and rotates it to the latest sensor
 * heading, in whichever order the two arrive. enlableSensor must run before updateLocation,
 * because it supplies the map, and removeSensor ends the sensor updates.
 */
package com.wellatec.gpsmaps.utils.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The device's marker on the map: it follows the location fixes and turns with the device's
 * heading from the orientation sensor.
 */
public class MyMaker implements SensorEventListener {
    private final SensorManager sensorManager;
    /**
     * This is set only by enlableSensor. updateLocation dereferences it, so calling updateLocation
     * first fails.
     */
    private GoogleMap map;
    /**
     * The marker is created on the first fix and moved on later ones, so repeated fixes reuse one
     * marker.
     */
    private Marker marker;
    /**
     * Azimuth in degrees. It stays 0 until the sensor reports, and it is also applied to a marker
     * created later.
     */
    private float heading;

    public MyMaker(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public void enlableSensor(GoogleMap map) {
        this.map = map;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // On a device without this sensor, no heading ever arrives and the marker keeps rotation
        // 0.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void updateLocation(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(latLng));
        } else {
            marker.setPosition(latLng);
        }
        marker.setRotation(heading);
    }

    /**
     * Unregisters this listener from every sensor it was registered for. Without this call, the
     * manager keeps delivering events.
     */
    public void removeSensor() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the azimuth in degrees, 0 being north.
        heading = event.values[0];
        // A heading can arrive before any fix. It is kept in heading and applied when
        // updateLocation creates the marker.
        if (marker != null) {
            marker.setRotation(heading);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
