/*
 * Hosts two pages in a ViewPager, settings first and preview second, and runs the image picker for
 * them. A page calls getImage with a callback; the activity stores the callback, starts the
 * picker, and hands it the chosen Uri in onActivityResult. Only the latest callback is kept, so a
 * second getImage call before the first result arrives replaces the receiver.
 */
package com.wellatec.gpsmaps.lockScreen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.wellatec.gpsmaps.R;

/**
 * Lock-screen settings: a settings page and a preview page, and the image picker for the
 * wallpaper.
 */
public class LockScreenSettingActivity extends AppCompatActivity {
    /**
     * Request code matched in onActivityResult to tell this result apart from others.
     */
    private static final int PICK_IMAGE = 15;
    private ImageCallBack imageCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen_setting);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // This adapter reports page visibility through setUserVisibleHint, which FragmentPreview
        // refreshes on.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // A new page instance is made only when the FragmentManager has none saved for
                // that position.
                return position == 0 ? new FragmentSetting() : new FragmentPreview();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    /**
     * Opens the system image picker; the picked image's Uri goes to callback.
     */
    public void getImage(ImageCallBack callback) {
        imageCallBack = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The picked result comes back through onActivityResult below.
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, empty results and a missing callback are all dropped silently.
        // imageCallBack is not kept across recreation, so a result that arrives after the activity
        // was rebuilt finds it null.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null && imageCallBack != null) {
            imageCallBack.uriImage(data.getData());
        }
    }

    public interface ImageCallBack {
        void uriImage(Uri uri);
    }
}
