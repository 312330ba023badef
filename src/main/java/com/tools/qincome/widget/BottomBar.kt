package com.tools.qincome.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The main screen's tab bar: each child is a tab, selected by a tap or by setting currentItem.
 */
class BottomBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int, prePosition: Int)

        fun onTabUnselected(position: Int)

        fun onTabReselected(position: Int)
    }

    private var listener: OnTabSelectedListener? = null

    /** Setting it selects that tab and tells the listener, as a tap does. */
    var currentItem = 0
        set(value) {
            val pre = field
            if (value == pre) {
                listener?.onTabReselected(value)
                return
            }
            field = value
            updateSelection()
            listener?.onTabUnselected(pre)
            listener?.onTabSelected(value, pre)
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            getChildAt(i).setOnClickListener { currentItem = i }
        }
        updateSelection()
    }

    private fun updateSelection() {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == currentItem
        }
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        this.listener = listener
    }
}
