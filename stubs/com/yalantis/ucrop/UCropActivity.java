// Stand-in for the uCrop library's crop screen (not served by any registry here): no user cropping;
// it reads the source image, scales it down to fit the max size, writes the destination in the
// requested format and quality, and returns RESULT_OK with the output Uri (or RESULT_ERROR with the error).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            crop(intent, output);
            Intent result = new Intent();
            // Only the output Uri goes back in this stub, while uCrop's own activity also returns
            // the crop's aspect ratio, output width, height and offsets.
            result.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            Intent result = new Intent();
            result.putExtra(UCrop.EXTRA_ERROR, e);
            setResult(UCrop.RESULT_ERROR, result);
        }
        finish();
    }

    private void crop(Intent intent, Uri output) throws IOException {
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        int maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_WIDTH, 0);
        int maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, 0);
        // With no format extra, valueOf(null) throws, so this stub reports RESULT_ERROR, whereas
        // uCrop falls back to JPEG.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(intent.getStringExtra(UCrop.EXTRA_FORMAT));
        int quality = intent.getIntExtra(UCrop.EXTRA_QUALITY, 90);

        Bitmap bitmap;
        InputStream in = getContentResolver().openInputStream(input);
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode the image: " + input);
        }

        float scale = 1f;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            scale = (float) maxWidth / bitmap.getWidth();
        }
        if (maxHeight > 0 && bitmap.getHeight() * scale > maxHeight) {
            scale = (float) maxHeight / bitmap.getHeight();
        }
        if (scale < 1f) {
            int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }

        OutputStream out;
        if ("file".equals(output.getScheme())) {
            out = new FileOutputStream(new File(output.getPath()));
        } else {
            out = getContentResolver().openOutputStream(output);
        }
        try {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("Cannot write the image: " + output);
            }
        } finally {
            out.close();
        }
    }
}
