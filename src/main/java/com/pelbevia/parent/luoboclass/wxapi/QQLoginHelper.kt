/*
 * Wraps the Tencent SDK for one activity. The Tencent instance is built from the application
 * context when the helper is constructed, and launchQQLogin asks for the scope "all". Every
 * outcome reaches the QQLoginListener through one shared IUiListener. That same listener is passed
 * to Tencent.onActivityResultData, so the answer reaches the callbacks only if the screen forwards
 * onActivityResult here.
 */
package com.pelbevia.parent.luoboclass.wxapi

import android.app.Activity
import android.content.Intent
import com.pelbevia.parent.luoboclass.app.Constants
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

/**
 * QQ login for a screen: launchQQLogin starts it, and the screen hands its onActivityResult here.
 */
class QQLoginHelper(private val activity: Activity, private val listener: QQLoginListener) {

    private val tencent = Tencent.createInstance(Constants.QQ_APP_ID, activity.applicationContext)

    private val uiListener = object : IUiListener {
        override fun onComplete(response: Any?) {
            // A response that is not a JSONObject, or an empty one, is reported as an error with
            // code -1 rather than as a success.
            if (response is JSONObject && response.length() > 0) {
                listener.onQQLoginSuccess(response)
            } else {
                listener.onQQLoginError(UiError(-1, "empty response", "登录失败"))
            }
        }

        override fun onError(error: UiError?) {
            listener.onQQLoginError(error)
        }

        override fun onCancel() {
            listener.onQQLoginCancel()
        }
    }

    fun launchQQLogin() {
        tencent.login(activity, "all", uiListener)
    }

    fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?) {
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener)
    }

    interface QQLoginListener {
        fun onQQLoginSuccess(jsonObject: JSONObject)
        fun onQQLoginCancel()
        fun onQQLoginError(uiError: UiError?)
    }
}
