/*
 * Defines the lifecycle calls a special-topic page must answer, plus a static factory that picks
 * the implementation from the app template and the special type.
 */
package com.drabetro.cloud.fragmentfactory;

import android.content.Context;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.cjy.fragment.CjySpecialTabFragment;
import com.drabetro.cloud.cjy.fragment.CjySpecialTagFragment;
import com.drabetro.cloud.fragments.CjyNewsSpecialFragment;
import com.drabetro.cloud.fragments.NewsSpecialFragment;

public interface FragmentFactory {
    void reload();

    BaseFragment getFragment();

    void onShow();

    void onHide();

    public static FragmentFactory createFragment(Context context, int specialType) {
        int template = TemplateManager.getTemplates(context);
        // Only templates 5 and up look at specialType: 4 gives the tag page, 3 the tab page,
        // anything else the default; template 4 with specialType 4 still yields
        // NewsSpecialFragment.
        if (template >= 5) {
            if (specialType == 4) {
                return new CjySpecialTagFragment();
            } else if (specialType == 3) {
                return new CjySpecialTabFragment();
            } else {
                return new CjyNewsSpecialFragment();
            }
        } else {
            return new NewsSpecialFragment();
        }
    }
}
