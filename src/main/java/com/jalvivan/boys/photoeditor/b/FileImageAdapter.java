package com.jalvivan.boys.photoeditor.b;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.a.a.e_2;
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
			convertView = ((Activity) context).getLayoutInflater().inflate(
					itemLayout, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_myimages);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			e_2.b(context).a(new File(files[position] + "").getAbsoluteFile()).a().c()
					.a(holder.image);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView image;
	}
}
