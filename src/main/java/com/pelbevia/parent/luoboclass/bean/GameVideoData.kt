/*
 * Mutable pair of optional video and game URLs, both null when not set.
 */
package com.pelbevia.parent.luoboclass.bean

data class GameVideoData(
    var videoUrl:String? = null,
    var gameUrl:String? = null
)
