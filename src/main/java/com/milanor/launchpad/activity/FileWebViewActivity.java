/*
 * Shows a file from a URL in the web view. Images are wrapped in HTML, and anything else is shown
 * through the Google Docs viewer. When "download_enabled" is set, an optional menu action queues
 * the intent's "url" with the system DownloadManager.
 */
package com.milanor.launchpad.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.http.Urls;
import com.milanor.launchpad.utils.FileUtils;
import com.milanor.launchpad.utils.Utils;

public class FileWebViewActivity extends WebViewActivity {

  @Override
  protected void loadPage(String url) {
    super.loadPage(url);

    // Example: "photo.PNG" gives the extension "PNG", which is lowercased to "png" before the MIME
    // lookup. The resulting type decides the branch below if IMAGE_PATTERN matches it.
    String fileExt = MimeTypeMap.getFileExtensionFromUrl(url);
    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt.toLowerCase());
    // A null or empty MIME type, such as for an unknown extension, goes to the viewer branch.
    if (!TextUtils.isEmpty(mime) && FileUtils.IMAGE_PATTERN.matcher(mime).matches()) {
      String imageSourceText = Utils.buildImageHtml(url);
      contentWebView.loadDataWithBaseURL("", imageSourceText, "text/html", "UTF-8", "");
    } else {
      // The file URL is encoded because it travels as the url query parameter of the viewer
      // address.
      contentWebView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Urls.encodeUrl(url));
    }
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    boolean result = super.onCreateOptionsMenu(menu);

    // The download menu is inflated only when the caller set "download_enabled"; otherwise the
    // parent's result stands.
    if (getIntent().getBooleanExtra("download_enabled", false)) {
      getMenuInflater().inflate(R.menu.menu_download, menu);
      result = true;
    }

    return result;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    boolean result;

    switch (item.getItemId()) {
      case R.id.download_menu:
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The download uses the intent's "url" and "title" extras, not the URL passed to loadPage.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(getIntent().getStringExtra("url")));
        request.setDescription(getIntent().getStringExtra("title"));
        downloadManager.enqueue(request);

        Intent intent = new Intent();
        // Right after queuing, the system downloads list is opened so the user can follow the
        // download.
        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        startActivity(intent);

        result = true;
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }

    return result;
  }
}
