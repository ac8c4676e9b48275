/*
 * Backs a city picker list with four row kinds taken from each City's type: letter headers, hot
 * cities, normal cities and the location row. Each kind maps to a ListElement subclass that is
 * itself the row view, bound through updateView with the city and requestType. refresh replaces
 * the list and rebuilds hashMap, which maps each letter header's name to its index.
 * getPositionForSection uses that map to jump to a section. The other SectionIndexer methods
 * return fixed values.
 */
package com.zalrorix.gaoduanbao.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;

import com.zalrorix.gaoduanbao.service.model.City;
import com.zalrorix.gaoduanbao.ui.adapter.element.CityTitleElement;
import com.zalrorix.gaoduanbao.ui.adapter.element.HotCityListElement;
import com.zalrorix.gaoduanbao.ui.adapter.element.ListElement;
import com.zalrorix.gaoduanbao.ui.adapter.element.LocationCityElement;
import com.zalrorix.gaoduanbao.ui.adapter.element.NormalCityElement;
import com.zalrorix.gaoduanbao.ui.util.PinyinToIntUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarketIndexAdapter extends BaseAdapter implements SectionIndexer {

    private List<City> list = new ArrayList<City>();
    /**
     * Header name to the index of the first LETTER_TYPE row with that name, rebuilt by each
     * refresh.
     */
    private HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
    private Context context;
    private String requestType;
    public final static int LETTER_TYPE = 0;
    public final static int HOT_CITY = 1;

    public static final int CITY_TYPE = 2;
    public static final int LOCATION_TYPE = 3;

    public MarketIndexAdapter(Context context, String requestType) {
        super();
        this.context = context;
        this.requestType = requestType;
    }

    @Override
    public int getCount() {
        return list.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        City city = list.get(position);
        // Uses the City's own type, so every city must carry one of the four constants (0 to 3).
        // Any other value fits no branch in getView, and setTag on the null element throws.
        return city.getType();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        City city = list.get(position);
        ListElement listElement = null;
        if (convertView == null) {
            if (getItemViewType(position) == LETTER_TYPE) {
                listElement = new CityTitleElement(context);
            } else if (getItemViewType(position) == HOT_CITY) {
                listElement = new HotCityListElement(context);
            }else if (getItemViewType(position) == CITY_TYPE) {
                listElement = new NormalCityElement(context);
            }else if (getItemViewType(position) == LOCATION_TYPE) {
                listElement = new LocationCityElement(context);
            }
            convertView = (LinearLayout) listElement;
            convertView.setTag(listElement);
        } else {
            listElement = (ListElement) convertView.getTag();
        }
        listElement.updateView(city, requestType);
        return convertView;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Turns the section index into a key string. If the key is stored, the result is its index
        // minus one: a header stored at index 5 returns 4. A missing key returns -2.
        String str = PinyinToIntUtil.getInstance(context).getString(sectionIndex);
        if (hashMap.containsKey(str)) {
            return hashMap.get(str) - 1;
        } else {
            return -2;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0, and getSections returns null.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public void refresh(List<City> list) {
        this.list.clear();
        this.list.addAll(list);
        // A new map is made on each refresh, so headers from the previous list do not remain.
        hashMap = new HashMap<String, Integer>();
        for (int i = 0; i < list.size(); i++) {
            City city = list.get(i);
            if (city.getType() == LETTER_TYPE) {
                // Only the first header with a given name is recorded, so a later duplicate keeps
                // the earlier index.
                if (!hashMap.containsKey(city.getName())) {
                    hashMap.put(city.getName(), i);
                }
            }
        }
        notifyDataSetChanged();
    }
}
