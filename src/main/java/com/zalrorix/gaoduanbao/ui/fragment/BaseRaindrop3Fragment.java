/*
 * Sets the creation order shared by these fragments: onCreateView stores the activity as context,
 * builds the loading dialog, then calls initData, initViews and initWidgetActions in that order
 * and returns the view from initViews. So initData can use context and myDialog but not views, and
 * initWidgetActions can use views built in initViews. The class also offers null-checked show/hide
 * helpers and a no-data box for empty and error states, which must first be bound with
 * initFailView.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.constant.Raindrop3Consant;
import com.zalrorix.gaoduanbao.ui.widget.dialog.LoadingDialog;

/**
 * 
        * ClassName：BaseRaindrop3Fragment
        * 
        * 类描述：数滴常量基类
        */
public abstract class BaseRaindrop3Fragment extends BaseFragment implements Raindrop3Consant {
	
	protected Context context;
	
	/**
	 * 数据加载对话框
	 */
	protected LoadingDialog myDialog;
	
	/**
	 * 空数据提示布局
	 */
	protected RelativeLayout failBox;

	/**
	 * 空数据提示字符段
	 */
	protected TextView failText;
	
	/**
	 * 空数据提示图片
	 */
	protected ImageView failImg;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		initLoadingDialog();
		initData();
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}
	
	/**
	 * 初始化数据加载对话框
	 */
	private void initLoadingDialog(){
		myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
		myDialog.setCancelable(false);
		// The dialog is not cancelable, but this listener consumes every key and cancels on Back,
		// so Back still closes it and other keys do nothing.
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				return true;
			}
		});
	}
	
	/**
	 * 显示加载对话框
	 */
	protected void showLoadDialog(){
		// Skips the call when the dialog is already showing or the fragment has no activity.
		if(null !=myDialog && !myDialog.isShowing() && null != getActivity()){
			myDialog.show();
		}
	}
	/**
	 * 隐藏加载对话框
	 */
	protected void hideLoadDialog(){
		if(null !=myDialog && null !=getActivity()){
			myDialog.cancel();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes any loading dialog left open so it does not outlive the fragment's view.
		hideLoadDialog();
	}
	
	/**
	 * 显示view
	 * @param view
	 */
	protected void showView(View view){
		if(null != view){
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏view
	 * @param view
	 */
	protected void hideView(View view){
		if(null != view){
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 加载失败视图
	 * @param view
	 */
	protected void initFailView(View view) {
		// Must run before emptyView, errorView or resetView, which use these fields without a null
		// check.
		failBox = (RelativeLayout) view.findViewById(R.id.no_data_box);
		failImg = (ImageView) view.findViewById(R.id.no_data_img);
		failText = (TextView) view.findViewById(R.id.no_data_text);
	}

	/**
	 * 空数据
	 */
	protected void emptyView() {
		failBox.setVisibility(View.VISIBLE);
		failImg.setBackgroundResource(R.drawable.no_data_img);
		failText.setText(getString(R.string.no_content));
		// The empty listener makes the box clickable, so taps on it are handled here and do
		// nothing.
		failBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 加载错误
	 */
	protected void errorView() {
		failBox.setVisibility(View.VISIBLE);
		failImg.setBackgroundResource(R.drawable.data_error_img);
		failText.setText(getString(R.string.cache_load_more));
	}
	
	/**
	 * 重置
	 */
	protected void resetView(){
		failBox.setVisibility(View.GONE);
	}

}
