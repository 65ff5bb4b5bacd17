/*
 * Base class for the app's Robolectric tests. Before each test it starts and fills a
 * FacebookServer, then starts StartingPlace so that StartingPlace.fb exists; after each test it
 * stops the server. The helpers move through the app as a user would: a click or a row tap records
 * an intent, started checks where it goes, next or open builds that activity from it, and loaded
 * runs the main looper until the screen's task has set an adapter. assertRows then checks each row
 * by its text and by the colour of its image's first pixel.
 */
package com.alvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.OziosaFun.Saiyan.Frames.R;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from StartingPlace against the Facebook stand-in, filled with the user 1, two
 * friends, the user's two albums, whose covers come in the other order, and a friend's two albums,
 * the first of them without a cover.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

	/**
	 * ARGB colours; each image is filled with a single colour, so a row's first pixel tells which
	 * image it shows, and ICON is compared with the icon shown where a cover is missing.
	 */
	static final int RED = 0xffff0000, BLUE = 0xff0000ff, YELLOW = 0xffffff00, ICON = 0xff2e7d32;

	FacebookServer server;
	StartingPlace start;

	@Before
	public void fillStandInAndStart() throws Exception {
		// The user is uid 1, so me() in queries and GET /me both resolve to Me.
		server = new FacebookServer("1");
		server.row("user", "1", "Me", null);
		server.row("user", "2", "Ann", server.image("ann.png", png(BLUE)));
		server.row("user", "3", "Bob", server.image("bob.png", png(YELLOW)));
		server.row("friend", "1", "2");
		server.row("friend", "1", "3");
		// Album rows give aid, owner uid, name and cover pid; Empty gets a null cover pid.
		server.row("album", "10", "1", "Holidays", "100");
		server.row("album", "11", "1", "Pets", "110");
		server.row("album", "21", "2", "Empty", null);
		server.row("album", "20", "2", "Trips", "200");
		// Photo rows give pid, aid, image URL and caption; server.image serves the PNG and returns
		// the URL that goes in src.
		server.row("photo", "110", "11", server.image("110.png", png(YELLOW)), "Cat");
		server.row("photo", "100", "10", server.image("100.png", png(RED)), "Beach");
		server.row("photo", "101", "10", server.image("101.png", png(BLUE)), "Sea");
		server.row("photo", "200", "20", server.image("200.png", png(BLUE)), "Rome");
		start = Robolectric.buildActivity(StartingPlace.class).setup().get();
	}

	@After
	public void stopStandIn() {
		server.stop();
	}

	static byte[] png(int color) {
		// A 4 by 4 bitmap in a single colour; PNG is lossless, so pixel (0, 0) of the decoded
		// image has exactly that colour.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Taps the row and checks that the screen asks for the activity of the given type. */
	static Intent tap(AdapterView<?> view, int position, Class<?> type) {
		// Calls the list's item click listener with this position, passing the position as the id
		// too.
		view.performItemClick(null, position, position);
		return started((Activity) view.getContext(), type);
	}

	static Intent started(Activity from, Class<?> type) {
		// getNextStartedActivity removes and returns the oldest recorded start, so each call uses
		// up one intent; with none recorded it returns null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the activity that the screen asked for last, as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, started(from, type)).setup().get();
	}

	/**
	 * Starts the activity and rotates it before its task runs, holding the tasks' serial executor
	 * meanwhile; then lets the tasks run and returns the new activity.
	 */
	static <T extends Activity> T rotatedWhileLoading(Class<T> type, Intent intent) {
		// The latch keeps the job below running until the activity has been built and recreated.
		CountDownLatch hold = new CountDownLatch(1);
		// Queued first, this job holds the serial executor, so every task started meanwhile waits
		// behind it and has not run when recreate() destroys the first screen.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		try {
			return Robolectric.buildActivity(type, intent).setup().recreate().get();
		} finally {
			// In finally, so a failure while building still frees the executor for the tasks that
			// follow.
			hold.countDown();
		}
	}

	static <T extends Activity> T open(AdapterView<?> view, int position, Class<T> type) {
		return Robolectric.buildActivity(type, tap(view, position, type)).setup().get();
	}

	PhotoActivity myAlbums() {
		start.findViewById(R.id.myalbumButton).performClick();
		return next(start, PhotoActivity.class);
	}

	FriendListActivity friends() {
		start.findViewById(R.id.friendalbumButton).performClick();
		return next(start, FriendListActivity.class);
	}

	/** Waits, in a bounded loop, for the screen's task to set the adapter. */
	static AdapterView<?> loaded(Activity activity, int id) throws InterruptedException {
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(id);
		// idle() runs the work posted to the main thread, including the onPostExecute that sets
		// the adapter.
		await(() -> view.getAdapter() != null);
		// await returns quietly when its bound runs out, so this is where a timeout becomes a
		// failure.
		assertNotNull(view.getAdapter());
		return view;
	}

	/** Runs the main looper, in a bounded loop, until the background work is done. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds with a 10 ms sleep each, so a little over 4 seconds; the caller
		// checks the result.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Checks each row's text and the first pixel of its image, or of the icon shown behind it. */
	static void assertRows(AdapterView<?> view, Object... textsAndColors) {
		// Arguments come in pairs, text then colour, so half their count is the number of rows;
		// "Ann", BLUE, "Bob", YELLOW expects two.
		assertEquals(textsAndColors.length / 2, view.getAdapter().getCount());
		for (int i = 0; i < textsAndColors.length; i += 2) {
			// i / 2 is the row for the pair at i, so i = 2 checks row 1.
			View row = view.getAdapter().getView(i / 2, null, view);
			assertEquals(textsAndColors[i],
					((TextView) row.findViewById(R.id.appnametextviewid)).getText().toString());
			ImageView image = (ImageView) row.findViewById(R.id.applabelList);
			// Whichever drawable is used must be a BitmapDrawable, or the cast below throws
			// ClassCastException.
			Drawable shown = image.getDrawable() != null ? image.getDrawable()
					: image.getBackground();
			assertEquals(textsAndColors[i + 1],
					((BitmapDrawable) shown).getBitmap().getPixel(0, 0));
		}
	}
}
