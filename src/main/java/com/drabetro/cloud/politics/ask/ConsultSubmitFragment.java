/*
 * Collects the asker's name, phone number and an optional question type, then submits the
 * consultation. Title, content, group id and the other submit fields come from the
 * ConsultUploadFileEntity handed in through setSubmitData. Edits to either text field and type
 * selections re-run isFormValid, which also caches the trimmed name and phone. Tapping next step
 * validates again, sends the combined text through the sensitive-word check, then calls
 * sendConsult. On success it shows a toast, opens the completion page and closes the host if it is
 * an AskQuestionActivity.
 */
package com.drabetro.cloud.politics.ask;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.drabetro.cloud.askpoliticsaccount.activities.ASkCompleteActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.helper.ErrorHandler;
import com.drabetro.cloud.consult.adapter.ConsultQuestionAdapter;
import com.drabetro.cloud.consult.listener.ConsultCallback;
import com.drabetro.cloud.consult.utils.NoticeDialogUtils;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaListEntity;
import com.drabetro.cloud.consult.entity.ConsultUploadFileEntity;
import com.drabetro.cloud.consult.layoutmanager.AutoLayoutManager;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.utils.ShapeUtils2;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter.OnItemActionListener;
import com.calnolor.cj_yun.R;

import java.util.List;

public class ConsultSubmitFragment extends BaseFragment implements TextWatcher {
    private EditText nameEt;
    private EditText phoneEt;
    private TextView infoIcon;
    private OpenCmsClient requestClient;
    private RecyclerView typeRecycler;
    private ConsultQuestionAdapter typeAdapter;

    private ConsultCallback consultListener;

    /**
     * Stays 0 in this class and is passed as-is to sendConsult.
     */
    private int consultType = 0;

    /**
     * Must be set before the form can be valid; while it is null, isFormValid is false and
     * submitQuestion returns at once.
     */
    private ConsultUploadFileEntity submitData;

    private Dialog progressDialog;
    /**
     * userName and userPhone are written by isFormValid, and sendQuestion sends whatever they held
     * after the last validation.
     */
    private String userName;
    private String userPhone;

