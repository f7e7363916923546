/*
 * Receives events as an integer id with one optional, untyped parameter.
 */
package app.events

interface EventSink {
    fun onEvent(eventId: Int, param1: Any?)
}
