/*
 * Turns a list of menu entries into pager pages, one BaseFragment per entry with a non-empty type.
 * The fragment class is picked from the entry's submenu, short-video flag, type and app id, and
 * the page's settings are passed in a Bundle. Entries without a type get no page, so the entry
 * list and the page list can differ in length; pageIndexOf and entryIndexOf convert between their
 * indices. Changes are built in newFragments and swapped in by refreshFragments, which notifies
 * the pager. Because getItemPosition returns POSITION_NONE, every page is then requested again
 * through getItem.
 */
package com.drabetro.cloud.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.askpoliticsaccount.fragment.AskPoliticsFragment;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.fragments.BrokenFragment;
import com.drabetro.cloud.consult.fragments.ConsultFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.fragments.AppFragment;
import com.drabetro.cloud.fragments.DefaultFragment;
import com.drabetro.cloud.fragments.Individual2Fragment;
import com.drabetro.cloud.fragments.Individual3Fragment;
import com.drabetro.cloud.fragments.IndividualizationFragment;
import com.drabetro.cloud.fragments.LbsFragment;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.fragments.MediaFragment;
import com.drabetro.cloud.fragments.NewsAppFragment;
import com.drabetro.cloud.fragments.ShortVideoFragment;
import com.drabetro.cloud.fragments.StreamFragment;
import com.drabetro.cloud.fragments.SubMenuFragment;
import com.drabetro.cloud.officialaccount.fragments.OfficialAccountFragment;
import com.drabetro.cloud.rongjun.code.RongJunCodeHomeFragment;
import com.drabetro.cloud.wechatandweibo.fragment.TwoWeiPagerFragment;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MenuPagerAdapter extends BaseFragmentPagerAdapter {

    /**
     * Source of titles and keys; it may hold null or untyped entries, which have no page.
     */
    protected List<MenuChildEntity> menuChildEntities;
    /**
     * Pages in the order of the typed entries; getItem and getCount read only this list.
     */
    protected List<BaseFragment> fragments;
    /**
     * Staging list for the next page set; refreshFragments copies it into fragments and then
     * empties it.
     */
    protected List<BaseFragment> newFragments = new ArrayList<>();
    protected FragmentManager fragmentManager;
    protected LinkFragment.OnChangeViewByLinkListener changeViewByLinkListener;
    protected String pageSource;
    /**
     * Read only while pages are built, to set the isInSecondMenu and hideNav flags. Pages built by
     * the constructor are made before setMenuEntity can run, so they see null and get false.
     */
    private MenuEntity menuEntity;

    public MenuPagerAdapter(FragmentManager fragmentManager, List<MenuChildEntity> menuChildEntities,
        String pageSource, LinkFragment.OnChangeViewByLinkListener changeViewByLinkListener) {
        super(fragmentManager);
        this.fragments = new ArrayList<>();
        this.fragmentManager = fragmentManager;
        // A null list is replaced by an empty one. Otherwise the caller's list is kept and is
        // later edited in place by addMenuChild and removeMenuChild.
        this.menuChildEntities = menuChildEntities == null ? new ArrayList<MenuChildEntity>() : menuChildEntities;
        this.changeViewByLinkListener = changeViewByLinkListener;
        this.pageSource = pageSource;
        initFragments();
    }

    public void setMenuEntity(MenuEntity menuEntity) {
        this.menuEntity = menuEntity;
    }

    private void initFragments() {
        fragments.clear();
        for (MenuChildEntity menuChildEntity : menuChildEntities) {
            if (menuChildEntity != null && !StringUtils.isEmpty(menuChildEntity.getType())) {
                // Skipping null and untyped entries here is the same rule that pageIndexOf and
                // entryIndexOf count by.
                fragments.add(createFragment(menuChildEntity));
            }
        }
    }

    protected BaseFragment createFragment(MenuChildEntity menuChildEntity) {
        // A null entry gives no page and no arguments.
        if (menuChildEntity == null) {
            return null;
        }
        BaseFragment fragment = null;
        Bundle args = new Bundle();
        // The checks run in this order, so an entry with a non-empty submenu becomes a
        // SubMenuFragment whatever its type, and the short-video flag wins over every type check.
        if (menuChildEntity.getSubmenu() != null && menuChildEntity.getSubmenu().size() > 0) { // 二级菜单
            args.putSerializable("entity", menuChildEntity);
            fragment = new SubMenuFragment();
        } else if (menuChildEntity.getIsshortvideo() == 1) {  // 短视频
            args.putSerializable("entity", menuChildEntity);
            fragment = new ShortVideoFragment();
        } else if ("individual3".equals(menuChildEntity.getType())) { // 个性化
            args.putSerializable("entity", menuChildEntity);
            fragment = new Individual3Fragment();
        } else if (menuChildEntity.getType().equals("media")) { // 媒体
            args.putInt("menu_id", menuChildEntity.getMenuid());
            fragment = new MediaFragment();
        } else if (menuChildEntity.getType().equals("link")) { // 链接
            args.putString("url", menuChildEntity.getUrl());
            // True only when menuEntity is set, reports children and has a non-empty submenu; the
            // same test feeds each isInSecondMenu and hideNav flag below.
            args.putBoolean("isInSecondMenu", menuEntity != null && menuEntity.isHaschild() && menuEntity
                    .getSubmenu() != null
                    && menuEntity.getSubmenu().size() > 0);
            fragment = new LinkFragment();
        } else if (menuChildEntity.getType().equals("stream")) { // 流
            args.putSerializable("entity", menuChildEntity);
            args.putBoolean("isInSecondMenu", menuEntity != null && menuEntity.isHaschild() && menuEntity
                    .getSubmenu() != null
                    && menuEntity.getSubmenu().size() > 0);
            fragment = new StreamFragment();
        } else if (menuChildEntity.getType().equals("lbs")) { // 地址
            args.putSerializable("entity", menuChildEntity);
            fragment = createDefaultFragment(menuChildEntity);
        } else if (menuChildEntity.getType().equals("individualization")) {
            args.putSerializable("entity", menuChildEntity);
            fragment = createDefaultFragment(menuChildEntity);
        } else if (menuChildEntity.getType().equals("individual2")) {
            args.putSerializable("entity", menuChildEntity);
            fragment = createIndividual2Fragment();
        } else if (menuChildEntity.getType().equals("app")) { // APP
            // App entries pick their fragment by app id, and unknown ids fall through to the
            // default page.
            switch (menuChildEntity.getAppid()) {
                case 210:
                    args.putSerializable("entity", menuChildEntity);
                    args.putBoolean("isInSecondMenu", menuEntity != null && menuEntity.isHaschild() && menuEntity
                            .getSubmenu() != null
                            && menuEntity.getSubmenu().size() > 0);
                    fragment = new BrokenFragment();
                    break;
                case 209:
                case 213:
                    args.putSerializable("entity", menuChildEntity);
                    args.putBoolean("isInSecondMenu", menuEntity != null && menuEntity.isHaschild() && menuEntity
                            .getSubmenu() != null
                            && menuEntity.getSubmenu().size() > 0);
                    fragment = new StreamFragment();
                    break;
                case 212:
                    args.putSerializable("entity", menuChildEntity);
                    fragment = new NewsAppFragment();
                    break;
                case 400:
                    args.putSerializable("entity", menuChildEntity);
                    fragment = new AppFragment();
                    break;
                case 10003:
                    args.putSerializable("entity", menuChildEntity);
                    args.putBoolean("isInSecondMenu", menuEntity != null && menuEntity.isHaschild() && menuEntity
                            .getSubmenu() != null
                            && menuEntity.getSubmenu().size() > 0);
                    fragment = new AskPoliticsFragment();
                    break;
                case 10002:
                case 10015:
                    // These consult pages get the entry's name as their title instead of the whole
                    // entry.
                    args.putString("title", menuChildEntity.getName());
                    args.putBoolean("isInSecondMenu", menuEntity != null && menuEntity.isHaschild() && menuEntity
                            .getSubmenu() != null
                            && menuEntity.getSubmenu().size() > 0);
                    fragment = createConsultFragment();
                    break;
                case 308:
                    args.putSerializable("entity", menuChildEntity);
                    fragment = new OfficialAccountFragment();
                    break;
                case 10018:
                    args.putSerializable("entity", menuChildEntity);
                    args.putBoolean("hideBack", true);
                    args.putBoolean("hideNav", menuEntity != null && menuEntity.isHaschild() && menuEntity
                            .getSubmenu() != null
                            && menuEntity.getSubmenu().size() > 0);
                    fragment = createWechatFragment();
                    break;
                case 1510:
                    args.putSerializable("entity", menuChildEntity);
                    fragment = new RongJunCodeHomeFragment();
                    break;
                default:
                    args.putSerializable("entity", menuChildEntity);
                    fragment = createDefaultFragment(menuChildEntity);
            }
        } else {
            args.putSerializable("entity", menuChildEntity);
            fragment = createDefaultFragment(menuChildEntity);
        }
        if (fragment != null) {
            // Builds a slash-separated path: with pageSource "Home" and entry name "Sports" the
            // value is "Home/Sports"; with an empty pageSource it is just "Sports".
            args.putString("pageSource", StringUtils.isEmpty(pageSource) ? menuChildEntity.getName() : pageSource +
                    "/" + menuChildEntity.getName());
            fragment.setArguments(args);
            fragment.setChangeViewByLink(changeViewByLinkListener);
        }
        return fragment;
    }

    /**
     * This and the next two factories are hooks a subclass can override to supply its own page for
     * the individual2 type, the WeChat app id and the consult app ids.
     */
    protected BaseFragment createIndividual2Fragment() {
        return new Individual2Fragment();
    }

    protected BaseFragment createWechatFragment() {
        return new TwoWeiPagerFragment();
    }

    protected BaseFragment createConsultFragment() {
        return new ConsultFragment();
    }

    /**
     * Only "lbs" and "individualization" get their own classes here; every other type gets a
     * DefaultFragment.
     */
    protected BaseFragment createDefaultFragment(MenuChildEntity menuChildEntity) {
        String type = menuChildEntity.getType();
        if ("lbs".equals(type)) {
            return new LbsFragment();
        } else if ("individualization".equals(type)) {
            return new IndividualizationFragment();
        } else {
            return new DefaultFragment();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The position is a page index, not an entry index.
        return getFragment(position);
    }

    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 更新菜单顺序
     */
    public void updateMenuChildEntities(List<MenuChildEntity> updateMenuChildEntities) {
        // The list is copied, so later edits by addMenuChild or removeMenuChild do not reach the
        // caller's list.
        this.menuChildEntities = updateMenuChildEntities == null ? new ArrayList<MenuChildEntity>() : new
                ArrayList<>(updateMenuChildEntities);
        newFragments.clear();
        for (MenuChildEntity menuChildEntity : this.menuChildEntities) {
            if (menuChildEntity != null && !StringUtils.isEmpty(menuChildEntity.getType())) {
                BaseFragment fragment = createFragment(menuChildEntity);
                // A null page from an overriding createFragment is left out.
                if (fragment != null) newFragments.add(fragment);
            }
        }
        refreshFragments();
    }

    /**
     * 刷新片段
     */
    public void refreshFragments() {
        // fragments is set in the constructor and only ever replaced here, so this branch runs on
        // every call; an empty staging list leaves no pages.
        if (fragments != null) {
            fragments = new ArrayList<>(newFragments);
            newFragments.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 获取当前的Item
     */
    public ArrayList<MenuChildEntity> getMenuChildEntities() {
        // Returns the live entry list, not a copy; copyMenuChildEntities gives a separate
        // LinkedList.
        return (ArrayList<MenuChildEntity>) menuChildEntities;
    }

    public List<MenuChildEntity> copyMenuChildEntities() {
        return new LinkedList<>(menuChildEntities);
    }

    /**
     * 增加新item
     */
    public void addMenuChild(MenuChildEntity menuChild) {
        if (menuChild == null || StringUtils.isEmpty(menuChild.getType())) return;
        // Seeds the staging list with the current pages, so the new page is appended after them
        // rather than replacing them.
        if (newFragments.isEmpty()) newFragments = new ArrayList<>(fragments);
        newFragments.add(createFragment(menuChild));
        menuChildEntities.add(menuChild);
        refreshFragments();
    }

    /**
     * 删除Item
     */
    public void removeMenuChild(MenuChildEntity menuChild) {
        // Entries are matched by menuid, from the last one down; null entries match none. An entry
        // with a page takes its staged page with it.
        if (newFragments.isEmpty()) newFragments = new ArrayList<>(fragments);
        if (menuChildEntities != null) {
            for (int i = menuChildEntities.size() - 1; i >= 0; i--) {
                if (menuChildEntities.get(i) != null && menuChild.getMenuid() == menuChildEntities.get(i).getMenuid()) {
                    // Going from the end leaves the entries before i unchanged, so pageIndexOf(i)
                    // still counts the right pages. Example: for entries [A link, B untyped, C
                    // stream], removing C at i = 2 removes page 1.
                    if (!StringUtils.isEmpty(menuChildEntities.get(i).getType())) newFragments.remove(pageIndexOf(i));
                    menuChildEntities.remove(i);
                }
            }
            refreshFragments();
        }
    }

    /**
     * 刷新当前H5页面
     */
    public void reloadLinkPage(int position) {
        // The position is taken as an entry index here: it is checked for a link entry, then
        // mapped to that entry's page.
        if (isLinkAt(position)) {
            if (fragments.get(pageIndexOf(position)) != null) {
                fragments.get(pageIndexOf(position)).reloadWebView();
            }
        }
    }

    /**
     * The page of the entry at entryIndex: entries without a type before it have no page.
     */
    public int pageIndexOf(int entryIndex) {
        // Counts the non-null, typed entries before entryIndex: for [A typed, B untyped, C typed],
        // pageIndexOf(2) is 1.
        int page = 0;
        for (int i = 0; i < entryIndex; i++) {
            if (menuChildEntities.get(i) != null && !StringUtils.isEmpty(menuChildEntities.get(i).getType())) page++;
        }
        return page;
    }

    /**
     * The entry whose page is at pageIndex (the inverse of pageIndexOf); the entry count when none is.
     */
    public int entryIndexOf(int pageIndex) {
        int page = -1;
        for (int i = 0; i < menuChildEntities.size(); i++) {
            // The pre-increment counts each typed entry, so for the same list entryIndexOf(1) is
            // 2, and entryIndexOf(5) is 3, the entry count.
            if (menuChildEntities.get(i) != null && !StringUtils.isEmpty(menuChildEntities.get(i).getType()) && ++page == pageIndex) return i;
        }
        return menuChildEntities.size();
    }

    /**
     * 是否是嵌入页面
     */
    public boolean isLinkAt(int position) {
        return menuChildEntities != null && menuChildEntities.size() > position && menuChildEntities.get(position) !=
                null && "link"
                .equals(menuChildEntities.get(position).getType());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            // The position is a page index. When no entry matches, the lookup past the end throws
            // and the first entry's name is used instead.
            return menuChildEntities.get(entryIndexOf(position)).getName();
        } catch (Exception e) {
            return menuChildEntities.get(0).getName();
        }
    }

    @Override
    public String getItemKey(int position) {
        if (menuChildEntities != null && !menuChildEntities.isEmpty()) {
            MenuChildEntity entity = menuChildEntities.get(entryIndexOf(position));
            // Joins menuid, contentId and siteid with no separator, so 12, 3 and 4 give "1234".
            return "" + entity.getMenuid() + entity.getContentId() + entity.getSiteid();
        }
        // With no entries, the key is the position itself as text.
        return "" + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are always recreated
        return POSITION_NONE;
    }
}
