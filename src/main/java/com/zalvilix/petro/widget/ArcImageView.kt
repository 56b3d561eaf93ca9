/*
 * Draws the image, then fills a light-grey shape over its bottom edge whose top is a curve that
 * sags toward the middle, so the image looks cut by an arc. onSizeChanged sets the size, path and
 * paint, and onDraw uses all three, so it needs onSizeChanged to have run first.
 */
package com.zalvilix.petro.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class ArcImageView(context: Context) : AppCompatImageView(context) {
    lateinit var mPath: Path
    var mWidth: Float = 0f
    var mHeight: Float = 0f
    lateinit var mPaint: Paint
    var offset: Float = 15f
    lateinit var mContext: Context

    constructor(context: Context, attrs: AttributeSet) : this(context) {
        mContext = context
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w.toFloat()
        mHeight = h.toFloat()
        mPath = Path()
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint.color = Color.parseColor("#F6F6F8")
        mPaint.style = Paint.Style.FILL_AND_STROKE
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // With mHeight 800, peek is 700 and the control point is (mWidth/2, 815), so the curve
        // dips to 757.5 at mid-width; offset takes the fill 15 px past the bottom.
        val peek = mHeight / 8 * 7
        mPath.reset()
        mPath.moveTo(0f, peek)
        mPath.quadTo(mWidth / 2, mHeight + offset, mWidth, peek)
        mPath.lineTo(mWidth, mHeight + offset)
        mPath.lineTo(0f, mHeight + offset)
        canvas?.drawPath(mPath, mPaint)

    }

}
