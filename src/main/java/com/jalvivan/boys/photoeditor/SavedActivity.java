/*
 * Shows a saved image whose file path arrives in the "PATH" intent extra, lets the user send it to
 * one specific app or to any app through a chooser, and fills a grid of sponsored apps. onCreate
 * wires the views and click listeners, then syncs the shared AppConfig.sponsoredApps list with
 * SharedPrefsManager before handing it to the grid adapter. onClick handles the four share
 * buttons, and the grid's item listener opens a store page for the tapped entry. A shared
 * interstitial held in AppConfig is shown on entry if it has already loaded.
 */
package com.jalvivan.boys.photoeditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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

public class SavedActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView instagramButton, facebookButton, whatsappButton, moreButton;
    ImageView savedImage;
    /**
     * Built from imageFile in onCreate and used only to display the image; each share case in
     * onClick builds its own URI.
     */
    Uri imageUri;
    String imagePath;
    File imageFile;
    GridView appGrid;
    AdAdapter appAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        // The ad object is created on another screen and may be null here. It is shown only when
        // both checks pass, and nothing in this class starts a load.
        if (AppConfig.interstitialAd != null && AppConfig.interstitialAd.isAdLoaded()) {

            AppConfig.interstitialAd.show();
        }
        // The caller must put a file path under "PATH". If the extra is missing, getStringExtra
        // returns null and new File(null) throws NullPointerException.
        imagePath = getIntent().getStringExtra("PATH");
        imageFile = new File(imagePath);
        facebookButton = findViewById(R.id.shareFacebook);
        instagramButton = findViewById(R.id.shareInstagram);
        whatsappButton = findViewById(R.id.shareWhatsapp);
        moreButton = findViewById(R.id.shareMore);
        savedImage = findViewById(R.id.savedImage);

        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = Uri.parse(imageFile.toString());
        } else {
            imageUri = Uri.fromFile(imageFile);
        }
        savedImage.setImageURI(imageUri);

        facebookButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // A non-empty list is written to preferences so later launches can reuse it. The two
        // checks are exclusive, so at most one of the branches runs.
        if (AppConfig.sponsoredApps.size() > 0) {
            SharedPrefsManager.getInstance().init(this);
            SharedPrefsManager.getInstance().saveSponsoredApps();
        }

        // An empty list is replaced by the stored copy. Any exception is swallowed, and the list
        // keeps its empty value.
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


    }

    @Override
    public void onClick(View view) {
        // Each case catches any exception from building or starting its intent. A target app that
        // is not installed therefore only logs the error and shows a toast.
        switch (view.getId()) {
            case R.id.shareInstagram:
                try {
                    Intent instagramIntent = new Intent(Intent.ACTION_SEND);
                    // Each direct share builds a fresh file URI from the PATH extra and restricts
                    // delivery to one package through setPackage.
                    Uri imgUri = Uri.fromFile(new File(imagePath));
                    instagramIntent.setType("image/*");
                    instagramIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                    instagramIntent.setPackage("com.instagram.android");
                    startActivity(instagramIntent);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(this, "Instagram app not found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.shareFacebook:
                try {
                    Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                    Uri imgUri = Uri.fromFile(new File(imagePath));
                    facebookIntent.setType("image/*");
                    facebookIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                    facebookIntent.setPackage("com.facebook.katana");
                    startActivity(facebookIntent);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(this, "Facebook app not found", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.shareWhatsapp:
                try {
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    Uri imgUri = Uri.fromFile(new File(imagePath));
                    whatsappIntent.setType("image/*");
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                    whatsappIntent.setPackage("com.whatsapp");
                    startActivity(whatsappIntent);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(this, "Whatsapp not found", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.shareMore:
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // Unlike the other cases, this one shares images/image.png from the cache
                    // directory through the FileProvider authority, not the PATH file. The local
                    // imagePath shadows the String field inside this case.
                    File imagePath = new File(App.appContext.getCacheDir(), "images");
                    Uri imgUri = FileProvider.getUriForFile(this, "com.jalvivan.boys.photoeditor.provider", new File(imagePath, "image.png"));
                    // The read grant lets the receiving app open the content URI, and
                    // setDataAndType uses the MIME type that the provider reports.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setDataAndType(imgUri, getContentResolver().getType(imgUri));
                    share.putExtra(Intent.EXTRA_STREAM, imgUri);
                    startActivity(Intent.createChooser(share, "Share Your Name Art"));
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(this, "Could not share file. Try again.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
