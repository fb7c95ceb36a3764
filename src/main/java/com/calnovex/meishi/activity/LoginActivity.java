/*
 * Signs the user in with account and password: onClick requires both fields to be non-empty before
 * calling login, which posts them to LOGIN. On code 2000 login stores the token and uid both in
 * the preferences and in Constant, stores the username under wx_name, then brings HomeActivity
 * forward and finishes itself; any other code, and any network error, shows a toast instead. The
 * title bar's back icon closes the screen, and two more buttons open registering and WeChat
 * sign-in.
 */
package com.calnovex.meishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovex.meishi.R;
import com.calnovex.meishi.bean.UserBean;
import com.calnovex.meishi.http.ApiConfigs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.slh.library.base.BaseActivity;
import com.slh.library.help.Constant;
import com.slh.library.http.JsonCallback;
import com.slh.library.utils.SharedUtils;

/**
 * Sign-in with account and password; links to registering and to WeChat sign-in.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etLoginUsername;
    private EditText etLoginPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.tv_title_bar_content)).setText("登录");
        etLoginUsername = findViewById(R.id.et_login_username);
        etLoginPassword = findViewById(R.id.et_login_password);
        findViewById(R.id.iv_title_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
        findViewById(R.id.tv_login_wechat).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_login:
                // Checks run in order, so an empty account is reported even when the password is
                // empty too; text of spaces only counts as filled in.
                if (TextUtils.isEmpty(etLoginUsername.getText().toString())) {
                    Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etLoginPassword.getText().toString())) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
                break;
            case R.id.tv_login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_login_wechat:
                startActivity(new Intent(this, WechatLoginActivity.class));
                break;
        }
    }

    /**
     * On 2000 the token, uid and name are stored as StartActivity stores them, and the home screen
     * comes to the front (made anew if signing out closed it).
     */
    private void login() {
        showLoading(this);
        // Initialised with the userInfo name before the request, ahead of the puts made in
        // onSuccess.
        SharedUtils.init(this, "userInfo");
        OkGo.<UserBean>post(ApiConfigs.LOGIN)
                .tag(this)
                .params("username", etLoginUsername.getText().toString())
                .params("password", etLoginPassword.getText().toString())
                .execute(new JsonCallback<UserBean>() {
                    @Override
                    public void onSuccess(Response<UserBean> response) {
                        dissLoading();
                        if (response.body().getCode() == 2000) {
                            SharedUtils.put("token", response.body().getData().getToken());
                            SharedUtils.put("uid", response.body().getData().getUserInfo().getUid());
                            // These Constant copies are what later requests send, for example as
                            // the token header in FoodDetailsActivity.
                            Constant.TOKEN = response.body().getData().getToken();
                            Constant.UID = response.body().getData().getUserInfo().getUid();
                            SharedUtils.put("wx_name", response.body().getData().getUserInfo().getUsername());
                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                            // CLEAR_TOP with SINGLE_TOP reuses a running HomeActivity and removes
                            // the screens above it instead of stacking a new home; when none is
                            // running a new one starts.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            // Finishing here also covers the case where no HomeActivity was
                            // running, so back from home does not return to the sign-in form.
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<UserBean> response) {
                        super.onError(response);
                        dissLoading();
                        // The toast shows the HTTP layer's message, since an error answer carries
                        // no parsed body.
                        Toast.makeText(LoginActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
