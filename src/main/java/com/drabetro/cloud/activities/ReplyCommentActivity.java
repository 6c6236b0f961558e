package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.drabetro.cloud.base.BaseActivity;

/**
 * The screen for writing a comment or a reply: a text box (starting with the extra "draft") and a
 * send button over a dimmed background (a tap on it closes the screen). What send does is the
 * subclass's submitComment.
 */
public abstract class ReplyCommentActivity extends BaseActivity {

    protected EditText et_content;
    protected Dialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_reply_comment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        et_content = findView(R.id.reply_comment_content);
        et_content.setText(getIntent().getStringExtra("draft"));
        findView(R.id.reply_comment_send).setOnClickListener(this);
        findView(R.id.reply_comment_bg).setOnClickListener(this);
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reply_comment_send) {
            submitComment();
        } else if (v.getId() == R.id.reply_comment_bg) {
            finishActi(this, 1);
        }
    }

    /** Sends what et_content holds. */
    protected abstract void submitComment();
}
