/*
 * Decides how to leave the launch screen for MainActivity. Pro users go straight on. Otherwise it
 * starts the interstitial if one isn't loaded and waits for the ad config sync. It then waits 1 s,
 * or 4 s if no interstitial is ready yet, and shows the ad only if the screen is still in front.
 */
package com.wellatec.gpsmaps.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.wellatec.gpsmaps.App;
import com.wellatec.gpsmaps.R;
import com.wellatec.gpsmaps.ads.AdsConfigLoader;
import com.wellatec.gpsmaps.ads.MyLovinAds;

public class SplashActivity extends AppCompatActivity {
    private int delay = 1 * 1000;
    private boolean isRunning;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_load_screen);
        if (App.isProVersion()) {
            intent();
            return;
        }

        if (!MyLovinAds.isInterLoaded()) {
            MyLovinAds.init(SplashActivity.this, (o, state) -> {
                MyLovinAds.initInterAds(SplashActivity.this);
            });
        }
        AdsConfigLoader.get().synWithCallback((o, status) -> {
            if (!MyLovinAds.isInterLoaded()) {
                // Only raised, never reset: an interstitial not yet loaded gets 4 s instead of 1 s
                // to arrive.
                delay = 4000;
            }
            handler.postDelayed(() -> {
                // isRunning is true only between onResume and onPause. A splash in the background
                // skips the ad and goes straight on.
                if (isRunning) {
                    MyLovinAds.showAds(SplashActivity.this, (o1, s) -> {
                        intent();
                    }, true);
                } else {
                    intent();
                }
            }, delay);
        });


    }

    private void intent() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // CLEAR_TOP with NEW_TASK, plus finish, keeps the splash out of the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        isRunning = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isRunning = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash cancels the pending step, so it opens nothing once the user has gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
