/*
 * Shows the screen after a question is submitted. It reads an optional intent extra, writes a
 * preference key when the views are set up, and closes from either the title's left button or the
 * back-to-consult view. The back-to-consult path first posts an EBBackToConsultEntity on the
 * default EventBus. Every call to finish then posts an EBAskEntity after the base finish runs.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.askpoliticsaccount.entity.EBBackToConsultEntity;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.cjy.entity.EBAskEntity;
import com.drabetro.cloud.views.TitleView;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.calnolor.cj_yun.R;

import de.greenrobot.event.EventBus;

public class ASkCompleteActivity extends BaseActivity {
    private String weizhen;
    private TextView backToConsultView;

    @Override
    protected void initData(Bundle bundle) {
        // weizhen falls back to an empty string when the extra is absent, so it is never null
        // after this line.
        weizhen = getIntent().getStringExtra("weizhen")!=null?getIntent().getStringExtra("weizhen"):"";
    }

    @Override
    protected void initView() {
        TitleView titleView= findView(R.id.title_view);
        titleView.setTitle(R.string.put_question_label);
        titleView.findViewById(R.id.title_left).setOnClickListener(this);
        backToConsultView = findViewById(R.id.back_to_consult);
        backToConsultView.setOnClickListener(this);
        // Saves the "askstatement" key, with itself as the value, each time the views are built.
        XmlUtils.getInstance(activity).saveKey("askstatement", "askstatement");

    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.back_to_consult:
                // Posting before finish means subscribers get EBBackToConsultEntity ahead of the
                // EBAskEntity that finish() posts.
                EventBus.getDefault().post(new EBBackToConsultEntity());
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_complet_activity;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so this event is posted on both button paths and for any
        // other caller of finish.
        EventBus.getDefault().post(new EBAskEntity());

    }
}
