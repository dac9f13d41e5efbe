// Stand-in for the AgentWebX5 library, which no registry here serves: only what the app calls,
// built on the real X5 WebView from tbssdk. The web view fills a FrameLayout placed in the given
// parent, with a thin progress bar on top in the indicator colour.
package com.just.agentwebX5;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

/**
 * The Builder gathers the parent, indicator and clients, and building makes one X5 WebView with
 * JavaScript and DOM storage on. It wraps the app's chrome client so the indicator follows page
 * progress, and shares that one view with the four helper objects, which load pages, call page
 * functions, add Java objects, and pass on pause, resume and destroy. setAgentWebParent must come
 * before createAgentWeb, since the constructor adds the frame to that parent unchecked.
 */
public class AgentWebX5 {
    private final WebCreator webCreator;
    private final JsEntraceAccess jsEntraceAccess;
    private final JsInterfaceHolder jsInterfaceHolder;
    private final WebLifeCycle webLifeCycle;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    private AgentWebX5(Builder builder) {
        Activity activity = builder.activity;
        WebView webView = new WebView(activity);
        FrameLayout group = new FrameLayout(activity);
        group.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        ProgressBar indicator = null;
        if (builder.useIndicator) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.getProgressDrawable().setTint(builder.indicatorColor);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
            group.addView(indicator, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
        }
        builder.parent.addView(group, builder.layoutParams);
        webView.setWebChromeClient(new IndicatorChromeClient(builder.webChromeClient, indicator));
        if (builder.webViewClient != null) webView.setWebViewClient(builder.webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webCreator = new WebCreator(webView, group);
        jsEntraceAccess = new JsEntraceAccess(webView);
        jsInterfaceHolder = new JsInterfaceHolder(webView);
        webLifeCycle = new WebLifeCycle(webView);
    }

    public AgentWebX5 ready() {
        return this;
    }

    public AgentWebX5 go(String url) {
        webCreator.get().loadUrl(url);
        return this;
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public JsEntraceAccess getJsEntraceAccess() {
        return jsEntraceAccess;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public void clearWebCache() {
        webCreator.get().clearCache(true);
    }

    /** Goes back in the web history; false when there is nowhere to go back to. */
    public boolean back() {
        WebView webView = webCreator.get();
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private int indicatorColor = 0xFF1E88E5;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator() {
            useIndicator = true;
            return this;
        }

        public Builder setIndicatorColor(int color) {
            indicatorColor = color;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public AgentWebX5 createAgentWeb() {
            return new AgentWebX5(this);
        }
    }

    public static class WebCreator {
        private final WebView webView;
        private final ViewGroup group;

        WebCreator(WebView webView, ViewGroup group) {
            this.webView = webView;
            this.group = group;
        }

        public WebView get() {
            return webView;
        }

        public ViewGroup getGroup() {
            return group;
        }
    }

    public static class JsEntraceAccess {
        private final WebView webView;
        private final Handler handler = new Handler(Looper.getMainLooper());

        JsEntraceAccess(WebView webView) {
            this.webView = webView;
        }

        /** Calls the page's function with the given strings as its arguments, on the main thread. */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder(method).append('(');
            for (int i = 0; i < params.length; i++) {
                if (i > 0) js.append(',');
                js.append(JSONObject.quote(params[i]));
            }
            String script = js.append(')').toString();
            handler.post(() -> webView.evaluateJavascript(script, null));
        }
    }

    public static class JsInterfaceHolder {
        private final WebView webView;

        JsInterfaceHolder(WebView webView) {
            this.webView = webView;
        }

        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public static class WebLifeCycle {
        private final WebView webView;

        WebLifeCycle(WebView webView) {
            this.webView = webView;
        }

        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) parent.removeView(webView);
            webView.destroy();
        }
    }

    /** Moves the indicator with the page's progress and hands every call on to the app's client. */
    private static class IndicatorChromeClient extends WebChromeClient {
        private final WebChromeClient client;
        private final ProgressBar indicator;

        IndicatorChromeClient(WebChromeClient client, ProgressBar indicator) {
            this.client = client != null ? client : new WebChromeClient();
            this.indicator = indicator;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (indicator != null) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
            client.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return client.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            client.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            client.onHideCustomView();
        }
    }
}
