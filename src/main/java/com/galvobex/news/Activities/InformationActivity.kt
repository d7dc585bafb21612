/*
 * Static information screen whose only logic is click handlers. The layout binds them by name, and
 * each opens a fixed web page through Utils.openUrl.
 */
package com.galvobex.news.Activities

import android.view.View
import com.galvobex.news.Managers.Utils
import com.galvobex.news.R

class InformationActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_information
    }

    override fun initView() {
        showBackButton()
    }

    override fun initData() {
        
    }

    /**
     * The View parameter lets the layout's onClick attribute find this method; removing it breaks
     * that binding at runtime.
     */
    fun onClickContactUs(v: View) {
        Utils.openUrl(this, "https://www.news-site.example/iletisim")
    }

    fun onClickMasthead(v: View) {
        Utils.openUrl(this, "https://www.news-site.example/kunye")
    }

    fun onClickFacebook(v: View) {
        Utils.openUrl(this, "https://www.facebook.com/examplenews/")
    }

    fun onClickTwitter(v: View) {
        Utils.openUrl(this, "https://twitter.com/examplenews")
    }

    fun onClickYoutube(v: View) {
        Utils.openUrl(this, "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID")
    }
}
