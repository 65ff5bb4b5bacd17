/*
 * The launcher screen creates the shared Facebook object on every onCreate. Its two buttons start
 * PhotoActivity with "myalbumbutton" set true, and FriendListActivity.
 */
package com.alvelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.OziosaFun.Saiyan.Frames.R;
import com.facebook.android.Facebook;

/**
 * The launcher. It creates the one Facebook object that every screen requests through, and leads
 * to the user's own albums and to the friend list.
 */
public class StartingPlace extends Activity {

	/**
	 * Static and replaced each time this screen is created; the other screens call request on it,
	 * so this screen must have been created before any of them loads.
	 */
	public static Facebook fb;
	Button myalbumButton, friendalbumButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startingplace);
		// Built from the app id string resource alone; no session or token is set here.
		fb = new Facebook(getString(R.string.app_id));
		myalbumButton = (Button) findViewById(R.id.myalbumButton);
		friendalbumButton = (Button) findViewById(R.id.friendalbumButton);

		myalbumButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(StartingPlace.this, PhotoActivity.class);
				// PhotoActivityTest shows that with this flag false, the album grid stays empty.
				myIntent.putExtra("myalbumbutton", true);
				startActivity(myIntent);
			}
		});

		friendalbumButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(StartingPlace.this, FriendListActivity.class));
			}
		});
	}
}
