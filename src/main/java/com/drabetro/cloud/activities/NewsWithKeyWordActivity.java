/*
 * Reuses the parent's title bar and single-fragment container and adds a keyword. start passes the
 * keyword both as the keyword and as the title, so the parent shows it as the heading. start sets
 * no contentId extra, so when launched that way the contentId handed to the fragment is null.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.fragments.KeywordNewsFragment;

/**
 * 关键字新闻列表页面，继承TwentyFourMoreActivity，在createFragment方法中创建KeywordNewsFragment
 */
public class NewsWithKeyWordActivity extends TwentyFourMoreActivity {
    private String keyword;

    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, NewsWithKeyWordActivity.class);
        intent.putExtra("keyword", keyword);
        // The same keyword is put under "title" so the parent's initData and initView show it
        // without any extra code.
        intent.putExtra("title", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // super runs first so contentId and title are read by the parent before the keyword is
        // read here.
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            keyword = intent.getStringExtra("keyword");
        }
    }

    @Override
    protected BaseFragment createFragment() {
        BaseFragment fragment = new KeywordNewsFragment();
        Bundle bundle = new Bundle();
        // contentId is the parent's protected field; it is null unless the launching intent
        // carried a contentId extra.
        bundle.putString("contentId", contentId);
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }
}
