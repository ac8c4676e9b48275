/*
 * Plays the video at the URI carried in the launching intent's data, with a media controller and a
 * non-cancelable wait dialog that stays up until playback has visibly started. The handler
 * coordinates everything on the thread that created the activity: message 1 is a 200 ms poll that
 * dismisses the dialog once the video is playing past position 0, and message 0 closes the dialog
 * and finishes the activity. Completion and error each post message 0 after 100 ms, and onDestroy
 * stops the poll.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.zalrorix.gaoduanbao.R;

/**
 * @Description:视频类
 */
  
public class VideoActivity extends Activity {

   
    private VideoView mVideoView;
    private MediaController controller;
    private ProgressDialog progressDialog;
    /**
     * The no-argument Handler binds to the looper of the creating thread, here the main thread, so
     * these messages may touch views and the dialog directly.
     */
    private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Ends the session; posted 100 ms after the video completes or fails to play.
            case 0:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                finish();
                break;
            case 1:
                // 开始播放后关闭等待框，否则继续轮询
                if (mVideoView != null && mVideoView.isPlaying()
                        && mVideoView.getCurrentPosition() > 0) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    // Removing any queued poll before posting the next keeps at most one poll
                    // pending, so the poll runs every 200 ms and never multiplies.
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessageDelayed(1, 200);
                }
                break;

            default:
                break;
            }
        }
    };

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.play_please_wait));
        progressDialog.setCancelable(false);
        // The key listener consumes every key while the dialog shows, but Back still finishes the
        // activity, so the user can leave during buffering.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return true;
            }
        });
        progressDialog.show();
        

        mVideoView = (VideoView) findViewById(R.id.surface_view);
        Uri pathUri = getIntent().getData();
        // The intent's data must be non-null here, because toString is called on it.
        Log.e("tag","----------pathUri.toString() = "+pathUri.toString());
        mVideoView.setVideoURI(pathUri);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts as soon as the player is prepared; the poll then notices the
                // advancing position and hides the dialog.
                mp.start();
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                mHandler.sendEmptyMessageDelayed(0, 100);
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer player, int position, int id) {
                // Stops the poll, so only message 0 is left to close the dialog.
                mHandler.removeMessages(1);
                Toast.makeText(VideoActivity.this.getApplicationContext(),
                        getString(R.string.play_error), Toast.LENGTH_SHORT)
                        .show();
                mHandler.sendEmptyMessageDelayed(0, 100);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and post a second message 0.
                return true;
            }
        });

        controller = new MediaController(this);
        mVideoView.setMediaController(controller);
        mVideoView.requestFocus();
        // Starts the first poll 200 ms after setup.
        mHandler.sendEmptyMessageDelayed(1, 200);
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-rescheduling poll so it does not keep running after the activity is
        // destroyed.
        mHandler.removeMessages(1);
    }

    

}
