/*
 * Robolectric tests for the compass and nearby fragments, driven by synthetic sensor events and
 * list clicks. The compass test adds fake accelerometer and magnetometer sensors before opening
 * the fragment, then sends readings whose heading is known in advance. The nearby test clicks list
 * rows and reads the search page that the WebView fragment loads.
 */
package com.wellatec.gpsmaps;

import static com.wellatec.gpsmaps.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatec.gpsmaps.activity.MainActivity;
import com.wellatec.gpsmaps.fragment.WebViewNavigatorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CompassNearbyTest {

    @Test
    public void compassTurnsTheDialToTheHeading() {
        grant(LOCATION);
        MainActivity activity = startMain();
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are added before the tile is tapped, so they already exist when the
        // fragment opens.
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetic);
        tapTile(activity, R.drawable.ic_app_compass);
        View view = activity.getSupportFragmentManager().findFragmentByTag("compass").getView();
        // Gravity only along +z means the device lies flat and face up.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, 9.81f}).build());
        // lying flat, the field's horizontal part along the device's top edge: heading north
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic).setValues(new float[]{0, 30, -40}).build());
        assertEquals("0° N", ((TextView) view.findViewById(R.id.tvDegree)).getText().toString());
        assertEquals(0, view.findViewById(R.id.imgDial).getRotation(), 0.5);
        // turned 135° clockwise: the field now comes from behind the device's right side
        float s = (float) (30 * Math.sin(Math.toRadians(135))), c = (float) (30 * Math.cos(Math.toRadians(135)));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic).setValues(new float[]{-s, c, -40}).build());
        // 135° falls in the SE sector.
        assertEquals("135° SE", ((TextView) view.findViewById(R.id.tvDegree)).getText().toString());
        // The dial turns by the negative heading, so 135° gives -135.
        assertEquals(-135, view.findViewById(R.id.imgDial).getRotation(), 0.5);
    }

    @Test
    public void nearbyKindsOpenTheirSearchPages() {
        MainActivity activity = startMain();
        tapTile(activity, R.drawable.ic_app_nearby);
        ListView list = activity.getSupportFragmentManager().findFragmentByTag("nearby").getView().findViewById(R.id.lvNearby);
        assertEquals("Restaurants", list.getAdapter().getItem(0));
        assertEquals(6, list.getAdapter().getCount());
        String[] urls = new String[2];
        for (int i = 0; i < 2; i++) {
            // Rows 0 and 3 are clicked: Restaurants and Hospitals.
            shadowOf(list).performItemClick(i * 3);
            idle();
            WebView web = activity.getSupportFragmentManager().findFragmentByTag(WebViewNavigatorFragment.class.getSimpleName())
                    .getView().findViewById(R.id.webView);
            urls[i] = shadowOf(web).getLastLoadedUrl();
            // Back pops the WebView fragment, so the list is on screen for the next click.
            activity.onBackPressed();
            idle();
        }
        // The row label goes into a maps search for that kind near me, with spaces encoded as %20.
        assertEquals("https://www.google.com/maps/search/Restaurants%20near%20me", urls[0]);
        assertEquals("https://www.google.com/maps/search/Hospitals%20near%20me", urls[1]);
    }
}
