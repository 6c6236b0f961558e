/*
 * Generic list screen driven by two intent extras: contentId picks the content and title, when
 * non-empty, replaces the TitleView's text. afterViewInit adds whatever createFragment returns to
 * the container, so a subclass changes the list just by overriding createFragment and reusing the
 * protected contentId. initView reads title, so it relies on initData having run first.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.fragments.ContentListFragment;
import com.drabetro.cloud.views.TitleView;
import com.calnolor.cj_yun.R;

public class TwentyFourMoreActivity extends BaseActivity {
    /**
     * Protected so subclasses can pass the same id to the fragments they create.
     */
    protected String contentId;
    private String title;

    public static void start(Context context, String contentId, String title) {
        Intent intent = new Intent(context, TwentyFourMoreActivity.class);
        intent.putExtra("contentId", contentId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null != intent) {
            contentId = intent.getStringExtra("contentId");
            title = intent.getStringExtra("title");
        }
    }

    @Override
    protected void initView() {
        TitleView view = findView(R.id.title_view);
        // A null or empty title leaves the TitleView with whatever text it already had.
        if (!TextUtils.isEmpty(title)) {
            view.setTitle(title);
        }
    }

    @Override
    protected void afterViewInit() {
        // createFragment is called once here and its result is added to the container with
        // commitAllowingStateLoss.
        getSupportFragmentManager().beginTransaction().add(com.cj.yun.yunshangzaoyang.R.id.container, createFragment()).commitAllowingStateLoss();
    }

    /**
     * The default is a ContentListFragment whose only argument is contentId; subclasses return
     * their own fragment from this method.
     */
    protected BaseFragment createFragment() {
        BaseFragment fragment = new ContentListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentId", contentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_24_hotnews_more;
    }

    @Override
    public void onClick(View v) {

    }
}
