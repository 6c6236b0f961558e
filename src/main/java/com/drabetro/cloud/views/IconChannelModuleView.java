/*
 * Shows a module's menu icons as swipeable pages with a segment indicator below them. bind hides
 * the whole module when there are no menus; otherwise it splits the menus into pages of linenum
 * rows of five icons, each page an IconChannelItemView, and installs a new pager adapter over
 * them. The view also listens to its own ViewPager, so a page change moves the indicator
 * highlight.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class IconChannelModuleView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private IconChannelIndicatorView indicator;

    public IconChannelModuleView(@NonNull Context context) {
        this(context, null);
    }

    public IconChannelModuleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconChannelModuleView(@NonNull Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_icon_channel_module, this);
        viewPager = findViewById(R.id.view_pager);
        indicator = findViewById(com.cj.yun.yunshangzaoyang.R.id.indicator);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * A null or empty menu list hides the module and leaves the old pager and indicator as they
     * were; otherwise the indicator is reset to page 0 and hidden when there is only one page.
     */
    public void bind(NewItem item) {
        List<MenuChildEntity> menus = item.getMenus();
        if (menus == null || menus.size() == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        List<View> views = buildPages(item);
        indicator.setVisibility(views.size() <= 1 ? GONE : VISIBLE);
        indicator.setTotal(views.size());
        indicator.setCurrent(0);
        MenuPagerAdapter adapter = new MenuPagerAdapter(views);
        viewPager.setAdapter(adapter);
    }

    /**
     * Each page holds up to linenum * 5 entries; with 12 menus and linenum 2 the pages cover
     * indices 0 to 9 and 10 to 11, giving two pages. Every page is given the module's root menu
     * id, which ends up in the click event.
     */
    private List<View> buildPages(NewItem item) {
        List<MenuChildEntity> childEntityList = item.getMenus();
        int lineNum = item.getLinenum();

        List<View> pages = new ArrayList<>();
        int number = lineNum * 5;
        int total = childEntityList.size();

        for (int i = 0; i < total; i += number) {
            List<MenuChildEntity> list = new ArrayList<>();
            IconChannelItemView itemView = new IconChannelItemView(getContext());
            int end = Math.min(i + number, total);
            for (int j = i; j < end; ++j) {
                list.add(childEntityList.get(j));
            }
            itemView.setData(list, item.getRootMenuId());
            pages.add(itemView);
        }

        // The pager's height is set explicitly from the first page, measured with no size limits;
        // the first page holds the most entries, so later pages fit in that height.
        if (pages.size() > 0) {
            View view = pages.get(0);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = view.getMeasuredHeight();
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.height = height;
            viewPager.setLayoutParams(params);
        }

        return pages;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        indicator.setCurrent(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves prebuilt page views: instantiateItem adds the view for a position to the container
     * and returns the view itself as the page key, which is why isViewFromObject compares by
     * identity. destroyItem only detaches the view while the list keeps it, so a page swiped back
     * into range is the same object with its state.
     */
    private static class MenuPagerAdapter extends PagerAdapter {
        private List<View> views;

        public MenuPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                @NonNull Object object) {
            container.removeView(views.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }
    }
}
