/*
 * Geocodes the typed address text and, once the map is ready, drops a marker on the first match,
 * zooms to it and shows its first address line. onCreateView wires the search button and starts
 * loading the map; onMapReady stores the map, and until then showResult treats every lookup as not
 * found. On API 33 and up the lookup is asynchronous and its result is posted back to the UI
 * thread; below that, the blocking call runs on the thread that calls search. The MapView
 * lifecycle forwarding at the end keeps the map running alongside the fragment.
 */
package com.wellatec.gpsmaps.fragment;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.wellatec.gpsmaps.R;

import java.io.IOException;
import java.util.List;

/**
 * Looks an address up with the Geocoder and marks the first result on the map.
 */
public class AddressFinderFragment extends BaseFragment implements OnMapReadyCallback {

    private View view;
    private MapView mMapView;
    private GoogleMap mMap;
    private Geocoder geocoder;
    private EditText edtAddress;
    private TextView tvAddress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_address_finder, container, false);
        // Built without a Locale, so parsing and results use the device's default locale.
        geocoder = new Geocoder(activity);
        edtAddress = view.findViewById(R.id.edtAddress);
        tvAddress = view.findViewById(R.id.tvAddress);
        view.findViewById(R.id.btnBack).setOnClickListener(v -> activity.onBackPressed());
        view.findViewById(R.id.btnSearch).setOnClickListener(v -> search());
        mMapView = view.findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMapAsync, and the
        // lifecycle calls forwarded below.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
    }

    private void search() {
        activity.hideKeyBoard();
        String text = edtAddress.getText().toString().trim();
        // Blank or whitespace-only input stops here with a toast, and no lookup is made.
        if (text.isEmpty()) {
            Toast.makeText(activity, "Please enter an address", Toast.LENGTH_SHORT).show();
            return;
        }
        // The listener form of getFromLocationName exists only from API 33; the older blocking
        // form throws IOException when the service fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(text, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(@NonNull List<Address> addresses) {
                    // The listener may be called off the main thread, so the UI work is posted
                    // back to it.
                    activity.runOnUiThread(() -> showResult(addresses));
                }

                @Override
                public void onError(@Nullable String errorMessage) {
                    // An error is reported exactly like an empty result.
                    activity.runOnUiThread(() -> showResult(null));
                }
            });
        } else {
            try {
                showResult(geocoder.getFromLocationName(text, 1));
            } catch (IOException e) {
                showResult(null);
            }
        }
    }

    private void showResult(List<Address> addresses) {
        // A lookup that finishes before onMapReady also lands here and is reported as not found.
        if (addresses == null || addresses.isEmpty() || mMap == null) {
            Toast.makeText(activity, "Address not found", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first match is used, matching the maxResults of 1 passed to the lookup.
        Address address = addresses.get(0);
        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
        // Markers from earlier searches are not removed, so each successful search adds one more.
        mMap.addMarker(new MarkerOptions().position(latLng));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
        tvAddress.setText(address.getAddressLine(0));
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
