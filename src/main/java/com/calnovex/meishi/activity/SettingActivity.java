/*
 * Settings screen offering back, about, feedback, cache clearing, logout, account cancellation and
 * a share popup, all dispatched by view id from onViewClicked. Logout and cancellation each post
 * to the server and on success clear Constant.TOKEN and UID, set "isExit", open LoginActivity and
 * finish both this screen and HomeActivity.homeActivity when set. Cache clearing runs clearCache
 * on a new thread, which reports back through handler so the progress dialog is closed on the main
 * thread. The share popup is sized from screen metrics saved in onCreate and dims the window while
 * open.
 */
package com.calnovex.meishi.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovex.meishi.R;
import com.calnovex.meishi.bean.All_bean;
import com.calnovex.meishi.dialog.CentreDialog;
import com.calnovex.meishi.http.ApiConfigs;
import com.calnovex.meishi.util.QQShareUtil;
import com.calnovex.meishi.util.WechatShareUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.slh.library.base.BaseActivity;
import com.slh.library.help.Constant;
import com.slh.library.http.JsonCallback;
import com.slh.library.utils.CacheDataManager;
import com.slh.library.utils.SharedUtils;
import com.slh.library.utils.ToastUtil;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @BindView(R.id.tv_title_bar_content)
    TextView  tvTitleBarContent;
    @BindView(R.id.tv_setting_share)
    TextView  tvSettingShare;
    @BindView(R.id.tv_setting_idea)
    TextView  tvSettingIdea;
    @BindView(R.id.tv_setting_about)
    TextView  tvSettingAbout;
    @BindView(R.id.tv_setting_clear_cache)
    TextView  tvSettingClearCache;
    @BindView(R.id.tv_setting_exit_login)
    TextView  tvSettingExitLogin;
    @BindView(R.id.tv_zhuxiao)
    TextView  tv_zhuxiao;
    private PopupWindow popupWindow;
    /**
     * Screen size in pixels from onCreate; showPopupWindow makes the popup full width and a
     * quarter of the height, e.g. 1920 tall gives 480.
     */
    private int         height  = 0;
    private int         width   = 0;
    /**
     * Created anew on each clear-cache tap; handler dismisses whichever dialog this field holds
     * when the message arrives.
     */
    private ProgressDialog progressDialog;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                progressDialog.dismiss();
                ToastUtil.showToast("清理完成");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        tvTitleBarContent.setText("设置");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        height = dm.heightPixels;
        width = dm.widthPixels;
    }

    @OnClick({R.id.iv_title_bar_left, R.id.tv_setting_about, R.id.tv_setting_clear_cache, R.id.tv_setting_exit_login, R.id.tv_setting_idea, R.id.tv_setting_share,R.id.tv_zhuxiao})
    public void onViewClicked(View view) {
        // One handler serves all seven ids listed in the annotation.
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_setting_about:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.tv_setting_clear_cache:
                // Not cancelable by touching outside, so it stays until handler receives message
                // 0.
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setMessage("正在清除缓存");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // Clearing and the three-second wait run off the main thread so the screen keeps
                // responding.
                Thread thread = new Thread(new clearCache());
                thread.start();

                break;
            case R.id.tv_setting_exit_login:
                // Logout is attempted only while a token is held in memory; otherwise a toast is
                // shown.
                if (!TextUtils.isEmpty(Constant.TOKEN)) {
                    exitLogin();
                } else {
                    Toast.makeText(mContext, "当前未登陆!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_setting_idea:
                startActivity(new Intent(mContext, FeedBackActivity.class));
                break;
            case R.id.tv_setting_share:
                showPopupWindow();
                break;
            case R.id.tv_zhuxiao:
                show_dialog("确定注销此账号吗？");
                break;
        }
    }

    /**
     * Shows a confirmation dialog titled with str: the left button only closes it, the right one
     * starts the cancellation request and closes it.
     */
    private void show_dialog(String str) {
        // dialog_tuichu must contain tv_left, tv_right and tv_title, which are looked up below.
        View view = View.inflate(this, R.layout.dialog_tuichu, null);
        final CentreDialog dialog = new CentreDialog(this, R.style.dialog);
        dialog.setContentView(view);
        dialog.show();
        TextView left = view.findViewById(R.id.tv_left);
        TextView right = view.findViewById(R.id.tv_right);
        TextView title = view.findViewById(R.id.tv_title);
        title.setText(str);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is only started here; its result arrives later in the callbacks,
                // after the dialog has gone.
                Http_zhuxiao();
                dialog.dismiss();

            }
        });

    }

    /**
     * Sends the token stored by SharedUtils as a form parameter, whereas exitLogin sends
     * Constant.TOKEN as a header.
     */
    private void Http_zhuxiao() {
        showLoading(mContext);
        OkGo.<All_bean>post(ApiConfigs.userNameOut)
                .tag(this)
                .params("token",SharedUtils.getString("token"))
                .execute(new JsonCallback<All_bean>() {
            @Override
            public void onSuccess(Response<All_bean> response) {
                dissLoading();
                // Only a body code of 2000 counts as success; other codes show the body's msg and
                // keep the user signed in.
                if (response.body().getCode() == 2000) {
                    Constant.TOKEN = "";
                    Constant.UID = 0;
                    Toast.makeText(mContext, "注销成功", Toast.LENGTH_SHORT).show();
                    // Besides the in-memory session, the stored "token" is blanked and "isExit" is
                    // set before going to the login screen.
                    SharedUtils.put("isExit", true);
                    SharedUtils.put("token","");
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    // homeActivity is a static reference that may be null, so it is finished only
                    // when set.
                    if (HomeActivity.homeActivity!=null){
                        HomeActivity.homeActivity.finish();
                    }
                }else {
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Response<All_bean> response) {
                super.onError(response);
                // the body is usually missing on errors, so show the response message
                Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                dissLoading();
            }
        });

    }

    /**
     * Reads the body as a raw String and judges success by the HTTP status, not by a body code.
     */
    private void exitLogin() {
        showLoading(mContext);
        OkGo.<String>post(ApiConfigs.EXIT_LOGIN).tag(this).headers("token", Constant.TOKEN).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dissLoading();
                // Any 200 response counts as success, whatever its body says.
                if (response.code() == 200) {
                    Constant.TOKEN = "";
                    Constant.UID = 0;
                    Toast.makeText(mContext, "退出成功", Toast.LENGTH_SHORT).show();
                    // Unlike Http_zhuxiao, the stored "token" value is left as it is here.
                    SharedUtils.put("isExit", true);
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    if (HomeActivity.homeActivity!=null){
                        HomeActivity.homeActivity.finish();
                    }
                }else {
                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                dissLoading();
            }
        });
    }

    /**
     * Sets the whole window's alpha: 0.5 dims it while the share popup is open, and 1 restores it
     * on dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    public void showPopupWindow() {
        View conentView = LayoutInflater.from(mContext).inflate(R.layout.per_poply, null);
        // Focusable, so the popup takes touches and the back key while it is shown.
        popupWindow = new PopupWindow(conentView, width, height / 4, true);
        popupWindow.setContentView(conentView);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        // Anchored at the bottom of ll_setting_root, which activity_setting must contain.
        popupWindow.showAtLocation((View) this.findViewById(R.id.ll_setting_root),
                                   Gravity.BOTTOM,
                                   0,
                                   0);

        // Undone only by the dismiss listener set next, so every way of closing the popup restores
        // full brightness.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        View view1 = conentView.findViewById(R.id.ll_share_wechat_circle);
        // Each share button closes the popup first, then calls its share utility with the same
        // page, title, text and thumbnail.
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                String dataUrl    = "http://cdn.example/5d073a64aa672_admin_sm_html.html";
                String title      = "味食";
                String content    = "分享美食记录";
                String thumbImage = "http://cdn.example/weishi180.png";
                /**
                 * 调用WechatShareUtil：微信分享工具类
                 * 分享到"微信朋友圈"
                 */
                WechatShareUtil.getInstance()
                        .shareUrlToWx(dataUrl,
                                title,
                                content,
                                thumbImage,
                                1);
            }
        });
        View view2 = conentView.findViewById(R.id.ll_share_wechat);
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                String dataUrl    = "http://cdn.example/5d073a64aa672_admin_sm_html.html";
                String title      = "味食";
                String content    = "分享美食记录";
                String thumbImage = "http://cdn.example/weishi180.png";
                // Same call as the button above, differing only in the last argument, 0 here and 1
                // there.
                WechatShareUtil.getInstance()
                        .shareUrlToWx(dataUrl,
                                title,
                                content,
                                thumbImage,
                                0);
            }
        });
        View view3 = conentView.findViewById(R.id.ll_share_qq);
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                String title      = "味食";
                String content    = "分享美食记录";
                String targetUrl  = "http://cdn.example/5d073a64aa672_admin_sm_html.html";
                String thumbImage = "http://cdn.example/weishi180.png";


                // The QQ utility is given both the context and this activity.
                QQShareUtil.getInstance()
                        .shareTOQQ(title, content, targetUrl, thumbImage, mContext, SettingActivity.this);

            }
        });
        View view4 = conentView.findViewById(R.id.ll_share_qzone);
        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                String title      = "味食";
                String content    = "分享美食记录";
                String targetUrl  = "http://cdn.example/5d073a64aa672_admin_sm_html.html";
                String thumbImage = "http://cdn.example/weishi180.png";

                // Same values as the QQ button, passed to shareTOQZone instead.
                QQShareUtil.getInstance()
                        .shareTOQZone(title,
                                content,
                                targetUrl,
                                thumbImage,
                                mContext,
                                SettingActivity.this);

            }
        });
        View view5 = conentView.findViewById(R.id.pop_back);
        view5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Runs on the worker thread started from onViewClicked: clears all cache, waits three seconds,
     * then sends message 0 only if the reported total size starts with "0". Otherwise no message
     * is sent and the progress dialog stays open.
     */
    class clearCache implements Runnable {

        @Override
        public void run() {
            try {
                CacheDataManager.clearAllCache(mContext);
                Thread.sleep(3000);
                if(CacheDataManager.getTotalCacheSize(mContext).startsWith("0")){
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {

            }
        }
    }
}
