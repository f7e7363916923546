// Stand-in for the Firebase components SDK's Qualified: a type under a qualifier annotation.
package com.google.firebase.components

data class Qualified<T>(val qualifier: Class<out Any>, val type: Class<T>)
