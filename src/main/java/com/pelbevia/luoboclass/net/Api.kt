/*
 * Builds the ApiService Retrofit proxy rooted at the configured base URL plus "/sport/", anew on
 * each call.
 */
package com.pelbevia.luoboclass.net

import com.pelbevia.parent.luoboclass.app.Constants
import com.pelbevia.parent.luoboclass.net.ApiService

object Api {
    fun getApiService(): ApiService{
        return HttpUtils.getService(Constants.BASE_URL+"/sport/",ApiService::class.java)
    }
}
