/*
 * Shows the app's home screen: a three-column grid of feature tiles, a navigation drawer, a
 * repeating wiggle on the upgrade view, and the back-press exit rule. A tile click passes the
 * tile's icon resource id to onClickFunction. It checks location permission, explaining it first
 * in a dialog and then asking at runtime if needed. It then shows an interstitial through
 * MyLovinAds and, in the ad callback, adds the feature's fragment into R.id.main on the back stack
 * or starts the offline map activity. Runtime permission results come back through
 * onRequestPermissionsResult, which forwards them to whichever request mRequestObject holds last.
 */
package com.wellatec.gpsmaps.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.devmap.on.activities.OfflineMainActivity;
import com.wellatec.gpsmaps.App;
import com.wellatec.gpsmaps.R;
import com.wellatec.gpsmaps.ads.Callback;
import com.wellatec.gpsmaps.ads.DialogUpdate;
import com.wellatec.gpsmaps.ads.MyLovinAds;
import com.wellatec.gpsmaps.fragment.AddressFinderFragment;
import com.wellatec.gpsmaps.fragment.AreaCalFragment;
import com.wellatec.gpsmaps.fragment.CompassFragment;
import com.wellatec.gpsmaps.fragment.GpsTrackerFragment;
import com.wellatec.gpsmaps.fragment.HistoryFragment;
import com.wellatec.gpsmaps.fragment.NearbyFragment;
import com.wellatec.gpsmaps.fragment.PolicyFragment;
import com.wellatec.gpsmaps.fragment.SpeedMeterFragment;
import com.wellatec.gpsmaps.fragment.StreetViewFragment;
import com.wellatec.gpsmaps.fragment.TraficFinderFragment;
import com.wellatec.gpsmaps.fragment.WebViewNavigatorFragment;
import com.wellatec.gpsmaps.model.MainItem;
import com.wellatec.gpsmaps.utils.PermissionUtils;
import com.wellatec.gpsmaps.utils.Utils;
import com.wellatec.gpsmaps.views.DialogOpenMap;
import com.github.kayvannj.permission_utils.Func;
import com.github.kayvannj.permission_utils.PermissionUtil;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout comes from getLayoutId rather than a setContentView call here, and mPro, animated in
 * initAnimationPro, is inherited rather than declared in this class.
 */
public class MainActivity extends BuyProActivity implements View.OnClickListener {

    private DrawerLayout drawerLayout;
    /**
     * Set by the first back press on the bare home screen and cleared by a runnable 3 seconds
     * later; a second press while it is true finishes the activity.
     */
    private Boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Every findViewById below relies on the layout returned by getLayoutId; this class never
        // calls setContentView itself.
        super.onCreate(savedInstanceState);

        // The interstitial and banner are set up only inside the init callback, so neither is
        // prepared before the ad SDK reports back.
        MyLovinAds.init(this, new Callback() {
            @Override
            public void callBack(Object o, int status) {
                MyLovinAds.initInterAds(MainActivity.this);
                MyLovinAds.initBanner(MainActivity.this);
            }
        });

        // Checks the location providers on every creation; it may put a dialog over the screen but
        // never blocks the rest of onCreate.
        isGPSEnabled();
        initNav();
        initRcv();

        // Glide decodes the large background drawable off the main thread and sizes it to the
        // ImageView.
        Glide.with(this).load(R.drawable.bg).into(((ImageView) findViewById(R.id.bg)));

        new DialogUpdate(MainActivity.this).showDialog();

