package com.drabetro.cloud.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calnolor.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class CountingFragment extends BaseFragment {
        int dataCount;
        int viewCount;
        boolean viewWasSet = true;

        @Override
        protected int getLayoutId() {
            return R.layout.base_login_activity;
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
            dataCount++;
        }

        @Override
        protected void initView(View view) {
            viewCount++;
            viewWasSet &= getView() == view && findView(R.id.base_login_submit) != null;
        }

        @Override
        protected void afterViewInit() {
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Test
    public void initDataOncePerInstanceAndInitViewOnEachViewOnceItExists() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CountingFragment fragment = new CountingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // detach + attach drops the view and makes a new one, as a pager does with its pages
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();

        assertEquals(1, fragment.dataCount);
        assertEquals(2, fragment.viewCount);
        assertTrue(fragment.viewWasSet);
    }
}
