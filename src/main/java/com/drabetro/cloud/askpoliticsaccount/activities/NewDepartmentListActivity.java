/*
 * Lets the user pick a department type in one list and see that type's departments in another,
 * then opens DepAskListActivity for the chosen department. The start data arrives first and is
 * stored in startData. Then the types load, and the first type's departments are requested;
 * picking another type runs loadDepartments again. The region level in startData decides which of
 * the province, city or area ids is sent with the department request. A backToConsult event closes
 * the screen.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.askpoliticsaccount.adapters.CityAdapter2;
import com.drabetro.cloud.askpoliticsaccount.adapters.DepartmentAdapter;
import com.drabetro.cloud.askpoliticsaccount.entity.CityNeiEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.EBBackToConsultEntity;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.consult.api.ConsultDataApi;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.consult.entity.ConsultDepartmentListDataEntity;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.politics.entity.PoliticsTypeData;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.mob.MobSDK;
import com.calnolor.cj_yun.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Subscriber;

public class NewDepartmentListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    private TitleView titleView;
    private LoadingView loadingView;
    private CityAdapter2 typeAdapter;
    private DepartmentAdapter departmentAdapter;
    private PullToRefreshListView refreshList;
    private ListView typeList;
    private ListView departmentList;
    private ConsultStartDataEntity startData;
    /**
     * Type id and name of the last type whose departments were requested; they are copied onto the
     * department passed to DepAskListActivity.
     */
    private String typeId;
    private String typeName;
    private OpenCmsClient groupTypeRequest;
    private OpenCmsClient departmentRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.new_ask_depart_list;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Named-method EventBus registration for backToConsult, undone in onDestroy.
        EventBus.getDefault().register(NewDepartmentListActivity.this, "backToConsult", EBBackToConsultEntity.class);
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.title_view);
        titleView.setTitle("部门列表");

        loadingView = findView(com.calnolor.cj_yun.R.id.loading_view);
        typeAdapter = new CityAdapter2(activity);
        typeList = findView(R.id.lv_platform_type);
        typeList.setAdapter(typeAdapter);
        typeList.setOnItemClickListener(this);

        refreshList = findView(R.id.lv_platform_content);
        // The department list sits inside a pull-to-refresh wrapper; only its inner ListView gets
        // the click listener and the adapter.
        departmentList = (ListView) refreshList.getRefreshableView();
        departmentList.setOnItemClickListener(this);

        departmentAdapter = new DepartmentAdapter(activity);
        departmentList.setAdapter(departmentAdapter);
    }

    @Override
    protected void afterViewInit() {
        // loadDepartments reads startData, so the types are asked for once the start data is in.
        loadStartData();
    }

    protected void loadStartData() {
        // A failure shows the loading view's failed state, and startData stays null.
        ConsultDataApi.requestStartData(this, new Subscriber() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable error) {
                loadingView.loadFailed();
            }

            @Override
            public void onNext(Object result) {
                ConsultStartDataEntity data = (ConsultStartDataEntity) result;
                saveStartData(data);
            }

            public void saveStartData(ConsultStartDataEntity startData) {
                NewDepartmentListActivity.this.startData = startData;
                loadGroupTypes();
            }

        });
    }

    private void loadGroupTypes() {
        // While a load is still running, further calls return without sending another request.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.startLoading();
        groupTypeRequest = CTMediaCloudRequest.getInstance().requestConsultGroupType(PoliticsTypeData.class, new CmsBackgroundSubscriber(activity) {
            @Override
            public void onSuccess(Object data) {
                handleTypes((PoliticsTypeData) data);
            }

            public void handleTypes(PoliticsTypeData data) {
                loadingView.loadSuccess();
                // loadSuccess comes before the check so that an empty reply can switch straight to
                // the empty state; the check also keeps showTypes from reading index 0 of an empty
                // list.
                if (data == null || data.getLists() == null || data.getLists().size() == 0) {
                    loadingView.loadEmpty();
                    return;
                }
                showTypes(data.getLists());
            }

            @Override
            public void onFailure(String error) {
                loadingView.loadFailed();
            }
        });
    }

    private void showTypes(List<CityNeiEntity> list) {
        typeAdapter.setData(this, list);
        // The first type is requested at once; handleTypes has already made sure the list is not
        // empty.
        CityNeiEntity data = list.get(0);
        loadDepartments(data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both lists and tells them apart by the adapter of the tapped list;
        // any tap whose adapter is not a CityAdapter2 is handled as a department tap.
        if (parent.getAdapter() instanceof CityAdapter2) {
            typeAdapter.setSelectedPosition(position);
            CityNeiEntity data = typeAdapter.getItem(position);
            loadDepartments(data);
        } else {
            Intent intent = new Intent(activity, DepAskListActivity.class);
            ConsultDepartmentEntity item = departmentAdapter.getItem(position);
            // typeId and typeName come from the latest loadDepartments call, not from the
            // department's own data.
            item.setType_id(typeId);
            item.setType_name(typeName);
            intent.putExtra("entity", item);
            startActivity(intent);
        }
    }

    private void loadDepartments(CityNeiEntity data) {
        // Cleared before the request, so an empty or failed reply leaves the department list empty
        // instead of showing the previous type's rows.
        departmentAdapter.clear();
        if (data == null) {
            return;
        }
        // Only the id that matches the start data's level is sent, and the others are 0. Example:
        // level 2 with city id 7 sends 0, 7, 0; a level outside 1 to 3 sends all zeros.
        int provinceId = startData.getLevel() == 1 ? startData.getProvince_id() : 0;
        int cityId = startData.getLevel() == 2 ? startData.getCity_id() : 0;
        int areaId = startData.getLevel() == 3 ? startData.getArea_id() : 0;
        // Saved before the request, so later department taps carry this type even while the reply
        // is still pending.
        typeId = data.getType_id();
        typeName = data.getType_name();
        departmentRequest = CTMediaCloudRequest.getInstance().requestConsultGroupList(provinceId, cityId, areaId, data.getType_id(), ConsultDepartmentListDataEntity.class, new CmsBackgroundSubscriber(activity) {
            @Override
            public void onSuccess(Object entity) {
                handleDepartments((ConsultDepartmentListDataEntity) entity);
            }

            public void handleDepartments(ConsultDepartmentListDataEntity entity) {
                if (entity == null || entity.getLists() == null || entity.getLists().size() == 0) {
                    return;
                }
                showDepartments(entity.getLists());
            }

            @Override
            public void onFailure(String error) {
                // Uses the MobSDK context for the toast rather than the activity.
                ToastUtils.show(MobSDK.getContext(), getString(R.string.load_fail));
            }
        });
    }

    private void showDepartments(List<ConsultDepartmentEntity> list) {
        departmentAdapter.setData(this, list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both requests are cancelled when the screen is destroyed.
        cancelApiRequest(groupTypeRequest);
        cancelApiRequest(departmentRequest);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called through the named EventBus registration; any EBBackToConsultEntity closes this
     * screen.
     */
    public void backToConsult(EBBackToConsultEntity eb) {
        finish();
    }
}
