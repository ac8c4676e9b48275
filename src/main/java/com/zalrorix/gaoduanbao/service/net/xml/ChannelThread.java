/*
 * Runs ChannelXmlHelper's parse through a Handler and passes the parsed object to a
 * ChannelCallBackListener. loadMenuXml must come first, because it sets the context and handler
 * that the runnable and endTask use.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 加载频道XML
 */
public class ChannelThread {

    private final int MENU_PARSER = 0;

    private Handler menuHandler;

    private Context context;

    public ChannelThread() {
        menuHandler = null;
        context = null;

    }

    /**
     * Runs on the Looper of the thread that called loadMenuXml, since it is posted to the handler
     * created there, and sends the parse result back through that handler.
     */
    private Runnable menuRunnable = new Runnable() {
        @Override
        public void run() {
            ChannelXmlHelper menuXmlHelper = new ChannelXmlHelper(context);
            Object obj = menuXmlHelper.parser(menuXmlHelper.createXml());
            Message msg = new Message();
            msg.obj = obj;
            msg.what = MENU_PARSER;
            menuHandler.sendMessage(msg);
        }
    };

    public void loadMenuXml(Context context,final ChannelCallBackListener callBackListener) {
        this.context = context;
        // The no-argument Handler binds to the calling thread's Looper, so loadMenuXml must be
        // called on a thread that has one.
        menuHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MENU_PARSER:
                        if (callBackListener != null) {
                            callBackListener.onResult(msg.obj);
                        }
                        break;
                }
            }
        };
        menuHandler.post(menuRunnable);
    }

    public void endTask() {
        // 关闭handler
        menuHandler.removeCallbacks(menuRunnable);
        menuRunnable = null;
        menuHandler = null;
        context = null;
    }

}
