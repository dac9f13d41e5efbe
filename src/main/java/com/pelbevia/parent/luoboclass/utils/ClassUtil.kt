package com.pelbevia.parent.luoboclass.utils

import java.lang.reflect.ParameterizedType

object ClassUtil {

    /**
     * The view-model class that a screen names as the first type argument of its generic base
     * (BaseActivity or BaseFragment), found by walking up from the screen's class.
     */
    @Suppress("UNCHECKED_CAST")
    fun <VM> getViewModel(screen: Any): Class<VM> {
        var type = screen.javaClass.genericSuperclass
        while (type !is ParameterizedType) {
            type = (type as Class<*>).genericSuperclass
        }
        return type.actualTypeArguments[0] as Class<VM>
    }
}
