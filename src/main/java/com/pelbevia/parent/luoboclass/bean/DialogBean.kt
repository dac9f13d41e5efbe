/*
 * Mutable holder for a dialog's visibility flag and optional message, hidden by default.
 */
package com.pelbevia.parent.luoboclass.bean

class DialogBean {
    var isShow = false
    var msg: String? = null
}
