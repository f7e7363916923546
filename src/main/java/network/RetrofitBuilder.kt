/*
 * Collects converter factories in a list and adds them at build in list order, which is the order
 * Retrofit tries them.
 */
package network

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Builds the referrer server's Retrofit. The base URL comes from the system property
 * hiveproxy.server.url, so runs and tests can point it at a server of their own.
 */
class RetrofitBuilder(val kind: Int) {
    val converterFactories: MutableList<Converter.Factory> = ArrayList()
    private val builder = Retrofit.Builder()

    fun configure() {
        // configure must run before build, because without a base URL Retrofit.Builder.build
        // throws IllegalStateException.
        builder.baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL)!!)
    }

    fun build(): Retrofit {
        converterFactories.forEach { builder.addConverterFactory(it) }
        return builder.build()
    }

    companion object {
        const val BASE_URL_PROPERTY = "hiveproxy.server.url"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"
    }
}
