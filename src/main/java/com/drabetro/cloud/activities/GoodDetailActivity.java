/*
 * Shows a goods item's details and lets a signed-in user go on to exchange it. The goods id and a
 * statement string come from the intent. afterViewInit starts the detail request; on success it
 * stores the result and loads its HTML into the web view, and the loading view's retry repeats the
 * request. The confirm button appears when the page finishes loading. Tapping it checks login,
 * asks the server whether the goods can be exchanged, then opens the address screen with the
 * member id, goods id, limit flag and statement. onDestroy cancels the detail request and tears
 * down the web view.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.GoodsDetailEntityData;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ResultEntity;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.calnolor.cj_yun.R;

public class GoodDetailActivity extends BaseActivity {
    private LoadingView loadingView;
    private CmsWebView webView;
    private GoodsDetailEntityData goodsDetail;
    private OpenCmsClient requestClient;
    private String goodsId;
    private TextView confirmButton;
    /**
     * Not used on this screen; it is only passed on unchanged to the address screen.
     */
    private String statement;

    @Override
    protected void initData(Bundle bundle) {
        goodsId = getIntent().getStringExtra("goods_id");
        statement = getIntent().getStringExtra("statement");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_detail;
    }

    @Override
    protected void initView() {
        loadingView = findView(R.id.loading_view);
        // When loading has failed, the retry switches back to the loading state and repeats the
        // whole detail request.
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadingView.startLoading();
                loadGoodsDetail();
            }
        });
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.goods_detail_info);
        confirmButton = findView(R.id.gooddetail_tv_confirm);
        int cornerSize = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_2DP);
        int solidColor = getResources().getColor(R.color.color_f6a623);
        // The rounded background is created here so that afterViewInit can cast it to
        // GradientDrawable and change its fill color.
        confirmButton.setBackground(ShapeUtils.createRectangleGradientDrawable(cornerSize,
                solidColor));
        webView = findView(com.cj.yun.yunshangzaoyang.R.id.webView);
    }

    @Override
    protected void afterViewInit() {
        GradientDrawable drawable = (GradientDrawable) confirmButton.getBackground();
        // Replaces the fill color given in initView; the cast needs ShapeUtils to have returned a
        // GradientDrawable.
        drawable.setColor(getResources().getColor(R.color.color_f5a623));
        confirmButton.setOnClickListener(this);
        // Started after the click listener is attached, so the first detail request runs once all
        // views exist.
        loadGoodsDetail();
    }

    private void loadGoodsDetail() {
        // The returned client is kept so onDestroy can cancel it; a retry overwrites it with the
        // newest request.
        requestClient = CTMediaCloudRequest.getInstance().requestIntegarlGoodsDetail(goodsId,
                GoodsDetailEntityData.class, new CmsSubscriber<GoodsDetailEntityData>(this) {
                    @Override
                    public void onSuccess(GoodsDetailEntityData goodsDetailEntityData) {
                        // A null response and a response without goods_detail both show the empty
                        // state; only a full response loads the page.
                        if (goodsDetailEntityData != null) {
                            goodsDetail = goodsDetailEntityData;
                            if (goodsDetailEntityData.getGoods_detail() != null) {
                                loadWebDetail();
                                loadingView.loadSuccess();
                            } else {
                                loadingView.loadEmpty();
                            }
                        } else {
                            loadingView.loadEmpty();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Two toasts appear: the generic data failure message from showErrorToast,
                        // which also puts the loading view in its failed state so it can be
                        // retried, then the raw error text.
                        showErrorToast(R.string.dataisfail);
                        ToastUtils.show(GoodDetailActivity.this.activity, error);
                    }
                });

    }

    private void loadWebDetail() {
        webView.setWebViewClient(new CmsWebViewClient(this, null, null) {
            @Override
            public void onPageLoadFinished(CmsWebView view, String url) {
                super.onPageLoadFinished(view, url);
                // The button is made visible once the HTML finishes loading, by which time
                // onSuccess has already set goodsDetail.
                confirmButton.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClient(new CmsWebChromeClient());
        // The HTML comes from the response itself, with no base URL; "about:blank" is passed as
        // the history URL.
        webView.loadHtmlData(null, goodsDetail.getHtml(), "text/html",
                "UTF-8", "about:blank");
    }

    private void showErrorToast(int resId) {
        ToastUtils.show(activity, activity.getString(resId));
        loadingView.loadFailed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gooddetail_tv_confirm) {
            exchangeGoods();

        }
    }

    private void exchangeGoods() {
        boolean isLogin = AccountUtils.isLogin(this);
        if (!isLogin) {
            // If the user is not signed in, the login screen opens with the GOODDETAIL login type
            // and no exchange check is made.
            ActivityUtils.startLoginActivity(activity, LoginType.GOODDETAIL);
        } else {
            // The server checks the member id and goods id first. The address screen opens only if
            // that check succeeds; a failure shows the server's error text.
            CTMediaCloudRequest.getInstance().integarlGoodsCanExchange(AccountUtils.getMemberId(this), goodsDetail.getGoods_detail().getGoods_id(),
                    ResultEntity.class, new CmsSubscriber<ResultEntity>(activity) {
                        @Override
                        public void onSuccess(ResultEntity resultEntity) {
                            openAddressActivity(AccountUtils.getMemberId(GoodDetailActivity.this), goodsDetail.getGoods_detail().getGoods_id(), goodsDetail.getGoods_detail().getIslimit());
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastUtils.show(GoodDetailActivity.this.activity, error);
                        }
                    });
        }
    }

    private void openAddressActivity(String memberId, String goodId, int islimit) {
        Intent intent = new Intent(this, GoodDetailAdressActivity.class);
        intent.putExtra("bind_id", memberId);
        intent.putExtra("good_id", goodId);
        intent.putExtra("islimit", islimit);
        intent.putExtra("statement",statement);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; then the pending detail request is cancelled and the web
        // view is released.
        super.onDestroy();
        cancelApiRequest(requestClient);
        releaseWebView();
    }

    private void releaseWebView() {
        if (webView != null) {
            webView.clearWebCache(true);
            webView.clearWebHistory();
            webView.destroyDrawingCache();
            webView.destroyWebView();
            // Setting the field to null makes a second call do nothing.
            webView = null;
        }
    }
}
