/*
 * Full-screen zoomable view of one image given by URL. initData reads the "imageUrl" extra and
 * finishes at once if it is missing. Otherwise Glide loads the image into the ZoomageView while a
 * progress spinner shows. When the image is ready the spinner is hidden, and if loading fails the
 * screen closes.
 */
package com.galvobex.news.Activities

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.jsibbold.zoomage.ZoomageView
import com.galvobex.news.Managers.GlideApp
import com.galvobex.news.R

class ImageDetailActivity : BaseActivity() {

    private lateinit var myZoomageView: ZoomageView
    private lateinit var progress_circular: ProgressBar

    override fun getLayoutId(): Int {
        return R.layout.activity_image_detail
    }

    override fun initView() {
        myZoomageView = findViewById(R.id.myZoomageView)
        progress_circular = findViewById(R.id.progress_circular)
    }

    override fun initData() {
        val intent = intent ?: return
        if (intent.hasExtra("imageUrl")) {
            val imageUrl = intent.getStringExtra("imageUrl")!!
            loadImage(imageUrl)
        }else{
            finish()
        }
    }

    fun onClickBack(view: View?){
        finish()
    }


    private fun loadImage(imageUrl: String) {
        GlideApp.with(this)
                .load(imageUrl)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        finish()
                        // Returning false lets Glide carry on with its normal failure handling
                        // after this listener has run.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        progress_circular.visibility = View.GONE
                        // Returning false lets Glide still put the drawable into the ZoomageView.
                        return false
                    }
                })
                .into(myZoomageView)
    }
}
