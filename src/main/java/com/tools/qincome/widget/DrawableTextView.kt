package com.tools.qincome.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view used as a button, with its drawables set in the layout.
 */
class DrawableTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
