/*
 * Drives the ask-politics home screen: a paged question list inside a pull-to-refresh view, topped
 * by header views that are built on first data. afterViewInit starts a first-page list load and a
 * start-data request together. The list response fills the slide carousel and the question rows,
 * while the start data fills the eight-entry category grid, and whichever lands first adds the
 * headers. pageIndex and hasNextPage carry paging state between the pull-down reset, scroll loads
 * and each response. Grid taps route by position to other screens, some behind a login check, and
 * the last refresh time is saved per menu id.
 */
package com.drabetro.cloud.askpoliticsaccount.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import com.drabetro.cloud.askpoliticsaccount.adapters.CategoryAdapter;
import com.drabetro.cloud.askpoliticsaccount.adapters.MyQuestionAdapter;
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskRankActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskSearchActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskStatementActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.MyAskActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.NewDepartmentListActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.ThreeCommonActivity;
import com.drabetro.cloud.askpoliticsaccount.entity.AskCategoryEntity;
import com.drabetro.cloud.askpoliticsaccount.view.AskSlideView;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.api.ConsultDataApi;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.helper.ClickTracker;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.listener.SlideItemClickListener;
import com.drabetro.cloud.politics.LinkLauncher;
import com.drabetro.cloud.politics.entity.PoliticsMenuData;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.ScrollViewGridView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter.OnItemActionListener;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases.OnRefreshListener;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the question list with three header views (search bar, slide carousel, category grid). The
 * headers are added once, by the start data or the first list page with slides, whichever comes
 * first; slideNewsView and categoryGrid stay null until then.
 */
public class AskPoliticsFragment extends BaseFragment implements OnItemClickListener, SlideItemClickListener, OnRefreshListener, OnItemActionListener {
    /**
     * Checked by handleStartData, handleListData and the tab pause/resume hooks to tell whether
     * the headers already exist.
     */
    protected BaseSlideNewsView slideNewsView;
    private PullToRefreshRecyclerView refreshView;
    /**
     * Time of the last successful load in whole seconds, persisted under menuId; it is multiplied
     * by 1000 before formatting the label.
     */
    private long lastRefreshTime = 0L;

