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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** J4: 应用 tab */
@RunWith(RobolectricTestRunner.class)
public class NewHomeAppFragmentTest {
    private static final String OK = "{\"returnCode\":\"00000\",\"errMsg\":\"\"";
    private MockWebServer server;
    private HomeActivity ac;
    private final CountDownLatch countGate = new CountDownLatch(1);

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

    private View start(String authtype) {
        TestUtil.signIn(authtype, "c1");
        ac = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ac.findViewById(R.id.tab_app).performClick();
        for (androidx.fragment.app.Fragment f : ac.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewHomeAppFragment) return f.getView();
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
        TestUtil.waitFor(() -> grid.getChildCount() == 2);
        assertEquals("账户中心", text(grid.getChildAt(0)));
        assertEquals("经营利润", text(grid.getChildAt(1)));
        assertEquals(View.VISIBLE, v.findViewById(R.id.manage_main).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.statis_main).getVisibility());
    }

    @Test
    public void budgetCountShowsBeforeAndAfterTheView() {
        // 视图已在：HomeActivity 把 getAmbOrShCount 的 amb 交给本页。格子建好后才回答（早到的数会丢）；
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String[] parts = request.getPath().split("/");
                if ("getAmbOrShCount".equals(parts[parts.length - 1])) countGate.await(10, TimeUnit.SECONDS);
                String body = TestUtil.ANSWERS.get(parts[parts.length - 1]);
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        View v = start("-1315");
        ViewGroup grid = v.findViewById(R.id.statis_gride);
        TestUtil.waitFor(() -> grid.getChildCount() == 1);
        countGate.countDown();
        TestUtil.waitFor(() -> "5".equals(((TextView) grid.getChildAt(0).findViewById(R.id.multi_corner)).getText().toString()));
        assertEquals("预算超标预警", text(grid.getChildAt(0)));
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.multi_corner).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.manage_main).getVisibility());

        // 视图还没有：数先存下，建格子时用
        NewHomeAppFragment f = new NewHomeAppFragment();
        f.setUpAmbBudgetCount("7");
        ac.getSupportFragmentManager().beginTransaction().add(R.id.home_content, f).commitNow();
        ViewGroup grid2 = f.getView().findViewById(R.id.statis_gride);
        TestUtil.waitFor(() -> grid2.getChildCount() == 1);
        assertEquals("7", ((TextView) grid2.getChildAt(0).findViewById(R.id.multi_corner)).getText().toString());
    }

    @Test
    public void emptySlotOpensPickerAndOnlyThreeFavouritesKept() {
        View v = start("1002,503,620,168");
        ViewGroup grid = v.findViewById(R.id.manage_gride);
        TestUtil.waitFor(() -> grid.getChildCount() == 4);
        assertEquals("", text(v.findViewById(R.id.weizhi1)));

        v.findViewById(R.id.weizhi1).performClick();
        ShadowActivity.IntentForResult next = shadowOf(ac).getNextStartedActivityForResult();
        assertEquals(AddOftenStaticActivity.class.getName(), next.intent.getComponent().getClassName());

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
        shadowOf(ac).receiveResult(next.intent, Activity.RESULT_OK,
                new Intent().putExtra("often_data_select_sure_datas", picked));

        assertEquals("账户中心", text(v.findViewById(R.id.weizhi1)));
        assertEquals("经营利润", text(v.findViewById(R.id.weizhi2)));
        assertEquals("部门经营", text(v.findViewById(R.id.weizhi3)));
        assertEquals(classes[0] + "," + classes[1] + "," + classes[2],
                DbApi.getClassType(App.getInstance().mSession.userId, "c1"));
    }
}
