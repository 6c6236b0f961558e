/*
 * Lays out a list of menu icons as a grid of rows holding five items each, every item showing an
 * icon and a name. setData rebuilds the grid from scratch and remembers the menu id; a tap on an
 * item posts an EBMenuEntity with that id and the tapped entry on the default EventBus, so
 * whichever subscriber receives it handles the tap.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.EBMenuEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.utils.ScreenUtils;
import com.zt.player.R;

import java.util.List;

import de.greenrobot.event.EventBus;

public class IconChannelItemView extends LinearLayout implements View.OnClickListener {
    private int itemWidth;
    private int menuId;

    public IconChannelItemView(Context context) {
        this(context, null);
    }

    public IconChannelItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconChannelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
    }

    /**
     * Each item is a fifth of the screen width less a 10dp padding, for example (1080 - 30) / 5 =
     * 210 px; with an empty list the old views are removed and nothing is added.
     */
    public void setData(List<MenuChildEntity> list, int menuId) {
        this.menuId = menuId;
        int containerWidth = ScreenUtils.getScreenWidth(getContext());
        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        itemWidth = (containerWidth - horizontalPadding) / 5;
        int count = list.size();
        removeAllViews();
        LinearLayout wrapper = null;
        for (int i = 0; i < count; ++i) {
            // A new horizontal row starts at indices 0, 5, 10 and so on; since index 0 always
            // opens a row, wrapper is set before the first addView.
            if ((i % 5) == 0) {
                wrapper = new LinearLayout(getContext());
                addView(wrapper);
            }
            MenuChildEntity item = list.get(i);
            View view = createItemView(item);
            // The entry is stored as the tag so onClick can recover it without keeping a separate
            // list.
            view.setTag(item);
            view.setOnClickListener(this);
            wrapper.addView(view);
        }
    }

    private View createItemView(MenuChildEntity item) {
        View view =
                LayoutInflater.from(getContext()).inflate(com.calnolor.cj_yun.R.layout.view_icon_channel_item, null);
        ImageView image = view.findViewById(com.calnolor.cj_yun.R.id.image);
        TextView name = view.findViewById(com.calnolor.cj_yun.R.id.name);
        ImageLoader2.displayIcon(item.getIcon(), image, item.getIconcolor(),
                ImageOptionsUtils.getListOptions(7));
        name.setText(item.getName());
        LayoutParams lp = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
        lp.topMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public void onClick(View view) {
        MenuChildEntity item = (MenuChildEntity) view.getTag();
        EBMenuEntity event = new EBMenuEntity(menuId, item);
        EventBus.getDefault().post(event);
    }
}
