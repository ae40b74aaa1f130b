/*
 * Hosts the four-page speedometer screen and routes commands between its pages, the location
 * service and the overlay service. Commands arrive in onValue as IndexedValue codes. Each one
 * updates navigationState, persists it through saveState, starts or stops
 * BackgroundLocationService and SpeedOverlayWindow, posts IntValueHolder events on the default
 * EventBus and hands stateBundle to MainPagerAdapter. Status changes come back as IntBox events
 * and take the same path through onEvent, which is subscribed only between onStart and onStop. Ads
 * are set up by onRodoAccepted, guarded by App.adsInitialized, and fall back from the AdManager
 * SDK to Google Mobile Ads when nothing is found.
 */
package pl.pelnebex.speedometer;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import pl.zenteno.android.aboutUs.R;
import pl.zenteno.android.mobeacon.ActivityMobeacon;
import pl.zenteno.android.rodo.RodoAppConnector;
import pl.zenteno.android.rodo.utils.RodoCompletedListener;
import pl.zenteno.android.smartpush.SmartPush;
import pl.mobisky.android.mad.sdk.AdListener;
import pl.mobisky.android.mad.sdk.AdManager;
import pl.mobisky.android.mad.sdk.banner.AdView;
import pl.pelnebex.speedometer.services.BackgroundLocationService;
import pl.pelnebex.speedometer.services.SpeedOverlayWindow;

import unnamed.CrashReporter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AppInitializer;
import unnamed.MainPagerAdapter;
import unnamed.DebugLog;
import unnamed.ValueCallback;
import unnamed.IntBox;
import unnamed.IntValueHolder;
import unnamed.SpeedUtils;
import unnamed.AppPreferences;
import unnamed.IndexedValue;

/**
 * ValueCallback supplies onValue, which receives the commands; View.OnClickListener handles the
 * four tab views; RodoCompletedListener supplies onRodoAccepted.
 */
public class MainActivity extends ActivityMobeacon implements View.OnClickListener, RodoCompletedListener, ValueCallback {
    private static final String TAG = DebugLog.tag("MainActivity");
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
     * the first press always shows the toast, because 0 is far below the current time minus 4000.
     */
    private long lastBackPressTime = 0;
    private Toast toast;
    /**
     * Tells onPageSelected to skip one partial pageview after recreation. onCreate sets it from
     * savedInstanceState, and the next onPageSelected clears it.
     */
    private boolean restoringState;
    private boolean firstTabSelected = true;

