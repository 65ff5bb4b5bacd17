/*
 * Loads the user's friends, each with name, uid and square picture, and shows them in a list whose
 * taps open FriendsAlbumCoveractivity. onCreate makes fresh lists and starts ShowFriendListTask,
 * which shows a progress dialog, clears the static name and id lists and refills all three lists
 * through getFriendList off the main thread. It then sets the adapter from profilePic and
 * nameList. idList is read by row index from another screen, so all lists must stay in the order
 * of the rows shown.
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
 * Lists the user's friends with their pictures. Tapping a friend opens that friend's albums with
 * the tapped index, which FriendsAlbumCoveractivity looks up in idList.
 */
public class FriendListActivity extends Activity {

	private ListView friendListView;
	/**
	 * Static, so they outlive this screen and are replaced on each onCreate; idList.get(i) is the
	 * uid of row i.
	 */
	public static ArrayList<String> nameList, idList;
	public ArrayList<Bitmap> profilePic;
	public URL profilePicUrl;
	ShowFriendListTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlistlayout);
		friendListView = (ListView) findViewById(R.id.friendListview);
		nameList = new ArrayList<String>();
		idList = new ArrayList<String>();
		// profilePic belongs to this instance, so a task of an earlier instance can't add to it
		// and it needs no clearing.
		profilePic = new ArrayList<Bitmap>();

		task = new ShowFriendListTask();
		task.execute();

		// Setting the listener after execute() is fine, since the list has no rows until
		// onPostExecute runs later on the main thread.
		friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent otherIntent = new Intent(FriendListActivity.this,
						FriendsAlbumCoveractivity.class);
				// pos is the row index, which is also the friend's index in idList because every
				// list is filled in the same order.
				otherIntent.putExtra("position", pos);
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
		// A cancelled task gets onCancelled instead of onPostExecute, so the dialog would
		// otherwise stay up.
		task.p_dialog.dismiss();
	}

	public class ShowFriendListTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog p_dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			p_dialog = ProgressDialog.show(FriendListActivity.this, "",
					"Contacting server", true, true);
			// Overrides the cancelable true passed to show, so the back key can't dismiss the
			// dialog while loading.
			p_dialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Tasks run one at a time, so this drops what a task of a rotated-away screen added.
			nameList.clear();
			idList.clear();
			getFriendList();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			p_dialog.dismiss();
			Log.i("paint", "onPostExecuteA" + nameList);
			// Rows are built from profilePic and nameList by index; idList is not shown, but it
			// keeps the same order for the tap handler.
			friendListView.setAdapter(new FrientNameListAdapter(
					FriendListActivity.this, profilePic, nameList));
			super.onPostExecute(result);
		}

	}

	/**
	 * Fills nameList, idList and profilePic at the same index for each friend. Errors are only
	 * logged, and entries already added are kept.
	 */
	private void getFriendList() {
		try {
			Bundle params = new Bundle();
			params.putString("method", "fql.query");
			// The inner query gives every uid2 paired with the user as uid1, and the outer one
			// gets their name, uid and picture URL; there is no ORDER BY, so the rows come in the
			// order the server returns them.
			params.putString(
					"query",
					"SELECT name, uid, pic_square FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1=me())");

			String response = StartingPlace.fb.request(params);

			// the FQL response is a bare array, wrap it so it parses as an object
			response = "{\"data\":" + response + "}";
			// An FQL error object is not an array, so after the wrapping getJSONArray below throws
			// JSONException and the lists stay empty.
			JSONObject json = Util.parseJson(response);
			JSONArray data = json.getJSONArray("data");
			Log.i("devtrace", "JSONArray=" + data);
			int size = data.length();
			for (int i = 0; i < size; i++) {
				JSONObject friend = data.getJSONObject(i);
				// getString throws JSONException for a missing name or uid, which ends the loop
				// but keeps the friends added before.
				nameList.add(friend.getString("name"));
				idList.add(friend.getString("uid"));

				profilePicUrl = new URL(friend.getString("pic_square"));
				InputStream stream = profilePicUrl.openConnection().getInputStream();
				Bitmap profilePicBitmap = BitmapFactory
						.decodeStream(stream);
				stream.close();
				profilePic.add(profilePicBitmap);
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
