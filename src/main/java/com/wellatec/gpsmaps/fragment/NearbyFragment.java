package com.wellatec.gpsmaps.fragment;

public class NearbyFragment extends BaseFragment {

    @Override
    public String getClassName() {
        return getClass().getName();
    }
}
