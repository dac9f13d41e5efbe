/*
 * Wraps a single MyPageUser record under the user field.
 */
package com.pelbevia.parent.luoboclass.bean

data class MyPageBean(
    val user:MyPageUser
)
