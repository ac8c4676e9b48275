/*
 * Wraps the Tencent QQ SDK for login, logout, fetching the user's profile and sharing to QQ or
 * Qzone, reporting results through an optional QQShareListener. The constructor sets up the shared
 * static Tencent instance and two listeners that every later call reuses. Login, share and profile
 * requests hand their results to these listeners. The listeners turn SDK callbacks into JSON
 * strings or failure calls on the QQShareListener. Methods that cast the context to Activity need
 * an Activity as the constructor argument.
 */
package com.zalrorix.share.qq.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.zalrorix.android.util.ResourceUtil;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.utils.HttpUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class QQShareUtil {

    /**
     * Static, so every QQShareUtil shares one instance, and each new QQShareUtil replaces it with
     * one built from its own context.
     */
    public static Tencent tencent;

    private Context context;

    private QQShareListener qqShareListener;

    private ResourceUtil resourceUtil;

    private BaseUiListener baseUiListener;
    private BaseApiListener baseApiListener;

    public QQShareUtil(Context context) {
        this.context = context;
        resourceUtil = ResourceUtil.getInstance(context);
        // The app id comes from the string resource named "qq_app_id".
        tencent = Tencent.createInstance(resourceUtil.getString("qq_app_id"), context);
        baseUiListener = new BaseUiListener();
        baseApiListener = new BaseApiListener();
    }

    public void login() {
        // A login is started only when the current session is not valid. Otherwise the call does
        // nothing and no listener fires.
        if (!tencent.isSessionValid()) {
            tencent.login((Activity) context, "all", baseUiListener);
        }
    }

    public void logout() {
        tencent.logout(context);
    }

    /**
     * Returns true when the access token is null or empty, meaning a login is still needed.
     * getUserInfo relies on this meaning.
     */
    public boolean canAuthorizeQQ() {
        String accessToken = tencent.getQQToken().getAccessToken();
        if (accessToken == null || "".equals(accessToken))
            return true;
        else
            return false;
    }

    public void getUserInfo() {
        // Without a token, the user is shown a short toast and login starts, and no profile
        // request is sent in that case.
        if (canAuthorizeQQ()) {
            Toast.makeText(context, "请先授权", 0).show();
            login();
        } else {
            String appid = tencent.getAppId();
            String access_token = tencent.getQQToken().getAccessToken();
            String openid = tencent.getOpenId();
            // The app id, token and open id are joined into the query string as they are, without
            // URL encoding.
            String url = "https://graph.qq.com/user/get_user_info?oauth_consumer_key="
                    + appid + "&access_token=" + access_token + "&openid="
                    + openid;


            // The GET reply or any failure is delivered to baseApiListener.
            tencent.requestAsync(url, null, "GET", baseApiListener, null);
        }
    }

    public void doShareToQzone(final int shareType, final String title,
                               final String summary, final String targetUrl,
                               final String imageUrl) {

        final Bundle params = new Bundle();
        // shareType is passed through unchecked as the SDK request type.
        params.putInt("req_type", shareType);
        params.putString("title", title);// 必填
        params.putString("summary", summary);// 选填
        params.putString("targetUrl", targetUrl);// 必填
        params.putString("imageUrl", imageUrl);

        // Each share starts a fresh thread that makes the SDK call. The result arrives later
        // through baseUiListener.
        new Thread() {
            @Override
            public void run() {
                tencent.shareToQzone((Activity) context, params,
                        baseUiListener);

            }

        }.start();

    }

    public void doShareToQQ(final int shareType, final String title,
                            final String summary, final String targetUrl,
                            final String fromAppName, final String imageUrl) {

        final Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        params.putString("title", title);// 标题
        params.putString("summary", summary);// 摘要
        params.putString("targetUrl", targetUrl);// 链接
        params.putString("appName", fromAppName);// 应用名
        params.putString("imageUrl", imageUrl);

        new Thread() {
            @Override
            public void run() {
                tencent.shareToQQ((Activity) context, params,
                        baseUiListener);

            }

        }.start();

    }

    /**
     * May be left unset or set to null, and every callback checks for null before using it.
     */
    public void setQqShareListener(QQShareListener qqShareListener) {
        this.qqShareListener = qqShareListener;
    }

    /**
     * Routes login and share outcomes: completion goes to getValues, errors to shareFail, and
     * cancellation only shows a toast.
     */
    class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (qqShareListener != null) {
                // Casts the response to JSONObject, so a response of any other type throws
                // ClassCastException here.
                qqShareListener.getValues(((JSONObject) response).toString());
            }
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            if (qqShareListener != null) {
                qqShareListener.shareFail();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(context, "取消授权", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles profile requests, sending the reply to getUserMessage and reporting every failure
     * callback through fail().
     */
    class BaseApiListener implements IRequestListener {

        // A failed request (network, timeout, reply) is reported to the listener as a failure.
        private void fail() {
            if (qqShareListener != null) {
                qqShareListener.shareFail();
            }
        }

        @Override
        public void onComplete(final JSONObject response) {
            if (qqShareListener != null) {
                // Passes the whole reply as JSON text. The listener must parse it.
                qqShareListener.getUserMessage(response.toString());
            }

        }

        @Override
        public void onHttpStatusException(HttpUtils.HttpStatusException e) {
            fail();
        }

        @Override
        public void onIOException(IOException e) {
            fail();
        }

        @Override
        public void onJSONException(JSONException e) {
            fail();
        }

        @Override
        public void onMalformedURLException(MalformedURLException e) {
            fail();
        }

        @Override
        public void onConnectTimeoutException(ConnectTimeoutException e) {
            fail();
        }

        @Override
        public void onSocketTimeoutException(SocketTimeoutException e) {
            fail();
        }

        @Override
        public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {
            fail();
        }

        @Override
        public void onUnknowException(Exception e) {
            fail();
        }

    }

    /**
     * Callbacks for a host: getUserMessage receives profile JSON, getValues receives login or
     * share completion JSON, and shareFail covers SDK and request failures.
     */
    public interface QQShareListener {
        public void getUserMessage(String json);

        public void getValues(String json);

        public void shareSuccess();

        public void shareFail();
    }
}
