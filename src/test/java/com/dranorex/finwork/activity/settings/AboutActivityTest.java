/*
 * Drives the about screen and the page it links to under Robolectric. The first test checks the
 * header, the version text, the logo resource, and that each of three links opens ExplainActivity
 * with a title and a page url. The second test launches ExplainActivity directly and checks its
 * header, the WebView's last loaded url, that a WebViewClient is attached, and that the back
 * button finishes the activity.
 */
package com.dranorex.finwork.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranorex.finwork.App;
import com.dranorex.finwork.R;
import com.dranorex.finwork.activity.app.ExplainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsVersionLogoAndOpensEachLink() {
        // The version name is set on the App singleton before the activity is built, because the
        // screen is expected to show exactly this value once setup has run.
        App.getInstance().mVersionName = "3.9.12";
        AboutActivity ac = Robolectric.buildActivity(AboutActivity.class,
                AboutActivity.getLaunchIntent(App.getInstance())).setup().get();
        assertEquals("关于", ((TextView) ac.findViewById(R.id.header_title)).getText().toString());
        assertEquals("3.9.12", ((TextView) ac.findViewById(R.id.tv_version)).getText().toString());
        ImageView logo = ac.findViewById(R.id.iv_user_header);
        // getCreatedFromResId reports which resource the drawable was inflated from, so this pins
        // the logo to about_logo2 without comparing bitmaps.
        assertEquals(R.mipmap.about_logo2, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // The three arrays are parallel: index i pairs a view id with its expected label and with
        // the html file its url must end with. For example, i = 1 is the privacy link, whose url
        // must end in /m/privacyPolicyzjb.html.
        int[] ids = {R.id.use_agree, R.id.privacy, R.id.knowledge};
        String[] titles = {"用户服务协议", "隐私权政策", "知识产权声明"};
        String[] pages = {"customerService.html", "privacyPolicyzjb.html", "intellectualPropertyDeclaration.html"};
        for (int i = 0; i < ids.length; i++) {
            TextView link = ac.findViewById(ids[i]);
            assertEquals(titles[i], link.getText().toString());
            link.performClick();
            // getNextStartedActivity removes the intent from Robolectric's queue, so each pass of
            // the loop sees only the intent started by its own click.
            Intent intent = shadowOf(ac).getNextStartedActivity();
            assertEquals(ExplainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(titles[i], intent.getStringExtra("title"));
            assertTrue(intent.getStringExtra("url").endsWith("/m/" + pages[i]));
        }
    }

    @Test
    public void explainShowsTitleAndLoadsUrlAndBackFinishes() {
        String url = "https://vendor.example/m/customerService.html";
        ExplainActivity ac = Robolectric.buildActivity(ExplainActivity.class, ExplainActivity.getLaunchIntent(
                App.getInstance(), "用户服务协议", url)).setup().get();
        assertEquals("用户服务协议", ((TextView) ac.findViewById(R.id.header_title)).getText().toString());
        WebView webView = ac.findViewById(R.id.webView);
        // The shadow records the url handed to the WebView without fetching it, so the test needs
        // no network.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // 页内链接与跳转留在本页
        assertNotNull(shadowOf(webView).getWebViewClient());
        ac.findViewById(R.id.header_back_button).performClick();
        assertTrue(ac.isFinishing());
    }
}
