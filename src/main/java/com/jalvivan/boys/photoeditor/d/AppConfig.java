/*
 * Holds app-wide settings and shared state as mutable static fields: intent extra keys, request
 * codes, folder names, ad URLs and flags. It also holds a bitmap, an interstitial ad and ad lists,
 * which screens share by reading and writing these fields.
 */
package com.jalvivan.boys.photoeditor.d;

import android.graphics.Bitmap;

import com.jalvivan.boys.photoeditor.e.AdItem;
import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;

public class AppConfig {
	/**
	 * Starts null, so readers must handle it not being set yet.
	 */
	public static Bitmap bitmap = null;

	// ads
	public static InterstitialAd interstitialAd = null;

	// extras
	public static String addBgExtra = "ADD_BG";
	public static String addNameExtra = "ADD_NAME";
	public static String addSymbolExtra = "ADD_SYMBOL";
	public static String addFrameExtra = "ADD_FRAME";
	public static String addFrameMaskExtra = "ADD_FRAME_MASK";
	public static String framedBitmapExtra = "FRAMED_BITMAP";
	public static String isBgExtra = "IS_BG";

	// request codes
	public static int addBgRequestCode = 888;
	/**
	 * The two request codes differ so that onActivityResult can tell a background result from a
	 * name result.
	 */
	public static int addNameRequestCode = 777;

	public static String textColorExtra = "TEXT_COLOR";
	public static String textFontExtra = "TEXT_FONT";

	// folders and urls
	public static String appFolder = "cipboyart";
	public static String resourcesFolder = "cipboyartresources";

	public static String hindiHelpUrl = "http://apps.example/hindihelp/";

	public static int backgroundScreenCount = 0;

	public static String pendingPath = "";

	// boolean for ads, loading and showing
	public static String adsUrl = "http://apps.example/appads/adapinew.php?limit=24";
	public static Boolean adsLoaded = false;
	public static Boolean adsShown = false;

	// To enable disable ads
	public static boolean adsEnabled = true;

	/**
	 * Both lists start null until they are assigned.
	 */
	public static ArrayList<AdItem> apps;
	public static ArrayList<AdItem> sponsoredApps;
}
