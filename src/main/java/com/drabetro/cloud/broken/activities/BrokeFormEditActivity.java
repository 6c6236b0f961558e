/*
 * Runs a report form that adds six fields (name, identity number, phone, facts, appeal, reason)
 * and a media list to the inherited title, content, category and media handling. Its overrides
 * fill in steps of the inherited edit flow. bindViews and registerListeners attach the six fields
 * to the shared focus listener and text watcher. updateSubmitButton and isExtraFieldsEmpty decide
 * whether the submit button is enabled, and isFormIncomplete and validateForm check the input.
 * submitReport then sends every value in one request. The media hooks only pass list reads,
 * replacements and change notices to the adapter, whose list is bound in initResourceList.
 */
package com.drabetro.cloud.broken.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.broken.adapter.BrokeMediaAdapter;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.broken.entities.BrokePublish;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.calnolor.cj_yun.R;

import java.util.List;

import rx.Subscriber;

public class BrokeFormEditActivity extends BrokeEditActivity implements BaseRecyclerViewAdapter.OnItemActionListener {

    private EditText nameEditText, cardNumEditText,
            phoneEditText, factsEditText,
            appealEditText, reasonEditText;

    private BrokeMediaAdapter mediaAdapter;

    /**
     * True as soon as any one of the six extra fields has null text or only whitespace; the title
     * and content fields are not checked here.
     */
    @Override
    protected boolean isFormIncomplete() {
        return nameEditText.getText() == null || nameEditText.getText().toString()
                .trim().length() == 0 ||
                cardNumEditText.getText() == null || cardNumEditText.getText().toString()
                .trim().length() == 0 ||
                phoneEditText.getText() == null || phoneEditText.getText().toString()
                .trim().length() == 0 ||
                factsEditText.getText() == null || factsEditText.getText().toString()
                .trim().length() == 0 ||
                appealEditText.getText() == null || appealEditText.getText().toString()
                .trim().length() == 0 ||
                reasonEditText.getText() == null || reasonEditText.getText().toString()
                .trim().length() == 0;
    }

    @Override
    protected boolean validateForm() {
        // The inherited checks run first, then name, identity number and phone are tested in that
        // order. Only the first failing one shows its toast, so a bad name hides a bad phone
        // number until the name is corrected.
        if (!super.validateForm())
            return false;
        if (!StringUtils.isName(nameEditText.getText().toString())) {
            showToast(R.string.input_correct_real_name);
            return false;
        } else if (!StringUtils.isIdentityNumber(cardNumEditText.getText().toString())) {
            showToast(R.string.input_correct_identity_number);
            return false;
        } else if (!StringUtils.isMobileNO(phoneEditText.getText().toString())) {
            showToast(R.string.input_valid_phonenum);
            return false;
        }
        return true;
    }


    @Override
    protected void submitReport(String categoryId, String fileuri, Subscriber subscriber) {
        // The title and the six extra fields are trimmed before sending, but the content text goes
        // as typed. Anonymity is sent as "1" or "0", and the response is parsed into BrokePublish
        // and handed to the given subscriber.
        CTMediaCloudRequest.getInstance().sendReport(titleEditText.getText()
                .toString().trim(), this.nameEditText.getText()
                .toString().trim(), this.cardNumEditText.getText()
                .toString().trim(), this.phoneEditText.getText()
                .toString().trim(), this.factsEditText.getText()
                .toString().trim(), this.appealEditText.getText()
                .toString().trim(), this.reasonEditText.getText()
                .toString().trim(), accountEntity.getMemberid(), contentEditText
                .getText().toString(), this.longitude, latitude, isAnonymous ? "1" : "0", categoryId, address, fileuri,
                BrokePublish.class, subscriber);
    }

    @Override
    protected void bindViews() {
        // Must run before registerListeners and the form checks, since those use the six fields
        // without null checks.
        this.nameEditText = this.findView(com.cj.yun.yunshangzaoyang.R.id.nameETView);
        this.cardNumEditText = this.findView(R.id.cardNumETView);
        this.phoneEditText = this.findView(R.id.phoneETView);
        this.factsEditText = this.findView(R.id.factsETView);
        this.appealEditText = this.findView(R.id.appealETView);
        this.reasonEditText = this.findView(R.id.reasonETView);
    }

