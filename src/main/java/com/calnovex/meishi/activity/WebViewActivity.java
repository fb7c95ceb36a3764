/*
 * Shows a page in a WebView, taking its address and the header title from the intent extras
 * "content_url" and "title_name". A progress bar follows loading and is hidden once progress
 * reaches 100, and the back area closes the screen.
 */
package com.calnovex.meishi.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovex.meishi.R;
import com.slh.library.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    WebView wb_view;
    TextView tv_title_name;
    ImageView iv_right;
    RelativeLayout rl_finish;
    ProgressBar progressBar;

    private String title_name;
    private String content_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_info);

        initView();

    }

    private void initView() {

        wb_view = findViewById(R.id.wb_view);
        tv_title_name = findViewById(R.id.tv_title_name);
        iv_right = findViewById(R.id.iv_right);
        progressBar = findViewById(R.id.progressBar);
        rl_finish = findViewById(R.id.rl_finish);

        title_name = getIntent().getStringExtra("title_name");
        content_url = getIntent().getStringExtra("content_url");

        tv_title_name.setText(title_name);
        iv_right.setVisibility(View.VISIBLE);

        // JavaScript is enabled so that pages relying on scripts render.
        wb_view.getSettings().setJavaScriptEnabled(true);
        wb_view.loadUrl(content_url);
        wb_view.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100; any value below 100 shows the bar again, so a new
                // navigation brings it back.
                if(newProgress == 100){
                    progressBar.setVisibility(View.GONE);
                }else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        // A plain WebViewClient keeps followed links in this view instead of passing them to
        // another app.
        wb_view.setWebViewClient(new WebViewClient());

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
