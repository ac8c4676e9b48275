/*
 * Shows a city's name as a title row in a list. The constructor inflates the letter_item layout
 * into this view and keeps its title text view, and each updateView call replaces that text.
 */
package com.zalrorix.gaoduanbao.ui.adapter.element;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.model.City;

public class CityTitleElement extends LinearLayout implements ListElement {
    private Context context;
    private TextView title ;
    

    public CityTitleElement(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }
    
    public void initView(Context context){
        LayoutInflater inflater= LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.letter_item, this, true);
        title = (TextView) view.findViewById(R.id.title);
    }
    
    /**
     * The object must be a City, and its name becomes the title text. TAG is not used here.
     */
    public void updateView(Object object,String TAG){
       City city = (City) object;
       title.setText(city.getName());
    }
}
