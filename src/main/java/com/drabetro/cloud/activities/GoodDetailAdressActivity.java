/*
 * Shows the member's exchange records and, when a goods id was passed, a form for exchanging that
 * goods. The member is the "bind_id" extra or, when that is absent, the logged-in member. Records
 * load once the views exist and again after a successful exchange. Confirm sends the goods id, the
 * "islimit" value and the typed name, phone and address, and after success the form is hidden.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.adapters.ExchangeRecordAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.ExchangeRecordGood;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.calnolor.cj_yun.R;

/**
 * Exchanging a goods for points: the goods' statement, where to send it, confirm; below, the
 * member's exchange records. Opened without a goods (no "good_id"), it shows the records alone.
 */
public class GoodDetailAdressActivity extends BaseActivity {

    private String memberId;
    private String goodId;
    /**
     * Taken from the "islimit" extra, 0 when absent, and passed unchanged to the exchange request.
     */
    private int islimit;
    private ExchangeRecordAdapter recordAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.good_detail_address_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // "bind_id" takes priority. Only a missing extra falls back to the logged-in member; an
        // empty string does not.
        memberId = getIntent().getStringExtra("bind_id");
        if (memberId == null) {
            memberId = AccountUtils.getMemberId(this);
        }
        goodId = getIntent().getStringExtra("good_id");
        islimit = getIntent().getIntExtra("islimit", 0);
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(goodId == null ? R.string.exchange_records : R.string.goods_detail_info);
        // Without a goods id the form is hidden, leaving only the record list.
        findView(R.id.exchange_form).setVisibility(goodId == null ? View.GONE : View.VISIBLE);
        ((TextView) findView(R.id.exchange_statement)).setText(getIntent().getStringExtra("statement"));
        findView(R.id.exchange_confirm).setOnClickListener(this);
        recordAdapter = new ExchangeRecordAdapter();
        ((ListView) findView(R.id.exchange_records)).setAdapter(recordAdapter);
    }

    @Override
    protected void afterViewInit() {
        loadRecords();
    }

    @Override
    public void onClick(View v) {
        // All three fields are trimmed, so spaces alone count as empty and block the request with
        // the prompt.
        String name = text(R.id.exchange_name);
        String phone = text(R.id.exchange_phone);
        String address = text(R.id.exchange_address);
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
            ToastUtils.show(this, getString(R.string.exchange_address));
            return;
        }
        // The body is requested as plain text, and only whether the request succeeds or fails is
        // used.
        CTMediaCloudRequest.getInstance().exchangeGoods(memberId, goodId, islimit, name, phone, address, String.class,
                new CmsSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String body) {
                        ToastUtils.show(activity, R.string.exchange_success);
                        // The form is hidden after success, while the records reload to include
                        // the new exchange.
                        findView(R.id.exchange_form).setVisibility(View.GONE);
                        loadRecords();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(activity, message);
                    }
                });
    }

    private String text(int id) {
        return ((EditText) findView(id)).getText().toString().trim();
    }

    private void loadRecords() {
        // Only page 1 of the records is loaded.
        CTMediaCloudRequest.getInstance().requestExchangeRecords(memberId, 1, String.class, new CmsSubscriber<String>(this) {
            @Override
            public void onSuccess(String body) {
                // The body is parsed here: its "lists" array becomes the ExchangeRecordGood rows.
                recordAdapter.setData(activity, JSON.parseObject(body).getJSONArray("lists").toJavaList(ExchangeRecordGood.class));
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(activity, message);
            }
        });
    }
}