    private Intent serviceIntent;
    private Intent overlayIntent;
    /**
     * Navigation state code mirrored in preferences under STATE_NAVIGATION. onValue writes 501,
     * 502 or 503, and onEvent copies whatever value the IntBox event carries.
     */
    private int navigationState;
    /**
     * Flags and state passed to MainPagerAdapter.setSavedState. UPDATE_HISTORY is removed after
     * each onValue pass, while UPDATE_SETTINGS stays set once put.
     */
    private Bundle stateBundle;
    private MainPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Holds the tab views in the same order as pager positions 0 to 3, so highlightTab can index
     * them directly by page position.
     */
    private ArrayList<LinearLayout> tabViews;
    private AdManager adManager;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    /**
     * Reads the theme-changed flag and writes it back as false when it was set, so one write
     * yields exactly one true result. onCreate uses a true result to open page 2 instead of
     * highlighting tab 0.
     */
    private boolean consumeThemeChangedFlag(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE);
        boolean themeChanged = preferences.getBoolean("pl.pelnebex.speedometer.PREFERENCES_THEME_CHANGED", false);
        if (themeChanged) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("pl.pelnebex.speedometer.PREFERENCES_THEME_CHANGED", false);
            editor.apply();
        }
        return themeChanged;
    }

    /**
     * setupTabs runs before setupViewPager and before the highlightTab calls below, because
     * highlightTab and the pager's onPageSelected both index into tabViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        CrashReporter.init(this, new Crashlytics());
        SpeedUtils.applyTheme(this);
        AppInitializer.init(getApplicationContext());
        setContentView(2131492893);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        applyBrightness();
        // Only a fresh start reports a full pageview; a recreation with saved state skips it.
        if (savedInstanceState == null)
            SpeedUtils.sendPageview(getApplicationContext(), true);
        // stateBundle starts empty on every creation. The navigation state survives in preferences
        // through saveState and is read back here.
        stateBundle = new Bundle();
        navigationState = getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE)
                .getInt("pl.pelnebex.speedometer.STATE_NAVIGATION", 503);
        serviceIntent = new Intent(this, BackgroundLocationService.class);
        overlayIntent = new Intent(this, SpeedOverlayWindow.class);
        setupTabs();
        setupViewPager();
        // When restoring, the first onPageSelected skips its partial pageview. The theme-changed
        // branch below can trigger that onPageSelected through setCurrentItem.
        restoringState = savedInstanceState != null;

        // A pending theme-changed flag takes priority: jumping to page 2 fires onPageSelected,
        // which highlights that tab. In both other branches tab 0 is highlighted.
        if (consumeThemeChangedFlag(getApplicationContext())) {
            viewPager.setCurrentItem(2);
        } else if (!restoringState) {
            highlightTab(0);
            restoringState = false;
        } else {
            highlightTab(0);
        }
        // After the ad SDK is initialized, ad requests are made in onRodoAccepted, the
        // RodoCompletedListener callback, and not here.
        MobileAds.initialize(this, getString(2131689539));
        RodoAppConnector.startRodoActivity(this, true, true, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Subscribes onEvent to the default EventBus while the activity is started, paired with the
     * unregister in onStop. The isRegistered check prevents double registration.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Needs two presses within 4000 ms to exit. Example: a press at t=10000 with lastBackPressTime
     * 0 shows the toast and records 10000. A press at 12000 finds 10000 < 8000 false and exits. A
     * press at 15000 instead finds 10000 < 11000 true and shows the toast again.
     */
    @Override
    public void onBackPressed() {
        long millis = System.currentTimeMillis();
        if (lastBackPressTime < (millis - 4000)) {
            toast = Toast.makeText(this, getResources().getString(2131689598), Toast.LENGTH_SHORT);
            toast.show();
            lastBackPressTime = millis;
            return;
        }
        // Hides the reminder toast so it does not stay on screen after the activity finishes.
        if (toast != null) {
            toast.cancel();
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLog.debug(TAG, "onStop");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Applies the stored orientation first, then copies the stored brightness into the window
     * attributes. The brightness takes effect only once the attributes are set back with
     * setAttributes.
     */
    private void applyBrightness() {
        applyOrientation();
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        winParams.screenBrightness = AppPreferences.getScreenBrightness(getApplicationContext());
        getWindow().setAttributes(winParams);
    }

    /**
     * Only the two sensor orientations pass through unchanged. Any other stored value, including
     * plain landscape or portrait, falls back to UNSPECIFIED.
     */
    private void applyOrientation() {
        switch (AppPreferences.getScreenOrientation(getApplicationContext())) {
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE :
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT :
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            default :
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }
    }

    /**
     * Page changes, whether from a swipe or a tab click, all reach onPageSelected, which keeps the
     * tab highlight in step with the pager.
     */
    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.container);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
                // The first selection after a restore is not counted. Every later selection sends
                // a partial pageview, because the flag is cleared unconditionally on the line
                // below.
                if (!restoringState)
                    SpeedUtils.sendPartialPageview(getApplicationContext());
                restoringState = false;
            }
        });
    }


    /**
     * Every tab routes clicks to this activity's onClick, which maps the view id to a pager
     * position.
     */
    private void setupTabs() {
        LinearLayout sat_layout = (LinearLayout) findViewById(R.id.tab_sat_view);
        LinearLayout log_layout = (LinearLayout) findViewById(R.id.tab_log_view);
        LinearLayout info_layout = (LinearLayout) findViewById(R.id.tab_info_view);
        LinearLayout settings_layout = (LinearLayout) findViewById(R.id.tab_settings_view);

        firstTabSelected = sat_layout.getTag().toString().equals(getString(2131689611));

        tabViews = new ArrayList<>();
        tabViews.add(sat_layout);
        tabViews.add(log_layout);
        tabViews.add(info_layout);
        tabViews.add(settings_layout);

        sat_layout.setOnClickListener(this);
        log_layout.setOnClickListener(this);
        info_layout.setOnClickListener(this);
        settings_layout.setOnClickListener(this);
    }

    // Handles the commands sent by the pages and passes the new state to the adapter
    @Override
    public void onValue(IndexedValue command) {
        // Each case adjusts navigationState and the flags as needed. After the switch, every
        // command, including unknown codes and 105, pushes the current state to the adapter.
        switch (command.index) {
            case 101:
                DebugLog.debug(TAG, "Command START");
                // START leaves navigationState unchanged at this point. requestLocationStart sets
                // 501 only when permissions are granted and GPS is on; otherwise the end of this
                // method re-sends the old state.
                saveState();
                requestLocationStart();
                break;
            case 102:
                // PAUSE stores 502 and posts its own code on EventBus. CONTINUE below does the
                // same with 501.
                navigationState = 502;
                EventBus.getDefault().post(new IntValueHolder(102));
                saveState();
                DebugLog.debug(TAG, "Command PAUSE");
                break;
            case 106:
                // Case 106 stops both services and stores 503 like STOP, but raises no
                // UPDATE_HISTORY flag and posts no event.
                navigationState = 503;
                saveState();
                stopService(serviceIntent);
                stopService(overlayIntent);
                break;

            case 104:
                navigationState = 501;
                EventBus.getDefault().post(new IntValueHolder(104));
                saveState();
                DebugLog.debug(TAG, "Command CONTINUE");
                break;
            case 103:
                // STOP saves 503 before stopping the services and raises UPDATE_HISTORY for this
                // pass only. The event is posted last, after both services have been asked to
                // stop.
                navigationState = 503;
                saveState();
                stateBundle.putBoolean("pl.pelnebex.speedometer.UPDATE_HISTORY", true);
                stopService(serviceIntent);
                stopService(overlayIntent);
                DebugLog.debug(TAG, "Command STOP");
                EventBus.getDefault().post(new IntValueHolder(103));
                break;

            case 105:
                // This may finish the activity or only show a toast; the state push below runs in
                // either case.
                startOverlayAndExit();
                break;
            case 107:
                // Command 107 needs a value; a null value is ignored.
                if (command.value != null) {
                    SpeedUtils.restartWithTheme(this, command.value);
                }
                break;
            case 108:
                DebugLog.debug(TAG, "Command UPDATE_SETTINGS");
                // Command 108 raises both flags. UPDATE_SETTINGS is never removed in this class,
                // so it stays true in every later pass.
                stateBundle.putBoolean("pl.pelnebex.speedometer.UPDATE_SETTINGS", true);
                stateBundle.putBoolean("pl.pelnebex.speedometer.UPDATE_HISTORY", true);
                break;
            case 109:
                DebugLog.debug(TAG, "Command UPDATE_HISTORY");
                stateBundle.putBoolean("pl.pelnebex.speedometer.UPDATE_HISTORY", true);
                break;
            default:
                break;
        }
        // Writes the current state into the bundle for every command so the adapter always sees
        // the latest navigationState. UPDATE_HISTORY is removed right after the call, so later
        // calls carry it only if their own command sets it again.
        stateBundle.putInt("pl.pelnebex.speedometer.STATE_NAVIGATION", navigationState);
        pagerAdapter.setSavedState(stateBundle);
        stateBundle.remove("pl.pelnebex.speedometer.UPDATE_HISTORY");
    }

    /**
     * Checks only the GPS provider, so an enabled network provider alone counts as off.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Has three outcomes. If permissions are granted and GPS is on, it starts the location service
     * and publishes 501 to preferences, the adapter and EventBus. If permissions are granted but
     * GPS is off, it opens the system location settings without changing state. If a permission is
     * missing, it requests fine location with code 101, sometimes after a rationale snackbar, and
     * the answer returns through onRequestPermissionsResult.
     */
    private void requestLocationStart() {
        // Both fine and coarse location must be granted, but the requests below ask only for fine
        // location.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (isGpsEnabled()) {
                startService(serviceIntent);
                navigationState = 501;
                saveState();
                stateBundle.putInt("pl.pelnebex.speedometer.STATE_NAVIGATION", navigationState);
                pagerAdapter.setSavedState(stateBundle);
                EventBus.getDefault().post(new IntValueHolder(101));
            } else {
                Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(viewIntent);
            }
        } else {
            // When a rationale is due, the request waits until the user taps OK on an indefinite
            // snackbar.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Snackbar.make(findViewById(R.id.containerLayout), 2131689632,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(android.R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        101);
                            }
                        })
                        .show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        101);
            }
        }

    }

    /**
     * Sets up two fallback chains. The AdManager full-screen ad is shown as soon as it loads; if
     * none is found, a Google interstitial is requested instead. The AdManager banner hides itself
     * when it finds no ad and then loads the Google banner.
     */
    private void initAds() {
        new SmartPush(this, getString(2131689671));
        AppInitializer.init(getApplicationContext());
        adManager = new AdManager(this, getString(2131689636));
        adManager.setListener(new AdListener() {
            @Override
            public void adClicked() {
            }

            @Override
            public void adClosed(pl.mobisky.android.mad.sdk.Ad fullScreenAd, boolean arg1) {
            }

            @Override
            public void adLoadSucceeded(pl.mobisky.android.mad.sdk.Ad fullScreenAd) {
                if (adManager != null && adManager.isAdLoaded())
                    adManager.showAd();
            }

            @Override
            public void adShown(pl.mobisky.android.mad.sdk.Ad fullScreenAd, boolean arg1) {
            }

            @Override
            public void noAdFound() {
                loadInterstitialAd();
            }
        });
        adManager.requestAd();
        // If the banner view is missing, setAdListener throws NullPointerException. The catch then
        // goes straight to the Google banner.
        final AdView adView = (AdView) findViewById(2131296285);
        try {
            adView.setAdListener(new AdListener() {
                @Override
                public void adClicked() {
                }

                @Override
                public void adClosed(pl.mobisky.android.mad.sdk.Ad fullScreenAd, boolean arg1) {
                }

                @Override
                public void adLoadSucceeded(pl.mobisky.android.mad.sdk.Ad fullScreenAd) {
                }

                @Override
                public void adShown(pl.mobisky.android.mad.sdk.Ad fullScreenAd, boolean arg1) {
                }

                @Override
                public void noAdFound() {
                    adView.setVisibility(View.GONE);
                    loadBannerAd();
                }
            });
        } catch (NullPointerException e) {
            DebugLog.debug(TAG, e.getMessage());
            loadBannerAd();
        }
    }

    /**
     * Shows the interstitial as soon as it loads. The instance is kept in interstitialAd so the
     * anonymous listener can reach it.
     */
    private void loadInterstitialAd() {
        DebugLog.debug(TAG, "loadAdmobInterstitialAd");
        try {
            interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(2131689542));
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    DebugLog.debug(TAG, "loadAdmobInterstitialAd onAdLoaded");
                    interstitialAd.show();
                }
            });
            interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        } catch (NullPointerException e) {
            DebugLog.debug(TAG, e.getMessage());
        }
    }

    /**
     * The Google banner becomes visible only in onAdLoaded. A failed load leaves its visibility as
     * the layout set it.
     */
    private void loadBannerAd() {
        DebugLog.debug(TAG, "loadAdmobBannerAd");
        try {
            final com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.appAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    DebugLog.debug(TAG, "loadAdmobBannerAd onAdLoaded");
                    adView.setVisibility(View.VISIBLE);
                }
            });
        } catch (NullPointerException e) {
            DebugLog.debug(TAG, e.getMessage());
        }
    }

    /**
     * Receives status changes from the EventBus and treats them like a command result: the value
     * is persisted and pushed to the adapter. Unlike onValue, it leaves the flags in stateBundle
     * untouched.
     */
    @Subscribe
    public void onEvent(IntBox event) {
        DebugLog.debug(TAG, "OnLocationServiceStatusChange status = " + event.value);
        navigationState = event.value;
        saveState();
        stateBundle.putInt("pl.pelnebex.speedometer.STATE_NAVIGATION", navigationState);
        pagerAdapter.setSavedState(stateBundle);
    }

    /**
     * Returns true at once below API 23 or when overlay drawing is already allowed. Otherwise it
     * opens the overlay permission screen with request code 100, returns false, and leaves the
     * rest to onActivityResult.
     */
    public boolean checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 100);
                return false;
            } else return true;
        } else return true;
    }

    /**
     * The "close" action is handled exactly like a STOP command from a page: 503 is saved, both
     * services are stopped and the STOP event is posted. A null or any other action is ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case "close":
                onValue(new IndexedValue(103));
                break;
            default:
                break;
        }
    }

    /**
     * App.adsInitialized is a static flag, so repeated acceptances or recreated activities do not
     * request ads again while it stays true.
     */
    @Override
    public void onRodoAccepted() {
        if (!App.adsInitialized) {
            initAds();
            App.adsInitialized = true;
        }
    }

    /**
     * Any request that returns RESULT_OK also triggers onRodoAccepted. For code 100 the outcome
     * depends only on canDrawOverlays, whatever the result code. Any other non-OK result finishes
     * the activity.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            onRodoAccepted();
            if (requestCode == 100) {
                if (Settings.canDrawOverlays(this)) {
                    startService(overlayIntent);
                } else {
                    Toast.makeText(getApplicationContext(), getString(2131689625), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (requestCode == 100) {
                if (Settings.canDrawOverlays(this)) {
                    startService(overlayIntent);
                } else {
                    Toast.makeText(getApplicationContext(), getString(2131689625), Toast.LENGTH_SHORT).show();
                }
            } else finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finishes only after the overlay service has been started. Without permission,
     * checkOverlayPermission has already opened the settings screen, and the toast is shown while
     * the activity stays open.
     */
    private void startOverlayAndExit() {
        if (checkOverlayPermission()) {
            startService(overlayIntent);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), getString(2131689625), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        DebugLog.debug(TAG, "onRequestPermissionsResult requestCode = " + requestCode);

        // Code 101 is the fine-location request from requestLocationStart. Other codes go to the
        // superclass.
        if (requestCode == 101) {
            // Exactly one grant is expected because only fine location is requested. Success
            // re-enters requestLocationStart, which now passes or fails on the coarse permission
            // and GPS.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(findViewById(R.id.containerLayout), 2131689631,
                        Snackbar.LENGTH_SHORT).show();
                requestLocationStart();
            } else {
                // With no rationale due after a denial, the permission can no longer be requested
                // from here. The snackbar offers the app's system settings page instead of another
                // request.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Snackbar.make(findViewById(R.id.containerLayout), 2131689632,
                            Snackbar.LENGTH_LONG)
                            .setAction(getString(2131689634), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .show();
                } else {
                    Snackbar.make(findViewById(R.id.containerLayout), 2131689632,
                            Snackbar.LENGTH_LONG)
                            .setAction(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ActivityCompat.requestPermissions(MainActivity.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            101);
                                }
                            })
                            .show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Persists only navigationState. apply writes asynchronously, and onCreate reads this value
     * back with 503 as the default.
     */
    private void saveState() {
        Context context = getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("pl.pelnebex.speedometer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("pl.pelnebex.speedometer.STATE_NAVIGATION", navigationState);
        DebugLog.debug(TAG, "saveStateToPrefs > " + navigationState);
        editor.apply();
    }

    /**
     * Switches pages without animation. The pager then calls onPageSelected, which updates the
     * highlight and the pageview.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_sat_view:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tab_log_view:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tab_info_view:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.tab_settings_view:
                viewPager.setCurrentItem(3, false);
                break;
        }
    }

    // Dims every tab except the selected one
    private void highlightTab(int position) {
        // Example: position 2 gives the third tab alpha 1 and the other three 0.3. A position
        // outside 0 to 3 dims all four.
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == position) {
                tabViews.get(i).setAlpha(1);
            } else {
                tabViews.get(i).setAlpha(0.3f);
            }
        }
    }
}
