/*
 * Runs MainActivity under Robolectric as the app starts it and feeds it the broadcasts a scanner
 * device would send, through the application's own sendBroadcast. send waits for idle after each
 * broadcast, so the receiver's update has reached the screen before anything is asserted. The
 * launch test reads the broadcasts Robolectric recorded, and the others check result cards, the
 * re-enable button, clearing and the preview. stopKoin clears the global Koin context between
 * tests.
 */
package com.alvetec.nlsread

import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/** The screen's jobs, through MainActivity as the app starts it. */
@RunWith(AndroidJUnit4::class)
class MainActivityTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val app get() = ApplicationProvider.getApplicationContext<NlsApp>()

    @After
    fun tearDown() = stopKoin()

    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        rule.waitForIdle()
    }

    /**
     * Counts power-on config broadcasts; a larger count after a click proves the click sent
     * another one.
     */
    private fun powerOnBroadcasts() = shadowOf(app).broadcastIntents.count {
        it.action == NlsConstants.ACTION_BAR_SCANCFG && it.getIntExtra(NlsConstants.EXTRA_SCAN_POWER, -1) == 1
    }

    @Test
    fun launchShowsTheScreenAndConfiguresTheScanner() {
        rule.onNodeWithText("Lector de C\u00f3digo de Barras").assertExists()
        assertEquals("NLS read", app.getString(R.string.app_name))
        assertTrue(powerOnBroadcasts() > 0)
        val configured = shadowOf(app).broadcastIntents.filter { it.action == "ACTION_BARCODE_CFG" }
        assertTrue(configured.any { it.getStringExtra("CODE_ID") == "AIM128" && it.getStringExtra("VALUE") == "1" })
        val output = shadowOf(app).broadcastIntents.filter { it.hasExtra(NlsConstants.EXTRA_SCAN_MODE) }
        // Every output broadcast sent at launch carries scan mode 3, the mode
        // BarcodeScannerConfigTest shows configureOutput sends by default.
        assertTrue(output.isNotEmpty() && output.all { it.getIntExtra(NlsConstants.EXTRA_SCAN_MODE, -1) == 3 })
    }

    @Test
    fun okResultShowsACardNewestFirstAndABadOneNothing() {
        // The two type ids sent produce the QR Code and EAN-13 labels checked below, the second
        // barcode is shown as "2do: 333", and the "fail" result adds no card.
        send(Intent(NlsConstants.ACTION_SCANNER_RESULT).putExtra("SCAN_STATE", "ok")
            .putExtra("SCAN_BARCODE1", "111").putExtra("SCAN_BARCODE_TYPE", 8))
        send(Intent(NlsConstants.ACTION_SCANNER_RESULT).putExtra("SCAN_STATE", "ok")
            .putExtra("SCAN_BARCODE1", "222").putExtra("SCAN_BARCODE2", "333").putExtra("SCAN_BARCODE_TYPE", 258))
        send(Intent(NlsConstants.ACTION_SCANNER_RESULT).putExtra("SCAN_STATE", "fail").putExtra("SCAN_BARCODE1", "444"))
        rule.onNodeWithText("QR Code").assertExists()
        rule.onNodeWithText("EAN-13").assertExists()
        rule.onNodeWithText("2do: 333").assertExists()
        rule.onNodeWithText("444").assertDoesNotExist()
        // The later scan, 222, sits above 111, so the list shows the newest scan first.
        val top = rule.onNodeWithText("222").fetchSemanticsNode().boundsInRoot.top
        assertTrue(top < rule.onNodeWithText("111").fetchSemanticsNode().boundsInRoot.top)
    }

    @Test
    fun scannerOffOffersReenableWhichPowersItOnAgain() {
        rule.onNodeWithText("Rehabilitar").assertDoesNotExist()
        // A false state shows the re-enable button and also reaches the BarcodeScannerConfig held
        // by Koin, which then reports the scanner off.
        send(Intent(NlsConstants.ACTION_SCANNER_STATE).putExtra(NlsConstants.EXTRA_SCANNER_STATE, false))
        assertFalse(GlobalContext.get().get<BarcodeScannerConfig>().isScannerEnabled())
        val before = powerOnBroadcasts()
        // The click sends a power-on config broadcast; the app's own receiver reads that power
        // extra as a state change, which hides the button again.
        rule.onNodeWithText("Rehabilitar").performClick()
        rule.waitForIdle()
        assertTrue(powerOnBroadcasts() > before)
        rule.onNodeWithText("Rehabilitar").assertDoesNotExist()
    }

    @Test
    fun clearEmptiesTheList() {
        send(Intent(NlsConstants.ACTION_SCANNER_RESULT).putExtra("SCAN_STATE", "ok").putExtra("SCAN_BARCODE1", "555"))
        rule.onNodeWithText("555").assertExists()
        rule.onNodeWithText("Limpiar").performClick()
        rule.onNodeWithText("555").assertDoesNotExist()
    }

    @Test
    fun previewRendersWithAFreshViewModel() {
        send(Intent(NlsConstants.ACTION_SCANNER_RESULT).putExtra("SCAN_STATE", "ok").putExtra("SCAN_BARCODE1", "777"))
        // The preview builds a fresh ScannerViewModel, so the scan 777 received earlier is not
        // shown.
        rule.runOnUiThread { rule.activity.setContent { BarcodeScannerScreenPreview() } }
        rule.onNodeWithText("Lector de C\u00f3digo de Barras").assertExists()
        rule.onNodeWithText("777").assertDoesNotExist()
    }
}
