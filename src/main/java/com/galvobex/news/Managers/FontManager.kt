package com.galvobex.news.Managers

import android.content.Context
import io.github.inflationx.viewpump.ViewPump

/**
 * Sets up ViewPump, whose context wrapper BaseActivity puts around every activity.
 */
object FontManager {
    fun initFont(context: Context) {
        ViewPump.init(ViewPump.builder().build())
    }
}
