// Stand-in for the remote config SDK's ConfigContainer: no registry serves the SDK.
package com.google.firebase.remoteconfig.internal

import org.json.JSONObject

class ConfigContainer(val configs: JSONObject) {
    class Builder {
        var configsJson = JSONObject()

        fun build() = ConfigContainer(configsJson)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
