package com.alvetec.nlsread

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Gestiona la eliminación del LifecycleEventObserver por parte de un LifecycleOwner.
 *
 * Esta clase proporciona un identificador para eliminar el observador
 * cuando el efecto se libera.
 *
 * @property lifecycleOwner El [LifecycleOwner] que gestiona el observador.
 * @property observer El [LifecycleEventObserver] que se eliminará.
 */
internal class ObserverRemoval(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {

    /**
     * Elimina el [observer] del [lifecycleOwner] proporcionado.
     */
    override fun dispose() {
        // Runs when the effect leaves composition or its keys change, so the owner stops sending
        // events to this observer and drops its reference to it.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
