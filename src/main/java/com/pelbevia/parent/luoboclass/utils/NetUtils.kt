/*
 * Reports true only when an active network exists and says it is connected. Having no active
 * network gives false.
 */
package com.pelbevia.parent.luoboclass.utils

import android.content.Context
import android.net.ConnectivityManager

object NetUtils {
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
