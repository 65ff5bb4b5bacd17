package com.alvelin;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;

import com.OziosaFun.Saiyan.Frames.R;

import org.junit.Test;

/** The friend list and a friend's album covers. */
public class FriendListActivityTest extends StandInTest {

	/**
	 * Opens the friend in that row and waits until that friend's album list has its adapter.
	 */
	AdapterView<?> albumsOfFriend(int position) throws Exception {
		AdapterView<?> friends = loaded(friends(), R.id.friendListview);
		return loaded(open(friends, position, FriendsAlbumCoveractivity.class),
				R.id.friendListview);
	}

	@Test
	public void friendListShowsFriendsAndOpensTheirAlbums() throws Exception {
		AdapterView<?> list = loaded(friends(), R.id.friendListview);
		assertRows(list, "Ann", BLUE, "Bob", YELLOW);
		// Row 1 is Bob, so the static idList must hold his uid 3 at the same index.
		assertEquals("3", FriendListActivity.idList.get(1));
		assertEquals(1, tap(list, 1, FriendsAlbumCoveractivity.class).getIntExtra("position", -1));
	}

	@Test
	public void friendAlbumsShowCoversAndTheIconForAMissingOne() throws Exception {
		AdapterView<?> list = albumsOfFriend(0);
		assertRows(list, "Empty", ICON, "Trips", BLUE);
		assertEquals(1, tap(list, 1, FriendAlbumPhotosActivity.class)
				.getIntExtra("albumposition", -1));
	}

	@Test
	public void rotatingWhileLoadingShowsEachFriendAndAlbumOnce() throws Exception {
		start.findViewById(R.id.friendalbumButton).performClick();
		// rotatedWhileLoading holds the task queue, so the tasks of both the first screen and the
		// recreated one are queued before either runs; the rows must still appear once each.
		AdapterView<?> list = loaded(rotatedWhileLoading(FriendListActivity.class,
				started(start, FriendListActivity.class)), R.id.friendListview);
		assertRows(list, "Ann", BLUE, "Bob", YELLOW);
		FriendsAlbumCoveractivity albums = rotatedWhileLoading(FriendsAlbumCoveractivity.class,
				tap(list, 0, FriendsAlbumCoveractivity.class));
		assertRows(loaded(albums, R.id.friendListview), "Empty", ICON, "Trips", BLUE);
	}

	@Test
	public void aFailingQueryLeavesTheAlbumsEmpty() throws Exception {
		// FQL puts the friend's uid in unquoted, so a uid that is no number fails the query.
		server.row("user", "x1", "Cid", server.image("cid.png", png(RED)));
		server.row("friend", "1", "x1");
		// Cid is the third friend, at index 2, so this opens his albums with the uid x1, and the
		// failed query gives an adapter with no rows.
		assertEquals(0, albumsOfFriend(2).getAdapter().getCount());
	}
}
