/*
 * Checks PhotoActivity: its album cover grid, the extras a tap sends to FriendAlbumPhotosActivity,
 * the back key, a rotation while loading, the "myalbumbutton" flag, and its ShowFriendTask.
 */
package com.alvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.AdapterView;

import com.OziosaFun.Saiyan.Frames.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The user's album covers, and the friend list task. */
public class PhotoActivityTest extends StandInTest {

	@Test
	public void myAlbumCoversShowWithNamesAndOpenTheirPhotos() throws Exception {
		PhotoActivity photos = myAlbums();
		AdapterView<?> grid = loaded(photos, R.id.gridView1);
		// Holidays shows red because its cover_pid 100 is the red Beach photo, and Pets shows
		// yellow from photo 110.
		assertRows(grid, "Holidays", RED, "Pets", YELLOW);

		Intent open = tap(grid, 1, FriendAlbumPhotosActivity.class);
		assertEquals(1, open.getIntExtra("position", -1));
		// With check true, FriendAlbumPhotosActivity looks the index up in
		// PhotoActivity.albumIdList instead of the friend's list.
		assertTrue(open.getBooleanExtra("check", false));

		photos.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		assertTrue(photos.isFinishing());
	}

	@Test
	public void rotatingWhileLoadingShowsEachAlbumOnce() throws Exception {
		start.findViewById(R.id.myalbumButton).performClick();
		PhotoActivity photos = rotatedWhileLoading(PhotoActivity.class,
				started(start, PhotoActivity.class));
		assertRows(loaded(photos, R.id.gridView1), "Holidays", RED, "Pets", YELLOW);
	}

	@Test
	public void withoutMyAlbumButtonTheGridStaysEmpty() throws Exception {
		Intent intent = new Intent(start, PhotoActivity.class).putExtra("myalbumbutton", false);
		PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		// With the flag false, an adapter is still set, since loaded asserts one, but it has no
		// rows.
		assertEquals(0, loaded(photos, R.id.gridView1).getAdapter().getCount());
	}

	@Test
	public void showFriendTaskKeepsAtMostNineFriends() throws Exception {
		// Adds uids 4 to 11, eight more friends, so with Ann and Bob ten come back for the task to
		// cut down to nine.
		for (int uid = 4; uid < 12; uid++) {
			server.row("user", "" + uid, "Friend " + uid, server.image("f.png", png(RED)));
			server.row("friend", "1", "" + uid);
		}
		PhotoActivity photos = myAlbums();
		loaded(photos, R.id.gridView1);

		// The task is an inner class, so it is created on this screen and started by hand once the
		// grid has loaded.
		PhotoActivity.ShowFriendTask task = photos.new ShowFriendTask();
		task.execute();
		await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		// The first nine of the ten in query order are kept, so Friend 11 is the one left out.
		assertEquals(Arrays.asList("Ann", "Bob", "Friend 4", "Friend 5", "Friend 6", "Friend 7",
				"Friend 8", "Friend 9", "Friend 10"), PhotoActivity.nameList);
		assertEquals("2", PhotoActivity.idList.get(0));
		assertEquals(9, PhotoActivity.idList.size());
		assertEquals(9, photos.profilePic.size());
	}
}
