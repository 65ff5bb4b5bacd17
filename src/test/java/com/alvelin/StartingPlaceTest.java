/*
 * Checks that the launcher has created StartingPlace.fb and that each button starts its own
 * screen, the albums one with "myalbumbutton" true.
 */
package com.alvelin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.OziosaFun.Saiyan.Frames.R;

import org.junit.Test;

/**
 * The start: the launcher creates the Facebook object and leads to the user's albums and the
 * friend list.
 */
public class StartingPlaceTest extends StandInTest {

	@Test
	public void startLeadsToMyAlbumsAndToFriends() {
		assertNotNull(StartingPlace.fb);

		start.findViewById(R.id.myalbumButton).performClick();
		// started takes the recorded intents in order, so the second click is checked against the
		// second intent.
		assertTrue(started(start, PhotoActivity.class).getBooleanExtra("myalbumbutton", false));

		start.findViewById(R.id.friendalbumButton).performClick();
		started(start, FriendListActivity.class);
	}
}
