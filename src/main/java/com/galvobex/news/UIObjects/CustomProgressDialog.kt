/*
 * Full-screen dialog with a translucent black background that plays a shimmer animation while work
 * is in progress. The shimmer is started in onCreate and in show(), and stopped in dismiss().
 */
package com.galvobex.news.UIObjects

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import com.facebook.shimmer.ShimmerFrameLayout
import com.galvobex.news.R

class CustomProgressDialog(context: Context, theme: Int) : Dialog(context, theme) {

    /**
     * Uses Theme_Black when the caller gives no theme.
     */
    constructor(context: Context) : this(context, android.R.style.Theme_Black)

    private var shimmerViewContainer: ShimmerFrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(R.color.colorBlackTransparent)
        setContentView(R.layout.dialog_progress_layout)
        shimmerViewContainer = findViewById(R.id.shimmerViewContainer)
        shimmerViewContainer?.startShimmer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun show() {
        super.show()
        // Dialog.show() runs onCreate on first display, so the container is set by the time this
        // line runs.
        shimmerViewContainer!!.startShimmer()
    }

    override fun dismiss() {
        super.dismiss()
        // Assumes show() has already run onCreate; otherwise the container is still null.
        shimmerViewContainer!!.stopShimmer()
    }
}
