package com.hjq.shape.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** Stand-in for ShapeView's ShapeTextView (not served): a plain TextView, styled by its layout. */
class ShapeTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
