/*
 * Fills a live room's chat list with rows that show an avatar, an optional grade badge, a colored
 * name prefix and the message text. Each row's views are cached in a ChatViewHolder stored as its
 * tag, and bind fills them from one LiveMetaDataEntity. A message counts as the member's own when
 * its user_id equals the logged-in member id. Own messages get the blue bubble and do nothing when
 * tapped. Other people's messages get the white bubble, and a tap opens the reply screen for a
 * result, using the liveId given to the constructor.
 */
package com.drabetro.cloud.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.cjy.live.LiveReplyCommentActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.cjy.DrawableSpan;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

public class LiveChatAdapter extends BaseListAdapter<LiveMetaDataEntity> {

	/**
	 * Sent to the reply screen as the text extra "liveid".
	 */
	private int liveId;

	/**
	 * The context is used for inflating, resources and starting the reply screen. The click
	 * handler casts it to DetailLiveActivity, so it must be that activity.
	 */
	public LiveChatAdapter(Context context, int liveId) {
		this.context = context;
		this.liveId = liveId;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		LiveChatAdapter.ChatViewHolder viewHolder = null;
		// A recycled view with no tag is inflated again as well, so the cast below only ever gets
		// a holder made here.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.live_chat_item_layout, parent, false);
			viewHolder = new LiveChatAdapter.ChatViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LiveChatAdapter.ChatViewHolder) convertView.getTag();
		}
		// The first row gets 15dp of top padding and the others get 10dp. Padding is set on every
		// call because rows move between positions.
		if (position == 0)
			convertView.setPadding(0, convertView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP), 0, 0);
		else
			convertView.setPadding(0, convertView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP), 0, 0);
		viewHolder.bind(items.get(position));
		return convertView;
	}

	/**
	 * The span covers all three spaces, so the drawable, sized 31dp by 14dp, is drawn in their
	 * place. It is appended after whatever text the view already holds.
	 */
	private void appendTopIcon(Context context, TextView textView) {
		SpannableString content = new SpannableString("   ");
		Drawable drawable = context.getResources().getDrawable(R.drawable.live_chat_top_pic);
		drawable.setBounds(0, 0, context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_31DP), context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_14DP));
		DrawableSpan span = new DrawableSpan(drawable);
		content.setSpan(span, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.append(content);
	}

	/**
	 * The holder is an inner, non-static class, so bind can read the adapter's context and liveId.
	 */
	class ChatViewHolder {
		private View itemView;
		ImageView avatarView;
		TextView contentView;
		TextView gradeNameView;
		ImageView triangleView;

		public ChatViewHolder(View itemView) {
			this.itemView = itemView;
			avatarView = itemView.findViewById(R.id.user_image);
			contentView = itemView.findViewById(R.id.chat_content);
			gradeNameView = itemView.findViewById(R.id.gradeNameTV);
			triangleView = itemView.findViewById(R.id.chat_triangle);
		}

		/**
		 * The order matters: the name prefix is set with setText, which clears the previous row's
		 * text, and the top icon and message are then appended to it.
		 */
		public void bind(final LiveMetaDataEntity entity) {
			ImageLoader.getInstance().displayImage(entity.getAvatar(), avatarView, ImageOptionsUtils.getHeadOptions());
			// true when the message was not sent by the logged-in member
			boolean fromOthers = TextUtils.isEmpty(entity.getUser_id()) || !entity.getUser_id().equals(AccountUtils.getMemberId(context));
			int triangleDrawable = fromOthers ? R.drawable.live_chat_bubble_triangle : R.drawable.live_chat_bubble_triangle_me;
			int cornerRadius = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_2DP);
			int backgroundColor = fromOthers ? Color.WHITE : context.getResources().getColor(R.color.color_3d96ff);
			triangleView.setImageResource(triangleDrawable);
			contentView.setBackground(ShapeUtils.createRectangleGradientDrawable(cornerRadius, backgroundColor));
			// The listener is replaced on every bind, so a recycled row never keeps the previous
			// entity or sender.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is still set for own messages, so a reused row cannot keep the
					// reply action of an earlier message.
					if (!fromOthers) {
						return;
					}
					Intent intent = new Intent(context, LiveReplyCommentActivity.class);
					// For example, liveId 42 is sent as "42". The draft taken from the activity
					// lets the reply screen start with any pending text, and the result comes back
					// under REQUEST_REPLY.
					intent.putExtra("liveid", String.valueOf(liveId));
					intent.putExtra("rtype", "comment");
					intent.putExtra("rid", entity.getId(false));
					intent.putExtra("reply_nick", entity.getName());
					intent.putExtra("draft", ((DetailLiveActivity) context).getDraft());
					((Activity) context).startActivityForResult(intent, DetailLiveActivity.REQUEST_REPLY);
				}
			});

			// The default name color is the grey resource's int value written as decimal text. A
			// level's name_color replaces it.
			String color = "" + context.getResources().getColor(com.zt.player.R.color.color_999999);
			// The badge shows only for a level with a non-empty name. The 100dp corner radius
			// turns it into a pill on semi-transparent black, and GONE removes it from the layout
			// otherwise.
			if (entity.getLevel() != null && !TextUtils.isEmpty(entity.getLevel().getName())) {
				String gradeName = entity.getLevel().getName();
				gradeNameView.setText(gradeName);
				gradeNameView.setBackground(ShapeUtils.createRectangleGradientDrawable(
						context.getResources().getDimension(com.zt.player.R.dimen.DIMEN_100DP),
						context.getResources().getColor(R.color.color_7f000000)));
				gradeNameView.setVisibility(View.VISIBLE);
				String nameColor = entity.getLevel().getName_color();
				if (!TextUtils.isEmpty(nameColor))
					color = nameColor;
			} else {
				gradeNameView.setVisibility(View.GONE);
			}

			// Builds "name <live_reply> repliedName: ", e.g. "Ann <live_reply> Bob: ". A missing
			// name leaves only the reply part and ": ". Names are escaped, so they show as typed.
			StringBuilder builder = new StringBuilder(TextUtils.isEmpty(entity.getName()) ? "" : TextUtils.htmlEncode(entity.getName()));
			if (entity.getReplied() != null && !TextUtils.isEmpty(entity.getReplied().getName())) {
				builder.append(" " + context.getResources().getString(R.string.live_reply) + " " + TextUtils.htmlEncode(entity.getReplied().getName()));
			}
			contentView.setText(Html.fromHtml("<font color='" + color + "'>" + builder.append(": ").toString() + "</font>"));
			// Only other people's text goes through Html.fromHtml with a fixed dark color, escaped
			// so it shows as typed. Your own text is appended as it is.
			if (fromOthers) {
				// A pinned message reads as name prefix, one space, the icon, two spaces, then the
				// text.
				if (entity.isIs_top()) {
					contentView.append(" ");
					appendTopIcon(context, contentView);
					contentView.append("  ");
				}
				contentView.append(Html.fromHtml("<font color='#151515'>" + TextUtils.htmlEncode(entity.getText()) + "</font>"));
			} else {
				if (entity.isIs_top()) {
					contentView.append(" ");
					appendTopIcon(context, contentView);
					contentView.append("  ");
				}
				contentView.append(entity.getText());
			}
		}
	}
}
