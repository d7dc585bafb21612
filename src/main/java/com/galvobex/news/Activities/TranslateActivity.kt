/*
 * Loads a news article in a WebView through a translation proxy URL, from Turkish to German per
 * the sl and tl query parameters. It then hides the proxy's toolbar elements with injected
 * JavaScript. initData calls loadUrl on the WebView that initView assigns, so initView must run
 * first or the lateinit field throws. The client keeps every navigation inside the WebView and
 * reruns the hiding script at page start, first visible commit and finish.
 */
package com.galvobex.news.Activities

import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galvobex.news.R

class TranslateActivity : BaseActivity() {

    private lateinit var newsWebView: WebView
    override fun getLayoutId(): Int {
        return R.layout.activity_translate
    }

    override fun initData() {
        // Remote inspection of web content is on only when the app's manifest flags it as
        // debuggable.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        //Get the "newsUrl" value from sent intent
        intent?.let {
            if (it.hasExtra("newsUrl")) {
                // The value is appended after the site's base address, so it must be a relative
                // path, not a full URL.
                val newsUrl = it.getStringExtra("newsUrl")

                // An extra that is present but null closes the screen just like a missing one.
                if (newsUrl == null) {
                    finish()
                    return
                }
                //Open the url with the Google Translate prefix, to translate the content
                newsWebView.loadUrl("https://translate.googleusercontent.com/translate_c?depth=1&usg=ALkJrhiJKpKp9zA0l3_mXO8k-SnS9jIkDg&hl=en&nv=1&pto=aue&rurl=translate.google.com&sl=tr&sp=nmt4&tl=de&u=https://www.newsportal.example/$newsUrl")
            } else {
                finish()
            }
        }
    }

    override fun initView() {
        newsWebView = findViewById(R.id.newsWebView)

        //Set the Web View settings for HTML open and JS running
        setSettings()
    }

    private fun setSettings() {
        // Scripts may run but can't open windows by themselves, and HTTP subresources are blocked
        // on HTTPS pages.
        newsWebView.settings.javaScriptEnabled = true
        newsWebView.settings.javaScriptCanOpenWindowsAutomatically = false
        newsWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

        newsWebView.webViewClient = webClient
    }

    //In the WebView Client we shall run the JS script when any loading event is fired, to hide the Google Translate Toolbar
    var webClient: WebViewClient = object : WebViewClient() {
        // Returning false from both overloads keeps every link in this WebView instead of handing
        // it to another app; the String overload serves older API levels.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            runJs()
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            runJs()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            runJs()
        }
    }

    /**
     * Each snippet is a separate evaluate call, so if an element is not yet in the page, that
     * snippet's error doesn't stop the others; the later page hooks try again.
     */
    private fun runJs() {

        newsWebView.evaluateJavascript("document.getElementById('wtgbr').style.display= 'none';", null)
        newsWebView.evaluateJavascript("document.getElementById('gt-logo').style.display= 'none';", null)
        newsWebView.evaluateJavascript("document.getElementById('gt-c').style.display= 'none';", null)
        newsWebView.evaluateJavascript("document.getElementById('contentframe').style.top = '0px';", null)
    }

    /**
     * Public with a single View parameter, the signature an XML onClick attribute needs; it only
     * closes the screen.
     */
    fun onClickBack(view: View) {
        finish()
    }
}
