/*
 * Abstract base for screens that offer the pro upgrade. Subclasses supply a layout containing
 * btnBuyPro, and onCreate sets that layout and then wires billing. Pro owners get a zero-width
 * button and no billing client. Everyone else gets a button that opens the purchase dialog, plus a
 * random automatic prompt until they have tapped buy once, and a completed purchase returns to
 * MainActivity.
 */
package com.wellatec.gpsmaps.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.wellatec.gpsmaps.App;
import com.wellatec.gpsmaps.R;

import java.util.Random;

public abstract class BuyProActivity extends AppCompatActivity {
    View mPro;
    private BillingProcessor billingProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from locking portrait orientation is swallowed so the layout is still set.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        setContentView(getLayoutId());
        initBilling();
    }

    protected abstract int getLayoutId();

    private void initBilling() {
        mPro = findViewById(R.id.btnBuyPro);
        if (App.isProVersion()) {
            // The billing client and click listener stay unset on this path, so show is never
            // reached for pro users.
            mPro.getLayoutParams().width = 0;
        } else {
            billingProcessor = new BillingProcessor(this,
                    App.GOOGLE_PLAY_LICENSE_KEY, new BillingProcessor.IBillingHandler() {
                @Override
                public void onProductPurchased(String productId, PurchaseInfo details) {
                    Toast.makeText(BuyProActivity.this, "Thank you!", Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_OK);
                    // CLEAR_TOP finishes any activities above an existing MainActivity instance in
                    // the task.
                    startActivity(new Intent(BuyProActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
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

            mPro.setOnClickListener(view -> show());
            // nextInt gives 0 to 99, so the left side runs from -1 to 98. It is under 30 for 31 of
            // the 100 values, about a 31% chance on each creation.
            if (new Random().nextInt(100) - 1 < 30 && !isBuyProClick()) {
                show();
            }
        }
    }

    private void show() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_buy_pro);
        dialog.findViewById(R.id.btnClose).setOnClickListener(view
                -> dialog.dismiss());
        dialog.findViewById(R.id.btnOk).setOnClickListener(view -> {
            // Recorded before the purchase starts, so the automatic prompt stops even if the
            // purchase is then cancelled.
            setBuyProClick();
            dialog.dismiss();
            billingProcessor.purchase(this, App.PRO_VERSION_PRODUCT_ID);
        });
        dialog.show();
    }

    private boolean isBuyProClick() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isProClick", false);
    }

    private void setBuyProClick() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isProClick", true).apply();
    }

}
