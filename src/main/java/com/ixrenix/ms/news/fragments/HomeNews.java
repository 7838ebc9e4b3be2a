/*
 * Shows a Google News page in a WebView, with back and forward buttons, a progress bar and an
 * error image. onViewCreated builds the page URL from the "link" string in the "news" preferences,
 * init wires views and WebView settings, then loadNews loads it or shows the error image when
 * offline. A WebChromeClient drives the progress bar and swaps the button icons when a page
 * reaches 100, while NewsWebViewClient switches between page and error image on load errors and a
 * 30-second timeout. Tapping the error image, or calling reLoadNews, rebuilds the URL, clears
 * cache and history and loads again.
 */
package com.ixrenix.ms.news.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixrenix.ms.news.R;
import com.ixrenix.ms.news.util.AnimationUtil;
import com.ixrenix.ms.news.util.MyDialog;

/*
 * this class displays News by Source name
 * source from preference and display in webview
 */

public class HomeNews extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and used for preferences, network checks and toasts; it is null until the
     * fragment is attached.
     */
    private Context mContext;
    private ProgressBar proBar;
    private WebView webView;
    private ImageButton ivBack, ivForw;

    private ImageView ivErrMsg;
    /**
     * URL of the last page that finished without error; the back button compares against it.
     */
    private String currentUrl;
    private String newsUrl;
    /**
     * Opened in onViewCreated and read again when the error image is tapped.
     */
    SharedPreferences spre;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance and its fields survive configuration changes, but the view is
        // rebuilt, so onViewCreated runs again and reloads the page.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_home_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        spre = mContext.getSharedPreferences("news", Context.MODE_PRIVATE);

        newsUrl = "https://news.google.com/news/" + spre.getString("link", "");

        // init must run before loadNews, which uses webView, proBar and ivErrMsg.
        init(view);

        loadNews(newsUrl);
    }

    private void init(View view) {
        proBar = view.findViewById(R.id.progressBar);
        // A max of 100 matches the 0–100 progress the WebChromeClient reports and the completion
        // check on 100.
        proBar.setMax(100);

        //bottom part
        webView = view.findViewById(R.id.webView);

        ivBack = view.findViewById(R.id.webBack);
        ivForw = view.findViewById(R.id.webForw);
        ivErrMsg = view.findViewById(R.id.ivErroMsg);

        ivBack.setOnClickListener(this);
        ivForw.setOnClickListener(this);

        ivErrMsg.setOnClickListener(this);

        AnimationUtil.animateButton(ivBack);
        AnimationUtil.animateButton(ivForw);

        final WebSettings settings = webView.getSettings();

        //Zoom control
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        //To show view FAST
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // chromium, enable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //Cache Adjustment
        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(5 * 1024 * 1024);
        settings.setAppCachePath(mContext.getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        // Online, pages are always fetched fresh; offline, the next line switches to cached copies
        // when they exist. The choice is made once, when the view is set up.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (!MyDialog.isNetworkAvailable(mContext))
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        //Complete the Cache control

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        // This later call replaces the SINGLE_COLUMN layout set above, so NARROW_COLUMNS is what
        // takes effect.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(true);
        settings.setEnableSmoothTransition(true);

        webView.setWebViewClient(new NewsWebViewClient());
        webView.setVerticalScrollBarEnabled(true);

        // Javascript enabled on webview
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);   //enable geolocation
        settings.setGeolocationDatabasePath(mContext.getFilesDir().getPath());

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {

                proBar.setProgress(progress);
                // Only a fully loaded page hides the bar and refreshes the arrows: the active icon
                // when history allows the move, the "22" icon otherwise.
                if (progress == 100) {
                    proBar.setVisibility(View.GONE);

                    if (webView.canGoBack()) {
                        ivBack.setImageResource(R.drawable.ic_web_back);
                    } else ivBack.setImageResource(R.drawable.ic_web_back22);

                    if (webView.canGoForward()) {
                        ivForw.setImageResource(R.drawable.ic_web_for);
                    } else ivForw.setImageResource(R.drawable.ic_web_forw22);
                }
                super.onProgressChanged(view, progress);
            }
        });
    }

    /**
     * Online, the page is made visible, loaded, and the bar reset to 0 and shown; the error image
     * is hidden later by onPageStarted. Offline, nothing loads and the error image replaces the
     * page.
     */
    public void loadNews(String url) {
        if (MyDialog.isNetworkAvailable(mContext)) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
            proBar.setProgress(0);
            proBar.setVisibility(View.VISIBLE);

        } else {
            ivErrMsg.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    public void reLoadNews(String link) {
        try {
            // Clearing the cache with true also removes the cached files on disk.
            webView.clearCache(true);

            newsUrl = "https://news.google.com/news/" + link;
            loadNews(newsUrl);
            // History is cleared after the new load starts, and both arrows are set to their "22"
            // icons, as if no steps were possible.
            webView.clearHistory();

            ivBack.setImageResource(R.drawable.ic_web_back22);
            ivForw.setImageResource(R.drawable.ic_web_forw22);
        } catch (Exception ex) {
            // Any exception, such as calling this before the view exists and webView is still
            // null, becomes a short toast.
            MyDialog.showShortToastMsg(mContext, "Something goes wrong..");
        }
    }

    @Override
    public void onClick(View v) {
        AnimationUtil.animateUpOnClick(v);
        switch (v.getId()) {
            case R.id.webBack:
                if (webView.canGoBack()) {
                    webView.goBack();
                    // After one step back, if the page now reported matches currentUrl (ignoring
                    // case), it steps back once more so the tap visibly changes the page.
                    if (currentUrl != null && currentUrl.equalsIgnoreCase(webView.getUrl())) {
                        if (webView.canGoBack())
                            webView.goBack();
                    }
                }
                break;
            case R.id.ivErroMsg:
                // Retries with the link stored in preferences, not with newsUrl.
                reLoadNews(spre.getString("link", ""));
                break;
            case R.id.webForw:
                if (webView.canGoForward())
                    webView.goForward();
                break;

            default:
                break;
        }
    }

    /**
     * Keeps the page and error image in step with each load, using two flags shared between its
     * callbacks and the delayed timeout check.
     */
    private class NewsWebViewClient extends WebViewClient {

        /**
         * Set by onReceivedError and cleared on each start and finish, so a failed load keeps the
         * error image visible through onPageFinished.
         */
        private boolean error = false;
        /**
         * Stays true from page start until onPageFinished; the delayed check reads it 30 seconds
         * after the start.
         */
        private boolean timeout = true;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true tells WebView the
            // client has handled it.
            view.loadUrl(url);
            proBar.setVisibility(View.VISIBLE);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            error = false;
            // Each page start arms the 30-second check again.
            timeout = true;

            ivErrMsg.setVisibility(View.GONE);

            // Runnables posted by earlier page starts are not removed and read the same flag when
            // they fire.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (timeout) {
                        view.setVisibility(View.GONE);
                        ivErrMsg.setVisibility(View.VISIBLE);
                        Toast.makeText(mContext,
                                "Whoops! Connection Time out Click Icon to Refresh.",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            };
            // The handler uses the looper of the calling thread, and the check runs 30000 ms after
            // the page starts.
            Handler handler = new Handler(Looper.myLooper());
            handler.postDelayed(runnable, 30000);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            //Some Fault occurred it will display the giving message.
            view.setVisibility(View.GONE);
            ivErrMsg.setVisibility(View.VISIBLE);
            error = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Only an error-free finish shows the page and records it as currentUrl.
            if (!error) {
                view.setVisibility(View.VISIBLE);
                ivErrMsg.setVisibility(View.GONE);
                currentUrl = webView.getUrl();
            }
            error = false;
            // Clearing timeout makes every pending 30-second check do nothing.
            timeout = false;
        }
    }
}
