// Stand-in for the Flurry analytics SDK: events are written to the log instead of being sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
    public static void logEvent(String event) {
        Log.i("FlurryAgent", event);
    }

    public static class Builder {
        /**
         * Empty here; Flurry's builder starts the agent.
         */
        public void build(Context context, String apiKey) {
        }
    }
}
