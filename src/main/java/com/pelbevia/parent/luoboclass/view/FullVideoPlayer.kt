/*
 * Adds one completion listener on top of StandardGSYVideoPlayer. onAutoCompletion runs the base
 * handling first and then the listener, so listener code sees the finished state. A new listener
 * replaces the old one; with none set, completion is unchanged.
 */
package com.pelbevia.parent.luoboclass.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * The game screen's player: tells its listener when a video completes and can hide its progress
 * bar.
 */
class FullVideoPlayer : StandardGSYVideoPlayer {

    private var onCompleteListener: OnCompleteListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setOnCompleteListener(listener: OnCompleteListener) {
        onCompleteListener = listener
    }

    fun setProgressBarEnabled(enabled: Boolean) {
        progressBar.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
        onCompleteListener?.onComplete()
    }

    interface OnCompleteListener {
        fun onComplete()
    }
}
