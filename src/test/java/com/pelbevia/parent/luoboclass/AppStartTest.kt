/*
 * Boots the application under Robolectric and checks the launch wiring. The application object
 * must be the one IApp.getInstance returns, and the base URL constant must hold its expected fixed
 * value. The launcher intent must name SplashActivity, which must come up without finishing.
 */
package com.pelbevia.parent.luoboclass

import org.robolectric.RuntimeEnvironment
import com.pelbevia.parent.luoboclass.app.Constants
import com.pelbevia.parent.luoboclass.app.IApp
import com.pelbevia.parent.luoboclass.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherStartsSplashInTheApp() {
        val app = RuntimeEnvironment.getApplication() as IApp
        assertSame(app, IApp.getInstance())
        assertEquals("http://127.0.0.1:8089", Constants.BASE_URL)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        // setup() runs create, start, postCreate, resume and visible, so a splash screen that
        // finished during any of these would fail the check below.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        assertEquals(false, splash.isFinishing)
    }
}
