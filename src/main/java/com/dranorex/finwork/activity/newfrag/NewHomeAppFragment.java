/*
 * Builds the home "apps" page: a tip screen when the session has no department, otherwise
 * permission-filtered tile regions plus up to three shortcut slots. show() clears the shared
 * lists, fills the management and statistics lists from the session's authtype codes, then picks
 * shortcut tiles whose classes appear in a string saved through DbApi, and binds everything to the
 * view holders on the UI thread. createData records every tile it builds as an editor candidate,
 * and createSubModel records the chosen shortcuts; both lists go to AddOftenStaticActivity, whose
 * result refills the slots and saves the new choice. Tile clicks go through onClickData, where two
 * entries first pass a password or fingerprint check that ends in startAc.
 */
package com.dranorex.finwork.activity.newfrag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.colin.widget.pulltorefresh.PtrScrollView;
import com.dranorex.finwork.App;
import com.dranorex.finwork.R;
import com.dranorex.finwork.activity.app.AccountListActivity;
import com.dranorex.finwork.activity.app.AdvanceReportActivity;
import com.dranorex.finwork.activity.app.AdvanceTableActivity;
import com.dranorex.finwork.activity.app.AmbFinanceChartActivity;
import com.dranorex.finwork.activity.app.AmbIncomeActivity;
import com.dranorex.finwork.activity.app.AmbManageActivity;
import com.dranorex.finwork.activity.app.AmbPayActivity;
import com.dranorex.finwork.activity.app.AmbProfitActivity;
import com.dranorex.finwork.activity.app.AmbVirIcListActivity;
import com.dranorex.finwork.activity.app.AmbVirPayListActivity;
import com.dranorex.finwork.activity.app.AmbVirTranListActivity;
import com.dranorex.finwork.activity.app.BudgetOverWarnActivity;
import com.dranorex.finwork.activity.app.ChartByManageProfitLineActivity;
import com.dranorex.finwork.activity.app.ChartBystatisticalByAMBActivity;
import com.dranorex.finwork.activity.app.CommonStatisticsActivity;
import com.dranorex.finwork.activity.app.ContractTableActivity;
import com.dranorex.finwork.activity.app.CostReportActivity;
import com.dranorex.finwork.activity.app.CostTableActivity;
import com.dranorex.finwork.activity.app.GroupAmbChartActivity;
import com.dranorex.finwork.activity.app.IncomeReportActivity;
import com.dranorex.finwork.activity.app.IncomeTableActivity;
import com.dranorex.finwork.activity.app.OftenCustomerTableActivity;
import com.dranorex.finwork.activity.app.PayBankCardListActivity;
import com.dranorex.finwork.activity.app.ShouldIcReportActivity;
import com.dranorex.finwork.activity.app.ShouldIncomeTableActivity;
import com.dranorex.finwork.activity.app.ShouldPayReportActivity;
import com.dranorex.finwork.activity.app.ShouldPayTableActivity;
import com.dranorex.finwork.activity.app.WorkReportActivity;
import com.dranorex.finwork.activity.app.WorkTableActivity;
import com.dranorex.finwork.activity.newac.AddOftenStaticActivity;
import com.dranorex.finwork.api.DbApi;
import com.dranorex.finwork.api.ServerApi;
import com.dranorex.finwork.function.PasswordManageHelper;
import com.dranorex.finwork.net.BaseResponse;
import com.dranorex.finwork.net.ServerListener;
import com.dranorex.finwork.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/**
 * <p>
 * 主页应用页面
 */

