/*
 * True for null or a zero-length string; a string of spaces gives false.
 */
package com.pelbevia.parent.luoboclass.utils

object StringUtil {
    fun isNullOrEmpty(s: String?): Boolean {
        return s == null || s.isEmpty()
    }
}
