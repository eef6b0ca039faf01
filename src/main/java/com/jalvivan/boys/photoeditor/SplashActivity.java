/*
 * Entry screen that starts the ad SDKs, loads ads for this and later screens, refreshes the
 * sponsored-apps list and then moves on to StartActivity. onCreate sets up a native ad in
 * native_ad_container, StartApp auto interstitials, a shared interstitial stored in
 * AppConfig.interstitialAd, and an AdMob interstitial kept in a field. It also sends a tracking
 * event with device info. onContinueButtonClick leaves the screen: if the field interstitial is
 * ready, it is shown and its close callback does the navigation; otherwise navigation happens at
 * once.
 */
package com.jalvivan.boys.photoeditor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivan.boys.photoeditor.c.AdAdapter;
import com.jalvivan.boys.photoeditor.c.AdListLoader;
import com.jalvivan.boys.photoeditor.d.AppConfig;
import com.jalvivan.boys.photoeditor.support.AppTracker;
import com.jalvivan.boys.photoeditor.support.DeviceInfo;
import com.jalvivan.boys.photoeditor.support.FileHelper;
import com.jalvivan.boys.photoeditor.support.SharedPrefsManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class SplashActivity extends Activity {
    private static int splashDelay = 3000;
    private InterstitialAd interstitialAd;
    GridView appGrid;
    AdAdapter appAdapter;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        MobileAds.initialize(this, getString(R.string.admob_native_app_id));

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_ad_id));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                // The loaded native ad replaces whatever the container held, so a later load shows
                // only the newest ad.
                LinearLayout adContainer = findViewById(R.id.native_ad_container);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.nativ_app_install_admob_new, null);
                FileHelper.populateAppInstallAdView(appInstallAd, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });

        // Load failures are ignored, and the container keeps its layout content.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build().loadAd((new AdRequest.Builder()).build());

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID");
        StartAppAd.disableSplash();
        StartAppAd.enableAutoInterstitial();
        // Auto interstitials are spaced at least 3 activities and 120 seconds apart.
        StartAppAd.setAutoInterstitialPreferences(
                new AutoInterstitialPreferences()
                        .setActivitiesBetweenAds(3)
                        .setSecondsBetweenAds(120));

        // Stored statically so other screens can show it once loaded. It must be created here
        // before any of them check AppConfig.interstitialAd.
        AppConfig.interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.facebook_ad_id));
        AppConfig.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Each dismissal triggers a new load, so the next screen that checks isAdLoaded
                // can show a fresh ad.
                AppConfig.interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // The first load starts only when ads are enabled; later loads come from the dismissal
        // callback above.
        if (AppConfig.adsEnabled)
            AppConfig.interstitialAd.loadAd();

        // After this chained assignment, both fields refer to the same loaded list.
        AppConfig.apps = AppConfig.sponsoredApps = AdListLoader.getInstance().loadAds(AppConfig.adsUrl);
        // Fall back to the stored list when nothing could be loaded
        if (AppConfig.apps == null || AppConfig.apps.size()<=0) {
            // This branch runs only when the loaded list is null or empty. It reads the stored
            // copy into AppConfig.apps alone, so sponsoredApps keeps the loaded value, and only
            // here is the grid set up. An exception skips the rest of the block, leaving the grid
            // without an adapter.
            SharedPrefsManager.getInstance().init(this);
            try {
                AppConfig.apps = SharedPrefsManager.getInstance().loadSponsoredApps();

                appAdapter = new AdAdapter(this, AppConfig.apps, 6);
                appGrid = (GridView) findViewById(R.id.adView);
                appGrid.setAdapter(appAdapter);

                appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String appUrl = ((TextView) view.findViewById(R.id.appURL)).getText().toString();

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appUrl));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appUrl)));
                        }
                    }
                });
            } catch (Exception e) {

            }
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        adRequest = new AdRequest.Builder()
                .build();

        // The listener below is attached after this load, but onAdClosed can only fire after show
        // is called from onContinueButtonClick.
        interstitialAd.loadAd(adRequest);

        DeviceInfo deviceInfo = new DeviceInfo(this);
        // Sends the app name and the device info as one tracking event each time this screen is
        // created.
        AppTracker.getInstance().sendTrackingEvent(getString(R.string.appName), deviceInfo.getInfo().toString());


        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Navigation waits until the ad is closed. finish removes the splash so Back from
                // StartActivity does not return here.
                startActivity(new Intent(SplashActivity.this, StartActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                finish();
            }
        });

    }



    /**
     * Called from the layout's onClick. When the field ad is loaded, only show runs here and
     * navigation is left to onAdClosed.
     */
    public void onContinueButtonClick(View view) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        else {
            // Otherwise the shared ad is shown if ready, and StartActivity is started right away
            // in the same call.
            if (AppConfig.interstitialAd.isAdLoaded())
                AppConfig.interstitialAd.show();

            startActivity(new Intent(SplashActivity.this, StartActivity.class));
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
