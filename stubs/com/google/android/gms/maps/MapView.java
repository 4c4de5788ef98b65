// Stand-in for Google Maps' MapView (Play services are not on any machine here): a plain map
// surface (view id 1) and the my-location button (view id 2) in a RelativeLayout, laid out as the
// real view is. Taps on the surface go to the map; no tiles are drawn.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class MapView extends FrameLayout {
    final View myLocationButton;
    private final GoogleMap map;

    @SuppressLint("ClickableViewAccessibility")
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout layout = new RelativeLayout(context);
        View surface = new View(context);
        surface.setId(1);
        surface.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        layout.addView(surface, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Button button = new Button(context);
        button.setId(2);
        button.setText("My location");
        button.setVisibility(View.GONE);
        layout.addView(button, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        myLocationButton = button;
        map = new GoogleMap(this);
        surface.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) map.tap(event.getX(), event.getY(), v.getWidth(), v.getHeight());
            return true;
        });
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /**
     * Lifecycle calls do nothing here, while Google Maps' MapView needs them forwarded to create,
     * resume, pause and free the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        // Only stops location updates; Google Maps releases the whole map here.
        map.setMyLocationEnabled(false);
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
