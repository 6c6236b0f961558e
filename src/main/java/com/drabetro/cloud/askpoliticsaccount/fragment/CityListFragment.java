/*
 * Lists the cities of one province in a vertical list and opens DepAskListActivity for the tapped
 * city. afterViewInit calls loadCities directly, with no pull-to-refresh; the success handler
 * shows the data or the empty state, and a failure shows the retry view plus a toast.
 * showProvinces sets selectedProvinceId and the cities list that the adapter shows, and
 * onItemClick reads both back to build the province|city|area string and the ids sent with the
 * intent.
 */
package com.drabetro.cloud.askpoliticsaccount.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.askpoliticsaccount.adapters.CityAdapter;
import com.drabetro.cloud.askpoliticsaccount.activities.DepAskListActivity;
import com.drabetro.cloud.askpoliticsaccount.entity.BaseAppEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.CityNeiEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.ProvinceEntity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class CityListFragment extends BaseFragment implements BaseRecyclerViewAdapter.OnItemActionListener {
    private OpenCmsClient request;
    private RecyclerView cityListView;
    private LoadingView loadingView;
    private List<CityNeiEntity> cities;
    private CityAdapter adapter;
    private long lastUpdateTime = 0L;
    protected String cacheKey;
    private int page = 1;
    private int pageSize = 20;
    private int oneCityId;
    /**
     * Keeps the last clicked city's id between clicks; starts as "0".
     */
    private String selectedCityId = "0";
    /**
     * Never reassigned, so the area part of the area extra is always 0.
     */
    private String selectedAreaId = "0";
    private String selectedProvinceId = "0";
    private String provinceName;
    private String bureauId;
    private String bureauName;
    @Override
    protected int getLayoutId() {
        return R.layout.ask_city_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "ask_city_info_list";
        lastUpdateTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey, 0L);
        if(getArguments() != null) {
            // OneCityID stays an int here and goes to the adapter and out as deptypeID;
            // OneCityName becomes the province name.
            oneCityId = getArguments().getInt("OneCityID", 0);
            provinceName = getArguments().getString("OneCityName","");
            bureauId = getArguments().getInt("buerid", 0) + "";
            bureauName = getArguments().getString("bur_name","");
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.platform_type_loading_view);
        loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));
        cityListView = findView(R.id.ask_city_pl);
        adapter = new CityAdapter(currentActivity);
        adapter.setOnItemActionListener(this);
        cityListView.setLayoutManager(new LinearLayoutManager(currentActivity, LinearLayoutManager.VERTICAL, false));
        cityListView.setAdapter(adapter);
        // The adapter receives the province name and id before any data arrives.
        adapter.setProvinceName(provinceName);
        adapter.setOneCityId(oneCityId);
    }

    @Override
    protected void afterViewInit() {
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadCities();
            }
        });
       // Loads at once; with no refresh view here, no load time is saved.
       loadCities();
    }

    private void loadCities() {
        request = CTMediaCloudRequest.getInstance().
                requestAllAskCitylist(BaseAppEntity.class, new CmsSubscriber<BaseAppEntity>(currentActivity) {
                    @Override
                    public void onSuccess(BaseAppEntity cityLists) {
                        handleResult(cityLists);
                    }

                    public void handleResult(BaseAppEntity cityLists) {
                        // A null result shows the empty state; a non-null one with an empty
                        // province list shows an empty list.
                        if (cityLists != null) {
                            loadingView.loadSuccess();
                            showProvinces(cityLists);
                        }else {
                            loadingView.loadEmpty();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failure shows a toast and the loading view's retry.
                        loadingView.loadFailed();
                        ToastUtils.show(CityListFragment.this.getContext(), CityListFragment.this.getString(R.string.load_fail));
                    }
                });
    }

    private void showProvinces(BaseAppEntity cityLists) {
        if (cityLists != null) {
            List<ProvinceEntity> provinceEntities = cityLists.app;
            cities = new ArrayList<>();
            // Each pass reads index 0, so whatever the size, the result is the first province's id
            // and city list; with 3 provinces the same assignment runs three times.
            for (int i= 0; i< provinceEntities.size(); i++){
                ProvinceEntity entity = provinceEntities.get(0);
                selectedProvinceId =entity.id;
                // cities now refers to the province's own list, which is also handed to the
                // adapter.
                cities= entity.city;
            }

            // A province whose city list is null leaves the adapter untouched.
            if(cities!=null) {
                adapter.setProvinceId(selectedProvinceId);
                // appendToList adds after any existing items; in this fragment loadCities runs
                // again only from the failure retry.
                adapter.appendToList(cities);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(request);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(int position, View v) {
        String cityName ="";
        // With no cities, selectedCityId keeps its earlier value and cityName stays empty.
        if(cities!=null&&cities.size()>0) {
            selectedCityId= cities.get(position).id;
            cityName =cities.get(position).name;
        }
        Intent intent = new Intent(currentActivity,DepAskListActivity.class);
        // Builds province|city|area, e.g. province 3 and city 15 give "3|15|0".
        intent.putExtra("area", selectedProvinceId+"|"+selectedCityId+ "|" + selectedAreaId);
        intent.putExtra("list_type", 2);
        intent.putExtra("deptypeNme", provinceName);
        intent.putExtra("dept_name",cityName);
        // selectedCityId must be numeric; a non-numeric id makes Integer.valueOf throw
        // NumberFormatException.
        intent.putExtra("dept_id",Integer.valueOf(selectedCityId));
        intent.putExtra("proid",selectedProvinceId);
        intent.putExtra("cityid",selectedCityId);
        intent.putExtra("areaid",selectedAreaId);
        // deptypeID carries the province id from the arguments, and the city name goes out as both
        // dept_name and cityNmae.
        intent.putExtra("deptypeID",oneCityId);
        intent.putExtra("cityNmae",cityName);
        intent.putExtra("areaName","");
        intent.putExtra("type", "deptlist");
        startActivity(intent);
    }
}
