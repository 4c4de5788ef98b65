/*
 * Lets the user tap points on a Google map to outline a polygon, shows its area and a list built
 * from its points in a bottom sheet, and saves or shares a picture of the result. The MapView is
 * created in onCreateView, but everything that touches the map is wired in onMapReady, which also
 * assigns the share and save buttons. Taps flow through drawPolygon, which keeps listOfLatLng and
 * mLastPolygon as the current shape. Saving lays the overlay view over a map snapshot on a worker
 * thread and records the resulting URIs in the list_anh table that the history screen reads.
 */
package com.wellatec.gpsmaps.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatec.gpsmaps.R;
import com.wellatec.gpsmaps.adapter.ListAdapterPolyline;
import com.wellatec.gpsmaps.model.Polyline;
import com.wellatec.gpsmaps.utils.CMMapUtil;
import com.wellatec.gpsmaps.utils.CallbackUri2;
import com.wellatec.gpsmaps.utils.Utils;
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
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AreaCalFragment extends BaseFragment implements OnMapReadyCallback {

    private View view;
    private MapView mMapView;
    private GoogleMap mMap;
    private Location mLocation;
    private RadioButton rdHybrid, rdSatellite, rdTerrain;
    /**
     * Every tapped point in tap order; a polygon is drawn from these once three exist, and the
     * clear button empties it.
     */
    private ArrayList<LatLng> listOfLatLng = new ArrayList<>();
    TextView tvPin;
    ImageView btnShare, btnSave;
    private RecyclerView recyclerView;
    private View bottomSheetLayout;
    private View viewDetail;
    private ImageView imgDetail;
    /**
     * List handed to the polyline adapter at creation; the clear button hands the same list back
     * to reset the sheet.
     */
    private ArrayList<Polyline> datas = new ArrayList<>();
    private TextView tvDienTich;
    private ListAdapterPolyline adapterPolyline;
    /**
     * View whose drawing cache is laid over the map snapshot when saving or sharing.
     */
    private View viewCapture;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated first because every init call below looks up its views in this root.
        view = inflater.inflate(R.layout.fragment_areacal, container, false);

        initMapView(savedInstanceState);
        initBottomSheet();
        initBack();
        tvPin = view.findViewById(R.id.tvPin);
        viewCapture = view.findViewById(R.id.viewCapture);
        return view;
    }

    /**
     * Overlay captured on the main thread and read later by the compose thread, so it is kept as a
     * field.
     */
    Bitmap bitmap;

    /**
     * Shows a progress dialog, copies viewCapture into bitmap, then requests an asynchronous map
     * snapshot; when it arrives a worker thread draws the snapshot and then the overlay onto a new
     * bitmap, and either shares it or saves it as a JPEG under /GpsMap named with the current time
     * in milliseconds. mMap, btnSave and btnShare must already be set, which happens only after
     * onMapReady.
     */
    final void xlBitMap(Boolean isShare) {
        ProgressDialog dialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setMessage(isShare ? "Shooting.." : "Saving..");
        dialog.show();
        viewCapture.setDrawingCacheEnabled(true);
        //Thi cấu hình Bitmap của ảnh xem layout....
        bitmap = Bitmap.createBitmap(viewCapture.getDrawingCache());
        viewCapture.destroyDrawingCache();
        mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                //chụp map
                new Thread(() -> {

                    // The result takes the snapshot's size, so any part of the overlay beyond it
                    // is clipped; the pixel config comes from the overlay.
                    Bitmap result = Bitmap.createBitmap(snapshot.getWidth(), snapshot.getHeight(), bitmap.getConfig());
                    Canvas canvas = new Canvas(result);

                    canvas.drawBitmap(snapshot, new Matrix(), null);//chụp map
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    if (isShare) {
                        Utils.shareImage(result, activity);//hàm chia sẽ
                    } else {
                        Utils.CodeLuuAnh(result, "Gps_Map_AreCul_" + Calendar.getInstance().getTimeInMillis() + ".jpeg", "/GpsMap", new CallbackUri2() {//hàm luu ảnh
                            @Override
                            public void callback(Uri[] uris) {
                                // The database write and dialog are posted to the UI thread
                                // because this callback may arrive on any thread.
                                activity.runOnUiThread(() -> {
                                    // A null array means the save failed; otherwise index 0 is
                                    // stored as urimain and index 1 as uri, so at least two URIs
                                    // are expected.
                                    if (uris != null) {
                                        ContentValues values = new ContentValues();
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
                                });

                            }

                        });

                    }
                    // Runs once the share or save call returns, closing the dialog and showing
                    // again the two buttons the click handlers hid before calling this method.
                    activity.runOnUiThread(() -> {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        btnSave.setVisibility(View.VISIBLE);
                        btnShare.setVisibility(View.VISIBLE);
                    });

                }).start();
            }
        });
    }

    private void initBottomSheet() {
        tvDienTich = view.findViewById(R.id.tvDienTich);
        imgDetail = view.findViewById(R.id.imgDetail);
        bottomSheetLayout = view.findViewById(R.id.bottom_sheet);
        viewDetail = view.findViewById(R.id.viewDetail);
        recyclerView = view.findViewById(R.id.rcv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapterPolyline = new ListAdapterPolyline(datas, activity);
        recyclerView.setAdapter(adapterPolyline);

        viewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means the sheet is raised; with a 300 px list the first click moves it
                // to -300 and the next back to 0.
                if (v.isSelected()) {
                    bottomSheetLayout.animate().translationY(0);
                    v.setSelected(false);
                } else {
                    bottomSheetLayout.animate().translationY(-recyclerView.getHeight());
                    v.setSelected(true);
                }
                // Negating the scale flips the arrow on every click, 1 to -1 and back, so it
                // tracks the sheet's state.
                imgDetail.setScaleY(-imgDetail.getScaleY());
            }
        });
    }

    /**
     * mMap must be set before this runs, so it is called from onMapReady.
     */
    private void initAreaCal() {
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                drawPolygon(latLng);
            }
        });
    }

    /**
     * The single polygon on the map; each new point replaces it rather than adding another.
     */
    private Polygon mLastPolygon;

    /**
     * From the third point on, redraws the whole polygon from listOfLatLng, computes its area with
     * CMMapUtil and refreshes the sheet; an area of 12345.678 shows as "Area : 12,345.68 (m²)". A
     * marker is added for every tap, including the first two, which draw no polygon.
     */
    private void drawPolygon(LatLng latLng) {
        listOfLatLng.add(latLng);
        if (listOfLatLng.size() > 2) {
            if (mLastPolygon != null) mLastPolygon.remove();
            PolygonOptions polyOption = new PolygonOptions();
            polyOption.addAll(listOfLatLng);
            polyOption.clickable(true);
            polyOption.strokeColor(Color.parseColor("#3978DD"));
            polyOption.fillColor(Color.parseColor("#773978DD"));
            polyOption.strokeWidth(2f);
            mLastPolygon = mMap.addPolygon(polyOption);
            Double area = CMMapUtil.calculatePolygonArea(mLastPolygon.getPoints());
            DecimalFormat precision = new DecimalFormat("#,###.00");
            String ln = precision.format(area) + " (m²)";
            tvDienTich.setText("Area : " + ln);
            updateDatapolyline();
        }
        // The counter is set before the marker icon is built from tvPin, so the third tap's marker
        // is built with "3".
        tvPin.setText(listOfLatLng.size() + "");
        mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(CMMapUtil.getIconMarker(tvPin)));
    }

    /**
     * Relies on mLastPolygon being set, which holds because drawPolygon calls this only right
     * after adding a polygon.
     */
    private void updateDatapolyline() {
        adapterPolyline.setData(CMMapUtil.getListPolylineMeters(mLastPolygon.getPoints()));
    }

    /**
     * Each listener swaps its button between blue and white backgrounds and changes the map type
     * only when checked. The listeners read mMap only when fired, so this may run before mMap is
     * assigned.
     */
    private void initMapLayer() {
        rdHybrid = view.findViewById(R.id.rdHybrid);
        rdSatellite = view.findViewById(R.id.rdSatellite);
        rdTerrain = view.findViewById(R.id.rdTerrain);

        rdHybrid.setOnCheckedChangeListener((buttonView, isChecked) -> {
            buttonView.setBackgroundResource(isChecked ? R.drawable.bg_area_blue_left : R.drawable.bg_area_white_left);
            if (isChecked) mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        });

        rdSatellite.setOnCheckedChangeListener((buttonView, isChecked) -> {
            buttonView.setBackgroundResource(isChecked ? R.drawable.bg_area_blue_center : R.drawable.bg_area_white_center);
            if (isChecked) mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        });

        rdTerrain.setOnCheckedChangeListener((buttonView, isChecked) -> {
            buttonView.setBackgroundResource(isChecked ? R.drawable.bg_area_blue_right : R.drawable.bg_area_white_right);
            if (isChecked) mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        });

        // Move the map's built-in control with id 2 to the top right, a fifth of the screen down
        View mapChild = mMapView.findViewById(1);
        View mapChildParent = (View) mapChild.getParent();
        View mapControl = mapChildParent.findViewById(2);
        // The cast requires the control's parent layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mapControl.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        int height = getResources().getDisplayMetrics().heightPixels;
        // Top margin is a fifth of the screen height, e.g. 384 px on a 1920 px tall display.
        layoutParams.setMargins(0, height / 5, 0, 0);
    }

    private void initMapView(Bundle savedInstanceState) {
        mMapView = view.findViewById(R.id.map);
        // The MapView needs onCreate forwarded before getMapAsync; the other lifecycle calls are
        // forwarded at the end of this class.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
    }

    @SuppressLint("MissingPermission")
    @Override
    public synchronized void onMapReady(GoogleMap map) {
        if (map != null) {
            initMapLayer();
            this.mMap = map;
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            // Checking Hybrid after mMap is assigned fires its listener, which sets the hybrid
            // type and blue background.
            rdHybrid.setChecked(true);
            mMap.setOnMyLocationButtonClickListener(() -> {
                getDeviceLocation();
                return true;
            });
            getDeviceLocation();
            initAreaCal();
            initTopLayer();
        }
    }

    private void initTopLayer() {
        view.findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Clearing removes all markers and the polygon and empties listOfLatLng, so the
                // next tap starts a new shape counted from 1.
                adapterPolyline.setData(datas);
                mMap.clear();
                listOfLatLng.clear();
                tvDienTich.setText("Area : 0 m²");
            }
        });
        btnShare = view.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(v -> {
            // Capture runs only once both storage permissions are granted; the request object is
            // kept on the activity, with request code 12 for share and save alike.
            activity.mRequestObject = PermissionUtil.with(activity).
                    request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE).onAllGranted(new Func() {
                @Override
                protected void call() {
                    btnSave.setVisibility(View.INVISIBLE);
                    btnShare.setVisibility(View.INVISIBLE);
                    xlBitMap(true);
                }
            }).ask(12);
        });

        btnSave = view.findViewById(R.id.btnDown);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.mRequestObject = PermissionUtil.with(activity).
                        request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE).onAllGranted(new Func() {
                    @Override
                    protected void call() {
                        btnSave.setVisibility(View.INVISIBLE);
                        btnShare.setVisibility(View.INVISIBLE);
                        xlBitMap(false);
                    }
                }).ask(12);
            }
        });
    }

    /**
     * Moves the camera to the last known location at zoom 16; a successful task with no cached
     * location shows a toast, and a failed task does nothing.
     */
    @SuppressLint("MissingPermission")
    private synchronized void getDeviceLocation() {
        try {
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(activity);
            client.getLastLocation().addOnCompleteListener(activity, task -> {
                if (task.isSuccessful()) {
                    mLocation = task.getResult();
                    if (mLocation != null) {
                        LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16f);
                        mMap.animateCamera(cameraUpdate);
                    } else {
                        Toast.makeText(activity, "Get current location failed!",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    private void initBack() {
        view.findViewById(R.id.btnBack).setOnClickListener(v -> activity.onBackPressed());
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }

    /**
     * This and the following overrides forward each lifecycle event to the MapView, which the Maps
     * SDK requires of its host.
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
