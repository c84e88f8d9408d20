/*
 * Builds the report home tab as a list of titled sections whose entries depend on the user's
 * permission codes, plus a frequently-used row the user can edit. onActivityCreated, or later
 * allUpdateData, calls show, which clears mModels and mTotals and refills them through statistics,
 * manage, listFind and statisticsfenxi. hanldeOften then fills the frequently-used row from picks
 * saved in DbApi, and a new adapter is set. Taps reach onItemClick, which routes by the entry's
 * class; two dashboards first go through PasswordManageHelper, with the type field choosing which
 * one opens. Picker results return in onActivityResult, which rewrites the frequently-used row and
 * saves the picks.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.colin.widget.pulltorefresh.PtrPageListView;
import com.dranorex.finwork.App;
import com.dranorex.finwork.R;
import com.dranorex.finwork.activity.app.AccountListActivity;
import com.dranorex.finwork.activity.app.AdCoAppSearchActivity;
import com.dranorex.finwork.activity.app.AdCoChartActivity;
import com.dranorex.finwork.activity.app.AmbFinanceChartActivity;
import com.dranorex.finwork.activity.app.AmbIncomeActivity;
import com.dranorex.finwork.activity.app.AmbManageActivity;
import com.dranorex.finwork.activity.app.AmbPayActivity;
import com.dranorex.finwork.activity.app.AmbProfitActivity;
import com.dranorex.finwork.activity.app.AmbProfitLossActivity;
import com.dranorex.finwork.activity.app.AmbVirIcListActivity;
import com.dranorex.finwork.activity.app.AmbVirPayListActivity;
import com.dranorex.finwork.activity.app.AmbVirTranListActivity;
import com.dranorex.finwork.activity.app.ChartByManageProfitLineActivity;
import com.dranorex.finwork.activity.app.ChartBystatisticalActivity;
import com.dranorex.finwork.activity.app.ChartBystatisticalByAMBActivity;
import com.dranorex.finwork.activity.app.CommonStatisticsActivity;
import com.dranorex.finwork.activity.app.ContractListActivity;
import com.dranorex.finwork.activity.app.ContractStatisticalReportActivity;
import com.dranorex.finwork.activity.app.CustomerChartActivity;
import com.dranorex.finwork.activity.app.GroupAmbChartActivity;
import com.dranorex.finwork.activity.app.IncomeActivity;
import com.dranorex.finwork.activity.app.NewIncomeChartActivity;
import com.dranorex.finwork.activity.app.OfficeChartActivity;
import com.dranorex.finwork.activity.app.PayBankCardListActivity;
import com.dranorex.finwork.activity.app.ProcessActivity;
import com.dranorex.finwork.activity.app.ShouldIncomeChartActivity;
import com.dranorex.finwork.activity.app.ShouldIncomeSearchActivity;
import com.dranorex.finwork.activity.app.ShouldPayChartActivity;
import com.dranorex.finwork.activity.app.ShouldPaySearchActivity;
import com.dranorex.finwork.activity.app.WorkActivity;
import com.dranorex.finwork.activity.newac.AddOftenStaticActivity;
import com.dranorex.finwork.api.DbApi;
import com.dranorex.finwork.api.ServerApi;
import com.dranorex.finwork.function.PasswordManageHelper;
import com.dranorex.finwork.model.po.TUserPO;
import com.dranorex.finwork.net.BaseResponse;
import com.dranorex.finwork.net.ServerListener;
import com.dranorex.finwork.util.CommonUtils;
import com.dranorex.finwork.widget.PromptDialog;
import com.dranorex.finwork.widget.PromptForConfirmDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/**
 * Implements the adapter's item and edit callbacks and the header click listener, so every tap on
 * this screen is handled in this fragment.
 */
public class HomeAppFragment extends BaseFragment implements BaseListAdpter.OnItemClickListen, BaseListAdpter.OnEditClickListen,View.OnClickListener {

