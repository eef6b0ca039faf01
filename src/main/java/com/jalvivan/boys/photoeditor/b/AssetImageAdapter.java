package com.jalvivan.boys.photoeditor.b;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.jalvivan.boys.photoeditor.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class AssetImageAdapter extends ArrayAdapter {
	private Context context;
	AssetManager assets;
	String prefix;
	private String names[];
	private int itemLayout;

	public AssetImageAdapter(Context context, int resource, String[] objects,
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
			// The context passed to the constructor must be an Activity, or this cast throws
			// ClassCastException.
			convertView = ((Activity) context).getLayoutInflater().inflate(
					itemLayout, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.imageView);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder as a tag, so the ImageView lookup happens
			// once per inflated row.
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			UrlImageViewHelper.setUrlDrawable(holder.image, "file:///android_asset/"
					+ prefix + names[position]);
			// Prefix "frames/" and name "a.png" give the tag "frames/a.png", so the asset path can
			// be read back from the view.
			holder.image.setTag(prefix + names[position]);
		} catch (Exception ex) {
			// A failure is only printed, and the row is still returned.
			ex.printStackTrace();
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView image;
	}
}
