/*
 * Fetches Firebase Remote Config values, activates them and copies a fixed set of them into
 * AppPrefManager so the rest of the app can read them from preferences. The caller passes a
 * listener that is invoked once per fetch attempt: with true only after every value has been
 * written, and with false when the fetch task fails. Fetches are throttled by a minimum interval,
 * so within that window the task can complete from cached values, and the already-activated values
 * are copied again.
 */
package com.galvobex.news.Managers

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class FBRemoteConfigManager {

    companion object {
        fun fetchData(listener: (Boolean) -> Unit) {
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10800)
                .build()

            mFirebaseRemoteConfig.run {
                setConfigSettingsAsync(configSettings)

                // The completion listener runs on the main thread, as Task listeners do when no
                // executor is given.
                fetchAndActivate()
                    .addOnCompleteListener {
                        if (it.isSuccessful) {
                            // The fetched flag is set before the values are copied, and the
                            // failure branch never clears it, so it records that some fetch has
                            // succeeded.
                            AppPrefManager.setFirebaseFetchStatus(true)
                            // Keys missing on the server come back as Remote Config's static
                            // defaults: empty strings, false, zero and 0.0 for the getters used
                            // below.
                            AppPrefManager.setString(
                                "app_version",
                                mFirebaseRemoteConfig.getString("app_version")
                            )
                            AppPrefManager.setString(
                                "youtube_subscribe_url",
                                mFirebaseRemoteConfig.getString("youtube_subscribe_url")
                            )
                            AppPrefManager.setString(
                                "youtube_videos_url",
                                mFirebaseRemoteConfig.getString("youtube_videos_url")
                            )
                            AppPrefManager.setBool(
                                "enable_youtube",
                                mFirebaseRemoteConfig.getBoolean("enable_youtube")
                            )
                            AppPrefManager.setBool(
                                "enable_translate",
                                mFirebaseRemoteConfig.getBoolean("enable_translate")
                            )

                            AppPrefManager.setBool(
                                "enable_ads",
                                mFirebaseRemoteConfig.getBoolean("enable_ads")
                            )

                            // The remote key news_html_container is stored under the preference
                            // key newsHtmlContainer, so readers must use the latter name.
                            AppPrefManager.setString(
                                "newsHtmlContainer",
                                mFirebaseRemoteConfig.getString("news_html_container")
                            )

                            AppPrefManager.setString(
                                "ad_unit_inter_news_detail",
                                mFirebaseRemoteConfig.getString("ad_unit_inter_news_detail")
                            )
                            AppPrefManager.setString(
                                "ad_unit_id_inter_opening",
                                mFirebaseRemoteConfig.getString("ad_unit_id_inter_opening")
                            )
                            // Frequencies are stored as longs exactly as fetched; nothing here
                            // checks their range.
                            AppPrefManager.setLong(
                                "app_opening_inter_ad_frequency",
                                mFirebaseRemoteConfig.getLong("app_opening_inter_ad_frequency")
                            )
                            AppPrefManager.setLong(
                                "news_detail_inter_ad_frequency",
                                mFirebaseRemoteConfig.getLong("news_detail_inter_ad_frequency")
                            )

                            AppPrefManager.setString(
                                "ad_unit_id_home_static_banner",
                                mFirebaseRemoteConfig.getString("ad_unit_id_home_static_banner")
                            )
                            AppPrefManager.setString(
                                "ad_unit_id_list_banner",
                                mFirebaseRemoteConfig.getString("ad_unit_id_list_banner")
                            )
                            AppPrefManager.setString(
                                "ad_unit_id_news_detail_top_banner",
                                mFirebaseRemoteConfig.getString("ad_unit_id_news_detail_top_banner")
                            )
                            AppPrefManager.setString(
                                "ad_unit_id_news_detail_bottom_banner",
                                mFirebaseRemoteConfig.getString("ad_unit_id_news_detail_bottom_banner")
                            )
                            AppPrefManager.setString(
                                "ad_unit_id_news_detail_mid_banner",
                                mFirebaseRemoteConfig.getString("ad_unit_id_news_detail_mid_banner")
                            )

                            // The ratio arrives as a double and is narrowed to float before it is
                            // stored.
                            AppPrefManager.setFloat(
                                "headline_image_ratio",
                                mFirebaseRemoteConfig.getDouble("headline_image_ratio").toFloat()
                            )

                            AppPrefManager.setString(
                                "app_service_base_url",
                                mFirebaseRemoteConfig.getString("app_service_base_url")
                            )

                            // Called after every preference write above has been issued.
                            listener(true)
                        } else {
                            // A failed fetch is answered here alone, so the caller hears it once.
                            listener(false)
                        }
                    }
            }

        }
    }
}
