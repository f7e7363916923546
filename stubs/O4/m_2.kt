// Stand-in for the remote config SDK's ConfigMetadataClient: no registry serves the SDK.
package O4

import android.content.Context
import android.content.SharedPreferences

class m_2(context: Context) {
    val a: SharedPreferences = context.getSharedPreferences("frc_settings", Context.MODE_PRIVATE)
}
