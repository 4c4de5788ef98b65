/*
 * Helpers every test shares. startMain prepares storage, FileProvider and preferences before
 * building MainActivity; grant and idle wrap Robolectric shadows; settle runs a scroll animation;
 * and tapTile presses a home tile.
 */
package com.wellatec.gpsmaps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatec.gpsmaps.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** Shared steps: the home screen without the random buy-pro prompt, permissions, tile taps. */
public class TestUtil {
    /**
     * These arrays go straight to grant, so one call gives both permissions of a kind.
     */
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static MainActivity startMain() {
        return startMain(null);
    }

    /** MainActivity started by this Intent; null starts it as the launcher does. */
    public static MainActivity startMain(Intent intent) {
        // Robolectric keeps the public folders apart from the external storage root; a phone doesn't.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        // and gives each test new folders, while FileProvider keeps the first test's roots
        try {
            // sCache is FileProvider's private static cache of path roots. Clearing it makes the
            // next lookup read roots under this test's folders, and a missing field fails the test
            // with an AssertionError.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // commit, unlike apply, writes before it returns, so the flag is already stored when the
        // activity below is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("isProClick", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs what the activity posted during setup, so callers get it settled.
        idle();
        return activity;
    }

    public static void grant(String... permissions) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    public static void idle() {
        // Runs every task already due on the main looper without moving the clock; delayed tasks
        // need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a view's scroll animation (a drawer sliding) as frames would, since nothing draws here. */
    public static void settle(View view) {
        // Fifty rounds of 20 ms make one simulated second of frames.
        for (int i = 0; i < 50; i++) {
            view.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Taps the home tile whose icon is iconId, as a user does. */
    public static void tapTile(MainActivity activity, int iconId) {
        RecyclerView rcv = activity.findViewById(R.id.rcv);
        // Tiles are found by a view id equal to their icon's resource id. An unknown icon gives a
        // null tile and a NullPointerException on click.
        View tile = rcv.findViewById(iconId);
        tile.performClick();
        idle();
    }
}
