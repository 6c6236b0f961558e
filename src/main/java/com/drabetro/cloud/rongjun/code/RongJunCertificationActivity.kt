/*
 * Collects the data for a RongJun code certification request, uploads three photos and then
 * submits the form. Settings passed in the launching Intent supply the person attributes and the
 * district names. Each input change re-runs the completeness check that enables the apply button.
 * Tapping the button checks the name, ID number and phone format, then hands the three photo paths
 * to NetworkHelper. When uploadHandler receives message 300, the photos upload one at a time, in
 * order. Once the last one succeeds, the returned URLs are sent with the form fields in a single
 * request, and the activity finishes on success.
 */
package com.drabetro.cloud.rongjun.code

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.helper.ErrorHandler
import com.drabetro.cloud.helper.MediaPicker
import com.drabetro.cloud.helper.NetworkHelper
import com.drabetro.cloud.entities.FileEntity
import com.drabetro.cloud.entities.ReplySensitive
import com.drabetro.cloud.entities.UploadFileEntity
import com.drabetro.cloud.rongjun.code.entity.RongJunSettingEntity
import com.drabetro.cloud.utils.ImageLoader2
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber
import com.drabetro.ctmediacloud.base.UploadSubscriber
import com.cmstopcloud.librarys.utils.DialogUtils
import com.cmstopcloud.librarys.utils.FileUtlis
import com.cmstopcloud.librarys.utils.MediaUtils
import com.cmstopcloud.librarys.utils.StringUtils
import com.cmstopcloud.librarys.utils.ToastUtils
import com.calnolor.cj_yun.R
import kotlinx.android.synthetic.main.rongjun_code_certification_fragment.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Handles clicks from the base activity through onClick, and also listens to text changes and to
 * the sex radio group. The text and radio callbacks keep the apply button state and the sexText
 * field current.
 */
