package com.alvetec.nlsread

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

/**
 * Handle for managing the lifecycle of the NLSBroadcastReceiver.
 *
 * This class provides a safe way to unregister the receiver when it is no longer needed.
 *
 * @property context The Android context used for unregistering the receiver.
 * @property receiver The [NLSBroadcastReceiver] that is managed by this handle.
 */
internal class ReceiverUnregisterHandle(
    private val context: Context,
    private val receiver: NLSBroadcastReceiver
) : DisposableEffectResult {

    /**
     * Unregisters the managed [NLSBroadcastReceiver] from the provided [context].
     */
    override fun dispose() {
        // runCatching swallows the IllegalArgumentException Android throws for a receiver that is
        // not registered, so a repeated dispose does not crash.
        runCatching { context.unregisterReceiver(receiver) }
    }
}
