/*
 * Renders a rounded card of grade tasks in two modes. bindTasks fills a list of rows, each an
 * icon, a name and a colored growth value followed by a divider. showAccomplishedState hides the
 * data area and shows a completion image and message through the loading view. Both paths install
 * the same rounded background shape. The list passed to bindTasks is kept so isAllAccomplished can
 * answer later, letting a caller decide which of the two modes to show.
 */
package com.drabetro.cloud.cjy.task.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.cjy.task.entity.TaskEntity
import com.drabetro.cloud.views.BackgroundShape
import com.drabetro.cloud.views.LoadingView
import com.nostra13.universalimageloader.core.ImageLoader
import com.calnolor.cj_yun.R

/**
 * 等级任务模块视图
 *
 * 支持两种状态:
 * 1. 未完成状态: 显示标题 + 任务列表（图标、名称、成长值）
 * 2. 已完成状态: 隐藏任务列表，显示已完成提示
 */
class GradeTaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Last list given to bindTasks and read only by isAllAccomplished; it stays empty until
     * bindTasks runs.
     */
    private var tasks: List<TaskEntity> = arrayListOf()

    init {
        LayoutInflater.from(context).inflate(R.layout.task_grade_task_view, this)
    }

    /**
     * 绑定未完成任务数据
     */
    fun bindTasks(title: String, tasks: List<TaskEntity>) {
        // The list is stored and old rows are cleared before the empty check, so an empty list
        // leaves no rows but keeps the previous title and background.
        this.tasks = tasks
        findViewById<LinearLayout>(R.id.listLayout).removeAllViews()

        if (tasks.isEmpty()) {
            return
        }

        findViewById<TextView>(R.id.titleTV).text = title

        tasks.forEach { task ->
            addTaskItem(task)
        }

        // 背景
        val bgRadius = resources.getDimension(com.zt.player.R.dimen.DIMEN_6DP)
        val bgColor = resources.getColor(R.color.color_C1C1C1)
        val radius = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_7D5P)
        // All eight corner radii take the same 6dp dimension, so every corner is rounded equally;
        // the shape is rebuilt on every call, exactly as in showAccomplishedState.
        background = BackgroundShape(
            radius, bgColor, 0, 0, Color.WHITE,
            floatArrayOf(bgRadius, bgRadius, bgRadius, bgRadius, bgRadius, bgRadius, bgRadius, bgRadius),
            booleanArrayOf(true, true, true, true)
        )
    }

    /**
     * 设置为已完成状态（显示已完成提示）
     */
    fun showAccomplishedState() {
        // Hiding dataLayout removes the title and rows, and bindTasks never makes it visible
        // again, so this state stays for the life of the view.
        findViewById<LinearLayout>(R.id.dataLayout).visibility = GONE
        findViewById<LoadingView>(R.id.loadingView).loadEmpty(
            R.drawable.image_mission_accomplished,
            R.string.mission_accomplished
        )
        // 背景
        val bgRadius = resources.getDimension(com.zt.player.R.dimen.DIMEN_6DP)
        val bgColor = resources.getColor(R.color.color_C1C1C1)
        val radius = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_7D5P)

        background = BackgroundShape(
            radius, bgColor, 0, 0, Color.WHITE,
            floatArrayOf(bgRadius, bgRadius, bgRadius, bgRadius, bgRadius, bgRadius, bgRadius, bgRadius),
            booleanArrayOf(true, true, true, true)
        )
    }

    /**
     * 检查是否所有任务都已完成
     */
    fun isAllAccomplished(): Boolean {
        // An empty list counts as all done, so a view that was never bound, or was bound with no
        // tasks, reports true.
        if (tasks.isEmpty()) return true
        return tasks.all { it.isAccomplished }
    }

    /**
     * 添加单个任务项
     */
    private fun addTaskItem(task: TaskEntity) {
        // The row is inflated without a parent, so it has no layout params of its own and gets a
        // full-width, 70dp-high set below.
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.task_grade_task_view_item_view, null)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_70DP)
        )
        itemView.layoutParams = layoutParams

        // 任务图标
        val iconView = itemView.findViewById<ImageView>(R.id.itemIconView)
        ImageLoader.getInstance()
            .displayImage(task.icon, iconView, ImageOptionsUtils.getOptions(R.drawable.icon_load))

        // 任务名称
        itemView.findViewById<TextView>(R.id.itemTV).text = task.name

        // 成长值
        itemView.findViewById<TextView>(R.id.itemNumTV).text = buildGrowthText(task.growth)


        // Each row is followed by a 1dp light divider, the last row included.
        findViewById<LinearLayout>(R.id.listLayout).addView(itemView)

        // 分隔线
        val divider = View(context)
        divider.setBackgroundColor(resources.getColor(R.color.color_F2F4F6))
        val lineParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP)
        )
        divider.layoutParams = lineParams
        findViewById<LinearLayout>(R.id.listLayout).addView(divider)
    }

    /**
     * 构建成长值文本: "+{growth}  " + 成长值文案，数字部分着色
     */
    private fun buildGrowthText(growth: String): SpannableString {
        // Example: growth "15" gives "+15  " followed by the growth string, and the span covers
        // indices 0 to 3, coloring only "+15".
        val numberPart = "+$growth"
        val suffix = "  ${resources.getString(R.string.growth) }"
        val fullText = "$numberPart$suffix"

        val spannable = SpannableString(fullText)
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FA8937)),
            0,
            numberPart.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannable
    }
}
