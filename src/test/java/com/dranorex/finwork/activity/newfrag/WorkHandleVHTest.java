/*
 * Checks the four workbench slots on HomeActivity's work tab. setUp runs the server, registers a
 * getWorkFunction reply holding four ids and a success reply for password checks. The test signs
 * in with a limited permission list and expects each slot to show the function for its saved id,
 * or nothing for an empty or unmatched id. It then checks what a click on a slot does: a filled
 * slot opens its screen, an empty one opens WorkEditListActivity, and the account centre first
 * asks for a password.
 */
package com.dranorex.finwork.activity.newfrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranorex.finwork.R;
import com.dranorex.finwork.TestUtil;
import com.dranorex.finwork.activity.app.AccountListActivity;
import com.dranorex.finwork.activity.app.GroupAmbChartActivity;
import com.dranorex.finwork.activity.newac.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import okhttp3.mockwebserver.MockWebServer;

/** 工作台的四个位置 */
@RunWith(RobolectricTestRunner.class)
public class WorkHandleVHTest {
    private static final String OK = "{\"returnCode\":\"00000\",\"errMsg\":\"\"";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestUtil.startServer();
        TestUtil.answerHome();
        // The second id is empty and the fourth is "nothing"; both are expected to leave their
        // slots blank.
        TestUtil.ANSWERS.put("getWorkFunction", OK + ",\"functionIds\":[\"accountCenter\",\"\",\"groupCost\",\"nothing\"]}");
        TestUtil.ANSWERS.put("checkAuzPwd", OK + "}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String text(View slot) {
        return ((TextView) slot.findViewById(R.id.multi_text)).getText().toString();
    }

    @Test
    public void slotsFollowSavedIdsAndRights() {
        TestUtil.signIn("1002,620", "c1");
        HomeActivity ac = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ac.findViewById(R.id.tab_work).performClick();
        View[] slots = {ac.findViewById(R.id.work1), ac.findViewById(R.id.work2),
                ac.findViewById(R.id.work3), ac.findViewById(R.id.work4)};
        // Slot text arrives after the server reply, so the test waits on the first slot before
        // reading the others.
        TestUtil.waitFor(() -> "账户中心".equals(text(slots[0])));
        assertEquals("", text(slots[1]));
        assertEquals("部门经营", text(slots[2]));
        assertEquals("", text(slots[3]));

        slots[2].performClick();
        // groupCost in slot 2 opens its chart screen directly.
        assertEquals(GroupAmbChartActivity.class.getName(),
                shadowOf(ac).getNextStartedActivity().getComponent().getClassName());

        // 空位打开编辑页，带位置和现有的id
        slots[1].performClick();
        Intent edit = shadowOf(ac).getNextStartedActivity();
        assertEquals(WorkEditListActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("select_index", -1));
        // The edit page receives the clicked slot index and the full id list as received,
        // including the unmatched "nothing".
        assertEquals(Arrays.asList("accountCenter", "", "groupCost", "nothing"),
                edit.getStringArrayListExtra("select_data"));

        // 账户中心要先输密码（无指纹的设备），服务器确认后才打开
        ((ShadowBiometricManager) Shadow.extract(ac.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        slots[0].performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing opens until the password is confirmed.
        assertEquals(null, shadowOf(ac).getNextStartedActivity());
        ((EditText) dialog.findViewById(R.id.password_edit)).setText("123456");
        dialog.findViewById(R.id.password_confirm).performClick();
        // The checkAuzPwd success reply registered in setUp lets the account list open.
        TestUtil.waitFor(() -> shadowOf(ac).peekNextStartedActivity() != null);
        assertEquals(AccountListActivity.class.getName(),
                shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
    }
}
