/*
 * Gives each screen model a shared progress-dialog stream that subclasses drive and views observe
 * through showProgress. Once the model is cleared, the stream is dropped, so later calls through
 * it do nothing.
 */
package com.pelbevia.parent.luoboclass.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.pelbevia.parent.luoboclass.bean.DialogBean

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {

    protected var showProgress: DialogLiveData<DialogBean>? = DialogLiveData()

    fun showProgress(owner: LifecycleOwner, observer: Observer<DialogBean>){
        showProgress?.observe(owner,observer)
    }

    override fun onCleared() {
        super.onCleared()
        showProgress= null
    }
}
