/*
 * Tests WebViewActivity's JavaScript bridge as the page would use it. open() builds the activity
 * on the local h5 page and digs the system WebView out of the X5 one, and js fetches the object
 * registered as android. Replies to the page are read from the WebView shadow's last evaluated
 * script, and WeChat requests are counted from the SDK's log lines. Toasts, dialogs and started
 * activities come from Robolectric's shadows. Tests that load images or upload photos start
 * TestServer first, on port 8089, where img points.
 */
package com.pelbevia.parent.luoboclass

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.pelbevia.parent.luoboclass.ui.game.GameAndVideoActivity
import com.pelbevia.parent.luoboclass.ui.game.GameWebViewActivity
import com.pelbevia.parent.luoboclass.ui.webview.WebViewActivity
import com.pelbevia.parent.luoboclass.view.LoadingDialog
import com.pelbevia.parent.luoboclass.wxapi.WXEntryActivity
import com.pelbevia.parent.luoboclass.wxapi.WeChatShare
import com.tencent.connect.common.Constants
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    private val page = "file:///android_asset/h5/index.html"
    private val img = "http://127.0.0.1:8089/sport/images/"
    private lateinit var act: WebViewActivity
    private lateinit var web: WebView
    /**
     * A getter, so after a second open() it reads the new WebView; the cast fails if nothing is
     * registered under that name.
     */
    private val js get() = shadowOf(web).getJavascriptInterface("android") as WebViewActivity.AndroidInterface
    private val lastJs get() = shadowOf(web).lastEvaluatedJavascript

    private fun open(backButton: Boolean = false) {
        val i = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("url", page).putExtra("hasBackButton", backButton)
        act = Robolectric.buildActivity(WebViewActivity::class.java, i).setup().get()
        // The container's first child is the FrameLayout that AgentWebX5 builds, and the X5 view
        // sits first in it.
        val group = act.findViewById<ViewGroup>(R.id.container).getChildAt(0) as ViewGroup
        web = (group.getChildAt(0) as com.tencent.smtt.sdk.WebView).view as WebView
        assertEquals(page, shadowOf(web).lastLoadedUrl)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * The log is kept through the whole test, so this count grows with each request the SDK sends.
     */
    private fun wxSent() = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").count { it.msg.startsWith("sendReq") }

    @Test
    fun pageCallsEachBridgeMethodAndDefinesTheCallbacks() {
        val html = RuntimeEnvironment.getApplication().assets.open("h5/index.html").reader().readText()
        // Each @JavascriptInterface method must be called somewhere in the page; the assertion
        // message names a missing one.
        WebViewActivity.AndroidInterface::class.java.methods.filter { it.isAnnotationPresent(JavascriptInterface::class.java) }
            .forEach { assertTrue(it.name, html.contains("android.${it.name}(")) }
        // The page must also define the four result callbacks the activity calls back into.
        for (f in listOf("wxLogin", "qqLogin", "takePhoto", "choosePhoto")) assertTrue(html.contains("var ${f}Result = "))
    }

    @Test
    fun toastAndGameScreens() {
        open()
        js.showToast("hi")
        idle()
        assertEquals("hi", toast())
        js.startGame("""{"gameId":"7","score":"90"}""")
        val game = shadowOf(act).nextStartedActivity
        assertEquals(GameWebViewActivity::class.java.name, game.component!!.className)
        // The game URL must carry gameId=7 and end with score=90.
        assertTrue(game.getStringExtra("webViewUrl")!!.matches(Regex(".*gameId=7&.*score=90$")))
        js.startAIGame()
        assertEquals(GameAndVideoActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }

    @Test
    fun wxLoginCodeReachesThePage() {
        open()
        js.wxLogin("{}")
        assertEquals(1, wxSent())
        // WeChat answers at WXEntryActivity through its SDK's channel
        fun answer(code: String, state: String) {
            // Builds the answer as WeChat would send it: the response's fields in a bundle, plus
            // the token key, sent through MMessageActV2 to this package.
            val resp = SendAuth.Resp().also { it.code = code; it.state = state }
            val extras = Bundle().apply { resp.toBundle(this); putString("wx_token_key", "com.tencent.mm.openapi.token") }
            MMessageActV2.send(act, MMessageActV2.Args().apply { targetPkgName = act.packageName; bundle = extras })
            // Robolectric only records the intent, so WXEntryActivity is built from it; it must
            // finish itself.
            val wx = Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(act).nextStartedActivity).setup().get()
            assertTrue(wx.isFinishing)
            idle()
        }
        val before = lastJs
        // A state other than the package name must leave the page untouched; the matching state
        // hands the code on as a quoted JSON string.
        answer("c0", "other")
        assertEquals(before, lastJs)
        answer("c1", act.packageName)
        assertEquals("""wxLoginResult("{\"code\":\"c1\"}")""", lastJs)
    }

    @Test
    fun qqLoginErrorToastsAndAnswerReachesThePage() {
        open()
        js.qqLogin("{}")
        idle()
        assertEquals("未安装QQ", toast())
        // Plays the QQ SDK's answer through onActivityResult with REQUEST_LOGIN; the key_response
        // JSON must reach qqLoginResult.
        shadowOf(act).callOnActivityResult(Constants.REQUEST_LOGIN, Activity.RESULT_OK,
            Intent().putExtra("key_response", """{"openid":"o1"}"""))
        idle()
        assertEquals("""qqLoginResult("{\"openid\":\"o1\"}")""", lastJs)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun shareSendsToWeChatWithImageOrLogo() {
        TestServer.start()
        open()
        // Shares with no image, with an existing image and with a missing one; all three must
        // still reach WeChat.
        for (url in listOf("", img + "banner1.png", img + "none.png")) {
            js.share("""{"title":"t","description":"d","shareType":1,"shareUrl":"https://x/","imageUrl":"$url"}""")
        }
        waitUntil { wxSent() == 3 }
        // an immutable bitmap already at the thumbnail size is scaled to itself
        WeChatShare.share(act, "https://x/", 1, "t", "d", Bitmap.createBitmap(IntArray(150 * 150), 150, 150, Bitmap.Config.ARGB_8888))
        // Read at once without waiting, so this share must be sent before the call returns.
        assertEquals(4, wxSent())
    }

    @Test
    fun saveImageSavesJpegOrToastsFailure() {
        TestServer.start()
        open()
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        js.saveImage("""{"imageUrl":"${img}banner1.png"}""")
        idle()
        assertEquals("已保存到相册", toast())
        // single() fails unless exactly one file was written, and that file must be a .jpg even
        // though the source is a PNG.
        assertTrue(pictures.listFiles()!!.single().name.endsWith(".jpg"))
        js.saveImage("""{"imageUrl":"${img}none.png"}""")
        idle()
        assertEquals("保存失败", toast())
    }

    @Test
    fun photosAreUploadedAndGivenToThePageOrFailureToasts() {
        TestServer.start()
        open()
        // Makes the bridge call and idles so the activity starts its request, then answers that
        // recorded request with RESULT_OK and whatever respond returns.
        fun answer(call: () -> Unit, respond: (Intent) -> Intent?) {
            call()
            idle()
            val req = shadowOf(act).nextStartedActivityForResult.intent
            shadowOf(act).receiveResult(req, Activity.RESULT_OK, respond(req))
            idle()
        }
        // the camera writes into the file it was given, then answers OK
        answer({ js.takePhoto("""{"type":1}""") }) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, it.action)
            // The output Uri's last segment names a file under cacheDir/photos, so writing two
            // bytes there plays the camera.
            val out = it.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!
            File(act.cacheDir, "photos/$out").writeBytes(byteArrayOf(1, 2))
            null
        }
        // The upload shows a LoadingDialog while it runs.
        assertTrue(ShadowDialog.getLatestDialog() is LoadingDialog)
        waitUntil { lastJs != null }
        assertTrue(lastJs, lastJs.matches(Regex("""takePhotoResult\("\{\\"imageUrl\\":.*uploads.*_photo_.*""")))
        answer({ js.choosePhoto("""{"type":2}""") }) {
            assertEquals(Intent.ACTION_PICK, it.action)
            Intent().setData(Uri.fromFile(File(act.cacheDir, "picked.jpg").apply { writeBytes(byteArrayOf(3)) }))
        }
        waitUntil { lastJs.startsWith("choosePhotoResult(") }
        // the camera answers OK but wrote nothing: the upload fails
        answer({ js.takePhoto("""{"type":1}""") }) { null }
        waitUntil { toast() == "上传图片失败" }
        // The loading dialog must be dismissed, and no new result may reach the page.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(lastJs.startsWith("choosePhotoResult("))
    }

    @Test
    fun backWalksHistoryThenWantsASecondBack() {
        open()
        // Two history entries let the first back go back once in the web history.
        shadowOf(web).run { pushEntryToHistory(page); pushEntryToHistory("$page#2") }
        act.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        // The second back must toast and keep the activity open; only the third finishes it.
        act.onBackPressed()
        idle()
        assertEquals("再按一次退出程序", toast())
        assertFalse(act.isFinishing)
        act.onBackPressed()
        assertTrue(act.isFinishing)
        // With the back button shown, iv_back finishes the activity directly.
        open(backButton = true)
        act.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(act.isFinishing)
    }
}
