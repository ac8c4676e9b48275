/*
 * Styles the buttons of the home RadioGroup one by one and restyles them when the selection
 * changes. setMenu fills the child at a running index, gives it that index as its id and
 * highlights only index 0. changeStyle later relies on those ids matching child positions.
 */
package com.zalrorix.gaoduanbao.ui.widget.menu;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.zalrorix.gaoduanbao.R;

/**菜单栏管理
 */
public class MenuManager {

	/**
	 * Position of the next child setMenu fills. It only grows, so each instance fills each child
	 * once, in order.
	 */
	private int MENU_INDEX = 0;
	private OnCheckedChangeListener checkListener = null;
	private RadioGroup menu;

	public void setOnCheckedChangeListener(OnCheckedChangeListener checkListener){
		this.checkListener = checkListener;
	}
	
	public MenuRadioButton setMenu(int leftDrawable,int selectedIcon, String mtitle,FragmentActivity activity){
		menu = (RadioGroup) activity.findViewById(R.id.home_group);
		MenuRadioButton rb =  (MenuRadioButton) menu.getChildAt(MENU_INDEX);
		rb.setId(MENU_INDEX);
    	rb.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		rb.setText(mtitle);
		// Both icon setters replace the same top drawable, so the unselected icon set last is what
		// shows. Index 0 is the exception, since it reapplies its stored selected icon below.
		rb.setSelectedIcon(selectedIcon);
		rb.setUnSelectIcon(leftDrawable);
		
		if(MENU_INDEX == 0){
			rb.setSelectedIcon(rb.selectedIcon);
			rb.setChecked(true);
			rb.setTextColor(Color.argb(0xFF ,0xFF, 0xFF, 0xFF));
		}else{
			rb.setChecked(false);
			rb.setTextColor(Color.argb(0x9A, 0xFF, 0xFF, 0xFF));
		}
		MENU_INDEX++;
		
		if(checkListener != null)
			menu.setOnCheckedChangeListener(checkListener);
		
		return rb;	
	}
	
	
    /**
     * 改变选中和没选中的样式图标等
     */
	public void changeStyle(RadioGroup menu, int checkedId) {
		// Treats the checked id as a child position, which holds because setMenu gave each child
		// its index as id.
		MenuRadioButton rb = (MenuRadioButton) menu.getChildAt(menu
				.getCheckedRadioButtonId());
		rb.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		rb.setSelectedIcon(rb.selectedIcon);

		for (int i = 0; i < menu.getChildCount(); ++i) {
			// 得到RadioButton对象
			if (rb.getId() != i){
				MenuRadioButton rbs = (MenuRadioButton) menu.getChildAt(i);
				// 修改字体颜色
				rbs.setTextColor(Color.argb(0x9A, 0xFF, 0xFF, 0xFF));
				rbs.setUnSelectIcon(rbs.unselectIcon);
			}
		}
	}
	
	/**
	 * 置设如果是有未读信息，则更多的菜单按钮状态变换
	 * @param isHasMessage
	 */
	public void setMsgBg(boolean isHasMessage){
		// Does nothing until setMenu has run. The last child is the more button, and its
		// unselected icon, applied last, is the one shown.
		if(menu != null){
			MenuRadioButton rbs = (MenuRadioButton) menu.getChildAt(menu.getChildCount()-1);
			rbs.setSelectedIcon(isHasMessage?R.drawable.raindrop3_icon_more_has_mes_p:R.drawable.raindrop3_icon_more_p);
			rbs.setUnSelectIcon(isHasMessage?R.drawable.raindrop3_icon_more_has_mes_n:R.drawable.raindrop3_icon_more_n);
		}
	}
}
