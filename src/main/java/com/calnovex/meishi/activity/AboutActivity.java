/*
 * Shows a fixed title and the version name from SystemUtils. Each of two text links opens
 * WebViewActivity with a URL constant and a title. The left title-bar icon closes the screen
 * through onViewClicked, which ButterKnife.bind wires up. getVersion reads the version name from
 * the package manager and returns null if the package lookup fails.
 */
package com.calnovex.meishi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovex.meishi.R;
import com.slh.library.base.BaseActivity;
import com.slh.library.help.Constant;
import com.slh.library.utils.SystemUtils;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @BindView(R.id.tv_title_bar_content)
    TextView tvTitleBarContent;
    @BindView(R.id.iv_title_bar_right)
    ImageView ivTitleBarRight;
    @BindView(R.id.ab_vs)
    TextView abVs;
    @BindView(R.id.tv_fuwuxieyi)
    TextView tv_fuwuxieyi;
    @BindView(R.id.tv_yinsixieyi)
    TextView tv_yinsixieyi;
    @BindView(R.id.ll_update)
    LinearLayout ll_update;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must come after setContentView, because the fields are looked up in the layout it
        // inflates, and the text setters below need those fields filled.
        ButterKnife.bind(this);
        tvTitleBarContent.setText("关于我们");
        // The version text comes from SystemUtils, not from getVersion below.
        abVs.setText("版本:" + SystemUtils.getVerName(AboutActivity.this));
        tv_fuwuxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links build the same kind of intent and differ only in the URL constant and
                // the title extra.
                Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                intent.putExtra("content_url", Constant.FUWUXIEYI);
                intent.putExtra("title_name", "服务协议");
                startActivity(intent);

            }
        });
        tv_yinsixieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                intent.putExtra("content_url", Constant.YINSIXIEYI);
                intent.putExtra("title_name", "隐私协议");
                startActivity(intent);
            }
        });
        ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
}

    @OnClick(R.id.iv_title_bar_left)
    public void onViewClicked() {
        finish();
    }

    public String getVersion(Context context) {
        String version = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags of 0 ask for the basic package info, which already holds versionName; a
            // missing package leaves version null.
            PackageInfo packageInfo = packageManager.getPackageInfo(context
                    .getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
