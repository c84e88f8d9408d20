/*
 * Checks NetworkTool.generalServe60s against a MockWebServer started for each test. The POST body
 * is one form field, content, holding URL-encoded JSON. That JSON carries the request's own fields
 * plus common fields from the signed-in session. The server's JSON answer is parsed into the
 * response type matching the request and delivered to the listener on the main thread. A refused
 * connection must still produce a response object, with returnCode -1.
 */
package com.dranorex.finwork.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dranorex.finwork.App;
import com.dranorex.finwork.TestUtil;
import com.dranorex.finwork.model.net.GetVersionReq;
import com.dranorex.finwork.model.net.GetVersionRes;
import com.dranorex.finwork.model.net.LoginReq;
import com.dranorex.finwork.model.net.LoginRes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NetworkToolTest {
    private MockWebServer server;
    /**
     * A one-element array lets the anonymous listener store the response for the test to read.
     * serve clears it before each call so that a stale answer can't end the wait.
     */
    private final BaseResponse[] mResult = new BaseResponse[1];
    private final ServerListener mListener = new ServerListener() {
        @Override
        public void onCompleted(BaseResponse response) {
            // Fails the test if a callback arrives on any thread other than the main looper's.
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            mResult[0] = response;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestUtil.startServer();
        // The common fields checked later, such as departId c1, are expected to come from this
        // sign-in.
        TestUtil.signIn("", "c1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** 发出请求，返回服务器收到的 content JSON，并等到监听收到应答 */
    private JSONObject serve(BaseRequest req) throws Exception {
        mResult[0] = null;
        NetworkTool.getInstance().generalServe60s(req, this, mListener);
        // takeRequest returns null after five seconds without a request, so a request that never
        // arrives fails on the next line with a NullPointerException.
        RecordedRequest recorded = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", recorded.getMethod());
        String body = recorded.getBody().readUtf8();
        assertTrue(body.startsWith("content="));
        TestUtil.waitFor(() -> mResult[0] != null);
        // The prefix is stripped and the rest decoded as UTF-8, so a body of
        // content=%7B%22a%22%3A1%7D yields the JSON {"a":1}.
        return new JSONObject(URLDecoder.decode(body.substring("content=".length()), "UTF-8"));
    }

    @Test
    public void bodyCarriesCommonFieldsAndAnswerIsParsed() throws Exception {
        TestUtil.ANSWERS.put("fetchAppVersion", "{\"returnCode\":\"00000\",\"versionCode\":\"7\",\"apkUrl\":\"u\"}");
        GetVersionReq version = new GetVersionReq();
        version.versionCode = "1";
        JSONObject json = serve(version);
        assertEquals("1", json.getString("versionCode"));
        assertEquals("0x66", json.getString("appId"));
        assertEquals("sid1", json.getString("sid"));
        assertEquals("13800000001", json.getString("cellphone"));
        assertEquals("1.4", json.getString("versionId"));
        assertEquals("c1", json.getString("departId"));
        assertEquals("资金保", json.getString("appName"));
        GetVersionRes res = (GetVersionRes) mResult[0];
        assertTrue(res.isSuccess());
        assertEquals("7", res.versionCode);

        // 登录请求不带 departId，手机号是它自己的
        TestUtil.ANSWERS.put("login", "{\"returnCode\":\"10001\",\"errMsg\":\"用户名或密码错误\"}");
        LoginReq login = new LoginReq();
        login.cellphone = "13800000003";
        login.password = "x";
        json = serve(login);
        assertFalse(json.has("departId"));
        assertEquals("13800000003", json.getString("cellphone"));
        assertTrue(mResult[0] instanceof LoginRes);
        assertFalse(mResult[0].isSuccess());
        assertEquals("用户名或密码错误", mResult[0].getErrMsg());
    }

    @Test
    public void refusedConnectionReportsMinusOne() throws Exception {
        int port;
        // Port 0 lets the system pick a free port. Closing the socket at once leaves that port
        // with no listener, so connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // With the host pointed at the closed port, the response must still be of the type
        // matching the request, GetVersionRes, with returnCode -1 and a connection-failure
        // message.
        App.getInstance().mHost = "http://127.0.0.1:" + port;
        NetworkTool.getInstance().generalServe60s(new GetVersionReq(), this, mListener);
        TestUtil.waitFor(() -> mResult[0] != null);
        assertTrue(mResult[0] instanceof GetVersionRes);
        assertEquals("-1", mResult[0].returnCode);
        assertEquals("网络连接失败", mResult[0].errMsg);
    }
}
