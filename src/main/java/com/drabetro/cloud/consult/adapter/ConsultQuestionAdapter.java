/*
 * Adapter for ConsultQuestionAreaEntity items that hands holder creation and binding to
 * ConsultQuestionAreaItemBinder. Binding uses the item-type variant when itemType is positive and
 * the plain variant otherwise.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.consult.binder.ConsultQuestionAreaItemBinder;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class ConsultQuestionAdapter extends BaseRecyclerViewAdapter<ConsultQuestionAreaEntity> {
    /**
     * Starts at 0, which selects the plain bind path.
     */
    private int itemType;

    public ConsultQuestionAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return ConsultQuestionAreaItemBinder.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        // For example, itemType 2 calls bindViewHolderWithItemType with 2, while 0 or any negative
        // value calls bindViewHolder.
        if (itemType > 0) {
            ConsultQuestionAreaItemBinder.bindViewHolderWithItemType(holder, mList.get(position), itemType);
        } else {
            ConsultQuestionAreaItemBinder.bindViewHolder(holder, mList.get(position));
        }

    }

}