	/**
	 * Asks for a password or fingerprint before the account and profit dashboards open; created in
	 * onActivityCreated and wired to startAc through its callbacks.
	 */
	private PasswordManageHelper mHelper;
	private View mHeadV;
	private TextView mHeadTv;
	private PromptDialog mPromptDialog;
	private FrameLayout mTipLy;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_app_message, container, false);
	}

	/**
	 * Request code for AddOftenStaticActivity, used both by editClick and by tapping an empty
	 * placeholder in the frequently-used row.
	 */
	private static final int REQUEST_ADD_OFTEN = 1000;
	private Activity mAc;
	/**
	 * The row directly under the 常用统计 title, set by statistics; slot 0 stays the common statistics
	 * entry, and the rest are user picks or add placeholders.
	 */
	private BaseModel mOftenModel;
	private BaseListAdpter mAdapter;
	private PtrPageListView mLv;
	/**
	 * Rows the adapter displays, in order: title models followed by their row models of up to four
	 * entries each.
	 */
	private ArrayList<BaseModel> mModels = new ArrayList<>();
	/**
	 * Flat list of every entry granted by the permission sections, in section order; it is both
	 * the candidate list for the picker and the pool that hanldeOften matches saved picks against.
	 */
	private ArrayList<BaseModel.SubModel> mTotals = new ArrayList<>();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mHeadV = view.findViewById(R.id.header);
		((ImageView)view.findViewById(R.id.header_icon)).setImageResource(R.mipmap.ic_header_app);
		mHeadTv = view.findViewById(R.id.header_title);
		mHeadTv.setText("报表");

		mLv = view.findViewById(R.id.listView);
		// Pull-to-refresh and load-more are off, so the list only changes when show sets a new
		// adapter or onActivityResult refreshes the current one.
		mLv.setMode(PullToRefreshBase.Mode.DISABLED);
		mLv.setCanLoadMore(false);
		mLv.setShowFooterOnLastPage(true);

		mTipLy = view.findViewById(R.id.tip_main);
		// Runs before any data exists, so a user without a department sees only the tip layout.
		showTipOrContent();

		view.findViewById(R.id.btn_left).setOnClickListener(this);
		view.findViewById(R.id.btn_right).setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// The left button reports 0 and the right button reports 1 to the inherited company-tip
		// listener; nothing happens when no listener is set.
		if (view.getId() == R.id.btn_left) {
			if (mOnCompanyTipListen != null) {
				mOnCompanyTipListen.onCompanyTip(0);
			}
		} else if (view.getId() == R.id.btn_right) {
			if (mOnCompanyTipListen != null) {
				mOnCompanyTipListen.onCompanyTip(1);
			}
		}
	}

	/**
	 * An empty departId on the session user shows the tip and hides the list; any other value does
	 * the reverse.
	 */
	private void showTipOrContent() {
		if (TextUtils.isEmpty(App.getInstance().mSession.userPO.departId)) {
			mTipLy.setVisibility(View.VISIBLE);
			mLv.setVisibility(View.GONE);
		}else {
			mTipLy.setVisibility(View.GONE);
			mLv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAc = getActivity();
		// The cast requires the hosting activity to be a FragmentActivity.
		mHelper = new  PasswordManageHelper((FragmentActivity) mAc);
		mHelper.setOnPasswordBack(new PasswordManageHelper.OnPasswordBack() {
			@Override
			protected void inputPassword(String pwd) {
				showProgress(R.string.waiting);

				final String userId = App.getInstance().mSession.userId;
				ServerApi.checkAuzPwd(mHttpClient, userId, pwd, new ServerListener() {
					@Override
					public void onCompleted(BaseResponse response) {
						// The progress dialog is dismissed before branching, so it closes on both
						// success and failure.
						dismissProgress();
						if (response.isSuccess()) {
							startAc();
						} else {
							App.showToast(response.getErrMsg());
						}
					}
				});
			}

			@Override
			protected void onFingerprintSuccess() {
				// A fingerprint match skips the server check and opens the chosen dashboard
				// straight away.
				startAc();
			}
		});

		// Uses the same department test as showTipOrContent: without a department nothing is built
		// here, and allUpdateData performs the build later.
		if (!TextUtils.isEmpty(App.getInstance().mSession.userPO.departId)) {
			show();
			hanldeHeadColor();
			handleHeadTitle();
		}
	}

	/**
	 * Reads type, which onItemClick sets just before showing the helper, so the dashboard opened
	 * after verification is the one that was tapped; any other value opens nothing.
	 */
	private void startAc() {
		if (type == 0) {
			startActivity(AccountListActivity.getLaunchIntent(getContext()));
		} else if (type == 1) {
			startActivity(ChartByManageProfitLineActivity.getLaunchIntent(getContext()));
		}
	}

	/**
	 * Caches the last applied header color string so the header background is only changed when
	 * the session value changes.
	 */
	private String color = "";
	/**
	 * Shows the session user's chartTitle when it is set and falls back to 报表 otherwise, updating
	 * the TextView only when the text differs.
	 */
	private void handleHeadTitle() {
		if (!TextUtils.isEmpty(App.getInstance().mSession.userPO.chartTitle)) {
			if (!TextUtils.equals(App.getInstance().mSession.userPO.chartTitle, mHeadTv.getText())) {
				mHeadTv.setText(App.getInstance().mSession.userPO.chartTitle);
			}
		}else {
			if (!TextUtils.equals("报表", mHeadTv.getText())) {
				mHeadTv.setText("报表");
			}
		}
	}

	private void hanldeHeadColor() {
		TUserPO tUserPO = App.getInstance().mSession.userPO;
		if (!TextUtils.isEmpty(tUserPO.color)) {
			if (!TextUtils.equals(color, tUserPO.color)) {
				color = tUserPO.color;
				// Expects a comma-separated "r,g,b" string; for example "51,102,204" becomes
				// Color.rgb(51, 102, 204).
				String[] colors = tUserPO.color.split(",");
				mHeadV.setBackgroundColor(Color.rgb(Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2])));
			}
		}else {
			// Without a color, the header falls back to the header_bg drawable and the cache is
			// reset to empty.
			if (!TextUtils.equals(color, tUserPO.color)) {
				color = "";
				mHeadV.setBackground(getResources().getDrawable(R.drawable.header_bg));
			}
		}
	}

	private Thread mLoadThread;
	/**
	 * Builds the whole model and swaps in a new adapter on the UI thread, posted from a background
	 * thread, so the lists that the list and the picker read change only there. Each call starts
	 * from empty lists, so repeated calls from allUpdateData do not duplicate sections.
	 */
	private void show() {
		mLoadThread  = new Thread(new Runnable() {
			@Override
			public void run() {
				mAc.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mModels.size() > 0) {
							mModels.clear();
						}
						if (mTotals.size() > 0) {
							mTotals.clear();
						}
						// statistics must run first because it sets mOftenModel, and hanldeOften
						// must run last because it reads mTotals, which the three permission
						// sections fill in between.
						statistics();

						manage();

						ambFindTable();

						statisticsfenxi();

						listFind();

						hanldeOften();

						// A fresh adapter is built on every call, so both listeners are attached
						// again each time.
						mAdapter = new BaseListAdpter(mModels);
						mAdapter.setOnItemClickListen(HomeAppFragment.this);
						mAdapter.setEditListen(HomeAppFragment.this);
						mLv.setAdapter(mAdapter);
					}
				});
			}
		});
		mLoadThread.start();

	}

	/**
	 * 创建一个入口项，无权限时返回null；有权限时追加到list中
	 * @param name
	 * @param cla
	 * @param icon
	 * @param isAuthtype
	 * @param list
	 */
	private BaseModel.SubModel initSubModel(String name,Class<? extends Activity> cla, int icon,
											boolean isAuthtype, ArrayList<BaseModel.SubModel> list) {
		// Callers ignore the returned value and rely on the append; an entry whose flag is false
		// is skipped, so the entries after it move forward one slot in the row.
		if (!isAuthtype) {
			return null;
		}
		BaseModel.SubModel subModel = new BaseModel.SubModel();
		subModel.cla = cla;
		subModel.icon = icon;
		subModel.name = name;
		if (list != null) {
			list.add(subModel);
		}
		return subModel;
	}

	/**
	 * Adds the 常用统计 title and one row made of the common statistics entry and three placeholders
	 * that have an add icon but no name and no class.
	 */
	private void statistics() {
		BaseModel model = new BaseModel();
		model.title = "常用统计";
		mModels.add(model);

		ArrayList<BaseModel.SubModel> list = new ArrayList<>();
		initSubModel("常用\n统计报表", CommonStatisticsActivity.class,R.mipmap.app_statistics, true, list);
		initSubModel(null, null,R.mipmap.app_add, true, list);
		initSubModel(null, null,R.mipmap.app_add, true, list);
		initSubModel(null, null,R.mipmap.app_add, true, list);

		// Four entries pass through the i%4 == 0 branch only at i = 0, so exactly one row is
		// created and mOftenModel points at it.
		for (int i = 0; i < list.size(); i++) {
			if (i%4 == 0) {
				model = new BaseModel();
				model.subModels.add(list.get(i));
				mModels.add(model);

				mOftenModel = model;
			}else {
				model.subModels.add(list.get(i));
			}
		}
	}

	/**
	 * Adds the 经营看板 section only if at least one of its permission groups is held; each group is
	 * true when any of its codes matches.
	 */
	private void manage() {
		String authtypes = App.getInstance().mSession.userPO.authtype;
		boolean bankCard = CommonUtils.hasAuthtypeNew(authtypes,"1002");
		boolean groupPayBugAuthtype = CommonUtils.hasAuthtypeNew(authtypes, "620");
		groupPayBugAuthtype |= CommonUtils.hasAuthtypeNew(authtypes, "630");
		groupPayBugAuthtype |= CommonUtils.hasAuthtypeNew(authtypes, "631");

		boolean profitAuthtype = CommonUtils.hasAuthtypeNew(authtypes,"503");
		boolean projectbugAuthtype = CommonUtils.hasAuthtypeNew(authtypes,"168");
		projectbugAuthtype |= CommonUtils.hasAuthtypeNew(authtypes, "1319");
		projectbugAuthtype |= CommonUtils.hasAuthtypeNew(authtypes, "597");
		projectbugAuthtype |= CommonUtils.hasAuthtypeNew(authtypes, "598");
		if (bankCard || groupPayBugAuthtype || profitAuthtype || projectbugAuthtype) {
			BaseModel model = new BaseModel();
			model.title = "经营看板";
			mModels.add(model);

			ArrayList<BaseModel.SubModel> list = new ArrayList<>();
			initSubModel("账户中心\n看板", PayBankCardListActivity.class,R.mipmap.app_account, bankCard, list);
			initSubModel("经营利润\n看板", ChartByManageProfitLineActivity.class, R.mipmap.app_profit, profitAuthtype, list);
			initSubModel("部门经营\n看板", GroupAmbChartActivity.class, R.mipmap.app_group_pay, groupPayBugAuthtype, list);
			initSubModel("项目经营\n看板", ChartBystatisticalByAMBActivity.class, R.mipmap.app_project_buge, projectbugAuthtype, list);

			// A new row starts at every index divisible by four; with at most four entries this
			// section has one row, for example bankCard and profitAuthtype alone give a single row
			// of two.
			for (int i = 0; i < list.size(); i++) {
				if (i%4 == 0) {
					model = new BaseModel();
					model.subModels.add(list.get(i));
					mModels.add(model);
				}else {
					model.subModels.add(list.get(i));
				}
			}

			// Only granted entries reach mTotals, so the picker never offers a dashboard the user
			// cannot open.
			mTotals.addAll(list);
		}
	}

	/**
	 * Adds the 列表查询 section when any of its seven permission groups is held, one entry per group.
	 */
	private void listFind() {
		String authtypes = App.getInstance().mSession.userPO.authtype;
		boolean payList = CommonUtils.hasAuthtypeNew(authtypes,"541");
		payList |= CommonUtils.hasAuthtypeNew(authtypes,"542");
		payList |= CommonUtils.hasAuthtypeNew(authtypes,"550");

		boolean workFindList = CommonUtils.hasAuthtypeNew(authtypes,"147");
		workFindList |= CommonUtils.hasAuthtypeNew(authtypes,"02");
		workFindList |= CommonUtils.hasAuthtypeNew(authtypes,"04");
		workFindList |= CommonUtils.hasAuthtypeNew(authtypes,"378");

		boolean contractFindList = CommonUtils.hasAuthtypeNew(authtypes,"585");

		boolean officeFindList = CommonUtils.hasAuthtypeNew(authtypes,"148");
		officeFindList |= CommonUtils.hasAuthtypeNew(authtypes,"141");
		officeFindList |= CommonUtils.hasAuthtypeNew(authtypes,"142");

		boolean shouldPayList = CommonUtils.hasAuthtypeNew(authtypes,"523");
		shouldPayList |= CommonUtils.hasAuthtypeNew(authtypes,"522");
		shouldPayList |= CommonUtils.hasAuthtypeNew(authtypes,"521");

		boolean shouldIncomeList = CommonUtils.hasAuthtypeNew(authtypes,"531");
		shouldIncomeList |= CommonUtils.hasAuthtypeNew(authtypes,"532");
		shouldIncomeList |= CommonUtils.hasAuthtypeNew(authtypes,"533");

		boolean unplan = CommonUtils.hasAuthtypeNew(authtypes,"648");
		unplan |= CommonUtils.hasAuthtypeNew(authtypes,"649");

		if (payList || workFindList || contractFindList || officeFindList ||
				shouldPayList || shouldIncomeList || unplan) {
			BaseModel model = new BaseModel();
			model.title = "列表查询";
			mModels.add(model);

			ArrayList<BaseModel.SubModel> list = new ArrayList<>();
			initSubModel("收入资金\n查询报表", IncomeActivity.class, R.mipmap.app_income, payList, list);
			initSubModel("支出资金\n查询报表", ProcessActivity.class, R.mipmap.app_pay, workFindList, list);
			initSubModel("合同\n查询报表", ContractListActivity.class, R.mipmap.app_contract, contractFindList, list);
			initSubModel("事务\n查询报表", WorkActivity.class, R.mipmap.app_contract, officeFindList, list);
			initSubModel("应付\n查询报表", ShouldPaySearchActivity.class, R.mipmap.app_should, shouldPayList, list);
			initSubModel("应收\n查询报表", ShouldIncomeSearchActivity.class,R.mipmap.app_should, shouldIncomeList, list);
			initSubModel("预收\n查询报表", AdCoAppSearchActivity.class,R.mipmap.app_should, unplan, list);

			// 所有行都存入标题项的totals中，只有第一行加入列表
			BaseModel rowModel = model;
			// For example, with all seven groups granted, indices 0 to 3 fill the first row and 4
			// to 6 fill the second; both rows go into model.totals, and the list shows the first.
			for (int i = 0; i < list.size(); i++) {
				if (i%4 == 0) {
					rowModel = new BaseModel();
					rowModel.subModels.add(list.get(i));
					model.totals.add(rowModel);
					if (i == 0) {
						mModels.add(rowModel);
					}
				}else {
					rowModel.subModels.add(list.get(i));
				}
			}

			mTotals.addAll(list);
		}
	}

	private void ambFindTable() {
		String authtypes = App.getInstance().mSession.userPO.authtype;
		boolean ambFindTable = CommonUtils.hasAuthtypeNew(authtypes,"350");
		ambFindTable |= CommonUtils.hasAuthtypeNew(authtypes,"639");
		ambFindTable |= CommonUtils.hasAuthtypeNew(authtypes,"640");
		ambFindTable |= CommonUtils.hasAuthtypeNew(authtypes,"641");
		ambFindTable |= CommonUtils.hasAuthtypeNew(authtypes,"642");
	}

	/**
	 * Adds the 统计分析 section when any of its eight permission groups is held, following the same
	 * row layout as listFind.
	 */
	private void statisticsfenxi() {
		String authtypes = App.getInstance().mSession.userPO.authtype;
		boolean incomeAuthtype = CommonUtils.hasAuthtypeNew(authtypes,"553");

		boolean payAuthtype = CommonUtils.hasAuthtypeNew(authtypes,"66");

		boolean contractAuthtype = CommonUtils.hasAuthtypeNew(authtypes,"590");
		contractAuthtype |= CommonUtils.hasAuthtypeNew(authtypes,"588");
		contractAuthtype |= CommonUtils.hasAuthtypeNew(authtypes,"589");

		boolean officeAuthtype = CommonUtils.hasAuthtypeNew(authtypes,"570");

		boolean shouldPayAuthtype = CommonUtils.hasAuthtypeNew(authtypes,"800");

		boolean shouldIncomeAuthtype = CommonUtils.hasAuthtypeNew(authtypes,"539");

		boolean customAuthtype = CommonUtils.hasAuthtypeNew(authtypes,"651");
		customAuthtype |= CommonUtils.hasAuthtypeNew(authtypes,"652");

		boolean unplan = CommonUtils.hasAuthtypeNew(authtypes,"653");

		if (incomeAuthtype || payAuthtype ||
				contractAuthtype
				|| officeAuthtype ||
				shouldPayAuthtype || shouldIncomeAuthtype ||  customAuthtype
						|| unplan
		) {
			BaseModel model = new BaseModel();
			model.title = "统计分析";
			mModels.add(model);

			ArrayList<BaseModel.SubModel> list = new ArrayList<>();
			initSubModel("收入资金\n统计报表", NewIncomeChartActivity.class, R.mipmap.app_pay,incomeAuthtype, list);
			initSubModel("支出资金\n统计报表", ChartBystatisticalActivity.class, R.mipmap.app_pay, payAuthtype, list);
			initSubModel("合同\n统计报表", ContractStatisticalReportActivity.class, R.mipmap.app_contract, contractAuthtype, list);
			initSubModel("事务\n统计报表", OfficeChartActivity.class, R.mipmap.app_contract, officeAuthtype, list);
			initSubModel("应付\n统计报表", ShouldPayChartActivity.class, R.mipmap.app_should, shouldPayAuthtype, list);
			initSubModel("应收\n统计报表", ShouldIncomeChartActivity.class,R.mipmap.app_should, shouldIncomeAuthtype, list);
			initSubModel("往来单位\n统计报表", CustomerChartActivity.class,R.mipmap.app_should, customAuthtype, list);
			initSubModel("预收\n统计报表", AdCoChartActivity.class,R.mipmap.app_should, unplan, list);

			// 所有行都存入标题项的totals中，只有第一行加入列表
			BaseModel rowModel = model;
			// With all eight granted, indices 0 to 3 and 4 to 7 make two full rows of four; with
			// five granted, the second row holds one entry.
			for (int i = 0; i < list.size(); i++) {
				if (i%4 == 0) {
					rowModel = new BaseModel();
					rowModel.subModels.add(list.get(i));
					model.totals.add(rowModel);
					if (i == 0) {
						mModels.add(rowModel);
					}
				}else {
					rowModel.subModels.add(list.get(i));
				}
			}

			mTotals.addAll(list);
		}

	}

	/**
	 * Rebuilds the frequently-used row from the saved picks; when nothing is saved for this user
	 * and department, the default placeholders from statistics stay.
	 */
	private void hanldeOften() {
		// The saved value is the comma-joined cla.toString() text written by onActivityResult,
		// stored per user and department.
		String classType = DbApi.getClassType(App.getInstance().mSession.userId, App.getInstance().mSession.userPO.departId);
		if (!TextUtils.isEmpty(classType)) {
			ArrayList<BaseModel.SubModel> list = new ArrayList<>();
			for (BaseModel.SubModel subModel : mTotals) {
				// Matches by substring, so an entry is kept when its "class " plus full class name
				// appears anywhere in the saved text; entries are taken in mTotals order, not in
				// saved order.
				if (classType.contains(subModel.cla.toString())) {
					list.add(subModel);
				}
			}

			// Everything after slot 0 is removed, so the common statistics entry always stays
			// first.
			ArrayList<BaseModel.SubModel> rest = new ArrayList<BaseModel.SubModel>(mOftenModel.subModels.subList(1, mOftenModel.subModels.size()));
			mOftenModel.subModels.removeAll(rest);
			mOftenModel.subModels.addAll(list);
			// Pads to four with add placeholders; for example, two matches give 1 + 2 = 3 entries
			// and one placeholder is added, while four or more matches leave the row longer than
			// four with no padding.
			if (mOftenModel.subModels.size() < 4) {
				for (int i = mOftenModel.subModels.size(); i < 4; i++) {
					BaseModel.SubModel subModel = new BaseModel.SubModel();
					subModel.icon = R.mipmap.app_add;
					mOftenModel.subModels.add(subModel);
				}
			}
		}
	}



	@Override
	public void onItemClick(BaseModel.SubModel subModel) {
		if (subModel.cla == CommonStatisticsActivity.class) {
			startActivity(CommonStatisticsActivity.getLaunchIntent(getContext()));
		}else if (subModel.cla == PayBankCardListActivity.class) {//账户中心
			// type must be set before mHelper.show, because startAc reads it only after the
			// password or fingerprint check succeeds.
			type = 0;
			mHelper.show();
		}else if (subModel.cla == GroupAmbChartActivity.class) {//部门经营看板
			startActivity(GroupAmbChartActivity.getLaunchIntent(getContext()));
		}else if (subModel.cla == ChartByManageProfitLineActivity.class) {//利润看板
			type = 1;
			mHelper.show();
		}else if (subModel.cla == IncomeActivity.class) {//收入资金
			startActivity(IncomeActivity.getLaunchIntent(getContext()));
		}else if (subModel.cla == ProcessActivity.class) {//付款
			startActivity(ProcessActivity.getLaunchIntent(getContext()));
		}else if (subModel.cla == ContractListActivity.class) {//合同查询
			startActivity(ContractListActivity.getLaunchIntent(getContext(), 0));
		}else if (subModel.cla == WorkActivity.class) {//办公
			startActivity(WorkActivity.getLaunchIntent(getContext()));
		}else if (subModel.cla == ShouldPaySearchActivity.class) {//应付
			startActivity(ShouldPaySearchActivity.getLaunchIntent(getContext()));
		}else if (subModel.cla == ShouldIncomeSearchActivity.class) {//应收
			startActivity(ShouldIncomeSearchActivity.getLaunchIntent(getContext()));
		}else if (subModel.cla == ChartBystatisticalByAMBActivity.class) {//项目经营
			startActivity(ChartBystatisticalByAMBActivity.getLaunchIntent(getContext()));
		}else if (subModel.cla == ChartBystatisticalActivity.class) {//支出资金统计报表
			startActivity(ChartBystatisticalActivity.getLaunchIntent(getContext()));
		}else if (subModel.cla == ContractStatisticalReportActivity.class) {//合同
			startActivity(ContractStatisticalReportActivity.getLaunchIntent(getContext()));
		}else if (subModel.cla == OfficeChartActivity.class) {//事务
			startActivity(OfficeChartActivity.getLaunchIntent(getContext()));
		}else if (subModel.cla == ShouldPayChartActivity.class) {//应付
			startActivity(ShouldPayChartActivity.getLaunchIntent(getContext()));
		}else if (subModel.cla == ShouldIncomeChartActivity.class) {//应收
			startActivity(ShouldIncomeChartActivity.getLaunchIntent(getContext()));
		}else if (TextUtils.isEmpty(subModel.name)) {
			// Hands the picker every granted entry and the current row so it can show what is
			// already chosen.
			startActivityForResult(AddOftenStaticActivity.getLaunchIntent(getContext(), mTotals, mOftenModel.subModels), REQUEST_ADD_OFTEN);
		}else if (subModel.cla == AmbVirIcListActivity.class) {
			startActivity(AmbVirIcListActivity.getLaunchIntent(getContext()));
		}else if (subModel.cla == AmbVirPayListActivity.class) {
			startActivity(AmbVirPayListActivity.getLaunchIntent(getContext()));
		}else if (subModel.cla == AmbVirTranListActivity.class) {
			startActivity(AmbVirTranListActivity.getLaunchIntent(getContext()));
		}else if (subModel.cla == AmbManageActivity.class) {
			startActivity(AmbFinanceChartActivity.getLaunchIntent(getContext(), "-1"));
		}else if (subModel.cla == AmbIncomeActivity.class) {
			startActivity(AmbFinanceChartActivity.getLaunchIntent(getContext(), "1"));
		}else if (subModel.cla == AmbPayActivity.class) {
			startActivity(AmbFinanceChartActivity.getLaunchIntent(getContext(), "2"));
		}else if (subModel.cla == AmbProfitActivity.class) {
			startActivity(AmbFinanceChartActivity.getLaunchIntent(getContext(), "0"));
		}else if (subModel.cla == AmbProfitLossActivity.class) {
			// The profit-loss entry opens no screen and only shows the enterprise-edition prompt.
			showDialog();
		}else if (subModel.cla == NewIncomeChartActivity.class) {
			startActivity(NewIncomeChartActivity.getLaunchIntent(getContext()));
		}else if (subModel.cla == CustomerChartActivity.class) {
			startActivity(CustomerChartActivity.getLaunchIntent(getContext()));
		}else if (subModel.cla == AdCoAppSearchActivity.class) {
			startActivity(AdCoAppSearchActivity.getLaunchIntent(getContext()));
		}else if (subModel.cla == AdCoChartActivity.class) {
			startActivity(AdCoChartActivity.getLaunchIntent(getContext()));
		}

	}

	@Override
	public void editClick() {
		// The edit button opens the same picker as a placeholder tap, with the same candidates and
		// current selection.
		startActivityForResult(AddOftenStaticActivity.getLaunchIntent(getContext(), mTotals, mOftenModel.subModels), REQUEST_ADD_OFTEN);
	}

	private Thread mUpdateThread;
	@Override
	public void allUpdateData() {
		// Switches from the tip to the list without checking departId again, then rebuilds
		// everything through show.
		if (mTipLy.getVisibility() == View.VISIBLE) {
			mLv.setVisibility(View.VISIBLE);
			mTipLy.setVisibility(View.GONE);
		}
		// Clears the inherited change flag before rebuilding, so the same update is not applied
		// twice.
		isHasChangeData = false;
		show();
		hanldeHeadColor();
		handleHeadTitle();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked; any OK result is read as a picker selection from the
		// often_data_select_sure_datas extra.
		if (resultCode == Activity.RESULT_OK) {
			// The shown row is rebuilt on the UI thread with the same keep-slot-0, append,
			// pad-to-four steps as hanldeOften before the adapter is refreshed; the picks are saved
			// off the UI thread.
			mUpdateThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The extra is read on the worker thread; the list is final so the UI runnable
					// and the save loop below use the same selection.
					final ArrayList<BaseModel.SubModel> list = (ArrayList<BaseModel.SubModel>) data.getSerializableExtra("often_data_select_sure_datas");
					mAc.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ArrayList<BaseModel.SubModel> rest = new ArrayList<BaseModel.SubModel>(mOftenModel.subModels.subList(1, mOftenModel.subModels.size()));
							mOftenModel.subModels.removeAll(rest);
							mOftenModel.subModels.addAll(list);
							if (mOftenModel.subModels.size() < 4) {
								for (int i = mOftenModel.subModels.size(); i < 4; i++) {
									BaseModel.SubModel subModel = new BaseModel.SubModel();
									subModel.icon = R.mipmap.app_add;
									mOftenModel.subModels.add(subModel);
								}
							}
							// The adapter still holds the same mModels list, so
							// notifyDataSetChanged is enough to redraw the edited row.
							mAdapter.notifyDataSetChanged();
						}
					});

					// Joins the picks with commas and no trailing separator; for example, two
					// picks give "class a.B,class c.D", which hanldeOften later matches by
					// substring.
					StringBuffer stringBuffer = new StringBuffer();
					int i = 0;
					for (BaseModel.SubModel subModel : list) {
						i++;
						if (i == list.size()) {
							stringBuffer.append(subModel.cla.toString());
						}else {
							stringBuffer.append(subModel.cla.toString() + ",");
						}
					}
					// Runs on the worker thread after the UI update has been posted; an empty
					// selection saves an empty string, and hanldeOften then keeps the default
					// placeholders.
					DbApi.saveOftenAutnType(App.getInstance().mSession.userId, App.getInstance().mSession.userPO.departId, stringBuffer.toString());
				}
			});
			mUpdateThread.start();
		}
	}

	private void showProDialog(CharSequence msg) {
		if (mPromptDialog == null) {
			mPromptDialog = new PromptDialog(mAc);
		}
		mPromptDialog.setCallback(new PromptDialog.Callback() {
			@Override
			public void onLeftButtonClick() {

			}

			@Override
			public void onRightButtonClick() {
			}
		});
		mPromptDialog.setMessage(msg);
		mPromptDialog.show();
	}

	private PromptForConfirmDialog dialog;
	private int type;

	/**
	 * Reuses a single confirm dialog across taps and only sets its message before each show.
	 */
	private void showDialog() {
		if (dialog == null) {
			dialog = new PromptForConfirmDialog(mAc);
		}
		dialog.setMessage("请购买企业版服务");
		dialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mLoadThread != null && mLoadThread.isAlive()) {
			mLoadThread.interrupt();
		}

		if (mUpdateThread != null && mUpdateThread.isAlive()) {
			mUpdateThread.interrupt();
		}
	}
}
