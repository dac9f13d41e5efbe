/*
 * Fetches the home page data and publishes its banner list through banners, which observers read
 * as the outcome.
 */
package com.pelbevia.parent.luoboclass.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.pelbevia.luoboclass.net.Api
import com.pelbevia.luoboclass.net.HttpUtils
import com.pelbevia.parent.luoboclass.bean.Banner
import com.pelbevia.parent.luoboclass.bean.BaseResult
import com.pelbevia.parent.luoboclass.bean.HomeData
import com.pelbevia.parent.luoboclass.utils.LogUtil
import com.pelbevia.parent.luoboclass.utils.ToastUtil

class HomeViewModel(application: Application) : BaseViewModel(application) {

    var banners = MutableLiveData<List<Banner>>()

    fun getHomeData() {
        Api.getApiService()
            .getHomePageData()
            .compose(HttpUtils.applySchedulers<BaseResult<HomeData>>())
            .subscribe({
                // A null value marks failure in both cases: a non-200 code also toasts the server
                // message, while a request error is only logged.
                if (it.code == 200) {
                    banners.value = it.data.banners
                } else {
                    banners.value = null
                    ToastUtil.showCustomToast(it.msg)
                }
            }, {
                LogUtil.e(it.toString())
                banners.value = null
            })
    }
}
