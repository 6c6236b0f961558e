/*
 * Shows a list of choices in one of two modes, chosen by the city extra, and returns the picked
 * entry's name and id as the activity result. In dep_type mode the passed type list is shown as it
 * is. In dep mode each passed department is copied into a CityNeiEntity, with its name as
 * type_name and its cid as type_id. Any other mode shows an empty list and leaves the city text
 * visible.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.askpoliticsaccount.adapters.AreaAdapter;
import com.drabetro.cloud.askpoliticsaccount.entity.CityNeiEntity;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.views.TitleView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter.OnItemActionListener;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区域界面
 */
public class SelectAreaActivity extends BaseFragmentActivity implements OnItemActionListener{
    private TitleView titleView;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private AreaAdapter adapter;
    private TextView cityText;
    private long lastUpdateTime = 0;
    /**
     * Starts empty so that dep mode can append to it; in dep_type mode it is replaced by the
     * depTypes list object itself.
     */
    private List<CityNeiEntity> areas = new ArrayList<>();
    private List<CityNeiEntity> depTypes;
    private List<ConsultDepartmentEntity> departments;
    private String mode;

    @Override
    protected int getLayoutId() {
        return R.layout.ask_select_area;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Unchecked casts of serializable extras, and each is null when its extra is absent; in
        // dep mode the departments list must not be null, since initView loops over it.
        depTypes = (List<CityNeiEntity>) getIntent().getSerializableExtra("dep_type_list");
        departments = (List<ConsultDepartmentEntity>) getIntent().getSerializableExtra("dep");
        mode = getIntent().getStringExtra("city");
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.title_view);

        cityText = findView(R.id.tv_city);

        refreshView = findView(R.id.public_platform);
        refreshView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = (RecyclerViewWithHeaderFooter) refreshView.getRefreshableView();
        adapter = new AreaAdapter(this);
        adapter.setOnItemActionListener(this);
        recyclerView.setAdapter(adapter);
        // The comparison is made on the constant side, so a null mode matches neither branch.
        if ("dep_type".equals(mode)){
            titleView.setTitle(R.string.select_dep);
            cityText.setVisibility(View.GONE);
            areas = depTypes;
        }else if ("dep".equals(mode)){
            titleView.setTitle(R.string.select_depa);
            cityText.setVisibility(View.GONE);
            // Rows keep the order of the departments, so a position in onItemClick maps back to
            // the same department.
            for (int i = 0; i< departments.size();i++){
                CityNeiEntity entity = new CityNeiEntity();
                ConsultDepartmentEntity department = departments.get(i);
                entity.setType_name(department.getName());
                entity.setType_id(department.getCid());
                areas.add(entity);
            }
        }
        adapter.appendToList(areas);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onItemClick(int position, View view) {
        String type_name = areas.get(position).getType_name();
        String type_id = areas.get(position).getType_id();
        Intent intent = new Intent();
        intent.putExtra("result",type_name);
        // Concatenation turns the id into a string, and a null id into the text null.
        intent.putExtra("id",""+type_id);
        // In dep_type mode only, the second row (position 1) also adds a bure extra to the result.
        if ("dep_type".equals(mode)&&position==1){
            intent.putExtra("bure","bure");
        }
        // The result with these extras is set before the screen finishes; it reaches the caller
        // only if this screen was started for a result.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void afterViewInit() {
    }
}
