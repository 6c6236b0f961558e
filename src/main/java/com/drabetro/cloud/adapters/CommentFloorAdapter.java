/*
 * Renders a comment list for one piece of content. Each row is either a label row (comment_id 0,
 * only the tag text) or a full comment with avatar, nickname, time, IP location, like control,
 * foldable body and a nested floor view of replies. The row count comes from expandStates, which
 * appendComments and setComments keep one-to-one with comments; each flag records whether that
 * row's reply floor was asked to show all. The CommentMenuWindow used by the floor view and the
 * row touch listener stays null until setContentId runs. Likes go through CTMediaCloudRequest and
 * CommentHelper with supportedMap, and likes and deletes ask a CommentFloorListFourActivity host
 * to reload its comments.
 */
package com.drabetro.cloud.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.CommentFloorListFourActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.cjy.DrawableSpan;
import com.drabetro.cloud.comment.CommentHelper;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.CommentFloorItemFourView;
import com.drabetro.cloud.views.CommentMenuWindow;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CommentFloorAdapter extends BaseAdapter {
    protected List<CommentEntity> comments = new LinkedList<>();
    private Activity activity;
    private long contentId;
    private CommentMenuWindow commentMenu;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One flag per comment in the same order; getCount and getItem read this list rather than
     * comments, so the two must grow and reset together.
     */
    private List<Boolean> expandStates = new ArrayList<>();
    /**
     * Raw Y of the last ACTION_DOWN on any row, compared at ACTION_UP to tell a tap from a scroll.
     */
    private float lastTouchY;
    /**
     * Handed to CommentHelper.isSupported and markSupported to decide and record whether a comment
     * has been liked.
     */
    private HashMap<Long,Boolean> supportedMap;
    /**
     * Passed through to the floor view and the comment action sheet.
     */
    private HashMap<Long, Boolean> floorStates;
    private String commentSource;
    private int commentType;
    private String sourceTitle;

    public CommentFloorAdapter(Activity activity, String commentSource, int commentType, String sourceTitle) {
        this.activity = activity;
        this.commentSource = commentSource;
        this.commentType = commentType;
        this.sourceTitle = sourceTitle;
    }

    private class ViewHolder {
        //用户头像
        private ImageView icon;
        //用户名称
        private TextView name;
        //评论时间
        private TextView datetime;
        //评论内容
        private TextView content;
        //楼层评论列表
        private CommentFloorItemFourView floorView;
        //评论标签
        private TextView tagView;
        //评论内容区域
        private RelativeLayout contentLayout;
        //评论位置
        private TextView location;
        //点赞数量
        private TextView likeCount;
        //点赞图标
        private TextView likeIcon;
        //位置图标
        private TextView locationIcon;
        //点赞控件
        private LinearLayout likeLayout;
        //显示全文
        private LinearLayout fullTextLayout;
        //全文/收起文字
        private TextView fullTextView;
        //按钮图标
        private ImageView fullTextIcon;
        //等级显示
        private TextView gradeName;
    }

    /**
     * Appends and adds one false flag per new comment; e.g. 10 rows plus 5 new gives 15 rows, the
     * new five not expanded.
     */
    public void appendComments(List<CommentEntity> comments) {
        if (comments == null) {
            return;
        }
        this.comments.addAll(comments);
        for (int i = 0; i < comments.size(); i++) {
            expandStates.add(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and resets every flag, so expansion from the old list is
     * dropped.
     */
    public void setComments(List<CommentEntity> comments) {
        if (comments == null) {
            return;
        }
        this.comments = comments;
        expandStates.clear();
        for (int i = 0; i < comments.size(); i++) {
            expandStates.add(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置稿件id并创建评论菜单
     *
     * @param contentId 当前稿件页面id
     */
    public void setContentId(long contentId) {
        this.contentId = contentId;
        // The menu is built only on the first call; later calls update contentId, but the menu
        // keeps the id, source and type it was made with.
        if (commentMenu == null) {
            commentMenu = new CommentMenuWindow(activity, contentId, commentSource, commentType);
        }
    }

    public void setSupportedMap(HashMap<Long,Boolean> supportedMap) {
        this.supportedMap = supportedMap;
        notifyDataSetChanged();
    }

    public void setFloorStates(HashMap<Long, Boolean> floorStates) {
        this.floorStates = floorStates;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return expandStates.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the row's expand flag, not its CommentEntity.
        return expandStates.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.adp_comment_floor_four, null);
            viewHolder.icon = view.findViewById(R.id.comment_floor_item_icon);
            viewHolder.name = view.findViewById(R.id.comment_floor_item_name);
            viewHolder.datetime = view.findViewById(R.id.comment_floor_item_datetime);
            viewHolder.content = view.findViewById(R.id.comment_floor_item_content);
            viewHolder.floorView = view.findViewById(R.id.comment_floor_item_floor);
            viewHolder.tagView = view.findViewById(R.id.comments_tag_tv);
            ((GradientDrawable) viewHolder.tagView.getBackground()).setColors(TemplateManager.getGradientThemeColor(activity));
            viewHolder.contentLayout = view.findViewById(R.id.comment_floor_item_content_layout);
            viewHolder.location = view.findViewById(R.id.comment_floor_item_location);
            viewHolder.locationIcon = view.findViewById(R.id.comment_floor_item_location_icon);
            viewHolder.likeCount = view.findViewById(R.id.comment_floor_item_like);
            viewHolder.likeIcon = view.findViewById(R.id.comment_floor_item_like_icon);
            viewHolder.likeLayout = view.findViewById(R.id.ll_comment_floor_item_like);
            viewHolder.fullTextLayout = view.findViewById(R.id.ll_full_text);
            viewHolder.fullTextView = view.findViewById(R.id.tv_full_text);
            viewHolder.fullTextIcon = view.findViewById(R.id.iv_full_text);
            viewHolder.gradeName = view.findViewById(R.id.gradeNameTV);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Read by position, so comments must have at least as many entries as expandStates.
        final CommentEntity entity = comments.get(position);


        // comment_id 0 marks a label row. Only the tag with entity.content is shown, and the
        // touch listener a comment row set on this view is taken off.
        if (entity.comment_id == 0) {
            view.setOnTouchListener(null);
            viewHolder.tagView.setVisibility(View.VISIBLE);
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.tagView.setText(entity.content);
        } else {
            viewHolder.tagView.setVisibility(View.GONE);
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            // The reply floor is hidden when the comment has no replies.
            if (entity.comments == null || entity.comments.size() == 0) {
                viewHolder.floorView.setVisibility(View.GONE);
            } else {
                viewHolder.floorView.setVisibility(View.VISIBLE);
                // Set on every bind so it captures this row's position; showing all sets the flag
                // and rebinds, and the floor view then gets true.
                viewHolder.floorView.setOnShowAllListener(new CommentFloorItemFourView.OnShowAllListener() {
                    @Override
                    public void onShowAll() {
                        expandStates.set(position, true);
                        notifyDataSetChanged();
                    }
                });
                // Replies are handed over as a new ArrayList along with their count, this row's
                // expand flag and the shared menu.
                viewHolder.floorView.setCommentData(activity, new ArrayList<>(entity.comments), entity.comments.size(), expandStates.get(position), commentMenu, contentId, commentSource, commentType, sourceTitle, floorStates);
            }
            //设置昵称
            int color;
            // Template 5 uses a dark nickname color, others blue; the grade block further down may
            // replace it.
            if (TemplateManager.getTemplates(activity) == 5) {
                color = activity.getResources().getColor(R.color.color_222222);
            } else {
                color = activity.getResources().getColor(R.color.color_0a78cd);
            }
            viewHolder.name.setTextColor(color);
            viewHolder.name.setText(entity.passport.nickname);
            //设置用户头像
            imageLoader.displayImage(entity.passport.img_url, viewHolder.icon, ImageOptionsUtils.getHeadOptions());
            String time;
            // With system comments on, create_time is taken as seconds and scaled to milliseconds
            // (60 becomes 60000); otherwise it is passed unchanged.
            if (ActivityUtils.isOpenSysComment(activity)) {
                time = TimerUtils.friendly_time_comment(activity, entity.create_time * 1000L);
            } else {
                time = TimerUtils.friendly_time_comment(activity, entity.create_time);
            }
            String location = entity.ip_location;
            //设置时间
            viewHolder.datetime.setText(time);
            //设置位置信息
            viewHolder.location.setText(TextUtils.isEmpty(location) ? activity.getString(R.string.unknown) : location);
            BgTool.setTextColorAndIcon(activity, viewHolder.locationIcon, R.string.text_icon_comment_location, com.zt.player.R.color.color_999999, true);
            //设置点赞图标
            int likeColor;
            // INVISIBLE rather than GONE keeps the like area's space when system comments are off.
            if (ActivityUtils.isOpenSysComment(activity)) {
                viewHolder.likeLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.likeLayout.setVisibility(View.INVISIBLE);
            }
            // A liked comment gets the second theme gradient color and the filled glyph; otherwise
            // grey and the outline glyph.
            likeColor = CommentHelper.isSupported(entity, supportedMap) ? TemplateManager.getGradientThemeColor(activity)[1] : activity.getResources().getColor(R.color.color_979797);
            int icon = CommentHelper.isSupported(entity, supportedMap) ? R.string.text_icon_comment_supported : R.string.text_icon_comment_support;
            BgTool.setTextColorAndIcon(activity, viewHolder.likeIcon, icon, likeColor);
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request is sent only when not yet liked; a second tap just shows the
                    // already-liked toast.
                    if (!CommentHelper.isSupported(entity, supportedMap)) {
                        CTMediaCloudRequest.getInstance().requestCommentSupport(entity.comment_id, new CmsSubscriber(activity) {

                            @Override
                            public void onSuccess(Object result) {
                                // On success the icon turns red, the count rises locally and the
                                // rows rebind; markSupported records the like in supportedMap and
                                // its result is synced through CommentHelper.
                                BgTool.setTextColorAndIcon(activity, finalViewHolder.likeIcon, R.string.text_icon_comment_supported, R.color.color_d0021b, true);
                                entity.support_count++;
                                notifyDataSetChanged();
                                ToastUtils.show(activity, activity.getResources().getString(R.string.zan_success));
                                CommentHelper.syncSupportState(activity, commentType, contentId, commentSource, CommentHelper.markSupported(entity, supportedMap));
                                if (activity instanceof CommentFloorListFourActivity) {
                                    ((CommentFloorListFourActivity) activity).refreshComments();
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtils.show(activity, message);

                            }
                        });

                    } else {
                        ToastUtils.show(activity, activity.getResources().getString(R.string.zan_over));
                    }
                }
            });
            viewHolder.likeCount.setText(entity.support_count + "");
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the content opens the action sheet; after a delete the host list
                    // reloads when it is a CommentFloorListFourActivity.
                    CommentHelper.showCommentActions(activity, contentId, commentSource, commentType, sourceTitle, entity, floorStates, new CommentHelper.OnDeleteListener() {
                        @Override
                        public void onDelete() {
                            ToastUtils.show(activity, activity.getString(R.string.delete_success));
                            if (activity instanceof CommentFloorListFourActivity) {
                                ((CommentFloorListFourActivity) activity).refreshComments();
                            }
                        }
                    });
                }
            });
            if (entity.is_top) {
                // Three spaces carry a DrawableSpan sized 31dp by 14dp, and two spaces then the
                // content follow, so a pinned comment starts with the pin icon.
                SpannableString pinText = new SpannableString("   ");
                Drawable pinIcon = view.getContext().getResources().getDrawable(R.drawable.live_chat_top_pic);
                pinIcon.setBounds(0, 0, view.getContext().getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_31DP),
                        view.getContext().getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_14DP));
                DrawableSpan pinSpan = new DrawableSpan(pinIcon);
                pinText.setSpan(pinSpan, 0, pinText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.content.setText(pinText);
                viewHolder.content.append("  " + entity.content);
            } else {
                viewHolder.content.setText(entity.content);
            }
            String contentStr = viewHolder.content.getText() == null ? "" : viewHolder.content.getText().toString();
            //若评论大于5行，显示折叠控件
            if ((viewHolder.content.getPaint().measureText(contentStr)) > (ScreenUtils.getScreenWidth(activity) - activity.getResources().getDimension(com.zt.player.R.dimen.DIMEN_77DP)) * 5) {
                viewHolder.fullTextLayout.setVisibility(View.VISIBLE);
                // isShowAll lives on the entity, so fold state survives row recycling; the arrow
                // angle is set directly here.
                viewHolder.content.setMaxLines(entity.isShowAll ? Integer.MAX_VALUE : 5);
                viewHolder.fullTextView.setText(entity.isShowAll ? R.string.put_away : R.string.full_text);
                // Clears a fill-after rotation left by an earlier tap, which would otherwise
                // override the angle just set.
                viewHolder.fullTextIcon.clearAnimation();
                viewHolder.fullTextIcon.setRotation(entity.isShowAll ? 180f : 0f);
                viewHolder.fullTextLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops any running animation before toggling. The arrow's bound angle
                        // is taken off, and its animation below holds the new one.
                        finalViewHolder.content.clearAnimation();
                        finalViewHolder.fullTextIcon.setRotation(0f);
                        if (entity.isShowAll) {
                            entity.isShowAll = false;
                            // 收起
                            // Fill-after keeps the arrow at its end angle: 180 when expanded, 0
                            // when folded.
                            final RotateAnimation animation = new RotateAnimation(
                                    180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            // 350 ms turn; the body's max lines change at once, not animated.
                            animation.setDuration(350);
                            animation.setFillAfter(true);
                            finalViewHolder.fullTextIcon.startAnimation(animation);
                            finalViewHolder.fullTextView.setText(R.string.full_text);
                            finalViewHolder.content.setMaxLines(5);
                        } else {
                            entity.isShowAll = true;
                            final RotateAnimation animation = new RotateAnimation(
                                    0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            animation.setDuration(350);
                            animation.setFillAfter(true);
                            finalViewHolder.fullTextIcon.startAnimation(animation);
                            finalViewHolder.fullTextView.setText(R.string.put_away);
                            finalViewHolder.content.setMaxLines(Integer.MAX_VALUE);
                        }
                    }
                });
            } else {
                viewHolder.fullTextLayout.setVisibility(View.GONE);
            }
            //如果有等级则显示
            if (entity.passport != null && entity.passport.level != null && !TextUtils.isEmpty(entity.passport.level.getName())) {
                String gradeName = entity.passport.level.getName();
                finalViewHolder.gradeName.setText(gradeName);
                finalViewHolder.gradeName.setVisibility(View.VISIBLE);
                String nameColor = entity.passport.level.getName_color();
                if (!TextUtils.isEmpty(nameColor)) {
                    color = Color.parseColor(nameColor);
                }
            } else {
                finalViewHolder.gradeName.setVisibility(View.GONE);
            }
            // Re-applied because color may now hold the level's parsed name_color, e.g. "#FF8800",
            // instead of the template color.
            viewHolder.name.setTextColor(color);

            // 轻触弹出评论菜单
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastTouchY = e.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // Down at 400 and up at 403 differ by 3 px, under 5, so the menu opens
                            // at the down Y; up at 410 counts as a scroll. It opens only with
                            // system comments off.
                            if (Math.abs(e.getRawY() - lastTouchY) < 5
                                    && !ActivityUtils.isOpenSysComment(activity)) {
                                commentMenu.show(v, (int) lastTouchY, entity);
                            }
                            break;
                    }
                    return true;
                }
            });
        }
        return view;
    }
}
