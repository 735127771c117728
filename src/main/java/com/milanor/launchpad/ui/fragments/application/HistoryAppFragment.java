/*
 * Web-app screen that reopens a History entry passed in the arguments under
 * "nu.applicationHistory.key". The entry's app name becomes the title, and the entry is given to
 * the HistoryCustomWebView wrapper built around this fragment's WebView.
 */
package com.milanor.launchpad.ui.fragments.application;

import android.os.Bundle;
import android.view.View;

import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.ui.view.webview.BaseCustomWebView;
import com.milanor.launchpad.ui.view.webview.HistoryCustomWebView;

public class HistoryAppFragment extends BaseApplicationFragment {

	private History history;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		history = getArguments().getParcelable("nu.applicationHistory.key");
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(history.getAppName());
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// webView is set only after super.onViewCreated has run createWebView.
		webView.setHistory(history);
	}

	@Override public BaseCustomWebView createWebView() {
		return new HistoryCustomWebView(getActivity(), appWebView);
	}
}
