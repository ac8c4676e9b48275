/*
 * Loads the page whose URL arrives as "intentKey" into a WebView through WebViewPlug, with a
 * bottom bar of refresh, forward and back buttons, a progress bar, an error view and a share
 * button. WebViewPlug reports back through two callbacks. onPageError sets isError and shows the
 * error view. onPageFinished dismisses the dialog and, unless isError is set, shows the bar and
 * updates the forward and back icons from the WebView history. isError is cleared only by the
 * refresh button or the error view's retry, each of which reloads. Subclasses can change loading
 * through loadView and hide the bar through isOffical. onDestroyView detaches the WebView from its
 * parent and destroys it.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.activity.BaseShareActivity;
import com.zalrorix.gaoduanbao.ui.activity.DetailToolActivity;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;
import com.zalrorix.gaoduanbao.ui.view.ErrorEmptyView;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;
import com.zalrorix.gaoduanbao.ui.widget.webview.WebViewPlug;

import java.io.Serializable;

public class ShareWebFragment extends BaseDetailFragment implements Raindrop3Consant {

    /**
     * Boolean intent extra; when true, the refresh, forward and back buttons are hidden.
     */
    public static final String ISNOTSHOWCONTROL = "isNotShowControl";
    
    protected ErrorEmptyView errorView;// 初始界面

    protected WebView webView = null;

    protected LoadingDialog myDialog;

    protected WebViewPlug plug;

    /**
     * Hidden when isOffical returns true and whenever errorData runs; onPageFinished shows it
     * again after an error-free load.
     */
    protected RelativeLayout contentBox;// 屏蔽地步工具条

    private Button webUpdate;// 刷新按钮

    private Button webForward = null;// 前进按钮

    private Button webBack = null;// 后退按钮

    private Handler mHandler = new Handler();// 延迟隐藏进度条

    /**
     * While true, onPageFinished leaves the error view up and the bar hidden, even if a page later
     * finishes.
     */
    private boolean isError = false;// 判断加载页面的数据是否正确

    private ProgressBar progressBar;// 进度

    private View backBtn;

    private Button share;

    private View view;
    
    private boolean isNotShowControl = false;
    
    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Same lookup as the other detail fragments: the intent extra first, then the arguments; a
     * non-String value makes the cast throw.
     */
    private String getUrl() {
        String str;
        Serializable object = getActivity().getIntent().getSerializableExtra("intentKey");
        if (null == object && null != getArguments()) {
            object = getArguments().getSerializable("intentKey");
        }
        str = (String) object;
        return str;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onDestroyView looks up the WebView's parent through it.
        view = inflater.inflate(R.layout.share_web_fragment, null);
        // Read from the activity intent only; fragment arguments do not affect it.
        isNotShowControl = getActivity().getIntent().getBooleanExtra(ISNOTSHOWCONTROL, false);
        super.initViews(view);
        contentBox = (RelativeLayout) view.findViewById(R.id.content_box);
        if (isOffical()) {
            contentBox.setVisibility(View.GONE);
        }
        errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
        backBtn = view.findViewById(R.id.back_text);
        share = (Button) view.findViewById(R.id.share);
        // 初始化webView
        webView = (WebView) view.findViewById(R.id.web_view);
        plug = new WebViewPlug(getActivity());
        plug.setLoadWebViewListener(new WebViewPlug.LoadWebViewListener() {
            
            @Override
            public void onPageFinished() {

                if (null != myDialog && myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                // Icon state is set from canGoForward and canGoBack after each successful load,
                // because the start-up icons below are the disabled ones.
                if (!isError) {
                    errorView.hide();
                    contentBox.setVisibility(View.VISIBLE);
                    if (webView.canGoForward()) {
                        webForward.setBackgroundResource(R.drawable.raindrop3_backbar_button_web_forward);
                    } else {
                        webForward.setBackgroundResource(R.drawable.raindrop3_backbar_button_web_forward_none);
                    }
                    if (webView.canGoBack()) {
                        webBack.setBackgroundResource(R.drawable.raindrop3_backbar_button_web_back);
                    } else {
                        webBack.setBackgroundResource(R.drawable.raindrop3_backbar_button_web_back_none);
                    }
                }
            }
            
            @Override
            public void onPageError() {

                // Set before errorData so any later onPageFinished for this load does not show the
                // content again.
                isError = true;
                errorData();
            }
        });

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        webUpdate = (Button) view.findViewById(R.id.web_refresh_btn);
        webUpdate.setOnClickListener(click);

        webForward = (Button) view.findViewById(R.id.web_forward_btn);
        // Forward and back start with the disabled icons until the first page finishes.
        webForward.setBackgroundResource(R.drawable.raindrop3_backbar_button_web_forward_none);
        webForward.setOnClickListener(click);

        webBack = (Button) view.findViewById(R.id.web_back_btn);
        webBack.setBackgroundResource(R.drawable.raindrop3_backbar_button_web_back_none);
        webBack.setOnClickListener(click);
        if(isNotShowControl){
            webUpdate.setVisibility(View.GONE);
            webForward.setVisibility(View.GONE);
            webBack.setVisibility(View.GONE);
        }
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                progressBar.setProgress(newProgress);
                // At 100 the bar is hidden 300 ms later through mHandler; any lower value makes it
                // visible again.
                if (newProgress == 100) {
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            progressBar.setVisibility(View.GONE);
                        }
                    }, 300);

                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        // The dialog is built here, but the only show() call is in the error view's retry handler;
        // the key listener consumes every key and cancels on back.
        myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.cancel();
                }
                return true;
            }
        });
        
        // Runs last so that the plug, the progress callback and the dialog exist before the first
        // page events arrive.
        loadView();
        return view;
    }


    /**
     * Overridable hook; by default it hands the URL from getUrl and the WebView to the plug.
     */
    protected void loadView(){
        plug.webViewPlug(getUrl(), webView);
    }
    
    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        boolean showShareButton = (getActivity() instanceof DetailToolActivity); 
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getActivity().finish();
            }
        });
        
        // Assumes the host activity is a BaseShareActivity; any other host makes the cast throw
        // ClassCastException.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseShareActivity)getActivity()).showShareDialog(getUrl());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != myDialog && myDialog.isShowing()) {
            myDialog.dismiss();
        }

        // 1.首先对webView进行关闭
        RelativeLayout view = (RelativeLayout) this.view.findViewById(R.id.web_view_box);
        view.removeView(webView);
        // 2.清理webView占用的资源
        webView.destroyDrawingCache();
        webView.freeMemory();
        webView.destroy();
    }

    /**
     * Shared by all three bar buttons and acts only while the WebView is not GONE; refresh clears
     * isError so the next onPageFinished can restore the bar, and forward and back move only when
     * history allows.
     */
    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (webView.getVisibility() != View.GONE) {
                if (id == R.id.web_refresh_btn) {
                    isError = false;
                    webView.reload();
                }

                if (id == R.id.web_forward_btn) {
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                }
                if (id == R.id.web_back_btn) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            }
        }
    };

    /**
     * 加载数据显示的出错界面
     */
    private void errorData() {

        // Hides the bar and shows the error state; the retry clears isError, shows the dialog if
        // it is hidden and the fragment is attached, then reloads the current page.
        errorView.updateView(ErrorEmptyView.MyType.Error);
        errorView.show();
        contentBox.setVisibility(View.GONE);
        errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

            @Override
            public void onClick() {

                isError = false;
                if (null != myDialog && !myDialog.isShowing() && !isDetached()) {
                    myDialog.show();
                }
                webView.reload();
            }
        });
    }

    /**
     * 是否是官网，官网不显示底部工具条
     * 
     * @return
     */
    protected boolean isOffical() {

        // Default shows the bar; subclasses return true to hide contentBox when the view is built.
        return false;
    }
}
