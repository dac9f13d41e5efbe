/*
 * Tests LoginActivity against TestServer. The two top-level helpers, which other test files can
 * reuse, open the screen with a phone number typed and log in with the code issued for that phone.
 * The tests cover the saved-token shortcut to MainActivity, the code button's checks and its
 * 60-second countdown, the order of login checks, a full login that stores the user, and the two
 * agreement links.
 */
package com.pelbevia.parent.luoboclass

import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.pelbevia.parent.luoboclass.bean.UserInfo
import com.pelbevia.parent.luoboclass.ui.LoginActivity
import com.pelbevia.parent.luoboclass.ui.MainActivity
import com.pelbevia.parent.luoboclass.ui.webview.WebViewActivity
import com.pelbevia.parent.luoboclass.utils.UserUtil
import com.pelbevia.parent.luoboclass.view.LoadingDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The login screen with the agreement ticked and the phone typed. */
fun loginScreen(phone: String, tick: Boolean = true): LoginActivity {
    TestServer.start()
    val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    a.findViewById<EditText>(R.id.et_phone).setText(phone)
    // Passing tick = false lets a test reach the agreement check, which comes before any other.
    a.findViewById<CheckBox>(R.id.checkbox).isChecked = tick
    return a
}

/** Taps 获取验证码, types the code the server sent and taps 登录. */
fun login(a: LoginActivity, phone: String) {
    a.findViewById<Button>(R.id.btn_code).performClick()
    // The code exists only after the server has issued it, so the test waits for it before typing.
    waitUntil { TestServer.smsCode(phone) != null }
    a.findViewById<EditText>(R.id.et_code).setText(TestServer.smsCode(phone))
    a.findViewById<Button>(R.id.btn_login).performClick()
}

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Null when the activity started nothing.
     */
    private fun started(a: LoginActivity) = shadowOf(a).nextStartedActivity?.component?.className

    @Test
    fun tokenYoungerThan182HoursGoesStraightToMain() {
        // Worked case: 181 hours is 651,600,000 ms ago, which goes to Main, while 183 hours keeps
        // the login screen. The cutoff lies between them.
        val hour = 3_600_000L
        UserUtil.setUserInfo(UserInfo().apply { tokenTime = System.currentTimeMillis() - 181 * hour })
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, started(a))
        assertTrue(a.isFinishing)
        UserUtil.setUserInfo(UserInfo().apply { tokenTime = System.currentTimeMillis() - 183 * hour })
        val b = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertNull(started(b))
        assertFalse(b.isFinishing)
    }

    @Test
    fun codeButtonChecksPhoneAsksServerAndCountsDown() {
        // Seven digits fail the phone check, so no request is sent and the button stays enabled.
        val a = loginScreen("1380000")
        val btn = a.findViewById<Button>(R.id.btn_code)
        btn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        assertTrue(btn.isEnabled)
        a.findViewById<EditText>(R.id.et_phone).setText("13800000001")
        btn.performClick()
        waitUntil { TestServer.smsCode("13800000001") != null }
        // One second after the server answers, the button is disabled and shows 59s. After 59 more
        // seconds it is enabled again with its first label, so the countdown runs 60 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(btn.isEnabled)
        assertEquals("59s", btn.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertTrue(btn.isEnabled)
        assertEquals("获取验证码", btn.text.toString())
    }

    @Test
    fun loginWithServerCodeStoresUserAndOpensMain() {
        val a = loginScreen("13800000002")
        login(a, "13800000002")
        // The loading dialog must already be showing while the login request is in flight.
        val d = ShadowDialog.getLatestDialog() as LoadingDialog
        assertTrue(d.isShowing)
        assertEquals("正在登录中...", d.findViewById<TextView>(R.id.tv_msg).text.toString())
        waitUntil { a.isFinishing }
        assertEquals(MainActivity::class.java.name, started(a))
        assertFalse(d.isShowing)
        val user = UserUtil.getUserInfo()
        assertEquals("13800000002", user.mobile)
        // tokenTime is stamped at login, so it must be within a minute of now.
        assertTrue(System.currentTimeMillis() - user.tokenTime < 60_000)
    }

    @Test
    fun loginChecksAgreementPhoneCodeThenServer() {
        // A short phone number and an unticked box make every check fail; each tap's toast names
        // only the first failing rule.
        val a = loginScreen("138", tick = false)
        fun tap(): String? {
            a.findViewById<Button>(R.id.btn_login).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("请先勾选下方协议后再登录", tap())
        a.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        assertEquals("请输入正确的手机号", tap())
        a.findViewById<EditText>(R.id.et_phone).setText("13800000003")
        assertEquals("请输入验证码", tap())
        a.findViewById<EditText>(R.id.et_code).setText("000000")
        tap()
        // A well-formed but wrong code is sent to the server, and its error is toasted. Nothing
        // opens and the screen stays.
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertNull(started(a))
        assertFalse(a.isFinishing)
    }

    @Test
    fun agreementAndPrivacyLinksOpenWebView() {
        val a = loginScreen("")
        // Each link must open WebViewActivity with a url extra pointing at the named page.
        for ((id, page) in listOf(R.id.tv_user_agreement to "user-agreement", R.id.tv_privacy to "privacy")) {
            a.findViewById<TextView>(id).performClick()
            val intent = shadowOf(a).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            assertEquals("https://app.example/$page.html", intent.getStringExtra("url"))
        }
    }
}
