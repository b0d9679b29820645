/*
 * Shows a remote file in a WebView, with the file name as the screen title. Callers start it
 * through actionStart, which packs url and fileName into the intent. init reads both back once
 * findViews has bound the views, so the extra keys in the two places must stay identical.
 */
package com.lanrivik.tms.ui.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanrivik.tms.R;

import top.dalvirix.framework.common.activity.BaseActivity;

/**
 * 文件预览: shows the file name as the title and the file fetched from its url.
 */
public class FileDisplayActivity extends BaseActivity implements View.OnClickListener {

    private View backView;
    private TextView titleView;
    private WebView webView;

    /**
     * Static entry point; the extra keys written here are the ones init reads back.
     */
    public static void actionStart(Activity activity, String url, String fileName) {
        Intent intent = new Intent(activity, FileDisplayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("fileName", fileName);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_file_display;
    }

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);
        webView = findViewById(R.id.web_view);
    }

    @Override
    public void init() {
        titleView.setText(getIntent().getStringExtra("fileName"));
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
