package com.galvobex.news.Managers

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Banners and interstitials, all only while remote config's enable_ads is on. Unit ids and
 * frequencies come from AppPrefManager.
 */
class AdManager {

    // The list ad rows share one view; it is made again when asked with another context.
    private var listAdView: AdView? = null

    companion object {
        @Volatile
        private var instance: AdManager? = null
        fun getInstance(): AdManager {
            if (instance == null) {
                instance = AdManager()
            }
            return instance ?: AdManager()
        }
    }

    fun getAdBannerForHome(activity: Activity): AdView? {
        return getAdBanner(activity, AppPrefManager.getAdUnitId_HomeStaticAd(), AdSize.BANNER)
    }

    fun getAdBanner(activity: Activity, unitId: String, size: AdSize): AdView? {
        if (!AppPrefManager.getEnableAds()) return null
        return newAdView(activity, unitId, size)
    }

    fun createAndGetListAdView(context: Context): AdView? {
        if (!AppPrefManager.getEnableAds()) return null
        if (listAdView?.context !== context) {
            listAdView = newAdView(context, AppPrefManager.getAdUnitId_List(), AdSize.MEDIUM_RECTANGLE)
        }
        return listAdView
    }

    /**
     * Called once per app opening, after the open count is increased: every frequency-th opening
     * shows the opening interstitial.
     */
    fun loadInterAd(activity: Activity) {
        if (!AppPrefManager.getEnableAds()) return
        val frequency = AppPrefManager.getAppOpeningInterFrequency()
        if (frequency > 0 && AppPrefManager.getAppOpenCount() % frequency == 0L) {
            showInterAd(activity, AppPrefManager.getAdUnitId_InterOpening()) {}
        }
    }

    /**
     * Called on each article page resume: counts the interaction and, every frequency-th time,
     * shows the article interstitial and returns true.
     */
    fun canShowInteractionAd(activity: Activity?): Boolean {
        if (activity == null || !AppPrefManager.getEnableAds()) return false
        AppPrefManager.increaseInteractionCount()
        val frequency = AppPrefManager.getNewsDetailInterAdFrequency()
        if (frequency <= 0 || AppPrefManager.getInteractionCount() % frequency != 0L) return false
        // A failed load undoes the count, so the next article page tries again.
        showInterAd(activity, AppPrefManager.getAdUnitId_InterNewsDetail()) {
            AppPrefManager.decreaseInteractionCount()
        }
        return true
    }

    private fun newAdView(context: Context, unitId: String, size: AdSize): AdView {
        val adView = AdView(context)
        adView.adUnitId = unitId
        adView.setAdSize(size)
        adView.loadAd(AdRequest.Builder().build())
        return adView
    }

    private fun showInterAd(activity: Activity, unitId: String, onFailed: () -> Unit) {
        InterstitialAd.load(activity, unitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                ad.show(activity)
            }

            override fun onAdFailedToLoad(message: String) {
                onFailed()
            }
        })
    }
}
