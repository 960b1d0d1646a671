/*
 * Shows a single help page. The page address and the screen title come from the launching intent's
 * URL and URL_TITEL extras, and the address is loaded into a WebView with JavaScript and DOM
 * storage on and caching off.
 */
package com.app.ui.main.help;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.R;
import com.app.appbase.AppBaseActivity;

public class HelpActivity extends AppBaseActivity {

    WebView wv_web_view;
    private TextView tv_title_left;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_help;
    }

    private String getData() {
        // Requires the intent to carry extras, as HelpListActivity supplies them; a missing key
        // yields null.
        return getIntent().getExtras().getString("URL");
    }

    private String getDataTitle() {
        return getIntent().getExtras().getString("URL_TITEL");
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        setupWebView();
        tv_title_left = findViewById(R.id.tv_title_left);
        tv_title_left.setText(getDataTitle());
    }

    //SETUP WEB VIEW
    private void setupWebView() {
        String URL= getData();

        WebView webView = findViewById(R.id.wv_web_view);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Uses a hardware layer from KitKat up and a software layer below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes each visit fetch the page from the network rather than from the
        // cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Both overrides defer to WebViewClient's default; having a client set keeps link
        // navigation inside this WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(webView, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        webView.loadUrl(URL);

    }
}
