/*
 * Sets up a WebView to show a page and reports its load results to an optional listener. The
 * caller constructs it with a Context, optionally calls setLoadWebViewListener, then calls one of
 * the webViewPlug overloads. Those overloads install the shared WebViewClient, enable JavaScript
 * and three script bridges, configure zoom, and load the URL. The client reads the listener field
 * each time a page finishes or fails. Each bridge uses the stored Context to start a screen for a
 * video, image or link that the page hands over.
 */
package com.zalrorix.gaoduanbao.ui.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

import com.zalrorix.android.model.RichImageModel;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.android.widget.largerview.activity.ImageViewerFragmentActivity;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class WebViewPlug {

    /**
     * Used only by the script bridges to build intents and start screens, so it must be able to
     * start activities for the whole time pages stay loaded.
     */
    private Context context;
    /**
     * Optional and read at callback time, so it can be set after loading starts; while it is null,
     * load results are dropped.
     */
    private LoadWebViewListener loadWebViewListener;
    // web监听器
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (loadWebViewListener != null) {//  页面错误
                loadWebViewListener.onPageError();

            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (loadWebViewListener != null) {//  页面加载完
                loadWebViewListener.onPageFinished();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // startsWith("http") matches both http and https links, which are reloaded in this
            // same view; returning true stops the default handling. Other schemes, such as mailto:
            // or tel:, fall through to the default.
            if (view != null && url.startsWith("http")) {
                view.loadUrl(url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

    };

    public WebViewPlug(Context context) {
        this.context = context;
    }

    public void webViewPlug(String url, WebView mWebView) {

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginsEnabled(true);

        mWebView.getSettings().setSupportZoom(true);
        // 100 means the page opens at 100 percent, with no initial enlargement.
        mWebView.setInitialScale(100);// 200表示放大2倍
        mWebView.getSettings().setBuiltInZoomControls(true);

        // On API 11 and later, pinch zoom stays on but the on-screen zoom buttons are hidden;
        // older versions go through getControlls instead.
        if (Build.VERSION.SDK_INT >= 11) {
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setDisplayZoomControls(false);

        } else {

            getControlls(mWebView);
        }

        mWebView.requestFocus(View.FOCUS_BACKWARD);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Page script reaches these bridges by name, for example window.showImg.clickMethod(src)
        // to open an image in the viewer.
        mWebView.addJavascriptInterface(new VideoClickListener(), "showvideo");
        mWebView.addJavascriptInterface(new ImageClickListener(), "showImg");
        mWebView.addJavascriptInterface(new ShowLinkClickListener(), "showLink");

        if (url == null) {
            url = "";
        }
        if (!url.contains("http")) {
            mWebView.loadUrl("http://" + url);

        } else {
            mWebView.loadUrl(url);
        }

    }

    /**
     * 打开网页
     */
    public void webViewPlug(String url, WebView mWebView, boolean canZoom) {

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginsEnabled(true);

        // Unlike the two-argument overload, zoom here is optional; passing false turns off both
        // zoom support and the built-in controls.
        if (canZoom) {

            mWebView.getSettings().setSupportZoom(true);
            mWebView.setInitialScale(100);// 200表示放大2倍
            mWebView.getSettings().setBuiltInZoomControls(true);

            if (Build.VERSION.SDK_INT >= 11) {
                mWebView.getSettings().setBuiltInZoomControls(true);
                mWebView.getSettings().setDisplayZoomControls(false);

            } else {

                getControlls(mWebView);
            }
        } else {

            mWebView.getSettings().setSupportZoom(false);
            mWebView.getSettings().setBuiltInZoomControls(false);

        }


        mWebView.requestFocus(View.FOCUS_BACKWARD);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.addJavascriptInterface(new VideoClickListener(), "showvideo");
        mWebView.addJavascriptInterface(new ImageClickListener(), "showImg");
        mWebView.addJavascriptInterface(new ShowLinkClickListener(), "showLink");

        if (url == null) {
            url = "";
        }
        if (!url.contains("http")) {
            mWebView.loadUrl("http://" + url);

        } else {
            mWebView.loadUrl(url);
        }

    }

    /**
     * Looks up getZoomButtonsController by reflection and invokes it on the view; any exception is
     * printed and swallowed, so the rest of the setup still runs.
     */
    private void getControlls(WebView mWebView) {
        try {
            Class webview = Class.forName("android.webkit.WebView");
            Method method = webview.getMethod("getZoomButtonsController");
            ZoomButtonsController controller = (ZoomButtonsController) method
                    .invoke(mWebView, true);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    final class VideoClickListener {
        @JavascriptInterface
        public void clickMethod(String url) {
            // The page's URL goes in as "intentKey", together with the fixed style_id 100000003
            // and the goods-detail title string.
            Intent intent = new Intent(context,
                    DetailToolActivity.class);
            intent.putExtra("intentKey", url);
            intent.putExtra("style_id", 100000003);
            intent.putExtra("title", context
                    .getString(R.string.style_goodsinfo_detail));
            context.startActivity(intent);

        }
    }

    final class ImageClickListener {
        @JavascriptInterface
        public void clickMethod(String url) {
            String imageUrl = url;
            Intent intent = new Intent(context, ImageViewerFragmentActivity.class);
            // The viewer receives the clicked image both as a plain URL and as a list holding one
            // RichImageModel.
            ArrayList<RichImageModel> tempList = new ArrayList<RichImageModel>();
            RichImageModel img = new RichImageModel();
            img.setImageUrl(imageUrl);
            tempList.add(img);
            intent.putExtra("imageUrl", imageUrl);
            intent.putExtra("imageList", tempList);
            context.startActivity(intent);

        }
    }

    final class ShowLinkClickListener {
        @JavascriptInterface
        public void clickMethod(String url) {
            // The link leaves the app for the system browser instead of loading in this WebView.
            SystemIntentUtil.openBrowser(context, url);

        }
    }

    public LoadWebViewListener getLoadWebViewListener() {
        return loadWebViewListener;
    }

    public void setLoadWebViewListener(LoadWebViewListener loadWebViewListener) {
        this.loadWebViewListener = loadWebViewListener;
    }

    public interface LoadWebViewListener {
        public void onPageFinished();

        public void onPageError();
    }
}
