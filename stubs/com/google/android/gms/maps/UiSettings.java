// Stand-in for Google Maps' UiSettings: shows or hides the map's my-location button.
package com.google.android.gms.maps;

import android.view.View;

public class UiSettings {
    private final View myLocationButton;

    UiSettings(View myLocationButton) {
        this.myLocationButton = myLocationButton;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Ignored here; Google Maps shows or hides its compass.
     */
    public void setCompassEnabled(boolean enabled) {
    }
}
