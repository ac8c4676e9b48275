/*
 * All three status calls start from the map built by status(), which holds the text and the
 * coordinates, and each passes true as the third request flag. Only upload() gives request() a
 * file path, and only uploadUrlText() adds url and pic_id to the shared keys.
 */
package com.zalrorix.share.sina.api;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.zalrorix.share.sina.net.RequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Sina Weibo status calls: posts a text, a text with a local picture, or a text with a picture
 * address.
 */
public class StatusesAPI extends AbsOpenAPI {

	public StatusesAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		request("/2/statuses/update.json", status(content, lat, lon), true, null, listener);
	}

	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		request("/2/statuses/upload.json", status(content, lat, lon), true, file, listener);
	}

	public void uploadUrlText(String content, String url, String picId, String lat, String lon,
			RequestListener listener) {
		Map<String, String> params = status(content, lat, lon);
		params.put("url", url);
		params.put("pic_id", picId);
		request("/2/statuses/upload_url_text.json", params, true, null, listener);
	}

	/**
	 * Returns a new mutable HashMap, so uploadUrlText can add keys to it. Coordinates go in as
	 * given, null included, and the longitude key is "long".
	 */
	private Map<String, String> status(String content, String lat, String lon) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("status", content);
		params.put("lat", lat);
		params.put("long", lon);
		return params;
	}
}
