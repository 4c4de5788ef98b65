/*
 * Full-screen activity shown over the keyguard with the chosen wallpaper, unlock text, today's
 * date and a horizontal strip of the selected functions. Sliding the panel open ends the task and
 * vibrates. Tapping a function opens MainActivity with that function's icon as the action extra
 * and finishes. Back is ignored, so those are the two ways out. An ad is placed in the nativeAds
 * container from the callback given to CheckLocal.
 */
package com.wellatec.gpsmaps.lockScreen;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatec.gpsmaps.R;
import com.wellatec.gpsmaps.activity.MainActivity;
import com.wellatec.gpsmaps.ads.MyAds;
import com.wellatec.gpsmaps.utils.Utils;
import com.wellatec.gpsmaps.views.SlidePanelCustom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LockScreenActivity extends AppCompatActivity {

    private TextView tvSlide, tvDate;
    private SlidePanelCustom mSlide;
    private RecyclerView rcvFunctionShow;
    private ImageView bg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fullScreen runs before setContentView because requestWindowFeature has to be called
        // before any content is added.
        fullScreen();
        // Any exception from locking to portrait is swallowed so the screen still opens.
        try{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch (Exception e){

        }
        setContentView(R.layout.activity_lock_screen);
        initView();
        initSlideUnlock();
        new CheckLocal(() -> {
            NativeAdsCheck.get.syn();
            ViewGroup container = findViewById(R.id.nativeAds);
            MyAds.showAdLockScreen(container);
        }).execute();
    }

    private void initView(){
        bg = findViewById(R.id.imgBG);
        tvSlide = findViewById(R.id.tvSlideUnLock);
        tvDate = findViewById(R.id.tvDate);
        rcvFunctionShow = findViewById(R.id.rcvFunctionShow);
        mSlide = findViewById(R.id.slidePanel);

        LockManager.get.getWallpaper(bg);
        tvSlide.setText(LockManager.get.getTextUnlock());
        // Date label in the device locale, for example Mon, 3 Jun in English.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());
        tvDate.setText(simpleDateFormat.format(new Date()));
        initRcv();
    }

    private void initRcv(){
        rcvFunctionShow.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        ArrayList<Function> arrayList = Utils.getFunctions(this);
        ListFunctionShowAdapter adapter = new ListFunctionShowAdapter(LockManager.get.getFunctionShow(arrayList), this);
        // The icon resource id is what MainActivity receives as its action extra.
        adapter.setOnItemClick(item -> {
            Intent intent = new Intent(LockScreenActivity.this, MainActivity.class);
            intent.putExtra("action", item.getIcon());
            startActivity(intent);
            finish();
        });

        rcvFunctionShow.setAdapter(adapter);
    }


    private void initSlideUnlock(){
        mSlide.setSliderFadeColor(Color.TRANSPARENT);
        mSlide.closePane();
        mSlide.setPanelSlideListener(new SlidePanelCustom.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // onPanelSlide fires on each movement of the panel, and the task is ended only
                // once the panel reports itself open.
                if (mSlide.isOpen()) {
                    Utils.finnishAndRemoveTask(LockScreenActivity.this);
                    Utils.vibrator(LockScreenActivity.this);
                }
            }

            @Override
            public void onPanelOpened(View panel) {

            }

            @Override
            public void onPanelClosed(View panel) {

            }
        });
    }


    private void fullScreen() {
        // SHOW_WHEN_LOCKED lets the window appear above the keyguard, and DISMISS_KEYGUARD
        // dismisses a keyguard that has no secure lock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    /**
     * Left empty so the Back key does not close the lock screen.
     */
    @Override
    public void onBackPressed() {
    }
}
