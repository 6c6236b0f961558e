/*
 * Shows the asker's location and lets them pick a department type and then a department before
 * moving on to the next step. When the view is ready, any department passed in the arguments fills
 * both rows, and the start data is requested from ConsultDataApi. That start data decides which
 * location row is shown and which location id the department list is filtered by. Each picker is a
 * SelectAreaActivity started for a result: request code 4 for the type, 3 for the department.
 * onActivityResult stores the returned name and id, then recolours the next-step button, which
 * only calls the listener once a department id is set.
 */
package com.drabetro.cloud.politics.ask;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.askpoliticsaccount.FastClickGuard;
import com.drabetro.cloud.askpoliticsaccount.activities.SelectAreaActivity;
import com.drabetro.cloud.askpoliticsaccount.entity.CityNeiEntity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.api.ConsultDataApi;
import com.drabetro.cloud.consult.listener.ConsultCallback;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.consult.entity.ConsultDepartmentListDataEntity;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politics.entity.PoliticsTypeData;
import com.drabetro.cloud.utils.ShapeUtils2;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.calnolor.cj_yun.R;

import java.io.Serializable;
import java.util.List;

import rx.Subscriber;

public class ConsultSelectFragment extends BaseFragment {
    /**
     * Both clients are kept so that onDestroy can cancel a request still in flight.
     */
    private OpenCmsClient typeRequestClient;
    private OpenCmsClient departmentRequestClient;

    private ConsultDepartmentEntity department;
    /**
     * Type id returned by the type picker; it is sent as text in the department list request.
     */
    private String deptTypeId;
    /**
     * An empty string or "0" counts as no department chosen (see isDeptSelected).
     */
    private String deptId;

    private View provinceRow;
    private TextView provinceNameTv;
    private View cityRow;
    private TextView cityTv;
    private View areaRow;
    private TextView areaTv;
    /**
     * Stays null until the start data arrives. showLocation and requestDepartments both return
     * early while it is null, so tapping the department row before then does nothing.
     */
    private ConsultStartDataEntity consultStartData;

    private View depTypeRow;
    private TextView depTypeTv;
    private View depRow;
    private TextView depTv;

    private TextView nextStepBtn;

    private ConsultCallback nextStepListener;

    @Override
    protected int getLayoutId() {
        return R.layout.politics_select_fragment;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no arguments, department stays null and both department rows start blank.
        if (getArguments() == null) {
            return;
        }
        this.department = (ConsultDepartmentEntity) getArguments().getSerializable("entity");
    }

    @Override
    protected void initView(View view) {
        provinceRow = findView(R.id.pro_rl);
        provinceNameTv = findView(R.id.pro_name);
        cityRow = findView(R.id.rl_city);
        cityTv = findView(R.id.city_tv);
        areaRow = findView(R.id.rl_area);
        areaTv = findView(R.id.area_tv);

        depTypeRow = findView(R.id.rl_dep_type);
        depTypeTv = findView(R.id.dep_type_tv);
        depTypeRow.setOnClickListener(this);
        depRow = findView(R.id.rl_dep);
        depTv = findView(R.id.dep_tv);
        depRow.setOnClickListener(this);

        nextStepBtn = findView(com.cj.yun.yunshangzaoyang.R.id.nextstep);
        nextStepBtn.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        if (department != null) {
            // Concatenating with "" turns the entity's id into the string form that isDeptSelected
            // checks.
            deptId = department.getId() + "";
            depTv.setText(department.getName());
            deptTypeId = department.getType_id();
            depTypeTv.setText(department.getType_name());
        }
        // The button is coloured from any preset department before the start data request, so it
        // does not wait on the network.
        updateNextButton();
        loadStartData();
    }

