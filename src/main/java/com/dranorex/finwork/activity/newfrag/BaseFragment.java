/*
 * Base for the home tabs. It holds what HomeActivity sets on each tab (badge holder, company-tip
 * handler, rebuild flag) and cancels this fragment's requests when it is destroyed.
 */
package com.dranorex.finwork.activity.newfrag;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dranorex.finwork.base.BaseActivity;
import com.dranorex.finwork.net.NetworkTool;

import okhttp3.OkHttpClient;

/**
 * 首页各标签页的基类
 */
public class BaseFragment extends Fragment {

    /**
     * Per-fragment client; onDestroy cancels every call queued or running on its dispatcher.
     */
    protected final OkHttpClient mHttpClient = NetworkTool.getInstance().newClient();
    /** 本页请求的标记，销毁时取消 */
    protected final Object mModel = new Object();
    /** 会话变化后置为true，显示时调用allUpdateData */
    public boolean isHasChangeData;
    public OnCompanyTipListen mOnCompanyTipListen;
    public TabHolder mTabHolder;

    public void showProgress(int msgRes) {
        ((BaseActivity) getActivity()).showProgress(msgRes);
    }

    public void dismissProgress() {
        // getActivity() is null once the fragment is detached, so a late callback skips the call;
        // showProgress has no such check.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissProgress();
        }
    }

    /** 会话变化后整页重建 */
    public void allUpdateData() {
    }

    /** 再次选中本标签时刷新 */
    public void refreshData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both kinds of request are cancelled: those tagged with mModel through NetworkTool and
        // those on mHttpClient.
        NetworkTool.getInstance().cancel(mModel);
        mHttpClient.dispatcher().cancelAll();
    }

    /** 没有公司时提示区的按钮：0 创建公司，1 加入公司 */
    public interface OnCompanyTipListen {
        void onCompanyTip(int type);
    }

    /** 底部标签：mTipTv 为角标 */
    public static class TabHolder {
        public View mTabV;
        public TextView mTipTv;

        public TabHolder(View tabV, TextView tipTv) {
            mTabV = tabV;
            mTipTv = tipTv;
        }
    }
}
