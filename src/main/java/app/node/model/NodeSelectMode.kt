/*
 * NodeInfoQuery reads stored names back with valueOf, so renaming a constant breaks reading stored
 * nodes.
 */
package app.node.model

/** How a node is chosen; node_type in node_info holds the constant's name. */
enum class NodeSelectMode {
    SMART,
    MANUAL
}
