/*
 * Activity whose onCreate only calls the superclass, setting no layout or views.
 */
package com.alvelin;

import android.app.Activity;
import android.os.Bundle;

public class NewFriendListActivity extends Activity {
 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

}
