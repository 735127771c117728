/*
 * Shows a web page whose address comes from the launching intent's "url" extra, with the "title"
 * extra as the toolbar title. onCreate sets the layout, which BaseToolbarActivity places under its
 * toolbar, binds the views, then hands the address to loadPage. loadPage sets up the WebView's
 * client, scaling, zoom and scrolling before starting the load. CustomWebViewClient shows the
 * progress bar while a page loads and shows a toast when loading fails. onDestroy releases the
 * WebView.
 */
package com.milanor.launchpad.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.base.BaseToolbarActivity;

public class WebViewActivity extends BaseToolbarActivity {

    @BindView(R.id.web_view) protected WebView contentWebView;
    /**
     * This field is package-private, not private, so WebViewActivity_ViewBinding in the same
     * package can assign it.
     */
    @BindView(R.id.progress)
    ProgressBar progressBar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_web_view);
        ButterKnife.bind(this);

        // Uses the String overload from BaseToolbarActivity, which stores the text in the root
        // view model and refreshes the toolbar.
        setTitle(getIntent().getStringExtra("title"));
        loadPage(getIntent().getStringExtra("url"));
    }

    protected void loadPage(String url) {
        // The client is set before loadUrl, so the first onPageStarted for this load already
        // reaches progressBar.
        contentWebView.setWebViewClient(new CustomWebViewClient());
        // An initial scale of 1, together with overview mode and a wide viewport, opens the page
        // zoomed out to fit its width.
        contentWebView.setInitialScale(1);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setLoadWithOverviewMode(true);
        contentWebView.getSettings().setUseWideViewPort(true);
        contentWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        contentWebView.setScrollbarFadingEnabled(false);
        contentWebView.getSettings().setBuiltInZoomControls(true);
        contentWebView.getSettings().setSupportZoom(true);

        contentWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed last, so contentWebView must not be used after this method
        // returns.
        super.onDestroy();
        contentWebView.getSettings().setBuiltInZoomControls(false);
        contentWebView.getSettings().setDisplayZoomControls(false);
        contentWebView.destroy();
    }

    private class CustomWebViewClient extends WebViewClient {

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        /**
         * The description comes from the WebView and is shown through BaseActivity.showToast.
         */
        @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showToast(description);
        }
    }
}
