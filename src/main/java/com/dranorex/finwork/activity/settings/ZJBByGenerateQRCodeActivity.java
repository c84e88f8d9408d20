/*
 * Shows a QR code for the web site or download page picked by build flavour, next to a logo and
 * name, and lets the user share or save it. onCreate creates the Umeng, WeChat and Weibo clients,
 * initView wires the buttons and the long press, and initData fills the card and calls
 * generateQRCode. A long press opens a choice dialog: two of its items capture the card view into
 * mSaveMap, either to share through Umeng or to save under DCIM. The WeChat and Weibo buttons
 * share the QR bitmap, or a launcher icon when none is shown. Weibo needs a valid stored token,
 * got through SSO whose result comes back via onActivityResult; share results reach onResponse
 * through onNewIntent or, after recreation, the launch intent.
 */
package com.dranorex.finwork.activity.settings;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dranorex.finwork.App;
import com.dranorex.finwork.BuildConfig;
import com.dranorex.finwork.R;
import com.dranorex.finwork.activity.BackHeaderHelper;
import com.dranorex.finwork.base.BaseActivity;
import com.dranorex.finwork.function.PermissionManager;
import com.dranorex.finwork.model.po.DialogValueHolder;
import com.dranorex.finwork.widget.ChooseDialog;
import com.google.zxing.WriterException;
import com.qrcode.ihyperwin.util.AlertManager;
import com.qrcode.sina.weibo.AccessTokenKeeper;
import com.qrcode.zxing.encoding.EncodingHandler;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.platformtools.Util;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements IWeiboHandler.Response so handleWeiboResponse can hand share results to onResponse,
 * and View.OnClickListener for the two share icons set in initView.
 */
public class ZJBByGenerateQRCodeActivity extends BaseActivity implements IWeiboHandler.Response, View.OnClickListener {

    private ImageView qrImgImageView;
    private ImageView weiboShareView;
    private ImageView wechatShareView;
    /**
     * Card layout that takes the long press; its drawing cache is what gets captured into mSaveMap
     * for sharing or saving.
     */
    private LinearLayout mMainContentLy;
    private ImageView qrMyCompanyHeadImg;
    private TextView qrMyCompanyNameTv;
    private TextView qrImgTipsTv;

    /**
     * 微博微博分享接口实例
     */
    private IWeiboShareAPI mWeiboShareAPI = null;
    /**
     * Passed to SsoHandler when shareWeiBo finds no valid token.
     */
    private WeiboAuth mWeiboAuth;
    /**
     * Read from AccessTokenKeeper on each shareWeiBo call, and replaced by AuthListener after SSO
     * completes.
     */
    private Oauth2AccessToken mAccessToken;
    /**
     * Set only when authorization starts; onActivityResult forwards results only while it is
     * non-null.
     */
    private SsoHandler mSsoHandler;

    // shareAction
    private ShareAction shareAction;
    //长按菜单选项
    private static final String[] SHARENAMES = { "发送给朋友", "保存图片", "打开官网"};
    /**
     * These ids match positions in SHARENAMES, because onLongClick sets each item's id to its
     * array index; the third item, index 2, is matched by the literal 2 in the dialog callback.
     */
    private static final int ShareToFriend = 0;
    private static final int SavePicture = 1;

    /**
     * Created on first use and then reused; each showUpdateDialog call resets its title, tip, list
     * and callback.
     */
    private ChooseDialog mChooseDialog;

    /**
     * Used only for the WeChat-installed check before the Umeng share; its app id depends on the
     * flavour check in onCreate.
     */
    private IWXAPI api;

    /**
     * Sends the image requests in sendPictureToWeChat, and always uses the first app id whatever
     * the flavour.
     */
    private IWXAPI wxApi;

