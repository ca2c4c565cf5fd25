/*
 * Replaces its text with a run it draws itself. getSize reserves the wider of the mark and the
 * padded text, and draw centres both within that space.
 */
package com.garrilix.walk.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws its characters over a rounded mark of [color], [width] by [height] px with corner
 * [radius], sitting on the baseline; [padding] is added on each side of the text.
 */
class RoundedBackgroundSpan(
    private val color: Int,
    private val radius: Int,
    private val padding: Int,
    private val width: Int,
    private val height: Int
) : ReplacementSpan() {
    /**
     * With width 60, text 40 and padding 4, the size is max(60, 48) = 60. The font metrics are
     * left alone, so the line height does not change.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        maxOf(width, paint.measureText(text, start, end).toInt() + 2 * padding)

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val size = getSize(paint, text, start, end, null)
        // The paint is shared with the rest of the text, so its colour is saved here and restored
        // before the text is drawn.
        val textColor = paint.color
        paint.color = color
        // Centres the mark: with size 78 and width 60, it starts 9 px to the right of x.
        val left = x + (size - width) / 2f
        canvas.drawRoundRect(RectF(left, y - height.toFloat(), left + width, y.toFloat()), radius.toFloat(), radius.toFloat(), paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x + (size - paint.measureText(text, start, end)) / 2, y.toFloat(), paint)
    }
}
