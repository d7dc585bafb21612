/*
 * Sets spacing around grid items so that every column ends up with the same horizontal space. The
 * column is position % spanCount, which assumes each item takes one span. For example, spanCount 3
 * and spacing 30 with includeEdge gives left/right of 30/10, 20/20 and 10/30, so every gap is 30.
 * Without includeEdge it gives 0/20, 10/10 and 20/0, so the outer edges get nothing.
 */
package com.galvobex.news.UIObjects

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration constructor(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean, private val includeTopBottomEdge: Boolean = false) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            // Top and bottom spacing are added only when includeTopBottomEdge is set, and the top
            // only for the first row.
            if (position < spanCount && includeTopBottomEdge) {
                outRect.top = spacing
            }
            if (includeTopBottomEdge) {
                outRect.bottom = spacing
            }
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // Without edges, only rows after the first get a top offset, so the spacing goes
            // between rows.
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
