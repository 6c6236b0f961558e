/*
 * Keeps a two-box login screen and its result panel in step with a QrCodeBindLoginViewModel, in
 * both directions. Each of the model's seven observable fields owns one bit of dirtyFlags, as do
 * the model reference and a full refresh. onFieldChange and setViewModel set bits and ask for a
 * rebind. executeBindings later takes and clears the bits under the lock, reads only the affected
 * model fields and writes only the matching views. Typing flows the other way through the two
 * inverse listeners, which copy box text into account or password, while the status field chooses
 * between the form and a result message.
 */
package com.calnolor.cj_yun.binding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.drabetro.cloud.mvvm.binding.ViewBindingAdapters;
import com.drabetro.cloud.mvvm.viewmodel.QrCodeBindLoginViewModel;
import com.calnolor.cj_yun.R;

public class LoginBindingImpl extends LoginBindingBase  {

    /**
     * Both are null: the layout includes no other layouts, and every kept view is found through
     * its binding tag rather than an id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final LinearLayout loginLayout;
    @NonNull
    private final TextView resultText;
    @NonNull
    private final ImageView leftIcon;
    @NonNull
    private final EditText accountEdit;
    @NonNull
    private final View accountUnderline;
    @NonNull
    private final EditText passwordEdit;
    @NonNull
    private final View passwordUnderline;
    @NonNull
    private final Button loginButton;
    @NonNull
    private final LinearLayout resultLayout;
    @NonNull
    private final ImageView rightIcon;
    /**
     * Runs from the watcher installed in executeBindings after the user edits the account box; the
     * current text is stored only when both the model and its account field exist. That set()
     * comes back through onFieldChange as bit 0x10 and writes the same text into the box, which
     * TextViewBindingAdapter.setText skips when the text already matches, so no loop forms.
     */
    private InverseBindingListener accountTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.account.get()
            String accountDataAccountGet = TextViewBindingAdapter.getTextString(accountEdit);
            QrCodeBindLoginViewModel dataRef = viewModel;
            boolean dataAccountJavaLangObjectNull = (dataRef) != (null);
            ObservableField<String> dataAccount = null;
            if (dataAccountJavaLangObjectNull) {
                dataAccount = dataRef.account;
            }
            boolean dataAccountJavaLangObjectNull1 = (dataAccount) != (null);



