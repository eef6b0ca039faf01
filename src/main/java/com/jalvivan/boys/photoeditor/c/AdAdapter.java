/*
 * Binds ad entries to rows inflated from a fixed layout, showing each entry's icon (loaded from a
 * URL), name and URL. The rows shown come from the visible list, which is either passed in
 * directly or cut from a full list down to at most limit entries at construction. getCount reports
 * that list's size. getView stores the entry it is binding in the current field before filling the
 * row.
 */
package com.jalvivan.boys.photoeditor.c;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvivan.boys.photoeditor.R;
import com.jalvivan.boys.photoeditor.e.AdItem;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

public class AdAdapter extends BaseAdapter {

	Context context;
	ArrayList<AdItem> items;
	/**
	 * Entries actually shown; getCount and getView read only this list.
	 */
	ArrayList<AdItem> visible;
	AdItem current;
	int limit;

	/**
	 * Uses the given list as is and leaves items null and limit 0.
	 */
	public AdAdapter(Context context, ArrayList<AdItem> visible) {
		super();
		this.context = context;
		this.visible = visible;
	}

	public AdAdapter(Context context, ArrayList<AdItem> items, int limit) {
		super();
		this.context = context;
		this.items = items;
		this.limit = limit;
		// With 10 items and limit 4, visible is a new list of items 0 to 3. With 3 items it is the
		// items list itself, so later changes to items show up. A negative limit makes subList
		// throw.
		if (this.items.size() >= limit) {
			this.visible = new ArrayList<AdItem>(this.items.subList(0, limit));
		} else {
			this.visible = this.items;
		}
	}

	@Override
	public int getCount() {
		return visible.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so entries can't be fetched through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Returns the same id, 0, for every row.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The current field is overwritten on each bind, so it holds the last row bound, not the
		// one on screen.
		current = visible.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			// The constructor's context must be an Activity for this cast to succeed.
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.jsonadview, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.appIcon);
			holder.name = (TextView) convertView.findViewById(R.id.appName);
			holder.url = (TextView) convertView.findViewById(R.id.appURL);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			UrlImageViewHelper.setUrlDrawable(holder.icon, current.getIcon());
			holder.name.setText(current.getName());
			holder.url.setText(current.getUrl());
		} catch (Exception ex) {
			// A failed bind is printed and the row is still returned.
			ex.printStackTrace();
		}

		return convertView;
	}

	// Holds the row's views so they are not looked up every time
	static class ViewHolder {
		ImageView icon;
		TextView name, url;
	}

}
