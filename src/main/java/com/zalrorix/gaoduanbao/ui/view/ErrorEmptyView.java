/*
 * A full-size overlay that shows either an empty-data or an error message with an image, and
 * starts hidden. Callers fill it with updateView, then call show or hide. A tap on the whole view
 * goes to MyOnClickListener, and the inner button goes to QueryClickListener; updateView switches
 * whether the whole view takes taps.
 */
package com.zalrorix.gaoduanbao.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;

public class ErrorEmptyView extends RelativeLayout {
	/**
	 * 错误
	 * 空 
	 */
	public enum MyType{
		Error, 
		Empty
	}
	private RelativeLayout contentBox;
	private MyOnClickListener myOnClickListener;
	private ImageView img;
	private TextView myText;
	private Button btn;
	private QueryClickListener queryClickListener;
	
	public ErrorEmptyView(Context context) {
		super(context);
		this.initView();
	}
	
	public ErrorEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}
	
	public ErrorEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView();
	}
	
	/**
	 * 初始化
	 */
	private void initView(){
		
		this.setBackgroundResource(R.drawable.raindrop3_mainbg);
		
		/**
		 * 调用布局文件
		 */
		contentBox = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.error_empty_layout,null);
		// The layout is inflated without a parent and then added with fill-parent size, so it
		// covers this whole view.
		LayoutParams lp=new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		img = (ImageView)contentBox.findViewById(R.id.no_data_img);
		myText= (TextView)contentBox.findViewById(R.id.no_data_text);
		btn = (Button)contentBox.findViewById(R.id.no_data_btn);
		btn.setVisibility(View.GONE);
		this.addView(contentBox, lp);
		// Starts hidden, so nothing appears until show() is called.
		this.hide();
		// Setting a click listener makes the view clickable until updateView changes it.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(myOnClickListener != null){
					myOnClickListener.onClick();
				}
			}
		});
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(queryClickListener != null){
					queryClickListener.onClick();
				}
			}
		});
	}
	
	/**
	 * 更新界面
	 * @param myType 类型
	 */
	public void updateView(MyType myType){
		updateView(myType, null);
	}
	
	/**
	 * 更新界面
	 * @param myType 类型
	 */
	public void updateView(MyType myType, String text){
		// Null or empty text falls back to the data_no_str string.
		if(TextUtils.isEmpty(text)){
			myText.setText(getResources().getString(R.string.data_no_str));
		}else{
			myText.setText(text);
		}
		
		// Empty turns off whole-view taps and shows the button only if a QueryClickListener is
		// already set; setting one later does not reveal it. Error makes the view tappable,
		// replaces any passed text with request_fail and hides the button.
		if(myType == MyType.Empty){
			setClickable(false);
			img.setBackgroundResource(R.drawable.data_empty_img);
			if(queryClickListener != null){
				btn.setVisibility(View.VISIBLE);
			}
		}else if(myType == MyType.Error){
			setClickable(true);
			img.setBackgroundResource(R.drawable.data_error_img);
			myText.setText(getResources().getString(R.string.request_fail));
			btn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示布局
	 */
	public void show(){
		this.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏布局
	 */
	public void hide(){
		this.setVisibility(View.GONE);
	}
	public void setMyOnClickListener(MyOnClickListener myOnClickListener){
		this.myOnClickListener = myOnClickListener;
	}

	public static interface MyOnClickListener{
		void onClick();
	}
	
	public interface QueryClickListener{
		void onClick();
	}
	
	public void setQueryClickListener(QueryClickListener queryClickListener){
		this.queryClickListener = queryClickListener;
	}
}
