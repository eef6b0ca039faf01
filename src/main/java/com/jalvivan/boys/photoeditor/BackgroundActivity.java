/*
 * Shows a grid of bundled image assets and returns the tapped image's tag as a result extra. An
 * intent extra chooses between the bg folder and the gradient folder. Interstitial ads are woven
 * in: a counter in AppConfig decides when this screen loads its own interstitial and shows the
 * shared one. A picked image waits for this screen's interstitial to close before returning, and a
 * banner loads on every resume.
 */
package com.jalvivan.boys.photoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalvivan.boys.photoeditor.b.AssetImageAdapter;
import com.jalvivan.boys.photoeditor.d.AppConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class BackgroundActivity extends AppCompatActivity implements View.OnClickListener {

    AssetImageAdapter imageAdapter;
    GridView imageGrid;
    ImageView backButton;
    InterstitialAd interstitialAd;
    Random random;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        random = new Random();
        setupImageGrid();
        // This screen's own interstitial only gets a request inside showInterstitialAd, so on most
        // visits it never loads and item taps skip it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        if (AppConfig.interstitialAd != null && !AppConfig.interstitialAd.isAdLoaded()) {
            if (AppConfig.adsEnabled)
                AppConfig.interstitialAd.loadAd();
        }
        showInterstitialAd();

    }

    private void showInterstitialAd() {
        // backgroundScreenCount counts openings across visits. Starting from 0, openings one to
        // four raise it to 4. The fifth opening finds 4, loads this screen's ad, shows the shared
        // one if ready and resets the count to 0, so this branch runs on every fifth opening.
        if (AppConfig.backgroundScreenCount >= 4) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("1F7ECA4F8B918EB9B73B54B5C775CAFD")
                    .build();
            interstitialAd.loadAd(adRequest);
            if (AppConfig.interstitialAd.isAdLoaded()) {
                AppConfig.interstitialAd.show();
            }
            AppConfig.backgroundScreenCount = 0;
        } else {
            AppConfig.backgroundScreenCount = AppConfig.backgroundScreenCount + 1;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        final AdView adView = (AdView) findViewById(R.id.adView);
        // This runs on each resume, so the banner requests a new ad every time the screen comes
        // back. It becomes visible only after an ad has loaded.
        adView.loadAd(new AdRequest.Builder()
                .build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setupImageGrid() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        imageGrid = (GridView) findViewById(R.id.gridView);
        try {
            // An isBgExtra of 1 selects the bg folder; any other value, including a missing extra,
            // selects gradient.
            if (getIntent().getIntExtra(AppConfig.isBgExtra, 0) == 1) {
                String[] FileList = this.getAssets().list("bg");
                Log.e("Size", "" + FileList.length);
                imageAdapter = new AssetImageAdapter(BackgroundActivity.this,
                        R.layout.item_list_bg_images, FileList, "bg/");
            } else {
                String[] FileList = this.getAssets().list("gradient");
                Log.e("Size", "" + FileList.length);
                imageAdapter = new AssetImageAdapter(BackgroundActivity.this,
                        R.layout.item_list_bg_images, FileList, "gradient/");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageGrid.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // This is true only when this visit's own interstitial was requested and has
                // finished loading. In that case the result is sent from onAdClosed after the ad
                // is dismissed, using the final view captured from the click.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            ImageView assetThumb = (ImageView) view.findViewById(R.id.imageView);
                            Intent result = new Intent();
                            result.putExtra(AppConfig.addBgExtra, assetThumb.getTag().toString());
                            setResult(RESULT_OK, result);
                            finish();
                        }
                    });
                } else{
                    // If the shared interstitial is loaded and the counter is above 2, it shows
                    // with even odds: nextInt(6)+5 yields 5 to 10, and only 8, 9 or 10 pass. Right
                    // after a reset the counter is 0, so this cannot fire on that visit. The
                    // result is returned either way.
                    if (AppConfig.interstitialAd.isAdLoaded() && AppConfig.backgroundScreenCount > 2) {
                        int i = random.nextInt(6) + 5;
                        if (i > 7)
                            AppConfig.interstitialAd.show();
                    }
                    ImageView assetThumb = (ImageView) view.findViewById(R.id.imageView);
                    Intent result = new Intent();
                    result.putExtra(AppConfig.addBgExtra, assetThumb.getTag().toString());
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

}
