/*
 * Makes and binds the question-type chips. The holder is a plain BaseViewHolder, so each bind
 * looks up the name view again. The chip's colours come only from the entity's selected flag.
 */
package com.drabetro.cloud.consult.binder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;

/**
 * A chip of a question type: its name, white on the theme colour when selected.
 */
public class ConsultQuestionAreaItemBinder {

    public static RecyclerViewWithHeaderFooter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.consult_question_type_item, parent, false));
    }

    /**
     * Both branches set text and background colour. Without that, a recycled chip would keep the
     * look of the item it showed before.
     */
    public static void bindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, ConsultQuestionAreaEntity entity) {
        TextView name = holder.itemView.findViewById(R.id.consult_type_name);
        name.setText(entity.getName());
        if (entity.isSelected()) {
            name.setTextColor(Color.WHITE);
            // The selected background follows the app's theme colour rather than a fixed resource.
            name.setBackgroundColor(ActivityUtils.getThemeColor(holder.itemView.getContext()));
        } else {
            name.setTextColor(holder.itemView.getResources().getColor(R.color.color_333333));
            name.setBackgroundColor(holder.itemView.getResources().getColor(R.color.color_f4f4f4));
        }
    }

    /**
     * itemType is ignored; every type binds the same way.
     */
    public static void bindViewHolderWithItemType(RecyclerViewWithHeaderFooter.BaseViewHolder holder, ConsultQuestionAreaEntity entity, int itemType) {
        bindViewHolder(holder, entity);
    }
}