            if (dataAccountJavaLangObjectNull1) {
                dataAccount.set(((String) accountDataAccountGet));
            }
        }
    };
    /**
     * Same path as accountTextListener, for the password box and viewModel.password, which comes
     * back as bit 0x2.
     */
    private InverseBindingListener passwordTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.get()
            String passwordDataPasswordGet = TextViewBindingAdapter.getTextString(passwordEdit);
            QrCodeBindLoginViewModel dataRef = viewModel;
            boolean dataPasswordJavaLangObjectNull = (dataRef) != (null);
            ObservableField<String> dataPassword = null;
            if (dataPasswordJavaLangObjectNull) {
                dataPassword = dataRef.password;
            }
            boolean dataPasswordJavaLangObjectNull1 = (dataPassword) != (null);



            if (dataPasswordJavaLangObjectNull1) {
                dataPassword.set(((String) passwordDataPasswordGet));
            }
        }
    };

    /**
     * Pending-change bits: 0x1 loginCodeType, 0x2 password, 0x4 submitEnabled, 0x8 passwordColor,
     * 0x10 account, 0x20 focusedColor, 0x40 accountColor, 0x80 the model reference, 0x100 a full
     * refresh. The -1 start is overwritten with 0x100 by the constructor's invalidateAll. Guarded
     * by this.
     */
    private long dirtyFlags = -1L;
    // The view model's watchers now on the two boxes, removed when another model is bound.
    private TextWatcher boundAccountTextWatcher, boundPasswordTextWatcher;
    /**
     * mapBindings walks the inflated root and collects the 11 tagged views into an array indexed
     * by tag number, which the private constructor unpacks.
     */
    public LoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable fields this binding can listen to, matching the ids 0 to 6
        // used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 7
            );
        // Clearing each tag removes the marker mapBindings used to find the view.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loginLayout = (LinearLayout) bindings[1];
        this.loginLayout.setTag(null);
        this.resultText = (TextView) bindings[10];
        this.resultText.setTag(null);
        this.leftIcon = (ImageView) bindings[2];
        this.leftIcon.setTag(null);
        this.accountEdit = (EditText) bindings[3];
        this.accountEdit.setTag(null);
        this.accountUnderline = (View) bindings[4];
        this.accountUnderline.setTag(null);
        this.passwordEdit = (EditText) bindings[5];
        this.passwordEdit.setTag(null);
        this.passwordUnderline = (View) bindings[6];
        this.passwordUnderline.setTag(null);
        this.loginButton = (Button) bindings[7];
        this.loginButton.setTag(null);
        this.resultLayout = (LinearLayout) bindings[8];
        this.resultLayout.setTag(null);
        this.rightIcon = (ImageView) bindings[9];
        this.rightIcon.setTag(null);
        // Links the root view to this binding, then schedules the first full pass so the views
        // reflect the model, or the defaults if none is set yet.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x100 is in every change mask in executeBindings, so the
            // next pass redoes every view and any bits already pending are covered.
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from a change until the executeBindings pass that clears the bits.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void setViewModel(@Nullable QrCodeBindLoginViewModel viewModel) {

        // The field is written before the bit, so the pass that follows reads the new model; 0x80
        // makes it re-read every field, re-register every observable and swap the listeners. A
        // null model is allowed and leaves every value at its default.
        this.viewModel = viewModel;
        synchronized(this) {

                    dirtyFlags |= 0x80L;
        }
        // Tells observers of this binding's bindable viewModel property that it changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called by the base class when a registered observable reports a change; localFieldId is
        // the id given to updateRegistration, and returning true makes the base class request a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStatus((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelPassword((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelEnabled((ObservableField<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelPasswordLineColor((ObservableField<Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelAccount((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeViewModelTint((ObservableField<Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelAccountLineColor((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStatus(ObservableField<Integer> ViewModelStatus, int fieldId) {
        // ObservableField.set reports field id 0, the whole-object change, so only that id marks
        // the bit and any other id is ignored; the six handlers below follow the same pattern,
        // each with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelPassword(ObservableField<String> ViewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelEnabled(ObservableField<Boolean> ViewModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelPasswordLineColor(ObservableField<Integer> ViewModelPasswordLineColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelAccount(ObservableField<String> ViewModelAccount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelTint(ObservableField<Integer> ViewModelTint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelAccountLineColor(ObservableField<Integer> ViewModelAccountLineColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear inside the lock, so a change landing while this pass runs sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so every section below uses the same model even if setViewModel runs
        // meanwhile.
        QrCodeBindLoginViewModel viewModel = this.viewModel;
        // Defaults used when the model or a field is missing: 0, false or null.
        int viewModelStatusGet = 0;
        boolean viewModelStatusLoginSuccess = false;
        int loginLayoutVisibility = 0;
        int resultLayoutVisibility = 0;
        TextWatcher viewModelAccountTextWatcher = null;
        View.OnClickListener viewModelSubmitClickListener = null;
        View.OnFocusChangeListener viewModelAccountFocusListener = null;
        TextWatcher viewModelPasswordTextWatcher = null;
        View.OnFocusChangeListener viewModelPasswordFocusListener = null;
        String viewModelAccountGet = null;
        String viewModelPasswordGet = null;
        int viewModelTintGet = 0;
        int viewModelAccountLineColorGet = 0;
        int viewModelPasswordLineColorGet = 0;
        boolean viewModelEnabledGet = false;

        // 0x1ff spans all nine change bits; each inner mask also includes 0x180, so a model swap
        // or full refresh reaches every section.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {
                ObservableField<Integer> viewModelStatus = null;
                if (viewModel != null) {
                    // read viewModel.loginCodeType
                    viewModelStatus = viewModel.loginCodeType;
                }
                // Re-registering under id 0 replaces whatever field was watched before, so after a
                // model swap, changes to the old model's field no longer reach this binding;
                // passing null just stops watching.
                updateRegistration(0, viewModelStatus);
                // safeUnbox turns a missing value into 0, so a null model or empty field shows the
                // login form.
                viewModelStatusGet = ViewDataBinding.safeUnbox(viewModelStatus != null ? viewModelStatus.get() : null);

                // status 0 shows the login form, any other value shows the result
                boolean viewModelStatusIdle = viewModelStatusGet == 0;
                viewModelStatusLoginSuccess = viewModelStatusGet == 1;
                if (viewModelStatusIdle) {
                    dirtyFlags |= 0x400L | 0x10000L;
                }
                else {
                    dirtyFlags |= 0x200L | 0x8000L;
                }
                // Bit 0x800 exists only in this local copy and means the status is not 1; the
                // result-text step below uses it to pick between the two bind messages.
                if (viewModelStatusLoginSuccess) {
                    dirtyFlags |= 0x1000L;
                }
                else {
                    dirtyFlags |= 0x800L;
                }

                // For example, status 2 gives GONE for the form and VISIBLE for the result panel.
                loginLayoutVisibility = viewModelStatusIdle ? View.VISIBLE : View.GONE;
                resultLayoutVisibility = viewModelStatusIdle ? View.GONE : View.VISIBLE;
            }
            // Password and account are strings and stay null when missing; setText then leaves the
            // box empty.
            if ((dirtyFlags & 0x182L) != 0) {
                ObservableField<String> viewModelPassword = null;
                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.password;
                }
                updateRegistration(1, viewModelPassword);

                if (viewModelPassword != null) {
                    viewModelPasswordGet = viewModelPassword.get();
                }
            }
            // These listeners are plain fields, not observables, so they are read only on a model
            // change or full refresh; with no model they all stay null.
            if ((dirtyFlags & 0x180L) != 0) {
                if (viewModel != null) {
                    viewModelAccountTextWatcher = viewModel.accountWatcher;
                    viewModelSubmitClickListener = viewModel.submitClickListener;
                    viewModelAccountFocusListener = viewModel.accountFocusListener;
                    viewModelPasswordTextWatcher = viewModel.passwordWatcher;
                    viewModelPasswordFocusListener = viewModel.passwordFocusListener;
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {
                ObservableField<Boolean> viewModelEnabled = null;
                if (viewModel != null) {
                    // read viewModel.submitEnabled
                    viewModelEnabled = viewModel.submitEnabled;
                }
                updateRegistration(2, viewModelEnabled);
                // A missing submitEnabled becomes false.
                viewModelEnabledGet = ViewDataBinding.safeUnbox(viewModelEnabled != null ? viewModelEnabled.get() : null);
            }
            if ((dirtyFlags & 0x188L) != 0) {
                ObservableField<Integer> viewModelPasswordLineColor = null;
                if (viewModel != null) {
                    // read viewModel.passwordColor
                    viewModelPasswordLineColor = viewModel.passwordColor;
                }
                updateRegistration(3, viewModelPasswordLineColor);

                // A missing passwordColor stays 0, which Converters turns into a fully transparent
                // ColorDrawable for the underline background.
                Integer viewModelPasswordLineColorValue = null;
                if (viewModelPasswordLineColor != null) {
                    viewModelPasswordLineColorValue = viewModelPasswordLineColor.get();
                }
                if (viewModelPasswordLineColorValue != null) {
                    viewModelPasswordLineColorGet = viewModelPasswordLineColorValue;
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                ObservableField<String> viewModelAccount = null;
                if (viewModel != null) {
                    // read viewModel.account
                    viewModelAccount = viewModel.account;
                }
                updateRegistration(4, viewModelAccount);

                if (viewModelAccount != null) {
                    viewModelAccountGet = viewModelAccount.get();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                ObservableField<Integer> viewModelTint = null;
                if (viewModel != null) {
                    // read viewModel.focusedColor
                    viewModelTint = viewModel.focusedColor;
                }
                updateRegistration(5, viewModelTint);
                // focusedColor falls back to 0 when missing, and both icons get the same tint
                // below.
                viewModelTintGet = ViewDataBinding.safeUnbox(viewModelTint != null ? viewModelTint.get() : null);
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                ObservableField<Integer> viewModelAccountLineColor = null;
                if (viewModel != null) {
                    // read viewModel.accountColor
                    viewModelAccountLineColor = viewModel.accountColor;
                }
                updateRegistration(6, viewModelAccountLineColor);

                Integer viewModelAccountLineColorValue = null;
                if (viewModelAccountLineColor != null) {
                    viewModelAccountLineColorValue = viewModelAccountLineColor.get();
                }
                if (viewModelAccountLineColorValue != null) {
                    viewModelAccountLineColorGet = viewModelAccountLineColorValue;
                }
            }
        }
        String viewModelResultString = null;
        // Worked cases: status 2 gives bind_success; 0 or 3 gives bind_fail, which stays hidden
        // for 0 because the result panel is gone; status 1 skips this step because 0x800 was never
        // set.
        if ((dirtyFlags & 0x800L) != 0) {
            boolean viewModelStatusBindSuccess = viewModelStatusGet == 2;
            if (viewModelStatusBindSuccess) {
                dirtyFlags |= 0x4000L;
            }
            else {
                dirtyFlags |= 0x2000L;
            }

            // read status == 2 ? @string/bind_success : @string/bind_fail
            viewModelResultString = ((viewModelStatusBindSuccess) ? (resultText.getResources().getString(R.string.bind_success)) : (resultText.getResources().getString(R.string.bind_fail)));
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // Status 1 overrides the text with login_success; the else branch runs only when the
            // status step did not run, and then no text is written below.
            if (viewModelStatusLoginSuccess) {
                // read @string/login_success
                viewModelResultString = resultText.getResources().getString(R.string.login_success);
            }
        }
        else {
            viewModelResultString = null;
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // Visibility and message share the status bits, so they are always written together.
            this.loginLayout.setVisibility(loginLayoutVisibility);
            TextViewBindingAdapter.setText(this.resultText, viewModelResultString);
            this.resultLayout.setVisibility(resultLayoutVisibility);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            ViewBindingAdapters.setImageColor(this.leftIcon, viewModelTintGet);
            ViewBindingAdapters.setImageColor(this.rightIcon, viewModelTintGet);
        }
        // This runs whenever the view model changes. addTextChangedListener keeps watchers added
        // earlier, so the previous model's watchers are removed first and a null model adds none,
        // while the focus and click setters replace the previous listener.
        if ((dirtyFlags & 0x180L) != 0) {
            this.accountEdit.removeTextChangedListener(boundAccountTextWatcher);
            this.passwordEdit.removeTextChangedListener(boundPasswordTextWatcher);
            boundAccountTextWatcher = viewModelAccountTextWatcher;
            boundPasswordTextWatcher = viewModelPasswordTextWatcher;
            if (viewModelAccountTextWatcher != null) this.accountEdit.addTextChangedListener(viewModelAccountTextWatcher);
            this.accountEdit.setOnFocusChangeListener(viewModelAccountFocusListener);
            if (viewModelPasswordTextWatcher != null) this.passwordEdit.addTextChangedListener(viewModelPasswordTextWatcher);
            this.passwordEdit.setOnFocusChangeListener(viewModelPasswordFocusListener);
            // Null listeners clear the focus and click handlers, leaving the button with no click
            // handler while no model is bound.
            this.loginButton.setOnClickListener(viewModelSubmitClickListener);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            // Writes model text into the box; TextViewBindingAdapter.setText does nothing when the
            // text already matches, which is what ends the round trip started by
            // accountTextListener.
            TextViewBindingAdapter.setText(this.accountEdit, viewModelAccountGet);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Installed only on a full refresh, which the constructor always triggers; the adapter
            // replaces the watcher it installed before, so a later full refresh does not stack
            // copies.
            TextViewBindingAdapter.setTextWatcher(this.accountEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, accountTextListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passwordTextListener);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            // Example: an accountColor of 0xFFFF0000 gives an opaque red underline, while a
            // missing one gives a transparent one.
            ViewBindingAdapter.setBackground(this.accountUnderline, Converters.convertColorToDrawable(viewModelAccountLineColorGet));
        }
        if ((dirtyFlags & 0x182L) != 0) {
            TextViewBindingAdapter.setText(this.passwordEdit, viewModelPasswordGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            ViewBindingAdapter.setBackground(this.passwordUnderline, Converters.convertColorToDrawable(viewModelPasswordLineColorGet));
        }
        if ((dirtyFlags & 0x184L) != 0) {
            // Runs on submitEnabled changes, model swaps and full refreshes; a missing value
            // passes false.
            ViewBindingAdapters.setLoginButtonEnable(this.loginButton, viewModelEnabledGet);
        }
    }
}
