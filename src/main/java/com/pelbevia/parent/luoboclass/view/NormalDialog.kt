/*
 * The dialog_normal layout supplies the title, the content frame and both buttons; init looks them
 * up once. A click only calls the caller's listener, and the dialog does not dismiss itself here,
 * so the listener must dismiss it if that is wanted. Each setter writes straight to its view, so
 * calls made after show() update a visible dialog.
 */
package com.pelbevia.parent.luoboclass.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.pelbevia.parent.luoboclass.R

/**
 * A title, a place for the caller's view and up to two buttons; each setter returns the dialog so
 * calls chain. A button stays hidden until it is set.
 */
open class NormalDialog(context: Context) : Dialog(context) {

    private val tvTitle: TextView
    private val flContent: FrameLayout
    private val btnCancel: Button
    private val btnConfirm: Button

    init {
        // This must come before setContentView, or Android throws AndroidRuntimeException;
        // removing the window title leaves the layout's own title view as the only one.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_normal)
        tvTitle = findViewById(R.id.tv_title)
        flContent = findViewById(R.id.fl_content)
        btnCancel = findViewById(R.id.btn_cancel)
        btnConfirm = findViewById(R.id.btn_confirm)
    }

    /**
     * This writes to the layout's title view, not the window title that init removed.
     */
    fun setTitle(title: String): NormalDialog {
        tvTitle.text = title
        return this
    }

    fun setView(view: View): NormalDialog {
        // Clearing first means a second setView replaces the earlier content instead of stacking
        // it.
        flContent.removeAllViews()
        flContent.addView(view)
        return this
    }

    fun setCancelButton(text: String, listener: OnCancelClickListener): NormalDialog {
        btnCancel.text = text
        btnCancel.visibility = View.VISIBLE
        btnCancel.setOnClickListener { listener.doCancel() }
        return this
    }

    fun setConfirmButton(text: String, listener: OnConfirmClickListener): NormalDialog {
        btnConfirm.text = text
        btnConfirm.visibility = View.VISIBLE
        btnConfirm.setOnClickListener { listener.doConfirm() }
        return this
    }

    interface OnCancelClickListener {
        fun doCancel()
    }

    interface OnConfirmClickListener {
        fun doConfirm()
    }
}
