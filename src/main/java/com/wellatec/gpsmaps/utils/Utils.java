/*
 * Stateless helpers shared by the app's screens: the saved-image database, email, share and store
 * intents, saving or sharing a bitmap as JPEG, the home tile list and a short vibration. Both
 * image paths rely on writeJpeg, which creates the folder and writes the file, and on contentUri,
 * which wraps that file for other apps through the FileProvider. CodeLuuAnh reports through
 * CallbackUri2 on the calling thread. shareImage posts its chooser to the UI thread, so it can
 * also run on a worker thread. No method keeps state between calls.
 */
package com.wellatec.gpsmaps.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.wellatec.gpsmaps.App;
import com.wellatec.gpsmaps.R;
import com.wellatec.gpsmaps.lockScreen.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Utils {

    /**
     * Opens or creates the database and makes sure the list_anh table of saved images exists.
     */
    public static SQLiteDatabase Loaddb(String name, Context context) {
        // MODE_PRIVATE keeps the database file in the app's own storage.
        SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        // IF NOT EXISTS makes every call after the first harmless. urimain and uri hold the file
        // Uri and the content Uri that CodeLuuAnh reports, as AreaCalTest reads them back.
        db.execSQL("CREATE TABLE IF NOT EXISTS list_anh (Id INTEGER PRIMARY KEY AUTOINCREMENT, urimain TEXT, uri TEXT)");
        return db;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus, the decor view still supplies a window token for the hide
        // request.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void Feedback(Activity activity, String email, String subject) {
        // SENDTO with a mailto Uri limits the chooser to email apps. The address travels in the
        // Uri, not in an extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(Intent.createChooser(intent, "Send feedback"));
    }

    public static void ShareApp(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Recipients get only the store web page built from the package name.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Opens the store app on the package's page, or its web page where no store app is installed.
     */
    public static void goToStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Saves the bitmap as a JPEG in the public Pictures folder under folder, then reports the
     * file's Uri and a content Uri that a viewer can open, or null when the file can't be written.
     */
    public static void CodeLuuAnh(Bitmap bitmap, String fileName, String folder, CallbackUri2 callback) {
        // The file goes to Pictures/folder/fileName. An existing file with that name is
        // overwritten, because FileOutputStream truncates it.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        File file = new File(dir, fileName);
        try {
            writeJpeg(bitmap, file);
        } catch (IOException e) {
            // On failure the callback gets null instead of an array, so callers must check before
            // indexing [0] or [1].
            callback.callback(null);
            return;
        }
        // Both Uris point at the same file. The content Uri is built with App.getApp() rather than
        // with a caller's context.
        callback.callback(new Uri[]{Uri.fromFile(file), contentUri(App.getApp(), file)});
    }

    /**
     * Shares the bitmap as a JPEG through the system chooser.
     */
    public static void shareImage(Bitmap bitmap, Activity activity) {
        // The cache name is fixed, so each share overwrites the previous image.
        File file = new File(activity.getCacheDir(), "share.jpeg");
        try {
            writeJpeg(bitmap, file);
        } catch (IOException e) {
            // A failed write is silent and no chooser opens.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, contentUri(activity, file));
        // This lets the chosen app read the content Uri without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // startActivity is moved to the UI thread, so this method may be called from a background
        // thread.
        activity.runOnUiThread(() -> activity.startActivity(Intent.createChooser(intent, "Share image")));
    }

    private static void writeJpeg(Bitmap bitmap, File file) throws IOException {
        File dir = file.getParentFile();
        // Only a missing folder that mkdirs can't create raises this error. The IOException then
        // reaches the caller's failure path.
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("Can't create " + dir);
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    private static Uri contentUri(Context context, File file) {
        // The authority must match a FileProvider declared for this package, and the file must lie
        // inside one of its configured paths. Otherwise getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * The home grid's functions, in the same order and with the same names and icons as
     * MainActivity's tiles.
     */
    public static ArrayList<Function> getFunctions(Context context) {
        // List order is grid order. AppTest checks that tile i shows the i-th name and icon, and
        // that the icon's drawable id is also that tile's view id.
        ArrayList<Function> functions = new ArrayList<>();
        functions.add(new Function(context.getString(R.string.name_fc_navigation), R.drawable.ic_app_navi));
        functions.add(new Function(context.getString(R.string.name_fc_address_finder), R.drawable.ic_app_search));
        functions.add(new Function(context.getString(R.string.name_fc_offline_map), R.drawable.ic_app_offline));
        functions.add(new Function(context.getString(R.string.name_fc_traffic_finder), R.drawable.ic_app_traffic));
        functions.add(new Function(context.getString(R.string.name_fc_nearby_places), R.drawable.ic_app_nearby));
        functions.add(new Function(context.getString(R.string.name_fc_compass), R.drawable.ic_app_compass));
        functions.add(new Function(context.getString(R.string.name_fc_gps_tracker), R.drawable.ic_app_tracker));
        functions.add(new Function(context.getString(R.string.name_fc_area_calculator), R.drawable.ic_app_areacalculator));
        functions.add(new Function(context.getString(R.string.name_fc_speed_meter), R.drawable.ic_app_speed));
        functions.add(new Function(context.getString(R.string.name_fc_history), R.drawable.ic_app_history));
        return functions;
    }

    public static void finnishAndRemoveTask(Activity activity) {
        // Unlike finish, this also removes the task from the recent apps list.
        activity.finishAndRemoveTask();
    }

    /**
     * A short vibration, as feedback that the lock screen was unlocked.
     */
    public static void vibrator(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // API 26 and later take a VibrationEffect, and older versions use the plain duration call.
        // Both vibrate for 100 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(100);
        }
    }
}
