/*
 * Copies an already cached image into the system gallery on a background thread, then shows a
 * success or failure toast through a Handler. The Handler belongs to the looper of the thread that
 * constructs this object, so the toasts appear on that thread.
 */
package com.zalrorix.gaoduanbao.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.ImageUtil;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.util.StringUtil;

public class ImageSaveUtil {
	private final int RESULT_SUCCESS = 0;
	private final int RESULT_FAIL = 1;
	private Context context = null;
	private Handler  handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULT_SUCCESS:
				Toast.makeText(context, ResourceUtil.getInstance(context).getStringId("add_to_sys_gallery_succ"), Toast.LENGTH_SHORT).show();
				break;
			case RESULT_FAIL:
				Toast.makeText(context, ResourceUtil.getInstance(context).getStringId("add_to_sys_gallery_fail"), Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
		
	};
	
	public ImageSaveUtil(){
		
	}
	public void save(final String imageUrl,final Context context){
		// The context is kept in a field because the Handler reads it later to show its toast.
		this.context =context;
		new Thread(new Runnable() {
			public void run() {
				String fileName = ImageUtil.getPathName(imageUrl);
				boolean isSaveSucc = false;
				// A gif extension selects the gif cache folder and a .gif name, and every other
				// extension is saved as jpg. In both cases the cached file is found by the hash of
				// the address.
				if ("gif".equals(StringUtil.getExtensionName(fileName).toLowerCase())) {
					String path = LibIOUtil.getGIFPath(context) + AsyncTaskLoaderImage.getHash(imageUrl);
					isSaveSucc = LibIOUtil.addToSysGallery(context, path, fileName + ".gif");
				} else {
					String path = LibIOUtil.getImagePath(context) + AsyncTaskLoaderImage.getHash(imageUrl);
					isSaveSucc = LibIOUtil.addToSysGallery(context, path, fileName + ".jpg");
				}
				if (isSaveSucc) {
					handler.sendEmptyMessage(RESULT_SUCCESS);
				} else {
					handler.sendEmptyMessage(RESULT_FAIL);
				}
			}
		}).start();
	}
}
