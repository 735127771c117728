/*
 * Renders the HTML string from the intent's "content" extra in the web view after the parent's
 * loadPage has run.
 */
package com.milanor.launchpad.activity;

public class ContentWebViewActivity extends WebViewActivity {

  @Override
  protected void loadPage(String url) {
    super.loadPage(url);

    contentWebView.loadDataWithBaseURL("", getIntent().getStringExtra("content"), "text/html", "UTF-8", "");
  }
}
