/*
 * Text view that picks a random color from eleven color resources and a random size whenever it is
 * constructed. It also carries a flag that RandomTextLayout uses to mark slots already given a
 * string.
 */
package com.zalrorix.gaoduanbao.ui.widget.random;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;

import java.util.Random;

/**
 * 带设定字体颜色的TextView
 */
public class RandomTextView extends TextView {

	private final int arrayColor[] =  new int[]{
			R.color.style_search_random_color1,
			R.color.style_search_random_color2,
			R.color.style_search_random_color3,
			R.color.style_search_random_color4,
			R.color.style_search_random_color5,
			R.color.style_search_random_color6,
			R.color.style_search_random_color7,
			R.color.style_search_random_color8,
			R.color.style_search_random_color9,
			R.color.style_search_random_color10,
			R.color.style_search_random_color11};
	
	//字型大小偏歸值
	private final int fontOffset = 6;
	//最小字型值
	private final int fontMin = 14; 
	
	//是否已经访问过，默认没访问过 
	private boolean isVisited = false;
	
	public RandomTextView(Context context) {
		super(context);
		init(context);
	}
	
	public RandomTextView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	
	public RandomTextView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		init(context);
	}
	
	/**
	 * 初始实件要用的东西
	 * @param context
	 */
	private void init(Context context){
		final Random random = new Random();
		this.setTextColor(getContext().getResources().getColor(arrayColor[random.nextInt(arrayColor.length)]));
		
		// nextInt(6) gives 0 to 5, so the size falls between 14 and 19 scaled pixels.
		this.setTextSize(random.nextInt(fontOffset) + fontMin);
	}
	

	/**
	 * Starts false and is set to true by RandomTextLayout once a string is placed in this slot.
	 */
	public void setIsVisited(boolean isVisited) {
		this.isVisited = isVisited;
	}
	
	/**
	 * 是否访问过
	 * @return
	 */
	public boolean isVisited(){
		return isVisited;
	}
	
}
