/*
 * onStartCommand either handles a close request or, when no tunnel is open, calls start. start
 * loads the core, reads the stored access mode and package set, establishes the VPN interface and
 * hands its descriptor to the core. close undoes this and also runs from onDestroy. tunnel is the
 * state that prevents a second start, and isRunning mirrors it for other classes.
 */
package com.torteren.hiveproxy.service

import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import app.datastore.DataStoreHelper
import app.settings.AccessControlMode
import app.settings.PreferenceKeys
import app.vpn.ExtraKeys
import com.github.kr328.clash.core.bridge.Bridge
import java.io.File
import java.net.InetAddress
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking

/**
 * The VPN service: starts the core with the loaded config and opens the tunnel for the apps the
 * app filter lets through; the command "CLOSE" stops it.
 */
class HiveService : VpnService() {
    private var tunnel: ParcelFileDescriptor? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, which the system passes when it restarts a sticky service, does not
        // match, so the tunnel is started again.
        if (intent?.getStringExtra(ExtraKeys::class.java.name) == "CLOSE") {
            close()
            stopSelf()
            return START_NOT_STICKY
        }
        // Repeated start commands leave an open tunnel as it is.
        if (tunnel == null) {
            start()
        }
        return START_STICKY
    }

    private fun start() {
        Bridge.nativeLoad(CompletableDeferred(), File(filesDir, "remote").absolutePath)
        val (mode, packages) = runBlocking {
            DataStoreHelper.readString(this@HiveService, PreferenceKeys.controllerModeKey) to
                DataStoreHelper.readStringSet(this@HiveService, PreferenceKeys.accessControllerPackagesKey)
        }
        val builder = Builder()
            .addAddress(InetAddress.getByName("172.19.0.1"), 30)
            .addRoute(InetAddress.getByName("0.0.0.0"), 0)
        // ALLOW sends only the listed apps through the VPN and DENY sends all apps but them. Any
        // other stored value, or none, adds no app rule. Only one kind is ever added, as the
        // Builder rejects allowed and disallowed apps together.
        when (mode) {
            AccessControlMode.ALLOW.name -> packages.forEach { builder.addAllowedApplication(it) }
            AccessControlMode.DENY.name -> packages.forEach { builder.addDisallowedApplication(it) }
        }
        // establish gives null when the user has not (or no longer) consented to the VPN.
        tunnel = builder.establish()
        if (tunnel == null) {
            stopSelf()
            return
        }
        // The core gets the raw descriptor number; tunnel keeps ownership, and close is what
        // closes it.
        Bridge.nativeStartTun(tunnel!!.fd)
        isRunning = true
    }

    override fun onDestroy() {
        close()
        super.onDestroy()
    }

    /** Stops the core's tunnel and closes the VPN's descriptor, which takes the VPN down. */
    private fun close() {
        // After a CLOSE command, stopSelf leads to onDestroy and close runs a second time. tunnel
        // is then already null, so only the core stop and the flag repeat.
        Bridge.nativeStopTun()
        isRunning = false
        tunnel?.close()
        tunnel = null
    }

    companion object {
        @Volatile
        var isRunning = false
    }
}
