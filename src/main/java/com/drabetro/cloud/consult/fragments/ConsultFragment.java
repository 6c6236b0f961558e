/*
 * Fills a consult page with two requests in sequence. It first asks for the start data, then for
 * the area list. The pager adapter is built only after both succeed. Either failure shows the
 * message as a toast and leaves the pager without an adapter. The client field always holds the
 * request in flight, so onDestroy cancels whichever step is running.
 */
package com.drabetro.cloud.consult.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.adapter.ConsultPagerAdapter;
import com.drabetro.cloud.consult.api.ConsultDataApi;
import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.views.SlideViewPager;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.List;

/**
 * A consult entry (apps 10002 and 10015; argument "title"): under the title, the consult start data
 * and the consult pages from the server, one page per area item (ConsultPagerAdapter).
 */
public class ConsultFragment extends BaseFragment {

    private SlideViewPager viewPager;
    /**
     * Reassigned inside the first callback, so it points to the area request once that starts.
     */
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
        // Needs arguments with "title"; without any arguments, getArguments() is null and this
        // throws.
        titleView.setText(getArguments().getString("title"));
        viewPager = findView(R.id.consult_pager);
    }

    @Override
    protected void afterViewInit() {
        client = ConsultDataApi.requestStartData(currentActivity, new CmsSubscriber<ConsultStartDataEntity>(currentActivity) {
            @Override
            public void onSuccess(final ConsultStartDataEntity startData) {
                // Replacing client here makes onDestroy cancel the area request, not the finished
                // start request.
                client = CTMediaCloudRequest.getInstance().requestConsultAreas(ConsultAreaItemEntity.class,
                        new CmsListSubscriber<ConsultAreaItemEntity>(currentActivity) {
                            @Override
                            public void onSuccess(List<ConsultAreaItemEntity> areaItems) {
                                // The child fragment manager ties the pager's page fragments to
                                // this fragment rather than to the activity. startData, final in
                                // the outer callback, reaches every page through the adapter.
                                ConsultPagerAdapter pagerAdapter = new ConsultPagerAdapter(currentActivity, getChildFragmentManager(), startData);
                                pagerAdapter.setAreaItems(areaItems);
                                // The pager gets its adapter only here, after both responses.
                                viewPager.setAdapter(pagerAdapter);
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtils.show(currentActivity, message);
                            }
                        });
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(currentActivity, message);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels before super.onDestroy, so no callback touches the views after teardown begins.
        cancelApiRequest(client);
        super.onDestroy();
    }
}
