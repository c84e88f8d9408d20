/*
 * Checks HomeActivity's statistics tab, HomeAppFragment. It covers the sections built from a
 * user's permission codes, the header colour and title, and editing the often-used row through
 * AddOftenStaticActivity with the choice stored in DbApi. It also checks the fingerprint or
 * password gate in front of the account centre. start runs the server, signs in with AUTH and a
 * per-test departId, sets header fields on the returned user, opens the tab and waits for the list
 * adapter. The helpers reach into the PtrPageListView: adapter unwraps the HeaderViewListAdapter,
 * rows reduces each item to its title or its cell names, and item and cell inflate one row to
 * inspect or click a view.
 */
package com.dranorex.finwork.activity.newfrag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.colin.widget.pulltorefresh.PtrPageListView;
import com.dranorex.finwork.R;
import com.dranorex.finwork.TestUtil;
import com.dranorex.finwork.activity.app.AccountListActivity;
import com.dranorex.finwork.activity.newac.AddOftenStaticActivity;
import com.dranorex.finwork.activity.newac.HomeActivity;
import com.dranorex.finwork.api.DbApi;
import com.dranorex.finwork.model.po.TUserPO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class HomeAppFragmentTest {

    /**
     * Every test signs in with this permission list; the expected sections in
     * sectionsByPermissionAndHeader follow from it.
     */
    private static final String AUTH = "1002,620,541,147,585,148,523,531,648,553";
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * getClassType is looked up by phone number and departId, so giving each test its own departId
     * keeps one test's stored often-used choice apart from another's.
     */
    private HomeActivity start(String departId) throws Exception {
        server = TestUtil.startServer();
        TestUtil.answerHome();
        TUserPO user = TestUtil.signIn(AUTH, departId);
        // Set on the signed-in user before HomeActivity is built; the header test expects this
        // comma string to become rgb(51, 102, 204).
        user.color = "51,102,204";
        user.chartTitle = "我的报表";
        HomeActivity ac = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ac.findViewById(R.id.tab_chart).performClick();
        // The adapter is attached once the section data loads, so the test waits for it instead of
        // reading it straight away.
        TestUtil.waitFor(() -> adapter(ac) != null);
        return ac;
    }

    private static HomeAppFragment fragment(HomeActivity ac) {
        for (Object f : ac.getSupportFragmentManager().getFragments())
            if (f instanceof HomeAppFragment) return (HomeAppFragment) f;
        throw new AssertionError("no HomeAppFragment");
    }

    private static ListView list(HomeActivity ac) {
        return ((PtrPageListView) fragment(ac).getView().findViewById(R.id.listView)).getRefreshableView();
    }

    private static BaseListAdpter adapter(HomeActivity ac) {
        Object a = list(ac).getAdapter();
        // Null until data loads; after that the ListView wraps the adapter in a
        // HeaderViewListAdapter because of its header and footer views, and the real
        // BaseListAdpter is the wrapped one.
        return a == null ? null : (BaseListAdpter) ((HeaderViewListAdapter) a).getWrappedAdapter();
    }

    private static View item(HomeActivity ac, int pos, int id) {
        // A null convertView makes the adapter inflate a new row on each call, so every lookup
        // sees current data but never a view already on screen.
        return adapter(ac).getView(pos, null, list(ac)).findViewById(id);
    }

    private static String[] rows(BaseListAdpter a) {
        String[] out = new String[a.getCount()];
        for (int i = 0; i < out.length; i++) {
            BaseModel m = (BaseModel) a.getItem(i);
            StringBuilder sb = new StringBuilder();
            // A null cell name marks an empty slot and shows as "+", and newlines are removed so
            // two-line names compare as one string; a row holding a report and three empty slots
            // becomes "常用统计报表|+|+|+|".
            for (BaseModel.SubModel s : m.subModels) sb.append(s.name == null ? "+" : s.name.replace("\n", "")).append('|');
            // Section header items carry a title; cell rows have a null title and are shown by
            // their cell names.
            out[i] = m.title != null ? m.title : sb.toString();
        }
        return out;
    }

    private static View cell(HomeActivity ac, int pos, int index) {
        // index is the cell's position among the row's children.
        return ((ViewGroup) adapter(ac).getView(pos, null, list(ac))).getChildAt(index);
    }

    @Test
    public void sectionsByPermissionAndHeader() throws Exception {
        HomeActivity ac = start("d1");
        BaseListAdpter a = adapter(ac);
        // Items alternate between a section title and the section's first cell row, eight in all
        // for AUTH.
        assertArrayEquals(new String[]{"常用统计", "常用统计报表|+|+|+|", "经营看板", "账户中心看板|部门经营看板|",
                "统计分析", "收入资金统计报表|", "列表查询", "收入资金查询报表|支出资金查询报表|合同查询报表|事务查询报表|"}, rows(a));
        // 编辑只在第一个标题上；展开只在多于一行的分组上
        assertEquals(View.VISIBLE, item(ac, 0, R.id.base_list_edit).getVisibility());
        // Only the first section title offers edit, and a section with a single row hides its
        // expand control.
        assertEquals(View.GONE, item(ac, 2, R.id.base_list_edit).getVisibility());
        assertEquals(View.GONE, item(ac, 4, R.id.base_list_expand).getVisibility());
        item(ac, 6, R.id.base_list_expand).performClick();
        // Index 6 is the list-query title and 7 its first row, so expanding inserts the second row
        // at 8.
        assertEquals("应付查询报表|应收查询报表|预收查询报表|", rows(a)[8]);

        View head = fragment(ac).getView().findViewById(R.id.header);
        assertEquals(Color.rgb(51, 102, 204), ((ColorDrawable) head.getBackground()).getColor());
        assertEquals("我的报表", ((TextView) head.findViewById(R.id.header_title)).getText().toString());
    }

    @Test
    public void oftenRowEditedThroughPickerAndRestored() throws Exception {
        HomeActivity ac = start("d2");
        // Row 1, cell 1 is the first empty slot of the often-used row, which opens the picker for
        // a result.
        cell(ac, 1, 1).performClick();
        Intent toPicker = shadowOf(ac).getNextStartedActivityForResult().intent;

        // 选第2、3项：部门经营看板、收入资金统计报表
        AddOftenStaticActivity picker = Robolectric.buildActivity(AddOftenStaticActivity.class, toPicker).setup().get();
        ListView lv = picker.findViewById(R.id.often_list);
        lv.performItemClick(null, 2, 2);
        lv.performItemClick(null, 1, 1);
        picker.findViewById(R.id.header_right_button).performClick();
        // The picker was built separately, so its result code and intent are handed back to
        // HomeActivity by hand.
        shadowOf(ac).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String expected = "常用统计报表|部门经营看板|收入资金统计报表|+|";
        // Waits both for the row to show the picks and for DbApi to hold the stored choice.
        TestUtil.waitFor(() -> expected.equals(rows(adapter(ac))[1]) && DbApi.getClassType("13800000001", "d2") != null);

        // 重建后从本地库恢复，编辑时已选的两项预先勾选
        BaseListAdpter old = adapter(ac);
        fragment(ac).allUpdateData();
        // allUpdateData rebuilds the list with a new adapter, detected by reference inequality
        // with the old one.
        TestUtil.waitFor(() -> adapter(ac) != old);
        assertEquals(expected, rows(adapter(ac))[1]);
        item(ac, 0, R.id.base_list_edit).performClick();
        picker = Robolectric.buildActivity(AddOftenStaticActivity.class,
                shadowOf(ac).getNextStartedActivityForResult().intent).setup().get();
        lv = picker.findViewById(R.id.often_list);
        // The two items picked earlier are pre-checked at picker positions 1 and 2, and nothing
        // else is checked.
        assertTrue(lv.getCheckedItemCount() == 2 && lv.isItemChecked(1) && lv.isItemChecked(2));
    }

    @Test
    public void accountCentreAsksFingerprintOrPassword() throws Exception {
        HomeActivity ac = start("d3");
        // 可用指纹（Robolectric 默认）：验证成功即打开账户中心
        cell(ac, 3, 0).performClick();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        TestUtil.waitFor(() -> shadowOf(ac).peekNextStartedActivity() != null);
        assertEquals(AccountListActivity.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());

        ((ShadowBiometricManager) Shadow.extract(ac.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        TestUtil.ANSWERS.put("checkAuzPwd", "{\"returnCode\":\"00000\",\"errMsg\":\"\"}");
        enterPassword(ac, "123456");
        TestUtil.waitFor(() -> shadowOf(ac).peekNextStartedActivity() != null);
        assertEquals(AccountListActivity.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());

        TestUtil.ANSWERS.put("checkAuzPwd", "{\"returnCode\":\"10002\",\"errMsg\":\"密码错误\"}");
        enterPassword(ac, "000000");
        TestUtil.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Earlier getNextStartedActivity calls consumed the previous intents, so null means the
        // wrong password started nothing.
        assertNull(shadowOf(ac).getNextStartedActivity());
    }

    /**
     * Clicks the account-centre cell, types into the newest dialog and confirms; the reply comes
     * from whatever checkAuzPwd answer is registered at that moment.
     */
    private static void enterPassword(HomeActivity ac, String pwd) {
        cell(ac, 3, 0).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.password_edit)).setText(pwd);
        d.findViewById(R.id.password_confirm).performClick();
    }
}
