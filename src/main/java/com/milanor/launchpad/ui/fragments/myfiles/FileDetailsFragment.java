/*
 * Shows a single drive file in a WebView and offers file actions on it from the options menu. The
 * drive and file come from the arguments. Once the view exists, the drive's manager is asked for a
 * preview URL, and FilePreviewCallback decides how the WebView loads it. Progress is shown while
 * the preview is requested and while each page loads, and the WebView client dismisses it when
 * loading ends. The fragment stays registered on EventBus from onCreate to onDestroy.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.http.Urls;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.model.events.FileDeletedEvent;
import com.milanor.launchpad.utils.DeviceUtils;
import com.milanor.launchpad.utils.FileUtils;
import com.milanor.launchpad.utils.NavigationUtils;
import com.milanor.launchpad.utils.Utils;
import com.tallalio.cloud.integration.business.CloudManagerFactory;
import com.tallalio.cloud.integration.model.base.CloudFile;
import com.tallalio.cloud.integration.model.callback.DriveFilePreviewCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileDetailsFragment extends FileOperationFragment {

	private Drive drive;
	private CloudFile file;
	private WebView webView;

	public static FileDetailsFragment newInstance(Drive drive, CloudFile file) {
		Bundle args = new Bundle();
		args.putSerializable("drive", drive);
		args.putParcelable("file", file);

		FileDetailsFragment result = new FileDetailsFragment();
		result.setArguments(args);
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		drive = (Drive) getArguments().getSerializable("drive");
		file = getArguments().getParcelable("file");

		// Registered here and unregistered in onDestroy, so the FileDeletedEvent handler runs for
		// the fragment's whole lifetime, not only while its view exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setTitle(file.getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
			savedInstanceState) {
		return inflater.inflate(R.layout.empty_web_view, container, false);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		webView = view.findViewById(R.id.web_view);

		webView.setWebViewClient(new FileDetailsWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);

		// Zoom
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);

		// This progress is dismissed by onPageFinished once the WebView loads something, or by the
		// callback's failure paths.
		showProgress();
		CloudManagerFactory.get(drive).loadPreview(file, new FilePreviewCallback(webView));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Releases the WebView created with this view; a new one is looked up in onViewCreated if
		// the view is rebuilt.
		webView.destroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.menu_file_details, menu);

		// Browser opening is offered only for drives other than CLOUD_DRIVE and SCHOOL_NETWORK,
		// where the WebView holds the preview URL loaded as is.
		menu.findItem(R.id.open_in_browser_menu).setVisible(
				!(drive == Drive.CLOUD_DRIVE || drive == Drive.SCHOOL_NETWORK));
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Print needs both device print support and a file name that FileUtils considers
		// previewable; this is checked on every menu preparation.
		boolean canPrint = DeviceUtils.isPrintSupported()
				&& FileUtils.isPreviewable(file.getName());
		menu.findItem(R.id.print_menu).setVisible(canPrint);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case R.id.copy_menu:
				copy(file);
				result = true;
				break;
			case R.id.delete_menu:
				delete(file);
				result = true;
				break;
			case R.id.email_menu:
				email(file);
				result = true;
				break;
			case R.id.open_in_browser_menu:
				openInBrowser();
				result = true;
				break;
			case R.id.open_in_menu:
				open(file);
				result = true;
				break;
			case R.id.print_menu:
				print(file);
				result = true;
				break;
			case R.id.refresh_menu:
				// Reloads the current page only; no new preview URL is requested.
				webView.reload();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	protected Drive getDrive() {
		return drive;
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(FileDeletedEvent event) {
		getActivity().getSupportFragmentManager().popBackStack();
	}

	private void openInBrowser() {
		// Uses whatever URL the WebView currently shows, which may differ from the first preview
		// URL after in-page navigation.
		NavigationUtils.openInBrowser(getActivity(), webView.getUrl());
	}

	private class FilePreviewCallback implements DriveFilePreviewCallback {

		/**
		 * The WebView captured at load time, used when the preview result arrives.
		 */
		private final WebView webView;

		private FilePreviewCallback(WebView webView) {
			this.webView = webView;
		}

		@Override
		public void onPreviewReady(String url) {
			if (!TextUtils.isEmpty(url)) {
				if (drive == Drive.CLOUD_DRIVE || drive == Drive.SCHOOL_NETWORK) {
					// For these two drives, the loading method is chosen from the MIME type
					// guessed from the URL's extension. The extension is lowercased first, so a
					// URL ending in .PDF and one ending in .pdf get the same lookup.
					String extension = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase();
					String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension
							(extension);
					if (!TextUtils.isEmpty(mimeType)) {
						if (FileUtils.IMAGE_PATTERN.matcher(mimeType).matches()) {
							// Images and media are wrapped in generated HTML and loaded as data
							// with an empty base URL.
							webView.loadDataWithBaseURL("", Utils.buildImageHtml(url), "text/html",
									"UTF-8", "");
						} else if (FileUtils.AUDIO_PATTERN.matcher(mimeType).matches()
								|| FileUtils.VIDEO_PATTERN.matcher(mimeType).matches()) {
							webView.loadDataWithBaseURL("", Utils.buildMediaHtml(url), "text/html",
									"UTF-8", "");
						} else if (FileUtils.OFFICE_PATTERN.matcher(mimeType).matches()
								|| FileUtils.PDF_PATTERN.matcher(mimeType).matches()
								|| FileUtils.TEXT_PATTERN.matcher(mimeType).matches()) {
							// Office, PDF and text files are shown through an embedded document
							// viewer that receives the encoded file URL as a query parameter.
							webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" +
									Urls.encodeUrl(url));
						} else {
							webView.loadUrl(url);
						}
					} else {
						// An extension with no known MIME type falls back to loading the URL
						// directly.
						webView.loadUrl(url);
					}
				} else {
					webView.loadUrl(url);
				}
			} else {
				// An empty URL never starts a page load, so the progress has to be dismissed here.
				dismissProgress();

				showToastResource(R.string.preview_failed);
			}
		}

		@Override
		public void onPreviewFailed() {
			dismissProgress();

			showToastResource(R.string.general_network_error);
		}
	}

	private class FileDetailsWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView webView, String url, Bitmap favicon) {
			super.onPageStarted(webView, url, favicon);

			showProgress();
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);

			dismissProgress();
		}
	}
}
