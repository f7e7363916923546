/*
 * Builds a Retrofit instance under a lock on this object, from a configured RetrofitBuilder with a
 * Gson converter added.
 */
package com.torteren.hiveproxy.api

import com.google.gson.Gson

import network.RetrofitBuilder

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitUtil {
    @Volatile
    private var cached: Retrofit? = null

    fun getRetrofit(): Retrofit {
        cached?.let { return it }
        return synchronized(this) {
            val builder = RetrofitBuilder(4)
            builder.configure()
            val converterFactory = GsonConverterFactory.create(Gson())
            (builder.converterFactories as MutableList<Any>).add(converterFactory)
            builder.build()
        }
    }
}
