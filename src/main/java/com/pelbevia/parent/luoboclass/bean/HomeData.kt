/*
 * Wraps the list of Banner records under the banners field.
 */
package com.pelbevia.parent.luoboclass.bean

data class HomeData(
    val banners:List<Banner>
)
