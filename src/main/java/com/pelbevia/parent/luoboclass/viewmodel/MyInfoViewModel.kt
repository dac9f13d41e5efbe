/*
 * Loads the profile page for a given user id and publishes the user part of the response through
 * data, which observers treat as the result.
 */
package com.pelbevia.parent.luoboclass.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.pelbevia.luoboclass.net.Api
import com.pelbevia.luoboclass.net.HttpUtils
import com.pelbevia.parent.luoboclass.bean.BaseResult
import com.pelbevia.parent.luoboclass.bean.MyPageBean
import com.pelbevia.parent.luoboclass.bean.MyPageUser
import com.pelbevia.parent.luoboclass.utils.LogUtil
import com.pelbevia.parent.luoboclass.utils.ToastUtil

class MyInfoViewModel(application: Application) : BaseViewModel(application) {

    var data = MutableLiveData<MyPageUser>()

    fun getMyPagerData(userId:Int) {
        Api.getApiService()
            .getMyPagerData(userId)
            .compose(HttpUtils.applySchedulers<BaseResult<MyPageBean>>())
            .subscribe({
                // Failure publishes null: a non-200 code also toasts the server message, while a
                // request error is only logged.
                if (it.code == 200) {
                    data.value = it.data.user
                } else {
                    data.value = null
                    ToastUtil.showCustomToast(it.msg)
                }
            }, {
                LogUtil.e(it.toString())
                data.value = null
            })
    }

}
