/*
 * Drives GameAndVideoActivity, which pairs a lesson video player with the H5 game page, through
 * its play list, its layout buttons and its back dialog. Videos come from raw resources named
 * lesson plus a number, and games come from the bundled page with a gameId. Those trailing numbers
 * show which entry is active. The page commands and script strings match GameWebViewTest, whose
 * top-level helpers this file reuses.
 */
package com.pelbevia.parent.luoboclass

import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.VideoView
import com.just.agentwebX5.AgentWebX5
import com.pelbevia.parent.luoboclass.ui.game.GameAndVideoActivity
import com.pelbevia.parent.luoboclass.utils.DensityUtil
import com.pelbevia.parent.luoboclass.view.FullVideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GameAndVideoTest {
    private val game = "file:///android_asset/h5/index.html?gameId="
    private val video = "android.resource://com.pelbevia.parent.luoboclass/raw/lesson"

    private fun start(): GameAndVideoActivity {
        val a = Robolectric.buildActivity(GameAndVideoActivity::class.java).setup().get()
        // mAgentWeb is not yet assigned when setup returns, so the test waits for it before
        // touching the web view.
        waitUntil { a.field<Any?>("mAgentWeb") != null }
        return a
    }

    private fun GameAndVideoActivity.player() = findViewById<FullVideoPlayer>(R.id.video_player)
    /**
     * This picks the player's only VideoView child; single() fails if there is none or more than
     * one.
     */
    private fun FullVideoPlayer.videoView() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<VideoView>().single()
    private fun GameAndVideoActivity.game() = findViewById<View>(R.id.game_container)

    @Test
    fun playsEachEntryAndMovesOnWhenTheVideoCompletes() {
        val a = start()
        val videoView = shadowOf(a.player().videoView())
        assertEquals(video + "1", videoView.videoPath)
        assertEquals(game + "1", a.web().lastLoadedUrl)
        assertEquals(View.VISIBLE, a.game().visibility)
        assertEquals(View.VISIBLE, a.player().visibility)
        // standby must lead to gamestart(). playGame then sends the untracked body string and
        // shows the tracking label.
        a.page("showh5://standby=")
        frames()
        assertEquals("gamestart()", a.web().lastEvaluatedJavascript)
        a.page("showh5://playGame=")
        frames()
        assertEquals("body(\"${untracked()}\")", a.web().lastEvaluatedJavascript)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_track_status).visibility)

        // Finishing video 1 moves to entry 2. Video 2 plays alone with the game hidden, and the
        // player widens to screen height × 16 / 9, so a 720 px height gives 1280.
        videoView.onCompletionListener.onCompletion(null)
        assertEquals(video + "2", videoView.videoPath)
        assertEquals(View.GONE, a.game().visibility)
        assertEquals(View.VISIBLE, a.player().visibility)
        assertEquals(DensityUtil.getScreenHeight(a) * 16 / 9, a.player().layoutParams.width)

        // Entry 3 is game only: game 3 loads and the player is hidden.
        videoView.onCompletionListener.onCompletion(null)
        assertEquals(game + "3", a.web().lastLoadedUrl)
        assertEquals(View.VISIBLE, a.game().visibility)
        assertEquals(View.GONE, a.player().visibility)
    }

    @Test
    fun switchAndSameViewRearrangeTheTwo() {
        val a = start()
        // With a 720 px height, full is 1280. With density 2, small is 288 × 2 + 0.5, which
        // becomes 576.
        val full = DensityUtil.getScreenHeight(a) * 16 / 9
        val small = DensityUtil.dp2px(a, 288f)
        // findViewsWithText matches views whose text contains the label, and single() asserts that
        // exactly one Button does.
        fun click(text: String) = ArrayList<View>().also {
            a.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT)
        }.filterIsInstance<Button>().single().performClick()
        // The widths are read in this order: the game container, the player, then the web view
        // inside the game container.
        fun widths() = listOf(a.game(), a.player(), a.field<AgentWebX5>("mAgentWeb").webCreator.get()).map { it.layoutParams.width }
        fun gravity(v: View) = (v.layoutParams as FrameLayout.LayoutParams).gravity

        // The first 切换 makes the game full and the player small on top; the second swaps them. 同屏
        // gives each half the full width, with the game at END and the player at START, while the
        // web view keeps the full width.
        click("切换")
        assertEquals(listOf(full, small, full), widths())
        assertTrue(a.player().elevation > a.game().elevation)
        click("切换")
        assertEquals(listOf(small, full, small), widths())
        assertTrue(a.game().elevation > a.player().elevation)
        click("同屏")
        assertEquals(listOf(full / 2, full / 2, full), widths())
        assertEquals(listOf(Gravity.END, Gravity.START), listOf(gravity(a.game()), gravity(a.player())))
    }

    @Test
    fun backAsksWhetherToEndTraining() {
        val a = start()
        // The button that keeps training is tried first, so the activity is still alive to open
        // the dialog again. Both buttons must close the dialog, but only the cancel button
        // finishes the activity.
        for ((button, finishes) in listOf(R.id.btn_confirm to false, R.id.btn_cancel to true)) {
            a.findViewById<View>(R.id.iv_back).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            val b = dialog.findViewById<Button>(button)
            assertEquals(if (finishes) "结束训练" else "再练一会", b.text)
            b.performClick()
            assertFalse(dialog.isShowing)
            assertEquals(finishes, a.isFinishing)
        }
    }
}
