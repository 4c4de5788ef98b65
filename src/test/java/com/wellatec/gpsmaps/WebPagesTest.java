/*
 * Robolectric tests that drive MainActivity through its tile dialogs, a shortcut intent or a
 * direct call, and check which URL each web-view fragment loads. loadedUrl reads the shadow of the
 * fragment's WebView, and openDialog checks the newest dialog's title before one of its buttons is
 * clicked. The street-view test opens the page twice: first with no last-known fix, then with a
 * GPS fix set on the LocationManager shadow.
 */
package com.wellatec.gpsmaps;

import static com.wellatec.gpsmaps.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.wellatec.gpsmaps.activity.MainActivity;
import com.wellatec.gpsmaps.fragment.WebViewNavigatorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Gives the URL Robolectric recorded last for this WebView, or null when none was loaded; a
     * null fragment or one with no view throws NullPointerException.
     */
    static String loadedUrl(Fragment fragment) {
        return shadowOf((WebView) fragment.getView().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    static AlertDialog openDialog(String name) {
        // Only the most recent dialog is looked at, so call this right after the tap that opens
        // it; a different title fails the test.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(name, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    @Test
    public void navigationOpensThroughItsDialogAndHidesTheBanner() {
        grant(LOCATION);
        MainActivity activity = startMain();
        tapTile(activity, R.drawable.ic_app_navi);
        // The negative button cancels, so no navigator fragment may be added.
        openDialog("Navigation").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("navigator"));

        tapTile(activity, R.drawable.ic_app_navi);
        openDialog("Navigation").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Fragment navigator = activity.getSupportFragmentManager().findFragmentByTag("navigator");
        // While the navigator shows, the banner with id ad is GONE.
        assertEquals("https://www.google.com/maps", loadedUrl(navigator));
        assertEquals(View.GONE, activity.findViewById(R.id.ad).getVisibility());
        // Back pops the navigator and brings the banner back to VISIBLE.
        activity.onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("navigator"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad).getVisibility());
    }

    @Test
    public void showNavigatorWebViewDropsASecondUrlWhileShown() {
        MainActivity activity = startMain();
        activity.showNavigatorWebView("https://example.com/one");
        idle();
        // A second call while the first page is shown must add no back-stack entry and load
        // nothing, so the count stays 1 and the WebView keeps the first URL.
        activity.showNavigatorWebView("https://example.com/two");
        idle();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // This page is found by the class's simple name, not by a fixed tag like navigator or
        // streetview.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(WebViewNavigatorFragment.class.getSimpleName());
        assertEquals("https://example.com/one", loadedUrl(page));
    }

    /** Street view as a lock-screen shortcut opens it: MainActivity with its "action", then Open. */
    static Fragment openStreetView() {
        // The action extra is the street-view tile's drawable id, the same id the tiles are tapped
        // by.
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("action", R.drawable.ic_app_street);
        MainActivity activity = startMain(shortcut);
        openDialog("Street View").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag("streetview");
    }

    @Test
    public void streetViewOpensAtTheDeviceFixElseSaysItFailed() {
        grant(LOCATION);
        // With no last-known fix, no URL is loaded and a toast reports the failure.
        assertNull(loadedUrl(openStreetView()));
        assertEquals("Get current location failed!", ShadowToast.getTextOfLatestToast());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8584);
        fix.setLongitude(2.2945);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Set on GPS, which getLastLocation tries before the network provider.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Latitude then longitude become the viewpoint, giving 48.8584,2.2945.
        assertEquals("https://www.google.com/maps/@?api=1&map_action=pano&viewpoint=48.8584,2.2945", loadedUrl(openStreetView()));
    }
}
