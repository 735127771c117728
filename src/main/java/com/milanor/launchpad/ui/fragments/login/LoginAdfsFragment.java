/*
 * Runs an ADFS sign-in inside a WebView. It loads a SAML sign-in page built from the configured
 * ADFS code and watches every navigated URL for a "code" query parameter. When one appears, it
 * passes the code to the login manager with this fragment as the callback. The callbacks then show
 * progress, show errors, open LoginAdfsActivity on completion, or finish with RESULT_OK on login.
 */
package com.milanor.launchpad.ui.fragments.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.activity.login.LoginAdfsActivity;
import com.milanor.launchpad.callback.LoginManagerCallback;
import com.milanor.launchpad.model.login.UserDomainName;
import com.milanor.launchpad.ui.fragments.base.BaseWebFragment;
import com.milanor.launchpad.ui.view.webview.BaseWebViewClient;
import com.milanor.launchpad.utils.manager.LoginConfigManager;

import java.util.List;

import javax.inject.Inject;

public class LoginAdfsFragment extends BaseWebFragment implements LoginManagerCallback {

    /**
     * Set during the inject call in onCreate, which runs before onViewCreated reads the ADFS code
     * from it.
     */
    @Inject
    LoginConfigManager configManager;

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((LaunchpadApp) getActivity().getApplication()).getComponent().inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(getString(R.string.adfs_login));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.empty_web_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(view);

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Pinch zoom stays on, while the next line hides the on-screen zoom buttons.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAllowFileAccess(true);

        String adfsUrl = String.format("https://launchpad.milanor.com/external/signin/saml/%s", configManager.getAdfsCode());
        // The settings above are applied before this load, so the first page already runs with
        // them.
        webView.loadUrl(adfsUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the callback that loginWithCode installs, so the login manager is not left
        // holding a destroyed fragment.
        getLoginManager().setCallback(null);
    }

    @Override
    protected WebView getWebView() {
        return webView;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        // Returns the AppBrowser defined below, built with the child fragment manager.
        return new AppBrowser(getChildFragmentManager());
    }

    @Override
    public void onError(VolleyError error) {
        dismissProgress();

        handleError(error);
    }

    @Override
    public void onLoginStarted() {
        showProgress();
    }

    @Override
    public void onComplete() {
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing LoginAdfsActivity in the task to the
        // front instead of starting another copy.
        startActivity(new Intent(getContext(), LoginAdfsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    @Override
    public void onDomainsLoaded(List<UserDomainName> domains) {

    }

    @Override
    public void onLoggedIn() {
        // Finishes with RESULT_OK and no data.
        finishWithResult(Activity.RESULT_OK, null);
    }

    private class AppBrowser extends BaseWebViewClient {

        AppBrowser(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Handles every navigation and always returns true. A URL with a "code" query parameter is
         * not loaded; for example, a redirect ending in "?code=abc" passes "abc" to loginWithCode.
         * Any other URL is loaded into the same WebView by hand.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String code = uri.getQueryParameter("code");
            if (code != null)
                loginWithCode(code);
            else
                view.loadUrl(url);

            return true;
        }
    }

    private void loginWithCode(String code) {
        // The callback is set first, so it is in place before loginWithVerifyToken starts.
        getLoginManager().setCallback(this);
        getLoginManager().loginWithVerifyToken(code);
    }
}
