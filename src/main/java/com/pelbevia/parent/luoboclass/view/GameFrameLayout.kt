/*
 * Forces this layout to the full screen height and a 16:9 width derived from it, ignoring the size
 * its parent offers.
 */
package com.pelbevia.parent.luoboclass.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.pelbevia.parent.luoboclass.utils.DensityUtil

class GameFrameLayout : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val usableHeight  = DensityUtil.getScreenHeight(context)
        // This is integer math: a height of 1080 gives 1920, while 1000 gives 16000/9 = 1777 after
        // truncation.
        val width = 16 * usableHeight  / 9
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(usableHeight, MeasureSpec.EXACTLY)
        )
    }

}
