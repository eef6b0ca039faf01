/*
 * Lists the files in the app's folder on external storage and shares a tapped one through a
 * chooser, using a FileProvider content URI. The list is rebuilt in every onResume, so images
 * saved while this screen was in the background appear on return.
 */
package com.jalvivan.boys.photoeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalvivan.boys.photoeditor.b.FileImageAdapter;
import com.jalvivan.boys.photoeditor.d.AppConfig;

import java.io.File;

public class MyImagesActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backButton;
    ListView imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_images);
        bindViews();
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
        loadImageList();
    }

    /**
     * The folder is the external storage root joined with AppConfig.appFolder. The adapter gets
     * the same array the click handler indexes, so a list position maps directly to
     * files[position].
     */
    private void loadImageList() {
        // array of file from our appFolder
        File[] listed = new File(Environment.getExternalStorageDirectory().toString() + "/" + AppConfig.appFolder).listFiles();
        // listFiles() gives null while the folder does not exist yet
        final File[] files = listed != null ? listed : new File[0];

        for (File f : files) {
        }

        FileImageAdapter imageAdapter = new FileImageAdapter(this, R.layout.item_my_images, files);
        imageList.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
        imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The authority must match a provider declared by the app, and the file must lie
                // under a path that provider exposes; otherwise getUriForFile throws
                // IllegalArgumentException. The read-grant flag lets the receiving app open the
                // URI.
                Uri photoUri = FileProvider.getUriForFile(MyImagesActivity.this, "com.jalvivan.boys.photoeditor.provider", files[position]);
                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                startActivity(Intent.createChooser(shareIntent, "Share Name Art"));
            }
        });
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        imageList = (ListView) findViewById(R.id.listView);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_back == v.getId()) {
            finish();
        }
    }


}
