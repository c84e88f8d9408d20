package com.dranorex.finwork.function;

import androidx.fragment.app.FragmentActivity;

// SKELETON: to be written
public class PasswordManageHelper {

    public PasswordManageHelper(FragmentActivity ac) {
    }

    public void setOnPasswordBack(OnPasswordBack back) {
    }

    public void show() {
    }

    public static abstract class OnPasswordBack {
        protected abstract void inputPassword(String pwd);

        protected abstract void onFingerprintSuccess();
    }
}
