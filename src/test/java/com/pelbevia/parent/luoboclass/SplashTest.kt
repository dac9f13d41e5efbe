/*
 * Tests SplashActivity on the first launch and on later ones. SPUtil's first-open flag decides
 * whether the consent dialog, a NormalDialog taken from ShadowDialog, is shown. Agreeing clears
 * the flag and requests the four permissions. Once they are answered, or when they were granted
 * beforehand, assertOpensPageAfterOneSecond checks that WebViewActivity opens the local h5 page
 * only after one second of looper time.
 */
package com.pelbevia.parent.luoboclass

import android.Manifest.permission.*
import android.content.pm.PackageManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.FrameLayout
import android.widget.TextView
import com.pelbevia.parent.luoboclass.ui.SplashActivity
import com.pelbevia.parent.luoboclass.ui.webview.WebViewActivity
import com.pelbevia.parent.luoboclass.utils.SPUtil
import com.pelbevia.parent.luoboclass.view.NormalDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Order matters: assertArrayEquals compares these with the request element by element.
     */
    private val perms = arrayOf(RECORD_AUDIO, CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun NormalDialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Nothing may start before the delay; idleFor then advances the looper clock by exactly one
     * second, so a delay longer than that fails here.
     */
    private fun assertOpensPageAfterOneSecond(splash: SplashActivity) {
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val page = shadowOf(splash).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("file:///android_asset/h5/index.html", page.getStringExtra("url"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun firstLaunchAgreeAsksPermissionsThenOpensThePage() {
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog() as NormalDialog
        assertEquals("用户协议与隐私权限", dialog.text(R.id.tv_title))
        assertEquals("不同意", dialog.text(R.id.btn_cancel))
        assertEquals("同意并继续", dialog.text(R.id.btn_confirm))
        dialog.findViewById<TextView>(R.id.btn_confirm).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(SPUtil.isFirstOpen(app))
        val asked = shadowOf(splash).lastRequestedPermission
        assertArrayEquals(perms, asked.requestedPermissions)
        // Pops that recorded intent so that the helper's assertNull sees only the page's intent.
        shadowOf(splash).nextStartedActivity // Android's permission screen
        // Grants all four; the array's size must match perms.
        splash.onRequestPermissionsResult(asked.requestCode, perms, IntArray(4) { PackageManager.PERMISSION_GRANTED })
        assertOpensPageAfterOneSecond(splash)
    }

    @Test
    fun consentLinkOpensWebViewWithBackButtonAndDeclineFinishes() {
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog() as NormalDialog
        val msg = dialog.findViewById<FrameLayout>(R.id.fl_content).getChildAt(0) as TextView
        assertTrue(msg.text.contains("请务必审慎阅读《用户协议》和《隐私政策》"))
        // The message must hold two ClickableSpans; the second opens the privacy page with a back
        // button.
        val links = (msg.text as Spanned).getSpans(0, msg.text.length, ClickableSpan::class.java)
        assertEquals(2, links.size)
        links[1].onClick(msg)
        val page = shadowOf(splash).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("https://app.example/wh/privacy.html", page.getStringExtra("url"))
        assertTrue(page.getBooleanExtra("hasBackButton", false))
        // Declining finishes the splash but leaves the first-open flag set, so the dialog shows
        // again on the next launch.
        dialog.findViewById<TextView>(R.id.btn_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertTrue(SPUtil.isFirstOpen(app))
    }

    @Test
    fun laterLaunchSkipsTheDialog() {
        // With the flag cleared and the permissions granted beforehand, neither the dialog nor a
        // permission request comes before the page.
        SPUtil.setIsFirstOpen(app, false)
        shadowOf(app).grantPermissions(*perms)
        val splash = launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertOpensPageAfterOneSecond(splash)
    }
}
