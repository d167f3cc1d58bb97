/*
 * Drives a barcode scanner service entirely through broadcast intents, and reads its power state
 * from system settings or a sysfs file. Every symbology helper funnels into configureBarcode,
 * which packs a code id, a property name and a string value into one ACTION_BARCODE_CFG broadcast.
 * Power, output mode and restore go out as ACTION_BAR_SCANCFG extras instead. Each helper clamps
 * its Int arguments and turns booleans into "1" or "0" before sending. The instance keeps two
 * pieces of state, a fallback enabled flag and the settings key that last answered, and both feed
 * isScannerEnabled.
 */
package com.alvetec.nlsread

import android.content.Context
import android.content.Intent
import android.provider.Settings
import java.io.File

/**
 * Holds the Context only to reach its ContentResolver and to send broadcasts. Nothing is
 * registered here, so no cleanup call is required.
 */
class BarcodeScannerConfig(private val context: Context) {

    /**
     * Fallback answer for isScannerEnabled when neither a settings key nor the sysfs file yields a
     * value. It starts true and changes only through updateScannerState and scannerEnable, never
     * from reading the real state.
     */
    private var internalEnabledState: Boolean = true
    /**
     * Name of the first settings key that read successfully. Once set it is never cleared, and
     * isScannerEnabled then tries only this key, in System and Secure, instead of the full
     * candidate list.
     */
    private var cachedSettingKey: String? = null
    
    companion object {
        private const val TAG = "BarcodeScannerCfg"
        /**
         * Carries the power, output-mode and restore extras; ACTION_BARCODE_CFG below carries
         * per-symbology property updates instead.
         */
        const val ACTION_BAR_SCANCFG = "ACTION_BAR_SCANCFG"
        const val ACTION_BARCODE_CFG = "ACTION_BARCODE_CFG"
        const val EXTRA_SCAN_POWER = "EXTRA_SCAN_POWER"
        const val EXTRA_SCAN_MODE = "EXTRA_SCAN_MODE"
        const val EXTRA_SCAN_AUTOENT = "EXTRA_SCAN_AUTOENT"
        const val EXTRA_SCAN_SETTINGS_RESTORE = "EXTRA_SCAN_SETTINGS_RESTORE"
        /**
         * Unlike the bare action strings above, this is a dotted action name. restoreDefaults also
         * reuses it with the restore extra attached.
         */
        const val ACTION_STOP_SCAN = "nlscan.action.STOP_SCAN"
        /**
         * Extra keys for ACTION_BARCODE_CFG, filled in only by configureBarcode.
         */
        private const val CODE_ID = "CODE_ID"
        private const val PROPERTY = "PROPERTY"
        private const val VALUE = "VALUE"
    }

    /**
     * Resolves the state in priority order: settings keys, then the sysfs file, then
     * internalEnabledState. Any nonzero setting counts as enabled, so a stored 2 returns true just
     * like 1.
     */
    fun isScannerEnabled(): Boolean {
        // With no cached key, the five candidates are tried in list order. After one succeeds, the
        // list shrinks to that key alone on every later call.
        val keys = cachedSettingKey?.let { listOf(it) } 
            ?: listOf("SCANNER_POWER", "SCAN_POWER", "scanner_power", "scanner_enable", "SCANNER_ENABLE")
        
        for (key in keys) {
            // Settings.System.getInt without a default throws when the key is absent, so the empty
            // catch is what moves the loop on. Catching Throwable also swallows anything else the
            // resolver raises.
            try {
                val value = Settings.System.getInt(context.contentResolver, key)
                // Cached before returning so that later calls skip the keys that failed this time.
                cachedSettingKey = key
                return value != 0
            } catch (e: Throwable) {
            }
            
            // Secure is tried for the same key before moving to the next name. The order is
            // SCANNER_POWER in System, SCANNER_POWER in Secure, SCAN_POWER in System, and so on.
            try {
                val value = Settings.Secure.getInt(context.contentResolver, key)
                cachedSettingKey = key
                return value != 0
            } catch (e: Throwable) {
            }
        }
        
        // Reached only when no key answered, including when a cached key stops answering. The
        // cache is kept in that case, so the other candidates are not retried.
        try {
            val file = File("/sys/bus/platform/devices/newland-misc/scanner_power")
            if (file.exists()) {
                // Trimmed so that a trailing newline or spaces do not break the match. Only
                // exactly 0 or 1 decide the result; any other text, an empty file or a read error
                // falls through to the fallback.
                val content = file.readText().trim()
                if (content == "0") return false
                if (content == "1") return true
            }
        } catch (e: Throwable) {
        }
        
        // Last resort: this reflects only what this instance was last told, and it starts at true.
        return internalEnabledState
    }

