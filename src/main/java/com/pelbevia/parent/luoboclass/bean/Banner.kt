/*
 * Immutable banner record pairing an image URL with a jump URL, an id and a type.
 */
package com.pelbevia.parent.luoboclass.bean

data class Banner(
    val id: Int,
    val imageUrl: String,
    val jumpUrl: String,
    val type: Int

)
