/*
 * Robolectric tests that drive the home screen end to end: splash timing, the tile grid, the
 * drawer, back handling, the pro dialog, permission gating for a location tile, the offline screen
 * and the exit screen. Each test uses helpers imported from TestUtil and advances the main looper
 * so that posted work runs before it checks started intents, dialogs, toasts and fragments.
 * Dialogs are read through ShadowDialog.getLatestDialog, so each check must come right after the
 * action that showed the dialog.
 */
package com.wellatec.gpsmaps;

import static com.wellatec.gpsmaps.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.devmap.on.activities.OfflineMainActivity;
import com.google.android.material.navigation.NavigationView;
import com.wellatec.gpsmaps.activity.ExitActivity;
import com.wellatec.gpsmaps.activity.MainActivity;
import com.wellatec.gpsmaps.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void splashWaitsThenOpensMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling to 3900 ms and then 100 ms more pins the splash delay at 4000 ms: nothing may
        // start before that point, and MainActivity must have started at it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The intent the splash started is reused, so MainActivity receives exactly what the
        // splash passed.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        // getChildCount counts laid-out views, so all 10 tiles must fit on the test display.
        assertEquals(10, ((RecyclerView) home.findViewById(R.id.rcv)).getChildCount());
    }

    @Test
    public void homeShowsTilesAndAsksForGpsWhenBothProvidersAreOff() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are disabled before startMain, so the state is already in place when the
        // activity starts.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity activity = startMain();
        RecyclerView rcv = activity.findViewById(R.id.rcv);
        int[] icons = {R.drawable.ic_app_navi, R.drawable.ic_app_search, R.drawable.ic_app_offline, R.drawable.ic_app_traffic,
                R.drawable.ic_app_nearby, R.drawable.ic_app_compass, R.drawable.ic_app_tracker,
                R.drawable.ic_app_areacalculator, R.drawable.ic_app_speed, R.drawable.ic_app_history};
        String[] names = {"Navigation", "Address Finder", "Offline Map", "Traffic Finder", "Nearby Places", "Compass",
                "GPS Tracker", "Area Calculator", "Speed Meter", "History"};
        assertEquals(10, rcv.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            android.view.View tile = rcv.getChildAt(i);
            // A tile's view id is its icon's drawable id, in getFunctions order.
            assertEquals(icons[i], tile.getId());
            assertEquals(names[i], ((TextView) tile.findViewById(R.id.tvItem)).getText().toString());
            // getCreatedFromResId ties the displayed drawable back to the resource it was loaded
            // from.
            assertEquals(icons[i], shadowOf(((ImageView) tile.findViewById(R.id.imgIcon)).getDrawable()).getCreatedFromResId());
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Gps network not enabled", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void drawerItemsSendTheirIntentsAndShowPolicy() {
        MainActivity activity = startMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.btnMenu).performClick();
        // Opening is animated, so the drawer state is checked only after settle.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView nav = activity.findViewById(R.id.nav_view);

        nav.getMenu().performIdentifierAction(R.id.feedback, 0);
        // Feedback and share go through a chooser, so the real intent is the EXTRA_INTENT inside
        // it.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@mail.example", mail.getDataString());
        nav.getMenu().performIdentifierAction(R.id.share, 0);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.wellatec.gps.maps"));
        nav.getMenu().performIdentifierAction(R.id.rate, 0);
        // Rate starts the market Uri directly with no chooser. The https fallback only runs when
        // that Uri has no handler.
        assertEquals("market://details?id=com.wellatec.gps.maps", shadowOf(activity).getNextStartedActivity().getDataString());

        nav.getMenu().performIdentifierAction(R.id.policy, 0);
        idle();
        // The policy screen is a fragment tagged policy whose WebView loads a page bundled in
        // assets.
        WebView web = activity.getSupportFragmentManager().findFragmentByTag("policy").getView().findViewById(R.id.webView);
        assertEquals("file:///android_asset/policy.html", shadowOf(web).getLastLoadedUrl());
        nav.getMenu().performIdentifierAction(R.id.home, 0);
        settle(drawer);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("policy"));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesDrawerThenPopsThenAsksThenFinishes() {
        MainActivity activity = startMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.policy, 0);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        // With the drawer open, the first back press only closes it and the policy fragment stays.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("policy"));
        // The second press pops the policy fragment.
        activity.onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("policy"));
        activity.onBackPressed();
        // With nothing left to pop, a press only shows the press-again toast and does not finish.
        assertEquals(activity.getString(R.string.pressagaintoexit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After 3 s of looper time the window has passed, so the next press only shows the toast
        // again. A second press right after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buyProStoresClickAndStaysFree() {
        MainActivity activity = startMain();
        // The flag is reset first, so a true value at the end can only come from the Ok click.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isProClick", false).commit();
        activity.findViewById(R.id.btnBuyPro).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Close only needs to dismiss the dialog. The second opening is then answered with Ok.
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
        activity.findViewById(R.id.btnBuyPro).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isProClick", false));
        // The Ok click is recorded, but the app stays on the free version.
        assertFalse(App.isProVersion());
    }

    @Test
    public void locationTileAsksFirstAndOpensItsFragmentOnceGranted() {
        MainActivity activity = startMain();
        tapTile(activity, R.drawable.ic_app_areacalculator);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A location tile first shows its own explanation dialog, before any system request.
        assertEquals("Use your location", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Declining the explanation requests no permission.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        tapTile(activity, R.drawable.ic_app_areacalculator);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting requests the LOCATION set with request code 12. Robolectric shows no system
        // dialog, so the result is replayed by hand below with the same code.
        assertEquals(12, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        grant(LOCATION);
        // Both zeros equal PERMISSION_GRANTED, matching grant(LOCATION) just above.
        activity.onRequestPermissionsResult(12, LOCATION, new int[]{0, 0});
        idle();
        // Once access is granted, the area fragment sits in the R.id.main container.
        assertEquals(R.id.main, ((android.view.View) activity.getSupportFragmentManager().findFragmentByTag("area").getView().getParent()).getId());
    }

    @Test
    public void offlineTileOpensOfflineScreenAndBackReturns() {
        // Both permissions are granted before startMain, so tapping the tile directly starts the
        // offline activity.
        grant(LOCATION);
        grant(STORAGE);
        MainActivity activity = startMain();
        tapTile(activity, R.drawable.ic_app_offline);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfflineMainActivity.class.getName(), intent.getComponent().getClassName());
        OfflineMainActivity offline = Robolectric.buildActivity(OfflineMainActivity.class, intent).setup().get();
        // Back on the offline screen finishes it.
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void exitActivityFinishesTheTaskAfterOneSecond() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Looper time is advanced only after this check. The exit screen must still be open at
        // this point and finished once 1 s has passed.
        idle();
        assertFalse(exit.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(exit.isFinishing());
    }
}