    private TextView nextStepBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.politics_submit_question_fragment;
    }

    public void setSubmitData(ConsultUploadFileEntity submitData) {
        this.submitData = submitData;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created once here; sendQuestion shows it, and both the success and failure callbacks
        // dismiss it.
        progressDialog = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
    }

    @Override
    protected void initView(View view) {
        typeRecycler = findView(R.id.select_question_type_recycler_view);
        AutoLayoutManager layoutManager = new AutoLayoutManager(currentActivity, false);
        typeRecycler.setLayoutManager(layoutManager);
        typeAdapter = new ConsultQuestionAdapter(currentActivity);
        typeRecycler.setAdapter(typeAdapter);
        ((SimpleItemAnimator) typeRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        infoIcon = findView(R.id.info_icon);
        BgTool.setTextColorAndIcon(currentActivity, infoIcon, R.string.text_icon_notice);
        infoIcon.setOnClickListener(this);

        nameEt = findView(R.id.et_name);
        // Both fields share this fragment as their TextWatcher, so typing in either one recolours
        // the button.
        nameEt.addTextChangedListener(this);
        phoneEt = findView(R.id.et_telephone);
        phoneEt.addTextChangedListener(this);
        nextStepBtn = findView(com.cj.yun.yunshangzaoyang.R.id.nextstep);
        nextStepBtn.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        typeAdapter.setOnItemActionListener(new OnItemActionListener() {
            // Held in the listener itself: -1 means nothing is chosen yet. It only changes through
            // taps.
            int selectedPosition = -1;
            @Override
            public void onItemClick(int position, View v) {
                // Tapping the selected item again does nothing, so a type can be switched but
                // never cleared.
                if(position < 0 || selectedPosition == position){
                    return;
                }
                // Clears the previous flag first, so at most one item is marked and
                // getSelectedTypeId has a single answer.
                if(selectedPosition != -1){
                    ConsultQuestionAreaEntity old = typeAdapter.getItem(selectedPosition);
                    old.setSelected(false);
                }

                ConsultQuestionAreaEntity selected = typeAdapter.getItem(position);
                selected.setSelected(true);
                typeAdapter.notifyDataSetChanged();
                selectedPosition = position;
                updateNextButton();
            }
        });
        // Types are requested only when the adapter holds no list.
        if(typeAdapter.getList() == null || typeAdapter.getList().size() <= 0){
            loadQuestionTypes();
        }
        updateNextButton();
    }

    protected void loadQuestionTypes() {
        requestQuestionTypes(new CmsSubscriber<ConsultQuestionAreaListEntity>(currentActivity) {

            @Override
            public void onSuccess(ConsultQuestionAreaListEntity consultQuestionAreaListEntity) {
                handleQuestionTypes(consultQuestionAreaListEntity);
            }

            @Override
            public void onFailure(String s) {
                //加载失败
            }

            public void handleQuestionTypes(ConsultQuestionAreaListEntity consultQuestionAreaListEntity) {
                if (consultQuestionAreaListEntity == null || consultQuestionAreaListEntity.getLists() == null || consultQuestionAreaListEntity.getLists().size() <= 0) {
                    return;
                }
                typeAdapter.setList(consultQuestionAreaListEntity.getLists());
                //加载到的咨询类型
            }
        });
    }

    protected void requestQuestionTypes(CmsSubscriber<ConsultQuestionAreaListEntity> subscriber){
        requestClient = CTMediaCloudRequest.getInstance().requestConsultQuestionTypeList(ConsultQuestionAreaListEntity.class, subscriber);
    }


    /**
     * Checks run in order and stop at the first failure. Name and phone are cached only when every
     * submitData check passes, and the phone only when the name is non-empty.
     */
    private boolean isFormValid() {
        if(submitData == null){
            return false;
        }
        // A group id of "0" counts the same as a missing one.
        if(TextUtils.isEmpty(submitData.getGroupId()) || "0".equals(submitData.getGroupId())){
            return false;
        }
        if(TextUtils.isEmpty(submitData.getTitle())){
            return false;
        }
        if(TextUtils.isEmpty(submitData.getContent())){
            return false;
        }
        userName = nameEt.getText().toString().trim();
        if(TextUtils.isEmpty(userName)){
            return false;
        }

        userPhone = phoneEt.getText().toString().trim();
        if(TextUtils.isEmpty(userPhone)){
            return false;
        }
        // Beyond being non-empty, the phone must pass StringUtils.isMobileNO.
        if(!StringUtils.isMobileNO(userPhone)){
            return false;
        }
        return true;
    }

    /**
     * Returns the type id of the first item marked selected, or 0 when none is marked.
     */
    private int getSelectedTypeId() {
        List<ConsultQuestionAreaEntity> questionAreaEntities = typeAdapter.getList();
        for (ConsultQuestionAreaEntity entity: questionAreaEntities){
            if(entity.isSelected()){
                return entity.getTypeid();
            }
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.info_icon) {//姓名手机号码
            NoticeDialogUtils.showNotice(currentActivity, currentActivity.getString(R.string.input_info_notice));
        } else if (id == com.cj.yun.yunshangzaoyang.R.id.nextstep) {
            // A question type is not required; validation covers only submitData, name and phone.
            if(!isFormValid()){
                return;
            }
            submitQuestion();
        }
    }

    public void submitQuestion() {
        if(submitData == null){
            return;
        }
        // Title, content and the trimmed name are joined with two spaces so that all three are
        // checked in one request.
        String sensitive_word = submitData.getTitle() + "  " + submitData.getContent() + "  " + nameEt.getText().toString().trim();
        //敏感词
        CTMediaCloudRequest.getInstance().isContainSensitiveWord(sensitive_word, ReplySensitive.class,
                new ErrorInfoSubscriber<Object>(currentActivity) {
                    @Override
                    public void onSuccess(Object object) {
                        ReplySensitive responseObject = (ReplySensitive) object;
                        onSensitiveChecked(responseObject);
                    }

                    public void onSensitiveChecked(ReplySensitive responseObject) {
                        // The send goes ahead whatever the check response contains.
                        sendQuestion();
                    }

                    // The progress dialog has not been shown yet at this point, so only the error
                    // is reported.
                    public void onFailure(Throwable error) {
                        ErrorHandler.handleError(currentActivity, error);
                    }
                });
    }

    private void sendQuestion(){
        progressDialog.show();
        String dataInfo = submitData.getDataInfo();
        ErrorInfoSubscriber<ReplySensitive> loadDataCallback = new ErrorInfoSubscriber<ReplySensitive>(currentActivity) {
            @Override
            public void onSuccess(ReplySensitive replySensitive) {
                handleSendResult(replySensitive);
            }

            public void handleSendResult(ReplySensitive responseObject) {
                progressDialog.dismiss();
                // A hasSensitive value of 1 still counts as sent, only with a different toast;
                // both paths open the completion page.
                if (responseObject != null && responseObject.getHasSensitive() == 1) {
                    showToast(R.string.commit_reply_success_but_sensitive_words);
                } else {
                    showToast(R.string.send_success);
                }
                openCompletePage();
            }

            public void onFailure(Throwable error) {
                progressDialog.dismiss();
                ErrorHandler.handleError(currentActivity, error);
            }
        };
        // The name and phone sent here are the values cached by the isFormValid call in onClick
        // just before.
        CTMediaCloudRequest.getInstance().sendConsult(submitData.getTitle(), submitData.getContent(), AccountUtils.getMemberId(currentActivity), consultType, dataInfo, userName, userPhone, "", getSelectedTypeId(), submitData.getSubmit_address(), submitData.getSecede(), submitData.getGroupId(), submitData.getPid(), ReplySensitive.class, loadDataCallback);
    }

    private void openCompletePage() {
        Intent intent = new Intent(currentActivity, ASkCompleteActivity.class);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
        // Only an AskQuestionActivity host is finished; any other host stays under the completion
        // page.
        if(currentActivity instanceof AskQuestionActivity){
            currentActivity.finish();
        }
    }

    public void setListener(ConsultCallback consultListener) {
        this.consultListener = consultListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(requestClient);
    }

    private void updateNextButton() {
        // Same colours as the select step: grey until every check in isFormValid passes.
        if(!isFormValid()){
            nextStepBtn.setTextColor(getResources().getColor(R.color.color_aaaaaa));
            ShapeUtils2.setSolidColor((GradientDrawable) nextStepBtn.getBackground(), Color.parseColor("#E6E6E6"));
        }else {
            nextStepBtn.setTextColor(getResources().getColor(R.color.color_ffffff));
            ShapeUtils2.setSolidColor((GradientDrawable) nextStepBtn.getBackground(), Color.parseColor("#EB5A5A"));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every character change, re-validating and refreshing the cached name and phone
        // each time.
        updateNextButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
