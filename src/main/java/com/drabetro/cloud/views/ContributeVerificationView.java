/*
 * Holds a contribution form made of a category spinner and fields for name, mobile number and
 * verification code. The spinner starts with one local default category, which is replaced by the
 * server list once that loads; a failed load shows a retry control on the LoadingView. Sending a
 * code first checks the number, then shows a progress dialog and runs PhoneVerifyDialog, which
 * either needs no check or returns a ticket before the code is requested. A successful request
 * starts a 60-second countdown on the send button, driven by reposting countdownRunnable once per
 * second. The progress dialog is created on attach, and detaching dismisses it and stops the
 * countdown.
 */
package com.drabetro.cloud.views;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.cjy.changeareas.AreaSiteManager;
import com.drabetro.cloud.entities.ContributeCategoryItem;
import com.drabetro.cloud.entities.ContributeCategoryListEntity;
import com.drabetro.cloud.entities.VerificationCodeEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class ContributeVerificationView extends LinearLayout implements View.OnClickListener {

    /**
     * Both lists stay in the same order, so a spinner position is also an index into categories.
     */
    private List<ContributeCategoryItem> categories = new ArrayList<ContributeCategoryItem>();
    private List<String> categoryNames = new ArrayList<String>();

    private CmsSpinner categorySpinner;
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText codeEdit;
    private Button sendButton;
    private LoadingView loadingView;

    private Dialog progressDialog;

    /**
     * Each tick lowers the count by one and lets updateCountdown repost this runnable, so starting
     * at 60 the button is restored after 60 ticks, about a minute.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            updateCountdown();
        }
    };

    public ContributeVerificationView(Context context) {
        this(context, null);
    }

    public ContributeVerificationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContributeVerificationView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_contribute_verification_code, this);
        initViews();
        loadingView = findViewById(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {

            @Override
            public void onFailedClick() {
                // Retry clears the failed state before loading again.
                loadingView.loadSuccess();
                loadCategories();
            }
        });

        nameEdit = findViewById(R.id.et_name);
        mobileEdit = findViewById(R.id.et_mobile_no);
        codeEdit = findViewById(R.id.et_verification_code);
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
    }

    private void initViews() {
        categorySpinner = findViewById(R.id.category);
        setupCategorySpinner();

        ((TextView) findViewById(R.id.tv_name))
                .setText(Html.fromHtml(getResources().getString(R.string.name_with_star)));
        ((TextView) findViewById(R.id.tv_mobile_no))
                .setText(Html.fromHtml(getResources().getString(R.string.mobile_no_with_star)));
        ((TextView) findViewById(R.id.tv_verification_code))
                .setText(Html.fromHtml(getResources().getString(R.string.verification_code_with_star)));
    }

    private void setupCategorySpinner() {
        // With no categories yet, a placeholder with id "1" and the current area site id is added,
        // so getCategoryId always has an entry to return.
        if (categories.size() == 0) {
            ContributeCategoryItem item = new ContributeCategoryItem();
            item.setCategory_id("1");
            item.setSiteid(AreaSiteManager.getAreaSiteId(getContext()));
            item.setName(getResources().getString(R.string.subscribe_default));
            categories.add(item);
        }
        categoryNames.clear();
        for (ContributeCategoryItem item : categories) {
            categoryNames.add(item.getName());
        }
        categorySpinner.setList(categoryNames);
        // Selecting 0 after each rebuild keeps the selection within the new list.
        categorySpinner.setSelection(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Android calls this only when the view itself comes from an XML layout, so categories
        // load here only in that case.
        loadCategories();
    }

    private void loadCategories() {
        // Skips the request while one is already running, so repeated retries do not start
        // parallel loads.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.startLoading();
        Context context = getContext();
        CTMediaCloudRequest.getInstance().requestContributionCategory(AccountUtils.getMemberId(context),
                ContributeCategoryListEntity.class, new CmsSubscriber<ContributeCategoryListEntity>(context) {

                    @Override
                    public void onSuccess(ContributeCategoryListEntity entity) {
                        loadingView.loadSuccess();
                        // An empty response keeps the current list, so the default category stays
                        // in place.
                        if (entity == null || entity.getDate() == null) {
                            return;
                        }
                        // The server list replaces the old one; if it is empty,
                        // setupCategorySpinner adds the default entry into it.
                        categories = entity.getDate();
                        setupCategorySpinner();
                    }

                    @Override
                    public void onFailure(String reason) {
                        loadingView.loadFailed();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            sendVerificationCode();
        }
    }

    public String getCategoryId() {
        // Relies on the spinner positions matching the categories order set in
        // setupCategorySpinner.
        return categories.get(categorySpinner.getSelectedItemPosition()).getCategory_id();
    }

    public String getName() {
        return nameEdit.getText().toString();
    }

    public String getMobileNo() {
        return mobileEdit.getText().toString();
    }

    public String getCode() {
        return codeEdit.getText().toString();
    }

    private void sendVerificationCode() {
        final String mobileNo = mobileEdit.getText().toString();
        Context context = getContext();
        // Empty input and badly formed numbers get separate messages, and no request or dialog
        // starts for either.
        if (TextUtils.isEmpty(mobileNo)) {
            ToastUtils.show(context, R.string.input_phonenum);
            return;
        }
        if (!StringUtils.isMobileNO(mobileNo)) {
            ToastUtils.show(context, R.string.input_valid_phonenum);
            return;
        }
        // The progress dialog stays up until the verify dialog appears, is canceled, or the code
        // request ends.
        progressDialog.show();
        new PhoneVerifyDialog(context, R.style.custom_dialog, mobileNo)
                .start(new PhoneVerifyDialog.VerifyCallback() {

                    @Override
                    public void onVerifyNotRequired() {
                        sendButton.setEnabled(false);
                        sendButton.setTextColor(getResources().getColor(R.color.color_8c8c8c));
                        // No verification was needed, so the request carries a null ticket.
                        requestVerificationCode(null, mobileNo);
                    }

                    @Override
                    public void onDialogShown() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onVerifyCanceled() {
                        progressDialog.dismiss();
                        sendButton.setEnabled(true);
                        sendButton.setTextColor(getResources().getColor(R.color.color_0a78cd));
                    }

                    @Override
                    public void onVerifySuccess(String ticket) {
                        // Shown again because onDialogShown dismissed it while the verify dialog
                        // was up.
                        progressDialog.show();
                        sendButton.setEnabled(false);
                        sendButton.setTextColor(getResources().getColor(R.color.color_8c8c8c));
                        requestVerificationCode(ticket, mobileNo);
                    }
                });
    }

    private void requestVerificationCode(String ticket, String mobileNo) {
        CTMediaCloudRequest.getInstance().requestConsultVerificationCode(mobileNo, ticket, VerificationCodeEntity.class,
                new CmsSubscriber<VerificationCodeEntity>(getContext()) {

                    @Override
                    public void onSuccess(VerificationCodeEntity entity) {
                        progressDialog.dismiss();
                        // Sets the countdown to 60 seconds; updateCountdown shows the first value
                        // at once and schedules the next tick.
                        countdown = 60;
                        updateCountdown();
                    }

                    @Override
                    public void onFailure(String msg) {
                        progressDialog.dismiss();
                        ToastUtils.show(ContributeVerificationView.this.getContext(), msg);
                        // The button is enabled again so the user can retry after the failure
                        // message.
                        sendButton.setEnabled(true);
                        sendButton.setTextColor(getResources().getColor(R.color.color_0a78cd));
                    }
                });
    }

    private int countdown;

    private void updateCountdown() {
        if (countdown > 0) {
            // The remaining seconds fill the format string, for example 60 on the first tick, then
            // 59 and so on.
            sendButton.setText(String.format(getResources().getString(R.string.after_seconds_reacquire), countdown));
            sendButton.postDelayed(countdownRunnable, 1000);
        } else {
            sendButton.setEnabled(true);
            sendButton.setTextColor(getResources().getColor(R.color.color_0a78cd));
            sendButton.setText(R.string.get_verification_code);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new dialog is created on each attach, since detaching dismisses the previous one.
        progressDialog = DialogUtils.getInstance(getContext()).createProgressDialog(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Removing the pending tick stops the countdown from updating the button after detach; the
        // count itself is left as it was.
        sendButton.removeCallbacks(countdownRunnable);
    }
}
