/*
 * Builds the shortcut entries on a work page that the signed-in user may see, and routes taps on
 * them to screens. loadData tests the session's authtype against many permission codes on a worker
 * thread and builds MultiData entries. It then rearranges them to follow a caller-supplied list of
 * tags and posts that list to the listener through App's handler. onClickData maps an entry's
 * classTag to an activity launch. Two entries first pass a password or fingerprint prompt; the
 * pending choice waits in type until startAc runs. cleanThread clears mLoadThread, which the
 * worker checks so it can stop before delivering.
 */
package com.dranorex.finwork.activity.newfrag;

import android.app.Activity;
import android.text.TextUtils;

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
import com.dranorex.finwork.activity.app.AutoAccreditSetUpActivity;
import com.dranorex.finwork.activity.app.BudgetOverWarnActivity;
import com.dranorex.finwork.activity.app.ChartByManageProfitLineActivity;
import com.dranorex.finwork.activity.app.ChartBystatisticalByAMBActivity;
import com.dranorex.finwork.activity.app.CommonStatisticsActivity;
import com.dranorex.finwork.activity.app.CompanyWarnActivity;
import com.dranorex.finwork.activity.app.ContractTableActivity;
import com.dranorex.finwork.activity.app.CostReportActivity;
import com.dranorex.finwork.activity.app.CostTableActivity;
import com.dranorex.finwork.activity.app.GroupAmbChartActivity;
import com.dranorex.finwork.activity.app.IncomeReportActivity;
import com.dranorex.finwork.activity.app.IncomeTableActivity;
import com.dranorex.finwork.activity.app.OftenCustomerTableActivity;
import com.dranorex.finwork.activity.app.OftenIncomeManageActivity;
import com.dranorex.finwork.activity.app.PayAccountManageAcitivity;
import com.dranorex.finwork.activity.app.PayBankCardListActivity;
import com.dranorex.finwork.activity.app.SetUpPrivacyActivity;
import com.dranorex.finwork.activity.app.ShouldIcReportActivity;
import com.dranorex.finwork.activity.app.ShouldIncomeTableActivity;
import com.dranorex.finwork.activity.app.ShouldPayReportActivity;
import com.dranorex.finwork.activity.app.ShouldPayTableActivity;
import com.dranorex.finwork.activity.app.WorkReportActivity;
import com.dranorex.finwork.activity.app.WorkTableActivity;
import com.dranorex.finwork.activity.contact.AmbProjectManagedActivity;
import com.dranorex.finwork.activity.contact.AmbVirBalManActivity;
import com.dranorex.finwork.activity.contact.AmountsTypeManagedActivity;
import com.dranorex.finwork.activity.contact.CollectTableListActivity;
import com.dranorex.finwork.activity.contact.ContactListActivity;
import com.dranorex.finwork.activity.contact.DepartmentManagedActivity;
import com.dranorex.finwork.activity.contact.EmployeesManagedActivity;
import com.dranorex.finwork.activity.contact.FlowPathManagedActivity;
import com.dranorex.finwork.activity.contact.IncomeTypeManagedActivity;
import com.dranorex.finwork.activity.contact.OfficeManagedActivity;
import com.dranorex.finwork.activity.contact.PathTableActivity;
import com.dranorex.finwork.activity.contact.PaymentTableListActivity;
import com.dranorex.finwork.activity.contact.PrivacyTableActivity;
import com.dranorex.finwork.activity.contact.RoleManagedActivity;
import com.dranorex.finwork.activity.contact.SystemSetActivity;
import com.dranorex.finwork.activity.contact.WeChartListActivity;
import com.dranorex.finwork.activity.newac.HomeActivity;
import com.dranorex.finwork.activity.settings.CurrentCustomerListActivity;
import com.dranorex.finwork.activity.settings.SetDepartBudgeActivity;
import com.dranorex.finwork.activity.settings.SetRuleActivity;
import com.dranorex.finwork.api.ServerApi;
import com.dranorex.finwork.function.PasswordManageHelper;
import com.dranorex.finwork.net.BaseResponse;
import com.dranorex.finwork.net.ServerListener;
import com.dranorex.finwork.util.CommonUtils;

