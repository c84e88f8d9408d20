/*
 * Shows the user's share code and a QR code of their share link, and lets them share that link to
 * WeChat through the Umeng share SDK. onCreate picks the WeChat app id by build flavor and adjusts
 * the header, then initView wires the clicks and disables the gains entry, and initData requests
 * the share code through ServerApi. The reply reaches handleResponse through BaseServerListener,
 * and showData stores shareData, enables the gains entry, draws the QR code and attaches a web
 * link to shareAction. The click handlers read that stored state, and finish cancels pending
 * network calls.
 */
package com.dranorex.finwork.activity.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dranorex.finwork.App;
import com.dranorex.finwork.BuildConfig;
import com.dranorex.finwork.R;
import com.dranorex.finwork.api.ServerApi;
import com.dranorex.finwork.model.net.GetShareReq;
import com.dranorex.finwork.model.net.GetShareRes;
import com.dranorex.finwork.net.BaseResponse;
import com.dranorex.finwork.net.ServerListener;
import com.dranorex.finwork.util.CommonUtils;
import com.github.zackratos.ultimatebar.UltimateBar;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.SoftReference;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mQrImageView;
    private TextView mShareCodeTv;
    /**
     * Stays null until a successful share-code response reaches showData; both click branches
     * depend on it.
     */
    private GetShareRes.GetShareData shareData;
    /**
     * Built in initData; web media is attached only when the response carries a non-empty
     * shareUrl.
     */
    private ShareAction shareAction;
    /**
     * Used here only to check whether WeChat is installed before sharing.
     */
    private IWXAPI api;
    private TextView  mZhanJiTv;
    /**
     * A client for this screen alone, with every timeout set to 60000 ms (60 s), so finish can
     * cancel exactly this screen's calls.
     */
    protected final OkHttpClient mHttpClient = new OkHttpClient.Builder()
            .callTimeout(60000, TimeUnit.MILLISECONDS)
            .connectTimeout(60000, TimeUnit.MILLISECONDS)
            .readTimeout(60000, TimeUnit.MILLISECONDS)
            .writeTimeout(60000, TimeUnit.MILLISECONDS)
            .build();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // build variant name decides which WeChat app id is used
        if(BuildConfig.FLAVOR.toLowerCase().contains("zijinbao")){
            api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_ZIJINBAO");
        }else {
            api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_DEFAULT");
        }


        setContentView(R.layout.activity_share);
        //沉浸式任务栏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            View view = findViewById(R.id.view);

            // The header view is sized against its parent, so its params are ConstraintLayout
            // params.
            ConstraintLayout.LayoutParams lp= (ConstraintLayout.LayoutParams) view.getLayoutParams();

            // The header takes 28% of the parent's height so it can extend under the now
            // transparent status bar.
            lp.matchConstraintPercentHeight = 0.28f;

            view.setLayoutParams(lp);
            TextView title=findViewById(R.id.title);

            ConstraintLayout.LayoutParams tlp= (ConstraintLayout.LayoutParams) title.getLayoutParams();
            // Bias 0.05 places the title near the top of its constrained space.
            tlp.verticalBias=0.05f;
            title.setLayoutParams(tlp);

            ColorDrawable transparentStatusBarDrawable = new ColorDrawable(Color.TRANSPARENT);

            // Makes the status bar transparent, so the header colour shows behind it.
            UltimateBar.Companion.with(this).statusDrawable(transparentStatusBarDrawable).create().transparentBar();

        }
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.header_back_button).setOnClickListener(this);
        mQrImageView = findViewById(R.id.qr_code);
        findViewById(R.id.zhanji).setOnClickListener(this);
        findViewById(R.id.tuijian).setOnClickListener(this);
        mShareCodeTv = findViewById(R.id.share_code_tv);
        mZhanJiTv =  findViewById(R.id.zhanji);
        mZhanJiTv.setOnClickListener(this);
        mZhanJiTv.setTextColor(ContextCompat.getColor(this,R.color.text_gray));
        // Kept grey and disabled until showData runs, so the gains click can rely on shareData
        // being set.
        mZhanJiTv.setEnabled(false);

    }

    private void initData() {
        shareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN);

        GetShareReq req = new GetShareReq();
        // An exact match, unlike the substring checks for the other flavor; for any other flavor
        // appName keeps its default.
        if(BuildConfig.FLAVOR.toLowerCase().equals("jiedianamb")){
            req.appName="节点阿米巴";
        }
        // The request runs asynchronously, and its result comes back through BaseServerListener.
        ServerApi.getShareCode(mHttpClient, req, new BaseServerListener(this));

    }

    /**
     * Static, so it holds no implicit reference to the activity; the soft reference lets a pending
     * request avoid keeping the screen in memory.
     */
    public static class BaseServerListener implements ServerListener {
        SoftReference<ShareActivity> softReference;
        public BaseServerListener(ShareActivity activity){
            softReference = new SoftReference<ShareActivity>(activity);

        }
        @Override
        public void onCompleted(BaseResponse response) {
            // If the activity has been collected, the response is dropped.
            if(softReference.get() == null) return;
            softReference.get().handleResponse(response);
        }
    }

    protected void handleResponse(BaseResponse res) {
        // Other response types are ignored. A failure shows a toast and leaves the share state
        // empty.
        if(res instanceof GetShareRes){
            if(res.isSuccess()) {
                GetShareRes getShareRes = (GetShareRes) res;
                showData(getShareRes);
            }else{
                // Return code 90005 means the user has not joined a company, so sharing is not
                // possible.
                if(TextUtils.equals(res.returnCode,"90005")){
                    App.showToast("暂未加入公司无法分享");
                }else {
                    App.showToast("获取分享码失败");
                }
            }
        }
    }

    void showData(GetShareRes res){
           shareData = res.shareData;
            mZhanJiTv.setEnabled(true);
            mZhanJiTv.setTextColor(Color.WHITE);
            mShareCodeTv.setText(res.shareData.shareCode);
            // With an empty URL, only the code text is shown: there is no QR code and no media,
            // and the share button then asks the user to reload.
            if(!TextUtils.isEmpty(res.shareData.shareUrl)) {
                // The QR side is 40% of the screen width, e.g. 1080 px gives 432 px.
                int size = (int) (App.getInstance().mScreenWidth * 0.4);
                Bitmap logoBitmap;
                if(BuildConfig.FLAVOR.toLowerCase().contains("zijinbao")){//资金保
                    logoBitmap= BitmapFactory.decodeResource(getResources(),R.mipmap.zjb_lc);
                }else{
                    logoBitmap= BitmapFactory.decodeResource(getResources(),R.mipmap.ycn_lc);
                }

                // The code is drawn in opaque dark red (184, 17, 50), with the flavor's logo.
                Bitmap qrCode = CommonUtils.createQRCodeBitmap(res.shareData.shareUrl,size, Color.argb(255,184,17,50),0,logoBitmap,0.15f);
                mQrImageView.setImageBitmap(qrCode);
                UMWeb web = new UMWeb(res.shareData.shareUrl);
                // This branch reads the App flag, whereas the logo choice above reads the flavor
                // name.
                if(App.getInstance().isZiJinBao){//资金保
                    web.setTitle("资金保:企业经营实时数据的仪表盘");
                    web.setDescription("经营数据实时可视;现金流安全自控;财务智能化管理;掌上资金共管");
                    web.setThumb(new UMImage(this, R.mipmap.share_thum_zjb));
                } else{
                    web.setThumb(new UMImage(this, R.mipmap.share_thum_jdb));
                    web.setTitle("节点阿米巴:解放老板，激发企业活力");
                    web.setDescription("固化阿米巴模式;任意建立核算单元;降低阿米巴核算工作量;银企直连数据权威公信力");
                }

                shareAction.withMedia(web);

            }
    }

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context,ShareActivity.class);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_back_button:
                finish();
                break;
            case R.id.tuijian:
                // Sharing needs both a response and a URL, the same condition under which showData
                // attached the web media.
                if(shareData != null && !TextUtils.isEmpty(shareData.shareUrl)){
                    if(!api.isWXAppInstalled()){
                        App.showToast("当前设备未安装微信");
                        return;
                    }
                    // A new callback is set on each click and replaces the previous one. Only
                    // error and cancel give feedback.
                    shareAction.setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }
                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            App.showToast("分享失败了");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            App.showToast("分享取消了");
                        }
                    }).open();
                }else{
                    App.showToast("请重新加载界面");
                }

                break;
            case R.id.zhanji:
                // Safe to dereference because this view is enabled only after showData has set
                // shareData.
                startActivity(CombatGainsActivity.getLaunchIntent(this,shareData.shareCode));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng SDK so it can finish the share flow and call the
        // listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Cancels all calls on this screen's client, including the share-code request, so no late
        // response updates a closing screen.
        mHttpClient.dispatcher().cancelAll();
    }
}
