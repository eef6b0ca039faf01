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

import java.util.ArrayList;

public class PathListAdapter extends ArrayAdapter {
	private Context context;
	AssetManager assets;
	String prefix;
	private ArrayList paths;
	private int itemLayout;

	public PathListAdapter(Context context, int resource, ArrayList paths,
			String prefix) {
		// The same list is handed to ArrayAdapter, so changes to it are seen through this adapter
		// too.
		super(context, resource, paths);
		itemLayout = resource;
		this.context = context;
		this.paths = paths;
		assets = context.getAssets();
		this.prefix = prefix;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Requires the constructor's context to be an Activity; any other Context throws
			// ClassCastException here.
			convertView = ((Activity) context).getLayoutInflater().inflate(
					itemLayout, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.imageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// The list is raw, so get returns Object and the concatenation uses its toString.
			UrlImageViewHelper.setUrlDrawable(holder.image, "file:///" + paths.get(position));
			holder.image.setTag(paths.get(position));
		} catch (Exception ex) {
			// Errors are printed and the row is returned with whatever it already showed.
			ex.printStackTrace();
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView image;
	}
}
