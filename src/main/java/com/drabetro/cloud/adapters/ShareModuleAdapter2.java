/*
 * Builds the grid of share targets as ShareModuleEntity items typed 1 to 8. They come from the
 * share names enabled in the template config, plus the caller's source type and collect flag.
 * Entries are added in a fixed order, so ascending type order is also the display order.
 * setCollected updates the collect entry and redraws the grid. Each cell is a quarter of the
 * screen wide, and the collect cell switches between a collected and an uncollected icon.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.ShareModuleEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.ShareSwitchUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ShareModuleAdapter2 extends BaseListAdapter<ShareModuleEntity> {

    /**
     * Stays 0 when the one-argument constructor is used.
     */
    private int sourceType;

    public ShareModuleAdapter2(Context context) {
        this.context = context;
        // This constructor never shows the collect entry, and because sourceType is still 0,
        // entries 5 and 6 are added.
        loadShareModules(context, false);
    }

    public ShareModuleAdapter2(Context context, boolean isShowCollect, int sourceType) {
        // Must be set before loadShareModules runs, because that method reads it to decide entries
        // 5, 6 and 8.
        this.sourceType = sourceType;
        loadShareModules(context, isShowCollect);
    }

    protected void loadShareModules(Context context, boolean isShowCollect) {
        List<ShareModuleEntity> list = new ArrayList<>();
        // Each target name is looked up in the configured set. For example, a set holding only
        // "QQ" with sourceType -15 gives entry 4, then entry 8 if the poster switch allows it.
        HashSet<String> shares = TemplateManager.getShareConfigName(context);
        if (shares.contains("WeixiSession")) {
            list.add(new ShareModuleEntity(1));
        }
        if (shares.contains("WeixiTimeline")) {
            list.add(new ShareModuleEntity(2));
        }
        if (shares.contains("SinaWeibo")) {
            list.add(new ShareModuleEntity(3));
        }
        if (shares.contains("QQ")) {
            list.add(new ShareModuleEntity(4));
        }
        // Entry 5 needs the same config name as entry 4 and is left out when sourceType is -15.
        // Entry 6 needs no config name, only a sourceType other than -15.
        if (shares.contains("QQ") && sourceType != -15) {
            list.add(new ShareModuleEntity(5));
        }
        if (sourceType != -15) {
            list.add(new ShareModuleEntity(6));
        }
        // type 7 is the collect entry
        if (isShowCollect) {
            list.add(new ShareModuleEntity(7));
        }

        if (ShareSwitchUtils.isPosterShareEnabled(sourceType)) {
            list.add(new ShareModuleEntity(8));
        }

        this.context = context;
        // The whole item list is replaced, not appended to.
        this.items = list;
    }

    public void setCollected(boolean isCollected) {
        // update collect model
        for (ShareModuleEntity moduleEntity : items) {
            // Only the first type 7 entry is changed; if there is none, the grid is just redrawn.
            if (moduleEntity.type == 7) {
                moduleEntity.isCollected = isCollected;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ShareModuleHolder holder;
        // A recycled view without a holder tag is inflated again rather than reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.five_share_gridview_item, parent, false);
            // Each cell is a quarter of the screen width; on a screen 1080 px wide that is 270 px.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ScreenUtils.getScreenWidth(context) / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ShareModuleHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShareModuleHolder) convertView.getTag();
        }
        holder.bind(items.get(position));
        return convertView;
    }

    private class ShareModuleHolder {
        TextView iconView;
        TextView textView;

        ShareModuleHolder(View itemView) {
            iconView = itemView.findViewById(R.id.share_image);
            textView = itemView.findViewById(R.id.share_text);
        }

        void bind(ShareModuleEntity entity) {
            //icon
            iconView.setBackgroundResource(entity.drawableId);
            textView.setText(entity.textId);

            if (entity.type == 7) {
                // The collect icon is a string resource drawn as text, so setTextColor gives its
                // color: the theme color when collected, color_333333 otherwise.
                int iconRes = entity.isCollected ? R.string.text_icon_five_collected : R.string.text_icon_five_uncollected;
                int iconColor = entity.isCollected ? ActivityUtils.getThemeColor(context) : context.getResources().getColor(R.color.color_333333);
                BgTool.setTextColorAndIcon(context, iconView, iconRes, iconRes);
                iconView.setTextColor(iconColor);
            }

        }
    }
}
