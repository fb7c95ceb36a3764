/*
 * Provides an account registration screen. Tapping the register row checks the four text fields in
 * a fixed order and shows a toast for the first check that fails. Only when every check passes
 * does it post the username, email, password and repeated password to ApiConfigs.register through
 * OkGo. The reply then decides the outcome: a body code of 2000 shows a toast and closes the
 * screen, and any other code shows the body's msg and leaves the form open for another try. The
 * left title-bar icon just finishes the activity.
 */
package com.calnovex.meishi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovex.meishi.R;
import com.calnovex.meishi.bean.All_bean;
import com.calnovex.meishi.http.ApiConfigs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.slh.library.base.BaseActivity;
import com.slh.library.http.JsonCallback;

/**
 * 注册
 */

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.edit_username)
    EditText editUsername;
    @BindView(R.id.edit_emial)
    EditText editEmial;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.edit_passwordtwo)
    EditText editPasswordtwo;
    @BindView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @BindView(R.id.tv_title_bar_content)
    TextView tvTitleBarContent;
    @BindView(R.id.iv_title_bar_right)
    ImageView ivTitleBarRight;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitleBarContent.setText("注册账号");

    }

    /**
     * Serves both bound ids; ll_register has no field and is here only as a click target. The
     * register branch stops at the first failing check, in this order: username, email, password
     * present, password length, confirmation present, passwords equal. For example, password
     * "abc12" with an empty confirmation reports the length rule, not the missing confirmation.
     */
    @OnClick({R.id.iv_title_bar_left, R.id.ll_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.ll_register:
                if (TextUtils.isEmpty(editUsername.getText().toString())) {
                    Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(editEmial.getText().toString())) {
                    Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(editPassword.getText().toString())) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (editPassword.getText().toString().length() < 6) {
                    Toast.makeText(this, "请输入至少6位数密码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(editPasswordtwo.getText().toString())) {
                    Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
                } else if (!editPassword.getText().toString().equals(editPasswordtwo.getText().toString())) {

                    Toast.makeText(this, "密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                   Http_register();
                }
                break;
        }
    }

    /**
     * Reads all four fields again at send time and also sends the confirmation as password_a.
     * tag(this) attaches the activity as the request's OkGo tag.
     */
    private void Http_register() {
        OkGo.<All_bean>post(ApiConfigs.register)
                .tag(this)
                .params("username", editUsername.getText().toString())
                .params("email", editEmial.getText().toString())
                .params("password", editPassword.getText().toString())
                .params("password_a", editPasswordtwo.getText().toString())
                .execute(new JsonCallback<All_bean>() {
                    @Override
                    public void onSuccess(Response<All_bean> response) {
                        // Only code 2000 counts as success, and only then does the screen close.
                        if (response.body().getCode() == 2000) {
                            Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(RegisterActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(Response<All_bean> response) {
                        super.onError(response);
                        // on network failures there is no body to read a message from
                        if (response.body() != null) {
                            Toast.makeText(RegisterActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

}
