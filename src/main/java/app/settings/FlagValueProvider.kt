/*
 * Reads one flag value chosen by kind and gives named component registrations a
 * NamedComponentFactory. It also parses crash settings JSON, filling in defaults, and fetches an
 * installation token and id. The constructors only fix kind, and get switches on it. Kinds 0 to 16
 * have their own branches. Any other kind goes to the else branch, including 18, 19 and 23 to 28,
 * which are all the values the secondary constructors produce. Each branch calls get() on one
 * object before reading a value from another, and that order is kept throughout.
 */
package app.settings

import android.util.Log
import app.components.ComponentProvider
import app.components.ComponentSpec
import app.components.factory.NamedComponentFactory
import app.coroutines.await
import app.crash.features.FeatureFlagData
import app.crash.session.SessionData
import app.crash.settings.SettingsData
import app.crash.settings.SettingsParser
import app.installations.Installations
import app.installations.InstallationsApi
import app.platform.CoroutineBuilders
import app.sessions.InstallationIdResult
import app.sessions.SessionGenerator
import com.google.android.gms.internal.measurement.B4_2
import com.google.android.gms.internal.measurement.C4_2
import com.google.android.gms.internal.measurement.D4_2
import com.google.android.gms.internal.measurement.E4_2
import com.google.android.gms.internal.measurement.F3_2
import com.google.android.gms.internal.measurement.G3_2
import com.google.android.gms.internal.measurement.H3
import com.google.android.gms.internal.measurement.I3_2
import com.google.android.gms.internal.measurement.L3
import com.google.android.gms.internal.measurement.N3_2
import com.google.android.gms.internal.measurement.Y3_2
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.f4_2
import com.google.android.gms.internal.measurement.j4_2
import com.google.android.gms.internal.measurement.l4_2
import com.google.android.gms.internal.measurement.o3_2
import com.google.android.gms.internal.measurement.q3_2
import com.google.android.gms.internal.measurement.v4_2
import com.google.android.gms.internal.measurement.w4_2
import com.google.android.gms.internal.measurement.x4_2
import com.google.android.gms.internal.measurement.y4_2
import com.google.firebase.components.ComponentRegistrar
import org.json.JSONException
import org.json.JSONObject

/** [kind] selects which flag [get] reads. */
open class FlagValueProvider(@JvmField var kind: Int) : FlagProvider, SettingsParser, ComponentProvider {
    constructor() : this(18)

    // Kinds 24 to 28 are kept as given, any other value becomes 23.
    constructor(kind: Int, @Suppress("UNUSED_PARAMETER") extra: Int) : this(if (kind in 24..28) kind else 23)

    /**
     * The argument is ignored; kind is always 19.
     */
    constructor(@Suppress("UNUSED_PARAMETER") source: Any?) : this(19)

    /**
     * Kinds 2, 3, 9, 13 and 15 read a Long and return it as Int, so values outside Int range keep
     * only their low 32 bits; for example, 4294967297 becomes 1. Each cast throws
     * ClassCastException if the stored value has another type.
     */
    final override fun get(): Any = when (kind) {
        0 -> {
            L3.e.get()
            N3_2.a.a() as Boolean
        }
        1 -> {
            w4_2.e.get()
            y4_2.a.a() as Boolean
        }
        2 -> {
            o3_2.e.get()
            (q3_2.O.a() as Long).toInt()
        }
        3 -> {
            o3_2.e.get()
            (q3_2.M.a() as Long).toInt()
        }
        4 -> {
            C4_2.e.get()
            E4_2.d.a() as Boolean
        }
        5 -> {
            d4_2.e.get()
            f4_2.a.a() as Boolean
        }
        6 -> {
            j4_2.e.get()
            l4_2.a.a() as Boolean
        }
        // Kinds 7, 8, 10 and 11 share the same v4_2.e.get() call and then read different fields of
        // x4_2.
        7 -> {
            v4_2.e.get()
            x4_2.e.a() as Boolean
        }
        8 -> {
            v4_2.e.get()
            x4_2.b.a() as Boolean
        }
        9 -> {
            o3_2.e.get()
            (q3_2.U.a() as Long).toInt()
        }
        10 -> {
            v4_2.e.get()
            x4_2.c.a() as Boolean
        }
        11 -> {
            v4_2.e.get()
            x4_2.a.a() as Boolean
        }
        12 -> {
            B4_2.e.get()
            D4_2.a.a() as Boolean
        }
        13 -> {
            o3_2.e.get()
            (q3_2.N.a() as Long).toInt()
        }
        14 -> {
            G3_2.e.get()
            I3_2.a.a() as Boolean
        }
        15 -> {
            o3_2.e.get()
            (q3_2.L.a() as Long).toInt()
        }
        16 -> {
            Y3_2.e.get()
            a4_2.b.a() as Boolean
        }
        else -> {
            // Reached by every kind not listed above, negative kinds included.
            F3_2.e.get()
            H3.a.a() as Boolean
        }
    }

