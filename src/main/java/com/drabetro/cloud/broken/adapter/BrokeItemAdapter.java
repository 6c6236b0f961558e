/*
 * Adapts a list of BrokeItem for a RecyclerViewWithHeaderFooter by handing view-type choice,
 * holder creation and binding to BrokeItemHelper. The settings entity and the isMyBroke flag are
 * fixed at construction and passed unchanged to every row's bind.
 */
package com.drabetro.cloud.broken.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.broken.BrokeItemHelper;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class BrokeItemAdapter extends BaseRecyclerViewAdapter<BrokeItem> {
    /**
     * Both values are set once in the constructor and shared by every row.
     */
    private NewsBrokeSettingItem settingItem;
    private boolean isMyBroke;

    public BrokeItemAdapter(Context context, NewsBrokeSettingItem settingItem, boolean isMyBroke) {
        super(context);
        this.settingItem = settingItem;
        this.isMyBroke = isMyBroke;
    }

    @Override
    public int getItemType(int position) {
        // The type comes from the same helper method that bindViewHolder uses later, which keeps
        // the holder cast there consistent.
        return BrokeItemHelper.getItemType(mList.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return BrokeItemHelper.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        // The row is looked up by position in mList and bound together with the shared settings
        // and flag.
        BrokeItemHelper.bindViewHolder(holder, mList.get(position), settingItem, isMyBroke);
    }
}
