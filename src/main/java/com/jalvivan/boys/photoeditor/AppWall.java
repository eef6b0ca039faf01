/*
 * Shows a full-screen, non-cancelable dialog with a grid of sponsored apps and Yes and No buttons,
 * and closes the activity once either button is pressed. The app list comes from
 * AppConfig.sponsoredApps and is refilled from saved preferences when it is empty. Tapping an app
 * opens its store page. Yes reports result code -15 to the caller, while No leaves the default
 * canceled result.
 */
package com.jalvivan.boys.photoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvivan.boys.photoeditor.c.AdAdapter;
import com.jalvivan.boys.photoeditor.d.AppConfig;
import com.jalvivan.boys.photoeditor.support.SharedPrefsManager;

public class AppWall extends Activity {

    AdAdapter adAdapter;
    GridView adGrid;

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);

        // Any failure while reloading is swallowed and the list stays as it was, so the grid can
        // show nothing.
        if (AppConfig.sponsoredApps.size() <= 0) {
            try {
                AppConfig.sponsoredApps = SharedPrefsManager.getInstance().loadSponsoredApps();
            } catch (Exception e) {
            }
        }
        final Dialog dialog = new Dialog(AppWall.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.adexit);
        // Because it is not cancelable, the back key and outside taps don't dismiss it; only the
        // two buttons end the screen.
        dialog.setCancelable(false);
        TextView textView = (TextView) dialog.findViewById(R.id.btnYes);
        TextView textViewNo = (TextView) dialog.findViewById(R.id.btnNo);
        adAdapter = new AdAdapter(AppWall.this, AppConfig.sponsoredApps);
        adGrid = (GridView) dialog.findViewById(R.id.adView);
        adGrid.setAdapter(adAdapter);
        adGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell's appURL text holds a package name, which is first sent to the market:
                // scheme. If no app handles that, the https Play Store page opens instead.
                String packageName = ((TextView) view.findViewById(R.id.appURL)).getText().toString();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // -15 is a custom code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0). It
                // is set before finish so the caller receives it.
                setResult(-15, returnIntent);
                dialog.dismiss();
                AppWall.this.finish();
            }
        });
        textViewNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                AppWall.this.finish();
            }
        });
        dialog.show();
    }

}
