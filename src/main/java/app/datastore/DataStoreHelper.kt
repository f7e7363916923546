/*
 * Reads and writes preference values in the DataStore returned by getDataStore, and also deletes
 * emoji-aware text around a cursor, attaches lifecycle reporting to activities and builds SQLite
 * open helpers. Instance getters await the first snapshot of the store's data and fall back to a
 * caller default. Companion functions write through edit and expose Flows that map each snapshot.
 * Some companion readers call DataStoreHolder.helper rather than reading the store directly, so
 * whatever helper is set there decides their result. Most interface overrides are empty or return
 * fixed values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.datastore

import app.compat.CompatDelegate
import app.compat.CompatState
import app.events.EventSink
import app.selection.SelectionHandler
import app.settings.SettingsControl
import app.settings.DataStoreHolder
import app.settings.PreferenceKeys
import app.settings.TimeLimitCollector
import app.settings.getDataStore
import android.app.Activity
import android.app.FragmentManager
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.view.inputmethod.InputConnection
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.emoji2.text.EmojiSpan
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * The class gathers many roles in one type, and several of its overrides take no action.
 */
open class DataStoreHelper : CompatDelegate, SelectionHandler, SupportSQLiteOpenHelper.Factory, EventSink, SettingsControl {
    /**
     * Every field of the configuration is passed straight through, so the database name, callback,
     * no-backup choice and data-loss-on-recovery choice come entirely from the caller.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration) =
        FrameworkSQLiteOpenHelper(
            configuration.context,
            configuration.name,
            configuration.callback,
            configuration.useNoBackupDirectory,
            configuration.allowDataLossOnRecovery
        )

    override fun onChange(state: CompatState?, enabled: Boolean) {}

    /**
     * Returns null whatever the name and fallback are.
     */
    override fun resolveName(name: String?, fallback: String?): String? = null

    /**
     * Reports disabled for every state, including null.
     */
    override fun isEnabled(state: CompatState?): Boolean = false

    /**
     * Passes the flag value 64 to getPackageInfo and returns that PackageInfo's signatures array,
     * which may be null; a package that is not installed makes getPackageInfo throw.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(
        packageManager: PackageManager,
        packageName: String
    ): Array<Signature>? = packageManager.getPackageInfo(packageName, 64).signatures

    override fun release() {}

    /**
     * setShown, setRunning, setDebug, reset and setEnabled have empty bodies, so calling them
     * changes no state.
     */
    fun setShown(shown: Boolean) {}

    fun setRunning(running: Boolean) {}

    fun setDebug(debug: Boolean) {
    }

    fun reset() {

    }

    fun setEnabled(enabled: Boolean) {
    }

    override fun onEvent(
        eventId: Int,
        param1: Any?
    ) {
    }


    /**
     * Returns the same array it was given, and null stays null.
     */
    fun filterInputs(filters: Array<InputFilter>?) = filters

    /**
     * first() takes one snapshot and stops collecting, so this is a one-shot read; an absent key
     * gives the default, e.g. default true with no stored entry returns true.
     */
    suspend fun getBoolean(context: Context, key: Preferences.Key<Boolean>, default: Boolean): Boolean {
        val store = getDataStore(context)
        val snapshot = store.data.first()

        return snapshot[key] ?: default
    }

    suspend fun getString(context: Context, key: Preferences.Key<String>, default: String): String {
        val store = getDataStore(context)
        val snapshot = store.data.first()

        return snapshot[key] ?: default
    }

    suspend fun getLong(context: Context, key: Preferences.Key<Long>, default: Long): Long {
        val store = getDataStore(context)
        val snapshot = store.data.first()

        return snapshot[key] ?: default
    }

    suspend fun getDouble(context: Context, key: Preferences.Key<Double>, default: Double): Double {
        val store = getDataStore(context)
        val snapshot = store.data.first()

        return snapshot[key] ?: default
    }

    /**
     * Same one-shot pattern as the other getters, but it takes a ContextWrapper instead of a plain
     * Context.
     */
    suspend fun getStringSet(context: ContextWrapper, key: Preferences.Key<Set<String>>, default: Set<String>): Set<String> {
        val store = getDataStore(context)
        val snapshot = store.data.first()

        return snapshot[key] ?: default
    }

    /** An absent key gives 0. */
    suspend fun readPref(context: Context, key: Preferences.Key<Long>): Long = getLong(context, key, 0L)

    /**
     * Delegates to the companion saveLong, so it suspends until the edit completes.
     */
    suspend fun savePref(context: Context, key: Preferences.Key<Long>, value: Long) = saveLong(context, key, value)


