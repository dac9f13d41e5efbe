/*
 * Declares the HTTP endpoints as a Retrofit interface. Each call returns an RxJava Observable of a
 * BaseResult wrapper, so callers subscribe to run the request and read the typed payload from the
 * result.
 */
package com.pelbevia.parent.luoboclass.net

import com.pelbevia.parent.luoboclass.bean.BaseResult
import com.pelbevia.parent.luoboclass.bean.HomeData
import com.pelbevia.parent.luoboclass.bean.MyPageBean
import com.pelbevia.parent.luoboclass.bean.UserInfo
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    @POST("user/captchaLogin")
    fun doLogin(@Body body: RequestBody):Observable<BaseResult<UserInfo>>

    @GET("user/captcha")
    fun getCode(@Query("mobile")mobile:String):Observable<BaseResult<Boolean>>

    @GET("homepage")
    fun  getHomePageData():Observable<BaseResult<HomeData>>

    /**
     *  上传图片
     */
    @Multipart
    @POST("image/upload/{type}/1")
    fun uploadImage(@Part file: MultipartBody.Part, @Path("type") type :Int ) :Observable<BaseResult<String>>

    /**
     * 获取个人中心数据
     */
    @GET("user/myPage")
    fun getMyPagerData(@Query("userId") userId:Int):Observable<BaseResult<MyPageBean>>
}
