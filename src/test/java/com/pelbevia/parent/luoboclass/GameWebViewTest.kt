package com.pelbevia.parent.luoboclass

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.faceunity.nama.FURenderer
import com.just.agentwebX5.AgentWebX5
import com.pelbevia.parent.luoboclass.ui.game.GameWebViewActivity
import com.pelbevia.parent.luoboclass.ui.game.MainProcessCommandDispatcher
import com.pelbevia.parent.luoboclass.ui.game.WebViewProcessCommandService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String, value: Any? = null): T = javaClass.getDeclaredField(name).run {
    isAccessible = true
    if (value != null) set(this@field, value)
    get(this@field) as T
}

/** The system WebView under the activity's AgentWebX5 (its shadow records what the page gets). */
fun Activity.webView() = field<AgentWebX5>("mAgentWeb").webCreator.get().view as android.webkit.WebView
/**
 * The shadow records the last loaded URL and the last evaluated JavaScript, which the tests
 * compare against.
 */
fun Activity.web() = shadowOf(webView())

/** The page asking for a showh5:// URL, as the WebView does. */
fun Activity.page(url: String) = web().webViewClient.shouldOverrideUrlLoading(webView(), url)

/**
 * Runs main-looper work that falls due within the next 40 ms of the looper clock.
 */
fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))

/**
 * Builds 25 entries of the form i:-10000:-10000 for i from 0 to 24, joined by colons: the body
 * payload expected while no person is tracked.
 */
fun untracked() = (0 until 25).joinToString(":") { "$it:-10000:-10000" }

@RunWith(RobolectricTestRunner::class)
class GameWebViewTest {
    private val url = "file:///android_asset/h5/index.html?gameId=1&score=5"

    private fun start(): GameWebViewActivity {
        val app = RuntimeEnvironment.getApplication()
        GameWebViewActivity.actionStart(app, url)
        // The intent actionStart fired is captured and replayed, so the activity gets exactly the
        // extras that actionStart put in.
        return Robolectric.buildActivity(GameWebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun GameWebViewActivity.label() = findViewById<View>(R.id.tv_track_status).visibility

    @Test
    fun gamePageLoadsStartsAndStreamsJoints() {
        val a = start()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("证书失效", ShadowToast.getTextOfLatestToast())
        assertEquals(url, a.web().lastLoadedUrl)
        // A true return means the activity consumed the showh5 URL instead of letting the WebView
        // load it.
        assertTrue(a.page("showh5://standby="))
        frames()
        assertEquals("gamestart()", a.web().lastEvaluatedJavascript)
        assertEquals(View.VISIBLE, a.label())
        a.page("showh5://playGame=")
        frames()
        assertEquals("body(\"${untracked()}\")", a.web().lastEvaluatedJavascript)
        a.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun trackedFrameSendsRoundedJointsAndHidesLabel() {
        val a = start()
        // Worked case: joint 1's x and y sit at indexes 2 and 3, so 12.4 rounds to 12 and 300.6 to
        // 301. Joint 0 at (0, 0) and joint 2 at (0.4, -0.3) are still expected at -10000.
        val joints = FloatArray(50).apply { this[2] = 12.4f; this[3] = 300.6f; this[4] = 0.4f; this[5] = -0.3f }
        // The renderer is swapped by reflection for a stub that reports track status 1 and returns
        // the fixed joints.
        a.field<FURenderer>("mFURenderer", object : FURenderer(Builder(a)) {
            override fun queryHumanTrackStatus() = 1
            override fun fuHumanProcessorGetResultJoint2ds() = joints
        })
        a.page("showh5://playGame=")
        frames()
        assertEquals("body(\"${untracked().replace(":1:-10000:-10000:", ":1:12:301:")}\")", a.web().lastEvaluatedJavascript)
        assertEquals(View.GONE, a.label())
    }

    @Test
    fun scoreboardPutsHigherFirstAndIgnoresMalformedData() {
        val a = start()
        val board = a.findViewById<LinearLayout>(R.id.ll_pk)
        fun scores() = (0 until board.childCount).map { board.getChildAt(it).findViewById<TextView>(R.id.tv_score).text.toString() }
        // Row 0 starts with the score=5 from the URL, and the player's own total starts at 0.
        val other = board.getChildAt(0)
        assertEquals(listOf("5", "0"), scores())
        // Seven beats five, so the player's row moves to the top.
        a.page("showh5://gamedata={\"totalNum\":7}")
        assertEquals(listOf("7", "5"), scores())
        // Unparsable JSON must leave the board unchanged.
        a.page("showh5://gamedata={\"total\":9")
        assertEquals(listOf("7", "5"), scores())
        // On a 5–5 tie, the URL score's row returns to the top; assertSame checks that it is the
        // same view.
        a.page("showh5://gamedata={\"totalNum\":5}")
        assertEquals(listOf("5", "5"), scores())
        assertSame(other, board.getChildAt(0))
    }

    @Test
    fun pageCommandsFinish() {
        // Each command gets a new activity, because every one of them must finish it.
        for (cmd in listOf("nostandby=", "goback=", "gameend={}", "checkResult={}")) {
            val a = start()
            assertTrue(a.page("showh5://$cmd"))
            assertTrue(cmd, a.isFinishing)
        }
    }

    @Test
    fun mainSideCommandsReachGamePage() {
        val app = RuntimeEnvironment.getApplication()
        val binder = Robolectric.buildService(WebViewProcessCommandService::class.java).create().get().onBind(null)
        // The real service's binder is registered with Robolectric, so the activity's bindService
        // receives it within the same process.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WebViewProcessCommandService::class.java), binder)
        val a = start()
        MainProcessCommandDispatcher.getInstance().executeCommand("students", "[\"Ann\"]")
        shadowOf(Looper.getMainLooper()).idle()
        // The JSON argument is embedded as a JavaScript string literal, so ["Ann"] arrives with
        // its quotes escaped inside students(...).
        assertEquals("students(\"[\\\"Ann\\\"]\")", a.web().lastEvaluatedJavascript)
        MainProcessCommandDispatcher.getInstance().executeCommand("ws_game_finish", "")
        // No looper idle comes before this check, so the finish must happen during executeCommand
        // itself.
        assertTrue(a.isFinishing)
    }
}
