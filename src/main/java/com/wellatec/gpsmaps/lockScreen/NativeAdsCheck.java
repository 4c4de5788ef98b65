/*
 * Single-instance holder for lock-screen ad settings in the default SharedPreferences. It stores
 * whether the lock banner shows (true by default) and the banner and native ad unit ids, with
 * fixed fallback strings returned when none are stored. syn starts a GetConfig task and keeps it
 * in config.
 */
package com.wellatec.gpsmaps.lockScreen;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.wellatec.gpsmaps.App;

public enum NativeAdsCheck {
    get;

   private GetConfig config;

    public boolean getBannerAdsShowLock(){
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getBoolean("lockBanner", true);
    }

    public void setBannerAdsShowLock(Boolean bannerAdsShowLock){
         PreferenceManager.getDefaultSharedPreferences(App.getApp())
                .edit().putBoolean("lockBanner", bannerAdsShowLock).apply();
    }

    public void setBannerId(String bannerId){
        PreferenceManager.getDefaultSharedPreferences(App.getApp())
                .edit().putString("bannerId", bannerId).apply();
    }

    /**
     * Returns the fixed fallback string until setBannerId has stored a value.
     */
    public String getBannerId(){
        return PreferenceManager.getDefaultSharedPreferences(App.getApp())
                .getString("bannerId", "YOUR_BANNER_AD_UNIT_ID");
    }

    public void setNativeId(String nativeId){
        PreferenceManager.getDefaultSharedPreferences(App.getApp())
                .edit().putString("nativeId", nativeId).apply();
    }

    public String getNativeId(){
        return PreferenceManager.getDefaultSharedPreferences(App.getApp())
                .getString("nativeId", "YOUR_NATIVE_AD_UNIT_ID");
    }


    /**
     * Both branches replace config with a new GetConfig and execute it, so every call starts a new
     * run whatever the status of the previous task.
     */
    public void syn(){
        if (config == null || config.getStatus() != AsyncTask.Status.RUNNING) {
            config = new GetConfig();
            config.execute();
        }else {
            config = new GetConfig();
            config.execute();
        }
    }
}
