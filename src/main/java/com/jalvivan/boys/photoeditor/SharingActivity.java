/*
 * Shares the image cached as images/image.png through the app's FileProvider, either to one app
 * chosen by button or through a system chooser, and fills a sponsored-apps grid. onCreate builds a
 * single ACTION_SEND intent carrying the content URI, its MIME type and a read grant, and keeps it
 * in shareIntent. onClick reuses that intent and changes only its target package. It uses the same
 * layout as the saved-image screen and shows the shared AppConfig interstitial on entry if it has
 * already loaded.
 */
package com.jalvivan.boys.photoeditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivan.boys.photoeditor.c.AdAdapter;
import com.jalvivan.boys.photoeditor.d.AppConfig;
import com.jalvivan.boys.photoeditor.support.SharedPrefsManager;

import java.io.File;

public class SharingActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView instagramButton, facebookButton, whatsappButton, moreButton;
    ImageView savedImage;
    GridView appGrid;
    AdAdapter appAdapter;
    /**
     * Built once in onCreate and changed by every click, so onClick relies on onCreate having
     * filled it.
     */
    Intent shareIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        if (AppConfig.interstitialAd != null && AppConfig.interstitialAd.isAdLoaded()) {

            AppConfig.interstitialAd.show();
        }
        facebookButton = findViewById(R.id.shareFacebook);
        instagramButton = findViewById(R.id.shareInstagram);
        whatsappButton = findViewById(R.id.shareWhatsapp);
        moreButton = findViewById(R.id.shareMore);
        savedImage = findViewById(R.id.savedImage);

        facebookButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        shareIntent = new Intent(Intent.ACTION_SEND);
        // The path and the authority string must match what the provider declares, or
        // getUriForFile throws IllegalArgumentException. The same URI feeds both the preview and
        // the share.
        File imagePath = new File(App.appContext.getCacheDir(), "images");

        Uri imgUri = FileProvider.getUriForFile(this, "com.jalvivan.boys.photoeditor.provider", new File(imagePath, "image.png"));
        savedImage.setImageURI(imgUri);

        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The read grant lets the receiving app open the content URI, and the MIME type comes from
        // the provider for that URI.
        shareIntent.setDataAndType(imgUri, getContentResolver().getType(imgUri));
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);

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
                String url = ((TextView) view.findViewById(R.id.appURL)).getText().toString();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + url)));
                }
            }
        });

        //endregion
    }

    @Override
    public void onClick(View view) {
        // Every case works on the one shareIntent, so a package set by an earlier click stays on
        // it until another case changes it.
        switch (view.getId()) {
            case R.id.shareInstagram:
                try {
                    // Limits delivery to one package. If that app is missing, startActivity throws
                    // and the toast is shown instead.
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(this, "Instagram app not found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.shareFacebook:
                try {
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(this, "Facebook app not found", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.shareWhatsapp:
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(this, "Whatsapp not found", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.shareMore:
                try {
                    // Clearing the package is needed because an earlier button press may have left
                    // one set. Without this, the chooser would offer only that app.
                    shareIntent.setPackage(null);
                    startActivity(Intent.createChooser(shareIntent, "Share Your Name Art"));
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(this, "Could not share file. Try again.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
