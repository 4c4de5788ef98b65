/*
 * Shows an exit screen, calls MyAdmobController.removeCallBack, then after one second closes every
 * activity in this task's affinity with finishAffinity.
 */
package com.wellatec.gpsmaps.activity;

import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;

import com.ads.MyAdmobController;
import com.wellatec.gpsmaps.R;

public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        MyAdmobController.removeCallBack();
        // The 1000 ms delay keeps the exit layout on screen for one second before everything
        // closes.
        new Handler().postDelayed(() -> {
            finishAffinity();
        }, 1000);


    }
}
