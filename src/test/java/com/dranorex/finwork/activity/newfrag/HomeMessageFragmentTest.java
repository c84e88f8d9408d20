/*
 * Checks HomeActivity's message tab, HomeMessageFragment. It covers the pending-count badge, the
 * grid of permission-based tiles with expand and collapse, the refresh after an approval screen
 * returns, and the tip shown to a user with no company. start runs the server, registers home data
 * and pending counts 3, 2 and 1, signs in and builds HomeActivity. counts can be called again
 * mid-test to change what the next count request returns. Helpers unwrap the list's adapter,
 * inflate rows and find a section by its title.
 */
package com.dranorex.finwork.activity.newfrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.colin.widget.pulltorefresh.PtrPageListView;
import com.dranorex.finwork.App;
import com.dranorex.finwork.R;
import com.dranorex.finwork.TestUtil;
import com.dranorex.finwork.activity.app.ProcessListByUnhandledActivity;
import com.dranorex.finwork.activity.newac.HomeActivity;
import com.dranorex.finwork.activity.settings.CreateCompanyActivity;
import com.dranorex.finwork.activity.settings.JoinCompanyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class HomeMessageFragmentTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private HomeActivity start(String authtype, String departId) throws Exception {
        server = TestUtil.startServer();
        TestUtil.answerHome();
        counts("3", "2", "1");
        TestUtil.signIn(authtype, departId);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * The three values are inserted as given without checks, which lets a test send a non-numeric
     * count such as "x".
     */
    private static void counts(String cost, String office, String income) {
        TestUtil.ANSWERS.put("getOfOrPayCount", "{\"returnCode\":\"00000\",\"mData\":{\"cost\":\"" + cost
                + "\",\"office\":\"" + office + "\",\"incomeCount\":\"" + income + "\"}}");
    }

    private static HomeMessageFragment fragment(HomeActivity ac) {
        for (Object f : ac.getSupportFragmentManager().getFragments())
            if (f instanceof HomeMessageFragment) return (HomeMessageFragment) f;
        throw new AssertionError("no HomeMessageFragment");
    }

    private static BaseListAdpter adapter(HomeActivity ac) {
        // Unlike the statistics-tab test, this assumes the adapter is already attached.
        return (BaseListAdpter) ((HeaderViewListAdapter) ptr(ac).getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private static PtrPageListView ptr(HomeActivity ac) {
        return fragment(ac).getView().findViewById(R.id.listView);
    }

    private static ViewGroup row(HomeActivity ac, int pos) {
        return (ViewGroup) adapter(ac).getView(pos, null, ptr(ac).getRefreshableView());
    }

    /**
     * The loop has no bound, so it relies on the title being present.
     */
    private static int titlePos(HomeActivity ac, String title) {
        for (int i = 0; ; i++)
            if (title.equals(((BaseModel) adapter(ac).getItem(i)).title)) return i;
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void tilesCountsBadgeAndApprovalRefresh() throws Exception {
        HomeActivity ac = start("13,146,531,523,541,156,648,02,141,550", "c1");
        TextView tip = ac.findViewById(R.id.tab_message_tip);
        // The badge should show the sum of the three counts: 3 + 2 + 1 = 6.
        TestUtil.waitFor(() -> "6".contentEquals(tip.getText()) && tip.getVisibility() == View.VISIBLE);

        // 申请：一行四个，展开后第二行三个（第四格留空），收起复原
        int pos = titlePos(ac, "申请");
        int count = adapter(ac).getCount();
        // The item after the apply section's title holds four cells.
        assertEquals(4, ((BaseModel) adapter(ac).getItem(pos + 1)).subModels.size());
        row(ac, pos).findViewById(R.id.base_list_expand).performClick();
        assertEquals("导入工资", text(row(ac, pos + 2).getChildAt(2), R.id.base_cell_name));
        // With three cells in the second row, the fourth is INVISIBLE rather than GONE, so it
        // keeps its space in the row.
        assertEquals(View.INVISIBLE, row(ac, pos + 2).getChildAt(3).getVisibility());
        row(ac, pos).findViewById(R.id.base_list_expand).performClick();
        // Collapsing removes exactly the rows that expanding added.
        assertEquals(count, adapter(ac).getCount());

        // 待批支出：角标 3，带结果打开，RESULT_OK 后列表进入刷新并重新请求数量
        View pay = row(ac, titlePos(ac, "审批") + 1).getChildAt(0);
        // The first cell under the approval title shows the cost count, 3.
        assertEquals("3", text(pay, R.id.base_cell_badge));
        pay.performClick();
        Intent started = shadowOf(ac).getNextStartedActivityForResult().intent;
        assertEquals(ProcessListByUnhandledActivity.class.getName(), started.getComponent().getClassName());
        // The new counts are registered before the result arrives, so the refresh it triggers
        // fetches them: 90 + 9 + 1 = 100, which the badge caps as "99+".
        counts("90", "9", "1");
        shadowOf(ac).receiveResult(started, Activity.RESULT_OK, null);
        // Refreshing must already be under way when receiveResult returns.
        assertTrue(ptr(ac).isRefreshing());
        TestUtil.waitFor(() -> "99+".contentEquals(tip.getText()) && !ptr(ac).isRefreshing());

        // 数量不是数字：整组清零，角标隐藏（再点首页标签刷新）
        counts("x", "2", "1");
        ac.findViewById(R.id.tab_message).performClick();
        TestUtil.waitFor(() -> tip.getVisibility() == View.GONE);
        // The zeroed total is also kept in App's session.
        assertEquals(0, App.getInstance().mSession.unHandleTotalNum);
    }

    @Test
    public void signInAfterHomeStartedWithoutSessionBuildsTiles() throws Exception {
        // 首页建成时还没有会话（如进程被回收后恢复），登录后回到主页：格子按权限建成
        server = TestUtil.startServer();
        TestUtil.answerHome();
        counts("3", "2", "1");
        // HomeActivity is set up before any session exists.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestUtil.signIn("13,146,531,523,541,156,648,02,141,550,586,584,11,-1315,510", "c1");
        // newIntent delivers to the existing instance, which is expected to build its tiles now
        // that a session exists.
        home.newIntent(new Intent());
        TextView tip = home.get().findViewById(R.id.tab_message_tip);
        TestUtil.waitFor(() -> "6".contentEquals(tip.getText()));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter(home.get()).getCount(); i++) {
            String title = ((BaseModel) adapter(home.get()).getItem(i)).title;
            if (title != null) titles.add(title);
        }
        assertEquals(Arrays.asList("申请", "审批", "合同管理", "其他功能"), titles);
        // Four titled items plus four untitled cell rows.
        assertEquals(8, adapter(home.get()).getCount());
    }

    @Test
    public void noCompanyShowsTipWhoseButtonsReachHome() throws Exception {
        // An empty departId stands for a user with no company.
        HomeActivity ac = start("13", "");
        View v = fragment(ac).getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.tip_main).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.listView).getVisibility());
        v.findViewById(R.id.btn_left).performClick();
        assertEquals(CreateCompanyActivity.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
        v.findViewById(R.id.btn_right).performClick();
        assertEquals(JoinCompanyActivity.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
    }
}
