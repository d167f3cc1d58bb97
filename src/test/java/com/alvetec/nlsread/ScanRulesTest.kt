/*
 * Calls NLSBroadcastReceiver.onReceive directly with hand-built intents and records what its two
 * callbacks receive in scans and states, with no activity or registration involved. state() builds
 * a SCANNER_STATE intent whose extra has the given type, and leaves the extra out for null. The
 * last test checks ScannerViewModel on its own.
 */
package com.alvetec.nlsread

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** The receiver's rules, the symbology names and the history that the screen's jobs rest on. */
@RunWith(AndroidJUnit4::class)
class ScanRulesTest {

    private val scans = mutableListOf<NLSData>()
    private val states = mutableListOf<Boolean>()
    private val receiver = NLSBroadcastReceiver(onScanned = { scans += it }, onScannerStateChanged = { states += it })

    @After
    fun tearDown() = stopKoin()

    private fun receive(intent: Intent) = receiver.onReceive(ApplicationProvider.getApplicationContext(), intent)

    private fun state(value: Any?) = Intent(NlsConstants.ACTION_SCANNER_STATE).also {
        when (value) {
            is Boolean -> it.putExtra(NlsConstants.EXTRA_SCANNER_STATE, value)
            is Int -> it.putExtra(NlsConstants.EXTRA_SCANNER_STATE, value)
            is String -> it.putExtra(NlsConstants.EXTRA_SCANNER_STATE, value)
            is Long -> it.putExtra(NlsConstants.EXTRA_SCANNER_STATE, value)
        }
    }

    @Test
    fun scannerStateReadsBooleanIntStringOrNothing() {
        listOf(false, true, 0, 1, "1", "true", "TRUE", 5L, null).forEach { receive(state(it)) }
        // Traced: booleans pass through, int 0 is off and 1 on, strings "1" and "true" are on but
        // "TRUE" is off, and a Long or a missing extra both read as on.
        assertEquals(listOf(false, true, false, true, true, true, false, true, true), states)
    }

    @Test
    fun scanConfigChangesTheStateOnlyWithThePowerExtra() {
        // A config intent without the power extra changes nothing; power 0 reports off and 2
        // reports on.
        receive(Intent(NlsConstants.ACTION_BAR_SCANCFG).putExtra(NlsConstants.EXTRA_SCAN_MODE, 3))
        receive(Intent(NlsConstants.ACTION_BAR_SCANCFG).putExtra(NlsConstants.EXTRA_SCAN_POWER, 0))
        receive(Intent(NlsConstants.ACTION_BAR_SCANCFG).putExtra(NlsConstants.EXTRA_SCAN_POWER, 2))
        assertEquals(listOf(false, true), states)
    }

    @Test
    fun missingResultExtrasBecomeEmptyAndTheTypeMinusOne() {
        // An ok result with only the second byte array gives empty barcodes, type -1 and a null
        // first array, also reports the scanner on, and -1 is named "Unknown (-1)".
        receive(Intent(NlsConstants.ACTION_SCANNER_RESULT).putExtra(NlsConstants.EXTRA_SCAN_STATE, "ok")
            .putExtra(NlsConstants.EXTRA_BYTES2, byteArrayOf(7)))
        val data = scans.single()
        assertEquals(listOf("", "", -1), listOf(data.barcode1, data.barcode2, data.symbologyId))
        assertNull(data.rawBytes1)
        assertEquals(listOf<Byte>(7), data.rawBytes2?.toList())
        assertEquals(listOf(true), states)
        assertEquals("Unknown (-1)", NlsConstants.symbologyName(data.symbologyId))
    }

    @Test
    fun clearHistoryKeepsTheReaderState() {
        val viewModel = ScannerViewModel()
        viewModel.addScan(NLSData(barcode1 = "1"))
        viewModel.updateReaderState(false)
        viewModel.clearHistory()
        assertEquals(emptyList<NLSData>(), viewModel.scanHistory.value)
        assertNull(viewModel.lastScanned.value)
        assertFalse(viewModel.isReaderEnabled.value)
    }
}
