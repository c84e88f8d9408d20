/*
 * Checks WorkEditListActivity, which picks a function for one of four workbench slots. setUp runs
 * the server and registers a success reply for saveWorkFunction. start signs in and launches the
 * activity through getLaunchIntent with the slot index and the ids already held by the four slots.
 * The tests check which functions are offered and in what order, and that confirming sends all
 * four ids with the choice in its slot and then finishes with RESULT_OK.
 */
package com.dranorex.finwork.activity.newfrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dranorex.finwork.R;
import com.dranorex.finwork.TestUtil;
import com.dranorex.finwork.widget.PromptDialog;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** 为工作台的一个位置选功能 */
@RunWith(RobolectricTestRunner.class)
public class WorkEditListActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestUtil.startServer();
        TestUtil.ANSWERS.put("saveWorkFunction", "{\"returnCode\":\"00000\",\"errMsg\":\"\"}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private WorkEditListActivity start(String authtype, int index, String... ids) {
        TestUtil.signIn(authtype, "c1");
        // The ids go in as a fresh ArrayList; an empty varargs gives an empty list.
        return Robolectric.buildActivity(WorkEditListActivity.class, WorkEditListActivity.getLaunchIntent(
                RuntimeEnvironment.getApplication(), index, new ArrayList<>(Arrays.asList(ids)))).setup().get();
    }

    @Test
    public void listLeavesPinnedOutSortedByPinyin() {
        // Editing slot 1 while slots 0 and 2 hold accountCenter and collection.
        WorkEditListActivity ac = start("1002,503,620,241", 1, "accountCenter", "", "collection", "");
        ListView lv = ac.findViewById(R.id.listView);
        TestUtil.waitFor(() -> lv.getAdapter() != null);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            texts.add(((MultiData) lv.getAdapter().getItem(i)).funText);
        }
        // Functions held by other slots are left out, and the rest appear in the order shown.
        assertEquals(Arrays.asList("经营看板-部门经营", "经营看板-经营利润", "组织架构-部门管理"), texts);
    }

    @Test
    public void confirmSavesChoiceInItsSlot() throws Exception {
        // Slot 2 with no existing ids, yet the saved list still has four entries.
        WorkEditListActivity ac = start("620", 2);
        ListView lv = ac.findViewById(R.id.listView);
        TestUtil.waitFor(() -> lv.getAdapter() != null);
        // 常用统计 排在 经营看板-部门经营 前
        assertEquals("groupCost", ((MultiData) lv.getAdapter().getItem(1)).englishName);
        lv.performItemClick(null, 1, 1);
        // Clicking position 1 checks that row's box.
        assertTrue(((CheckBox) lv.getAdapter().getView(1, null, lv).findViewById(R.id.work_edit_check)).isChecked());

        ac.findViewById(R.id.header_right_button).performClick();
        PromptDialog dialog = (PromptDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // prompt_right confirms the save in the dialog.
        dialog.findViewById(R.id.prompt_right).performClick();

        RecordedRequest req = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(req.getPath().endsWith("/AppDataWs/saveWorkFunction/"));
        // The form prefix is stripped with a regex before URL-decoding; the JSON's jsonStr field
        // is itself a JSON string and is compared as text.
        String content = URLDecoder.decode(req.getBody().readUtf8().replaceFirst("^content=", ""), "UTF-8");
        String jsonStr = JsonParser.parseString(content).getAsJsonObject().get("jsonStr").getAsString();
        // The choice lands at index 2 and the other three slots stay empty strings.
        assertEquals("{\"functionIds\":[\"\",\"\",\"groupCost\",\"\"]}", jsonStr);
        TestUtil.waitFor(ac::isFinishing);
        // Finishing with RESULT_OK follows the successful save.
        assertEquals(Activity.RESULT_OK, shadowOf(ac).getResultCode());
    }
}
