/*
 * Lists ranked entries in a ListView. Each row shows the name, the rate as a progress bar and as a
 * percentage, and a rank number. Rows are reused through a RankHolder stored in the view's tag,
 * and the items list and context are inherited.
 */
package com.drabetro.cloud.politics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.broken.entities.NewBrokeItem;
import com.calnolor.cj_yun.R;

/**
 * Ranked rows after the top three. The row index plus four is shown as the rank.
 */
public class RankListAdapter extends BaseListAdapter<NewBrokeItem> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        RankHolder holder;
        // Child views are looked up only when a row is first inflated. Recycled rows reuse the
        // holder from their tag.
        if (convertView == null) {
            holder = new RankHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ask_rank_list, null);
            holder.rateText = convertView.findViewById(R.id.rank_item_num);
            holder.titleText = convertView.findViewById(R.id.rank_item_title);
            holder.rankText = convertView.findViewById(R.id.rank_item_tv);
            holder.progressBar = convertView.findViewById(R.id.progress);
            convertView.setTag(holder);
        } else {
            holder = (RankHolder) convertView.getTag();
        }
        NewBrokeItem item = items.get(position);
        // The same rate fills the progress bar and the text, so a rate of 40 sets progress 40 and
        // reads "40%". The fill ratio depends on the bar's max in the layout.
        holder.progressBar.setProgress(item.getRate());
        holder.titleText.setText(item.getName());
        holder.rateText.setText(item.getRate() + "%");
        // rankText shows the rank after the top three, so position 0 reads "4". rateText holds the percentage.
        holder.rankText.setText(position + 4 + "");
        return convertView;
    }

    class RankHolder {
        private TextView titleText;
        private TextView rateText;
        private TextView rankText;
        private ProgressBar progressBar;
    }
}
