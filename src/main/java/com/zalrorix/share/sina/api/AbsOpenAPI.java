package com.zalrorix.share.sina.api;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.share.sina.net.RequestListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the Sina Weibo open API calls. A call is sent with the access token on a worker thread
 * and its reply goes to the listener: the text of a 200 reply to onComplete, another status to
 * onError, a failed connection to onIOException. Without a valid token nothing is sent and the
 * listener gets onError at once.
 */
abstract class AbsOpenAPI {
	private static final String API_SERVER = "https://api.weibo.com";
	/**
	 * A fixed boundary, so no field value or picture byte run may contain it, or the server splits
	 * the parts wrongly.
	 */
	private static final String BOUNDARY = "zalrorix-share-boundary";
	private Oauth2AccessToken accessToken;

	AbsOpenAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Empty parameters are left out; with a picture the POST is multipart with it in field "pic".
	 */
	protected void request(final String path, Map<String, String> params, final boolean post,
			final String picPath, final RequestListener listener) {
		// This onError runs on the caller's thread; every other listener call runs on the worker
		// thread.
		if (accessToken == null || !accessToken.isSessionValid()) {
			listener.onError(new WeiboException("未授权"));
			return;
		}
		// A LinkedHashMap keeps access_token first and the params in their order. A param named
		// "access_token" replaces the token's value in place.
		final Map<String, String> values = new LinkedHashMap<String, String>();
		values.put("access_token", accessToken.getToken());
		for (Map.Entry<String, String> e : params.entrySet()) {
			// null values are dropped as well as empty ones.
			if (e.getValue() != null && e.getValue().length() > 0) {
				values.put(e.getKey(), e.getValue());
			}
		}
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = send(path, values, post, picPath);
					int status = conn.getResponseCode();
					String reply = LibIOUtil.convertStreamToStr(status == 200 ? conn.getInputStream()
							: conn.getErrorStream());
					// Only 200 counts as success; any other status, even another 2xx, goes to
					// onError with the status and body.
					if (status == 200) {
						listener.onComplete(reply);
					} else {
						listener.onError(new WeiboException(status + " " + reply));
					}
				} catch (IOException e) {
					listener.onIOException(e);
				}
			}
		}.start();
	}

	private HttpURLConnection send(String path, Map<String, String> values, boolean post, String picPath)
			throws IOException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> e : values.entrySet()) {
			query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		if (!post) {
			// A GET carries everything in the URL, the token included. The query is never empty,
			// since the token is always in it.
			return (HttpURLConnection) new URL(API_SERVER + path + "?" + query).openConnection();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(API_SERVER + path).openConnection();
		conn.setDoOutput(true);
		if (picPath == null) {
			// Without a picture the POST body is the same text a GET puts after "?".
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(query.toString().getBytes("UTF-8"));
			out.close();
			return conn;
		}
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = conn.getOutputStream();
		for (Map.Entry<String, String> e : values.entrySet()) {
			// Multipart text fields are written raw, not URL-encoded.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
		}
		File pic = new File(picPath);
		// The picture is the last part, under its file name, typed as octet-stream.
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\""
				+ pic.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		InputStream in = new FileInputStream(pic);
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		// The leading CRLF ends the picture bytes; the trailing "--" closes the body.
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
		return conn;
	}
}
