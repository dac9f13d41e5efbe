/*
 * Hosts a web page in an AgentWebX5 (X5 engine) view that fills the activity's container, and
 * exposes a JavaScript bridge through which the page can show toasts, open game screens, start
 * WeChat or QQ login, share, save images, take or pick photos and capture the whole page. Results
 * go back to the page by calling named JS functions with quickCallJs. Login results travel through
 * RxBus events, which the subscription made in initData turns into JS calls, while photo uploads
 * report back through the view model's LiveData. mAgentWeb and subscribe are lateinit and set only
 * in initData, so the lifecycle and back-press overrides depend on initData having run first.
 * Fullscreen video is handled by the chrome client, which swaps the web view for a custom view and
 * forces landscape.
 */
package com.pelbevia.parent.luoboclass.ui.webview

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.just.agentwebX5.AgentWebX5
import com.tencent.connect.common.Constants
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.tauth.UiError
import com.pelbevia.parent.luoboclass.R
import com.pelbevia.parent.luoboclass.base.BaseActivity
import com.pelbevia.parent.luoboclass.bean.RxBusEvent
import com.pelbevia.parent.luoboclass.databinding.ActivityWebViewBinding
import com.pelbevia.parent.luoboclass.ui.game.GameAndVideoActivity
import com.pelbevia.parent.luoboclass.ui.game.GameWebViewActivity
import com.pelbevia.parent.luoboclass.utils.BitmapUtil
import com.pelbevia.parent.luoboclass.utils.LogUtil
import com.pelbevia.parent.luoboclass.utils.RxBus
import com.pelbevia.parent.luoboclass.utils.StringUtil
import com.pelbevia.parent.luoboclass.utils.ToastUtil
import com.pelbevia.parent.luoboclass.utils.cameraalbum.CameraAlbumUtil
import com.pelbevia.parent.luoboclass.viewmodel.WebViewModel
import com.pelbevia.parent.luoboclass.wxapi.QQLoginHelper
import com.pelbevia.parent.luoboclass.wxapi.WeChatShare

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.json.JSONObject

class WebViewActivity : BaseActivity<WebViewModel, ActivityWebViewBinding>() {
    /**
     * The fullscreen view the page asked to show; non-null means fullscreen is active, and
     * onShowCustomView rejects a second request while it is set.
     */
    private var mCustomView: View? = null
    /**
     * Kept so onHideCustomView can tell the web engine that the custom view was dismissed.
     */
    private var mCustomViewCallback: IX5WebChromeClient.CustomViewCallback? = null
    private lateinit var mAgentWeb: AgentWebX5
    /**
     * RxBus subscription for login results, created in initRxBusObserver and disposed in
     * onDestroy.
     */
    private lateinit var subscribe: Disposable
    /**
     * Holds pending share-image loads so they are dropped in onDestroy instead of reaching
     * WeChatShare afterwards.
     */
    private val shareDisposables = CompositeDisposable()
    /**
     * Replaced on every qqLogin call; onActivityResult forwards to the latest helper and does
     * nothing while this is null.
     */
    private var qqLoginHelper: QQLoginHelper? = null
    /**
     * When true, a back icon that finishes the activity is shown, and back presses skip the
     * press-again-to-exit prompt.
     */
    private var hasBackButton = false

    override fun getLayoutId(): Int {
        return R.layout.activity_web_view
    }

