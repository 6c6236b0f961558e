/*
 * List adapter for a personal page whose rows come in three kinds: a block of services, a news
 * item or a section title. getItemView picks the kind from which field of the row is set, checking
 * services first. News rows are drawn by NewsItemUtils, service rows by a PersonalView, and title
 * rows by an inflated layout whose more button opens a list for that section. Title rows cannot be
 * clicked, because isEnabled turns them off.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.TwentyFourMoreActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.NewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.entities.PersonalServiceEntity;
import com.drabetro.cloud.entities.PersonalServiceListEntity;
import com.drabetro.cloud.views.PersonalView;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class PersonalAdapter extends BaseListAdapter<PersonalNewItem> {

    protected ListView listView;
    /**
     * Passed on to NewsItemUtils when news rows are built.
     */
    private int columnCount;

    public PersonalAdapter(Context context, ListView listView, int columnCount) {
        super();
        this.listView = listView;
        this.columnCount = columnCount;
        // The base class sets context only in setData, so it is set here for rows drawn before
        // that is called.
        this.context = context;
    }

    public List<NewItem> getNewsItems() {
        List<NewItem> newItems = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            PersonalNewItem newItem = getItem(i);
            // Null rows are skipped, while a row without a news item adds null to the result.
            if (newItem == null) continue;
            newItems.add(newItem.newItem);
        }
        return newItems;
    }

    public NewItem getNewsItem(int position) {
        PersonalNewItem listItem = getItem(position);
        // Title and service rows give null here.
        return listItem.newItem;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        PersonalNewItem newItem = items.get(position);
        // A null row is drawn as an empty view.
        if (newItem == null) return new View(context);

        if (newItem.service != null) {
            //服务
            convertView = bindServiceView(convertView, newItem.service);
        } else if (newItem.newItem != null) {
            //新闻内容
            convertView = getNewsView(position, convertView, parent);
        } else {
            //只有标题
            return bindDividerView(convertView, newItem);
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        PersonalNewItem newItem = items.get(position);
        // Title rows, which have neither a news item nor a service, cannot be clicked; null rows
        // defer to the base class.
        return !(newItem != null && newItem.newItem == null && newItem.service == null) && super.isEnabled(position);
    }

    private View bindDividerView(View convertView, final PersonalNewItem newItem) {
        DividerViewHolder dividerHolder;
        // The holder is stored under a keyed tag, so it cannot clash with the plain tag used by
        // service rows; a recycled view without it is inflated again.
        if (convertView == null || convertView.getTag(R.layout.personal_divider_view_item) == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_divider_view_item, null);
            dividerHolder = new DividerViewHolder(convertView);
            convertView.setTag(R.layout.personal_divider_view_item, dividerHolder);
        } else {
            dividerHolder = (DividerViewHolder) convertView.getTag(R.layout.personal_divider_view_item);
        }
        dividerHolder.title.setText(newItem.part_name);
        // The listener is set again on each bind, so it opens the section of the row now shown, by
        // its contentlistid and part_name.
        dividerHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwentyFourMoreActivity.start(context, newItem.contentlistid, newItem.part_name);
            }
        });
        return convertView;
    }

    protected View getNewsView(int position, View convertView, ViewGroup parent) {
        PersonalNewItem item = items.get(position);
        // Recycling for news rows is left to NewsItemUtils, which receives the recycled view as it
        // is.
        return NewsItemUtils.getNewsItemView(context, item.newItem, position, columnCount, convertView, parent,
                listView);
    }

    private View bindServiceView(View view, PersonalServiceEntity item) {
        // Without services to show, the row is an empty view.
        if (item.getServices() == null || item.getServices().getShowServices() == null) return new View(context);
        ServiceViewHolder viewHolder;
        // A recycled view of another row kind carries no service holder and is built again.
        if (view == null || !(view.getTag() instanceof ServiceViewHolder)) {
            // The row is a LinearLayout built in code that holds one full-width PersonalView.
            view = new LinearLayout(context);
            viewHolder = new ServiceViewHolder((LinearLayout) view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ServiceViewHolder) view.getTag();
        }
        viewHolder.bind(item.getServices());
        return view;
    }

    class DividerViewHolder {

        public TextView title;
        private View moreButton;

        public DividerViewHolder(View view) {
            title = view.findViewById(R.id.title);
            moreButton = view.findViewById(R.id.category_more);
            View line = view.findViewById(R.id.vertical_line);
            // The line takes the app's theme colour once, when the holder is created.
            line.setBackgroundColor(ActivityUtils.getThemeColor(context));
        }
    }

    class ServiceViewHolder {

        public PersonalView personalView;

        public ServiceViewHolder(ViewGroup view) {
            personalView = new PersonalView(context);
            view.addView(personalView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        public void bind(PersonalServiceListEntity entity) {
            personalView.setServiceData(entity);
        }
    }
}
