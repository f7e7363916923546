/*
 * Shows the given text in the status label.
 */
package app.connect

fun SetStatusTextAction(fragment: HomeFragment, text: String) {
    with(fragment.binding) {
        statusText.text = text
    }
}