    /**
     * Request code for the storage permission; onRequestPermissionsResult ignores any other code.
     */
    private static final int PERMISSION_SAVE_PIC = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_generate_qr_code);
        //调用UMShareAction，默认分享平台为微信
        shareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN);
        // The flavour lowercases to "zijinbao", so this branch and its app id are the ones used.
        if (BuildConfig.FLAVOR.toLowerCase().contains("zijinbao")) {
            //获取Wxapi实例
            api = WXAPIFactory.createWXAPI(ZJBByGenerateQRCodeActivity.this, "YOUR_WECHAT_APP_ID");
        } else {
            //获取Wxapi实例
            api = WXAPIFactory.createWXAPI(ZJBByGenerateQRCodeActivity.this, "YOUR_WECHAT_APP_ID_2");
        }
        // Unlike api, this client takes no flavour branch.
        wxApi = WXAPIFactory.createWXAPI(ZJBByGenerateQRCodeActivity.this, "YOUR_WECHAT_APP_ID");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "", "");


        // initView must run first, since initData writes into the views it looks up.
        initView();
        initData(savedInstanceState);
    }

    /**
     * Uses an exact match on the lowercased flavour, while onCreate uses contains, so a flavour
     * that only contains the name gets the other title here.
     */
    private void initView() {
        if (!BuildConfig.FLAVOR.toLowerCase().equals("zijinbao")) {
            BackHeaderHelper.init(this).setTitle("节点阿米巴二维码");
        } else {
            BackHeaderHelper.init(this).setTitle("资金保二维码");
        }
        qrImgImageView = findViewById(R.id.iv_qr_image);
        weiboShareView = findViewById(R.id.weibo_share);
        wechatShareView = findViewById(R.id.wechat_share);
        qrMyCompanyHeadImg = findViewById(R.id.img_company_head);
        qrMyCompanyNameTv = findViewById(R.id.iv_company_name);
        qrImgTipsTv = findViewById(R.id.iv_qr_image_text);
        weiboShareView.setOnClickListener(this);
        wechatShareView.setOnClickListener(this);
        mMainContentLy = findViewById(R.id.main_content);
        // The item list is rebuilt on every long press, with ids 0, 1 and 2 taken from the array
        // index. Returning true consumes the press so no click follows it.
        mMainContentLy.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<DialogValueHolder> list = new ArrayList<>();
                for (int i = 0; i < SHARENAMES.length; i++) {
                    DialogValueHolder valueHolder = new DialogValueHolder();
                    valueHolder.name = SHARENAMES[i];
                    valueHolder.id = i;
                    list.add(valueHolder);
                }
                showUpdateDialog(list);
                return true;
            }
        });
    }

    /**
     * Fills the shared dialog with the given items and routes the chosen id to share, save or open
     * the site.
     */
    private void showUpdateDialog(List<DialogValueHolder> list) {
        if (mChooseDialog == null) {
            mChooseDialog = new ChooseDialog(this);
        }
        mChooseDialog.setTitle("提 示");
        mChooseDialog.setTip("请选择您想要进行的操作.");
        mChooseDialog.setList(list);
        mChooseDialog.setCallback(new ChooseDialog.Callback() {
            @Override
            public void onItemClick(String name, int id) {
                switch (id) {
                    case ShareToFriend:
                        // Checks through api that WeChat is installed before any capture, so
                        // nothing is captured when it is missing.
                        if (!api.isWXAppInstalled()) {
                            App.showToast("当前设备未安装微信");
                            return;
                        }
                        // The card is captured only once; later actions reuse the first bitmap, so
                        // any change to the card after that is not reflected.
                        if (mSaveMap == null) {
                            mMainContentLy.setDrawingCacheEnabled(true);
                            mMainContentLy.buildDrawingCache();//启用DrawingCache并创建位图
                            mSaveMap = mMainContentLy.getDrawingCache();
                        }
                        // Wraps the captured bitmap. The panel lists WeChat because of the display
                        // list set in onCreate, and the callback is replaced on every share.
                        UMImage image = new UMImage(ZJBByGenerateQRCodeActivity.this, mSaveMap);
                        shareAction.withMedia(image);
                        shareAction.setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                //开始分享
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                //分享成功
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                //分享失败
                                App.showToast("分享失败了");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                //分享取消
                                App.showToast("分享取消了");
                            }
                        });
                        shareAction.open();
                        break;
                    // Captures the card the same way as the share case, then saves it, possibly
                    // only after the permission prompt.
                    case SavePicture:
                        if (mSaveMap == null) {
                            mMainContentLy.setDrawingCacheEnabled(true);
                            mMainContentLy.buildDrawingCache();//启用DrawingCache并创建位图
                            mSaveMap = mMainContentLy.getDrawingCache();
                        }
                        savePic();
                        break;
                    // Opens the site in a browser; the default link is swapped by an exact
                    // lowercased flavour match.
                    case 2:
                        String webUrl = "http://www.product.example/m/index.html?appName=jdamb";
                        if (BuildConfig.FLAVOR.toLowerCase().equals("zijinbao")) {
                            webUrl = "https://www.product.example?appName=zjb";
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                        startActivity(intent);
                        break;
                }
            }
        });
        mChooseDialog.show();
    }

    /**
     * Without the storage permission it shows the explanation, asks for permission and returns;
     * the save then happens in onRequestPermissionsResult. Either way the file name is the current
     * millisecond count plus ".jpeg".
     */
    private void savePic() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            App.showToast("对存储空间权限申请说明：便于您使用该功能保存分享图片，请您确认授权，否则将无法使用该功能");
            PermissionManager.requestPermissionsWithExplanation(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "对存储空间权限申请说明：便于您使用该功能保存分享图片，请您确认授权，否则将无法使用该功能", PERMISSION_SAVE_PIC);
        } else {
            saveBitmap(mSaveMap, System.currentTimeMillis() + ".jpeg");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PERMISSION_SAVE_PIC == requestCode) {
            // An empty result array, as from a cancelled request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveBitmap(mSaveMap, System.currentTimeMillis() + ".jpeg");
            } else {
                App.showToast("无法使用存储权限，请到系统中设置");
            }
        }
    }

    /**
     * Stays null until a menu action captures the card, and is released in finish.
     */
    private Bitmap mSaveMap;

    /*
     * 保存图片到相册目录
     */
    void saveBitmap(Bitmap bitmap, String bitName) {
        // Writes the bitmap as a JPEG under the external storage DCIM folder (a Camera subfolder
        // for one device brand) and registers it with MediaStore. A null bitmap returns at once
        // with no message.
        String brand = Build.BRAND;
        String fileName;
        if (bitmap == null) {
            return;
        }
        if (brand.equals("Xiaomi")) { // 小米手机
            fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + bitName;
        } else {
            fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + bitName;
        }

        File file = new File(fileName);
        // Any file already at the path is removed first; with millisecond names this only happens
        // when two saves share a millisecond.
        if (file.exists()) {
            file.delete();
        }
        // Quality 100 is the maximum JPEG quality. The success toast and MediaStore entry happen
        // only when compress returns true.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
                App.showToast("保存图片成功");

                // Records the path and MIME type in MediaStore so gallery apps can list the new
                // image.
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            App.showToast("保存图片失败");
            return;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The scan broadcast is sent even when compressing or writing failed, so it can name an
        // empty or partly written file.
        Uri uri = Uri.parse("file://" + fileName);
        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        sendBroadcast(localIntent);
    }

    /**
     * Sets the default icon first and then overrides it for two flavours, so any other flavour
     * keeps ic_launcher. The name label uses the same exact flavour match as the title.
     */
    private void initData(Bundle savedInstanceState) {
        qrMyCompanyHeadImg.setImageResource(R.mipmap.ic_launcher);
        if (BuildConfig.FLAVOR.toLowerCase().equals("zijinbao")) {
            qrMyCompanyHeadImg.setImageResource(R.mipmap.ic_launcher2);
        } else if (BuildConfig.FLAVOR.toLowerCase().equals("cloudcashier")) {
            qrMyCompanyHeadImg.setImageResource(R.mipmap.ic_launcher3);
        }
        if (!BuildConfig.FLAVOR.toLowerCase().equals("zijinbao")) {
            qrMyCompanyNameTv.setText("节点阿米巴官网");
        } else {
            qrMyCompanyNameTv.setText("资金保官网");
        }

        qrImgTipsTv.setText("扫一扫上面的二维码打开官网");
        weiboShareView.setImageDrawable(getResources().getDrawable(R.mipmap.sina_logo));
        wechatShareView.setImageDrawable(getResources().getDrawable(R.mipmap.wechat_logo));

        // 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了），
        // 需要调用 {@link IWeiboShareAPI#handleWeiboResponse} 来接收微博客户端返回的数据。
        // 执行成功，返回 true，并调用 {@link IWeiboHandler.Response#onResponse}；
        // 失败返回 false，不调用上述回调
        if (savedInstanceState != null) {
            // A non-null saved state means the activity was recreated, so a Weibo result may still
            // be waiting in the launch intent.
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }

        // Runs last, once the card's other views are filled.
        generateQRCode();
    }

    /**
     * Routes clicks on the two share icons by view id; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wechat_share:
                shareWeiXin();
                break;

            case R.id.weibo_share:
                shareWeiBo();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the apply link from App's host and the three values, added as given with no encoding,
     * so a value containing & or = changes the query. The link is logged at error level before it
     * is returned.
     */
    private String getCompanyMsg(String departId, String departName, String number) {
        StringBuffer sb = new StringBuffer();
        sb.append(App.getInstance().mHost);
        sb.append("/dataMining/rest/AppDataWs/applyToDepart.html?departId=");
        sb.append(departId);
        sb.append("&departName=");
        sb.append(departName);
        sb.append("&number=");
        sb.append(number);

        Log.e("authtype", sb.toString());
        return sb.toString();
    }

    /**
     * Sizes and renders the QR code into qrImgImageView. On portrait 1080x1920 the width is 1080 ×
     * 0.8 = 864; on landscape 1920x1080 it is 1080 × 0.5 = 540. A WriterException is only logged,
     * leaving the view empty, and then getImageObj and getBitmap fall back to a launcher icon.
     */
    private void generateQRCode() {
        try {
            int qrWidth;
            // 根据横竖屏设置二维码宽度(竖屏取屏幕宽度的80%，横屏取屏幕高度的50%)
            if (App.getInstance().mScreenWidth < App.getInstance().mScreenHeight) {
                qrWidth = (int) (App.getInstance().mScreenWidth * 0.8);
            } else {
                qrWidth = (int) (App.getInstance().mScreenHeight * 0.5);
            }
            String qr;
            // The product type flag overrides the site link with the download page link, and each
            // is chosen per lowercased flavour name.
            qr = "https://www.product.example?appName=zjb";
            if (!BuildConfig.FLAVOR.toLowerCase().equals("zijinbao")) {
                qr = "http://www.product.example/m/index.html?appName=jdamb";
            }
            // The session's productType flag swaps the site link for a download page link, which
            // is again picked by exact lowercased flavour.
            if(App.getInstance().mSession.userPO.productType){
                qr = "https://www.product.example/m/JHJdownload.html?appName=zjb";
                if (!BuildConfig.FLAVOR.toLowerCase().equals("zijinbao")) {
                    qr = "https://www.product.example/m/JHJdownload.html?appName=jdamb";
                }
            }

            if (!qr.equals("")) {

                Bitmap qRCodeBmp = EncodingHandler.createQRCode2(qr, qrWidth);
                qrImgImageView.setImageBitmap(qRCodeBmp);
            } else {
                App.showToast("二维码生成失败");
            }

        } catch (WriterException e) {

            Log.e("generate QRCode Error", e.toString());
        }
    }

    /**
     * 分享微博
     */
    private void shareWeiBo() {
        // The token is read from storage on every tap. With a valid token it shares straight away
        // when checkEnvironment allows it; otherwise it starts SSO, and AuthListener shares after
        // authorization.
        mAccessToken = AccessTokenKeeper.readAccessToken(ZJBByGenerateQRCodeActivity.this);
        if (mAccessToken.isSessionValid()) {
            try {
                // 查看 SDK 是否支持微博客户端分享，如果不支持 Toast 提示
                boolean isInstalledWeibo = mWeiboShareAPI.checkEnvironment(true);
                if (isInstalledWeibo) {
                    sendMessage();
                }
            } catch (WeiboShareException e) {
                Log.e("weiboShare", e.toString());
                Toast.makeText(ZJBByGenerateQRCodeActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        } else {
            // 未授权，进行授权
            mSsoHandler = new SsoHandler(ZJBByGenerateQRCodeActivity.this, mWeiboAuth);
            mSsoHandler.authorize(new AuthListener());
        }
    }

    /**
     * Receives the SSO result: a valid token is stored and the share goes ahead; otherwise a
     * failure toast shows the returned code, if any.
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(ZJBByGenerateQRCodeActivity.this, mAccessToken);
                sendMessage();
            } else {
                String code = values.getString("code");
                String message = "failed";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(ZJBByGenerateQRCodeActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(ZJBByGenerateQRCodeActivity.this, getString(R.string.app_cancel), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(ZJBByGenerateQRCodeActivity.this, getString(R.string.auth_fail) + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Offers the two options from send_img_item; index 0 sends to a WeChat chat and index 1 to the
     * timeline, and any other index does nothing.
     */
    private void shareWeiXin() {
        AlertManager.OnAlertSelectId onAlertSelId = new AlertManager.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        sendPictureToWeChat(0);
                        break;
                    case 1:
                        sendPictureToWeChat(1);
                        break;
                    default:
                        break;
                }
            }
        };
        AlertManager.showAlert(ZJBByGenerateQRCodeActivity.this, getString(R.string.send_img), getResources().getStringArray(R.array.send_img_item), null, onAlertSelId, null);
    }

    /**
     * Makes a request id from the type and the current milliseconds, so "img" gives "img" followed
     * by that count; a null type gives the count alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()): (type + System.currentTimeMillis());
    }

    /**
     * Needed because returning from the Weibo client delivers its result as a new intent to this
     * activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
        // {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * 处理微博客户端返回的分享结果
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Only error codes 0, 1 and 2 get a toast; any other code is silently ignored.
        switch (baseResp.errCode) {
            case 0:
                Toast.makeText(ZJBByGenerateQRCodeActivity.this, getString(R.string.share_success), Toast.LENGTH_LONG).show();
                break;

            case 1:
                Toast.makeText(ZJBByGenerateQRCodeActivity.this, getString(R.string.share_cancel), Toast.LENGTH_LONG).show();
                break;

            case 2:
                Toast.makeText(ZJBByGenerateQRCodeActivity.this, getString(R.string.share_fail) + "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG)
                        .show();
                break;
        }
    }

    /*****************************
     * 第三方应用发送请求消息到微博，唤起微博分享界面
     ****************************/
    private void sendMessage() {
        // Builds a single image message and hands it to the Weibo client; the transaction id is
        // the bare millisecond count, with no type prefix.
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = getImageObj();
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        mWeiboShareAPI.sendRequest(request);
    }

    /**
     * Uses the shown QR bitmap when there is one, else a launcher icon picked by lowercased flavour
     * name. The drawable must be a BitmapDrawable or the cast throws.
     */
    private ImageObject getImageObj() {
        // The first flavour branch and the final fallback load the same icon.
        ImageObject imageObject = new ImageObject();
        BitmapDrawable bitmapDrawable = null;
        if (qrImgImageView != null && qrImgImageView.getDrawable() != null) {
            bitmapDrawable = (BitmapDrawable) qrImgImageView.getDrawable();
        } else {
            if (BuildConfig.FLAVOR.toLowerCase().equals("jdamb")) {
                bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher);
            } else if (BuildConfig.FLAVOR.toLowerCase().equals("zijinbao")) {
                bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher2);
            } else if (BuildConfig.FLAVOR.toLowerCase().equals("cloudcashier")) {
                bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher3);
            } else if (BuildConfig.FLAVOR.toLowerCase().equals("dataassets")) {
                bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher4);
            } else {
                bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher);
            }
        }
        imageObject.setImageObject(bitmapDrawable.getBitmap());
        return imageObject;
    }

    /**
     * Uses the same choice as getImageObj, but returns the raw bitmap that sendPictureToWeChat
     * needs.
     */
    private Bitmap getBitmap() {
        BitmapDrawable bitmapDrawable = null;
        if (qrImgImageView != null && qrImgImageView.getDrawable() != null) {
            bitmapDrawable = (BitmapDrawable) qrImgImageView.getDrawable();
        } else {
            if (BuildConfig.FLAVOR.toLowerCase().equals("jdamb")) {
                bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher);
            } else if (BuildConfig.FLAVOR.toLowerCase().equals("zijinbao")) {
                bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher2);
            } else if (BuildConfig.FLAVOR.toLowerCase().equals("cloudcashier")) {
                bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher3);
            } else if (BuildConfig.FLAVOR.toLowerCase().equals("dataassets")) {
                bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher4);
            } else {
                bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher);
            }
        }
        return bitmapDrawable.getBitmap();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (data != null && mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void sendPictureToWeChat(int scene) {

        // Sends the full QR bitmap (or the fallback icon) as the image.
        Bitmap bmp = getBitmap();
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail is forced to 150x150, so a bitmap that is not square is stretched.
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        msg.thumbData = Util.bmpToByteArray(thumb, false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // Scene 1 maps to the timeline and 0 to a chat session; any other value leaves the
        // request's default scene.
        if (1 == scene) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (0 == scene) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        wxApi.sendReq(req);
    }

    /**
     * The captured card is the card view's own drawing cache, so the view releases it when the
     * activity finishes; it must not be used after this.
     */
    @Override
    public void finish() {
        // Drops the view's drawing cache only when a capture happened, so nothing is done if no
        // menu action ran.
        super.finish();
        if (mSaveMap != null) {
            mMainContentLy.destroyDrawingCache();
        }
    }

    /**
     * Builds an explicit intent with no extras; the activity reads its intent only to pass it to
     * the Weibo handler after recreation.
     */
    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, ZJBByGenerateQRCodeActivity.class);
    }

}
