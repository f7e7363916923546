/*
 * Data holder pairing a currency string with a Double amount.
 */
package com.torteren.hiveproxy.api

data class FaceValue(
    val currency: String,
    val value: Double
)
