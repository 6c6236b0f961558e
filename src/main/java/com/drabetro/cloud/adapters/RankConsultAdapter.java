/*
 * Shows a ranking of NewBrokeItem entries, using the items list and context inherited from
 * BaseListAdapter. The first three rows get medal backgrounds instead of a number, later rows show
 * position + 1, and every row shows the name plus its rate as both progress and percent text. Mode
 * 1 adds question and reply counts.
 */
package com.drabetro.cloud.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.cloud.broken.entities.NewBrokeItem;
import com.calnolor.cj_yun.R;

public class RankConsultAdapter extends BaseListAdapter<NewBrokeItem> {
    /**
     * 1 shows the question/reply counts; any other value hides them.
     */
    private int mode;

    public RankConsultAdapter(int mode) {
        this.mode = mode;
    }

    /**
     * No notifyDataSetChanged here, so visible rows keep their old mode until rebound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    private class ViewHolder {
        public TextView rankName;
        public TextView rankNum;
        public TextView progressText;
        public ProgressBar progressBar;
        public TextView questionNum;
        public TextView answerNum;
        public LinearLayout numLayout;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.rank_item_consult_lv, null);
            viewHolder.progressBar = convertView.findViewById(R.id.pb_rank_consult);
            viewHolder.rankName = convertView.findViewById(R.id.rank_name);
            viewHolder.rankNum = convertView.findViewById(R.id.rank_num_consult);
            viewHolder.progressText = convertView.findViewById(R.id.progress_rank_consult);
            viewHolder.questionNum = convertView.findViewById(R.id.question_num);
            viewHolder.answerNum = convertView.findViewById(R.id.answer_num);
            viewHolder.numLayout = convertView.findViewById(R.id.ll_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NewBrokeItem item = items.get(position);
        // Positions 0 to 2 clear the text and take a medal background; position 3 shows "4".
        if (position == 0 && items.get(0) != null) {
            viewHolder.rankNum.setText("");
            viewHolder.rankNum.setBackgroundResource(R.drawable.consult_rank_first);
        } else if (position == 1 && items.get(1) != null) {
            viewHolder.rankNum.setText("");
            viewHolder.rankNum.setBackgroundResource(R.drawable.consult_rank_second);
        } else if (position == 2 && items.get(2) != null) {
            viewHolder.rankNum.setText("");
            viewHolder.rankNum.setBackgroundResource(R.drawable.consult_rank_third);
        } else {
            viewHolder.rankNum.setText("" + (position + 1));
            // Background 0 clears a medal left on a recycled row.
            viewHolder.rankNum.setBackgroundResource(0);
        }
        if (mode == 1) {
            viewHolder.numLayout.setVisibility(View.VISIBLE);
            // Each count fills the placeholder in its string resource.
            viewHolder.questionNum.setText(String.format(context.getResources().getString(R.string.problem_num), item.getTotal()));
            viewHolder.answerNum.setText(String.format(context.getResources().getString(R.string.reply_num), item.getReplynumber()));
        } else {
            viewHolder.numLayout.setVisibility(View.GONE);
        }
        viewHolder.rankName.setText("" + item.getName());
        // The rate goes straight into the bar and the label, e.g. 75 gives progress 75 and "75%".
        viewHolder.progressBar.setProgress(item.getRate());
        viewHolder.progressText.setText(item.getRate() + "%");
        if (mode == 1) {
            viewHolder.numLayout.setVisibility(View.VISIBLE);
            viewHolder.questionNum.setText(String.format(context.getResources().getString(R.string.problem_num), item.getTotal()));
            viewHolder.answerNum.setText(String.format(context.getResources().getString(R.string.reply_num), item.getReplynumber()));
        } else {
            viewHolder.numLayout.setVisibility(View.GONE);
        }
        return convertView;
    }
}