class RongJunCertificationActivity : BaseActivity(),
    TextWatcher, RadioGroup.OnCheckedChangeListener {

    /**
     * Photo slot that the next camera or album result fills: 0 is the face photo, 1 the national
     * emblem photo and 2 the retired card photo. onClick sets it before the photo options dialog
     * opens.
     */
    private var imageIndex = 0
    private var birthdayPicker: TimePickerView? = null
    private var enlistedTimePicker: TimePickerView? = null
    private var retirementTimePicker: TimePickerView? = null
    /**
     * Label sent as the sex field. It starts as the man string, and onCheckedChanged replaces it
     * when the radio group changes.
     */
    private var sexText: String? = null
    /**
     * District name chosen in the spinner. isFormComplete treats it as missing while it is null or
     * blank.
     */
    private var district: String? = null
    private var facePhotoPath: String? = null//头像
    private var nationalPhotoPath: String? = null//国徽
    private var retiredCardPhotoPath: String? = null//退役证
    /**
     * Every available attribute with its selected flag. The list is replaced by what the select
     * dialog returns each time it closes.
     */
    private var personAttrs: MutableList<PersonAttr> = ArrayList()
    /**
     * Subset of personAttrs whose selected flag was set when the dialog last closed. It drives
     * time-view visibility and the submitted attribute values.
     */
    private val selectedAttrs: MutableList<PersonAttr> = ArrayList()
    /**
     * Number of files in the current upload batch. onLoading uses it to spread progress over the
     * batch.
     */
    private var totalUploads: Int = 0
    /**
     * Spinner entries, kept in the same order as the settings districts so a click position maps
     * straight to a name.
     */
    private val districtNames: MutableList<String> = ArrayList()
    /**
     * Horizontal progress dialog, built on first use and then reused for retries.
     */
    private var loadingDialog: Dialog? = null
    private var progressBar: ProgressBar? = null
    private var progressMessage: TextView? = null
    private val uploadedPaths: MutableList<String> = ArrayList()//保存已上传文件的本地路径
    private val uploadedFiles: MutableList<FileEntity> = ArrayList()//保存已上传的云媒体资源信息
    private val uploadFiles: MutableList<UploadFileEntity> = ArrayList()//准备要上传的文件信息
    /**
     * Indeterminate dialog shown from the start of the upload until the progress dialog appears,
     * and again while the form request is in flight.
     */
    private var submitDialog: Dialog? = null

    override fun getLayoutId(): Int {
        return R.layout.rongjun_code_certification_fragment
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The settings entity is read once here. personAttrs and districtNames are filled before
        // initView binds the spinner to them.
        val setting = intent?.getSerializableExtra("setting") as RongJunSettingEntity
        this.personAttrs = setting.types?.toMutableList() ?: ArrayList()
        setting.districts?.forEach {
            // A district with no name becomes an empty entry rather than being skipped, so spinner
            // positions stay aligned with the settings list.
            val name = it.name ?: ""
            this.districtNames.add(name)
        }
        this.sexText = resources.getString(R.string.man)
        submitDialog = DialogUtils.getInstance(this).createProgressDialog(null)
    }

    override fun initView() {
        titleView.setTitle(R.string.rongjun_code)
        birthdayView.setOnClickListener(this)
        personAttrView.setOnClickListener(this)
        enlistedTimeView.setOnClickListener(this)
        retirementTimeView.setOnClickListener(this)
        domicileView.setOnClickListener(this)
        idFaceView.setOnClickListener(this)
        idNationalView.setOnClickListener(this)
        retiredCardView.setOnClickListener(this)
        applyBtn.setOnClickListener(this)
        // The button starts with the grey background. updateApplyButton switches between grey and
        // the red enabled colour.
        applyBtn.background =
            ShapeUtils.createRectangleGradientDrawable(
                resources.getDimension(com.zt.player.R.dimen.DIMEN_4DP),
                ContextCompat.getColor(this, R.color.color_bdbdbd)
            )
        sexRGView.setOnCheckedChangeListener(this)
        // The birthday picker is built once here, with no start date. The enlisted and retirement
        // pickers are rebuilt on each click instead, because their start depends on current field
        // values.
        initBirthdayPicker()
        addTextWatchers()
        bindDistrictSpinner()
    }

    //绑定地区数据
    private fun bindDistrictSpinner() {
        // The click callback stores the district at the clicked position and re-checks the form,
        // because the spinner is not a text view covered by the watchers.
        spinner.setList(districtNames)
        spinner.setOnItemClickListener { _, _, position, _ ->
            this.district = this.districtNames[position]
            updateApplyButton()
        }
    }

    override fun afterViewInit() {
        // Cropping is turned on before MediaPicker.init, so any later pick from showPhotoOptions
        // uses the same setup.
        MediaPicker.cropEnabled = true
        MediaPicker.init(this, null, false, null)
        fillAccountInfo()
    }

    //填充账号数据
    private fun fillAccountInfo() {
        // Prefills name and ID number from the cached account, so the user does not retype them.
        // Blank account values leave the fields untouched.
        accountEntity.run {
            val truename = this.truename
            if (!TextUtils.isEmpty(truename)) {
                nameETView.setText(truename)
            }
            val idCardNumber = this.id_card_number
            if (!TextUtils.isEmpty(idCardNumber)) {
                identityNumETView.setText(idCardNumber)
            }
        }
    }

    /**
     * Dispatches on view identity. The photo views only record the slot index and open the
     * chooser, and the apply button goes to validation.
     */
    override fun onClick(v: View?) {
        if (v === birthdayView) {
            birthdayPicker?.show()
        } else if (v === personAttrView) {
            // The dialog callback receives the edited attribute list. selectedAttrs and the shown
            // titles are rebuilt from it, so they always match the latest choice.
            RongJunDialogs.showSelectDialog(this, this.personAttrs) {
                this.personAttrs = it.toMutableList()
                val attrTitles = StringBuilder()
                this.selectedAttrs.clear()
                this.personAttrs.forEach { attr ->
                    if (attr.selected) {
                        this.selectedAttrs.add(attr)
                        attrTitles.append(attr.title)
                        attrTitles.append(",")
                    }
                }
                //根据已选属性更新入伍时间和退伍时间选择控件的可见性
                updateTimeVisibility()
                // With no attribute selected the shown titles are cleared, so the form is
                // incomplete again.
                if (attrTitles.isNotEmpty()) {
                    // Drops the trailing comma, for example "A,B," becomes "A,B".
                    val text = attrTitles.subSequence(0, attrTitles.length - 1)
                    personAttrTV.text = text
                } else {
                    personAttrTV.text = ""
                }
            }
        } else if (v === enlistedTimeView) {
            // The enlisted picker is recreated on every click, so its earliest date follows the
            // birthday currently shown. An empty birthday gives a null start.
            val birthdayText = birthdayTV.text.toString().trim()
            val birthday = parseDate(birthdayText)
            enlistedTimePicker = createTimePicker(birthday, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    enlistedTimeTV.text = formatDate(date!!)
                }
            })
            enlistedTimePicker?.show()
        } else if (v === retirementTimeView) {
            //以入伍时间作为退伍时间的起始日期
            val enlistedTimeText = enlistedTimeTV.text.toString().trim()
            // Same rebuild pattern, with the enlisted date as the lower bound and today as the
            // upper bound.
            val enlistedTimeDate = parseDate(enlistedTimeText)
            retirementTimePicker =
                createTimePicker(enlistedTimeDate, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        retirementTimeTV.text = formatDate(date!!)
                    }
                })
            retirementTimePicker?.show()
        } else if (v === idFaceView) {
            // The slot index must be set before the chooser opens, because onActivityResult reads
            // it to decide which path and image view to update.
            imageIndex = 0
            showPhotoOptions()
        } else if (v === idNationalView) {
            imageIndex = 1
            showPhotoOptions()
        } else if (v === retiredCardView) {
            imageIndex = 2
            showPhotoOptions()
        } else if (v === applyBtn) {
            validateAndSubmit()
        }
    }

    //解析日期
    private fun parseDate(dateText: String): Calendar? {
        // Expects the yyyy-MM-dd text written by formatDate. An empty field splits into one part
        // and yields null.
        val date = dateText.split("-")
        var calendar: Calendar? = null
        if (date.isNotEmpty() && date.size >= 3) {
            calendar = Calendar.getInstance()
            // Calendar months are zero-based, so "1990-05-20" becomes set(1990, 4, 20).
            calendar.set(date[0].toInt(), date[1].toInt() - 1, date[2].toInt())
        }
        return calendar
    }

    //更新入伍时间和退伍时间的可见性
    private fun updateTimeVisibility() {
        //判断已选属性中是否有需要填写时间的属性
        val existTime = selectedAttrs.any { it.needTime == 1 }
        //有需要填写时间的属性则展示时间选择控件，否则隐藏
        enlistedTimeView.visibility = if (existTime) View.VISIBLE else View.GONE
        retirementTimeView.visibility = if (existTime) View.VISIBLE else View.GONE
    }

    //验证并提交表单
    private fun validateAndSubmit() {
        // These format checks run only after the button is enabled, which already requires every
        // field to be non-empty. The first failing check shows its toast and stops.
        val name: String = nameETView.text.toString().trim()
        if (!StringUtils.isName(name)) {
            ToastUtils.show(activity, resources.getString(R.string.input_correct_real_name))
            return
        }
        if (!isIdNumberValid()) {
            ToastUtils.show(activity, resources.getString(R.string.input_correct_identity_number))
            return
        }
        if (!isPhoneValid()) {
            ToastUtils.show(activity, resources.getString(R.string.input_valid_phonenum))
            return
        }
        // Reached only when name, ID number and phone all pass.
        startUpload()
    }

    //开启上传
    private fun startUpload() {
        //准备上传文件信息集合
        submitDialog?.show()
        // Clearing all three lists lets a second submit start from a fresh batch instead of
        // appending to a previous one.
        uploadFiles.clear(); uploadedFiles.clear(); uploadedPaths.clear()
        // Entries are added in slot order 0, 1, 2. That order is kept through the upload, and
        // submitForm reads the URLs by the same positions.
        uploadFiles.add(UploadFileEntity(facePhotoPath, "image", 0))
        uploadFiles.add(UploadFileEntity(nationalPhotoPath, "image", 1))
        uploadFiles.add(UploadFileEntity(retiredCardPhotoPath, "image", 2))
        // Must equal the number of entries added above. onLoading divides progress by it.
        totalUploads = 3 //文件总数
        // Uploading starts only when uploadHandler receives a message whose what is 300, the same
        // value passed here.
        NetworkHelper.checkBeforeUpload(this, uploadFiles, 300, uploadHandler)
    }

    //显示上传进度弹窗并开始上传
    private fun showProgressAndUpload() {
        // Swaps the indeterminate dialog for the progress dialog. The progress view is inflated
        // only the first time.
        submitDialog?.dismiss()
        if (loadingDialog == null) {
            val inflater = LayoutInflater.from(this)
            val v = inflater.inflate(R.layout.view_horizontalprogressdialog, null)//得到加载view
            this.progressBar =
                v.findViewById<ProgressBar>(R.id.horizontal_progressbar)
            // Widens the progress bar to the screen width minus the DIMEN_50DP dimension.
            val layoutParams = this.progressBar?.layoutParams as LinearLayout.LayoutParams
            val screenWidth = ScreenUtils.getScreenWidth(this)
            layoutParams.width = (screenWidth - resources.getDimension(com.zt.player.R.dimen.DIMEN_50DP)).toInt()
            this.progressBar?.layoutParams = layoutParams
            this.progressBar?.max = 100
            this.progressBar?.progress = 0
            this.progressMessage = v.findViewById<TextView>(R.id.horizontal_progress_message)
            loadingDialog = Dialog(this, R.style.custom_dialog)
            // The dialog cannot be dismissed with the back key or by touching outside, so the user
            // cannot interact with the form mid-upload.
            loadingDialog?.setCancelable(false)//不可以用“返回键”取消
            loadingDialog?.setCanceledOnTouchOutside(false)
            loadingDialog?.setContentView(v)
        }
        loadingDialog?.show()
        // Progress is reset on each new batch, because the reused dialog would otherwise show the
        // previous value.
        this.progressBar?.progress = 0
        this.progressMessage?.text = getString(R.string.aleady_upload) + "0%"
        uploadNextFile()
    }

    //上传下一个文件
    private fun uploadNextFile() {
        // Always uploads the head of uploadFiles. The head is removed only after a successful
        // upload, so a retry resends the same file.
        uploadedPaths.add(uploadFiles[0].path)
        CTMediaCloudRequest.getInstance().uploadFile(
            uploadFiles[0].type,
            uploadFiles[0].path,
            1,
            1510,
            FileEntity::class.java,
            object : UploadSubscriber() {
                // Each result is tagged with its local path and type and appended to
                // uploadedFiles. Uploads are sequential, so the appended order matches the slot
                // order.
                override fun onSuccess(t: Any?) {
                    val fileEntity = t as FileEntity?
                    if (fileEntity != null) {
                        fileEntity.path = uploadFiles[0].path
                        fileEntity.file_identifier = uploadFiles[0].type
                        uploadedFiles.add(fileEntity)
                        uploadFiles.removeAt(0)
                    }
                    val isUploadFinish = uploadFiles.isEmpty()
                    if (isUploadFinish) {
                        loadingDialog?.dismiss()
                        // Once the last file has succeeded, the progress dialog is dismissed and
                        // local backup files are cleared before submitForm runs.
                        MediaUtils.deleteBakFile()
                        //提交表单
                        submitForm()
                    } else {
                        //继续上传下一个文件
                        uploadNextFile()
                    }
                }

                override fun onLoading(current: Long, total: Long) {
                    // The index counts files already finished. For example, during the second of
                    // three files, uploadFiles.size is 2, so index is 1.
                    val index = totalUploads - uploadFiles.size
                    // Long arithmetic, e.g. current 50 of total 100 on the second file gives
                    // 5000/300 = 16 plus 100/3 = 33, so 49 percent.
                    val uploadPercent =
                        (current * 100 / (total * totalUploads) + index * 100 / totalUploads).toFloat()
                    progressBar?.progress = uploadPercent.toInt()
                    progressMessage?.text = getString(R.string.aleady_upload) + uploadPercent.toInt() + "%"
                }

                // The failed file stays at the head of uploadFiles, and its path is popped from
                // uploadedPaths so that a retry does not add it twice.
                override fun onFailure(throwable: Throwable?) {
                    loadingDialog?.dismiss()
                    uploadedPaths.removeAt(uploadedPaths.size - 1)
                    showUploadFailDialog()
                }
            })
    }

    //提示文件上传失败弹窗
    private fun showUploadFailDialog() {
        // Shows the failing slot as a 1-based number, so the national emblem photo (index 1)
        // appears as 2.
        val index = uploadFiles[0].index + 1
        var content = getString(R.string.image_attach_upload_fail)
        content = String.format(content, index)
        val dialog: Dialog = DialogUtils.getInstance(this).createAlertDialog(null,
            content, getString(R.string.continue_to_upload), null,
            object : DialogUtils.OnAlertDialogListener {
                override fun onNegativeClick(dialog: Dialog, v: View) {
                    dialog.dismiss()
                }

                // Retry reuses the existing progress dialog without resetting its bar, then
                // resends the head file. The negative button only closes the alert and leaves the
                // remaining files queued.
                override fun onPositiveClick(dialog: Dialog, v: View) {
                    dialog.dismiss()
                    showProgressDialog()
                    uploadNextFile()
                }
            })
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    //提交表单数据
    private fun submitForm() {
        //拼接已选人员属性的值
        var attrs = ""
        // Joins the values of the selected attributes, for example values 1 and 3 become "1,3".
        // With nothing selected the empty string is sent.
        if (selectedAttrs.isNotEmpty()) {
            val attrBuf = StringBuilder()
            selectedAttrs.forEach {
                attrBuf.append(it.value).append(",")
            }
            attrs = attrBuf.substring(0, attrBuf.length - 1).toString()
        }
        //获取已上传文件的网络路径
        val facePhotoPath = uploadedFiles[0].url
        val nationalPhotoPath = uploadedFiles[1].url
        val retiredCardPhotoPath = uploadedFiles[2].url
        // Sends the trimmed text of every field at submit time, together with the district and the
        // three uploaded URLs. district is non-empty here, because the button stays disabled until
        // isFormComplete passes.
        CTMediaCloudRequest.getInstance().requestRongJunSubmit(
            AccountUtils.getMemberId(this),
            nameETView.text.toString().trim(),
            identityNumETView.text.toString().trim(),
            birthdayTV.text.toString().trim(),
            sexText,
            enlistedTimeTV.text.toString().trim(),
            retirementTimeTV.text.toString().trim(),
            telephoneETView.text.toString().trim(),
            district.toString().trim(),
            addressETView.text.toString().trim(),
            facePhotoPath,
            nationalPhotoPath,
            retiredCardPhotoPath,
            attrs.trim(),
            ReplySensitive::class.java, object : ErrorInfoSubscriber<Any?>(this@RongJunCertificationActivity) {
                override fun onSuccess(t: Any?) {
                    val replySensitive = t as ReplySensitive?
                    submitDialog?.dismiss()
                    // hasSensitive equal to 1 selects the sensitive-words toast instead of the
                    // plain success toast. The activity then finishes either way.
                    if (replySensitive != null && replySensitive.hasSensitive == 1) {
                        showToast(R.string.commit_reply_success_but_sensitive_words)
                    } else {
                        showToast(R.string.send_success)
                    }
                    finishActi(activity, 1)
                }

                override fun onFailure(throwable: Throwable?) {
                    submitDialog?.dismiss()
                    ErrorHandler.handleError(activity, throwable)
                }
            })
    }

    /**
     * Bridges the NetworkHelper step back into the upload flow. Only message 300 is acted on, and
     * any other value is ignored.
     */
    private val uploadHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                300 -> {
                    showProgressAndUpload()
                }
            }
        }
    }

    /**
     * Shows the progress dialog for a retry, building it exactly as showProgressAndUpload does if
     * it does not yet exist. It leaves the current progress value unchanged.
     */
    private fun showProgressDialog() {
        if (loadingDialog == null) {
            val inflater = LayoutInflater.from(this)
            val v = inflater.inflate(R.layout.view_horizontalprogressdialog, null)//得到加载view
            this.progressBar =
                v.findViewById<ProgressBar>(R.id.horizontal_progressbar)
            val layoutParams = this.progressBar?.layoutParams as LinearLayout.LayoutParams
            val screenWidth = ScreenUtils.getScreenWidth(this)
            layoutParams.width = (screenWidth - resources.getDimension(com.zt.player.R.dimen.DIMEN_50DP)).toInt()
            this.progressBar?.layoutParams = layoutParams
            this.progressBar?.max = 100
            this.progressBar?.progress = 0
            this.progressMessage = v.findViewById<TextView>(R.id.horizontal_progress_message)
            loadingDialog = Dialog(this, R.style.custom_dialog)
            loadingDialog?.setCancelable(false)//不可以用“返回键”取消
            loadingDialog?.setCanceledOnTouchOutside(false)
            loadingDialog?.setContentView(v)
        }
        loadingDialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks leave every path unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                MediaPicker.REQUEST_CAMERA -> {
                    // The camera result path is built from the image folder plus the picker's
                    // camera file name. It is passed to afterCamera and then stored in the slot
                    // chosen by imageIndex.
                    MediaUtils.afterCamera(this, FileUtlis.IMAGE_FLODER_PATH + MediaPicker.cameraFileName)
                    when (imageIndex) {
                        0 -> {//face
                            facePhotoPath = FileUtlis.IMAGE_FLODER_PATH + MediaPicker.cameraFileName
                            showImage(oneIV, facePhotoPath)
                        }
                        1 -> {//national
                            nationalPhotoPath = FileUtlis.IMAGE_FLODER_PATH + MediaPicker.cameraFileName
                            showImage(twoIV, nationalPhotoPath)
                        }
                        2 -> {//certificate
                            retiredCardPhotoPath = FileUtlis.IMAGE_FLODER_PATH + MediaPicker.cameraFileName
                            showImage(retiredCardIV, retiredCardPhotoPath)
                        }
                    }
                }
                MediaPicker.REQUEST_ALBUM -> {
                    // For an album pick, only the first returned path is used.
                    val selectPhotos = data?.getStringArrayListExtra("selectPhotos")
                    // A missing or empty list returns early. No path is stored and
                    // updateApplyButton below is skipped.
                    if (selectPhotos == null || selectPhotos.isEmpty()) {
                        return
                    }
                    when (imageIndex) {
                        0 -> {
                            facePhotoPath = selectPhotos[0]
                            showImage(oneIV, facePhotoPath)
                        }
                        1 -> {
                            nationalPhotoPath = selectPhotos[0]
                            showImage(twoIV, nationalPhotoPath)
                        }
                        2 -> {
                            retiredCardPhotoPath = selectPhotos[0]
                            showImage(retiredCardIV, retiredCardPhotoPath)
                        }
                    }
                }
            }
            // Re-checks the form after any successful result, because photo paths are not covered
            // by the text watchers.
            updateApplyButton()
        }
    }

    private fun showImage(iv: ImageView, imagePath: String?) {
        iv.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f4f4f4))
        ImageLoader2.displayImage(
            this, "file://$imagePath",
            iv, R.drawable.loading_default_bg,
            ImageOptionsUtils.getListOptions(9)
        )
        updateApplyButton()
    }

    /**
     * Option 0, labelled with the open_camera string, calls pick with true. Option 1, labelled
     * with open_gallery, calls it with false. The result comes back through onActivityResult.
     */
    private fun showPhotoOptions() {
        DialogUtils.getInstance(this).showAlertDialogOption(
            getString(R.string.open_camera),
            getString(R.string.open_gallery),
            true, object : DialogUtils.OnAlertDialogOptionListener {
                override fun onClickOption(position: Int) {
                    when (position) {
                        0 -> {
                            MediaPicker.pick(
                                this@RongJunCertificationActivity,
                                1,
                                true
                            )
                        }
                        1 -> {
                            MediaPicker.pick(
                                this@RongJunCertificationActivity,
                                1,
                                false
                            )
                        }
                    }
                }
            })
    }

    //初始化生日选择器
    private fun initBirthdayPicker() {
        // The formatted date is written to birthdayTV. That triggers the text watcher, and it also
        // sets the lower bound for the enlisted picker.
        birthdayPicker = createTimePicker(null, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                birthdayTV.text = formatDate(date!!)
            }
        })
    }

    //创建时间选择器
    private fun createTimePicker(birthday: Calendar?, listener: OnTimeSelectListener): TimePickerView {
        val selectedDate = Calendar.getInstance()
        // The selectable range runs from the given start to the current moment, so future dates
        // cannot be chosen. A null start passes no lower bound.
        val timePicker = TimePickerBuilder(this, listener)
            .isDialog(true)
            .setItemVisibleCount(5)
            .setLineSpacingMultiplier(2f)
            .isAlphaGradient(true)
            .setRangDate(birthday, selectedDate)
            .build()
        val dialog = timePicker?.dialog
        // The picker content is stretched to full width and anchored to the bottom of the dialog.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        timePicker?.dialogContainerLayout?.layoutParams = params
        val window = dialog?.window
        window?.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
        window?.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
        // A dim amount of 0 leaves the screen behind the picker undimmed.
        window?.setDimAmount(0F)
        return timePicker
    }

    //日期格式化
    private fun formatDate(date: Date): String? {
        // Produces the yyyy-MM-dd text that parseDate splits back into year, month and day.
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Every watched field re-runs the full completeness check on each change. The other two
     * watcher callbacks do nothing.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateApplyButton()
    }

    /**
     * The enabled state and the background colour always change together, red when the form is
     * complete and grey otherwise.
     */
    private fun updateApplyButton() {
        if (isFormComplete()) {
            applyBtn.isEnabled = true
            applyBtn.background =
                ShapeUtils.createRectangleGradientDrawable(
                    resources.getDimension(com.zt.player.R.dimen.DIMEN_4DP),
                    ContextCompat.getColor(this, R.color.color_c80505)
                )
        } else {
            applyBtn.isEnabled = false
            applyBtn.background =
                ShapeUtils.createRectangleGradientDrawable(
                    resources.getDimension(com.zt.player.R.dimen.DIMEN_4DP),
                    ContextCompat.getColor(this, R.color.color_bdbdbd)
                )
        }
    }

    //验证表单是否填写完整
    private fun isFormComplete(): Boolean {
        // Checks non-emptiness only. Format checks on name, ID number and phone are left to
        // validateAndSubmit.
        val name = nameETView.text.toString().trim()
        if (name.isEmpty()) return false
        val idNumber = identityNumETView.text.toString().trim()
        if (idNumber.isEmpty()) return false
        val birthday = birthdayTV.text.toString().trim()
        if (birthday.isEmpty()) return false
        val attrs = personAttrTV.text.toString().trim()
        if (attrs.isEmpty()) return false
        val phone = telephoneETView.text.toString().trim()
        if (phone.isEmpty()) return false
        // A district is required, even though the spinner updates it outside the text watchers.
        val address = district?.trim() ?: ""
        if (address.isEmpty()) return false
        val addressDetail = addressETView.text.toString().trim()
        if (addressDetail.isEmpty()) return false
        // All three photos must be chosen, because submitForm reads three uploaded URLs.
        if (TextUtils.isEmpty(facePhotoPath) ||
            TextUtils.isEmpty(nationalPhotoPath) ||
            TextUtils.isEmpty(retiredCardPhotoPath)
        ) {
            return false
        }
        // The time fields are required only while visible, which is when a selected attribute has
        // needTime equal to 1.
        if (enlistedTimeView.visibility == View.VISIBLE) {
            val enlistedTime = enlistedTimeTV.text.toString().trim()
            if (enlistedTime.isEmpty()) return false
        }
        if (retirementTimeView.visibility == View.VISIBLE) {
            val retirementTime = retirementTimeTV.text.toString().trim()
            if (retirementTime.isEmpty()) return false
        }
        return true
    }

    //验证手机号是否有效
    private fun isPhoneValid(): Boolean {
        // Trims the phone text before the mobile number check, the same way the ID number check
        // trims its input.
        val phone: String = telephoneETView.text.toString()
        return StringUtils.isMobileNO(phone.trim())
    }

    //验证身份证是否有效
    private fun isIdNumberValid(): Boolean {
        val idNumber: String = identityNumETView.text.toString()
        return StringUtils.isIdentityNumber(idNumber.trim())
    }

    //为相关控件添加文本变化监听器
    private fun addTextWatchers() {
        // Registers this activity as the watcher on every text field that feeds isFormComplete.
        nameETView.addTextChangedListener(this)
        birthdayTV.addTextChangedListener(this)
        personAttrTV.addTextChangedListener(this)
        enlistedTimeTV.addTextChangedListener(this)
        retirementTimeTV.addTextChangedListener(this)
        retirementTimeTV.addTextChangedListener(this)
        telephoneETView.addTextChangedListener(this)
        addressETView.addTextChangedListener(this)
    }

    /**
     * Only the man and woman buttons change sexText. Any other checked ID keeps the previous
     * value.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.manRB -> {
                this.sexText = resources.getString(R.string.man)
            }
            R.id.womanRB -> {
                this.sexText = resources.getString(R.string.woman)
            }
        }
    }

    /**
     * The account is read once, on first access, when fillAccountInfo runs after the view is set
     * up.
     */
    private val accountEntity by lazy {
        AccountUtils.getAccountEntity(this@RongJunCertificationActivity) }
    private val permissionRequestCode = 123456
}
