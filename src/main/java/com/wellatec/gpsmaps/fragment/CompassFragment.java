package com.wellatec.gpsmaps.fragment;

public class CompassFragment extends BaseFragment {

    @Override
    public String getClassName() {
        return getClass().getName();
    }
}
