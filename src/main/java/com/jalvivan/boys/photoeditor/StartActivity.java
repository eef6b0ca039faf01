/*
 * Main menu reached from the splash screen. It shows the shared interstitial if ready, loads a
 * native ad, syncs and displays the sponsored-apps grid, and wires buttons to create art, rate the
 * app and open saved images. Opening saved images needs write access to external storage.
 * ensureStoragePermission either allows the launch at once or asks for the permission, and
 * onRequestPermissionsResult completes the launch when it is granted. Back does not exit but opens
 * AppWall and finishes this screen.
 */
package com.jalvivan.boys.photoeditor;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivan.boys.photoeditor.c.AdAdapter;
import com.jalvivan.boys.photoeditor.d.AppConfig;
import com.jalvivan.boys.photoeditor.support.FileHelper;
import com.jalvivan.boys.photoeditor.support.SharedPrefsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.io.File;

public class StartActivity extends Activity {

    ImageView createArtButton, myArtButton, rateUsButton;
    AdAdapter appAdapter;
    GridView appGrid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mainmenu_layout);

        // Shown only if an earlier screen created the ad and it has finished loading; nothing here
        // starts a load.
        if (AppConfig.interstitialAd != null) {
            if (AppConfig.interstitialAd.isAdLoaded())
                AppConfig.interstitialAd.show();
        }

        MobileAds.initialize(this, getString(R.string.admob_native_app_id));

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_ad_id));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                // The loaded native ad replaces the container's contents, so only the newest ad is
                // shown.
                LinearLayout adContainer = findViewById(R.id.native_ad_container);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.nativ_app_install_admob_new, null);
                FileHelper.populateAppInstallAdView(appInstallAd, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });

        // Load failures are ignored, and the container keeps whatever the layout put there.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build().loadAd((new AdRequest.Builder()).build());

        //region Sponsored apps
        if (AppConfig.sponsoredApps.size() > 0) {
            // A non-empty list is persisted for later launches. Otherwise the next block restores
            // the stored copy, and any error there is swallowed, leaving the list empty.
            SharedPrefsManager.getInstance().init(this);
            SharedPrefsManager.getInstance().saveSponsoredApps();
        }

        if (AppConfig.sponsoredApps.size()<=0) {
            try {
                AppConfig.sponsoredApps = SharedPrefsManager.getInstance().loadSponsoredApps();
            } catch (Exception e) {

            }
        }
        // The adapter receives the list as it stands after the sync above.
        appAdapter = new AdAdapter(this, AppConfig.sponsoredApps, 6);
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

        //endregion

        createArtButton = findViewById(R.id.createArt);
        myArtButton = findViewById(R.id.myArt);
        rateUsButton = findViewById(R.id.rateUs);

        // Calls size() on AppConfig.apps, which SplashActivity assigns, so that field must be
        // non-null by the time this screen is created.
        Log.e("SPLASH", "" + AppConfig.apps.size());

        createArtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is finished after launching the editor, so Back from the editor does
                // not return to it.
                startActivity(new Intent(StartActivity.this, MainActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rates this app itself by putting its own package name into the same
                // market-then-web store link used for the grid.
                String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        //open MyArts activity
        myArtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches only when permission is already held. Otherwise the request has just
                // been started, and onRequestPermissionsResult performs the launch.
                if (ensureStoragePermission()) {
                    // mkdirs creates the app folder and any missing parents under external
                    // storage, and returns false without error if the folder already exists. This
                    // menu is not finished, so it stays under MyImagesActivity.
                    File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + AppConfig.appFolder);
                    file.mkdirs();
                    startActivity(new Intent(StartActivity.this, MyImagesActivity.class));
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
            }
        });

        initEmpty();
    }

    private void initEmpty() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns true below API 23, or when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it
     * starts a request and returns false; for example, on API 26 without the grant the caller gets
     * false and the outcome arrives in the callback.
     */
    private boolean ensureStoragePermission() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The request code must match the case in onRequestPermissionsResult, or the grant
                // would never reach the launch code.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        777);
            } else {
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 777:
                // Only one permission was requested, so only the first result is checked. An empty
                // array, as when the request is cancelled, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Repeats the folder creation and launch from the button handler, so a grant
                    // leads straight to the saved images without a second tap.
                    File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + AppConfig.appFolder);
                    file.mkdirs();

                    startActivity(new Intent(StartActivity.this, MyImagesActivity.class));
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back opens AppWall and finishes this menu so it does not stay beneath it.
                // Returning true consumes the key, and other keys keep default handling.
                startActivity(new Intent(this, AppWall.class));
                finish();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
