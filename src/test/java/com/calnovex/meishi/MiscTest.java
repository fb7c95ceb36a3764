/*
 * Exercises screens that need little server data: the home screen's navigation, cache clearing and
 * the share panel in settings, feedback, the about screen and the in-app web page. Each test
 * launches a screen through AppTestCase.launch and drives it with click, which runs queued
 * main-thread work after each tap. It then checks views, toasts, dialogs or the intents the screen
 * started. The helpers openSharePanel and wechatShare open the share popup, check that the window
 * is dimmed to half alpha, and capture the intent handed to WeChat.
 */
package com.calnovex.meishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnovex.meishi.activity.AboutActivity;
import com.calnovex.meishi.activity.FeedBackActivity;
import com.calnovex.meishi.activity.HomeActivity;
import com.calnovex.meishi.activity.SearchActivity;
import com.calnovex.meishi.activity.SettingActivity;
import com.calnovex.meishi.activity.SortActivity;
import com.calnovex.meishi.activity.SubmitWorksActivity;
import com.calnovex.meishi.activity.WebViewActivity;
import com.calnovex.meishi.fragment.MineFragment;
import com.calnovex.meishi.http.ApiConfigs;
import com.slh.library.help.Constant;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MiscTest extends AppTestCase {

    /**
     * The Robolectric application of the current test; its package manager is where the sharing
     * tests register the WeChat and QQ packages, and its shadow records popups and activities
     * started through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeShowsMineAndOpensSearchCategoriesAndPublishing() {
        // resetSession has cleared the token, so home opens on the mine fragment and the name slot
        // shows the sign-in label rather than a user name.
        HomeActivity home = launch(HomeActivity.class);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_home_content) instanceof MineFragment);
        assertEquals("登录", ((TextView) home.findViewById(R.id.tv_mine_name)).getText().toString());
        click(home.findViewById(R.id.tv_home_search));
        // follow pops the intent the click started and launches it, so each later click is checked
        // against its own intent rather than an earlier one still queued.
        follow(home, SearchActivity.class);
        click(home.findViewById(R.id.tv_home_sort));
        follow(home, SortActivity.class);
        click(home.findViewById(R.id.tv_home_submit));
        follow(home, SubmitWorksActivity.class);
    }

    @Test
    public void clearingTheCacheShowsProgressThenDone() throws Exception {
        // A 2 KB file in a subfolder of the cache gives the clear something to delete, so the
        // final exists check proves files were removed.
        File cached = new File(app.getCacheDir(), "pictures/a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity setting = launch(SettingActivity.class);
        click(setting.findViewById(R.id.tv_setting_clear_cache));
        // The dialog is read right after the click and must still be showing, so the clear is
        // expected to finish later; its completion toast is what the test waits on.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitForToast("清理完成");
        assertFalse(progress.isShowing());
        assertFalse(cached.exists());
    }

    @Test
    public void sharePanelSharesToWechatFriendsAndMoments() {
        // A package under WeChat's name is installed before the screen launches, so the share
        // buttons see it as present.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        SettingActivity setting = launch(SettingActivity.class);
        // The scene value in the request bundle tells the two buttons apart: 0 for the friends
        // button, 1 for the moments button.
        assertEquals(0, wechatShare(setting, R.id.ll_share_wechat).getInt("_wxapi_sendmessagetowx_req_scene"));
        android.os.Bundle moments = wechatShare(setting, R.id.ll_share_wechat_circle);
        assertEquals(1, moments.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals("味食", moments.getString("_wxobject_title"));
        assertEquals("分享美食记录", moments.getString("_wxobject_description"));
        assertEquals("http://cdn.example/5d073a64aa672_admin_sm_html.html", moments.getString("_wxwebpageobject_webpageUrl"));
        // Only a non-empty thumbnail is required; its bytes are not compared.
        assertTrue(moments.getByteArray("_wxobject_thumbdata").length > 0);

        // The panel is opened again to check closing: the back button dismisses it and the window
        // alpha returns from 0.5 to 1.
        PopupWindow popup = openSharePanel(setting);
        click(popup.getContentView().findViewById(R.id.pop_back));
        assertFalse(popup.isShowing());
        assertEquals(1f, setting.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void sharePanelHandsQqSharesToTheQqApps() throws Exception {
        SettingActivity setting = launch(SettingActivity.class);
        click(openSharePanel(setting).getContentView().findViewById(R.id.ll_share_qq));
        // With no QQ package registered, the button only toasts and starts nothing.
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setting).getNextStartedActivity());

        // Each QQ package gets a share activity with an ACTION_SEND text/plain filter in the
        // default category, so the package manager can resolve a plain-text send intent to it.
        for (String qq : new String[]{"com.tencent.mobileqq", "com.qzone"}) {
            ComponentName share = new ComponentName(qq, qq + ".ShareActivity");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addDataType("text/plain");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
        }
        click(openSharePanel(setting).getContentView().findViewById(R.id.ll_share_qq));
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", intent.getPackage());
        // The shared text joins title, description and page address with newlines, the same three
        // values the WeChat test reads from separate bundle keys.
        assertEquals("味食\n分享美食记录\nhttp://cdn.example/5d073a64aa672_admin_sm_html.html", intent.getStringExtra(Intent.EXTRA_TEXT));
        click(openSharePanel(setting).getContentView().findViewById(R.id.ll_share_qzone));
        assertEquals("com.qzone", shadowOf(setting).getNextStartedActivity().getPackage());
    }

    @Test
    public void feedbackNeedsTextThenReachesTheServer() {
        // Feedback is sent with a session, so a fresh account is registered and signed in first.
        signIn(newAccount());
        FeedBackActivity feedback = launch(FeedBackActivity.class);
        // With the box empty, the submit only warns and the screen stays open.
        click(feedback.findViewById(R.id.tv_submit_feedback));
        assertEquals("请输入您宝贵的意见!", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望多一些烘焙菜谱");
        click(feedback.findViewById(R.id.tv_submit_feedback));
        waitForToast("提交成功!");
        // Once the server accepts the feedback, the screen finishes itself.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreements() {
        AboutActivity about = launch(AboutActivity.class);
        assertEquals("版本:1.0", ((TextView) about.findViewById(R.id.ab_vs)).getText().toString());
        click(about.findViewById(R.id.tv_fuwuxieyi));
        Intent service = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("服务协议", service.getStringExtra("title_name"));
        // Both agreement links open WebViewActivity with a title extra and a page address under
        // ApiConfigs.BASE_URL.
        assertEquals(ApiConfigs.BASE_URL + "fuwuxieyi.html", service.getStringExtra("content_url"));
        click(about.findViewById(R.id.tv_yinsixieyi));
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals("隐私协议", privacy.getStringExtra("title_name"));
        assertEquals(ApiConfigs.BASE_URL + "yinsixieyi.html", privacy.getStringExtra("content_url"));
    }

    @Test
    public void webPageShowsTitleLoadsAddressAndCloses() {
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra("title_name", "服务协议").putExtra("content_url", Constant.FUWUXIEYI);
        WebViewActivity page = launch(WebViewActivity.class, intent);
        assertEquals("服务协议", ((TextView) page.findViewById(R.id.tv_title_name)).getText().toString());
        WebView web = page.findViewById(R.id.wb_view);
        // The shadow WebView records the last loadUrl, so this proves the content_url extra is
        // loaded unchanged.
        assertEquals(Constant.FUWUXIEYI, shadowOf(web).getLastLoadedUrl());
        View progress = page.findViewById(R.id.progressBar);
        // Progress is fed straight to the chrome client the activity installed: below 100 the bar
        // must be visible, at 100 it must be gone.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
        click(page.findViewById(R.id.rl_finish));
        assertTrue(page.isFinishing());
    }

    /**
     * Opens a fresh share panel: clicks the share entry, takes the latest popup from the
     * application shadow and checks the dim to half alpha.
     */
    private PopupWindow openSharePanel(SettingActivity setting) {
        click(setting.findViewById(R.id.tv_setting_share));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(0.5f, setting.getWindow().getAttributes().alpha, 0);
        return popup;
    }

    /**
     * The WeChat intent may start after the click's own idle, so it polls with
     * peekNextStartedActivity, which leaves the intent queued, and only then pops it. Both read
     * the application's started activities rather than the screen's.
     */
    private android.os.Bundle wechatShare(SettingActivity setting, int button) {
        click(openSharePanel(setting).getContentView().findViewById(button));
        waitFor("the share to reach WeChat", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return intent.getExtras();
    }
}
