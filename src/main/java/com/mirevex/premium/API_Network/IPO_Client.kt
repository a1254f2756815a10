/*
 * Builds and caches the Retrofit client behind IPO_Network. My_IPO_Fun creates one OkHttpClient
 * and one Retrofit instance, using BuildConfig.API as the base URL and a lenient Gson converter.
 * Both are kept in fields, so later calls on the same IPO_Client only create a new IPO_Network
 * proxy.
 */
package com.mirevex.premium.API_Network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mirevex.premium.BuildConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class IPO_Client {
    private var retrofit: Retrofit? = null
    private var okHttpClient: OkHttpClient? = null

    fun My_IPO_Fun(): IPO_Network {

        var gson: Gson? = null
        // Lenient mode lets Gson accept loosely formed JSON from the server instead of throwing
        // while parsing.
        gson = GsonBuilder().setLenient().create()
        // This must run before the Retrofit block, because the client is passed there with a
        // non-null assertion.
        if (okHttpClient == null) {
            initOkHttp()
        }
        if (retrofit == null) {
            val retrofitBuilder =
                Retrofit.Builder().baseUrl(BuildConfig.API)
                    .addConverterFactory(
                        GsonConverterFactory.create(gson)
                    )
            retrofitBuilder.client(okHttpClient!!)
            retrofit = retrofitBuilder.build()
        }
        return retrofit!!.create(IPO_Network::class.java)
    }

    private fun initOkHttp() {
        // Connect and read timeouts are three minutes and the write timeout is one minute.
        okHttpClient = OkHttpClient().newBuilder().connectTimeout(3, TimeUnit.MINUTES)
            .readTimeout(3, TimeUnit.MINUTES).writeTimeout(1, TimeUnit.MINUTES).build()
    }


}