    @Override
    protected void initResourceList() {
        RecyclerView recyclerView = this.findView(R.id.newsbrokeedit_resource_layout);
        //禁止滑动条的自动滑动功能
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mediaAdapter = new BrokeMediaAdapter(this);
        mediaAdapter.setOnItemActionListener(this);
        mediaAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mediaAdapter);
        // The adapter shows the inherited mediaList from the start; later replacements go through
        // setMediaItems, and both item clicks and item actions come back to this activity.
        this.mediaAdapter.setList(mediaList);
    }

    /**
     * 更新提交按钮状态
     */
    @Override
    protected void updateSubmitButton() {
        // Example: title, name, identity number and phone are filled and a category is chosen, but
        // appeal is blank and no image, video or audio is added. The extra-field check is true and
        // all three lists are empty, so the button stays disabled at half opacity; adding one
        // image enables it. Position -1 means no category is selected. Identity and phone formats
        // are not checked here; validateForm does that.
        if (TextUtils.isEmpty(titleEditText.getText().toString().trim()) ||
                TextUtils.isEmpty(nameEditText.getText().toString().trim()) ||
                TextUtils.isEmpty(cardNumEditText.getText().toString().trim()) ||
                TextUtils.isEmpty(phoneEditText.getText().toString().trim()) ||
                (isExtraFieldsEmpty() && imageList.isEmpty() && videoList.isEmpty() && audioList.isEmpty()) ||
                categorySpinner.getSelectedItemPosition() == -1) {
            submitButton.setEnabled(false);
            submitButton.setAlpha(0.5f);
            return;
        }
        submitButton.setEnabled(true);
        submitButton.setAlpha(1f);
    }

    @Override
    protected boolean isExtraFieldsEmpty() {
        // Counts as empty when any one of facts, appeal or reason is blank after trimming, not
        // only when all three are.
        return TextUtils.isEmpty(factsEditText.getText().toString().trim()) ||
                TextUtils.isEmpty(appealEditText.getText().toString().trim()) ||
                TextUtils.isEmpty(reasonEditText.getText().toString().trim());
    }

    @Override
    protected void registerListeners() {
        // Every field reports to the same onFocusChange and the same inherited text watcher, so a
        // new field needs both registrations to behave like the others.
        this.nameEditText.setOnFocusChangeListener(this);
        this.cardNumEditText.setOnFocusChangeListener(this);
        this.phoneEditText.setOnFocusChangeListener(this);
        this.factsEditText.setOnFocusChangeListener(this);
        this.appealEditText.setOnFocusChangeListener(this);
        this.reasonEditText.setOnFocusChangeListener(this);
        this.nameEditText.addTextChangedListener(textWatcher);
        this.cardNumEditText.addTextChangedListener(textWatcher);
        this.phoneEditText.addTextChangedListener(textWatcher);
        this.factsEditText.addTextChangedListener(textWatcher);
        this.appealEditText.addTextChangedListener(textWatcher);
        this.reasonEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The title tip shows when the title gains focus and hides when any other field registered
        // with this listener gains focus; losing focus alone changes nothing.
        if (v.getId() == R.id.newsbrokeedit_title) {
            if (hasFocus) {
                titleTipView.setVisibility(View.VISIBLE);
            }
        } else {
            if (hasFocus) {
                titleTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // The position goes straight to the adapter, and the inherited onMediaItemClick decides
        // what to do with the item.
        BrokeMediaIndex mediaIndex = mediaAdapter.getItem(position);
        onMediaItemClick(mediaIndex);
    }

    @Override
    protected BrokeMediaIndex getMediaItem(int index) {
        return mediaAdapter.getItem(index);
    }

    @Override
    protected void setMediaItems(List<BrokeMediaIndex> mediaIndexList) {
        mediaAdapter.setList(mediaIndexList);
    }

    @Override
    protected void onItemChanged(int index) {
        // Only notifies; the caller must already have changed the entry in the list the adapter
        // holds.
        mediaAdapter.notifyItemChanged(index);
    }

    @Override
    protected void onItemRemoved(int index) {
        // Only notifies; the entry must already be gone from the adapter's list, since
        // RecyclerView expects its data to match each removal notice.
        mediaAdapter.notifyItemRemoved(index);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.broke_form_edit_layout;
    }
}
