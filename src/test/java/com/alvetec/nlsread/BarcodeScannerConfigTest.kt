/*
 * Checks BarcodeScannerConfig against Robolectric's settings provider and its record of sent
 * broadcasts. Each test either writes Settings values and asks the power query, or calls a
 * configuration method and reads the extras back. sent() fails when nothing was sent, and
 * sentValue takes the latest ACTION_BARCODE_CFG intent for a code and property, so a later call
 * overrides an earlier one.
 */
package com.alvetec.nlsread

import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/** The power query and the broadcasts of the scanner configuration calls. */
@RunWith(AndroidJUnit4::class)
class BarcodeScannerConfigTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val config = BarcodeScannerConfig(app)

    @After
    fun tearDown() = stopKoin()

    private fun sent(): List<Intent> = shadowOf(app).broadcastIntents.also { assertTrue(it.isNotEmpty()) }

    /** The value of one property that configureBarcode sent. */
    private fun sentValue(codeId: String, property: String): String? = sent().lastOrNull {
        it.action == "ACTION_BARCODE_CFG" && it.getStringExtra("CODE_ID") == codeId && it.getStringExtra("PROPERTY") == property
    }?.getStringExtra("VALUE")

    @Test
    fun settingsAnswerSystemBeforeSecureAndTheFirstReadableKeyIsCached() {
        // Only Secure holds a readable key so far, so scanner_enable is found there and cached,
        // and its 0 reads as off.
        Settings.Secure.putInt(app.contentResolver, "scanner_enable", 0)
        assertFalse(config.isScannerEnabled())
        // A key earlier in the list is no longer tried once another was cached.
        Settings.System.putInt(app.contentResolver, "SCANNER_POWER", 1)
        assertTrue(config.isScannerDisabled())
        // The cached key now set in System takes precedence over its Secure value, and 2 reads as
        // on.
        Settings.System.putInt(app.contentResolver, "scanner_enable", 2)
        assertTrue(config.isScannerEnabled())
    }

    @Test
    fun withoutSettingsTheLastStateSetAnswers() {
        // With no settings key present, the answer comes from whichever of scannerEnable or
        // updateScannerState was called last.
        config.scannerEnable(false)
        assertTrue(config.isScannerDisabled())
        config.updateScannerState(true)
        assertTrue(config.isScannerEnabled())
    }

    @Test
    fun powerAndOutputSendTheirExtras() {
        assertTrue(config.scannerEnable(false))
        assertEquals(0, sent().last().getIntExtra("EXTRA_SCAN_POWER", -1))
        config.configureOutput(apiOutput = false, addLineFeed = true)
        // apiOutput false gives scan mode 0 and addLineFeed true gives autoent 1; the no-argument
        // call below gives mode 3 and autoent 0.
        assertEquals(0, sent().last().getIntExtra("EXTRA_SCAN_MODE", -1))
        assertEquals(1, sent().last().getIntExtra("EXTRA_SCAN_AUTOENT", -1))
        config.configureOutput()
        assertEquals(3, sent().last().getIntExtra("EXTRA_SCAN_MODE", -1))
        assertEquals(0, sent().last().getIntExtra("EXTRA_SCAN_AUTOENT", -1))
        assertTrue(sent().all { it.action == "ACTION_BAR_SCANCFG" })
    }

    @Test
    fun valuesAreClampedBelowAndAboveTheirRange() {
        // Clamping traced: min 0 rises to 1, max 200 falls to 127, UPCE output mode 5 falls to 2
        // and Codabar check -3 rises to 0, each sent as a string.
        config.configureCode128(minLength = 0, maxLength = 200)
        assertEquals("1", sentValue("CODE128", "Minlen"))
        assertEquals("127", sentValue("CODE128", "Maxlen"))
        config.configureUPCE(outputMode = 5)
        assertEquals("2", sentValue("UPCE", "OutputMode"))
        config.configureCODABAR(checkMode = -3)
        assertEquals("0", sentValue("CODABAR", "Check"))
    }

    @Test
    fun qrSubTypeIsSentOnlyWhenGiven() {
        config.configureQRCode()
        // Without subType no SubType property is sent at all, so the lookup finds nothing.
        assertEquals(null, sentValue("QR", "SubType"))
        config.configureQRCode(subType = "7")
        assertEquals("7", sentValue("QR", "SubType"))
    }

    @Test
    fun stopAndRestoreSendTheirBroadcastsInOrder() {
        config.stopScan()
        config.restoreDefaults()
        // stopScan sends two plain STOP_SCAN intents; restoreDefaults sends a restore config and
        // then a STOP_SCAN carrying the restore flag.
        val actions = sent().map { it.action to it.getBooleanExtra("EXTRA_SCAN_SETTINGS_RESTORE", false) }
        assertEquals(
            listOf(
                "nlscan.action.STOP_SCAN" to false, "nlscan.action.STOP_SCAN" to false,
                "ACTION_BAR_SCANCFG" to true, "nlscan.action.STOP_SCAN" to true
            ),
            actions
        )
    }

    @Test
    fun defaultSymbologiesAreSwitchedOnWithPassportAndTd1() {
        config.applyDefaultSymbologies()
        val enables = sent().filter { it.getStringExtra("PROPERTY") == "Enable" }
        // Over thirty Enable properties go out, all 1; among OCR formats passport and TD1 are on
        // while Visa A stays 0.
        assertTrue(enables.size > 30 && enables.all { it.getStringExtra("VALUE") == "1" })
        assertEquals("1", sentValue("AIM128", "Enable"))
        assertEquals("1", sentValue("OCR", "PassportEnable"))
        assertEquals("1", sentValue("OCR", "TD1Enable"))
        assertEquals("0", sentValue("OCR", "VisaAEnable"))
        assertEquals("1", sentValue("OTHER", "OCRPVIenable"))
    }
}
