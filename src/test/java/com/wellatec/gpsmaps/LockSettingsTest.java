/*
 * Checks the lock-screen settings list, whose rows the tests use as 0 for the unlock text, 1 for
 * the wallpaper and 2 for the shortcuts; tapping a row's itemView opens its editing panel. Each
 * change is read back where it is used: LockManager and the service for the switch, the default
 * shared preferences for the wallpaper mode, and a newly built LockScreenActivity and the settings
 * preview page for the text and the shortcuts. row and click drain a second of looper time around
 * each step, so panel animations and list rebinds finish first.
 */
package com.wellatec.gpsmaps;

import static com.wellatec.gpsmaps.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.wellatec.gpsmaps.lockScreen.Function;
import com.wellatec.gpsmaps.lockScreen.LockManager;
import com.wellatec.gpsmaps.lockScreen.LockScreenActivity;
import com.wellatec.gpsmaps.lockScreen.LockScreenSettingActivity;
import com.wellatec.gpsmaps.lockScreen.LockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {
    private LockScreenSettingActivity activity;
    private RecyclerView rows;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(LockScreenSettingActivity.class).setup().get();
        rows = activity.findViewById(R.id.rcv);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // second of idle time lets any pending layout run first. A row that is still missing ends
        // in a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(View view, int id) {
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @SuppressWarnings("unchecked")
    private static List<String> shown(RecyclerView shortcuts) throws Exception {
        // Reads the adapter's private functions list by reflection, so the test sees the shortcuts
        // the adapter holds rather than what is drawn. Renaming that field makes this helper throw
        // NoSuchFieldException.
        Field field = shortcuts.getAdapter().getClass().getDeclaredField("functions");
        field.setAccessible(true);
        List<String> names = new ArrayList<>();
        for (Function f : (List<Function>) field.get(shortcuts.getAdapter())) names.add(f.getName());
        return names;
    }

    @Test
    public void switchStoresStateAndStopsOrStartsTheService() {
        CheckBox cb = activity.findViewById(R.id.cbLockScreen);
        // The switch starts on, which the stop-then-start order below relies on.
        assertTrue(cb.isChecked());
        cb.setChecked(false);
        assertFalse(LockManager.get.isEnable());
        assertEquals("Off", ((TextView) activity.findViewById(R.id.tvOnOff)).getText().toString());
        // Each toggle sends its own service request, and these are read off the application's
        // queue in order.
        assertEquals(LockService.class.getName(), shadowOf(App.getApp()).getNextStoppedService().getComponent().getClassName());
        cb.setChecked(true);
        assertTrue(LockManager.get.isEnable());
        assertEquals(LockService.class.getName(), shadowOf(App.getApp()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void unlockTextIsEditedStoredAndShownOnTheLockScreen() {
        click(row(1), R.id.itemView);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.viewChangeBg).getVisibility());
        click(row(0), R.id.itemView);
        // Tapping row 0 closed row 1's panel, so at most one panel is open at a time.
        assertEquals(View.GONE, row(1).findViewById(R.id.viewChangeBg).getVisibility());
        ((EditText) row(0).findViewById(R.id.edtUnlockText)).setText("Swipe, friend");
        // Done stores the text; the LockScreenActivity built below reads it when it is created.
        click(row(0), R.id.tvDone);
        assertEquals("Swipe, friend", ((TextView) row(0).findViewById(R.id.tvValue)).getText().toString());
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        assertEquals("Swipe, friend", ((TextView) lock.findViewById(R.id.tvSlideUnLock)).getText().toString());
    }

    @Test
    public void wallpaperModes() {
        // A one-element array lets the lambda write the value it reads; -1 means no wallpaper mode
        // is stored.
        int[] mode = {-1};
        Runnable read = () -> mode[0] = PreferenceManager.getDefaultSharedPreferences(activity).getInt("wallpaper", -1);
        click(row(1), R.id.itemView);
        click(row(1), R.id.btnUseApp);
        read.run();
        assertEquals(0, mode[0]);
        click(row(1), R.id.itemView);
        click(row(1), R.id.btnUseDefault);
        // Without READ_EXTERNAL_STORAGE, the default-wallpaper button asks for it with request
        // code 14 and keeps mode 0. Once the permission is granted, the same button, with the
        // panel still open, stores 1.
        assertEquals(14, shadowOf(activity).getLastRequestedPermission().requestCode);
        read.run();
        assertEquals(0, mode[0]);
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(row(1), R.id.btnUseDefault);
        read.run();
        assertEquals(1, mode[0]);
        click(row(1), R.id.itemView);
        click(row(1), R.id.btnUseDevice);
        // Use-device opens a GET_CONTENT picker. Returning an image uri with RESULT_OK stores mode
        // 2 and shows the uri as the row's value.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        read.run();
        assertEquals(2, mode[0]);
        assertEquals(image.toString(), ((TextView) row(1).findViewById(R.id.tvValue)).getText().toString());
    }

    @Test
    public void shortcutsPickerKeepsFiveAndDoneShowsThem() throws Exception {
        click(row(2), R.id.itemView);
        TextView count = row(2).findViewById(R.id.tvCount);
        RecyclerView grid = row(2).findViewById(R.id.rcvChangeFunction);
        // The test starts from the five default shortcuts. A sixth pick is refused with a toast
        // and the count stays at 5/5, so item 1 must be unticked before item 2 can be ticked.
        assertEquals("5/5", count.getText().toString());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.imgTick).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.imgTick).getVisibility());
        click(grid.getChildAt(2), R.id.viewClick);
        assertEquals("Limit 5 item!", ShadowToast.getTextOfLatestToast());
        click(grid.getChildAt(1), R.id.viewClick);
        assertEquals("4/5", count.getText().toString());
        click(grid.getChildAt(2), R.id.viewClick);
        assertEquals("5/5", count.getText().toString());
        click(row(2), R.id.tvDone);
        // The names are joined by commas with no spaces. The lock screen and the preview must show
        // the same list in the same order.
        List<String> chosen = List.of("Navigation", "Offline Map", "Nearby Places", "GPS Tracker", "Area Calculator");
        assertEquals(String.join(",", chosen), ((TextView) row(2).findViewById(R.id.tvValue)).getText().toString());

        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        assertEquals(chosen, shown(lock.findViewById(R.id.rcvFunctionShow)));
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 of the settings view pager holds a preview with its own rcvFunctionShow; idling
        // lets it bind before it is read.
        idle();
        assertEquals(chosen, shown(activity.findViewById(R.id.rcvFunctionShow)));
    }
}
