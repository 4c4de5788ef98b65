/*
 * Checks whether the app already holds location access, so callers can decide between opening a
 * location feature and asking for permission first.
 */
package com.wellatec.gpsmaps.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * True only when both fine and coarse location are granted, the pair every tile asks for.
     */
    public static boolean isLocationPermission(Context context) {
        // If either permission is missing the result is false, so a user who granted only
        // approximate location counts as not granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
