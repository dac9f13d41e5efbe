/*
 * Drives MainActivity under Robolectric. start() starts the local server, builds the activity from
 * the shared controller and returns the view of the first attached fragment of the requested type.
 * The tests check that the bottom navigation and the ViewPager follow each other, and that the
 * home page fills from the server and opens ImageDetailActivity. They also check what the me page
 * shows for a known user and for an unknown one. waitUntil keeps the main looper running while
 * server calls finish.
 */
package com.pelbevia.parent.luoboclass

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.pelbevia.parent.luoboclass.bean.UserInfo
import com.pelbevia.parent.luoboclass.ui.ImageDetailActivity
import com.pelbevia.parent.luoboclass.ui.MainActivity
import com.pelbevia.parent.luoboclass.ui.fragment.HomeFragment
import com.pelbevia.parent.luoboclass.ui.fragment.MeFragment
import com.pelbevia.parent.luoboclass.utils.UserUtil
import com.youth.banner.Banner
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreensTest {
    private lateinit var main: MainActivity
    /**
     * Lazy, so it is made inside start(); the home test later pauses and stops this same
     * controller.
     */
    private val ctrl by lazy { Robolectric.buildActivity(MainActivity::class.java) }
    private val pager get() = main.findViewById<ViewPager>(R.id.view_pager)

    /**
     * Reified so that `it is F` works at run time; first throws when no fragment of that type is
     * attached.
     */
    private inline fun <reified F : Fragment> start(): View {
        TestServer.start()
        main = ctrl.setup().get()
        return main.supportFragmentManager.fragments.first { it is F }.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun bottomNavigationAndPagerStayInStep() {
        start<HomeFragment>()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Checks both directions: the mine item moves the pager to index 2, and pager index 1
        // selects the share item.
        nav.findViewById<View>(R.id.item_mine).performClick()
        assertEquals(2, pager.currentItem)
        pager.currentItem = 1
        assertEquals(R.id.item_share, nav.selectedItemId)
    }

    @Test
    fun homeShowsServerBannersAndImagesAndOpensDetail() {
        val home = start<HomeFragment>()
        val banner = home.findViewById<Banner>(R.id.banner)
        // A lambda, so each call reads the banner's current children rather than a list taken
        // before the data arrived.
        val pages = { (0 until banner.childCount).map { banner.getChildAt(it) }.filterIsInstance<ImageView>() }
        val ids = listOf(R.id.image1, R.id.image2, R.id.image3_1, R.id.image3_2, R.id.image4, R.id.image5,
            R.id.image6, R.id.image7, R.id.image8, R.id.image9)
        // Needs three banner pages with drawables and all ten image views drawn, so the server's
        // answers and the image loads must be done.
        waitUntil {
            pages().size == 3 && pages().all { it.drawable != null } &&
                ids.all { home.findViewById<ImageView>(it).drawable != null }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(View.VISIBLE, pages()[1].visibility)
        for ((id, res) in listOf(R.id.tv_all1 to R.drawable.home_image_coursetitle_normal,
                R.id.tv_all2 to R.drawable.home_image_growthanddevelopment_normal)) {
            home.findViewById<View>(id).performClick()
            // nextStartedActivity removes the intent it returns, so each pass sees only the intent
            // of its own click.
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(ImageDetailActivity::class.java.name, intent.component!!.className)
            val detail = Robolectric.buildActivity(ImageDetailActivity::class.java, intent).setup().get()
            waitUntil { detail.findViewById<ImageView>(R.id.iv_image).drawable != null }
            detail.findViewById<View>(R.id.iv_close).performClick()
            assertTrue(detail.isFinishing)
        }
        ctrl.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(View.VISIBLE, pages()[1].visibility)
    }

    @Test
    fun meShowsLoggedInUserAndShareMovesToTab1() {
        val phone = "13800000005"
        val login = loginScreen(phone)
        login(login, phone)
        // Login must finish before MainActivity is built, so that the me page reads the stored
        // user.
        waitUntil { login.isFinishing }
        val me = start<MeFragment>()
        waitUntil { me.text(R.id.tv_user_name) == UserUtil.getUserInfo().nickName }
        assertEquals("手机号：$phone", me.text(R.id.tv_mobile))
        for (id in listOf(R.id.tv_height, R.id.tv_weight, R.id.tv_bmi, R.id.tv_boneage)) assertEquals("--", me.text(id))
        me.findViewById<View>(R.id.btn_share).performClick()
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun unknownUserToastsServerMsg() {
        // Stores a user that holds only a userId, 987654, so the me page's request names a user
        // the server lacks and the server's message is toasted.
        UserUtil.setUserInfo(Gson().fromJson("{\"userId\":987654}", UserInfo::class.java))
        val me = start<MeFragment>()
        waitUntil { ShadowToast.getTextOfLatestToast() == "用户不存在" }
        assertEquals("未登录", me.text(R.id.tv_user_name))
    }
}
