/*
 * Opens three map features from the home tiles and checks what each does to its GoogleMap. The
 * address finder turns geocoder results into markers, the traffic finder centres on the last known
 * fix with traffic shown, and the GPS tracker draws a polyline from fixes only while its screen is
 * shown. open takes the map from the fragment's MapView, and Robolectric's shadow Geocoder and
 * LocationManager supply every address and fix.
 */
package com.wellatec.gpsmaps;

import static com.wellatec.gpsmaps.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.wellatec.gpsmaps.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MapToolsTest {
    private MainActivity activity;
    private GoogleMap map;
    private View view;

    @Before
    public void grantLocation() {
        grant(LOCATION);
        activity = startMain();
    }

    private Fragment open(int tile, String tag) {
        tapTile(activity, tile);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        view = fragment.getView();
        ((MapView) view.findViewById(R.id.map)).getMapAsync(m -> map = m);
        // Lets the getMapAsync callback above run, so map is set when open returns.
        idle();
        return fragment;
    }

    private static Location location(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Reads the clock when the fix is built, so a fix made after idleFor carries the advanced
        // elapsed time.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private void search(Geocoder geocoder, String text, Address... found) {
        // The shadow returns this list to the fragment's lookups. With no addresses the list is
        // empty, which the search reports as not found.
        shadowOf(geocoder).setFromLocation(Arrays.asList(found));
        ((EditText) view.findViewById(R.id.edtAddress)).setText(text);
        view.findViewById(R.id.btnSearch).performClick();
        idle();
    }

    private static Address address(String line, double lat, double lng) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, line);
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    @Test
    public void addressFinderMarksEachFoundAddress() throws Exception {
        Fragment fragment = open(R.drawable.ic_app_search, "addressfinder");
        Field field = fragment.getClass().getDeclaredField("geocoder");
        field.setAccessible(true);
        Geocoder geocoder = (Geocoder) field.get(fragment);
        // Spaces alone count as empty: the toast asks for an address, and no geocoder result is
        // needed.
        search(geocoder, "  ");
        assertEquals("Please enter an address", ShadowToast.getTextOfLatestToast());
        search(geocoder, "nowhere");
        assertEquals("Address not found", ShadowToast.getTextOfLatestToast());
        assertTrue(map.getMarkers().isEmpty());

        search(geocoder, "Hoan Kiem", address("Hoan Kiem Lake, Hanoi", 21.0288, 105.8525));
        assertEquals("Hoan Kiem Lake, Hanoi", ((TextView) view.findViewById(R.id.tvAddress)).getText().toString());
        search(geocoder, "Ben Thanh", address("Ben Thanh Market, Saigon", 10.7725, 106.6980));
        assertEquals("Ben Thanh Market, Saigon", ((TextView) view.findViewById(R.id.tvAddress)).getText().toString());
        // Markers accumulate: the second search adds one instead of replacing the first, and the
        // camera moves to the newest.
        assertEquals(2, map.getMarkers().size());
        assertEquals(106.6980, map.getMarkers().get(1).getPosition().longitude, 1e-9);
        assertEquals(10.7725, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void trafficFinderShowsTrafficAtTheLastFix() {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // This is set before the tile is opened, because the fragment uses the last fix as it
        // opens.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(16.4637, 107.5909));
        open(R.drawable.ic_app_traffic, "traficfinder");
        assertTrue(map.isTrafficEnabled());
        assertEquals(16.4637, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(107.5909, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void gpsTrackerDrawsThePathWhileShown() {
        open(R.drawable.ic_app_tracker, "gpstracker");
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        double[][] fixes = {{21.0, 105.80}, {21.001, 105.801}, {21.002, 105.803}};
        for (double[] fix : fixes) {
            // Two seconds of looper time pass before each simulated fix, and all three fixes
            // become points of the first polyline.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            shadowOf(lm).simulateLocation(location(fix[0], fix[1]));
            idle();
        }
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        // Six decimals each, two spaces between the fields, taken from the last fix.
        assertEquals("Lat: 21.002000  Lng: 105.803000", ((TextView) view.findViewById(R.id.tvLocation)).getText().toString());
        activity.onBackPressed();
        idle();
        // After back, a new fix must be ignored, so the line keeps three points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(lm).simulateLocation(location(21.5, 105.9));
        idle();
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
    }
}
