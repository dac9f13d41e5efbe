/*
 * Uploads an image file as multipart form data and returns a LiveData for that single upload. The
 * inherited progress dialog shows a message while the upload runs.
 */
package com.pelbevia.parent.luoboclass.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.pelbevia.luoboclass.net.Api
import com.pelbevia.luoboclass.net.HttpUtils
import com.pelbevia.parent.luoboclass.bean.BaseResult
import com.pelbevia.parent.luoboclass.utils.ToastUtil

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class WebViewModel(application: Application) : BaseViewModel(application) {

    fun uploadImage(file: File,type:Int):MutableLiveData<String>{
        // A new LiveData per call keeps separate uploads apart. It receives the returned string on
        // success and null on any failure.
        val uploadResult=MutableLiveData<String>()
        showProgress?.setValue(true,"图片上传中")
        Api.getApiService()
            .uploadImage(getMultipartBody(file),type)
            .compose(HttpUtils.applySchedulers<BaseResult<String>>())
            .subscribe({
                showProgress?.setValue(false)
                if (it.code==200){
                    uploadResult.value=it.data
                }else{
                    uploadResult.value=null
                    ToastUtil.showCustomToast(it.msg)
                }
            },{
                showProgress?.setValue(false)
                ToastUtil.showCustomToast("上传图片失败")
                uploadResult.value=null
            })
        return uploadResult
    }

    private fun getMultipartBody(file:File): MultipartBody.Part {
        // The part is always named "file" and typed image/jpg whatever the file holds, and the
        // file's own name is used as the filename.
        val requestBody = RequestBody.create("image/jpg".toMediaTypeOrNull(), file)
        return MultipartBody.Part.createFormData("file", file.name, requestBody)
    }
}
