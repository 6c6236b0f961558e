/*
 * Shows the user's exchange records as list rows with the goods image, name, use state, order time
 * and points price. Row views are found once, kept in a holder stored as the row's tag and reused
 * when the list recycles the row. Each bind sets every field, so a reused row keeps nothing from
 * the item it showed before.
 */
package com.drabetro.cloud.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.ExchangeRecordGood;
import com.cmstopcloud.librarys.utils.BgTool;
import com.calnolor.cj_yun.R;

/**
 * 兑换记录
 **/
public class ExchangeRecordAdapter extends BaseListAdapter<ExchangeRecordGood> {

	/**
	 * Inflates the row only when there is no view to recycle; otherwise it takes the holder back
	 * from the tag.
	 */
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ExchangeRecordViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.integarl_exchange_record_item_lv, null);
			holder = new ExchangeRecordViewHolder();
			holder.iconView = convertView.findViewById(R.id.exchange_goods_iv_icon);
			holder.nameView = convertView.findViewById(R.id.exchange_goods_tv_name);
			holder.priceView = convertView.findViewById(R.id.tv_price);
			holder.isUseView = convertView.findViewById(R.id.exchange_goods_tv_isuse);
			holder.timeView = convertView.findViewById(R.id.exchange_goods_tv_time);
			holder.killView = convertView.findViewById(R.id.tv_kill);
			holder.openView = convertView.findViewById(R.id.open);
			convertView.setTag(holder);
		} else {
			holder = (ExchangeRecordViewHolder) convertView.getTag();
		}
		ExchangeRecordGood good = items.get(position);
		BgTool.setTextColorAndIcon(context, holder.openView, R.string.txicon_next_dark, R.color.color_cccccc, true);
		AppImageUtils.setNewsItemImage(context, good.getGoods_thumb(), holder.iconView, ImageOptionsUtils.getListOptions(0), R.drawable.loadfail_default_bg);
		holder.nameView.setText(good.getGoods_name());
		// A state of 1 shows the used text in grey, and any other value shows the unused text in
		// orange. Both branches set the color because rows are reused.
		if (good.getState() == 1) {
			holder.isUseView.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
			holder.isUseView.setText(context.getString(R.string.has_been_used));
		} else {
			holder.isUseView.setText(context.getString(R.string.used_not));
			holder.isUseView.setTextColor(context.getResources().getColor(R.color.color_f5a623));
		}
		holder.timeView.setText(good.getOrder_time());
		// An islimit of 1 shows limit_integral and the kill marker. Any other value shows
		// consume_integral and hides the marker with INVISIBLE, so the row layout keeps its space.
		if (good.getIslimit() == 1) {
			holder.priceView.setText(good.getLimit_integral());
			holder.killView.setVisibility(View.VISIBLE);
		} else {
			holder.priceView.setText(good.getConsume_integral());
			holder.killView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ExchangeRecordViewHolder {
		public ImageView iconView;
		public TextView nameView;
		public TextView priceView;
		public TextView isUseView;
		public TextView timeView;
		public TextView openView;
		public TextView killView;
	}

}
