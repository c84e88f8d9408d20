/*
 * Builds the home tab: a header whose title and background come from the session's user record, a
 * rotating banner added as a list header, and a grid of tiles grouped into sections chosen by the
 * user's authtype codes. show() resets state and calls apply(), approval(), contract() and other()
 * in that order to fill mModels with title rows and rows of up to four tiles. Some tiles are kept
 * in fields so reqData() can fill in their pending counts. Three count requests each clear and
 * then restore the isEnd flags of their group of tiles, and endAll() totals the counts only once
 * every tracked tile has finished, updating the app badge and the tab's corner label. Tapping a
 * tile dispatches on its activity class, and approval screens come back through onActivityResult
 * to refresh the list.
 */
package com.dranorex.finwork.activity.newfrag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.myutils.util.DensityUtils;
import com.colin.widget.page.OnPtrRefreshListener;
import com.colin.widget.pulltorefresh.PtrPageListView;
import com.dranorex.finwork.App;
import com.dranorex.finwork.R;
import com.dranorex.finwork.activity.app.AddShouldPayActivity;
import com.dranorex.finwork.activity.app.BudgetOverWarnActivity;
import com.dranorex.finwork.activity.app.ProcessAddActivity;
import com.dranorex.finwork.activity.app.ProcessListByUnhandledActivity;
import com.dranorex.finwork.activity.app.ShouldPayApprovalActivity;
import com.dranorex.finwork.activity.app.WagesAddActivity;
import com.dranorex.finwork.activity.message.AdCoAppActivity;
import com.dranorex.finwork.activity.message.AddNewIncomeActivity;
import com.dranorex.finwork.activity.message.AddShouldIncomeActivity;
import com.dranorex.finwork.activity.message.AmbICAPLiActivity;
import com.dranorex.finwork.activity.message.AmbInTraAPLiActivity;
import com.dranorex.finwork.activity.message.AmbPAAPLiActivity;
import com.dranorex.finwork.activity.message.ApprovalIncomeActivity;
import com.dranorex.finwork.activity.message.AssistantActivity;
import com.dranorex.finwork.activity.message.ContractActivity;
import com.dranorex.finwork.activity.message.ShouldIncomeApprovalActivity;
import com.dranorex.finwork.activity.message.TradeActivity;
import com.dranorex.finwork.activity.message.WorkAddActivity;
import com.dranorex.finwork.activity.message.WorkListByUnhandledActivity;
import com.dranorex.finwork.activity.newfrag.BaseModel.SubModel;
import com.dranorex.finwork.model.net.GetAmbCountReq;
import com.dranorex.finwork.model.net.GetAmbCountRes;
import com.dranorex.finwork.model.net.GetAmbOrShCountReq;
import com.dranorex.finwork.model.net.GetAmbOrShCountRes;
import com.dranorex.finwork.model.net.GetOfOrPayCountReq;
import com.dranorex.finwork.model.net.GetOfOrPayCountRes;
import com.dranorex.finwork.model.net.SlideReq;
import com.dranorex.finwork.model.net.SlideRes;
import com.dranorex.finwork.model.po.TUserPO;
import com.dranorex.finwork.net.BaseResponse;
import com.dranorex.finwork.net.NetworkTool;
import com.dranorex.finwork.net.ServerListener;
import com.dranorex.finwork.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class HomeMessageFragment extends BaseFragment implements OnPtrRefreshListener, BaseListAdpter.OnItemClickListen, View.OnClickListener {

    /**
     * Request code used by every startActivityForResult call in onItemClick; onActivityResult
     * reacts only to this code combined with RESULT_OK.
     */
    private static final int REQUEST_APPROVAL = 1000;
    private PtrPageListView mLv;
    private BaseListAdpter mAdapter;
    /**
     * Flat adapter data: a title BaseModel for each section, followed by row BaseModels that hold
     * the tiles; each show() run clears and rebuilds it.
     */
    private ArrayList<BaseModel> mModels = new ArrayList<BaseModel>();
    private Activity mAc;
    /**
     * Kept so that onDestroy can interrupt the loader thread if it is still running.
     */
    private Thread mLoadThread;

    /**
     * Tiles whose pending counts reqData() fetches. Each is null when the user lacks that
     * permission, and show() nulls them all before rebuilding so that a permission lost since the
     * last build leaves no stale tile behind.
     */
    private SubModel mApprovalAmbIc;
    private SubModel mApprovalAmbPay;
    private SubModel mApprovalAmbIne;
    private SubModel mApprovalPay;
    private SubModel mApprovalOffice;
    private SubModel mApprovalIc;
    private SubModel mApprovalShIc;
    private SubModel mApprovalShPa;
    private SubModel mAssistant;
    private SubModel mOver;
    private SubModel mContract;

    private HeadRota mRo;
    /**
     * Last successful slide response; while it is null, refreshData requests the slides again.
     */
    private SlideRes mRes;
    private FrameLayout mTipLy;
    /**
     * The tracked count tiles of the current grid; endAll() waits for all of these before it
     * totals their counts.
     */
    private ArrayList<SubModel> mTotalSubs = new ArrayList<SubModel>();
    private TextView mHeadTv;

    /**
     * Last applied r,g,b header colour string, compared so the background is only repainted when
     * the setting changes; an empty value stands for the default drawable.
     */
    private String color = "";
    private View mHeadV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_message, container, false);
    }

    /**
     * Sets up the header and list. The list starts with pull disabled and no load-more, and show()
     * later turns on pull-from-start only when there are counts to refresh.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        mHeadV = view.findViewById(R.id.header);
        ImageView headIconIv = view.findViewById(R.id.header_icon);
        headIconIv.setImageResource(R.mipmap.ic_header_message);

        mHeadTv = view.findViewById(R.id.header_title);
        mHeadTv.setText("首页");

        mLv = view.findViewById(R.id.listView);
        mLv.setMode(PullToRefreshBase.Mode.DISABLED);
        mLv.setOnPtrRefreshListener(this);
        mLv.setCanLoadMore(false);
        mLv.setShowFooterOnLastPage(true);

        mTipLy = view.findViewById(R.id.tip_main);

        // Decides between the no-company tip and the list from departId before any data has
        // loaded.
        showTipOrContent();

        view.findViewById(R.id.btn_left).setOnClickListener(this);
        view.findViewById(R.id.btn_right).setOnClickListener(this);
    }

    /**
     * Forwards the two tip-layout buttons to the company-tip listener, as 0 for the left button
     * and 1 for the right one; nothing happens when no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            if (mOnCompanyTipListen != null)
                mOnCompanyTipListen.onCompanyTip(0);

        } else if (v.getId() == R.id.btn_right) {
            if (mOnCompanyTipListen != null)
                mOnCompanyTipListen.onCompanyTip(1);
        }
    }

    //是否显示没有公司提醒
    private void showTipOrContent() {
        // An empty or null departId means the user has no company yet, so the tip layout takes the
        // list's place.
        if (TextUtils.isEmpty(App.getInstance().mSession.userPO.departId)) {
            mTipLy.setVisibility(View.VISIBLE);
            mLv.setVisibility(View.GONE);
        } else {
            mTipLy.setVisibility(View.GONE);
            mLv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mAc is also used later by show() to post the rebuild onto the UI thread.
        mAc = getActivity();
        mRo = new HeadRota((FragmentActivity) mAc);

        View headV = mRo.getView();
        // The rotating banner header is 140dp tall and is added as a list header view.
        headV.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtils.dp2px(mAc, 140)));
        mLv.getRefreshableView().addHeaderView(headV);

        // Without a logged-in userId nothing is loaded; allUpdateData loads after sign-in.
        if (TextUtils.isEmpty(App.getInstance().mSession.userId))
            return;

        // The slides, the header title and colour, and the grid are only loaded for a user that
        // has a department; otherwise the tip set in onViewCreated stays on screen.
        if (!TextUtils.isEmpty(App.getInstance().mSession.userPO.departId)) {
            getSlideData();
            handleHeadTitle();
            hanldeHeadColor();
            show();
        }
    }

    //改变首页头部标题
    private void handleHeadTitle() {
        // Uses the session's homeTitle when it is present and the default title otherwise; the
        // text is only set when it differs from what is already shown.
        if (!TextUtils.isEmpty(App.getInstance().mSession.userPO.homeTitle)) {
            if (!TextUtils.equals(App.getInstance().mSession.userPO.homeTitle, mHeadTv.getText())) {
                mHeadTv.setText(App.getInstance().mSession.userPO.homeTitle);
            }
        } else {
            if (!TextUtils.equals("首页", mHeadTv.getText())) {
                mHeadTv.setText("首页");
            }
        }
    }

    /**
     * Reads userPO.color as comma-separated decimal red, green and blue: for "30,144,255" the
     * header becomes Color.rgb(30, 144, 255). The value is cached in color so an unchanged setting
     * skips the repaint, and an empty setting restores the header_bg drawable.
     */
    private void hanldeHeadColor() {
        TUserPO userPO = App.getInstance().mSession.userPO;
        if (!TextUtils.isEmpty(userPO.color)) {
            if (!TextUtils.equals(color, userPO.color)) {
                color = userPO.color;
                String[] tmp = userPO.color.split(",");
                mHeadV.setBackgroundColor(Color.rgb(Integer.parseInt(tmp[0]), Integer.parseInt(tmp[1]), Integer.parseInt(tmp[2])));
            }
        } else {
            if (!TextUtils.equals(color, userPO.color)) {
                color = "";
                mHeadV.setBackground(getResources().getDrawable(R.drawable.header_bg));
            }
        }
    }

    /**
     * Rebuilds the home grid on the UI thread, posted from a background thread through
     * runOnUiThread: the tiles and lists are only changed where the count callbacks read them.
     */
    private void show() {
        // The thread's only job is to post the rebuild back to the UI thread, so every change to
        // the grid and to the fields happens there.
        mLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                mAc.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mModels.size() > 0)
                            mModels.clear();

                        // The badge total restarts from zero because the count callbacks add into
                        // it through handleBadge.
                        App.getInstance().mSession.unHandleTotalNum = 0;

                        mApprovalAmbIc = null;
                        mApprovalAmbPay = null;
                        mApprovalAmbIne = null;
                        mApprovalPay = null;
                        mApprovalOffice = null;
                        mApprovalIc = null;
                        mApprovalShIc = null;
                        mApprovalShPa = null;
                        mAssistant = null;
                        mOver = null;
                        mContract = null;

                        // Each section appends to mModels in turn, so this call order is also the
                        // order of the sections on screen.
                        ambData();

                        apply();

                        approval();

                        contract();

                        other();

                        // mTotalSubs is refilled from the count tiles of this build, so endAll()
                        // never waits on tiles from an earlier grid.
                        mTotalSubs.clear();

                        thisSubNoEmpty(mApprovalAmbIc);
                        thisSubNoEmpty(mApprovalAmbPay);
                        thisSubNoEmpty(mApprovalAmbIne);
                        thisSubNoEmpty(mApprovalPay);
                        thisSubNoEmpty(mApprovalOffice);
                        thisSubNoEmpty(mApprovalIc);
                        thisSubNoEmpty(mApprovalShIc);
                        thisSubNoEmpty(mApprovalShPa);
                        thisSubNoEmpty(mContract);
                        thisSubNoEmpty(mOver);

                        // A new adapter is set on every rebuild and given this fragment as its
                        // click listener.
                        mAdapter = new BaseListAdpter(mModels);
                        mAdapter.setOnItemClickListen(HomeMessageFragment.this);
                        mLv.setAdapter(mAdapter);


                        // With no count tiles there is nothing to fetch, so pull-to-refresh stays
                        // off and the tab's corner label is hidden. Otherwise the counts are
                        // requested and pull-from-start is enabled.
                        if (mApprovalAmbIc == null &&
                                mApprovalAmbPay == null &&
                                mApprovalAmbIne == null &&
                                mApprovalPay == null &&
                                mApprovalOffice == null &&
                                mApprovalIc == null &&
                                mApprovalShIc == null &&
                                mApprovalShPa == null &&
                                mOver == null &&
                                mContract == null
                        ) {
                            mLv.setMode(PullToRefreshBase.Mode.DISABLED);
                            mTabHolder.mTipTv.setVisibility(View.GONE);
                        } else {
                            reqData();
                            mLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                    }
                });
            }
        });
        mLoadThread.start();
    }

    /**
     * Adds only non-null tiles, so a permission the user lacks never puts a tile on endAll()'s
     * wait list.
     */
    private void thisSubNoEmpty(SubModel m) {
        if (m != null)
            mTotalSubs.add(m);
    }

    /**
     * Returns null and adds nothing when isAuthtype is false. Otherwise the new tile is appended to
     * total when total is given. Callers keep the return value in a field only for tiles whose
     * counts are fetched.
     */
    private SubModel initSubModel(String name, Class<? extends Activity> cla, int icon, boolean isAuthtype, ArrayList<SubModel> total) {
        if (!isAuthtype) {
            return null;
        }
        SubModel e = new SubModel();
        e.cla = cla;
        e.icon = icon;
        e.name = name;
        if (total != null)
            total.add(e);
        return e;
    }

    //数据备案
    private void ambData() {
        String authtype = App.getInstance().mSession.userPO.authtype;
        boolean isIc = CommonUtils.hasAuthtypeNew(authtype, "353");
        boolean isPa = CommonUtils.hasAuthtypeNew(authtype, "350");
    }

    //申请
    private void apply() {
        String authtype = App.getInstance().mSession.userPO.authtype;
        boolean isPay = CommonUtils.hasAuthtypeNew(authtype, "13");
        boolean isOffice = CommonUtils.hasAuthtypeNew(authtype, "146");
        boolean isShouldIncome = CommonUtils.hasAuthtypeNew(authtype, "531");
        boolean isShouldPay = CommonUtils.hasAuthtypeNew(authtype, "523");
        boolean isIncome = CommonUtils.hasAuthtypeNew(authtype, "541");
        boolean isAddWagesIncome = CommonUtils.hasAuthtypeNew(authtype, "156");
        boolean isAdvanceReceipts = CommonUtils.hasAuthtypeNew(authtype, "648");
        // The section appears only if at least one of its seven permissions is held; each
        // initSubModel call then appends its tile to total only when its own flag is true.
        if (isPay || isOffice || isShouldIncome || isShouldPay || isIncome || isAddWagesIncome || isAdvanceReceipts) {
            BaseModel e = new BaseModel();
            e.title = "申请";
            mModels.add(e);
            ArrayList<SubModel> total = new ArrayList<SubModel>();
            // The return values are dropped because application tiles carry no count.
            initSubModel("申请支出", ProcessAddActivity.class, R.mipmap.apply_pay, isPay, total);
            initSubModel("申请事务", WorkAddActivity.class,
                    R.mipmap.apply_office, isOffice, total);
            initSubModel("申请应付", AddShouldPayActivity.class, R.mipmap.apply_should_pay, isShouldPay, total);
            initSubModel("申请应收", AddShouldIncomeActivity.class, R.mipmap.apply_should_income, isShouldIncome, total);
            initSubModel("申请收入", AddNewIncomeActivity.class, R.mipmap.apply_income, isIncome, total);
            initSubModel("申请预收", AdCoAppActivity.class, R.mipmap.apply_income, isAdvanceReceipts, total);
            initSubModel("导入工资", WagesAddActivity.class, R.mipmap.import_wage, isAddWagesIncome, total);

            //每4个子项分为一行
            BaseModel m = e;
            // Splits total into rows of four. A new row starts at index 0, 4 and so on and is
            // recorded in e.totals, but only the first row is put into mModels. With all seven
            // permissions, row one holds tiles 0 to 3, row two holds tiles 4 to 6, and e.totals
            // holds both rows.
            for (int i = 0; i < total.size(); i++) {
                if (i % 4 == 0) {
                    m = new BaseModel();
                    m.subModels.add(total.get(i));
                    e.totals.add(m);
                    if (i == 0)
                        mModels.add(m);
                } else {
                    m.subModels.add(total.get(i));
                }
            }

        }
    }

    //审批
    private void approval() {
        String authtype = App.getInstance().mSession.userPO.authtype;
        boolean isPay = CommonUtils.hasAuthtypeNew(authtype, "02");
        boolean isOffice = CommonUtils.hasAuthtypeNew(authtype, "141");
        boolean isShouldIncome = CommonUtils.hasAuthtypeNew(authtype, "530");
        boolean isShouldPay = CommonUtils.hasAuthtypeNew(authtype, "522");
        boolean isApprovalIncome = CommonUtils.hasAuthtypeNew(authtype, "550");

        // The section appears with any of its five approval permissions.
        if (isPay || isOffice || isShouldIncome || isShouldPay || isApprovalIncome) {
            BaseModel e = new BaseModel();
            e.title = "审批";
            mModels.add(e);
            ArrayList<SubModel> total = new ArrayList<SubModel>();
            // These results are kept in fields because reqData() fills in their num; a null result
            // means that permission is missing.
            mApprovalPay = initSubModel("待批支出", ProcessListByUnhandledActivity.class, R.mipmap.approval, isPay, total);

            mApprovalOffice = initSubModel("待批事务", WorkListByUnhandledActivity.class, R.mipmap.approval, isOffice, total);

            mApprovalShIc = initSubModel("待批应收", ShouldIncomeApprovalActivity.class, R.mipmap.approval_should, isShouldIncome, total);

            mApprovalShPa = initSubModel("待批应付", ShouldPayApprovalActivity.class, R.mipmap.approval_should, isShouldPay, total);
            mApprovalIc = initSubModel("待批收入", ApprovalIncomeActivity.class, R.mipmap.approval_should, isApprovalIncome, total);

            //初始化审批
            BaseModel m = e;
            // Uses the same four-per-row split as apply(): with all five approval tiles, e.totals
            // gets one row with tiles 0 to 3 and one row with tile 4, and only the first row
            // reaches mModels.
            for (int i = 0; i < total.size(); i++) {
                if (i % 4 == 0) {
                    m = new BaseModel();
                    m.subModels.add(total.get(i));
                    e.totals.add(m);
                    if (i == 0)
                        mModels.add(m);
                } else {
                    m.subModels.add(total.get(i));
                }
            }
        }
    }

    //合同
    private void contract() {
        String authtype = App.getInstance().mSession.userPO.authtype;
        boolean isContractManage = CommonUtils.hasAuthtypeNew(authtype, "586");
        // The query permission only decides whether the tile is counted: without it the tile is
        // still shown, but mContract stays null and no contract count is applied.
        boolean isContractQuery = CommonUtils.hasAuthtype(authtype, "584");


        if (isContractManage) {
            BaseModel e = new BaseModel();
            e.title = "合同管理";
            mModels.add(e);
            ArrayList<SubModel> total = new ArrayList<SubModel>();
            SubModel sub = initSubModel("合同管理", ContractActivity.class, R.mipmap.contract_manage, isContractManage, total);

            if (isContractQuery)
                mContract = sub;

            //每4个子项分为一行
            BaseModel m = e;
            // Unlike apply() and approval(), every row here goes straight into mModels and nothing
            // is added to e.totals.
            for (int i = 0; i < total.size(); i++) {
                if (i % 4 == 0) {
                    m = new BaseModel();
                    m.subModels.add(total.get(i));
                    mModels.add(m);
                } else {
                    m.subModels.add(total.get(i));
                }
            }
        }
    }

    //其他
    private void other() {
        String authtype = App.getInstance().mSession.userPO.authtype;
        boolean isMsgAssis = CommonUtils.hasAuthtypeNew(authtype, "11");
        boolean isBudgetLimitWarn = CommonUtils.hasAuthtypeNew(authtype, "-1315");
        boolean isMakeUp = CommonUtils.hasAuthtypeNew(authtype, "510");
        // The section appears with any of three permissions. The make-up tile shares
        // ProcessAddActivity with the apply-expense tile, so onItemClick tells the two apart by
        // the name given here.
        if (isMsgAssis || isBudgetLimitWarn || isMakeUp) {
            BaseModel e = new BaseModel();
            e.title = "其他功能";
            mModels.add(e);
            ArrayList<SubModel> total = new ArrayList<SubModel>();
            mAssistant = initSubModel("消息助理", AssistantActivity.class, R.mipmap.assistant, isMsgAssis, total);
            // The embedded newline splits this label over two lines.
            mOver = initSubModel("项目预算\n超标预警", BudgetOverWarnActivity.class, R.mipmap.project_over, isBudgetLimitWarn, total);
            initSubModel("补录支出", ProcessAddActivity.class, R.mipmap.message_bulu, isMakeUp, total);

            //每4个子项分为一行
            BaseModel m = e;
            for (int i = 0; i < total.size(); i++) {
                if (i % 4 == 0) {
                    m = new BaseModel();
                    m.subModels.add(total.get(i));
                    mModels.add(m);
                } else {
                    m.subModels.add(total.get(i));
                }
            }
        }
    }


    /**
     * Sends up to three count requests, one for each group of tiles that share a response. A group
     * is sent only when at least one of its tiles has isEnd set. Its flags are cleared before
     * sending and set again in the callback, so a refresh that arrives while a request is pending
     * does not resend it, and endAll() waits for it.
     */
    private void reqData() {
        if (mApprovalPay != null && mApprovalPay.isEnd || mApprovalOffice != null && mApprovalOffice.isEnd || mApprovalIc != null && mApprovalIc.isEnd) {
            if (mApprovalPay != null)
                mApprovalPay.isEnd = false;

            if (mApprovalOffice != null)
                mApprovalOffice.isEnd = false;

            if (mApprovalIc != null)
                mApprovalIc.isEnd = false;

            GetOfOrPayCountReq req = new GetOfOrPayCountReq();
            NetworkTool.getInstance().generalServe60s(req, mModel, new ServerListener() {
                @Override
                public void onCompleted(BaseResponse response) {
                    GetOfOrPayCountRes res = (GetOfOrPayCountRes) response;

                    // The flags are restored before the response is parsed, so endAll() sees this
                    // group as finished whatever the outcome.
                    if (mApprovalPay != null)
                        mApprovalPay.isEnd = true;

                    if (mApprovalOffice != null)
                        mApprovalOffice.isEnd = true;

                    if (mApprovalIc != null)
                        mApprovalIc.isEnd = true;

                    if (res.isSuccess()) {
                        // The counts arrive as strings. Any exception while reading them, such as
                        // a non-numeric or missing value, zeroes every tile of the group,
                        // including tiles already parsed: with cost "3" and office "x", pay is
                        // first set to 3 and then reset to 0.
                        try {
                            if (mApprovalPay != null)
                                mApprovalPay.num = Integer.parseInt(res.mData.cost);

                            if (mApprovalOffice != null)
                                mApprovalOffice.num = Integer.parseInt(res.mData.office);

                            if (mApprovalIc != null)
                                mApprovalIc.num = Integer.parseInt(res.mData.incomeCount);

                        } catch (Exception e) {
                            if (mApprovalPay != null)
                                mApprovalPay.num = 0;

                            if (mApprovalOffice != null)
                                mApprovalOffice.num = 0;

                            if (mApprovalIc != null)
                                mApprovalIc.num = 0;
                        }
                        // If this group is the last one to finish, endAll() publishes the total
                        // here.
                        endAll();
                    } else {
                        // On failure the zeroed counts still go through endAll() so the refresh
                        // can complete. The server message is then shown, and the no-permission
                        // message sends the user back to login.
                        if (mApprovalPay != null)
                            mApprovalPay.num = 0;

                        if (mApprovalOffice != null)
                            mApprovalOffice.num = 0;

                        if (mApprovalIc != null)
                            mApprovalIc.num = 0;

                        endAll();
                        App.showToast(res.getErrMsg());
                        if (TextUtils.equals(res.getErrMsg(), "该用户无此权限")) {
                            CommonUtils.doLogin();
                        }
                    }


                }
            });
        }

        // Second group: the should-pay, should-income, contract and budget-over tiles all read the
        // same response.
        if (mApprovalShPa != null && mApprovalShPa.isEnd ||
                mApprovalShIc != null && mApprovalShIc.isEnd ||
                mContract != null && mContract.isEnd ||
                mOver != null && mOver.isEnd
        ) {
            if (mApprovalShPa != null)
                mApprovalShPa.isEnd = false;

            if (mApprovalShIc != null)
                mApprovalShIc.isEnd = false;

            if (mContract != null)
                mContract.isEnd = false;

            if (mOver != null)
                mOver.isEnd = false;

            GetAmbOrShCountReq req = new GetAmbOrShCountReq();
            NetworkTool.getInstance().generalServe60s(req, mModel, new ServerListener() {
                @Override
                public void onCompleted(BaseResponse response) {

                    if (mApprovalShPa != null)
                        mApprovalShPa.isEnd = true;

                    if (mApprovalShIc != null)
                        mApprovalShIc.isEnd = true;

                    if (mContract != null)
                        mContract.isEnd = true;

                    if (mOver != null)
                        mOver.isEnd = true;

                    GetAmbOrShCountRes res = (GetAmbOrShCountRes) response;

                    if (res.isSuccess()) {
                        try {
                            if (mApprovalShPa != null)
                                mApprovalShPa.num = Integer.parseInt(res.mData.pay);

                            if (mApprovalShIc != null)
                                mApprovalShIc.num = Integer.parseInt(res.mData.receivables);

                            // Only applied when the contract query permission made mContract
                            // non-null.
                            if (mContract != null)
                                mContract.num = Integer.parseInt(res.mData.contract);

                            if (mOver != null)
                                mOver.num = Integer.parseInt(res.mData.amb);

                        } catch (Exception e) {
                            if (mApprovalShPa != null)
                                mApprovalShPa.num = 0;

                            if (mApprovalShIc != null)
                                mApprovalShIc.num = 0;

                            if (mContract != null)
                                mContract.num = 0;

                            if (mOver != null)
                                mOver.num = 0;
                        }
                        endAll();
                    } else {
                        if (mApprovalShPa != null)
                            mApprovalShPa.num = 0;

                        if (mApprovalShIc != null)
                            mApprovalShIc.num = 0;

                        if (mContract != null)
                            mContract.num = 0;

                        if (mOver != null)
                            mOver.num = 0;
                        endAll();
                        App.showToast(res.getErrMsg());
                        if (TextUtils.equals(res.getErrMsg(), "该用户无此权限")) {
                            CommonUtils.doLogin();
                        }
                    }
                }
            });
        }

        // Third group: the three amb tile fields, read from the response's cost, income and trans
        // values.
        if (mApprovalAmbPay != null && mApprovalAmbPay.isEnd || mApprovalAmbIc != null && mApprovalAmbIc.isEnd || mApprovalAmbIne != null && mApprovalAmbIne.isEnd) {
            if (mApprovalAmbPay != null)
                mApprovalAmbPay.isEnd = false;

            if (mApprovalAmbIc != null)
                mApprovalAmbIc.isEnd = false;

            if (mApprovalAmbIne != null)
                mApprovalAmbIne.isEnd = false;

            GetAmbCountReq req = new GetAmbCountReq();
            NetworkTool.getInstance().generalServe60s(req, mModel, new ServerListener() {
                @Override
                public void onCompleted(BaseResponse response) {

                    if (mApprovalAmbPay != null)
                        mApprovalAmbPay.isEnd = true;

                    if (mApprovalAmbIc != null)
                        mApprovalAmbIc.isEnd = true;

                    if (mApprovalAmbIne != null)
                        mApprovalAmbIne.isEnd = true;

                    GetAmbCountRes res = (GetAmbCountRes) response;

                    if (res.isSuccess()) {
                        try {
                            if (mApprovalAmbPay != null)
                                mApprovalAmbPay.num = Integer.parseInt(res.mData.cost);

                            if (mApprovalAmbIc != null)
                                mApprovalAmbIc.num = Integer.parseInt(res.mData.income);

                            if (mApprovalAmbIne != null)
                                mApprovalAmbIne.num = Integer.parseInt(res.mData.trans);

                        } catch (Exception e) {
                            if (mApprovalAmbPay != null)
                                mApprovalAmbPay.num = 0;

                            if (mApprovalAmbIc != null)
                                mApprovalAmbIc.num = 0;

                            if (mApprovalAmbIne != null)
                                mApprovalAmbIne.num = 0;
                        }
                        endAll();
                    } else {
                        if (mApprovalAmbPay != null)
                            mApprovalAmbPay.num = 0;

                        if (mApprovalAmbIc != null)
                            mApprovalAmbIc.num = 0;

                        if (mApprovalAmbIne != null)
                            mApprovalAmbIne.num = 0;
                        endAll();
                        App.showToast(res.getErrMsg());
                        if (TextUtils.equals(res.getErrMsg(), "该用户无此权限")) {
                            CommonUtils.doLogin();
                        }
                    }


                }
            });
        }

    }

    /**
     * On success the response is kept in mRes, which stops refreshData from requesting slides
     * again, and its list feeds the banner. On failure the message is shown, and the no-permission
     * message triggers login.
     */
    private void getSlideData() {
        SlideReq req = new SlideReq();
        NetworkTool.getInstance().generalServe60s(req, mModel, new ServerListener() {
            @Override
            public void onCompleted(BaseResponse response) {
                SlideRes res = (SlideRes) response;
                if (res.isSuccess()) {
                    mRes = res;
                    mRo.setLists(res.data.list);
                } else {
                    App.showToast(res.getErrMsg());
                    if (TextUtils.equals(res.getErrMsg(), "该用户无此权限")) {
                        CommonUtils.doLogin();
                    }
                }
            }
        });
    }

    /**
     * Pull-to-refresh and refreshData both arrive here. The badge total is zeroed first because
     * each finished count pass adds its sum on top of it.
     */
    @Override
    public void onRefresh() {
        App.getInstance().mSession.unHandleTotalNum = 0;
        reqData();
    }

    /**
     * Adds to the session total instead of replacing it, so unHandleTotalNum must be zeroed before
     * each new pass; the app badge and the tab corner then read the new value.
     */
    private void handleBadge(int num) {
        App.getInstance().mSession.unHandleTotalNum += num;
        App.getInstance().displayBadge();
        updateCorner();
    }

    /**
     * Corner label rules: 0 hides the label, 1 to 99 shows the number, and anything larger shows
     * 99+, so a total of 150 reads "99+". Nothing happens when the fragment has no tab holder.
     */
    private void updateCorner() {
        if (mTabHolder == null)
            return;
        int num = App.getInstance().mSession.unHandleTotalNum;
        if (num == 0) {
            mTabHolder.mTipTv.setVisibility(View.GONE);
        } else if (num <= 99) {
            mTabHolder.mTipTv.setVisibility(View.VISIBLE);
            mTabHolder.mTipTv.setText(num + "");
        } else {
            mTabHolder.mTipTv.setVisibility(View.VISIBLE);
            mTabHolder.mTipTv.setText("99+");
        }
    }

    /**
     * Does nothing before sign-in. After that it reloads the counts every time, and it reloads the
     * slides only if no successful slide response has been kept.
     */
    @Override
    public void refreshData() {
        if (TextUtils.isEmpty(App.getInstance().mSession.userId))
            return;
        onRefresh();
        if (mRes == null)
            getSlideData();
    }

    /**
     * Returns at the first tracked tile that is still waiting, so the sum is only used once every
     * group has answered. With tracked counts 3, 5 and 2, only the callback that finishes last
     * reaches handleBadge(10); the earlier callbacks return without touching the badge. An empty
     * mTotalSubs returns at once.
     */
    private void endAll() {
        if (mTotalSubs.size() == 0)
            return;
        int allTotal = 0;
        boolean end = true;
        for (SubModel e : mTotalSubs) {
            end = (end && e.isEnd);
            if (!end)
                return;
            else {
                allTotal += e.num;
            }
        }

        handleBadge(allTotal);
        // Reached only after all groups have finished, so the pull indicator stops and the grid
        // redraws with every count at the same time.
        mLv.onRefreshComplete();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Full reload: shows the list in place of the tip, rebuilds the grid, reapplies the header
     * title and colour, and clears mRes so the slides are fetched fresh.
     */
    @Override
    public void allUpdateData() {
        if (mTipLy.getVisibility() == View.VISIBLE) {
            mLv.setVisibility(View.VISIBLE);
            mTipLy.setVisibility(View.GONE);
        }
        isHasChangeData = false;
        show();
        handleHeadTitle();
        hanldeHeadColor();
        mRes = null;
        getSlideData();
    }

    /**
     * Stops the banner and interrupts the loader thread if it is still alive.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRo != null)
            mRo.destory();
        if (mLoadThread != null && mLoadThread.isAlive()) {
            mLoadThread.interrupt();
            mLoadThread = null;
        }
    }

    /**
     * Dispatches on the tile's activity class by identity. The approval and amb list screens are
     * opened for a result with REQUEST_APPROVAL so that their return can refresh the counts, while
     * the application and other screens are started plainly. A class with no branch here does
     * nothing.
     */
    @Override
    public void onItemClick(SubModel model) {
        if (model.cla == TradeActivity.class) {
            startActivity(TradeActivity.getLaunchIntent(getContext()));
        } else if (model.cla == AmbICAPLiActivity.class) {
            startActivityForResult(AmbICAPLiActivity.getLaunchIntent(getContext()), REQUEST_APPROVAL);
        } else if (model.cla == AmbPAAPLiActivity.class) {
            startActivityForResult(AmbPAAPLiActivity.getLaunchIntent(getContext()), REQUEST_APPROVAL);
        } else if (model.cla == AmbInTraAPLiActivity.class) {
            startActivityForResult(AmbInTraAPLiActivity.getLaunchIntent(getContext()), REQUEST_APPROVAL);
        } else if (model.cla == ProcessAddActivity.class) {
            // The apply-expense and make-up tiles both use ProcessAddActivity; the make-up label
            // from other() selects the launch that passes the extra argument 1.
            if ("补录支出".equals(model.name)) {
                startActivity(ProcessAddActivity.getLaunchIntent(getActivity(), "申请", 1));
            } else {
                startActivity(ProcessAddActivity.getLaunchIntent(getContext(), "申请"));
            }
        } else if (model.cla == WorkAddActivity.class) {
            startActivity(WorkAddActivity.getLaunchIntent(getContext(), "申请"));
        } else if (model.cla == AddShouldIncomeActivity.class) {
            startActivity(AddShouldIncomeActivity.getLaunchIntent(getContext()));
        } else if (model.cla == AddShouldPayActivity.class) {
            startActivity(AddShouldPayActivity.getLaunchIntent(getContext()));
        } else if (model.cla == AddNewIncomeActivity.class) {
            startActivity(AddNewIncomeActivity.getLaunchIntent(getContext()));
        } else if (model.cla == WagesAddActivity.class) {
            startActivity(WagesAddActivity.getLaunchIntent(getContext()));
        } else if (model.cla == ProcessListByUnhandledActivity.class) {
            startActivityForResult(ProcessListByUnhandledActivity.getLaunchIntent(getContext()), REQUEST_APPROVAL);
        } else if (model.cla == WorkListByUnhandledActivity.class) {
            startActivityForResult(WorkListByUnhandledActivity.getLaunchIntent(getContext()), REQUEST_APPROVAL);
        } else if (model.cla == ShouldIncomeApprovalActivity.class) {
            startActivityForResult(ShouldIncomeApprovalActivity.getLaunchIntent(getContext()), REQUEST_APPROVAL);
        } else if (model.cla == ShouldPayApprovalActivity.class) {
            startActivityForResult(ShouldPayApprovalActivity.getLaunchIntent(getContext()), REQUEST_APPROVAL);
        } else if (model.cla == ContractActivity.class) {
            startActivity(ContractActivity.getLaunchIntent(getContext()));
        } else if (model.cla == AssistantActivity.class) {
            startActivity(AssistantActivity.getLaunchIntent(getContext()));
        } else if (model.cla == BudgetOverWarnActivity.class) {
            startActivity(BudgetOverWarnActivity.getLaunchIntent(getContext(), 1));
        } else if (model.cla == ApprovalIncomeActivity.class) {
            startActivityForResult(ApprovalIncomeActivity.getLaunchIntent(getContext()), REQUEST_APPROVAL);
        } else if (model.cla == AdCoAppActivity.class) {
            startActivity(AdCoAppActivity.getLaunchIntent(getContext()));
        }
    }

    /**
     * Only an approval screen that finishes with RESULT_OK calls refreshing() on the list; any
     * other return leaves the counts as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_APPROVAL) {
            mLv.refreshing();
        }
    }
}
