/*
 * Reuses the reply-comment screen for live-stream comments. It reads the live id, reply target id,
 * nickname and share site id from the intent, and shows the nickname in the input hint.
 * submitComment validates the text and posts it through CTMediaCloudRequest.addLiveComment. On
 * success it returns RESULT_OK with isState set to true, earns integral, posts an
 * EBLiveCommentEntity on EventBus and finishes. finishActi applies any requested animation before
 * finishing.
 */
package com.drabetro.cloud.cjy.live

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import com.drabetro.cloud.activities.ReplyCommentActivity
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.helper.ErrorHandler
import com.drabetro.cloud.cjy.live.entity.EBLiveCommentEntity
import com.drabetro.cloud.entities.ReplySensitive
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.cmstopcloud.librarys.utils.StringUtils
import com.calnolor.cj_yun.R
import de.greenrobot.event.EventBus

class LiveReplyCommentActivity : ReplyCommentActivity() {
    private var liveId: String? = null
    private var replyId: String? = null
    private var shareSiteId: String? = null
    private var replyNick: String? = null
    override fun initData(savedInstanceState: Bundle?) {
        // super.initData runs first, then the extras are read. With no intent, all four fields
        // stay null.
        super.initData(savedInstanceState)
        if (intent != null) {
            liveId = intent.getStringExtra("liveid")
            replyId = intent.getStringExtra("rid")
            replyNick = intent.getStringExtra("reply_nick")
            shareSiteId = intent.getStringExtra("shareSiteId")
        }
    }

    override fun initView() {
        super.initView()
        findViewById<LinearLayout>(R.id.reply_comment_bg).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun afterViewInit() {
        super.afterViewInit()
        if (!TextUtils.isEmpty(replyNick)) {
            // The hint is set only when a nickname came in and the field is still empty. For
            // example, nick "abc" gives the reply string followed by "abc".
            if (TextUtils.isEmpty(et_content.text)) et_content.hint = getString(R.string.reply) + replyNick
        }
    }

    override fun submitComment() {
        val content = et_content.text.toString()
        // Empty text, or text longer than 200 characters, is rejected with a toast before any
        // request is made. Exactly 200 characters passes.
        if (StringUtils.isEmpty(content)) {
            showToast(R.string.comment_null_error)
            return
        } else if (content.length > 200) {
            showToast(R.string.comment_length_error)
            return
        }
        // The dialog is shown only if it is not already visible, and both callbacks dismiss it.
        if (!progressDialog.isShowing) progressDialog.show()
        CTMediaCloudRequest.getInstance().addLiveComment(
            liveId,
            AccountUtils.getMemberId(this),
            replyId,
            shareSiteId,
            content,
            ReplySensitive::class.java,
            object : ErrorInfoSubscriber<ReplySensitive?>(this) {
                override fun onSuccess(replySensitive: ReplySensitive?) {
                    progressDialog.dismiss()

                    // A hasSensitive of 1 still counts as success: the user gets a toast, and the
                    // flow goes on to setResult and finish.
                    if (replySensitive != null && replySensitive.hasSensitive == 1) {
                        this@LiveReplyCommentActivity.showToast(R.string.commit_reply_success_but_sensitive_words)
                    }
                    val resultIntent = Intent()
                    resultIntent.putExtra("isState", true)
                    this@LiveReplyCommentActivity.setResult(RESULT_OK, resultIntent)
                    ActivityUtils.earnIntegral(this@LiveReplyCommentActivity.activity, "SYS_COMMENT")
                    // Subscribers to EBLiveCommentEntity are notified after the result is set and
                    // before the activity finishes.
                    EventBus.getDefault().post(EBLiveCommentEntity(true))
                    this@LiveReplyCommentActivity.finish()
                }

                override fun onFailure(e: Throwable?) {
                    progressDialog.dismiss()
                    // On failure the activity is not finished, so the typed text stays in place.
                    ErrorHandler.handleError(this@LiveReplyCommentActivity.activity, e)
                }
            })
    }

    override fun finishActi(acti: Activity?, animation: Int) {
        // An animation value of -1 finishes without calling AnimationUtil.
        if (animation != -1) AnimationUtil.setActivityAnimation(this, animation)
        finish()
    }
}
