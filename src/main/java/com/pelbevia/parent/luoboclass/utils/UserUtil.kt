package com.pelbevia.parent.luoboclass.utils

import com.google.gson.Gson
import com.pelbevia.parent.luoboclass.app.Constants
import com.pelbevia.parent.luoboclass.app.IApp
import com.pelbevia.parent.luoboclass.bean.UserInfo

/**
 * The logged-in user, kept as JSON in SPUtil under Constants.USER_INFO.
 */
object UserUtil {

    /**
     * Never null: an empty UserInfo (tokenTime 0) when none is stored.
     */
    fun getUserInfo(): UserInfo {
        val json = SPUtil.getString(IApp.getInstance(), Constants.USER_INFO)
        if (StringUtil.isNullOrEmpty(json)) return UserInfo()
        return Gson().fromJson(json, UserInfo::class.java)
    }

    fun setUserInfo(userInfo: UserInfo) {
        SPUtil.putString(IApp.getInstance(), Constants.USER_INFO, Gson().toJson(userInfo))
    }
}
