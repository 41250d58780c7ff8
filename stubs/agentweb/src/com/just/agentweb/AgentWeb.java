// Stands in for AgentWeb (com.just.agentweb, not served on Maven Central): the builder chain
// with(fragment) -> setAgentWebParent -> useDefaultIndicator -> createAgentWeb -> ready -> go(url) over the
// platform WebView, with a thin progress bar as the default indicator. Only the members the app calls.
package com.just.agentweb;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public final class AgentWeb {
    private final WebView webView;
    private final ProgressBar indicator;

    private AgentWeb(ViewGroup parent, ViewGroup.LayoutParams params, boolean useIndicator) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        webView = new WebView(parent.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (useIndicator) {
            indicator = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setVisibility(View.GONE);
            int height = (int) (3 * parent.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, height));
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    indicator.setProgress(newProgress);
                    indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            });
        } else {
            indicator = null;
        }
        parent.addView(frame, params);
    }

    /**
     * The fragment is ignored in this stub. The public AgentWeb's with(Fragment) keeps the
     * fragment and its activity for the build.
     */
    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder();
    }

    public WebView getWebView() {
        return webView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onDestroy() {
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.stopLoading();
                webView.destroy();
            }
        };
    }

    public static final class AgentBuilder {
        private AgentBuilder() {
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            return new IndicatorBuilder(parent, params);
        }
    }

    public static final class IndicatorBuilder {
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams params;

        private IndicatorBuilder(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
        }

        public CommonBuilder useDefaultIndicator() {
            return new CommonBuilder(parent, params);
        }
    }

    public static final class CommonBuilder {
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams params;

        private CommonBuilder(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(parent, params);
        }
    }

    public static final class PreAgentWeb {
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams params;
        private AgentWeb agentWeb;

        private PreAgentWeb(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
        }

        /** Builds the web view into the parent. */
        public PreAgentWeb ready() {
            if (agentWeb == null) {
                agentWeb = new AgentWeb(parent, params, true);
            }
            return this;
        }

        /** Loads the url (nothing for an empty one) and returns the web. */
        public AgentWeb go(String url) {
            ready();
            if (url != null && !url.isEmpty()) {
                agentWeb.indicator.setVisibility(View.VISIBLE);
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }
}
