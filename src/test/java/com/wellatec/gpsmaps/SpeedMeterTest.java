/*
 * Tests the speed meter screen: the gauge's km/h, taken from the provider's speed or from distance
 * over time between fixes, the map panel the meter slides away for and back from on back presses,
 * caption contrast, and the save dialog. fix feeds one GPS fix through the shadow LocationManager
 * after four seconds of looper time. Every test starts on the speed fragment opened from its home
 * tile.
 */
package com.wellatec.gpsmaps;

import static com.wellatec.gpsmaps.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;

import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.wellatec.gpsmaps.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpeedMeterTest {
    private MainActivity activity;
    private View view;
    private GoogleMap map;

    @Before
    public void openSpeedMeter() {
        grant(LOCATION);
        activity = startMain();
        tapTile(activity, R.drawable.ic_app_speed);
        view = activity.getSupportFragmentManager().findFragmentByTag("speed").getView();
        ((MapView) view.findViewById(R.id.map)).getMapAsync(m -> map = m);
        idle();
    }

    private void fix(double lat, long time, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(105.85);
        location.setAccuracy(5);
        location.setTime(time);
        // Speed is set only when positive, so 0 leaves the fix with no speed and the gauge uses
        // distance over time instead.
        if (speed > 0) location.setSpeed(speed);
        // Moving the looper clock four seconds before stamping elapsedRealtimeNanos spaces the
        // fixes on the device clock, apart from the time field passed in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void gaugeShowsProviderSpeedElseDistanceOverWholeSeconds() {
        PointerSpeedometer gauge = view.findViewById(R.id.speedMeter);
        fix(21.0, 1_000_000, 0);
        // 0.0003 degrees of latitude is about 33.2 m; 3.5 s counts as 3 s
        fix(21.0003, 1_003_500, 0);
        // distanceBetween gives the expected metres. For about 33.2 m that is 33.2 × 3.6 / 3 =
        // 39.84, which rounds to one decimal as 39.8 km/h.
        float[] metres = new float[1];
        Location.distanceBetween(21.0, 105.85, 21.0003, 105.85, metres);
        assertEquals(Math.round(metres[0] * 3.6 / 3 * 10) / 10.0, gauge.getSpeed(), 1e-4);
        // the provider's 12.5 m/s is 45 km/h
        fix(21.0006, 1_007_000, 12.5f);
        assertEquals(45f, gauge.getSpeed(), 1e-4);
    }

    @Test
    public void openMapThenBackReturnsToMeterThenLeaves() {
        View meter = view.findViewById(R.id.viewmetter);
        view.findViewById(R.id.btnOpenMap).performClick();
        fix(21.0, 1_000_000, 3);
        // Opening the map pushes the meter down by the full screen height, within 1 px.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, meter.getTranslationY(), 1);
        assertEquals(1, map.getMarkers().size());
        // The first back only slides the meter back; the second leaves the speed screen.
        back();
        assertEquals(0, meter.getTranslationY(), 0);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("speed"));
        back();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("speed"));
        // the gone screen takes no more GPS fixes
        assertTrue(shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void shareAndSaveCaptionsReadOnTheMeterPanel() {
        // The panel background must be a plain ColorDrawable, and each caption is the second child
        // of its button's parent.
        int panel = ((ColorDrawable) view.findViewById(R.id.viewmetter).getBackground()).getColor();
        for (int button : new int[]{R.id.btnShare, R.id.btnDown}) {
            TextView caption = (TextView) ((ViewGroup) view.findViewById(button).getParent()).getChildAt(1);
            // Each caption must reach a contrast ratio of at least 4.5 against the panel colour.
            assertTrue(ColorUtils.calculateContrast(caption.getCurrentTextColor(), panel) >= 4.5);
        }
    }

    @Test
    public void saveWithTheMapShown() throws Exception {
        grant(STORAGE);
        view.findViewById(R.id.btnOpenMap).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.findViewById(R.id.btnDown).performClick();
        // Runs up to 200 rounds of a 10 ms real sleep plus a looper drain, about 2 s, until an
        // AlertDialog is the latest dialog.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Thread.sleep(10);
            idle();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save to History", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.btnShare).getVisibility());
    }
}
