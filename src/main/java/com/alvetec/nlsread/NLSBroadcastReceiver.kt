package com.alvetec.nlsread

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * BroadcastReceiver que procesa los resultados del escáner y los eventos de cambio de estado.
 * 
 * @property onScanned Función de devolución de llamada que se activa cuando se recibe un nuevo resultado de escaneo.
 * @property onScannerStateChanged Función de devolución de llamada opcional que se activa cuando cambia el estado del escáner.
 */
class NLSBroadcastReceiver(
    private val onScanned: (NLSData) -> Unit,
    private val onScannerStateChanged: ((Boolean) -> Unit)? = null
) : BroadcastReceiver() {
    
    /**
     * Maneja entradas de difusión entrantes de Newland NLS.
     * Procesa resultados de escaneo (SCANNER_RESULT) y estados del escáner (SCANNER_STATE, ACTION_BAR_SCANCFG).
     *
     * @param context El Contexto en el que el receptor está ejecutándose.
     * @param intent El Intent que está siendo recibido.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Intents without an action are ignored, and unknown actions match no branch and do
        // nothing.
        when(intent.action ?: return) {
            NlsConstants.ACTION_SCANNER_RESULT -> {
                // A result whose SCAN_STATE is not "ok" is dropped, and neither callback is
                // called.
                val nlsData = intent.parseScannerResult() ?: return
                onScanned(nlsData)
                // A delivered result also reports the scanner as on, even if no state broadcast
                // arrived.
                onScannerStateChanged?.invoke(true)
            }
            NlsConstants.ACTION_SCANNER_STATE -> {
                // Sin el extra de estado se asume que el escáner está activo
                onScannerStateChanged?.invoke(
                    if(intent.hasExtra(NlsConstants.EXTRA_SCANNER_STATE))
                        intent.extras?.get(NlsConstants.EXTRA_SCANNER_STATE).let {
                            // Boolean is used as is; Int 1 means on; String "1" or "true" means
                            // on, case-sensitive, so "TRUE" is off; null or any other type means
                            // on.
                            when(it) {
                                is Boolean -> it
                                is Int -> it == 1
                                is String -> it == "1" || it == "true"
                                else -> true
                            }
                        }
                    else true
                )
            }

            NlsConstants.ACTION_BAR_SCANCFG -> {
                // Without the extra no callback fires; with it, any non-zero value, e.g. 2, means
                // on.
                if(intent.hasExtra(NlsConstants.EXTRA_SCAN_POWER))
                    onScannerStateChanged?.invoke(
                        intent.getIntExtra(NlsConstants.EXTRA_SCAN_POWER, 1) != 0
                    )
            }
        }
    }

    /**
     * Analiza un Intent nlscan.action.SCANNER_RESULT en NLSData.
     *
     * @return El objeto NLSData analizado o nulo si el estado del escáner no está 'ok'.
     */
    private fun Intent.parseScannerResult() : NLSData? {
        // A missing SCAN_STATE is null, which fails the "ok" check and is logged like any other
        // bad state.
        val scanState = getStringExtra(NlsConstants.EXTRA_SCAN_STATE)
        if (scanState != "ok") {
            Log.e("NLSReceiver", "Estado de escaneo no es ok (Scan state not ok): $scanState")
            return null
        }
        
        return NLSData(
            // Missing text extras become empty strings, so the text fields are never null, while
            // the raw byte arrays stay nullable.
            barcode1 = getStringExtra(NlsConstants.EXTRA_BARCODE1) ?: "",
            barcode2 = getStringExtra(NlsConstants.EXTRA_BARCODE2) ?: "",
            // -1 marks a missing barcode type.
            symbologyId = getIntExtra(NlsConstants.EXTRA_SYMBOLOGY_ID, -1),
            rawBytes1 = getByteArrayExtra(NlsConstants.EXTRA_BYTES1),
            rawBytes2 = getByteArrayExtra(NlsConstants.EXTRA_BYTES2),
            scanState = scanState,
            // timestamp is the time of receipt on this device, taken after the state check.
            timestamp = System.currentTimeMillis(),
        )
    }
}