    protected void loadStartData() {
        ConsultDataApi.requestStartData(currentActivity, new Subscriber<ConsultStartDataEntity>() {

            @Override
            public void onCompleted() {

            }

            // On failure consultStartData stays null: no location row is shown and the department
            // picker cannot open.
            @Override
            public void onError(Throwable e) {
                //加载失败
            }

            @Override
            public void onNext(ConsultStartDataEntity consultStartDataEntity) {
                handleStartData(consultStartDataEntity);
            }

            public void handleStartData(ConsultStartDataEntity consultStartDataEntity) {
                consultStartData = consultStartDataEntity;
                showLocation();
            }
        });
    }

    private void showLocation() {
        if(consultStartData == null){
            return;
        }
        // The level selects exactly one row: 1 shows the province, 2 shows the city, and any other
        // value shows the area. A row appears only when its id is non-zero and its name is
        // non-empty; otherwise it keeps its layout visibility.
        int level = consultStartData.getLevel();
        if(level == 1){
            if(consultStartData.getProvince_id() != 0 && !TextUtils.isEmpty(consultStartData.getProvince_name())){
                provinceNameTv.setText(consultStartData.getProvince_name());
                provinceRow.setVisibility(View.VISIBLE);
            }
        }else if(level == 2){
            if(consultStartData.getCity_id() != 0 && !TextUtils.isEmpty(consultStartData.getCity_name())){
                cityRow.setVisibility(View.VISIBLE);
                cityTv.setText(consultStartData.getCity_name());
            }
        }else {
            if(consultStartData.getArea_id() != 0 && !TextUtils.isEmpty(consultStartData.getArea_name())){
                areaTv.setText(consultStartData.getArea_name());
                areaRow.setVisibility(View.VISIBLE);
            }
        }
    }


