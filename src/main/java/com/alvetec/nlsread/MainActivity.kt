package com.alvetec.nlsread

import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.alvetec.nlsread.ui.theme.NlsreadTheme
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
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

/**
 * Pantalla principal: barra superior, botones y el historial de escaneos (el más reciente arriba).
 *
 * While composed it listens for the scanner's result and state broadcasts; on resume it reads the
 * scanner's power state again. Without [scannerConfig] (the preview) only the broadcasts count.
 */
@Composable
fun BarcodeScannerScreen(
    scannerConfig: BarcodeScannerConfig? = null,
    viewModel: ScannerViewModel,
    onEnableScanner: () -> Unit = {}
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val history by viewModel.scanHistory.collectAsState()
    val isReaderEnabled by viewModel.isReaderEnabled.collectAsState()

    DisposableEffect(context) {
        val receiver = NLSBroadcastReceiver(
            onScanned = viewModel::addScan,
            onScannerStateChanged = { enabled ->
                viewModel.updateReaderState(enabled)
                scannerConfig?.updateScannerState(enabled)
            }
        )
        val filter = IntentFilter().apply {
            addAction(NlsConstants.ACTION_SCANNER_RESULT)
            addAction(NlsConstants.ACTION_SCANNER_STATE)
            addAction(NlsConstants.ACTION_BAR_SCANCFG)
        }
        // Exported: the sender is the scanner's own service.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
        ReceiverUnregisterHandle(context, receiver)
    }

    DisposableEffect(lifecycleOwner, scannerConfig) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && scannerConfig != null) {
                viewModel.updateReaderState(scannerConfig.isScannerEnabled())
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        ObserverRemoval(lifecycleOwner, observer)
    }

    Scaffold(topBar = MainScreenContent.appBar) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(
                    onClick = viewModel::clearHistory,
                    content = MainScreenContent.clearButtonContent
                )
                // Offered only while the reader is off.
                if (!isReaderEnabled) {
                    Button(
                        onClick = onEnableScanner,
                        content = MainScreenContent.reenableButtonContent
                    )
                }
            }
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(
                    count = history.size,
                    key = ItemKeyAt({ it.id }, history),
                    contentType = ItemContentTypeAt(NullContentType, history),
                    itemContent = { index -> NlsItemLazyContent(history)(this, index) }
                )
            }
        }
    }
}

/**
 * Hora del día (HH:mm:ss) de una marca de tiempo en milisegundos.
 */
fun formatTimestamp(timestamp: Long): String =
    SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(timestamp))

@Preview(showBackground = true)
@Composable
fun BarcodeScannerScreenPreview() {
    NlsreadTheme(content = MainScreenContent.previewSurface)
}
