package com.wellatec.gpsmaps;

import static com.wellatec.gpsmaps.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.wellatec.gpsmaps.activity.MainActivity;
import com.wellatec.gpsmaps.fragment.StreetViewFragment;
import com.wellatec.gpsmaps.fragment.WebViewNavigatorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    static String loadedUrl(Fragment fragment) {
        return shadowOf((WebView) fragment.getView().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    static AlertDialog openDialog(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(name, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    @Test
    public void navigationOpensThroughItsDialogAndHidesTheBanner() {
        grant(LOCATION);
        MainActivity activity = startMain();
        tapTile(activity, R.drawable.ic_app_navi);
        openDialog("Navigation").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("navigator"));

        tapTile(activity, R.drawable.ic_app_navi);
        openDialog("Navigation").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Fragment navigator = activity.getSupportFragmentManager().findFragmentByTag("navigator");
        assertEquals("https://www.google.com/maps", loadedUrl(navigator));
        assertEquals(View.GONE, activity.findViewById(R.id.ad).getVisibility());
        activity.onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("navigator"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad).getVisibility());
    }

    @Test
    public void showNavigatorWebViewDropsASecondUrlWhileShown() {
        MainActivity activity = startMain();
        activity.showNavigatorWebView("https://example.com/one");
        idle();
        activity.showNavigatorWebView("https://example.com/two");
        idle();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(WebViewNavigatorFragment.class.getSimpleName());
        assertEquals("https://example.com/one", loadedUrl(page));
    }

    @Test
    public void streetViewOpensThroughItsDialog() {
        MainActivity activity = startMain();
        View shortcut = new View(activity);
        shortcut.setId(R.drawable.ic_app_street);
        activity.onClick(shortcut);
        openDialog("Street View").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Fragment street = activity.getSupportFragmentManager().findFragmentByTag("streetview");
        assertEquals(StreetViewFragment.URL, loadedUrl(street));
    }
}