import java.util.ArrayList;

/**
 * Holds the HomeActivity for showing progress, getting its HTTP client and starting every screen,
 * so an instance lives only as long as that activity.
 */
public class WorkHandleVH {
    private PasswordManageHelper mHelper;
    /**
     * Selects the screen startAc opens after the prompt: 0 for the account center entry, 1 for the
     * operating profit entry. onClickData writes it just before mHelper.show(), and the helper's
     * callbacks read it later. Its default is 0.
     */
    private int type;
    /**
     * Receives the built list; if it is null when the worker finishes, the result is dropped.
     */
    private OnLoadDataListen onLoadDataListen;
    /**
     * Volatile so that cleanThread, writing null from another thread, is seen by the worker's
     * matching loop. Each loadData call overwrites it with the newest thread.
     */
    private volatile Thread mLoadThread;
    private HomeActivity mAc;

    /**
     * Wires the prompt's two success paths into startAc; both the server check and the fingerprint
     * lead to the same launch.
     */
    public WorkHandleVH(HomeActivity ac) {
        mAc = ac;
        mHelper = new PasswordManageHelper(ac);
        mHelper.setOnPasswordBack(new PasswordManageHelper.OnPasswordBack() {

            @Override
            protected void inputPassword(String pwd) {
                mAc.showProgress(R.string.waiting);
                // The user id is read from the session at the moment of checking, not when this
                // object was built.
                final String userId = App.getInstance().mSession.userId;
                ServerApi.checkAuzPwd(mAc.getHttpClient(), userId, pwd, new ServerListener() {
                    @Override
                    public void onCompleted(BaseResponse response) {
                        // The dialog is dismissed before branching, so it closes whether the check
                        // passed or failed.
                        mAc.dismissProgress();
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
                startAc();
            }
        });
    }

    /**
     * Only types 0 and 1 open anything; any other value does nothing. The account center entry
     * carries PayBankCardListActivity as its classTag, but this path opens AccountListActivity.
     */
    private void startAc() {
        if (type == 0) {
            mAc.startActivity(AccountListActivity.getLaunchIntent(mAc));

        } else if (type == 1) {
            mAc.startActivity(ChartByManageProfitLineActivity.getLaunchIntent(mAc));
        }
    }


    /**
     * Set this before calling loadData, because the worker reads the field only after it finishes
     * building the list.
     */
    public void setOnLoadDataListen(OnLoadDataListen onLoadDataListen) {
        this.onLoadDataListen = onLoadDataListen;
    }

    /**
     * Runs on a new thread and delivers only through onLoadDataListen. The result follows the
     * order and length of selectDatas, not the order of the permission checks below.
     */
    public void loadData(final ArrayList<String> selectDatas) {
        // A new thread is created on every call. A thread from an earlier call keeps running
        // unless cleanThread cleared the field before this reassignment.
        mLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The permission string is read once per load. Each hasAuthtype or hasAuthtypeNew
                // call below tests it for a single code.
                String authtype = App.getInstance().mSession.userPO.authtype;
                final ArrayList<MultiData> finals = new ArrayList<>();

                // Added without any permission check, so finals always holds at least this entry.
                finals.add(createData(R.mipmap.often_statis, "常用统计", CommonStatisticsActivity.class, "collection"));

                // Group, project and profit flags each pass when any one of their listed codes is
                // present. For example, holding only "631" is enough for groupCost.
                boolean accountCenter = CommonUtils.hasAuthtypeNew(authtype, "1002");
                boolean groupCost = CommonUtils.hasAuthtypeNew(authtype, "620") || CommonUtils.hasAuthtypeNew(authtype, "630") || CommonUtils.hasAuthtypeNew(authtype, "631");
                boolean operatingProfit = CommonUtils.hasAuthtypeNew(authtype, "503");
                boolean ambOperating = CommonUtils.hasAuthtypeNew(authtype, "168") || CommonUtils.hasAuthtypeNew(authtype, "1319") || CommonUtils.hasAuthtypeNew(authtype, "597") || CommonUtils.hasAuthtypeNew(authtype, "598");

                // The order of adds here only sets the order in which finals is searched. Because
                // each tag appears once, the search order does not change which entry a tag
                // matches.
                if (accountCenter)
                    finals.add(createData(R.mipmap.account_center, "账户中心", PayBankCardListActivity.class, "accountCenter"));
                if (operatingProfit)
                    finals.add(createData(R.mipmap.statics_profit, "经营利润", ChartByManageProfitLineActivity.class, "operatingProfit"));
                if (groupCost)
                    finals.add(createData(R.mipmap.group_statics, "部门经营", GroupAmbChartActivity.class, "groupCost"));
                if (ambOperating)
                    finals.add(createData(R.mipmap.project_statics, "项目经营", ChartBystatisticalByAMBActivity.class, "ambOperating"));

                CommonUtils.hasAuthtypeNew(authtype, "350");
                CommonUtils.hasAuthtypeNew(authtype, "639");
                CommonUtils.hasAuthtypeNew(authtype, "640");
                CommonUtils.hasAuthtypeNew(authtype, "641");
                CommonUtils.hasAuthtypeNew(authtype, "642");
                // These flags mix hasAuthtype and hasAuthtypeNew, sometimes inside one flag such
                // as depositChart. The two helpers are distinct methods, so the same code string
                // can give different answers through each.
                boolean incomeChart = CommonUtils.hasAuthtype(authtype, "553") || CommonUtils.hasAuthtype(authtype, "542");
                boolean costChart = CommonUtils.hasAuthtype(authtype, "66") || CommonUtils.hasAuthtype(authtype, "04");
                boolean contractChart = CommonUtils.hasAuthtypeNew(authtype, "590") || CommonUtils.hasAuthtypeNew(authtype, "588") || CommonUtils.hasAuthtypeNew(authtype, "589") || CommonUtils.hasAuthtypeNew(authtype, "585");
                boolean officeChart = CommonUtils.hasAuthtype(authtype, "570") || CommonUtils.hasAuthtype(authtype, "142");
                boolean payableChart = CommonUtils.hasAuthtypeNew(authtype, "800") || CommonUtils.hasAuthtypeNew(authtype, "521") || CommonUtils.hasAuthtypeNew(authtype, "652");
                boolean receivableChart = CommonUtils.hasAuthtypeNew(authtype, "539") || CommonUtils.hasAuthtypeNew(authtype, "533") || CommonUtils.hasAuthtypeNew(authtype, "651");
                boolean depositChart = CommonUtils.hasAuthtypeNew(authtype, "653") || CommonUtils.hasAuthtype(authtype, "649");


                // Report entries carry the table activity as their classTag. onClickData maps most
                // of them to a report screen instead; for example, an IncomeTableActivity tag
                // opens IncomeReportActivity.
                if (incomeChart)
                    finals.add(createData(R.mipmap.ic_table, "收入报表", IncomeTableActivity.class, "incomeChart"));
                if (costChart)
                    finals.add(createData(R.mipmap.cost_table, "支出报表", CostTableActivity.class, "costChart"));
                if (contractChart)
                    finals.add(createData(R.mipmap.contract_table, "合同报表", ContractTableActivity.class, "contractChart"));
                if (officeChart)
                    finals.add(createData(R.mipmap.office_table, "事务报表", WorkTableActivity.class, "officeChart"));
                if (payableChart)
                    finals.add(createData(R.mipmap.shcost_table, "应付报表", ShouldPayTableActivity.class, "payableChart"));
                if (receivableChart)
                    finals.add(createData(R.mipmap.shic_table, "应收报表", ShouldIncomeTableActivity.class, "receivableChart"));
                if (depositChart)
                    finals.add(createData(R.mipmap.ad_shou, "预收报表", AdvanceTableActivity.class, "depositChart"));

                // These four management entries each depend on exactly one code.
                boolean groupManagement = CommonUtils.hasAuthtypeNew(authtype, "241");
                boolean employeeManagement = CommonUtils.hasAuthtypeNew(authtype, "25");
                boolean roleManage = CommonUtils.hasAuthtypeNew(authtype, "145");
                boolean enterpriseContact = CommonUtils.hasAuthtypeNew(authtype, "08");


                if (groupManagement)
                    finals.add(createData(R.mipmap.depart_manage, "部门管理", DepartmentManagedActivity.class, "groupManage"));
                if (employeeManagement)
                    finals.add(createData(R.mipmap.staff_manage, "员工管理", EmployeesManagedActivity.class, "employeeManage"));
                if (roleManage)
                    finals.add(createData(R.mipmap.role_manage, "角色管理", RoleManagedActivity.class, "roleManage"));
                // The tag stored here is "departContacts", not the flag's name. Matching uses only
                // the tag string, so callers must pass that exact tag in selectDatas.
                if (enterpriseContact)
                    finals.add(createData(R.mipmap.contact_manage, "企业通讯录", ContactListActivity.class, "departContacts"));
                // Payment, receiving, customer and privacy checks use hasAuthtype, while the rest
                // of this group uses hasAuthtypeNew.
                boolean paymentAccount = CommonUtils.hasAuthtype(authtype, "22");
                boolean receiveAccount = CommonUtils.hasAuthtype(authtype, "19");
                boolean customerManage = CommonUtils.hasAuthtype(authtype, "637");
                boolean approvalProcess = CommonUtils.hasAuthtypeNew(authtype, "26");
                boolean costClassify = CommonUtils.hasAuthtypeNew(authtype, "111");
                boolean incomeClassify = CommonUtils.hasAuthtypeNew(authtype, "1555");
                boolean officeClassify = CommonUtils.hasAuthtypeNew(authtype, "150");
                boolean isSetPrivacy = CommonUtils.hasAuthtype(authtype, "70");
                boolean ambProjectManage = CommonUtils.hasAuthtypeNew(authtype, "1680");
                boolean isSetShenpiRule = CommonUtils.hasAuthtypeNew(authtype, "12");
                final boolean isUnpackCodeSetting = CommonUtils.hasAuthtypeNew(authtype, "350") || CommonUtils.hasAuthtypeNew(authtype, "352");

                final boolean isUnpackWeChart = CommonUtils.hasAuthtypeNew(authtype, "650");
                final boolean budgetOverWarn = CommonUtils.hasAuthtypeNew(authtype, "-1315");
                if (paymentAccount) {
                    // The classTag is PayAccountManageAcitivity, but a tap opens
                    // PaymentTableListActivity.
                    finals.add(createData(R.mipmap.cost_account_manage, "资金账户", PayAccountManageAcitivity.class, "paymentAccountManage"));
                }
                if (receiveAccount) {
                    finals.add(createData(R.mipmap.ic_account_manage, "收款账户", OftenIncomeManageActivity.class, "receiveAccountManage"));
                }
                if (customerManage) {
                    finals.add(createData(R.mipmap.often_custom_manage, "往来单位", CurrentCustomerListActivity.class, "customerManage"));
                }
                if (approvalProcess) {
                    // A tap on this entry opens FlowPathManagedActivity, not the PathTableActivity
                    // stored as its classTag.
                    finals.add(createData(R.mipmap.path_manage, "审批流程", PathTableActivity.class, "flowManage"));
                }
                if (costClassify) {
                    finals.add(createData(R.mipmap.cost_type_manage, "支出分类", AmountsTypeManagedActivity.class, "costClassifyManage"));
                }
                if (incomeClassify) {
                    finals.add(createData(R.mipmap.ic_type_manage, "收入分类", IncomeTypeManagedActivity.class, "incomeClassifyManage"));
                }
                if (officeClassify) {
                    finals.add(createData(R.mipmap.work_manage, "事务分类", OfficeManagedActivity.class, "officeClassifyManage"));
                }
                if (isSetPrivacy) {
                    finals.add(createData(R.mipmap.privacy_manage, "隐私保护", PrivacyTableActivity.class, "privacyManage"));
                }
                if (ambProjectManage) {
                    finals.add(createData(R.mipmap.project_manage, "项目管理", AmbProjectManagedActivity.class, "ambProjectManage"));
                }
                if (budgetOverWarn) {
                    finals.add(createData(R.mipmap.project_over_budget, "预算超标预警", BudgetOverWarnActivity.class, "ambBudgetWarn"));
                }
                if (isSetShenpiRule) {
                    finals.add(createData(R.mipmap.shenpi_guize, "审批规则", AutoAccreditSetUpActivity.class, "approvalRule"));
                }
                if (isUnpackWeChart) {
                    // This entry's tag is "unpackCodeSetting", so a selection of that tag yields
                    // the bill-import entry.
                    finals.add(createData(R.mipmap.wechat_zhangdan, "微信账单导入", WeChartListActivity.class, "unpackCodeSetting"));
                }

                // 部门预算设置
                boolean departBudget = CommonUtils.hasAuthtypeNew(authtype, "300")
                        || CommonUtils.hasAuthtype(authtype, "552") || CommonUtils.hasAuthtype(authtype, "1001")
                        || CommonUtils.hasAuthtype(authtype, "81") || CommonUtils.hasAuthtype(authtype, "70");

                // 项目预算预警
                boolean projectBudget = CommonUtils.hasAuthtypeNew(authtype, "70");

                // Code "70" gates privacy, the system setting entry, project budget warning and
                // bank flow prompts. It is tested through hasAuthtype for the first two and
                // hasAuthtypeNew for the last two.
                boolean isWarnBank = CommonUtils.hasAuthtypeNew(authtype, "70");

                if (departBudget) {
                    // Stored with SetDepartBudgeActivity as classTag; onClickData sends it to
                    // SystemSetActivity.
                    finals.add(createData(R.mipmap.company_budget_set, "系统设置", SetDepartBudgeActivity.class, "departWarnSetting"));
                }

                if (projectBudget) {
                    // This entry and the next share CompanyWarnActivity as classTag but have
                    // distinct tags, so matching can tell them apart. onClickData tells them apart
                    // only by their display text, so renaming either label changes where a tap
                    // goes.
                    finals.add(createData(R.mipmap.project_budget_set, "项目预算预警", CompanyWarnActivity.class, "ambBudgetWarnSetting"));
                }

                if (isWarnBank) {
                    finals.add(createData(R.mipmap.bank_water_manage, "银行流水提示", CompanyWarnActivity.class, "bankFlowArrivalSetting"));
                }

                // If selectDatas is null or empty, nothing is posted and the listener is never
                // called for this load.
                if (!finals.isEmpty()) {
                    // Example: with finals holding the collection and costChart entries and
                    // selectDatas ["costChart", "gone", "collection"], temps becomes [costChart
                    // entry, empty item, collection entry] with length 3. A tag listed twice puts
                    // the same MultiData object in two slots.
                    if (selectDatas != null && !selectDatas.isEmpty()) {
                        final ArrayList<MultiData> temps = new ArrayList<>();
                        for (String item : selectDatas) {
                            boolean add = false;
                            for (MultiData temp : finals) {
                                // The cancel check runs once per comparison, only after all
                                // permission checks have finished. Returning here posts nothing,
                                // so a cleared load never reaches the listener from this point on.
                                if (mLoadThread == null) {
                                    return;
                                }
                                // TextUtils.equals treats two nulls as equal; otherwise it
                                // compares the strings by content.
                                if (TextUtils.equals(temp.englishName, item)) {
                                    temps.add(temp);
                                    add = true;
                                    break;
                                }
                            }
                            // Unmatched selections keep their slot as an empty item
                            if (!add) {
                                temps.add(new MultiData());
                            }
                        }
                        if (onLoadDataListen != null) {
                            // Delivery goes through App's handler rather than a direct call from
                            // the worker. temps is never touched by the worker after this post.
                            App.getInstance().mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onLoadDataListen.loadFinish(temps);
                                }
                            });
                        }
                    }
                }
            }
        });
        mLoadThread.start();
    }

    /**
     * The tag becomes englishName, which is the only key loadData matches against selectDatas.
     * classTag is the key onClickData routes on.
     */
    private MultiData createData(int icon, String text, Class<? extends Activity> classTag, String tag) {
        MultiData data = new MultiData();
        data.icon = icon;
        data.funText = text;
        data.classTag = classTag;
        data.englishName = tag;
        return data;
    }


    /**
     * Called once per load that finishes with a non-empty selection and a listener present.
     */
    public interface OnLoadDataListen {
        void loadFinish(ArrayList<MultiData> data);
    }

    /**
     * Compares classTag by reference in order, and the first match wins. An item whose classTag
     * matches no branch, such as the empty placeholder made for an unmatched selection if its
     * classTag is null, starts nothing.
     */
    public void onClickData(MultiData item) {
        if (item.classTag == PayBankCardListActivity.class) {
            // type must be written before show(), because startAc reads it only after the prompt
            // succeeds.
            type = 0;
            mHelper.show();

        } else if (item.classTag == ChartByManageProfitLineActivity.class) {
            type = 1;
            mHelper.show();
        } else if (item.classTag == GroupAmbChartActivity.class) {
            mAc.startActivity(GroupAmbChartActivity.getLaunchIntent(mAc));
        } else if (item.classTag == ChartBystatisticalByAMBActivity.class) {
            mAc.startActivity(ChartBystatisticalByAMBActivity.getLaunchIntent(mAc));
        } else if (item.classTag == AmbVirIcListActivity.class) {
            mAc.startActivity(AmbVirIcListActivity.getLaunchIntent(mAc));
        } else if (item.classTag == AmbVirPayListActivity.class) {
            mAc.startActivity(AmbVirPayListActivity.getLaunchIntent(mAc));
        } else if (item.classTag == AmbVirTranListActivity.class) {
            mAc.startActivity(AmbVirTranListActivity.getLaunchIntent(mAc));
        } else if (item.classTag == AmbManageActivity.class) {
            // AmbManage, AmbIncome, AmbPay and AmbProfit classTags all open
            // AmbFinanceChartActivity and differ only in the string argument: "-1", "1", "2" and
            // "0".
            mAc.startActivity(AmbFinanceChartActivity.getLaunchIntent(mAc, "-1"));
        } else if (item.classTag == AmbIncomeActivity.class) {
            mAc.startActivity(AmbFinanceChartActivity.getLaunchIntent(mAc, "1"));
        } else if (item.classTag == AmbPayActivity.class) {
            mAc.startActivity(AmbFinanceChartActivity.getLaunchIntent(mAc, "2"));
        } else if (item.classTag == AmbProfitActivity.class) {
            mAc.startActivity(AmbFinanceChartActivity.getLaunchIntent(mAc, "0"));
        } else if (item.classTag == IncomeTableActivity.class) {
            mAc.startActivity(IncomeReportActivity.getLaunchIntent(mAc));
        } else if (item.classTag == CostTableActivity.class) {
            mAc.startActivity(CostReportActivity.getLaunchIntent(mAc));
        } else if (item.classTag == ContractTableActivity.class) {
            mAc.startActivity(ContractTableActivity.getLaunchIntent(mAc));
        } else if (item.classTag == WorkTableActivity.class) {
            mAc.startActivity(WorkReportActivity.getLaunchIntent(mAc));
        } else if (item.classTag == ShouldPayTableActivity.class) {
            mAc.startActivity(ShouldPayReportActivity.getLaunchIntent(mAc));
        } else if (item.classTag == ShouldIncomeTableActivity.class) {
            mAc.startActivity(ShouldIcReportActivity.getLaunchIntent(mAc));
        } else if (item.classTag == OftenCustomerTableActivity.class) {
            mAc.startActivity(OftenCustomerTableActivity.getLaunchIntent(mAc));
        } else if (item.classTag == AdvanceTableActivity.class) {
            mAc.startActivity(AdvanceReportActivity.getLaunchIntent(mAc));
        } else if (item.classTag == CommonStatisticsActivity.class) {
            mAc.startActivity(CommonStatisticsActivity.getLaunchIntent(mAc));
        } else if (item.classTag == DepartmentManagedActivity.class) {
            mAc.startActivity(DepartmentManagedActivity.getLaunchIntent(mAc));
        } else if (item.classTag == EmployeesManagedActivity.class) {
            // Opened with a title string, four null arguments and true, unlike the other
            // management screens, which take only the context.
            mAc.startActivity(EmployeesManagedActivity.getLaunchIntent(mAc, "员工管理", null, null, null, null, true));
        } else if (item.classTag == RoleManagedActivity.class) {
            mAc.startActivity(RoleManagedActivity.getLaunchIntent(mAc));
        } else if (item.classTag == ContactListActivity.class) {
            // The title passed here differs from the entry's display text.
            mAc.startActivity(ContactListActivity.getLaunchIntent(mAc, "企业联系人"));
        } else if (item.classTag == PayAccountManageAcitivity.class) {
            mAc.startActivity(PaymentTableListActivity.getLaunchIntent(mAc));
        } else if (item.classTag == OftenIncomeManageActivity.class) {
            mAc.startActivity(CollectTableListActivity.getLaunchIntent(mAc));
        } else if (item.classTag == CurrentCustomerListActivity.class) {
            mAc.startActivity(CurrentCustomerListActivity.getLaunchIntent(mAc));
        } else if (item.classTag == AmountsTypeManagedActivity.class) {
            mAc.startActivity(AmountsTypeManagedActivity.getLaunchIntent(mAc));
        } else if (item.classTag == IncomeTypeManagedActivity.class) {
            mAc.startActivity(IncomeTypeManagedActivity.getLaunchIntent(mAc));
        } else if (item.classTag == OfficeManagedActivity.class) {
            mAc.startActivity(OfficeManagedActivity.getLaunchIntent(mAc));
        } else if (item.classTag == PathTableActivity.class) {
            mAc.startActivity(FlowPathManagedActivity.getLaunchIntent(mAc));
        } else if (item.classTag == AmbProjectManagedActivity.class) {
            mAc.startActivity(AmbProjectManagedActivity.getLaunchIntent(mAc));
        } else if (item.classTag == AutoAccreditSetUpActivity.class) {
            // The approval rule entry opens SetRuleActivity with argument 0 rather than the
            // AutoAccreditSetUpActivity held in its classTag.
            mAc.startActivity(SetRuleActivity.getLaunchIntent(mAc, 0));
        } else if (item.classTag == SetDepartBudgeActivity.class) {
            mAc.startActivity(SystemSetActivity.getLaunchIntent(mAc));
        } else if (item.classTag == PrivacyTableActivity.class) {
            mAc.startActivity(SetUpPrivacyActivity.getLaunchIntent(mAc));
        } else if (item.classTag == CompanyWarnActivity.class) {
            // Only the project budget warning entry's text contains "项目预算", so it opens mode 1.
            // The bank flow entry, and any other item with this classTag, opens mode 2.
            if (item.funText.contains("项目预算")) {
                mAc.startActivity(CompanyWarnActivity.getLaunchIntent(mAc, 1));
            } else {
                mAc.startActivity(CompanyWarnActivity.getLaunchIntent(mAc, 2));
            }
        } else if (item.classTag == AmbVirBalManActivity.class) {
            mAc.startActivity(AmbVirBalManActivity.getLaunchIntent(mAc));
        } else if (item.classTag == WeChartListActivity.class) {
            mAc.startActivity(WeChartListActivity.getLaunchIntent(mAc));
        } else if (item.classTag == BudgetOverWarnActivity.class) {
            // Opened with argument 1.
            mAc.startActivity(BudgetOverWarnActivity.getLaunchIntent(mAc, 1));
        }
    }

    /**
     * Interrupts the worker if it is alive and always clears the field. The worker never checks
     * its interrupt status, so the cleared field is what stops it, and only once it reaches the
     * matching loop. A result already posted to the handler is still delivered.
     */
    public void cleanThread() {
        if (mLoadThread != null) {
            if (mLoadThread.isAlive()) {
                mLoadThread.interrupt();
            }
        }
        mLoadThread = null;
    }
}
