/*
 * Records GPS fixes in a growing list and draws them as one polyline on the map, keeping the
 * camera on the newest fix and printing its coordinates. Location updates start only in
 * onMapReady, after the polyline exists, so onLocationChanged can always draw onto path and mMap.
 * Updates are delivered on the main looper and removed in onDestroy. The points live only as long
 * as this fragment instance.
 */
package com.wellatec.gpsmaps.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.wellatec.gpsmaps.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Draws the path of the device's GPS fixes while the screen is shown.
 */
public class GpsTrackerFragment extends BaseFragment implements OnMapReadyCallback, LocationListener {

    private MapView mMapView;
    private GoogleMap mMap;
    private Polyline path;
    /**
     * Every fix is appended and none is ever dropped, so the list and the redrawn polyline grow
     * for the whole session.
     */
    private final ArrayList<LatLng> points = new ArrayList<>();
    private TextView tvLocation;
    private LocationManager locationManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gps_tracker, container, false);
        tvLocation = view.findViewById(R.id.tvLocation);
        view.findViewById(R.id.btnBack).setOnClickListener(v -> activity.onBackPressed());
        mMapView = view.findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
        return view;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        // Created empty here; onLocationChanged replaces its points on each fix.
        path = mMap.addPolyline(new PolylineOptions().color(Color.parseColor("#3978DD")).width(8f));
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Asks for updates no more often than every 1000 ms and 1 m of movement, delivered on the
        // main thread so the views can be touched directly. Nothing here checks the location
        // permission, so this throws SecurityException if the permission has not been granted.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this, Looper.getMainLooper());
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        points.add(latLng);
        // Passes the whole list each time, so the polyline is redrawn through every recorded fix.
        path.setPoints(points);
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f));
        // Locale.US keeps the decimal separator a dot whatever the device language. Six decimals
        // of latitude is about 0.1 m.
        tvLocation.setText(String.format(Locale.US, "Lat: %.6f  Lng: %.6f", latLng.latitude, latLng.longitude));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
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
        // Null when the map never became ready, since the manager is fetched only in onMapReady.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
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
