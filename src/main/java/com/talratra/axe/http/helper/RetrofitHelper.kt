package com.talratra.axe.http.helper

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.talratra.axe.BuildConfig
import com.talratra.axe.utils.Preference
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * One Retrofit for the content API. The "api.host" system property, when set, replaces
 * BuildConfig.HOST (it must end with "/").
 */
object RetrofitHelper {

    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    private val envelopeAdapter = moshi.adapter(BaseBean::class.java)

    /**
     * Sends the stored token and turns an envelope whose code is not 1 into an ApiException, so
     * such a reply never reaches the converter.
     */
    private val apiInterceptor = Interceptor { chain ->
        val token by Preference("token", "")
        val response = chain.proceed(chain.request().newBuilder().header("XX-Token", token).build())
        // peekBody copies the body and leaves the original readable for the converter.
        // Long.MAX_VALUE buffers the whole reply in memory.
        val envelope = envelopeAdapter.fromJson(response.peekBody(Long.MAX_VALUE).source())
        if (envelope != null && envelope.code != 1) {
            response.close()
            // ApiException is an IOException, so OkHttp delivers it to the caller as a failed call
            // instead of crashing.
            throw ApiException(envelope.code, envelope.msg)
        }
        response
    }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("api.host") ?: BuildConfig.HOST)
            .client(OkHttpClient.Builder().addInterceptor(apiInterceptor).build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    fun getInstance(): Retrofit = retrofit
}