        // A lock-screen shortcut sends the tile's icon id as "action": open that feature once.
        int action = getIntent().getIntExtra("action", 0);
        // A missing extra yields the default 0, which matches no case. The savedInstanceState
        // check keeps a recreated activity from adding the feature a second time, because the
        // fragment manager restores the earlier one.
        if (savedInstanceState == null && action != 0) {
            onClickFunction(action);
        }
    }

    /**
     * Only "Accept" runs the callback, with fixed arguments (1, 1) that every caller ignores.
     * "Deny" just dismisses the dialog, so the tile then does nothing and no runtime request is
     * made.
     */
    private void showDialogPermission(Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Use your location");
        builder.setMessage("GPS Navigation requires location permission to use the following functions:\n\n" +
                "- Navigation\n" +
                "- Address Finder\n" +
                "- Offline Map\n" +
                "- Traffic Finder\n" +
                "- Compass\n" +
                "- GPS Tracker\n" +
                "- Area Calculator\n" +
                "- Speed Meter\n");
        builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.callBack(1, 1);
            }
        });
        builder.setNegativeButton("Deny", null);
        builder.show();
    }

    /**
     * Rebuilt on every onResume; onPause removes whatever runnable this field holds at the time.
     */
    private Handler handler;
    private Runnable runnable;

    /**
     * Each run first reposts itself, so the wiggle repeats every 5 seconds. A cycle chains three
     * 300 ms rotations, to 50, then -50, then 0 degrees, and ends upright after 900 ms. Each step
     * starts only from the previous one's end action.
     */
    private void initAnimationPro() {
        handler = new Handler();

        runnable = () -> {
            // The repost happens before the animation starts, so the next cycle is already queued;
            // this is the entry that removeCallbacks in onPause cancels.
            handler.postDelayed(runnable, 5000);
            mPro.animate().rotation(50).setDuration(300).withEndAction(() -> {
                mPro.animate().rotation(-50).setDuration(300).withEndAction(() -> {
                    mPro.animate().rotation(0).setDuration(300).start();
                }).start();
            }).start();
        };
        handler.postDelayed(runnable, 5000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initAnimationPro();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume always runs before onPause, so handler is set by the time this runs. Removing
        // the runnable stops the 5-second loop while the screen is hidden; the next onResume
        // starts a fresh one.
        handler.removeCallbacks(runnable);
    }

    /**
     * Builds the ten tiles in display order. With 3 columns they fill four rows, and the last row
     * holds only the history tile. Street view has no tile here, so its case in onClickFunction is
     * reached only through the intent's action extra.
     */
    private void initRcv() {
        RecyclerView rcv = findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(MainActivity.this, 3));
        List<MainItem> mainItems = new ArrayList<>();
        mainItems.add(new MainItem(getString(R.string.name_fc_navigation), R.drawable.ic_app_navi));
        mainItems.add(new MainItem(getString(R.string.name_fc_address_finder), R.drawable.ic_app_search));
        mainItems.add(new MainItem(getString(R.string.name_fc_offline_map), R.drawable.ic_app_offline));
        mainItems.add(new MainItem(getString(R.string.name_fc_traffic_finder), R.drawable.ic_app_traffic));
        mainItems.add(new MainItem(getString(R.string.name_fc_nearby_places), R.drawable.ic_app_nearby));
        mainItems.add(new MainItem(getString(R.string.name_fc_compass), R.drawable.ic_app_compass));
        mainItems.add(new MainItem(getString(R.string.name_fc_gps_tracker), R.drawable.ic_app_tracker));
        mainItems.add(new MainItem(getString(R.string.name_fc_area_calculator), R.drawable.ic_app_areacalculator));
        mainItems.add(new MainItem(getString(R.string.name_fc_speed_meter), R.drawable.ic_app_speed));
        mainItems.add(new MainItem(getString(R.string.name_fc_history), R.drawable.ic_app_history));
        rcv.setNestedScrollingEnabled(false);
        // The adapter captures mainItems directly, so the list must not change after this point
        // without a notify call.
        rcv.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_list_main, parent, false);
                TextView tvItem = v.findViewById(R.id.tvItem);
                // Horizontal scrolling plus setSelected(true) is what lets a TextView with marquee
                // ellipsizing scroll long names. A marquee only runs while its view is selected.
                tvItem.setHorizontallyScrolling(true);
                tvItem.setSelected(true);
                tvItem.requestLayout();
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed
                // just to wrap the inflated view.
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.tvItem)).setText(mainItems.get(position).getName());
                ((ImageView) holder.itemView.findViewById(R.id.imgIcon)).setImageResource(mainItems.get(position).getIcon());
                // the icon resource doubles as the view id that onClickFunction switches on
                holder.itemView.setId(mainItems.get(position).getIcon());
                // Every tile shares the activity as its listener; onClick tells tiles apart only
                // by the view id set just above.
                holder.itemView.setOnClickListener(MainActivity.this);
            }

            @Override
            public int getItemCount() {
                return mainItems.size();
            }
        });
    }

    /**
     * The menu button only opens the drawer; closing is left to closeDraw, onBackPressed, or the
     * drawer's own gestures.
     */
    private void initNav() {
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        findViewById(R.id.btnMenu).setOnClickListener(view -> {
            if (!(drawerLayout.isDrawerOpen(GravityCompat.START))) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // The listener returns false for every item, so no menu entry stays highlighted as
        // selected.
        navigationView.setNavigationItemSelectedListener(
                item -> {
                    switch (item.getItemId()) {
                        case R.id.home:
                            FragmentManager manager = getSupportFragmentManager();
                            // popBackStack only queues a pop, so the count stays the same during
                            // the loop and one pop is queued per entry. For example, 2 entries
                            // queue 2 pops and return to the bare grid.
                            for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                                manager.popBackStack();
                            }
                            closeDraw();
                            break;
                        case R.id.feedback:
                            Utils.Feedback(MainActivity.this, "support@mail.example", getString(R.string.app_name));
                            closeDraw();
                            break;
                        case R.id.share:
                            // The argument is the store package id used for the share text and
                            // link, not this app's applicationId as read at runtime.
                            Utils.ShareApp(this, "com.wellatec.gps.maps");
                            closeDraw();
                            break;
                        case R.id.rate:
                            Utils.goToStore(this, "com.wellatec.gps.maps");
                            closeDraw();
                            break;
                        case R.id.policy:
                            // Unlike the tile features, this has no tag check, so choosing the
                            // policy item again stacks another copy on the back stack.
                            addFragment(new PolicyFragment(), "policy", "policy");
                            closeDraw();
                            break;
                    }
                    return false;
                });
    }

    private void closeDraw() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onClick(View v) {
        // The GPS check runs on every tile tap. Its dialog can appear together with the permission
        // dialog or the feature.
        isGPSEnabled();
        onClickFunction(v.getId());
    }

    /**
     * Holds only the most recent request so onRequestPermissionsResult can forward results to it.
     * A newer request replaces it, and every request here uses code 12, so results can't be told
     * apart by code.
     */
    public PermissionUtil.PermissionRequestObject mRequestObject;

    /**
     * The id is a drawable resource id, not a view id. Location features open directly when
     * permission is held, with an ad first. Otherwise they show the explanatory dialog and a
     * runtime request, then show the ad and open the feature once all permissions are granted. The
     * find-by-tag check inside the ad callback stops a second tap from stacking a duplicate
     * fragment.
     */
    private void onClickFunction(int id) {
        switch (id) {
            case R.drawable.ic_app_compass:
                if (PermissionUtils.isLocationPermission(this)) {
                    MyLovinAds.showAds(MainActivity.this, (o, state) -> {
                        // The check runs after the ad closes, not at tap time, so it also catches
                        // a copy added while the ad was showing.
                        if (getSupportFragmentManager().findFragmentByTag("compass") == null) {
                            addFragment(new CompassFragment(), "compass", "compass");
                        }
                    }, false);
                } else {
                    showDialogPermission(new Callback() {
                        @Override
                        public void callBack(Object o, int state) {
                            mRequestObject = PermissionUtil.with(MainActivity.this).request(
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION)
                                    .onAllGranted(new Func() {
                                        @Override
                                        protected void call() {
                                            MyLovinAds.showAds(MainActivity.this, (ob, s) -> {
                                                if (getSupportFragmentManager().findFragmentByTag("compass") == null) {
                                                    addFragment(new CompassFragment(), "compass", "compass");
                                                }
                                            }, false);
                                        }
                                    })
                                    .ask(12);
                        }
                    });

                }
                break;
            // Even with location granted, this path asks for storage. It opens a separate activity
            // instead of a fragment, so no tag check guards against starting it twice.
            case R.drawable.ic_app_offline:
                if (PermissionUtils.isLocationPermission(this)) {
                    mRequestObject = PermissionUtil.with(MainActivity.this).request(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .onAllGranted(new Func() {
                                @Override
                                protected void call() {
                                    MyLovinAds.showAds(MainActivity.this, new Callback() {
                                        @Override
                                        public void callBack(Object o, int state) {
                                            startActivity(new Intent(MainActivity.this, OfflineMainActivity.class));
                                        }
                                    }, false);
                                }
                            })
                            .ask(12);
                } else {
                    showDialogPermission(new Callback() {
                        @Override
                        public void callBack(Object o, int state) {
                            // Without location, one request covers all four permissions, so the
                            // feature opens only if every one is granted.
                            mRequestObject = PermissionUtil.with(MainActivity.this).request(
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .onAllGranted(new Func() {
                                        @Override
                                        protected void call() {
                                            MyLovinAds.showAds(MainActivity.this, new Callback() {
                                                @Override
                                                public void callBack(Object o, int state) {
                                                    startActivity(new Intent(MainActivity.this, OfflineMainActivity.class));
                                                }
                                            }, false);
                                        }
                                    })
                                    .ask(12);
                        }
                    });
                }
                break;
            case R.drawable.ic_app_areacalculator:
                if (PermissionUtils.isLocationPermission(this)) {
                    MyLovinAds.showAds(MainActivity.this, (o, state) -> {
                        if (getSupportFragmentManager().findFragmentByTag("area") == null) {
                            addFragment(new AreaCalFragment(), "area", "area");
                        }
                    }, false);
                } else {
                    showDialogPermission(new Callback() {
                        @Override
                        public void callBack(Object o, int state) {
                            mRequestObject = PermissionUtil.with(MainActivity.this).request(
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION)
                                    .onAllGranted(new Func() {
                                        @Override
                                        protected void call() {
                                            MyLovinAds.showAds(MainActivity.this, (ob, s) -> {
                                                if (getSupportFragmentManager().findFragmentByTag("area") == null) {
                                                    addFragment(new AreaCalFragment(), "area", "area");
                                                }
                                            }, false);
                                        }
                                    })
                                    .ask(12);
                        }
                    });

                }

                break;
            case R.drawable.ic_app_history:
                // History asks only for storage and skips both the location check and the
                // explanatory dialog.
                mRequestObject = PermissionUtil.with(MainActivity.this).request(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onAllGranted(new Func() {
                            @Override
                            protected void call() {
                                MyLovinAds.showAds(MainActivity.this, (o, state) -> {
                                    if (getSupportFragmentManager().findFragmentByTag("history") == null) {
                                        addFragment(new HistoryFragment(), "history", "history");
                                    }
                                }, false);
                            }
                        })
                        .ask(12);

                break;
            case R.drawable.ic_app_navi:
                if (PermissionUtils.isLocationPermission(this)) {
                    MyLovinAds.showAds(MainActivity.this, new Callback() {
                        @Override
                        public void callBack(Object o, int state) {
                            if (getSupportFragmentManager().findFragmentByTag("navigator") == null) {
                                // The fragment is added only from DialogOpenMap's callback; the
                                // tile id is passed to the dialog. The fragment loads the Google
                                // Maps web page under tag "navigator".
                                new DialogOpenMap(MainActivity.this, id, dialog -> {
                                    addFragment(WebViewNavigatorFragment.newInstance("https://www.google.com/maps"), "navigator", "navigator");
                                }).show();
                            }
                        }
                    }, false);
                } else {
                    showDialogPermission(new Callback() {
                        @Override
                        public void callBack(Object o, int state) {
                            mRequestObject = PermissionUtil.with(MainActivity.this).request(
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION)
                                    .onAllGranted(new Func() {
                                        @Override
                                        protected void call() {
                                            MyLovinAds.showAds(MainActivity.this, new Callback() {
                                                @Override
                                                public void callBack(Object o, int state) {
                                                    if (getSupportFragmentManager().findFragmentByTag("navigator") == null) {
                                                        new DialogOpenMap(MainActivity.this, id, dialog -> {
                                                            addFragment(WebViewNavigatorFragment.newInstance("https://www.google.com/maps"), "navigator", "navigator");
                                                        }).show();
                                                    }
                                                }
                                            }, false);
                                        }
                                    })
                                    .ask(12);
                        }
                    });

                }
                break;
            case R.drawable.ic_app_nearby:
                // Nearby places opens straight away, with no permission check and no interstitial.
                if (getSupportFragmentManager().findFragmentByTag("nearby") == null) {
                    addFragment(new NearbyFragment(), "nearby", "nearby");
                }
                break;
            case R.drawable.ic_app_traffic:
                if (PermissionUtils.isLocationPermission(this)) {
                    MyLovinAds.showAds(MainActivity.this, (o, state) -> {
                        if (getSupportFragmentManager().findFragmentByTag("traficfinder") == null) {
                            addFragment(new TraficFinderFragment(), "traficfinder", "traficfinder");
                        }
                    }, false);
                } else {
                    showDialogPermission(new Callback() {
                        @Override
                        public void callBack(Object o, int state) {
                            mRequestObject = PermissionUtil.with(MainActivity.this).request(
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION)
                                    .onAllGranted(new Func() {
                                        @Override
                                        protected void call() {
                                            MyLovinAds.showAds(MainActivity.this, (ob, s) -> {
                                                if (getSupportFragmentManager().findFragmentByTag("traficfinder") == null) {
                                                    addFragment(new TraficFinderFragment(), "traficfinder", "traficfinder");
                                                }
                                            }, false);
                                        }
                                    })
                                    .ask(12);
                        }
                    });

                }
                break;
            case R.drawable.ic_app_search:
                if (PermissionUtils.isLocationPermission(this)) {
                    MyLovinAds.showAds(MainActivity.this, (o, state) -> {
                        if (getSupportFragmentManager().findFragmentByTag("addressfinder") == null) {
                            addFragment(new AddressFinderFragment(), "addressfinder", "addressfinder");
                        }
                    }, false);
                } else {
                    showDialogPermission(new Callback() {
                        @Override
                        public void callBack(Object o, int state) {
                            mRequestObject = PermissionUtil.with(MainActivity.this).request(
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION)
                                    .onAllGranted(new Func() {
                                        @Override
                                        protected void call() {
                                            MyLovinAds.showAds(MainActivity.this, (ob, s) -> {
                                                if (getSupportFragmentManager().findFragmentByTag("addressfinder") == null) {
                                                    addFragment(new AddressFinderFragment(), "addressfinder", "addressfinder");
                                                }
                                            }, false);
                                        }
                                    })
                                    .ask(12);
                        }
                    });

                }
                break;
            case R.drawable.ic_app_speed:
                if (PermissionUtils.isLocationPermission(this)) {
                    MyLovinAds.showAds(MainActivity.this, (o, state) -> {
                        if (getSupportFragmentManager().findFragmentByTag("speed") == null) {
                            addFragment(new SpeedMeterFragment(), "speed", "speed");
                        }
                    }, false);
                } else {
                    showDialogPermission(new Callback() {
                        @Override
                        public void callBack(Object o, int state) {
                            mRequestObject = PermissionUtil.with(MainActivity.this).request(
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION)
                                    .onAllGranted(new Func() {
                                        @Override
                                        protected void call() {
                                            MyLovinAds.showAds(MainActivity.this, (ob, s) -> {
                                                if (getSupportFragmentManager().findFragmentByTag("speed") == null) {
                                                    addFragment(new SpeedMeterFragment(), "speed", "speed");
                                                }
                                            }, false);
                                        }
                                    })
                                    .ask(12);
                        }
                    });

                }
                break;
            case R.drawable.ic_app_street:
                if (getSupportFragmentManager().findFragmentByTag("streetview") == null) {
                    // Street view skips permission and ads; only DialogOpenMap's callback adds the
                    // fragment.
                    new DialogOpenMap(MainActivity.this, id, dialog -> {
                        addFragment(new StreetViewFragment(), "streetview", "streetview");
                    }).show();
                }
                break;
            case R.drawable.ic_app_tracker:
                if (PermissionUtils.isLocationPermission(this)) {
                    MyLovinAds.showAds(MainActivity.this, (o, state) -> {
                        if (getSupportFragmentManager().findFragmentByTag("gpstracker") == null) {
                            addFragment(new GpsTrackerFragment(), "gpstracker", "gpstracker");
                        }
                    }, false);
                } else {
                    showDialogPermission(new Callback() {
                        @Override
                        public void callBack(Object o, int state) {
                            mRequestObject = PermissionUtil.with(MainActivity.this).request(
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION)
                                    .onAllGranted(new Func() {
                                        @Override
                                        protected void call() {
                                            MyLovinAds.showAds(MainActivity.this, (ob, s) -> {
                                                if (getSupportFragmentManager().findFragmentByTag("gpstracker") == null) {
                                                    addFragment(new GpsTrackerFragment(), "gpstracker", "gpstracker");
                                                }
                                            }, false);
                                        }
                                    })
                                    .ask(12);
                        }
                    });

                }
                break;
        }
    }

    /**
     * The fragment is added over R.id.main instead of replacing it, so views beneath stay in
     * place. The custom animations are set before add because they only apply to operations added
     * after that call. commitAllowingStateLoss avoids an exception when an ad callback arrives
     * after state is saved, but such a transaction can be lost on restore.
     */
    private void addFragment(Fragment fragment, String tag, String backStack) {
        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(backStack)
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .add(R.id.main, fragment, tag)
                .commitAllowingStateLoss();
    }

    /**
     * Order matters here: an open drawer closes first, then a stacked fragment pops, and only the
     * bare home screen uses the two-press exit.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            if (isExit) {
                finish();
            } else {
                Toast.makeText(this, getString(R.string.pressagaintoexit), Toast.LENGTH_SHORT).show();
                isExit = true;
                // A fresh Handler on the main thread resets the flag. For example, a press at 0 s
                // shows the toast and a press at 2 s finishes. A press at 4 s would show the toast
                // again.
                new Handler().postDelayed(() -> isExit = false, 3000);
            }
        }

    }

    /**
     * Returns nothing despite its name; it only shows a dialog. A provider that throws counts as
     * disabled. The dialog appears only when both GPS and network location are off, so either one
     * being on is enough.
     */
    private void isGPSEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }


        if (!gps_enabled && !network_enabled) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("Gps network not enabled");
            // Sends the user to the system location settings; the screen is not re-checked when
            // they return.
            dialog.setPositiveButton("Enabled", (dialogInterface, which) -> {
                //this will navigate user to the device location settings screen
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            });
            dialog.setNegativeButton("Cancel", (dialogInterface, which) -> {
            });
            dialog.show();
        }

    }

    /**
     * The tag is the class's simple name, not the "navigator" tag used by the tile, so this check
     * and the tile's check do not see each other's fragment.
     */
    public void showNavigatorWebView(String urlShare) {
        if (getSupportFragmentManager().findFragmentByTag(WebViewNavigatorFragment.class.getSimpleName()) == null) {
            addFragment(WebViewNavigatorFragment.newInstance(urlShare), WebViewNavigatorFragment.class.getSimpleName(), WebViewNavigatorFragment.class.getSimpleName());
        }
    }

    /**
     * true hides the ad view with GONE, freeing its layout space; false shows it again.
     */
    public void hideAd(Boolean isBool) {
        findViewById(R.id.ad).setVisibility(isBool ? View.GONE : View.VISIBLE);
    }

    public void hideKeyBoard() {
        Utils.hideKeyboard(MainActivity.this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports this class name to the app tracker each time the activity becomes visible,
        // including when returning from another screen.
        App.getApp().sendTracker(getClass().getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are forwarded only to the last stored request. Before any request,
        // mRequestObject is null and only the superclass handles them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestObject != null) {
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
