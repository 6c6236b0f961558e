/*
 * Hosts the question-editing flow in an AskPoliticsFragment2 placed in the container, and hands it
 * the intent's extras. Both the title's left button and the hardware back key first ask the
 * fragment to step back a page. The activity closes through finishActi, or the back key falls
 * through to default handling, only when goToPreviousPage returns false. Permission results are
 * forwarded to the same fragment, so editFragment must be created in initView before any click,
 * key or permission callback uses it.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.askpoliticsaccount.fragment.AskPoliticsFragment2;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.views.TitleView;
import com.calnolor.cj_yun.R;

/**
 * 我要问政
 */
public class AskQuestionActivity extends BaseFragmentActivity{
public  static int PAGE_DEPARTMENT = 0;
    public static int PAGE_FILL = 1;
    public static int PAGE_SUBMIT= 2;
    private ConsultDepartmentEntity department;
    private TextView leftButton;
    private AskPoliticsFragment2 editFragment;
    private TitleView titleView;
    private String zhuiwen;

    @Override
    protected void initData(Bundle bundle) {
        // With no intent, department and zhuiwen both stay null rather than taking the
        // empty-string default.
        if (getIntent() == null) return;
        department = (ConsultDepartmentEntity) getIntent().getSerializableExtra("entity");
        zhuiwen = getIntent().getStringExtra("zhuiwen")!=null?getIntent().getStringExtra("zhuiwen"):"";
    }

    @Override
    protected void initView() {
         titleView= findView(R.id.title_view);
        titleView.setTitle(R.string.put_question_label);
        leftButton= findViewById(R.id.title_left);
        leftButton.setOnClickListener(this);
         editFragment=new AskPoliticsFragment2();
        // The whole extras bundle is passed on, so the fragment reads "entity", "zhuiwen" and any
        // other extra itself instead of using the fields set in initData.
        editFragment.setArguments(getIntent().getExtras());
        // The container id comes from a different R class than the layout and title ids, and
        // commit() schedules the add rather than running it at once.
        getSupportFragmentManager().beginTransaction().add(com.cj.yun.yunshangzaoyang.R.id.container,editFragment).commit();
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                // A false return means the fragment did not move back a page, so the activity
                // itself closes.
                if(!editFragment.goToPreviousPage()){
                    finishActi(this,1);
                }


                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the activity stays open while the fragment
            // steps back.
            if (editFragment.goToPreviousPage()) {
                return true;

            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_edit_select;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base handler runs first, then the fragment gets the same result.
        editFragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
