// Stand-in for the offline-map module's Application: the hooks the module calls on the app.
package com;

import android.app.Activity;
import android.app.Application;

public abstract class OfflineApp extends Application {
    public abstract void initBanner(Activity activity);

    public abstract void showInterFull(Activity activity, Callback callback);

    public abstract void showInterFull2(Activity activity, Callback callback);

    public abstract void sendTracker(String string);
}
