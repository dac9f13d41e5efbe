/*
 * Wraps a list of GameVideoData entries under the data field.
 */
package com.pelbevia.parent.luoboclass.bean

data class GameVideo(
    val data:List<GameVideoData>
)
