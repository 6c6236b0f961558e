/*
 * Builds one PopupWindow with three text entries when constructed and reuses it for every comment.
 * show records the comment and places the popup. A tap on an entry dismisses the popup and hands
 * the entry's index and that comment to CommentHelper.doAction. When a delete is reported, a toast
 * is shown, and the comments are refreshed if the host activity is a CommentFloorListFourActivity.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.activities.CommentFloorListFourActivity;
import com.drabetro.cloud.comment.CommentHelper;
import com.drabetro.cloud.comment.entity.Comment;
import com.calnolor.cj_yun.R;

/**
 * The menu that a tap on a comment opens where the finger was: reply, copy, delete.
 */
public class CommentMenuWindow {

    /**
     * Each entry's index in this array is the action number passed to CommentHelper.doAction, so
     * reordering it changes what an entry triggers.
     */
    private static final int[] ACTIONS = {R.string.comment_reply, R.string.comment_copy, R.string.comment_delete};

    private final Activity activity;
    private final PopupWindow popup;
    /**
     * Set by each show and read when an entry is tapped, so the menu acts on the comment it was
     * last shown for.
     */
    private Comment comment;

    public CommentMenuWindow(Activity activity, long contentId, String commentSource, int commentType) {
        this.activity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setBackgroundColor(activity.getResources().getColor(R.color.color_333333));
        for (int i = 0; i < ACTIONS.length; i++) {
            final int action = i;
            TextView item = new TextView(activity);
            item.setText(ACTIONS[i]);
            item.setTextColor(0xFFFFFFFF);
            item.setPadding(30, 20, 30, 20);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the action runs, so the menu is already gone by the time
                    // any result or toast appears.
                    popup.dismiss();
                    CommentHelper.doAction(CommentMenuWindow.this.activity, action, comment, new CommentHelper.OnDeleteListener() {
                        @Override
                        public void onDelete() {
                            ToastUtils.show(CommentMenuWindow.this.activity, R.string.delete_success);
                            // Only this activity type is refreshed after a delete; other hosts get
                            // just the toast.
                            if (CommentMenuWindow.this.activity instanceof CommentFloorListFourActivity) {
                                ((CommentFloorListFourActivity) CommentMenuWindow.this.activity).refreshComments();
                            }
                        }
                    });
                }
            });
            layout.addView(item);
        }
        // Created focusable, so it takes touch input while open.
        popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, even a transparent one, together with outside touches lets a tap
        // outside the menu close it.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
    }

    /**
     * Shows the menu for comment, centred across the screen at the height y (screen pixels).
     */
    public void show(View anchor, int y, Comment comment) {
        this.comment = comment;
        // The y offset is measured from the top of the window the anchor belongs to, and the x
        // offset is 0 from the horizontal centre.
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
    }

}
