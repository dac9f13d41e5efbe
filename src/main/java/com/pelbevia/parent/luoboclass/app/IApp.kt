/*
 * Application class that records itself as the process-wide instance in onCreate. It then passes
 * itself as the Context to the HttpUtils singleton and starts X5 WebView environment setup,
 * allowing the core to download without Wi-Fi. Anything calling getInstance, including Constants,
 * depends on onCreate having run first.
 */
package com.pelbevia.parent.luoboclass.app

import android.app.Application
import com.tencent.smtt.sdk.QbSdk
import com.pelbevia.luoboclass.net.HttpUtils
import com.pelbevia.parent.luoboclass.utils.LogUtil

class IApp : Application() {

    companion object {
        /**
         * Set only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        private lateinit var mInstance: IApp
        fun getInstance(): IApp {
            return mInstance
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before the HttpUtils and X5 setup so that code run from them can already reach
        // getInstance.
        mInstance = this
        HttpUtils.getInstance()?.init(this)
        initWebViewX5()
    }

    private fun initWebViewX5() {
        val cb: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(arg0: Boolean) {
                // x5內核初始化完成的回调
                LogUtil.d("onViewInitFinished is $arg0")
            }

            override fun onCoreInitFinished() {}
        }
        //x5内核初始化接口
        QbSdk.setDownloadWithoutWifi(true)
        QbSdk.initX5Environment(applicationContext, cb)
    }

}
