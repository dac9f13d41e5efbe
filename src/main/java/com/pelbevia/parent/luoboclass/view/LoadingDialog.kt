/*
 * Shows a fixed-size, centered loading dialog whose text comes from a data-bound layout. Touching
 * outside does not dismiss it, and setLoadingMsg swaps its message.
 */
package com.pelbevia.parent.luoboclass.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager

import androidx.databinding.DataBindingUtil

import com.pelbevia.parent.luoboclass.R
import com.pelbevia.parent.luoboclass.databinding.DialogLoadingBinding
import com.pelbevia.parent.luoboclass.utils.DensityUtil

class LoadingDialog(context: Context) : Dialog(context, R.style.LoadingDialog) {

    /**
     * The layout is inflated with no parent, so the window size set in init decides the dialog's
     * dimensions rather than the layout root.
     */
    private  val binding: DialogLoadingBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.dialog_loading, null, false
    )

    init {
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
        val window: Window = window!!
        val attributes: WindowManager.LayoutParams = window.attributes
        attributes.apply {
            width = DensityUtil.dp2px(context, 150f)
            height = DensityUtil.dp2px(context, 160f)
            gravity = Gravity.CENTER
        }
        window.attributes = attributes
    }

    fun setLoadingMsg(msg:String?){
        // A null message leaves the previously shown text unchanged.
        msg?.let {
            binding.tvMsg.text=it
        }
    }
}
