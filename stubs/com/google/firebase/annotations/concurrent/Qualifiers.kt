// Stand-in for the Firebase components SDK's executor qualifiers: no registry serves the SDK.
package com.google.firebase.annotations.concurrent

annotation class Background

annotation class Blocking

annotation class Lightweight

annotation class UiThread