    /**
     * Runs the same lookup as isScannerEnabled, so it has the same side effect of caching the
     * settings key.
     */
    fun isScannerDisabled(): Boolean = !isScannerEnabled()

    /**
     * Changes only the local fallback and broadcasts nothing. The value matters only when settings
     * and sysfs both fail to answer.
     */
    fun updateScannerState(enabled: Boolean) {
        internalEnabledState = enabled
    }

    /**
     * Records the requested state first, so the fallback reflects the request even if the
     * broadcast throws. Power travels as int 1 or 0 in EXTRA_SCAN_POWER.
     */
    fun scannerEnable(enabled: Boolean): Boolean {
        internalEnabledState = enabled
        val intent = Intent(ACTION_BAR_SCANCFG)
        intent.putExtra(EXTRA_SCAN_POWER, if (enabled) 1 else 0)
        // True means only that sendBroadcast did not throw. sendBroadcast gives no sign of whether
        // any receiver got or applied the intent.
        return try {
            context.sendBroadcast(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Both extras ride in one ACTION_BAR_SCANCFG broadcast. EXTRA_SCAN_MODE gets 3 or 0 from
     * apiOutput, and EXTRA_SCAN_AUTOENT gets 1 or 0 from addLineFeed, so the defaults send mode 3
     * and autoent 0.
     */
    fun configureOutput(apiOutput: Boolean = true, addLineFeed: Boolean = false): Boolean {
        val intent = Intent(ACTION_BAR_SCANCFG)
        intent.putExtra(EXTRA_SCAN_MODE, if (apiOutput) 3 else 0)
        intent.putExtra(EXTRA_SCAN_AUTOENT, if (addLineFeed) 1 else 0)
        return try {
            context.sendBroadcast(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Single path for every per-symbology setting below, sending one broadcast per property with
     * every value as a string. For example, configureCode128(minLength = 0) ends here as CODE128,
     * Minlen, 1 after clamping. The configure helpers in this class all ignore the Boolean result,
     * so a failed send there goes unnoticed.
     */
    fun configureBarcode(codeId: String, property: String, value: String): Boolean {
        val intent = Intent(ACTION_BARCODE_CFG)
        intent.putExtra(CODE_ID, codeId)
        intent.putExtra(PROPERTY, property)
        intent.putExtra(VALUE, value)
        return try {
            context.sendBroadcast(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Fire and forget: errors are swallowed and nothing is returned, so callers cannot tell
     * whether the broadcast went out.
     */
    fun stopScan() {
        try {
            context.sendBroadcast(Intent(ACTION_STOP_SCAN))
        } catch (e: Throwable) {
        }
    }

    /**
     * Sends three broadcasts in sequence: a plain stop, then the restore flag on the config
     * action, then the restore flag on the stop action. Each sits in its own try, so a failure in
     * one does not skip the rest. The enabled fallback and the cached settings key are left
     * untouched.
     */
    fun restoreDefaults() {
        try {
            context.sendBroadcast(Intent(ACTION_STOP_SCAN))
        } catch (e: Throwable) {
        }
        
        try {
            val intent = Intent(ACTION_BAR_SCANCFG)
            intent.putExtra(EXTRA_SCAN_SETTINGS_RESTORE, true)
            context.sendBroadcast(intent)
        } catch (e: Throwable) {
        }
        
        try {
            val intent = Intent(ACTION_STOP_SCAN)
            intent.putExtra(EXTRA_SCAN_SETTINGS_RESTORE, true)
            context.sendBroadcast(intent)
        } catch (e: Throwable) {
        }
    }


    /**
     * Sends four CODE128 properties in fixed order, and every call re-sends all of them. Each
     * length is clamped to 1..127 on its own without comparing the two. So minLength 0 becomes 1
     * and maxLength 200 becomes 127, while minLength 60 with maxLength 10 goes out as 60 and 10.
     */
    fun configureCode128(
        enabled: Boolean = true,
        minLength: Int = 1,
        maxLength: Int = 48,
        transmitCheckChar: Boolean = false
    ) {
        configureBarcode("CODE128", "Enable", if (enabled) "1" else "0")
        configureBarcode("CODE128", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("CODE128", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("CODE128", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    /**
     * Sent under the code id UCCEAN128. Unlike Code 128, it has no check-character property.
     */
    fun configureGS1128(
        enabled: Boolean = true,
        minLength: Int = 1,
        maxLength: Int = 48
    ) {
        configureBarcode("UCCEAN128", "Enable", if (enabled) "1" else "0")
        configureBarcode("UCCEAN128", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("UCCEAN128", "Maxlen", maxLength.coerceIn(1, 127).toString())
    }

    /**
     * Defaults to disabled, though applyDefaultSymbologies passes enabled = true.
     */
    fun configureAIM128(
        enabled: Boolean = false,
        minLength: Int = 1,
        maxLength: Int = 48,
        transmitCheckChar: Boolean = false
    ) {
        configureBarcode("AIM128", "Enable", if (enabled) "1" else "0")
        configureBarcode("AIM128", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("AIM128", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("AIM128", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    /**
     * Three properties only, with both lengths clamped to 1..127.
     */
    fun configureCode93(
        enabled: Boolean = false,
        minLength: Int = 1,
        maxLength: Int = 48
    ) {
        configureBarcode("CODE93", "Enable", if (enabled) "1" else "0")
        configureBarcode("CODE93", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("CODE93", "Maxlen", maxLength.coerceIn(1, 127).toString())
    }

    /**
     * Check modes are clamped separately: checkMode to 0..4 and startStopMode to 0..3, so a
     * checkMode of 9 is sent as 4. The default minimum length here is 2 rather than 1.
     */
    fun configureCODABAR(
        enabled: Boolean = true,
        minLength: Int = 2,
        maxLength: Int = 127,
        checkMode: Int = 0,
        transmitCheckChar: Boolean = false,
        transmitStartStop: Boolean = false,
        startStopMode: Int = 0
    ) {
        configureBarcode("CODABAR", "Enable", if (enabled) "1" else "0")
        configureBarcode("CODABAR", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("CODABAR", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("CODABAR", "Check", checkMode.coerceIn(0, 4).toString())
        configureBarcode("CODABAR", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
        configureBarcode("CODABAR", "TrsmtStasrtStop", if (transmitStartStop) "1" else "0")
        configureBarcode("CODABAR", "StartStopMode", startStopMode.coerceIn(0, 3).toString())
    }

    /**
     * checkEnabled is an Int clamped to 0..1, so 5 is sent as 1 and -3 as 0.
     */
    fun configureCode39(
        enabled: Boolean = true,
        minLength: Int = 1,
        maxLength: Int = 48,
        checkEnabled: Int = 0,
        transmitCheckChar: Boolean = false,
        transmitStartStop: Boolean = false,
        fullAscii: Boolean = false
    ) {
        configureBarcode("CODE39", "Enable", if (enabled) "1" else "0")
        configureBarcode("CODE39", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("CODE39", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("CODE39", "Check", checkEnabled.coerceIn(0, 1).toString())
        configureBarcode("CODE39", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
        configureBarcode("CODE39", "TrsmtStasrtStop", if (transmitStartStop) "1" else "0")
        configureBarcode("CODE39", "FullAscii", if (fullAscii) "1" else "0")
    }

    /**
     * Parameter names and property names differ here: zeroExtend sets MsgtoEan13 and
     * convertToEAN13 sets TypetoEan13. All seven values are booleans sent as 1 or 0.
     */
    fun configureEAN8(
        enabled: Boolean = true,
        transmitCheckChar: Boolean = true,
        enable2DigitAddOn: Boolean = false,
        enable5DigitAddOn: Boolean = false,
        addOnRequired: Boolean = false,
        zeroExtend: Boolean = false,
        convertToEAN13: Boolean = false
    ) {
        configureBarcode("EAN8", "Enable", if (enabled) "1" else "0")
        configureBarcode("EAN8", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
        configureBarcode("EAN8", "Digit2", if (enable2DigitAddOn) "1" else "0")
        configureBarcode("EAN8", "Digit5", if (enable5DigitAddOn) "1" else "0")
        configureBarcode("EAN8", "AddonRequired", if (addOnRequired) "1" else "0")
        configureBarcode("EAN8", "MsgtoEan13", if (zeroExtend) "1" else "0")
        configureBarcode("EAN8", "TypetoEan13", if (convertToEAN13) "1" else "0")
    }

    /**
     * Uses the same add-on properties as EAN8, without the EAN13 conversion pair; the check
     * character defaults to transmitted.
     */
    fun configureEAN13(
        enabled: Boolean = true,
        transmitCheckChar: Boolean = true,
        enable2DigitAddOn: Boolean = false,
        enable5DigitAddOn: Boolean = false,
        addOnRequired: Boolean = false
    ) {
        configureBarcode("EAN13", "Enable", if (enabled) "1" else "0")
        configureBarcode("EAN13", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
        configureBarcode("EAN13", "Digit2", if (enable2DigitAddOn) "1" else "0")
        configureBarcode("EAN13", "Digit5", if (enable5DigitAddOn) "1" else "0")
        configureBarcode("EAN13", "AddonRequired", if (addOnRequired) "1" else "0")
    }

    /**
     * Single property, disabled unless asked.
     */
    fun configureISSN(enabled: Boolean = false) {
        configureBarcode("ISSN", "Enable", if (enabled) "1" else "0")
    }

    /**
     * Configure ISBN
     *
     * @param enabled Enable ISBN
     * @param useISBN10 Use ISBN-10 format
     */
    fun configureISBN(
        enabled: Boolean = false,
        useISBN10: Boolean = false
    ) {
        configureBarcode("ISBN", "Enable", if (enabled) "1" else "0")
        configureBarcode("ISBN", "Length", if (useISBN10) "1" else "0")
    }


    /**
     * transmitSystemDigit maps to TrsmtSysDigit and enableUpcEextend maps to MsgToupca. outputMode
     * is clamped to 0..2, so 5 goes out as 2.
     */
    fun configureUPCE(
        enabled: Boolean = true,
        transmitCheckChar: Boolean = true,
        enable2DigitAddOn: Boolean = false,
        enable5DigitAddOn: Boolean = false,
        addOnRequired: Boolean = false,
        transmitSystemDigit: Boolean = true,
        enableUpcEextend: Boolean = false,
        outputMode: Int = 0
    ) {
        configureBarcode("UPCE", "Enable", if (enabled) "1" else "0")
        configureBarcode("UPCE", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
        configureBarcode("UPCE", "Digit2", if (enable2DigitAddOn) "1" else "0")
        configureBarcode("UPCE", "Digit5", if (enable5DigitAddOn) "1" else "0")
        configureBarcode("UPCE", "AddonRequired", if (addOnRequired) "1" else "0")
        configureBarcode("UPCE", "TrsmtSysDigit", if (transmitSystemDigit) "1" else "0")
        configureBarcode("UPCE", "MsgToupca", if (enableUpcEextend) "1" else "0")
        configureBarcode("UPCE", "OutputMode", outputMode.coerceIn(0, 2).toString())
    }

    /**
     * transmitPreamble is sent under TrsmtSysDigit, the same property name UPC-E uses for its
     * system-digit flag. Ten properties go out per call, with outputMode clamped to 0..2.
     */
    fun configureUPCA(
        enabled: Boolean = true,
        transmitCheckChar: Boolean = true,
        enable2DigitAddOn: Boolean = false,
        enable5DigitAddOn: Boolean = false,
        addOnRequired: Boolean = false,
        transmitPreamble: Boolean = false,
        enableCoupon: Boolean = false,
        requireCoupon: Boolean = false,
        gs1CouponOutput: Boolean = false,
        outputMode: Int = 0
    ) {
        configureBarcode("UPCA", "Enable", if (enabled) "1" else "0")
        configureBarcode("UPCA", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
        configureBarcode("UPCA", "Digit2", if (enable2DigitAddOn) "1" else "0")
        configureBarcode("UPCA", "Digit5", if (enable5DigitAddOn) "1" else "0")
        configureBarcode("UPCA", "AddonRequired", if (addOnRequired) "1" else "0")
        configureBarcode("UPCA", "TrsmtSysDigit", if (transmitPreamble) "1" else "0")
        configureBarcode("UPCA", "Coupon", if (enableCoupon) "1" else "0")
        configureBarcode("UPCA", "ReqCoupon", if (requireCoupon) "1" else "0")
        configureBarcode("UPCA", "Gs1Coupon", if (gs1CouponOutput) "1" else "0")
        configureBarcode("UPCA", "OutputMode", outputMode.coerceIn(0, 2).toString())
    }

    /**
     * The default length window is 6..80, checkMode is clamped to 0..2, and the check character
     * defaults to transmitted.
     */
    fun configureITF(
        enabled: Boolean = true,
        minLength: Int = 6,
        maxLength: Int = 80,
        checkMode: Int = 0,
        transmitCheckChar: Boolean = true
    ) {
        configureBarcode("ITF", "Enable", if (enabled) "1" else "0")
        configureBarcode("ITF", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("ITF", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("ITF", "Check", checkMode.coerceIn(0, 2).toString())
        configureBarcode("ITF", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    /**
     * Only the enable and check-character flags are sent; there are no length properties.
     */
    fun configureITF6(
        enabled: Boolean = false,
        transmitCheckChar: Boolean = false
    ) {
        configureBarcode("ITF6", "Enable", if (enabled) "1" else "0")
        configureBarcode("ITF6", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    /**
     * Same two flags as ITF6, under the code id ITF14.
     */
    fun configureITF14(
        enabled: Boolean = false,
        transmitCheckChar: Boolean = false
    ) {
        configureBarcode("ITF14", "Enable", if (enabled) "1" else "0")
        configureBarcode("ITF14", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    /**
     * The 2D helpers use their own length ceilings instead of 127. Here both bounds clamp to
     * 1..3116, codeNum to 1..2 and videoMode to 0..2.
     */
    fun configureDataMatrix(
        enabled: Boolean = true,
        minLength: Int = 1,
        maxLength: Int = 3116,
        rectangular: Boolean = true,
        codeNum: Int = 1,
        fixedNum: Boolean = true,
        videoMode: Int = 0,
        closeEci: Boolean = true,
        mirror: Boolean = false
    ) {
        configureBarcode("DM", "Enable", if (enabled) "1" else "0")
        configureBarcode("DM", "Minlen", minLength.coerceIn(1, 3116).toString())
        configureBarcode("DM", "Maxlen", maxLength.coerceIn(1, 3116).toString())
        configureBarcode("DM", "RectAngle", if (rectangular) "1" else "0")
        configureBarcode("DM", "CodeNum", codeNum.coerceIn(1, 2).toString())
        configureBarcode("DM", "NumFixed", if (fixedNum) "1" else "0")
        configureBarcode("DM", "VideoMode", videoMode.coerceIn(0, 2).toString())
        configureBarcode("DM", "CloseECI", if (closeEci) "1" else "0")
        configureBarcode("DM", "Mirror", if (mirror) "1" else "0")
    }

    /**
     * Same property set as DataMatrix minus RectAngle, with lengths clamped to 1..2710.
     */
    fun configurePDF417(
        enabled: Boolean = true,
        minLength: Int = 1,
        maxLength: Int = 2710,
        codeNum: Int = 1,
        fixedNum: Boolean = true,
        videoMode: Int = 0,
        closeEci: Boolean = true,
        mirror: Boolean = false
    ) {
        configureBarcode("PDF417", "Enable", if (enabled) "1" else "0")
        configureBarcode("PDF417", "Minlen", minLength.coerceIn(1, 2710).toString())
        configureBarcode("PDF417", "Maxlen", maxLength.coerceIn(1, 2710).toString())
        configureBarcode("PDF417", "CodeNum", codeNum.coerceIn(1, 2).toString())
        configureBarcode("PDF417", "NumFixed", if (fixedNum) "1" else "0")
        configureBarcode("PDF417", "VideoMode", videoMode.coerceIn(0, 2).toString())
        configureBarcode("PDF417", "CloseECI", if (closeEci) "1" else "0")
        configureBarcode("PDF417", "Mirror", if (mirror) "1" else "0")
    }

    /**
     * Both length bounds clamp to 1..366, which is also the default maximum.
     */
    fun configureMicroPDF(
        enabled: Boolean = false,
        minLength: Int = 1,
        maxLength: Int = 366
    ) {
        configureBarcode("MICROPDF", "Enable", if (enabled) "1" else "0")
        configureBarcode("MICROPDF", "Minlen", minLength.coerceIn(1, 366).toString())
        configureBarcode("MICROPDF", "Maxlen", maxLength.coerceIn(1, 366).toString())
    }

    /**
     * Both length bounds clamp to 1..35, matching the default maximum.
     */
    fun configureMicroQR(
        enabled: Boolean = false,
        minLength: Int = 1,
        maxLength: Int = 35
    ) {
        configureBarcode("MICROQR", "Enable", if (enabled) "1" else "0")
        configureBarcode("MICROQR", "Minlen", minLength.coerceIn(1, 35).toString())
        configureBarcode("MICROQR", "Maxlen", maxLength.coerceIn(1, 35).toString())
    }


    /**
     * Twelve flags, each sent as its own OCR broadcast. The master Enable goes first, and the
     * document-type flags are sent whatever its value.
     */
    fun configureCertificateOCR(
        enabled: Boolean = false,
        passport: Boolean = false,
        visaA: Boolean = false,
        visaB: Boolean = false,
        td1: Boolean = false,
        td2: Boolean = false,
        hkMacaoTwPass: Boolean = false,
        hkMacaoMtp: Boolean = false,
        twMtp: Boolean = false,
        chnId: Boolean = false,
        hkId: Boolean = false,
        fprId: Boolean = false
    ) {
        configureBarcode("OCR", "Enable", if (enabled) "1" else "0")
        configureBarcode("OCR", "PassportEnable", if (passport) "1" else "0")
        configureBarcode("OCR", "VisaAEnable", if (visaA) "1" else "0")
        configureBarcode("OCR", "VisaBEnable", if (visaB) "1" else "0")
        configureBarcode("OCR", "TD1Enable", if (td1) "1" else "0")
        configureBarcode("OCR", "TD2Enable", if (td2) "1" else "0")
        configureBarcode("OCR", "HKMACAOTWPassEnable", if (hkMacaoTwPass) "1" else "0")
        configureBarcode("OCR", "HKMACAOMTPEnable", if (hkMacaoMtp) "1" else "0")
        configureBarcode("OCR", "TWMTPEnable", if (twMtp) "1" else "0")
        configureBarcode("OCR", "CHNIDEnable", if (chnId) "1" else "0")
        configureBarcode("OCR", "HKIDEnable", if (hkId) "1" else "0")
        configureBarcode("OCR", "FPRIDEnable", if (fprId) "1" else "0")
    }

    /**
     * Sent under the code id OTHER rather than OCR.
     */
    fun configureOCRPVI(enabled: Boolean = false) {
        configureBarcode("OTHER", "OCRPVIenable", if (enabled) "1" else "0")
    }


    /**
     * Both lengths clamp to 1..127, which is also the default maximum.
     */
    fun configureCode49(
        enabled: Boolean = false,
        minLength: Int = 1,
        maxLength: Int = 127
    ) {
        configureBarcode("CODE49", "Enable", if (enabled) "1" else "0")
        configureBarcode("CODE49", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("CODE49", "Maxlen", maxLength.coerceIn(1, 127).toString())
    }

    /**
     * Same clamping and defaults as Code 49, under CODE16K.
     */
    fun configureCode16K(
        enabled: Boolean = false,
        minLength: Int = 1,
        maxLength: Int = 127
    ) {
        configureBarcode("CODE16K", "Enable", if (enabled) "1" else "0")
        configureBarcode("CODE16K", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("CODE16K", "Maxlen", maxLength.coerceIn(1, 127).toString())
    }

    /**
     * Lengths clamp to 1..3832. Unlike QR, DataMatrix and PDF417, no CloseECI property is sent.
     */
    fun configureAZTEC(
        enabled: Boolean = false,
        minLength: Int = 1,
        maxLength: Int = 3832,
        codeNum: Int = 1,
        fixedNum: Boolean = true,
        videoMode: Int = 0,
        mirror: Boolean = false
    ) {
        configureBarcode("AZTEC", "Enable", if (enabled) "1" else "0")
        configureBarcode("AZTEC", "Minlen", minLength.coerceIn(1, 3832).toString())
        configureBarcode("AZTEC", "Maxlen", maxLength.coerceIn(1, 3832).toString())
        configureBarcode("AZTEC", "CodeNum", codeNum.coerceIn(1, 2).toString())
        configureBarcode("AZTEC", "NumFixed", if (fixedNum) "1" else "0")
        configureBarcode("AZTEC", "VideoMode", videoMode.coerceIn(0, 2).toString())
        configureBarcode("AZTEC", "Mirror", if (mirror) "1" else "0")
    }

    /**
     * Lengths clamp to 1..7827, the widest range here, and no Mirror property is sent.
     */
    fun configureCSC(
        enabled: Boolean = false,
        minLength: Int = 1,
        maxLength: Int = 7827,
        codeNum: Int = 1,
        fixedNum: Boolean = true,
        videoMode: Int = 0
    ) {
        configureBarcode("CSC", "Enable", if (enabled) "1" else "0")
        configureBarcode("CSC", "Minlen", minLength.coerceIn(1, 7827).toString())
        configureBarcode("CSC", "Maxlen", maxLength.coerceIn(1, 7827).toString())
        configureBarcode("CSC", "CodeNum", codeNum.coerceIn(1, 2).toString())
        configureBarcode("CSC", "NumFixed", if (fixedNum) "1" else "0")
        configureBarcode("CSC", "VideoMode", videoMode.coerceIn(0, 2).toString())
    }

    /**
     * Lengths clamp to 1..150, plus codeNum 1..2 and the fixed-number flag.
     */
    fun configureMaxiCode(
        enabled: Boolean = false,
        minLength: Int = 1,
        maxLength: Int = 150,
        codeNum: Int = 1,
        fixedNum: Boolean = true
    ) {
        configureBarcode("MAXIC", "Enable", if (enabled) "1" else "0")
        configureBarcode("MAXIC", "Minlen", minLength.coerceIn(1, 150).toString())
        configureBarcode("MAXIC", "Maxlen", maxLength.coerceIn(1, 150).toString())
        configureBarcode("MAXIC", "CodeNum", codeNum.coerceIn(1, 2).toString())
        configureBarcode("MAXIC", "NumFixed", if (fixedNum) "1" else "0")
    }

    /**
     * No length properties; only videoMode is clamped, to 0..2.
     */
    fun configureDOTCODE(
        enabled: Boolean = false,
        videoMode: Int = 0,
        mirror: Boolean = false
    ) {
        configureBarcode("DOTCODE", "Enable", if (enabled) "1" else "0")
        configureBarcode("DOTCODE", "VideoMode", videoMode.coerceIn(0, 2).toString())
        configureBarcode("DOTCODE", "Mirror", if (mirror) "1" else "0")
    }


    /**
     * Three boolean properties, enabled by default.
     */
    fun configureRSS(
        enabled: Boolean = true,
        transmitAi: Boolean = false,
        quietZone: Boolean = false
    ) {
        configureBarcode("RSS", "Enable", if (enabled) "1" else "0")
        configureBarcode("RSS", "TrsmtAi", if (transmitAi) "1" else "0")
        configureBarcode("RSS", "QuietZone", if (quietZone) "1" else "0")
    }

    /**
     * outputMode is clamped to 0..3, one wider than the 0..2 used by the UPC helpers.
     */
    fun configureComposite(
        enabled: Boolean = false,
        upcEan: Boolean = false,
        tlc39: Boolean = false,
        outputMode: Int = 0
    ) {
        configureBarcode("COMPOSITE", "Enable", if (enabled) "1" else "0")
        configureBarcode("COMPOSITE", "UpcEan", if (upcEan) "1" else "0")
        configureBarcode("COMPOSITE", "TLC39", if (tlc39) "1" else "0")
        configureBarcode("COMPOSITE", "OutputMode", outputMode.coerceIn(0, 3).toString())
    }

    /**
     * chkMode is clamped to 0..5 and defaults to 1. The default length window is 4..48.
     */
    fun configureCode11(
        enabled: Boolean = false,
        minLength: Int = 4,
        maxLength: Int = 48,
        chkMode: Int = 1,
        transmitCheckChar: Boolean = true
    ) {
        configureBarcode("CODE11", "Enable", if (enabled) "1" else "0")
        configureBarcode("CODE11", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("CODE11", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("CODE11", "ChkMode", chkMode.coerceIn(0, 5).toString())
        configureBarcode("CODE11", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    /**
     * Sent under the code id PLSY, with Check clamped to 0..2.
     */
    fun configurePLESSEY(
        enabled: Boolean = false,
        minLength: Int = 4,
        maxLength: Int = 48,
        checkEnabled: Int = 0,
        transmitCheckChar: Boolean = false
    ) {
        configureBarcode("PLSY", "Enable", if (enabled) "1" else "0")
        configureBarcode("PLSY", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("PLSY", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("PLSY", "Check", checkEnabled.coerceIn(0, 2).toString())
        configureBarcode("PLSY", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    /**
     * Sent under MSIPLSY, with ChkMode clamped to 0..3 and defaulting to 1.
     */
    fun configureMSIPLESSEY(
        enabled: Boolean = false,
        minLength: Int = 4,
        maxLength: Int = 48,
        chkMode: Int = 1,
        transmitCheckChar: Boolean = true
    ) {
        configureBarcode("MSIPLSY", "Enable", if (enabled) "1" else "0")
        configureBarcode("MSIPLSY", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("MSIPLSY", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("MSIPLSY", "ChkMode", chkMode.coerceIn(0, 3).toString())
        configureBarcode("MSIPLSY", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    /**
     * Enabled by default, with a 4..80 length window and Check clamped to 0..1.
     */
    fun configureMATRIX25(
        enabled: Boolean = true,
        minLength: Int = 4,
        maxLength: Int = 80,
        checkEnabled: Int = 0,
        transmitCheckChar: Boolean = false
    ) {
        configureBarcode("MATRIX25", "Enable", if (enabled) "1" else "0")
        configureBarcode("MATRIX25", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("MATRIX25", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("MATRIX25", "Check", checkEnabled.coerceIn(0, 1).toString())
        configureBarcode("MATRIX25", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    /**
     * Check is clamped to 0..1, and the default length window is 6..48.
     */
    fun configureIND25(
        enabled: Boolean = false,
        minLength: Int = 6,
        maxLength: Int = 48,
        checkEnabled: Int = 0,
        transmitCheckChar: Boolean = false
    ) {
        configureBarcode("IND25", "Enable", if (enabled) "1" else "0")
        configureBarcode("IND25", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("IND25", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("IND25", "Check", checkEnabled.coerceIn(0, 1).toString())
        configureBarcode("IND25", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    /**
     * Same shape and defaults as IND25, under the code id STD25.
     */
    fun configureSTD25(
        enabled: Boolean = false,
        minLength: Int = 6,
        maxLength: Int = 48,
        checkEnabled: Int = 0,
        transmitCheckChar: Boolean = false
    ) {
        configureBarcode("STD25", "Enable", if (enabled) "1" else "0")
        configureBarcode("STD25", "Minlen", minLength.coerceIn(1, 127).toString())
        configureBarcode("STD25", "Maxlen", maxLength.coerceIn(1, 127).toString())
        configureBarcode("STD25", "Check", checkEnabled.coerceIn(0, 1).toString())
        configureBarcode("STD25", "TrsmtChkChar", if (transmitCheckChar) "1" else "0")
    }

    /**
     * QR defaults differ from the other 2D helpers: webSite, model1 and mirror all default to
     * true. Lengths clamp to 1..7089. subType is passed through as given and sent only when
     * non-null, so a default call sends ten properties and leaves SubType as the receiver has it.
     */
    fun configureQRCode(
        enabled: Boolean = true,
        minLength: Int = 1,
        maxLength: Int = 7089,
        codeNum: Int = 1,
        fixedNum: Boolean = true,
        videoMode: Int = 0,
        closeEci: Boolean = true,
        webSite: Boolean = true,
        model1: Boolean = true,
        mirror: Boolean = true,
        subType: String? = null
    ) {
        configureBarcode("QR", "Enable", if (enabled) "1" else "0")
        configureBarcode("QR", "Minlen", minLength.coerceIn(1, 7089).toString())
        configureBarcode("QR", "Maxlen", maxLength.coerceIn(1, 7089).toString())
        configureBarcode("QR", "CodeNum", codeNum.coerceIn(1, 2).toString())
        configureBarcode("QR", "NumFixed", if (fixedNum) "1" else "0")
        configureBarcode("QR", "VideoMode", videoMode.coerceIn(0, 2).toString())
        configureBarcode("QR", "CloseECI", if (closeEci) "1" else "0")
        configureBarcode("QR", "WebSite", if (webSite) "1" else "0")
        configureBarcode("QR", "Model1", if (model1) "1" else "0")
        configureBarcode("QR", "Mirror", if (mirror) "1" else "0")
        subType?.let { configureBarcode("QR", "SubType", it) }
    }

    /**
     * Turns on every symbology this class has a helper for, one helper at a time. Apart from a few
     * OCR and ISBN flags, only enabled is passed, so every other property is re-sent at its helper
     * default. For example, QR mirror goes out as 1 and Code 128 maxLength as 48, overwriting any
     * earlier custom values.
     */
    fun applyDefaultSymbologies() {
        // Enable commonly used 1D barcodes
        configureCode128(enabled = true)
        configureCode39(enabled = true)
        configureCode93(enabled = true)
        configureCODABAR(enabled = true)
        configureGS1128(enabled = true)
        configureAIM128(enabled = true)
        configureITF(enabled = true)
        configureITF6(enabled = true)
        configureITF14(enabled = true)
        configureMATRIX25(enabled = true)
        configureIND25(enabled = true)
        configureSTD25(enabled = true)
        configureEAN8(enabled = true)
        configureEAN13(enabled = true)
        configureUPCE(enabled = true)
        configureUPCA(enabled = true)
        configureCode11(enabled = true)
        configurePLESSEY(enabled = true)
        configureMSIPLESSEY(enabled = true)
        configureCode49(enabled = true)
        configureCode16K(enabled = true)
        configureRSS(enabled = true)
        configureComposite(enabled = true)

        // 2D symbologies, each with its own clamped length range.
        configureQRCode(enabled = true)
        configureDataMatrix(enabled = true)
        configurePDF417(enabled = true)
        configureMicroPDF(enabled = true)
        configureMicroQR(enabled = true)
        configureAZTEC(enabled = true)
        configureCSC(enabled = true)
        configureMaxiCode(enabled = true)
        configureDOTCODE(enabled = true)

        // useISBN10 = false matches the helper default, so Length is sent as 0.
        configureISSN(enabled = true)
        configureISBN(enabled = true, useISBN10 = false)

        // Besides the master flag, only passport and td1 are on; the other nine document types
        // keep their false defaults and are sent as 0.
        configureCertificateOCR(enabled = true, passport = true, td1 = true)
        configureOCRPVI(enabled = true)
    }

    /**
     * Quick start - enable scanner with common settings
     */
    fun enableScannerWithDefaults() {
        // The results of scannerEnable and configureOutput are dropped, so the symbology
        // broadcasts go out even if the power broadcast threw. Power is sent first, then output
        // mode, then symbologies, without waiting for any reply.
        scannerEnable(true)
        configureOutput(apiOutput = true, addLineFeed = false)
        applyDefaultSymbologies()
    }
}
