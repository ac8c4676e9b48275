/*
 * Splash screen that loads an ad image from the local file path in the "ad_path_uri" extra. A tap
 * on the image opens the last stored ad link in a browser, and after five seconds the screen moves
 * on to HomeActivity. onCreate calls initData, initViews and initWidgetActions in that order,
 * because loading the image needs both the path and the ImageView. If the image can't be read, it
 * goes straight to HomeActivity and closes.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.util.AbsFetchADFactory;
import com.zalrorix.gaoduanbao.ui.util.FetchADWithHttp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ADActivity extends BaseRaindrop3Activity {
    private ImageView adImage;// 广告图片
    public static final String AD_PATH_URI = "ad_path_uri";
    private String uriStr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        initWidgetActions();

    }

    @Override
    protected void initData() {
        uriStr = getIntent().getStringExtra(AD_PATH_URI);
        Log.d(TAG, "receive uriStr = " + uriStr);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.ad_activity);

        adImage = (ImageView) findViewById(R.id.loading_img);

    }

    @Override
    protected void initWidgetActions() {
        // The file is turned into a content Uri because MediaStore decodes the bitmap through the
        // content resolver.
        Uri uri = FetchADWithHttp.getImageContentUri(ADActivity.this, new File(uriStr));
        Bitmap bmp;
        try {
            bmp = MediaStore.Images.Media.getBitmap(ADActivity.this.getContentResolver(), uri);
            adImage.setImageBitmap(bmp);

            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is looked up at tap time, not at load; an empty or missing link
                    // makes the tap do nothing.
                    String adUrl = AbsFetchADFactory.getLastADUrl(ADActivity.this);
                    if (!TextUtils.isEmpty(adUrl)) {
                        Log.d(TAG, "广告链接：" + adUrl);
                        SystemIntentUtil.openBrowser(ADActivity.this, adUrl);
                    }
                }
            });

            // Created on the UI thread, so the delayed task runs on the main looper, where
            // starting an activity is allowed.
            Handler mHandler = new Handler();

            // 延时5秒，启动主页面
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ADActivity.this, HomeActivity.class);
                    ADActivity.this.startActivity(intent);

                    // Finishing removes the splash from the back stack, so Back from the home
                    // screen does not return here.
                    ADActivity.this.finish();
                }
            }, 5000);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            startActivity(new Intent(ADActivity.this, HomeActivity.class));
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            startActivity(new Intent(ADActivity.this, HomeActivity.class));
            finish();
        }
    }
}
