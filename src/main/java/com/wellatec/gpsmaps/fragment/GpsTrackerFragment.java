package com.wellatec.gpsmaps.fragment;

public class GpsTrackerFragment extends BaseFragment {

    @Override
    public String getClassName() {
        return getClass().getName();
    }
}
