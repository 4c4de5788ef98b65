/*
 * Single-instance store for the lock-screen settings, kept in the app's default SharedPreferences.
 * It holds whether the lock screen is enabled (on by default), the unlock text, the wallpaper mode
 * with an optional image URI, and the comma-separated names of functions to show. Each method
 * opens the preferences again, so nothing is cached here, and every write uses apply().
 */
package com.wellatec.gpsmaps.lockScreen;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wellatec.gpsmaps.App;
import com.wellatec.gpsmaps.R;

import java.util.ArrayList;

public enum  LockManager {
    get;

    public void enable(boolean enable){
        PreferenceManager.getDefaultSharedPreferences(App.getApp())
                .edit().putBoolean("enableLockScreen", enable).apply();
    }
    public boolean isEnable(){
        return PreferenceManager.getDefaultSharedPreferences(App.getApp())
                .getBoolean("enableLockScreen", true);
    }

    public void putTextUnlock(String text){
        PreferenceManager.getDefaultSharedPreferences(App.getApp())
                .edit().putString("textUnlock",text).apply();
    }

    public String getTextUnlock(){
        return PreferenceManager.getDefaultSharedPreferences(App.getApp())
                .getString("textUnlock","Slide To Unlock");
    }

    /**
     * Mode 2 must come with a non-null uri, since its string is stored. Modes 0 and 1 write only
     * the mode and leave any earlier URI in place, where it is ignored until mode 2 is chosen
     * again.
     */
    public void putWallpaper(int mode, Uri uri){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        sharedPreferences.edit().putInt("wallpaper", mode).apply();
        if (mode == 2){
            sharedPreferences.edit().putString("wallpaperUri", uri.toString()).apply();
        }
    }

    /**
     * Loads into img with Glide according to the stored mode: 0 loads the bundled bg drawable, 1
     * the system wallpaper drawable, and any other value the stored URI string, which is empty if
     * none was saved.
     */
    public void getWallpaper (ImageView img){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        int wallpaper = sharedPreferences.getInt("wallpaper", 0);
        if (wallpaper == 0){
            Glide.with(img.getContext()).load(R.drawable.bg).into(img);
        }else if (wallpaper == 1){
            Glide.with(img.getContext()).load(WallpaperManager.getInstance(App.getApp()).getDrawable()).into(img);
        }else {
            String uri = sharedPreferences.getString("wallpaperUri", "");
            Glide.with(App.getApp()).load(uri).into(img);
        }
    }

    public void putFunctionShow(String name){
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString("functionShow", name).apply();
    }


    public String getTextFunction(){
        return PreferenceManager.getDefaultSharedPreferences(App.getApp())
                .getString("functionShow", getDefaultString());
    }

    /**
     * Matching is a substring test on the stored string, so a name contained in another stored
     * name also counts. Each match is marked checked on the passed objects. The denominator is
     * fixed at 5, so three matches give 3/5.
     */
    public String getFunction(ArrayList<Function> array){
        String funcShow = PreferenceManager.getDefaultSharedPreferences(App.getApp())
                .getString("functionShow", getDefaultString());
        int count = 0;
        for (Function f: array){
            if (funcShow.contains(f.getName())){
                f.setCheck(true);
                count++;
            }
        }
        return count +"/5";
    }

    /**
     * Same substring test as getFunction, but returns the matching functions in the order of array
     * without touching their check flags.
     */
    public ArrayList<Function> getFunctionShow(ArrayList<Function> array){
        String funcShow = PreferenceManager.getDefaultSharedPreferences(App.getApp())
                .getString("functionShow", getDefaultString());
        ArrayList<Function> arrayList = new ArrayList<>();
        for (Function f: array){
            if (funcShow.contains(f.getName()))
                arrayList.add(f);
        }

        return arrayList;
    }

    /**
     * Fallback selection used whenever functionShow has not been written: the five function names
     * from string resources, joined by commas.
     */
    private String getDefaultString(){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(App.getApp().getString(R.string.name_fc_navigation));
        stringBuilder.append(",");
        stringBuilder.append(App.getApp().getString(R.string.name_fc_address_finder));
        stringBuilder.append(",");
        stringBuilder.append(App.getApp().getString(R.string.name_fc_nearby_places));
        stringBuilder.append(",");
        stringBuilder.append(App.getApp().getString(R.string.name_fc_gps_tracker));
        stringBuilder.append(",");
        stringBuilder.append(App.getApp().getString(R.string.name_fc_area_calculator));

        return stringBuilder.toString();
    }

    /**
     * Uses the same mode numbers as getWallpaper. For mode 2 the stored URI itself serves as the
     * label.
     */
    public String getTextWallpaper(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getApp());
        int wallpaper = sharedPreferences.getInt("wallpaper", 0);
        if (wallpaper == 0){
            return App.getApp().getString(R.string.use_app_wallpaper);
        }else if (wallpaper == 1){
            return App.getApp().getString(R.string.use_device_default) ;
        }else {
            return sharedPreferences.getString("wallpaperUri", "");
        }
    }
}
