/*
 * Holds the main screen's fixed composable pieces as lambda values: a bold title and the top bar
 * that shows it, the text slots of the clear and re-enable buttons, and a preview that wraps the
 * scanner screen in a Surface. appBar passes appBarTitle as its title slot, and previewSurface
 * passes previewScreen as the Surface's content, so each pair works together.
 */
package com.alvetec.nlsread

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * The opt-in covers TopAppBar, an experimental Material 3 API used by appBar.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object MainScreenContent {

    /**
     * Being a val of an object, this same lambda is reused as appBar's title slot on every
     * composition.
     */
    val appBarTitle: @Composable () -> Unit = {
        Text(
            text = "Lector de C\u00f3digo de Barras",
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * Colors are read from the enclosing MaterialTheme, so they follow whichever theme wraps the
     * bar.
     */
    val appBar: @Composable () -> Unit = {
        TopAppBar(
            title = appBarTitle,
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                titleContentColor = MaterialTheme.colorScheme.onPrimaryContainer,
            ),
        )
    }

    /**
     * RowScope receivers match the content slot that Material 3 buttons expect.
     */
    val clearButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "Limpiar")
    }

    /**
     * The text "Rehabilitar" is what MainActivityTest and NlsReadStart search for to press the
     * button, so changing it breaks those lookups.
     */
    val reenableButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "Rehabilitar")
    }

    // Contenido de la vista previa: pantalla con un ViewModel nuevo y valores por defecto
    val previewScreen: @Composable () -> Unit = {
        BarcodeScannerScreen(viewModel = ScannerViewModel())
    }

    /**
     * Surface gives the preview the theme's background and content color.
     */
    val previewSurface: @Composable () -> Unit = {
        Surface(content = previewScreen)
    }
}
