/*
 * Writes providers to the database only when no current node name is stored. First a
 * ProviderDaoCall runs inside a Room transaction. Then proxy providers and rule providers are
 * inserted, in that order. Finally the node name is saved as empty.
 */
package app.init

import androidx.room.CoroutinesRoom
import app.datastore.DataStoreHelper
import app.node.storage.impl.NodeDatabase as ProviderDaoImpl
import app.dbcall.ProviderDaoCall
import app.node.model.NodeInfo as ProxyProviderInfo
import app.settings.PreferenceKeys
import app.util.AppUtils
import com.torteren.hiveproxy.MyApplication

suspend fun updateProviders(
    application: MyApplication,
    proxyProviders: List<ProxyProviderInfo>,
    ruleProviders: List<ProxyProviderInfo>
) {
    if (AppUtils.shouldSkip(application)) return
    val curNodeName = DataStoreHelper.readString(application, PreferenceKeys.curNodeNameKey)
    if (curNodeName.isNotEmpty()) return

    // 通过数据库执行 DAO 操作
    val providerDaoImpl = application.providerDao.dao as ProviderDaoImpl
    CoroutinesRoom.execute(providerDaoImpl.database, true, ProviderDaoCall(1, providerDaoImpl))

    application.providerDao.insertAll(*proxyProviders.toTypedArray())
    application.providerDao.insertAll(*ruleProviders.toTypedArray())
    DataStoreHelper.saveString(application, PreferenceKeys.curNodeNameKey, "")
}
