/*
 * Stores flags and strings in one private SharedPreferences file named by spName, and builds the
 * first-launch flag on the boolean helpers. Writes use apply, so they reach memory at once and
 * disk in the background.
 */
package com.pelbevia.parent.luoboclass.utils

import android.content.Context

object SPUtil {

    private const val spName = "luoboclassparentapp"

    fun putBoolean(context: Context, key: String, value: Boolean) {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        sp.edit().apply {
            putBoolean(key, value)
            apply()
        }
    }

    fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        return sp.getBoolean(key, defValue)
    }

    fun putString(
        context: Context,
        key: String?,
        value: String
    ) {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        sp.edit().apply {
            putString(key, value)
            apply()
        }
    }

    fun getString(
        context: Context,
        key: String
    ): String? {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        // A missing key returns an empty string rather than null, though the return type allows
        // null.
        return sp.getString(key, "")
    }

    //app第一次打开的flag
    const val IS_FIRST_OPEN = "is_first_open"

    const val DEVICE_STR = "device_str"

    /**
     * 通用设置是否已经第一次打开app
     */
    fun setIsFirstOpen(context: Context, isFirstOpen: Boolean) {
        putBoolean(context, IS_FIRST_OPEN, isFirstOpen)
    }

    /**
     * 通用获取是否第一次打开app，如果为空返回true
     */
    fun isFirstOpen(context: Context): Boolean {
        // Defaults to true, so an install that never called setIsFirstOpen counts as a first open.
        return getBoolean(context, IS_FIRST_OPEN, true)
    }

}
