/*
 * Checks HomeActivity's apps tab, NewHomeAppFragment. It covers which regions and tiles appear for
 * a set of permission codes, the budget-warning count shown on a tile, and filling the three
 * favourite slots from AddOftenStaticActivity, with the choice stored in DbApi. setUp runs the
 * server and registers home data and a getAmbOrShCount reply with amb 5. start signs in and builds
 * HomeActivity unless given null, then opens the apps tab and keeps the fragment in frag for later
 * allUpdateData calls.
 */
package com.dranorex.finwork.activity.newfrag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranorex.finwork.App;
import com.dranorex.finwork.R;
import com.dranorex.finwork.TestUtil;
import com.dranorex.finwork.activity.app.ChartByManageProfitLineActivity;
import com.dranorex.finwork.activity.app.ChartBystatisticalByAMBActivity;
import com.dranorex.finwork.activity.app.GroupAmbChartActivity;
import com.dranorex.finwork.activity.app.PayBankCardListActivity;
import com.dranorex.finwork.activity.newac.AddOftenStaticActivity;
import com.dranorex.finwork.activity.newac.HomeActivity;
import com.dranorex.finwork.api.DbApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import okhttp3.mockwebserver.MockWebServer;

/** 应用 tab */
@RunWith(RobolectricTestRunner.class)
public class NewHomeAppFragmentTest {
    /**
     * Has no closing brace; callers append their fields and the final brace.
     */
    private static final String OK = "{\"returnCode\":\"00000\",\"errMsg\":\"\"";
    private MockWebServer server;
    private HomeActivity ac;
    private NewHomeAppFragment frag;

    @Before
    public void setUp() throws Exception {
        server = TestUtil.startServer();
        TestUtil.answerHome();
        TestUtil.ANSWERS.put("getAmbOrShCount", OK + ",\"mData\":{\"amb\":\"5\"}}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** 登录为 authtype 并启动主页（null：主页已启动），切到 应用 页 */
    private View start(String authtype) {
        // With null, ac must already have been set earlier in the same test.
        if (authtype != null) {
            TestUtil.signIn(authtype, "c1");
            ac = Robolectric.buildActivity(HomeActivity.class).setup().get();
        }
        ac.findViewById(R.id.tab_app).performClick();
        for (androidx.fragment.app.Fragment f : ac.getSupportFragmentManager().getFragments()) {
            // The assignment inside return keeps the fragment in frag.
            if (f instanceof NewHomeAppFragment) return (frag = (NewHomeAppFragment) f).getView();
        }
        throw new AssertionError("no NewHomeAppFragment");
    }

    private static String text(View cell) {
        return ((TextView) cell.findViewById(R.id.multi_text)).getText().toString();
    }

    @Test
    public void regionsFollowAuthtype() {
        View v = start("1002,503");
        ViewGroup grid = v.findViewById(R.id.manage_gride);
        // Tiles are added after the tab opens, so the test waits for the expected count of two.
        TestUtil.waitFor(() -> grid.getChildCount() == 2);
        assertEquals("账户中心", text(grid.getChildAt(0)));
        assertEquals("经营利润", text(grid.getChildAt(1)));
        assertEquals(View.VISIBLE, v.findViewById(R.id.manage_main).getVisibility());
        // With these codes only the manage region is visible.
        assertEquals(View.GONE, v.findViewById(R.id.statis_main).getVisibility());
    }

    @Test
    public void budgetCountAskedOnCreateShowsWhenTheTabIsShown() {
        // 服务器即时应答：HomeActivity 在 应用 页建成之前就收到 amb，页面建格子时用上
        TestUtil.signIn("-1315", "c1");
        ac = Robolectric.buildActivity(HomeActivity.class).setup().get();
        long end = System.currentTimeMillis() + 1000;
        // The condition depends only on the clock, so this waits a full second before the tab is
        // opened.
        TestUtil.waitFor(() -> System.currentTimeMillis() > end);
        View v = start(null);
        ViewGroup grid = v.findViewById(R.id.statis_gride);
        TestUtil.waitFor(() -> grid.getChildCount() == 1);
        assertEquals("预算超标预警", text(grid.getChildAt(0)));
        assertEquals("5", ((TextView) grid.getChildAt(0).findViewById(R.id.multi_corner)).getText().toString());
        // A count of 5 is expected to make the corner badge visible.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.multi_corner).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.manage_main).getVisibility());

        // 重建中途到来的新数，建好的格子用它
        View old = grid.getChildAt(0);
        frag.allUpdateData();
        frag.setUpAmbBudgetCount("7");
        // The rebuilt tile must be a new view and must carry 7, the count given after the rebuild
        // began, not the 5 from before.
        TestUtil.waitFor(() -> grid.getChildCount() == 1 && grid.getChildAt(0) != old);
        assertEquals("7", ((TextView) grid.getChildAt(0).findViewById(R.id.multi_corner)).getText().toString());
    }

    @Test
    public void emptySlotOpensPickerAndOnlyThreeFavouritesKept() throws Exception {
        View v = start("1002,503,620,168");
        ViewGroup grid = v.findViewById(R.id.manage_gride);
        // These four codes are expected to give four manage tiles.
        TestUtil.waitFor(() -> grid.getChildCount() == 4);
        // The first favourite slot starts empty.
        assertEquals("", text(v.findViewById(R.id.weizhi1)));

        v.findViewById(R.id.weizhi1).performClick();
        ShadowActivity.IntentForResult next = shadowOf(ac).getNextStartedActivityForResult();
        assertEquals(AddOftenStaticActivity.class.getName(), next.intent.getComponent().getClassName());

        // Four picks are returned so the test can check that only three slots are filled; all
        // share one icon because only names and classes are checked.
        ArrayList<BaseModel.SubModel> picked = new ArrayList<>();
        Class<?>[] classes = {PayBankCardListActivity.class, ChartByManageProfitLineActivity.class,
                GroupAmbChartActivity.class, ChartBystatisticalByAMBActivity.class};
        String[] names = {"账户中心", "经营利润", "部门经营", "项目经营"};
        for (int i = 0; i < 4; i++) {
            BaseModel.SubModel s = new BaseModel.SubModel();
            s.cla = classes[i];
            s.name = names[i];
            s.icon = R.mipmap.app_add;
            picked.add(s);
        }
        // The list goes back under the extra key the fragment reads for the picker's result.
        shadowOf(ac).receiveResult(next.intent, Activity.RESULT_OK,
                new Intent().putExtra("often_data_select_sure_datas", picked));

        assertEquals("账户中心", text(v.findViewById(R.id.weizhi1)));
        assertEquals("经营利润", text(v.findViewById(R.id.weizhi2)));
        assertEquals("部门经营", text(v.findViewById(R.id.weizhi3)));
        // Class concatenation uses Class.toString, so each stored entry reads "class " plus the
        // full class name, comma-joined, and only the first three picks are stored.
        assertEquals(classes[0] + "," + classes[1] + "," + classes[2],
                DbApi.getClassType(App.getInstance().mSession.userId, "c1"));

        // 重建的结果还没显示时打开编辑：预选的仍是屏幕上的三项
        frag.allUpdateData();
        // A short fixed pause lets the rebuild start without waiting for it to finish.
        Thread.sleep(300);
        v.findViewById(R.id.edit).performClick();
        // The picker is preselected from the three slots on screen, not from the unfinished
        // rebuild.
        assertEquals(3, ((ArrayList<?>) shadowOf(ac).getNextStartedActivityForResult().intent
                .getSerializableExtra("selected")).size());
    }
}
