/*
 * Renders a module's title bar: the title, an optional icon tag, an optional top divider and a
 * "more" button. bind stores the module, and a tap on "more" hands it to openMore, which picks the
 * screen to open from the module's data. bind must run before the "more" button is tapped, since
 * the click reads the stored item.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.TwentyFourMoreActivity;
import com.drabetro.cloud.broken.activities.BrokeMoreActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoader2;
import com.calnolor.cj_yun.R;

public class ModuleHeaderView extends RelativeLayout implements View.OnClickListener {
    private TextView title;
    private ImageView tag;
    private View topLine;
    private NewItem item;

    public ModuleHeaderView(Context context) {
        this(context, null);
    }

    public ModuleHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModuleHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_module_header_layout, this);
        tag = findViewById(com.cj.yun.yunshangzaoyang.R.id.category_tag);
        title = findViewById(com.cj.yun.yunshangzaoyang.R.id.category_title);
        findViewById(com.cj.yun.yunshangzaoyang.R.id.category_more).setOnClickListener(this);
        topLine = findViewById(R.id.top_line);
    }

    public void bind(NewItem item) {
        this.item = item;
        title.setText(item.getTitle());
        // With no icon the tag is hidden rather than loaded, so the header does not keep showing
        // an icon from an earlier bind.
        if (TextUtils.isEmpty(item.getIcon())) {
            tag.setVisibility(GONE);
        } else {
            tag.setVisibility(VISIBLE);
            ImageLoader2.displayIcon(item.getIcon(), tag, item.getIconcolor());
        }
        topLine.setVisibility(item.isTopVisible() ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.cj.yun.yunshangzaoyang.R.id.category_more) {
            openMore(getContext(), item);
        }
    }

    /**
     * Three cases in order: an appstyle of "report" opens BrokeMoreActivity; otherwise an empty
     * url opens TwentyFourMoreActivity for the content list id; otherwise LinkActivity gets the
     * url and title under the "url" and "title" extras. It is static so other code can open the
     * same screen from an item without a header.
     */
    public static void openMore(Context context, NewItem item) {
        if ("report".equals(item.getAppstyle())) {
            BrokeMoreActivity.start(context, item.getContentlistid(), item.getTitle());
        } else if (TextUtils.isEmpty(item.getUrl())) {
            TwentyFourMoreActivity.start(context, item.getContentlistid(), item.getTitle());
        } else {
            Intent intent = new Intent(context, LinkActivity.class);
            intent.putExtra("url", item.getUrl());
            intent.putExtra("title", item.getTitle());
            context.startActivity(intent);
        }
    }
}
