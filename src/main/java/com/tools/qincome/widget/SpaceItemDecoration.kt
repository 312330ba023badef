package com.tools.qincome.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Equal gaps between the columns of a staggered grid and below each item; with includeEdge the
 * outer columns get the same gap at the list's edges. Full-span items (headers) get none.
 */
class SpaceItemDecoration(private val space: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {
    private var orientation = RecyclerView.VERTICAL

    /** HORIZONTAL (0) spaces the columns too; VERTICAL spaces the rows only. */
    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lp = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        if (lp.isFullSpan) return
        outRect.bottom = space
        if (orientation != RecyclerView.HORIZONTAL) return
        val spanCount = (parent.layoutManager as StaggeredGridLayoutManager).spanCount
        val column = lp.spanIndex
        if (includeEdge) {
            outRect.left = space - column * space / spanCount
            outRect.right = (column + 1) * space / spanCount
        } else {
            outRect.left = column * space / spanCount
            outRect.right = space - (column + 1) * space / spanCount
        }
    }
}
