package com.pelbevia.parent.luoboclass

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import server.AppServer
import java.io.PrintStream
import java.net.BindException
import java.util.concurrent.ConcurrentHashMap

/**
 * The server stand-in at the port R.string.base_url names, started once for the test run, and
 * the login codes it prints (as the SMS would deliver them).
 */
object TestServer {
    private val sms = ConcurrentHashMap<String, String>()
    private var started = false

    @Synchronized
    fun start() {
        if (started) return
        val out = System.out
        System.setOut(object : PrintStream(out, true) {
            override fun println(x: String?) {
                Regex("captcha for (\\d+): (\\d+)").find(x ?: "")?.let { sms[it.groupValues[1]] = it.groupValues[2] }
                super.println(x)
            }
        })
        try {
            AppServer.start(8089)
        } catch (e: BindException) {
            // already serving from an earlier sandbox of this run
        }
        started = true
    }

    fun smsCode(mobile: String): String? = sms[mobile]
}

/** Runs the main looper until the condition holds, waiting for background work such as HTTP. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    fail("condition not met in $timeoutMs ms")
}
