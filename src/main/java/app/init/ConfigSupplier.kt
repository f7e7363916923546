/*
 * Returns the config source's current snapshot each time it is invoked.
 */
package app.init

import source.ConfigSource
import snapshot.ConfigSnapshot

class ConfigSupplier(val source: ConfigSource, kind: Int) : () -> ConfigSnapshot
{
	
	override fun invoke() : ConfigSnapshot 
	{
	  return source.currentSnapshot()
	}
}
