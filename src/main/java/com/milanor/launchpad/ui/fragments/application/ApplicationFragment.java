/*
 * Web-app screen for a single AppModel passed in the fragment arguments under
 * "nu.application.key". It reads the model in onCreate, uses the model's name as the title, and
 * hands the model to the AppCustomWebView wrapper that the base class builds.
 */
package com.milanor.launchpad.ui.fragments.application;

import android.os.Bundle;
import android.view.View;

import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.ui.view.webview.AppCustomWebView;
import com.milanor.launchpad.ui.view.webview.BaseCustomWebView;

public class ApplicationFragment extends BaseApplicationFragment {

	private AppModel appModel;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appModel = getArguments().getParcelable("nu.application.key");
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(appModel.getName());
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must follow super.onViewCreated, which is where webView gets created.
		webView.setAppModel(appModel);
	}

	@Override public BaseCustomWebView createWebView() {
		return new AppCustomWebView(getActivity(), appWebView);
	}
}
