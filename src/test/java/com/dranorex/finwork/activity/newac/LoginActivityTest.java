/*
 * Drives LoginActivity under Robolectric against a local MockWebServer to check the privacy
 * prompt, the login request and what follows a good or bad sign-in. setUp starts the server and
 * registers canned replies for the home data and for loginInformation before each test, and
 * tearDown shuts the server. signIn types a phone number and password, clicks login and returns
 * the decoded JSON of the login request, which take finds by skipping unrelated requests. Tests
 * then wait for the activity to finish, read App's session, and hand the started intent to
 * HomeActivity to check the title on its message tab.
 */
package com.dranorex.finwork.activity.newac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dranorex.finwork.App;
import com.dranorex.finwork.R;
import com.dranorex.finwork.TestUtil;
import com.dranorex.finwork.activity.app.ExplainActivity;
import com.dranorex.finwork.activity.newfrag.HomeMessageFragment;
import com.dranorex.finwork.api.SpApi;
import com.dranorex.finwork.util.CommonUtils;
import com.dranorex.finwork.widget.PrivacyDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * A fresh server for each test, started in setUp and shut down in tearDown.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestUtil.startServer();
        TestUtil.answerHome();
        // The device report sent after login gets a plain success reply.
        ok("loginInformation", "");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds a success body by appending fields after returnCode, so fields must be empty or start
     * with a comma; ok("loginInformation", "") gives {"returnCode":"00000"}.
     */
    private static void ok(String path, String fields) {
        TestUtil.ANSWERS.put(path, "{\"returnCode\":\"00000\"" + fields + "}");
    }

    private static void answerLogin(String sid, String homeTitle) {
        // The sid and homeTitle differ between the two logins of the second test, which is how
        // that test tells the two sessions apart.
        ok("login", ",\"sid\":\"" + sid + "\",\"userPO\":{\"departId\":\"c1\",\"authtype\":\"\",\"homeTitle\":\"" + homeTitle + "\"}");
    }

    /** 输入并点登录，返回发给服务器的 login 请求内容 */
    private JSONObject signIn(LoginActivity ac, String password) throws Exception {
        ((EditText) ac.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) ac.findViewById(R.id.et_password)).setText(password);
        ac.findViewById(R.id.btn_login).performClick();
        // The click sends the request, and take blocks until it reaches the server.
        return content(take("/WebBasePc/login/"));
    }

    private static JSONObject content(RecordedRequest req) throws Exception {
        // The body is expected to be form-encoded as content=<url-encoded JSON>; the first eight
        // characters are cut off without checking them, then the rest is URL-decoded and parsed.
        return new JSONObject(URLDecoder.decode(req.getBody().readUtf8().substring("content=".length()), "UTF-8"));
    }

    /** 跳过其他请求，取到该路径的请求 */
    private RecordedRequest take(String path) throws Exception {
        RecordedRequest req;
        do {
            // Each wait lasts at most five seconds and returns null on timeout, which ends the
            // loop.
            req = server.takeRequest(5, TimeUnit.SECONDS);
        } while (req != null && !req.getPath().endsWith(path));
        // Requests to other paths are consumed and dropped, so a later take cannot see them; the
        // assertion message names the missing path.
        assertTrue(path, req != null);
        return req;
    }

    private static TextView homeTitle(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMessageFragment) {
                // Assumes the fragment's view has been created.
                return f.getView().findViewById(R.id.header_title);
            }
        }
        // The message reads "no home tab".
        throw new AssertionError("no 首页 tab");
    }

    @Test
    public void privacyAskedUntilAgreed() {
        // On first launch without agreement, a PrivacyDialog must be showing; its link should open
        // ExplainActivity titled "privacy policy" with the policy page url.
        LoginActivity ac = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_link).performClick();
        Intent page = shadowOf(ac).getNextStartedActivity();
        assertEquals(ExplainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私权政策", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("/m/privacyPolicy.html?a=2"));
        dialog.findViewById(R.id.btn_left).performClick();
        // Declining finishes the activity without recording agreement, so the next launch asks
        // again.
        assertTrue(ac.isFinishing());

        Robolectric.buildActivity(LoginActivity.class).setup();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_right).performClick();
        // Accepting dismisses the dialog and stores the agreement in SpApi.
        assertTrue(!dialog.isShowing() && SpApi.isPrivacyAgreed());

        Robolectric.buildActivity(LoginActivity.class).setup();
        // getLatestDialog still returns the dialog from the second launch, which shows that the
        // third launch opened no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void signInReachesHomeAndSignInAgainRebuildsIt() throws Exception {
        // Pre-agreeing skips the prompt so the login form is reachable.
        SpApi.setPrivacyAgreed(true);
        answerLogin("s1", "甲公司");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        JSONObject content = signIn(login, "123456");
        assertEquals("13800000001", content.getString("cellphone"));
        // The password must not go out as typed; the test only checks that it differs.
        assertNotEquals("123456", content.getString("password"));
        // Finishing is the sign that login handling completed.
        TestUtil.waitFor(() -> login.isFinishing());
        // 设备信息在会话建立后上报
        assertEquals("s1", content(take("/WebBasePc/loginInformation/")).getString("sid"));
        assertEquals("s1", App.getInstance().mSession.sid);
        assertEquals("13800000001", App.getInstance().mSession.userId);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());

        // HomeActivity is built from the exact intent LoginActivity started.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity home = controller.get();
        TestUtil.waitFor(() -> "甲公司".contentEquals(homeTitle(home).getText()));

        // "该用户无此权限" 时调用 doLogin：回到登录页
        CommonUtils.doLogin();
        // doLogin starts LoginActivity from the application, so the intent is read from App's
        // shadow rather than from an activity's.
        Intent again = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        answerLogin("s2", "乙公司");
        LoginActivity login2 = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
        signIn(login2, "123456");
        TestUtil.waitFor(() -> login2.isFinishing());
        assertEquals("s2", App.getInstance().mSession.sid);
        // The second login's intent goes to the same HomeActivity instance, and its message tab
        // title must change to the new company's.
        controller.newIntent(shadowOf(login2).getNextStartedActivity());
        TestUtil.waitFor(() -> "乙公司".contentEquals(homeTitle(home).getText()));
    }

    @Test
    public void wrongPasswordStaysWithToast() throws Exception {
        SpApi.setPrivacyAgreed(true);
        // A non-success returnCode whose errMsg is expected to appear as a toast.
        TestUtil.ANSWERS.put("login", "{\"returnCode\":\"10001\",\"errMsg\":\"用户名或密码错误\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, "bad");
        TestUtil.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The session keeps no sid after a failed login.
        assertNull(App.getInstance().mSession.sid);
    }
}
