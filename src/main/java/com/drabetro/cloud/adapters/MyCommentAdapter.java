/*
 * Lists the user's own comments with avatar, nickname, time plus IP location, content and an
 * optional grade badge. Rows reuse a holder stored in the view tag, and every field is set again
 * on each bind. A missing passport leaves the name and avatar address null.
 */
package com.drabetro.cloud.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.comment.entity.ReplySendComment;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.calnolor.cj_yun.R;

/**
 * 我的评论列表适配器
 **/
public class MyCommentAdapter extends BaseListAdapter<ReplySendComment> {

	/**
	 * Inflates a row only when none is offered for reuse; otherwise it reads the holder back from
	 * the tag.
	 */
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adp_my_comment, null);
			holder.iconView = convertView.findViewById(R.id.my_comment_item_icon);
			holder.nameView = convertView.findViewById(R.id.my_comment_item_name);
			holder.timeView = convertView.findViewById(R.id.my_comment_item_datetime);
			holder.contentView = convertView.findViewById(R.id.my_comment_item_content);
			holder.gradeView = convertView.findViewById(R.id.gradeNameTV);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		ReplySendComment comment = items.get(position);
		// With no passport, setText(null) shows an empty name.
		holder.nameView.setText(comment.passport != null ? comment.passport.nickname : null);
		// Template 5 uses dark grey for the name and any other template uses blue. A level color
		// can override either one below.
		int nameColor = (TemplateManager.getTemplates(context) == 5) ? context.getResources().getColor(R.color.color_222222) : context.getResources().getColor(R.color.color_0a78cd);
		imageLoader.displayImage(comment.passport != null ? comment.passport.img_url : null, holder.iconView, ImageOptionsUtils.getHeadOptions());
		// the system comment service delivers seconds, the other one milliseconds
		String dateText = ActivityUtils.isOpenSysComment(context) ? TimerUtils.friendly_time_comment(context, comment.create_time * 1000L)
		        : TimerUtils.friendly_time_comment(context, comment.create_time);
		String ipLocation = comment.ip_location;
		// The friendly time and ip_location are joined with a single space.
		holder.timeView.setText(dateText + " " + ipLocation);
		holder.contentView.setText(comment.content);
		if (comment.passport != null && comment.passport.level != null && !TextUtils.isEmpty(comment.passport.level.getName())) {
			String gradeName = comment.passport.level.getName();
			holder.gradeView.setText(gradeName);
			holder.gradeView.setVisibility(View.VISIBLE);
			// Color.parseColor takes forms such as "#FF6600" or "#80FF6600".
			String colorTxt = comment.passport.level.getName_color();
			if (!TextUtils.isEmpty(colorTxt))
				nameColor = Color.parseColor(colorTxt);
		} else {
			holder.gradeView.setVisibility(View.GONE);
		}
		// The color is applied after the badge branch so that a level color wins. It is set on
		// every bind so a reused row drops the previous color.
		holder.nameView.setTextColor(nameColor);
		return convertView;
	}

	private class CommentViewHolder {
		private ImageView iconView;
		private TextView nameView;
		private TextView timeView;
		private TextView contentView;
		private TextView gradeView;
	}
}
