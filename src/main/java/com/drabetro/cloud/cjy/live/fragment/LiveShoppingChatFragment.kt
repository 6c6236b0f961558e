/*
 * Shows the comments of one live item, with top comments first, and loads further pages as the
 * user scrolls. Paging runs on lastPublishedTime: 0 means a fresh load that clears the list. After
 * each non-empty response it becomes the published time of the last row and is sent as the cursor
 * of the next request, together with sortOrder. The order button reverses the comments already
 * held instead of fetching them again. A row tap opens LiveReplyCommentActivity, and a successful
 * send, delivered through EventBus, reloads the list from the start.
 */
package com.drabetro.cloud.cjy.live.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.cjy.live.LiveReplyCommentActivity
import com.drabetro.cloud.cjy.live.adapter.LiveCommentAdapter
import com.drabetro.cloud.cjy.live.entity.EBLiveCommentEntity
import com.drabetro.cloud.cjy.live.entity.LiveComment
import com.drabetro.cloud.cjy.live.entity.LiveCommentData
import com.drabetro.cloud.entities.NewItem
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter.OnItemActionListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.calnolor.cj_yun.R
import com.zt.player.R as ZtR
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.live_shopping_room_fragment.*

open class LiveShoppingChatFragment: BaseFragment(), OnItemActionListener, OnLoadMoreListener {

    open var newItem: NewItem? = null
    private lateinit var adapter: LiveCommentAdapter
    private lateinit var layoutManager: LinearLayoutManager
    // order sent with the comment request, toggled by orderView (0 or 1)
    private var sortOrder = 0
    // Cursor for the next request. 0 marks a first load, and every branch of the response handling
    // checks it to choose between replacing the list and appending to it.
    private var lastPublishedTime: Long = 0
    // Top comments from the latest response that carried any. They are kept apart so that
    // updateAdapter can put them back in front after reversing.
    private var topComments: List<LiveComment>? = null
    // Every non-top comment loaded since the last reset, in display order. It stays null until a
    // response brings comments, and while it is null the order button changes only the label.
    private var comments: MutableList<LiveComment>? = null

    override fun getLayoutId(): Int {
        return R.layout.live_shopping_room_fragment
    }

    override fun initData(savedInstanceState: Bundle?) {
        newItem = arguments?.getSerializable("newItem") as NewItem
        // Registers afterSendComment by name for EBLiveCommentEntity events; onDestroy removes the
        // registration.
        EventBus.getDefault().register(this, "afterSendComment", EBLiveCommentEntity::class.java)
    }

    override fun initView(view: View?) {
        smartRefreshView.setOnLoadMoreListener(this)
        // Only load-more is used. Reloads go through refreshView or the failed state, and both
        // reset the cursor to 0.
        smartRefreshView.setEnableRefresh(false)
        layoutManager = LinearLayoutManager(currentActivity)
        recyclerView.layoutManager = layoutManager
        adapter = createAdapter()
        recyclerView.adapter = adapter
        refreshView.setOnClickListener(this)
        orderView.setOnClickListener(this)
        adapter.setOnItemActionListener(this)
        loadingView.setFailedClickListener {
            loadingView.loadSuccess()
            lastPublishedTime = 0
            requestComments()
        }
    }

    open fun createAdapter(): LiveCommentAdapter {
        return LiveCommentAdapter(currentActivity, false)
    }

    override fun afterViewInit() {
        // Shows a count of 0 until the first response supplies the total.
        numView.text = String.format(getString(R.string.comment_num_text), 0)
        loadingView.startLoading()
        requestComments()
    }