    /**
     * The order and count of components are kept. Components without a name pass through
     * unchanged. Named ones are rebuilt with all fields copied except the factory, which becomes a
     * NamedComponentFactory wrapping the original component.
     */
    final override fun wrapComponents(registrar: ComponentRegistrar): List<ComponentSpec<*>> = registrar.components.map { component ->
        component.name?.let { componentName ->
            ComponentSpec(componentName, component.providedTypes, component.dependencies, component.instantiation, component.type, NamedComponentFactory(component, 1, componentName), component.publishedEvents)
        } ?: component
    }

    @Throws(JSONException::class)
    final override fun parseSettings(provider: FlagValueProvider, json: JSONObject): SettingsData {
        json.optInt("settings_version", 0)
        // cache_duration is in seconds. When expires_at is absent, the expiry is now plus
        // cache_duration × 1000 ms; for example, 60 gives now + 60000. The toLong before
        // multiplying keeps large durations from overflowing Int.
        val cacheDuration = json.optInt("cache_duration", 3600)
        // A missing "features" object throws JSONException from getJSONObject. A missing "session"
        // is replaced by an empty object, so max_custom_exception_events falls back to 8. The
        // other fields default to 10.0 uploads per minute, a backoff base of 1.2 and 60-second
        // steps.
        return SettingsData(
            expiresAt = if (json.has("expires_at")) json.optLong("expires_at") else cacheDuration.toLong() * 1000 + System.currentTimeMillis(),
            sessionData = (if (json.has("session")) json.getJSONObject("session") else JSONObject()).run { SessionData(this.optInt("max_custom_exception_events", 8), 4) },
            featureFlagData = json.getJSONObject("features").run { FeatureFlagData(this.optBoolean("collect_reports", true), this.optBoolean("collect_anrs", false), this.optBoolean("collect_build_ids", false)) },
            onDemandUploadRatePerMinute = json.optDouble("on_demand_upload_rate_per_minute", 10.0),
            onDemandBackoffBase = json.optDouble("on_demand_backoff_base", 1.2),
            onDemandBackoffStepDurationSeconds = json.optInt("on_demand_backoff_step_duration_seconds", 60),
        )
    }

    /**
     * The token is fetched before the id. Any exception from either fetch or the Installations
     * cast is logged, and an empty string takes that value's place, so a result is always
     * returned. The result takes the id first and the token second.
     */
    suspend fun InstallationsApi.getInstallationId(): InstallationIdResult {
        val authToken = try {
            ((this as Installations).fetchToken().await()).token
        } catch (e: Exception) {
            Log.w("InstallationId", "Error getting authentication token.", e)
            ""
        }
        val installationId = try {
            (this as Installations).fetchId().await()
        } catch (e: Exception) {
            Log.w("InstallationId", "Error getting Firebase installation id .", e)
            ""
        }

        return InstallationIdResult(installationId, authToken)
    }

    /**
     * Returns 1.0f whatever the inputs; subclasses may override it.
     */
    open fun scale(value: Float, scaleFactor: Float): Float = 1.0f

    companion object {
        /**
         * The result of the lookup by class is cast, so a null or wrongly typed entry throws here.
         */
        @JvmStatic
        fun getSessionGenerator(): SessionGenerator =
            CoroutineBuilders.instance().get(SessionGenerator::class.java) as SessionGenerator
    }
}
