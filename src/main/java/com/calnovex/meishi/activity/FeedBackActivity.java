/*
 * Collects feedback text and posts it with the token header from Constant.TOKEN, closing the
 * screen when the HTTP status is 200. Clicks on the back icon and on the submit text both reach
 * onViewClicked, which switches on the view id. An empty text box only shows a prompt and sends
 * nothing.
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
import com.calnovex.meishi.http.ApiConfigs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.slh.library.base.BaseActivity;
import com.slh.library.help.Constant;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.iv_title_bar_left)
    ImageView ivTitleBarBack;
    @BindView(R.id.tv_title_bar_content)
    TextView tvTitleBarTitle;
    @BindView(R.id.et_feedback_content)
    EditText etFeedbackContent;
    @BindView(R.id.tv_submit_feedback)
    TextView tvSubmitFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        tvTitleBarTitle.setText("意见反馈");
    }

    @OnClick({R.id.iv_title_bar_left, R.id.tv_submit_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_submit_feedback:
                String content = etFeedbackContent.getText().toString();
                // TextUtils.isEmpty treats only null or zero-length text as empty, and the text is
                // sent untrimmed, spaces included.
                if (!TextUtils.isEmpty(content)) {
                    submitFeedback(content);
                } else {
                    Toast.makeText(FeedBackActivity.this, "请输入您宝贵的意见!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void submitFeedback(String content) {
        // The loading indicator shown here is closed in both onSuccess and onError, so a failed
        // request does not leave it showing.
        showLoading(FeedBackActivity.this);
        OkGo.<String>post(ApiConfigs.SUBMIT_ADVICE)
                .tag(this)
                .headers("token", Constant.TOKEN)
                .params("content", content)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
               dissLoading();
                // Checks the HTTP status, not a code inside the body; any other status shows the
                // response message and keeps the screen open.
                if (response.code() == 200) {
                    Toast.makeText(FeedBackActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(FeedBackActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
               // On error only the loading indicator is closed; the screen stays open with the
               // text kept for another try.
               dissLoading();
            }
        });

    }
}
