/*
 * Loads the photos of one album and shows each one with its caption in a list. onCreate takes the
 * album id from one of two static id lists, chosen by the "check" extra, and starts
 * ShowAlbumPhotosTask. That task shows a progress dialog and runs getAlbumPhotos off the main
 * thread to fill captionList and photoArr. Back on the main thread it hands both lists, index for
 * index, to FrientNameListAdapter.
 */
package com.alvelin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.OziosaFun.Saiyan.Frames.R;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the photos of one album with their captions. With "check" true the album is the user's own,
 * picked by "position" in PhotoActivity.albumIdList; else it is a friend's, picked by
 * "albumposition" in FriendsAlbumCoveractivity.albumIdList.
 */
public class FriendAlbumPhotosActivity extends Activity {

	private ListView photoListView;
	/**
	 * Written only by getAlbumPhotos on the background thread; onPostExecute reads it only after
	 * that work has returned.
	 */
	public ArrayList<Bitmap> photoArr;
	/**
	 * Holds null for a photo without a caption, at the same index as its bitmap in photoArr.
	 */
	public ArrayList<String> captionList;
	String albumId;
	public URL photoUrl;
	ShowAlbumPhotosTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlistlayout);
		photoListView = (ListView) findViewById(R.id.friendListview);
		Bundle extras = getIntent().getExtras();
		// getExtras() gives null for an intent without extras, so this screen must be started with
		// them; a missing "check" reads as false and selects the friend's list.
		if (extras.getBoolean("check")) {
			// The index of the row tapped in PhotoActivity is used straight as an index into its
			// static list, so that list must still be in the order that screen showed; for
			// example, position 1 takes albumIdList.get(1).
			albumId = PhotoActivity.albumIdList.get(extras.getInt("position"));
		} else {
			albumId = FriendsAlbumCoveractivity.albumIdList.get(extras
					.getInt("albumposition"));
		}
		photoArr = new ArrayList<Bitmap>();
		captionList = new ArrayList<String>();

		// A new task on every onCreate, since an AsyncTask instance can be executed only once and
		// a rotated screen needs its own.
		task = new ShowAlbumPhotosTask();
		task.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A rotation starts a new task, so this one must not touch the window that is going away.
		task.cancel(true);
		// Dismissed here because a cancelled AsyncTask gets onCancelled instead of onPostExecute,
		// where the dialog is otherwise dismissed.
		task.p_dialog.dismiss();
	}

	public class ShowAlbumPhotosTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog p_dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			p_dialog = ProgressDialog.show(FriendAlbumPhotosActivity.this, "",
					"Contacting server", true, true);
			// Overrides the cancelable true passed to show, so the back key can't dismiss the
			// dialog while loading.
			p_dialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			getAlbumPhotos();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			p_dialog.dismiss();
			Log.i("paint", "onPostExecuteA" + captionList);
			// Rows follow the order in which the query returned the photos.
			photoListView.setAdapter(new FrientNameListAdapter(
					FriendAlbumPhotosActivity.this, photoArr, captionList));
			super.onPostExecute(result);
		}

	}

	/**
	 * Fills captionList and photoArr at the same index for each photo of the album. Errors are only
	 * logged, and entries already added are kept.
	 */
	private void getAlbumPhotos() {
		try {
			Bundle params = new Bundle();
			params.putString("method", "fql.query");
			params.putString("query",
					"SELECT src, caption FROM photo WHERE aid='" + albumId + "'");

			// A blocking network call, which is why it runs only from doInBackground.
			String response = StartingPlace.fb.request(params);

			// the FQL response is a bare array, wrap it so it parses as an object
			response = "{\"data\":" + response + "}";
			// An FQL error comes back as an object, not an array, so after the wrapping
			// getJSONArray below throws JSONException and both lists stay empty.
			JSONObject json = Util.parseJson(response);
			JSONArray data = json.getJSONArray("data");
			Log.i("devtrace", "JSONArray=" + data);
			int size = data.length();
			for (int i = 0; i < size; i++) {
				JSONObject photo = data.getJSONObject(i);
				// isNull is true for a missing key and for JSON null, so both give a null caption
				// instead of the text "null" that getString returns for JSON null.
				captionList.add(photo.isNull("caption") ? null : photo
						.getString("caption"));

				photoUrl = new URL(photo.getString("src"));
				// Photos are fetched one after another on this thread, so the dialog stays up
				// until the last image is in.
				InputStream stream = photoUrl.openConnection().getInputStream();
				Bitmap photoBitmap = BitmapFactory.decodeStream(stream);
				stream.close();
				photoArr.add(photoBitmap);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (FacebookError e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
