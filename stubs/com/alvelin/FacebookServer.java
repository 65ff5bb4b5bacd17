/*
 * A stand-in for the Facebook server, which can't be had here; for the tests and the start only,
 * not a part of the app. It listens on 127.0.0.1 and points the SDK's base URLs at itself (the app
 * never changes them). GET /me answers the user whose uid it is given, from its user table. GET
 * /restserver.php runs the FQL query for real on an in-memory SQLite database, with that uid put
 * for me(), and answers the rows as a JSON array, or an FQL error object when the query fails.
 * Any other path serves the image put there. It holds no data of its own: whoever runs it fills
 * its tables and images.
 */
package com.alvelin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.android.Facebook;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookServer {

	private final SQLiteDatabase db = SQLiteDatabase.create(null);
	private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	private final HttpServer http;
	private final String me;

	public FacebookServer(String me) throws Exception {
		this.me = me;
		db.execSQL("CREATE TABLE user (uid TEXT, name TEXT, pic_square TEXT)");
		db.execSQL("CREATE TABLE friend (uid1 TEXT, uid2 TEXT)");
		db.execSQL("CREATE TABLE album (aid TEXT, owner TEXT, name TEXT, cover_pid TEXT)");
		db.execSQL("CREATE TABLE photo (pid TEXT, aid TEXT, src TEXT, caption TEXT)");
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::answer);
		http.start();
		pointSdk("GRAPH_BASE_URL", url("/"));
		pointSdk("RESTSERVER_URL", url("/restserver.php"));
	}

	/** Adds a row to a table, its values in column order. */
	public void row(String table, Object... values) {
		String marks = String.join(",", Collections.nCopies(values.length, "?"));
		db.execSQL("INSERT INTO " + table + " VALUES (" + marks + ")", values);
	}

	/** Serves the bytes as an image and returns its URL. */
	public String image(String name, byte[] bytes) {
		images.put("/" + name, bytes);
		return url("/" + name);
	}

	public void stop() {
		http.stop(0);
		db.close();
	}

	private String url(String path) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + path;
	}

	private static void pointSdk(String name, String url) throws Exception {
		Field field = Facebook.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, url);
	}

	/**
	 * The request's access token is never read here, while the real Graph API needs a valid one to
	 * answer /me or resolve me().
	 */
	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = images.get(path);
		try {
			if (path.equals("/me")) {
				JSONArray user = rows("SELECT uid AS id, name FROM user WHERE uid=?", me);
				body = (user.length() > 0 ? user.get(0) : error(803, "unknown user")).toString()
						.getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/restserver.php")) {
				body = fql(parameter(exchange, "query")).getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}

	/**
	 * Runs the query as SQLite SQL, so it accepts queries the real FQL service refused by its own
	 * rules, such as needing an indexable column in WHERE, and reports every failure with code
	 * 601.
	 */
	private String fql(String query) throws JSONException {
		try {
			return rows(query.replace("me()", "'" + me + "'")).toString();
		} catch (RuntimeException e) {
			return error(601, String.valueOf(e.getMessage())).toString();
		}
	}

	private JSONArray rows(String sql, String... args) throws JSONException {
		JSONArray rows = new JSONArray();
		try (Cursor cursor = db.rawQuery(sql, args)) {
			while (cursor.moveToNext()) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					row.put(cursor.getColumnName(i),
							cursor.isNull(i) ? JSONObject.NULL : cursor.getString(i));
				}
				rows.put(row);
			}
		}
		return rows;
	}

	private static JSONObject error(int code, String message) throws JSONException {
		return new JSONObject().put("error_code", code).put("error_msg", message);
	}

	private static String parameter(HttpExchange exchange, String name) {
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].equals(name) && kv.length == 2) {
				return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
			}
		}
		return "";
	}
}
