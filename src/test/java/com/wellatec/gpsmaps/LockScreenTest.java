/*
 * Drives the lock screen end to end: the service that App.startLockScreen asks for, the screen-off
 * broadcast that service listens for, the LockScreenActivity the broadcast opens, and the
 * MainActivity features its shortcuts lead to. startService is shared by the first two tests, so
 * each sees the exact service intent the app sends. Gestures go in as raw MotionEvents, and the
 * slide panel's scroll is then run frame by frame through TestUtil.settle.
 */
package com.wellatec.gpsmaps;

import static com.wellatec.gpsmaps.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatec.gpsmaps.activity.MainActivity;
import com.wellatec.gpsmaps.lockScreen.LockManager;
import com.wellatec.gpsmaps.lockScreen.LockScreenActivity;
import com.wellatec.gpsmaps.lockScreen.LockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The service App.startLockScreen() asks for, created and started. */
    static ServiceController<LockService> startService() {
        // The service is built from the intent the app queued rather than a new one, so any extras
        // the app adds reach it. The assert fails first if the app started some other service.
        App.getApp().startLockScreen();
        Intent intent = shadowOf(App.getApp()).getNextStartedService();
        assertEquals(LockService.class.getName(), intent.getComponent().getClassName());
        // This calls create and then one start command with flags 0 and start id 1. After that,
        // the notification and the screen-off receiver must exist, as the first test checks.
        return Robolectric.buildService(LockService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void serviceRegistersTheReceiverAndShowsTheNotificationUntilStopped() {
        ServiceController<LockService> service = startService();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF)));
        App.getApp().stopLockScreen();
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Stopping only queues a stop request here. destroy runs onDestroy, which must cancel the
        // notification and unregister every receiver.
        service.destroy();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void screenOffOpensTheLockScreenOnlyWhenEnabled() {
        startService();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        // The activity is started from the application rather than from an activity, which Android
        // allows only with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The service keeps running after this; only the opening of the lock screen must stop.
        LockManager.get.enable(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static void waitForImage(ImageView image) throws InterruptedException {
        // Runs at most 300 rounds of a 10 ms real sleep plus a looper drain, about 3 s in all. The
        // real sleep gives work on other threads time to post back before the assert fails.
        for (int i = 0; i < 300 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void lockScreenShowsDateTextWallpaperAndShortcutsThatOpenTheirFeature() throws Exception {
        grant(LOCATION);
        startMain();
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // The date uses the default locale's short weekday and month, for example Mon, 3 Jun.
        assertEquals(new SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(new Date()),
                ((TextView) lock.findViewById(R.id.tvDate)).getText().toString());
        assertEquals("Slide To Unlock", ((TextView) lock.findViewById(R.id.tvSlideUnLock)).getText().toString());
        waitForImage(lock.findViewById(R.id.imgBG));
        RecyclerView shortcuts = lock.findViewById(R.id.rcvFunctionShow);
        assertEquals(5, shortcuts.getAdapter().getItemCount());
        int[] expected = {R.drawable.ic_app_navi, R.drawable.ic_app_search, R.drawable.ic_app_nearby, R.drawable.ic_app_tracker, R.drawable.ic_app_areacalculator};
        for (int i = 0; i < 5; i++) {
            shortcuts.getChildAt(i).performClick();
            // Each shortcut starts MainActivity with its home-tile icon id as the action extra, in
            // the order of the five default shortcuts.
            assertEquals(expected[i], shadowOf(lock).getNextStartedActivity().getIntExtra("action", 0));
        }
        assertTrue(lock.isFinishing());

        // The receiving side: the nearby action must open the nearby fragment at once, while the
        // navigation action opens a dialog titled Navigation.
        Intent nearby = new Intent(app, MainActivity.class).putExtra("action", R.drawable.ic_app_nearby);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nearby).setup().get();
        idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("nearby"));
        Intent navigation = new Intent(app, MainActivity.class).putExtra("action", R.drawable.ic_app_navi);
        Robolectric.buildActivity(MainActivity.class, navigation).setup();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Navigation", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    /** A finger on the left of the bar, moved right by dx in ten steps, held still, then lifted. */
    private static void drag(LockScreenActivity lock, View bar, float dx) {
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // Worked example for a 1000 px bar: the finger lands 100 px in from the bar's left edge at
        // mid height. A dx of 200 then moves it to 300 px in steps of 20 px, 16 ms apart.
        float x = at[0] + bar.getWidth() / 10f, y = at[1] + bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        // Repeating the end point 484 ms after the last step means there is no recent movement
        // before the lift, so any speed worked out at the lift is near zero.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 510, MotionEvent.ACTION_UP, x + dx, y, 0));
        // The panel's scroller moves only on computeScroll calls, so a second of simulated frames
        // runs before the result is checked.
        settle(lock.findViewById(R.id.slidePanel));
    }

    @Test
    public void draggingTheBarAcrossUnlocksAndVibratesWhileAShortDragOrBackDoesNot() {
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // Back must be swallowed, so the slide is the only way off the lock screen.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        TextView bar = lock.findViewById(R.id.tvSlideUnLock);
        Rect seen = new Rect();
        assertTrue(bar.getGlobalVisibleRect(seen));
        assertEquals(bar.getWidth(), seen.width());
        assertEquals("Slide To Unlock", bar.getText().toString());

        // A fifth of the width, 200 px of a 1000 px bar, must not unlock. The bar must also slide
        // fully back into view, with its visible rect as wide as itself.
        drag(lock, bar, bar.getWidth() / 5f);
        assertFalse(lock.isFinishing());
        assertTrue(bar.getGlobalVisibleRect(seen));
        assertEquals(bar.getWidth(), seen.width());

        // Four fifths, 800 px of 1000, unlocks, and the vibrator shadow must have recorded a
        // vibration of positive length.
        drag(lock, bar, bar.getWidth() * 0.8f);
        assertTrue(lock.isFinishing());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() > 0);
    }
}
