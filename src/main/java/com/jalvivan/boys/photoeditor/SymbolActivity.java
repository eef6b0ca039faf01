/*
 * Lets the user pick a sticker from a grid and returns its tag string to the calling activity in
 * the result intent. Each category button calls loadSymbols, which checks storage permission and
 * then lists the category folder on external storage. If the folder is missing, it asks before
 * downloading. DownloadTask writes the category zip under storageDir, and on success ExtractTask
 * unzips it there, deletes the zip and reloads the grid. The static fields carry the category and
 * folder across the dialogs, the permission callback and both tasks. When an interstitial ad is
 * loaded, the result is returned only after it closes.
 */
package com.jalvivan.boys.photoeditor;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalvivan.boys.photoeditor.b.PathListAdapter;
import com.jalvivan.boys.photoeditor.d.AppConfig;
import com.jalvivan.boys.photoeditor.support.FileHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class SymbolActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * File paths of the category on screen, as returned by FileHelper.getFilePaths; this list is
     * handed straight to the grid adapter.
     */
    ArrayList symbols;
    PathListAdapter adapter;
    GridView gridView;
    ImageView backButton;
    ImageView beardButton;
    ImageView sunglassButton;
    ImageView mustacheButton;
    ImageView hairButton;
    ImageView phetaButton;
    ImageView turbanButton;
    /**
     * Set by downloadSymbols before any task runs, ending with "/", and read by both tasks to
     * build file paths.
     */
    public static String storageDir;
    /**
     * Category whose folder ExtractTask lists once extraction finishes.
     */
    public static String currentCategory;
    /**
     * Category the download confirmation dialog passes to downloadSymbols when the user confirms.
     */
    public static String pendingCategory;
    /**
     * Written by the Yes and No buttons of the dialog built in loadSymbols; nothing shown here
     * reads it.
     */
    public static boolean messageConfirmed = false;
    /**
     * Remembered so a permission grant can load the same category again.
     */
    public static String lastCategory = "";
    /**
     * Kept as fields so the tasks' onPostExecute can dismiss the progress dialogs that
     * showSweetDialog created.
     */
    private SweetAlertDialog downloadDialog;
    private SweetAlertDialog extractDialog;
    private SweetAlertDialog confirmDialog;
    /**
     * Read by the grid click listener, which returns the result only after this ad closes if it
     * has loaded.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symbol);
        // Buttons are wired first; setupGrid then loads the default category, which may already
        // prompt for permission or a download.
        setupButtons();
        setupGrid();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Requested at creation so the ad may be ready by the time the user taps a sticker.
        loadInterstitialAd();
    }

    /**
     * The request is built with addTestDevice and the placeholder id as written.
     */
    private void loadInterstitialAd(){
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Load the banner ad and show it once it has loaded
         final AdView adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The banner is set visible only from onAdLoaded, so a failed load leaves its visibility
        // unchanged; a new request runs on every resume.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Binds the grid, shows "beard" as the starting category and sets how a tap turns into the
     * activity result.
     */
    private void setupGrid() {

        gridView = (GridView) findViewById(R.id.gridView);
        loadSymbols("beard");

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // send back the tag value of the selected item in result intent

                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                    // The listener is attached after show(), and the result is set and the
                    // activity finished only in onAdClosed, so the user first sees the whole ad.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // The item's ImageView tag carries the sticker path string; it becomes
                            // the extra under AppConfig.addSymbolExtra.
                            ImageView symbolView = (ImageView) view.findViewById(R.id.imageView);
                            Intent intent = new Intent();
                            intent.putExtra(AppConfig.addSymbolExtra, symbolView.getTag().toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }else{
                    // No loaded ad: the same result is returned at once.
                    ImageView symbolView = (ImageView) view.findViewById(R.id.imageView);
                    Intent intent = new Intent();
                    intent.putExtra(AppConfig.addSymbolExtra, symbolView.getTag().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * The buttons' view ids do not match their categories by name; onClick maps each id to its
     * category.
     */
    private void setupButtons() {

        backButton = (ImageView) findViewById(R.id.iv_back);
        beardButton = (ImageView) findViewById(R.id.iv_couple);
        sunglassButton = (ImageView) findViewById(R.id.iv_extra);
        mustacheButton = (ImageView) findViewById(R.id.iv_heart);
        hairButton = (ImageView) findViewById(R.id.iv_splash);
        phetaButton = (ImageView) findViewById(R.id.iv_doodle);
        turbanButton = (ImageView) findViewById(R.id.iv_turban);

        beardButton.setOnClickListener(this);
        sunglassButton.setOnClickListener(this);
        mustacheButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        hairButton.setOnClickListener(this);
        phetaButton.setOnClickListener(this);
        turbanButton.setOnClickListener(this);

    }

    /**
     * Lists a category's stickers in the grid, or offers to download them when the folder is
     * absent. With permission missing it only asks for it and returns; the grant callback calls
     * this method again with lastCategory.
     */
    public void loadSymbols(String category) {
        currentCategory = category;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Write your message here.");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                messageConfirmed = true;
                dialog.cancel();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                messageConfirmed = false;
                dialog.cancel();
            }
        });
        builder.create();

        // Saved before the permission check so the retry in onRequestPermissionsResult can reach
        // the category that was blocked.
        lastCategory = category;

        if(!hasStoragePermission())
            return;


        try {
            // Exceptions from checking or listing the folder are printed and the grid keeps its
            // current adapter.
            if(!FileHelper.categoryExists(category)){
                // category not on storage yet: ask whether to download it
                pendingCategory = category;
                showSweetDialog(2);
            }else{
                // The folder path is the storage root plus resourcesFolder plus the category, the
                // same folder ExtractTask lists after a download.
                symbols = FileHelper.getFilePaths(new File(Environment.getExternalStorageDirectory().toString() + "/" + AppConfig.resourcesFolder + "/" + category));
                adapter = new PathListAdapter(SymbolActivity.this, R.layout.item_list_symbols, symbols, "");
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the resources folder and starts the download; extraction and the grid refresh
     * follow from DownloadTask.onPostExecute.
     */
    public void downloadSymbols(String category) {
        // tell the AsyncTask only to download desired category, point to extraction after downloading the ZIPs

        // create sd card directories
        File directory = new File(Environment.getExternalStorageDirectory().toString()
                + "/"
                + AppConfig.resourcesFolder + "/");

        // mkdirs also creates missing parent folders; the download's FileOutputStream needs this
        // folder to exist.
        if (!directory.exists())
            directory.mkdirs();

        // Must be set before the task starts, because doInBackground and ExtractTask both build
        // their paths from it.
        storageDir = Environment.getExternalStorageDirectory().toString() + "/" + AppConfig.resourcesFolder + "/";
        // execute download
        DownloadTask downloadTask = new DownloadTask();
        // For category "hair" the requested address is AppConfig.hindiHelpUrl followed by
        // "hair.zip".
        downloadTask.execute(AppConfig.hindiHelpUrl + category + ".zip"); // download the .zip of the desired category

    }

    // Builds and shows the download, extraction or download-confirmation dialog
    public SweetAlertDialog showSweetDialog(int id)
    {
        // Ids 0 and 1 are the download and extraction progress dialogs and 2 is the download
        // confirmation; any other id shows nothing and returns null.
        SweetAlertDialog alert = null;

        switch(id)
        {
            case 0:
                downloadDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                downloadDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                downloadDialog.setTitleText("Downloading stickers...");
                // Not cancelable, so the progress dialog stays until the task's onPostExecute
                // dismisses it.
                downloadDialog.setCancelable(false);
                downloadDialog.show();

                alert = downloadDialog;
                break;
            case 1:
                extractDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                extractDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                extractDialog.setTitleText("Extracting files. Please wait...");
                extractDialog.setCancelable(false);
                extractDialog.show();

                alert = extractDialog;
                break;
            case 2:
                confirmDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Sticker Download")
                        .setContentText("Do you want to download the stickers ?")
                        .setConfirmText("Download")
                        .setCancelText("Cancel")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // pendingCategory was set by loadSymbols just before this dialog
                                // was shown.
                                downloadSymbols(pendingCategory);
                                sDialog.dismissWithAnimation();
                            }
                        });
                confirmDialog.show();

                alert = confirmDialog;

                break;
            default:
                break;
        }
        return alert;
    }

    /* AsyncTask to handle file download in the background. */
    class DownloadTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is up for the whole
            // download.
            showSweetDialog(0); // Custom method for showing start progress bar
        }

        @Override
        protected String doInBackground(String... f_url) {
            // download file
            int count;
            try {
                // Only the first argument is used as the address.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // get file size
                int lengthOfFile = connection.getContentLength();

                // input stream to read file
                InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);

                // output stream to write file
                OutputStream outputStream = new FileOutputStream(SymbolActivity.storageDir + "downloadedfile.zip");

                // generic size
                byte data[] = new byte[1024];

                // Running byte count used for the percentage.
                long total = 0;

                publishProgress("" + 0);
                while ((count = inputStream.read(data)) != -1) {
                    total += count;

                    // Percentage is bytes so far times 100 over the reported length; 512 of 2048
                    // bytes gives 25.
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));

                    // write the data
                    outputStream.write(data, 0, count);
                }

                // flushing output
                outputStream.flush();

                // closing streams
                outputStream.close();
                inputStream.close();

            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
                // Null tells onPostExecute the download failed, so it shows a toast and skips
                // extraction.
                return null;
            }

            // Any non-null value means success; only null is checked afterwards.
            return f_url[0];
        }

        /**
         * Receives the publishProgress strings but does nothing with them.
         */
        protected void onProgressUpdate(String... progress) {
            // progress is not displayed
        }

        /**
         * Called when download completes
         * */
        @Override
        protected void onPostExecute(String file_url) {
            if(downloadDialog != null)
                downloadDialog.dismissWithAnimation();
            if (file_url == null) {
                Toast.makeText(SymbolActivity.this, "Could not download the stickers. Try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The zip name is relative; ExtractTask prefixes it with storageDir, matching where
            // doInBackground wrote the file.
            new ExtractTask().execute("downloadedfile.zip");
            // extract post-download operations in onPostExecute of ExtractTask


        }
    }

    /**
     * Background Async Task to unzip files after download
     */

    class ExtractTask extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Bar Dialog
         */

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown as soon as the download dialog is dismissed, so there is no gap between the
            // two.
            showSweetDialog(1); // Started extraction, displays extraction progress dialog
        }

        /**
         * Extracting file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {

            try {
                // Unpacks into storageDir itself, so the zip's own folder entries decide where the
                // category files end up.
                FileHelper.unzip(new File(SymbolActivity.storageDir + f_url[0]),
                new File(SymbolActivity.storageDir));
            } catch (Exception e) {
                e.printStackTrace();
                // Null makes onPostExecute show an error toast and keep the zip.
                return null;
            }

            return f_url[0];
        }

        /**
         * After completing background task Dismiss the progress dialog
         */

        @Override
        protected void onPostExecute(String file_url) {
            if(extractDialog != null)
                extractDialog.dismissWithAnimation();
            if (file_url == null) {
                Toast.makeText(SymbolActivity.this, "Could not extract the stickers. Try again.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Deleted only after extraction succeeds.
            new File(SymbolActivity.storageDir + file_url).getAbsoluteFile().delete();  // delete zipped downloaded file

            // Lists the category that was current when extraction ends, using the folder the zip
            // was unpacked into.
            symbols = FileHelper.getFilePaths(new File(SymbolActivity.storageDir + SymbolActivity.currentCategory));
            adapter = new PathListAdapter(SymbolActivity.this, R.layout.item_list_symbols, symbols, SymbolActivity.storageDir);

            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Each category button reloads the grid through loadSymbols; the back button closes without
     * setting a result.
     */
    @Override
    public void onClick(View v) {

        if (R.id.iv_couple == v.getId()) {

            loadSymbols("beard");

        } else if (R.id.iv_extra == v.getId()) {

            loadSymbols("sunglass");

        } else if (R.id.iv_heart == v.getId()) {

            loadSymbols("mustache");

        } else if (R.id.iv_splash == v.getId()) {

            loadSymbols("hair");

        }  else if (R.id.iv_doodle == v.getId()) {

            loadSymbols("pheta");

        }  else if (R.id.iv_turban == v.getId()) {

            loadSymbols("turban");

        } else if (R.id.iv_back == v.getId()) {

            finish();
        }


    }

    /**
     * Below API 23 storage permission is granted at install, so true is returned. On newer
     * versions a missing grant starts the request and returns false.
     */
    private boolean hasStoragePermission() {
        if(android.os.Build.VERSION.SDK_INT >= 23) {

            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 777 is the one onRequestPermissionsResult handles.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 777);
                return false;
            }

        }


        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 777: {
                // An empty grantResults, as with an interrupted request, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this,"Permission Access Success", Toast.LENGTH_SHORT).show();
                    loadSymbols(lastCategory);

                } else {

                    Toast.makeText(this,"Permission Denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