    /**
     * This overload sets no hasBackButton extra, so initData reads the default false.
     */
    companion object {
        fun actionStart(
            context: Context, url: String
        ) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
        fun actionStart(
            context: Context, url: String,hasBackButton: Boolean
        ) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("hasBackButton", hasBackButton)
            context.startActivity(intent)
        }

    }

    override fun initData() {
        // getStringExtra returns null when the launching intent carries no url extra.
        val url = intent.getStringExtra("url")
        hasBackButton = intent.getBooleanExtra("hasBackButton",false)
        // The indicator uses the primary color, and MyWebChromeClient receives console messages
        // and fullscreen requests.
        mAgentWeb =
            AgentWebX5.with(this).setAgentWebParent(binding.container, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator().setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary)).setWebChromeClient(MyWebChromeClient())
                .createAgentWeb().ready().go(url)
        initRxBusObserver()
        initWebViewSetting()
        // Exposes AndroidInterface to page script under the name android.
        mAgentWeb.jsInterfaceHolder.addJavaObject("android", AndroidInterface())
        if (hasBackButton){
            binding.ivBack.visibility = View.VISIBLE
            binding.ivBack.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    finish()
                }

            })
        }
    }

    /**
     * Hides the vertical scroll bar through the X5 extension, and does nothing when the extension
     * is null.
     */
    private fun initWebViewSetting(){
        val webView = mAgentWeb.webCreator.get()
        val setting = webView.x5WebViewExtension
        setting?.setVerticalScrollBarEnabled(false)
    }

    /**
     * Paints both the container group and the web view black, so no light background shows around
     * the content.
     */
    private fun setAgentWebBlack(){
        val group = mAgentWeb.webCreator.group
        group.setBackgroundColor(Color.BLACK)
        mAgentWeb.webCreator.get().setBackgroundColor(Color.BLACK)
    }

    /**
     * Time in milliseconds of the last back press that showed the exit prompt; 0 means none yet.
     */
    private var exitTime: Long = 0

    override fun onBackPressed() {
        // back() returns false once the page has no history to go back to, and only then does the
        // exit logic run.
        if (!mAgentWeb.back()) {
            // Example: a press at 10000 ms gives 10000 - 0 > 2000, so the prompt shows and
            // exitTime becomes 10000; a press at 11500 gives 1500, which is not over 2000, so the
            // activity closes; at 13000 the prompt would show again.
            if (System.currentTimeMillis() - exitTime > 2000 && !hasBackButton) {
                ToastUtil.showCustomToast("再按一次退出程序")
                exitTime = System.currentTimeMillis()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onPause() {
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    /**
     * Disposing subscribe stops RxBus login events from calling into the destroyed web view.
     */
    override fun onDestroy() {
        mAgentWeb.clearWebCache()
        mAgentWeb.webLifeCycle.onDestroy()
        subscribe.dispose()
        shareDisposables.dispose()
        super.onDestroy()
    }

    private fun initRxBusObserver() {
        subscribe = RxBus.getDefault().toObservable(RxBusEvent::class.java)
            .subscribe(object : Consumer<RxBusEvent> {
                override fun accept(event: RxBusEvent) {
                    // Any other commandName is ignored; wxLoginResult wraps msg as {"code": msg},
                    // while qqLoginResult passes msg unchanged because qqLogin already posts a
                    // JSON string.
                    when (event.commandName) {
                        "wxLoginResult" -> {
                            val jsonObject = JSONObject()
                            jsonObject.put("code", event.msg)
                            mAgentWeb.jsEntraceAccess.quickCallJs(
                                "wxLoginResult", jsonObject.toString()
                            )
                        }
                        "qqLoginResult"->{
                            mAgentWeb.jsEntraceAccess.quickCallJs(
                                "qqLoginResult", event.msg
                            )
                        }
                    }
                }
            })
    }

    /**
     * @Description QQ登录回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the QQ login request code is passed on to the helper.
        if (requestCode == Constants.REQUEST_LOGIN) {
            qqLoginHelper?.onActivityResultData(requestCode, resultCode, data)
        }
    }

    private inner class MyWebChromeClient: WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            LogUtil.d("ssssss" + consoleMessage.message())
            return super.onConsoleMessage(consoleMessage)
        }

        /**
         * A second request while one custom view is showing is dismissed at once; otherwise the
         * view is added to the container, the web view is hidden and the screen is forced to
         * landscape.
         */
        override fun onShowCustomView(view: View, callback: IX5WebChromeClient.CustomViewCallback) {
            super.onShowCustomView(view, callback)
            if (mCustomView != null) {
                callback.onCustomViewHidden()
                return
            }
            mCustomView = view
            binding.container
                .addView(mCustomView)
            mCustomViewCallback = callback
            val mWebView=  mAgentWeb.webCreator.get()
            mWebView.setVisibility(View.GONE)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        override fun onHideCustomView() {
            // The web view is made visible even when no custom view is showing, before the early
            // return.
            val mWebView=  mAgentWeb.webCreator.get()
            mWebView.setVisibility(View.VISIBLE)
            if (mCustomView == null) {
                return
            }
            mCustomView!!.visibility = View.GONE
            binding.container.removeView(mCustomView)
            if (mCustomViewCallback != null) {
                mCustomViewCallback!!.onCustomViewHidden()
            }
            mCustomView = null
            // Restores portrait, which reverses the landscape lock set in onShowCustomView.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            super.onHideCustomView()
        }
    }

    inner class AndroidInterface {
        @JavascriptInterface
        fun showToast(msg: String) {
            ToastUtil.showCustomToast(msg)
        }

        @JavascriptInterface
        fun startGame(jsonStr: String) {
            // JSONObject and getString throw JSONException on malformed input or a missing gameId
            // or score key.
            val jsonObject = JSONObject(jsonStr)
            // Example: {"gameId":"12","score":"80"} yields a query of
            // gameId=12&type=1&deviceAppType=1&score=80.
            val url = "https://app-host.example/game?gameId=" + jsonObject.getString("gameId") + "&type=1&deviceAppType=1&score=" + jsonObject.getString("score")
            GameWebViewActivity.actionStart(this@WebViewActivity,url)
        }

        @JavascriptInterface
        fun startAIGame() {
            GameAndVideoActivity.actionStart(this@WebViewActivity)
        }

        @JavascriptInterface
        fun wxLogin(params: String) {
            // The result is handled when it arrives as a wxLoginResult RxBus event, which
            // initRxBusObserver forwards to the page.
            WeChatShare.wechatLogin(this@WebViewActivity)
        }

        @JavascriptInterface
        fun qqLogin(params: String) {
            // On success it posts a qqLoginResult event, so the QQ result reaches the page along
            // the same RxBus path as WeChat; cancel is silent and an error shows its detail in a
            // toast.
            qqLoginHelper = QQLoginHelper(this@WebViewActivity, object : QQLoginHelper.QQLoginListener {
                override fun onQQLoginSuccess(jsonObject: JSONObject) {
                    RxBus.getDefault().post(RxBusEvent("qqLoginResult",jsonObject.toString()))
                }

                override fun onQQLoginCancel() {}
                override fun onQQLoginError(uiError: UiError?) {
                    uiError?.let {
                        ToastUtil.showToast(it.errorDetail)
                    }
                }
            })
            qqLoginHelper!!.launchQQLogin()
        }

        @JavascriptInterface
        fun share(params: String){
            // All five keys are required; a missing key or a non-integer shareType throws
            // JSONException before any loading starts.
            val jsonObject = JSONObject(params)
            val title = jsonObject.getString("title")
            val description = jsonObject.getString("description")
            val shareType = jsonObject.getInt("shareType")
            val shareUrl = jsonObject.getString("shareUrl")
            val imageUrl = jsonObject.getString("imageUrl")
            // 无图片地址或加载失败时使用应用图标
            shareDisposables.add(Observable.create<Bitmap> { emitter ->
                if (StringUtil.isNullOrEmpty(imageUrl)) {
                    emitter.onNext(
                        BitmapFactory.decodeResource(
                            this@WebViewActivity.resources,
                            R.mipmap.logo
                        )
                    )
                    return@create
                }
                val bitmap = BitmapUtil.getBitmap(imageUrl)
                if (bitmap != null) {
                    emitter.onNext(bitmap)
                } else {
                    emitter.onNext(
                        BitmapFactory.decodeResource(
                            this@WebViewActivity.resources,
                            R.mipmap.logo
                        )
                    )
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe { bitmap ->
                    WeChatShare.share(this@WebViewActivity, shareUrl, shareType, title, description, bitmap
                    )
                })
        }

        @JavascriptInterface
        fun saveImage(params: String){
            val jsonObject = JSONObject(params)
            val imageUrl = jsonObject.getString("imageUrl")
            // With no subscribeOn, the download and the save run on the calling thread; a null
            // bitmap shows a failure toast and emits nothing, so saveToAlbum is skipped.
            Observable.create<Bitmap> { emitter ->
                val bitmap = BitmapUtil.getBitmap(imageUrl)
                if (bitmap != null) {
                    emitter.onNext(bitmap)
                } else ToastUtil.showCustomToast("保存失败")
            }.subscribe { bitmap ->
                BitmapUtil.saveToAlbum(this@WebViewActivity, bitmap)
            }
        }

        @JavascriptInterface
        fun takePhoto(params: String){
            val jsonObject = JSONObject(params)
            val type = jsonObject.getInt("type")
            // Wraps the camera callback in an Observable; each file it delivers is uploaded with
            // the given type, and a non-null uploaded URL is sent to the page's takePhotoResult as
            // {"imageUrl": url}.
            Observable.create<File> {
                CameraAlbumUtil.takePhoto(this@WebViewActivity, object : CameraAlbumUtil.FileCallBack {
                    override fun callBack(file: File) {
                        it.onNext(file)
                    }

                })
            }.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // A new LiveData observer tied to this activity is registered for each
                    // delivered file.
                    mViewModel.uploadImage(it, type).observe(this@WebViewActivity,object : Observer<String> {
                        override fun onChanged(it: String?) {
                            it?.let {
                                val jsonObject = JSONObject()
                                jsonObject.put("imageUrl",it)
                                mAgentWeb.jsEntraceAccess.quickCallJs(
                                    "takePhotoResult", jsonObject.toString()
                                )
                            }
                        }

                    })
                }
        }

        @JavascriptInterface
        fun choosePhoto(params: String){
            val jsonObject = JSONObject(params)
            val type = jsonObject.getInt("type")
            // Works like takePhoto, but picks from the album and reports to choosePhotoResult.
            Observable.create<File> {
                CameraAlbumUtil.choosePhoto(this@WebViewActivity, object : CameraAlbumUtil.FileCallBack {
                    override fun callBack(file: File) {
                        it.onNext(file)
                    }

                })
            }.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    mViewModel.uploadImage(it, type).observe(this@WebViewActivity,object : Observer<String> {
                        override fun onChanged(it: String?) {
                            it?.let {
                                val jsonObject = JSONObject()
                                jsonObject.put("imageUrl",it)
                                mAgentWeb.jsEntraceAccess.quickCallJs(
                                    "choosePhotoResult", jsonObject.toString()
                                )
                            }
                        }

                    })
                }
        }

        @JavascriptInterface
        fun captureScreen(params: String){
            // Subscribing on the main thread runs the capture there; a null capture emits nothing,
            // so nothing is saved.
            Observable.create<Bitmap> { emitter ->
                (this@WebViewActivity.captureScreen()?.let {
                    emitter.onNext(it)
                })
            }.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe { bitmap ->
                BitmapUtil.saveToAlbum(this@WebViewActivity, bitmap)
            }
        }
    }

    /**
     * 用x5方法截取网页整页的截图
     */
    fun captureScreen(): Bitmap? {
        // Sizes the bitmap to the web view's scroll ranges and scales the canvas from page content
        // size to that size before X5 draws the whole page into it.
        val mWebView = mAgentWeb.webCreator.get()
        val width: Int = mWebView.computeHorizontalScrollRange()
        val height: Int = mWebView.computeVerticalScrollRange()
        val mCaptureBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val mCanvas = Canvas(mCaptureBitmap)
        // Example: a horizontal scroll range of 1080 with a contentWidth of 360 gives an x scale
        // of 3.0.
        mCanvas.scale(width.toFloat() / mWebView.contentWidth, height.toFloat() / mWebView.contentHeight)
        val setting = mWebView.x5WebViewExtension
        // Returns null when the X5 extension is unavailable, so callers must handle a missing
        // capture.
        if (setting == null)
            return null
        setting.snapshotWholePage(mCanvas,false,false)
        return mCaptureBitmap
    }

}
