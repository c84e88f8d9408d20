/*
 * Builds the list of workbench shortcut functions the signed-in user may open, and lets the user
 * pick one of them for a single slot of a four-slot workbench. The user's permission codes in the
 * session's authtype decide which entries appear. A background thread builds the entries, drops
 * those already placed in other slots, sorts the rest by the pinyin of their labels, and then
 * hands the list to the adapter on the UI thread. Tapping an entry toggles a single selection and
 * enables the header's save button. After the user confirms, the slot list is sent to the server
 * as JSON, and on success the activity finishes with RESULT_OK.
 */
package com.dranorex.finwork.activity.newfrag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dranorex.finwork.App;
import com.dranorex.finwork.R;
import com.dranorex.finwork.activity.BackHeaderHelper;
import com.dranorex.finwork.activity.app.AdvanceTableActivity;
import com.dranorex.finwork.activity.app.AutoAccreditSetUpActivity;
import com.dranorex.finwork.activity.app.BudgetOverWarnActivity;
import com.dranorex.finwork.activity.app.ChartByManageProfitLineActivity;
import com.dranorex.finwork.activity.app.ChartBystatisticalByAMBActivity;
import com.dranorex.finwork.activity.app.CommonStatisticsActivity;
import com.dranorex.finwork.activity.app.CompanyWarnActivity;
import com.dranorex.finwork.activity.app.ContractTableActivity;
import com.dranorex.finwork.activity.app.CostTableActivity;
import com.dranorex.finwork.activity.app.GroupAmbChartActivity;
import com.dranorex.finwork.activity.app.IncomeTableActivity;
import com.dranorex.finwork.activity.app.OftenIncomeManageActivity;
import com.dranorex.finwork.activity.app.PayAccountManageAcitivity;
import com.dranorex.finwork.activity.app.PayBankCardListActivity;
import com.dranorex.finwork.activity.app.ShouldIncomeTableActivity;
import com.dranorex.finwork.activity.app.ShouldPayTableActivity;
import com.dranorex.finwork.activity.app.WorkTableActivity;
import com.dranorex.finwork.activity.contact.AmbProjectManagedActivity;
import com.dranorex.finwork.activity.contact.AmountsTypeManagedActivity;
import com.dranorex.finwork.activity.contact.ContactListActivity;
import com.dranorex.finwork.activity.contact.DepartmentManagedActivity;
import com.dranorex.finwork.activity.contact.EmployeesManagedActivity;
import com.dranorex.finwork.activity.contact.IncomeTypeManagedActivity;
import com.dranorex.finwork.activity.contact.OfficeManagedActivity;
import com.dranorex.finwork.activity.contact.PathTableActivity;
import com.dranorex.finwork.activity.contact.PrivacyTableActivity;
import com.dranorex.finwork.activity.contact.RoleManagedActivity;
import com.dranorex.finwork.activity.contact.WeChartListActivity;
import com.dranorex.finwork.activity.settings.CurrentCustomerListActivity;
import com.dranorex.finwork.activity.settings.SetDepartBudgeActivity;
import com.dranorex.finwork.base.BaseActivity;
import com.dranorex.finwork.model.net.SaveWorkReq;
import com.dranorex.finwork.model.net.SaveWorkRes;
import com.dranorex.finwork.net.BaseResponse;
import com.dranorex.finwork.net.NetworkTool;
import com.dranorex.finwork.net.ServerListener;
import com.dranorex.finwork.util.CommonUtils;
import com.dranorex.finwork.util.PinyinUtils;
import com.dranorex.finwork.widget.PromptDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WorkEditListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Intent extra keys shared by getLaunchIntent and initData; the extras carry the current slot
	 * keys and the slot being edited.
	 */
	private static final String SELECT_DATA = "select_data";
	private static final String SELECT_INDEX = "select_index";
	private BackHeaderHelper mHelper;
	/**
	 * Filled on the loader thread before the adapter exists, then passed to the adapter on the UI
	 * thread; it holds only entries that are not already in another slot.
	 */
	private ArrayList<MultiData> mDs = new ArrayList<>();
	/**
	 * Set to null in onDestroy; the loader checks this to avoid posting an adapter after the
	 * activity is gone.
	 */
	private Thread mLoadThread;
	private WorkEditListAdapter mAdapter;
	private ListView mLv;
	/** 上次选中的功能项 */
	private MultiData mLastData;
	/**
	 * Created on the first save click and reused after that.
	 */
	private PromptDialog mPromptDialog;
	/**
	 * Function keys (englishName values) currently in each workbench slot, or null when the
	 * launcher passed none.
	 */
	private ArrayList<String> mSelectDatas;
	/**
	 * Zero-based slot being edited; -1 when the extra is missing, in which case no slot is
	 * replaced on save.
	 */
	private int mIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_edit_list);
		initView();
		initData();
	}

	private void initView() {
		mHelper = BackHeaderHelper.init(this)
				.setTitle("选择常用功能")
				.setRightButtonEnable("保存");

		mLv = findViewById(R.id.listView);
		mLv.setOnItemClickListener(this);
	}

	private void initData() {
		// Both extras must be read before the loader starts, because the thread filters against
		// mSelectDatas.
		mSelectDatas = getIntent().getStringArrayListExtra(SELECT_DATA);
		mIndex = getIntent().getIntExtra(SELECT_INDEX, -1);
		
		mLoadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The session's permission string; every entry below is added only if one of its
				// codes passes hasAuthtypeNew or hasAuthtype.
				String authtype = App.getInstance().mSession.userPO.authtype;
				MultiData data = null;

				//常用统计
				mDs.add(createData(R.mipmap.often_statis, "常用统计", CommonStatisticsActivity.class, "collection"));

				// The part of each label before the hyphen names the module group, and the last
				// argument is the key that is saved to the server and matched against
				// mSelectDatas.
				boolean isShowAccountCenter = CommonUtils.hasAuthtypeNew(authtype, "1002");
				boolean isShowGroupCost = CommonUtils.hasAuthtypeNew(authtype, "620") || CommonUtils.hasAuthtypeNew(authtype, "630") || CommonUtils.hasAuthtypeNew(authtype, "631");
				boolean isShowOperatingProfit = CommonUtils.hasAuthtypeNew(authtype, "503");
				boolean isShowOperation = CommonUtils.hasAuthtypeNew(authtype, "168")
						|| CommonUtils.hasAuthtypeNew(authtype, "1319")
						|| CommonUtils.hasAuthtypeNew(authtype, "597")
						|| CommonUtils.hasAuthtypeNew(authtype, "598");

				//账户中心
				if (isShowAccountCenter) {
					data = createData(R.mipmap.account_center, "经营看板-账户中心", PayBankCardListActivity.class, "accountCenter");
					mDs.add(data);
				}

				//经营利润
				if (isShowOperatingProfit) {
					data = createData(R.mipmap.statics_profit, "经营看板-经营利润", ChartByManageProfitLineActivity.class, "operatingProfit");
					mDs.add(data);
				}

				//部门经营
				if (isShowGroupCost) {
					data = createData(R.mipmap.group_statics, "经营看板-部门经营", GroupAmbChartActivity.class, "groupCost");
					mDs.add(data);
				}

				//项目经营
				if (isShowOperation) {
					data = createData(R.mipmap.project_statics, "经营看板-项目经营", ChartBystatisticalByAMBActivity.class, "ambOperating");
					mDs.add(data);
				}

				CommonUtils.hasAuthtypeNew(authtype, "350");
				CommonUtils.hasAuthtypeNew(authtype, "639");
				CommonUtils.hasAuthtypeNew(authtype, "640");
				CommonUtils.hasAuthtypeNew(authtype, "641");
				CommonUtils.hasAuthtypeNew(authtype, "642");

				//统计分析报表的显示条件
				boolean isShowIncomeChart = CommonUtils.hasAuthtype(authtype, "553") || CommonUtils.hasAuthtype(authtype, "542");
				boolean isShowCostChart = CommonUtils.hasAuthtype(authtype, "66") || CommonUtils.hasAuthtype(authtype, "04");
				boolean isShowContractChart = CommonUtils.hasAuthtypeNew(authtype, "590") || CommonUtils.hasAuthtypeNew(authtype, "588") || CommonUtils.hasAuthtypeNew(authtype, "589") || CommonUtils.hasAuthtypeNew(authtype, "585");
				boolean isShowOfficeChart = CommonUtils.hasAuthtype(authtype, "570") || CommonUtils.hasAuthtype(authtype, "142");
				boolean isShowShouldPayChart = CommonUtils.hasAuthtypeNew(authtype, "800") || CommonUtils.hasAuthtypeNew(authtype, "521") || CommonUtils.hasAuthtypeNew(authtype, "652");
				boolean isShowShouldIncomeChart = CommonUtils.hasAuthtypeNew(authtype, "539") || CommonUtils.hasAuthtypeNew(authtype, "533") || CommonUtils.hasAuthtypeNew(authtype, "651");
				boolean isShowAdvanceChart = CommonUtils.hasAuthtypeNew(authtype, "653") || CommonUtils.hasAuthtype(authtype, "649");
				boolean isShowBudgetOverWarn = CommonUtils.hasAuthtypeNew(authtype, "-1315");

					//收入报表
					if (isShowIncomeChart) {
						data = createData(R.mipmap.ic_table, "统计分析-收入报表", IncomeTableActivity.class,
								"incomeChart");
						mDs.add(data);
					}

					//支出报表
					if (isShowCostChart) {
						data = createData(R.mipmap.cost_table, "统计分析-支出报表", CostTableActivity.class,
								"costChart");
						mDs.add(data);
					}

					//合同报表
					if (isShowContractChart) {
						data = createData(R.mipmap.contract_table, "统计分析-合同报表", ContractTableActivity.class,
								"contractChart");
						mDs.add(data);
					}

					//事务报表
					if (isShowOfficeChart) {
						data = createData(R.mipmap.office_table, "统计分析-事务报表", WorkTableActivity.class,
								"officeChart");
						mDs.add(data);
					}

					//应付报表
					if (isShowShouldPayChart) {
						data = createData(R.mipmap.shcost_table, "统计分析-应付报表", ShouldPayTableActivity.class,
								"payableChart");
						mDs.add(data);
					}

					//应收报表
					if (isShowShouldIncomeChart) {
						data = createData(R.mipmap.shic_table, "统计分析-应收报表", ShouldIncomeTableActivity.class,
								"receivableChart");
						mDs.add(data);
					}

					//项目超预算
					if (isShowBudgetOverWarn) {
						data = createData(R.mipmap.project_over_budget, "统计分析-预算超标预警", BudgetOverWarnActivity.class,
								"ambBudgetWarn");
						mDs.add(data);
					}

					//预收报表
					if (isShowAdvanceChart) {
						data = createData(R.mipmap.ad_shou, "统计分析-预收报表", AdvanceTableActivity.class,
								"depositChart");
						mDs.add(data);
					}

				boolean hasGroupManagerAuth = CommonUtils.hasAuthtypeNew(authtype, "241");//部门管理
				boolean hasStaffManagerAuth = CommonUtils.hasAuthtypeNew(authtype, "25");//员工管理
				boolean hasRoleManagerAuth = CommonUtils.hasAuthtypeNew(authtype, "145");//角色管理
				boolean hasContactAuth = CommonUtils.hasAuthtypeNew(authtype, "08");//企业通讯录
				//组织架构
				if (hasGroupManagerAuth) {
					data = createData(R.mipmap.depart_manage, "组织架构-部门管理", DepartmentManagedActivity.class,
							"groupManage");
					mDs.add(data);
				}

				if (hasStaffManagerAuth) {
					data = createData(R.mipmap.staff_manage, "组织架构-员工管理", EmployeesManagedActivity.class,
							"employeeManage");
					mDs.add(data);
				}

				if (hasRoleManagerAuth) {
					data = createData(R.mipmap.role_manage, "组织架构-角色管理", RoleManagedActivity.class,
							"roleManage");
					mDs.add(data);
				}

				if (hasContactAuth) {
					data = createData(R.mipmap.contact_manage, "组织架构-企业通讯录", ContactListActivity.class,
							"departContacts");
					mDs.add(data);
				}

				boolean isShowZiJinAccount = CommonUtils.hasAuthtype(authtype, "22");
				boolean isShowShouKuanAccount = CommonUtils.hasAuthtype(authtype, "19");
				boolean isShowCustomAccount = CommonUtils.hasAuthtype(authtype, "637");
				boolean isShowPathAccount = CommonUtils.hasAuthtypeNew(authtype, "26");
				boolean isShowTypeCostAccount = CommonUtils.hasAuthtypeNew(authtype, "111");
				boolean isShowTypeIncomeAccount = CommonUtils.hasAuthtypeNew(authtype, "1555");
				boolean isShowTypeOfficeAccount = CommonUtils.hasAuthtypeNew(authtype, "150");
				boolean isShowPrivacyAccount = CommonUtils.hasAuthtype(authtype, "70");
				boolean isShowAMBManage = CommonUtils.hasAuthtypeNew(authtype, "1680");
				boolean isShowApprovalRule = CommonUtils.hasAuthtypeNew(authtype, "12");   //审批规则
				boolean isShowHelpAllocate = CommonUtils.hasAuthtypeNew(authtype, "350")
						|| CommonUtils.hasAuthtypeNew(authtype, "352");
				boolean isShowPackCode = CommonUtils.hasAuthtypeNew(authtype, "650");
				//公共档案
				if (isShowZiJinAccount) {//资金账户
					data = createData(R.mipmap.cost_account_manage, "公共档案-资金账户", PayAccountManageAcitivity.class,
							"paymentAccountManage");
					mDs.add(data);
				}

				if (isShowShouKuanAccount) {//收款账户
					data = createData(R.mipmap.ic_account_manage, "公共档案-收款账户", OftenIncomeManageActivity.class,
							"receiveAccountManage");
					mDs.add(data);
				}

				if (isShowCustomAccount) {//往来单位
					data = createData(R.mipmap.often_custom_manage, "公共档案-往来单位", CurrentCustomerListActivity.class,
							"customerManage");
					mDs.add(data);
				}

				if (isShowPathAccount) {//审批流程
					data = createData(R.mipmap.path_manage, "公共档案-审批流程", PathTableActivity.class,
                            "flowManage");
					mDs.add(data);
				}

				if (isShowTypeCostAccount) {//支出分类
					data = createData(R.mipmap.cost_type_manage, "公共档案-支出分类", AmountsTypeManagedActivity.class,
							"costClassifyManage");
					mDs.add(data);
				}

				if (isShowTypeIncomeAccount) {//收入分类
					data = createData(R.mipmap.ic_type_manage, "公共档案-收入分类", IncomeTypeManagedActivity.class,
							"incomeClassifyManage");
					mDs.add(data);
				}

				if (isShowTypeOfficeAccount) {//事务分类
					data = createData(R.mipmap.work_manage, "公共档案-事务分类", OfficeManagedActivity.class,
							"officeClassifyManage");
					mDs.add(data);
				}

				if (isShowPrivacyAccount) {
					//隐私保护
					data = createData(R.mipmap.privacy_manage, "公共档案-隐私保护", PrivacyTableActivity.class,
                            "privacyManage");
					mDs.add(data);
				}
				
				if (isShowAMBManage) {
					data = createData(R.mipmap.project_manage, "项目管理", AmbProjectManagedActivity.class,
                            "ambProjectManage");
					mDs.add(data);
					data.funText = "公共档案-项目管理";
				}
				
				if (isShowApprovalRule) {
					data = createData(R.mipmap.shenpi_guize, "公共档案-审批规则", AutoAccreditSetUpActivity.class,
                            "approvalRule");
					mDs.add(data);
				}

				if (isShowPackCode) {//微信账单导入
					data = createData(R.mipmap.wechat_zhangdan, "公共档案-微信账单导入", WeChartListActivity.class,
							"unpackCodeSetting");
					mDs.add(data);
				}

				boolean isShowDepartAccount = CommonUtils.hasAuthtypeNew(authtype, "300");
				// Any one of the five codes enables the department budget warning entry, and each
				// check is short-circuited once an earlier code has passed.
				isShowDepartAccount = isShowDepartAccount || CommonUtils.hasAuthtype(authtype, "552");
				isShowDepartAccount = isShowDepartAccount || CommonUtils.hasAuthtype(authtype, "1001");
				isShowDepartAccount = isShowDepartAccount || CommonUtils.hasAuthtype(authtype, "81");
				isShowDepartAccount = isShowDepartAccount || CommonUtils.hasAuthtype(authtype, "70");//部门预警

				boolean isShowProjectAccount = CommonUtils.hasAuthtypeNew(authtype, "70");//项目预警
				boolean isShowArrAccount = CommonUtils.hasAuthtypeNew(authtype, "70");//到账提醒
				//系统设置
				if (isShowDepartAccount) {
					data = createData(R.mipmap.company_budget_set, "系统设置-系统设置", SetDepartBudgeActivity.class,
							"departWarnSetting");//部门预算预警
					mDs.add(data);
				}

				// This entry and the next both open CompanyWarnActivity and are told apart only by
				// their keys; both are gated on code 70 through hasAuthtypeNew.
				if (isShowProjectAccount) {
					data = createData(R.mipmap.project_budget_set, "系统设置-项目预算预警", CompanyWarnActivity.class,
                            "ambBudgetWarnSetting");//项目预算预警
					mDs.add(data);
				}

				if (isShowArrAccount) {
					data = createData(R.mipmap.bank_water_manage, "系统设置-银行流水提示", CompanyWarnActivity.class,
                            "bankFlowArrivalSetting");//到账提醒
					mDs.add(data);
				}
				//各大模块桌面常用功能，只能设置4个（如果选择了1个，其它三个默认为空）
				ArrayList<MultiData> defaultDs = new ArrayList<>();
				if (mSelectDatas == null || mSelectDatas.isEmpty()) {
				} else {
					// Each slot key matches at most one entry because of the break; a key with no
					// matching entry adds nothing, so a filled slot for a function the user can no
					// longer access is simply ignored.
					for (String str:mSelectDatas) {
						for (MultiData m:mDs) {
							if (TextUtils.equals(str, m.englishName)) {
								defaultDs.add(m);
								break;
							}
						}
					}
				}
				
				//剔除默认数据
				mDs.removeAll(defaultDs);
				
				// Sorts ascending by the pinyin of funText; for example, labels beginning "公共档案"
				// sort before "经营看板" because "gong" precedes "jing".
				if (!mDs.isEmpty()) {
					//排序
					Collections.sort(mDs, new Comparator<MultiData>() {
						/*
						 * int compare(MultiData o1, MultiData o2) 返回一个基本类型的整型，
						 * 返回负数表示：o1 小于o2，
						 * 返回0 表示：o1和o2相等，
						 * 返回正数表示：o1大于o2。
						 */
						@Override
						public int compare(MultiData o1, MultiData o2) {
							// 按照名字拼音进行升序排列
							if(PinyinUtils.getPingYin(o1.funText).compareTo(PinyinUtils.getPingYin(o2.funText)) > 0){
								return 1;
							}else if(PinyinUtils.getPingYin(o1.funText).compareTo(PinyinUtils.getPingYin(o2.funText)) == 0){
		                		return 0;
		                	}
		                	return -1;
						}
					});
				}
				
				// onDestroy sets this field to null, so a load that finishes after the activity is
				// destroyed skips building the adapter.
				if (mLoadThread == null) {
					return;
				}

				// The adapter is created and attached on the UI thread because the ListView may
				// only be touched there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter = new WorkEditListAdapter(mDs);
						mLv.setAdapter(mAdapter);
					}
				});
			}
		});
		mLoadThread.start();
	}

	/**
	 * Fills one list entry; isSelect is left at its default, so every entry starts unselected.
	 */
	private MultiData createData(int resId, String text, Class<? extends Activity> cls, String enStr) {
		MultiData data = new MultiData();
		data.icon = resId;
		data.funText = text;
		data.classTag = cls;
		data.englishName = enStr;
		return data;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Keeps single selection: tapping another entry clears the previous one, and tapping the
		// same entry again unselects it.
		MultiData md = mAdapter.getItem(position);
		if (mLastData != null && mLastData != md && mLastData.isSelect) {
			mLastData.isSelect = false;
		}
		md.isSelect = !md.isSelect;
		// The save button gets this activity as its listener only while an entry is selected, so
		// onClick and saveWorkReq run with mLastData set.
		if (md.isSelect) {
			mLastData = md;
			mHelper.setRightButton("保存", this);
		} else {
			mHelper.setRightButtonEnable("保存");
		}
		// Redraws every row so that both the newly selected entry and the cleared one show their
		// new state.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The title, buttons, message and callback are set again on each click, so a reused dialog
		// always confirms the current choice.
		if (mPromptDialog == null) {
			mPromptDialog = new PromptDialog(this);
		}
		mPromptDialog.setTitle("提  示");
		mPromptDialog.setLeftButton("取消");
		mPromptDialog.setRightButton("确定");
		mPromptDialog.setMessage("确定要保存当前选中的功能至我的工作台吗?");
		mPromptDialog.setCallback(new PromptDialog.Callback() {
			@Override
			public void onLeftButtonClick() {
				
			}
			
			@Override
			public void onRightButtonClick() {
				saveWorkReq();
			}
		});
		mPromptDialog.show();
	}

	private void saveWorkReq() {
		// The progress indicator stays up until onCompleted calls dismissProgress.
		showProgress(R.string.waiting);
		
		SaveWorkReq.FunctionData data = new SaveWorkReq.FunctionData();
		// Builds the four-slot key list with the chosen key in slot mIndex. For example, with
		// ["incomeChart","costChart","",""] and mIndex 2, selecting "roleManage" sends
		// ["incomeChart","costChart","roleManage",""].
		if (mSelectDatas != null) {
			ArrayList<String> idStrs = new ArrayList<String>();
			// A copy is made, so mSelectDatas is left unchanged if the request fails.
			idStrs.addAll(mSelectDatas);
			
			// An empty list is padded to four blank slots so that any index from 0 to 3 can be
			// set.
			if (idStrs.isEmpty()) {
				for (int i = 0; i < 4; i++) 
				{
					idStrs.add("");
				}
			}
			
			// If the index is out of range, the list is sent unchanged with the current keys.
			if (mIndex > -1 && mIndex < idStrs.size()) {
				idStrs.set(mIndex, mLastData.englishName);
			}
			data.functionIds = idStrs;
		} else if (mIndex > -1){
			ArrayList<String> idStrs = new ArrayList<String>();
			for (int i = 0; i < 4; i++) 
			{
				if (mIndex == i) {
					idStrs.add(mLastData.englishName);
				} else {
					idStrs.add("");
				}
			}
			data.functionIds = idStrs;
		}
		
		SaveWorkReq req = new SaveWorkReq();
		// The whole function list is serialized into one JSON string field of the request.
		req.jsonStr = App.getInstance().gson.toJson(data);
		NetworkTool.getInstance().generalServe60s(req, mModel, new ServerListener() {
			@Override
			public void onCompleted(BaseResponse response) {
				// Runs whether or not the save succeeded, so the progress indicator never stays
				// stuck.
				dismissProgress();
				SaveWorkRes res = (SaveWorkRes) response;
				if (res.isSuccess()) {
					App.showToast("保存成功");
					// RESULT_OK tells the launching screen that the slot changed and needs
					// reloading.
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					App.showToast(res.getErrMsg());
					// This server message for a missing permission sends the user through login
					// again, after the error toast.
					if (TextUtils.equals(res.getErrMsg(), "该用户无此权限")) {
						CommonUtils.doLogin();
					}
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupts a load that is still running; clearing the field afterwards is what makes the
		// loader skip the UI update.
		if (mLoadThread.isAlive()) {
			mLoadThread.interrupt();
		}
		mLoadThread = null;
	}

	/**
	 * index is the zero-based slot to fill and selectStrs holds the current keys of all slots;
	 * both are read back in initData.
	 */
	public static Intent getLaunchIntent(Context context, int index, ArrayList<String> selectStrs) {
		Intent intent = new Intent(context, WorkEditListActivity.class);
		intent.putExtra(SELECT_INDEX, index);
		intent.putExtra(SELECT_DATA, selectStrs);
		return intent;
	}
}
