/*
 * Robolectric sends calls on any VpnService.Builder to these methods and injects the real builder.
 * Each method returns that builder so that chained calls keep working. Results land in companion
 * fields shared by every builder, and tests must clear them themselves.
 */
package com.torteren.hiveproxy.service

import android.net.VpnService
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * The host's part of VpnService.Builder, which Robolectric has no device for: establish gives a
 * pipe's descriptor as the tunnel, and the app filter is recorded.
 */
@Implements(VpnService.Builder::class)
class ShadowVpnBuilder {
    @RealObject
    private lateinit var builder: VpnService.Builder

    @Implementation
    fun addAllowedApplication(packageName: String): VpnService.Builder = builder.also { allowed += packageName }

    @Implementation
    fun addDisallowedApplication(packageName: String): VpnService.Builder = builder.also { disallowed += packageName }

    /**
     * The write end is closed at once, so the service gets a valid descriptor whose reads see end
     * of stream.
     */
    @Implementation
    fun establish(): ParcelFileDescriptor = ParcelFileDescriptor.createPipe().let { it[1].close(); it[0] }.also { tunnel = it }

    companion object {
        val allowed = mutableListOf<String>()
        val disallowed = mutableListOf<String>()
        var tunnel: ParcelFileDescriptor? = null
    }
}
