/*
 * Lets the user fill numbered image slots from the gallery or the camera, crops each picture into
 * a file for its slot, and uploads the slots one after another. clickImage records the slot and
 * its ImageView, then shows a choose/take/delete dialog. onActivityResult copies a picked image
 * into currentPath, starts the crop, and then stores currentPath in pathMap under that slot.
 * doSubmite starts an upload chain at slot 1. Each upload result appends the returned server id to
 * serverPath and moves on to the next slot. When no next slot exists, the comma-joined ids go to
 * isImageUpdateSuc. Subclasses supply updateView and may override the empty hooks.
 */
package com.zalrorix.gaoduanbao.ui.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalrorix.android.activity.BaseFragmentActivity;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataJsonAsyncTask;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataUploadAsyncTask;
import com.zalrorix.android.util.ImageUtil;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.cropimage.activity.CropImage;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.BaseMenhuApiConstant;
import com.zalrorix.gaoduanbao.service.helper.BaseCricleImageJsonHelp;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public abstract class EditerBaseActivity extends BaseFragmentActivity implements BaseMenhuApiConstant {
    // ****************************对话框选项****************************** //
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    
    /**
     * Slot being edited; clickImage sets it, and it becomes the pathMap key once the crop returns.
     */
    protected int currentIndex = 1;
    protected ImageView currentImage;
    /**
     * Slot number to local cropped file path. Uploads walk keys 1, 2, 3 and so on, stopping at the
     * first missing key. The ordering checks in clickImage keep the filled slots running unbroken
     * from 1.
     */
    protected HashMap<Integer, String> pathMap;
    /**
     * File the camera writes into, that a gallery pick is copied to, and that the crop activity
     * receives as "image-path".
     */
    protected String currentPath = "";
    /**
     * Comma-separated server ids from the current submit; doSubmite resets it, and an empty upload
     * reply clears it.
     */
    private String serverPath = "";
    
    protected LoadingDialog loadingDialog;
    protected DataAsyncTaskPool dataPool;
    protected DataServiceHelper dataServiceHelper;
    protected DataServiceHelper imageServiceHelper;
    protected BaseCricleImageJsonHelp imageJsonHelper;
    
    protected String uploadUrl;

    /**
     * Holds only the most recent upload task, so onDestroy can cancel just that one.
     */
    protected DataUploadAsyncTask uploadAsyncTask;
    /**
     * Never assigned in this class; onDestroy cancels it when it is non-null.
     */
    protected DataJsonAsyncTask asyncTask;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData builds pathMap, the dialog and the helpers before initViews and
        // initWidgetActions run, so overrides of those can use them.
        initData();
        initViews();
        initWidgetActions();
    }
    
    @Override
    protected void initData() {
        pathMap = new HashMap<Integer, String>();
        loadingDialog = new LoadingDialog(this, R.style.my_dialog);
        dataPool = new DataAsyncTaskPool();
        imageJsonHelper = new BaseCricleImageJsonHelp(getApplicationContext());
        
        // General request callback. It shows the loading dialog before a request and hands the
        // result to updateView, which must also dismiss the dialog.
        dataServiceHelper = new DataServiceHelper() {
            
            @Override
            public void preExecute() {
                if((loadingDialog !=null) && !loadingDialog.isShowing())
                    loadingDialog.show();
            }
            
            @Override
            public void postExecute(String TAG, Object result, Object... param) {
                // The first extra passed to dataPool.execute is the mode. The Integer cast fails
                // if it is missing or of another type.
                int mode = (Integer)param[0];
                
                Log.e("tag", "mode = " + mode);
                Log.e("tag", "result = " + result);
                
                updateView(result, mode);
            }
            
            @Override
            public Object doInBackground(Object... param) {
                return null;
            }
        };
        
        // Handles one upload result per slot; mode is the slot number that uploadImage passed
        // along.
        imageServiceHelper = new DataServiceHelper() {
            @Override
            public void preExecute() { // 处理请求之前
            }

            @Override
            public Object doInBackground(Object... param) {
                return null;
            }

            @Override
            public void postExecute(String TAG, Object result,
                    Object... param) {
                int mode = (Integer) param[0];    
                
                // A server error dismisses the dialog, shows its message and ends the chain
                // without calling isImageUpdateSuc.
                if((result instanceof ErrorModel)){
                    if(loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    
                    ErrorModel model = (ErrorModel)result;
                    Toast.makeText(getApplicationContext(), model.getMsg(), Toast.LENGTH_LONG).show();
                } else {
                    String serverId = (String)result;
                    // An empty id counts as a failed upload. The ids gathered so far are discarded
                    // and the chain stops.
                    if(TextUtils.isEmpty(serverId)){
                        ToastUtil.warnMessageById(getApplicationContext(), "upload_fail");
                        serverPath = "";
                        
                        if(loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }
                    else {
                        ToastUtil.warnMessageById(getApplicationContext(), "upload_succ");
                        // For example, ids "a" then "b" give serverPath "a,b".
                        if(serverPath.equals("")){
                            serverPath = serverId;
                        } else {
                            serverPath += "," + serverId;
                        }
                        
                        // upload the next picture in order, or report once all are done
                        if(pathMap.containsKey(mode+1)){
                            uploadImage(mode+1);
                        } else {
                            // On this success path the loading dialog stays open for the subclass
                            // to close.
                            isImageUpdateSuc(serverPath);
                        }
                    }
                }
            }
        };
    }
    
    
    @Override
    protected void initViews() {

    }
    
    @Override
    protected void initWidgetActions() {

    }
    
    /**
     * Receives each dataServiceHelper result together with the mode the request was started with.
     */
    protected abstract void updateView(Object result, int mode);
    
    /**
     * Cancels the pending JSON and upload tasks and dismisses the dialog before the window goes away. It also
     * deletes the whole upload folder, including the cropped images behind pathMap.
     */
    @Override
    protected void onDestroy() {
        if (null != asyncTask) {
            asyncTask.cancel(true);
        }
        
        if (null != uploadAsyncTask) {
            uploadAsyncTask.cancel(true);
        }
        
        if(loadingDialog != null){
            if(loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog = null;
        }
        
        String filePath = LibIOUtil.getUploadPath(this.getApplicationContext());
        if(filePath != null){
            Log.v("tag", filePath);
            LibIOUtil.deleteFolder(new File(filePath));
        }
        
        super.onDestroy();
    }
    
    /**
     * Does nothing when external storage is unavailable. A negative index uses a shared camera
     * path; any other index gets a file of its own for that slot.
     */
    protected void clickImage(int index, ImageView image) {
        currentIndex = index;
        currentImage = image;

        if (LibIOUtil.getExternalStorageState()) {
            if(index<0)
                currentPath = LibIOUtil.getUploadCameraPath(getApplicationContext());
            else
                currentPath = LibIOUtil.getUploadCameraPath(getApplicationContext(), currentIndex);
            
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选取图片");
            builder.setPositiveButton("本地", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Slot 2 needs slot 1 filled, and slot 3 needs slots 1 and 2 filled. For
                    // example, tapping slot 3 with only slot 1 set just shows a short toast; toast
                    // duration 0 is LENGTH_SHORT.
                    if (currentIndex == 2 && TextUtils.isEmpty(pathMap.get(1))) {
                        Toast.makeText(EditerBaseActivity.this, "请依次上传图片", 0).show();
                    } else if (currentIndex == 3
                            && (TextUtils.isEmpty(pathMap.get(1)) || TextUtils.isEmpty(pathMap.get(2)))) {
                        Toast.makeText(EditerBaseActivity.this, "请依次上传图片", 0).show();
                    } else {
                        openGallery();
                    }
                }
            });

            builder.setNeutralButton("拍照", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (currentIndex == 2 && TextUtils.isEmpty(pathMap.get(1))) {
                        Toast.makeText(EditerBaseActivity.this, "请依次上传图片", 0).show();
                    } else if (currentIndex == 3
                            && (TextUtils.isEmpty(pathMap.get(1)) || TextUtils.isEmpty(pathMap.get(2)))) {
                        Toast.makeText(EditerBaseActivity.this, "请依次上传图片", 0).show();
                    } else {
                        takePicture();
                    }
                }
            });
            
            // The delete button appears unless a subclass's notDelBut returns true.
            if(!notDelBut()){
                builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the highest filled slot can be deleted. Slot 1 is blocked while
                        // slot 2 or 3 is filled, and slot 2 while slot 3 is filled. A delete
                        // restores the placeholder drawable and removes the map entry; the file
                        // itself stays.
                        if (currentIndex == 1 && (!TextUtils.isEmpty(pathMap.get(2)) || !TextUtils.isEmpty(pathMap.get(3)))) {
                            Toast.makeText(EditerBaseActivity.this, "请依次删除图片", 0).show();
                        } else if (currentIndex == 2 && !TextUtils.isEmpty(pathMap.get(3))) {
                            Toast.makeText(EditerBaseActivity.this, "请依次删除图片", 0).show();
                        } else {
                            currentImage.setImageDrawable(getResources().getDrawable(R.drawable.publish_add));
    
                            pathMap.remove(currentIndex);
                        }
                    }
                });
            }
            
            // Builder.show creates the dialog again and shows it, so the result of create is not
            // used.
            builder.create();

            builder.show();
        }
    }
    
    /**
     * Starts a submit. With no images, isImageUpdateSuc(null) is called at once and no dialog is
     * shown.
     */
    protected void doSubmite() {
        serverPath = "";
        if(pathMap.isEmpty()){
            isImageUpdateSuc(null);
        } else {
            if((loadingDialog !=null) && !loadingDialog.isShowing())
                loadingDialog.show(); 
            uploadImage(1);
        }
    }
    
    private void uploadImage(int mode){
        // Points the upload helper at this slot's file, then runs the task with the slot as its
        // mode so the result handler knows which slot finished.
        imageJsonHelper.updateData(pathMap.get(mode));
        uploadAsyncTask = new DataUploadAsyncTask(TAG, imageServiceHelper, imageJsonHelper);
        dataPool.execute(uploadAsyncTask, mode);
    }
    
    /**
     * Hook that hides the delete button when a subclass returns true.
     */
    protected boolean notDelBut(){
        return false;
    }
    
    // ****************************动作协议****************************** //

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri = null;
            String state = Environment.getExternalStorageState();
            // With storage mounted, the camera writes straight into currentPath, which the crop
            // then reads. Data returned in the result intent is not used.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mImageCaptureUri = Uri.fromFile(new File(currentPath));
            } else {
                mImageCaptureUri = Uri.parse("content://com.zalrorix.android.widget.cropimage.activity/");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "cannot take picture", e);
        }
    }

    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
    }
    
    private void startCropImage() {
        Intent intent = new Intent(this, CropImage.class);
        // The crop activity reads and writes currentPath; aspectX and aspectY are sent as 0.
        intent.putExtra("image-path", currentPath);
        intent.putExtra("scale", true);

        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely, super included.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            	case REQUEST_CODE_GALLERY:
                    try {
                        // Copies the picked image into currentPath so the crop and the upload work
                        // on a local file. If anything throws, the error is only logged and no
                        // crop starts.
                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(currentPath);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
        
                        startCropImage();
                    } catch (Exception e) {
                        Log.e(TAG, "Error while creating temp file", e);
                    }
                    break;
	            case REQUEST_CODE_TAKE_PICTURE:
	            	startCropImage();
                    break;
	            case REQUEST_CODE_CROP_IMAGE:
                    String path = data.getStringExtra("image-path");
                    // A crop result without "image-path" leaves the slot unchanged; otherwise the
                    // bitmap is loaded from currentPath.
                    if (path == null) {
                        return;
                    }
                    Bitmap photo = ImageUtil.getBitmapFromMedia(this, currentPath);

                    currentImage.setImageBitmap(photo);
                    
                    // A slot counts as filled only after a finished crop; choosing again for the
                    // same slot replaces its path.
                    pathMap.put(currentIndex, currentPath);
                    
                    getOneImageSuc();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the caller
     * closes both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
    
    /**
     * Hook that receives the comma-joined server ids, or null when no image was chosen.
     */
    protected void isImageUpdateSuc(String serverPath){
        
    }
    
    /**
     * Hook called each time a cropped image lands in a slot.
     */
    protected void getOneImageSuc(){
        
    }
}
