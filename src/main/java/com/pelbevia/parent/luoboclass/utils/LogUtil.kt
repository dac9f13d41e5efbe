/*
 * Writes debug and error lines to Logcat, all under one shared tag.
 */
package com.pelbevia.parent.luoboclass.utils

import android.util.Log

object LogUtil {
    private const val TAG = "luoboclass"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
