/*
 * Retrofit interface whose two suspend calls both POST a RefererBody to the same postevent path.
 */
package com.torteren.hiveproxy.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface NetService {
    @POST("postevent")
    suspend fun postEvent(@Body body: RefererBody): Response<Unit>

    @POST("postevent")
    suspend fun postEventFallback(@Body body: RefererBody): Response<Unit>
}
