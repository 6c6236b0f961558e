/*
 * Opens the screen where a user binds an account after scanning a login QR code, and passes the
 * scan result into its view model. The static start method packs the type and the QR string into
 * the intent. Each intent, including one delivered to a running instance through onNewIntent,
 * builds a fresh view model. That view model replaces the one previously set on the binding.
 */
package com.drabetro.cloud.mvvm.activity;

import android.content.Context;
import android.content.Intent;

import com.drabetro.cloud.mvvm.base.DataBindingBaseActivity;
import com.drabetro.cloud.mvvm.viewmodel.QrCodeBindLoginViewModel;
import com.calnolor.cj_yun.R;
import com.calnolor.cj_yun.binding.LoginBindingBase;

public class QrCodeBindLoginActivity extends DataBindingBaseActivity<LoginBindingBase> {
    @Override
    public void bindViewModel() {
        handleIntent(getIntent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_qrcode_bind_login_layout;
    }

    /**
     * A null intent, or missing extras, leaves type at 0 and qrCode null, and the view model gets
     * those defaults.
     */
    private void handleIntent(Intent intent){
        String qrCode = null;
        int type = 0;
        if(intent!=null){
            type = intent.getIntExtra("code",0);
            qrCode = intent.getStringExtra("qrCodeStr");
        }
        // The view model's constructor attaches itself to the binding, so binding must already be
        // inflated when this runs.
        QrCodeBindLoginViewModel viewModel = new QrCodeBindLoginViewModel(this,binding);
        viewModel.loginCodeType.set(type);
        viewModel.setQrCode(qrCode);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * The extra keys must match the ones read in handleIntent. The engine passes 1 or 0 as type,
     * depending on the server's response code.
     */
    public static void start(Context context,int type,String qrcode){
        Intent intent = new Intent(context,QrCodeBindLoginActivity.class);
        intent.putExtra("code",type);
        intent.putExtra("qrCodeStr",qrcode);
        context.startActivity(intent);
    }
}
