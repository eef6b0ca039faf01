// Stand-in for the Android Support Library's AppCompatActivity (not served by any registry here): a plain Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * A plain Activity here; the real AppCompatActivity extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
