/*
 * Shows a single tip-off that was passed in through the Intent. The three extras are read in
 * initData, and afterViewInit fills the layout from them. Pictures and videos go into one vertical
 * container, pictures first. The status/reporter block is delegated to BrokeItemBottomView
 * together with the setting item and the isMyBroke flag.
 */
package com.drabetro.cloud.broken.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.broken.views.BrokeItemBottomView;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.views.TitleView;
import com.calnolor.cj_yun.R;

/**
 * One tip-off ("entity", a BrokeItem of a list): title, status chip (shown as in the list it came
 * from: "isMyBroke", "settingsEntity"), reporter and time, text, the form's facts, appeal and reason,
 * pictures and videos.
 */
public class BrokeDetailActivity extends BaseActivity {

    /**
     * The tip-off to show, read from the "entity" extra. When it is null, the page keeps its empty
     * layout.
     */
    private BrokeItem item;
    private NewsBrokeSettingItem settingItem;
    /**
     * Defaults to false when the caller passes no "isMyBroke" extra.
     */
    private boolean isMyBroke;

    @Override
    protected int getLayoutId() {
        return R.layout.broke_detail_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        item = (BrokeItem) getIntent().getSerializableExtra("entity");
        settingItem = (NewsBrokeSettingItem) getIntent().getSerializableExtra("settingsEntity");
        isMyBroke = getIntent().getBooleanExtra("isMyBroke", false);
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.broke_detail_title);
    }

    @Override
    protected void afterViewInit() {
        if (item == null) {
            // Without an item, nothing is bound and no media views are added.
            return;
        }
        ((TextView) findView(R.id.broke_detail_title)).setText(item.getTitle());
        ((TextView) findView(R.id.broke_detail_content)).setText(item.getContent());
        // Each of the three optional fields hides itself when its text is empty. See showField.
        showField(R.id.broke_detail_facts, R.string.broke_facts_hint, item.getFacts());
        showField(R.id.broke_detail_appeal, R.string.broke_appeal_hint, item.getAppeal());
        showField(R.id.broke_detail_reason, R.string.broke_reason_hint, item.getReason());
        BrokeItemBottomView infoView = findView(R.id.broke_detail_info);
        // The bottom view gets the item, the setting item and the list flag, so it can show the
        // status as the originating list did.
        infoView.bindData(item, settingItem, isMyBroke);
        LinearLayout imagesLayout = findView(R.id.broke_detail_images);
        if (item.getImages() != null) {
            for (String url : item.getImages()) {
                ImageView imageView = new ImageView(this);
                // With adjustViewBounds and wrap_content height, each picture keeps its aspect
                // ratio at full width.
                imageView.setAdjustViewBounds(true);
                imagesLayout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                // Style 1 is below 15, so the thumbnail options do not fade the picture in.
                ImageLoader2.displayImage(url, imageView, ImageOptionsUtils.getListOptions(1));
            }
        }
        if (item.getVideos() != null) {
            for (String url : item.getVideos()) {
                VideoView videoView = new VideoView(this);
                // Each video gets its own MediaController so it can be played on its own.
                videoView.setMediaController(new MediaController(this));
                videoView.setVideoURI(Uri.parse(url));
                // Videos are appended to the same container after all the pictures.
                imagesLayout.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /** A form field with its label, hidden when the tip-off has none. */
    private void showField(int viewId, int labelId, String text) {
        TextView view = findView(viewId);
        // Empty or null text hides the view, so an absent field takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(getString(labelId) + "：" + text);
    }

    /**
     * Clicks are not used on this page.
     */
    @Override
    public void onClick(View v) {
    }
}
