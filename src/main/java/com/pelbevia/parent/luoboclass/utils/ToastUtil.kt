package com.pelbevia.parent.luoboclass.utils

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import com.pelbevia.parent.luoboclass.app.IApp

/**
 * Toasts through the application instance, posted to the main thread so any caller (a receiver,
 * a view model, the JS bridge's thread) may use it.
 */
object ToastUtil {

    fun showToast(msg: String?) {
        show(msg, false)
    }

    /**
     * Shown in the middle of the screen.
     */
    fun showCustomToast(msg: String?) {
        show(msg, true)
    }

    private fun show(msg: String?, centered: Boolean) {
        Handler(Looper.getMainLooper()).post {
            val toast = Toast.makeText(IApp.getInstance(), msg, Toast.LENGTH_SHORT)
            if (centered) toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
}
