/*
 * Collects a question's title, body, public-or-private choice and attached images or videos, then
 * uploads the attachments one at a time before handing the filled form to a callback. Pressing
 * next rebuilds a queue of attachments not yet uploaded, asks for confirmation off Wi-Fi, and
 * transforms the images, whose completion arrives through the handler. Each upload then chains to
 * the next through its success callback. Once the queue is empty, saveFormData packs the uploaded
 * file records and text into the shared upload entity. Picker, preview and camera results come
 * back through onActivityResult and replace or edit mediaList, which the grid adapter displays.
 */
package com.drabetro.cloud.politics.ask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.activities.NewsBrokeVideoActivity;
import com.drabetro.cloud.broken.entities.BrokeDataInfoEntity;
import com.drabetro.cloud.broken.entities.BrokeImageDataEntity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.helper.ErrorHandler;
import com.drabetro.cloud.helper.MediaPicker;
import com.drabetro.cloud.consult.listener.ConsultCallback;
import com.drabetro.cloud.consult.entity.ConsultUploadFileEntity;
import com.drabetro.cloud.task.UploadTask;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.politics.adapter.FeedbackImagesAdapter;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.ShapeUtils2;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter.OnItemActionListener;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, add-button and item listener for the attachment grid; the TextWatcher
 * methods here are empty because each edit box gets its own ContentTextWatcher.
 */
