/*
 * Robolectric run that signs in against a locally running server. It confirms the privacy dialog
 * if that is the latest dialog, fills phone and password from system properties with built-in
 * defaults, taps login, and waits for either the login activity to finish or a toast. On success
 * it builds HomeActivity from the intent the login screen started and waits until tilesShown
 * holds. Either way it prints the reached screen's visible texts and those of any showing dialog,
 * then tries to save a PNG of the decor view.
 */
package com.dranorex.finwork;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dranorex.finwork.activity.newac.HomeActivity;
import com.dranorex.finwork.activity.newac.LoginActivity;
import com.dranorex.finwork.activity.newfrag.HomeMessageFragment;
import com.dranorex.finwork.widget.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * README 的启动器（不是测试，名字不以 Test 结尾）：服务器替代品已在 App 默认的 mHost（127.0.0.1:8421）上运行时，
 * 启动登录页、同意隐私政策、用 -Dphone / -Dpassword 登录，等到主页和它的格子出现，
 * 把到达的画面写成 target/screenshots/home.png，并打印画面上可见的文字。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() runs the activity through create, start and resume, so any privacy dialog is
        // already shown when it is read next.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy instanceof PrivacyDialog) {
            privacy.findViewById(R.id.btn_right).performClick();
        }
        ((EditText) login.findViewById(R.id.et_phone)).setText(System.getProperty("phone", "13800000001"));
        ((EditText) login.findViewById(R.id.et_password)).setText(System.getProperty("password", "123456"));
        login.findViewById(R.id.btn_login).performClick();
        // Finishing means the login succeeded, and a toast without finishing is treated as failure
        // below. waitFor fails the run after its timeout if neither happens.
        TestUtil.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);

        Activity reached = login;
        if (login.isFinishing()) {
            // Robolectric records the next activity instead of launching it, so the intent taken
            // from the login shadow is used to build HomeActivity by hand.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                    shadowOf(login).getNextStartedActivity()).setup().get();
            TestUtil.waitFor(() -> tilesShown(home));
            // 再给角标计数和轮播图一点时间
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            reached = home;
        } else {
            System.out.println("sign-in failed: " + ShadowToast.getTextOfLatestToast());
        }

        System.out.println("screen reached: " + reached.getClass().getSimpleName());
        printTexts(reached.getWindow().getDecorView());
        // Only the latest dialog is checked; earlier dialogs that are still showing are not
        // printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog " + dialog.getClass().getSimpleName() + ":");
            printTexts(dialog.getWindow().getDecorView());
        }
        try {
            View decor = reached.getWindow().getDecorView();
            // The decor view's size comes from the layout done during setup and idling.
            // createBitmap throws when that size is zero, which also ends in the catch below.
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            File out = new File("target/screenshots/home.png");
            // Creates target/screenshots when it does not exist yet.
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("no native graphics here (" + e + "): the texts above are the screen");
        }
    }

    /** 首页格子已显示，或没有公司时显示了提示 */
    private static boolean tilesShown(HomeActivity home) {
        // Only the first HomeMessageFragment that has a view decides the result; fragments without
        // a view are passed over.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMessageFragment && f.getView() != null) {
                if (f.getView().findViewById(R.id.tip_main).getVisibility() == View.VISIBLE) {
                    return true;
                }
                ListView lv = findList(f.getView());
                // getCount includes added header views, so only a count above the header count
                // means real rows are present. For example, one header with a count of 1 is still
                // false.
                return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount();
            }
        }
        return false;
    }

    /**
     * Searches depth-first and returns the first ListView in child order, or null if there is
     * none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView lv = findList(((ViewGroup) v).getChildAt(i));
                if (lv != null) {
                    return lv;
                }
            }
        }
        return null;
    }

    private static void printTexts(View v) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!v.isShown()) {
            return;
        }
        // Empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
