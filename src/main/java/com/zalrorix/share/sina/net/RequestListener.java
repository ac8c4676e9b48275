/*
 * Callback contract for asynchronous requests: a text or binary response on success, or an
 * IOException or WeiboException on failure.
 */
package com.zalrorix.share.sina.net;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public interface RequestListener {

    public void onComplete(String response);

    public void onComplete4binary(ByteArrayOutputStream responseOS);

    public void onIOException(IOException e);

    public void onError(WeiboException e);
}
