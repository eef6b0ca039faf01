/*
 * Shows an array of image files in a list or grid. Each row view is inflated from the given layout
 * once and then reused, and Glide loads the file at that position into the row's ImageView,
 * center-cropped with a cross-fade.
 */
package com.jalvivan.boys.photoeditor.b;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvivan.boys.photoeditor.R;

import java.io.File;

public class FileImageAdapter extends ArrayAdapter {
	private Context context;
	File files[];
	private int itemLayout;

	public FileImageAdapter(Context context, int resource, File[] objects) {
		super(context, resource, objects);
		itemLayout = resource;
		this.context = context;
		files = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The context must be an Activity because its inflater is used here; any other context
			// throws ClassCastException.
			convertView = ((Activity) context).getLayoutInflater().inflate(
					itemLayout, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_myimages);
			// The holder is stored as the view's tag so that a recycled view skips the
			// findViewById lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			Glide.with(context).load(files[position].getAbsoluteFile()).centerCrop().crossFade()
					.into(holder.image);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView image;
	}
}
