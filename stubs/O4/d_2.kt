// Stand-in for the remote config SDK's ConfigContainer: no registry serves the SDK.
package O4

import org.json.JSONObject

class d_2(val configs: JSONObject) {
    class Builder {
        var b = JSONObject()

        fun a() = d_2(b)
    }

    companion object {
        @JvmStatic
        fun c() = Builder()
    }
}
