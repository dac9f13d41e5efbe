/*
 * Phone-and-code login screen. If the stored token time is recent enough, it jumps straight to
 * MainActivity. Otherwise it wires the buttons: sendCode asks LoginViewModel for a code and starts
 * a 60-second resend lockout, and sendLogin checks the agreement box, phone and code before asking
 * the view model to log in. A true value on loginSuccess opens MainActivity and closes this
 * screen.
 */
package com.pelbevia.parent.luoboclass.ui

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.pelbevia.parent.luoboclass.R
import com.pelbevia.parent.luoboclass.app.Constants
import com.pelbevia.parent.luoboclass.base.BaseActivity
import com.pelbevia.parent.luoboclass.databinding.ActivityLoginBinding
import com.pelbevia.parent.luoboclass.ui.webview.WebViewActivity
import com.pelbevia.parent.luoboclass.utils.ToastUtil
import com.pelbevia.parent.luoboclass.utils.UserUtil
import com.pelbevia.parent.luoboclass.viewmodel.LoginViewModel

class LoginActivity : BaseActivity<LoginViewModel, ActivityLoginBinding>(), View.OnClickListener {


    private var timer: CountDownTimer? = null
    /**
     * Maximum age in milliseconds of the stored tokenTime for login to be skipped; initData
     * compares it against the current clock.
     */
    private val INVALID_TIMER = 655200000

    override fun initData() {

        Glide.with(this)
            .load(R.drawable.login_image_bg_normal)
            .into(binding.image)

        // A token whose age is exactly INVALID_TIMER or more falls through to the login form. The
        // observer and click listeners are attached only in the else branch, so a skipped login
        // never registers them.
        if (System.currentTimeMillis() - UserUtil.getUserInfo().tokenTime < INVALID_TIMER) {
            actionStart()
        } else {
            mViewModel.loginSuccess.observe(this, Observer {

                if (it) {
                    actionStart()
                }
            })


            this.binding.apply {
                tvUserAgreement.setOnClickListener(this@LoginActivity)
                tvPrivacy.setOnClickListener(this@LoginActivity)
                btnCode.setOnClickListener(this@LoginActivity)
                btnCode.setOnClickListener(this@LoginActivity)
                btnLogin.setOnClickListener(this@LoginActivity)
            }

        }
    }

    private fun actionStart() {
        startActivity(Intent(this@LoginActivity, MainActivity::class.java))
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun onClick(v: View) {
        if (v == binding.btnCode) {
            sendCode()
        } else if (v == binding.btnLogin) {
            sendLogin()
        } else if (v == binding.tvPrivacy) {
            WebViewActivity.actionStart(this@LoginActivity, Constants.PRIVACY_URL)
        } else if (v == binding.tvUserAgreement) {
            WebViewActivity.actionStart(this@LoginActivity, Constants.USER_AGREEMENT_URL)
        }

    }

    private fun sendCode() {
        val phone = binding.etPhone.text.toString()
        // Only the length is checked, so any 11 characters pass.
        if (phone.length != 11) {
            ToastUtil.showCustomToast("请输入正确的手机号")
            return
        }
        mViewModel.getCode(phone)
        // The countdown starts as soon as the request is issued, without waiting for its result.
        startCountDownTimer()
    }

    private fun sendLogin() {
        if (!binding.checkbox.isChecked) {
            ToastUtil.showCustomToast("请先勾选下方协议后再登录")
            return
        }

        val phone = binding.etPhone.text.toString()
        if (phone.length != 11) {
            ToastUtil.showCustomToast("请输入正确的手机号")
            return
        }

        val code = binding.etCode.text.toString()
        if (code.isEmpty()) {
            ToastUtil.showCustomToast("请输入验证码")
            return
        }
        mViewModel.sendLogin(phone, code)
    }


    private fun startCountDownTimer() {
        // The timer ticks every 1000 ms for 60 000 ms, keeping the button disabled while its label
        // counts down in whole seconds. onFinish re-enables the button and restores the label.
        timer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.btnCode.isEnabled = false
                binding.btnCode.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                binding.btnCode.isEnabled = true
                binding.btnCode.text = "获取验证码"
            }


        }
        timer!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick and onFinish from touching the binding after the screen is
        // destroyed.
        timer?.cancel()
    }
}
