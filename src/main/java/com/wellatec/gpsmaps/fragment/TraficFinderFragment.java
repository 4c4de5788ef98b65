/*
 * Once the map is ready, turns on the traffic layer and the my-location dot and button, then
 * animates the camera to the device's last known location at zoom 15. The map object is used only
 * inside onMapReady and is never stored; the forwarded MapView lifecycle calls keep it running. If
 * no fix is cached, the camera stays at the map's starting view.
 */
package com.wellatec.gpsmaps.fragment;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.wellatec.gpsmaps.R;

/**
 * The map with its traffic layer, centred on the device's last fix.
 */
public class TraficFinderFragment extends BaseFragment implements OnMapReadyCallback {

    private MapView mMapView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trafic_finder, container, false);
        view.findViewById(R.id.btnBack).setOnClickListener(v -> activity.onBackPressed());
        mMapView = view.findViewById(R.id.map);
        // onCreate with the saved state must come before getMapAsync; onMapReady runs later on the
        // main thread.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
        return view;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap map) {
        map.setTrafficEnabled(true);
        // Nothing here checks the location permission, so this throws SecurityException if it is
        // missing.
        map.setMyLocationEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        // The listener is scoped to the activity and is skipped if the activity stops first.
        LocationServices.getFusedLocationProviderClient(activity).getLastLocation().addOnCompleteListener(activity, task -> {
            Location location = task.getResult();
            // A null location means no fix is cached yet, so the camera does not move.
            if (task.isSuccessful() && location != null) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15f));
            }
        });
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }

    /**
     * MapView needs these lifecycle calls forwarded from its host to work.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}
