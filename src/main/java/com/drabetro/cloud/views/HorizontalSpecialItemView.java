/*
 * Shows a card for a NewItem with a thumbnail and title, plus a play button and play time for
 * items whose appid is 4. The layout type chosen at construction fixes the card style once in
 * init: type 1 gives a large card with a wide thumbnail and no background, and any other value
 * gives a half-width card with a bordered background. The XML constructors leave layoutType at 0,
 * so they always get the small card. bind fills the content and can be called again to reuse the
 * card.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

public class HorizontalSpecialItemView extends RelativeLayout {

    private TextView titleView, playTimeView;
    private ImageView thumbView;
    private TextView playButton;
    private int layoutType;

    public HorizontalSpecialItemView(Context context, int layoutType) {
        super(context, null, 0);
        // layoutType is stored before init because init picks the large or small layout from it.
        this.layoutType = layoutType;
        this.init(context);
    }

    public HorizontalSpecialItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSpecialItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cjy_horizontal_big_pic_view, this);
        thumbView = view.findViewById(com.cj.yun.yunshangzaoyang.R.id.thumbView);
        titleView = view.findViewById(com.cj.yun.yunshangzaoyang.R.id.titleView);
        playTimeView = view.findViewById(com.cj.yun.yunshangzaoyang.R.id.playTimeView);
        // The play time sits on a dark rounded rectangle with a 5dp corner radius.
        playTimeView.setBackground(ShapeUtils.createRectangleGradientDrawable(getResources().getDimension(com.zt.player.R.dimen.DIMEN_5DP),
                ContextCompat.getColor(context, R.color.color_0F0F0F)));

        playButton = findViewById(R.id.playBtn);
        BgTool.setTextColorAndIcon(getContext(), playButton, R.string.text_icon_five_video, R.color.color_ffffff, true);

        int size = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_50DP);
        int fillColor = getResources().getColor(R.color.color_66000000);
        // Both gradient ends use the same colour, so the 50dp circle behind the play button is a
        // solid fill.
        playButton.setBackground(ShapeUtils.createCircleGradientDrawable(size, size, new int[]{fillColor, fillColor},
                GradientDrawable.Orientation.LEFT_RIGHT));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int spacing = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP);
        layoutParams.setMargins(spacing, spacing, 0, 0);
        // These params must be in place before the layout methods run, because both change
        // getLayoutParams().height.
        setLayoutParams(layoutParams);

        if (layoutType == 1) {
            applyLargeLayout();
        } else {
            applySmallLayout();
        }

    }

    public void bind(NewItem item) {
        String title = item.getTitle();
        titleView.setText(title);
        ImageLoader.getInstance().displayImage(item.getThumb(), thumbView, ImageOptionsUtils.getListOptions(14));
        // For appid 4 the play button is shown, and the play time only when it is not empty; this
        // also overrides the small layout hiding them in init.
        if (item.getAppid() == 4) {
            String playTime = item.getPalytime();
            playTimeView.setVisibility(TextUtils.isEmpty(playTime) ? GONE : VISIBLE);
            playTimeView.setText(playTime);
            playButton.setVisibility(VISIBLE);
        } else {
            playButton.setVisibility(GONE);
            playTimeView.setVisibility(GONE);
        }
    }

    private void applyLargeLayout() {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        ViewGroup.LayoutParams params = thumbView.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_80DP);
        // The thumbnail is kept at 16:9; for example a 1080px screen with 80dp equal to 240px
        // gives a width of 840 and a height of 472 after integer division.
        params.height = params.width * 9 / 16;
        thumbView.setLayoutParams(params);
        // The corner radius is applied only when the layout supplies a RoundImageView.
        if (thumbView instanceof RoundImageView) {
            ((RoundImageView) thumbView).setRadius(getContext().getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP));
        }

        // The large card wraps its height and has no background.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        setBackground(null);
    }

    private void applySmallLayout() {
        playButton.setVisibility(GONE);
        playTimeView.setVisibility(GONE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        ViewGroup.LayoutParams layoutParams = thumbView.getLayoutParams();
        // Two cards fit across the screen; for example (1080 - 180) / 2 gives a width of 450 and a
        // height of 253.
        layoutParams.width = (ScreenUtils.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_60DP)) / 2;
        layoutParams.height = layoutParams.width * 9 / 16;
        thumbView.setLayoutParams(layoutParams);
        if (thumbView instanceof RoundImageView) {
            RoundImageView imageView = (RoundImageView) thumbView;
            float radius = getContext().getResources().getDimension(com.zt.player.R.dimen.DIMEN_5DP);
            imageView.setLeftRadius(radius);
            imageView.setRightRadius(radius);
        }
        // The small card fills its parent's height and gets a white fill with a grey border.
        getLayoutParams().height = LayoutParams.MATCH_PARENT;
        setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(getContext().getResources().getDimension(com.zt.player.R.dimen.DIMEN_4DP),
                ContextCompat.getColor(getContext(), R.color.color_D4D4D4), Color.WHITE,
                getContext().getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_D5P)));
    }

}
