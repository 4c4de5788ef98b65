/*
 * Turns accelerometer and magnetometer readings into a compass heading, rotating the dial image
 * and printing the rounded degree with one of eight compass points. The sensors are registered in
 * onResume and released in onPause, so readings arrive only while the screen is visible. The
 * latest reading of each sensor is kept, and a heading is computed only after both have arrived
 * and form a valid rotation matrix.
 */
package com.wellatec.gpsmaps.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellatec.gpsmaps.R;

/**
 * A compass: the heading from the accelerometer and the magnetic field turns the dial and shows as
 * degrees with one of eight directions.
 */
public class CompassFragment extends BaseFragment implements SensorEventListener {
    /**
     * Ordered clockwise from north in 45° steps, so the index is round(heading / 45) mod 8.
     */
    private static final String[] DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    private SensorManager sensorManager;
    private ImageView imgDial;
    private TextView tvDegree;
    private float[] gravity;
    private float[] geomagnetic;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compass, container, false);
        imgDial = view.findViewById(R.id.imgDial);
        tvDegree = view.findViewById(R.id.tvDegree);
        view.findViewById(R.id.btnBack).setOnClickListener(v -> activity.onBackPressed());
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing sensor is skipped; without both kinds, no heading is ever shown.
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied because the platform may reuse the event's values array.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        // getRotationMatrix returns false when the readings cannot give an orientation, for
        // example in free fall; nothing is updated then.
        if (gravity == null || geomagnetic == null || !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        // The azimuth comes in radians in [-π, π]. Adding 360 and then taking % 360 maps, for
        // example, -90° to 270°.
        float azimuth = ((float) Math.toDegrees(orientation[0]) + 360) % 360;
        // The dial turns opposite to the heading so that its north mark keeps pointing north.
        imgDial.setRotation(-azimuth);
        // At 359.6° the degree rounds to 360 and % 360 shows 0. At 350°, 350 / 45 = 7.78 rounds to
        // 8, and % 8 gives N.
        tvDegree.setText(Math.round(azimuth) % 360 + "° " + DIRECTIONS[Math.round(azimuth / 45) % 8]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }
}
