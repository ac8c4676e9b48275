/*
 * A title bar with a back control, a title, and a right-hand area holding an image, a second image
 * and a text. initView inflates the layout and wires the clicks: back finishes the hosting
 * Activity, the right image and the right text both call the one OnRightClickListener, and the
 * second image calls OnRightOtherClickListener. Listeners are read at click time, so they can be
 * set at any point after construction. setRightImage and setRightText each turn off the other
 * control's clickability when they show their own.
 */
package com.zalrorix.gaoduanbao.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.util.TouchUtil;
import com.zalrorix.gaoduanbao.R;

public class CommonTopBar extends LinearLayout {

	private TextView title;
	private ImageView rightImag;
	private ImageView otherImg;
	private Activity mContext;
	private TextView rightText;
	private View back; 
	private OnRightClickListener clickListener;
	private OnRightOtherClickListener otherClickListener;

	public CommonTopBar(Context context) {
		super(context);
		initView(context);
	}

	public CommonTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// The cast requires the bar to be built with an Activity context; any other Context fails
		// here with a ClassCastException, and the back handler needs the Activity to call finish.
		mContext =(Activity) context;
		LayoutInflater.from(context).inflate(R.layout.common_top_bar, this,true);
		back = (View)findViewById(R.id.back_text);
		TouchUtil.createTouchDelegate(back, 30);
		rightImag=(ImageView)findViewById(R.id.right_img);
		TouchUtil.createTouchDelegate(rightImag, 30);
		otherImg=(ImageView)findViewById(R.id.right_other_img);
		TouchUtil.createTouchDelegate(otherImg, 30);
		rightText=(TextView)findViewById(R.id.right_text);
		TouchUtil.createTouchDelegate(rightText, 30);
		title = (TextView) findViewById(R.id.title_text);
		back.setOnClickListener(mOnclickListener);
		rightImag.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.OnClicked();
				}
			}
		});
		otherImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (otherClickListener != null) {
					otherClickListener.OnClicked();
				}
			}
		});
		rightText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.OnClicked();
				}
				
			}
		});

	}
	
	/**
	 * 设置title文字
	 * @param titleText
	 */
	public void setTitleText(String titleText) {
		// A null title is ignored and the previous text stays.
		if(titleText != null){
			title.setText(titleText);
		}
	}
	
	/**
	 * 设置右边图片
	 * @param imag
	 */
	public void setRightImage(Drawable imag) {
		// Null hides the image; otherwise the image is shown and the right text stops taking
		// clicks, so only the image reports to the shared listener.
		if(imag==null){
			rightImag.setVisibility(View.GONE);
		}else{
			rightImag.setVisibility(View.VISIBLE);
			rightImag.setImageDrawable(imag);
			rightText.setClickable(false);
		}
		
	}
	
	
	public void setRightImage(int id){
		rightImag.setVisibility(View.VISIBLE);
		rightImag.setImageResource(id);
		rightText.setClickable(false);

	}
	
	public void setRightOtherImage(int id){
		// -1 is the value that hides the second image; any other id is shown as its resource.
		if(id==-1){
			otherImg.setVisibility(View.GONE);
		}else{
			otherImg.setVisibility(View.VISIBLE);
			otherImg.setImageResource(id);
		}

	}
	
	
	
	/**
	 * 设置右侧文字
	 * @param content
	 */
	public void setRightText(String content){
		if(content != null) {
			// Showing the text makes the right image stop taking clicks, so only the text reports
			// to the shared listener.
			rightText.setVisibility(View.VISIBLE);
			rightText.setText(content);
			rightImag.setClickable(false);
		}
	}
	
	
	private OnClickListener mOnclickListener=new OnClickListener(){
		public void onClick(View arg0) {
			mContext.finish();
		}
	};
	
	
	public interface OnRightClickListener{
		public abstract void OnClicked();
	}
	
	public interface OnRightOtherClickListener{
		public abstract void OnClicked();
	}
	
	public void setOnRightClickListener(OnRightClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public void setOnRightOtherClickListener(OnRightOtherClickListener otherClickListener) {
		this.otherClickListener = otherClickListener;
	}
}
