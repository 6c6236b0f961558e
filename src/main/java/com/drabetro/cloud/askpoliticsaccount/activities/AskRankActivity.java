/*
 * Shows a ranking whose kind is chosen by the title extra, with the first three entries in a grid
 * and the rest in a list. Loading takes two steps: requestStartData supplies the area id and
 * level, and only when a non-null result arrives does requestConsultRankData run. The rank type it
 * sends is derived from isReplyRate. An empty or missing rank result hides the whole content
 * block, and the error callbacks of both requests leave the screen as it is. Item clicks and view
 * clicks are registered but their handlers are empty.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.broken.entities.NewBrokeItem;
import com.drabetro.cloud.consult.api.ConsultDataApi;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.politics.adapter.PopularListAdapter;
import com.drabetro.cloud.politics.adapter.RankListAdapter;
import com.drabetro.cloud.views.ScrollViewGridView;
import com.drabetro.cloud.views.ScrollViewListview;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;
import com.cmstopcloud.librarys.utils.CalendarUtils;
import com.calnolor.cj_yun.R;

import java.util.List;

import rx.Subscriber;

public class AskRankActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    private String title;
    private TextView rankNumText;
    private ScrollViewListview rankListView;
    private ScrollViewGridView rankGridView;
    /**
     * topItems and restItems are subList views of the response list, so they share its storage.
     * restItems stays null when fewer than three items arrive on the first load.
     */
    private List<NewBrokeItem> topItems;
    private List<NewBrokeItem> restItems;
    private PopularListAdapter topAdapter;
    private RankListAdapter restAdapter;
    private ConsultStartDataEntity startData;
    private boolean isReplyRate;
    private View rankContent;
    private TitleView titleView;
    private ImageView rankImageView;

    @Override
    protected void initData(Bundle bundle) {
        // The intent key is spelled "tittle". A missing extra leaves title as an empty string,
        // which is also shown as the page title.
        title = getIntent().getStringExtra("tittle")!=null?getIntent().getStringExtra("tittle"):"";
    }

    @Override
    protected void initView() {
        rankListView = findViewById(R.id.recycler_rank);
        // A transparent selector removes the row highlight on tap. The grid below gets the same
        // treatment.
        rankListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        rankListView.setOnItemClickListener(this);
        rankGridView = findViewById(R.id.rank_grid);
        rankGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        rankGridView.setOnItemClickListener(this);
        rankNumText = findViewById(R.id.rank_num);
        titleView = findView(R.id.five_detail_news_top_view);
        titleView.setTitle(title);
        TextView middleTitleText = titleView.findViewById(R.id.title_middle);
        // The middle title text is forced to white, overriding TitleView's own colour.
        middleTitleText.setTextColor(Color.WHITE);
        rankContent = findViewById(R.id.all_right);
        rankImageView = findViewById(R.id.rank_iv);

        topAdapter = new PopularListAdapter();
        rankGridView.setAdapter(topAdapter);
        restAdapter = new RankListAdapter();
        rankListView.setAdapter(restAdapter);
    }

    @Override
    protected void afterViewInit() {
        // isReplyRate is false only for that exact title. Any other title, including the empty
        // default, makes it true, which picks the first image and rank type 1.
        isReplyRate = "满意度排行".equals(title) ? false : true;
        if (isReplyRate) {
            rankImageView.setImageResource(R.drawable.hflphb_top);
        } else {
            rankImageView.setImageResource(R.drawable.mydphb_top);
        }
        loadStartData();
    }

    private void loadStartData() {
        ConsultDataApi.requestStartData(this, new Subscriber<ConsultStartDataEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(ConsultStartDataEntity startDataEntity) {
                setStartData(startDataEntity);
            }

            private void setStartData(ConsultStartDataEntity startData) {
                // A null start entity stops the chain here, so no rank request is made and the
                // screen keeps its initial state.
                if (startData == null) {
                    return;
                }
                // Stored on the outer activity because loadRankData reads the area id and level
                // from this field.
                AskRankActivity.this.startData = startData;
                loadRankData();
            }
        });
    }

    private void loadRankData() {
        // The first argument is 1 when isReplyRate holds, otherwise 0. startData is non-null
        // here because setStartData is the only caller.
        CTMediaCloudRequest.getInstance().requestConsultRankData(isReplyRate ? 1 : 0, 0, 1, startData.getArea_id(), startData.getLevel(), NewBrokeItem.class, new CmsListSubscriber<NewBrokeItem>(this) {
            @Override
            public void onSuccess(List<NewBrokeItem> datas) {
                // Hides rankContent and returns before the time label or either adapter is
                // touched.
                if (datas == null || datas.size() == 0) {
                    rankContent.setVisibility(View.GONE);
                    return;
                }
                // rankNumText shows the ranking time from CalendarUtils, not the number of items.
                rankNumText.setText(CalendarUtils.getAskRankTime());
                // With 5 items, topItems is indices 0 to 2 and restItems is 3 to 4. With exactly
                // 3, restItems is an empty view. With 2, topItems is the whole list and restItems
                // keeps its previous value.
                if (datas.size() >= 3) {
                    topItems = datas.subList(0, 3);
                    restItems = datas.subList(3, datas.size());
                } else {
                    topItems = datas;
                }
                topAdapter.setData(AskRankActivity.this.activity, topItems);
                // Nothing beyond the top three means restAdapter is not given any data on this
                // load.
                if (restItems == null || restItems.size() == 0) {
                    return;
                }
                restAdapter.setData(AskRankActivity.this.activity, restItems);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_rank_list_activity;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
