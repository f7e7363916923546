/*
 * Request body for postevent calls, made of three string fields.
 */
package com.torteren.hiveproxy.api

data class RefererBody(
    val referrer: String,
    val eventname: String,
    val params: String
)
