/*
 * Shows a panel with two radio buttons that reports the chosen type, "0" or "1", to an optional
 * listener and hides itself after any click. The panel starts hidden. refresh shows it and checks
 * the button that matches the given type. A tap on the panel outside the buttons reports cancel
 * and hides it. checkType keeps the last type set by refresh or by a click.
 */
package com.zalrorix.gaoduanbao.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.constant.TypeApiConstant;

/**
 * 筛选文字需求区域view
 *
 *
 */
public class TypeChoiceView extends LinearLayout implements TypeApiConstant{
    
    /** 选择文字需求的布局 **/
    private LinearLayout choiceLayout;
    
    private RadioGroup radioGroup;
    
    private RadioButton radioBtn1;
    
    private RadioButton radioBtn2;
    
    private String checkType;
    
    private OnTypeItemClickListener itemClickListener;
    
    private boolean fullScreenMode;
    
    public TypeChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    public TypeChoiceView(Context context) {
        super(context);
        initView(context);
    }
    
    private void initView(Context context) {
        // With attachToRoot true, inflate returns the root, so choiceLayout is this view itself
        // and hiding it hides the whole TypeChoiceView.
        choiceLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.type_choice_view, this, true);
        radioGroup = (RadioGroup)choiceLayout.findViewById(R.id.group);
        radioBtn1 = (RadioButton)choiceLayout.findViewById(R.id.radio1);
        radioBtn2 = (RadioButton)choiceLayout.findViewById(R.id.radio2);
        // Hidden at creation until refresh shows it.
        setGone();
        click();
    }
    
    /**
     * 设置为全屏模式
     */
    public void fullScreenMode(){
        fullScreenMode = true;
    }
    
    private void click(){
        // Taps that land on the panel rather than on a radio button count as a cancel.
        choiceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.cancel();
                }
                choiceLayout.setVisibility(View.GONE);
            }
        });
        radioBtn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Radio 1 maps to "0" and radio 2 maps to "1", the same strings refresh
                    // accepts.
                    itemClickListener.choice("0");
                }
                checkType = "0";
                choiceLayout.setVisibility(View.GONE);
            }
        });
        radioBtn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.choice("1");
                }
                checkType = "1";
                choiceLayout.setVisibility(View.GONE);
            }
        });
    }
    
    public void refresh(String type){
        if(choiceLayout.getVisibility()!=VISIBLE)choiceLayout.setVisibility(View.VISIBLE);
        // type must not be null because equals is called on it. Any value other than "0" or "1"
        // leaves the previous check as it is but is still stored; for example, refresh("2") shows
        // the panel and sets checkType to "2".
        if(type.equals("0")){
            radioBtn1.setChecked(true);
        }else if(type.equals("1")){
            radioBtn2.setChecked(true);  
        }
        checkType = type;
    }
    
    public void setGone(){
        // Only a view that is already GONE skips the call, so an INVISIBLE panel is also changed
        // to GONE.
        if(choiceLayout.getVisibility()!=GONE)choiceLayout.setVisibility(View.GONE);
    }
    
    public boolean isGone() {
		// Returns true only for GONE, so an INVISIBLE panel reports false.
		return choiceLayout.getVisibility() == GONE;
	}
    
    /**
     * 文字类型选择的接口函数
     *
     */
    public interface OnTypeItemClickListener {
        /**
         * type is "0" or "1", depending on which radio button was clicked.
         */
        public abstract void choice(String type);
        /**
         * Called when the panel background is tapped, just before the panel hides.
         */
        public abstract void cancel();
    }
    
    /**
     * One listener is kept, and null turns off the callbacks.
     */
    public void setOnTypeItemClickListener(OnTypeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
