/*
 * Shows a text block of a discount detail: either constructor inflates the layout and finds the
 * title view, and updateView writes the model's data string into it.
 */
package com.zalrorix.gaoduanbao.ui.adapter.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.WorldDiscountContentModel;

public class DiscountDetailTextElement extends LinearLayout implements ListElement{

    private TextView title;
    private WorldDiscountContentModel model;

    public DiscountDetailTextElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public DiscountDetailTextElement(Context context) {
        super(context);
        this.initView(context);
    }

    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.discount_detail_text_element, this, true);
        this.title = (TextView) findViewById(R.id.title);
    }

    /**
     * The object must be a WorldDiscountContentModel; its data field is shown as is, and TAG is
     * not used.
     */
    public void updateView(Object object,String TAG) {
        model = (WorldDiscountContentModel) object;
        title.setText(model.getData());
    }

}
