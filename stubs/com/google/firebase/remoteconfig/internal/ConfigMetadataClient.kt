// Stand-in for the remote config SDK's ConfigMetadataClient: no registry serves the SDK.
package com.google.firebase.remoteconfig.internal

import android.content.Context
import android.content.SharedPreferences

class ConfigMetadataClient(context: Context) {
    val frcSharedPrefs: SharedPreferences = context.getSharedPreferences("frc_settings", Context.MODE_PRIVATE)
}
