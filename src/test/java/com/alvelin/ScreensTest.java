package com.alvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import com.OziosaFun.Saiyan.Frames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The full image screen and the new friend list screen open. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void fullImageScreenOpensOnTheFriendList() {
		FullImageViewActivity screen = Robolectric.buildActivity(FullImageViewActivity.class)
				.setup().get();
		// The field the screen assigns in onCreate and the view found by that id must both exist.
		assertNotNull(screen.friendListView);
		assertNotNull(screen.findViewById(R.id.friendListview));
	}

	@Test
	public void newFriendListScreenOpensShowingNothing() {
		NewFriendListActivity screen = Robolectric.buildActivity(NewFriendListActivity.class)
				.setup().get();
		ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
		// android.R.id.content is the frame that holds the content view, so having no children
		// means the screen set none.
		assertEquals(0, content.getChildCount());
	}
}
