/*
 * Radio button for the bottom menu that hides the standard check mark and shows one icon above its
 * text. Each icon setter both displays the drawable and stores it in a public field, so callers
 * can later swap between the stored selected and unselected icons. After every layout pass the
 * button resizes itself to a fifth of the screen width.
 */
package com.zalrorix.gaoduanbao.ui.widget.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.gaoduanbao.R;

public class MenuRadioButton extends RadioButton {
	
	public Drawable unselectIcon = null;
	public Drawable selectedIcon = null;
	
	public MenuRadioButton(Context context) {
		super(context);
		init(context);
	}

	public MenuRadioButton(Context context, AttributeSet attrs) {
		super(context);
		init(context);
	}

	public MenuRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init(context);
	}
	
	
	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context) {
		this.setButtonDrawable(android.R.color.transparent);
		this.setBackgroundResource(R.drawable.raindrop_menu_selector);
		this.setTextSize(9.0f);
		setCenter();
	}
	
	
	 
	/**
	 * 设置宽
	 * @param context
	 */
	private void setWidth(Context context) {
		// On a screen 1080 pixels wide each button becomes 216 pixels wide, and the height wraps
		// the content.
		int width = context.getResources().getDisplayMetrics().widthPixels/5;
		
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(width,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
	}

	
	/**
	 * 置设块转居中
	 */
	private void setCenter() {
		this.setGravity(Gravity.CENTER);
		int dip = PhoneUtil.px2dip(getContext(), 8);
		this.setPadding(0, dip,  0, 0);
	}
	
	/**
	 * 置设未选中的图片样式
	 * @param iconId
	 */
	public void setUnSelectIcon(int iconId){
		Drawable dr = getContext().getResources().getDrawable(iconId);
		setUnSelectIcon(dr);
	}

	/**
	 * 置设未选中的图片样式
	 * @param dr
	 */
	public void setUnSelectIcon(Drawable dr){
		// Puts the icon in the top slot at its intrinsic size, replacing whichever icon was shown
		// before.
		this.setCompoundDrawablesWithIntrinsicBounds(null,
				dr, null, null);
		unselectIcon = dr;
	}
	
	/**
	 * 置设选中的图片样式
	 * @param iconId
	 */
	public void setSelectedIcon(int iconId){
		Drawable dr = getContext().getResources().getDrawable(iconId);
		setSelectedIcon(dr);
	}
	
	/**
	 * 置设选中的图片样式
	 * @param dr
	 */
	public void setSelectedIcon(Drawable dr){
		this.setCompoundDrawablesWithIntrinsicBounds(null,
				dr, null, null);
		selectedIcon = dr;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs after each layout, so the width is recomputed every time the button is laid out.
		setWidth(getContext());// 自适应居中
	}
	
 
}
