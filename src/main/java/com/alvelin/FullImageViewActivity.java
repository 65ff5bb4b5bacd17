/*
 * Activity that inflates the friend-list layout and looks up its list view, setting no adapter or
 * click listener.
 */
package com.alvelin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.OziosaFun.Saiyan.Frames.R;

public class FullImageViewActivity extends Activity {

	ListView friendListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlistlayout);
		friendListView = (ListView) findViewById(R.id.friendListview);

	}
}
