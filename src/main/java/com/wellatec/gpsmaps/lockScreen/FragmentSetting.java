/*
 * Builds the lock-screen settings page: a list of three setting rows whose subtitles come from
 * LockManager, and an on/off checkbox. The checkbox saves the enabled flag and starts or stops the
 * lock screen through App. onCreateView casts the host activity to LockScreenSettingActivity and
 * passes it to the list adapter, so the cast fails if the fragment is hosted by any other
 * activity.
 */
package com.wellatec.gpsmaps.lockScreen;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellatec.gpsmaps.App;
import com.wellatec.gpsmaps.R;
import com.wellatec.gpsmaps.views.ShinnyTextView;

import java.util.ArrayList;

public class FragmentSetting extends Fragment {
    private LockScreenSettingActivity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (LockScreenSettingActivity) getActivity();
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        // With nested scrolling off, the enclosing scroll container handles scrolling for this
        // short list.
        rcv.setNestedScrollingEnabled(false);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        ArrayList<LockItem> items = new ArrayList<>();
        items.add(new LockItem(R.drawable.ic_unlock_text, "Unlock Text", LockManager.get.getTextUnlock()));
        items.add(new LockItem(R.drawable.ic_wallpaper, "Wallpaper", LockManager.get.getTextWallpaper()));
        items.add(new LockItem(R.drawable.ic_app_nearby, "Function Shortcut Show", LockManager.get.getTextFunction()));
        rcv.setAdapter(new ListSettingAdapter(items, activity));
        CheckBox cb = view.findViewById(R.id.cbLockScreen);
        TextView tvOnOff = view.findViewById(R.id.tvOnOff);
        // The checkbox is set from the saved flag before the listener is attached, so restoring
        // its state does not start or stop the lock screen.
        cb.setChecked(LockManager.get.isEnable());
        tvOnOff.setText(LockManager.get.isEnable() ? "On" : "Off");
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The flag is saved before startLockScreen or stopLockScreen runs, and the label
            // follows isChecked.
            LockManager.get.enable(isChecked);
            tvOnOff.setText(isChecked ? "On" : "Off");
            if (isChecked) {
                App.getApp().startLockScreen();
            } else {
                App.getApp().stopLockScreen();
            }
        });
        ShinnyTextView textView = view.findViewById(R.id.tvPreview);
        textView.setColor("#4285F4");
    }
}
