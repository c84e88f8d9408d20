/*
 * Exercises the QR code share screen. It checks the generated QR bitmap's width and the long-press
 * menu on the card, including the open-site action, which fires a VIEW intent. It checks that
 * saving the picture waits for the storage permission before writing a JPEG. It also checks the
 * Weibo and WeChat share buttons. A fresh activity is built before each test. The menu helper
 * verifies the menu's labels and text contrast before it picks an item. WeChat requests are
 * captured by swapping the private wxApi field for a dynamic proxy that records each sendReq
 * argument.
 */
package com.dranorex.finwork.activity.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.finwork.App;
import com.dranorex.finwork.R;
import com.dranorex.finwork.TestUtil;
import com.qrcode.sina.weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZJBByGenerateQRCodeActivityTest {
    /**
     * The activity under test, rebuilt through setup() (create, start, resume) before every test
     * method.
     */
    private ZJBByGenerateQRCodeActivity ac;

    @Before
    public void setUp() {
        ac = Robolectric.buildActivity(ZJBByGenerateQRCodeActivity.class,
                ZJBByGenerateQRCodeActivity.getLaunchIntent(App.getInstance())).setup().get();
    }

    /** 长按卡片弹出菜单，点第 position 项 */
    private void menu(int position) {
        // The long click on the card opens the menu, and the dialog is then fetched as the latest
        // dialog shown rather than through any reference held by the activity.
        ac.findViewById(R.id.main_content).performLongClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.choose_list);
        assertEquals("发送给朋友", list.getItemAtPosition(0));
        assertEquals("保存图片", list.getItemAtPosition(1));
        assertEquals("打开官网", list.getItemAtPosition(2));
        // 白底上的选项文字看得见
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        int background = ((ColorDrawable) ((View) list.getParent()).getBackground()).getColor();
        assertNotEquals(background, row.getCurrentTextColor());
        // The position is passed as both position and id. The item's handler must close the
        // dialog, as the next assertion requires.
        list.performItemClick(null, position, position);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void qrAndOpenSite() {
        ImageView qr = ac.findViewById(R.id.iv_qr_image);
        // The expected width is 80% of the app's screen width, truncated by the int cast: a
        // 1080-pixel screen gives (int) (1080 * 0.8) = 864.
        int width = ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth();
        assertEquals((int) (App.getInstance().mScreenWidth * 0.8), width);

        menu(2);
        Intent intent = shadowOf(ac).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.product.example?appName=zjb", intent.getDataString());
    }

    @Test
    public void savePictureAsksPermissionThenWritesJpeg() {
        // DCIM is created empty first, so listFiles returns an array rather than null, and a count
        // of 0 shows nothing was written before the permission was granted.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        menu(1);
        // Choosing save only requests WRITE_EXTERNAL_STORAGE at first; the file count staying at 0
        // proves the write waits for the result.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(ac).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, dcim.listFiles().length);

        // Granting the permission on the application shadow makes later permission checks pass.
        // Calling onRequestPermissionsResult directly with request code 1000 plays the system's
        // reply, and the JPEG is expected to be written in that callback.
        shadowOf(ac.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ac.onRequestPermissionsResult(1000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        File[] files = dcim.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpeg") && files[0].length() > 0);
    }

    @Test
    public void weiboAndWechatButtons() throws Exception {
        // 没有微博客户端：授权失败
        ac.findViewById(R.id.weibo_share).performClick();
        // The authorization failure may be reported asynchronously, so waitFor polls until the
        // latest toast begins with auth_fail. startsWith lets extra text follow it.
        TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(ac.getString(R.string.auth_fail)));
        // 已有有效授权：直接查微博客户端，没有时提示
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken("t1");
        // An expiry one minute ahead makes the stored token count as valid. The second click
        // therefore skips authorization and goes straight to the client check.
        token.setExpiresTime(System.currentTimeMillis() + 60000);
        AccessTokenKeeper.writeAccessToken(ac, token);
        ac.findViewById(R.id.weibo_share).performClick();
        assertEquals("微博客户端未安装", ShadowToast.getTextOfLatestToast());

        // 记下发给微信的请求
        List<BaseReq> sent = new ArrayList<>();
        // wxApi is private, so reflection reads it, requiring it to be set already after setup,
        // and then replaces it.
        Field f = ZJBByGenerateQRCodeActivity.class.getDeclaredField("wxApi");
        f.setAccessible(true);
        assertNotNull(f.get(ac));
        // The proxy records each sendReq argument and answers true for any boolean method and null
        // for all others. A method with another primitive return type would throw a
        // NullPointerException when called through it.
        f.set(ac, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (p, m, args) -> {
            if (m.getName().equals("sendReq")) {
                sent.add((BaseReq) args[0]);
            }
            return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }));
        Bitmap qr = ((BitmapDrawable) ((ImageView) ac.findViewById(R.id.iv_qr_image)).getDrawable()).getBitmap();
        // The WeChat button is clicked twice, picking item 0 and then item 1 of the latest
        // AlertDialog. The checks below expect these to map to the session and timeline scenes in
        // that order.
        for (int i = 0; i < 2; i++) {
            ac.findViewById(R.id.wechat_share).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            dialog.getListView().performItemClick(null, i, i);
        }
        assertEquals(2, sent.size());
        for (int i = 0; i < 2; i++) {
            SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(i);
            assertEquals(i == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, req.scene);
            // The expected bytes are rebuilt from the same bitmap with a new WXImageObject, so
            // each request must carry the unchanged QR bitmap's data.
            assertArrayEquals(new WXImageObject(qr).imageData, ((WXImageObject) req.message.mediaObject).imageData);
            assertNotNull(req.message.thumbData);
        }
    }
}
