/*
 * Shows one department's header (icon, name and description) above a tabbed pager with one content
 * list per tab. start packs the DepartmentItem into the intent, initData reads it back under the
 * same key, and initView fills the header and builds the pager adapter from the department's
 * content lists. The adapter creates every fragment up front. Its fragment list and the content
 * lists share indexes, so page titles and pages line up by position.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.DepartmentItem;
import com.drabetro.cloud.fragments.ContentListFragment;
import com.drabetro.cloud.utils.ImageLoader2;
import com.viewpagerindicator.TabPageIndicator;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDetailActivity extends BaseActivity {

    private DepartmentItem department;

    /**
     * Launches the screen; the "departmentItem" key must match the one initData reads.
     */
    public static void start(Context context, DepartmentItem departmentItem) {
        Intent intent = new Intent(context, DepartmentDetailActivity.class);
        intent.putExtra("departmentItem", departmentItem);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null) {
            department = (DepartmentItem) intent.getSerializableExtra("departmentItem");
        }
    }

    @Override
    protected void initView() {
        ImageView icon = findViewById(R.id.department_icon);
        TextView name = findViewById(R.id.department_name);
        TextView desc = findViewById(R.id.department_desc);

        // The icon is drawn through ImageLoader2 in the department's icon color, using list image
        // options 7.
        ImageLoader2.displayIcon(department.getIcon(), icon, department.getIconcolor(), ImageOptionsUtils.getListOptions(7));
        name.setText(department.getName());
        desc.setText(department.getDesc());

        ViewPager viewPager = findViewById(R.id.view_pager);
        TabPageIndicator tabIndicator = findViewById(com.cj.yun.yunshangzaoyang.R.id.indicator);

        DepartmentPagerAdapter adapter = new DepartmentPagerAdapter(getSupportFragmentManager(), department.getContentlists());
        viewPager.setAdapter(adapter);
        // The indicator is bound after the adapter is set, so it can read the page count and
        // titles from it.
        tabIndicator.setViewPager(viewPager);

    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_department_detail;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Takes the content lists when it is constructed and does not react to later changes in them.
     */
    class DepartmentPagerAdapter extends BaseFragmentPagerAdapter {

        List<DepartmentItem.ContentlistsBean> contentlists;
        List<BaseFragment> fragments = new ArrayList<>();

        public DepartmentPagerAdapter(FragmentManager fragmentManager, List<DepartmentItem.ContentlistsBean> contentlists) {
            super(fragmentManager);
            this.contentlists = contentlists;
            buildFragments();
        }

        /**
         * Each content list becomes a ContentListFragment whose only argument is that list's id
         * under "contentId". A null list gives no pages, so getCount returns 0.
         */
        private void buildFragments() {
            if (contentlists == null)
                return;
            for (DepartmentItem.ContentlistsBean contentlist : contentlists) {
                BaseFragment fragment = new ContentListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("contentId", contentlist.getContentlistid());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes contentlists directly, which works because buildFragments made exactly one
            // fragment per list, in the same order.
            return contentlists.get(position).getName();
        }
    }
}
