/*
 * Turns a content entry into a list row. getNewsItemStyle maps the entry's style string to a view
 * type (its index in STYLES), getViewHolder builds the view for that type, and bindItem fills it.
 * bindItem picks its branch by the view's class rather than by the view type, and sends taps to
 * ActivityUtils.startNewsDetailActivity. The order of STYLES and the case numbers in getViewHolder
 * must stay in step. Inserting or moving a style shifts every type after it and gives those
 * entries the wrong view.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.cjy.home.views.CjhHotsView;
import com.drabetro.cloud.cjy.home.views.CjhMenusView;
import com.drabetro.cloud.cjy.home.views.CjyNewsListView;
import com.drabetro.cloud.cjy.home.views.HomeSlideView;
import com.drabetro.cloud.cjy.home.views.HomeTopView;
import com.drabetro.cloud.cjy.home.views.ListCjhNewsView;
import com.drabetro.cloud.cjy.home.views.ListSlideNewsView;
import com.drabetro.cloud.cjy.home.views.ShortViewView;
import com.drabetro.cloud.cjy.home.views.flowscroll.FlowScrollLayout;
import com.drabetro.cloud.cjy.home.views.hots.HotsNewsAdapter;
import com.drabetro.cloud.cjy.view.OneLineThreeView;
import com.drabetro.cloud.cjy.view.OneLineTwoView;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.OnSlideClickListenerV2;
import com.drabetro.cloud.listener.SlideItemClickListener;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.views.DepartmentModuleView;
import com.drabetro.cloud.views.FourIconsView;
import com.drabetro.cloud.views.HorizontalShortModuleView;
import com.drabetro.cloud.views.HorizontalSpecialModuleView;
import com.drabetro.cloud.views.IconChannelModuleView;
import com.drabetro.cloud.views.OnePhotoView;
import com.drabetro.cloud.views.TwentyFourHotNewsView;

import java.util.List;

/**
 * Rows of the app's content lists, by the entry's style (NewItem.style): a news row (no style or
 * one not known here) or one of the home modules. The view type of a style is its index in
 * STYLES; news rows and the top, photo and short-video modules open their entry when tapped, the
 * other modules open what is tapped in them.
 */
public class FiveNewsItemUtils {

    /**
     * Index 0 is null and stands for the plain news row, so the lookup loop starts at 1 and never
     * calls equals on it. For example, "onephoto" sits at index 11, which getViewHolder turns into
     * OnePhotoView.
     */
    private static final String[] STYLES = {null, "top", "slide", "menus", "hots", "cjh", "shortvideo", "onelinetwo",
            "onelinethree", "iconchannel", "fouricons", "onephoto", "newslist", "listslide", "hot24", "horizontalspecial",
            "horizontalbig", "horizontalshort", "department"};

    public static int getNewsItemStyle(NewItem item) {
        String style = item == null ? null : item.getStyle();
        // A null item or style ends the loop at once and yields 0, as does a style that matches
        // nothing here. Both cases get the news row. "hot24", for example, matches at type 14.
        for (int type = 1; style != null && type < STYLES.length; type++) {
            if (STYLES[type].equals(style)) {
                return type;
            }
        }
        return 0;
    }

