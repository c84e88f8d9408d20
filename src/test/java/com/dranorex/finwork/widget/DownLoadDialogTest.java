/*
 * Tests the update check that HomeActivity makes at startup and the DownLoadDialog download that
 * follows. The start helper sets the canned version answer and, optionally, the package body. It
 * then builds the home screen and takes server requests until the version check arrives. A newer
 * versionCode must download the package into a versions directory, close the dialog, and start an
 * install intent carrying a FileProvider content Uri. A 404 or a connection cut mid-body must
 * toast the failure, close the dialog and leave the stored path null. An equal versionCode shows
 * no download dialog.
 */
package com.dranorex.finwork.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;

import com.dranorex.finwork.App;
import com.dranorex.finwork.TestUtil;
import com.dranorex.finwork.activity.newac.HomeActivity;
import com.dranorex.finwork.api.SpApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class DownLoadDialogTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestUtil.startServer();
        TestUtil.signIn("", "c1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** 启动主页，版本检查答 versionCode，安装包在 /apk/finwork.apk（apk 为 null 时 404） */
    private HomeActivity start(int versionCode, String apk) throws Exception {
        // The apkUrl in the answer points back at this server, so the download goes through the
        // same dispatcher. For versionCode 8 the answer reads "versionCode":"8".
        TestUtil.ANSWERS.put("fetchAppVersion", "{\"returnCode\":\"00000\",\"versionCode\":\"" + versionCode
                + "\",\"apkUrl\":\"" + server.url("/apk/finwork.apk") + "\",\"forceUpdate\":false}");
        if (apk != null) {
            TestUtil.ANSWERS.put("finwork.apk", apk);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Requests are taken until one whose path ends in /fetchAppVersion/. Each take waits up to
        // five seconds, and a null result throws a NullPointerException here.
        while (!server.takeRequest(5, TimeUnit.SECONDS).getPath().endsWith("/fetchAppVersion/")) {
            // 跳过主页的其他请求
        }
        return home;
    }

    @Test
    public void newerVersionDownloadsAndOffersInstall() throws Exception {
        // One above the installed mVersionCode counts as newer; sameVersionShowsNoDialog passes
        // the equal value instead.
        HomeActivity home = start(App.getInstance().mVersionCode + 1, "APK-BYTES");
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownLoadDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must close itself once the download ends, before the file and the install
        // intent are checked.
        TestUtil.waitFor(() -> !dialog.isShowing());

        File apk = new File(SpApi.getAutomaticUpdateApkFileStr());
        assertEquals("versions", apk.getParentFile().getName());
        assertArrayEquals("APK-BYTES".getBytes(), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // 交给安装器的是本应用 FileProvider 的 content:// Uri，带读取授权，指向下载的包
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.dranorex.finwork.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/" + apk.getName()));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The query checks that the provider resolves the Uri to the downloaded file: its display
        // name and size must match the file on disk.
        try (Cursor c = home.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(apk.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void failedDownloadToasts() throws Exception {
        // Besides showing the toast, a failure must leave the stored package path null.
        start(App.getInstance().mVersionCode + 1, null);
        TestUtil.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(SpApi.getAutomaticUpdateApkFileStr());
    }

    @Test
    public void downloadBrokenOffMidwayToasts() throws Exception {
        // 安装包读到一半连接断开：同样报下载失败并关闭对话框
        Dispatcher answers = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return request.getPath().endsWith(".apk")
                        ? new MockResponse().setBody("APK-BYTES").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY)
                        : answers.dispatch(request);
            }
        });
        // apk is null here, but the wrapping dispatcher answers any .apk path before the saved
        // dispatcher is asked.
        start(App.getInstance().mVersionCode + 1, null);
        TestUtil.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(SpApi.getAutomaticUpdateApkFileStr());
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        start(App.getInstance().mVersionCode, "APK-BYTES");
        // 给应答一秒钟处理
        long end = System.currentTimeMillis() + 1000;
        // waitFor serves as a plain one-second wait, so the assertion covers only what happened
        // within that second.
        TestUtil.waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DownLoadDialog);
    }
}