public class NewHomeAppFragment extends BaseFragment implements
    View.OnClickListener, OnClickRegionSubDataListen, OnClickMultiFunListen {

  /**
   * Host activity, assigned in both onViewCreated and onActivityCreated; show()'s worker thread
   * uses it to post the rebuild to the UI thread.
   */
  private Activity mAc;

  /**
   * Request code checked in onActivityResult to recognise results from the shortcut editor.
   */
  private static final int REQUEST_ADD_OFTEN = 1000;

  private TextView mEditTv;
  /**
   * First of three shortcut slots; show() and onActivityResult fill them from index 0, 1 and 2 of
   * the chosen tiles.
   */
  private MultiFunVH mWeiZhi1Vh;
  private MultiFunVH mWeiZhi2Vh;
  private MultiFunVH mWeiZhi3Vh;
  /**
   * Fixed tile that always opens CommonStatisticsActivity; it is set up once and never cleared.
   */
  private MultiFunVH mOftenVh;
  private RegionVH mManageVh;
  private RegionVH mAmbVh;
  private RegionVH mStaticsVh;
  private PasswordManageHelper mHelper;
  /**
   * Which screen startAc opens after a passed check: 0 for the account list, 1 for the profit
   * chart. onClickData sets it before mHelper.show(), and the helper's callbacks read it later.
   */
  private int type;
  /**
   * Besides holding the loader, this doubles as a liveness flag: onDestroy nulls it and the posted
   * rebuild checks for null.
   */
  private Thread mLoadThread;
  private PtrScrollView mSv;

  /**
   * 备选编辑数据
   */
  private ArrayList<BaseModel.SubModel> mTotalSubModels = new ArrayList<>();
  /**
   * Currently chosen shortcuts, at most three, passed to the editor as its preselection;
   * createSubModel appends to it, so callers clear it first.
   */
  private ArrayList<BaseModel.SubModel> mSelectSubModel = new ArrayList<>();

  /**
   * Tiles whose class appears in the saved shortcut string, in region order (management, ledger,
   * statistics) rather than the order in which they were saved.
   */
  private ArrayList<MultiData> oftenDatas = new ArrayList<>();
  private ArrayList<MultiData> manageDats = new ArrayList<>();
  private ArrayList<MultiData> ambDats = new ArrayList<>();
  private ArrayList<MultiData> staticsDats = new ArrayList<>();

  /**
   * Tip panel shown instead of the scroll content when the session has no department.
   */
  private View mTipMainV;
  /**
   * The latest budget warning count. It is read when the statistics grid is built.
   */
  private String mAmbCountStr;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_new_app_message, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The helper is built here with a FragmentActivity cast, so the host must be one.
    mAc = getActivity();
    mHelper = new PasswordManageHelper((FragmentActivity) mAc);
    // Both success paths below end in startAc, which opens whatever the type field selects.
    mHelper.setOnPasswordBack(new PasswordManageHelper.OnPasswordBack() {
      @Override
      protected void inputPassword(String psw) {
        // The progress dialog stays up until the server answers, and onCompleted dismisses it
        // whatever the outcome.
        showProgress(R.string.waiting);
        String userId = App.getInstance().mSession.userId;
        ServerApi.checkAuzPwd(mHttpClient, userId, psw, new ServerListener() {
          @Override
          public void onCompleted(BaseResponse result) {
            dismissProgress();
            // Only a successful check opens the screen; on failure the server's message is toasted
            // and nothing opens.
            if (result.isSuccess()) {
              startAc();
            } else {
              App.showToast(result.getErrMsg());
            }
          }
        });
      }

      @Override
      protected void onFingerprintSuccess() {
        // A matched fingerprint opens the screen directly, without the server password check.
        startAc();
      }
    });
  }

  @Override
  public void onViewCreated(View mainV, Bundle savedInstanceState) {
    // show()'s thread posts through mAc; onActivityCreated comes after this method
    mAc = getActivity();
    mSv = mainV.findViewById(R.id.scrollView);
    // Pull-to-refresh is turned off, so the view serves only as a scroll container; refreshes come
    // through allUpdateData.
    mSv.setMode(PullToRefreshBase.Mode.DISABLED);
    mEditTv = mainV.findViewById(R.id.edit);
    mEditTv.setOnClickListener(this);
    mOftenVh = new MultiFunVH(mainV, R.id.ofen_static);
    MultiData mainData = new MultiData();
    mainData.icon = R.mipmap.often_statis;
    mainData.funText = "常用统计";
    mainData.classTag = CommonStatisticsActivity.class;
    mOftenVh.setUpData(mainData);
    mOftenVh.setOnClickMultiFunListen(this);

    // The three slots share one listener; a slot without data or without a classTag opens the
    // editor instead of a screen (see onClickMultiFun).
    mWeiZhi1Vh = new MultiFunVH(mainV, R.id.weizhi1);
    mWeiZhi1Vh.setOnClickMultiFunListen(this);
    mWeiZhi2Vh = new MultiFunVH(mainV, R.id.weizhi2);
    mWeiZhi2Vh.setOnClickMultiFunListen(this);
    mWeiZhi3Vh = new MultiFunVH(mainV, R.id.weizhi3);
    mWeiZhi3Vh.setOnClickMultiFunListen(this);

    // Each region pairs a header view with its grid; the grids get their tiles later in show().
    mManageVh = new RegionVH(mainV.findViewById(R.id.manage_main),
        mainV.findViewById(R.id.manage_gride));
    mAmbVh = new RegionVH(mainV.findViewById(R.id.amb_main),
        mainV.findViewById(R.id.amb_gride));
    mStaticsVh = new RegionVH(mainV.findViewById(R.id.statis_main),
        mainV.findViewById(R.id.statis_gride));
    mTipMainV = mainV.findViewById(R.id.tip_main);
    mainV.findViewById(R.id.btn_left).setOnClickListener(this);
    mainV.findViewById(R.id.btn_right).setOnClickListener(this);
    // Chooses tip or content first; tiles are built only when a department exists, because both
    // the permission codes and the saved shortcuts are scoped to it.
    showTipOrContent();
    if (!TextUtils.isEmpty(App.getInstance().mSession.userPO.departId)) {
      show();
    }
  }

  /**
   * Any type other than 0 or 1 opens nothing. Type 0 opens AccountListActivity, not the
   * PayBankCardListActivity class the tile carries.
   */
  private void startAc() {
    if (type == 0) {
      Intent intent = AccountListActivity.getLaunchIntent(getContext());
      startActivity(intent);
    } else if (type == 1) {
      Intent intent = ChartByManageProfitLineActivity.getLaunchIntent(getContext());
      startActivity(intent);
    }
  }

  /**
   * 是否显示提示语句，或者正常的数据
   */
  private void showTipOrContent() {
    // A null or empty department id counts as "no company" and shows the tip.
    String cpyId = App.getInstance().mSession.userPO.departId;
    if (TextUtils.isEmpty(cpyId)) {
      mTipMainV.setVisibility(View.VISIBLE);
      mSv.setVisibility(View.GONE);
    } else {
      mTipMainV.setVisibility(View.GONE);
      mSv.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Rebuilds every region on the UI thread, posted from a background thread, so the lists change
   * only where they are shown and handed to the editor. It runs again from allUpdateData, so each
   * run starts from empty lists.
   */
  private void show() {
    // The worker thread only posts to the UI thread, so all list and view changes happen on the
    // main thread and the shared lists need no locking.
    mLoadThread = new Thread(new Runnable() {
      @Override
      public void run() {
        mAc.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // onDestroy sets mLoadThread to null, so this skips the rebuild once the fragment has
            // been destroyed.
            if (mLoadThread == null) return;
            // show() runs again on every allUpdateData call; without these clears, tiles and
            // editor candidates (appended by createData) would repeat on each rebuild.
            if (manageDats.size() > 0) {
              manageDats.clear();
            }
            if (ambDats.size() > 0) {
              ambDats.clear();
            }
            if (staticsDats.size() > 0) {
              staticsDats.clear();
            }
            if (mTotalSubModels.size() > 0) {
              mTotalSubModels.clear();
            }
            if (mSelectSubModel.size() > 0) {
              mSelectSubModel.clear();
            }
            // Order matters: hanldeOften reads the region lists, so the builders must run first.
            manage();
            ambFindTable();
            statisticsfenxi();
            hanldeOften();
            mManageVh.setUpDatas(manageDats);
            mManageVh.setOnClickRegionSubDataListen(NewHomeAppFragment.this);
            mAmbVh.setUpDatas(ambDats);
            mAmbVh.setOnClickRegionSubDataListen(NewHomeAppFragment.this);
            mStaticsVh.setUpDatas(staticsDats);
            mStaticsVh.setOnClickRegionSubDataListen(NewHomeAppFragment.this);
            // Slots are emptied before refilling, so a shorter shortcut list leaves the remaining
            // slots blank.
            mWeiZhi1Vh.clearData();
            mWeiZhi2Vh.clearData();
            mWeiZhi3Vh.clearData();
            if (oftenDatas.isEmpty()) return;
            // Only the first three matches are used; e.g. with five matches, i = 0..2 fill slots
            // 1-3 and are mirrored into mSelectSubModel, and i = 3 breaks.
            for (int i = 0; i < oftenDatas.size(); i++) {
              MultiData data = oftenDatas.get(i);
              if (i < 3) {
                createSubModel(data);
              }
              if (i == 0) {
                mWeiZhi1Vh.setUpData(data);
              } else if (i == 1) {
                mWeiZhi2Vh.setUpData(data);
              } else if (i == 2) {
                mWeiZhi3Vh.setUpData(data);
              } else {
                break;
              }
            }
          }
        });
      }
    });
    mLoadThread.start();
  }

  /**
   * Converts a displayed shortcut into the editor's model and appends it to the current selection.
   */
  private void createSubModel(MultiData data) {
    BaseModel.SubModel subModel = new BaseModel.SubModel();
    subModel.name = data.funText;
    subModel.cla = data.classTag;
    subModel.icon = data.icon;
    mSelectSubModel.add(subModel);
  }

  /**
   * The saved string holds comma-joined Class.toString() values written by onActivityResult, keyed
   * by user and department.
   */
  private void hanldeOften() {
    //获取已经存入的定制的类
    String classType = DbApi.getClassType(App.getInstance().mSession.userId, App.getInstance().mSession.userPO.departId);
    // Cleared before the early returns, so no stale shortcuts survive when nothing is saved or no
    // tiles exist.
    oftenDatas.clear();
    if (TextUtils.isEmpty(classType)) {
      return;
    }
    if (manageDats.isEmpty() && staticsDats.isEmpty() && ambDats.isEmpty()) {
      return;
    }
    // Each region is scanned in turn, which is why the shortcuts come out in region order.
    handleOftenDatas(oftenDatas, manageDats, classType);
    handleOftenDatas(oftenDatas, ambDats, classType);
    handleOftenDatas(oftenDatas, staticsDats, classType);
  }

  private void handleOftenDatas(ArrayList<MultiData> oftenDatas, ArrayList<MultiData> datas, String classTypes) {
    // An empty region adds nothing.
    if (datas.isEmpty()) return;
    for (MultiData data : datas) {
      // Matching is a substring test against the whole saved string, so the saved order and the
      // commas play no part; tiles with no class are skipped.
      if (data.classTag != null && classTypes.contains(data.classTag.toString())) {
        oftenDatas.add(data);
      }
    }
  }

  /**
   * 经营管理
   */
  private void manage() {
    // Each management tile appears when any one of its codes passes hasAuthtypeNew; the order of
    // the adds below fixes the tile order in the grid.
    String authType = App.getInstance().mSession.userPO.authtype;
    boolean account = CommonUtils.hasAuthtypeNew(authType, "1002");
    boolean group = CommonUtils.hasAuthtypeNew(authType, "620")
        || CommonUtils.hasAuthtypeNew(authType, "630") || CommonUtils.hasAuthtypeNew(authType, "631");
    boolean prof = CommonUtils.hasAuthtypeNew(authType, "503");
    boolean project = CommonUtils.hasAuthtypeNew(authType, "168") || CommonUtils.hasAuthtypeNew(authType, "1319")
        || CommonUtils.hasAuthtypeNew(authType, "597") || CommonUtils.hasAuthtypeNew(authType, "598");//项目经营
    if (account) {
      MultiData data = createData(R.mipmap.account_center, "账户中心", PayBankCardListActivity.class);
      manageDats.add(data);
    }
    if (prof) {
      MultiData data = createData(R.mipmap.statics_profit, "经营利润", ChartByManageProfitLineActivity.class);
      manageDats.add(data);
    }
    if (group) {
      MultiData data = createData(R.mipmap.group_statics, "部门经营", GroupAmbChartActivity.class);
      manageDats.add(data);
    }
    if (project) {
      MultiData data = createData(R.mipmap.project_statics, "项目经营", ChartBystatisticalByAMBActivity.class);
      manageDats.add(data);
    }
  }

  /**
   * 账本查询
   */
  private void ambFindTable() {
    String authType = App.getInstance().mSession.userPO.authtype;
    CommonUtils.hasAuthtypeNew(authType, "350");
    CommonUtils.hasAuthtypeNew(authType, "639");
    CommonUtils.hasAuthtypeNew(authType, "640");
    CommonUtils.hasAuthtypeNew(authType, "641");
    CommonUtils.hasAuthtypeNew(authType, "642");
  }

  /**
   * 常用统计
   */
  private void statisticsfenxi() {
    String authType = App.getInstance().mSession.userPO.authtype;
    // These checks mix hasAuthtype and hasAuthtypeNew per code, exactly as written; keep each code
    // with its own checker when editing.
    boolean income = CommonUtils.hasAuthtype(authType, "553") || CommonUtils.hasAuthtype(authType, "542");//收入报表
    boolean pay = CommonUtils.hasAuthtype(authType, "66") || CommonUtils.hasAuthtype(authType, "04");//支出报表
    boolean contract = CommonUtils.hasAuthtypeNew(authType, "590")
        || CommonUtils.hasAuthtypeNew(authType, "588")
        || CommonUtils.hasAuthtypeNew(authType, "589")
        || CommonUtils.hasAuthtypeNew(authType, "585");//合同报表
    boolean work = CommonUtils.hasAuthtype(authType, "570") || CommonUtils.hasAuthtype(authType, "142");//事务报表
    boolean shouldPay = CommonUtils.hasAuthtypeNew(authType, "800")
        || CommonUtils.hasAuthtypeNew(authType, "521")
        || CommonUtils.hasAuthtypeNew(authType, "652");//应付报表
    boolean shouldIncome = CommonUtils.hasAuthtypeNew(authType, "539")
        || CommonUtils.hasAuthtypeNew(authType, "533")
        || CommonUtils.hasAuthtypeNew(authType, "651");//应收报表
    boolean advance = CommonUtils.hasAuthtypeNew(authType, "653") || CommonUtils.hasAuthtype(authType, "649");//预收报表
    boolean ambBudgetOverMask = CommonUtils.hasAuthtypeNew(authType, "-1315");//预算超标预警
    if (income) {
      MultiData data = createData(R.mipmap.ic_table, "收入报表", IncomeTableActivity.class);
      staticsDats.add(data);
    }
    if (pay) {
      MultiData data = createData(R.mipmap.cost_table, "支出报表", CostTableActivity.class);
      staticsDats.add(data);
    }
    if (contract) {
      MultiData data = createData(R.mipmap.contract_table, "合同报表", ContractTableActivity.class);
      staticsDats.add(data);
    }
    if (work) {
      MultiData data = createData(R.mipmap.office_table, "事务报表", WorkTableActivity.class);
      staticsDats.add(data);
    }
    if (shouldPay) {
      MultiData data = createData(R.mipmap.shcost_table, "应付报表", ShouldPayTableActivity.class);
      staticsDats.add(data);
    }
    if (shouldIncome) {
      MultiData data = createData(R.mipmap.shic_table, "应收报表", ShouldIncomeTableActivity.class);
      staticsDats.add(data);
    }
    // The corner badge takes the latest count from setUpAmbBudgetCount. An empty count shows 0.
    if (ambBudgetOverMask) {
      MultiData data = createData(R.mipmap.project_over_budget, "预算超标预警", BudgetOverWarnActivity.class);
      if (!TextUtils.isEmpty(mAmbCountStr)) {
        // For example, a stored count of "12" gives a corner badge of 12.
        data.corner = Integer.parseInt(mAmbCountStr);
      } else {
        data.corner = 0;
      }
      staticsDats.add(data);
    }
    if (advance) {
      MultiData data = createData(R.mipmap.ad_shou, "预收报表", AdvanceTableActivity.class);
      staticsDats.add(data);
    }
  }

  /**
   * Besides building the tile, this registers it in mTotalSubModels, so the editor's candidates
   * are exactly the tiles the user's permissions produced in this rebuild.
   */
  private MultiData createData(int imgRes, String name, Class cla) {
    MultiData data = new MultiData();
    data.icon = imgRes;
    data.funText = name;
    data.classTag = cla;
    BaseModel.SubModel subModel = new BaseModel.SubModel();
    subModel.cla = cla;
    subModel.icon = imgRes;
    subModel.name = name;
    mTotalSubModels.add(subModel);
    return data;
  }

  @Override
  public void onClick(View v) {
    // The tip buttons report 0 (left) or 1 (right) to the inherited listener, when one is set.
    if (v.getId() == R.id.btn_left) {
      if (mOnCompanyTipListen != null) mOnCompanyTipListen.onCompanyTip(0);
    } else if (v.getId() == R.id.btn_right) {
      if (mOnCompanyTipListen != null) mOnCompanyTipListen.onCompanyTip(1);
    } else if (v.getId() == R.id.edit) {
      // The editor gets every candidate tile and the current selection; its result returns under
      // REQUEST_ADD_OFTEN.
      Intent intent = AddOftenStaticActivity.getLaunchIntent(getContext(), mTotalSubModels, mSelectSubModel);
      startActivityForResult(intent, REQUEST_ADD_OFTEN);
    }
  }

  @Override
  public void onClickMultiFun(MultiData data) {
    // An empty shortcut slot has no class to open, so a tap on it opens the shortcut editor.
    if (data == null || data.classTag == null) {
      Intent intent = AddOftenStaticActivity.getLaunchIntent(getContext(), mTotalSubModels, mSelectSubModel);
      startActivityForResult(intent, REQUEST_ADD_OFTEN);
      return;
    }
    onClickData(data);
  }

  @Override
  public void onClickData(MultiData data) {
    // Dispatch compares Class objects by identity; a class with no branch here does nothing. The
    // two guarded entries record type first, because the password callback reads it after
    // mHelper.show() returns.
    if (data.classTag == PayBankCardListActivity.class) {//账户中心
      type = 0;
      mHelper.show();
    } else if (data.classTag == ChartByManageProfitLineActivity.class) {//经营利润
      type = 1;
      mHelper.show();
    } else if (data.classTag == GroupAmbChartActivity.class) {//部门经营
      Intent intent = GroupAmbChartActivity.getLaunchIntent(getContext());
      startActivity(intent);
    } else if (data.classTag == ChartBystatisticalByAMBActivity.class) {//项目经营
      Intent intent = ChartBystatisticalByAMBActivity.getLaunchIntent(getContext());
      startActivity(intent);
    } else if (data.classTag == AmbVirIcListActivity.class) {
      Intent intent = AmbVirIcListActivity.getLaunchIntent(getContext());
      startActivity(intent);
    } else if (data.classTag == AmbVirPayListActivity.class) {
      Intent intent = AmbVirPayListActivity.getLaunchIntent(getContext());
      startActivity(intent);
    } else if (data.classTag == AmbVirTranListActivity.class) {
      Intent intent = AmbVirTranListActivity.getLaunchIntent(getContext());
      startActivity(intent);
    } else if (data.classTag == AmbManageActivity.class) {
      // Four ledger classes share one chart screen and differ only by the mode string passed: -1,
      // 1, 2 and 0.
      Intent intent = AmbFinanceChartActivity.getLaunchIntent(getContext(), "-1");
      startActivity(intent);
    } else if (data.classTag == AmbIncomeActivity.class) {
      Intent intent = AmbFinanceChartActivity.getLaunchIntent(getContext(), "1");
      startActivity(intent);
    } else if (data.classTag == AmbPayActivity.class) {
      Intent intent = AmbFinanceChartActivity.getLaunchIntent(getContext(), "2");
      startActivity(intent);
    } else if (data.classTag == AmbProfitActivity.class) {
      Intent intent = AmbFinanceChartActivity.getLaunchIntent(getContext(), "0");
      startActivity(intent);
    } else if (data.classTag == IncomeTableActivity.class) {//收入报表
      Intent intent = IncomeReportActivity.getLaunchIntent(getContext());
      startActivity(intent);
    } else if (data.classTag == CostTableActivity.class) {//支出报表
      Intent intent = CostReportActivity.getLaunchIntent(getContext());
      startActivity(intent);
    } else if (data.classTag == ContractTableActivity.class) {//合同报表
      Intent intent = ContractTableActivity.getLaunchIntent(getContext());
      startActivity(intent);
    } else if (data.classTag == WorkTableActivity.class) {//事务报表
      Intent intent = WorkReportActivity.getLaunchIntent(getContext());
      startActivity(intent);
    } else if (data.classTag == ShouldPayTableActivity.class) {//应付报表
      Intent intent = ShouldPayReportActivity.getLaunchIntent(getContext());
      startActivity(intent);
    } else if (data.classTag == ShouldIncomeTableActivity.class) {//应收报表
      Intent intent = ShouldIcReportActivity.getLaunchIntent(getContext());
      startActivity(intent);
    } else if (data.classTag == OftenCustomerTableActivity.class) {
      Intent intent = OftenCustomerTableActivity.getLaunchIntent(getContext());
      startActivity(intent);
    } else if (data.classTag == AdvanceTableActivity.class) {//预收报表
      Intent intent = AdvanceReportActivity.getLaunchIntent(getContext());
      startActivity(intent);
    } else if (data.classTag == CommonStatisticsActivity.class) {//常用统计
      Intent intent = CommonStatisticsActivity.getLaunchIntent(getContext());
      startActivity(intent);
    } else if (data.classTag == BudgetOverWarnActivity.class) {//预算超标预警
      // Opens the warning screen with argument 1.
      Intent intent = BudgetOverWarnActivity.getLaunchIntent(getContext(), 1);
      startActivity(intent);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only confirmed editor results are applied; a cancelled editor leaves the slots and saved
    // string unchanged.
    if (Activity.RESULT_OK == resultCode) {
      if (requestCode == REQUEST_ADD_OFTEN) {
        // The extra key must match the one AddOftenStaticActivity writes its confirmed selection
        // under.
        ArrayList<BaseModel.SubModel> selectDatas = (ArrayList<BaseModel.SubModel>) data.getSerializableExtra(
            "often_data_select_sure_datas");
        // Slots and selection are reset so the new choice fully replaces the old one.
        clearWeiZhiData();
        mSelectSubModel.clear();
        // Builds the string that hanldeOften searches later; e.g. picks A then B give "class
        // A,class B". An empty pick saves an empty string, so later rebuilds leave the slots
        // blank.
        StringBuffer sb = new StringBuffer();
        if (!selectDatas.isEmpty()) {
          for (int i = 0; i < selectDatas.size(); i++) {
            BaseModel.SubModel sub = selectDatas.get(i);
            MultiData d = new MultiData();
            d.classTag = sub.cla;
            d.funText = sub.name;
            d.icon = sub.icon;
            // At most three picks are shown, mirrored and saved; a fourth stops the loop.
            if (i < 3) {
              createSubModel(d);
            }
            if (i == 0) {
              sb.append(sub.cla.toString());
              mWeiZhi1Vh.setUpData(d);
            } else if (i == 1) {
              sb.append("," + sub.cla.toString());
              mWeiZhi2Vh.setUpData(d);
            } else if (i == 2) {
              sb.append("," + sub.cla.toString());
              mWeiZhi3Vh.setUpData(d);
            } else {
              break;
            }
          }
        }
        // Saved under the same user and department pair that hanldeOften reads, so the choice is
        // applied on the next rebuild.
        DbApi.saveOftenAutnType(App.getInstance().mSession.userId, App.getInstance().mSession.userPO.departId, sb.toString());
      }
    }
  }

  private void clearWeiZhiData() {
    mWeiZhi1Vh.clearData();
    mWeiZhi2Vh.clearData();
    mWeiZhi3Vh.clearData();
  }

  @Override
  public void allUpdateData() {
    // A data refresh means a department now exists, so the content replaces the tip before the
    // tiles are rebuilt.
    if (mTipMainV.getVisibility() == View.VISIBLE) {
      mSv.setVisibility(View.VISIBLE);
      mTipMainV.setVisibility(View.GONE);
    }
    // Clears the inherited change flag before rebuilding.
    isHasChangeData = false;
    show();
  }

  /**
   * The count is stored, and statisticsfenxi reads it whenever the grid is built or rebuilt. A
   * budget warning tile already on screen is also updated directly. An empty count resets it to 0.
   */
  public void setUpAmbBudgetCount(String count) {
    // Stored first, so statisticsfenxi applies it the next time show() rebuilds the grid.
    mAmbCountStr = count;
    // the budget warning entry lives in the statistics region
    if (mStaticsVh != null) {
      // Finds the warning tile's holder by its class; it is null when the grid has no such tile,
      // and then only the stored count changes.
      MultiFunVH vh = mStaticsVh.search(BudgetOverWarnActivity.class);
      if (!TextUtils.isEmpty(count) && vh != null) {
        vh.setCornerCount(Integer.parseInt(count));
      } else if (TextUtils.isEmpty(count) && vh != null) {
        vh.setCornerCount(0);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Interrupting only stops the worker; a rebuild it has already posted is skipped through the
    // null check on mLoadThread.
    if (mLoadThread != null && mLoadThread.isAlive()) {
      mLoadThread.interrupt();
    }
    // Nulling the field is the signal the posted rebuild in show() checks before touching views.
    mLoadThread = null;
  }
}
