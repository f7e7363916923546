/*
 * Exposes one NetService, created from RetrofitUtil's Retrofit on first access and then reused.
 */
package com.torteren.hiveproxy.api

object ServerApi {
    private val netService: NetService by lazy { RetrofitUtil.getRetrofit().create(NetService::class.java) }

    @JvmName("netServiceValue") fun getNetService(): NetService = netService
}
