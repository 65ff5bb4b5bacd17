package com.alvelin;

import com.OziosaFun.Saiyan.Frames.R;

import org.junit.Test;

/** Job 5: the photos of one album, opened from the user's albums and from a friend's. */
public class FriendAlbumPhotosActivityTest extends StandInTest {

	@Test
	public void myAlbumShowsItsOwnPhotos() throws Exception {
		start.findViewById(R.id.myalbumButton).performClick();
		PhotoActivity albums = next(start, PhotoActivity.class);
		loaded(albums, R.id.gridView1).performItemClick(null, 0, 0);
		FriendAlbumPhotosActivity photos = next(albums, FriendAlbumPhotosActivity.class);
		assertRows(loaded(photos, R.id.friendListview), "Beach", RED, "Sea", BLUE);
	}

	@Test
	public void friendAlbumShowsItsOwnPhotos() throws Exception {
		start.findViewById(R.id.friendalbumButton).performClick();
		FriendListActivity friends = next(start, FriendListActivity.class);
		loaded(friends, R.id.friendListview).performItemClick(null, 0, 0);
		FriendsAlbumCoveractivity albums = next(friends, FriendsAlbumCoveractivity.class);
		loaded(albums, R.id.friendListview).performItemClick(null, 0, 0);
		FriendAlbumPhotosActivity photos = next(albums, FriendAlbumPhotosActivity.class);
		assertRows(loaded(photos, R.id.friendListview), "Rome", BLUE);
	}
}
