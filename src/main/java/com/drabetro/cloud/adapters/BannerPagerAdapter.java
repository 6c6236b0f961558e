/*
 * Fills a ViewPager from a caller-supplied list of ImageViews, loading each view's picture from a
 * news item's thumbnail when its page is created. With several news items the image list is offset
 * by one, so page 0 shows the last item and the page just past the items shows the first. With a
 * single item, pages index the news items directly. Views are added to the container on creation
 * and removed again on destroy.
 */
package com.drabetro.cloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoader2;
import com.calnolor.cj_yun.R;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<ImageView> images;
    private List<NewItem> newsItems;

    public BannerPagerAdapter(List<ImageView> images, List<NewItem> newsItems) {
        this.images = images;
        this.newsItems = newsItems;
    }

    @Override
    public int getCount() {
        // A null image list counts as zero pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The modulo keeps the position inside the image list's range.
        container.removeView(images.get(position % images.size()));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ImageView imageView = images.get(position);
        if (newsItems.size() == 1) {
            ImageLoader2.displayImage(container.getContext(), newsItems.get(position).getThumb(), imageView, R.drawable
                    .loading_top_default_bg, ImageOptionsUtils.getListOptions(4));
        } else {
            // Example with three news items and five views: pages 0 to 4 show the thumbnails of
            // items 2, 0, 1, 2 and 0.
            if (position == 0) {
                ImageLoader2.displayImage(container.getContext(), newsItems.get(newsItems.size() - 1).getThumb(), imageView, R
                        .drawable.loading_top_default_bg, ImageOptionsUtils.getListOptions(4));
            } else if (position == newsItems.size() + 1) {
                ImageLoader2.displayImage(container.getContext(), newsItems.get(0).getThumb(), imageView, R.drawable
                        .loading_top_default_bg, ImageOptionsUtils.getListOptions(4));
            } else {
                ImageLoader2.displayImage(container.getContext(), newsItems.get(position - 1).getThumb(), imageView, R.drawable
                        .loading_top_default_bg, ImageOptionsUtils.getListOptions(4));
            }
        }
        ((ViewPager) container).addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the ImageView itself, which is what instantiateItem returns.
        return view == object;
    }
}
