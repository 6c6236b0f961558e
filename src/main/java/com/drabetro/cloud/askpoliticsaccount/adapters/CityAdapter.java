/*
 * Binds a province's cities as text rows that start with the province name, and picks out one city
 * by colour. The caller sets provinceName and oneCityId before binding. The setters do not redraw
 * anything, so rows already on screen keep their old text and colour until they are bound again.
 */
package com.drabetro.cloud.askpoliticsaccount.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.askpoliticsaccount.entity.CityNeiEntity;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;

/**
 * The cities of a province, one row each, as "province city"; the city of oneCityId is shown in
 * the theme colour.
 */
public class CityAdapter extends BaseRecyclerViewAdapter<CityNeiEntity> {

    /**
     * Starts empty, so when no name is set a row reads " city" with a leading space.
     */
    private String provinceName = "";
    private String provinceId;
    /**
     * Stays 0 until set, and then marks only a city whose id is "0".
     */
    private int oneCityId;

    public CityAdapter(Context context) {
        super(context);
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setOneCityId(int oneCityId) {
        this.oneCityId = oneCityId;
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ask_list_text_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        CityNeiEntity city = mList.get(position);
        TextView text = holder.itemView.findViewById(R.id.ask_item_text);
        text.setText(provinceName + " " + city.name);
        // The int is compared as a string with the city's string id: oneCityId 12 matches id "12"
        // but not "012".
        boolean selected = String.valueOf(oneCityId).equals(city.id);
        // Both colours are set on every bind, so a recycled row that was highlighted loses the
        // highlight when it shows another city.
        text.setTextColor(mContext.getResources().getColor(selected ? R.color.color_0a78cd : R.color.color_333333));
    }
}
