/*
 * Hosts the bottom-tab home screen and the workbench's four shortcut slots. Tabs 0, 2 and 3 are
 * fragments that switchTab adds lazily; tab 1 is the mWorkV view, shown only while it is selected.
 * Server calls started in onCreate fill the workbench (getWorkData, then mWorkVH's loadFinish
 * callback), push a count into the app fragment, and may offer an update download. onNewIntent
 * marks the fragments for rebuild and refetches, and a confirmed return from the slot editor
 * refetches the workbench.
 */
package com.dranorex.finwork.activity.newac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.dranorex.finwork.App;
import com.dranorex.finwork.R;
import com.dranorex.finwork.activity.newfrag.BaseFragment;
import com.dranorex.finwork.activity.newfrag.HomeAppFragment;
import com.dranorex.finwork.activity.newfrag.HomeMessageFragment;
import com.dranorex.finwork.activity.newfrag.MultiData;
import com.dranorex.finwork.activity.newfrag.MultiFunVH;
import com.dranorex.finwork.activity.newfrag.NewHomeAppFragment;
import com.dranorex.finwork.activity.newfrag.OnClickMultiFunListen;
import com.dranorex.finwork.activity.newfrag.WorkEditListActivity;
import com.dranorex.finwork.activity.newfrag.WorkHandleVH;
import com.dranorex.finwork.activity.settings.CreateCompanyActivity;
import com.dranorex.finwork.activity.settings.JoinCompanyActivity;
import com.dranorex.finwork.base.BaseActivity;
import com.dranorex.finwork.model.net.GetAmbOrShCountReq;
import com.dranorex.finwork.model.net.GetAmbOrShCountRes;
import com.dranorex.finwork.model.net.GetVersionReq;
import com.dranorex.finwork.model.net.GetVersionRes;
import com.dranorex.finwork.model.net.GetWorkReq;
import com.dranorex.finwork.model.net.GetWorkRes;
import com.dranorex.finwork.net.BaseResponse;
import com.dranorex.finwork.net.NetworkTool;
import com.dranorex.finwork.net.ServerListener;
import com.dranorex.finwork.widget.DownLoadDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * 主页：首页、工作台、应用、报表四个标签
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, BaseFragment.OnCompanyTipListen {

    private static final int REQUEST_WORK_EDIT = 1001;
    private static final int[] TAB_IDS = {R.id.tab_message, R.id.tab_work, R.id.tab_app, R.id.tab_chart};
    private static final int[] TIP_IDS = {R.id.tab_message_tip, R.id.tab_work_tip, R.id.tab_app_tip, R.id.tab_chart_tip};
    private static final int[] WORK_IDS = {R.id.work1, R.id.work2, R.id.work3, R.id.work4};

    /** 下标与标签一致，工作台（1）没有 fragment */
    private final BaseFragment[] mFragments = new BaseFragment[4];
    private NewHomeAppFragment mAppFragment;
    private View mWorkV;
    /**
     * Starts at -1 so the first switchTab(0) is not taken as a repeat tap.
     */
    private int mCurrent = -1;

    private WorkHandleVH mWorkVH;
    private final MultiFunVH[] mWorkSlots = new MultiFunVH[4];
    /**
     * Function ids from the last successful fetch; passed to the slot editor together with the
     * tapped slot's index.
     */
    private ArrayList<String> mWorkIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mWorkV = findViewById(R.id.work_main);
        mAppFragment = new NewHomeAppFragment();
        mFragments[0] = new HomeMessageFragment();
        mFragments[2] = mAppFragment;
        mFragments[3] = new HomeAppFragment();
        for (int i = 0; i < 4; i++) {
            findViewById(TAB_IDS[i]).setOnClickListener(this);
            if (mFragments[i] != null) {
                // Each fragment gets its own tab view and badge view, and this activity as the
                // handler of its company-tip buttons; tab 1 gets neither.
                mFragments[i].mTabHolder = new BaseFragment.TabHolder(findViewById(TAB_IDS[i]), findViewById(TIP_IDS[i]));
                mFragments[i].mOnCompanyTipListen = this;
            }
        }
        // initWork must run before getWorkData, because the fetch result is written into
        // mWorkSlots through mWorkVH.
        initWork();
        switchTab(0);

        checkVersion();
        getWorkData();
        getAmbBudgetCount();
    }

    private void initWork() {
        mWorkVH = new WorkHandleVH(this);
        mWorkVH.setOnLoadDataListen(new WorkHandleVH.OnLoadDataListen() {
            @Override
            public void loadFinish(ArrayList<MultiData> data) {
                // Slot i takes the i-th loaded entry. With fewer entries, or an entry with no
                // classTag, the slot is cleared; for example, three entries leave slot 3 cleared.
                for (int i = 0; i < mWorkSlots.length; i++) {
                    if (i < data.size() && data.get(i).classTag != null) {
                        mWorkSlots[i].setUpData(data.get(i));
                    } else {
                        mWorkSlots[i].clearData();
                    }
                }
            }
        });
        for (int i = 0; i < WORK_IDS.length; i++) {
            final int index = i;
            mWorkSlots[i] = new MultiFunVH(mWorkV, WORK_IDS[i]);
            mWorkSlots[i].clearData();
            mWorkSlots[i].setOnClickMultiFunListen(new OnClickMultiFunListen() {
                @Override
                public void onClickMultiFun(MultiData data) {
                    // Tapping an empty slot opens the editor for that slot, and tapping a filled
                    // slot runs its function. A long press always opens the editor.
                    if (data == null || data.classTag == null) {
                        editWork(index);
                    } else {
                        mWorkVH.onClickData(data);
                    }
                }
            });
            mWorkV.findViewById(WORK_IDS[i]).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    editWork(index);
                    return true;
                }
            });
        }
    }

    private void editWork(int index) {
        // The result comes back in onActivityResult under REQUEST_WORK_EDIT.
        startActivityForResult(WorkEditListActivity.getLaunchIntent(this, index, mWorkIds), REQUEST_WORK_EDIT);
    }

    private void switchTab(int index) {
        // A repeat tap on the current tab only refreshes tab 0; the other tabs ignore it.
        if (index == mCurrent) {
            if (index == 0) {
                mFragments[0].refreshData();
            }
            return;
        }
        mCurrent = index;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 4; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
            if (mFragments[i] != null) {
                if (i == index) {
                    // 标签首次显示时才加入：此前取到的数（如预算预警）先存在页里，建页时用
                    if (!mFragments[i].isAdded()) {
                        ft.add(R.id.home_content, mFragments[i]);
                    }
                    ft.show(mFragments[i]);
                } else if (mFragments[i].isAdded()) {
                    ft.hide(mFragments[i]);
                }
            }
        }
        // commitNow applies the transaction at once, so the fragments are already added and shown
        // before allUpdateData runs below.
        ft.commitNow();
        mWorkV.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        BaseFragment f = mFragments[index];
        // A fragment marked in onNewIntent while it was hidden rebuilds here, when it is next
        // shown.
        if (f != null && f.isHasChangeData) {
            f.allUpdateData();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab id is distinct, so at most one switchTab runs per click.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                switchTab(i);
            }
        }
    }

    @Override
    public void onCompanyTip(int type) {
        // Types other than 0 and 1 are ignored.
        if (type == 0) {
            startActivity(CreateCompanyActivity.getLaunchIntent(this));
        } else if (type == 1) {
            startActivity(JoinCompanyActivity.getLaunchIntent(this));
        }
    }

    /** 重新登录后回到这里：各标签在显示时重建 */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (BaseFragment f : mFragments) {
            if (f != null && f.isAdded()) {
                f.isHasChangeData = true;
            }
        }
        // mCurrent is at least 0 once onCreate has run. When the workbench tab is current this
        // entry is null, and only the refetches below run.
        BaseFragment f = mFragments[mCurrent];
        if (f != null) {
            f.allUpdateData();
        }
        getWorkData();
        getAmbBudgetCount();
    }

    private void checkVersion() {
        GetVersionReq req = new GetVersionReq();
        req.versionCode = String.valueOf(App.getInstance().mVersionCode);
        NetworkTool.getInstance().generalServe60s(req, mModel, new ServerListener() {
            @Override
            public void onCompleted(BaseResponse response) {
                GetVersionRes res = (GetVersionRes) response;
                // No dialog appears when the call fails, when the server gives no version, or when
                // its version is not higher. With 12 installed, "13" offers the download and "12"
                // does nothing.
                if (!res.isSuccess() || res.versionCode == null
                        || Integer.parseInt(res.versionCode) <= App.getInstance().mVersionCode) {
                    return;
                }
                DownLoadDialog dialog = new DownLoadDialog(HomeActivity.this, res.apkUrl, res.forceUpdate);
                dialog.setBack(new DownLoadDialog.DownLoadCallBack() {
                    @Override
                    public void onSuccess(File apk) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The APK is exposed through a FileProvider content URI, and the read
                        // grant lets the installer open it.
                        intent.setDataAndType(FileProvider.getUriForFile(HomeActivity.this,
                                "com.dranorex.finwork.fileprovider", apk), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure() {
                        App.showToast("下载失败");
                    }
                });
                dialog.show();
            }
        });
    }

    private void getWorkData() {
        NetworkTool.getInstance().generalServe60s(new GetWorkReq(), mModel, new ServerListener() {
            @Override
            public void onCompleted(BaseResponse response) {
                GetWorkRes res = (GetWorkRes) response;
                // On failure or with no ids, the previous ids and slots are kept.
                if (res.isSuccess() && res.functionIds != null) {
                    mWorkIds = res.functionIds;
                    // Slots are cleared first so old entries are not left showing while mWorkVH
                    // loads the new list.
                    for (MultiFunVH slot : mWorkSlots) {
                        slot.clearData();
                    }
                    mWorkVH.loadData(mWorkIds);
                }
            }
        });
    }

    private void getAmbBudgetCount() {
        NetworkTool.getInstance().generalServe60s(new GetAmbOrShCountReq(), mModel, new ServerListener() {
            @Override
            public void onCompleted(BaseResponse response) {
                GetAmbOrShCountRes res = (GetAmbOrShCountRes) response;
                if (res.isSuccess() && res.mData != null) {
                    // The app tab may not have been shown yet; the count goes straight to the
                    // fragment object either way.
                    mAppFragment.setUpAmbBudgetCount(res.mData.amb);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed edit refetches; a cancelled editor leaves the slots as they are.
        if (requestCode == REQUEST_WORK_EDIT && resultCode == Activity.RESULT_OK) {
            getWorkData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWorkVH is created in onCreate, so it is non-null here.
        mWorkVH.cleanThread();
    }
}
