/*
 * Checks that HiveService builds its tunnel with the saved app filter and takes the tunnel down on
 * a close command. ShadowVpnBuilder records what the service passes to the builder, in lists that
 * are shared across starts.
 */
package com.torteren.hiveproxy.service

import android.content.Intent
import androidx.datastore.preferences.core.edit
import app.datastore.DataStoreHelper
import app.settings.AccessControlMode
import app.settings.PreferenceKeys
import app.settings.dataStore
import app.vpn.ExtraKeys
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class])
class HiveServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val packages = setOf("pkg.alpha", "pkg.beta")

    /**
     * The settings are written before create, so they are in place whenever the service reads
     * them. startCommand gets flags 0 and start id 1.
     */
    private fun start(mode: AccessControlMode): ServiceController<HiveService> {
        runBlocking {
            DataStoreHelper.saveString(app, PreferenceKeys.controllerModeKey, mode.name)
            app.dataStore.edit { it[PreferenceKeys.accessControllerPackagesKey] = packages }
        }
        return Robolectric.buildService(HiveService::class.java).create().startCommand(0, 1)
    }

    @Test
    fun theSavedAppFilterReachesTheBuilderAndCloseTakesTheTunnelDown() {
        val service = start(AccessControlMode.ALLOW)
        assertEquals(packages, ShadowVpnBuilder.allowed.toSet())
        assertTrue(HiveService.isRunning && ShadowVpnBuilder.disallowed.isEmpty())

        service.withIntent(Intent().putExtra(ExtraKeys::class.java.name, "CLOSE")).startCommand(0, 2)
        assertFalse(HiveService.isRunning)
        // ParcelFileDescriptor.getFd throws IllegalStateException once the descriptor is closed,
        // so this proves the tunnel descriptor was closed.
        assertThrows(IllegalStateException::class.java) { ShadowVpnBuilder.tunnel!!.fd }
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()

        // The lists outlive the first service, so allowed is emptied before the DENY run.
        // disallowed is still empty from the ALLOW run, as checked above.
        ShadowVpnBuilder.allowed.clear()
        start(AccessControlMode.DENY).destroy()
        assertEquals(packages, ShadowVpnBuilder.disallowed.toSet())
        assertTrue(ShadowVpnBuilder.allowed.isEmpty())
    }
}
