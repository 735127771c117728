/*
 * Opens a single sign-on app in a web view and fills and submits its login form automatically.
 * When the view is created, fillCredentials walks the extension's selectors and the user's login
 * fields. It decrypts each value in turn through a JavaScript evaluator and stores it in the
 * credentials map. It then loads either the extension's login URL or, when nothing was decrypted,
 * a browser-SSO URL. The nested client injects a loader script once a page settles, and page
 * script calls back into onFieldsFound, which injects the fill-and-submit script. If credentials
 * stay empty across page loads, the extension is fetched again and arrives as an event that
 * refills them.
 */
package com.milanor.launchpad.ui.fragments.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.SsoExtensionParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.events.SsoExtensionLoadedEvent;
import com.milanor.launchpad.model.events.base.ErrorEvent;
import com.milanor.launchpad.model.ssoapps.SsoExtension;
import com.milanor.launchpad.model.ssoapps.SsoSelector;
import com.milanor.launchpad.model.ssoapps.SsoUserAuth;
import com.milanor.launchpad.ui.view.webview.BaseCustomWebView;
import com.milanor.launchpad.ui.view.webview.SsoAppCustomWebView;
import com.milanor.launchpad.utils.AssetFileUtils;
import com.milanor.launchpad.utils.CollectionUtils;
import com.milanor.launchpad.utils.CryptUtils;
import com.milanor.launchpad.utils.jsevaluator.JsEvaluator;
import com.milanor.launchpad.utils.jsevaluator.interfaces.JsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SsoApplicationFragment extends BaseApplicationFragment {

    /**
     * Read from the arguments in onCreate and replaced on SsoExtensionLoadedEvent; supplies the
     * selectors, login URL, scripts and ids.
     */
    private SsoExtension ssoExtension;
    /**
     * May be null, and then only the selector values feed the credentials.
     */
    private SsoUserAuth userAuth;
    /**
     * Script source from the raw aes resource, evaluated once for each non-empty pair with the
     * function name "credentialDecryption".
     */
    private String aesScript;
    private JsEvaluator jsEvaluator;
    /**
     * Maps a selector string to its decrypted value, already escaped for a double-quoted
     * JavaScript string. The keys go straight into generated jQuery calls. It fills
     * asynchronously, so its size is only final once continueFilling has run out of pairs.
     */
    private final Map<String, String> credentials = new HashMap<>();
    /**
     * MD5 of the user's GWS token, passed as the second decryption argument; the fallback SSO URL
     * uses the raw token instead.
     */
    private String gwsToken;
    /**
     * Serves as both the JavaScript interface and the WebViewClient. It is created in
     * onViewCreated, which runs before BaseWebFragment.onActivityCreated asks createWebViewClient
     * for it.
     */
    private SsoAppClient client;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onEvent writes both keys back, so a recreated fragment restores the refreshed extension.
        ssoExtension = getArguments().getParcelable("nu.ssoExtension.key");
        userAuth = getArguments().getParcelable("nu.userAuth.key");
        jsEvaluator = new JsEvaluator(getActivity());
        aesScript = AssetFileUtils.loadRawResource(getActivity(), R.raw.aes);
        // Assumes a logged-in user is stored in userDb.
        gwsToken = CryptUtils.md5(userDb.getUser().getGWSToken());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        client = new SsoAppClient(getChildFragmentManager());
        webView.setJsWindowsEnabled(true);
        // Page script reaches the client's @JavascriptInterface methods under the name
        // "SsoAppClient".
        webView.addJavascriptInterface(client, SsoAppClient.class.getSimpleName());
        CookieManager.getInstance().setAcceptCookie(true);
        // Decryption ends by loading a URL, so the client and cookies must be set up before this
        // call.
        fillCredentials();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(ssoExtension.getName());
    }

    @Override
    public BaseCustomWebView createWebView() {
        return new SsoAppCustomWebView(getActivity(), appWebView, ssoExtension);
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return client;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SsoExtensionLoadedEvent event) {
        ssoExtension = event.getSsoExtension();
        // Only the first userauth entry is used; a null or empty list leaves userAuth null, so
        // only selector pairs get decrypted.
        userAuth = CollectionUtils.isEmpty(ssoExtension.getUserauth()) ? null : ssoExtension.getUserauth().get(0);
        getArguments().putParcelable("nu.ssoExtension.key", ssoExtension);
        getArguments().putParcelable("nu.userAuth.key", userAuth);
        // credentials is not cleared first, so earlier values stay unless the same selector is
        // filled again.
        fillCredentials();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorEvent event) {
        handleError(event.getError());
    }

    private class SsoAppClient extends BaseApplicationFragment.AppBrowser {

        private WebView pageWebView;
        private String currentUrl;
        /**
         * Set when a navigation is intercepted after the first load has started, so the next
         * finished page is skipped as a redirect.
         */
        private boolean redirected = false;
        /**
         * Cleared by every page start and intercepted navigation; onPageFinished sets it back to
         * true when no redirect is pending.
         */
        private boolean initialLoad = true;
        /**
         * Lets one finished page with empty credentials pass before the extension is fetched
         * again.
         */
        private boolean emptyCheckDone = false;
        /**
         * Set once the fill script is built; it blocks both further loader injections and
         * rebuilding in onFieldsFound.
         */
        private boolean fieldsInjected = false;
        /**
         * Makes sure confirmCredentialSubmit is called at most once.
         */
        private boolean confirmSent = false;

        SsoAppClient(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            this.pageWebView = view;
            initialLoad = false;
            // The first page start after the fill script ran is treated as the form submission.
            if (fieldsInjected && !confirmSent) {
                confirmSent = true;
                SsoApplicationFragment.this.webView.loadUrl("javascript: confirmCredentialSubmit();");
            }
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            // A missing or blank URL reloads currentUrl, with loadUrl when it parses as a URL and
            // as page data otherwise.
            if (url == null || url.isEmpty() || url.equals("about:blank")) {
                if (URLUtil.isValidUrl(currentUrl)) {
                    SsoApplicationFragment.this.webView.loadUrl(currentUrl);
                } else {
                    SsoApplicationFragment.this.webView.loadData(currentUrl);
                }
                return;
            }
            // With nothing decrypted, the first such finish only sets the flag; any later one
            // fetches the extension again.
            if (credentials.size() == 0) {
                if (!emptyCheckDone) {
                    emptyCheckDone = true;
                } else {
                    reloadSsoExtension();
                }
                return;
            }
            currentUrl = url;
            if (!redirected) {
                initialLoad = true;
            }
            // Trace: a plain load leaves redirected false, so initialLoad becomes true and
            // injection goes on. After an intercepted navigation, redirected is true, so this
            // finish clears the flag and returns.
            if (!initialLoad || redirected) {
                redirected = false;
                return;
            }
            if (!fieldsInjected) {
                StringBuilder sb = new StringBuilder();
                int i = 0;
                // Builds, for example, $("#user").length > 0 && $("#pass").length > 0, with no &&
                // after the last key; HashMap order changes the order but not the result.
                for (String key : credentials.keySet()) {
                    sb.append("$(\"").append(key).append("\").length > 0");
                    if (i < credentials.size() - 1) {
                        sb.append(" && ");
                    }
                    i++;
                }
                StringBuilder script = new StringBuilder();
                Context ctx = pageWebView.getContext().getApplicationContext();
                // The loader resource is a format template: the first argument is the jQuery
                // source and the second the condition. A literal % in it would need doubling.
                script.append("javascript: ").append(String.format(
                        AssetFileUtils.loadRawResource(ctx, R.raw.loader),
                        AssetFileUtils.loadRawResource(ctx, R.raw.jquery_3_2_0),
                        sb.toString()
                ));
                SsoApplicationFragment.this.webView.loadUrl(script.toString());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any navigation after the first one marks the next finish as a redirect.
            if (!initialLoad) {
                redirected = true;
            }
            initialLoad = false;
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Runs on the JavaScript bridge thread, not the main thread, which is why the load below
         * is posted.
         */
        @JavascriptInterface
        public void onFieldsFound() {
            if (!fieldsInjected) {
                String submitSel = "";
                // The first SUBMIT selector wins. With none, submitSel stays empty and
                // $("").length is 0, so the form around the last key's field is submitted instead.
                for (SsoSelector sel : ssoExtension.getSelectors()) {
                    if (sel.getType() == SsoSelector.SelectorType.SUBMIT) {
                        submitSel = sel.getSel();
                        break;
                    }
                }
                StringBuilder sbSetters = new StringBuilder();
                StringBuilder sbClick = new StringBuilder();
                StringBuilder sbSubmission = new StringBuilder();
                int i = 0;
                // For each key, adds a setter that sets both .val and the value attribute, and an
                // equality check joined with &&. The last key also adds the click-or-submit
                // statement.
                for (String key : credentials.keySet()) {
                    sbSetters.append("$(\"").append(key).append("\").val(\"").append(credentials.get(key)).append("\")")
                            .append(".attr(\"value\", \"").append(credentials.get(key)).append("\");");
                    sbSubmission.append("$(\"").append(key).append("\").val() === \"").append(credentials.get(key)).append("\"");
                    if (i == credentials.size() - 1) {
                        sbClick.append("if ($(\"").append(submitSel).append("\").length) { $(\"").append(submitSel).append("\").click(); } ")
                                .append("else { $(\"").append(key).append("\").closest(\"form\").submit(); };");
                    } else {
                        sbSubmission.append(" && ");
                    }
                    i++;
                }
                // Curly single quotes become ASCII apostrophes so the scripts parse; a null script
                // becomes empty.
                final String preAuth = ssoExtension.getPreAuthScript() != null
                        ? ssoExtension.getPreAuthScript().replace('\u2018', '\'').replace('\u2019', '\'')
                        : "";
                final String postAuth = ssoExtension.getPostAuthScript() != null
                        ? ssoExtension.getPostAuthScript().replace('\u2018', '\'').replace('\u2019', '\'')
                        : "";
                final StringBuilder script = new StringBuilder();
                Context ctx = pageWebView.getContext();
                // The argument order is jQuery source, pre-auth, setters, click, submission check
                // and post-auth; the extension resource decides where each goes.
                script.append("javascript: ").append(String.format(
                        AssetFileUtils.loadRawResource(ctx, R.raw.extension),
                        AssetFileUtils.loadRawResource(ctx, R.raw.jquery_3_2_0),
                        preAuth, sbSetters, sbClick, sbSubmission, postAuth
                ));
                // Set here so the next onPageStarted sends confirmCredentialSubmit and a later
                // call to this method does nothing.
                fieldsInjected = true;
                // Called from a JavaScript thread, so the page load is posted to the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        pageWebView.loadUrl(script.toString());
                    }
                });
            }
        }
    }

    /**
     * Selector pairs come first, then the username and password field ids; decryptAndFill and
     * continueFilling use up the iterator asynchronously.
     */
    private void fillCredentials() {
        List<Pair<String, String>> pairs = new ArrayList<>();
        for (SsoSelector sel : ssoExtension.getSelectors()) {
            pairs.add(Pair.create(sel.getSel(), sel.getValue()));
        }
        if (userAuth != null) {
            pairs.add(Pair.create(userAuth.getLoginUsernameFieldId(), userAuth.getLoginUsername()));
            pairs.add(Pair.create(userAuth.getLoginPasswordFieldId(), userAuth.getLoginPassword()));
        }
        continueFilling(pairs.iterator());
    }

    /**
     * Needs a remaining element, which continueFilling checks. Pairs with an empty selector or
     * value are skipped without decryption. Otherwise the AES script runs with the encrypted value
     * and the hashed token, and its callback resumes the walk, so pairs are decrypted strictly one
     * after another. An empty result drops that pair.
     */
    private void decryptAndFill(final Iterator<Pair<String, String>> iterator) {
        final Pair<String, String> pair = iterator.next();
        if (TextUtils.isEmpty(pair.first) || TextUtils.isEmpty(pair.second)) {
            continueFilling(iterator);
        } else {
            jsEvaluator.evaluate(aesScript, new JsCallback() {
                @Override
                public void onResult(String value) {
                    if (!TextUtils.isEmpty(value)) {
                        // Escaped for use inside double-quoted JavaScript strings
                        credentials.put(pair.first, value.replace("\\", "\\\\").replace("\"", "\\\""));
                    }
                    continueFilling(iterator);
                }
            }, "credentialDecryption", pair.second, gwsToken);
        }
    }

    /**
     * Both the recursion point of the asynchronous walk and, once the pairs run out, the choice of
     * page to load.
     */
    private void continueFilling(Iterator<Pair<String, String>> iterator) {
        if (iterator.hasNext()) {
            decryptAndFill(iterator);
        } else {
            if (credentials.size() == 0) {
                // The classid query is added only for a non-negative class id. Example: appId 12
                // and classId -1 give the base path with 12 and the token and no query, because
                // String.format ignores the unused third argument.
                String urlBase = "https://sso.example/browsersso/%1$d/%2$s";
                if (ssoExtension.getClassId() >= 0) {
                    urlBase += "?classid=%3$d";
                }
                webView.loadUrl(String.format(Locale.ENGLISH, urlBase,
                        ssoExtension.getAppId(),
                        userDb.getUser().getGWSToken(),
                        ssoExtension.getClassId()));
            } else {
                webView.loadUrl(ssoExtension.getLoginUrl());
            }
        }
    }

    private void reloadSsoExtension() {
        // The classId query is added here only for a class id above zero.
        String url = ssoExtension.getClassId() > 0
                ? String.format(Locale.ENGLISH, "https://api.example/extensions/sso/%1$d?classId=%2$d", ssoExtension.getAppId(), ssoExtension.getClassId())
                : String.format(Locale.ENGLISH, "https://api.example/extensions/sso/%1$d", ssoExtension.getAppId());
        // The listener reports only through EventBus, so the result reaches this fragment's
        // onEvent handlers on the main thread.
        getRequestQueue().add(new ApiRequest<SsoExtension>(Request.Method.GET, url,
                new SsoExtensionRequestListener(),
                new SsoExtensionParser()).enableAuthToken());
    }

    /**
     * Static, so it holds no fragment reference; results travel only as events.
     */
    private static class SsoExtensionRequestListener implements RequestListener<SsoExtension> {
        @Override
        public void onError(VolleyError volleyError) {
            EventBus.getDefault().post(new ErrorEvent(volleyError));
        }

        @Override
        public void onResponse(SsoExtension response) {
            // Status 1 counts as success; any other status becomes an ErrorEvent carrying the
            // response message.
            if (response.getStatus() == 1) {
                EventBus.getDefault().post(new SsoExtensionLoadedEvent(response, null));
            } else {
                EventBus.getDefault().post(new ErrorEvent(new VolleyError(response.getMessage())));
            }
        }
    }
}
