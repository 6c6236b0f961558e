/*
 * Binds bureau rows into the same one-line text layout as the other pickers, showing only
 * dept_name.
 */
package com.drabetro.cloud.askpoliticsaccount.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.askpoliticsaccount.entity.BureausEntity;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;

/**
 * The bureaus, one cell each with the bureau's name.
 */
public class BureauAdapter extends BaseRecyclerViewAdapter<BureausEntity> {

    public BureauAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching; the RecyclerView adds the row itself.
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ask_list_text_item, parent, false));
    }

    /**
     * Only the name is shown; the bureau's id and area are not displayed.
     */
    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.ask_item_text)).setText(mList.get(position).dept_name);
    }
}
