/*
 * Signs the user in through the WeChat SDK once the agreement box is ticked. Tapping the login
 * image sends an authorization request, and the result reaches this activity as a SuccussEvent
 * through EventBus, which is registered in onCreate and unregistered in onDestroy. login then
 * sends the open id, nickname and avatar to the server. On success it stores the token and uid
 * both in the "userInfo" preferences and in Constant, then opens HomeActivity. The two agreement
 * links open WebViewActivity with their own address and title.
 */
package com.calnovex.meishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovex.meishi.R;
import com.calnovex.meishi.bean.UserBean;
import com.calnovex.meishi.event.SuccussEvent;
import com.calnovex.meishi.http.ApiConfigs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.slh.library.base.BaseActivity;
import com.slh.library.help.Constant;
import com.slh.library.http.JsonCallback;
import com.slh.library.utils.SharedUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WechatLoginActivity extends BaseActivity {

    private static final String TAG = "WeChatLoginActivity";

    @BindView(R.id.wc_back)
    LinearLayout wcBack;
    @BindView(R.id.wcl_img)
    ImageView wclImg;
    @BindView(R.id.iv_select)
    ImageView iv_select;
    @BindView(R.id.tv_fuwuxieyi)
    TextView tv_fuwuxieyi;
    @BindView(R.id.tv_yinsixieyi)
    TextView tv_yinsixieyi;

    private IWXAPI wxAPI;

    /**
     * While this is 0, the login tap shows a toast and sends nothing; iv_select toggles it between
     * 0 and 1 together with the check icon.
     */
    private int flg = 0;//0未点击 1点击

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_login);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // The API object is created and the app registered with the SDK here, before the click
        // handler can send any request through it.
        wxAPI = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
        wxAPI.registerApp("WECHAT_APP_ID_PLACEHOLDER");
    }

    @OnClick({R.id.wc_back, R.id.wcl_img, R.id.iv_select, R.id.tv_fuwuxieyi, R.id.tv_yinsixieyi})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.wc_back:
                finish();
                break;
            case R.id.wcl_img:
                if (flg == 0) {
                    Toast.makeText(WechatLoginActivity.this, "请阅读服务协议，隐私政策", Toast.LENGTH_LONG).show();
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                // The scope asks for access to the user's profile. The state string comes back
                // with the answer so that it can be matched to this request.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_xb_live_state";
                wxAPI.sendReq(req);
                break;
            case R.id.iv_select:
                if (flg == 0) {
                    flg = 1;
                    iv_select.setImageResource(R.mipmap.iv_gouxuan_true);
                } else if (flg == 1) {
                    flg = 0;
                    iv_select.setImageResource(R.mipmap.iv_gouxuan_false);
                }
                break;
            case R.id.tv_fuwuxieyi:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("content_url", Constant.FUWUXIEYI);
                intent.putExtra("title_name", "服务协议");
                startActivity(intent);
                break;
            case R.id.tv_yinsixieyi:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("content_url", Constant.YINSIXIEYI);
                intent1.putExtra("title_name", "隐私协议");
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxAPI != null) {
            wxAPI.detach();
        }
        // Pairs with the register call in onCreate, so a later SuccussEvent does not reach a
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Selects the "userInfo" store before its values are read for the log.
        SharedUtils.init(this, "userInfo");
        Log.e(TAG, "onResume: openId" + SharedUtils.getString("wx_openId") +
                ", headImg +" + SharedUtils.getString("wx_headimg"));
    }

    //接收微信登录成功的事件，用其信息登录
    @Subscribe
    public void eventBusRespone(SuccussEvent event) {
        login(event.getOpenId(), event.getName(), event.getHeadImg());
    }

    private void login(String openId, String name, String headimgurl) {
        // Selects the same "userInfo" store that the puts in onSuccess write to.
        SharedUtils.init(this, "userInfo");
        OkGo.<UserBean>post(ApiConfigs.WECHAT_LOGIN)
                .tag(this)
                .params("openId", openId)
                .params("nickName", name)
                .params("headImgUrl", headimgurl)
                .execute(new JsonCallback<UserBean>() {
                    @Override
                    public void onSuccess(Response<UserBean> response) {
                        if (response.body().getCode() == 2000) {
                            SharedUtils.put("token", response.body().getData().getToken());
                            SharedUtils.put("uid", response.body().getData().getUserInfo().getUid());
                            // Setting Constant.TOKEN and Constant.UID makes the session usable at
                            // once; for example, SubmitWorksActivity sends Constant.TOKEN as its
                            // "token" header.
                            Constant.TOKEN = response.body().getData().getToken();
                            Constant.UID = response.body().getData().getUserInfo().getUid();
                            Intent intent = new Intent(WechatLoginActivity.this, HomeActivity.class);
                            startActivity(intent);
                            // Finishing removes the login screen, so going back from HomeActivity
                            // does not return to it.
                            finish();
                        } else Toast.makeText(WechatLoginActivity.this, response.body().getMsg(), Toast
                                .LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Response<UserBean> response) {
                        // On a network or parse failure, the response message is shown and the
                        // user stays here to try again.
                        super.onError(response);
                        Toast.makeText(WechatLoginActivity.this, response.message(), Toast
                                .LENGTH_SHORT).show();
                    }
                });
    }
}
