/*
 * Turns a list of PersonalNewItem rows into three kinds of list row: a services block, a section
 * divider and an ordinary news item. getItemType picks the kind from which fields of the row are
 * set, and onCreateItemViewHolder builds a matching holder. onBindItemViewHolder works out the
 * kind again before binding. FiveNewsItemUtils creates and binds news rows using each item's own
 * style, while divider rows link to a "more" screen for their section.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.TwentyFourMoreActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.entities.PersonalServiceListEntity;
import com.drabetro.cloud.views.PersonalView;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class PersonalNewsAdapter extends BaseRecyclerViewAdapter<PersonalNewItem> {

    protected RecyclerViewWithHeaderFooter recyclerView;

    public PersonalNewsAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        this.mContext = context;
    }

    /**
     * Collects the news item of each data row. Null rows are skipped, but divider and service rows
     * add their null newItem, so for a list with no null rows the result's indexes match the
     * adapter's data positions.
     */
    public List<NewItem> getNewsItems() {
        List<NewItem> items = new ArrayList<NewItem>();
        for (int i = 0; i < getDataCount(); i++) {
            PersonalNewItem newItem = getItem(i);
            if (newItem != null) {
                items.add(newItem.newItem);
            }
        }
        return items;
    }

    public NewItem getNewsItem(int position) {
        return getItem(position).newItem;
    }

    @Override
    public boolean isItemSelectable(int position) {
        PersonalNewItem newItem = mList.get(position);
        if (newItem != null && newItem.newItem == null) {
            return false;
        }

        return super.isItemSelectable(position);
    }

    @Override
    public int getItemType(int position) {
        PersonalNewItem newItem = mList.get(position);
        // 302: service header row, 301: section divider row
        if (newItem.service != null) {
            return 302;
        } else if (newItem.newItem == null && newItem.service == null) {
            return 301;
        }
        // Every other row takes its view type from the news item's style, so those values share
        // the view type space with 301 and 302.
        return FiveNewsItemUtils.getNewsItemStyle(newItem.newItem);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 301: {
                // Inflated without a parent, so the layout's root layout params are not applied.
                View view = LayoutInflater.from(mContext).inflate(R.layout.personal_divider_view_item, null);
                return new PersonalDividerHolder(view);
            }
            case 302: {
                // Service rows use no layout file: a bare LinearLayout holds the PersonalView that
                // the holder adds.
                LinearLayout linearLayout = new LinearLayout(mContext);
                return new PersonalServiceHolder(linearLayout);
            }
            default: {
                return FiveNewsItemUtils.getViewHolder(parent, viewType);
            }
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        PersonalNewItem newItem = mList.get(position);
        // The kind is computed again from the row, so the cast below matches the holder that was
        // created for the same type.
        switch (getItemType(position)) {
            case 301: {
                PersonalDividerHolder dividerHolder = (PersonalDividerHolder) holder;
                dividerHolder.bindDivider(newItem);
                break;
            }
            case 302: {
                // When the service has no service list, the holder keeps whatever it showed
                // before.
                if (newItem.service.getServices() != null) {
                    PersonalServiceHolder serviceHolder = (PersonalServiceHolder) holder;
                    serviceHolder.bindService(newItem.service.getServices());
                }
                break;
            }
            default: {
                FiveNewsItemUtils.bindItem(recyclerView, holder, newItem.newItem);
                break;
            }
        }
    }

    class PersonalServiceHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {

        public PersonalView personalView;

        public PersonalServiceHolder(ViewGroup itemView) {
            super(itemView);
            personalView = new PersonalView(PersonalNewsAdapter.this.mContext);
            // The PersonalView fills the row's width and wraps its height inside the LinearLayout.
            itemView.addView(personalView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        public void bindService(PersonalServiceListEntity serviceList) {
            personalView.setServiceData(serviceList);
        }
    }

    class PersonalDividerHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {

        private TextView titleView;
        private View titleLayout;
        private View categoryMoreView;

        public PersonalDividerHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.title);
            this.titleLayout = itemView.findViewById(R.id.title_layout);
            this.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            this.categoryMoreView = itemView.findViewById(com.cj.yun.yunshangzaoyang.R.id.category_more);
            // The divider's vertical line is set to the app theme color once, when the holder is
            // created.
            itemView.findViewById(R.id.vertical_line).setBackgroundColor(ActivityUtils.getThemeColor(PersonalNewsAdapter.this.mContext));
        }


        private void bindDivider(final PersonalNewItem newItem) {
            titleView.setText(newItem.part_name);
            // The listener is set again on every bind, so a recycled holder opens the section of
            // the row it now shows, using that row's contentlistid and part_name.
            categoryMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TwentyFourMoreActivity.start(PersonalNewsAdapter.this.mContext, newItem.contentlistid, newItem.part_name);
                }
            });
        }
    }
}
