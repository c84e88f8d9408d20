package com.dranorex.finwork;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dranorex.finwork.model.po.TUserPO;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Shared test helpers: a signed-in session, a server answering by path, waiting on the main looper. */
public class TestUtil {

    /** Answers POSTs by the last path segment of the request ("getSlideList" etc.); unknown paths get 404. */
    public static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();

    public static MockWebServer startServer() throws Exception {
        ANSWERS.clear();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String[] parts = request.getPath().split("/");
                String body = ANSWERS.get(parts[parts.length - 1]);
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        App.getInstance().mHost = server.url("/").toString().replaceAll("/$", "");
        return server;
    }

    /** Answers the calls HomeActivity and its tabs make, all empty and successful (tests override some). */
    public static void answerHome() {
        String ok = "{\"returnCode\":\"00000\",\"errMsg\":\"\"";
        ANSWERS.put("fetchAppVersion", ok + ",\"versionCode\":\"0\"}");
        ANSWERS.put("getWorkFunction", ok + ",\"functionIds\":[]}");
        ANSWERS.put("getAmbOrShCount", ok + ",\"mData\":{}}");
        ANSWERS.put("getOfOrPayCount", ok + ",\"mData\":{}}");
        ANSWERS.put("getAmbCount", ok + ",\"mData\":{}}");
        ANSWERS.put("getSlideList", ok + ",\"data\":{\"list\":[]}}");
    }

    public static TUserPO signIn(String authtype, String departId) {
        TUserPO user = new TUserPO();
        user.authtype = authtype;
        user.departId = departId;
        App.getInstance().mSession.sid = "sid1";
        App.getInstance().mSession.userId = "13800000001";
        App.getInstance().mSession.userPO = user;
        return user;
    }

    /** Runs the main looper until the condition holds (background threads and network callbacks included). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }
}
