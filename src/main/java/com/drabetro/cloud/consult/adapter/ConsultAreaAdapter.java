/*
 * RecyclerView adapter for selectable area entries, each showing a name and a check icon in the
 * theme colour. onCreateItemViewHolder inflates the area item layout into an AreaViewHolder.
 * onBindItemViewHolder fills it from mList. Each entity's selected flag sets both the row
 * background and whether the check shows.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;

/**
 * 类描述：问政地区
 */
public class ConsultAreaAdapter extends BaseRecyclerViewAdapter<ConsultQuestionAreaEntity> {

    public ConsultAreaAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout's root layout_* attributes are not resolved
        // against the parent.
        View view = View.inflate(parent.getContext(), R.layout.consult_area_item_view, null);
        return new AreaViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        // The cast holds because onCreateItemViewHolder above creates only AreaViewHolder
        // instances.
        AreaViewHolder viewHolder = (AreaViewHolder) holder;
        viewHolder.bind(mList.get(position));
    }

    class AreaViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private View itemView;
        private TextView nameText;
        private TextView selectIcon;

        public AreaViewHolder(Context context, View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = itemView.findViewById(R.id.tv_name);
            selectIcon = itemView.findViewById(R.id.select_icon);
            selectIcon.setTextColor(ActivityUtils.getThemeColor(context));
            BgTool.setTextColorAndIcon(context, selectIcon, R.string.text_icon_check);
            // The theme colour is applied again after BgTool.setTextColorAndIcon, so whatever
            // colour that call sets, the icon ends in the theme colour of mContext.
            selectIcon.setTextColor(ActivityUtils.getThemeColor(ConsultAreaAdapter.this.mContext));
        }

        public void bind(ConsultQuestionAreaEntity entity) {
            // Selected rows get the f9f9f9 background and a visible check; unselected rows get
            // ffffff and no check. A selection change shows only after the row is bound again.
            itemView.setBackgroundColor(ConsultAreaAdapter.this.mContext.getResources().getColor(entity.isSelected() ? R.color.color_f9f9f9 : R.color.color_ffffff));
            nameText.setText(entity.getName());
            selectIcon.setVisibility(entity.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

}
