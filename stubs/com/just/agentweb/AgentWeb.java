// Stand-in for the AgentWeb library: only the members this app calls, written from its callers.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A WebView placed in the given parent, with JavaScript on and a thin progress bar on top.
 */
public class AgentWeb {

    private final WebCreator mWebCreator;

    private AgentWeb(AgentBuilder builder) {
        Activity activity = builder.mActivity;
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(builder.mWebViewClient);
        for (Map.Entry<String, Object> entry : builder.mJsInterfaces.entrySet()) {
            webView.addJavascriptInterface(entry.getValue(), entry.getKey());
        }
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (builder.mIndicator) {
            final ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            frame.addView(bar, new FrameLayout.LayoutParams(-1,
                    (int) (3 * activity.getResources().getDisplayMetrics().density)));
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    bar.setProgress(newProgress);
                    bar.setVisibility(newProgress < 100 ? ProgressBar.VISIBLE : ProgressBar.GONE);
                }
            });
        }
        builder.mParent.addView(frame, builder.mLayoutParams);
        mWebCreator = new WebCreator(webView);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /**
     * Only returns this; in AgentWeb, ready() finishes setting up the WebView, which this stub
     * already did in the constructor.
     */
    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mWebCreator.getWebView().loadUrl(url);
        return this;
    }

    public WebCreator getWebCreator() {
        return mWebCreator;
    }

    public static class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private boolean mIndicator;
        private WebViewClient mWebViewClient;
        private final Map<String, Object> mJsInterfaces = new LinkedHashMap<>();

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            mIndicator = true;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            mWebViewClient = webViewClient;
            return this;
        }

        public AgentBuilder addJavascriptInterface(String name, Object object) {
            mJsInterfaces.put(name, object);
            return this;
        }

        /**
         * Builds and places the WebView at once and returns the AgentWeb, where AgentWeb returns a
         * PreAgentWeb that carries ready() and go().
         */
        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }

    public static class WebCreator {
        private final WebView mWebView;

        WebCreator(WebView webView) {
            mWebView = webView;
        }

        public WebView getWebView() {
            return mWebView;
        }
    }
}
