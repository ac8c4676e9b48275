/*
 * Builds a POST body in one of three forms (form-encoded params, an XML document, or a multipart
 * file) and hands it to post, which checks the network, sends the body and returns the reply text.
 * Failures come back as ErrorCodeUtil codes instead of exceptions, so callers test the result with
 * ErrorCodeUtil.isError. Each body is built fully in memory before any connection opens, which
 * lets post declare its exact length.
 */
package com.zalrorix.android.api;

import android.content.Context;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.PhoneConnectionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the requests to the server by HTTP POST and returns the reply text, or one of the error codes
 * of ErrorCodeUtil when the request fails. Runs on a worker thread.
 */
public class DataRestfulApiRequester {

	/**
	 * In milliseconds. It applies to connecting and to each wait for reply data, and either one
	 * running out gives TIMEOUT.
	 */
	private static final int TIMEOUT = 20000;
	/**
	 * Used both in the Content-Type header and in the body. The server splits the body at this
	 * marker, so the uploaded bytes must not contain it.
	 */
	private static final String BOUNDARY = "----ZalrorixFormBoundary";

	/**
	 * Posts the params form-encoded in UTF-8; params without a value are left out.
	 */
	public static String doPostRequest(String url, HashMap<String, String> params, Context context) {
		StringBuilder body = new StringBuilder();
		try {
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (entry.getValue() == null) {
						continue;
					}
					// The separator goes only between pairs. For example, {a=1, b=null, c="x y"}
					// gives "a=1&c=x+y", in the HashMap's iteration order.
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
			return post(url, "application/x-www-form-urlencoded; charset=UTF-8",
					body.toString().getBytes("UTF-8"), context);
		} catch (IOException e) {
			return ErrorCodeUtil.CONNECT_FAIL;
		}
	}

	/**
	 * Posts the XML document as the request body.
	 */
	public static String doPostXmlRequest(String url, String xml, Context context) {
		try {
			return post(url, "text/xml; charset=UTF-8", xml.getBytes("UTF-8"), context);
		} catch (IOException e) {
			return ErrorCodeUtil.CONNECT_FAIL;
		}
	}

	/**
	 * Posts the file at filePath as multipart/form-data in the field "file".
	 */
	public static String doUploadRequest(String url, String filePath, Context context) {
		// Holds the part header, the file bytes and the closing boundary, so the total length is
		// known before sending.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ new File(filePath).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			InputStream in = new FileInputStream(filePath);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The trailing "--" marks the last part.
			body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			// A missing or unreadable file gives FILE_ERROR before any network work starts.
			return ErrorCodeUtil.FILE_ERROR;
		}
		return post(url, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray(), context);
	}

	private static String post(String url, String contentType, byte[] body, Context context) {
		// Checked first, so with no network no connection is attempted.
		if (PhoneConnectionUtil.getNetworkType(context).equals("none")) {
			return ErrorCodeUtil.NO_NETWORK;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			// Sends the exact byte count as Content-Length and streams the body, instead of
			// buffering it a second time.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Any status other than 200, including other 2xx codes such as 201 or 204, counts as
			// SERVER_ERROR.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return ErrorCodeUtil.SERVER_ERROR;
			}
			String reply = LibIOUtil.convertStreamToStr(conn.getInputStream());
			// A null from convertStreamToStr is reported as CONNECT_FAIL.
			return reply != null ? reply : ErrorCodeUtil.CONNECT_FAIL;
		} catch (SocketTimeoutException e) {
			return ErrorCodeUtil.TIMEOUT;
		} catch (IOException e) {
			return ErrorCodeUtil.CONNECT_FAIL;
		} finally {
			// Runs on every path, including the early return for a bad status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
