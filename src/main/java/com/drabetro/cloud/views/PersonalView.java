/*
 * Shows the personal page's services in a four-column grid that grows to its full height, and
 * opens a tapped service through ServiceJumper with the label "Service".
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.PersonalServiceAdapter;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.entities.PersonalServiceListEntity;
import com.drabetro.cloud.helper.ServiceJumper;

/**
 * The personal page's service block: its services in a grid of four; a service opens through
 * ServiceJumper (the "more" tile opens nothing of its own).
 */
public class PersonalView extends LinearLayout implements AdapterView.OnItemClickListener {

    private final ScrollViewGridView gridView;
    private PersonalServiceAdapter adapter;

    public PersonalView(Context context) {
        super(context);
        gridView = new ScrollViewGridView(context);
        gridView.setNumColumns(4);
        gridView.setOnItemClickListener(this);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setServiceData(PersonalServiceListEntity entity) {
        // A new adapter on every call, so each call replaces the whole list of services.
        adapter = new PersonalServiceAdapter(getContext(), entity.getShowServices());
        gridView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PersonalServiceItemEntity item = adapter.getEntity(position);
        // A tile with isLast set is skipped; any other tile is opened.
        if (!item.isLast) {
            ServiceJumper.jump(getContext(), item, "Service");
        }
    }
}
