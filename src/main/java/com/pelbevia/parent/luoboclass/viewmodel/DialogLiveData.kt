/*
 * Emits one reused DialogBean that is mutated in place on each call, so every observer receives
 * the same object. The cast to T only holds when T is DialogBean.
 */
package com.pelbevia.parent.luoboclass.viewmodel

import androidx.lifecycle.MutableLiveData

import com.pelbevia.parent.luoboclass.bean.DialogBean

class DialogLiveData<T> : MutableLiveData<T>() {

    private val dialogBean= DialogBean()

    fun setValue(isShow:Boolean){
        dialogBean.isShow= isShow
        dialogBean.msg=if (isShow) "数据加载中" else ""
        super.setValue(dialogBean as T)
    }
    fun setValue(isShow:Boolean,msg:String?){
        dialogBean.isShow= isShow
        dialogBean.msg=msg
        super.setValue(dialogBean as T)
    }

}
