package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.comment.entity.Comment;
import com.calnolor.cj_yun.R;

import java.util.HashMap;
import java.util.List;

/**
 * The floors of a comment: the comments it replies to, the first said on top, each as
 * "n nickname: text". Folded, a long chain shows its first floors and a "show all" row.
 */
public class CommentFloorItemFourView extends LinearLayout {

    /** Floors shown while folded. */
    static final int FOLDED_FLOORS = 3;

    public interface OnShowAllListener {
        void onShowAll();
    }

    private OnShowAllListener onShowAllListener;

    public CommentFloorItemFourView(Context context) {
        this(context, null);
    }

    public CommentFloorItemFourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnShowAllListener(OnShowAllListener onShowAllListener) {
        this.onShowAllListener = onShowAllListener;
    }

    /**
     * Shows the first size floors of comments; folded (isExpand false) a chain longer than
     * FOLDED_FLOORS + 1 shows FOLDED_FLOORS of them and a "show all" row. A tap on a floor opens the
     * menu for it.
     */
    public void setCommentData(Activity activity, List<Comment> comments, int size, boolean isExpand,
                               final CommentMenuWindow menu, long contentId, String commentSource, int commentType,
                               String sourceTitle, HashMap<Long, Boolean> floorStates) {
        removeAllViews();
        boolean folded = !isExpand && size > FOLDED_FLOORS + 1;
        int shown = folded ? FOLDED_FLOORS : size;
        for (int i = 0; i < shown; i++) {
            final Comment comment = comments.get(i);
            TextView floor = new TextView(activity);
            String name = comment.passport == null ? "" : comment.passport.nickname;
            floor.setText((i + 1) + " " + name + ": " + comment.content);
            floor.setTextColor(getResources().getColor(R.color.color_333333));
            floor.setPadding(0, 8, 0, 8);
            floor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menu != null) {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        menu.show(v, location[1], comment);
                    }
                }
            });
            addView(floor);
        }
        if (folded) {
            TextView showAll = new TextView(activity);
            showAll.setText(activity.getString(R.string.comment_show_all_floors, size));
            showAll.setTextColor(getResources().getColor(R.color.color_0a78cd));
            showAll.setPadding(0, 8, 0, 8);
            showAll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShowAllListener != null) {
                        onShowAllListener.onShowAll();
                    }
                }
            });
            addView(showAll);
        }
    }
}
