/*
 * Hands both row creation and binding to AskRightNewsItemHelper and passes the view type through
 * unchanged. Every list using this adapter therefore draws questions the same way, and so does
 * AskSearchAdapter, which extends it.
 */
package com.drabetro.cloud.askpoliticsaccount.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.askpoliticsaccount.AskRightNewsItemHelper;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * Rows of questions (title, picture on the right, status and date), for the ask-politics page and
 * the member's own questions.
 */
public class MyQuestionAdapter extends BaseRecyclerViewAdapter<ConsultNewsItem> {

    public MyQuestionAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return AskRightNewsItemHelper.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        // Binds with the adapter's context and the item at this position in mList.
        AskRightNewsItemHelper.bindViewHolder(mContext, holder, mList.get(position));
    }
}
