/*
 * Adds setMessage, which fills NormalDialog's content area with a plain TextView. The nested
 * interfaces only extend NormalDialog's, so their implementations fit its button setters.
 */
package com.pelbevia.parent.luoboclass.view

import android.content.Context
import android.widget.TextView

/**
 * A NormalDialog whose body is a message.
 */
class CustomDialog(context: Context) : NormalDialog(context) {

    fun setMessage(message: String): CustomDialog {
        setView(TextView(context).apply { text = message })
        return this
    }

    interface OnCancelClickListener : NormalDialog.OnCancelClickListener

    interface OnConfirmClickListener : NormalDialog.OnConfirmClickListener
}
