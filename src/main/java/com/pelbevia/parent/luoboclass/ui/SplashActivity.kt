/*
 * Shows a consent dialog on first launch, then requests permissions and opens the bundled web
 * start page. initData reads the first-open flag from SPUtil. On a first open it builds the dialog
 * text from HTML and replaces each link span with a clickable span that opens WebViewActivity.
 * Agreeing dismisses the dialog, starts the permission request and clears the flag. Declining
 * finishes the activity and leaves the flag set, so the dialog returns on the next launch. Later
 * launches skip straight to checkPermissionAndActionStart.
 */
package com.pelbevia.parent.luoboclass.ui

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.pelbevia.parent.luoboclass.R
import com.pelbevia.parent.luoboclass.ui.webview.WebViewActivity
import com.pelbevia.parent.luoboclass.utils.SPUtil
import com.pelbevia.parent.luoboclass.view.NormalDialog
import io.reactivex.functions.Consumer

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    fun initData() {
        if (SPUtil.isFirstOpen(this@SplashActivity)) {
            val msg = AppCompatTextView(this@SplashActivity)
            val text =
                """　　感谢您选择萝卜运动APP。我们非常重视您的个人信息和隐私保护，为了更好的保障您的个人权益，在您使用产品前，请务必审慎阅读<a href='%s'>《用户协议》</a>和<a href='%s'>《隐私政策》</a>内的所有条款。<br/>　　您点击"同意"即表示您已经阅读完毕并同意以上协议的全部内容。"""
            // The two %s placeholders are filled in order, agreement address first and privacy
            // address second, before the HTML is parsed into spans.
            val contentSpanned = Html.fromHtml(
                String.format(
                    text,
                    "https://app.example/wh/user-agreement.html",
                    "https://app.example/wh/privacy.html"
                )
            )
            // Without LinkMovementMethod the TextView would not pass taps to the clickable spans
            // set below.
            msg.movementMethod = LinkMovementMethod.getInstance()
            // Spans are swapped only when the parsed result is a SpannableStringBuilder; for any
            // other Spanned the original URLSpans stay.
            if (contentSpanned is SpannableStringBuilder) {
                val urlSpans = contentSpanned.getSpans(
                    0,
                    contentSpanned.length,
                    URLSpan::class.java
                )
                for (urlSpan in urlSpans) {
                    val start = contentSpanned.getSpanStart(urlSpan)
                    val end = contentSpanned.getSpanEnd(urlSpan)
                    // The url is read before removeSpan so the new span can still open it; the new
                    // span covers the same range, e.g. the six characters of 《用户协议》.
                    val url = urlSpan.url
                    contentSpanned.removeSpan(urlSpan)
                    contentSpanned.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                if (url != null) WebViewActivity.actionStart(
                                    this@SplashActivity,
                                    url,
                                    true
                                )
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = resources.getColor(R.color.colorLink)
                                ds.isUnderlineText = true
                            }
                        },
                        start,
                        end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            msg.text = contentSpanned
            val dialog = NormalDialog(this@SplashActivity)
                .setTitle("用户协议与隐私权限")
                .setView(msg)
            // Back presses and outside taps cannot close it; only the two buttons end the dialog.
            dialog.setCancelable(false)
            dialog
                .setCancelButton("不同意", object : NormalDialog.OnCancelClickListener {
                    override fun doCancel() {
                        finish()
                    }
                }).setConfirmButton(
                    "同意并继续",
                    object : NormalDialog.OnConfirmClickListener {
                        override fun doConfirm() {
                            dialog.dismiss()
                            checkPermissionAndActionStart()
                            // The flag is cleared only on agreement.
                            SPUtil.setIsFirstOpen(this@SplashActivity, false)
                        }
                    })
                .show()
        } else {
            checkPermissionAndActionStart()
        }
    }

    private fun checkPermissionAndActionStart() {
        RxPermissions(this)
            .request(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe(object : Consumer<Boolean> {
                // The grant result b is not read, so the start page opens whether or not every
                // permission was granted.
                override fun accept(b: Boolean) {
                    actionStart()
                }
            })
    }

    private fun actionStart() {
        // Runs on the current thread's looper after 1000 ms; finish removes the splash so back
        // does not return to it.
        Handler().postDelayed(
            {
                WebViewActivity.actionStart(this@SplashActivity, "file:///android_asset/h5/index.html")
                finish()
            },
            1000
        )
    }
}
