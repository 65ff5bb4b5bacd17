/*
 * Checks both ways into FriendAlbumPhotosActivity, from the user's album grid and from a friend's
 * albums, by the caption and image colour of each row shown.
 */
package com.alvelin;

import com.OziosaFun.Saiyan.Frames.R;

import org.junit.Test;

/** The photos of one album, opened from the user's albums and from a friend's. */
public class FriendAlbumPhotosActivityTest extends StandInTest {

	@Test
	public void myAlbumShowsItsOwnPhotos() throws Exception {
		FriendAlbumPhotosActivity photos = open(loaded(myAlbums(), R.id.gridView1), 0,
				FriendAlbumPhotosActivity.class);
		assertRows(loaded(photos, R.id.friendListview), "Beach", RED, "Sea", BLUE);
	}

	@Test
	public void friendAlbumShowsItsOwnPhotos() throws Exception {
		FriendsAlbumCoveractivity albums = open(loaded(friends(), R.id.friendListview), 0,
				FriendsAlbumCoveractivity.class);
		// Ann's row 1 is Trips, album 20, whose only photo is Rome.
		FriendAlbumPhotosActivity photos = open(loaded(albums, R.id.friendListview), 1,
				FriendAlbumPhotosActivity.class);
		assertRows(loaded(photos, R.id.friendListview), "Rome", BLUE);
	}
}
