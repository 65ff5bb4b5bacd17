package com.alvelin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
 * Lists the albums of one friend, picked by the "position" extra, with their cover images. Tapping
 * an album opens the photo screen for that album.
 */
public class FriendsAlbumCoveractivity extends Activity {

	private ListView friendListView;
	/**
	 * These lists are static, so every instance shares them. onCreate replaces them with new empty
	 * lists each time.
	 */
	public static ArrayList<String> albumIdList, albumNameList;
	public ArrayList<Bitmap> albumPicsArr;
	int friendPosition;
	public URL albumImages;
	ShowFriendAlbumTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlistlayout);
		// This is an index into FriendListActivity.idList. The intent must carry extras, and the
		// index must be valid in that list, or the background task throws.
		friendPosition = getIntent().getExtras().getInt("position");
		friendListView = (ListView) findViewById(R.id.friendListview);
		albumPicsArr = new ArrayList<Bitmap>();
		albumIdList = new ArrayList<String>();
		albumNameList = new ArrayList<String>();

		// The task clears and refills the lists, so they must exist before this call.
		task = new ShowFriendAlbumTask();
		task.execute();

		friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Rows follow albumNameList order, so pos is also the index of that album's name
				// and id.
				Intent otherIntent = new Intent(FriendsAlbumCoveractivity.this,
						FriendAlbumPhotosActivity.class);
				otherIntent.putExtra("albumposition", pos);
				startActivity(otherIntent);

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A rotation starts a new task, so this one must not fill the shared lists or touch the
		// window that is going away.
		task.cancel(true);
		task.p_dialog.dismiss();
	}

	/**
	 * Network calls and image downloads run in doInBackground, off the UI thread. The list view
	 * gets its adapter only in onPostExecute.
	 */
	public class ShowFriendAlbumTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog p_dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			p_dialog = ProgressDialog.show(FriendsAlbumCoveractivity.this, "",
					"Contacting server", true, true);
			// This overrides the cancelable flag passed to show(), so the dialog stays up until
			// onPostExecute or onDestroy dismisses it.
			p_dialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.i("paint", "onPostExecuteA");
			// Tasks run one at a time, so this drops what a task of a rotated-away screen added.
			albumIdList.clear();
			albumNameList.clear();
			albumPicsArr.clear();
			// Names and covers come from two separate queries. Each cover is put at the index of
			// its album, so the image list holds one entry per album.
			getFriendAlbums(friendPosition);
			showAlbumImages(friendPosition);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			p_dialog.dismiss();
			Log.i("paint", "onPostExecuteA" + albumNameList);
			Log.i("paint", "onPostExecuteB" + albumPicsArr);
			friendListView.setAdapter(new FrientNameListAdapter(
					FriendsAlbumCoveractivity.this, albumPicsArr, albumNameList));
			super.onPostExecute(result);
		}

	}

	/**
	 * A failed request or parse is only logged. Whatever was added before the failure stays in the
	 * lists.
	 */
	private void getFriendAlbums(int pos) {
		Log.i("paint", "getFriendAlbums");
		try {
			String jsonUser = StartingPlace.fb.request("me");

			JSONObject obj = Util.parseJson(jsonUser);
			String id = obj.optString("id");

			Bundle params = new Bundle();
			String id_of_user = FriendListActivity.idList.get(pos);
			Log.i("devtrace", "id_of_user==" + id_of_user);
			params.putString("method", "fql.query");
			Log.i("paint", "Before Query Execution user");
			params.putString("query", "select name,aid from album where owner="
					+ id_of_user);

			String query = "SELECT aid, name FROM album WHERE owner ="
					+ id_of_user;
			Log.i("query", "After Query Execution user" + query);

			String response = StartingPlace.fb.request(params);

			// the FQL response is a bare array, wrap it so it parses as an object
			response = "{\"data\":" + response + "}";
			JSONObject json = Util.parseJson(response);
			JSONArray data = json.getJSONArray("data");
			Log.i("devtrace", "JSONArray=" + data);
			int size = data.length();
			for (int i = 0; i < size; i++) {
				Log.i("paint", "Inside loop user");
				JSONObject friendAlbum = data.getJSONObject(i);
				String albumId = friendAlbum.getString("aid");
				albumIdList.add(albumId);
				String albumName = friendAlbum.getString("name");
				albumNameList.add(albumName);
				Log.i("paint", "albumID :" + albumIdList);
				Log.i("paint", "albumIDLIst :" + albumNameList);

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

	private void showAlbumImages(int pos) {
		for (int i = 0; i < albumIdList.size(); i++) {
			albumPicsArr.add(null);
		}
		try {
			String jsonUser = StartingPlace.fb.request("me");

			JSONObject obj = Util.parseJson(jsonUser);
			String id = obj.optString("id");

			String id_of_user = FriendListActivity.idList.get(pos);

			Bundle params = new Bundle();
			params.putString("method", "fql.query");

			Log.i("paint",
					"Before PIC Gallery query" + pos);

			params.putString(
					"query",
					"SELECT src, aid FROM photo WHERE pid in (select cover_pid from album where owner="
							+ id_of_user + ")");

			Log.i("paint", "after PIC Gallery query");
			String response = StartingPlace.fb.request(params);

			response = "{\"data\":" + response + "}";
			JSONObject json = Util.parseJson(response);
			JSONArray data = json.getJSONArray("data");
			Log.i("paint", "Loop Started" + data);
			int size = data.length();
			for (int i = 0; i < size; i++) {
				Log.i("paint", "Bit MAP : : : loop started");
				JSONObject coverPhoto = data.getJSONObject(i);
				String srcSmall = coverPhoto.getString("src");

				albumImages = new URL(srcSmall);
				// decodeStream returns null when the bytes do not decode. Such a null entry, like
				// that of an album without a cover, makes the adapter show the launcher icon.
				InputStream stream = albumImages.openConnection().getInputStream();
				Bitmap albumImagesBitmap = BitmapFactory
						.decodeStream(stream);
				stream.close();
				Log.i("paint", "Bit MAP : : : " + albumImagesBitmap
						+ "image no " + i);
				int index = albumIdList.indexOf(coverPhoto.getString("aid"));
				if (index >= 0) {
					albumPicsArr.set(index, albumImagesBitmap);
				}
				Log.i("paint", "Loop Started" + albumPicsArr);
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
