/*
 * Builds the member grade screen: it shows the cached account's avatar and nickname, then sends
 * three independent requests for a header background setting, the member's level data and the task
 * lists. The background image, or a bundled fallback, is passed through Palette to build a
 * gradient for the title bar. That gradient starts fully transparent and its alpha then follows
 * the scroll offset. Level data fills the grade card, progress bar and level view, is written back
 * into the stored account and may open an upgrade dialog. Novice tasks are requested first, and
 * the daily list is requested only after that reply arrives, so the two task views are filled in
 * that order.
 */
package com.drabetro.cloud.cjy.task.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.palette.graphics.Palette
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.helper.StatusBarHelper
import com.drabetro.cloud.cjy.task.TaskDialogHelper
import com.drabetro.cloud.cjy.task.entity.GradeEntity
import com.drabetro.cloud.cjy.task.entity.LevelEntity
import com.drabetro.cloud.cjy.task.entity.MyLevelEntity
import com.drabetro.cloud.cjy.task.entity.MyLevelSettingEntity
import com.drabetro.cloud.cjy.task.entity.TaskEntity
import com.drabetro.cloud.cjy.task.entity.TaskListEntity
import com.drabetro.cloud.cjy.task.view.CmsProgressBar
import com.drabetro.cloud.cjy.task.view.GradeTaskView
import com.drabetro.cloud.cjy.task.view.TaskGradeView
import com.drabetro.cloud.entities.AccountEntity
import com.drabetro.cloud.entities.LoginAccountEntity
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.views.RoundImageView
import com.drabetro.cloud.widget.CustomScrollView
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.drabetro.ctmediacloud.base.CmsListSubscriber
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.cmstopcloud.librarys.utils.BgTool
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.calnolor.cj_yun.R
import de.greenrobot.event.EventBus
import kotlin.math.abs

class MyGradeActivity : BaseActivity() {

