package com.alvelin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;

import com.OziosaFun.Saiyan.Frames.R;

import org.junit.Test;

/** Jobs 3 and 4: the friend list and a friend's album covers. */
public class FriendListActivityTest extends StandInTest {

	FriendsAlbumCoveractivity albumsOfFriend(int position) throws Exception {
		start.findViewById(R.id.friendalbumButton).performClick();
		FriendListActivity friends = next(start, FriendListActivity.class);
		loaded(friends, R.id.friendListview).performItemClick(null, position, position);
		return next(friends, FriendsAlbumCoveractivity.class);
	}

	@Test
	public void friendListShowsFriendsAndOpensTheirAlbums() throws Exception {
		start.findViewById(R.id.friendalbumButton).performClick();
		FriendListActivity friends = next(start, FriendListActivity.class);
		AdapterView<?> list = loaded(friends, R.id.friendListview);
		assertRows(list, "Ann", BLUE, "Bob", YELLOW);
		assertEquals("3", FriendListActivity.idList.get(1));

		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(friends).getNextStartedActivity();
		assertEquals(FriendsAlbumCoveractivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("position", -1));
	}

	@Test
	public void friendAlbumsShowCoversAndTheIconForAMissingOne() throws Exception {
		FriendsAlbumCoveractivity albums = albumsOfFriend(0);
		AdapterView<?> list = loaded(albums, R.id.friendListview);
		assertRows(list, "Trips", BLUE, "Empty", ICON);

		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(albums).getNextStartedActivity();
		assertEquals(FriendAlbumPhotosActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("albumposition", -1));
	}

	@Test
	public void aFailingQueryLeavesTheAlbumsEmpty() throws Exception {
		// FQL puts the friend's uid in unquoted, so a uid that is no number fails the query.
		server.row("user", "x1", "Cid", server.image("cid.png", png(RED)));
		server.row("friend", "1", "x1");
		assertEquals(0, loaded(albumsOfFriend(2), R.id.friendListview).getAdapter().getCount());
	}
}
