/*
 * Helper that queues a runnable on a view's message queue through View.post, ignoring animation
 * timing.
 */
package com.zalrorix.gaoduanbao.ui.widget.gestimgs;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 *  SDK16实现
 *
 *         
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16
{
	
	public static void postOnAnimation(View view, Runnable runnable)
	{
		view.post(runnable);
	}
	
}
