/*
 * Startup screen that uses stored preferences to decide whether to show the agreement dialog and
 * whether to recheck a saved token, and then moves on to HomeActivity. onCreate reads token and
 * is_agree. When no agreement is recorded, the dialog's left button closes this screen and its
 * right button records agreement and continues. Continuing means either waiting two seconds and
 * opening home when there is no token, or first posting the token to the server. Every server
 * outcome posts a delayed message to MyHandler, which is the only code here that starts
 * HomeActivity and finishes this screen.
 */
package com.calnovex.meishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.calnovex.meishi.R;
import com.calnovex.meishi.bean.UserBean;
import com.calnovex.meishi.dialog.ProtocloDialog;
import com.calnovex.meishi.http.ApiConfigs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.slh.library.base.BaseActivity;
import com.slh.library.help.Constant;
import com.slh.library.http.JsonCallback;
import com.slh.library.utils.SharedUtils;
import com.slh.library.utils.bar.LightStatusBarUtil;

import java.lang.ref.WeakReference;

public class StartActivity extends BaseActivity {

    private String is_agree = "0";
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        LightStatusBarUtil.setLightStatusBar(this, false);

        // The "userInfo" store is set up before the reads below and before any writes made by the
        // callbacks.
        SharedUtils.init(this, "userInfo");
        // An empty token is treated as no saved session.
        token = SharedUtils.getString("token");
        is_agree = SharedUtils.getString("is_agree");
        // Only emptiness is tested, so any stored non-empty value, such as the "1" written on
        // agreement, counts as agreed.
        if (TextUtils.isEmpty(is_agree)) {
            ProtocloDialog protocloDialog = new ProtocloDialog(this);
            protocloDialog.show();
            // Declining stores nothing, so the dialog appears again on the next launch.
            protocloDialog.setOnLeftBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    protocloDialog.dismiss();
                    finish();
                }
            });
            protocloDialog.setOnRightBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored before moving on, so the next launch skips the dialog.
                    SharedUtils.put("is_agree", "1");
                    protocloDialog.dismiss();
                    if (TextUtils.isEmpty(token)) {
                        // Message 1 is handled after 2000 ms and opens home without contacting the
                        // server.
                        mhandler.sendEmptyMessageDelayed(1, 2000);
                    } else {
                        tokenLogin();
                    }
                }
            });
        } else {
            if (TextUtils.isEmpty(token)) {
                mhandler.sendEmptyMessageDelayed(1, 2000);
            } else {
                tokenLogin();
            }
        }
    }

    /**
     * Posts the stored token. With code 2000 it replaces the saved token, uid and wx_name with the
     * server's values and mirrors the token and uid into Constant. Any other code clears them, so
     * the next launch takes the no-token path. A network error leaves storage untouched. Every
     * branch then posts a delayed message.
     */
    private void tokenLogin() {
        OkGo.<UserBean>post(ApiConfigs.TOKEN_LOGIN)
                .tag(this)
                .params("token", token)
                .execute(new JsonCallback<UserBean>() {
                    @Override
                    public void onSuccess(Response<UserBean> response) {
                        if (response.body().getCode() == 2000) {
                            SharedUtils.put("token", response.body().getData().getToken());
                            SharedUtils.put("uid", response.body().getData().getUserInfo().getUid());
                            Constant.TOKEN = response.body().getData().getToken();
                            Constant.UID = response.body().getData().getUserInfo().getUid();
                            SharedUtils.put("wx_name", response.body().getData().getUserInfo().getUsername());
                            mhandler.sendEmptyMessageDelayed(2, 2000);
                        } else {
                            // Clearing the token here means the next start skips tokenLogin,
                            // because TextUtils.isEmpty(token) is then true.
                            SharedUtils.put("token", "");
                            SharedUtils.put("uid", "");
                            Constant.TOKEN = "";
                            SharedUtils.put("wx_name", "");
                            mhandler.sendEmptyMessageDelayed(1, 2000);
                        }

                    }

                    @Override
                    public void onError(Response<UserBean> response) {
                        super.onError(response);
                        // The stored token is kept, so the next launch tries it again.
                        mhandler.sendEmptyMessageDelayed(1, 2000);
                    }
                });
    }


    /**
     * Same session storing as tokenLogin on code 2000, without wx_name; on any other code it
     * toasts the HTTP response message and still goes on to home through message 1.
     */
    private void userLogin(String openId, String nickName, String headImgUrl) {
        OkGo.<UserBean>post(ApiConfigs.WECHAT_LOGIN)
                .tag(this)
                .params("openId", openId)
                .params("nickName", nickName)
                .params("headImgUrl", headImgUrl)
                .execute(new JsonCallback<UserBean>() {
                    @Override
                    public void onSuccess(Response<UserBean> response) {
                        if (response.body().getCode() == 2000) {
                            SharedUtils.put("token", response.body().getData().getToken());
                            SharedUtils.put("uid", response.body().getData().getUserInfo().getUid());
                            Constant.TOKEN = response.body().getData().getToken();
                            Constant.UID = response.body().getData().getUserInfo().getUid();
                            mhandler.sendEmptyMessageDelayed(2, 2000);
                        } else {
                            Toast.makeText(StartActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            mhandler.sendEmptyMessageDelayed(1, 2000);
                        }
                    }

                    @Override
                    public void onError(Response<UserBean> response) {
                        super.onError(response);
                        mhandler.sendEmptyMessageDelayed(1, 2000);
                    }
                });
    }


    /**
     * Created during field initialisation, so it exists before onCreate can post to it.
     */
    MyHandler mhandler = new MyHandler(this);

    /**
     * Static, and holding the activity only weakly, so a message still pending during its
     * two-second delay does not keep the activity reachable.
     */
    static class MyHandler extends Handler {
        WeakReference<StartActivity> mActivity;

        MyHandler(StartActivity activity) {
            mActivity = new WeakReference<StartActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final StartActivity theActivity = mActivity.get();
            // the activity may already have been destroyed, as when the user left it, or collected
            if (theActivity == null || theActivity.isDestroyed()) {
                return;
            }
            // Message 1, posted when there is no token or the token was rejected, and message 2,
            // posted after a successful login, both open HomeActivity; only the path that posted
            // them differs.
            switch (msg.what) {
                case 1:
                    theActivity.startActivity(new Intent(theActivity, HomeActivity.class));
                    // Finishing removes the start screen from the back stack, so Back in
                    // HomeActivity does not return to it.
                    theActivity.finish();
                    break;
                case 2:
                    theActivity.startActivity(new Intent(theActivity, HomeActivity.class));
                    theActivity.finish();
                    break;
            }
        }
    }


}
