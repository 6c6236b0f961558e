/*
 * Loads page 1 of the content's comments into CommentFloorAdapter and sends new comments or
 * replies. refreshComments is the only loading path. It runs once the views exist and again after
 * each successful send, and it first hands the adapter the locally kept like states for this
 * content. replyId is the state shared by the menu's replyTo and the send button: zero sends a
 * plain comment, any other value sends a reply, and it goes back to zero once a send succeeds. The
 * running list request is cancelled before a new one starts and when the screen is destroyed.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.adapters.CommentFloorAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.comment.CommentHelper;
import com.drabetro.cloud.comment.entity.Comment;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a content (extras "contentId" long, "title", "commentSource", "commentType"),
 * newest first under a "latest" label, with floors, likes and the comment menu; the input at the
 * bottom comments on the content, or replies to the comment chosen with the menu's reply.
 */
public class CommentFloorListFourActivity extends BaseActivity {

    private CommentFloorAdapter adapter;
    private EditText inputView;
    private long contentId;
    private String title;
    private String commentSource;
    private int commentType;
    /**
     * Id of the comment being replied to. Zero, the field's starting value, means the next send
     * comments on the content itself.
     */
    private long replyId;
    /**
     * The list request in flight, kept so that a newer refresh or onDestroy can cancel it.
     */
    private OpenCmsClient listRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_comment_floor_list_four;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing contentId extra gives 0, which is sent to the server as "0".
        contentId = getIntent().getLongExtra("contentId", 0);
        title = getIntent().getStringExtra("title");
        commentSource = getIntent().getStringExtra("commentSource");
        commentType = getIntent().getIntExtra("commentType", 0);
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.comment_list_title_view);
        titleView.setTitle(title);
        inputView = findView(R.id.comment_list_input);
        findView(R.id.comment_list_send).setOnClickListener(this);
        // The adapter gets the same source, type and title so its rows and menu act on this
        // content. It also needs contentId, which is set on the next line.
        adapter = new CommentFloorAdapter(this, commentSource, commentType, title);
        adapter.setContentId(contentId);
        ListView listView = findView(R.id.comment_list_view);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        refreshComments();
    }

    public void refreshComments() {
        // The like states are set before the rows arrive, so rows built from the response already
        // show which comments were liked.
        adapter.setSupportedMap(CommentHelper.getSupportState(this, commentType, contentId, commentSource));
        // Cancelling first means an older, slower response cannot arrive after a newer one and
        // overwrite its rows.
        cancelApiRequest(listRequest);
        // Only page 1 is requested; nothing here asks for further pages.
        listRequest = CTMediaCloudRequest.getInstance().requestCommentList(String.valueOf(contentId), 1, JSONObject.class,
                new CmsSubscriber<JSONObject>(this) {
                    @Override
                    public void onSuccess(JSONObject result) {
                        List<CommentEntity> comments = result.getJSONArray("lists").toJavaList(CommentEntity.class);
                        List<CommentEntity> rows = new ArrayList<>();
                        // With no comments, rows stays empty and the adapter gets an empty list,
                        // so no label shows over nothing. With 3 comments, rows holds 4 entries:
                        // the label first, then the comments in server order.
                        if (!comments.isEmpty()) {
                            // The label is a bare CommentEntity whose only field set is content,
                            // the localised "latest" text.
                            CommentEntity label = new CommentEntity();
                            label.content = getString(R.string.comment_latest);
                            rows.add(label);
                            rows.addAll(comments);
                        }
                        adapter.setComments(rows);
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(activity, message);
                    }
                });
    }

    /** The next comment sent replies to this one. */
    public void replyTo(Comment comment) {
        replyId = comment.comment_id;
        // A comment without a passport puts an empty nickname in the hint instead of throwing a
        // NullPointerException.
        inputView.setHint(getString(R.string.comment_reply_to, comment.passport == null ? "" : comment.passport.nickname));
        inputView.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.comment_list_send) {
            return;
        }
        // Without a login, the login screen opens and the typed text stays in the input.
        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.LOGIN);
            return;
        }
        // The text is trimmed, so input of only spaces counts as empty.
        String content = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, R.string.comment_empty);
            return;
        }
        // replyId is read when the request is built, so a replyTo call while the request runs does
        // not change this send.
        CTMediaCloudRequest.getInstance().publishComment(String.valueOf(contentId), AccountUtils.getMemberId(this), replyId,
                content, JSONObject.class, new CmsSubscriber<JSONObject>(this) {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Success ends reply mode: the next send is a plain comment again, the
                        // hint returns to the default, and the list reloads to show the new entry.
                        replyId = 0;
                        inputView.setText("");
                        inputView.setHint(R.string.comment_hint);
                        refreshComments();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(activity, message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The list request is cancelled so its callback does not update a destroyed screen.
        cancelApiRequest(listRequest);
        super.onDestroy();
    }
}
