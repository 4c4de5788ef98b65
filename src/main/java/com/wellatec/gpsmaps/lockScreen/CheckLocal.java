/*
 * Asks the ip-api.com service for the device's country code on a background thread, then calls the
 * listener's onShowAds on the main thread only when the check returns true. Create it with a
 * listener and start it with execute; the answer reaches the listener through onPostExecute.
 */
package com.wellatec.gpsmaps.lockScreen;

import android.os.AsyncTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CheckLocal extends AsyncTask<Void, Void, Boolean> {


    private OnListen onListen;

    public CheckLocal(OnListen onListen) {
        this.onListen = onListen;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url("http://ip-api.com/json?fields=countryCode");
        Request request = builder.build();
        String s = "";
        try {

            // execute() blocks until the response arrives, which is why the call sits in
            // doInBackground.
            Response response = client.newCall(request).execute();
            s += response.body().string();
            // The test is a substring match on the whole lowercased JSON body; for example
            // {"countryCode":"US"} becomes text containing "us", so the method returns false.
            s = s.toLowerCase();

            // ads are shown only outside the US and SG
            return !(s.contains("us") || s.contains("sg"));
        } catch (Exception e) {
            // Any network or read failure returns false, so onShowAds is not called.
            return false;

        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            onListen.onShowAds();
        }

    }


    public interface OnListen {
        void onShowAds();
    }


}
