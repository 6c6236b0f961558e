/*
 * Shows a pull-to-refresh list of questions for a department, bureau or city, 20 a page. initData
 * settles the department, id, area and title from the intent extras. initView builds the title
 * bar, the loading view, the list and a ConsultListPager that shares the list, the loading view
 * and the adapter. Pull-down restarts the pager and requests again, scrolling to the end asks for
 * the next page while the pager has one, and the pager's subscriber receives each result. The ask
 * button in the title bar appears only when a department is known, and leads through sign-in and
 * the statement to the ask wizard.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.askpoliticsaccount.adapters.MyQuestionAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.consult.api.ConsultDataApi;
import com.drabetro.cloud.consult.api.ConsultListPager;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politics.LinkLauncher;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;

/**
 * The questions of one department ("entity", from the department list), bureau ("list_type" 1,
 * "dept_id", "dept_name") or city ("list_type" 2, "area" province|city|area, "dept_name"), 20 a
 * page. A department or bureau can be asked from here, with it preset in the ask wizard.
 */
public class DepAskListActivity extends BaseFragmentActivity implements PullToRefreshBases.OnRefreshListener,
        BaseRecyclerViewAdapter.OnItemActionListener {

    /**
     * 1 selects the bureau list and 2 the city list; with no extra it stays 0.
     */
    private int listType;
    /**
     * Kept as a string for the request; it is "0" when neither an entity nor dept_id is given.
     */
    private String deptId;
    /**
     * The area extra as given, possibly null, passed on unchanged to the request.
     */
    private String area;
    private String title;
    /**
     * Non-null only for an entity or a bureau; it decides whether the ask button appears, and it
     * is handed to the ask screens.
     */
    private ConsultDepartmentEntity department;
    private PullToRefreshRecyclerView refreshView;
    private LoadingView loadingView;
    private MyQuestionAdapter adapter;
    /**
     * The last request, kept so onDestroy can cancel it.
     */
    private OpenCmsClient request;
    private ConsultListPager pager;

    @Override
    protected int getLayoutId() {
        return R.layout.dep_ask_list_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        department = (ConsultDepartmentEntity) getIntent().getSerializableExtra("entity");
        listType = getIntent().getIntExtra("list_type", 0);
        area = getIntent().getStringExtra("area");
        // An entity wins over the separate extras: its id and name are used, and list_type is
        // still read as given.
        if (department != null) {
            deptId = department.getId() + "";
            title = department.getName();
        } else {
            deptId = getIntent().getIntExtra("dept_id", 0) + "";
            title = getIntent().getStringExtra("dept_name");
            // A bureau gets a department built from its id and name so it can be asked; a city
            // (list_type 2) leaves department null and gets no ask button.
            if (listType == 1) {
                department = new ConsultDepartmentEntity();
                department.setId(getIntent().getIntExtra("dept_id", 0));
                department.setName(title);
            }
        }
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        // A missing dept_name gives an empty title rather than null.
        titleView.setTitle(title == null ? "" : title);
        if (department != null) {
            titleView.initRightView();
            TextView askView = titleView.findViewById(R.id.title_right);
            askView.setText(R.string.put_question_label);
            askView.setOnClickListener(this);
        }
        loadingView = findView(R.id.dep_ask_loading_view);
        // Retrying after a failed load runs the same pull refresh as the first load.
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                refreshView.doPullRefreshing(true, 50);
            }
        });
        refreshView = findView(R.id.dep_ask_list);
        // More questions are loaded by scrolling rather than by pulling up.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        adapter = new MyQuestionAdapter(activity);
        adapter.setOnItemActionListener(this);
        // The pager is built after the adapter and the loading view exist, since it takes both
        // along with the list view.
        pager = new ConsultListPager(refreshView, loadingView, adapter);
        ((RecyclerViewWithHeaderFooter) refreshView.getRefreshableView()).setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // Shows the loading state and starts the first load through the refresh view.
        loadingView.startLoading();
        refreshView.doPullRefreshing(true, 50);
    }

    private void loadQuestions() {
        // Asks for 20 questions of the page the pager holds, and the pager's subscriber puts the
        // result into the list. For example, list_type 1 with dept_id 7 asks with deptId "7".
        request = ConsultDataApi.requestDepartmentQuestions(listType, deptId, area, pager.getPage(), 20, ConsultListDataEntity.class,
                pager.subscriber(activity));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        // The pager is reset before loadQuestions reads pager.getPage(), so a refresh does not
        // carry on from the page it had reached.
        pager.restart();
        loadQuestions();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        // With no next page no request is made; the footer is closed and marked as having no more
        // data.
        if (pager.hasNextPage()) {
            loadQuestions();
        } else {
            this.refreshView.onPullUpRefreshComplete();
            this.refreshView.setHasMoreData(false);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // Opens the question's url, passing its title and thumb along.
        ConsultNewsItem item = adapter.getItem(position);
        LinkLauncher.openLink(this, item.getUrl(), item.getTitle(), item.getThumb());
    }

    @Override
    public void onClick(View v) {
        // Only the ask button in the title bar is handled here.
        if (v.getId() != R.id.title_right) {
            return;
        }
        // Asking needs a signed-in member; otherwise the login screen opens and nothing else
        // happens.
        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.DEFAULT_TYPE);
            return;
        }
        // A non-empty "askstatement" preference counts as the statement having been read, so the
        // ask screen opens directly; otherwise the statement screen comes first.
        boolean statementRead = !StringUtils.isEmpty(XmlUtils.getInstance(this).getKeyStringValue("askstatement", ""));
        Intent intent = new Intent(this, statementRead ? AskQuestionActivity.class : AskStatementActivity.class);
        // The department travels as "entity", so the ask screens start with it preset.
        intent.putExtra("entity", department);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(this, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last request so its result does not arrive after the screen is gone.
        cancelApiRequest(request);
    }
}
