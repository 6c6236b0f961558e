/*
 * Runs a tip-off form. initView finds the shared views and then calls the subclass hooks
 * bindViews, initResourceList and registerListeners, and afterViewInit loads the categories into
 * the spinner. mediaList is the ordered list of attachments the form shows. imageList (picture
 * paths) and videoList (video entries) sit beside it: a delete removes the path from each list,
 * and a picker or preview result rebuilds imageList from mediaList. A submit runs as a chain of
 * callbacks: each finished upload calls uploadNext again, so files go up one at a time in
 * mediaList order, and the last step calls send. Any failure ends the chain, closes the progress
 * dialog and re-enables submit.
 */
package com.drabetro.cloud.broken.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.activities.MediaPickActivity;
import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.adapter.BrokeEditAdapter;
import com.drabetro.cloud.broken.entities.BrokeDataInfoEntity;
import com.drabetro.cloud.broken.entities.BrokeImageDataEntity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.BrokeMenuItem;
import com.drabetro.cloud.broken.entities.BrokePublish;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.task.UploadTask;
import com.drabetro.cloud.views.CmsSpinner;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Base of the tip-off forms: title, content, category (the server's tip-off categories), anonymity
 * and attached pictures and videos (added from the gallery; a tap previews one, where it can be
 * deleted, and each row's delete button drops it). Submit asks for sign-in when needed, checks the
 * form (validateForm), uploads the attachments one at a time and then sends the form through
 * submitReport with the category id and the uploaded files (fileuri: a JSON list of
 * BrokeDataInfoEntity, empty when none). Subclasses add their fields (bindViews, registerListeners),
 * list the attachments (initResourceList and the item hooks) and decide when submit is enabled
 * (updateSubmitButton, called on each change).
 */
public abstract class BrokeEditActivity extends BaseActivity implements View.OnFocusChangeListener, BrokeEditAdapter.OnItemClickListener {

    /**
     * Request codes that onActivityResult tells apart: the media picker, the picture preview, and
     * the video player whose delete is answered back.
     */
    private static final int REQUEST_MEDIA = 101;
    private static final int REQUEST_PREVIEW = 104;
    private static final int REQUEST_VIDEO = 106;
    /** The tip-off app's id, under which its files are uploaded. */
    private static final int APP_ID = 210;

    protected EditText titleEditText, contentEditText;
    protected View titleTipView;
    protected TextView submitButton;
    protected CmsSpinner categorySpinner;
    protected ArrayList<String> imageList = new ArrayList<>();
    protected ArrayList<VideoEntity> videoList = new ArrayList<>();
    protected ArrayList<String> audioList = new ArrayList<>();
    /**
     * Upload order follows this list. Entries of type 2 (pictures) and 4 (videos) are uploaded,
     * and other types are skipped.
     */
    protected ArrayList<BrokeMediaIndex> mediaList = new ArrayList<>();
    protected AccountEntity accountEntity;
    /**
     * These start as empty strings, not null.
     */
    protected String longitude = "", latitude = "", address = "";
    protected boolean isAnonymous;
    /**
     * Re-evaluates submit after each edit. It is protected so subclasses can attach it to their
     * own fields.
     */
    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    };

    private TextView anonymousView;
    private Dialog progressDialog;
    /**
     * Starts empty and is replaced when the menu loads. send indexes it by the spinner's position,
     * so both must hold the categories in the same order.
     */
    private List<BrokeMenuItem> categories = new ArrayList<>();
    /**
     * Upload results in upload order. The list is cleared at the start of each submit.
     */
    private final List<BrokeDataInfoEntity> uploadedFiles = new ArrayList<>();
    /**
     * The next mediaList position that uploadNext looks at.
     */
    private int uploadIndex;

    /** Whether a field the form asks for is still blank. */
    protected abstract boolean isFormIncomplete();

    protected abstract void submitReport(String categoryId, String fileuri, Subscriber subscriber);

    protected abstract void bindViews();

    protected abstract void initResourceList();

    protected abstract void updateSubmitButton();

    /** Whether the fields that attachments may stand in for are blank. */
    protected abstract boolean isExtraFieldsEmpty();

    protected abstract void registerListeners();

    protected abstract BrokeMediaIndex getMediaItem(int index);

    protected abstract void setMediaItems(List<BrokeMediaIndex> mediaIndexList);

    protected abstract void onItemChanged(int index);

    protected abstract void onItemRemoved(int index);

    @Override
    protected void initData(Bundle savedInstanceState) {
        accountEntity = AccountUtils.getAccountEntity(this);
        // Created once and shown for the whole submit, through every upload and the final request.
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.broke_form_title);
        titleEditText = findView(R.id.newsbrokeedit_title);
        contentEditText = findView(R.id.newsbrokeedit_content);
        titleTipView = findView(R.id.newsbrokeedit_title_tip);
        categorySpinner = findView(R.id.newsbrokeedit_category);
        anonymousView = findView(R.id.newsbrokeedit_anonymous);
        submitButton = findView(R.id.newsbrokeedit_submit);
        anonymousView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        findView(R.id.newsbrokeedit_add).setOnClickListener(this);
        // The subclass hooks run after the shared views are found, so they can use titleEditText,
        // categorySpinner and the other shared views.
        bindViews();
        initResourceList();
        titleEditText.setOnFocusChangeListener(this);
        contentEditText.setOnFocusChangeListener(this);
        titleEditText.addTextChangedListener(textWatcher);
        contentEditText.addTextChangedListener(textWatcher);
        categorySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updateSubmitButton();
            }
        });
        registerListeners();
    }

    @Override
    protected void afterViewInit() {
        // Runs once before the categories arrive and again after they fill the spinner.
        updateSubmitButton();
        CTMediaCloudRequest.getInstance().requestBrokeMenu(BrokeMenuEntity.class, new CmsSubscriber<BrokeMenuEntity>(this) {
            @Override
            public void onSuccess(BrokeMenuEntity entity) {
                // A missing list becomes empty. The names are added in the same order, which keeps
                // spinner positions equal to indexes in categories.
                categories = entity.getList() != null ? entity.getList() : new ArrayList<BrokeMenuItem>();
                List<String> names = new ArrayList<>();
                for (BrokeMenuItem item : categories) {
                    names.add(item.getName());
                }
                categorySpinner.setList(names);
                updateSubmitButton();
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(activity, message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.newsbrokeedit_submit) {
            submit();
        } else if (id == R.id.newsbrokeedit_anonymous) {
            isAnonymous = !isAnonymous;
            anonymousView.setText(isAnonymous ? R.string.broke_anonymous_on : R.string.broke_anonymous_off);
        } else if (id == R.id.newsbrokeedit_add) {
            DialogUtils.getInstance(this).showAlertDialogOption(getString(R.string.broke_add_image),
                    getString(R.string.broke_add_video), true, new DialogUtils.OnAlertDialogOptionListener() {
                        @Override
                        public void onClickOption(int position) {
                            // The second option (position 1) passes true as the picker's first
                            // flag. The current videoList and mediaList are passed along with it.
                            startActivityForResult(MediaPickActivity.createIntent(activity, position == 1, false,
                                    videoList, mediaList), REQUEST_MEDIA);
                        }
                    });
        }
    }

    /**
     * Checks common to all forms: the text may be incomplete only when attachments are given.
     */
    protected boolean validateForm() {
        // A form with blank required text but one attachment passes. With no attachments, it shows
        // the toast and returns false.
        if (isFormIncomplete() && mediaList.isEmpty()) {
            showToast(R.string.broke_form_incomplete);
            return false;
        }
        return true;
    }

    /** A tap on an attachment: a picture opens the preview, a video the player; both can delete it. */
    protected void onMediaItemClick(BrokeMediaIndex mediaIndex) {
        // Type 2 is a picture and type 4 a video. A tap on any other type does nothing.
        if (mediaIndex.getType() == 2) {
            Intent intent = new Intent(this, PicPreviewActivity.class);
            intent.putStringArrayListExtra("photoList", imageList);
            // indexOf returns -1 when the path is not among the pictures, and the clamp turns that
            // into 0.
            intent.putExtra("index", Math.max(0, imageList.indexOf(mediaIndex.getPath())));
            intent.putExtra("isFromNewsBrokeEdit", true);
            intent.putExtra("mediaList", mediaList);
            startActivityForResult(intent, REQUEST_PREVIEW);
        } else if (mediaIndex.getType() == 4) {
            Intent intent = new Intent(this, NewsBrokeVideoActivity.class);
            // This is -1 when no video has the path. The player answers that value back, and the
            // range check in onActivityResult then deletes nothing.
            intent.putExtra("position", indexOfVideo(mediaIndex.getPath()));
            intent.putExtra("path", mediaIndex.getPath());
            startActivityForResult(intent, REQUEST_VIDEO);
        }
    }

    /** The delete button of the attachment at position. */
    @Override
    public void onItemClick(View view, int position) {
        // Ignores a bad position. This method is also called with a null view from the video
        // player's result.
        if (position < 0 || position >= mediaList.size()) {
            return;
        }
        // The path is read before the removal, so the subclass lookup still finds the item at this
        // position.
        String path = getMediaItem(position).getPath();
        mediaList.remove(position);
        // Removes by value. It does nothing when the path is not in that list.
        imageList.remove(path);
        audioList.remove(path);
        // videoList holds entities, not paths, so it is searched by path.
        int video = indexOfVideo(path);
        if (video >= 0) {
            videoList.remove(video);
        }
        // The subclass is told only after all the lists are updated.
        onItemRemoved(position);
        updateSubmitButton();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_MEDIA || requestCode == REQUEST_PREVIEW) {
            if (requestCode == REQUEST_MEDIA) {
                // Only the picker sends "list". A preview result keeps the current videoList.
                videoList = data.getParcelableArrayListExtra("list");
            }
            // mediaList is replaced as a whole, and imageList is rebuilt from its type-2 entries
            // so the picture paths match it.
            mediaList = (ArrayList<BrokeMediaIndex>) data.getSerializableExtra("mediaList");
            imageList.clear();
            for (BrokeMediaIndex media : mediaList) {
                if (media.getType() == 2) {
                    imageList.add(media.getPath());
                }
            }
            setMediaItems(mediaList);
            updateSubmitButton();
        } else if (requestCode == REQUEST_VIDEO) {
            // Falls back to 0 when the player sends no position.
            int position = data.getIntExtra("position", 0);
            if (position >= 0 && position < videoList.size()) {
                String path = videoList.get(position).getPath();
                for (int i = 0; i < mediaList.size(); i++) {
                    // Deletes through onItemClick, the same path as the delete button, so all the
                    // lists and the submit button update.
                    if (path.equals(mediaList.get(i).getPath())) {
                        onItemClick(null, i);
                        break;
                    }
                }
            }
        }
    }

    private int indexOfVideo(String path) {
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    private void submit() {
        // Read again because the account may have changed since initData, for example after the
        // login screen this method opens.
        accountEntity = AccountUtils.getAccountEntity(this);
        if (accountEntity == null) {
            ActivityUtils.startLoginActivity(this, LoginType.LOGIN);
            return;
        }
        if (!validateForm()) {
            return;
        }
        // Stays disabled until success finishes the activity or a failure re-enables it, so no
        // second submit can start mid-upload.
        submitButton.setEnabled(false);
        progressDialog.show();
        // A retry starts over and uploads every attachment again.
        uploadedFiles.clear();
        uploadIndex = 0;
        uploadNext();
    }

    /** Uploads the next picture or video, or sends the form once all are up. */
    private void uploadNext() {
        // Skips any entry that is neither type 2 nor type 4.
        while (uploadIndex < mediaList.size() && mediaList.get(uploadIndex).getType() != 2
                && mediaList.get(uploadIndex).getType() != 4) {
            uploadIndex++;
        }
        // This also covers an empty list, which sends at once with fileuri "".
        if (uploadIndex >= mediaList.size()) {
            send();
            return;
        }
        final String type = mediaList.get(uploadIndex).getType() == 2 ? "image" : "video";
        // The third argument is the entry's index in mediaList.
        UploadFileEntity file = new UploadFileEntity(mediaList.get(uploadIndex).getPath(), type, uploadIndex);
        // The index is advanced before the upload starts, so the callback's uploadNext moves on to
        // the next entry.
        uploadIndex++;
        new UploadTask(this, file, APP_ID, new UploadSubscriber() {
            @Override
            public void onSuccess(Object o) {
                FileEntity entity = (FileEntity) o;
                // A picture entry carries the file id and url. A video entry carries only the vid.
                uploadedFiles.add("image".equals(type)
                        ? new BrokeDataInfoEntity(type, new BrokeImageDataEntity(entity.getId(), entity.getUrl()))
                        : new BrokeDataInfoEntity(type, entity.getVid()));
                uploadNext();
            }

            @Override
            public void onLoading(long current, long total) {
            }

            @Override
            public void onFailure(Throwable e) {
                // The chain stops here, and the remaining attachments are not uploaded.
                onSubmitFailed(e.getMessage());
            }
        }).start();
    }

    private void send() {
        // An empty string when nothing was uploaded. Otherwise it is a JSON array in upload order.
        String fileuri = uploadedFiles.isEmpty() ? "" : FastJsonTools.createJsonString(uploadedFiles);
        // The spinner position indexes categories directly.
        String categoryId = categories.get(categorySpinner.getSelectedItemPosition()).getId();
        submitReport(categoryId, fileuri, new CmsSubscriber<BrokePublish>(this) {
            @Override
            public void onSuccess(BrokePublish publish) {
                progressDialog.dismiss();
                ToastUtils.show(activity, R.string.broke_send_success);
                // The form closes only on success.
                finish();
            }

            @Override
            public void onFailure(String message) {
                onSubmitFailed(message);
            }
        });
    }

    /**
     * Restores the form so the user can submit again.
     */
    private void onSubmitFailed(String message) {
        progressDialog.dismiss();
        submitButton.setEnabled(true);
        ToastUtils.show(this, message);
    }
}
