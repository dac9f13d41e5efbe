package com.pelbevia.parent.luoboclass.utils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * One event bus for the whole process; subscribers pick the events of their type.
 */
class RxBus private constructor() {

    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> toObservable(type: Class<T>): Observable<T> {
        return bus.ofType(type)
    }

    companion object {
        private val instance = RxBus()

        @JvmStatic
        fun getDefault(): RxBus {
            return instance
        }
    }
}
