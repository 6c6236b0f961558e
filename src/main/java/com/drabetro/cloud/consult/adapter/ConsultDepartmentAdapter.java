/*
 * RecyclerView adapter for selectable department entries, each showing a name, a check icon in the
 * theme colour and an optional bottom divider. onCreateItemViewHolder inflates the department item
 * layout into a DepartmentViewHolder, and onBindItemViewHolder fills it from mList. Each entity's
 * flags decide the background, whether the check shows and whether the divider shows.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;

/**
 * 类描述：职能部门
 */
public class ConsultDepartmentAdapter extends BaseRecyclerViewAdapter<ConsultDepartmentEntity> {

    public ConsultDepartmentAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.consult_department_item_view, null);
        return new DepartmentViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        DepartmentViewHolder viewHolder = (DepartmentViewHolder) holder;
        // The cast holds because onCreateItemViewHolder creates only DepartmentViewHolder
        // instances.
        viewHolder.bind(mList.get(position));
    }

    class DepartmentViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private View itemView;
        private TextView nameText;
        private TextView selectIcon;
        private View bottomLine;

        public DepartmentViewHolder(Context context, View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = itemView.findViewById(R.id.tv_name);
            selectIcon = itemView.findViewById(R.id.select_icon);
            // This id comes from the com.cj.yun.yunshangzaoyang R class, while the other ids use
            // the imported R.
            bottomLine = itemView.findViewById(com.cj.yun.yunshangzaoyang.R.id.bottom_line);
            selectIcon.setTextColor(ActivityUtils.getThemeColor(context));
            BgTool.setTextColorAndIcon(context, selectIcon, R.string.text_icon_check);
            // The theme colour is set again after BgTool.setTextColorAndIcon, so the icon ends in
            // mContext's theme colour whatever BgTool applied.
            selectIcon.setTextColor(ActivityUtils.getThemeColor(ConsultDepartmentAdapter.this.mContext));
        }

        public void bind(ConsultDepartmentEntity entity) {
            // Selected rows use f9f9f9, others ffffff. The check icon follows the same flag.
            itemView.setBackgroundColor(ConsultDepartmentAdapter.this.mContext.getResources().getColor(entity.isSelected() ? R.color.color_f9f9f9 : R.color.color_ffffff));
            nameText.setText(entity.getName());
            selectIcon.setVisibility(entity.isSelected() ? View.VISIBLE : View.GONE);
            // The divider is set separately for each entity through isBottomVisible, independent
            // of selection.
            bottomLine.setVisibility(entity.isBottomVisible() ? View.VISIBLE : View.GONE);
        }
    }

}
