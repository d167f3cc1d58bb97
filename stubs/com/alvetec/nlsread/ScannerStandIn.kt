// Stand-in for the scanner device, a plain replacement for the hardware (see README.md).
package com.alvetec.nlsread

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Stand-in for the scanner device, which can't be had here; the app's code does not know it. It
 * keeps the power state that the app's ACTION_BAR_SCANCFG / EXTRA_SCAN_POWER broadcasts set, scans
 * only while powered, and sends the result and state broadcasts that NLSBroadcastReceiver reads.
 */
class ScannerStandIn(private val context: Context) : BroadcastReceiver() {

    /** Off until the app powers it on. */
    private var powered = false

    init {
        ContextCompat.registerReceiver(
            context, this, IntentFilter(NlsConstants.ACTION_BAR_SCANCFG), ContextCompat.RECEIVER_EXPORTED
        )
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.hasExtra(NlsConstants.EXTRA_SCAN_POWER)) {
            powered = intent.getIntExtra(NlsConstants.EXTRA_SCAN_POWER, 1) != 0
        }
    }

    /** Reads a barcode: while powered, sends SCANNER_RESULT with the state "ok". */
    fun scan(typeId: Int, barcode1: String, barcode2: String = "") {
        if (!powered) return
        context.sendBroadcast(
            Intent(NlsConstants.ACTION_SCANNER_RESULT)
                .putExtra(NlsConstants.EXTRA_SCAN_STATE, "ok")
                .putExtra(NlsConstants.EXTRA_BARCODE1, barcode1)
                .putExtra(NlsConstants.EXTRA_BARCODE2, barcode2)
                .putExtra(NlsConstants.EXTRA_SYMBOLOGY_ID, typeId)
                .putExtra(NlsConstants.EXTRA_BYTES1, barcode1.toByteArray())
                .putExtra(NlsConstants.EXTRA_BYTES2, barcode2.toByteArray())
        )
    }

    /** A failed read: while powered, sends a result whose state is not "ok". */
    fun fail() {
        if (powered) {
            context.sendBroadcast(Intent(NlsConstants.ACTION_SCANNER_RESULT).putExtra(NlsConstants.EXTRA_SCAN_STATE, "fail"))
        }
    }

    /** Switches the power from the device's side and reports it with SCANNER_STATE. */
    fun switchPower(on: Boolean) {
        powered = on
        context.sendBroadcast(Intent(NlsConstants.ACTION_SCANNER_STATE).putExtra(NlsConstants.EXTRA_SCANNER_STATE, on))
    }
}
