/*
 * Static helpers for the editor's picture files: writing a bitmap to disk as JPEG or PNG through
 * one shared writer, reading back the last saved picture, listing stored files, extracting zips
 * and filling a native install ad view. saveBitmap and loadBitmap share state through
 * AppConfig.pendingPath: saveBitmap sets it after a successful write, and loadBitmap decodes
 * whatever path it holds. saveBitmap creates a new uniquely named file on each call. cacheBitmap
 * instead overwrites one fixed file in the cache folder. categoryExists looks for a folder under
 * AppConfig.resourcesFolder on external storage.
 */
package com.jalvivan.boys.photoeditor.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvivan.boys.photoeditor.App;
import com.jalvivan.boys.photoeditor.R;
import com.jalvivan.boys.photoeditor.d.AppConfig;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileHelper {

    // A larger bitmap with the given one drawn padX, padY in from its edges
    public static Bitmap addPadding(Bitmap bitmap, int padX, int padY) {
        // Each side grows by twice its padding, so a 100 x 50 bitmap with padX 10 and padY 5 gives
        // 120 x 60. Passing a null paint draws the source as it is.
        Bitmap padded = Bitmap.createBitmap(bitmap.getWidth() + 2 * padX, bitmap.getHeight() + 2 * padY, Bitmap.Config.ARGB_8888);
        new Canvas(padded).drawBitmap(bitmap, padX, padY, null);
        return padded;
    }

    // Saves the art as a new JPEG in the app folder and remembers its path
    public static File saveBitmap(Bitmap bitmap) {
        // The folder is the external storage root plus AppConfig.appFolder. The result of mkdirs
        // is ignored, so a folder that already exists is fine, and one that cannot be made shows
        // up as an IOException from createTempFile.
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + AppConfig.appFolder);
        folder.mkdirs();
        File file = null;
        try {
            // createTempFile puts a generated unique part between the prefix and the suffix, so
            // one save never overwrites another. If it throws, the method returns null.
            file = File.createTempFile("NameArt_", ".jpg", folder);
            writeBitmap(bitmap, file, Bitmap.CompressFormat.JPEG);
            // pendingPath is set only after writeBitmap returns. If the write throws, the created
            // file is still returned but pendingPath keeps the previous path.
            AppConfig.pendingPath = file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    // The picture saved last, or null when there is none
    public static Bitmap loadBitmap() {
        // Reads whatever path AppConfig.pendingPath holds. decodeFile returns null when that file
        // is missing or cannot be decoded as an image.
        return BitmapFactory.decodeFile(AppConfig.pendingPath);
    }

    // The picture to share: <cache>/images/image.png, served by the FileProvider
    public static void cacheBitmap(Bitmap bitmap) {
        // getCacheDir is app-private storage. SaveShareTest expects exactly
        // <cache>/images/image.png, so the folder and file names must stay in step with the share
        // Uris.
        File folder = new File(App.appContext.getCacheDir(), "images");
        folder.mkdirs();
        try {
            // Because the name is fixed, each call replaces the picture that was shared before.
            writeBitmap(bitmap, new File(folder, "image.png"), Bitmap.CompressFormat.PNG);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by saveBitmap and cacheBitmap. It compresses at quality 100, which matters only for
     * JPEG since PNG is lossless. It closes the stream in finally, so the file handle is released
     * even if compress throws. An IOException from opening the stream goes up to the caller.
     */
    private static void writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(format, 100, out);
        } finally {
            out.close();
        }
    }

    // Whether the stickers of a category are on storage already
    public static boolean categoryExists(String category) {
        // File.list returns null when the path is not a directory or cannot be read. So a missing
        // category and an empty folder both give false.
        String[] names = new File(Environment.getExternalStorageDirectory().toString() + "/" + AppConfig.resourcesFolder + "/" + category).list();
        return names != null && names.length > 0;
    }

    /**
     * Collects the absolute paths of the plain files directly inside dir. Subfolders are skipped,
     * not searched. The order is whatever listFiles returns, and a missing or unreadable dir gives
     * an empty list.
     */
    public static ArrayList<String> getFilePaths(File dir) {
        ArrayList<String> paths = new ArrayList<String>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    // Extracts every entry of the zip under targetDir; an entry that would land outside it is refused
    public static void unzip(File zip, File targetDir) throws IOException {
        // Entries are read one after another from this single stream. Each read() below stops at
        // the end of the current entry.
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            byte[] buffer = new byte[8192];
            // The trailing separator makes the prefix check exact. With target /x/stickers/, a
            // file that resolves to /x/stickers2/a.png does not match, though a plain startsWith
            // on /x/stickers would.
            String target = targetDir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(targetDir, entry.getName());
                // Canonical paths resolve .. segments, so an entry named ../a.png lands beside
                // targetDir and is refused. Entries extracted before it stay on disk when the
                // exception ends the loop.
                if (!out.getCanonicalPath().startsWith(target)) {
                    throw new IOException("Zip entry outside the target folder: " + entry.getName());
                }
                // Directory entries only create their folder; they have no data to copy.
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry may come without a directory entry before it, so its parent folders
                // are made here.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int count;
                    // The 8 KB buffer is reused for every entry, and only count bytes of it are
                    // written each time.
                    while ((count = in.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            in.close();
        }
    }

    /**
     * Binds a loaded native app-install ad to its view. It looks up the four child views by id,
     * registers each with adView under its role, fills them from the ad and then attaches the ad.
     */
    public static void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        TextView headline = (TextView) adView.findViewById(R.id.appinstall_headline);
        TextView body = (TextView) adView.findViewById(R.id.appinstall_body);
        Button callToAction = (Button) adView.findViewById(R.id.appinstall_call_to_action);
        ImageView icon = (ImageView) adView.findViewById(R.id.appinstall_app_icon);
        // Registering tells the ad view which child shows which asset of the ad.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setIconView(icon);

        headline.setText(nativeAppInstallAd.getHeadline());
        body.setText(nativeAppInstallAd.getBody());
        callToAction.setText(nativeAppInstallAd.getCallToAction());
        icon.setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        adView.setNativeAd(nativeAppInstallAd);
    }
}
