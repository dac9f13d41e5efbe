/*
 * Parses the query part of a URL into a key-value map by splitting on '&' and then '='. An empty
 * input yields an empty map.
 */
package com.pelbevia.parent.luoboclass.utils

import android.text.TextUtils

object UrlUtils {
    /**
     * 通过url 获取url中的参数 然后放在一个map中
     */
    fun getUrlParams( url: String): Map<String,String> {
        val params=HashMap<String,String>()
        if(TextUtils.isEmpty(url)){
            return params
        }
        var responseUrl = url
        //先截取带？后面的数据
        responseUrl = if (responseUrl.contains("?")) responseUrl.split("?")[1] else responseUrl
        val pairs= responseUrl.split("&".toRegex()).toTypedArray()

        for (i in pairs.indices){
            val kv = pairs[i].split("=".toRegex(), 0).toTypedArray()
            // Pairs without '=' are skipped, and a repeated key keeps its last value.
            if(kv.size>=2){
                params[kv[0]]=kv[1]
            }
        }
        return params
    }
}
