/*
 * Maps a letter, upper or lower case, to half of a flag: 'd' becomes U+1F1E6 + 3, which is
 * U+1F1E9.
 */
package app.common

object EmojiConverter {
    /**
     * The regional indicator symbol of a letter; two of them make a country's flag (e.g. "D", "E").
     */
    fun toRegionalIndicator(letter: Char): String =
        String(Character.toChars(0x1F1E6 + (letter.uppercaseChar() - 'A')))
}
