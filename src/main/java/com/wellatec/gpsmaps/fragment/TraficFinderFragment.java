package com.wellatec.gpsmaps.fragment;

public class TraficFinderFragment extends BaseFragment {

    @Override
    public String getClassName() {
        return getClass().getName();
    }
}