    companion object {

        // Reading this before anything assigns it throws UninitializedPropertyAccessException.
        lateinit var instance: DataStoreHelper

        // These getters look up PreferenceKeys on each access instead of caching a key when the
        // companion loads.
        val REMAINING_TIME_KEY get() = PreferenceKeys.remainingTimeKey
        val CUR_NODE_NAME_KEY get() = PreferenceKeys.curNodeNameKey
        val HAVE_FIRST_SHOW_PRIVACY_KEY get() = PreferenceKeys.haveFirstShowPrivacyKey

        /** Emits 0 for an absent key, and again whenever the store changes. */
        fun getLongFlow(context: Context, key: Preferences.Key<Long>): Flow<Long> =
            flow { getDataStore(context).data.collect(TimeLimitCollector(this, key, 0L)) }

        /** Emits false for an absent key. */
        fun observe(context: Context, key: Preferences.Key<Boolean>): Flow<Boolean> =
            getDataStore(context).data.map { snapshot -> snapshot[key] ?: false }

        // Same as saveLong under another name.
        suspend fun save(context: Context, key: Preferences.Key<Long>, value: Long) = saveLong(context, key, value)

        /** Reads through DataStoreHolder.helper; an absent key gives [default]. */
        suspend fun getBoolean(context: Context, key: Preferences.Key<Boolean>, default: Boolean): Boolean =
            DataStoreHolder.helper.getBoolean(context, key, default)

        /**
         * Emits 0 for an absent key, and emits again whenever the value changes.
         */
        fun observeLong(context: Context, key: Preferences.Key<Long>): Flow<Long> =
            getDataStore(context).data.map { snapshot -> snapshot[key] ?: 0L }.distinctUntilChanged()

        // edit performs a transactional read-modify-write and returns only after the new value is
        // persisted.
        suspend fun saveLong(context: Context, key: Preferences.Key<Long>, value: Long) {
            val store = getDataStore(context)
            store.edit { prefs ->
                prefs[key] = value
            }
        }

        // Goes through DataStoreHolder.helper, so a subclass placed there can change the result;
        // absent keys give 0.
        suspend fun readLong(context: Context, key: Preferences.Key<Long>): Long =
            DataStoreHolder.helper.getLong(context, key, 0L)

        // distinctUntilChanged drops repeats, so writing "a" twice emits once, and an absent key
        // emits defaultValue.
        fun observeString(context: Context, key: Preferences.Key<String>, defaultValue: String): Flow<String> =
            getDataStore(context).data.map { snapshot -> snapshot[key] ?: defaultValue }.distinctUntilChanged()

        suspend fun saveString(context: Context, key: Preferences.Key<String>, value: String) {
            val store = getDataStore(context)
            store.edit { prefs ->
                prefs[key] = value
            }
        }

        // Uses the holder's helper; an absent key yields an empty string.
        suspend fun readString(context: Context, key: Preferences.Key<String>): String =
            DataStoreHolder.helper.getString(context, key, "")

        // Uses the holder's helper; an absent key yields an empty set.
        suspend fun readStringSet(context: ContextWrapper, key: Preferences.Key<Set<String>>): Set<String> =
            DataStoreHolder.helper.getStringSet(context, key, emptySet())

        // Deletes text around the collapsed selection, widened to cover every emoji span it touches
        fun deleteSurrogatePairs(input: InputConnection?, editable: Editable?, beforeLength: Int, afterLength: Int, inCodePointUnit: Boolean): Boolean {
            // Null inputs or negative lengths fail straight away without touching the text.
            if (editable == null || input == null || beforeLength < 0 || afterLength < 0) return false
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // Only a collapsed caret is handled; a range selection or a missing selection returns
            // false.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            } else {
                var codePointAwareStart: Int
                var codePointAwareEnd: Int
                if (inCodePointUnit) {
                    // Step back over the given number of code points; -1 on an unpaired surrogate
                    var numCodePointsBefore = Math.max(beforeLength, 0)
                    val length = editable.length
                    codePointAwareStart = -1
                    if (selectionStart >= 0 && length >= selectionStart && numCodePointsBefore >= 0) {
                        var foundStart = false
                        var index = selectionStart
                        var leadingSurrogateFound = false
                        // Walks left one char at a time; a low surrogate is held until its high
                        // partner is seen, so a pair counts as one code point. Example: "a😀" with
                        // the caret at 3 and beforeLength 1 gives index 2 (low), then index 1
                        // (high), and the count reaches 0, so the start is 1.
                        while (numCodePointsBefore != 0) {
                            --index
                            if (index < 0) {
                                // Running off the front is fine unless a low surrogate is still
                                // waiting for its partner, in which case the pair is broken.
                                if (leadingSurrogateFound) {
                                    codePointAwareStart = -1
                                } else {
                                    codePointAwareStart = 0
                                }
                                foundStart = true
                                break
                            }

                            val nowChar = editable[index]
                            // A held low surrogate must be preceded by a high one; anything else
                            // marks the text as malformed.
                            if (leadingSurrogateFound) {
                                if (!Character.isHighSurrogate(nowChar)) {
                                    codePointAwareStart = -1
                                    foundStart = true
                                    break
                                }

                                --numCodePointsBefore
                                leadingSurrogateFound = false
                            } else if (Character.isSurrogate(nowChar)) {
                                if (Character.isHighSurrogate(nowChar)) {
                                    codePointAwareStart = -1
                                    foundStart = true
                                    break
                                }

                                leadingSurrogateFound = true
                            } else {
                                --numCodePointsBefore
                            }
                        }

                        // The loop ended by counting down, so index now sits on the first char to
                        // delete.
                        if (!foundStart) {
                            codePointAwareStart = index
                        }
                    }

                    // Step forward over the given number of code points; -1 on an unpaired surrogate
                    var numCodePointsAfter = Math.max(afterLength, 0)
                    val length2 = editable.length
                    codePointAwareEnd = -1
                    if (selectionEnd >= 0 && length2 >= selectionEnd && numCodePointsAfter >= 0) {
                        var foundEnd = false
                        var index2 = selectionEnd
                        var trailingSurrogateFound = false
                        // Mirror of the backward walk: a high surrogate must be followed by a low
                        // one before the code point counts.
                        while (numCodePointsAfter != 0) {
                            // Running past the end is fine unless a high surrogate is still
                            // waiting for its low partner.
                            if (index2 >= length2) {
                                if (trailingSurrogateFound) {
                                    codePointAwareEnd = -1
                                } else {
                                    codePointAwareEnd = length2
                                }
                                foundEnd = true
                                break
                            }
                            val nowChar = editable[index2]
                            if (trailingSurrogateFound) {
                                if (!Character.isLowSurrogate(nowChar)) {
                                    codePointAwareEnd = -1
                                    foundEnd = true
                                    break
                                }

                                --numCodePointsAfter
                                trailingSurrogateFound = false
                            } else if (Character.isSurrogate(nowChar)) {
                                // A low surrogate seen on its own is unpaired.
                                if (Character.isLowSurrogate(nowChar)) {
                                    codePointAwareEnd = -1
                                    foundEnd = true
                                    break
                                }
                                trailingSurrogateFound = true
                            } else {
                                --numCodePointsAfter
                            }
                            // index2 advances after each char is checked, so on exit it is one
                            // past the last char counted.
                            ++index2
                        }

                        if (!foundEnd) {
                            codePointAwareEnd = index2
                        }
                    }

                    // A broken surrogate on either side aborts the whole deletion.
                    if (codePointAwareStart == -1 || codePointAwareEnd == -1) {
                        return false
                    }
                } else {
                    // In char units the range is just clamped to the text; e.g. caret 2 with
                    // beforeLength 5 gives start 0.
                    codePointAwareStart = Math.max(selectionStart - beforeLength, 0)
                    codePointAwareEnd = Math.min(selectionEnd + afterLength, editable.length)
                }

                // Each emoji span overlapping the range widens it to that span's full extent.
                // Example: range 4..5 touching a span at 3..7 becomes 3..7, so a span is never cut
                // in half.
                val spans = editable.getSpans(codePointAwareStart, codePointAwareEnd, EmojiSpan::class.java)
                if (spans != null && spans.size > 0) {
                    for (i in spans.indices) {
                        val spanStart = editable.getSpanStart(spans[i])
                        val spanEnd = editable.getSpanEnd(spans[i])
                        codePointAwareStart = Math.min(spanStart, codePointAwareStart)
                        codePointAwareEnd = Math.max(spanEnd, codePointAwareEnd)
                    }

                    // Clamps to the text bounds again before deleting.
                    val start = Math.max(codePointAwareStart, 0)
                    val end = Math.min(codePointAwareEnd, editable.length)
                    // Batch edit brackets the delete so the input method gets one update for it.
                    input.beginBatchEdit()
                    editable.delete(start, end)
                    input.endBatchEdit()
                    return true
                }

                // With no emoji span in range, nothing is deleted and false is returned, even if
                // the range itself is non-empty.
                return false
            }
        }

