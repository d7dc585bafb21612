/*
 * Static access layer over one private SharedPreferences file, "app_data". The reader and the
 * shared editor are both fetched lazily from AppManager on first use and then kept for the life of
 * the process. Each setter writes through the single cached editor and calls apply() at once, so
 * the getters see the new value immediately while the disk write happens in the background. The
 * getters fall back to built-in defaults for keys never written, so callers get ad settings,
 * feature flags, counters and the article HTML template before anything is stored.
 */
package com.galvobex.news.Managers;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefManager {

    /**
     * One editor instance is shared by every setter, and each put is followed by its own apply(),
     * so no caller batches several changes into one commit.
     */
    private static SharedPreferences.Editor prefEditor;
    private static SharedPreferences pref;

    /**
     * Synchronized so that concurrent first calls create only one editor; AppManager must already
     * be available, because it supplies the Context that opens the file.
     */
    private static synchronized SharedPreferences.Editor getPrefEditor() {

        if (prefEditor == null)
            prefEditor = AppManager.Companion.getAppManager().getSharedPreferences("app_data", Context.MODE_PRIVATE).edit();
        return prefEditor;
    }

    private static synchronized SharedPreferences getPref() {

        if (pref == null)
            pref = AppManager.Companion.getAppManager().getSharedPreferences("app_data", Context.MODE_PRIVATE);
        return pref;
    }



    public static void setLong(String key, long value) {
        getPrefEditor().putLong(key, value);
        getPrefEditor().apply();
    }

    public static void setFloat(String key, float value) {
        getPrefEditor().putFloat(key, value);
        getPrefEditor().apply();
    }

    /**
     * Preferences have no double type, so the value is narrowed to float here and must be read
     * back with getFloat, as getHeadlineImageRatio does.
     */
    public static void setDouble(String key, double value) {
        getPrefEditor().putFloat(key, (float) value);
        getPrefEditor().apply();
    }

    public static void setString(String key, String value) {
        getPrefEditor().putString(key, value);
        getPrefEditor().apply();
    }

    public static void setBool(String key, boolean value) {
        getPrefEditor().putBoolean(key, value);
        getPrefEditor().apply();
    }


    private static long getLong(String key, long defaultValu) {
        return getPref().getLong(key, defaultValu);
    }

    private static long getLong(String key) {
        return getPref().getLong(key, 0);
    }



    private static String getString(String key, String defaultValue) {
        return getPref().getString(key, defaultValue);
    }

    public static boolean getBool(String key, boolean defValue) {
        return getPref().getBoolean(key, defValue);

    }


    /**
     * Returns "1rem" until a size string has been stored under "fontSize".
     */
    public static String getFontSize() {
        return getString("fontSize", "1rem");
    }

    /**
     * Read with getFloat to match setFloat and setDouble; returns 0.5625 while the key is absent.
     */
    public static float getHeadlineImageRatio() {
        return getPref().getFloat("headline_image_ratio", 0.5625f);
    }


    /**
     * A read followed by a separate write of the stored count: on an empty store the read yields
     * 0, so the first call stores 1.
     */
    public static void increaseAppOpenCount() {
        setLong("appOpenCount", getAppOpenCount() + 1);
    }


    public static long getAppOpenCount() {
        return getLong("appOpenCount", 0);
    }

    public static void increaseInteractionCount(){
        setLong("interactionCount", getInteractionCount() + 1);
    }

    public static void decreaseInteractionCount(){
        setLong("interactionCount", getInteractionCount() - 1);
    }

    /**
     * The default is 1, not 0. With nothing stored, increaseInteractionCount stores 2 and
     * decreaseInteractionCount stores 0; nothing stops repeated decreases from going below zero.
     */
    public static long getInteractionCount() {
        return getLong("interactionCount", 1);
    }

    public static String newsHtmlContainer() {
        return getString("newsHtmlContainer","<!DOCTYPE html>\n" +
                "<html lang=\"tr\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <title>[TITLE]</title>\n" +
                "    <link href=\"https://fonts.googleapis.com/css2?family=Roboto:ital,wght@0,400;0,500;1,400;1,500&display=swap\" rel=\"stylesheet\">\n" +
                "    <meta content=\"text/html; charset=UTF-8\" http-equiv=\"Content-Type\">\n" +
                "    <meta name=\"viewport\"\n" +
                "          content=\"width=device-width, initial-scale=1, user-scalable=no,maximum-scale=1.0, minimum-scale=1.0\">\n" +
                "    <style >\n" +
                "        body{\n" +
                "            font-family: 'Roboto', sans-serif;\n" +
                "            font-weight: 400;\n" +
                "            text-align: left;\n" +
                "            font-size: 1.4rem;\n" +
                "            line-height: 1.5;\n" +
                "            color: #212529;\n" +
                "        }\n" +
                "    </style>\n" +
                "</head>\n" +
                "\n" +
                "<body>\n" +
                "<div id=\"text-content\">[BODY]</div>\n" +
                "</body>\n" +
                "\n" +
                "<script type='text/javascript'>\n" +
                "    function updateImages(){\n" +
                "        var w = screen.width;\n" +
                "        var imgList = document.getElementsByTagName(\"img\");\n" +
                "        for (var i = 0;i<imgList.length;i++){\n" +
                "            var myImg = imgList[i];\n" +
                "            myImg.style.width = '100%';\n" +
                "            myImg.style.height = 'auto';\n" +
                "            var ael = false;\n" +
                "            if(myImg.parentNode != null)\n" +
                "            {\n" +
                "                if(myImg.parentNode.href == null)\n" +
                "                {\n" +
                "                    ael = true;\n" +
                "                }\n" +
                "            }\n" +
                "            if(ael)\n" +
                "            {\n" +
                "                myImg.addEventListener('click', function (event) {\n" +
                "                    var targetElement = event.target || event.srcElement;\n" +
                "                    window.location = \"imageTapped://?url=\"+targetElement.src;\n" +
                "                });\n" +
                "            }\n" +
                "        }\n" +
                "\n" +
                "        var imgList = document.getElementsByTagName(\"iframe\");\n" +
                "        for (var i = 0;i<imgList.length;i++){\n" +
                "            var myImg = imgList[i];\n" +
                "\n" +
                "            myImg.width = \"100%\";\n" +
                "            myImg.height = Math.ceil(document.getElementById(\"text-content\").clientWidth * (3.0/4.0));\n" +
                "             \n" +
                "        }\n" +
                "    }\n" +
                "\n" +
                "    window.onload = updateImages();\n" +
                "</script>\n" +
                "</html>");
    }

    /**
     * The setter and the getter share the key "setFirebaseFetchStatus"; the getter reads false
     * until a status is stored, and a null Boolean fails when it is unboxed for setBool.
     */
    public static void setFirebaseFetchStatus(Boolean status) {setBool("setFirebaseFetchStatus", status);}
    public static boolean getFirebaseFetchStatus() {return getBool("setFirebaseFetchStatus", false);}

    public static String getAppServiceBaseUrl() {return getString("app_service_base_url", "https://www.news-portal.example/service/app-data/");}


    /**
     * The frequencies are read as longs, defaulting to 2 and 10, so they must be stored with
     * setLong; SharedPreferences throws ClassCastException when a key holds another type.
     */
    public static long getAppOpeningInterFrequency() {
        return getLong("app_opening_inter_ad_frequency",2);
    }

    public static long getNewsDetailInterAdFrequency() {
        return getLong("news_detail_inter_ad_frequency",10);
    }

    /**
     * Each banner getter falls back to the same unit string while its own key is unset; the two
     * interstitial getters fall back to an empty string instead.
     */
    public static String getAdUnitId_HomeStaticAd() {
        return getString("ad_unit_id_home_static_banner","/6499/example/banner");
    }

    public static String getAdUnitId_List() {
        return getString("ad_unit_id_list_banner","/6499/example/banner");
    }



    public static String getAdUnitId_NewsDetailTop() {
        return getString("ad_unit_id_news_detail_top_banner","/6499/example/banner");
    }

    public static String getAdUnitId_NewsDetailMid() {
        return getString("ad_unit_id_news_detail_mid_banner","/6499/example/banner");
    }

    public static String getAdUnitId_NewsDetailBottom() {
        return getString("ad_unit_id_news_detail_bottom_banner","/6499/example/banner");
    }

    public static String getAdUnitId_InterOpening() {
        return getString("ad_unit_id_inter_opening","");
    }

    public static String getAdUnitId_InterNewsDetail() {
        return getString("ad_unit_inter_news_detail","");
    }

    /**
     * These feature flags default to false, so YouTube, ads and translation stay off until true is
     * stored for them.
     */
    public static boolean getYoutubeEnabled() {
        return getBool("enable_youtube",false);
    }
    public static boolean getEnableAds() {
        return getBool("enable_ads",false);
    }
    public static boolean getTranslateEnabled() {
        return getBool("enable_translate",false);
    }
    public static String getYoutubeVideoUrl() {
        return getString("youtube_videos_url","");
    }
}
