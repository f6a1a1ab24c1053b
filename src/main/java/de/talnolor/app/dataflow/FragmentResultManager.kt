package de.talnolor.app.dataflow

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.menu.callbacks.BundleCallback

/**
 * Hands results between screens: a screen registers a callback under a request key for as long as
 * its lifecycle lasts; setResult delivers to it once it is started (a result sent while it is not
 * waits for that). One listener per key; a new one replaces the old and takes its waiting result.
 */
object FragmentResultManager {
    @JvmField
    val listeners: MutableMap<String, LifecycleListener> = HashMap()

    @Synchronized
    fun addListener(requestKey: String, owner: LifecycleOwner, callback: BundleCallback) {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        val old = listeners.remove(requestKey)
        old?.detach()
        val listener = LifecycleListener(requestKey, owner, callback)
        // a result still waiting for the old listener goes to the new one
        listener.pending = old?.pending
        listeners[requestKey] = listener
        owner.lifecycle.addObserver(listener)
    }

    @Synchronized
    fun setResult(requestKey: String, result: Bundle) {
        listeners[requestKey]?.deliver(result)
    }

    @Synchronized
    fun removeListener(requestKey: String) {
        listeners.remove(requestKey)?.detach()
    }

    class LifecycleListener(
        val requestKey: String,
        val owner: LifecycleOwner,
        val callback: BundleCallback
    ) : LifecycleEventObserver {
        var pending: Bundle? = null

        fun deliver(result: Bundle) {
            if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                pending = null
                callback.onResult(requestKey, result)
            } else {
                pending = result
            }
        }

        fun detach() {
            owner.lifecycle.removeObserver(this)
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_START) {
                pending?.let { deliver(it) }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                synchronized(FragmentResultManager) {
                    if (listeners[requestKey] === this) {
                        listeners.remove(requestKey)
                    }
                }
                detach()
            }
        }
    }
}
