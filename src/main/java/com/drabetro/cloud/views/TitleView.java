package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;

/**
 * A screen's title bar: back (title_left) that closes the screen, the title (title_middle) and an
 * optional right button (title_right).
 */
public class TitleView extends RelativeLayout {

    private final TextView leftView;
    private final TextView middleView;
    private final TextView rightView;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_title_view, this, true);
        leftView = findViewById(R.id.title_left);
        middleView = findViewById(R.id.title_middle);
        rightView = findViewById(R.id.title_right);
        initBackView();
    }

    public void setTitle(String title) {
        middleView.setText(title);
    }

    public void setTitle(int titleId) {
        middleView.setText(titleId);
    }

    /** Shows the back button, closing the screen the bar sits in. */
    public void initBackView() {
        leftView.setVisibility(VISIBLE);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /** Shows the right button; its screen sets what it says and does. */
    public void initRightView() {
        rightView.setVisibility(VISIBLE);
    }
}
