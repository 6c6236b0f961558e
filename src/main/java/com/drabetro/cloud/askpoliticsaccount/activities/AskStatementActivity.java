/*
 * Shows a statement page by adding an AskStatementFragment that receives the department entity
 * taken from the intent. The activity subscribes on the default EventBus so that an
 * EBBackToConsultEntity, such as the one ASkCompleteActivity posts, reaches backToConsult and
 * closes this screen. It unsubscribes in onDestroy.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.askpoliticsaccount.entity.EBBackToConsultEntity;
import com.drabetro.cloud.askpoliticsaccount.fragment.AskStatementFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.views.TitleView;
import com.calnolor.cj_yun.R;

import de.greenrobot.event.EventBus;

public class AskStatementActivity extends BaseFragmentActivity {
    private ConsultDepartmentEntity department;
    private TitleView titleView;

      @Override
      protected void initData(Bundle bundle) {
          // A null intent returns before registering, so no subscription is made, though onDestroy
          // still calls unregister.
          if (getIntent() == null) return;
          department = (ConsultDepartmentEntity) getIntent().getSerializableExtra("entity");
          // The subscriber method is found by the name string "backToConsult", so renaming that
          // public method stops the event from arriving.
          EventBus.getDefault().register(this, "backToConsult", EBBackToConsultEntity.class);
      }

     @Override
     protected void initView() {
        titleView= findView(R.id.title_view);
        titleView.setTitle("问政声明");
     }

     @Override
     protected void afterViewInit() {
         AskStatementFragment fragment=new AskStatementFragment();
         Bundle bundle=new Bundle();
         // department may be null when the intent had no "entity", and the fragment gets the
         // bundle anyway.
         bundle.putSerializable("entity",department);
         fragment.setArguments(bundle);
         // commit() schedules the add, so the fragment is attached after this method returns.
         getSupportFragmentManager().beginTransaction().add(com.cj.yun.yunshangzaoyang.R.id.container,fragment).commit();

     }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 问政成功后，回到问政的页面。即关掉问政声明和问一问选择问政单位的界面
     */
    public void backToConsult(EBBackToConsultEntity backToConsultEntity) {
        finish();
    }

    @Override
    protected int getLayoutId() {
 return R.layout.ask_statement_activity;    }

}