public class AskFillQuestionFragment extends BaseFragment implements TextWatcher, AdapterView.OnItemClickListener, FeedbackImagesAdapter.OnAddClickListener, OnItemActionListener {
    protected EditText titleEdit;
    private FeedbackImagesAdapter mediaAdapter;
    protected EditText contentEdit;
    /**
     * Local paths of picked photos, in the order the preview screen indexes them.
     */
    private ArrayList<String> photoPaths;
    protected ArrayList<VideoEntity> videoList;
    /**
     * Every attachment shown in the grid, in display order; type 2 entries are images and type 4
     * entries are videos.
     */
    protected ArrayList<BrokeMediaIndex> mediaList;
    private ConsultCallback callback;
    protected RecyclerView recyclerView;
    private TextView nextStepButton;
    /**
     * Built lazily by the first of toggleEditType and saveFormData to run, unless set from outside
     * through setUploadEntity.
     */
    private ConsultUploadFileEntity uploadEntity;
    private Dialog progressDialog;
    private Dialog uploadDialog;
    private ProgressBar progressBar;
    private TextView progressMessage;
    /**
     * Queue of files still to upload; the head is always the one in flight, and it is removed only
     * after it succeeds.
     */
    private ArrayList<UploadFileEntity> uploadFiles;
    /**
     * Server results of finished uploads, each stamped with its local path and its "image" or
     * "video" type.
     */
    private ArrayList<FileEntity> uploadedFiles;
    /**
     * Paths that have been sent or are being sent; a path is added as its upload starts and taken
     * back out if that upload fails.
     */
    private ArrayList<String> uploadedPaths;
    /**
     * 0 while picking images and 1 while picking videos; permissionCallback reads it after
     * permissions are granted.
     */
    private int pickMode;
    private boolean imageFromCamera, videoFromCamera;
    /**
     * Size of the queue when the upload run began, used as the denominator for overall progress.
     */
    private int uploadTotal;
    private LinearLayout editTypeLayout;
    protected TextView editTypeText;
    protected TextView editTypeIcon;
    private int secedeFlag;//0公开1保密
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 300) {
                onTransformDone();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.ask_fill_question_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        uploadFiles = new ArrayList<>();
        uploadedFiles = new ArrayList<>();
        uploadedPaths = new ArrayList<>();
        photoPaths = new ArrayList<>();
        videoList = new ArrayList<>();
        mediaList = new ArrayList<>();
        progressDialog = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
    }

    @Override
    protected void initView(View rootView) {
        titleEdit = findView(R.id.et_title);
        contentEdit = findView(R.id.et_content);
        editTypeLayout = findView(R.id.ll_edit_type);
        editTypeLayout.setOnClickListener(this);
        editTypeText = findView(R.id.edit_type);
        editTypeIcon = findView(R.id.edit_type_icon);
        BgTool.setTextColorAndIcon(currentActivity, editTypeIcon, R.string.text_icon_poa_public);
        recyclerView = findView(com.cj.yun.yunshangzaoyang.R.id.recycler_view);
        // Three attachment thumbnails per row; nested scrolling is turned off so the grid scrolls
        // with the surrounding page.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(currentActivity, 3);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        mediaAdapter = new FeedbackImagesAdapter(currentActivity, mediaList, true);
        mediaAdapter.setOnAddClickListener(this);
        mediaAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mediaAdapter);
        nextStepButton = findView(com.cj.yun.yunshangzaoyang.R.id.nextstep);
        nextStepButton.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        setPermissionCallback(permissionCallback);
        // Each watcher is given its own edit box so that it can tell the title from the body.
        titleEdit.addTextChangedListener(new ContentTextWatcher(titleEdit));
        contentEdit.addTextChangedListener(new ContentTextWatcher(contentEdit));
        //输入监听
        updateNextButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_edit_type://编辑方式
                toggleEditType();
                break;
            case com.cj.yun.yunshangzaoyang.R.id.nextstep:
                prepareUpload();
        }
    }

    //修改编辑type
    protected void toggleEditType() {
        if (secedeFlag == 0) {
            secedeFlag = 1;
            editTypeText.setText(R.string.hide_problem);
            //插入保密的 表情包
            BgTool.setTextColorAndIcon(currentActivity, editTypeIcon, R.string.text_icon_poa_no_public);
        } else {
            secedeFlag = 0;
            //插入公开的 表情包
            editTypeText.setText(R.string.public_problem);
            BgTool.setTextColorAndIcon(currentActivity, editTypeIcon, R.string.text_icon_poa_public);
        }
        if (uploadEntity == null) {
            uploadEntity = new ConsultUploadFileEntity();
        }
        uploadEntity.setSecede(secedeFlag);
    }


    /**
     * Takes the adapter's current list as the source of truth, because picker and preview results
     * may have replaced mediaList.
     */
    private void prepareUpload() {
        mediaList = mediaAdapter.getImages();
        // The queue is built anew on each press, and the uploads of attachments deleted since are
        // dropped, so no file is queued twice and no deleted one is submitted.
        uploadFiles.clear();
        // Walks backwards so that removing an entry does not shift the entries still to be
        // checked. An uploaded file whose path no longer matches any attachment is dropped, and so
        // is its path in uploadedPaths.
        for (int i = uploadedFiles.size() - 1; i >= 0; i--) {
            boolean kept = false;
            for (int j = 0; mediaList != null && j < mediaList.size(); j++) {
                kept |= uploadedFiles.get(i).getPath().equals(mediaList.get(j).getPath());
            }
            if (!kept) {
                uploadedPaths.remove(uploadedFiles.remove(i).getPath());
            }
        }
        if (mediaList != null && mediaList.size() > 0) {
            // The indexes count only the files queued in this pass, separately per type;
            // showRetryDialog adds one to turn them into the 1-based number shown in the failure
            // message. Example: new image, video, new image gives image indexes 0 and 1 and video
            // index 0.
            int imageIndex = 0, videoIndex = 0;
            for (int i = 0; i < mediaList.size(); i++) {
                int type = mediaList.get(i).getType();
                String path = mediaList.get(i).getPath();
                switch (type) {
                    case 2:
                        // A path already sent or in flight, or one with a finished upload, is
                        // skipped, so pressing next again only sends what is new.
                        if (!uploadedPaths.contains(path) && !ErrorHandler.containsPath(uploadedFiles, path)) {
                            uploadFiles.add(new UploadFileEntity(path, "image", imageIndex));
                            imageIndex++;
                        }
                        break;
                    case 4:
                        if (!uploadedPaths.contains(path) && !ErrorHandler.containsPath(uploadedFiles, path)) {
                            uploadFiles.add(new UploadFileEntity(path, "video", videoIndex));
                            videoIndex++;
                        }
                        break;
                }
            }
            startUploadWithWifiCheck();
        } else {
            // With no attachments at all the form is saved straight away with an empty data info.
            saveFormData();
        }
    }


    private void startUploadWithWifiCheck() {
        // Every attachment may already be uploaded, in which case there is nothing to queue and
        // the form is saved directly.
        if (uploadFiles.isEmpty()) {
            saveFormData();
        } else {
            uploadTotal = uploadFiles.size();
            if (AppUtil.isWifi(currentActivity)) {
                transformImagesThenUpload();
                return;
            }
            // Off Wi-Fi the user must confirm first; cancelling leaves the queue in place, so the
            // next press rebuilds it and asks again.
            Dialog dialog = DialogUtils.getInstance(currentActivity).createAlertDialog(null,
                    getString(R.string.suggest_send_with_wifi), getString(R.string.lib_sureTitle), null, new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View v) {
                            dialog.dismiss();
                            transformImagesThenUpload();
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Uploads the head of the queue. On success it removes the head and calls itself again, so the
     * files go up strictly one after another, in queue order.
     */
    private void uploadNext() {
        // Recorded before the upload starts so that a press on next during the upload does not
        // queue this file a second time.
        uploadedPaths.add(uploadFiles.get(0).getPath());
        new UploadTask(currentActivity, uploadFiles.get(0), -4, new UploadSubscriber() {
            @Override
            public void onSuccess(Object o) {
                handleUploaded((FileEntity) o);    //完成单个任务时调用
            }

            @Override
            public void onLoading(long value, long total) {
                // Overall percent is the share of the current file scaled to one file's slice,
                // plus the slices of finished files. Example: 4 files, one done (queue size 3), 50
                // of 100 bytes sent gives 5000/400 = 12 plus 1*100/4 = 25, so 37%.
                long currentProgress = value * 100 / (total * uploadTotal);    //单个文件上传进度
                // The queue still holds the current file, so only files already finished count
                // here; both divisions are integer divisions.
                float finishedProgress = (uploadTotal - uploadFiles.size()) * 100 / uploadTotal;    //已上传文件进度
                progressBar.setProgress((int) (currentProgress + finishedProgress));
                progressMessage.setText(getString(R.string.aleady_upload) + (int) (currentProgress + finishedProgress) + "%");
            }

            @Override
            public void onFailure(Throwable e) {
                uploadDialog.dismiss();
                // The entry removed is the one added when this upload started, so a retry can
                // record the path again.
                uploadedPaths.remove(uploadedPaths.size() - 1);
                showRetryDialog();
                //单个文件失败时调用
            }

            public void handleUploaded(FileEntity fileEntity) {
                // The local path and type are copied from the queue head onto the server result;
                // prepareUpload matches by path and saveFormData branches on the type.
                fileEntity.setPath(uploadFiles.get(0).getPath());
                fileEntity.setFile_identifier(uploadFiles.get(0).getType());
                uploadedFiles.add(fileEntity);
                uploadFiles.remove(0);
                if (uploadFiles.isEmpty()) {
                    uploadDialog.dismiss();
                    // Backup files are deleted only after the last file in the queue succeeds.
                    MediaUtils.deleteBakFile();    //删除备份文件
                    saveFormData();
                } else {
                    uploadNext();
                }
            }
        }).start();    //上传任务
    }

    /**
     * The dialog is inflated once and then reused; progressBar and progressMessage are only
     * assigned here, and the progress callbacks rely on them.
     */
    private void showUploadDialog() {
        if (uploadDialog == null) {
            View view = LayoutInflater.from(currentActivity).inflate(R.layout.view_horizontalprogressdialog, null);
            progressBar = view.findViewById(R.id.horizontal_progressbar);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
            // The bar is as wide as the screen minus the 50dp dimension.
            linearParams.width = (int) (ScreenUtils.getScreenWidth(currentActivity) - getResources().getDimension(com.zt.player.R.dimen.DIMEN_50DP));
            progressBar.setLayoutParams(linearParams);
            progressBar.setMax(100);
            progressBar.setProgress(0);
            progressMessage = view.findViewById(R.id.horizontal_progress_message);
            uploadDialog = new Dialog(currentActivity, R.style.custom_dialog);
            uploadDialog.setCancelable(false);
            uploadDialog.setCanceledOnTouchOutside(false);
            uploadDialog.setContentView(view);
        }
        uploadDialog.show();
    }

    private void showRetryDialog() {
        // The failed file is still at the head of the queue, so its type and index name it in the
        // message, and continuing retries that same file.
        final String type = uploadFiles.get(0).getType();
        int index = uploadFiles.get(0).getIndex() + 1;
        String msg;
        if (type.equals("image")) {
            msg = String.format(getString(R.string.image_attach_upload_fail), index);
        } else {
            msg = String.format(getString(R.string.video_attach_upload_fail), index);
        }
        Dialog dialog = DialogUtils.getInstance(currentActivity).createAlertDialog(null, msg, getString(R.string.continue_to_upload), null, new DialogUtils.OnAlertDialogListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View v) {
                dialog.dismiss();
                showUploadDialog();
                uploadNext();
            }

            @Override
            public void onNegativeClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Builds the data info JSON from uploaded files: images carry their id and URL, and anything
     * else is sent as a video by its vid. The result is an empty string when nothing was uploaded
     * or serialization throws. The title is trimmed but the content is kept as typed; the callback
     * is then asked to move on.
     */
    public void saveFormData() {
        String dataInfo = "";
        if (uploadedFiles.size() > 0) {
            List<BrokeDataInfoEntity> list = new ArrayList<>();
            for (FileEntity entity : uploadedFiles) {
                if (entity.getFile_identifier().equals("image")) {
                    list.add(new BrokeDataInfoEntity("image", new BrokeImageDataEntity(entity.getId(), entity.getUrl())));
                } else {
                    list.add(new BrokeDataInfoEntity("video", entity.getVid()));
                }
            }
            try {
                dataInfo = FastJsonTools.createJsonString(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (uploadEntity == null) {
            uploadEntity = new ConsultUploadFileEntity();
        }
        uploadEntity.setDataInfo(dataInfo);
        uploadEntity.setTitle(titleEdit.getText().toString().trim());
        uploadEntity.setContent(contentEdit.getText().toString());
        uploadEntity.setSecede(secedeFlag);
        if (callback != null) {
            callback.onAdvanceRequested(true);
        }
    }

    public void setUploadEntity(ConsultUploadFileEntity data) {
        this.uploadEntity = data;
    }

    /**
     * 获取上传完成之后得到的对象
     */
    public ConsultUploadFileEntity getUploadEntity() {
        return uploadEntity;
    }

    /**
     * The progress dialog stays up while the images are transformed; onTransformDone closes it
     * when the handler receives code 300.
     */
    private void transformImagesThenUpload() {
        progressDialog.show();
        MediaUtils.startTransformImageTask(uploadFiles, 300, handler);
    }

    /**
     * Resets the bar to zero before each run, because the reused dialog would otherwise still show
     * the previous run's progress.
     */
    private void onTransformDone() {
        progressDialog.dismiss();
        showUploadDialog();
        progressBar.setProgress(0);
        progressMessage.setText(getString(R.string.aleady_upload) + "0%");
        uploadNext();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onAddClick() {
        showSelectDialog();
    }

    /**
     * The options map, in order, to camera photo, gallery photo, gallery video and camera video.
     * Each branch sets pickMode and the camera flag before the permission check, because
     * permissionCallback needs them if it runs later.
     */
    protected void showSelectDialog() {
        DialogUtils.getInstance(currentActivity).showAlertDialogFourOption(currentActivity.getString(R.string.open_camera),
                currentActivity.getString(R.string.open_gallery), "从相册选择视频", "拍摄", true, new DialogUtils.OnAlertDialogOptionListener() {
                    @Override
                    public void onClickOption(int position) {
                        switch (position) {
                            case 0:
                                imageFromCamera = true;
                                pickMode = 0;
                                MediaPicker.checkAndPick(AskFillQuestionFragment.this, photoPaths, mediaList, true);
                                break;
                            case 1:
                                imageFromCamera = false;
                                pickMode = 0;
                                MediaPicker.checkAndPick(AskFillQuestionFragment.this, photoPaths, mediaList, false);
                                break;
                            case 2:
                                videoFromCamera = false;
                                pickMode = 1;
                                MediaPicker.checkAndPick(AskFillQuestionFragment.this, videoList, mediaList, false, true);
                                break;
                            case 3:
                                videoFromCamera = true;
                                pickMode = 1;
                                MediaPicker.checkAndPick(AskFillQuestionFragment.this, videoList, mediaList, true, true);
                                break;
                        }
                    }
                });
    }

    /**
     * An empty list means every permission was granted, so the picker chosen before the request
     * runs. If the first denied permission should not show a rationale, a dialog about camera
     * permission is shown instead.
     */
    PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void noPermission(List<String> noPermissionList) {
            if (noPermissionList.size() == 0) {
                if (pickMode == 0) {
                    MediaPicker.pick(AskFillQuestionFragment.this, photoPaths, mediaList, imageFromCamera);
                } else if(pickMode==1){
                    MediaPicker.pick(AskFillQuestionFragment.this, videoList, mediaList, videoFromCamera, true);
                }
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, noPermissionList.get(0))) {
                    ActivityUtils.showPermDialog(currentActivity, R.string.camera_perm_dialog_msg, new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View v) {

                        }
                    });
                }
            }
        }
    };

    @Override
    public void onItemClick(int position, View view) {
        if (mediaAdapter == null || mediaAdapter.getImages() == null || mediaAdapter.getImages().size() <= 0) {
            return;
        }
        BrokeMediaIndex index = mediaAdapter.getImages().get(position);
        if (index.getType() != 4) {
            //预览图片
            Intent intent = new Intent(currentActivity, PicPreviewActivity.class);
            intent.putStringArrayListExtra("photoList", photoPaths);
            intent.putExtra("index", indexOfPhoto(index.getPath()));
            intent.putExtra("isFromNewsBrokeEdit", true);
            intent.putExtra("mediaList", mediaList);
            startActivityForResult(intent, 104);
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        } else {
            //视频播放
            Intent intent = new Intent(currentActivity, NewsBrokeVideoActivity.class);
            intent.putExtra("position", indexOfVideo(index.getPath()));
            intent.putExtra("path", index.getPath());
            startActivityForResult(intent, 106);
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        }
    }

    /**
     * Refreshes the next button on every edit; for the title it also shows a size notice, but only
     * when the text is exactly 25 characters long.
     */
    class ContentTextWatcher implements TextWatcher {

        private EditText editText;

        private ContentTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = s.toString();
            if (editText.getId() == R.id.et_title) {
                if (content.length() == 25) {
                    ToastUtils.show(currentActivity, R.string.text_size_notice);
                }
            }
            updateNextButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Only changes the button's colors: grey on light grey while the title or body is blank, white
     * on red once both have text.
     */
    private void updateNextButton() {
        if (!isInputComplete()) {
            nextStepButton.setTextColor(getResources().getColor(R.color.color_aaaaaa));
            ShapeUtils2.setSolidColor((GradientDrawable) nextStepButton.getBackground(), Color.parseColor("#E6E6E6"));
        } else {
            nextStepButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            ShapeUtils2.setSolidColor((GradientDrawable) nextStepButton.getBackground(), Color.parseColor("#EB5A5A"));
        }
    }

    /**
     * Both fields are trimmed first, so text made only of spaces counts as empty.
     */
    public boolean isInputComplete() {
        String titleString = titleEdit.getText().toString().trim();
        String contentString = contentEdit.getText().toString().trim();
        return !TextUtils.isEmpty(titleString) && !TextUtils.isEmpty(contentString);
    }

    public void setCallback(ConsultCallback callback) {
        this.callback = callback;
    }

    /**
     * Compares paths ignoring case, and returns 0 when there is no list, the path is empty or
     * nothing matches.
     */
    private int indexOfPhoto(String path) {
        int index = 0;
        if (photoPaths == null || TextUtils.isEmpty(path)) {
            return index;
        }
        for (int i = 0; i < photoPaths.size(); i++) {
            if (photoPaths.get(i).equalsIgnoreCase(path)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Same lookup as indexOfPhoto, but over the paths of videoList.
     */
    private int indexOfVideo(String path) {
        int index = 0;
        if (videoList == null || TextUtils.isEmpty(path)) {
            return index;
        }
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getPath().equalsIgnoreCase(path)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The picker returns whole new video and media lists, which replace the old ones
                // and are given to the adapter.
                case MediaPicker.REQUEST_MEDIA:
                    if (data == null) {
                        return;
                    }
                    videoList = data.getParcelableArrayListExtra("list");
                    mediaList = (ArrayList<BrokeMediaIndex>) data.getSerializableExtra("mediaList");
                    mediaAdapter.setImages(mediaList);
                    break;
                case MediaPicker.REQUEST_CAMERA:
                    // The camera result carries no data; the photo is found at the folder path
                    // plus the file name MediaPicker kept, and is added as a type 2 attachment.
                    MediaUtils.afterCamera(currentActivity, FileUtlis.IMAGE_FLODER_PATH + MediaPicker.cameraFileName);
                    photoPaths.add(FileUtlis.IMAGE_FLODER_PATH + MediaPicker.cameraFileName);
                    mediaList.add(new BrokeMediaIndex(2, FileUtlis.IMAGE_FLODER_PATH + MediaPicker.cameraFileName));
                    mediaAdapter.notifyItemChanged(mediaList.size() - 1);
                    break;
                case 104:
                    if (data == null) {
                        return;
                    }
                    // The preview screen returns the photos still selected and the full media
                    // list, which replace the current ones.
                    photoPaths.clear();
                    photoPaths.addAll(data.getStringArrayListExtra("selectPhotos"));
                    mediaList = (ArrayList<BrokeMediaIndex>) data.getSerializableExtra("mediaList");
                    mediaAdapter.setImages(mediaList);
                    break;
                case 106:
                    if (data == null) {
                        return;
                    }
                    // The position the player returns names the videoList entry to delete; its
                    // path is read before the removal so the matching grid entry can be removed
                    // too.
                    String path = videoList.get(data.getIntExtra("position", 0)).getPath();
                    videoList.remove(data.getIntExtra("position", 0));
                    removeMediaByPath(path);
                    break;
            }
        }
    }

    /**
     * Searches from the end and compares paths ignoring case, then removes only the last matching
     * entry and tells the adapter about that one row.
     */
    private void removeMediaByPath(String path) {
        int index = -1;
        for (int i = mediaList.size() - 1; i >= 0; i--) {
            if (path.equalsIgnoreCase(mediaList.get(i).getPath())) {
                index = i;
                break;
            }
        }
        mediaList.remove(index);
        mediaAdapter.notifyItemRemoved(index);
    }
}
