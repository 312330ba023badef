package com.tools.qincome.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose height follows its width at a given aspect ratio.
 */
class ScaleImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private var ratioWidth = 0
    private var ratioHeight = 0

    /** A zero width or height keeps the measured size. */
    fun setAspectRatio(width: Int, height: Int) {
        ratioWidth = width
        ratioHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (ratioWidth > 0 && ratioHeight > 0) {
            setMeasuredDimension(measuredWidth, measuredWidth * ratioHeight / ratioWidth)
        }
    }
}