    /**
     * Next page to request; reset to 1 by pull-down and raised by one after each page that reports
     * a next page. Page 1 is also the only case that clears the list and reacts to empty or failed
     * results.
     */
    private int pageIndex = 1;
    /**
     * pageSize, listType, sortType and sortFlag are passed unchanged to every list request;
     * nothing in this class changes them.
     */
    private int pageSize = 20;
    private int listType = 0;
    private String sortType = "1";
    private int sortFlag = 0;
    private RecyclerViewWithHeaderFooter recyclerView;
    private MyQuestionAdapter adapter;
    private String menuId;
    private MenuChildEntity menuEntity;
    /**
     * Set from each successful non-empty response and read by onPullUpToRefresh to decide whether
     * another request is made.
     */
    private boolean hasNextPage;
    /**
     * Holds only the most recent list request, the one cancelled in onDestroy.
     */
    private OpenCmsClient consultRequest;
    private ScrollViewGridView categoryGrid;
    private CategoryAdapter categoryAdapter;
    private LoadingView loadingView;
    /**
     * Rebuilt by buildCategories; its index order is what the grid's onItemClick switches on.
     */
    private List<AskCategoryEntity> categories = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.ask_politics_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The menu entity comes from the fragment arguments; menuId stays null when it is absent,
        // and menuId is the key used to store the refresh time.
        menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        if (menuEntity != null) {
            menuId = menuEntity.getMenuid() + "";
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.ask_politics_loading_view);
        loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));
        // Tapping the failed view hides it and restarts a page-1 load through the same
        // pull-refresh call used at startup.
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadingView.loadSuccess();
                refreshView.doPullRefreshing(true, 50);
            }
        });
        refreshView = findView(R.id.ask_politics);
        refreshView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = (RecyclerViewWithHeaderFooter) refreshView.getRefreshableView();
        // Loading more pages is driven by scrolling to the end rather than by a pull-up gesture.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
        // The adapter reports row taps back to onItemClick(int, View).
        adapter = new MyQuestionAdapter(currentActivity);
        adapter.setOnItemActionListener(this);
        recyclerView.setAdapter(adapter);
        findView(R.id.pull_to_refresh_header_content).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        findView(R.id.pull_to_load_footer_content).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
    }

    private void initHeaderView() {
        // Headers are added in the order search bar, carousel, category grid, so they sit above
        // the questions in that order.
        View searchHeader = LayoutInflater.from(currentActivity).inflate(R.layout.ask_search_view_five, null);
        // The fragment itself is the click listener, so onClick opens the search screen.
        searchHeader.setOnClickListener(this);
        recyclerView.addHeaderView(searchHeader);
        slideNewsView = new AskSlideView(currentActivity);
        slideNewsView.setSingleTouchListener(this);
        // The carousel is wrapped in a plain LinearLayout before being added as a header.
        LinearLayout slideLayout = new LinearLayout(currentActivity);
        slideLayout.addView(slideNewsView);

        recyclerView.addHeaderView(slideLayout);
        View categoryView = LayoutInflater.from(currentActivity).inflate(R.layout.ask_politics_head, null);
        categoryGrid = categoryView.findViewById(com.cj.yun.yunshangzaoyang.R.id.ask_category_grid);
        categoryGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Grid taps go to onItemClick(AdapterView, ...), which routes by grid position.
        categoryGrid.setOnItemClickListener(this);
        // The adapter starts empty; buildCategories fills it once start data arrives, and that
        // step needs this adapter to exist.
        categoryAdapter = new CategoryAdapter();
        categoryGrid.setAdapter(categoryAdapter);
        recyclerView.addHeaderView(categoryView);
    }

    @Override
    protected void afterViewInit() {
        // Restores the stored refresh time, or 0 when none is stored, and shows it; a stored 1500
        // becomes 1,500,000 ms for the formatter.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(menuId, 0);
        if (refreshView != null) {
            String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshView.setLastUpdatedLabel(label);
        }
        // The list load and the start-data request run at the same time; neither waits for the
        // other.
        refreshView.doPullRefreshing(true, 50);
        loadStartData();

    }

    private void loadStartData() {
        ConsultDataApi.requestStartData(currentActivity, new CmsBackgroundSubscriber(currentActivity) {
            @Override
            public void onSuccess(Object o) {
                ConsultStartDataEntity entity = (ConsultStartDataEntity) o;
                handleStartData(entity);
            }

            // A null response leaves the grid unfilled. Otherwise the headers are ensured before
            // buildCategories, because buildCategories writes into categoryAdapter, which
            // initHeaderView creates.
            private void handleStartData(ConsultStartDataEntity entity) {
                if (entity == null) {
                    return;
                }
                PoliticsMenuData data = entity.getMenudata();
                // Each call adds three more headers to the list, so only the first answer adds them.
                if (slideNewsView == null) initHeaderView();
                buildCategories(data);
            }

            // A failed start-data request is ignored; the grid stays empty, or absent if no list
            // page has created the headers.
            @Override
            public void onFailure(String message) {

            }
        });
    }

    /** The search header: the question search. */
    @Override
    public void onClick(View v) {
        startActivity(new Intent(currentActivity, AskSearchActivity.class));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        // Pull-down always restarts from page 1; the page-1 response then clears the adapter
        // before appending.
        pageIndex = 1;
        loadConsultList();
    }

    private void buildCategories(PoliticsMenuData data) {
        // Clears first so a repeated start-data response replaces the eight entries instead of
        // adding to them.
        categories.clear();
        // The first four entries have fixed labels and icons and no content id; the screens they
        // open need none.
        AskCategoryEntity askQuest = new AskCategoryEntity();
        askQuest.name = "我要问政";
        askQuest.icon = R.drawable._s_icon_wywz;

        AskCategoryEntity departmentList = new AskCategoryEntity();
        departmentList.name = "部门列表";
        departmentList.icon = R.drawable._s_icon_bmlb;

        AskCategoryEntity score = new AskCategoryEntity();
        score.name = "满意度排行";
        score.icon = R.drawable._s_icon_mydph;

        AskCategoryEntity replyRate = new AskCategoryEntity();
        replyRate.name = "回复率排行";
        replyRate.icon = R.drawable._s_icon_hflph;

        // When data or its news entry is null, a new empty MenuChildEntity is used, so the tile
        // still appears with its fixed name and the list id of an empty entity.
        MenuChildEntity news = data != null && data.getNews() != null ? data.getNews() : new MenuChildEntity();
        // The name is set on the entity itself and then copied into the tile; the report and reply
        // tiles below follow the same pattern.
        news.setList_name("问政新闻");
        AskCategoryEntity newsCategory = new AskCategoryEntity();
        newsCategory.name = news.getList_name();
        newsCategory.icon = R.drawable._s_icon_wzxw;
        // contentid carries the list id to ThreeCommonActivity in grid positions 4 to 6.
        newsCategory.contentid = news.getList_id();

        MenuChildEntity report = data != null && data.getReport() != null ? data.getReport() : new MenuChildEntity();
        report.setList_name("问政报告");
        AskCategoryEntity reportCategory = new AskCategoryEntity();
        reportCategory.name = report.getList_name();
        reportCategory.icon = R.drawable._s_con_wzbg;
        reportCategory.contentid = report.getList_id();

        MenuChildEntity reply = data != null && data.getReply() != null ? data.getReply() : new MenuChildEntity();
        reply.setList_name("每周回复");
        AskCategoryEntity replyCategory = new AskCategoryEntity();
        replyCategory.name = reply.getList_name();
        replyCategory.icon = R.drawable._s_icon_mrhf;
        replyCategory.contentid = reply.getList_id();


        // The last entry, position 7, opens the user's own questions behind a login check.
        AskCategoryEntity myAsk = new AskCategoryEntity();
        myAsk.name = "我的问政";
        myAsk.icon = R.drawable._s_icon_gdly;

        // The order here must match the positions handled in onItemClick
        categories.add(askQuest);
        categories.add(departmentList);
        categories.add(score);
        categories.add(replyRate);
        categories.add(newsCategory);
        categories.add(reportCategory);
        categories.add(replyCategory);
        categories.add(myAsk);

        // The adapter is given the same list object that onItemClick indexes.
        categoryAdapter.setData(currentActivity, categories);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases bases) {
        // When no further page is known, both refresh states are closed and the footer is told
        // there is no more data, so no request is made.
        if (hasNextPage) {
            loadConsultList();
        } else {
            refreshView.onPullDownRefreshComplete();
            refreshView.onPullUpRefreshComplete();
            refreshView.setHasMoreData(false);
        }

    }


    private void loadConsultList() {
        // The request uses the current pageIndex; the callbacks below read pageIndex again to tell
        // a first page from a later one.
        consultRequest = CTMediaCloudRequest.getInstance().requestConsultMainList(listType, sortType, pageSize, pageIndex, sortFlag, ConsultListDataEntity.class,
                new CmsBackgroundSubscriber(currentActivity) {
                    @Override
                    public void onSuccess(Object o) {
                        ConsultListDataEntity entity = (ConsultListDataEntity) o;
                        handleListData(entity);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Both refresh spinners stop, but the refresh time is not saved. Only a
                        // failed page 1 shows the failed view and a toast; a failed later page
                        // keeps pageIndex, so the next scroll load asks for the same page again.
                        finishLoading(false);
                        if(pageIndex == 1){
                            loadingView.loadFailed();
                            ToastUtils.show(AskPoliticsFragment.this.getContext(), AskPoliticsFragment.this.getString(R.string.load_fail));
                        }
                    }

                    private void handleListData(ConsultListDataEntity entity) {
                        // Any answer, even an empty one, hides the loading view and saves the
                        // refresh time.
                        loadingView.loadSuccess();
                        finishLoading(true);
                        // Nothing to show when there are no slides, no items and no categories
                        if (entity == null || (isListEmpty(entity.getFlash()) && isListEmpty(entity.getData()) && (entity.getCategoryEntities() == null || entity.getCategoryEntities().size() == 0))) {
                            // An empty later page keeps the existing rows, and only page 1 shows
                            // the empty view. The early return leaves hasNextPage and pageIndex
                            // unchanged.
                            if(pageIndex == 1){
                                loadingView.loadEmpty();
                            }
                            return;
                        }
                        List<ConsultNewsItem> consultNewsItems = entity.getData();
                        // Page 1 replaces the list; later pages only append.
                        if (pageIndex == 1) {
                            adapter.clear();
                            // Slides are rebuilt only on page 1 and only when the flash list is
                            // non-null; a null list leaves whatever the carousel already showed.
                            if (entity.getFlash() != null) {
                                if (slideNewsView == null) initHeaderView();
                                List<NewItem> newsItems = new ArrayList<>();
                                // Each flash item is copied field by field into a NewItem, with
                                // its icon becoming the thumb, because the carousel binds lists of
                                // NewItem.
                                for (ConsultNewsItem item : entity.getFlash()) {
                                    NewItem newItem = new NewItem();
                                    newItem.setTitle(item.getTitle());
                                    newItem.setSiteid(item.getSiteid());
                                    newItem.setThumb(item.getIcon());
                                    newItem.setContentid(item.getContentid());
                                    newItem.setUrl(item.getUrl());
                                    newsItems.add(newItem);
                                }
                                SlideNewsEntity slideEntity = new SlideNewsEntity();
                                slideEntity.setLists(newsItems);
                                slideEntity.setQtime(2);
                                slideNewsView.bindData(slideEntity);
                            }
                        }
                        adapter.appendToList(consultNewsItems);
                        // Example: page 1 answered with nextpage true moves pageIndex to 2 for the
                        // next scroll load; false keeps pageIndex and turns off the footer's
                        // more-data state.
                        hasNextPage = entity.isNextpage();
                        if(hasNextPage){
                            pageIndex++;
                        }else{
                            refreshView.setHasMoreData(false);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int position, View photoImage) {
        // Skips taps made before any rows exist; position indexes the adapter's list directly.
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            ConsultNewsItem item = adapter.getList().get(position);
            // Marks the item read in memory before opening it.
            item.setIsReaded(1);
            // The click tag is PLATFORM followed by the content id, so content id 42 gives
            // PLATFORM42.
            String tag = "PLATFORM" + item.getContentid() + "";
            ClickTracker.recordClick(currentActivity, photoImage, tag);
            LinkLauncher.openLink(currentActivity, item.getUrl(), item.getTitle(), item.getThumb());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entry is looked up before the switch because the ranking and list screens take its
        // name as their title.
        AskCategoryEntity category = categories.get(position);
        switch (position) {
            case 0:
                // Position 0: a logged-out user is sent to login and the ask page is not opened.
                if (checkLogin(LoginType.DEFAULT_TYPE)) {
                    openAskPage();
                }
                break;
            case 1:
                Intent department = new Intent(currentActivity, NewDepartmentListActivity.class);
                department.putExtra("itemEntity", menuEntity);
                startActivity(department);
                AnimationUtil.setActivityAnimation(getContext(), 0);
                break;

            // Positions 2 and 3 open the same ranking screen; only the title extra, under the key
            // tittle, tells them apart.
            case 2:
            case 3:
                Intent rank = new Intent(currentActivity, AskRankActivity.class);
                rank.putExtra("tittle", category.name);
                startActivity(rank);
                AnimationUtil.setActivityAnimation(getContext(), 0);
                break;

            // Positions 4 to 6 open one shared list screen, told apart by the title and by the
            // list id copied from start data.
            case 4:
            case 5:
            case 6:
                Intent news = new Intent(currentActivity,ThreeCommonActivity.class);
                news.putExtra("tittle",category.name);
                news.putExtra("contentid",category.contentid);
                startActivity(news);
                AnimationUtil.setActivityAnimation(getContext(), 0);
                break;
            case 7:
                if (checkLogin(LoginType.DEFAULT_TYPE)) {
                    startActivity(new Intent(currentActivity, MyAskActivity.class));
                    AnimationUtil.setActivityAnimation(getContext(), 0);
                }
                break;
        }
    }

    protected boolean checkLogin(LoginType type) {
        // Returns false after launching login, so callers just skip their action.
        if (AccountUtils.isLogin(currentActivity)) {
            return true;
        } else {
            ActivityUtils.startLoginActivity(currentActivity, type);
            return false;
        }
    }

    private void openAskPage() {
        // When nothing is saved under askstatement, the statement screen is shown first; once a
        // value exists, the question form opens directly.
        if (StringUtils.isEmpty(XmlUtils.getInstance(currentActivity).getKeyStringValue("askstatement", ""))) {
                startActivity(new Intent(currentActivity, AskStatementActivity.class));
                AnimationUtil.setActivityAnimation(currentActivity, 0);
        } else {
            startActivity(new Intent(currentActivity, AskQuestionActivity.class));
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        }
    }

    @Override
    public void onSlideItemClick(int i) {
        // Returns early while the carousel has no bound slides.
        if (slideNewsView == null || slideNewsView.getSlideEntity() == null || slideNewsView.getSlideEntity().getLists() == null
                || slideNewsView.getSlideEntity().getLists().size() == 0) {
            return;
        }
        // The tapped slide is wrapped alone in a one-item list at position 0 for the detail
        // screen.
        NewItem newsItem = slideNewsView.getSlideEntity().getLists().get(i);
        NewsItemEntity newsItemEntity = new NewsItemEntity();
        List<NewItem> lists = new ArrayList<>();
        lists.add(newsItem);
        newsItemEntity.setPosition(0);
        newsItemEntity.setLists(lists);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", newsItemEntity);
        ActivityUtils.startNewsDetailActivity(currentActivity, new Intent(), bundle, newsItem, true);
    }

    /**
     * Called by both list callbacks; only success stores the new refresh time.
     */
    private void finishLoading(boolean isSuccess) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (isSuccess) {
            saveRefreshTime();
        }
    }

    private void saveRefreshTime() {
        // The label is built from milliseconds while the stored value is whole seconds, matching
        // the multiplication by 1000 in afterViewInit; 12,345 ms is stored as 12.
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(menuId, lastRefreshTime);
        refreshView.setLastUpdatedLabel(label);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the list request held in consultRequest.
        cancelApiRequest(consultRequest);
    }

    protected boolean isListEmpty(List<ConsultNewsItem> list) {
        // Null and empty lists count the same.
        return list == null || list.size() == 0;
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        // Carousel autoplay stops when the tab is left; the call is skipped while the headers do
        // not exist yet.
        if (slideNewsView != null) {
            slideNewsView.stopPlay();
        }
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        // Autoplay restarts when the tab returns, again only once the carousel exists.
        if (slideNewsView != null) {
            slideNewsView.startPlay();
        }
    }

}
