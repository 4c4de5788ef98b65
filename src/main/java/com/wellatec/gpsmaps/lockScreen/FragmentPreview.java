/*
 * Renders a preview of the lock screen: the wallpaper and unlock text from LockManager, the
 * current date formatted as "EEE, d MMM" (abbreviated weekday, day of month, abbreviated month),
 * and a horizontal row of function shortcut icons. The views are filled once in onViewCreated
 * through initView. They are filled again whenever setUserVisibleHint reports that the page has
 * become visible, so values changed since the view was created are picked up.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatec.gpsmaps.R;
import com.wellatec.gpsmaps.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FragmentPreview extends Fragment {

    private ImageView bg;
    private TextView tvSlide;
    private TextView tvDate;
    private RecyclerView rcvFunctionShow;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // bg stays null until initView runs, so this guard skips a visibility hint that arrives
        // before the view exists. The refresh repeats initView's steps on the views that were
        // already looked up.
        if (bg != null && isVisibleToUser) {
            LockManager.get.getWallpaper(bg);
            tvSlide.setText(LockManager.get.getTextUnlock());
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());
            tvDate.setText(dateFormat.format(new Date()));
            initRcv();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

    }

    private void initView(View view) {
        bg = view.findViewById(R.id.imgBG);
        tvSlide = view.findViewById(R.id.tvSlideUnLock);
        tvDate = view.findViewById(R.id.tvDate);
        rcvFunctionShow = view.findViewById(R.id.rcvFunctionShow);
        LockManager.get.getWallpaper(bg);
        tvSlide.setText(LockManager.get.getTextUnlock());
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());
        tvDate.setText(dateFormat.format(new Date()));
        initRcv();
    }

    /**
     * Builds a new layout manager and adapter on each call. It takes every function from
     * Utils.getFunctions and passes that list through LockManager.getFunctionShow to get the icons
     * shown.
     */
    private void initRcv() {
        rcvFunctionShow.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ArrayList<Function> list = Utils.getFunctions(rcvFunctionShow.getContext());
        rcvFunctionShow.setAdapter(new ListFunctionShowAdapter(LockManager.get.getFunctionShow(list), getContext()));
    }
}
