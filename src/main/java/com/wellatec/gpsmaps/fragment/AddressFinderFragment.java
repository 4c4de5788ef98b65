package com.wellatec.gpsmaps.fragment;

public class AddressFinderFragment extends BaseFragment {

    @Override
    public String getClassName() {
        return getClass().getName();
    }
}