    /**
     * Read from AccountUtils in afterViewInit. Its memberid keys the level and task requests, and
     * updateLocalLevel changes and saves it back. It stays null until afterViewInit runs.
     */
    private var accountEntity: AccountEntity? = null

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBar(this, 0, false)
        // Subscribes by method name, so the event bus calls completeTask with each posted
        // TaskEntity. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this, "completeTask", TaskEntity::class.java)
    }

    override fun onClick(v: View?) {}

    override fun initView() {
        BgTool.setTextColorAndIcon(this, findViewById(R.id.tv_back), R.string.text_icon_back, R.color.color_ffffff, true)
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        // Each scroll step recomputes the title background alpha from the vertical offset.
        findViewById<CustomScrollView>(R.id.scrollView).setOnScrollChangeListener(object : CustomScrollView.OnScrollChangeListener {
            override fun onScrollChanged(view: CustomScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {
                LogUtils.log("onScroll", "y = $y , oldy = $oldY")
                updateTitleAlpha(y)
            }

        })

        // Gradient background for the grade card, built with the 10dp dimension and three fixed
        // colors.
        val drawable = ShapeUtils.createRectangleGradientDrawable(resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP), intArrayOf(0xFFFF7542u.toInt(), 0xFFFFB60Fu.toInt(), 0xFFFAC467u.toInt()), GradientDrawable.Orientation.LEFT_RIGHT)
        // Replaces the LEFT_RIGHT direction passed above, so the gradient runs from bottom-right
        // to top-left.
        drawable.orientation = GradientDrawable.Orientation.BR_TL
        findViewById<LinearLayout>(R.id.myGradeView).background = drawable

    }

    /**
     * Fades the title bar in as the page scrolls: alpha grows linearly from 0 at the top to 255
     * once the offset reaches 57dp.
     */
    private fun updateTitleAlpha(y: Int) {
        val titleView = findViewById<RelativeLayout>(R.id.titleView)
        // The background is set only in the Palette callback, so scrolls before that callback
        // change nothing.
        if (titleView.background == null) return
        // Example: if 57dp resolves to 171px, y = 85 gives 85 / 171 * 255 ≈ 126.7, truncated to
        // 126, while y = 342 gives 510.
        val alpha = (abs(y) / resources.getDimension(com.zt.player.R.dimen.DIMEN_57DP) * 255).toInt()
        LogUtils.log("onScroll:alpha", "alpha = $alpha")

        // Values above 255, such as the 510 above, are clamped to fully opaque.
        findViewById<RelativeLayout>(R.id.titleView)?.background?.alpha = if (alpha < 0 || alpha > 255) 255 else alpha
    }


    override fun getLayoutId(): Int {
        return R.layout.my_grade_activity
    }

    override fun afterViewInit() {
        accountEntity = AccountUtils.getAccountEntity(this)

        imageLoader.displayImage(accountEntity?.thumb, findViewById<RoundImageView>(R.id.myUserIconView), ImageOptionsUtils.getOptions(R.drawable.person))
        findViewById<TextView>(R.id.nameTV).text = accountEntity?.nickname

        findViewById<TextView>(R.id.toTaskBtn).setOnClickListener {
            startActi(TaskCenterActivity::class.java)
            AnimationUtil.setActivityAnimation(this, 0)
        }



        loadData()
    }

    /**
     * The three requests do not wait on each other, so their callbacks may arrive in any order;
     * each callback updates only its own views.
     */
    private fun loadData() {
        loadLevelSetting()
        loadLevel()
        loadTasks(1)
    }

    // type 1 loads the novice tasks, type 2 the daily tasks
    private fun loadTasks(type: Int) {
        // loadData sends type 1 first. Every type 1 outcome (empty, filled or failed) then sends
        // the type 2 request, so the daily list is bound only after the novice reply has been
        // handled.
        CTMediaCloudRequest.getInstance().requestTask(accountEntity?.memberid, type, TaskListEntity::class.java, object : CmsSubscriber<TaskListEntity>(this) {

            override fun onSuccess(entity: TaskListEntity?) {
                showTasks(entity)
            }

            private fun showTasks(entity: TaskListEntity?) {

                val list = entity?.list
                // A null entity, a null list and an empty list all take this branch.
                if (list.isNullOrEmpty()) {
                    when (type) {
                        1 -> {
                            val noviceTaskView = findViewById<GradeTaskView>(R.id.noviceTaskView)
                            noviceTaskView.visibility = View.GONE
                            loadTasks(2)
                        }

                        2 -> {
                            val noviceTaskView = findViewById<GradeTaskView>(R.id.noviceTaskView)
                            // An empty daily list hides the novice view only if all its bound
                            // tasks are accomplished. The daily view then shows its accomplished
                            // state.
                            if (noviceTaskView.isAllAccomplished()) {
                                noviceTaskView.visibility = View.GONE
                            }
                            val dailyTaskView = findViewById<GradeTaskView>(R.id.dailyTaskView)
                            dailyTaskView.showAccomplishedState()
                        }
                        else -> {

                        }
                    }
                } else {
                    when (type) {
                        1 -> {
                            val noviceTaskView = findViewById<GradeTaskView>(R.id.noviceTaskView)
                            noviceTaskView.bindTasks(resources.getString(R.string.novice_task), list)

                            loadTasks(2)
                        }

                        2 -> {
                            val dailyTaskView = findViewById<GradeTaskView>(R.id.dailyTaskView)
                            dailyTaskView.bindTasks(resources.getString(R.string.daily_task), list)

                            // When both lists are fully accomplished, the novice section is hidden
                            // and the daily view switches to its accomplished state.
                            if (findViewById<GradeTaskView>(R.id.noviceTaskView).isAllAccomplished() && findViewById<GradeTaskView>(R.id.dailyTaskView).isAllAccomplished()) {
                                findViewById<GradeTaskView>(R.id.noviceTaskView).visibility = View.GONE
                                findViewById<GradeTaskView>(R.id.dailyTaskView).showAccomplishedState()
                            }
                        }
                        else -> {

                        }
                    }

                }

            }

            // A failed novice request hides the novice view and still requests the daily tasks.
            override fun onFailure(errStr: String?) {
                when (type) {
                    1 -> {
                        val noviceTaskView = findViewById<GradeTaskView>(R.id.noviceTaskView)
                        noviceTaskView.visibility = View.GONE
                        loadTasks(2)
                    }

                    // A failed daily request hides only the daily view; the novice view keeps
                    // whatever was bound to it.
                    2 -> {
                        val dailyTaskView = findViewById<GradeTaskView>(R.id.dailyTaskView)
                        dailyTaskView.visibility = View.GONE
                    }
                    else -> {

                    }
                }
            }


        })
    }

    private fun loadLevel() {
        // Failures are ignored, so the grade card and level view keep their layout state.
        CTMediaCloudRequest.getInstance().requestMyLevel(accountEntity?.memberid, LevelEntity::class.java, object : CmsBackgroundSubscriber<LevelEntity>(this) {
            override fun onSuccess(entity: LevelEntity?) {
                showLevel(entity)
            }

            override fun onFailure(errStr: String?) {

            }

            private fun showLevel(entity: LevelEntity?) {
                // Nothing is shown unless the reply carries my_level.
                entity?.my_level ?: return

                findViewById<LinearLayout>(R.id.myGradeView).visibility = View.VISIBLE
                val myLevel = entity.my_level
                if (myLevel != null) {
                    // Stores the new level in the saved account before drawing it.
                    updateLocalLevel(myLevel)
                    imageLoader.displayImage(myLevel.level_icon, findViewById<ImageView>(R.id.myGradeIconView), ImageOptionsUtils.getOptions(R.drawable.icon_load_grade))
                    findViewById<TextView>(R.id.myGradeTextView).text = myLevel.level_name



                    // The progress bar compares current growth with the next level's threshold.
                    showGrowthProgress(myLevel, entity.next_level)
                }




                //等级
                findViewById<TaskGradeView>(R.id.gradeView).bindLevel(entity)




                //是否有升级数据
                val upgraded = entity.is_upgraded()
                // status is checked for null first, so only an explicit true opens the dialog with
                // the upgrade info.
                if (upgraded?.status != null && upgraded.status) {
                    TaskDialogHelper.showUpgradeDialog(activity, upgraded.info)
                }

            }

        })
    }

    /**
     * Copies the level name and icon into a new GradeEntity on the account and saves the account.
     * It then posts a LOGIN LoginAccountEntity so other event bus subscribers reload the account
     * data. Does nothing while no account is loaded.
     */
    private fun updateLocalLevel(entity: MyLevelEntity) {
        accountEntity ?: return
        val level = GradeEntity()
        level.name = entity.level_name
        level.icon_url = entity.level_icon
        accountEntity?.level = level
        AccountUtils.setAccountEntity(this, accountEntity)
        EventBus.getDefault().post(LoginAccountEntity(LoginType.LOGIN, true))
    }

    private fun showGrowthProgress(current: MyLevelEntity, next: GradeEntity?) {
        // A missing next level, a blank next name or a zero growth threshold is treated as the top
        // level, which shows a full bar and the highest-level label. The zero check also keeps the
        // division below from dividing by zero.
        if (next == null || TextUtils.isEmpty(next.name) || next.growth == 0) {
            findViewById<CmsProgressBar>(R.id.progressBar).setProgress(100f)
            findViewById<TextView>(R.id.progressBarTV).text = resources.getString(R.string.highest_level)
            findViewById<TextView>(R.id.progressBarTV).setTextColor(resources.getColor(R.color.color_000000))
        } else {
            val currentGrowth = current.current_growth
            val nextGrowth = next.growth
            val remaining = nextGrowth - currentGrowth
            // Example: a current growth of 300 against a next threshold of 500 gives 60 percent
            // and leaves 200 remaining.
            findViewById<CmsProgressBar>(R.id.progressBar).setProgress(100f * currentGrowth / nextGrowth)

            val text = next.name ?: ""
            // upgrade_text is filled with the remaining growth, the threshold and the next level
            // name, in that order.
            val content = String.format(getString(R.string.upgrade_text), remaining, nextGrowth, text)
            val spannable = SpannableString(content)
            // The span for the remaining value starts at the first occurrence of its digits in the
            // formatted text. That range is colored and sized to 18dp.
            val remainingStart = content.indexOf(remaining.toString(), startIndex = 0, ignoreCase = false)

            val remainingEnd = remainingStart + remaining.toString().length
            spannable.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_c52f2f)), remainingStart, remainingEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannable.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_18DP)), remainingStart, remainingEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            // The next level name is colored the same way, starting from its first occurrence in
            // the text.
            val textStart = content.indexOf(text, startIndex = 0, ignoreCase = false)
            val textEnd = textStart + text.length
            spannable.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_000000)), textStart, textEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            findViewById<TextView>(R.id.progressBarTV).text = spannable
        }

    }


    /**
     * Only the first setting's value is used as the header image URL. An empty list or a failure
     * passes null instead.
     */
    private fun loadLevelSetting() {
        CTMediaCloudRequest.getInstance().requestMyLevelSetting(MyLevelSettingEntity::class.java, object : CmsListSubscriber<MyLevelSettingEntity>(this) {
            override fun onSuccess(entity: MutableList<MyLevelSettingEntity>?) {
                if (entity.isNullOrEmpty()) {
                    loadTopBackground(null)
                } else {
                    loadTopBackground(entity[0].value)
                }
            }

            override fun onFailure(errStr: String?) {
                loadTopBackground(null)
            }
        })
    }

    /**
     * The fallback bitmap is decoded before loading starts, so both completion paths can build a
     * palette. The image options also show bg_grade in the view.
     */
    private fun loadTopBackground(imageUrl: String?) {

        val defaultBitmap = BitmapFactory.decodeResource(resources, R.drawable.bg_grade)

        imageLoader.displayImage(imageUrl, findViewById<ImageView>(R.id.topBGView), ImageOptionsUtils.getOptions(R.drawable.bg_grade), object : ImageLoadingListener {
            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                // A null loaded bitmap also falls back to the bundled image.
                applyPalette(loadedImage ?: defaultBitmap)
            }

            override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
                applyPalette(defaultBitmap)
            }

            override fun onLoadingCancelled(imageUri: String?, view: View?) {
            }

            override fun onLoadingStarted(imageUri: String?, view: View?) {
            }

        })

    }

    /**
     * Palette runs asynchronously, so the title gradient is installed only when its callback
     * fires.
     */
    private fun applyPalette(bitmap: Bitmap) {
        Palette.from(bitmap).generate(object : Palette.PaletteAsyncListener {
            override fun onGenerated(palette: Palette?) {
                // Without a palette, a fixed two-color gradient is used.
                if (palette == null) {
                    setTitleGradient(intArrayOf(0xFFFF5A2D.toInt(), 0xFFCE3D2C.toInt()))
                } else {
                    val colors = extractColors(palette)
                    setTitleGradient(colors)
                }

            }
        })
    }

    /**
     * Picks the two title gradient colors by comparing the swatches' packed ARGB ints as signed
     * numbers. A missing swatch comes back as the default 0, and the loop skips it.
     */
    private fun extractColors(palette: Palette): IntArray {
        val vibrant = palette.getVibrantColor(0)
        val vibrantDark = palette.getDarkVibrantColor(0)
        val vibrantLight = palette.getLightVibrantColor(0)
        val muted = palette.getMutedColor(0)
        val mutedDark = palette.getDarkMutedColor(0)
        val mutedLight = palette.getLightMutedColor(0)
        val args = arrayListOf(vibrant, vibrantDark, vibrantLight, muted, mutedLight)
        // The search starts with dark muted as the maximum and muted as the minimum, even if
        // either is 0. Vibrant, dark vibrant, light vibrant, muted and light muted are then
        // compared against them.
        var maxColor = mutedDark
        var minColor = muted
        for (i in args) {
            if (i == 0) continue
            if (i < minColor) minColor = i
            if (i > maxColor) maxColor = i
        }
        // The larger value comes first, so with LEFT_RIGHT it is drawn on the left.
        return intArrayOf(maxColor, minColor)
    }

    private fun setTitleGradient(colors: IntArray) {
        val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
        // Starts fully transparent until a scroll makes updateTitleAlpha raise the alpha.
        drawable.alpha = 0
        findViewById<RelativeLayout>(R.id.titleView).background = drawable
    }


    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this)
    }

    @Keep
    fun completeTask(entity: TaskEntity?) {
        finish()
    }
}
