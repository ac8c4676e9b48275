package com.zalrorix.android.service.helper;

/**
 * Where a JSON request takes its reply from: the server only, or the server with the last good reply
 * kept on the phone for when the server can't be reached.
 */
public enum DataMode {
	SERVER, SERVER_LOCAL
}
