/*
 * Extension helpers that inflate a layout against a ViewGroup and start the image-detail or
 * translate screen, passing a URL as an intent extra.
 */
package com.galvobex.news.Extensions

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.galvobex.news.Activities.ImageDetailActivity
import com.galvobex.news.Activities.TranslateActivity

/**
 * Passing this group as parent gives the layout root its layout params; with attachToRoot false
 * the caller must add the returned view itself.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
        LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

fun Context.openImageDetail(url: String){
        // The image-detail screen reads the URL under "imageUrl", while the translate screen uses
        // "newsUrl".
        val intent = Intent(this, ImageDetailActivity::class.java)
        intent.putExtra("imageUrl", url)
        startActivity(intent)
}

fun Context.openTranslate(url: String){
        val intent = Intent(this, TranslateActivity::class.java)
        intent.putExtra("newsUrl", url)
        startActivity(intent)
}
