// Stand-in for the Firebase components SDK's executor qualifiers (Background, Blocking,
// Lightweight, UiThread): no registry serves the SDK.
package i4

@Suppress("ClassName")
annotation class a_2

@Suppress("ClassName")
annotation class b_2

@Suppress("ClassName")
annotation class c_2

@Suppress("ClassName")
annotation class d_2