    override fun onClick(v: View?) {
        if (v == refreshView) {
            lastPublishedTime = 0
            loadingView.startLoading()
            requestComments()
        } else if (v == orderView) {
            // Flips sortOrder between 0 and 1 and sets the matching label and arrow. The arrow
            // gets square bounds of the DIMEN_10DP size, since setCompoundDrawables needs bounds
            // that are already set.
            var drawable: Drawable? = null
            if (sortOrder == 1) {
                sortOrder = 0
                orderView.text = this.resources.getString(R.string.position_browsing)
                drawable = ContextCompat.getDrawable(currentActivity, R.drawable.up_arrow_icon)
            } else {
                sortOrder = 1
                orderView.text = this.resources.getString(R.string.negation_browsing)
                drawable =
                    ContextCompat.getDrawable(currentActivity, R.drawable.live_shopping_down_arrow)
            }
            val dimensionPixelSize = resources.getDimensionPixelSize(ZtR.dimen.DIMEN_10DP)
            drawable?.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize)
            orderView.setCompoundDrawables(drawable, null, null, null)
            // No request is made here; the new sortOrder only reaches the server with the next
            // load-more or refresh.
            updateAdapter()
        }
    }

    private fun requestComments() {
        CTMediaCloudRequest.getInstance().requestLiveCommentList(
            newItem?.contentid,
            AccountUtils.getMemberId(currentActivity),
            sortOrder,
            lastPublishedTime,
            newItem?.siteid,
            LiveCommentData::class.java,
            object : CmsBackgroundSubscriber<LiveCommentData>(currentActivity) {
                override fun onSuccess(t: LiveCommentData?) {
                    showComments(t)
                }

                private fun showComments(data: LiveCommentData?) {
                    stopRefresh()
                    val lists = data?.lists
                    val topList = data?.top
                    // The check passes when either list has rows, because && binds tighter than
                    // ||.
                    if (lists != null && !lists.isEmpty() || topList != null && !topList.isEmpty()) { // 如果没有新消息则不刷新
                        if (lastPublishedTime == 0L) {
                            adapter.clear()
                        }
                        if (topList != null && !topList.isEmpty()) {
                            // only the first time loaded the top comments will add to the list
                            topComments = topList
                            if (lastPublishedTime == 0L) {
                                adapter.appendToList(topList)
                            }
                        }
                        if (lists != null && !lists.isEmpty()) {
                            if (lastPublishedTime == 0L) {
                                comments = lists.toMutableList()
                            } else {
                                comments?.addAll(lists)
                            }
                            adapter.appendToList(lists)
                        } else {
                            // Top comments came back but no regular ones, so load-more is marked
                            // as finished.
                            smartRefreshView.setNoMoreData(true)
                        }
                        numView.text =
                            String.format(getString(R.string.comment_num_text), data?.total)
                        // The last row sets the cursor; when only top comments were loaded, it is
                        // the last top comment.
                        lastPublishedTime =
                            (adapter.getItem(adapter.itemCount - 1) as LiveComment).published
                        return
                    }
                    // Neither list has rows. On a first load this shows the no-comments state and
                    // disables both gestures; on later loads it only stops the spinner.
                    if (lastPublishedTime == 0L) {
                        loadingView.loadEmpty(
                            R.drawable.five_no_data,
                            R.string.no_comments
                        )
                        smartRefreshView.setEnableRefresh(false)
                        smartRefreshView.setEnableLoadMore(false)
                    }
                }

                override fun onFailure(errStr: String?) {
                    stopRefresh()
                    // A failure after the first load keeps the shown comments and cursor, so
                    // load-more can simply try again.
                    if (lastPublishedTime == 0L) {
                        loadingView.loadFailed()
                    }
                }
            })

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestComments()
    }

    // Example: with top [T] and comments [A, B, C], the list becomes T, C, B, A, and the cursor is
    // taken from A, the new last row.
    private fun updateAdapter() {
        if (comments == null) {
            return
        }
        adapter.clear()
        adapter.appendToList(topComments)
        // the loaded comments switch to the other order
        comments = comments?.reversed()?.toMutableList()
        adapter.appendToList(comments)
        lastPublishedTime = (adapter.getItem(adapter.itemCount - 1) as LiveComment ).published
    }

    private fun stopRefresh() {
        // Hides the loading overlay started by afterViewInit or the refresh click, whatever the
        // outcome.
        loadingView.loadSuccess()
        smartRefreshView.finishRefresh()
        smartRefreshView.finishLoadMore()
    }

    override fun onItemClick(position: Int, view: View?) {
        // Top and regular comments are both LiveComment rows, so any row can be replied to; its id
        // and author name are handed to the reply screen.
        val comment = adapter.getItem(position) as LiveComment
        openReply(comment.id, comment.name)
    }

    private fun openReply(replyCommentId: String?, name: String?) {
        val intent = Intent(context, LiveReplyCommentActivity::class.java)
        intent.putExtra("liveid", newItem?.contentid)
        intent.putExtra("rid", replyCommentId)
        intent.putExtra("shareSiteId", newItem?.siteid)
        intent.putExtra("reply_nick", name)
        startActivityForResult(intent, 500)
    }


    // @Keep stops shrinking from renaming this method, because EventBus looks it up by the name
    // string passed in initData.
    @Keep
    fun afterSendComment(entity: EBLiveCommentEntity) {
        // Only a successful send reloads, while the view is there. The click goes through the
        // refresh path, so the cursor resets and the list is rebuilt from the start.
        if (entity.state) {
            refreshView?.performClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters in onDestroy to match the register call in initData.
        EventBus.getDefault().unregister(this)
    }
}
