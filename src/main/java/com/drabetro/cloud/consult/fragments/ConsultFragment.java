package com.drabetro.cloud.consult.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.adapters.MenuPagerAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.api.ConsultDataApi;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.views.SlideViewPager;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * A consult entry (apps 10002 and 10015; argument "title"): under the title, the lists the consult
 * start data names (news, reports, replies), each a page with its content list.
 */
public class ConsultFragment extends BaseFragment {

    private SlideViewPager viewPager;
    private OpenCmsClient client;

    @Override
    protected int getLayoutId() {
        return R.layout.consult_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        TextView titleView = findView(R.id.consult_title);
        titleView.setText(getArguments().getString("title"));
        viewPager = findView(R.id.consult_pager);
    }

    @Override
    protected void afterViewInit() {
        client = ConsultDataApi.requestStartData(currentActivity, new CmsSubscriber<ConsultStartDataEntity>(currentActivity) {
            @Override
            public void onSuccess(ConsultStartDataEntity startData) {
                List<MenuChildEntity> lists = new ArrayList<>();
                if (startData.getMenudata() != null) {
                    for (MenuChildEntity list : new MenuChildEntity[]{startData.getMenudata().getNews(),
                            startData.getMenudata().getReport(), startData.getMenudata().getReply()}) {
                        if (list != null && list.getList_id() != null) {
                            list.setType("list");
                            list.setName(list.getList_name());
                            list.setContentId(Integer.parseInt(list.getList_id()));
                            lists.add(list);
                        }
                    }
                }
                viewPager.setAdapter(new MenuPagerAdapter(getChildFragmentManager(), lists, startData.getPageSource(), changeViewByLink));
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(currentActivity, message);
            }
        });
    }

    @Override
    public void onDestroy() {
        cancelApiRequest(client);
        super.onDestroy();
    }
}
