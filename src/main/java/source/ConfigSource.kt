/*
 * Single-method contract: an implementation returns a ConfigSnapshot of its config as it is now.
 */
package source

import snapshot.ConfigSnapshot

interface ConfigSource {
    fun currentSnapshot(): ConfigSnapshot
}
