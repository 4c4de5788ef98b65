/*
 * Base for these screens: on create it stores the host as MainActivity and opens listanh.db, and
 * on start it reports getClassName to the app's tracker.
 */
package com.wellatec.gpsmaps.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.wellatec.gpsmaps.App;
import com.wellatec.gpsmaps.activity.MainActivity;
import com.wellatec.gpsmaps.utils.Utils;

public abstract class BaseFragment extends Fragment {

    public MainActivity activity;
    public SQLiteDatabase db;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires every host activity to be a MainActivity.
        activity = (MainActivity) getActivity();
        db = Utils.Loaddb("listanh.db", App.getApp());
    }

    public abstract String getClassName();

    @Override
    public void onStart() {
        super.onStart();
        App.getApp().sendTracker(getClassName());
    }

}
