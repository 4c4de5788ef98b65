// Stand-in for the lock-screen ad config download: the ad server can't be had, so the ad ids
// stored in NativeAdsCheck are kept as they are.
package com.wellatec.gpsmaps.lockScreen;

import android.os.AsyncTask;

public class GetConfig extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }
}
