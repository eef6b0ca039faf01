/*
 * Fetches a JSON ad list over HTTP and turns each entry of its advertisements array into an
 * AdItem. loadAds starts the request and returns the loader's list at once. The response handler
 * appends items to that same list later, so callers see it grow only after the success callback
 * runs.
 */
package com.jalvivan.boys.photoeditor.c;

import cz.msebera.android.httpclient.Header;

import com.jalvivan.boys.photoeditor.e.AdItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdListLoader {
	private static AdListLoader instance;

	JSONObject json;
	String response;
	JSONArray ads;

	String nameKey = "appname";
	String urlKey = "appurl";
	String iconKey = "appicon";

	ArrayList<AdItem> adList = new ArrayList<AdItem>();

	public static AdListLoader getInstance() {
		// Each call builds a new loader with an empty list and replaces the stored instance.
		instance = new AdListLoader();
		return instance;
	}

	// The list is filled asynchronously once the response arrives
	public ArrayList<AdItem> loadAds(String url) {
		new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				response = new String(responseBody);
				try {
					json = new JSONObject(response);
					ads = json.getJSONArray("advertisements");
					for (int i = 0; i < ads.length(); i++) {
						AdItem item = new AdItem("", "", "");
						// The json field is reused for each array element. If a key is missing,
						// getString throws and ends the loop, and the items added before it stay
						// in the list.
						json = ads.getJSONObject(i);
						item.setIcon(json.getString(iconKey));
						item.setName(json.getString(nameKey));
						item.setUrl(json.getString(urlKey));
						adList.add(item);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});

		// This is usually still empty here, since the request has only been started.
		return this.adList;
	}

}
