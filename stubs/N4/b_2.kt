// Stand-in for the remote config SDK's ConfigUpdateListener: no registry serves the SDK.
package N4

interface b_2 {
    fun a(error: f_2)
}
