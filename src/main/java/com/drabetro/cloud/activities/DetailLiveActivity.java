/*
 * Loads the live's chat once the views exist, and reloads it when the reply screen, started with
 * REQUEST_REPLY, answers RESULT_OK. loadChat fetches the comment list for the item's content id,
 * the logged-in member and the item's site. It merges the response's "top" array and then its
 * "lists" array into one list and hands that to LiveChatAdapter. The request handle is kept so
 * onDestroy can cancel it.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.adapters.LiveChatAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * A live's detail (app id 11, extra "newItem"): its chat, the live's comments (pinned first) as
 * LiveChatAdapter rows. A tapped row of another member opens the reply screen (request 500), and
 * the chat loads again when a reply was sent. It keeps the text the member started to write, which
 * the reply screen starts with.
 */
public class DetailLiveActivity extends BaseActivity {

    /**
     * Request code the reply screen is started with; onActivityResult reloads the chat only for
     * this code.
     */
    public static final int REQUEST_REPLY = 500;

    protected String draft;
    private NewItem item;
    private LiveChatAdapter adapter;
    private OpenCmsClient chatRequest;

    public String getDraft() {
        return draft;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_live_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The item must be present, because initView reads its title and content id without a null
        // check.
        item = (NewItem) getIntent().getSerializableExtra("newItem");
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.detail_live_title_view)).setTitle(item.getTitle());
        // The content id arrives as text and the adapter takes an int, so it must be numeric;
        // otherwise Integer.parseInt throws NumberFormatException.
        adapter = new LiveChatAdapter(this, Integer.parseInt(item.getContentid()));
        ((ListView) findView(R.id.detail_live_chat_list)).setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        loadChat();
    }

    private void loadChat() {
        // Each call replaces chatRequest, so onDestroy cancels the most recent request.
        chatRequest = CTMediaCloudRequest.getInstance().requestLiveCommentList(item.getContentid(),
                AccountUtils.getMemberId(this), 0, 0, item.getSiteid(), JSONObject.class,
                new CmsSubscriber<JSONObject>(this) {
                    @Override
                    public void onSuccess(JSONObject data) {
                        List<LiveMetaDataEntity> rows = new ArrayList<>();
                        // Order matters: "top" is read first so pinned messages lead the list.
                        // Either array may be absent, which adds nothing. For example, 1 pinned
                        // and 20 listed messages give 21 rows with the pinned one first.
                        for (String part : new String[]{"top", "lists"}) {
                            JSONArray messages = data.getJSONArray(part);
                            if (messages != null) {
                                rows.addAll(messages.toJavaList(LiveMetaDataEntity.class));
                            }
                        }
                        adapter.setData(activity, rows);
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(activity, message);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled reply screen, or any other request code, leaves the chat as it is.
        if (requestCode == REQUEST_REPLY && resultCode == RESULT_OK) {
            loadChat();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        cancelApiRequest(chatRequest);
        super.onDestroy();
    }
}
