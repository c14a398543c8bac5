/*
 * Shows a web page: the URL from EXTRA_URL when the starting intent has one, otherwise
 * AppUrls.getProblemUrl(). The same null test picks the title.
 */
package com.lanlevan.f4cam2017.ui.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.application.AppUrls;
import com.lanlevan.f4cam2017.ui.ActivityBase;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * A page of the app server: the one in EXTRA_URL, or the common problems.
 */
@EActivity(R.layout.activity_webview)
public class ActivityWebView extends ActivityBase {
    public static final String EXTRA_URL = "url";

    @ViewById(R.id.webView)
    WebView webView;

    @Override
    protected void initViews() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        setTitle(url == null ? R.string.setting_problem : R.string.setting_document_Sphere800);
        // Setting a plain WebViewClient keeps link loads inside this view instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url == null ? AppUrls.getProblemUrl() : url);
    }
}
