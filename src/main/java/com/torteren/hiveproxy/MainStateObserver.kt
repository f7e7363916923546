/*
 * The cast is its only effect: any value but a Boolean, null included, makes it throw.
 */
package com.torteren.hiveproxy

/**
 * The main screen's observer of its view model's state. Like the other Boolean callbacks of the
 * program, it takes the value and does nothing with it.
 */
class MainStateObserver : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        value as Boolean
    }
}
