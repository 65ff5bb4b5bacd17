/*
 * Loads the signed-in user's albums through FQL queries on the Facebook Android SDK and shows each
 * album's name with its cover image in a grid. onCreate reads the myalbumbutton extra, replaces
 * every list, and starts ShowAppTask; its background step calls getmyAlbum and then getmyPhotos,
 * and onPostExecute binds the results to the grid on the UI thread. The name, id and album lists
 * are static, so each new instance resets them for all code that reads them. getFriendList and
 * ShowFriendTask gather up to nine friends' names, ids and square pictures, though nothing in this
 * class starts ShowFriendTask.
 */
package com.alvelin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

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

public class PhotoActivity extends Activity {
	
	Button friendalbumButton, myalbumButton;
	/**
	 * Filled only by getFriendList, one decoded picture per friend in nameList order; a picture
	 * that does not decode is stored as null.
	 */
	public ArrayList<Bitmap> profilePic;
	/**
	 * Static, so every PhotoActivity instance and any other reader share the same two lists;
	 * getFriendList appends to them without clearing.
	 */
	public static ArrayList<String> nameList, idList;
	public static ArrayList<String> albumIdList, albumNameList;
	public ArrayList<Bitmap> albumPicsArr;
	/**
	 * Copied from the launch intent; when false the task loads nothing and the grid gets no cells.
	 */
	boolean showMyAlbums;
	public URL profilePicUrl, albumImages; 
	GridView gridViewPhoto;
	ShowAppTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectlayout);
		gridViewPhoto = (GridView) findViewById(R.id.gridView1);
		// getExtras() is null when the launching intent carries no extras, so callers must always
		// put myalbumbutton.
		showMyAlbums = getIntent().getExtras().getBoolean("myalbumbutton");
		albumPicsArr = new ArrayList<Bitmap>();
		profilePic = new ArrayList<Bitmap>();
		nameList = new ArrayList<String>();
		idList = new ArrayList<String>();
		albumIdList = new ArrayList<String>();
		albumNameList = new ArrayList<String>();

		task = new ShowAppTask();
		task.execute();
		gridViewPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				Intent myIntent = new Intent(PhotoActivity.this,
						FriendAlbumPhotosActivity.class);
				// pos indexes the cover grid, whose order follows albumIdList.
				myIntent.putExtra("position", pos);
				myIntent.putExtra("check", true);
				startActivity(myIntent);
				
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The event still reaches the superclass after finish().
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A rotation starts a new task, so this one must not fill the shared lists or touch the
		// window that is going away.
		task.cancel(true);
		// p_dialog is never null here, because execute() in onCreate runs onPreExecute
		// synchronously on the UI thread before returning.
		task.p_dialog.dismiss();
	}

	public class ShowAppTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog p_dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			p_dialog = ProgressDialog.show(PhotoActivity.this, "",
					"Contacting server", true, true);
			// Turns Back-key dismissal off despite the flag given to show(), so only onPostExecute
			// or onDestroy closes the dialog.
			p_dialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Tasks run one at a time, so this drops what a task of a rotated-away screen added.
			albumIdList.clear();
			albumNameList.clear();
			// With showMyAlbums false nothing is fetched, so both lists stay empty and the adapter
			// reports zero cells.
			if (showMyAlbums) {
				getmyAlbum();
				// Must follow getmyAlbum: it sizes albumPicsArr from albumIdList and places covers
				// by their index there.
				getmyPhotos();

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// After task.cancel() in onDestroy, AsyncTask calls onCancelled instead of this
			// method, so no adapter is bound to a destroyed window.
			p_dialog.dismiss();
			Log.i("paint", "onPostExecuteA" + albumPicsArr);
			Log.i("paint", "onPostExecuteB" + albumNameList);
			// The adapter shows as many rows as the shorter of the two lists.
			gridViewPhoto.setAdapter(new MoreAppListAdapter(PhotoActivity.this, albumPicsArr,
					albumNameList));
			super.onPostExecute(result);
		}

	}

	/**
	 * Runs on the worker thread. Adds the aid and then the name of each album in one pass, in the
	 * order the query returns them; any exception is printed and the method returns with the
	 * albums added before it.
	 */
	private void getmyAlbum() {

		try {

			String jsonUser = StartingPlace.fb.request("me");

			JSONObject obj = Util.parseJson(jsonUser);
			String id = obj.optString("id");

			Bundle params = new Bundle();
			params.putString("method", "fql.query");

			Log.i("paint", "Before Query Execution user");
			params.putString("query",
					"SELECT aid, name FROM album WHERE owner = me()");
			String query = "SELECT aid, name FROM album WHERE owner = me()";
			Log.i("query", "After Query Execution user" + query);

			String response = StartingPlace.fb.request(params);

			// the FQL response is a bare array, wrap it so it parses as an object
			response = "{\"data\":" + response + "}";
			Log.i("query", "After Query Respons" + query);
			JSONObject json = Util.parseJson(response);
			// getJSONArray throws JSONException if the wrapped response holds no array, which ends
			// the method with nothing added.
			JSONArray data = json.getJSONArray("data");
			Log.i("devtrace", "JSONArray=" + data);
			Log.i("paint", "Before loop user");
			int size = data.length();
			for (int i = 0; i < size; i++) {
				Log.i("paint", "Inside loop user");
				JSONObject myAlbum = data.getJSONObject(i);
				String albumId = myAlbum.getString("aid");
				albumIdList.add(albumId);
				String albumName = myAlbum.getString("name");
				albumNameList.add(albumName);
				Log.i("paint", "albumID :" + albumId + " albumname :"
						+ albumName);
			}

		}

		catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (FacebookError e) {
			e.printStackTrace();
		}

		catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Downloads every cover image, with one blocking connection per album, so it must run off the
	 * UI thread. Each image is put at its album's index in albumIdList; albums without a cover and
	 * undecodable images stay null.
	 */
	public void getmyPhotos() {
		// With three albums the list becomes [null, null, null]; a cover whose aid sits at index 1
		// of albumIdList then replaces the middle entry, and the others stay null.
		for (int i = 0; i < albumIdList.size(); i++) {
			albumPicsArr.add(null);
		}

		try {

			String jsonUser = StartingPlace.fb.request("me");

			JSONObject obj = Util.parseJson(jsonUser);

			String id = obj.optString("id");

			Bundle params = new Bundle();

			params.putString("method", "fql.query");

			Log.i("paint", "Before PIC Gallery query");

			params.putString(
					"query",
					"SELECT src, aid FROM photo WHERE pid in (select cover_pid from album where owner=me());");

			Log.i("paint", "after PIC Gallery query");

			String response = StartingPlace.fb.request(params);
			Log.i("paint", "Loop Started response1" + response);

			response = "{\"data\":" + response + "}";
			Log.i("paint", "Loop Started response2" + response);

			JSONObject json = Util.parseJson(response);
			JSONArray data = json.getJSONArray("data");

			Log.i("paint", "Loop Started" + data);
			int folderSize = data.length();

			for (int i = 0; i < folderSize; i++) {

				Log.i("paint", "Bit MAP Length" + data.length());
				JSONObject coverPhoto = data.getJSONObject(i);

				String srcSmall = coverPhoto.getString("src");
				Log.i("paint", "Bit MAP Length" + srcSmall);
				albumImages = new URL(srcSmall);
				Log.i("paint", "Bit MAP : : : " + albumImages);
				// Each cover is fetched over its own blocking connection; an IOException here
				// stops the loop and leaves the remaining covers null.
				InputStream stream = albumImages.openConnection().getInputStream();
				Bitmap albumImagesBitmap = BitmapFactory
						.decodeStream(stream);
				stream.close();
				Log.i("paint", "Bit MAP : : : " + albumImagesBitmap
						+ "image no " + i);
				// indexOf gives -1 for a cover whose aid was not read by getmyAlbum, and that
				// cover is dropped.
				int index = albumIdList.indexOf(coverPhoto.getString("aid"));
				if (index >= 0) {
					albumPicsArr.set(index, albumImagesBitmap);
				}
				Log.i("paint", "Bit MAP" + albumPicsArr);
			}
		}

		catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (FacebookError e) {
			e.printStackTrace();
		}

		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the worker thread via ShowFriendTask. LIMIT 9 caps the query at nine friends; for
	 * each one the name, uid and decoded square picture are appended to nameList, idList and
	 * profilePic in one pass, and nothing is cleared first, so a second run adds to the earlier
	 * results.
	 */
	private void getFriendList() {

		try {

			String jsonUser = StartingPlace.fb.request("me");

			JSONObject obj = Util.parseJson(jsonUser);
			String id = obj.optString("id");

			Bundle params = new Bundle();
			params.putString("method", "fql.query");

			Log.i("paint", "Before Query Execution FriendList");
			params.putString(
					"query",
					"SELECT  name, uid, pic_square FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1=me()) LIMIT 9");
			Log.i("paint", "After Query Execution FriendList");

			String response = StartingPlace.fb.request(params);

			response = "{\"data\":" + response + "}";
			JSONObject json = Util.parseJson(response);

			JSONArray data = json.getJSONArray("data");
			Log.i("paint", "Loop  Strated Frinedlist");
			int size = data.length();
			for (int i = 0; i < size; i++) {

				Log.i("paint", "In Loop ");
				JSONObject friend = data.getJSONObject(i);

				String name = friend.getString("name");

				nameList.add(name);

				String uid = friend.getString("uid");
				idList.add(uid);

				String picsqr = friend.getString("pic_square");
				profilePicUrl = new URL(picsqr);
				// Downloads one picture per friend, so the task's time grows with the friend
				// count, up to nine connections.
				InputStream stream = profilePicUrl.openConnection().getInputStream();
				Bitmap profilePicBitmap = BitmapFactory
						.decodeStream(stream);
				stream.close();

				profilePic.add(profilePicBitmap);

				Log.i("paint", "bhai chal ja :" + " name=" + name + "PIC ="
						+ profilePicBitmap);

			}

		} catch (FacebookError e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs getFriendList off the UI thread behind a non-cancelable progress dialog.
	 */
	public class ShowFriendTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog p_dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			p_dialog = ProgressDialog.show(PhotoActivity.this, "",
					"Contacting server", true, true);
			p_dialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			getFriendList();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Only dismisses the dialog and logs; it binds no adapter and changes no view.
			p_dialog.dismiss();

			Log.i("paint", "onPostExecuteA" + albumPicsArr);

			super.onPostExecute(result);
		}

	}

}
