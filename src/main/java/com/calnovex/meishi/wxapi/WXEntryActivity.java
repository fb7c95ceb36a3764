/*
 * Runs two chained server calls after a successful sign-in answer. First the code is traded for an
 * access token and openid, then those two fetch the profile. Every request answers through
 * WechatCallback, which filters out failures before handing the parsed JSON to the step's own
 * onAnswer. The screen closes when the exchange ends: on any other answer, on an error, or after
 * the profile is stored and posted.
 */
package com.calnovex.meishi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calnovex.meishi.event.SuccussEvent;
import com.calnovex.meishi.http.ApiConfigs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.slh.library.utils.SharedUtils;
import com.slh.library.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat hands its answers to this screen. The answer to a sign-in request carries a code, which
 * is traded at WeChat's sign-in service for the user's openid, nickname and avatar; they are
 * stored and posted as SuccussEvent for WechatLoginActivity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Passed to the SDK here and sent with APP_SECRET as the credentials of the code exchange;
     * WechatShareUtil registers with the same id.
     */
    public static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    private static final String APP_SECRET = "WECHAT_APP_SECRET_PLACEHOLDER";

    /**
     * Created in onCreate; onNewIntent relies on it already being set.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest answer when this screen is reused instead of
        // recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful sign-in answer goes on. Any other command type, or an error code such
        // as a user cancel, closes the screen at once.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The type check above guarantees a SendAuth.Resp, whose code starts the exchange.
            getAccessToken(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    private void getAccessToken(String code) {
        // Sent as form parameters to the address in ApiConfigs, with grant_type marking a code
        // exchange.
        OkGo.<String>post(ApiConfigs.WECHAT_ACCESS_TOKEN)
                .tag(this)
                .params("appid", APP_ID)
                .params("secret", APP_SECRET)
                .params("code", code)
                .params("grant_type", "authorization_code")
                .execute(new WechatCallback() {
                    @Override
                    void onAnswer(JSONObject json) throws JSONException {
                        // getString throws if access_token or openid is absent; WechatCallback
                        // turns that into a toast and a closed screen.
                        getUserInfo(json.getString("access_token"), json.getString("openid"));
                    }
                });
    }

    private void getUserInfo(String accessToken, String openId) {
        OkGo.<String>post(ApiConfigs.WECHAT_USER_INFO)
                .tag(this)
                .params("access_token", accessToken)
                .params("openid", openId)
                .execute(new WechatCallback() {
                    @Override
                    void onAnswer(JSONObject json) throws JSONException {
                        // A missing nickname or headimgurl throws here, before anything is stored
                        // or posted.
                        String name = json.getString("nickname");
                        String headImg = json.getString("headimgurl");
                        // SharedUtils writes to whichever file was chosen last, so "userInfo" is
                        // selected right before the three puts.
                        SharedUtils.init(WXEntryActivity.this, "userInfo");
                        SharedUtils.put("wx_openId", openId);
                        SharedUtils.put("wx_name", name);
                        SharedUtils.put("wx_headimg", headImg);
                        // Posted after the puts, so a subscriber that reads these preferences
                        // already sees the new values in memory.
                        EventBus.getDefault().post(new SuccussEvent(openId, name, headImg));
                        finish();
                    }
                });
    }

    /**
     * Reads WeChat's JSON answer; an answer with errcode, or none at all, is shown and ends here.
     */
    private abstract class WechatCallback extends StringCallback {

        /**
         * Called only for a body that parsed as JSON without an errcode key. A JSONException
         * thrown here is handled like a parse error.
         */
        abstract void onAnswer(JSONObject json) throws JSONException;

        @Override
        public void onSuccess(Response<String> response) {
            try {
                JSONObject json = new JSONObject(response.body());
                // An errcode key marks a refused request even though the HTTP call succeeded, so
                // errmsg is shown and no further step is asked for.
                if (json.has("errcode")) {
                    ToastUtil.showToast(json.optString("errmsg"));
                    finish();
                } else {
                    onAnswer(json);
                }
            } catch (JSONException e) {
                // Covers both a body that is not JSON and a missing field read inside onAnswer.
                ToastUtil.showToast(e.getMessage());
                finish();
            }
        }

        @Override
        public void onError(Response<String> response) {
            // Network or HTTP failure: the message is shown and the screen closes, so no
            // half-finished sign-in stays open.
            super.onError(response);
            ToastUtil.showToast(response.message());
            finish();
        }
    }
}