    /**
     * Each known type builds its module view in code. Types 15 and 16 share one view class, and
     * bindItem later tells them apart by the entry's style. Type 0 and any number outside 1 to 18
     * fall to default, which inflates the news row layout against parent so it takes its layout
     * params from the XML.
     */
    public static RecyclerViewWithHeaderFooter.BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        switch (viewType) {
            case 1:
                view = new HomeTopView(context);
                break;
            case 2:
                view = new HomeSlideView(context);
                break;
            case 3:
                view = new CjhMenusView(context);
                break;
            case 4:
                view = new CjhHotsView(context);
                break;
            case 5:
                view = new ListCjhNewsView(context);
                break;
            case 6:
                view = new ShortViewView(context);
                break;
            case 7:
                view = new OneLineTwoView(context);
                break;
            case 8:
                view = new OneLineThreeView(context);
                break;
            case 9:
                view = new IconChannelModuleView(context);
                break;
            case 10:
                view = new FourIconsView(context);
                break;
            case 11:
                view = new OnePhotoView(context);
                break;
            case 12:
                view = new CjyNewsListView(context);
                break;
            case 13:
                view = new ListSlideNewsView(context);
                break;
            case 14:
                view = new TwentyFourHotNewsView(context);
                break;
            case 15:
            case 16:
                view = new HorizontalSpecialModuleView(context);
                break;
            case 17:
                view = new HorizontalShortModuleView(context);
                break;
            case 18:
                view = new DepartmentModuleView(context);
                break;
            default:
                return new RecyclerViewWithHeaderFooter.BaseViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false));
        }
        // Views built in code have no layout params of their own. These make a module fill the
        // list's width and size its height to its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(view);
    }

    /**
     * A null item returns at once without touching the holder, so a recycled view keeps showing
     * what it last held.
     */
    public static void bindItem(RecyclerView recyclerView, RecyclerViewWithHeaderFooter.BaseViewHolder holder, final NewItem item) {
        if (item == null) {
            return;
        }
        View view = holder.itemView;
        final Context context = view.getContext();
        // Only the top, short-video, photo and news rows open their own entry as a whole. The
        // other modules set up taps on their inner parts inside their own binding.
        boolean opensItem = false;
        if (view instanceof HomeTopView) {
            ((HomeTopView) view).bindItem(item);
            opensItem = true;
        } else if (view instanceof HomeSlideView) {
            bindSlide((HomeSlideView) view, item);
        } else if (view instanceof CjhMenusView) {
            ((CjhMenusView) view).bindMenus(item);
        } else if (view instanceof CjhHotsView) {
            bindHots((CjhHotsView) view, item);
        } else if (view instanceof ListCjhNewsView) {
            ((ListCjhNewsView) view).bindItem(item);
        } else if (view instanceof ShortViewView) {
            ((ShortViewView) view).bindItem(item);
            opensItem = true;
        } else if (view instanceof OneLineTwoView) {
            ((OneLineTwoView) view).bindItems(item);
        } else if (view instanceof IconChannelModuleView) {
            ((IconChannelModuleView) view).bind(item);
        } else if (view instanceof FourIconsView) {
            ((FourIconsView) view).setData(item);
        } else if (view instanceof OnePhotoView) {
            ((OnePhotoView) view).bind(item);
            opensItem = true;
        } else if (view instanceof CjyNewsListView) {
            ((CjyNewsListView) view).bindNews(item);
        } else if (view instanceof ListSlideNewsView) {
            ((ListSlideNewsView) view).setOnSlideClickListenerV2(new OnSlideClickListenerV2() {
                @Override
                public void onSlideClick(NewItem slide) {
                    ActivityUtils.startNewsDetailActivity(context, slide);
                }
            });
            ((ListSlideNewsView) view).bindData(item);
        } else if (view instanceof TwentyFourHotNewsView) {
            ((TwentyFourHotNewsView) view).setData(item);
        } else if (view instanceof HorizontalSpecialModuleView) {
            // "horizontalbig" shows large cards (layout 1), "horizontalspecial" small ones
            ((HorizontalSpecialModuleView) view).bind(item, getNewsItemStyle(item) == 16 ? 1 : 0);
        } else if (view instanceof HorizontalShortModuleView) {
            ((HorizontalShortModuleView) view).setItem(item);
        } else if (view instanceof DepartmentModuleView) {
            ((DepartmentModuleView) view).setData(item);
        } else {
            // The fallback for every view not matched above, which is the inflated news row of
            // type 0.
            bindNews(view, item);
            opensItem = true;
        }
        if (opensItem) {
            // The listener is replaced on every bind and captures this call's item, so a recycled
            // row opens its current entry rather than an earlier one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startNewsDetailActivity(context, item);
                }
            });
        }
    }

    private static void bindNews(View view, NewItem item) {
        ((TextView) view.findViewById(R.id.news_item_title)).setText(item.getTitle());
        ImageView thumb = view.findViewById(R.id.news_item_thumb);
        // An entry without a thumb hides the image, leaving a title-only row.
        thumb.setVisibility(TextUtils.isEmpty(item.getThumb()) ? View.GONE : View.VISIBLE);
        ImageLoader2.displayImage(item.getThumb(), thumb, ImageOptionsUtils.getListOptions(1));
    }

    private static void bindSlide(HomeSlideView view, NewItem item) {
        final Context context = view.getContext();
        // slides stays null when the entry has no slider. startNewsDetailActivity then receives a
        // null list and returns without opening anything.
        final List<NewItem> slides = item.getSlider() == null ? null : item.getSlider().getLists();
        view.setSingleTouchListener(new SlideItemClickListener() {
            @Override
            public void onSlideItemClick(int position) {
                ActivityUtils.startNewsDetailActivity(context, position, slides);
            }
        });
        view.bindData(item.getSlider());
    }

    private static void bindHots(CjhHotsView view, NewItem item) {
        final List<NewItem> hots = item.getContents();
        FlowScrollLayout flowView = view.findViewById(R.id.flowView);
        // A missing or empty list clears the adapter, so a recycled module does not keep showing
        // the previous entry's hot items.
        if (hots == null || hots.isEmpty()) {
            flowView.setAdapter(null);
            return;
        }
        final Context context = view.getContext();
        HotsNewsAdapter adapter = new HotsNewsAdapter();
        adapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The adapter position is wrapped by the list size, so it can never index past the
                // list. With 3 hots, position 7 opens hots.get(1).
                ActivityUtils.startNewsDetailActivity(context, hots.get(position % hots.size()));
            }
        });
        // The click listener is attached before the list and the adapter are handed to the flow
        // view, so taps work from the first layout.
        adapter.setList(context, hots);
        flowView.setAdapter(adapter);
    }
}
