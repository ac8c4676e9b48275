/*
 * A tab-menu cell that inflates a title text and an indicator image; setUpMenu fills the text,
 * stores an int type the caller reads back with getType, and sets the selected state on both
 * children together.
 */
package com.zalrorix.gaoduanbao.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;

/**
 *	Assist to implement the tab menu.
 *
 */
public class CollectMenuItem extends LinearLayout {

	private TextView title;
	private int type;
	private ImageView indicator;
	
	public CollectMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CollectMenuItem(Context context) {
		super(context);
		init(context);
	}
	
	
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.collect_top_menu_item, this);
		title = (TextView)findViewById(R.id.tv_top_menu_item);
		indicator = (ImageView)findViewById(R.id.iv_top_indicator);
	}
	
	/**
	 * Set the menu item text
	 * @param text
	 * @param isSelected
	 * @param type
	 * @return
	 */
	public CollectMenuItem setUpMenu(String text, boolean isSelected, int type) {
		this.type = type;
		title.setText(text);
		// Goes through the overridden setSelected below, so the title and indicator change
		// together.
		setSelected(isSelected);
		return this;
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * Passes the state to the two children only; super is not called, so the item's own selected
	 * state is left as it was.
	 */
	@Override
	public void setSelected(boolean isSelected) {
		title.setSelected(isSelected);
		indicator.setSelected(isSelected);
	}
	
	/**
	 * Get the menu item's width
	 * @return
	 */
	public int getItemWidth() {
		return getWidth();
	}
	
}
