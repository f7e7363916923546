package model

import app.clash.model.ProxyEntry

/**
 * A proxy group as the core reports it: its kind, its proxies in order and the one in use.
 */
class ServerGroup(val type: ServerGroupType, val proxies: List<ProxyEntry>, val now: String)
