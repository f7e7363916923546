/*
 * Declares a class whose only constructor takes a nullable DefaultConstructorMarker.
 */
package app.range

import kotlin.jvm.internal.DefaultConstructorMarker

class PrimitiveRangeUtils(marker: DefaultConstructorMarker?)
