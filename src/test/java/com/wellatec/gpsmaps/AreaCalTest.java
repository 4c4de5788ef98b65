/*
 * Robolectric tests for the area calculator fragment, opened on a fresh home screen with location
 * granted and a known GPS fix. Each test gets the fragment's map through getMapAsync, then taps
 * the map surface or presses the fragment's buttons and checks markers, polygon, area text, side
 * list, map type, camera and saved files. Expected area and side lengths are recomputed with flat
 * geometry and compared within half a percent.
 */
package com.wellatec.gpsmaps;

import static com.wellatec.gpsmaps.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.wellatec.gpsmaps.activity.MainActivity;
import com.wellatec.gpsmaps.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AreaCalTest {
    private MainActivity activity;
    private View view;
    private GoogleMap map;

    @Before
    public void openAreaCalculator() {
        grant(LOCATION);
        // The fix and the permission are set before startMain, so the fragment opens centred on
        // this point, as the camera check in myLocationMovesTheCameraOrSaysItFailed expects.
        fix(LocationManager.GPS_PROVIDER, 21.0285, 105.8542);
        activity = startMain();
        tapTile(activity, R.drawable.ic_app_areacalculator);
        view = activity.getSupportFragmentManager().findFragmentByTag("area").getView();
        ((MapView) view.findViewById(R.id.map)).getMapAsync(m -> map = m);
        idle();
    }

    /**
     * Replaces the last known location that the location manager returns for provider.
     */
    static void fix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(provider, location);
    }

    private void tapMap(float x, float y) {
        View surface = view.findViewById(R.id.map).findViewById(1);
        // Only an ACTION_UP event is sent, with downTime 0. The map treats it as a tap at (x, y)
        // in surface pixels.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void threeTapsDrawThePolygonWithItsAreaAndSides() {
        tapMap(10, 10);
        tapMap(200, 10);
        // Two points give markers but no polygon, because a polygon needs at least three.
        assertEquals(2, map.getMarkers().size());
        assertTrue(map.getPolygons().isEmpty());
        tapMap(200, 300);
        assertEquals("3", text(R.id.tvPin));
        assertEquals(3, map.getMarkers().size());
        assertEquals(1, map.getPolygons().size());
        List<LatLng> p = map.getPolygons().get(0).getPoints();
        // small triangle: plane geometry in metres around its first point
        double k = Math.PI / 180 * 6371009, c = Math.cos(Math.toRadians(p.get(0).latitude));
        double x1 = (p.get(1).longitude - p.get(0).longitude) * k * c, y1 = (p.get(1).latitude - p.get(0).latitude) * k;
        double x2 = (p.get(2).longitude - p.get(0).longitude) * k * c, y2 = (p.get(2).latitude - p.get(0).latitude) * k;
        // Half the absolute cross product is the triangle's area. For example, legs (3,0) and
        // (0,4) give 6.
        double area = Math.abs(x1 * y2 - x2 * y1) / 2;
        String shown = text(R.id.tvDienTich);
        assertTrue(shown, shown.startsWith("Area : ") && shown.endsWith(" (m²)"));
        // Everything but digits and dots is stripped, so "Area : 123.4 (m²)" parses as 123.4. The
        // tolerance is 0.5% of the expected area.
        assertEquals(area, Double.parseDouble(shown.replaceAll("[^0-9.]", "").replaceAll("^\\.|\\.$", "")), area * 0.005);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        assertEquals(3, rcv.getAdapter().getItemCount());
        // Row 2 is the closing side, from point 3 back to point 1.
        String side = ((TextView) rcv.getChildAt(2)).getText().toString();
        assertTrue(side, side.startsWith("3 - 1 : "));
        double closing = Math.hypot(x2, y2);
        // The closing side runs from the origin to (x2, y2). substring(8) skips the "3 - 1 : "
        // label, and the last two characters drop the unit.
        assertEquals(closing, Double.parseDouble(side.substring(8, side.length() - 2).replace(",", "")), closing * 0.005);

        tapMap(10, 300);
        // A fourth tap extends the same polygon rather than adding a second one.
        assertEquals(1, map.getPolygons().size());
        assertEquals(4, map.getPolygons().get(0).getPoints().size());
        assertEquals(4, rcv.getAdapter().getItemCount());
    }

    @Test
    public void clearEmptiesEverything() {
        tapMap(10, 10);
        tapMap(200, 10);
        tapMap(200, 300);
        view.findViewById(R.id.btnClear).performClick();
        assertTrue(map.getMarkers().isEmpty());
        assertTrue(map.getPolygons().isEmpty());
        assertEquals(0, ((RecyclerView) view.findViewById(R.id.rcv)).getAdapter().getItemCount());
        assertEquals("Area : 0 m²", text(R.id.tvDienTich));
    }

    @Test
    public void layerButtonsSetMapTypeAndSwapBackgrounds() {
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        view.findViewById(R.id.rdSatellite).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        // The selected button turns blue while the others revert to white, and each keeps its own
        // left or centre shape.
        assertEquals(R.drawable.bg_area_blue_center, shadowOf(view.findViewById(R.id.rdSatellite).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_area_white_left, shadowOf(view.findViewById(R.id.rdHybrid).getBackground()).getCreatedFromResId());
        view.findViewById(R.id.rdTerrain).performClick();
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
        assertEquals(R.drawable.bg_area_white_center, shadowOf(view.findViewById(R.id.rdSatellite).getBackground()).getCreatedFromResId());
    }

    @Test
    public void myLocationMovesTheCameraOrSaysItFailed() {
        // The initial camera sits on the fix from openAreaCalculator, at zoom 16.
        assertEquals(21.0285, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(16f, map.getCameraPosition().zoom, 0);
        fix(LocationManager.GPS_PROVIDER, 10.5, 106.5);
        // a finger on the button's upper edge, through the window
        View button = view.findViewById(R.id.map).findViewById(2);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The touch point is centred horizontally, 2 px below the button's top edge, in window
        // coordinates.
        float x = at[0] + button.getWidth() / 2f, y = at[1] + 2;
        long t = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later go through the activity's normal touch dispatch, not
        // through performClick.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // The new fix at 10.5, 106.5 must now be the camera target.
        assertEquals(106.5, map.getCameraPosition().target.longitude, 1e-9);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With no last known location, the same button shows a failure toast instead.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        view.findViewById(R.id.map).findViewById(2).performClick();
        idle();
        assertEquals("Get current location failed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveStoresTheImageAndShareSendsIt() throws Exception {
        grant(STORAGE);
        tapMap(10, 10);
        view.findViewById(R.id.btnDown).performClick();
        // Saving finishes asynchronously, so the test polls up to 200 times, 10 ms apart (about 2
        // s), and idles the looper each time until the alert appears.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Thread.sleep(10);
            idle();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save to History", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.btnDown).getVisibility());
        // The saved row holds the file Uri in urimain and the content Uri in uri.
        Cursor cursor = Utils.Loaddb("listanh.db", activity).rawQuery("SELECT urimain, uri FROM list_anh", null);
        assertTrue(cursor.moveToFirst());
        // urimain is a file Uri, so its path names the JPEG on disk.
        File file = new File(Uri.parse(cursor.getString(0)).getPath());
        assertTrue(file.getName().endsWith(".jpeg") && file.length() > 0);
        assertEquals("content", Uri.parse(cursor.getString(1)).getScheme());
        cursor.close();

        view.findViewById(R.id.btnShare).performClick();
        Intent chooser = null;
        // Sharing is also asynchronous, so the chooser is polled in the same way.
        for (int i = 0; i < 200 && chooser == null; i++) {
            Thread.sleep(10);
            idle();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
    }
}
