/*
 * Lays out a list of strings over a zone of eleven slot ids, starting from the center slot and
 * filling outward. Slots come in pairs per row of arrayView. A first pass puts one string into a
 * randomly chosen slot of each pair, and a second pass fills the other slot of each pair with the
 * following strings. The filled zone is then added as a new child with an entry animation.
 */
package com.zalrorix.gaoduanbao.ui.widget.random;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.zalrorix.gaoduanbao.R;

import java.util.Random;

/**
 * 循机文字原理：
 * 5-6-5
 * 6-5-4
 * 7-4-3-3-6
 * 8-3-2-2-1
 * 9-2-1-1-1-1-1
 * 10-1-1-1-1-1-1-1-1-1-1 
 * Q: 是左向右，还是由左右向中间方式
 */
public class RandomTextLayout extends FrameLayout {
    /**
	 * 默认是同时展开栏数
	 */
	private final Object[][] arrayView = new Object[][] {
			{ 0, new int[] { R.id.search_t1, R.id.search_t11 } },
			{ 1, new int[] { R.id.search_t2, R.id.search_t10 } },
			{ 2, new int[] { R.id.search_t3, R.id.search_t9 } },
			{ 3, new int[] { R.id.search_t4, R.id.search_t8 } },
			{ 4, new int[] { R.id.search_t5, R.id.search_t7 } },
			{ 5, new int[] { R.id.search_t6} } };
 
    /**
     * Attached to each slot as it is filled, so it must be set before enter for those slots to get
     * it.
     */
    private View.OnClickListener click = null;
    
	public RandomTextLayout(Context context) {
		super(context);
		init(context);
	}

	public RandomTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
 
	public RandomTextLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
	}

	/**
	 * 展开文字并播放进入动画
	 */
	public void enter(String[] arrayStr) {
		if(arrayStr == null || arrayStr.length == 0)return;

		//得到要展开的数据
		View view = randomView(arrayStr);
		
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.random_enter);
		
		view.startAnimation(anim);
		
		addView(view);
	}

	private View randomView(String[] arrayStr){
		return searchMidNear(arrayStr);
	}
	
	/**
	 * 寻找mid近的
	 */
	private View searchMidNear(String[] arrayStr){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.raindrop3_style_search_zone, null);

		int index = 0;
		
		// The last row holds a single slot, which always receives the first string.
		final int[] array = (int[]) arrayView[arrayView.length-1][1];
		int position =  array[0];
		
		setContent(arrayStr, view, index, position);
		
		int i = arrayView.length-2;
		
		while(i >=0){
			
			//按随机到最后
			int[]arr = (int[]) arrayView[i][1];
			
			// Even odds; true picks the first id of the pair, false the second.
			position = getToLast()?arr[0]:arr[1];

			index++;
			
			// With three strings, the first pass fills the center and two rows, then breaks when
			// index reaches 3. The extra increment below leaves it at 4, so the second pass is
			// skipped.
			if(index > arrayStr.length-1)break;
			
			setContent(arrayStr, view, index, position);

			i--;
		}
		
		index++;
		
		if(index < arrayStr.length){

			for(int j=arrayView.length-2;j>=0;j--){
				
				int[]arr = (int[]) arrayView[j][1];
				
				//如果没有处理过
				if(!isVisited(view, arr[0])){
					setContent(arrayStr, view, index, arr[0]);
				}
				
				if(!isVisited(view, arr[1])){
					setContent(arrayStr, view, index, arr[1]);
				}
				
				index++;
				
				if(index >= arrayStr.length)break;
			}
		}
		
		return view;
	}
 
	/**
	 * 设置标签的内容
	 */
	private void setContent(String[] arrayStr, View view, int index,
			int position) {
		RandomTextView textView = (RandomTextView)view.findViewById(position);
		textView.setText(arrayStr[index]);
		textView.setIsVisited(true);
		textView.setOnClickListener(click);
	}
 
	public void setOnItemClickListener(View.OnClickListener click){
		this.click = click;
	}
	
	private boolean isVisited(View view, int position) {
		RandomTextView textView = (RandomTextView) view.findViewById(position);
		return textView.isVisited();
	}
	
	private boolean getToLast(){
		final Random random = new Random();
		return random.nextInt(2) == 0?true:false;
	}

}
