/*
 * Packs several unrelated one-argument callbacks into one class. actionType selects the behaviour,
 * and two untyped fields supply its inputs, which are cast on each call. invoke sends completion
 * types to onCompletion and database types to runOnDatabase, and handles the rest inline. Each
 * actionType must come with fields and an argument of the types its branch casts to, or a
 * ClassCastException is thrown at call time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import android.app.Activity
import android.os.CancellationSignal
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.sqlite.db.SupportSQLiteDatabase
import app.settings.AccessControlMode as ControllerMode
import app.ui.list.ItemAdapter
import appfilter.list.AccessState
import com.torteren.hiveproxy.appfilter.AppFilterActivity
import com.facebook.FacebookSdk
import com.facebook.login.LoginFragment
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.EnumSerializer
import com.torteren.hiveproxy.R

/**
 * Single-argument callback whose behaviour is chosen by [actionType].
 */
@OptIn(ExperimentalCoroutinesApi::class, InternalSerializationApi::class)
class CallbackLambda : (Any?) -> Any? {
    /**
     * Fixed at construction, it chooses the branch in invoke, onCompletion and runOnDatabase.
     */
    val actionType: Int
    val targetObj: Any?
    val getTargetObj: Any?

    constructor(actionType: Int, targetObj: Any?, getTargetObj: Any?) {
        this.actionType = actionType
        this.targetObj = targetObj
        this.getTargetObj = getTargetObj
    }

    @Suppress("UNCHECKED_CAST")
    fun runOnDatabase(db: SupportSQLiteDatabase): Any? {
        return when (actionType) {
            1 -> {
                db.execSQL(targetObj as String, getTargetObj as Array<Any?>)
                null
            }
            else -> {
                // Any actionType other than 1 that reaches this method throws
                // NullPointerException.
                throw NullPointerException()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun onCompletion(e: Throwable?) {
        // Any actionType not matched below, which from invoke means 7, unlocks the Mutex in
        // targetObj with getTargetObj as the owner.
        when (actionType) {
            0 -> {
                // A cancellation cancels the future, any other error fails it, and a null error
                // completes it with the Deferred's result.
                val completer = targetObj as CallbackToFutureAdapter.Completer<Any?>
                if (e != null) {
                    if (e is CancellationException) {
                        completer.setCancelled()
                    } else {
                        completer.setException(e)
                    }
                } else {
                    // getCompleted works only on a finished Deferred, so this branch depends on
                    // being called after it completes.
                    completer.set((getTargetObj as Deferred<Any?>).getCompleted())
                }
            }
            // Cancels the optional CancellationSignal first, then the Job.
            3 -> {
                (targetObj as CancellationSignal?)?.cancel()
                (getTargetObj as Job).cancel(null)
            }
            // Removes the pending Runnable from the handler so that it does not run.
            6 -> (targetObj as HandlerContext).handler.removeCallbacks(getTargetObj as Runnable)
            else -> (targetObj as Mutex).unlock(getTargetObj)
        }
    }

    override fun invoke(o: Any?): Any? {
        return when (actionType) {
            // These types treat the argument as a nullable Throwable, as a completion handler
            // would, and return Unit.
            0, 3, 6, 7 -> {
                onCompletion(o as Throwable?)
                Unit
            }
            2, 1 -> runOnDatabase(o as SupportSQLiteDatabase)
            4 -> {
                // A null mode leaves the screen unchanged.
                val mode = o as ControllerMode?
                if (mode != null) {
                    val activity = targetObj as AppFilterActivity
                    activity.binding.modeList.visibility = View.VISIBLE
                    activity.binding.loadingText.visibility = View.GONE
                    val adapter = getTargetObj as ItemAdapter
                    val list = ArrayList<AccessState>()
                    // Exactly one row is marked as selected, found by comparing names; for
                    // example, DENY gives false, false, true.
                    list.add(AccessState(ControllerMode.ACCEPT_ALL, R.string.mode_accept_all, mode.name == "ACCEPT_ALL"))
                    list.add(AccessState(ControllerMode.ALLOW, R.string.mode_allow_selected, mode.name == "ALLOW"))
                    list.add(AccessState(ControllerMode.DENY, R.string.mode_deny_selected, mode.name == "DENY"))
                    adapter.submitList(list)
                    // The app list is shown for every mode except ACCEPT_ALL.
                    if (mode == ControllerMode.ACCEPT_ALL) {
                        activity.binding.appList.visibility = View.GONE
                    } else {
                        activity.binding.appList.visibility = View.VISIBLE
                    }
                    activity.binding.contentLayout.visibility = View.VISIBLE
                }
                Unit
            }
            5 -> {
                val result = o as ActivityResult
                // An OK result goes to the login client with the SDK's callback request-code
                // offset; any other result finishes the activity held in getTargetObj.
                if (result.resultCode == Activity.RESULT_OK) {
                    (targetObj as LoginFragment).loginClient.onActivityResult(
                        FacebookSdk.getCallbackRequestCodeOffset(),
                        result.resultCode,
                        result.data,
                    )
                } else {
                    (getTargetObj as Activity).finish()
                }
                Unit
            }
            else -> {
                // Each enum constant becomes an element named after itself, with an OBJECT
                // descriptor named serialName.constant, so serialName Color and constant RED give
                // Color.RED.
                val builder = o as ClassSerialDescriptorBuilder
                val values = (targetObj as EnumSerializer<*>).values
                val serialName = getTargetObj as String
                for (value in values) {
                    val descriptor = buildSerialDescriptor(serialName + "." + value.name, StructureKind.OBJECT)
                    builder.element(value.name, descriptor)
                }
                Unit
            }
        }
    }
}