        // From API 29 lifecycle callbacks are registered on the activity; on every version a
        // ReportFragment is added unless one with the tag already exists, so repeat calls add no
        // duplicate.
        fun initLifecycleDispatch(activity: Activity) {
            val fm: FragmentManager
            if (Build.VERSION.SDK_INT >= 29) {
                activity.registerActivityLifecycleCallbacks(ReportFragment.LifecycleCallbacks())
            }

            fm = activity.fragmentManager
            val frag = fm.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag")
            if (frag == null) {
                fm.beginTransaction()
                    .add(
                        ReportFragment(),
                        "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag")
                    .commit()
                // Runs the commit now so the fragment is attached before this method returns.
                fm.executePendingTransactions()
            }
        }

        // Does nothing unless the activity is a LifecycleOwner whose lifecycle is a
        // LifecycleRegistry.
        fun dispatchLifecycleEvent(activity: Activity, event: Lifecycle.Event) {
            if (activity is LifecycleOwner) {
                val lifecycle = activity.lifecycle
                if (lifecycle is LifecycleRegistry) {
                    lifecycle.handleLifecycleEvent(event)
                }
            }
        }

        // Like the other savers, it writes one key inside edit and suspends until it is persisted.
        suspend fun saveBoolean(context: Context, key: Preferences.Key<Boolean>, value: Boolean) {
            val store = getDataStore(context)
            store.edit { prefs ->
                prefs[key] = value
            }
        }

        suspend fun saveDouble(context: Context, key: Preferences.Key<Double>, value: Double) {
            val store = getDataStore(context)
            store.edit { prefs ->
                prefs[key] = value
            }
        }

    }
}
