/*
 * Exercises shared screen behaviour through ImageDetailActivity, then tests UrlUtils.getUrlParams
 * and Game's Parcelable code. The screen tests rely on a base screen that reacts to connectivity
 * broadcasts and on a view model whose showProgress DialogLiveData drives a single LoadingDialog.
 */
package com.pelbevia.parent.luoboclass

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.os.Parcel
import android.widget.TextView
import com.pelbevia.parent.luoboclass.bean.Game
import com.pelbevia.parent.luoboclass.ui.ImageDetailActivity
import com.pelbevia.parent.luoboclass.utils.*
import com.pelbevia.parent.luoboclass.view.LoadingDialog
import com.pelbevia.parent.luoboclass.viewmodel.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BaseScreenTest {

    /**
     * ImageDetailActivity needs EXTRA_RESID to start, so a real drawable id is passed.
     */
    private fun detail() = Robolectric.buildActivity(ImageDetailActivity::class.java,
        Intent().putExtra(ImageDetailActivity.EXTRA_RESID, R.drawable.home_image_1_normal)).setup().get()

    @Test
    fun losingTheConnectionToasts() {
        detail()
        val app = RuntimeEnvironment.getApplication()
        // With Robolectric's default active network still connected, this first broadcast must
        // show no toast.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // The receiver's work and ToastUtil's posted toast both run on the main looper, so it is
        // drained before the toast is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, ShadowToast.shownToastCount())
        // Replaces the active network with a disconnected Wi-Fi entry, so NetUtils.isConnected now
        // returns false.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("您的网络信号较弱", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun progressDialogShowsUpdatesAndDismisses() {
        // showProgress is private and declared on BaseViewModel, so getDeclaredField must be
        // called on that class, not on the screen's subclass.
        val field = BaseViewModel::class.java.getDeclaredField("showProgress").apply { isAccessible = true }
        val progress = field.get(detail().mViewModel) as DialogLiveData<*>
        progress.setValue(true, "上传中")
        val dialog = ShadowDialog.getLatestDialog() as LoadingDialog
        val text = dialog.findViewById<TextView>(R.id.tv_msg)
        assertTrue(dialog.isShowing)
        assertEquals("上传中", text.text.toString())
        // A second true while the dialog is showing must reuse the same dialog and only change its
        // text.
        progress.setValue(true, "快好了")
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertEquals("快好了", text.text.toString())
        progress.setValue(false)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun urlParams() {
        // Worked case: a appears twice and the later 3 wins; c has no '=' and is dropped; d=e=f
        // keeps only e; the part before '?' is ignored.
        assertEquals(mapOf("a" to "3", "b" to "2", "d" to "e"), UrlUtils.getUrlParams("http://h/p?a=1&b=2&a=3&c&d=e=f"))
        assertEquals(mapOf("x" to "1"), UrlUtils.getUrlParams("x=1"))
        assertEquals(emptyMap<String, String>(), UrlUtils.getUrlParams(""))
    }

    @Test
    fun gameParcelRoundTrip() {
        // The last argument is null in one case and set in the other, so both forms of that
        // nullable field pass through the parcel.
        for (game in listOf(Game(3, true, 1, "c", null), Game(3, false, 2, "c", true))) {
            val parcel = Parcel.obtain()
            game.writeToParcel(parcel, 0)
            // The read position is rewound after writing, or createFromParcel would read past the
            // data.
            parcel.setDataPosition(0)
            assertEquals(game, Game.createFromParcel(parcel))
        }
    }
}
