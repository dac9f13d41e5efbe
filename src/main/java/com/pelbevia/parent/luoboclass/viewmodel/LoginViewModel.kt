/*
 * Drives the login screen in two steps. getCode requests a verification code for a phone number
 * and reports through success. sendLogin posts the mobile number and code as JSON, saves the
 * returned user, and reports through loginSuccess, showing the inherited progress dialog around
 * its request.
 */
package com.pelbevia.parent.luoboclass.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.pelbevia.luoboclass.net.Api
import com.pelbevia.luoboclass.net.HttpUtils
import com.pelbevia.parent.luoboclass.bean.BaseResult
import com.pelbevia.parent.luoboclass.bean.UserInfo
import com.pelbevia.parent.luoboclass.utils.ToastUtil
import com.pelbevia.parent.luoboclass.utils.UserUtil

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONObject

class LoginViewModel(application: Application) : BaseViewModel(application) {

    var success = MutableLiveData<Boolean>()//获取验证码
    var loginSuccess = MutableLiveData<Boolean>()//登陆

    fun getCode(phone: String) {
        Api.getApiService()
            .getCode(phone)
            .compose(HttpUtils.applySchedulers<BaseResult<Boolean>>())
            .subscribe({
                // success becomes true only when the server answers 200 and also returns true as
                // data.
                if (it.code == 200 && it.data) {
                    success.value = true
                } else {
                    success.value = false
                    ToastUtil.showCustomToast(it.msg)
                }
            }, {
                success.value = false
                ToastUtil.showCustomToast("发送验证码失败")
            })
    }

    fun sendLogin(mobile: String, captcha: String) {
        showProgress?.setValue(true,"正在登录中...")
        // The body is a JSON object of the form {"mobile": ..., "captcha": ...}, sent as UTF-8
        // JSON.
        val jsonData = JSONObject()
        jsonData.put("mobile", mobile)
        jsonData.put("captcha", captcha)
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val body: RequestBody = RequestBody.create(mediaType, jsonData.toString())
        Api.getApiService()
            .doLogin(body)
            .compose(HttpUtils.applySchedulers<BaseResult<UserInfo>>())
            .subscribe({
                // The dialog is hidden before the result is published, here and in the error
                // branch, so loginSuccess observers run after it is already hidden.
                showProgress?.setValue(false)
                if (it.code == 200) {
                    val userInfo=it.data
                    // The login moment is recorded in milliseconds on the user object before it is
                    // stored.
                    userInfo.tokenTime = System.currentTimeMillis()
                    UserUtil.setUserInfo(userInfo)
                    loginSuccess.value = true
                } else {
                    loginSuccess.value = false
                    ToastUtil.showCustomToast(it.msg)
                }
            }, {
                showProgress?.setValue(false)
                loginSuccess.value = false
                ToastUtil.showCustomToast("请求失败")
            })
    }

}
