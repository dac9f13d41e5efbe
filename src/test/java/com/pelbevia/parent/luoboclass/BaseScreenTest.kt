package com.pelbevia.parent.luoboclass

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.os.Parcel
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.pelbevia.parent.luoboclass.bean.Game
import com.pelbevia.parent.luoboclass.bean.RxBusEvent
import com.pelbevia.parent.luoboclass.bean.UserInfo
import com.pelbevia.parent.luoboclass.ui.ImageDetailActivity
import com.pelbevia.parent.luoboclass.ui.fragment.MeFragment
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

    private fun detail() = Robolectric.buildActivity(ImageDetailActivity::class.java,
        Intent().putExtra(ImageDetailActivity.EXTRA_RESID, R.drawable.home_image_1_normal)).setup().get()

    @Test
    fun everyLayoutInflatesIntoItsBindingWithItsViews() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        val bindings = mutableListOf<ViewDataBinding>(DataBindingUtil.setContentView(activity, R.layout.activity_main))
        listOf(R.layout.activity_login, R.layout.activity_image_detail, R.layout.activity_web_view,
            R.layout.activity_game_web_view, R.layout.activity_game_and_video, R.layout.fragment_home,
            R.layout.fragment_me, R.layout.layout_pk, R.layout.dialog_loading
        ).forEach { bindings += DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(activity), it, null, false) }
        for (b in bindings) for (f in b.javaClass.declaredFields) assertNotNull("${b.javaClass.simpleName}.${f.name}", f.get(b))
    }

    @Test
    fun losingTheConnectionToasts() {
        detail()
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, ShadowToast.shownToastCount())
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("您的网络信号较弱", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun progressDialogShowsUpdatesAndDismisses() {
        val field = BaseViewModel::class.java.getDeclaredField("showProgress").apply { isAccessible = true }
        val progress = field.get(detail().mViewModel) as DialogLiveData<*>
        progress.setValue(true, "上传中")
        val dialog = ShadowDialog.getLatestDialog() as LoadingDialog
        val text = dialog.findViewById<TextView>(R.id.tv_msg)
        assertTrue(dialog.isShowing)
        assertEquals("上传中", text.text.toString())
        progress.setValue(true, "快好了")
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertEquals("快好了", text.text.toString())
        progress.setValue(false)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun classUtilFindsTheScreensViewModel() {
        assertEquals(NoViewModel::class.java, ClassUtil.getViewModel<Any>(ImageDetailActivity()))
        assertEquals(MyInfoViewModel::class.java, ClassUtil.getViewModel<Any>(MeFragment()))
    }

    @Test
    fun userUtilRoundTripsAndGivesTheEmptyUser() {
        assertEquals(0L, UserUtil.getUserInfo().tokenTime)
        UserUtil.setUserInfo(UserInfo().apply { tokenTime = 42L; gameUrl = "g" })
        val user = UserUtil.getUserInfo()
        assertEquals(42L, user.tokenTime)
        assertEquals("g", user.gameUrl)
    }

    @Test
    fun rxBusDeliversToSubscribersOfItsType() {
        val events = RxBus.getDefault().toObservable(RxBusEvent::class.java).test()
        val strings = RxBus.getDefault().toObservable(String::class.java).test()
        RxBus.getDefault().post(RxBusEvent("students", "m"))
        events.assertValue(RxBusEvent("students", "m"))
        strings.assertNoValues()
    }

    @Test
    fun urlParams() {
        assertEquals(mapOf("a" to "3", "b" to "2", "d" to "e"), UrlUtils.getUrlParams("http://h/p?a=1&b=2&a=3&c&d=e=f"))
        assertEquals(mapOf("x" to "1"), UrlUtils.getUrlParams("x=1"))
        assertEquals(emptyMap<String, String>(), UrlUtils.getUrlParams(""))
    }

    @Test
    fun gameParcelRoundTrip() {
        for (game in listOf(Game(3, true, 1, "c", null), Game(3, false, 2, "c", true))) {
            val parcel = Parcel.obtain()
            game.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            assertEquals(game, Game.createFromParcel(parcel))
        }
    }
}
