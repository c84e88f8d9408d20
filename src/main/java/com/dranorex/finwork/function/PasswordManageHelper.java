/*
 * Asks the user to confirm their identity and reports the outcome through OnPasswordBack. show
 * uses the system biometric prompt when the device can, and a password dialog otherwise; the
 * prompt's negative button also leads to the dialog. A fingerprint success calls
 * onFingerprintSuccess. The dialog's confirm button passes the typed text to inputPassword, and
 * checking that text is left to the callback.
 */
package com.dranorex.finwork.function;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.dranorex.finwork.R;

/**
 * 授权密码校验：设备支持指纹时用系统 BiometricPrompt，否则（或选择"使用密码"时）弹出密码框。
 */
public class PasswordManageHelper {

    private final FragmentActivity mAc;
    private OnPasswordBack mBack;
    private Dialog mDialog;
    private EditText mPwdEt;

    public PasswordManageHelper(FragmentActivity ac) {
        mAc = ac;
    }

    /**
     * Set this before show for results to be delivered; with no callback set, a confirmation is
     * dropped.
     */
    public void setOnPasswordBack(OnPasswordBack back) {
        mBack = back;
    }

    public void show() {
        if (canUseFingerprint()) {
            showFingerprint();
        } else {
            showPasswordDialog();
        }
    }

    /**
     * On Android 10 and later, asks BiometricManager whether biometrics can be used right now. On
     * Android 9, only checks that the fingerprint feature exists. Below Android 9 it returns
     * false, since BiometricPrompt needs API 28.
     */
    private boolean canUseFingerprint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BiometricManager manager = mAc.getSystemService(BiometricManager.class);
            return manager != null && manager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
        }
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.P
                && mAc.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }

    private void showFingerprint() {
        // The builder needs both a title and a negative button; the button's listener runs on the
        // main executor.
        BiometricPrompt prompt = new BiometricPrompt.Builder(mAc)
                .setTitle(mAc.getString(R.string.password_fingerprint_title))
                .setNegativeButton(mAc.getString(R.string.password_use_password), mAc.getMainExecutor(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showPasswordDialog();
                            }
                        })
                .build();
        // Callbacks run on the main executor, so mBack is called on the UI thread.
        prompt.authenticate(new CancellationSignal(), mAc.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                if (mBack != null)
                    mBack.onFingerprintSuccess();
            }
        });
    }

    private void showPasswordDialog() {
        // The dialog and its listeners are built once and reused by later calls.
        if (mDialog == null) {
            mDialog = new Dialog(mAc, R.style.DimDialogTheme);
            mDialog.setContentView(R.layout.dialog_password);
            mPwdEt = mDialog.findViewById(R.id.password_edit);
            mDialog.findViewById(R.id.password_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.findViewById(R.id.password_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read before the dialog is dismissed, and the callback gets it
                    // even when empty.
                    String pwd = mPwdEt.getText().toString();
                    mDialog.dismiss();
                    if (mBack != null)
                        mBack.inputPassword(pwd);
                }
            });
        }
        // Clears the previous entry so a reopened dialog starts blank.
        mPwdEt.setText("");
        mDialog.show();
    }

    /**
     * Gets either the typed password or a fingerprint success, once per confirmation.
     */
    public static abstract class OnPasswordBack {
        protected abstract void inputPassword(String pwd);

        protected abstract void onFingerprintSuccess();
    }
}
