package com.alvetec.nlsread

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.alvetec.nlsread.ui.theme.NlsreadTheme
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : ComponentActivity() {

    private val scannerConfig: BarcodeScannerConfig by inject()
    /**
     * Koin's viewModel() keeps this instance across configuration changes.
     */
    private val viewModel: ScannerViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Establecer estado inicial de Reader usando las capacidades del dispositivo
        viewModel.setInitialReaderState(scannerConfig.isScannerEnabled())

        // Asegurar que el scanner está habilitado y configurado
        enableAndConfigureScanner()

        // Content is set only after the reader state is seeded, so the first frame shows it.
        setContent {
            NlsreadTheme {
                BarcodeScannerScreen(
                    scannerConfig = scannerConfig,
                    viewModel = viewModel,
                    onEnableScanner = ::enableAndConfigureScanner
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Asegurar que el scanner se mantiene habilitado y configurado
        enableAndConfigureScanner()
    }

    /**
     * Only gaining focus reconfigures; losing it changes nothing.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Re-configurar el scanner cuando la ventana obtiene foco
            enableAndConfigureScanner()
        }
    }

    /**
     * Catches every Throwable, so a scanner failure never ends the activity. This runs on create,
     * resume, focus gain and from the screen, so repeated calls must be harmless.
     */
    private fun enableAndConfigureScanner() {
        try {
            // Usar la función que habilita y configura con valores por defecto
            scannerConfig.enableScannerWithDefaults()
        } catch (e: Throwable) {
            // Los errores se ignoran para no interrumpir la actividad
        }
    }
}
