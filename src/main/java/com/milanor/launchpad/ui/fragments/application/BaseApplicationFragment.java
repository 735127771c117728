/*
 * Base for screens that show a web application in a WebView. It injects the history and user
 * stores and inflates fragment_app. In onViewCreated it asks the subclass for a BaseCustomWebView
 * wrapper, then gives that wrapper the history store, this fragment as callback, and the stored
 * user. An options menu offers copy link, open in browser, back, forward and reload. AppBrowser
 * refreshes that menu and the progress indicator at every page start and finish, so the enabled
 * states follow the page history.
 */
package com.milanor.launchpad.ui.fragments.application;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import javax.inject.Inject;

import butterknife.BindView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.callback.ApplicationWebViewCallback;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.db.UserDb;
import com.milanor.launchpad.model.events.CloseWindowEvent;
import com.milanor.launchpad.ui.fragments.base.BaseWebFragment;
import com.milanor.launchpad.ui.view.webview.BaseCustomWebView;
import com.milanor.launchpad.ui.view.webview.BaseWebViewClient;
import com.milanor.launchpad.utils.NavigationUtils;

public abstract class BaseApplicationFragment extends BaseWebFragment implements ApplicationWebViewCallback {

	@Inject protected HistoryDb historyDb;
	@Inject protected UserDb userDb;

	@BindView(R.id.web_view_content) WebView appWebView;

	/**
	 * Null until onViewCreated assigns it, which is why onPrepareOptionsMenu checks it before each
	 * use.
	 */
	BaseCustomWebView webView;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((LaunchpadApp) getActivity().getApplication()).getComponent().inject(this);
		// Without this call, the fragment's options menu callbacks are not invoked.
		setHasOptionsMenu(true);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_app, container, false);
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The wrapper must exist before its history store, callback and user are set, and
		// subclasses configure it further only after this method returns.
		webView = createWebView();
		webView.setHistoryDb(historyDb);
		webView.setCallback(this);
		webView.setUser(userDb.getUser());
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_app_view, menu);
	}

	@Override public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The action group stays hidden while the current URL is null or not a valid URL, for
		// example before the first page loads.
		menu.setGroupVisible(R.id.action_menu, webView != null && URLUtil.isValidUrl(webView.getUrl()));

		MenuItem back = menu.findItem(R.id.navigation_back);
		back.setEnabled(webView != null && webView.canGoBack());

		MenuItem forward = menu.findItem(R.id.navigation_forward);
		forward.setEnabled(webView != null && webView.canGoForward());


	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.copy_link_menu) {
			copyLink();
		} else if (item.getItemId() == R.id.open_in_browser) {
			openInBrowser();
		} else if (item.getItemId() == R.id.navigation_back) {
			navigateBack();
		} else if (item.getItemId() == R.id.navigation_forward) {
			navigateForward();
		} else if (item.getItemId() == R.id.reload_menu) {
			webView.reload();
		}


		return super.onOptionsItemSelected(item);
	}

	@Override protected WebView getWebView() {
		return appWebView;
	}

	@Override protected WebViewClient createWebViewClient() {
		return new AppBrowser(getChildFragmentManager());
	}

	/**
	 * Runs before super.onDestroyView, so the wrapper is destroyed ahead of the base class's own
	 * view teardown.
	 */
	@Override public void onDestroyView() {
		webView.destroy();
		super.onDestroyView();
	}

	@Override public void onClose() {
		getActivity().finish();
	}

	/**
	 * A page's close request steps back one page in history instead of finishing the activity;
	 * onClose is what finishes it.
	 */
	@Override public void onEvent(CloseWindowEvent event){
		navigateBack();
	}

	class AppBrowser extends BaseWebViewClient {

		AppBrowser(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		/**
		 * Always returns true, so the WebView never follows a link by itself. http and https links
		 * are loaded again in this same view, and any other scheme, such as mailto, is passed to
		 * NavigationUtils.openUri.
		 */
		@Override public boolean shouldOverrideUrlLoading(final WebView view, String urlString) {
			final Uri uri = Uri.parse(urlString);
			if("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())){
				view.loadUrl(urlString);
			}else{
				NavigationUtils.openUri(view.getContext(), uri);
			}
			return true;
		}

		@Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showProgress();
			refreshOptionsMenu();
		}

		@Override public void onPageFinished(WebView view, String url) {
			dismissProgress();
			refreshOptionsMenu();
		}
	}

	private void copyLink() {
		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("app_url", webView.getUrl());
		clipboard.setPrimaryClip(clip);
		showToast(String.format(getString(R.string.app_url_copied), webView.getUrl()));
	}

	private void navigateBack(){
		if(webView.canGoBack()){
			webView.goBack();
		}
	}

	private void navigateForward(){
		if(webView.canGoForward()){
			webView.goForward();
		}
	}

	private void openInBrowser() {
		NavigationUtils.openInBrowser(getActivity(), webView.getUrl());
	}

	/**
	 * The guard skips the menu refresh when the fragment has no activity, for example after it has
	 * been detached.
	 */
	private void refreshOptionsMenu(){
		if(getActivity() != null) {
			getActivity().invalidateOptionsMenu();
		}
	}

	/**
	 * Called once from each onViewCreated; the returned wrapper is stored in webView.
	 */
	protected abstract BaseCustomWebView createWebView();
}
