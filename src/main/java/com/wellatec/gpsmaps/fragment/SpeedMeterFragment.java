/*
 * Drives a speedometer from GPS fixes and can slide a Google map in behind it, then capture the
 * screen for sharing or saving. onCreate registers the GPS listener, onCreateView inflates the
 * layout and asks for the map asynchronously, and onMapReady wires the map, the location marker
 * and the save and share buttons, so those buttons do nothing until the map is ready. openMap and
 * openMetter animate between the two layouts and set isshowMap. xlBitMap reads that flag to decide
 * whether the capture is the plain view or a map snapshot with a half-size meter drawn on it.
 */
package com.wellatec.gpsmaps.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.wellatec.gpsmaps.R;
import com.wellatec.gpsmaps.utils.Utils;
import com.wellatec.gpsmaps.utils.view.MyMaker;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.github.kayvannj.permission_utils.Func;
import com.github.kayvannj.permission_utils.PermissionUtil;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;

import java.util.Calendar;

public class SpeedMeterFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * Root of the inflated layout; every findViewById in this class goes through it.
     */
    private View view;
    private GoogleMap mMap;
    private MapView mMapView;
    private View viewCapture;
    /**
     * Filled on the UI thread in xlBitMap and read afterwards by its worker thread.
     */
    Bitmap bitmap, speedBitmap;
    private PointerSpeedometer mSpeed;
    private View toolbar2;
    private View viewmetter;
    private Location mLocation;

    private MyMaker myMaker;

    /**
     * True while the map layout is shown; set only by openMap and openMetter.
     */
    Boolean isshowMap = false;
    ImageView btnSave, btnShare;

    /**
     * Previous accepted GPS fix, used as the start point for the distance and time behind
     * calculatedSpeed.
     */
    private Location lastLocation = null;
    private double calculatedSpeed = 0;
    private LocationManager mLocationManager;
    private LocationListener mLocationListener;

    /**
     * 3000 ms minimum between GPS updates, passed to requestLocationUpdates together with
     * MIN_DISTANCE.
     */
    private static final long MIN_TIME = 1000 * 3; // 3s giua 2 lan cap nhat
    private static final float MIN_DISTANCE = 1; // 1 mét


    @Override
    public synchronized void onMapReady(GoogleMap googleMap) {
        // Everything below needs a live map, including the capture buttons that initTopLayer
        // wires.
        if (googleMap != null) {
            this.mMap = googleMap;
            myMaker = new MyMaker(activity);
            myMaker.enlableSensor(mMap);

            initTopLayer();
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            mMap.getUiSettings().setCompassEnabled(true);

            // Returning true consumes the click, so the map's own re-centering is replaced by
            // getDeviceLocation, which zooms to the last known fix.
            mMap.setOnMyLocationButtonClickListener(() -> {
                getDeviceLocation();
                return true;
            });
            getDeviceLocation();

            // Each location change from the map layer is forwarded to the marker helper.
            mMap.setOnMyLocationChangeListener(location -> myMaker.updateLocation(location));
        }
    }

    private void initTopLayer() {

        btnShare = view.findViewById(R.id.btnShare);
        // Both buttons request the two storage permissions with request code 12 and keep the
        // request on activity.mRequestObject. Only when all are granted are the buttons hidden and
        // the capture started; xlBitMap shows them again when it finishes.
        btnShare.setOnClickListener(view ->

                activity.mRequestObject = PermissionUtil.with(activity)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onAllGranted(new Func() {
                            @Override
                            protected void call() {
                                btnSave.setVisibility(View.INVISIBLE);
                                btnShare.setVisibility(View.INVISIBLE);
                                xlBitMap(true);
                            }
                        })
                        .ask(12));

        btnSave = view.findViewById(R.id.btnDown);
        btnSave.setOnClickListener(view ->
                activity.mRequestObject = PermissionUtil.with(activity)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onAllGranted(new Func() {
                            @Override
                            protected void call() {
                                btnSave.setVisibility(View.INVISIBLE);
                                btnShare.setVisibility(View.INVISIBLE);
                                xlBitMap(false);
                            }
                        })
                        .ask(12));
    }

    /**
     * Composes the capture off the main thread, then either shares it (isShare true) or saves it
     * and records the saved URIs. The dialog and the buttons are always restored on the UI thread.
     */
    final void xlBitMap(Boolean isShare) {
        ProgressDialog dialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setMessage(isShare ? "Shooting.." : "Saving..");
        dialog.show();

        // The view is copied out of its drawing cache before the cache is destroyed, so bitmap
        // stays valid for the worker thread.
        viewCapture.setDrawingCacheEnabled(true);
        bitmap = Bitmap.createBitmap(viewCapture.getDrawingCache());
        viewCapture.destroyDrawingCache();

        // The meter is captured only in map mode, where it sits over the map. It is scaled to half
        // its width and height, matching the 0.5 scale that openMap animates.
        if (isshowMap) {
            mSpeed.setDrawingCacheEnabled(true);
            speedBitmap = Bitmap.createScaledBitmap(mSpeed.getDrawingCache(), mSpeed.getWidth() / 2, mSpeed.getHeight() / 2, false);
            mSpeed.destroyDrawingCache();
        }

        // The snapshot is always requested, but it is used only in map mode. Otherwise the worker
        // passes the plain view capture on.
        mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(final Bitmap snapshot) {

                new Thread(new Runnable() {
                    public void run() {
                        Bitmap bmOverlay = null;
                        if (isshowMap) {
                            // The overlay takes the snapshot's size and the view capture's bitmap
                            // config. For example, with a 1080x1920 snapshot and a 400x400
                            // half-size meter, the meter is drawn at x = 270 and y = 1920 - 420 =
                            // 1500, a quarter of the width from the left and 20 px above the
                            // bottom.
                            bmOverlay = Bitmap.createBitmap(snapshot.getWidth(), snapshot.getHeight(), bitmap.getConfig());
                            Canvas canvas = new Canvas(bmOverlay);
                            canvas.drawBitmap(snapshot, new Matrix(), null);
                            canvas.drawBitmap(speedBitmap, bmOverlay.getWidth() / 4, bmOverlay.getHeight() - (speedBitmap.getHeight() + 20), null);
                        } else {
                            bmOverlay = bitmap;
                        }


                        if (isShare) {
                            Utils.shareImage(bmOverlay, activity);
                        } else {
                            // The file name carries the current time in milliseconds. The callback
                            // hops to the UI thread because it shows a dialog or a toast.
                            Utils.CodeLuuAnh(bmOverlay, "Gps_Map_Speedtest_" + Calendar.getInstance().getTimeInMillis() + ".jpeg", "/GpsMap", uris -> activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (uris != null) {
                                        ContentValues values = new ContentValues();
                                        // uris[0] and uris[1] go into the urimain and uri columns
                                        // of list_anh. A null array means the save failed, and
                                        // only the error toast is shown.
                                        values.put("urimain", uris[0].toString());
                                        values.put("uri", uris[1].toString());
                                        db.insert("list_anh", null, values);

                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setMessage("Save to History");
                                        builder.setPositiveButton("OK", null);
                                        builder.show();

                                    } else {
                                        Toast.makeText(activity, "Save error!", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }));
                        }
                        // Drops the reference to the view capture once it has been handed to share
                        // or save.
                        bitmap = null;

                        // The dialog and buttons are views, so they are restored on the UI thread.
                        activity.runOnUiThread(() -> {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            btnSave.setVisibility(View.VISIBLE);
                            btnShare.setVisibility(View.VISIBLE);
                        });
                    }
                }).start();
            }
        });


    }


    private synchronized void getDeviceLocation() {
        try {
            FusedLocationProviderClient mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity);
            // getLastLocation gives the cached fix, and the result can be null when none exists,
            // which leads to the failure toast. The listener is tied to the activity.
            Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
            locationResult.addOnCompleteListener(activity, task -> {
                if (task.isSuccessful()) {
                    mLocation = task.getResult();
                    if (mLocation != null) {
                        LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                        // Zoom level 16 centers the camera on the fix, and the marker helper gets
                        // the same location.
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);
                        mMap.animateCamera(cameraUpdate);
                        myMaker.updateLocation(mLocation);
                    } else {
                        Toast.makeText(activity, "Get current location failed!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_speedmeter, container, false);
        initMapView(savedInstanceState);
        initView();

        // viewCapture is looked up after initMapView and initView. It is the view copied by
        // xlBitMap.
        viewCapture = view.findViewById(R.id.viewCapture);
        return view;
    }

    private void initMapView(Bundle savedInstanceState) {
        mMapView = view.findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        // onMapReady on this fragment is called once the map is available.
        mMapView.getMapAsync(this);
    }

    private void initView() {
        toolbar2 = view.findViewById(R.id.toolbar2);
        viewmetter = view.findViewById(R.id.viewmetter);

        mSpeed = view.findViewById(R.id.speedMeter);

        view.findViewById(R.id.btnBack1).setOnClickListener(view -> activity.onBackPressed());
        view.findViewById(R.id.btnOpenMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMap();
            }
        });

        // btnBack2 returns from the map layout to the meter.
        view.findViewById(R.id.btnBack2).setOnClickListener(view -> openMetter());
    }

    private void openMetter() {
        // onBack re-registers the key handler with the new mode, so Back leaves the fragment.
        isshowMap = false;
        onBack(isshowMap);

        // View.animate() hands back the same animator each time, so the translation and scale
        // calls below run together over 1000 ms. The toolbar slides up by its own height, off
        // screen.
        toolbar2.animate().setDuration(1000).translationY(-toolbar2.getHeight());
        viewmetter.animate().setDuration(1000).translationY(0);
        mSpeed.animate().setDuration(1000).translationY(0);
        mSpeed.animate().setDuration(1000).scaleX(1f);
        mSpeed.animate().setDuration(1000).scaleY(1f);
    }

    private void openMap() {
        isshowMap = true;
        onBack(isshowMap);

        // With a 2000 px screen, the meter layout moves 2000 px down and off screen, and the meter
        // moves 2000 / 3.5 ≈ 571 px down at half size.
        int height = getResources().getDisplayMetrics().heightPixels;
        toolbar2.animate().setDuration(1000).translationY(0);
        viewmetter.animate().setDuration(1000).translationY(height);
        mSpeed.animate().setDuration(1000).translationY(height / 3.5f);
        mSpeed.animate().setDuration(1000).scaleX(0.5f);
        mSpeed.animate().setDuration(1000).scaleY(0.5f);
    }

    /**
     * The back handler captures isMapShown at the time of the call, so it is re-registered on every
     * switch between map and meter.
     */
    private void onBack(Boolean isMapShown) {
        // If the fragment's view does not exist yet, no key handler is registered.
        if (getView() == null) {
            return;
        }
        // The root must be focusable and focused to receive key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {

            // Only the release of Back is handled. In map mode it returns to the meter; otherwise
            // it goes to the activity's back handling.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (isMapShown) {
                    openMetter();
                } else {
                    activity.onBackPressed();
                }
                return true;
            } else {
                // Every other key event is left for other handlers.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs its host's lifecycle calls forwarded; the resume, pause, destroy,
        // low-memory and save-state overrides all do this.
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
        // myMaker exists only after onMapReady ran.
        if (myMaker != null) {
            myMaker.removeSensor();
        }
        // Stops the GPS updates registered in onCreate, using the listener kept in
        // mLocationListener.
        mLocationManager.removeUpdates(mLocationListener);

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

    @Override
    public String getClassName() {
        // Returns the fully qualified name of the runtime class.
        return getClass().getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS updates come at most every 3 s and after at least 1 m of movement. The listener is
        // stored in a field so onDestroy can remove it.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Fixes without an accuracy value are ignored entirely.
                if (location != null && location.hasAccuracy()) {
                    if (lastLocation == null)
                        lastLocation = location;
                    // Integer division truncates to whole seconds, so fixes 3.9 s apart give 3. On
                    // the first accepted fix lastLocation is the fix itself, so distance and time
                    // are both zero.
                    long timeDiff = (location.getTime() - lastLocation.getTime()) / 1000; // time difference between fixes in seconds
                    // Metres times 3.6 over seconds gives km/h. For example, 30 m over 3 s gives
                    // 108 / 3 = 36 km/h, and the rounding below gives one decimal, 36.04 becoming
                    // 36.0.
                    calculatedSpeed = (lastLocation.distanceTo(location) * 3.6) / timeDiff; // speed in km/h
                    // The current fix becomes the start point for the next one.
                    lastLocation = location;
                    // The provider's own speed, in m/s and turned into km/h, is used whenever it is
                    // positive. The computed value is only a fallback.
                    if (location.hasSpeed() && location.getSpeed() > 0.0f)
                        mSpeed.speedTo(location.getSpeed() * 3.6f);
                    else
                        mSpeed.speedTo((float) (Math.round(calculatedSpeed * 10) / 10.0));
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        });

    }
}
