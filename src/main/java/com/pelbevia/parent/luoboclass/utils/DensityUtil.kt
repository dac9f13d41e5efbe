/*
 * Reads the screen height in pixels and converts dp to pixels, rounding to the nearest whole
 * pixel: 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
 */
package com.pelbevia.parent.luoboclass.utils

import android.content.Context

object DensityUtil {

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    fun dp2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
