/*
 * Signs the user in with phone number and password, then opens the home screen. A privacy dialog
 * is shown on start, and again on any login tap, until the user agrees. Agreeing is stored through
 * SpApi, and refusing closes the screen. A successful login fills the shared session before
 * HomeActivity is started.
 */
package com.dranorex.finwork.activity.newac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dranorex.finwork.App;
import com.dranorex.finwork.R;
import com.dranorex.finwork.api.SpApi;
import com.dranorex.finwork.base.BaseActivity;
import com.dranorex.finwork.model.Session;
import com.dranorex.finwork.model.net.LoginInformationReq;
import com.dranorex.finwork.model.net.LoginReq;
import com.dranorex.finwork.model.net.LoginRes;
import com.dranorex.finwork.net.BaseResponse;
import com.dranorex.finwork.net.NetworkTool;
import com.dranorex.finwork.net.ServerListener;
import com.dranorex.finwork.util.CommonUtils;
import com.dranorex.finwork.widget.PrivacyDialog;

/**
 * 启动页：手机号+密码登录，首次启动先同意隐私政策
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhoneEt;
    private EditText mPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mPhoneEt = findViewById(R.id.et_phone);
        mPasswordEt = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        showPrivacy();
    }

    private void showPrivacy() {
        if (SpApi.isPrivacyAgreed()) {
            return;
        }
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setCallback(new PrivacyDialog.Callback() {
            @Override
            public void onLeftButtonClick() {
                // Refusing closes the login screen without storing anything, so the dialog returns
                // on the next start.
                finish();
            }

            @Override
            public void onRightButtonClick() {
                SpApi.setPrivacyAgreed(true);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (!SpApi.isPrivacyAgreed()) {
            showPrivacy();
            return;
        }
        // Only the phone number is trimmed; the password is sent exactly as typed, after RSA
        // encryption.
        final String phone = mPhoneEt.getText().toString().trim();
        LoginReq req = new LoginReq();
        req.cellphone = phone;
        req.password = CommonUtils.encryptRSA(mPasswordEt.getText().toString());
        showProgress(R.string.waiting);
        NetworkTool.getInstance().generalServe60s(req, mModel, new ServerListener() {
            @Override
            public void onCompleted(BaseResponse response) {
                // Progress is dismissed before the result check so both the failure path and the
                // success path hide it.
                dismissProgress();
                if (!response.isSuccess()) {
                    App.showToast(response.getErrMsg());
                    return;
                }
                LoginRes res = (LoginRes) response;
                Session session = App.getInstance().mSession;
                session.sid = res.sid;
                // userId is the number as typed, not a value from the server.
                session.userId = phone;
                session.userPO = res.userPO;
                // 设备信息上报，不等待结果
                NetworkTool.getInstance().generalServe60s(new LoginInformationReq(), null, null);
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                // With an existing HomeActivity in the task, these flags clear the screens above
                // it and deliver the intent to its onNewIntent instead of creating another
                // instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
