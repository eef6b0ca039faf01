/*
 * Previews fonts kept in the app's assets. For each position, getView builds a Typeface from the
 * asset path formed by the prefix plus the file name and applies it to the row's preview TextView.
 * That asset path is also stored as the view's tag. Rows are recycled through a ViewHolder kept in
 * each row's tag.
 */
package com.jalvivan.boys.photoeditor.b;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvivan.boys.photoeditor.R;

public class TypefaceAdapter extends ArrayAdapter {

	private Context context;
	AssetManager assets;
	String prefix;
	private String names[];
	private int itemLayout;

	public TypefaceAdapter(Context context, int resource, String[] objects,
			String prefix) {
		super(context, resource, objects);
		itemLayout = resource;
		this.context = context;
		names = objects;
		assets = context.getAssets();
		this.prefix = prefix;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Works only when the context given to the constructor is an Activity; otherwise the
			// cast throws.
			convertView = ((Activity) context).getLayoutInflater().inflate(
					itemLayout, parent, false);
			holder = new ViewHolder();
			holder.previewText = (TextView) convertView
					.findViewById(R.id.tv_preview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// A new Typeface is loaded from assets on every bind, including for recycled rows; a
			// missing font file throws a RuntimeException.
			Typeface typeFace = Typeface.createFromAsset(
					context.getAssets(), prefix + names[position]);
			holder.previewText.setTypeface(typeFace);
			holder.previewText.setTag(prefix + names[position]);
		} catch (Exception ex) {
			// The exception is only printed, so the row keeps its previous typeface and tag.
			ex.printStackTrace();
		}

		return convertView;
	}

	static class ViewHolder {
		TextView previewText;
	}
}
