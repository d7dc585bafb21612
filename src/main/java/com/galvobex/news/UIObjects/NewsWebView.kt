package com.galvobex.news.UIObjects

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galvobex.news.Extensions.openImageDetail
import com.galvobex.news.Managers.AppPrefManager

/**
 * Shows an article body inside the remote-configured HTML container. The container's script turns
 * a tap on a body image into an imageTapped://?url=... navigation, which opens the image viewer.
 */
class NewsWebView : WebView {
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri = Uri.parse(url)
                if (uri.scheme.equals("imageTapped", true)) {
                    uri.getQueryParameter("url")?.let { context.openImageDetail(it) }
                    return true
                }
                return false
            }
        }
    }

    /**
     * The body goes into the container at [BODY], wrapped at the stored font size.
     */
    fun loadNewsHtml(html: String) {
        val body = "<div style=\"font-size: " + AppPrefManager.getFontSize() + "\">" + html + "</div>"
        val page = AppPrefManager.newsHtmlContainer().replace("[BODY]", body)
        loadDataWithBaseURL(null, page, "text/html", "UTF-8", null)
    }
}
