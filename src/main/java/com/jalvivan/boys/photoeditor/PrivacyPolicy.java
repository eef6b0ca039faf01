/*
 * Shows a privacy policy web page inside a WebView over a transparent window, and ends the screen
 * when its close view is clicked.
 */
package com.jalvivan.boys.photoeditor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class PrivacyPolicy extends Activity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacypolicy);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        webView = (WebView) findViewById(R.id.webView1);
        // The page is fetched from a remote address, so its content needs network access.
        webView.loadUrl("http://policy.example/privacypolicy.php?a=Boys%20Photo%20Editor&d=ExampleStudio");

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void onClickClosePrivacy(View v) {
        // Only the close view's id finishes the activity; any other view routed here is ignored.
        if (R.id.iv_close == v.getId()) {
            finish();
        }
    }


}
