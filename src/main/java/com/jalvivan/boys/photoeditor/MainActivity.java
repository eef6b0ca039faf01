/*
 * Runs the photo editor screen: a gesture-enabled photo view, a canvas layout whose background can
 * be an asset image, a crop or a solid color, and EditableImageView layers stacked on the canvas.
 * Toolbar taps start child screens for a result, and onActivityResult routes each result by
 * request code into a new layer, a new background or a new photo. Layer and photo bitmaps come
 * back through AppConfig.bitmap, a file path extra or FileHelper rather than the result intent.
 * Save and share first show a loaded AdMob interstitial and continue in its close callback, or
 * continue at once, and both render middleLayout through captureCanvas. selectedView tracks which
 * layer is in edit mode.
 */
package com.jalvivan.boys.photoeditor;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.alexvasilkov.gestures.Settings;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.jalvivan.boys.photoeditor.d.AppConfig;
import com.jalvivan.boys.photoeditor.widget.EditableImageView;
import com.jalvivan.boys.photoeditor.support.FileHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * The layer currently in edit mode; it stays null until setSelectedView is first called from
     * addBitmapLayer or addLayerFromFile.
     */
    EditableImageView selectedView;
    /**
     * Layers in the order onReorder keeps: a reordered layer is moved to the end of this list.
     */
    ArrayList<View> layerViews;

    ImageView saveButton, shareButton, privacyButton, choosePhotoButton, addBgButton, symbolButton, addNameButton;
    RelativeLayout canvasLayout;
    FrameLayout middleLayout;
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells results apart only by
     * these values, so each must stay distinct.
     */
    int REQUEST_BACKGROUND = 200;
    int REQUEST_ADD_NAME = 100;
    int REQUEST_SYMBOL = 300;
    int REQUEST_PICK_STICKER = 400;
    int REQUEST_CHOOSE_PHOTO = 500;
    int REQUEST_EXIT = 15000;

    /**
     * AdMob interstitial; its unit id is set in onCreate before the first load, and its listener
     * is attached only when it is shown during save or share.
     */
    InterstitialAd interstitialAd;

    ImageView tempImageView;


    GestureImageView photoView;
    /**
     * Size of the last photo applied from the chooser, recorded in onActivityResult.
     */
    private int imageWidth;
    private int imageHeight;

    private Matrix transformMatrix = new Matrix();

    private float initialScale = 0.8f;
    private float touchStartX = 0;
    private float touchStartY = 0;
    private float touchStartAngle = 0;

    /**
     * bindViews has to run before anything touches the views, and the AdMob unit id has to be set
     * before loadAdmobAd issues its first request. The Facebook interstitial is kept in the static
     * AppConfig field so it outlives this activity instance, and it loads here only when
     * AppConfig.adsEnabled is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        layerViews = new ArrayList<>();
        bindViews();

        // admob

        interstitialAd = new InterstitialAd(this);

        //facebook ad
        AppConfig.interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.facebook_ad_id));
        AdSettings.addTestDevice("3087e22364816cd4cc6d6c4880c835dd");
        AppConfig.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            // Reloading on dismiss lets the next isAdLoaded check, on save, share or name entry,
            // find an ad ready again.
            @Override
            public void onInterstitialDismissed(Ad ad) {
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
        if (AppConfig.adsEnabled) AppConfig.interstitialAd.loadAd();
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        loadAdmobAd();
    }

    /**
     * Builds a fresh request on each call; it runs at startup and again from each onAdClosed
     * callback, so the next save or share can find an ad loaded.
     */
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("1F7ECA4F8B918EB9B73B54B5C775CAFD").build();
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

    /**
     * Re-attaches a dismiss-then-reload listener to the shared AppConfig interstitial, replacing
     * whichever listener it held; the null check lets this run even if the static field is unset.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppConfig.interstitialAd != null) {
            AppConfig.interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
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
        }
    }

    /**
     * Gesture settings allow rotation, panning, double tap and zoom up to 3x, with the photo
     * fitted inside the view.
     */
    private void bindViews() {
        tempImageView = (ImageView) findViewById(R.id.temp_ImageView);
        saveButton = (ImageView) findViewById(R.id.iv_save);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        canvasLayout = (RelativeLayout) findViewById(R.id.canvas);
        middleLayout = (FrameLayout) findViewById(R.id.middle);
        choosePhotoButton = (ImageView) findViewById(R.id.iv_addtext);
        addBgButton = (ImageView) findViewById(R.id.iv_add_bg);
        symbolButton = (ImageView) findViewById(R.id.iv_symbol);
        addNameButton = (ImageView) findViewById(R.id.iv_gallery);
        privacyButton = (ImageView) findViewById(R.id.iv_privacy);

        photoView = (GestureImageView) findViewById(R.id.photoView);

        photoView.getController().getSettings().
                setRotationEnabled(true).
                setMaxZoom(3.0f).
                setPanEnabled(true).
                setZoomEnabled(true).
                setDoubleTapEnabled(true).
                setFitMethod(Settings.Fit.INSIDE);

        addBgButton.setOnClickListener(this);
        symbolButton.setOnClickListener(this);
        addNameButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        choosePhotoButton.setOnClickListener(this);

        // Any touch on the photo takes the current layer out of edit mode; returning false leaves
        // the event to the gesture view, so pan and zoom still work.
        photoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (selectedView != null) {
                    selectedView.setInEdit(false);
                }
                return false;
            }
        });
    }


    /**
     * The chooser reports back with result code -3 rather than RESULT_OK, which onActivityResult
     * checks for.
     */
    public void openPhotoChooser() {
        startActivityForResult(new Intent(this, ChoosePhoto.class), REQUEST_CHOOSE_PHOTO);
    }

    /**
     * Both background branches open BackgroundActivity under REQUEST_BACKGROUND and differ only in
     * the isBgExtra value, 1 or 2. The iv_addtext id opens the photo chooser and iv_gallery opens
     * the name dialog.
     */
    @Override
    public void onClick(View v) {
        if (R.id.iv_addtext == v.getId()) {
            openPhotoChooser();
        } else if (R.id.iv_add_bg == v.getId()) {
            Intent in = new Intent(this, BackgroundActivity.class);
            in.putExtra(AppConfig.isBgExtra, 1);
            startActivityForResult(in, REQUEST_BACKGROUND);
        } else if (R.id.iv_symbol == v.getId()) {
            startActivityForResult(new Intent(this, SymbolActivity.class), REQUEST_SYMBOL);
        } else if (R.id.iv_gradient == v.getId()) {
            Intent intent = new Intent(this, BackgroundActivity.class);
            intent.putExtra(AppConfig.isBgExtra, 2);
            startActivityForResult(intent, REQUEST_BACKGROUND);
        } else if (R.id.iv_bgcolor == v.getId()) {
            showColorPicker();
        } else if (R.id.iv_gallery == v.getId()) {
            // checkStoragePermission returns false while its runtime prompt is showing, so the
            // first tap only asks for permission and the user has to tap again after granting.
            if (this.checkStoragePermission()) {
                // The Facebook ad is shown only if already loaded, and the name dialog opens
                // either way; its result under REQUEST_ADD_NAME adds AppConfig.bitmap as a layer.
                if (AppConfig.interstitialAd.isAdLoaded()) AppConfig.interstitialAd.show();
                Intent intent = new Intent(this, AddNameDialog.class);
                startActivityForResult(intent, REQUEST_ADD_NAME);
            }
        } else if (R.id.iv_save == v.getId()) {

            // Keeps the shared Facebook interstitial loading for later screens; whether the save
            // waits is decided by the AdMob ad below.
            if (!AppConfig.interstitialAd.isAdLoaded() && AppConfig.adsEnabled) AppConfig.interstitialAd.loadAd();

            // With an AdMob ad loaded, the save is deferred until the ad closes: onAdClosed
            // requests the next ad, then repeats the same steps as the else branch.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        loadAdmobAd();
                        if (checkStoragePermission()) {
                            if (selectedView != null) {
                                // Taking the layer out of edit mode before capturing means the
                                // bitmap shows it in its non-edit state.
                                selectedView.setInEdit(false);
                            }
                            // The file returned by saveBitmap supplies the path used for the
                            // gallery entry and the PATH extra read by SavedActivity; a separate
                            // capture goes to FileHelper's cache.
                            File f = FileHelper.saveBitmap(captureCanvas());
                            FileHelper.cacheBitmap(captureCanvas());
                            addImageToGallery(f.getPath());
                            Intent intent = new Intent(MainActivity.this, SavedActivity.class);
                            intent.putExtra("PATH", f.getPath());
                            startActivity(intent);

                        }
                    }
                });
            } else {
                if (this.checkStoragePermission()) {
                    if (selectedView != null) {
                        selectedView.setInEdit(false);
                    }
                    File f = FileHelper.saveBitmap(captureCanvas());
                    FileHelper.cacheBitmap(captureCanvas());
                    Toast.makeText(this, "Save your name art successfully..", Toast.LENGTH_SHORT).show();
                    addImageToGallery(f.getPath());
                    Intent intent = new Intent(MainActivity.this, SavedActivity.class);
                    intent.putExtra("PATH", f.getPath());
                    startActivity(intent);
                }
            }
        } else if (R.id.iv_share == v.getId()) {
            // Share follows the same pattern as save: wait for the AdMob ad to close if one is
            // loaded, otherwise share at once.
            if (!AppConfig.interstitialAd.isAdLoaded() && AppConfig.adsEnabled) AppConfig.interstitialAd.loadAd();

            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        loadAdmobAd();
                        if (checkStoragePermission()) {
                            if (selectedView != null) {
                                selectedView.setInEdit(false);
                            }
                            shareImage();
                        }
                    }
                });
            } else {
                if (this.checkStoragePermission()) {
                    if (selectedView != null) {
                        selectedView.setInEdit(false);
                    }
                    shareImage();
                }
            }

        } else if (R.id.iv_privacy == v.getId()) {
            startActivity(new Intent(this, PrivacyPolicy.class));
        }
    }

    /**
     * The intent to SharingActivity carries no extras, so the image reaches that screen only
     * through FileHelper's cache, written just before.
     */
    public void shareImage(){
        AppConfig.interstitialAd.loadAd();
        Bitmap bitmap = captureCanvas();
        FileHelper.cacheBitmap(bitmap);
        Intent intent = new Intent(this, SharingActivity.class);
        startActivity(intent);
    }

    /**
     * Registers an already-written file with MediaStore by its path so gallery apps list it,
     * stamping the current time as date taken and declaring it as JPEG.
     */
    public void addImageToGallery(final String filePath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Renders whatever middleLayout draws into a new ARGB_8888 bitmap of its current size; for
     * example, a 1080 by 1080 layout gives 1080 × 1080 × 4 = 4,665,600 bytes. The background is
     * set to transparent first and stays that way afterwards. If the layout has not been measured,
     * a width or height of 0 makes createBitmap throw IllegalArgumentException.
     */
    public Bitmap captureCanvas() {
        middleLayout.setBackgroundColor(Color.TRANSPARENT);
        middleLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(middleLayout.getWidth(), middleLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        middleLayout.draw(canvas);
        middleLayout.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Only the positive button changes anything: the chosen color replaces canvasLayout's
     * background, including any image or crop set earlier, while live selection and cancel do
     * nothing.
     */
    private void showColorPicker() {
        ColorPickerDialogBuilder.with(this, R.style.MyDialogTheme)
                .setTitle("Choose color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)

                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface p1, int selectedColor, Integer[] allColors) {
                        canvasLayout.setBackgroundColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }


    /**
     * Blocks are independent checks, each on its own request code, and the chooser and AppWall use
     * custom result codes, -3 and -15, instead of RESULT_OK. For REQUEST_BACKGROUND the addBgExtra
     * string is opened as an asset path; a missing extra or asset is caught and logged, leaving
     * the background unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_ADD_NAME) {
                addBitmapLayer();
            }
        }

        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_BACKGROUND) {
                try {
                    canvasLayout.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(getAssets().open(data.getStringExtra(AppConfig.addBgExtra)))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_SYMBOL) {
                try {
                    addLayerFromFile(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A result under request code 1 is sent on to the crop screen. The crop result is handled
        // whatever its result code, so an error can be shown.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            startCrop(data.getData());
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // result of the crop screen
            handleCropResult(resultCode, data);
        }

        // Stickers arrive the same way as names, with the bitmap left in AppConfig.bitmap by the
        // child screen.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_STICKER) {
            addBitmapLayer();
        }

        if (resultCode == RESULT_OK && requestCode == 2) {
            Uri selectedImage = data.getData();
            selectedImage.toString();
        }

        // the photo chooser reports a picked photo with result code -3
        if (resultCode == -3 && requestCode == REQUEST_CHOOSE_PHOTO) {

            // The chooser leaves the picked bitmap in FileHelper rather than in the intent; if it
            // yields null, the previous photo stays.
            Bitmap bmp = FileHelper.loadBitmap();
            if (bmp != null) {

                imageHeight = bmp.getHeight();
                imageWidth = bmp.getWidth();
                photoView.setImageBitmap(bmp);
                Log.e("MAINACTIVITY", "SETTING IMAGEVBITMAP");
            }

        }

        // Only a result code of -15 from AppWall closes the editor; any other result leaves it
        // open.
        if (resultCode == -15 && requestCode == REQUEST_EXIT) {
            finish();
        }
    }


    /**
     * Wraps AppConfig.bitmap in a new full-size layer, adds it last among canvasLayout's children
     * and to layerViews, then puts it in edit mode. On removal the listener drops the layer from
     * both, so the list and the layout stay in step.
     */
    private void addBitmapLayer() {
        final EditableImageView layer = new EditableImageView(this);
        layer.setBitmap(AppConfig.bitmap);
        layer.setOperationListener(new EditableImageView.OperationListener() {
            @Override
            public void onRemove() {
                layerViews.remove(layer);
                canvasLayout.removeView(layer);
            }

            @Override
            public void onSelect(EditableImageView layerView) {
                selectedView.setInEdit(false);
                selectedView = layerView;
                selectedView.setInEdit(true);
            }

            // For example, with layers [A, B, C], reordering A gives [B, C, A], and reordering C
            // changes nothing; only layerViews changes here, not the child order in canvasLayout.
            @Override
            public void onReorder(EditableImageView layerView) {
                int position = layerViews.indexOf(layerView);
                if (position != (layerViews.size() - 1)) {
                    EditableImageView rview = (EditableImageView) layerViews.remove(position);
                    layerViews.add(layerViews.size(), rview);
                    Toast.makeText(MainActivity.this, "change position", Toast.LENGTH_LONG).show();
                }
            }
        });
        layer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getApplicationContext(), "onclick....", Toast.LENGTH_LONG).show();
                return false;
            }
        });

        // MATCH_PARENT makes every layer cover the whole canvas.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        canvasLayout.addView(layer, params);
        layerViews.add(layer);
        setSelectedView(layer);
    }

    /**
     * Does the same as addBitmapLayer, but decodes the image file whose path is in the
     * addSymbolExtra extra. If reading the extra or the file throws, the exception is logged and
     * the layer is still added, without a bitmap set by this code. Its onReorder shows no toast.
     */
    private void addLayerFromFile(Intent data) {
        final EditableImageView layer = new EditableImageView(this);
        try {
            layer.setBitmap(BitmapFactory.decodeFile(new File(data.getStringExtra(AppConfig.addSymbolExtra)).getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        layer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getApplicationContext(), "onclick....", Toast.LENGTH_LONG).show();
                return false;
            }
        });

        layer.setOperationListener(new EditableImageView.OperationListener() {
            @Override
            public void onRemove() {
                layerViews.remove(layer);
                canvasLayout.removeView(layer);
            }

            @Override
            public void onSelect(EditableImageView layerView) {
                selectedView.setInEdit(false);
                selectedView = layerView;
                selectedView.setInEdit(true);
            }

            @Override
            public void onReorder(EditableImageView layerView) {
                int position = layerViews.indexOf(layerView);
                if (position != (layerViews.size() - 1)) {
                    EditableImageView rview = (EditableImageView) layerViews.remove(position);
                    layerViews.add(layerViews.size(), rview);
                }
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        canvasLayout.addView(layer, params);
        layerViews.add(layer);
        setSelectedView(layer);

    }

    /**
     * Moves edit mode from the previous layer to the given one; the null check covers the first
     * layer ever added.
     */
    private void setSelectedView(EditableImageView layer) {
        if (selectedView != null) selectedView.setInEdit(false);
        selectedView = layer;
        layer.setInEdit(true);
    }

    /**
     * Crops losslessly to PNG in the cache directory, capped at 480 by 720, and every crop
     * overwrites the same cropped.png. The crop screen reports back to onActivityResult under
     * UCrop.REQUEST_CROP.
     */
    private void startCrop(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(100);
        String destinationFileName = "cropped.png";

        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName))).withMaxResultSize(480, 720).withOptions(options).start(this);
    }

    /**
     * Decodes the cropped file by loading it into tempImageView, then reuses that view's bitmap as
     * the canvas background. Clearing the resource and drawable first makes setImageURI read the
     * file again, even though the URI is the same cropped.png each time.
     */
    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            tempImageView.setImageResource(0);
            tempImageView.setImageDrawable(null);
            tempImageView.setImageURI(UCrop.getOutput(result));
            canvasLayout.setBackground(new BitmapDrawable(getResources(), ((BitmapDrawable) tempImageView.getDrawable()).getBitmap()));
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(this, UCrop.getError(result).getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true below API 23 or when the permission is already granted. Otherwise it sends the
     * runtime request with code 777 and returns false at once, before the user answers, so callers
     * skip their action this time.
     */
    private boolean checkStoragePermission() {
        boolean mStoragePermission = true;

        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mStoragePermission = false;
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 777);
            }
        }
        return mStoragePermission;
    }

    /**
     * Code 777 matches the request made in checkStoragePermission. The outcome is only reported
     * with a toast: the action that triggered the request is not retried.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 777: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Access Success", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    /**
     * Returning true for back stops the default finish. The editor then closes only when AppWall
     * returns result code -15. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back opens the app wall instead of closing right away
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                startActivityForResult(new Intent(this, AppWall.class), REQUEST_EXIT);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
