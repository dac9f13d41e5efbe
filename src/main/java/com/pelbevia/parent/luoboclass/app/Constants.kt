/*
 * Holds app-wide keys and URLs. BASE_URL and the cache directories are read from the IApp instance
 * when this object is first used, so that use must come after IApp.onCreate has set it.
 */
package com.pelbevia.parent.luoboclass.app

import com.pelbevia.parent.luoboclass.R
import java.io.File

object Constants {

    const val WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER"
    const val QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER"
    const val USER_INFO = "app_user_info"
    const val GAME_URL = "https://game.example/game"
    const val USER_AGREEMENT_URL = "https://app.example/user-agreement.html"
    const val PRIVACY_URL = "https://app.example/privacy.html"

    /**
     * Taken from the base_url string resource; Api appends "/sport/" to it.
     */
    @JvmField
    val BASE_URL: String = IApp.getInstance().resources.getString(R.string.base_url)
    /**应用目录 */
    @JvmField
    val APP_DIR: String =
        IApp.getInstance().externalCacheDir?.absolutePath + File.separator + "cacheImage"
    /**
     * Derived from APP_DIR, so it sits in the img subfolder of the external cache directory.
     */
    @JvmField
    val imgSaveDir = "$APP_DIR/img"

}
