// Stand-in for the offline-map module's screen, which can't be had: it shows its title and calls
// the app's hooks as the module does (tracker and banner on open, interstitial before leaving).
package com.devmap.on.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.OfflineApp;

public class OfflineMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getTitle());
        setContentView(title);
        OfflineApp app = (OfflineApp) getApplication();
        app.sendTracker(getClass().getName());
        app.initBanner(this);
    }

    @Override
    public void onBackPressed() {
        ((OfflineApp) getApplication()).showInterFull(this, (data, value) -> finish());
    }
}
