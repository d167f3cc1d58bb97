/*
 * Collects broadcast action names and intent extra keys for scanner configuration and results,
 * plus a table from numeric symbology ids to display names.
 */
package com.alvetec.nlsread

object NlsConstants {
    /**
     * In this group each value equals its constant name, except EXTRA_SCAN_STATE, whose key is
     * SCAN_STATE.
     */
    const val ACTION_BAR_SCANCFG = "ACTION_BAR_SCANCFG"
    const val EXTRA_SCAN_STATE = "SCAN_STATE"
    const val EXTRA_SCANNER_STATE = "EXTRA_SCANNER_STATE"
    const val EXTRA_SCAN_AUTOENT = "EXTRA_SCAN_AUTOENT"
    const val EXTRA_SCAN_MODE = "EXTRA_SCAN_MODE"
    const val EXTRA_SCAN_POWER = "EXTRA_SCAN_POWER"
    const val EXTRA_SCAN_SETTINGS_RESTORE = "EXTRA_SCAN_SETTINGS_RESTORE"

    /**
     * Unlike ACTION_BAR_SCANCFG, these two actions carry the nlscan.action prefix in their values.
     */
    const val ACTION_SCANNER_STATE = "nlscan.action.SCANNER_STATE"
    const val ACTION_SCANNER_RESULT = "nlscan.action.SCANNER_RESULT"

    /**
     * Here constant names and key strings differ: EXTRA_SYMBOLOGY_ID maps to SCAN_BARCODE_TYPE and
     * the byte keys are lowercase, so match on the string values when reading extras.
     */
    const val EXTRA_BARCODE1 = "SCAN_BARCODE1"
    const val EXTRA_BARCODE2 = "SCAN_BARCODE2"
    const val EXTRA_SYMBOLOGY_ID = "SCAN_BARCODE_TYPE"
    const val EXTRA_BYTES1 = "scan_result_one_bytes"
    const val EXTRA_BYTES2 = "scan_result_two_bytes"

    /** 条码类型 ID → 名称 */
    val CODE_TYPE_MAP: Map<Int, String> = mapOf(
        0 to "ZASetup",             1 to "Setup 128",       2 to "Code 128",
        3 to "UCC/EAN-128",         4 to "AIM128",          5 to "GS1-128",
        6 to "ISBT128",             7 to "EAN-8",           8 to "EAN-13",
        9 to "UPC-E",               10 to "UPC-A",          11 to "ISBN",
        12 to "ISSN",               13 to "Code 39",        14 to "Code 93",
        15 to "93I",                16 to "CodaBar",        17 to "ITF",
        18 to "ITF6",               19 to "ITF14",          20 to "DpleitCode",
        21 to "DpidentCode",        22 to "ChinaPost25",    23 to "Standard 25",
        24 to "Matrix 2 of 5",      25 to "Industrial 25",  26 to "COOP25",
        27 to "Code 11",            28 to "MSI Plessey",    29 to "Plessey",
        30 to "RSS 14",             31 to "RSS Limited",    32 to "RSS Expanded",
        33 to "TELEPEN",            34 to "Channel Code",   35 to "Code 32",
        36 to "CODEZ",              37 to "CODABLOCKF",     38 to "CODABLOCKA",
        39 to "Code 49",            40 to "CODE16K",        41 to "HIBC128",
        42 to "HIBC39",             43 to "RSS Family",     44 to "TriopticCODE39",
        45 to "UPC_E1",             256 to "PDF417",        257 to "Micro PDF",
        258 to "QR Code",           259 to "Micro QR",      260 to "AZTEC",
        261 to "DataMatrix",        262 to "MAXICODE",      263 to "CSCODE",
        264 to "GRIDMATRIX",        265 to "EARMARK",       266 to "VERICODE",
        267 to "CCA",               268 to "CCB",           269 to "CCC",
        270 to "Composite",         769 to "Passport",      770 to "TD1"
    )

    /**
     * Plain map lookup with a fallback label; ids jump from 45 to 256 and from 270 to 769, so a
     * gap such as 46 gives "Unknown (46)", and NLSData's default of -1 gives "Unknown (-1)".
     */
    fun symbologyName(id: Int) = CODE_TYPE_MAP[id] ?: "Unknown ($id)"
}