    private void openDepTypeSelector() {
        typeRequestClient = CTMediaCloudRequest.getInstance().requestConsultGroupType(PoliticsTypeData.class, new CmsSubscriber<Object>(currentActivity) {
            @Override
            public void onSuccess(Object data) {
                handleTypeData((PoliticsTypeData) data);
            }

            public void handleTypeData(PoliticsTypeData politicsTypeData) {
                // A missing or empty type list opens no picker and gives no message.
                if (politicsTypeData == null || politicsTypeData.getLists() == null || politicsTypeData.getLists().size() == 0) {
                    return;
                }
                List<CityNeiEntity> deptTypeList = politicsTypeData.getLists();

                Intent intent = new Intent(currentActivity, SelectAreaActivity.class);
                if (deptTypeList != null && deptTypeList.size() > 0) {
                    intent.putExtra("dep_type_list", (Serializable) deptTypeList);
                    intent.putExtra("city", "dep_type");
                }
                // The code 4 is what onActivityResult matches to treat the reply as a type choice.
                startActivityForResult(intent, 4);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void openDepSelector() {
        CmsSubscriber<ConsultDepartmentListDataEntity> subscriber = new CmsSubscriber<ConsultDepartmentListDataEntity>(currentActivity) {
            @Override
            public void onSuccess(ConsultDepartmentListDataEntity consultDepartmentListDataEntity) {
                handleDepartmentData(consultDepartmentListDataEntity);
            }

            public void handleDepartmentData(ConsultDepartmentListDataEntity consultDepartmentListDataEntity) {
                // An empty department list for the chosen type and location opens nothing.
                if (consultDepartmentListDataEntity == null || consultDepartmentListDataEntity.getLists() == null || consultDepartmentListDataEntity.getLists().size() <= 0) {
                    return;
                }
                openDepartmentPicker(consultDepartmentListDataEntity.getLists());
            }

            @Override
            public void onFailure(String s) {

            }
        };
        requestDepartments(subscriber);
    }

    private void openDepartmentPicker(List<ConsultDepartmentEntity> depList) {
        Intent intent = new Intent(currentActivity, SelectAreaActivity.class);
        intent.putExtra("city", "dep");
        intent.putExtra("dep", (Serializable) depList);
        // The code 3 routes the reply to the department branch of onActivityResult.
        startActivityForResult(intent, 3);
    }

    private void requestDepartments(CmsSubscriber<ConsultDepartmentListDataEntity> subscriber){
        if(consultStartData == null){
            return;
        }
        // Only the id that matches the level is sent; the other two are 0. For example, level 2
        // with city id 42 sends (0, 42, 0). A level outside 1–3 sends all zeros.
        int province_id = consultStartData.getLevel() == 1 ? consultStartData.getProvince_id() : 0;
        int city_id = consultStartData.getLevel() == 2 ? consultStartData.getCity_id() : 0;
        int area_id = consultStartData.getLevel() == 3 ? consultStartData.getArea_id() : 0;
        // String concatenation turns a null deptTypeId into the text "null".
        departmentRequestClient = CTMediaCloudRequest.getInstance().requestConsultGroupList(province_id, city_id, area_id, "" + deptTypeId, ConsultDepartmentListDataEntity.class, subscriber);
    }

    @Override
    public void onClick(View v) {
        // The double-tap guard runs before the login check, so a rapid second tap never opens a
        // second login screen.
        if (FastClickGuard.isFastDoubleClick()) {
            return;
        }
        // Every handled click, the next step included, needs a logged-in account; otherwise the
        // login screen opens and nothing else happens.
        if (!AccountUtils.isLogin(currentActivity)) {
            ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
            return;
        }
        int id = v.getId();
        if (id == com.cj.yun.yunshangzaoyang.R.id.nextstep) {
            // Without a department the tap is ignored, which matches the grey button state.
            if (isDeptSelected() && nextStepListener != null) {
                nextStepListener.onAdvanceRequested(true);
            }
            return;
        }
        switch (id) {
            case R.id.rl_dep_type://点击部门类型
                openDepTypeSelector();
                break;
            case R.id.rl_dep:
                // A department can only be picked after a type, since the department request is
                // filtered by deptTypeId. The type text is trimmed, so whitespace alone counts as
                // empty.
                if (TextUtils.isEmpty(depTypeTv.getText().toString().trim())) {
                    showToast(R.string.please_select_dep);
                    return;
                }
                openDepSelector();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing, but the button state is
        // still refreshed below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4://部门类型
                    // A new type clears the department, because the old one may not belong to it.
                    // isDeptSelected then turns false until a department is picked again.
                    deptId = "";
                    depTv.setText("");
                    String type_name = data.getStringExtra("result");
                    deptTypeId = data.getStringExtra("id");
                    depTypeTv.setText(type_name);
                    break;
                case 3://部门
                    String result = data.getStringExtra("result");
                    deptId = data.getStringExtra("id");
                    depTv.setText(result);
                    break;
            }
        }
        // Runs even after a cancelled picker, so the button always reflects the current deptId.
        updateNextButton();
    }

    /**
     * Grey text on a light fill means not ready; white on red means ready. The cast requires the
     * button's background to be a GradientDrawable.
     */
    private void updateNextButton() {
        if (!isDeptSelected()) {
            nextStepBtn.setTextColor(getResources().getColor(R.color.color_aaaaaa));
            ShapeUtils2.setSolidColor((GradientDrawable) nextStepBtn.getBackground(), Color.parseColor("#E6E6E6"));
        } else {
            nextStepBtn.setTextColor(getResources().getColor(R.color.color_ffffff));
            ShapeUtils2.setSolidColor((GradientDrawable) nextStepBtn.getBackground(), Color.parseColor("#EB5A5A"));
        }
    }

    public void setNextStepListener(ConsultCallback nextStepListener) {
        this.nextStepListener = nextStepListener;
    }

    public String getDeptId() {
        // A null deptId comes back as the text "null".
        return deptId + "";
    }

    public boolean isDeptSelected() {
        // For example, "" and "0" give false, while "15" gives true.
        return !TextUtils.isEmpty(deptId) && !"0".equals(deptId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(typeRequestClient);
        cancelApiRequest(departmentRequestClient);
    }
}
