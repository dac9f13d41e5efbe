/*
 * Serializable user record in which only gameUrl, password and tokenTime can be reassigned after
 * construction.
 */
package com.pelbevia.parent.luoboclass.bean

import java.io.Serializable

class UserInfo: Serializable{
    val type:Int = 0
    val userId:Int = 0
    var gameUrl: String? = ""
    val nickName = ""
    val mobile = ""
    var password = ""
    var tokenTime:Long = 0
}
