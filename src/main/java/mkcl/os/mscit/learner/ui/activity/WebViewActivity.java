/*
 * Shows one web page full-screen in a WebView built in code, with JavaScript turned on.
 */
package mkcl.os.mscit.learner.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mkcl.os.mscit.learner.R;

/**
 * Loads "web_url", titled by "title": My Course 1, MKCL Course 2, Feedback 3.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "title" is a 1-based index into web_titles and defaults to 1, so title 3 picks index 2.
        setTitle(getResources().getStringArray(R.array.web_titles)[getIntent().getIntExtra("title", 1) - 1]);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
