/*
 * A WebView subclass whose three constructors only forward to WebView's, adding no settings or
 * behaviour of its own.
 */
package com.galvobex.news.UIObjects

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class YoutubeWebView : WebView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
