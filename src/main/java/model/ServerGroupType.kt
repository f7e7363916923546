/*
 * The entry names must equal the core's type strings exactly, because the serializer maps them
 * with valueOf.
 */
package model

enum class ServerGroupType {
    Selector, URLTest, Fallback, LoadBalance, Unknown
}
