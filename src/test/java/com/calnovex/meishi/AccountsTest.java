/*
 * Drives the account flows end to end under Robolectric: the splash screen and its agreement,
 * password sign-in, registration, WeChat sign-in, logout and account cancellation. Each test
 * launches a screen, types into fields and clicks views. It then checks toasts, the next started
 * screen, the stored preferences, the Constant session and the server's answer to direct calls.
 * Helpers from AppTestCase make accounts, sign in, wait for asynchronous results and follow
 * started screens. WeChat is simulated by installing a package signed as the SDK expects and
 * sending its answer through the SDK's own message channel.
 */
package com.calnovex.meishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.calnovex.meishi.activity.HomeActivity;
import com.calnovex.meishi.activity.LoginActivity;
import com.calnovex.meishi.activity.RegisterActivity;
import com.calnovex.meishi.activity.SettingActivity;
import com.calnovex.meishi.activity.StartActivity;
import com.calnovex.meishi.activity.WebViewActivity;
import com.calnovex.meishi.activity.WechatLoginActivity;
import com.calnovex.meishi.wxapi.WXEntryActivity;
import com.slh.library.help.Constant;
import com.slh.library.utils.SharedUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountsTest extends AppTestCase {

    @Test
    public void firstLaunchAsksForAgreementThenOpensHome() {
        StartActivity start = launch(StartActivity.class);
        // The agreement dialog appears because is_agree is not stored yet.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.tv_protocol_right));
        assertEquals("1", SharedUtils.getString("is_agree"));
        // Accepting stores is_agree at once, but the jump to home waits for the splash delay. The
        // looper is advanced 2 s to run it.
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        follow(start, HomeActivity.class);
        assertTrue(start.isFinishing());

        // Clears the last dialog so the check below sees only this launch. With is_agree stored,
        // no dialog shows and the same delayed jump follows.
        ShadowDialog.reset();
        StartActivity again = launch(StartActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        follow(again, HomeActivity.class);
    }

    @Test
    public void leavingTheSplashDuringItsDelayOpensNothing() {
        // With the agreement stored, the splash starts its delay without a dialog.
        SharedUtils.put("is_agree", "1");
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // Backing out and destroying before the delay ends must cancel the pending jump, and
        // running the looper past the delay proves that nothing starts.
        start.get().onBackPressed();
        start.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(start.get()).getNextStartedActivity());
    }

    @Test
    public void decliningTheAgreementClosesAndStoresNothing() {
        StartActivity start = launch(StartActivity.class);
        // Declining closes the splash, leaves is_agree unset ("" from getString) and dismisses the
        // dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_protocol_left));
        assertTrue(start.isFinishing());
        assertEquals("", SharedUtils.getString("is_agree"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storedTokenSignsInAgainAndOpensHome() throws Exception {
        // Signs in to get a stored token and uid. It then clears the in-memory session and
        // wx_name, so the splash must sign in again from the stored token alone.
        String name = newAccount();
        String old = signIn(name);
        int uid = Constant.UID;
        Constant.TOKEN = "";
        Constant.UID = 0;
        SharedUtils.put("wx_name", "");
        SharedUtils.put("is_agree", "1");
        StartActivity start = launch(StartActivity.class);
        // The splash trades the stored token for a new one: the token differs from the old, the
        // uid stays the same and the name is restored.
        waitFor("token sign-in", () -> !Constant.TOKEN.isEmpty());
        assertNotEquals(old, Constant.TOKEN);
        assertEquals(uid, Constant.UID);
        assertSession(name, uid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        follow(start, HomeActivity.class);
    }

    @Test
    public void rejectedStoredTokenIsWipedAndHomeOpens() {
        SharedUtils.put("is_agree", "1");
        // The server rejects this token, so the splash wipes the stored token and wx_name and
        // keeps the session empty, yet home still opens after the delay.
        SharedUtils.put("token", "stale");
        SharedUtils.put("wx_name", "someone");
        StartActivity start = launch(StartActivity.class);
        waitFor("token wiped", () -> SharedUtils.getString("token").isEmpty());
        assertEquals("", SharedUtils.getString("wx_name"));
        assertEquals("", Constant.TOKEN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        follow(start, HomeActivity.class);
    }

    @Test
    public void passwordSignInStoresSessionAndOpensHome() throws Exception {
        String name = newAccount();
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_login_username, name);
        type(login, R.id.et_login_password, "123456");
        click(login.findViewById(R.id.tv_login));
        waitFor("sign-in", login::isFinishing);
        HomeActivity home = follow(login, HomeActivity.class);
        // The uid comes from a direct login call for the same account, to compare with what the
        // app stored.
        int uid = call("login", null, "username", name, "password", "123456").getJSONObject("data").getJSONObject("userInfo").getInt("uid");
        assertSession(name, uid);
        assertEquals(name, text(home, R.id.tv_mine_name));
    }

    @Test
    public void loginChecksFieldsShowsServerMessageAndLinksOn() {
        String name = newAccount();
        LoginActivity login = launch(LoginActivity.class);
        // Fields are checked in order before any request, with the account first and then the
        // password. A wrong password reaches the server, its message is shown and the screen stays
        // open.
        click(login.findViewById(R.id.tv_login));
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_username, name);
        click(login.findViewById(R.id.tv_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_password, "654321");
        click(login.findViewById(R.id.tv_login));
        waitForToast("密码错误");
        assertEquals("", Constant.TOKEN);
        assertFalse(login.isFinishing());
        // Login stays open after each link, so the register and WeChat screens can both be
        // followed from it.
        click(login.findViewById(R.id.tv_login_register));
        follow(login, RegisterActivity.class);
        click(login.findViewById(R.id.tv_login_wechat));
        follow(login, WechatLoginActivity.class);
    }

    @Test
    public void registeringMakesAnAccountThatSignsIn() throws Exception {
        // nanoTime gives a name that earlier runs did not use.
        String name = "reg" + System.nanoTime();
        RegisterActivity register = launch(RegisterActivity.class);
        fill(register, name, name + "@mail.example", "abcdef", "abcdef");
        waitForToast("注册成功");
        assertTrue(register.isFinishing());
        // Proves the account works by signing in directly with the new password.
        assertEquals(2000, call("login", null, "username", name, "password", "abcdef").getInt("code"));
    }

    @Test
    public void registerChecksEachFieldAndReportsATakenAccount() {
        String taken = newAccount();
        RegisterActivity register = launch(RegisterActivity.class);
        // Each row holds account, email, password, repeat and the expected toast. Each row breaks
        // exactly one rule; for example, "12345" fails the six-character minimum.
        String[][] cases = {
            {"", "a@b.c", "123456", "123456", "请输入账号"},
            {"x", "", "123456", "123456", "请输入邮箱"},
            {"x", "a@b.c", "", "123456", "请输入密码"},
            {"x", "a@b.c", "12345", "12345", "请输入至少6位数密码"},
            {"x", "a@b.c", "123456", "", "请再次输入密码"},
            {"x", "a@b.c", "123456", "123457", "密码不一致，请重新输入"}};
        for (String[] c : cases) {
            fill(register, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // A valid form with an existing account reaches the server and is refused, and the screen
        // stays open.
        fill(register, taken, "b@mail.example", "123456", "123456");
        waitForToast("账号已存在");
        assertFalse(register.isFinishing());
    }

    @Test
    public void weChatAnswerSignsInAndHomeShowsTheName() throws Exception {
        // Without a package signed like WeChat, the request would not reach it.
        installWeChat();
        WechatLoginActivity wechat = launch(WechatLoginActivity.class);
        // iv_select ticks the agreement box, which must be ticked before wcl_img sends the
        // request.
        click(wechat.findViewById(R.id.iv_select));
        click(wechat.findViewById(R.id.wcl_img));
        // The SDK opens WeChat with an explicit intent, whose extras carry the command type and a
        // serialised SendAuth.Req; its scope and state are read back.
        Intent request = shadowOf(wechat).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals(ConstantsAPI.COMMAND_SENDAUTH, request.getIntExtra("_wxapi_command_type", 0));
        SendAuth.Req auth = new SendAuth.Req(request.getExtras());
        assertEquals("snsapi_userinfo", auth.scope);

        // The answer carries a fresh code and the request's state. Sign-in is done once
        // Constant.TOKEN is set.
        launch(WXEntryActivity.class, weChatAnswer("code" + System.nanoTime(), auth.state));
        waitFor("WeChat sign-in", () -> !Constant.TOKEN.isEmpty());
        String openId = SharedUtils.getString("wx_openId");
        String name = SharedUtils.getString("wx_name");
        assertTrue(name.startsWith("微信用户"));
        // The stored avatar address is built from the stored openid, tying profile and openid to
        // one answer.
        assertEquals("http://wx.example/head/" + openId + ".png", SharedUtils.getString("wx_headimg"));
        assertEquals(Constant.TOKEN, SharedUtils.getString("token"));
        assertEquals(2000, call("collectionList", Constant.TOKEN).getInt("code"));
        HomeActivity home = follow(wechat, HomeActivity.class);
        assertTrue(wechat.isFinishing());
        assertEquals(name, text(home, R.id.tv_mine_name));
    }

    @Test
    public void weChatSignInNeedsTheAgreementAndLinksItsPages() {
        WechatLoginActivity wechat = launch(WechatLoginActivity.class);
        // Clicking before the box is ticked is refused with a toast.
        click(wechat.findViewById(R.id.wcl_img));
        assertEquals("请阅读服务协议，隐私政策", ShadowToast.getTextOfLatestToast());
        // Two clicks tick and then untick the box, so the second attempt is refused again. The
        // toast is reset first so that only a new toast can pass.
        click(wechat.findViewById(R.id.iv_select));
        click(wechat.findViewById(R.id.iv_select));
        ShadowToast.reset();
        click(wechat.findViewById(R.id.wcl_img));
        assertEquals("请阅读服务协议，隐私政策", ShadowToast.getTextOfLatestToast());
        // Both agreement links open WebViewActivity with the addresses held in Constant.
        click(wechat.findViewById(R.id.tv_fuwuxieyi));
        assertEquals(Constant.FUWUXIEYI, follow(wechat, WebViewActivity.class).getIntent().getStringExtra("content_url"));
        click(wechat.findViewById(R.id.tv_yinsixieyi));
        assertEquals(Constant.YINSIXIEYI, follow(wechat, WebViewActivity.class).getIntent().getStringExtra("content_url"));
    }

    @Test
    public void logoutEndsOnLoginAndTheTokenStopsWorking() throws Exception {
        // The token is kept to check it on the server after logout.
        String token = signIn(newAccount());
        HomeActivity home = launch(HomeActivity.class);
        SettingActivity setting = openSettings(home);
        click(setting.findViewById(R.id.tv_setting_exit_login));
        waitFor("logout", setting::isFinishing);
        follow(setting, LoginActivity.class);
        // Logout also finishes the home screen and ends on login.
        assertTrue(home.isFinishing());
        assertEquals("", Constant.TOKEN);
        // The server refuses the old token after logout, so the session ended there too, not only
        // in memory.
        assertEquals(4001, call("collectionList", token).getInt("code"));
    }

    @Test
    public void logoutWithoutSessionSaysNotSignedIn() {
        SettingActivity setting = launch(SettingActivity.class);
        click(setting.findViewById(R.id.tv_setting_exit_login));
        // With no token, logout only shows a toast and the screen stays.
        assertEquals("当前未登陆!", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
    }

    @Test
    public void cancellingTheAccountAsksFirstThenRemovesIt() {
        String name = newAccount();
        signIn(name);
        HomeActivity home = launch(HomeActivity.class);
        SettingActivity setting = openSettings(home);
        click(setting.findViewById(R.id.tv_zhuxiao));
        // Cancelling asks first; tv_right confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.tv_right));
        waitFor("account cancelled", setting::isFinishing);
        LoginActivity login = follow(setting, LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("", SharedUtils.getString("token"));
        // Signing in again with the removed account gets 账号不存在, showing the server deleted it.
        type(login, R.id.et_login_username, name);
        type(login, R.id.et_login_password, "123456");
        click(login.findViewById(R.id.tv_login));
        waitForToast("账号不存在");
    }

    private SettingActivity openSettings(HomeActivity home) {
        click(home.findViewById(R.id.iv_mine_setting));
        return follow(home, SettingActivity.class);
    }

    /**
     * Checks that the session agrees in memory, in the "userInfo" preferences and on the server.
     */
    private void assertSession(String name, int uid) throws Exception {
        assertEquals(Constant.TOKEN, SharedUtils.getString("token"));
        // Read straight from the file, because SharedUtils offers only getString.
        assertEquals(uid, RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getInt("uid", 0));
        assertEquals(name, SharedUtils.getString("wx_name"));
        assertEquals(2000, call("collectionList", Constant.TOKEN).getInt("code"));
    }

    /**
     * Fills the four fields and resets toasts, so that only this submit's toast counts, then
     * submits.
     */
    private static void fill(RegisterActivity register, String name, String email, String password, String again) {
        type(register, R.id.edit_username, name);
        type(register, R.id.edit_emial, email);
        type(register, R.id.edit_password, password);
        type(register, R.id.edit_passwordtwo, again);
        ShadowToast.reset();
        click(register.findViewById(R.id.ll_register));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Puts a WeChat app on the device, signed as the SDK expects WeChat to be. */
    private static void installWeChat() throws Exception {
        // Reads the SDK's own class file as text and finds where a fixed hex marker starts.
        byte[] sdk = WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class").readAllBytes();
        int at = new String(sdk, StandardCharsets.ISO_8859_1).indexOf("308202eb");
        // The two bytes before it are the string's length, big-endian, as the class-file format
        // stores constant-pool strings.
        int length = (sdk[at - 2] & 0xff) << 8 | sdk[at - 1] & 0xff;
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // That string becomes the signature of the installed com.tencent.mm package.
        weChat.signatures = new Signature[] {new Signature(new String(sdk, at, length, StandardCharsets.ISO_8859_1))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** WeChat's answer to the sign-in request, sent to the app the way WeChat sends it. */
    private static Intent weChatAnswer(String code, String state) {
        // Builds a SendAuth.Resp bundle, adds the SDK's message token and sends it to this app
        // through MMessageActV2.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        // Addresses the answer with WXEntryActivity's APP_ID.
        args.content = "weixin://sendresp?appid=" + WXEntryActivity.APP_ID;
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        // Robolectric records the started screen, and that intent is what launches
        // WXEntryActivity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
