// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cj.yun.yunshangzaoyang.R;

/**
 * The header (pull-down) or footer (load-more) of a pull-to-refresh list, built in code: a
 * spinner and a hint, plus the last-update label in the header. Its content carries the id the
 * screens look up (pull_to_refresh_header_content / pull_to_load_footer_content).
 */
class LoadingLayout extends FrameLayout {

    enum State { RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA }

    final LinearLayout content;
    private final ProgressBar progress;
    private final TextView hint;
    private final TextView label;
    private final boolean header;
    State state = State.RESET;

    LoadingLayout(Context context, boolean header) {
        super(context);
        this.header = header;
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        content = new LinearLayout(context);
        content.setId(header ? R.id.pull_to_refresh_header_content : R.id.pull_to_load_footer_content);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        content.addView(progress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(pad, 0, 0, 0);
        hint = new TextView(context);
        label = new TextView(context);
        label.setVisibility(GONE);
        texts.addView(hint);
        texts.addView(label);
        content.addView(texts);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        setState(State.RESET);
    }

    void setLastUpdatedLabel(CharSequence text) {
        label.setText(text);
        label.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    int getContentHeight() {
        content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return content.getMeasuredHeight();
    }

    void setState(State state) {
        this.state = state;
        progress.setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case PULL_TO_REFRESH:
                hint.setText(R.string.lib_pull_to_refresh);
                break;
            case RELEASE_TO_REFRESH:
                hint.setText(R.string.lib_release_to_refresh);
                break;
            case REFRESHING:
                hint.setText(header ? R.string.lib_refreshing : R.string.lib_loading);
                break;
            case NO_MORE_DATA:
                hint.setText(R.string.lib_no_more_data);
                break;
            default:
                if (header) {
                    hint.setText(R.string.lib_pull_to_refresh);
                } else {
                    hint.setText(null);
                }
                break;
        }
        if (!header) {
            content.setVisibility(state == State.RESET ? GONE : VISIBLE);
        }
    }
}
