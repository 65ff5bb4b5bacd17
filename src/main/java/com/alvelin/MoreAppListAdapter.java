/*
 * Adapter for a grid in which each cell shows a cover bitmap and an album name taken from the same
 * index of two parallel lists. It stores the caller's lists by reference, so changes to them are
 * read on the next getCount or getView call, and it inflates a new cell view for every getView
 * call without reusing convertView.
 */
package com.alvelin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.OziosaFun.Saiyan.Frames.R;

import java.util.ArrayList;

public class MoreAppListAdapter extends BaseAdapter {

	private LayoutInflater  mInflater;
    private Activity activity;
    private ArrayList<Bitmap> albumPicsArray=new ArrayList<Bitmap>();
    private ArrayList<String> albumNamelist=new ArrayList<String>();
    
	/**
	 * Only a PhotoActivity can be passed here; it serves as the context that supplies the layout
	 * inflater.
	 */
	public MoreAppListAdapter(PhotoActivity photoActivity,  ArrayList<Bitmap> albumPicsArr,ArrayList<String> albumNameList) {
		activity=photoActivity;
		mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	albumPicsArray=albumPicsArr;
    	albumNamelist=albumNameList;
		
		
	}

	public int getCount() {
		// getView reads both lists, so the count is the shorter of the two.
		return Math.min(albumPicsArray.size(), albumNamelist.size());
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = mInflater.inflate(R.layout.moreapplistadapterscreen, null);
		
		// TextView
        TextView appNameTextView = (TextView)view.findViewById(R.id.appnametextviewid);
         // imageview
        ImageView appImageView = (ImageView) view.findViewById(R.id.applabelList);
        appImageView.setImageBitmap(albumPicsArray.get(position));
        appNameTextView.setText(albumNamelist.get(position));
		return view;
	}

}
