/*
 * Fetches the device's last known location and loads the street view page at that point into a
 * WebView with JavaScript on. The URL is built in the completion callback, so nothing loads until
 * the location task finishes, and the WebView becomes visible in onPageFinished. When no fix is
 * cached, a toast is shown and no page is ever loaded.
 */
package com.wellatec.gpsmaps.fragment;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.LocationServices;
import com.wellatec.gpsmaps.R;

/**
 * The Google Maps street view page at the device's last fix in a WebView, shown once it has loaded.
 */
public class StreetViewFragment extends BaseFragment {
    /**
     * The position is appended later as "&viewpoint=lat,lng".
     */
    public static final String URL = "https://www.google.com/maps/@?api=1&map_action=pano";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_streetview, container, false);
        view.findViewById(R.id.btnBack).setOnClickListener(v -> activity.onBackPressed());
        WebView webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.setVisibility(View.VISIBLE);
            }
        });
        loadAtDeviceLocation(webView);
        return view;
    }

    @SuppressLint("MissingPermission")
    private void loadAtDeviceLocation(WebView webView) {
        try {
            // The listener is scoped to the activity, so it is dropped if the activity stops
            // before the task completes.
            LocationServices.getFusedLocationProviderClient(activity).getLastLocation().addOnCompleteListener(activity, task -> {
                // A failed task does nothing and shows no message.
                if (task.isSuccessful()) {
                    Location location = task.getResult();
                    if (location != null) {
                        // The coordinates are joined with Double.toString, giving for example
                        // "&viewpoint=48.8584,2.2945".
                        webView.loadUrl(URL + "&viewpoint=" + location.getLatitude() + "," + location.getLongitude());
                    } else {
                        Toast.makeText(activity, "Get current location failed!",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (SecurityException e) {
            // Thrown when the location permission is missing; it is only logged, and the page
            // stays unloaded.
            Log.e("Exception: %s", e.getMessage());
        }
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }
}
