/*
 * Feeds a list view one row per album name, pairing each name with the bitmap at the same index of
 * a second list. The constructor keeps both caller lists by reference and, when the bitmap list is
 * shorter, appends launcher icons so getView can index it for every name; getView builds a fresh
 * row each time, showing the launcher icon for a null bitmap and OTHERS for a null name.
 */
package com.alvelin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.OziosaFun.Saiyan.Frames.R;

import java.util.ArrayList;

public class FrientNameListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Activity activity;
	private ArrayList<Bitmap> albumPicsArray = new ArrayList<Bitmap>();
	private ArrayList<String> albumNamelist = new ArrayList<String>();

	public FrientNameListAdapter(Activity photoActivity,
			ArrayList<Bitmap> albumPicsArr, ArrayList<String> albumNameList) {
		activity = photoActivity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		albumPicsArray = albumPicsArr;
		albumNamelist = albumNameList;

		// pad missing cover images with the launcher icon
		Bitmap icon = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.ic_launcher);
		if (albumPicsArr.size() < albumNameList.size()) {
			// With 1 bitmap and 3 names, i runs from 1 to 3 and appends three icons, leaving four
			// entries; the caller's list grows too, being the same object.
			for (int i = albumPicsArr.size(); i <= albumNameList.size(); i++) {

				albumPicsArr.add(icon);
			}
		}

	}

	public int getCount() {
		return albumNamelist.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = mInflater.inflate(R.layout.friendlistadapterscreen, null);

		TextView appNameTextView = (TextView) view
				.findViewById(R.id.appnametextviewid);
		ImageView appImageView = (ImageView) view
				.findViewById(R.id.applabelList);

		// A null entry is a missing cover or one whose download did not decode.
		if (albumPicsArray.get(position) == null) {
			appImageView.setBackgroundResource(R.drawable.ic_launcher);
		} else {
			appImageView.setImageBitmap(albumPicsArray.get(position));
		}

		if (albumNamelist.get(position) == null) {

			appNameTextView.setText("OTHERS");
		} else {
			appNameTextView.setText(albumNamelist.get(position));
		}
		return view;
	}
}
