/*
 * Creates Retrofit service proxies that parse JSON with Gson and return RxJava 2 types. It also
 * supplies a transformer that subscribes Observables on the io scheduler and delivers results on
 * the Android main thread. A lazily created singleton, built with double-checked locking, holds
 * the Context set through init and owns the private builder setup that both getService overloads
 * go through. Each getService call builds a new Retrofit. The overload without a client also makes
 * a new default OkHttpClient each time.
 */
package com.pelbevia.luoboclass.net

import android.content.Context
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class HttpUtils {
    companion object {
        /**
         * Volatile makes an instance written inside the lock visible to threads that read it in
         * the unlocked first check.
         */
        @Volatile
        private var instance: HttpUtils? = null
        private fun setInstance(utils: HttpUtils) {
            instance = utils
        }

        fun getInstance(): HttpUtils? {
            // The second check inside the lock stops two threads that both saw null from each
            // creating an instance.
            if (null == instance) {
                synchronized(HttpUtils::class.java) {
                    if (null == instance) {
                        setInstance(HttpUtils())
                    }
                }
            }
            return instance
        }

        fun <T> getService(apiUrl: String, service: Class<T>?): T {
            val retrofit =
                getInstance()!!.initRetrofit(apiUrl, getDefaultClient())
                    .build()
            return retrofit.create(service)
        }

        fun <T> getService(apiUrl: String, service: Class<T>?, okHttpClient: OkHttpClient): T {
            val retrofit =
                getInstance()!!.initRetrofit(apiUrl, okHttpClient)
                    .build()
            return retrofit.create(service)
        }

        private fun getDefaultClient(): OkHttpClient {
            return OkHttpClient.Builder()
                .build()
        }

        fun <T> applySchedulers(): ObservableTransformer<T, T> {
            return ObservableTransformer<T, T> { upstream ->
                upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            }
        }
    }

    private lateinit var context: Context
    fun init(context: Context){
        this.context = context
    }
    private fun initRetrofit(apiUrl: String, okHttpClient: OkHttpClient): Retrofit.Builder{
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.client(okHttpClient)
        // Retrofit rejects a base URL that does not end in '/', which Api satisfies by appending
        // "/sport/".
        retrofitBuilder.baseUrl(apiUrl)
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        return retrofitBuilder
    }

}
