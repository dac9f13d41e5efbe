package com.pelbevia.parent.luoboclass.bean

/**
 * The server's envelope for every answer; code 200 means success.
 */
data class BaseResult<T>(
    val code: Int,
    val msg: String,
    val data: T
)
