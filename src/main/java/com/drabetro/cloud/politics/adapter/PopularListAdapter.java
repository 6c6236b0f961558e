/*
 * Lists ranked entries in a ListView. Each row shows a medal for the top three positions, an
 * avatar, the entry's name and its rate as a percentage. Rows are reused through a PopularHolder
 * stored in the view's tag, and data comes from the inherited items list and context.
 */
package com.drabetro.cloud.politics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.entities.NewBrokeItem;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.views.RoundImageView;
import com.calnolor.cj_yun.R;

public class PopularListAdapter extends BaseListAdapter<NewBrokeItem> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        PopularHolder holder;

        // A new row is inflated and its child views looked up once. Reused rows get their holder
        // back from the tag, which skips findViewById.
        if (convertView == null) {
            holder = new PopularHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ask_rank_item, null);
            holder.iconView = convertView.findViewById(R.id.pop_iv);
            holder.titleText = convertView.findViewById(R.id.pop_tv);
            holder.hotText = convertView.findViewById(R.id.pop_hot_num);
            holder.avatarView = convertView.findViewById(R.id.pop_round_iv);
            convertView.setTag(holder);
        } else {
            holder = (PopularHolder) convertView.getTag();
        }
        NewBrokeItem item = items.get(position);
        // Only the first three positions show a medal; any other clears the icon a recycled row
        // may hold.
        if (position == 0) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ask_top1));
        } else if (position == 1) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ask_top2));
        } else if (position == 2) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ask_top3));
        } else {
            holder.iconView.setImageDrawable(null);
        }
        // Uses the head-image options on a round image view, for the entry's thumbnail.
        ImageLoader2.displayImage(item.getThumb(), holder.avatarView, ImageOptionsUtils.getHeadOptions());
        holder.titleText.setText(item.getName());
        // The rate is shown with a "%" suffix, so a rate of 85 reads "85%".
        holder.hotText.setText(item.getRate() + "%");
        return convertView;
    }

    class PopularHolder {
        private ImageView iconView;
        private TextView titleText;
        private TextView hotText;
        private RoundImageView avatarView;
    }
}
