/*
 * Robolectric tests for ShareActivity against a MockWebServer that answers from TestUtil.ANSWERS.
 * Each test stores the getShareCode answer, starts the activity and checks that its first request
 * hit that path, then waits on the main looper for the result. A good answer shows the code and a
 * QR image and enables zhanji, while failing answers show toasts.
 */
package com.dranorex.finwork.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranorex.finwork.App;
import com.dranorex.finwork.R;
import com.dranorex.finwork.TestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // startServer clears ANSWERS and points App.mHost at this server, so each test sets its
        // answers after this and before starting the activity.
        server = TestUtil.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // The server is shut down after each test, so the next setUp gets a fresh server and
        // request queue.
        server.shutdown();
    }

    private ShareActivity start() throws Exception {
        ShareActivity ac = Robolectric.buildActivity(ShareActivity.class,
                ShareActivity.getLaunchIntent(App.getInstance())).setup().get();
        // takeRequest removes the request from the server's queue and waits up to five seconds. A
        // second start in the same test therefore checks the second request.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().endsWith("/AppDataWs/getShareCode/"));
        return ac;
    }

    @Test
    public void goodAnswerShowsCodeAndQr() throws Exception {
        TestUtil.ANSWERS.put("getShareCode", "{\"returnCode\":\"00000\",\"shareData\":"
                + "{\"shareCode\":\"AB12\",\"shareUrl\":\"https://share.example/s?c=AB12\"}}");
        ShareActivity ac = start();
        TextView zhanji = ac.findViewById(R.id.zhanji);
        TextView code = ac.findViewById(R.id.share_code_tv);
        // The code text is set from the network callback, so the test waits instead of reading it
        // at once.
        TestUtil.waitFor(() -> "AB12".contentEquals(code.getText()));
        assertTrue(zhanji.isEnabled());

        // 二维码边长为屏幕宽度的 40%
        Bitmap qr = ((BitmapDrawable) ((ImageView) ac.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        // Example: with a screen width of 720 pixels, the expected side is (int) (720 * 0.4) =
        // 288.
        assertEquals((int) (App.getInstance().mScreenWidth * 0.4), qr.getWidth());

        zhanji.performClick();
        // The started intent is read from the shadow, since Robolectric records it instead of
        // launching the activity.
        Intent next = shadowOf(ac).getNextStartedActivity();
        assertEquals(CombatGainsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AB12", next.getStringExtra("shareCode"));

        // Robolectric 下没有微信
        ac.findViewById(R.id.tuijian).performClick();
        TestUtil.waitFor(() -> "当前设备未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // No intent is started when the share target is missing, so the shadow has nothing
        // recorded.
        assertEquals(null, shadowOf(ac).getNextStartedActivity());
    }

    @Test
    public void failuresToast() throws Exception {
        // This returnCode gets its own toast text, different from the generic one that the other
        // failing code gets below.
        TestUtil.ANSWERS.put("getShareCode", "{\"returnCode\":\"90005\",\"errMsg\":\"no company\"}");
        start();
        TestUtil.waitFor(() -> "暂未加入公司无法分享".equals(ShadowToast.getTextOfLatestToast()));

        TestUtil.ANSWERS.put("getShareCode", "{\"returnCode\":\"10001\",\"errMsg\":\"x\"}");
        // The first activity stays alive, and only the new activity's button is checked.
        ShareActivity ac = start();
        TestUtil.waitFor(() -> "获取分享码失败".equals(ShadowToast.getTextOfLatestToast()));
        // zhanji stays disabled after a failed answer.
        assertFalse(ac.findViewById(R.id.zhanji).isEnabled());
    }
}
