/*
 * Robolectric tests of the app's start flow and the sponsored-app lists. The launcher activity
 * fetches an ads JSON from AppConfig.adsUrl and keeps it in the MyPrefs preferences and the
 * AppConfig lists. Continue then opens StartActivity, whose grid shows the apps and opens their
 * store pages. Other tests cover StartActivity's buttons and back key, the storage permission for
 * My Art, rate-us with a store or web fallback, and AppWall, which MainActivity's back key opens
 * and whose Yes closes the editor. serveApps runs a local HttpServer, tearDown stops it, and setUp
 * resets the URL and lists before each test.
 */
package com.jalvivan.boys.photoeditor;

import static com.jalvivan.boys.photoeditor.TestSupport.clickText;
import static com.jalvivan.boys.photoeditor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.GridView;

import com.jalvivan.boys.photoeditor.d.AppConfig;
import com.jalvivan.boys.photoeditor.e.AdItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

// Start, sponsored apps, the start menu and the app wall
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    Application app = RuntimeEnvironment.getApplication();
    HttpServer server;

    @Before
    public void setUp() {
        // Tests that never call serveApps fetch from a local port that no test serves.
        AppConfig.adsUrl = "http://127.0.0.1:1/ads";
        AppConfig.apps = new ArrayList<AdItem>();
        AppConfig.sponsoredApps = new ArrayList<AdItem>();
    }

    @After
    public void tearDown() {
        if (server != null) {
            // stop(0) closes the server at once so the next test can start its own.
            server.stop(0);
        }
    }

    private void serveApps(int count) throws Exception {
        StringBuilder json = new StringBuilder("{\"advertisements\":[");
        // Items are numbered from 1 with a comma before all but the first. For example, count 2
        // gives App 1 with com.example.app1 and App 2 with com.example.app2, and every icon points
        // at the same bundled asset.
        for (int i = 1; i <= count; i++) {
            json.append(i > 1 ? "," : "").append("{\"appname\":\"App " + i + "\",\"appurl\":\"com.example.app" + i
                    + "\",\"appicon\":\"file:///android_asset/bg/bg1.png\"}");
        }
        server = TestSupport.serve(Collections.singletonMap("/ads", json.append("]}").toString().getBytes()));
        // The fetch URL is switched to this server's own address.
        AppConfig.adsUrl = TestSupport.url(server) + "/ads";
    }

    // Starts the manifest's launcher activity, waits for the sponsored apps (if any are served), taps Continue
    private StartActivity startApp(final int served) throws Exception {
        // The launcher is looked up from the package rather than named, so the test follows
        // whatever activity the package launches.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The fetch finishes asynchronously, so the test idles until the expected number of
        // sponsored apps is stored.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AppConfig.sponsoredApps.size() == served;
            }
        });
        // clickText reports whether a view showing Continue was found and clicked.
        assertTrue(clickText(splash.getWindow().getDecorView(), "Continue"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Started " + splash.getLocalClassName() + ", Continue opened " + next.getComponent().getShortClassName());
        return Robolectric.buildActivity(StartActivity.class, next).setup().get();
    }

    private Intent tapApp(Activity activity, GridView grid, int position) {
        // The item view is taken from the adapter for that position, so clicks do not depend on
        // grid layout.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensStartMenu() throws Exception {
        serveApps(3);
        StartActivity start = startApp(3);
        AdItem second = AppConfig.sponsoredApps.get(1);
        // Each server field maps to AdItem: appname to name, appurl to url and appicon to icon.
        assertEquals("App 2 com.example.app2 file:///android_asset/bg/bg1.png", second.getName() + " " + second.getUrl() + " " + second.getIcon());

        GridView grid = (GridView) start.findViewById(R.id.adView);
        assertEquals(3, grid.getCount());
        // The fetched list is also written to MyPrefs under the key data.
        assertTrue(app.getSharedPreferences("MyPrefs", 0).getString("data", "").contains("com.example.app3"));
        // A tap opens the market details page for the item's url; position 1 is App 2.
        assertEquals(Uri.parse("market://details?id=com.example.app2"), tapApp(start, grid, 1).getData());
    }

    @Test
    public void gridsShowAtMostSixApps() throws Exception {
        serveApps(8);
        // Eight apps are fetched, but the grid shows six.
        assertEquals(6, ((GridView) startApp(8).findViewById(R.id.adView)).getCount());
    }

    @Test
    public void unreachableServerShowsStoredApps() throws Exception {
        // Stored entries use the keys name, url and icon, unlike the server's appname, appurl and
        // appicon.
        app.getSharedPreferences("MyPrefs", 0).edit()
                .putString("data", "[{\"name\":\"Kept\",\"url\":\"com.example.kept\",\"icon\":\"\"},{\"name\":\"Two\",\"url\":\"b\",\"icon\":\"\"}]").commit();
        StartActivity start = startApp(0);
        GridView grid = (GridView) start.findViewById(R.id.adView);
        // With the fetch failing, the grid falls back to the two stored apps.
        assertEquals(2, grid.getCount());
        assertEquals(Uri.parse("market://details?id=com.example.kept"), tapApp(start, grid, 0).getData());

        shadowOf(app).checkActivities(true);   // no store app: its web page opens
        openableOnly("https://play.google.com/store/apps/details?id=com.example.kept");
        // Now only the https page resolves, so the same tap opens the web page instead of market.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.kept"), tapApp(start, grid, 0).getData());
    }

    @Test
    public void firstStartWithNothingReachableShowsEmptyMenu() throws Exception {
        // Both lists are null and nothing is stored or served, yet the menu still opens, with an
        // empty grid.
        AppConfig.apps = AppConfig.sponsoredApps = null;
        StartActivity start = startApp(0);
        assertEquals(0, ((GridView) start.findViewById(R.id.adView)).getCount());
    }

    private StartActivity startMenu() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Test
    public void createArtOpensEditorAndBackOpensAppWall() {
        StartActivity start = startMenu();
        start.findViewById(R.id.createArt).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        start = startMenu();
        // Back on the start menu opens AppWall and finishes StartActivity.
        start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(AppWall.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void myArtNeedsStoragePermission() {
        StartActivity start = startMenu();
        start.findViewById(R.id.myArt).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
        // The request shows up as a started permission activity and is taken off the queue here,
        // so the null check below sees only later starts.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(start).getNextStartedActivity().getAction());

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The result comes back with request code 777. A denial shows a toast and starts nothing.
        start.onRequestPermissionsResult(777, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());

        start.onRequestPermissionsResult(777, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant creates the app folder before MyImagesActivity opens.
        assertTrue(new File(Environment.getExternalStorageDirectory(), AppConfig.appFolder).isDirectory());
        assertEquals(MyImagesActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    // With checkActivities(true): an app opens this Uri
    private void openableOnly(String uri) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // The ResolveInfo is registered for one exact VIEW intent with this Uri, so other Uris
        // still fail to resolve.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), browser);
    }

    @Test
    public void rateUsOpensStoreOrElseWeb() {
        shadowOf(app).checkActivities(true);
        String details = "details?id=" + app.getPackageName();
        openableOnly("https://play.google.com/store/apps/" + details);
        StartActivity start = startMenu();
        start.findViewById(R.id.rateUs).performClick();
        // With only the web page resolvable, rate-us opens it.
        assertEquals(Uri.parse("https://play.google.com/store/apps/" + details), shadowOf(start).getNextStartedActivity().getData());

        openableOnly("market://" + details);
        start.findViewById(R.id.rateUs).performClick();
        // Once the market Uri also resolves, rate-us opens that one instead.
        assertEquals(Uri.parse("market://" + details), shadowOf(start).getNextStartedActivity().getData());
    }

    @Test
    public void appWallYesClosesEditorNoKeepsIt() {
        // The wall's grid is filled from AppConfig.sponsoredApps, which here holds one app.
        AppConfig.sponsoredApps.add(new AdItem("Wall app", "com.example.wall", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity's back key starts AppWall for a result instead of closing the editor.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent wallIntent = shadowOf(main).getNextStartedActivityForResult().intent;

        AppWall wall = Robolectric.buildActivity(AppWall.class, wallIntent).setup().get();
        // AppWall shows its content in a dialog, so its views are found through the latest dialog.
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.adView);
        assertEquals(1, grid.getCount());
        assertEquals(Uri.parse("market://details?id=com.example.wall"), tapApp(wall, grid, 0).getData());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        assertTrue(wall.isFinishing());
        // No finishes the wall with RESULT_CANCELED, and the editor stays open.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(wall).getResultCode());
        shadowOf(main).receiveResult(wallIntent, Activity.RESULT_CANCELED, null);
        assertTrue(!main.isFinishing());

        // A second wall built from the same intent tests Yes. It returns the custom code -15, and
        // delivering that finishes MainActivity.
        wall = Robolectric.buildActivity(AppWall.class, wallIntent).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(wall.isFinishing());
        assertEquals(-15, shadowOf(wall).getResultCode());
        shadowOf(main).receiveResult(wallIntent, -15, shadowOf(wall).getResultIntent());
        assertTrue(main.isFinishing());
    }
}
