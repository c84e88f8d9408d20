/*
 * Builds the About screen, which shows the app version, a logo and a system title chosen by build
 * flavor, and three rows that each open a document page. onCreate sets the layout first, then
 * initView looks up the views and attaches click handlers. Each handler starts ExplainActivity
 * with a title and a web address.
 */
package com.dranorex.finwork.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranorex.finwork.App;
import com.dranorex.finwork.BuildConfig;
import com.dranorex.finwork.R;
import com.dranorex.finwork.activity.BackHeaderHelper;
import com.dranorex.finwork.activity.app.ExplainActivity;
import com.dranorex.finwork.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    /**
     * 进入关于软件
     * @param context
     * @return Intent
     */
    public static Intent getLaunchIntent(Context context) {
        // The intent carries no extras, so callers only need a context to open this screen.
        return new Intent(context, AboutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before initView, because every findViewById there reads
        // views from it.
        setContentView(R.layout.activity_about);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        BackHeaderHelper.init(this).setTitle("关于");

        TextView tvVersion = findViewById(R.id.tv_version);
        // The version text comes from the App singleton's mVersionName field, not from
        // BuildConfig.
        tvVersion.setText(App.getInstance().mVersionName);
        ImageView ivUserHeader = findViewById(R.id.iv_user_header);

        // The flavor is lowercased before each compare, so any casing of these names matches. The
        // zijinbao branch keeps the layout's title and swaps only the logo, while the final else
        // keeps the layout's logo and sets only the title.
        if(BuildConfig.FLAVOR.toLowerCase().equals("zijinbao")){
            ivUserHeader.setImageResource(R.mipmap.about_logo2);
        }else if(BuildConfig.FLAVOR.toLowerCase().equals("cloudcashier")){
            ((TextView)findViewById(R.id.title_name)).setText("云出纳系统");
            ivUserHeader.setImageResource(R.mipmap.about_logo3);
        }else if(BuildConfig.FLAVOR.toLowerCase().equals("dataassets")){
            ((TextView)findViewById(R.id.title_name)).setText("数据资产系统");
            ivUserHeader.setImageResource(R.mipmap.about_logo4);
        }else {
            ((TextView)findViewById(R.id.title_name)).setText("节点阿米巴系统");
        }

        /**
         * 用户协议
         */
        findViewById(R.id.use_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ExplainActivity receives a page title and a web address, and each row passes its
                // own pair.
                startActivity(ExplainActivity.getLaunchIntent(AboutActivity.this,"用户服务协议","https://vendor.example/m/customerService.html"));
            }
        });
        /**
         * 隐私政策
         */
        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ExplainActivity.getLaunchIntent(AboutActivity.this,"隐私权政策","https://vendor.example/m/privacyPolicyzjb.html"));

            }
        });

        findViewById(R.id.knowledge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ExplainActivity.getLaunchIntent(AboutActivity.this,"知识产权声明","https://vendor.example/m/intellectualPropertyDeclaration.html"));
            }
        });

    }

}
