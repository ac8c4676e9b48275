package com.zalrorix.android.message.api;

import android.content.Context;

import com.zalrorix.android.message.src.GetMessageInfo;
import com.zalrorix.android.message.src.InstantMessage;

import java.util.Observable;
import java.util.Vector;

/**
 * 即时信息 主要用于和服务器维持一个长鏈接，接收服务器的消息。
 * 
 * 1.连接服务器 2.断开服务器
 */
public class Message extends Observable
{
    /**
     * Each incoming batch replaces the contents of this buffer, and observers receive this same
     * Vector object.
     */
    private Vector<String[]> cacheVec = new Vector<String[]>();

    private InstantMessage msg = null;

    /**
     * 连接服务器
     * 
     * @param userName
     *            用户名
     * @param id
     *            拼接在用户名后的标识
     */
    public void connect(Context context, String userName, String id)
    {
        // An existing session is reused, so repeated connect calls log in again on the same
        // InstantMessage.
        if (this.msg == null) {
            msg = new InstantMessage(new MyGetMessageInfo());
        }
        msg.LoginIn(context, userName + id, "");
    }

    /**
     * 返回是否已连接
     * 
     * @return
     */
    public boolean isConnection()
    {
        return msg != null && msg.isConnectIM();
    }

    /**
     * 断开服务器
     */
    public void stopConnect()
    {
        if (this.msg != null) {
            msg.leaveIM();
        }
        // msg is cleared even when it was already null, so isConnection reports false afterwards.
        this.msg = null;
    }

    /**
     * 接收消息的回调方法
     */
    private class MyGetMessageInfo implements GetMessageInfo
    {

        @Override
        public void getMessageInfo_Login(String loginInfo)
        {
            // Observable skips notifyObservers unless setChanged was called first.
            setChanged();
            notifyObservers(loginInfo);
        }

        @Override
        public void getMessageInfo_GetMessage(Vector<String[]> messageVector)
        {
            if (cacheVec == null) {
                cacheVec = new Vector<String[]>();
            }
            // The lock is held while the buffer is cleared and refilled, so code that also
            // synchronizes on cacheVec never sees a half-filled batch.
            synchronized (cacheVec) {
                cacheVec.clear();
                messageVector = httpUrl(messageVector);
                for (int i = 0; i < messageVector.size(); i++) {
                    cacheVec.add(messageVector.get(i));
                }
            }
            setChanged();
            notifyObservers(cacheVec);
        }
    }

    /**
     * 修正连接，
     * 
     * @param messageVector
     */
    private Vector<String[]> httpUrl(Vector<String[]> messageVector)
    {
        for (int i = 0; i < messageVector.size(); i++) {
            String[] temp = messageVector.get(i);
            if (temp[1] != null && temp[1].trim().length() > 0) {
                if (temp[1].startsWith("http//")) {
                    temp[1] = temp[1].replaceAll("http//", "http://");
                }
            }
        }
        return messageVector;
    }
}
