/*
 * Application subclass that creates a process-wide billing client and starts the ad and analytics
 * SDKs when the app starts. It keeps itself in a static field so that isProVersion can ask that
 * client whether the pro product is owned. The ad hooks inherited from OfflineApp either skip ads
 * or show one before calling the caller's callback.
 */
package com.wellatec.gpsmaps;

import android.app.Activity;
import android.content.Intent;

import com.Callback;
import com.OfflineApp;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.wellatec.gpsmaps.ads.MyLovinAds;
import com.wellatec.gpsmaps.lockScreen.LockService;
import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryAgent;

public class App extends OfflineApp {
    public static final String GOOGLE_PLAY_LICENSE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    public static final String PRO_VERSION_PRODUCT_ID = "buy_pro_remove_ads";
    private BillingProcessor billingProcessor;
    private static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initBilling. isProVersion dereferences app, so it assumes onCreate has
        // already run.
        app = this;
        initBilling();
        AudienceNetworkAds.initialize(this);
        new FlurryAgent.Builder().build(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    public void initBanner(Activity activity) {
    }

    @Override
    public void showInterFull(final Activity activity, final Callback callback) {
        // No interstitial is shown here. The callback runs at once with zeros so the caller
        // carries on.
        callback.callBack(0, 0);
    }

    @Override
    public void showInterFull2(Activity activity, Callback callback) {
        // Once MyLovinAds calls back, the callback fires with zeros whatever data and value it
        // reports.
        MyLovinAds.showAds(activity, (data, value) -> {
            callback.callBack(0, 0);
        }, false);
    }

    @Override
    public void sendTracker(String string) {
        FlurryAgent.logEvent(string);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        billingProcessor.release();
    }

    /**
     * Starts LockService, which opens the lock screen each time the screen turns off.
     */
    public void startLockScreen() {
        startService(new Intent(this, LockService.class));
    }

    public void stopLockScreen() {
        stopService(new Intent(this, LockService.class));
    }

    public static App getApp() {
        return app;
    }

    public static boolean isProVersion() {
        // True when the client exists and the pro product is held either as a subscription or as a
        // one-time purchase, so either kind of ownership counts.
        return app.billingProcessor != null
                && (app.billingProcessor.isSubscribed(PRO_VERSION_PRODUCT_ID)
                || app.billingProcessor.isPurchased(PRO_VERSION_PRODUCT_ID));
    }


    private void initBilling() {
        billingProcessor = new BillingProcessor(this,
                GOOGLE_PLAY_LICENSE_KEY, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, PurchaseInfo details) {
            }

            @Override
            public void onPurchaseHistoryRestored() {
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {

            }

            @Override
            public void onBillingInitialized() {

            }
        });
        // Opens the billing connection. The handlers above ignore every event, so ownership is
        // only read on demand by isProVersion.
        billingProcessor.initialize();

    }
}
