package com.pelbevia.parent.luoboclass.bean

/**
 * A command posted on RxBus: its name and its message.
 */
data class RxBusEvent(
    val commandName: String,
    val msg: String?
)
